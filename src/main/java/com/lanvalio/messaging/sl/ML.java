package com.lanvalio.messaging.sl;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

/** Sender look-ups for the filter and the list screens. */
public class ML {
    private final Context context;

    public ML(Context context) {
        this.context = context;
    }

    /** The phone-book name of {@code number}, or the number itself when no contact has it. */
    public String getContactName(String number) {
        try (Cursor cursor = context.getContentResolver().query(
                Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
                new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return number;
    }
}
