package app.main.ui.alerts;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

import com.lanvalio.messaging.mezoui.ALF;

/** Grows the hidden part of a reminder card from 1 px to its measured height, ending on wrap-content. */
public class CardExpandAnimation extends Animation {
    private final View view;
    private final int targetHeight;

    public CardExpandAnimation(ALF fragment, View view, int targetHeight) {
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
