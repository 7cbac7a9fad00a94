package com.lanvalio.messaging.ui;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/** A picture of a message (an attachment), read from its content uri. */
public class AsyncImageView extends ImageView {
    /** Holds back image loads while a list scrolls fast; none is used by the conversation list. */
    public static class DelayLoader {
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageSource(Uri uri) {
        setImageURI(uri);
        setVisibility(uri == null ? GONE : VISIBLE);
    }
}
