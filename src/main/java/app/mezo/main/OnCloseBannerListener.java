/*
 * Hides the reminder banner on a tap and, through the editor it was given, records the day it was
 * closed under "date" with "shw_nt" set to false.
 */
package app.mezo.main;

import android.content.SharedPreferences;
import android.view.View;

import com.lanvalio.TestTabs.ActivityBlockVer99;

import java.util.Calendar;

/** Closes the reminder banner for today: Toshow_or gets the day of month and shw_nt false. */
public class OnCloseBannerListener implements View.OnClickListener {
    private final ActivityBlockVer99 activity;
    private final SharedPreferences.Editor editor;

    public OnCloseBannerListener(ActivityBlockVer99 activity, SharedPreferences.Editor editor) {
        this.activity = activity;
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        // The activity's flag is cleared together with the layout, and GONE also frees the
        // banner's space in the layout.
        activity.bannerVisible = false;
        activity.bottomsLayout.setVisibility(View.GONE);
        // Calendar.DATE is the day of month (1 to 31), stored as text: closing it on the 7th
        // stores "7", with no month or year.
        editor.putString("date", "" + Calendar.getInstance().get(Calendar.DATE));
        editor.putBoolean("shw_nt", false);
        // apply() writes both keys in one asynchronous commit.
        editor.apply();
    }
}
