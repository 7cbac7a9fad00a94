// Stand-in for MPAndroidChart's BarData (com.github.PhilJay:MPAndroidChart, served by no registry),
// which the app names under com.lanvalio.messaging.ui.mpchart. Written from the app's callers.
package com.lanvalio.messaging.ui.mpchart;

import java.util.Arrays;

public class BarData extends ChartData<IBarDataSet> {
    private float barWidth = 0.85f;

    public BarData(IBarDataSet... dataSets) {
        super(Arrays.asList(dataSets));
    }

    /** Bar width in x units. */
    public void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
    }

    float getBarWidth() {
        return barWidth;
    }

    /** Width of one group: one bar of every set, each followed by barSpace, plus groupSpace. */
    public float getGroupWidth(float groupSpace, float barSpace) {
        return dataSets.size() * (barWidth + barSpace) + groupSpace;
    }

    /** Places the i-th bars of all sets side by side in the i-th group, groups from fromX on. */
    void groupBars(float fromX, float groupSpace, float barSpace) {
        float groupWidth = getGroupWidth(groupSpace, barSpace);
        int groups = 0;
        for (IBarDataSet set : dataSets) groups = Math.max(groups, set.getEntryCount());
        for (int i = 0; i < groups; i++) {
            float x = fromX + i * groupWidth + groupSpace / 2f;
            for (IBarDataSet set : dataSets) {
                x += barSpace / 2f + barWidth / 2f;
                if (i < set.getEntryCount()) set.getEntryForIndex(i).setX(x);
                x += barWidth / 2f + barSpace / 2f;
            }
        }
        notifyDataChanged();
    }
}
