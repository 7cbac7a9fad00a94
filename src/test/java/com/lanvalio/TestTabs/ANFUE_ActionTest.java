/*
 * Drives ANFUE_Action and its DoActionReceiver through broadcasts and checks what they post or
 * start. smartAlert writes a card, an alarm and its reminder to the app database, sends the
 * broadcast the alarm would fire and returns the notification posted under the reminder's id. It
 * keeps that id in a field for the later status check. Each test idles the main looper after
 * sending, since receivers and pending intents run there.
 */
package com.lanvalio.TestTabs;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import com.lanvalio.messaging.datamodel.BugleDatabaseOperations;
import com.lanvalio.messaging.datamodel.MessagingContentProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.datamodel.action.ActionBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ANFUE_ActionTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Reminder id saved by smartAlert; it is both the notification id and the key used to read the
     * reminder's status back.
     */
    private int id;

    /** A card bill's reminder whose alarm has fired: the Smart Alert it posted. */
    private Notification smartAlert() {
        Robolectric.setupContentProvider(MessagingContentProvider.class, MessagingContentProvider.AUTHORITY);
        ContentValues card = new ContentValues();
        card.put("B_4", "HDFC Card");
        card.put("B_7", "4321");
        ActionBase.getInstance().getDatabase().insert("BBBB2", null, card);
        // The due time is one hour ahead (3600_000 ms). getReminders().get(0) then assumes this is
        // the only reminder.
        BugleDatabaseOperations.addCardAlarm("4321", 77L, System.currentTimeMillis() + 3600_000L, 15200, 3, "4321", app);
        id = new BugleDatabaseOperations().getReminders().get(0).id;

        // The alarm set for the reminder fires this broadcast.
        app.sendBroadcast(new Intent(app, ANFUE_Action.class).putExtra("label", "Credit Card Bill").putExtra("tabel2_ID", id));
        shadowOf(android.os.Looper.getMainLooper()).idle();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns null if nothing was posted under that id.
        return shadowOf(manager).getNotification(id);
    }

    @Test
    public void reminderAlarmPostsTheSmartAlertAndItsMarkPaidButtonMarksTheBillPaid() throws Exception {
        Notification alert = smartAlert();
        assertEquals("Credit Card Bill due today. xx4321 HDFC Card", alert.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Buttons are checked by position, so action 1 is the one the first test fires below.
        assertEquals("Pay Now", alert.actions[0].title.toString());
        assertEquals("Mark Paid", alert.actions[1].title.toString());
        assertEquals("Dismiss", alert.actions[2].title.toString());

        alert.actions[1].actionIntent.send();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("2", BugleDatabaseOperations.getReminder("Credit Card Bill", id).status);
    }

    @Test
    public void directionsToAMovieGoToItsWholeAddress() {
        Robolectric.setupContentProvider(MessagingContentProvider.class, MessagingContentProvider.AUTHORITY);
        ContentValues movie = new ContentValues();
        movie.put("type", "Movie");
        movie.put("place", "PVR Screen 1 & 2, Mall #3");
        // This local id shadows the field; it is the new reminders row id, which the receiver gets
        // as notiid.
        long id = ActionBase.getInstance().getDatabase().insert("reminders", null, movie);

        app.sendBroadcast(new Intent(app, ANFUE_Action.DoActionReceiver.class).setAction("rt_ripple1").putExtra("notiid", (int) id).putExtra("label", "Movie"));
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // The place contains '&', '#' and spaces, which would split a query parameter or start a
        // fragment unless encoded, so daddr reads back whole only if the address was encoded into
        // the URI.
        assertEquals("PVR Screen 1 & 2, Mall #3", shadowOf(app).getNextStartedActivity().getData().getQueryParameter("daddr"));
    }

    @Test
    public void aTapOnTheSmartAlertsBodyOpensTheMainScreenAndNoConversation() throws Exception {
        smartAlert().contentIntent.send();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityBlockVer99.class.getName(), opened.getComponent().getClassName());
        assertNull(opened.getStringExtra("conversation_id"));
        // A second null start shows the tap opened exactly one activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
