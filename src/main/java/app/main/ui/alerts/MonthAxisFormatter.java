package app.main.ui.alerts;

import com.lanvalio.messaging.mezoui.ALF;
import com.lanvalio.messaging.ui.mpchart.AxisBase;
import com.lanvalio.messaging.ui.mpchart.IAxisValueFormatter;

import java.util.List;

/** Labels the trend chart's x axis with the month of the bar at each position. */
public class MonthAxisFormatter implements IAxisValueFormatter {
    private final List<ALF.ChartEntry> entries;

    public MonthAxisFormatter(ALF fragment, List<ALF.ChartEntry> entries) {
        this.entries = entries;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        int index = Math.round(value);
        return index >= 0 && index < entries.size() ? entries.get(index).label : "";
    }
}
