/*
 * Seeds account and transaction rows straight into the app's database and checks how they appear
 * on the statement page, the order and hide screens, the bill alert and the card chart.
 * startProvider must run first, so the data model behind ActionBase exists before account and
 * transaction insert rows. Each test then builds its screens with Robolectric and calls texts to
 * force RecyclerView layout and read the bound rows. After actions whose effect arrives by
 * broadcast or posted work, the tests idle the main looper.
 */
package com.lanvalio.messaging.mezoui;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvalio.R;
import com.lanvalio.messaging.datamodel.BugleDatabaseOperations;
import com.lanvalio.messaging.datamodel.MessagingContentProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.datamodel.action.ActionBase;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StatementTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void startProvider() {
        // Android creates the app's provider (which opens the data model) when the process starts.
        Robolectric.setupContentProvider(MessagingContentProvider.class, MessagingContentProvider.AUTHORITY);
    }

    /**
     * Inserts one account row into BBBB2 and returns the insert result, which tests pass to
     * transaction as the account id. The order goes into B_18 and is also added to the current
     * time stored in B_16.
     */
    static long account(String bank, String digits, String cardType, double balance, int hidden, int order) {
        ContentValues values = new ContentValues();
        values.put("B_4", bank);
        values.put("B_5", digits);
        values.put("B_6", bank);
        // B_7 puts a fixed 1000 in front of the digits, so the account number ends in them.
        values.put("B_7", "1000" + digits);
        // Card type is stored through encryptTB rather than as plain text, as are the
        // transaction's text fields below.
        values.put("B_8", BugleDatabaseOperations.encryptTB(cardType));
        values.put("B_9", balance);
        values.put("B_11", "");
        values.put("B_13", hidden);
        values.put("B_16", System.currentTimeMillis() + order);
        values.put("B_18", order);
        return ActionBase.getInstance().getDatabase().insert("BBBB2", null, values);
    }

    /**
     * Inserts one transaction for an account id into AAAA1, with time in epoch milliseconds. The
     * chart tests show type 1 counted as a debit and type 2 as a credit.
     */
    static void transaction(long account, String title, double amount, int type, long time) {
        ContentValues values = new ContentValues();
        // The source SMS text is the title with a fixed prefix, and the bill test expects it when
        // a row is expanded.
        values.put("a_25", BugleDatabaseOperations.encryptTB("SMS about " + title));
        values.put("a_3", account);
        values.put("a_8", amount);
        values.put("a_10", type);
        values.put("a_11", BugleDatabaseOperations.encryptTB(title));
        values.put("a_21", time);
        ActionBase.getInstance().getDatabase().insert("AAAA1", null, values);
    }

    static List<String> texts(RecyclerView list, int id) {
        // Robolectric does not lay views out by itself, so measuring and laying out at 1080 by
        // 1920 makes the RecyclerView bind rows; only rows that fit that size become children and
        // get read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    private APF statementPage() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        APF page = new APF();
        // commitNow creates the fragment's view synchronously, so its account list can be read
        // straight away.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page;
    }

    @Test
    public void statementPageShowsTheShownAccountsInTheSavedOrder() {
        account("HDFC", "1111", "Debit card", 500, 0, 2);
        account("ICICI", "2222", "Credit card", 900, 0, 1);
        // Hidden value 4 keeps this account off the page.
        account("SBI", "3333", "Debit card", 100, 4, 0);
        // With c_o set in custom_order, shown accounts follow ascending B_18: order 1 comes before
        // order 2, and the hidden order-0 account is skipped.
        app.getSharedPreferences("custom_order", 0).edit().putBoolean("c_o", true).commit();

        APF page = statementPage();

        assertEquals(List.of("ICICI", "HDFC"), texts(page.accountList, R.id.account_bank));
    }

    @Test
    public void settingTheOrderOnTheDragScreenReordersTheStatementPage() {
        account("HDFC", "1111", "Debit card", 500, 0, 0);
        account("AXIS", "2222", "Debit card", 900, 0, 1);
        APF page = statementPage();
        assertEquals(List.of("HDFC", "AXIS"), texts(page.accountList, R.id.account_bank));

        Activity_Drag_p drag = Robolectric.buildActivity(Activity_Drag_p.class).setup().get();
        // Moves the second row to the top; the updatecolor broadcast and the set button then save
        // the order, and the page opened earlier must show it without being rebuilt.
        drag.passbookAdapter.onRowMoved(1, 0);
        drag.sendBroadcast(new Intent("updatecolor").setPackage(drag.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        drag.setButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("AXIS", "HDFC"), texts(page.accountList, R.id.account_bank));
    }

    @Test
    public void statementListsItsAccountsTransactionsOnly() {
        long hdfc = account("HDFC", "1111", "Debit card", 500, 0, 0);
        long axis = account("AXIS", "2222", "Debit card", 900, 0, 1);
        transaction(hdfc, "Salary", 1000, 2, 1000);
        transaction(hdfc, "Rent", 400, 1, 2000);
        transaction(axis, "Fuel", 50, 1, 3000);
        APF page = statementPage();
        // Called only to lay out the list, so row 0 exists to be clicked.
        texts(page.accountList, R.id.account_bank);

        page.accountList.getChildAt(0).performClick();
        Intent opened = shadowOf(page.requireActivity()).getNextStartedActivity();
        Activity_P_B statement = Robolectric.buildActivity(Activity_P_B.class, opened).setup().get();

        // Only the first account's transactions are listed, newest first: time 2000 before time
        // 1000, with the other account's row left out.
        assertEquals(List.of("Rent", "Salary"), texts(statement.findViewById(R.id.p_b_transactions), R.id.p_b_row_title));
    }

    private static long at(int year, int month, int day, int hour) {
        Calendar calendar = Calendar.getInstance();
        // Month is zero-based, as the Calendar constants are; milliseconds keep their current
        // value, so these times are exact only to the second.
        calendar.set(year, month, day, hour, 0, 0);
        return calendar.getTimeInMillis();
    }

    @Test
    public void billShowsItsCycleTransactionsAndExpandsTheSourceSms() {
        long card = account("ICICI", "2222", "Credit card", 900, 0, 0);
        long other = account("HDFC", "1111", "Credit card", 500, 0, 1);
        transaction(card, "Amazon", 1200, 1, at(2024, Calendar.DECEMBER, 20, 12));
        transaction(card, "Refund", 200, 2, at(2024, Calendar.DECEMBER, 1, 12));
        transaction(card, "Next cycle", 99, 1, at(2024, Calendar.DECEMBER, 30, 12));
        transaction(other, "Fuel", 50, 1, at(2024, Calendar.DECEMBER, 20, 12));
        // The bill's SMS date, 30 December at 09:00, ends the cycle. The card's row at 12:00 that
        // day and the other card's row drop out, while 1 and 20 December stay in.
        Intent bill = new Intent(app, Activity_Noti_Alert.class)
                .putExtra("bill_amount", 1000.0).putExtra("due_amount", 100.0).putExtra("table2_ID", (int) card)
                .putExtra("bank_name", "ICICI").putExtra("star_accnt_no", "xxxx2222").putExtra("logo_name", "")
                .putExtra("smsDate", at(2024, Calendar.DECEMBER, 30, 9)).putExtra("dueTime", at(2025, Calendar.JANUARY, 15, 9));

        Activity_Noti_Alert screen = Robolectric.buildActivity(Activity_Noti_Alert.class, bill).setup().get();
        RecyclerView list = screen.findViewById(R.id.alert_noti_recycler_view_inside_table1);

        // Rows run newest first, so 20 December comes before 1 December.
        assertEquals(List.of("Amazon", "Refund"), texts(list, R.id.transation_heading));
        // The bill's month is its calendar year's, also in the last days of December.
        assertEquals("Credit Card Bill - Dec 2024", ((TextView) screen.findViewById(R.id.alert_noti_bank_acc_no)).getText().toString());
        View row = list.getChildAt(0);
        // The listener is built here and called directly on row 0, which expands that row's source
        // SMS.
        new TransactionItemListener(screen, "").onItemClick(row, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.expand_sms_rt).getVisibility());
        assertEquals("SMS about Amazon", ((TextView) row.findViewById(R.id.txt_msg_con)).getText().toString());
        // On the open row, OK opens a new SMS with that text for the user to send or not.
        new TransactionItemListener(screen, "").onItemClick(row, 0);
        row.findViewById(R.id.btnOK).performClick();
        // The compose start is recorded on the application's shadow, not on the screen's.
        Intent compose = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, compose.getAction());
        assertEquals("SMS about Amazon", compose.getStringExtra("sms_body"));
    }

    private static void tap(RecyclerView list, int position) {
        View row = list.getChildAt(position);
        // Touch coordinates are the row's centre, in the list's own coordinates.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        // Sends a down event and then an up event 50 ms later through the list, so touch-driven
        // item handling sees a real tap, which performClick would bypass.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void hidingAnAccountTakesItOffTheStatementPage() {
        account("HDFC", "1111", "Debit card", 500, 0, 0);
        account("AXIS", "2222", "Debit card", 900, 0, 1);
        APF page = statementPage();

        Hide_Unhide_p_b hide = Robolectric.buildActivity(Hide_Unhide_p_b.class).setup().get();
        // Lays out the list so its first row can be tapped.
        texts(hide.passbookRecycler, R.id.account_bank);
        // Tapping the first row selects it, and the hide button then hides it.
        tap(hide.passbookRecycler, 0);
        hide.hideButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("AXIS"), texts(page.accountList, R.id.account_bank));
    }

    @Test
    public void aCardMovedToHiddenIsHiddenAlsoAfterShowingTheHiddenList() {
        account("HDFC", "1111", "Debit card", 500, 0, 0);
        account("AXIS", "2222", "Debit card", 900, 0, 1);
        APF page = statementPage();

        Hide_Unhide_p_b hide = Robolectric.buildActivity(Hide_Unhide_p_b.class).setup().get();
        texts(hide.passbookRecycler, R.id.account_bank);
        tap(hide.passbookRecycler, 0);
        // Switching to the hidden list between selecting and hiding must not lose the selection.
        hide.showHideButton.performClick();
        hide.hideButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("AXIS"), texts(page.accountList, R.id.account_bank));
    }

    @Test
    public void aHiddenCardUntickedAndTickedAgainStaysHidden() {
        account("HDFC", "1111", "Debit card", 500, 0, 0);
        account("AXIS", "2222", "Debit card", 900, 4, 1);
        APF page = statementPage();

        Hide_Unhide_p_b hide = Robolectric.buildActivity(Hide_Unhide_p_b.class).setup().get();
        // The test expects the already hidden account as the first row here; two taps untick and
        // retick it, and hiding must keep it off the page.
        texts(hide.creditCardRecycler, R.id.account_bank);
        tap(hide.creditCardRecycler, 0);
        tap(hide.creditCardRecycler, 0);
        hide.hideButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("HDFC"), texts(page.accountList, R.id.account_bank));
    }

    @Test
    public void statementPageChartsTheCardsMonthlyDebitsAndCredits() {
        long card = account("ICICI", "2222", "Credit card", 900, 0, 0);
        long other = account("HDFC", "1111", "Credit card", 500, 0, 1);
        long savings = account("SBI", "3333", "Debit card", 100, 0, 2);
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        // Only the two credit cards count: 1000 plus 500 makes this month's debit bar 1500, last
        // month's credit bar is the 300 refund, and the debit-card account's 9999 is left out.
        transaction(card, "Amazon", 1000, 1, System.currentTimeMillis());
        transaction(other, "Fuel", 500, 1, System.currentTimeMillis());
        transaction(card, "Refund", 300, 2, lastMonth.getTimeInMillis());
        transaction(savings, "Rent", 9999, 1, System.currentTimeMillis());

        APF page = statementPage();
        shadowOf(Looper.getMainLooper()).idle();
        // The chart is the page's child fragment held in statement_card_chart.
        AllChartCreditCFragment chart = (AllChartCreditCFragment) page.getChildFragmentManager().findFragmentById(R.id.statement_card_chart);

        // Bar 5 is this month, bar 4 the month before; set 0 debits, set 1 credits.
        assertEquals(1500f, chart.barChart.getBarData().getDataSetByIndex(0).getEntryForIndex(5).getY(), 0.01f);
        assertEquals(300f, chart.barChart.getBarData().getDataSetByIndex(1).getEntryForIndex(4).getY(), 0.01f);
    }

    @Test
    public void untickingACardAfterPagingBackChartsAndListsThePagedMonths() {
        long card = account("ICICI", "2222", "Credit card", 900, 0, 0);
        account("HDFC", "1111", "Credit card", 500, 0, 1);
        Calendar sevenMonthsAgo = Calendar.getInstance();
        sevenMonthsAgo.add(Calendar.MONTH, -7);
        transaction(card, "Amazon", 1000, 1, sevenMonthsAgo.getTimeInMillis());
        APF page = statementPage();
        shadowOf(Looper.getMainLooper()).idle();
        AllChartCreditCFragment chart = (AllChartCreditCFragment) page.getChildFragmentManager().findFragmentById(R.id.statement_card_chart);

        // Pages the chart back by one window.
        chart.prevLayout.performClick();
        RecyclerView grid = chart.getView().findViewById(R.id.mygridv);
        // The picker grid lists both credit cards, and tapping row 0 unticks the first of them.
        assertEquals(List.of("HDFC", "ICICI"), texts(grid, R.id.mychxx));
        tap(grid, 0);

        // The window before the first ends six months back, so bar 4 is seven months back.
        assertEquals(1000f, chart.barChart.getBarData().getDataSetByIndex(0).getEntryForIndex(4).getY(), 0.01f);
        // Only the card still ticked remains in the chart's account list.
        assertEquals(List.of("ICICI"), texts(chart.accountRecycler, R.id.chart_account_name));
    }

    @Test
    public void chartOpensInACommaDecimalLocale() {
        Locale locale = Locale.getDefault();
        // In the German default locale decimals use a comma, and the chart must still open and
        // show the full amount.
        Locale.setDefault(Locale.GERMANY);
        try {
            long card = account("ICICI", "2222", "Credit card", 900, 0, 0);
            transaction(card, "Laptop", 12500, 1, System.currentTimeMillis());
            APF page = statementPage();
            shadowOf(Looper.getMainLooper()).idle();
            AllChartCreditCFragment chart = (AllChartCreditCFragment) page.getChildFragmentManager().findFragmentById(R.id.statement_card_chart);

            assertEquals(12500f, chart.barChart.getBarData().getDataSetByIndex(0).getEntryForIndex(5).getY(), 0.01f);
        } finally {
            // Restores the default, so later tests in the same JVM keep their locale.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void balancesShowOnceTheDeviceCredentialIsConfirmed() {
        account("HDFC", "1111", "Debit card", 1500, 0, 0);
        // On a secure device the page masks balances until the credential is confirmed.
        shadowOf((android.app.KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsDeviceSecure(true);
        APF page = statementPage();
        assertEquals(List.of("\u20b9 ****"), texts(page.accountList, R.id.account_balance));

        page.showBalanceText.performClick();
        assertEquals(221, shadowOf(page.requireActivity()).getNextStartedActivityForResult().requestCode);
        // What the main screen does with an OK result of request 221.
        app.getSharedPreferences("Authentication", 0).edit().putBoolean("auth", true).commit();
        // setPackage makes the broadcast explicit to the app so the page's receiver gets it, and
        // idling delivers it.
        app.sendBroadcast(new Intent("updatebalance").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();

        // The 1500 balance then shows with the rupee sign, digit grouping and two decimals.
        assertEquals(List.of("\u20b91,500.00"), texts(page.accountList, R.id.account_balance));
    }
}
