/*
 * Routes send and delivery results for SMS and MMS according to the broadcast action. MESSAGE_SENT
 * and MMS_DOWNLOADED go directly to static handlers. MMS_SENT copies the result extras into an
 * MmsSentAction and sends it. MESSAGE_DELIVERED reads the status report and sends a
 * MessageDeliveredAction. Any other action is ignored.
 */
package com.lanvalio.messaging.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

import app.datamodel.action.ActionBase;
import app.datamodel.action2.Action;
import app.messaging.core.datamodel.action.MessageDeliveredAction;
import app.messaging.core.datamodel.action.MmsDownloadedAction;
import app.messaging.core.datamodel.action.MmsSentAction;
import app.core.messaging.util.FontProvider;
import app.messaging.core.util.MessageSentHandler;
import app.core.messaging.util.TelephonyUtil;

public class SendStatusReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        Log.d("sdkjsdjjsd", "sdjhsdhjjhsd " + intent.getAction());

        final String action = intent.getAction();
        // The result code comes from whoever sent this broadcast and is read once here, because
        // several branches pass it on.
        final int resultCode = getResultCode();
        if ("com.lanvalio.messaging.receiver.SendStatusReceiver.MESSAGE_SENT".equals(action)) {
            // Missing extras fall back to 0 for errorCode and -1 for partId and subId.
            MessageSentHandler.handle(intent.getData(),
                    resultCode,
                    intent.getIntExtra("errorCode", 0),
                    intent.getIntExtra("partId", -1),
                    intent.getIntExtra("subId", -1));
        } else if ("com.lanvalio.messaging.receiver.SendStatusReceiver.MMS_SENT".equals(action)) {
            final Uri messageUri = intent.getData();
            final Bundle resultExtras = intent.getExtras();
            final Action mmsSentAction = new MmsSentAction();
            // The values are written into the action's own parameter bundle, so whatever handles
            // the action finds them there.
            final Bundle params = mmsSentAction.actionParameters;
            params.putBoolean("is_sms", false);
            params.putBoolean("sent_by_platform", true);
            params.putString("message_id",
                    resultExtras.getString("message_id"));
            params.putParcelable("message_uri", messageUri);
            params.putParcelable("updated_message_uri",
                    resultExtras.getParcelable("updated_message_uri"));
            params.putInt("sub_id",
                    resultExtras.getInt("sub_id", -1));
            params.putInt("result_code", resultCode);
            // The HTTP status and the response bytes are read under the platform's MMS extra keys,
            // with status 0 when none is given.
            params.putInt("http_status_code", resultExtras.getInt(
                    "android.telephony.extra.MMS_HTTP_STATUS", 0));
            params.putParcelable("content_uri",
                    resultExtras.getParcelable("content_uri"));
            params.putByteArray("response",
                    resultExtras.getByteArray("android.telephony.extra.MMS_DATA"));
            params.putBoolean("response_important",
                    resultExtras.getBoolean("response_important", false));
            ActionBase.send(mmsSentAction);
        } else if ("com.lanvalio.messaging.receiver.SendStatusReceiver.MMS_DOWNLOADED".equals(action)) {
            MmsDownloadedAction.handle(resultCode, intent.getExtras());
        } else if ("com.lanvalio.messaging.receiver.SendStatusReceiver.MESSAGE_DELIVERED".equals(action)) {
            // A delivery report that cannot be parsed is logged and dropped, and no action is
            // sent.
            final SmsMessage smsMessage = TelephonyUtil.getSmsMessage(intent);
            final Uri messageUri = intent.getData();

            if (smsMessage == null) {
                FontProvider.log(Log.ERROR, "MessagingApp", "SendStatusReceiver: empty report message");
                return;
            }

            int smsStatus;
            try {
                // getStatus can throw NullPointerException inside SmsMessage, so that case is
                // caught, logged and treated like an empty report.
                smsStatus = smsMessage.getStatus();
            } catch (NullPointerException exception) {
                FontProvider.log(Log.ERROR, "MessagingApp", "SendStatusReceiver: NPE inside SmsMessage");
                return;
            }

            ActionBase.send(
                    new MessageDeliveredAction(messageUri, smsStatus));
        }
    }
}
