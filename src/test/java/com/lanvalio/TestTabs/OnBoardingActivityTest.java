/*
 * Tests the launcher flow of OnBoardingActivity. The package's launch intent must resolve to it. A
 * first run stays on the intro, while a run made after "done_with_OB" is "yes" finishes at once
 * and starts ActivityBlockVer99. The second test grants phone, contacts and SMS permissions, walks
 * the intro while skipping the default-SMS and block-list steps, and checks the preferences left
 * at the end. The helpers idle the main looper for five seconds after each launch and each click,
 * so delayed transitions have run before any assertion.
 */
package com.lanvalio.TestTabs;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.lanvalio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OnBoardingActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private OnBoardingActivity launch() {
        // Launching through the package manager also checks that the manifest makes
        // OnBoardingActivity the launcher entry.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(OnBoardingActivity.class.getName(), launch.getComponent().getClassName());
        ActivityController<OnBoardingActivity> controller = Robolectric.buildActivity(OnBoardingActivity.class, launch).setup();
        idle();
        return controller.get();
    }

    private void idle() {
        // idleFor advances the simulated clock, so delayed posts due up to five seconds ahead also
        // run; a plain idle would leave them pending.
        shadowOf(app.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    private void click(OnBoardingActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    @Test
    public void firstRunShowsTheIntroAndLaterRunsGoOnToTheMainScreen() {
        OnBoardingActivity first = launch();
        assertEquals(View.VISIBLE, first.findViewById(R.id.buttonNext).getVisibility());
        assertFalse(first.isFinishing());
        assertNull(shadowOf(first).getNextStartedActivity());

        // Setting the flag between the two launches is what turns the second launch into a
        // returning run.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("done_with_OB", "yes").commit();
        OnBoardingActivity later = launch();
        assertTrue(later.isFinishing());
        assertEquals("com.lanvalio.TestTabs.ActivityBlockVer99", shadowOf(later).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void onboardingRunsThroughItsStepsToTheEndAndSeedsThePreferences() {
        // The permissions are granted before launch, so every permission check the flow makes
        // during this test succeeds.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS);
        OnBoardingActivity activity = launch();
        click(activity, R.id.buttonNext);
        // Permissions are held, so the default-SMS step comes next: its request, or skip.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buttonNextFour).getVisibility());
        click(activity, R.id.skipLayout);
        // Then the block-list picker, which may be skipped too.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.blockLayout).getVisibility());
        // The activity is not yet finishing, which confirms that the block-list step is a real
        // stop and not the end of the flow.
        assertFalse(activity.isFinishing());
        click(activity, R.id.skipRL);

        assertTrue(activity.isFinishing());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        assertEquals("yes", prefs.getString("done_with_OB", ""));
        assertEquals(ActivityBlockVer99.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The default for each getter differs from the expected value: 0 against 1, and "" against
        // "no". A key that was never written therefore fails rather than passing by chance.
        assertEquals(1, prefs.getInt("notify_select", 0));
        assertEquals("no", app.getSharedPreferences("DEFAULTORNOT", Context.MODE_PRIVATE).getString("SKIPDefault", ""));
        assertEquals(1, app.getSharedPreferences("APPVERSIO", Context.MODE_PRIVATE).getInt("code", 0));
    }
}
