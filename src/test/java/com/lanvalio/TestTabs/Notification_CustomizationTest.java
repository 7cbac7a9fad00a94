/*
 * Opens Notification_Customization and checks that it has registered four notification channels,
 * each in group "5", and that its RecyclerView lists four entries. A simulated tap on the first
 * row must open the system channel-settings screen with that row's channel id as the extra. This
 * ties the adapter's order to the intent that gets started.
 */
package com.lanvalio.TestTabs;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Notification_CustomizationTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void createsTheFourChannelsAndOpensTheSystemSettingsOfATappedOne() {
        Notification_Customization activity = Robolectric.buildActivity(Notification_Customization.class,
                new Intent(app, Notification_Customization.class)).setup().get();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // getNotificationChannel returns null for an id that was never created, so a missing
        // channel fails here with a NullPointerException rather than an assertion.
        for (String id : new String[]{"7", "9", "16", "99"}) {
            assertEquals("5", manager.getNotificationChannel(id).getGroup());
        }
        RecyclerView list = activity.channelRecycler;
        assertEquals(4, list.getAdapter().getItemCount());

        View row = list.getChildAt(0);
        // The touch point sits 5 px inside the first child's top-left corner, so it lands on that
        // row as laid out by setup.
        float x = row.getLeft() + 5, y = row.getTop() + 5;
        // A down and an up at the same point, 10 ms apart, form a tap that goes through the list's
        // own touch dispatch rather than a direct performClick on the row.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, opened.getAction());
        // The expected id is read from the adapter's first entry rather than written in, so the
        // check holds whatever order the channels are listed in.
        assertEquals(((Notification_Customization.NotificationChannelAdapter) list.getAdapter()).channels.get(0).id,
                opened.getStringExtra(Settings.EXTRA_CHANNEL_ID));
    }
}
