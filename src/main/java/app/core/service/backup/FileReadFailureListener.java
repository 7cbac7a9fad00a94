/*
 * Sends a failed read of a backup file from Drive to the backup job's read-error log. It holds no
 * state, so one instance is shared.
 */
package app.core.service.backup;

import com.google.android.gms.tasks.OnFailureListener;
import com.lanvalio.messaging.sl.JobSchedulerServiceForBackupDrive;

public class FileReadFailureListener implements OnFailureListener {
    public static final FileReadFailureListener INSTANCE = new FileReadFailureListener();

    @Override
    public void onFailure(Exception e) {
        JobSchedulerServiceForBackupDrive.logFileReadError(e);
    }
}
