/*
 * Does no work of its own: it passes each received intent unchanged to SmsReceiver.enqueue.
 */
package com.lanvalio.messaging.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public final class SmsDeliverReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        Log.d("dsjhsdhjdshhjsad", "onreceive2");
        SmsReceiver.enqueue(context, intent);
    }
}
