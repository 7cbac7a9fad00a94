package app.common.messaging.util;

import android.net.Uri;

import com.lanvalio.messaging.datamodel.MediaScratchFileProvider;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import app.core.AppHolder;

public class UriUtil {
    /** Copies the content at uri into a new scratch file and returns its scratch uri, or null on failure. */
    public static Uri copyToScratchSpace(Uri uri) {
        Uri scratch = MediaScratchFileProvider.buildMediaScratchSpaceUri();
        try (InputStream in = AppHolder.instance.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(MediaScratchFileProvider.getFileFromUri(scratch))) {
            byte[] buffer = new byte[8192];
            for (int count; (count = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, count);
            }
            return scratch;
        } catch (Exception e) {
            return null;
        }
    }
}
