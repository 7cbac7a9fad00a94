// Stand-in for MPAndroidChart's ColorTemplate (com.github.PhilJay:MPAndroidChart, served by no registry),
// which the app names under com.lanvalio.messaging.ui.mpchart. Written from the app's callers.
package com.lanvalio.messaging.ui.mpchart;

import android.graphics.Color;

public class ColorTemplate {
    /** An opaque colour from "#RRGGBB"; an alpha part, if given, is dropped. */
    public static int rgb(String hex) {
        int color = (int) Long.parseLong(hex.replace("#", ""), 16);
        return Color.rgb(Color.red(color), Color.green(color), Color.blue(color));
    }
}
