/*
 * Builds six labelled points from the adapter's pending bill, stores them in the adapter, sets the
 * axis labels and redraws the chart in the theme's debit colour. It touches views, so it must run
 * on the main thread.
 */
package app.alert.adapter;

import android.view.View;

import app.core.AppHolder;
import app.data.model.Reminder;

import com.lanvalio.R;
import com.lanvalio.messaging.datamodel.BugleDatabaseOperations;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Loads the trend chart of the calendar dialog's bill: the amounts of the same sender's bills of
 * its type in the bill's month and the five before it, oldest at x 0.
 */
public class ShowChartRunnable implements Runnable {
    private final AlertAdapter adapter;

    public ShowChartRunnable(AlertAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        Reminder bill = adapter.pendingItem;
        float[] amounts = new BugleDatabaseOperations().getSixMonthAmounts(bill);
        Calendar month = Calendar.getInstance();
        month.setTimeInMillis(bill.timeMillis);
        // Stepping back five months lets the six loop steps end on the bill's month: a bill in
        // June gives labels from January to June.
        month.add(Calendar.MONTH, -5);
        SimpleDateFormat format = new SimpleDateFormat("MMM yy", Locale.US);
        List<AlertAdapter.ChartEntry> entries = new ArrayList<>();
        boolean any = false;
        for (int i = 0; i < 6; i++) {
            entries.add(adapter.new ChartEntry(i, amounts[i], format.format(month.getTime())));
            // Stays false only when all six amounts are zero, which is the one case that shows
            // titleText.
            any |= amounts[i] != 0f;
            month.add(Calendar.MONTH, 1);
        }
        adapter.emptyList = entries;
        adapter.chart.getXAxis().setValueFormatter(new XAxisFormatter(adapter, new ArrayList<>(entries)));
        // Masking drops the alpha byte so the colour prints as six hex digits; for example
        // 0xFF336699 becomes "#336699".
        String color = String.format("#%06X", AppHolder.instance.getThemeColor(adapter.context, R.attr.debited_amount) & 0xffffff);
        adapter.updateChart(entries, color);
        adapter.chart.invalidate();
        adapter.subtitleText.setVisibility(View.GONE);
        adapter.titleText.setVisibility(any ? View.GONE : View.VISIBLE);
    }
}
