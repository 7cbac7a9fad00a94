/*
 * Checks the notification-frequency screen: it opens with every-SMS checked, and choosing
 * don't-notify then pressing plusButton stores 2 under notify_select in the default preferences
 * and closes the screen.
 */
package com.lanvalio.messaging.ui;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.RadioButton;

import com.lanvalio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NotificationActivittyTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startsOnBasDefaultAndSavesTheChosenFrequency() {
        NotificationActivitty activity = Robolectric.buildActivity(NotificationActivitty.class,
                new Intent(app, NotificationActivitty.class)).setup().get();
        assertTrue(((RadioButton) activity.findViewById(R.id.radio_every_sms)).isChecked());

        activity.findViewById(R.id.radio_dont_notify).performClick();
        activity.plusButton.performClick();
        // getInt falls back to 0, so the assertion fails with 0 if the choice was never saved.
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(app).getInt("notify_select", 0));
        assertTrue(activity.isFinishing());
    }
}
