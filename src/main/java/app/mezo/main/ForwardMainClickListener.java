package app.mezo.main;

import android.view.View;

import com.lanvalio.TestTabs.ActivityBlockVer99;

/** A tap on the reminder banner: the main screen turns to the Reminders page. */
public class ForwardMainClickListener implements View.OnClickListener {
    private final ActivityBlockVer99 activity;

    public ForwardMainClickListener(ActivityBlockVer99 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.viewPager.setCurrentItem(3, true);
    }
}
