package com.lanvalio.messaging.datamodel.action;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import app.datamodel.action.ActionBase;
import app.datamodel.action2.Action;

/** Receives actions from notification buttons and hands them to the data model to run. */
public class ActionServiceImpl extends Service {
    private static final String EXTRA_ACTION = "action";

    /**
     * A PendingIntent that runs the action when fired; requestCode keeps the intents of different
     * notifications apart. The action runs in the same way whether or not the button also opens
     * a screen (launchesAnActivity).
     */
    public static PendingIntent makePendingIntent(Context context, Action action, int requestCode, boolean launchesAnActivity) {
        Intent intent = new Intent(context, ActionServiceImpl.class).putExtra(EXTRA_ACTION, action);
        return PendingIntent.getService(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            intent.setExtrasClassLoader(getClassLoader());
            Action action = intent.getParcelableExtra(EXTRA_ACTION);
            if (action != null) {
                ActionBase.send(action);
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
