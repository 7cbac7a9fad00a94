/*
 * Starts Notification_Activity from a fresh app state and checks that its text mentions the
 * premium feature. A tap on the confirm layout must then start ActivityBlockVer99.
 */
package com.lanvalio.TestTabs;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Notification_ActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void anUnpaidUserReadsThePremiumOfferAndGoesOnToTheMainScreen() {
        Notification_Activity activity = Robolectric.buildActivity(Notification_Activity.class,
                new Intent(app, Notification_Activity.class)).setup().get();
        // The displayed text is passed as the failure message, so a mismatch reports what the
        // screen actually showed.
        assertTrue(activity.displayText.getText().toString(), activity.displayText.getText().toString().contains("premium feature"));

        activity.coolGotItLayout.performClick();
        assertEquals("com.lanvalio.TestTabs.ActivityBlockVer99", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
