package app.mezo.main;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.lanvalio.TestTabs.ActivityBlockVer99;

/** Hands the answer of the in-app update check to the main screen. */
public class AppUpdateSuccessListener implements OnSuccessListener<AppUpdateInfo> {
    private final ActivityBlockVer99 activity;

    public AppUpdateSuccessListener(ActivityBlockVer99 activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(AppUpdateInfo info) {
        activity.onUpdateInfoSuccess(info);
    }
}
