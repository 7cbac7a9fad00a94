/*
 * Compares the magnitude with each threshold from the largest down and divides by the first one
 * reached, keeping the sign: 2,550,000 gives "25.5L" and -15,000 gives "-15.0K".
 */
package app.alert.adapter;

import com.lanvalio.messaging.ui.mpchart.AxisBase;
import com.lanvalio.messaging.ui.mpchart.IAxisValueFormatter;

/** Labels an amount axis in Indian units: crore (CR), lakh (L) and thousand (K). */
public class AmountAxisFormatter implements IAxisValueFormatter {
    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        if (Math.abs(value) >= 10000000f) {
            return String.format(java.util.Locale.US, "%.1fCR", value / 10000000f);
        }
        if (Math.abs(value) >= 100000f) {
            return String.format(java.util.Locale.US, "%.1fL", value / 100000f);
        }
        if (Math.abs(value) >= 1000f) {
            return String.format(java.util.Locale.US, "%.1fK", value / 1000f);
        }
        // Below 1000 the cast truncates toward zero, so 999.9 shows as "999".
        return String.valueOf((int) value);
    }
}
