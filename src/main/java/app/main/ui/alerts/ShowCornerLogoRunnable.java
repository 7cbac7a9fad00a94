/*
 * Runs at the end of a card's opening to lift the card and bring its logo in.
 */
package app.main.ui.alerts;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;

import com.lanvalio.messaging.mezoui.ALF;

/** Raises the opened card and fades its corner logo in (the reverse of the collapse in ALF). */
public class ShowCornerLogoRunnable implements Runnable {
    private final ALF fragment;
    private final CardView cardView;
    private final FrameLayout cornerLogo;

    public ShowCornerLogoRunnable(ALF fragment, CardView cardView, FrameLayout cornerLogo) {
        this.fragment = fragment;
        this.cardView = cardView;
        this.cornerLogo = cornerLogo;
    }

    @Override
    public void run() {
        // Six dp are converted to rounded pixels through the fragment before setting the
        // elevation.
        cardView.setElevation(ALF.dpToPixelsRounded(fragment, 6.0F));
        // The alpha is zeroed before the view is made visible, so the logo never flashes at full
        // opacity before the fade starts.
        cornerLogo.setAlpha(0f);
        cornerLogo.setVisibility(View.VISIBLE);
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(cornerLogo, "alpha", 0f, 1f);
        // A short 80 ms fade.
        fadeIn.setDuration(80L);
        fadeIn.start();
    }
}
