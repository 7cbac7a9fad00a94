/*
 * Sends a failed file creation on Drive to the backup job's file-create error log. It holds no
 * state, so one instance is shared.
 */
package app.core.service.backup;

import com.google.android.gms.tasks.OnFailureListener;
import com.lanvalio.messaging.sl.JobSchedulerServiceForBackupDrive;

public class UploadFailureListener implements OnFailureListener {
    public static final UploadFailureListener INSTANCE = new UploadFailureListener();

    @Override
    public void onFailure(Exception e) {
        JobSchedulerServiceForBackupDrive.logFileCreateError(e);
    }
}
