package com.lanvalio.messaging.sl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.lanvalio.R;

/**
 * Sent as the phone's own settings screen opens from the battery dialog (on makers whose screen
 * has no direct exemption request): tells the user what to change there.
 */
public class BatteryOptimizationPath extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Toast.makeText(context, R.string.battery_optimization_path, Toast.LENGTH_LONG).show();
    }
}
