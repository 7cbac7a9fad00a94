/*
 * Passes the finished in-app update task to the main screen's logging.
 */
package app.mezo.main;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.lanvalio.TestTabs.ActivityBlockVer99;

/** Logs the end of the in-app update check. */
public class NoOpCompleteListener implements OnCompleteListener<AppUpdateInfo> {
    /**
     * The listener holds no state, so one shared instance serves every call.
     */
    public static final NoOpCompleteListener INSTANCE = new NoOpCompleteListener();

    @Override
    public void onComplete(Task<AppUpdateInfo> task) {
        // The task is handed on whether the check succeeded or failed.
        ActivityBlockVer99.logUpdateComplete(task);
    }
}
