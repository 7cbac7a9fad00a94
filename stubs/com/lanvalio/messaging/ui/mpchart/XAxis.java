// Stand-in for MPAndroidChart's XAxis (com.github.PhilJay:MPAndroidChart, served by no registry),
// which the app names under com.lanvalio.messaging.ui.mpchart. Written from the app's callers.
package com.lanvalio.messaging.ui.mpchart;

public class XAxis extends AxisBase {
    XAxisPosition position = XAxisPosition.TOP;
    boolean centerAxisLabels;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    /** Labels between the whole x values (for grouped bars) instead of on them. */
    public void setCenterAxisLabels(boolean enabled) {
        this.centerAxisLabels = enabled;
    }

    public enum XAxisPosition {
        TOP, BOTTOM
    }
}
