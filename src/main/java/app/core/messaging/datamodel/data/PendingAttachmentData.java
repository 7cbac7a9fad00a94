package app.core.messaging.datamodel.data;

import android.net.Uri;

/** An attachment still being prepared (e.g. copied from the picker); shown as it will be. */
public class PendingAttachmentData extends AttachmentData {
    public PendingAttachmentData(Uri uri, String contentType) {
        super(uri, contentType);
    }
}
