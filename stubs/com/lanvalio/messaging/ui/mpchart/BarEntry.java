// Stand-in for MPAndroidChart's BarEntry (com.github.PhilJay:MPAndroidChart, served by no registry),
// which the app names under com.lanvalio.messaging.ui.mpchart. Written from the app's callers.
package com.lanvalio.messaging.ui.mpchart;

/** One bar: its x position and height. */
public class BarEntry extends Entry {
    public BarEntry(float x, float y) {
        super(x, y);
    }
}
