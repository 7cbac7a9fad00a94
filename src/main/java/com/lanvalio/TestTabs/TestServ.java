package com.lanvalio.TestTabs;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service that lives while a Smart Alert notification is up; dismissing the alert stops it.
 * It does no work of its own.
 */
public class TestServ extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
