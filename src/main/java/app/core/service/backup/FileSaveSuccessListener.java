package app.core.service.backup;

import com.google.android.gms.tasks.OnSuccessListener;
import com.lanvalio.messaging.sl.JobSchedulerServiceForBackupDrive;

/** A file saved to Drive: the local backup copies are no longer needed. */
public class FileSaveSuccessListener implements OnSuccessListener<Void> {
    private final JobSchedulerServiceForBackupDrive service;

    public FileSaveSuccessListener(JobSchedulerServiceForBackupDrive service) {
        this.service = service;
    }

    @Override
    public void onSuccess(Void v) {
        service.deleteBackupFiles(v);
    }
}
