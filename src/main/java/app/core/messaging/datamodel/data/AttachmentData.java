package app.core.messaging.datamodel.data;

import android.net.Uri;

/** A picture (or other media) attached to a message being written. */
public class AttachmentData {
    public final Uri uri;
    public final String contentType;

    public AttachmentData(Uri uri, String contentType) {
        this.uri = uri;
        this.contentType = contentType;
    }
}
