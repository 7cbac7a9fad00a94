/*
 * After an upload succeeds, this logs the new file's id and size, then has the backup job delete
 * its local backup files.
 */
package app.core.service.backup;

import com.google.android.gms.tasks.OnSuccessListener;
import com.lanvalio.messaging.sl.JobSchedulerServiceForBackupDrive;

/** The backup zip reached Drive: the local copies are no longer needed. */
public class UploadSuccessListener implements OnSuccessListener<Object> {
    private final JobSchedulerServiceForBackupDrive service;
    private final Long size;

    public UploadSuccessListener(JobSchedulerServiceForBackupDrive service, Long size) {
        this.service = service;
        this.size = size;
    }

    @Override
    public void onSuccess(Object fileId) {
        // Size is used only in this log line. fileId is whatever result the upload task delivers.
        android.util.Log.d("sdsd", "Uploaded " + fileId + " (" + size + " bytes)");
        service.deleteBackupFiles(null);
    }
}
