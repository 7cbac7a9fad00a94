package com.lanvalio.messaging.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

/**
 * The alarm UpdateCardStatForPb sets 15 days ahead: runs the checks of the post-sync pass again
 * (the same job id UpdateCardStatForPb.enqueueWork uses).
 */
public class MultipleChecks extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        JobIntentService.enqueueWork(context,
                new ComponentName(context, "com.lanvalio.TestTabs.UpdateCardStatForPb"), 11000, new Intent());
    }
}
