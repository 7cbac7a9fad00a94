package app.alert.adapter;

import com.lanvalio.messaging.ui.mpchart.AxisBase;
import com.lanvalio.messaging.ui.mpchart.IAxisValueFormatter;

import java.util.ArrayList;

/** Labels the trend chart's x axis with the month of the bar at each position. */
public class XAxisFormatter implements IAxisValueFormatter {
    private final ArrayList<AlertAdapter.ChartEntry> entries;

    public XAxisFormatter(AlertAdapter adapter, ArrayList<AlertAdapter.ChartEntry> entries) {
        this.entries = entries;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        int index = Math.round(value);
        return index >= 0 && index < entries.size() ? entries.get(index).label : "";
    }
}
