package com.lanvalio.messaging.receiver;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.lanvalio.messaging.datamodel.action.ReceiveSmsMessageAction;
import com.lanvalio.messaging.ui.debug.DebugSmsMmsTestCase;

import app.data.model.FilterResult;
import app.data.model.SmsFilter;

/**
 * The incoming-SMS pipeline: reads the PDUs of an SMS_DELIVER / SMS_RECEIVED intent into the
 * values of one inbox message, has SmsFilter classify sender and text, finds a one-time code,
 * and queues a ReceiveSmsMessageAction, which stores the message and blocks or notifies it.
 */
public class SmsReceiver {

    /** Queues the delivered SMS on the data model. */
    public static void enqueue(Context context, Intent intent) {
        handleSmsIntent(context, intent);
    }

    public static void handleSmsIntent(Context context, Intent intent) {
        SmsMessage[] parts = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        if (parts == null || parts.length == 0 || parts[0] == null) {
            return;
        }
        ContentValues values = parseReceivedSmsMessage(parts, intent.getIntExtra("subscription", -1));
        String address = values.getAsString(Telephony.Sms.ADDRESS);
        String body = values.getAsString(Telephony.Sms.BODY);
        long received = values.getAsLong(Telephony.Sms.DATE);

        FilterResult verdict = new SmsFilter(address, body, context).classifyFull(false, received);
        String otp = verdict.getOtp();
        String keyword = verdict.getEntityName();
        if (otp.isEmpty()) {
            FilterResult entities = new DebugSmsMmsTestCase().extractEntities(address, body, context, verdict.verdict, received);
            otp = entities.getOtp();
            keyword = entities.getEntityName();
        }
        new ReceiveSmsMessageAction(values, verdict.verdict, otp, keyword, address, null, null);
    }

    /** The inbox values of one SMS made of parts (a long SMS comes in several). */
    static ContentValues parseReceivedSmsMessage(SmsMessage[] parts, int subId) {
        StringBuilder body = new StringBuilder();
        for (SmsMessage part : parts) {
            body.append(part.getDisplayMessageBody());
        }
        SmsMessage first = parts[0];
        ContentValues values = new ContentValues();
        values.put(Telephony.Sms.ADDRESS, first.getDisplayOriginatingAddress());
        values.put(Telephony.Sms.BODY, body.toString());
        values.put(Telephony.Sms.DATE, System.currentTimeMillis());
        values.put(Telephony.Sms.DATE_SENT, first.getTimestampMillis());
        values.put(Telephony.Sms.PROTOCOL, first.getProtocolIdentifier());
        values.put(Telephony.Sms.READ, 0);
        values.put(Telephony.Sms.SEEN, 0);
        values.put(Telephony.Sms.TYPE, Telephony.Sms.MESSAGE_TYPE_INBOX);
        values.put(Telephony.Sms.SUBSCRIPTION_ID, subId);
        return values;
    }
}
