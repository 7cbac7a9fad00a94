package app.messaging.core.util;

import android.app.Activity;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.Telephony;

import com.lanvalio.messaging.datamodel.MessagingContentProvider;

import app.datamodel.action.ActionBase;

/**
 * Records the result of an SMS send: the phone's copy becomes sent or failed (with the error
 * code), the app's message status 1 (sent) or 8 (failed).
 */
public class MessageSentHandler {
    public static void handle(Uri messageUri, int resultCode, int errorCode, int partId, int subId) {
        boolean sent = resultCode == Activity.RESULT_OK;
        ContentValues phone = new ContentValues();
        phone.put(Telephony.Sms.TYPE, sent ? Telephony.Sms.MESSAGE_TYPE_SENT : Telephony.Sms.MESSAGE_TYPE_FAILED);
        phone.put(Telephony.Sms.ERROR_CODE, errorCode);
        ActionBase.getInstance().context.getContentResolver().update(messageUri, phone, null, null);
        ContentValues app = new ContentValues();
        app.put("message_status", sent ? 1 : 8);
        ActionBase.getInstance().getDatabase().update("messages", app, "sms_message_uri=?", new String[]{messageUri.toString()});
        MessagingContentProvider.notifyMessagesChanged();
    }
}
