/*
 * Robolectric tests for the ALF fragment, which shows reminders as cards with a calendar, a trend
 * chart and pay, share and statement actions. Each test writes rows into the reminders table or
 * calls addCardAlarm, then adds the fragment to a bare AppCompatActivity with openPage. The
 * RecyclerView is laid out by hand and driven with raw touch events, and after each touch the main
 * looper is advanced so posted work runs. The tests then check cards, dialogs from
 * ShadowAlertDialog, started intents, chart data or calendar cells. syncDone runs before every
 * test.
 */
package com.lanvalio.messaging.mezoui;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvalio.R;
import com.lanvalio.TestTabs.Prev_Alarm;
import com.lanvalio.messaging.datamodel.BugleDatabaseOperations;
import com.lanvalio.messaging.datamodel.MessagingContentProvider;
import com.lanvalio.messaging.ui.mpchart.BarDataSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Calendar;

import app.data.model.Reminder;
import app.datamodel.action.ActionBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ALFTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private ALF page;

    @Before
    public void syncDone() {
        Robolectric.setupContentProvider(MessagingContentProvider.class, MessagingContentProvider.AUTHORITY);
        // commit writes the two PREF_SYNC flags synchronously, before any test opens the page.
        app.getSharedPreferences("PREF_SYNC", 0).edit().putBoolean("sync", true).putBoolean("bank_card", true).commit();
    }

    private static long reminder(String type, String sender, double amount, long timeMillis, String status) {
        // The type also serves as the title; status "" leaves a reminder active, while "2" is the
        // value the paid flow writes.
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("title", type);
        values.put("sender", sender);
        values.put("status", status);
        values.put("amount", amount);
        values.put("timeMillis", timeMillis);
        return ActionBase.getInstance().getDatabase().insert("reminders", null, values);
    }

    private RecyclerView openPage() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        page = new ALF();
        // commitNow attaches the fragment at once, so its views can be looked up on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        RecyclerView list = host.findViewById(R.id.alert_recycler_view_passbook);
        // Width is exactly 1080 and height is unspecified; a layout 20000 pixels tall attaches
        // every card, so getChildCount equals the item count for the few rows these tests write.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        list.layout(0, 0, 1080, 20000);
        return list;
    }

    private void idle() {
        // Moves the main looper's clock forward two seconds, running the posted and delayed tasks
        // that fall due in that time.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Taps the card as a finger does: the page's item listener sets up its action slots. */
    private View tap(RecyclerView list, int position) {
        View card = list.getChildAt(position);
        // Coordinates are relative to the list; 10 pixels in from the card's top-left corner stays
        // inside the card.
        touch(list, card.getLeft() + 10, card.getTop() + 10);
        return card;
    }

    private void touch(RecyclerView list, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // DOWN and UP at the same point 50 ms apart read as a tap; dispatching to the list rather
        // than the card lets the RecyclerView's item touch listeners see both events.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static long day(int days) {
        // 24L makes the product a long: 25 days is 2,160,000,000 ms, more than Integer.MAX_VALUE,
        // so int arithmetic would wrap. Negative days give past times.
        return System.currentTimeMillis() + days * 24L * 60 * 60 * 1000;
    }

    @Test
    public void twoRemindersInTheTablesShowAsTwoCardsOfTheirTypes() {
        reminder("Electricity Bill", "AD-POWER", 820, day(2), "");
        reminder("Flight", "AD-AIR", 0, day(5), "");
        // Due 40 days ago, so this reminder is expected to get no card; the two future ones appear
        // in insertion order, which is also due order.
        reminder("Phone Bill", "AD-TEL", 300, day(-40), "");
        RecyclerView list = openPage();

        assertEquals(2, list.getChildCount());
        assertEquals("Electricity Bill", ((TextView) list.getChildAt(0).findViewById(R.id.card_header)).getText().toString());
        assertEquals("Flight", ((TextView) list.getChildAt(1).findViewById(R.id.card_header)).getText().toString());
    }

    @Test
    public void markPaidMovesTheReminderToPastReminders() {
        long id = reminder("Electricity Bill", "AD-POWER", 820, day(2), "");
        reminder("Flight", "AD-AIR", 0, day(5), "");
        RecyclerView list = openPage();

        // The card's Mark Paid button, tapped on the open card.
        View markPaid = tap(list, 0).findViewById(R.id.rt_ripple5);
        // Opening the card changes its height, so the list is laid out again before the button's
        // position is read.
        list.layout(0, 0, 1080, 20000);
        int[] at = new int[2];
        markPaid.getLocationInWindow(at);
        int[] origin = new int[2];
        list.getLocationInWindow(origin);
        // Subtracting the list's origin from window coordinates gives list-relative ones, and the
        // small offset lands inside the button.
        touch(list, at[0] - origin[0] + 5, at[1] - origin[1] + 2);
        // Clicking alert_layoutseebenefits in the latest dialog completes the paid step.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.alert_layoutseebenefits).performClick();

        // Only the Flight card is left; the paid reminder keeps its id and gets status "2".
        assertEquals(1, list.getAdapter().getItemCount());
        Reminder past = new BugleDatabaseOperations().getPastReminders().get(0);
        assertEquals(id, past.id);
        assertEquals("2", past.status);

        page.getView().findViewById(R.id.rt_show_older).performClick();
        Intent older = shadowOf(page.getActivity()).getNextStartedActivity();
        Prev_Alarm pastPage = Robolectric.buildActivity(Prev_Alarm.class, older).setup().get();
        RecyclerView pastList = pastPage.findViewById(R.id.alert_recycler_view_passbook_past);
        // The past page sets its adapter asynchronously. This polls up to 50 times, each time
        // sleeping 20 ms of real time and idling the looper, and stops once an adapter is set.
        for (int i = 0; i < 50 && pastList.getAdapter() == null; i++) {
            SystemClock.sleep(20);
            idle();
        }
        pastList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        pastList.layout(0, 0, 1080, 20000);
        assertEquals(1, pastList.getChildCount());
        assertEquals("Electricity Bill", ((TextView) pastList.getChildAt(0).findViewById(R.id.card_header)).getText().toString());
    }

    private static void note(long id, String note) {
        ContentValues values = new ContentValues();
        values.put("note", note);
        // Updates only the note column of the row with that id.
        ActionBase.getInstance().getDatabase().update("reminders", values, "id=?", new String[]{String.valueOf(id)});
    }

    @Test
    public void flightWithAOneLineAddressShowsItsAirportOnThePage() {
        note(reminder("Flight", "AD-AIR", 0, day(5), ""), "Terminal 3");
        RecyclerView list = openPage();

        assertEquals("Terminal 3", ((TextView) list.getChildAt(0).findViewById(R.id.alert_txt_name2)).getText().toString());
    }

    @Test
    public void flightWithAOneLineAddressShowsItsAirportInTheDaysList() {
        note(reminder("Flight", "AD-AIR", 0, day(5), ""), "Terminal 3");
        openPage();

        // showCalendarEvents is called directly with every reminder, and its dialog's list is then
        // laid out by hand like the main list.
        page.showCalendarEvents(new BugleDatabaseOperations().getReminders(), page.getActivity());
        RecyclerView bills = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.alert_recycler_view_passbook_calendar);
        bills.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        bills.layout(0, 0, 1080, 5000);
        assertEquals("Terminal 3", ((TextView) bills.getChildAt(0).findViewById(R.id.alert_txt_name2)).getText().toString());
    }

    @Test
    public void trendChartShowsTheSendersBillsOfTheLastSixMonths() {
        Calendar month = Calendar.getInstance();
        month.setTimeInMillis(day(2));
        long due = month.getTimeInMillis();
        // Months count back from the due month: two back holds 640, three back holds 700 from
        // AD-POWER and 999 from AD-OTHER.
        month.add(Calendar.MONTH, -2);
        reminder("Electricity Bill", "AD-POWER", 640, month.getTimeInMillis(), "2");
        month.add(Calendar.MONTH, -1);
        reminder("Electricity Bill", "AD-POWER", 700, month.getTimeInMillis(), "2");
        reminder("Electricity Bill", "AD-OTHER", 999, month.getTimeInMillis(), "2");
        reminder("Electricity Bill", "AD-POWER", 820, due, "");
        RecyclerView list = openPage();

        tap(list, 0).findViewById(R.id.rt_ripple3).performClick();
        idle();

        BarDataSet bars = (BarDataSet) page.chart.getData().getDataSetByIndex(0);
        // The six bars run oldest first: index 5 is the due month (820), 3 is two months back
        // (640) and 2 is three back (700). AD-OTHER's 999 is left out as another sender, and
        // months with no bill read 0.
        float[] expected = {0, 0, 700, 640, 0, 820};
        for (int i = 0; i < 6; i++) {
            assertEquals(expected[i], bars.getEntryForIndex(i).getY(), 0.01);
        }
    }

    @Test
    public void payDialogListsTheAppTheUserAdded() {
        PackageInfo wallet = new PackageInfo();
        wallet.packageName = "com.example.wallet";
        wallet.applicationInfo = new ApplicationInfo();
        wallet.applicationInfo.packageName = wallet.packageName;
        wallet.applicationInfo.name = "Wallet";
        // The installed package and its name are what the picker is expected to list; the icon
        // gives that entry something to draw.
        shadowOf(app.getPackageManager()).installPackage(wallet);
        shadowOf(app.getPackageManager()).setApplicationIcon(wallet.packageName, new android.graphics.drawable.ColorDrawable(0xff2c6f8e));
        reminder("Electricity Bill", "AD-POWER", 820, day(2), "");
        RecyclerView list = openPage();

        View card = tap(list, 0);
        card.findViewById(R.id.rt_ripple2).performClick();
        AlertDialog pay = ShadowAlertDialog.getLatestAlertDialog();
        // first_app_rela4 starts the app picker for a result, and the picker is then built from
        // that same intent.
        pay.findViewById(R.id.first_app_rela4).performClick();
        Intent pick = shadowOf(page.getActivity()).getNextStartedActivityForResult().intent;
        Activity_Show_All_Aps picker = Robolectric.buildActivity(Activity_Show_All_Aps.class, pick).setup().get();
        // The picker's ListView is the first child of its content view; clicking row 0 chooses the
        // installed app and finishes the picker.
        ListView choices = (ListView) ((android.view.ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        choices.performItemClick(choices, 0, 0);
        assertTrue(picker.isFinishing());

        // Opening the pay dialog again should show the chosen app in slot 4 with add_app_event
        // visible.
        card.findViewById(R.id.rt_ripple2).performClick();
        pay = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Wallet", ((TextView) pay.findViewById(R.id.text_app4)).getText().toString());
        assertEquals(View.VISIBLE, pay.findViewById(R.id.add_app_event).getVisibility());
    }

    @Test
    public void calendarDayListsTheCardBillsDueThatDay() {
        // The due time is one minute ahead, and the cell tag is formatted from that same time with
        // the pattern d-MMMM-yyyy in US English.
        long due = System.currentTimeMillis() + 60_000L;
        BugleDatabaseOperations.addCardAlarm("4321", 77L, due, 15200, 3, "HDFC Card", app);
        openPage();

        page.getView().findViewById(R.id.small_cal).performClick();
        idle();
        // In a phone's window the opened calendar shows the month's title and the bill's day.
        View day = page.calendarLayout.findViewWithTag(new java.text.SimpleDateFormat("d-MMMM-yyyy", java.util.Locale.US).format(due));
        assertTrue(inPhoneWindow(page.currentMonthText));
        assertTrue(inPhoneWindow(day));
        // Day numbers show: this month's in an opaque colour, the other months' in another.
        String month = new java.text.SimpleDateFormat("MMMM-yyyy", java.util.Locale.US).format(due);
        String today = new java.text.SimpleDateFormat("d-MMMM-yyyy", java.util.Locale.US).format(System.currentTimeMillis());
        // Cells are classed by tag: a tag that does not end in the due's MMMM-yyyy belongs to
        // another month, and today's cell is skipped because it has its own styling.
        Integer thisMonth = null, otherMonth = null;
        RecyclerView grid = page.getView().findViewById(R.id.calendar);
        for (int i = 0; i < grid.getChildCount(); i++) {
            String tag = (String) grid.getChildAt(i).findViewById(R.id.calendar_day_gridcell1).getTag();
            int color = ((TextView) grid.getChildAt(i).findViewById(R.id.setdate)).getCurrentTextColor();
            if (!tag.endsWith(month)) {
                otherMonth = color;
            } else if (!tag.equals(today)) {
                thisMonth = color;
            }
        }
        // >>> 24 takes the alpha byte, so 0xFF means this month's day numbers are fully opaque.
        assertEquals(0xFF, thisMonth >>> 24);
        assertTrue(!thisMonth.equals(otherMonth));
        // No day without reminders draws any of its views in the bill day's due colour.
        View mark = day.findViewById(R.id.rt_dues1);
        // The due colour is sampled one pixel in from the mark's left edge, halfway down.
        int dueColor = drawn(day).getPixel(mark.getLeft() + 1, mark.getTop() + mark.getHeight() / 2);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View other = grid.getChildAt(i).findViewById(R.id.calendar_day_gridcell1);
            // Every other cell except today's is drawn to a bitmap, and none of its pixels may
            // equal that colour.
            if (other != day && !today.equals(other.getTag())) {
                int[] pixels = new int[other.getWidth() * other.getHeight()];
                drawn(other).getPixels(pixels, 0, other.getWidth(), 0, 0, other.getWidth(), other.getHeight());
                for (int pixel : pixels) {
                    assertTrue(other.getTag() + " draws the due colour", pixel != dueColor);
                }
            }
        }
        // A touch on the bill day's number opens that day.
        View number = day.findViewById(R.id.setdate);
        int[] at = new int[2], gridAt = new int[2];
        number.getLocationInWindow(at);
        grid.getLocationInWindow(gridAt);
        // The tap lands on the centre of the day number, made relative to the grid.
        touch(grid, at[0] - gridAt[0] + number.getWidth() / 2f, at[1] - gridAt[1] + number.getHeight() / 2f);

        RecyclerView bills = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.alert_recycler_view_passbook_calendar);
        bills.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        bills.layout(0, 0, 1080, 5000);
        // The day dialog lists one bill, and its header shows the type that addCardAlarm writes.
        assertEquals(1, bills.getChildCount());
        assertEquals("Credit Card Bill", ((TextView) bills.getChildAt(0).findViewById(R.id.card_header)).getText().toString());

        // Closing the calendar brings the list back in its place.
        page.getView().findViewById(R.id.cal_close_event).performClick();
        idle();
        // Once the calendar closes, the first card must again fit inside the window.
        assertTrue(inPhoneWindow(page.passbookRecycler.getChildAt(0)));
    }

    private static android.graphics.Bitmap drawn(View v) {
        // createBitmap throws IllegalArgumentException for a zero width or height, so v must
        // already be laid out.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(v.getWidth(), v.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        v.draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }

    /** Lays the page's window out at 1080x1920 and tells whether v shows whole in it. */
    private boolean inPhoneWindow(View v) {
        // A null view counts as not shown, so a lookup that returned null fails the assertion
        // instead of throwing.
        if (v == null) {
            return false;
        }
        View window = page.getActivity().getWindow().getDecorView();
        // Both specs are exact, so the decor view takes the 1080x1920 size before positions are
        // read; a view at top 1800 with height 200 ends at 2000, past 1920, and counts as outside.
        window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 1080, 1920);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return v.isShown() && v.getHeight() > 0 && at[1] >= 0 && at[1] + v.getHeight() <= 1920;
    }

    @Test
    public void shareSendsTheCardImageFromTheAppsFilesThroughItsFileProvider() {
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        whatsApp.applicationInfo = new ApplicationInfo();
        whatsApp.applicationInfo.packageName = whatsApp.packageName;
        shadowOf(app.getPackageManager()).installPackage(whatsApp);
        reminder("Electricity Bill", "AD-POWER", 820, day(2), "");
        RecyclerView list = openPage();

        tap(list, 0).findViewById(R.id.rt_ripple4).performClick();
        idle();

        // The started intent wraps the share intent in EXTRA_INTENT, as a chooser does; its
        // EXTRA_STREAM must carry the app's provider authority and name a non-empty file in
        // getFilesDir().
        Intent share = shadowOf(page.getActivity()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        android.net.Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.lanvalio.provider", image.getAuthority());
        assertTrue(new java.io.File(app.getFilesDir(), image.getLastPathSegment()).length() > 0);
    }

    @Test
    public void cardBillWrittenForACardShowsItsNumberAndBankAndItsStatementOpensTheCard() {
        // StatementTest.account returns the card's id, and the statement intent must carry that id
        // as table2_ID.
        long card = StatementTest.account("HDFC", "321", "Credit card", 52000, 0, 0);
        // As the sync writes a bill that names the card by its last three digits.
        BugleDatabaseOperations.addCardAlarm("321", 78L, day(3), 15200, 4, "1000321", app);
        RecyclerView list = openPage();

        View bill = tap(list, 0);
        // The bill names the card by its last three digits behind an xxxx mask, and the bank name
        // comes from the matching account.
        assertEquals("xxxx321", ((TextView) bill.findViewById(R.id.alert_bank_acc_no)).getText().toString());
        assertEquals("HDFC", ((TextView) bill.findViewById(R.id.alert_bank_name)).getText().toString());
        bill.findViewById(R.id.rt_ripple3).performClick();

        Intent statement = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(card, statement.getIntExtra("table2_ID", -1));
    }

    @Test
    public void cardStatementButtonOpensTheCardsStatement() {
        // The sender string is what reaches Activity_P_B as the bank_name extra.
        reminder("Credit Card Bill", "HDFCBK", 15200, day(3), "");
        RecyclerView list = openPage();

        tap(list, 0).findViewById(R.id.rt_ripple3).performClick();

        Intent statement = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(Activity_P_B.class.getName(), statement.getComponent().getClassName());
        assertEquals("HDFCBK", statement.getStringExtra("bank_name"));
    }

    @Test
    public void cardBillWithoutStoredBankLinksPaysThroughAWebSearchForItsBank() {
        // The label set on the reminder becomes the query of the web search link in the pay
        // dialog.
        ContentValues label = new ContentValues();
        label.put("label", "HDFC");
        ActionBase.getInstance().getDatabase().update("reminders", label, "id=?",
                new String[]{String.valueOf(reminder("Credit Card Bill", "HDFCBK", 15200, day(3), ""))});
        RecyclerView list = openPage();

        tap(list, 0).findViewById(R.id.rt_ripple2).performClick();
        AlertDialog pay = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("https://www.google.com/#q=HDFC", ((TextView) pay.findViewById(R.id.link_pay)).getText().toString());

        // With no app to open it, a tap on the link does not crash the page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // checkActivities(true) makes startActivity throw ActivityNotFoundException when nothing
        // resolves the intent, so this click checks that the page copes with that.
        pay.findViewById(R.id.link_pay_rela).performClick();
    }

    @Test
    public void calendarInAnotherLanguageShowsTheBillOnItsDayAndMarksToday() {
        java.util.Locale language = java.util.Locale.getDefault();
        // The default locale is switched so that any default-locale formatting in the page runs in
        // German; the finally block restores it so later tests keep the original.
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        try {
            long due = System.currentTimeMillis() + 60_000L;
            BugleDatabaseOperations.addCardAlarm("4321", 77L, due, 15200, 3, "HDFC Card", app);
            openPage();

            page.getView().findViewById(R.id.small_cal).performClick();
            idle();

            java.text.SimpleDateFormat cell = new java.text.SimpleDateFormat("d-MMMM-yyyy", java.util.Locale.US);
            // Keys stay in US English d-MMMM-yyyy whatever the default locale, and today's cell
            // carries "-BLUE-" after its day number, as d-BLUE-MMMM-yyyy.
            assertEquals(1, page.calendarAdapter.remindersByDay.get(cell.format(due)).size());
            assertTrue(page.calendarAdapter.dayCells.contains(cell.format(System.currentTimeMillis()).replaceFirst("-", "-BLUE-")));
        } finally {
            java.util.Locale.setDefault(language);
        }
    }
}
