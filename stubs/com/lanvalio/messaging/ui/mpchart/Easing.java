// Stand-in for MPAndroidChart's Easing (com.github.PhilJay:MPAndroidChart, served by no registry),
// which the app names under com.lanvalio.messaging.ui.mpchart. Written from the app's callers.
package com.lanvalio.messaging.ui.mpchart;

import android.animation.TimeInterpolator;
import android.view.animation.OvershootInterpolator;

public class Easing {
    public enum EasingOption {
        EaseOutBack;

        TimeInterpolator interpolator() {
            return new OvershootInterpolator();
        }
    }
}
