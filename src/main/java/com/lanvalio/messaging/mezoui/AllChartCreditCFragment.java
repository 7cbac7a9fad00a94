/*
 * Shows a grouped bar chart of monthly debit and credit totals for the credit-card accounts over a
 * six-month window, with a tap-through dialog, an account filter and month paging. onCreateView
 * keeps the bank accounts whose cardType contains credit and joins their ids and names into
 * comma-separated fields. It then loads six months of totals into debitEntries and creditEntries
 * and builds the two bar sets with their average lines. Tapping a bar opens a dialog of that
 * month's transactions of the tapped kind. Ticking accounts in the grid, or the previous and next
 * controls, refills the totals through loadMonthlyTotals and then calls refreshChart, which also
 * rebuilds the account-wise list. firstMonth, lastMonth and excludedIds are the shared state every
 * handler starts from.
 */
package com.lanvalio.messaging.mezoui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;

import com.lanvalio.R;
import com.lanvalio.messaging.datamodel.BugleDatabaseOperations;
import com.lanvalio.messaging.ui.mpchart.AxisBase;
import com.lanvalio.messaging.ui.mpchart.BarChart;
import com.lanvalio.messaging.ui.mpchart.BarData;
import com.lanvalio.messaging.ui.mpchart.BarDataSet;
import com.lanvalio.messaging.ui.mpchart.BarEntry;
import com.lanvalio.messaging.ui.mpchart.ChartData;
import com.lanvalio.messaging.ui.mpchart.Easing;
import com.lanvalio.messaging.ui.mpchart.Entry;
import com.lanvalio.messaging.ui.mpchart.Highlight;
import com.lanvalio.messaging.ui.mpchart.IAxisValueFormatter;
import com.lanvalio.messaging.ui.mpchart.IBarDataSet;
import com.lanvalio.messaging.ui.mpchart.IValueFormatter;
import com.lanvalio.messaging.ui.mpchart.Legend;
import com.lanvalio.messaging.ui.mpchart.LimitLine;
import com.lanvalio.messaging.ui.mpchart.OnChartValueSelectedListener;
import com.lanvalio.messaging.ui.mpchart.ViewPortHandler;
import com.lanvalio.messaging.ui.mpchart.XAxis;
import com.lanvalio.messaging.ui.mpchart.YAxis;
import com.lanvalio.messaging.ui.widgets.RobotoButton;
import com.lanvalio.messaging.ui.widgets.RobotoTextView;

