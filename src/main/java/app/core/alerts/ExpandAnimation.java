package app.core.alerts;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

import com.lanvalio.TestTabs.Prev_Alarm;

/** Grows a past reminder card's hidden part from 1 px to its measured height, ending on wrap-content. */
public class ExpandAnimation extends Animation {
    private final View view;
    private final int targetHeight;

    public ExpandAnimation(Prev_Alarm activity, View view, int targetHeight) {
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
