package app.spam.list;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

/** Runs with the banner's fade-out while the list scrolls down: at its end the banner leaves the layout. */
public class ShowBannerListener extends AnimatorListenerAdapter {
    private final RelativeLayout banner;

    public ShowBannerListener(Fragment fragment, RelativeLayout banner) {
        this.banner = banner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        banner.setVisibility(View.GONE);
    }
}
