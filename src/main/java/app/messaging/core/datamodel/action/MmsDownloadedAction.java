package app.messaging.core.datamodel.action;

import android.app.Activity;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Bundle;

import com.lanvalio.messaging.datamodel.MessagingContentProvider;

import app.datamodel.action.ActionBase;

/**
 * Records the result of an MMS download: the app's message (extra message_uri) becomes 100
 * (received) or 107 (download failed).
 */
public class MmsDownloadedAction {
    public static void handle(int resultCode, Bundle extras) {
        Uri uri = extras.getParcelable("message_uri");
        ContentValues app = new ContentValues();
        app.put("message_status", resultCode == Activity.RESULT_OK ? 100 : 107);
        ActionBase.getInstance().getDatabase().update("messages", app, "sms_message_uri=?", new String[]{String.valueOf(uri)});
        MessagingContentProvider.notifyMessagesChanged();
    }
}
