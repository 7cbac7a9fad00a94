package com.lanvalio.TestTabs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The premium status has dropped back to unpaid: the screens that show the premium state (the main screen's drawer, on UpdateCurrency)
 * lay it out again.
 */
public class RenewPBroadcast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.sendBroadcast(new Intent("UpdateCurrency").setPackage(context.getPackageName()));
    }
}
