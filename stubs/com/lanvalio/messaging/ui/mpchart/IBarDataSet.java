// Stand-in for MPAndroidChart's IBarDataSet (com.github.PhilJay:MPAndroidChart, served by no registry),
// which the app names under com.lanvalio.messaging.ui.mpchart. Written from the app's callers.
package com.lanvalio.messaging.ui.mpchart;

/** A labelled series of bars with their colours, as the chart reads it. */
public interface IBarDataSet {
    int getEntryCount();

    BarEntry getEntryForIndex(int index);

    /** Bar colour of entry index; colours repeat when there are fewer than entries. */
    int getColor(int index);

    int getValueTextColor(int index);

    String getLabel();
}
