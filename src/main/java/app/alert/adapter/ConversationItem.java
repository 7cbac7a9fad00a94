package app.alert.adapter;

import android.graphics.Bitmap;

/** A recent conversation offered for blocking: its sender, last message and contact photo. */
public class ConversationItem {
    public String address;
    public String snippet;
    public Bitmap photo;
}