import app.util.MessageUtils;
import app.alert.adapter.MonthAxisFormatter;
import app.alert.adapter.ChartSelectionHandler;
import app.alert.adapter.AmountAxisFormatter;
import app.alert.adapter.AccountGridAdapter;
import app.alert.adapter.TransactionListAdapter;
import app.alert.adapter.AccountWiseAdapter;
import app.data.model.TransactionItem;
import app.data.model.BankAccount;
import app.core.AppHolder;
import app.core.listener.RecyclerItemClickListener;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class AllChartCreditCFragment extends Fragment {

    /**
     * Assigned in onCreateView, so it is null until the view exists; setUserVisibleHint relies on
     * a catch for that case.
     */
    public BarChart barChart;
    public RecyclerView accountRecycler;
    public RelativeLayout totalLayout;
    public TextView amountView;
    public TextView titleView;
    public TextView subtitleView;
    public RelativeLayout filterLayout;
    public RelativeLayout summaryLayout;

    public RelativeLayout toolbarLayout;


    /**
     * Raw total strings from getDebitCreditTotals, one per bar, with index i feeding bar i.
     * loadMonthlyTotals only appends, so every handler replaces both lists before refilling them.
     */
    public List debitEntries = new ArrayList();
    public List creditEntries = new ArrayList();
    public RelativeLayout nextLayout;
    public RelativeLayout prevLayout;

    /**
     * Millisecond bounds of the last tapped month. rangeStart is the 1st at local midnight and
     * rangeEnd is the last day at 23:59:59.999. Both stay 0 until a bar is tapped.
     */
    public long rangeStart = 0;
    public long rangeEnd = 0;


    /**
     * Data set of the last tapped bar: 0 for the debit set, 1 for the credit set, and -1 before
     * any tap.
     */
    public int selectedDataSet = -1;

    /**
     * Transactions loaded for the last tapped bar and handed to the dialog.
     */
    public ArrayList<TransactionItem> transactions = new ArrayList<>();


    /**
     * Ids of the accounts unticked in the grid. Each query removes these from allAccountIds before
     * it runs. excludedNames gets the matching name added and removed in the same step, for the
     * account-wise list.
     */
    public List<String> excludedIds = new ArrayList<>();

    public List<String> excludedNames = new ArrayList<>();

    /**
     * Comma-separated ids and names built by prepending, so the last account comes first and a
     * trailing comma remains: ids 4 then 7 give 7,4, and String.split drops the empty last piece.
     * The id and the name at the same index belong to the same account only while no name contains
     * a comma.
     */
    public String allAccountIds = "";
    public String allAccountNames = "";



    /**
     * Labels in MMM yy form of the two ends of the shown window. firstMonth is the bar 5 label and
     * lastMonth the bar 0 label. The tap, grid and paging handlers all rebuild the window from one
     * of them.
     */
    public String lastMonth = "";
    public String firstMonth = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //region init view


        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.all_account_chart, container, false);

        barChart = view.findViewById(R.id.chartBarGraphFromexpense);

        // The chart is a fixed view of six groups: pinch and double-tap zoom are off, and the
        // description and legend are hidden. Both y-axes are disabled further down, so amounts are
        // read from the values drawn above the bars.
        barChart.setPinchZoom(false);

        barChart.setDoubleTapToZoomEnabled(false);

        barChart.setDrawBarShadow(false);

        barChart.setDrawGridBackground(false);
        barChart.setDrawBarShadow(false);
        barChart.setDrawGridBackground(false);

        // Touch must stay on for bar taps to reach the selection listener below.
        barChart.setTouchEnabled(true);
        barChart.setDrawBarShadow(false);
        barChart.setDrawValueAboveBar(true);
        barChart.getAxisLeft().setDrawGridLines(false);
        barChart.getAxisRight().setDrawAxisLine(false);
        barChart.getXAxis().setDrawGridLines(false);
        barChart.getAxisLeft().setDrawLabels(false);
        barChart.getAxisRight().setDrawLabels(false);
        barChart.getAxisLeft().setDrawAxisLine(false);

        barChart.setDescription(null);

        // if more than 60 entries are displayed in the chart, no values will be
        // drawn
        barChart.setMaxVisibleValueCount(60);


        barChart.setDrawGridBackground(false);


        barChart.getLegend().setEnabled(false);

        // A tap loads the tapped month's transactions of the tapped set, limited to the accounts
        // not excluded, and shows them in a dialog.
        barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                Log.d("SDDSDSSDSD", "Selected: " + e.toString() + ", dataSet: " + h.getDataSetIndex() + " -- " + h.getAxis().name() + " -- " + ((int) h.getX()));

                // Each two-bar group is 1.0 wide and starts at x = i (see the groupBars call
                // below), so both bars of group i sit inside [i, i+1) and truncation gives the bar
                // index 0 to 5. The tapped height is also truncated, e.g. 1234.7 becomes 1234,
                // before currency formatting.
                int xValueTapped = (int) h.getX();
                int amntToShow = ((int) h.getY());

                // The currency format is requested for language en and country IN; the formatted
                // amount becomes the dialog subtitle.
                NumberFormat mFormat = MessageUtils.getCurrencyFormat("en", "IN");
                String money = mFormat.format(amntToShow);


                Calendar c = Calendar.getInstance();
                c.add(Calendar.DATE, 0);
                // The month steps start from firstMonth, the bar 5 label, so a tap after paging
                // still maps to the months on screen. If the label fails to parse, c keeps the
                // current date.
                try {
                    c.setTime(new SimpleDateFormat("MMM yy", Locale.US).parse(firstMonth));
                } catch (ParseException e2) {
                }
                // The dashed MMM-yyyy form is used so the 01- prefix added in each case below
                // matches the dd-MMM-yyyy pattern parsed after the switch.
                SimpleDateFormat sdf1 = new SimpleDateFormat("MMM-yyyy", Locale.US);

                // c is stepped one month back per call and mot6 is read after five steps, so mot6
                // is five months before mot1, the same spacing as a1 to a6 on the axis.
                String mot1 = MessageUtils.formatThenAddCalendar(c, sdf1, Calendar.MONTH, -1);
                String mot2 = MessageUtils.formatThenAddCalendar(c, sdf1, Calendar.MONTH, -1);

                String mot3 = MessageUtils.formatThenAddCalendar(c, sdf1, Calendar.MONTH, -1);
                String mot4 = MessageUtils.formatThenAddCalendar(c, sdf1, Calendar.MONTH, -1);
                String mot5 = MessageUtils.formatThenAddCalendar(c, sdf1, Calendar.MONTH, -1);
                String mot6 = sdf1.format(c.getTime());


                String month_to_svoe = "";

                // bar 0 is the oldest month, bar 5 the newest one of the shown window
                switch (xValueTapped) {

                    case (0):
                        month_to_svoe = MessageUtils.concatTwo("01-", mot6);

                        break;

                    case (1):
                        month_to_svoe = MessageUtils.concatTwo("01-", mot5);


                        break;


                    case (2):
                        month_to_svoe = MessageUtils.concatTwo("01-", mot4);

                        break;

                    case (3):
                        month_to_svoe = MessageUtils.concatTwo("01-", mot3);

                        break;

                    case (4):
                        month_to_svoe = MessageUtils.concatTwo("01-", mot2);

                        break;

                    case (5):
                        month_to_svoe = MessageUtils.concatTwo("01-", mot1);

                        break;


                }


                // Parsing 01-MMM-yyyy with Locale.US gives local midnight on the 1st. For an x
                // outside 0 to 5, month_to_svoe stays empty, the parse throws, and rangeStart
                // keeps its previous value.
                Date date = null;
                try {
                    SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
                    date = df.parse(month_to_svoe);
                    long epoch = date.getTime();
                    rangeStart = epoch;
                } catch (Exception e1) {
                }

                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(rangeStart);
                // rangeStart is the 1st at midnight, so adding the month length minus one lands on
                // the last day; for a 30-day month that is +29 days. The end bound is then
                // 23:59:59.999 of that day.
                cal.add(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH) - 1);
                cal.set(Calendar.HOUR_OF_DAY, 23);
                cal.set(Calendar.MINUTE, 59);
                cal.set(Calendar.SECOND, 59);
                cal.set(Calendar.MILLISECOND, 999);
                rangeEnd = cal.getTimeInMillis();

                transactions = new ArrayList<>();
                BugleDatabaseOperations data = new BugleDatabaseOperations();

                selectedDataSet = h.getDataSetIndex();


                // Starts from every credit account id and drops each excluded one.
                // LinkedList.remove(Object) removes only the first equal element and does nothing
                // for an id that is not in the list.
                List allMyAccountsId = Arrays.asList(allAccountIds.split(","));

                LinkedList<String> myAllAccList = new LinkedList(allMyAccountsId);

                for (String excludedId :
                        excludedIds) {
                    try {
                        myAllAccList.remove(excludedId);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                // List.toString gives [7, 4], and stripping the brackets leaves 7, 4, a
                // comma-and-space id list for the query. With no credit accounts the list holds
                // one empty string, so the result is empty.
                String accountIDS = myAllAccList.toString().replaceAll("\\[", "").replaceAll("\\]", "");

                int color_txt = AppHolder.instance.getThemeColor(getActivity(), R.attr.debited_amount);

                // Set 0 holds the debit bars, so it queries transaction type 1 and uses the debit
                // colour. Any other index queries type 2 and uses the credit colour. This depends
                // on the order in which the sets are added below.
                if (selectedDataSet == 0) {
                    transactions = data.getTransactions(1, rangeStart, rangeEnd, accountIDS);
                    color_txt = AppHolder.instance.getThemeColor(getActivity(), R.attr.debited_amount);
                } else {
                    transactions = data.getTransactions(2, rangeStart, rangeEnd, accountIDS);
                    color_txt = AppHolder.instance.getThemeColor(getActivity(), R.attr.credited_amount);
                }

                // Turns 01-MMM-yyyy into MMM yyyy for the dialog title.
                month_to_svoe = month_to_svoe.replaceFirst("01\\-", "").replace("-", " ");

                show_custom_dialog_and_populate_my_dialog(transactions, month_to_svoe, money, color_txt);
            }

            @Override
            public void onNothingSelected() {
            }


        });


        Legend l = barChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(true);
        l.setYOffset(0f);
        l.setXOffset(10f);
        l.setYEntrySpace(0f);
        l.setTextSize(8f);

        XAxis xAxis = barChart.getXAxis();

        xAxis.setCenterAxisLabels(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);


        // entries index i labels bar i. The formatter clamps the axis value before indexing: 2.9
        // reads entry 2, -0.5 truncates to 0, and 6.0 is capped to 5, so no value can index
        // outside the six labels.
        ArrayList<AxisLabelEntry> entries = new ArrayList<>();


        // a1 is read before d is stepped and a6 after five one-month steps back, so a1 is the
        // newest month and a6 the oldest.
        Calendar d = Calendar.getInstance();
        d.add(Calendar.DATE, 0);
        SimpleDateFormat sdf1 = new SimpleDateFormat("MMM yy", Locale.US);

        String a1 = MessageUtils.formatThenAddCalendar(d, sdf1, Calendar.MONTH, -1);
        String a2 = MessageUtils.formatThenAddCalendar(d, sdf1, Calendar.MONTH, -1);

        String a3 = MessageUtils.formatThenAddCalendar(d, sdf1, Calendar.MONTH, -1);
        String a4 = MessageUtils.formatThenAddCalendar(d, sdf1, Calendar.MONTH, -1);
        String a5 = MessageUtils.formatThenAddCalendar(d, sdf1, Calendar.MONTH, -1);
        String a6 = sdf1.format(d.getTime());

        // These two fields seed every later handler. entries below puts a6 on bar 0 and a1 on bar
        // 5.
        lastMonth = a6;
        firstMonth = a1;


        entries.add(new AxisLabelEntry(0, 0, a6)); //setting data for x axis
        entries.add(new AxisLabelEntry(1, 0, a5)); //setting data for x axis
        entries.add(new AxisLabelEntry(2, 0, a4)); //setting data for x axis
        entries.add(new AxisLabelEntry(3, 0, a3)); //setting data for x axis
        entries.add(new AxisLabelEntry(4, 0, a2)); //setting data for x axis
        entries.add(new AxisLabelEntry(5, 0, a1)); //setting data for x axis


        IAxisValueFormatter formatter = new IAxisValueFormatter() { //setting a formateer
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return entries.get(Math.min(Math.max((int) value, 0), entries.size() - 1)).label;
            }


        };
        // xAxis1 further down is the same axis object, so the MonthAxisFormatter set there
        // replaces this one. The paging handlers replace the formatter again.
        xAxis.setValueFormatter(formatter);

        YAxis yAxis = barChart.getAxisLeft();
        yAxis.setDrawGridLines(false);

        yAxis.setSpaceTop(35f);
        yAxis.setAxisMinimum(0f);
        barChart.getAxisRight().setEnabled(false);

        barChart.getAxisLeft().setEnabled(false);


        // Only accounts whose cardType contains credit in any letter case are charted: Credit Card
        // matches and Debit does not. A null cardType would throw here.
        ArrayList<BankAccount> accountList = new ArrayList<>();

        BugleDatabaseOperations bugleDatabaseOperations = new BugleDatabaseOperations();

        ArrayList<BankAccount> bankAccountArrayList = bugleDatabaseOperations.getBankAccounts();

        ArrayList<Integer> positionstodelete = new ArrayList<>();

        int totalAccountsToCheckFor = bankAccountArrayList.size();

        for (int x = 0; x < totalAccountsToCheckFor; x++) {
            BankAccount bankAccount = bankAccountArrayList.get(x);
            if (bankAccount.cardType.toLowerCase().contains("credit")) {
                try {
                    accountList.add(bankAccount);
                    positionstodelete.add(x);
                } catch (Exception ex) {
                    ex.printStackTrace();

                }
            }
        }


        // The fields outlive the view, so they are reset before building; otherwise a recreated
        // view would prepend ids to the old string.
        allAccountIds = "";
        allAccountNames = "";
        for (int i = 0; i < accountList.size(); i++) {
            BankAccount acc = accountList.get(i);
            allAccountIds = acc.id + "," + allAccountIds;
            allAccountNames = acc.accountName + "," + allAccountNames;

        }

        // The first load covers every credit account and does not apply excludedIds.
        List allMyAccountsId = Arrays.asList(allAccountIds.split(","));
        LinkedList<String> myAllAccList = new LinkedList(allMyAccountsId);
        String accountIDS = myAllAccList.toString().replaceAll("\\[", "").replaceAll("\\]", "");

        barChart.setTouchEnabled(true);

        barChart.setDrawBarShadow(false);
        barChart.setDrawValueAboveBar(true);
        barChart.getAxisLeft().setDrawGridLines(false);
        barChart.getAxisRight().setDrawAxisLine(false);
        barChart.getXAxis().setDrawGridLines(false);

        barChart.getAxisLeft().setDrawLabels(false);
        barChart.getAxisRight().setDrawLabels(false);

        barChart.getAxisLeft().setDrawAxisLine(false);

        // Axis and legend text take the theme's chart_x_texts colour, so the labels follow the
        // active theme.
        barChart.getXAxis().setTextColor(AppHolder.instance.getThemeColor(getActivity(), R.attr.chart_x_texts));
        barChart.getAxisLeft().setTextColor(AppHolder.instance.getThemeColor(getActivity(), R.attr.chart_x_texts));
        barChart.getLegend().setTextColor(AppHolder.instance.getThemeColor(getActivity(), R.attr.chart_x_texts));

        barChart.setDescription(null);

        // if more than 60 entries are displayed in the chart, no values will be
        // drawn
        barChart.setMaxVisibleValueCount(60);


        barChart.setDrawGridBackground(false);


        barChart.getLegend().setEnabled(false); // Hide the legend

        XAxis xAxis1 = barChart.getXAxis();
        xAxis1.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis1.setDrawGridLines(false);

        IAxisValueFormatter custom = new AmountAxisFormatter();

        // leftAxis1 is the same object as yAxis, so the 15 percent headroom and the zero minimum
        // set here are the values in effect.
        YAxis leftAxis1 = barChart.getAxisLeft();
        leftAxis1.setLabelCount(8, false);
        leftAxis1.setValueFormatter(custom);
        leftAxis1.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis1.setSpaceTop(15f);
        leftAxis1.setAxisMinValue(0f);

        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setLabelCount(8, false);
        rightAxis.setValueFormatter(custom);
        rightAxis.setSpaceTop(15f);
        rightAxis.setAxisMinValue(0f);

        Legend l1 = barChart.getLegend();
        l1.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
        l1.setForm(Legend.LegendForm.SQUARE);
        l1.setFormSize(9f);
        l1.setTextSize(11f);
        l1.setXEntrySpace(4f);


        // A second six-label list in bar order, used by the MonthAxisFormatter. Its order must
        // match folder, so that bar i gets the label of the month whose totals fill index i.
        ArrayList<AxisLabelEntry> sdf = new ArrayList<>();


        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 0);
        SimpleDateFormat sdff1 = new SimpleDateFormat("MMM yy", Locale.US);

        String aa1 = MessageUtils.formatThenAddCalendar(c, sdff1, Calendar.MONTH, -1);
        String aa2 = MessageUtils.formatThenAddCalendar(c, sdff1, Calendar.MONTH, -1);

        String aa3 = MessageUtils.formatThenAddCalendar(c, sdff1, Calendar.MONTH, -1);
        String aa4 = MessageUtils.formatThenAddCalendar(c, sdff1, Calendar.MONTH, -1);
        String aa5 = MessageUtils.formatThenAddCalendar(c, sdff1, Calendar.MONTH, -1);
        String aa6 = sdff1.format(c.getTime());

        sdf.add(new AxisLabelEntry(0, 0, aa6)); //setting data for x axis
        sdf.add(new AxisLabelEntry(1, 0, aa5)); //setting data for x axis
        sdf.add(new AxisLabelEntry(2, 0, aa4)); //setting data for x axis
        sdf.add(new AxisLabelEntry(3, 0, aa3)); //setting data for x axis
        sdf.add(new AxisLabelEntry(4, 0, aa2)); //setting data for x axis
        sdf.add(new AxisLabelEntry(5, 0, aa1)); //setting data for x axis


        // Month labels in bar order 0 to 5. The loop below fills debitEntries and creditEntries in
        // the same order.
        ArrayList<String> folder = new ArrayList<>();

        folder.add(aa6);
        folder.add(aa5);
        folder.add(aa4);
        folder.add(aa3);
        folder.add(aa2);
        folder.add(aa1);

        ArrayList<String> acsd = new ArrayList<>();

        bugleDatabaseOperations = new BugleDatabaseOperations();


        // Both lists are replaced before the loop appends exactly six pairs.
        debitEntries = new ArrayList();
        creditEntries = new ArrayList();
        // Does the same work as loadMonthlyTotals: each label becomes a range from the 1st at
        // midnight to the last day at 23:59:59.999, and the totals string is split on ~ into debit
        // and then credit.
        for (int i = 0; i < folder.size(); i++) {

            String time = MessageUtils.newBuilderFrom("01-").append(folder.get(i)).toString();

            long dateInMilli = 0L;

            Date date = null;
            try {
                // If the label fails to parse, dateInMilli stays 0 and the range starts at the
                // epoch.
                SimpleDateFormat df = new SimpleDateFormat("dd-MMM yy", Locale.US);
                date = df.parse(time);
                long epoch = date.getTime();
                dateInMilli = epoch;
            } catch (Exception e1) {

            }

            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(dateInMilli);
            // The month length is read after cal is set to the 1st, so the range always ends on
            // that month's last day; a 31-day month adds 30 days.
            cal.add(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH) - 1);
            cal.set(Calendar.HOUR_OF_DAY, 23);


            cal.set(Calendar.MILLISECOND, 999);
            // The end bound is cal with minute and second set to 59. The result must contain ~;
            // without it, lm[1] throws ArrayIndexOutOfBoundsException.
            String aa = bugleDatabaseOperations.getDebitCreditTotals(dateInMilli, MessageUtils.setCalendarAndGetMillis(cal, Calendar.MINUTE, 59, Calendar.SECOND, 59), accountIDS);
            String[] lm = aa.split("~");
            debitEntries.add(lm[0]); //values added,
            creditEntries.add(lm[1]);

        }


        // xAxis1 is the same axis as xAxis, so this formatter takes over from the clamping one set
        // above and reads its labels from sdf.
        xAxis1.setValueFormatter(new MonthAxisFormatter(this, sdf));

        List<BarEntry> debEntriesList = new ArrayList<>();
        List<BarEntry> credEntriesList = new ArrayList<>();

        double totalDebit = 0;
        double totalCredit = 0;

        // Builds exactly six bars per set at x = 0 to 5, so both lists need at least six entries.
        // The totals add the same parsed values, for the averages below.
        for (int i = 0; i < 6; i++) {
            float val1 = (float) i;
            float val = MessageUtils.parseFloatFromList(debitEntries, i, MessageUtils.newBuilderFrom(""));
            debEntriesList.add(new BarEntry(val1, val));
            float val2 = MessageUtils.parseFloatFromList(creditEntries, i, MessageUtils.newBuilderFrom(""));
            credEntriesList.add(new BarEntry(val1, val2));

            totalDebit = totalDebit + MessageUtils.parseFloatFromList(debitEntries, i, new StringBuilder().append(""));
            totalCredit = totalCredit + MessageUtils.parseFloatFromList(creditEntries, i, MessageUtils.newBuilderFrom(""));


        }


        // A freshly inflated chart has no data, so the first pass takes the else branch. The
        // in-place update keeps set 0 as debit and set 1 as credit.
        if (barChart.getData() != null && barChart.getData().getDataSetCount() > 0) { //no need to create again

            BarDataSet set = (BarDataSet) barChart.getData().getDataSetByIndex(0);
            BarDataSet creditSet = (BarDataSet) barChart.getData().getDataSetByIndex(1);
            set.setValues(debEntriesList);
            creditSet.setValues(credEntriesList);
            barChart.getData().notifyDataChanged();
            barChart.notifyDataSetChanged();

        } else {

            int debitcolor = AppHolder.instance.getThemeColor(getActivity(), R.attr.debited_amount);
            int creditcolor = AppHolder.instance.getThemeColor(getActivity(), R.attr.credited_amount);

            // Set 0 must stay the debit set, because the tap handler picks the transaction type
            // from the set index. These labels are not drawn, since the legend is disabled.
            BarDataSet mypbarentry = new BarDataSet(debEntriesList, "Company A");
            mypbarentry.setColor(debitcolor);

            BarDataSet barDataSet_home2 = new BarDataSet(credEntriesList, "Company B");
            barDataSet_home2.setColor(creditcolor);

            IBarDataSet[] iBarDataSets = new IBarDataSet[2];
            iBarDataSets[0] = mypbarentry;
            iBarDataSets[1] = barDataSet_home2;
            ChartData<IBarDataSet> sd = new BarData(iBarDataSets);


            sd.setValueTextSize(8f);
            // Bar values are shortened by AmountValueFormatter, e.g. 250000 is drawn as 2.50
            // followed by L.
            sd.setValueFormatter(new AmountValueFormatter());


            // Averages always divide by six, so empty months pull them down. Debit of 60000 in one
            // month and 0 in the others gives 10000, labelled Avg 10.0 followed by K.
            int debitAvg = (int) (totalDebit / 6);
            String avg_text = MessageUtils.concatTwo("Avg ", formatAmount(debitAvg));

            // Each average is a dashed line, 10 units on and 10 off, drawn in its set's colour.
            LimitLine ll = new LimitLine(debitAvg, avg_text);
            barChart.getAxisLeft().addLimitLine(ll);
            ll.enableDashedLine(10f, 10f, 0f);
            ll.setLineWidth(1f);
            ll.setLineColor(debitcolor);
            ll.setTextSize(8f);
            ll.setTextColor(debitcolor);


            int debitAvg2 = (int) (totalCredit / 6);
            String avg_text2 = MessageUtils.concatTwo("Avg ", formatAmount(debitAvg2));

            LimitLine ll2 = new LimitLine(debitAvg2, avg_text2);

            barChart.getAxisLeft().addLimitLine(ll2);

            ll2.setLineWidth(1f);
            ll2.enableDashedLine(10f, 10f, 0f);
            ll2.setLineColor(creditcolor);
            ll2.setTextSize(8f);
            ll2.setTextColor(creditcolor);


            barChart.setData(sd);
        }


        // Bar width 0.3, bar space 0.02 and group space 0.36 make each two-bar group 2 × (0.3 +
        // 0.02) + 0.36 = 1.0 wide. Six groups from x = 0 therefore fill exactly 0 to 6, the axis
        // range set here, and the log prints that 6.0. Changing any of these numbers also affects
        // the axis maximum and the tap handler's truncation.
        barChart.getBarData().setBarWidth(0.3f);
        barChart.getXAxis().setAxisMinimum(0f);

        Log.d("dsjdjhdhnxh", "" + (0f + barChart.getBarData().getGroupWidth(0.36f, 0.02f) * 6));
        barChart.getXAxis().setAxisMaximum(6f);

        // groupBars works on the data set above, so it must come after setData and setBarWidth.
        barChart.groupBars(0f, 0.36f, 0.02f);
        barChart.invalidate();
        // The bars grow from zero over 1550 ms with an overshooting ease-out.
        barChart.animateY(1550, Easing.EasingOption.EaseOutBack);


        RobotoButton show_button = view.findViewById(R.id.btn_show);


        // The grid and its handler are built only when at least one credit account exists.
        if (!allAccountNames.equals("")) {
            List oldAccount = Arrays.asList(allAccountNames.split(","));

            List<String> updatedAccountNames = oldAccount;

            List<String> allcomutedacc = updatedAccountNames;

            RecyclerView myChartAccounts = view.findViewById(R.id.mygridv);
            // Account names are shown in three columns. Each item holds the CheckBox with id
            // mychxx that the tap handler reads and toggles.
            myChartAccounts.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            myChartAccounts.setAdapter(new AccountGridAdapter(allcomutedacc, getActivity()));

            // Z123 and allcomutedacc come from the same prepend order, so an adapter position
            // identifies the same account in both.
            String ag[] = allAccountIds.split(",");

            final String[] Z123 = ag;

            RecyclerItemClickListener listener = new RecyclerItemClickListener(getActivity(), myChartAccounts, new RecyclerItemClickListener.ItemClickCallback() {
                @Override
                public void onItemClick(View v, int position) {

                    // clear() drops the chart data, so refreshChart below recreates both sets
                    // instead of updating them.
                    barChart.clear();

                    CheckBox chkxx = v.findViewById(R.id.mychxx);

                    // A ticked box means the account is shown. Tapping a ticked box adds the id
                    // and name to the exclusion lists and unticks it; tapping an unticked box
                    // removes them and ticks it. The contains check keeps an id from being added
                    // twice.
                    if (chkxx.isChecked()) {

                        String z = Z123[position];
                        String accName = allcomutedacc.get(position);

                        if (!excludedIds.contains(z)) {
                            excludedIds.add(z);
                            excludedNames.add(accName);

                            chkxx.setChecked(false);

                        }

                    } else {

                        String z = Z123[position];
                        String accName = allcomutedacc.get(position);

                        excludedIds.remove(z);
                        excludedNames.remove(accName);

                        chkxx.setChecked(true);

                    }

                    // The filtered id list is rebuilt the same way as in the tap handler, now
                    // including the change just made.
                    List allMyAccountsId2 = Arrays.asList(allAccountIds.split(","));
                    LinkedList<String> myAllAccList2 = new LinkedList(allMyAccountsId2);

                    for (String excludedId2 :
                            excludedIds) {
                        try {
                            myAllAccList2.remove(excludedId2);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    String accountIDS2 = myAllAccList2.toString().replaceAll("\\[", "").replaceAll("\\]", "");

                    ArrayList<AxisLabelEntry> entries2 = new ArrayList<>();

                    Calendar d2 = Calendar.getInstance();
                    d2.add(Calendar.DATE, 0);
                    // The window is recomputed from firstMonth, so filtering never moves it. The
                    // six labels come out the same as those already on the axis.
                    try {
                        d2.setTime(new SimpleDateFormat("MMM yy", Locale.US).parse(firstMonth));
                    } catch (ParseException e2) {
                    }
                    SimpleDateFormat sdf12 = new SimpleDateFormat("MMM yy", Locale.US);

                    String a12 = MessageUtils.formatThenAddCalendar(d2, sdf12, Calendar.MONTH, -1);
                    String a22 = MessageUtils.formatThenAddCalendar(d2, sdf12, Calendar.MONTH, -1);

                    String a32 = MessageUtils.formatThenAddCalendar(d2, sdf12, Calendar.MONTH, -1);
                    String a42 = MessageUtils.formatThenAddCalendar(d2, sdf12, Calendar.MONTH, -1);
                    String a52 = MessageUtils.formatThenAddCalendar(d2, sdf12, Calendar.MONTH, -1);
                    String a62 = sdf12.format(d2.getTime());

                    entries2.add(new AxisLabelEntry(0, 0, a62)); //setting data for x axis
                    entries2.add(new AxisLabelEntry(1, 0, a52)); //setting data for x axis
                    entries2.add(new AxisLabelEntry(2, 0, a42)); //setting data for x axis
                    entries2.add(new AxisLabelEntry(3, 0, a32)); //setting data for x axis
                    entries2.add(new AxisLabelEntry(4, 0, a22)); //setting data for x axis
                    entries2.add(new AxisLabelEntry(5, 0, a12)); //setting data for x axis


                    ArrayList<String> folder2 = new ArrayList<>();

                    folder2.add(a62);
                    folder2.add(a52);
                    folder2.add(a42);
                    folder2.add(a32);
                    folder2.add(a22);
                    folder2.add(a12);

                    // Both lists are replaced because loadMonthlyTotals only appends.
                    debitEntries = new ArrayList();
                    creditEntries = new ArrayList();

                    // Refills the six months with the new filter; refreshChart then redraws the
                    // bars, the averages and the account-wise list.
                    ArrayList gal = loadMonthlyTotals(folder2, accountIDS2);


                    refreshChart();


                }

                @Override
                public void onItemLongClick(View v, int position) {

                }


            });

            myChartAccounts.addOnItemTouchListener(listener);


        }


        prevLayout = view.findViewById(R.id.call_bottom_prev);
        nextLayout = view.findViewById(R.id.call_bottom_next);

        prevLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Moves the window six months back. Starting from lastMonth, the bar 0 label, six
                // one-month steps give a112 one month before the old window and a621 six months
                // before it, so bars M-5 to M become M-11 to M-6.
                String ff = lastMonth;

                Date date1 = null;
                try {
                    // lastMonth must parse as MMM yy; if it doesn't, date1 stays null and the next
                    // step throws.
                    SimpleDateFormat f = new SimpleDateFormat("MMM yy", Locale.ENGLISH);
                    date1 = f.parse(ff);

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                Calendar d2 = Calendar.getInstance();
                d2.setTimeInMillis(date1.getTime());
                SimpleDateFormat sdf12 = new SimpleDateFormat("MMM yy", Locale.US);

                String a112 = MessageUtils.addCalendarAndFormat(d2, Calendar.MONTH, -1, sdf12);
                String a222 = MessageUtils.addCalendarAndFormat(d2, Calendar.MONTH, -1, sdf12);

                String a332 = MessageUtils.addCalendarAndFormat(d2, Calendar.MONTH, -1, sdf12);
                String a442 = MessageUtils.addCalendarAndFormat(d2, Calendar.MONTH, -1, sdf12);
                String a522 = MessageUtils.addCalendarAndFormat(d2, Calendar.MONTH, -1, sdf12);
                String a621 = MessageUtils.addCalendarAndFormat(d2, Calendar.MONTH, -1, sdf12);

                // Both ends are stored before loading, so later taps, grid filtering and the
                // account-wise list use the new window.
                lastMonth = a621;
                firstMonth = a112;

                // load accounts

                List allMyAccountsId2 = Arrays.asList(allAccountIds.split(","));
                LinkedList<String> myAllAccList2 = new LinkedList(allMyAccountsId2);

                for (String excludedId2 :
                        excludedIds) {
                    try {
                        myAllAccList2.remove(excludedId2);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                String accountIDS2 = myAllAccList2.toString().replaceAll("\\[", "").replaceAll("\\]", "");

                ArrayList<AxisLabelEntry> entries2 = new ArrayList<>();


                // a621 is placed on bar 0 and a112 on bar 5, keeping the oldest month on the left.
                entries2.add(new AxisLabelEntry(0, 0, a621)); //setting data for x axis
                entries2.add(new AxisLabelEntry(1, 0, a522)); //setting data for x axis
                entries2.add(new AxisLabelEntry(2, 0, a442)); //setting data for x axis
                entries2.add(new AxisLabelEntry(3, 0, a332)); //setting data for x axis
                entries2.add(new AxisLabelEntry(4, 0, a222)); //setting data for x axis
                entries2.add(new AxisLabelEntry(5, 0, a112)); //setting data for x axis


                ArrayList<String> folder2 = new ArrayList<>();

                folder2.add(a621);
                folder2.add(a522);
                folder2.add(a442);
                folder2.add(a332);
                folder2.add(a222);
                folder2.add(a112);


                IAxisValueFormatter formatter2 = new IAxisValueFormatter() { //setting a formateer
                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {
                        return entries2.get(Math.min(Math.max((int) value, 0), entries2.size() - 1)).label;
                    }


                };
                // xAxis is the chart's single x-axis, so this clamping formatter over entries2
                // replaces whatever formatter it had.
                xAxis.setValueFormatter(formatter2);

                // Reset before loadMonthlyTotals appends the new window's six pairs.
                debitEntries = new ArrayList();
                creditEntries = new ArrayList();


                ArrayList gal = loadMonthlyTotals(folder2, accountIDS2);
                refreshChart();


            }
        });

        nextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Moves the window six months forward, starting from firstMonth, the bar 5 label.
                String ff = firstMonth;

                Date date1 = null;
                try {
                    SimpleDateFormat f = new SimpleDateFormat("MMM yy", Locale.ENGLISH);
                    date1 = f.parse(ff);

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                Calendar d2 = Calendar.getInstance();
                d2.setTimeInMillis(date1.getTime());
                SimpleDateFormat sdf12 = new SimpleDateFormat("MMM yy", Locale.US);

                // The first step adds six months and each later one goes back one. From a newest
                // bar M this gives a112 = M+6 down to a621 = M+1, so the new window runs from M+1
                // to M+6.
                String a112 = MessageUtils.addCalendarAndFormat(d2, Calendar.MONTH, 6, sdf12);
                String a222 = MessageUtils.addCalendarAndFormat(d2, Calendar.MONTH, -1, sdf12);

                String a332 = MessageUtils.addCalendarAndFormat(d2, Calendar.MONTH, -1, sdf12);
                String a442 = MessageUtils.addCalendarAndFormat(d2, Calendar.MONTH, -1, sdf12);
                String a522 = MessageUtils.addCalendarAndFormat(d2, Calendar.MONTH, -1, sdf12);
                String a621 = MessageUtils.addCalendarAndFormat(d2, Calendar.MONTH, -1, sdf12);

                // As in the previous handler, both ends are stored before the totals are loaded.
                firstMonth = a112;
                lastMonth = a621;

                // load accounts

                List allMyAccountsId2 = Arrays.asList(allAccountIds.split(","));
                LinkedList<String> myAllAccList2 = new LinkedList(allMyAccountsId2);

                for (String excludedId2 :
                        excludedIds) {
                    try {
                        myAllAccList2.remove(excludedId2);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                String accountIDS2 = myAllAccList2.toString().replaceAll("\\[", "").replaceAll("\\]", "");

                ArrayList<AxisLabelEntry> entries2 = new ArrayList<>();


                entries2.add(new AxisLabelEntry(0, 0, a621)); //setting data for x axis
                entries2.add(new AxisLabelEntry(1, 0, a522)); //setting data for x axis
                entries2.add(new AxisLabelEntry(2, 0, a442)); //setting data for x axis
                entries2.add(new AxisLabelEntry(3, 0, a332)); //setting data for x axis
                entries2.add(new AxisLabelEntry(4, 0, a222)); //setting data for x axis
                entries2.add(new AxisLabelEntry(5, 0, a112)); //setting data for x axis


                ArrayList<String> folder2 = new ArrayList<>();

                folder2.add(a621);
                folder2.add(a522);
                folder2.add(a442);
                folder2.add(a332);
                folder2.add(a222);
                folder2.add(a112);


                IAxisValueFormatter formatter2 = new IAxisValueFormatter() { //setting a formateer
                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {
                        return entries2.get(Math.min(Math.max((int) value, 0), entries2.size() - 1)).label;
                    }


                };
                // Replaces the axis formatter so the new labels are shown.
                xAxis.setValueFormatter(formatter2);

                debitEntries = new ArrayList();
                creditEntries = new ArrayList();


                ArrayList gal = loadMonthlyTotals(folder2, accountIDS2);
                refreshChart();

            }


        });

        //endregion


        //region init account-wise list
        accountRecycler = view.findViewById(R.id.all_chart_accountwise);

        accountRecycler.setHasFixedSize(false);

        RecyclerView.LayoutManager transactionRecycleLayoutManager =
                new LinearLayoutManager(getActivity());


        // No off-screen item views are cached, so rows scrolled back into view are bound again by
        // the adapter.
        accountRecycler.setItemViewCacheSize(0);
        accountRecycler.setLayoutManager(transactionRecycleLayoutManager);

        // Filled here for the initial window and again by every refreshChart.
        showAccountWiseList();

        //endregion

        return view;
    }

    /**
     * Keeps only the month label; groupIndex and amount are not stored, and the entry's position
     * in its list decides which bar it labels.
     */
    public class AxisLabelEntry {

        public String label;
        public AxisLabelEntry(float groupIndex, float amount, String month) {
            this.label = month;
        }

    }


    /**
     * Builds and shows a dialog listing the given transactions. The title and subtitle are drawn
     * in color, over a faint tint of it. The context comes from getActivity(), so the fragment
     * must be attached.
     */
    private void show_custom_dialog_and_populate_my_dialog(ArrayList<TransactionItem> transactions, String title, String subtitle, int color) {

        Context context = getActivity();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialoglayout = inflater.inflate((R.layout.dialog_to_show_allentries_clicked), null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);

        AlertDialog alertDialog = dialogBuilder.create();

        Resources r = getResources();
        // 2 dp converted to pixels, used as left and right padding around the dialog content.
        int sixDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, r.getDisplayMetrics());

        alertDialog.setView(dialoglayout, sixDp, 0, sixDp, 0);
        // Touches outside the dialog don't dismiss it.
        alertDialog.setCanceledOnTouchOutside(false);

        RecyclerView mybookdetailgrid = (RecyclerView) MessageUtils.setWindowBackgroundAndFindView(0, alertDialog.getWindow(), dialoglayout, R.id.all_dbt_crdt);

        RobotoTextView title_s = dialoglayout.findViewById(R.id.change_month);
        RobotoTextView sub_title = dialoglayout.findViewById(R.id.crdit_debit);

        //add lines here

        RelativeLayout lineLayout = dialoglayout.findViewById(R.id.line_s);

        //bgcOverlay

        RelativeLayout layoutSummary = dialoglayout.findViewById(R.id.date_tottal);

        //set texts

        title_s.setText(title);
        sub_title.setText(subtitle);


        title_s.setTextColor(color);
        sub_title.setTextColor(color);

        lineLayout.setBackgroundColor(color);

        // The summary tint is the same colour at alpha 20 out of 255, about 8 percent opacity.
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int alpha = 20;

        int colorLight = Color.argb(alpha, red, green, blue);


        // The summary layout's background must be a GradientDrawable, or this cast throws
        // ClassCastException. setColor changes only the fill and keeps the drawable's shape.
        GradientDrawable que_optionsShape3 = (GradientDrawable)
                layoutSummary.getBackground();
        que_optionsShape3.setColor(colorLight);

        mybookdetailgrid.setHasFixedSize(false);

        RecyclerView.LayoutManager transactionRecycleLayoutManager =
                new LinearLayoutManager(getActivity());

        mybookdetailgrid.setLayoutManager(transactionRecycleLayoutManager);
        // The rows show the transactions passed in, in list order.
        mybookdetailgrid.setAdapter(new TransactionListAdapter(transactions));


        final Context finalContext = getActivity();
        // Taps on a transaction row are handled by a ChartSelectionHandler that is given this
        // fragment.
        RecyclerItemClickListener mylistener = new RecyclerItemClickListener(finalContext, mybookdetailgrid, new
                ChartSelectionHandler(AllChartCreditCFragment.this));
        mybookdetailgrid.addOnItemTouchListener(mylistener);

        alertDialog.show();
    }

    /**
     * Rebuilds both bar sets from the first six values of debitEntries and creditEntries, index 0
     * being the oldest month, and the account-wise list. Both lists need at least six entries in
     * that order.
     */
    public void refreshChart() {


        // Uses the same six-bar build as onCreateView. Callers must already have refilled
        // debitEntries and creditEntries for the window on screen.
        List<BarEntry> debEntriesList = new ArrayList<>();
        List<BarEntry> credEntriesList = new ArrayList<>();


        double totalDebit = 0;
        double totalCredit = 0;

        for (int i = 0; i < 6; i++) {
            float val1 = (float) i;
            float val = MessageUtils.parseFloatFromList(debitEntries, i, MessageUtils.newBuilderFrom(""));
            debEntriesList.add(new BarEntry(val1, val));
            float val2 = MessageUtils.parseFloatFromList(creditEntries, i, MessageUtils.newBuilderFrom(""));
            credEntriesList.add(new BarEntry(val1, val2));


            totalDebit = totalDebit + MessageUtils.parseFloatFromList(debitEntries, i, new StringBuilder().append(""));
            totalCredit = totalCredit + MessageUtils.parseFloatFromList(creditEntries, i, MessageUtils.newBuilderFrom(""));


        }

        // The colours are read each time, because the else branch below needs them after the
        // grid's clear().
        int debitcolor = AppHolder.instance.getThemeColor(getActivity(), R.attr.debited_amount);
        int creditcolor = AppHolder.instance.getThemeColor(getActivity(), R.attr.credited_amount);

        // After the grid's clear() the data is null, so both sets are recreated with their colours
        // and value formatter. After paging they are updated in place.
        if (barChart.getData() != null && barChart.getData().getDataSetCount() > 0) { //no need to create again

            BarDataSet set = (BarDataSet) barChart.getData().getDataSetByIndex(0);
            BarDataSet creditSet = (BarDataSet) barChart.getData().getDataSetByIndex(1);
            set.setValues(debEntriesList);
            creditSet.setValues(credEntriesList);
            barChart.getData().notifyDataChanged();
            barChart.notifyDataSetChanged();

        } else {


            BarDataSet mypbarentry = new BarDataSet(debEntriesList, "Company A");
            mypbarentry.setColor(debitcolor);

            BarDataSet barDataSet_home2 = new BarDataSet(credEntriesList, "Company B");
            barDataSet_home2.setColor(creditcolor);

            IBarDataSet[] iBarDataSets = new IBarDataSet[2];
            iBarDataSets[0] = mypbarentry;
            iBarDataSets[1] = barDataSet_home2;
            ChartData<IBarDataSet> sd = new BarData(iBarDataSets);


            sd.setValueTextSize(8f);
            sd.setValueFormatter(new AmountValueFormatter());


            barChart.setData(sd);


        }


        // The old averages are removed first, so each refresh leaves exactly two limit lines
        // instead of stacking them.
        barChart.getAxisLeft().removeAllLimitLines();

        // The (int) cast truncates: a debit total of 100000 over six months gives 16666, shown as
        // Avg 16.7 followed by K.
        int debitAvg = (int) (totalDebit / 6);
        String avg_text = MessageUtils.concatTwo("Avg ", formatAmount(debitAvg));

        LimitLine ll = new LimitLine(debitAvg, avg_text);
        barChart.getAxisLeft().addLimitLine(ll);
        ll.enableDashedLine(10f, 10f, 0f);
        ll.setLineWidth(1f);
        ll.setLineColor(debitcolor);
        ll.setTextSize(8f);
        ll.setTextColor(debitcolor);


        int debitAvg2 = (int) (totalCredit / 6);
        String avg_text2 = MessageUtils.concatTwo("Avg ", formatAmount(debitAvg2));

        LimitLine ll2 = new LimitLine(debitAvg2, avg_text2);

        barChart.getAxisLeft().addLimitLine(ll2);

        ll2.setLineWidth(1f);
        ll2.enableDashedLine(10f, 10f, 0f);
        ll2.setLineColor(creditcolor);
        ll2.setTextSize(8f);
        ll2.setTextColor(creditcolor);


        // The group geometry is reapplied on every refresh, since after clear() the bar data is
        // new; the 1.0-wide groups again fill 0 to 6.
        barChart.getBarData().setBarWidth(0.3f);
        barChart.getXAxis().setAxisMinimum(0f);
        Log.d("dsjdjhdhnxh", "" + (0f + barChart.getBarData().getGroupWidth(0.36f, 0.02f) * 6));
        barChart.getXAxis().setAxisMaximum(6f);


        barChart.groupBars(0f, 0.36f, 0.02f);
        barChart.invalidate();
        barChart.animateY(1550, Easing.EasingOption.EaseOutBack);

        // The account-wise list follows the same window and the same ticked accounts.
        showAccountWiseList();
    }

    /** Lists the accounts that are not excluded, for the window from firstMonth to lastMonth. */
    private void showAccountWiseList() {
        // Ids are filtered by excludedIds and names by excludedNames, each removal taking the
        // first equal element.
        List allMyAccountsId_ss = Arrays.asList(allAccountIds.split(","));
        LinkedList<String> myAllAccList_f = new LinkedList(allMyAccountsId_ss);

        List allMyAccountnames_ss = Arrays.asList(allAccountNames.split(","));
        LinkedList<String> myAllAccListNames_f = new LinkedList(allMyAccountnames_ss);


        for (String excludedId :
                excludedIds) {
            try {
                myAllAccList_f.remove(excludedId);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        //also i have to remove names here

        for (String excludedId :
                excludedNames) {
            try {
                myAllAccListNames_f.remove(excludedId);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // The adapter receives lastMonth and firstMonth, the bar 0 and bar 5 labels, as its window
        // bounds.
        AccountWiseAdapter accWiseAdapter = new AccountWiseAdapter(myAllAccList_f, myAllAccListNames_f, lastMonth, firstMonth);

        accountRecycler.setAdapter(accWiseAdapter);
    }


    /**
     * Appends one debit and one credit total string per month label, in the order of folderNames,
     * to debitEntries and creditEntries; nothing here resets them. accountID is passed unchanged
     * to getDebitCreditTotals.
     */
    public ArrayList loadMonthlyTotals(List<String> folderNames, String accountID) {

        ArrayList<Float> aq = new ArrayList<Float>();

        BugleDatabaseOperations bd = new BugleDatabaseOperations();

        for (int i = 0; i < folderNames.size(); i++) {
            String folder = folderNames.get(i);


            // Prefixing 01- gives 01-MMM yy, which the dd-MMM yy pattern parses to local midnight
            // on the 1st; on failure the range starts at 0.
            String time = MessageUtils.newBuilderFrom("01-").append(folder).toString();

            long dateInMilli = 0L;

            Date date = null;
            try {
                SimpleDateFormat df = new SimpleDateFormat("dd-MMM yy", Locale.US);
                date = df.parse(time);
                long epoch = date.getTime();
                dateInMilli = epoch;
            } catch (Exception e1) {

            }

            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(dateInMilli);
            // The range ends on the month's last day, e.g. a 29-day month adds 28 days.
            cal.add(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH) - 1);
            cal.set(Calendar.HOUR_OF_DAY, 23);


            cal.set(Calendar.MILLISECOND, 999);
            // The end bound is cal with minute and second set to 59. The result is split on ~ into
            // the debit total, then the credit total.
            String a = bd.getDebitCreditTotals(dateInMilli, MessageUtils.setCalendarAndGetMillis(cal, Calendar.MINUTE, 59, Calendar.SECOND, 59), accountID);
            String[] lm = a.split("~");
            debitEntries.add(lm[0]); //values added,
            creditEntries.add(lm[1]);

        }

        return aq;

    }

    /**
     * Shortens bar values by size, judged on the absolute value. At least 10,000,000: divided by
     * that, two decimals, CR. At least 100,000: divided by that, two decimals, L. At least 1000:
     * one optional decimal, K. Anything smaller: the raw float.
     */
    public class AmountValueFormatter implements IValueFormatter {

        private DecimalFormat format;

        public AmountValueFormatter() {
            format = new DecimalFormat("###,###,###,##0.0");
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            // For example, 35,000,000 gives 3.50 followed by CR, and 2,500,000 gives 25.00
            // followed by L.
            float myVali = value / 10000000;

            if (Math.abs(myVali) >= 1) {

                String aq = MessageUtils.appendFormattedString(Locale.US, "%.2f", new Object[]{(double) myVali}, new StringBuilder(), "CR");

                return aq;

            } else {
                float myVal = value / 100000;
                if (Math.abs(myVal) >= 1) {

                    String aq = MessageUtils.appendFormattedString(Locale.US, "%.2f", new Object[]{(double) myVal}, new StringBuilder(), "L");
                    return aq;
                } else {
                    float myValsmall = value / 1000;

                    if (Math.abs(myValsmall) >= 1) {
                        // ##.# rounds to one decimal with US symbols. The parseDouble round trip
                        // puts a decimal back on whole results: 15.0 formats as 15 and is shown as
                        // 15.0, while 12.345 is shown as 12.3. K is then appended.
                        DecimalFormat f = new DecimalFormat("##.#", DecimalFormatSymbols.getInstance(Locale.US));
                        String sdf = MessageUtils.concatTwo(String.valueOf((Double.parseDouble(f.format(myValsmall)))), "K");

                        return sdf;
                    } else {
                        // Values below 1000 in absolute value, including 0 and negatives down to
                        // -999, print as the float, e.g. 750.0.
                        return "" + value;
                    }
                }


            }

        }


    }

    /**
     * Applies the same thresholds as AmountValueFormatter to a double, for the average line
     * labels: 16666 gives 16.7 followed by K, and 150000 gives 1.50 followed by L.
     */
    public String formatAmount(double value) {
        double myVali = value / 10000000;

        if (Math.abs(myVali) >= 1) {
            String aq = MessageUtils.appendFormattedString(Locale.US, "%.2f", new Object[]{myVali}, new StringBuilder(), "CR");
            return aq;
        } else {
            double myVal = value / 100000;
            if (Math.abs(myVal) >= 1) {

                String aq = MessageUtils.appendFormattedString(Locale.US, "%.2f", new Object[]{myVal}, new StringBuilder(), "L");
                return aq;
            } else {
                double myValsmall = value / 1000;

                if (Math.abs(myValsmall) >= 1) {
                    DecimalFormat f = new DecimalFormat("##.#", DecimalFormatSymbols.getInstance(Locale.US));
                    String sdf = MessageUtils.concatTwo(String.valueOf((Double.parseDouble(f.format(myValsmall)))), "K");

                    return sdf;
                } else {
                    return "" + value;
                }
            }


        }

    }
    /**
     * Replays the bar animation whenever the visibility hint changes.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        // barChart is null until onCreateView has run; the catch absorbs the exception this
        // raises.
        try {
            barChart.animateY(1550, Easing.EasingOption.EaseOutBack);
        } catch (Exception e) {
        }

        super.setUserVisibleHint(isVisibleToUser);
    }


}
