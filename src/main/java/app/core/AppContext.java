package app.core;

import android.content.Context;

import app.datamodel.action.ActionBase;
import app.mezo.messaging.data.SyncAllListsAction;

/**
 * The Application named in the manifest: it becomes {@link AppHolder#instance} when the app's
 * process starts, and holds the application context for code that has none of its own.
 */
public class AppContext extends AppHolder {
    public Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        instance = this;
    }

    /** Starts the first sync of the phone's SMS into the app's tables, unless it has run. */
    @Override
    public void onPermissionsAcquired() {
        if (getSharedPreferences("PREF_SYNC", MODE_PRIVATE).getInt("sync_done", 0) == 0) {
            ActionBase.send(new SyncAllListsAction());
        }
    }

    /** Closes the app's database; the data layer opens it afresh on its next use. */
    @Override
    public void reset() {
        ActionBase.closeDatabase();
    }
}
