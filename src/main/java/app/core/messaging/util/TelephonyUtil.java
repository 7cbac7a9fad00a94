package app.core.messaging.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import java.util.HashSet;
import java.util.List;

import app.datamodel.action.ActionBase;

/** Reads and writes the phone's own SMS store (the Telephony provider). */
public class TelephonyUtil {
    private static android.content.ContentResolver resolver() {
        return ActionBase.getInstance().context.getContentResolver();
    }

    /** Sets read and seen of one provider message to status; returns the rows changed. */
    public static int updateMessageStatus(Uri uri, int status) {
        ContentValues values = new ContentValues();
        values.put(Telephony.Sms.READ, status);
        values.put(Telephony.Sms.SEEN, status);
        return resolver().update(uri, values, null, null);
    }

    /** Deletes every provider SMS from or to address; returns the count deleted. */
    public static int deleteTelephony(String address) {
        return resolver().delete(Telephony.Sms.CONTENT_URI, Telephony.Sms.ADDRESS + "=?", new String[]{address});
    }

    public static int deleteMessage(Uri uri) {
        return resolver().delete(uri, null, null);
    }

    public static long getOrCreateThreadId(Context context, List<String> recipients) {
        return Telephony.Threads.getOrCreateThreadId(context, new HashSet<>(recipients));
    }

    /** Writes one SMS into the provider folder uri and returns the new message's uri. */
    public static Uri addMessageToUri(Context context, Uri uri, int subId, String address, String body,
            long date, int status, int type, long threadId) {
        ContentValues values = new ContentValues();
        values.put(Telephony.Sms.SUBSCRIPTION_ID, subId);
        values.put(Telephony.Sms.ADDRESS, address);
        values.put(Telephony.Sms.BODY, body);
        values.put(Telephony.Sms.DATE, date);
        values.put(Telephony.Sms.STATUS, status);
        values.put(Telephony.Sms.TYPE, type);
        values.put(Telephony.Sms.THREAD_ID, threadId);
        values.put(Telephony.Sms.READ, 1);
        values.put(Telephony.Sms.SEEN, 1);
        return context.getContentResolver().insert(uri, values);
    }

    /** The delivery report carried by a MESSAGE_DELIVERED intent, or null. */
    public static SmsMessage getSmsMessage(Intent intent) {
        byte[] pdu = intent.getByteArrayExtra("pdu");
        return pdu == null ? null : SmsMessage.createFromPdu(pdu, intent.getStringExtra("format"));
    }
}
