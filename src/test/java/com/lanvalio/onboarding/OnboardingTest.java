/*
 * Opens the onboarding activity and, after a real sleep and two seconds of looper time, checks its
 * pager, the preference flags it writes and that the premium status stays None. It then checks two
 * buttons: set-default must start a role request for a result, and the bottom data link must open
 * Is_My_Data_Safe.
 */
package com.lanvalio.onboarding;

import android.app.Application;
import android.app.role.RoleManager;
import android.content.Context;
import android.content.Intent;

import com.lanvalio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void thePreviewSeedsThePreferencesAndBillingLeavesTheUserUnpaid() throws Exception {
        Onboarding preview = Robolectric.buildActivity(Onboarding.class, new Intent(app, Onboarding.class)).setup().get();
        // The sleep gives background work real time, and the idle runs two seconds of posted and
        // delayed main-thread work, so the preferences are written before they are read.
        Thread.sleep(500);
        shadowOf(app.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(4, preview.tabAdapter.getCount());
        assertEquals(1, preview.viewPager.getCurrentItem());
        assertTrue(app.getSharedPreferences("INST", Context.MODE_MULTI_PROCESS).getBoolean("ONCE", false));
        assertTrue(app.getSharedPreferences("NEW_VERSION_NOTI", Context.MODE_MULTI_PROCESS).getBoolean("CHNAGE_DES", false));
        assertTrue(app.getSharedPreferences("Footer_show", Context.MODE_PRIVATE).getBoolean("show_footer", false));
        // p_p is read with a default of true, so only a stored false passes.
        assertFalse(app.getSharedPreferences("Authentication", Context.MODE_MULTI_PROCESS).getBoolean("p_p", true));
        assertEquals("None", android.preference.PreferenceManager.getDefaultSharedPreferences(app).getString("premiumstatusInApp", "None"));

        // Android 10 and later hand the role only to a request started for a result (it has a caller).
        preview.findViewById(R.id.onboarding_set_default).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(preview).getNextStartedActivityForResult();
        // startActivity without a result uses a negative request code, so requestCode >= 0 shows
        // the request was made for a result. Action and check are joined to assert both at once.
        assertEquals(RoleManager.ACTION_REQUEST_ROLE + " true", request.intent.getAction() + " " + (request.requestCode >= 0));

        // Robolectric records the started intent, so only the target class name is compared.
        preview.findViewById(R.id.bottom_data).performClick();
        assertEquals("com.lanvalio.messaging.mezoui.Is_My_Data_Safe", shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
    }
}
