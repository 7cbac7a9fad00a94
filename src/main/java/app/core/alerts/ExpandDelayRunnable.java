/*
 * Runs when a past reminder card opens: it lifts the card to 6 dp and fades the logo holder in
 * over 80 ms.
 */
package app.core.alerts;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;

import com.lanvalio.TestTabs.Prev_Alarm;

/** Raises the opened past reminder card and fades its corner logo in. */
public class ExpandDelayRunnable implements Runnable {
    private final Prev_Alarm activity;
    private final CardView cardView;
    private final FrameLayout logoHolder;

    public ExpandDelayRunnable(Prev_Alarm activity, CardView cardView, FrameLayout logoHolder) {
        this.activity = activity;
        this.cardView = cardView;
        this.logoHolder = logoHolder;
    }

    @Override
    public void run() {
        cardView.setElevation(activity.dipToPixels(6));
        // Alpha is set to zero before the view becomes visible, so the logo never shows at full
        // opacity before the fade starts.
        logoHolder.setAlpha(0f);
        logoHolder.setVisibility(View.VISIBLE);
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(logoHolder, "alpha", 0f, 1f);
        fadeIn.setDuration(80L);
        fadeIn.start();
    }
}
