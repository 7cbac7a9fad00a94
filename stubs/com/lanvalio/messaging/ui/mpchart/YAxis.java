// Stand-in for MPAndroidChart's YAxis (com.github.PhilJay:MPAndroidChart, served by no registry),
// which the app names under com.lanvalio.messaging.ui.mpchart. Written from the app's callers.
package com.lanvalio.messaging.ui.mpchart;

import java.util.ArrayList;
import java.util.List;

public class YAxis extends AxisBase {
    final AxisDependency dependency;
    float spaceTop = 10f;
    int labelCount = 6;
    final List<LimitLine> limitLines = new ArrayList<>();

    YAxis(AxisDependency dependency) {
        this.dependency = dependency;
    }

    /** Room above the highest bar, in percent of the value range. */
    public void setSpaceTop(float percent) {
        this.spaceTop = percent;
    }

    /** The library's older name of setAxisMinimum. */
    public void setAxisMinValue(float min) {
        setAxisMinimum(min);
    }

    public void setLabelCount(int count, boolean force) {
        this.labelCount = Math.max(2, count);
    }

    /** Labels are always drawn outside the bar area. */
    public void setPosition(YAxisLabelPosition position) {
    }

    public void addLimitLine(LimitLine line) {
        limitLines.add(line);
    }

    public void removeAllLimitLines() {
        limitLines.clear();
    }

    public enum YAxisLabelPosition {
        OUTSIDE_CHART
    }

    public enum AxisDependency {
        LEFT, RIGHT
    }
}
