/*
 * Walks PermissionCheckActivity through one denial and one grant. With two permissions already
 * held and a rationale flagged for READ_SMS, the next button requests the remaining two. A denial
 * makes it request again, and a grant finishes it and starts ActivityBlockVer99 exactly once, even
 * after a pause and resume.
 */
package com.lanvalio.messaging.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.lanvalio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionCheckActivityTest {
    /**
     * Action of the platform's permission request activity; requestPermissions starts it, so each
     * request shows up as a started activity.
     */
    private static final String ASK = "android.content.pm.action.REQUEST_PERMISSIONS";
    private final Application app = RuntimeEnvironment.getApplication();

    /** Hands the request's answer back the way the platform does. */
    private static void answer(Activity activity, String[] asked, int[] results) {
        // Puts the names and results under the platform's extra keys and calls Activity's hidden
        // dispatchRequestPermissionsResult with request code 1, the code the screen is expected to
        // use. In the results, -1 means denied and 0 means granted.
        Intent data = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchRequestPermissionsResult",
                ClassParameter.from(int.class, 1), ClassParameter.from(Intent.class, data));
    }

    @Test
    public void goesOnToTheMainScreenOnlyOnceEveryPermissionIsGranted() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_SMS, true);
        ActivityController<PermissionCheckActivity> controller = Robolectric.buildActivity(PermissionCheckActivity.class,
                new Intent(app, PermissionCheckActivity.class)).setup();
        PermissionCheckActivity activity = controller.get();
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.next_icon).performClick();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // Only the two permissions not granted in advance are requested.
        assertEquals(2, asked.length);
        assertEquals(ASK, shadowOf(activity).getNextStartedActivity().getAction());
        // Denied with a rationale to show: it asks again rather than sending the user to Settings.
        answer(activity, asked, new int[]{-1, -1});
        assertFalse(activity.isFinishing());
        // The first request was consumed above, so this is the second one, and nothing else is
        // started after it.
        assertEquals(ASK, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(Manifest.permission.READ_SMS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // Granting in the shadow first keeps the activity's own permission checks in line with the
        // granted answer.
        shadowOf(app).grantPermissions(asked);
        answer(activity, asked, new int[]{0, 0});
        assertTrue(activity.isFinishing());
        assertEquals("com.lanvalio.TestTabs.ActivityBlockVer99",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Resuming after the answer, as it does when the dialog closes, starts no second main screen.
        controller.pause().resume();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
