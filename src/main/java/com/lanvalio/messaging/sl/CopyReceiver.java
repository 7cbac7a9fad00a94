package com.lanvalio.messaging.sl;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

/**
 * The OTP notification's Copy button: puts the code (extra copyCode) on the clipboard and marks
 * the OTP handled (HANDLING_NOTI Done = 1), so the heads-up is not posted again.
 */
public class CopyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("OTP", intent.getStringExtra("copyCode")));
        context.getSharedPreferences("HANDLING_NOTI", Context.MODE_MULTI_PROCESS).edit().putInt("Done", 1).commit();
    }
}
