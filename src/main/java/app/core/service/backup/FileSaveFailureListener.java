/*
 * Sends a failed save to Drive to the backup job's upload-error log. It is stateless, so one
 * shared instance is enough.
 */
package app.core.service.backup;

import com.google.android.gms.tasks.OnFailureListener;
import com.lanvalio.messaging.sl.JobSchedulerServiceForBackupDrive;

public class FileSaveFailureListener implements OnFailureListener {
    public static final FileSaveFailureListener INSTANCE = new FileSaveFailureListener();

    @Override
    public void onFailure(Exception e) {
        JobSchedulerServiceForBackupDrive.logRestUploadError(e);
    }
}
