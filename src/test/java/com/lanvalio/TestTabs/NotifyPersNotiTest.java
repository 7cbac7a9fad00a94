/*
 * Starts NotifyPersNoti with a heading and a subtext and checks that it runs in the foreground
 * under id 9991, with the heading as title and the subtext as text. It also checks that the
 * notification's channel exists and is not set to IMPORTANCE_NONE, because a blocked channel would
 * hide the progress.
 */
package com.lanvalio.TestTabs;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotifyPersNotiTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void showsTheProgressInAForegroundNotification() {
        Intent intent = new Intent(app, NotifyPersNoti.class).putExtra("head", "Restoring SMS").putExtra("subtext", "3 SMS restored");
        // create followed by startCommand(0, 1) runs onCreate and then onStartCommand with no
        // flags and start id 1, and the foreground notification is read right after.
        ServiceController<NotifyPersNoti> service = Robolectric.buildService(NotifyPersNoti.class, intent).create().startCommand(0, 1);
        Notification shown = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals(9991, shadowOf(service.get()).getLastForegroundNotificationId());
        // Title and text are joined in a fixed order, so swapping the two extras would also fail.
        assertEquals("Restoring SMS 3 SMS restored", shadowOf(shown).getContentTitle() + " " + shadowOf(shown).getContentText());
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // A missing channel makes getNotificationChannel return null, which fails this line as
        // well.
        assertNotEquals("its channel is not blocked", NotificationManager.IMPORTANCE_NONE, manager.getNotificationChannel(shown.getChannelId()).getImportance());
    }
}
