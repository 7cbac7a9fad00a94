/*
 * Uploads a local file to Drive and returns the new file's id. call() blocks until Drive answers,
 * so it belongs off the main thread.
 */
package app.core.drive;

import com.google.api.client.http.FileContent;
import com.google.api.services.drive.model.File;

import java.util.Collections;
import java.util.concurrent.Callable;

/** Creates a file in the app's Drive data folder with the content of a local file; gives its id. */
public class CreateFileCallable implements Callable<String> {
    private final DriveServiceHelper helper;
    private final String name;
    private final String path;
    private final String mimeType;

    public CreateFileCallable(DriveServiceHelper helper, String name, String path, String mimeType) {
        this.helper = helper;
        this.name = name;
        this.path = path;
        this.mimeType = mimeType;
    }

    @Override
    public String call() throws Exception {
        // "appDataFolder" is Drive's alias for the app's hidden data folder, so the user does not
        // see the file among their own Drive files.
        File metadata = new File().setName(name).setParents(Collections.singletonList("appDataFolder"));
        // Asking only for the id keeps the response down to the one field this method returns.
        File created = helper.drive.files().create(metadata, new FileContent(mimeType, new java.io.File(path)))
                .setFields("id").execute();
        if (created == null) {
            throw new java.io.IOException("Null result when requesting file creation.");
        }
        return created.getId();
    }
}
