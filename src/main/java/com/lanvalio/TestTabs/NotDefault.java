/*
 * Broadcast receiver that passes each received intent to SmsReceiver.handleSmsIntent only while
 * TelephonyHelper reports that this app is not the default SMS app.
 */
package com.lanvalio.TestTabs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lanvalio.messaging.receiver.SmsReceiver;

import app.core.messaging.util.TelephonyHelper;

import java.util.LinkedList;

public class NotDefault extends BroadcastReceiver {


    static {
        new LinkedList<>();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("dsjhsdhjdshhjsad","onreceive5");

        // While the app is the default SMS app, the intent is dropped here.
        if(!TelephonyHelper.getInstance().isDefaultSmsApp())
            SmsReceiver.handleSmsIntent(context, intent);
    }
}
