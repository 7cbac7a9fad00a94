/*
 * Tests the past-reminders page Prev_Alarm against rows inserted directly into the "reminders"
 * table through ActionBase's shared database. Each test registers the messaging content provider
 * first. open() builds the page, waits for its list adapter to appear, then lays the list out at a
 * fixed size so every card exists as a child view; header() reads a card's title. The tests cover
 * narrowing the list by a suggestion chip, reactivating a bill still to come, searching an empty
 * list, and paying a card bill through a web-search link.
 */
package com.lanvalio.TestTabs;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvalio.R;
import com.lanvalio.messaging.datamodel.BugleDatabaseOperations;
import com.lanvalio.messaging.datamodel.MessagingContentProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.datamodel.action.ActionBase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Prev_AlarmTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Uses the type as the title as well and returns the new row id narrowed to int, which the
     * tests later compare with reminder ids.
     */
    private static int reminder(String type, long timeMillis, String status) {
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("title", type);
        values.put("sender", "AD-SENDER");
        values.put("status", status);
        values.put("timeMillis", timeMillis);
        return (int) ActionBase.getInstance().getDatabase().insert("reminders", null, values);
    }

    private static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Past reminders as ALF's "show older" button opens them, once the list has loaded. */
    private RecyclerView open() {
        Prev_Alarm page = Robolectric.buildActivity(Prev_Alarm.class, new Intent(app, Prev_Alarm.class)).setup().get();
        RecyclerView list = page.findViewById(R.id.alert_recycler_view_passbook_past);
        // The adapter is set only after loading finishes. The loop polls up to 50 times, sleeping
        // 20 ms of real time and then running main-looper work each time, and it goes on even if
        // the adapter is still null after about one second.
        for (int i = 0; i < 50 && list.getAdapter() == null; i++) {
            SystemClock.sleep(20);
            idle();
        }
        // Forcing a layout makes getChildAt and getChildCount reflect the cards that are bound.
        layout(list);
        return list;
    }

    private static void layout(RecyclerView list) {
        // Width is fixed at 1080 px and height is left unconstrained, then the list is laid out
        // 20000 px tall, so every card in these tests is on screen and bound as a child.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        list.layout(0, 0, 1080, 20000);
    }

    private static String header(RecyclerView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.card_header)).getText().toString();
    }

    @Test
    public void searchNarrowsThePastRemindersToTheChosenKind() {
        Robolectric.setupContentProvider(MessagingContentProvider.class, MessagingContentProvider.AUTHORITY);
        // One day is 86_400_000 ms, so these two reminders fall one and two days in the past.
        reminder("Electricity Bill", System.currentTimeMillis() - 86_400_000L, "2");
        reminder("Flight", System.currentTimeMillis() - 2 * 86_400_000L, "1");
        RecyclerView list = open();
        assertEquals(2, list.getChildCount());

        ((View) list.getParent()).getRootView().findViewById(R.id.lt_suggest1).performClick();
        // Filtering changes the adapter's data, so the list is laid out again before its children
        // are counted.
        layout(list);

        assertEquals(1, list.getChildCount());
        assertEquals("Flight", header(list, 0));
    }

    @Test
    public void reactivateReturnsABillStillToComeToTheRemindersPage() {
        Robolectric.setupContentProvider(MessagingContentProvider.class, MessagingContentProvider.AUTHORITY);
        // Due one day from now, so this is a bill still to come even though the test opens it from
        // the past page.
        int id = reminder("Electricity Bill", System.currentTimeMillis() + 86_400_000L, "2");
        RecyclerView list = open();

        View card = list.getChildAt(0);
        // The up follows the down by 50 ms at the same point, so together they make a tap on the
        // first card through the list's touch handling; idle then runs what the tap posted before
        // the card's button is clicked.
        long now = SystemClock.uptimeMillis();
        float y = card.getTop() + 10;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, y, 0));
        idle();
        card.findViewById(R.id.rt_ripple5).performClick();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.alert_layoutseebenefits).performClick();
        layout(list);

        // The past list is now empty and the active reminders start with the inserted id, so the
        // row moved over instead of staying on both pages.
        assertEquals(0, list.getChildCount());
        assertEquals(id, new BugleDatabaseOperations().getActiveReminders().get(0).id);
    }

    @Test
    public void withNoPastRemindersSearchAndSuggestionsLeaveThePageRunning() {
        Robolectric.setupContentProvider(MessagingContentProvider.class, MessagingContentProvider.AUTHORITY);
        // No reminder is inserted here, so the page is built directly and idled only once instead
        // of going through open().
        Prev_Alarm page = Robolectric.buildActivity(Prev_Alarm.class, new Intent(app, Prev_Alarm.class)).setup().get();
        idle();

        // The query is set without submitting and a suggestion is then pressed, both against an
        // empty adapter; the test passes if neither throws and the count stays 0.
        page.searchView.setQuery("Bill", false);
        page.findViewById(R.id.lt_suggest1).performClick();

        assertEquals(0, page.adapter.getItemCount());
    }

    @Test
    public void cardBillWithoutStoredBankLinksPaysThroughAWebSearchForItsBank() {
        Robolectric.setupContentProvider(MessagingContentProvider.class, MessagingContentProvider.AUTHORITY);
        ContentValues values = new ContentValues();
        // The label is added by a separate update on the row that reminder() returns, because that
        // helper writes only type, title, sender, status and time.
        values.put("label", "HDFC");
        ActionBase.getInstance().getDatabase().update("reminders", values, "id=?",
                new String[]{String.valueOf(reminder("Credit Card Bill", System.currentTimeMillis() - 86_400_000L, "2"))});
        RecyclerView list = open();

        View card = list.getChildAt(0);
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, card.getTop() + 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, card.getTop() + 10, 0));
        idle();
        card.findViewById(R.id.rt_ripple2).performClick();
        android.app.Dialog pay = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // With no stored bank links, the pay dialog shows a web-search address built from the
        // card's label.
        assertEquals("https://www.google.com/#q=HDFC", ((TextView) pay.findViewById(R.id.link_pay)).getText().toString());

        // With no app to open it, a tap on the link does not crash the page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // checkActivities(true) makes starting an activity that no app resolves throw, as it would
        // on a device, so this click fails the test unless the page handles that case.
        pay.findViewById(R.id.link_pay_rela).performClick();
    }
}
