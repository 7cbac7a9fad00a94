package app.mezo.main;

import com.google.android.gms.tasks.OnFailureListener;
import com.lanvalio.TestTabs.ActivityBlockVer99;

/** Hands a failed in-app update check to the main screen. */
public class AppUpdateFailureListener implements OnFailureListener {
    private final ActivityBlockVer99 activity;

    public AppUpdateFailureListener(ActivityBlockVer99 activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Exception e) {
        activity.onUpdateInfoFailure(e);
    }
}
