package app.spam.list;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

/** Runs with the banner's fade-in while the list scrolls up: at its start the banner comes back. */
public class HideBannerListener extends AnimatorListenerAdapter {
    private final RelativeLayout banner;

    public HideBannerListener(Fragment fragment, RelativeLayout banner) {
        this.banner = banner;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        banner.setVisibility(View.VISIBLE);
    }
}
