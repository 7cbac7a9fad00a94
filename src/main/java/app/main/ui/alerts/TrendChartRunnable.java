/*
 * Reads six monthly totals for the selected reminder, labels them by month, and hands them to the
 * fragment's bar chart. The empty-state views are switched on when every total is zero.
 */
package app.main.ui.alerts;

import android.view.View;

import app.core.AppHolder;
import app.data.model.Reminder;

import com.lanvalio.R;
import com.lanvalio.messaging.datamodel.BugleDatabaseOperations;
import com.lanvalio.messaging.mezoui.ALF;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Loads the trend chart of the selected bill: the amounts of the same sender's bills of its type
 * in the bill's month and the five before it, summed per month, oldest at x 0.
 */
public class TrendChartRunnable implements Runnable {
    private final ALF fragment;

    public TrendChartRunnable(ALF fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Reminder bill = fragment.selectedReminder;
        // amounts is read at indexes 0 to 5 and paired with the labels below, so index 0 must be
        // the oldest month.
        float[] amounts = new BugleDatabaseOperations().getSixMonthAmounts(bill);
        Calendar month = Calendar.getInstance();
        month.setTimeInMillis(bill.timeMillis);
        // Going back five months gives the first label: a bill dated in March gives labels
        // October, November, December, January, February and March.
        month.add(Calendar.MONTH, -5);
        SimpleDateFormat format = new SimpleDateFormat("MMM yy", Locale.US);
        String[] labels = new String[6];
        for (int i = 0; i < 6; i++) {
            labels[i] = format.format(month.getTime());
            month.add(Calendar.MONTH, 1);
        }
        List<ALF.ChartEntry> entries = new ArrayList<>();
        boolean any = false;
        for (int i = 0; i < 6; i++) {
            entries.add(fragment.new ChartEntry(i, amounts[i], labels[i]));
            // any turns true at the first non-zero month and stays true.
            any |= amounts[i] != 0f;
        }
        fragment.chartEntries = entries;
        // The x axis maps each bar index to the label in the same entry list.
        fragment.chart.getXAxis().setValueFormatter(new MonthAxisFormatter(fragment, entries));
        // The alpha byte is masked off and six hex digits are kept, so a theme color of 0xFFE53935
        // becomes "#E53935".
        String color = String.format("#%06X", AppHolder.instance.getThemeColor(fragment.getActivity(), R.attr.debited_amount) & 0xffffff);
        fragment.drawBarChart(entries, color);
        fragment.chart.invalidate();
        // The calculating text is hidden once the chart is drawn.
        fragment.calculatingText.setVisibility(View.GONE);
        // With all six amounts zero, the no-graph text and image are shown over the empty chart.
        fragment.noGraphText.setVisibility(any ? View.GONE : View.VISIBLE);
        fragment.noGraphImage.setVisibility(any ? View.GONE : View.VISIBLE);
    }
}
