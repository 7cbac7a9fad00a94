/*
 * Handles a backup read back from Drive in three steps: it checks the byte count against the
 * expected size, unpacks the zip into app storage, then starts the restore. A size mismatch or an
 * I/O error goes to the backup job's read-error log instead, and the restore does not start.
 */
package app.core.service.backup;

import android.content.Intent;

import com.google.android.gms.tasks.OnSuccessListener;
import com.lanvalio.TestTabs.BackUpServLog;
import com.lanvalio.messaging.sl.JobSchedulerServiceForBackupDrive;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * A backup zip read back from Drive: when it has the expected size, its entries are unpacked
 * into {@code Mezo_restore}, and the restore (BackUpServLog), which reads bugle_db.db there, starts.
 */
public class FileReadSuccessListener implements OnSuccessListener<byte[]> {
    private final JobSchedulerServiceForBackupDrive service;
    private final String name;
    private final long size;

    public FileReadSuccessListener(JobSchedulerServiceForBackupDrive service, String name, long size) {
        this.service = service;
        this.name = name;
        this.size = size;
    }

    @Override
    public void onSuccess(byte[] content) {
        // With size 1000 and 998 bytes received, this logs "name: 998 of 1000 bytes" and unpacks
        // nothing.
        if (content.length != size) {
            JobSchedulerServiceForBackupDrive.logFileReadError(new IOException(name + ": " + content.length + " of " + size + " bytes"));
            return;
        }
        File folder = new File(service.getApplicationContext().getExternalFilesDir(null), "Mezo_restore");
        folder.mkdirs();
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(content))) {
            byte[] buffer = new byte[8192];
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                // Only the entry's last path part is kept, so "a/b/bugle_db.db" lands as
                // Mezo_restore/bugle_db.db. Entries with the same base name overwrite each other.
                try (FileOutputStream out = new FileOutputStream(new File(folder, new File(entry.getName()).getName()))) {
                    for (int count; (count = zip.read(buffer)) != -1; ) {
                        out.write(buffer, 0, count);
                    }
                }
            }
            // This is reached only after every entry has been written, so the restore finds
            // complete files.
            BackUpServLog.startRestore(service, new Intent(service, BackUpServLog.class));
        } catch (IOException e) {
            JobSchedulerServiceForBackupDrive.logFileReadError(e);
        }
    }
}
