/*
 * Downloads a named file's bytes from the app's Drive data folder into memory. call() blocks on
 * the network, so it belongs off the main thread.
 */
package app.core.drive;

import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.concurrent.Callable;

/**
 * Reads the content of the file named {@code name} in the app's Drive data folder; of several with
 * that name, the newest, as {@link DriveServiceHelper#latestFile} orders them.
 */
public class ReadFileCallable implements Callable<byte[]> {
    private final DriveServiceHelper helper;
    private final String name;

    public ReadFileCallable(DriveServiceHelper helper, String name) {
        this.helper = helper;
        this.name = name;
    }

    @Override
    public byte[] call() throws Exception {
        // Backslashes are doubled before quotes are escaped; the other order would double the
        // backslash added for each quote. For the name it's, the query is name = 'it\'s'.
        FileList files = helper.drive.files().list().setSpaces("appDataFolder").setOrderBy("createdTime desc")
                .setQ("name = '" + name.replace("\\", "\\\\").replace("'", "\\'") + "'").execute();
        if (files.getFiles() == null || files.getFiles().isEmpty()) {
            // When no file matches, this throws FileNotFoundException with the name rather than
            // returning null.
            throw new FileNotFoundException(name);
        }
        File file = files.getFiles().get(0);
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        // The whole file is gathered in memory in 8 KB chunks, and the stream is closed even if a
        // read fails.
        try (InputStream in = helper.drive.files().get(file.getId()).executeMediaAsInputStream()) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                content.write(buffer, 0, count);
            }
        }
        return content.toByteArray();
    }
}
