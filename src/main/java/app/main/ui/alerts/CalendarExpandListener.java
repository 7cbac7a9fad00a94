package app.main.ui.alerts;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.lanvalio.messaging.mezoui.ALF;

/** When the calendar has opened, the reminder list under it is hidden and the calendar marked open. */
public class CalendarExpandListener implements Animation.AnimationListener {
    private final ALF fragment;
    private final RelativeLayout alertView;

    public CalendarExpandListener(ALF fragment, RelativeLayout alertView) {
        this.fragment = fragment;
        this.alertView = alertView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        alertView.setVisibility(View.GONE);
        fragment.calendarVisible = true;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
