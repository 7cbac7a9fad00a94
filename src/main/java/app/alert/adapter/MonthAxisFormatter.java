package app.alert.adapter;

import androidx.fragment.app.Fragment;

import com.lanvalio.messaging.mezoui.AllChartCreditCFragment;
import com.lanvalio.messaging.ui.mpchart.AxisBase;
import com.lanvalio.messaging.ui.mpchart.IAxisValueFormatter;

import java.util.List;

/** Labels the card chart's x axis with the month of the bar group at each position. */
public class MonthAxisFormatter implements IAxisValueFormatter {
    private final List<AllChartCreditCFragment.AxisLabelEntry> entries;

    public MonthAxisFormatter(Fragment fragment, List<AllChartCreditCFragment.AxisLabelEntry> entries) {
        this.entries = entries;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        int index = (int) value;
        return index >= 0 && index < entries.size() ? entries.get(index).label : "";
    }
}
