package app.core.messaging.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.core.AppHolder;

/** The times of the last syncs with the phone's SMS store, kept in preferences. */
public class SyncTimes {
    private static SyncTimes instance;
    private final SharedPreferences prefs;

    private SyncTimes(Context context) {
        prefs = context.getSharedPreferences("sync_times", Context.MODE_PRIVATE);
    }

    public static synchronized SyncTimes getInstance() {
        if (instance == null) {
            instance = new SyncTimes(AppHolder.instance);
        }
        return instance;
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }
}
