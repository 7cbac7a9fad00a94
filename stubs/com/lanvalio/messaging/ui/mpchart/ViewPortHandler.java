// Stand-in for MPAndroidChart's ViewPortHandler (com.github.PhilJay:MPAndroidChart, served by no registry),
// which the app names under com.lanvalio.messaging.ui.mpchart. Written from the app's callers.
package com.lanvalio.messaging.ui.mpchart;

import android.graphics.RectF;

/** The area of the chart that the bars are drawn in. */
public class ViewPortHandler {
    final RectF content = new RectF();
}
