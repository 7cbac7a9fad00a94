package app.core.alerts;

import com.lanvalio.TestTabs.Prev_Alarm;
import com.lanvalio.messaging.ui.mpchart.AxisBase;
import com.lanvalio.messaging.ui.mpchart.IAxisValueFormatter;

import java.util.List;

/** Labels the past reminders' trend chart x axis with the month of the bar at each position. */
public class ChartMonthFormatter implements IAxisValueFormatter {
    private final List<Prev_Alarm.ChartEntry> entries;

    public ChartMonthFormatter(Prev_Alarm activity, List<Prev_Alarm.ChartEntry> entries) {
        this.entries = entries;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        int index = Math.round(value);
        return index >= 0 && index < entries.size() ? entries.get(index).label : "";
    }
}
