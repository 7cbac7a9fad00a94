package app.core.messaging.ui.mediapicker;

/** One source of the media picker (the phone's pictures). */
public class MediaChooser {
    public final String contentType;

    public MediaChooser(String contentType) {
        this.contentType = contentType;
    }
}
