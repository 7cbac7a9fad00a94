package com.lanvalio.TestTabs;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

/**
 * The one-time job that NewFeature_backUp starts after an update (flag NEW_VERSION_NOTI/CHNAGE_DES).
 * The first commit names it only there, with an intent that carries nothing, and no file says what
 * the job changed; so it is enqueued and runs, and has nothing to do.
 */
public class MTST extends JobIntentService {
    public static void start(Context context, Intent intent) {
        enqueueWork(context, MTST.class, 12000, intent);
    }

    @Override
    protected void onHandleWork(Intent intent) {
    }
}
