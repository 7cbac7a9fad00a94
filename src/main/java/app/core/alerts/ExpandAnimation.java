package app.core.alerts;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

/**
 * Grows a view (a reminder card's hidden part, the month calendar) from 1 px to its measured
 * height, ending on wrap-content. The owner is the screen that runs it.
 */
public class ExpandAnimation extends Animation {
    private final View view;
    private final int targetHeight;

    public ExpandAnimation(Object owner, View view, int targetHeight) {
        this.view = view;
        this.targetHeight = targetHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        view.getLayoutParams().height = interpolatedTime == 1
                ? RelativeLayout.LayoutParams.WRAP_CONTENT : (int) (targetHeight * interpolatedTime);
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
