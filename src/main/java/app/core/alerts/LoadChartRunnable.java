/*
 * Builds the six chart entries for the selected reminder from its database amounts and hands them
 * to the activity and to the x-axis formatter. It draws them in the theme's debit colour and
 * switches the placeholder texts. Because it changes views, it must run on the main thread.
 */
package app.core.alerts;

import android.view.View;

import app.core.AppHolder;
import app.data.model.Reminder;

import com.lanvalio.R;
import com.lanvalio.TestTabs.Prev_Alarm;
import com.lanvalio.messaging.datamodel.BugleDatabaseOperations;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Loads the past reminders' trend chart: the amounts of the selected bill's sender and type in
 * its month and the five before it, oldest at x 0, and hides the "calculating" text.
 */
public class LoadChartRunnable implements Runnable {
    private final Prev_Alarm activity;

    public LoadChartRunnable(Prev_Alarm activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Reminder bill = activity.selectedReminder;
        float[] amounts = new BugleDatabaseOperations().getSixMonthAmounts(bill);
        Calendar month = Calendar.getInstance();
        month.setTimeInMillis(bill.timeMillis);
        // Starts five months back: for a bill dated March 2024 the labels run Oct 23, Nov 23 … Mar
        // 24, with amounts[0] belonging to October.
        month.add(Calendar.MONTH, -5);
        SimpleDateFormat format = new SimpleDateFormat("MMM yy", Locale.US);
        List<Prev_Alarm.ChartEntry> entries = new ArrayList<>();
        boolean any = false;
        for (int i = 0; i < 6; i++) {
            entries.add(activity.new ChartEntry(i, amounts[i], format.format(month.getTime())));
            // Stays false only when all six amounts are zero; in that case the no-graph text and
            // image show.
            any |= amounts[i] != 0f;
            month.add(Calendar.MONTH, 1);
        }
        activity.entries = entries;
        activity.trendChart.getXAxis().setValueFormatter(new ChartMonthFormatter(activity, entries));
        // Masks off the alpha byte and prints the RGB part as six hex digits, so 0xFFD32F2F
        // becomes "#D32F2F".
        String color = String.format("#%06X", AppHolder.instance.getThemeColor(activity, R.attr.debited_amount) & 0xffffff);
        activity.populateChart(entries, color);
        activity.trendChart.invalidate();
        activity.calculatingGraphText.setVisibility(View.GONE);
        activity.noGraphText.setVisibility(any ? View.GONE : View.VISIBLE);
        activity.noGraphImage.setVisibility(any ? View.GONE : View.VISIBLE);
    }
}
