package app.core.drive;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.api.client.http.FileContent;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** Runs the Drive calls of the backup off the main thread, on one worker. */
public class DriveServiceHelper {
    public final Executor executor = Executors.newSingleThreadExecutor();
    public final Drive drive;

    public DriveServiceHelper(Drive drive) {
        this.drive = drive;
    }

    /** Uploads the local file at {@code path} as {@code name} into the Drive folder {@code folderId}. */
    public Task<Void> saveFile(final String folderId, final String name, final String path, final String mimeType) {
        return Tasks.call(executor, () -> {
            File metadata = new File().setName(name).setParents(Collections.singletonList(folderId));
            drive.files().create(metadata, new FileContent(mimeType, new java.io.File(path))).setFields("id").execute();
            return null;
        });
    }

    /** The newest file in the app's Drive data folder (id, name and size), or null when it holds none. */
    public Task<File> latestFile() {
        return Tasks.call(executor, () -> {
            List<File> files = drive.files().list().setSpaces("appDataFolder").setOrderBy("createdTime desc")
                    .setFields("files(id,name,size)").execute().getFiles();
            return files == null || files.isEmpty() ? null : files.get(0);
        });
    }
}
