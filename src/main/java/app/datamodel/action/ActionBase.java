package app.datamodel.action;

import android.content.Context;

import com.lanvalio.messaging.datamodel.DatabaseHelper;

/**
 * The data model: one per process, created on the application context that
 * MessagingContentProvider hands over when the process starts. It owns the app's database.
 */
public class ActionBase {
    private static ActionBase instance;
    private static Context appContext;
    private final DatabaseHelper helper;
    private DatabaseHandle handle;

    private ActionBase(Context context) {
        helper = new DatabaseHelper(context);
    }

    public static synchronized void init(Context context) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
    }

    public static synchronized ActionBase getInstance() {
        if (instance == null) {
            instance = new ActionBase(appContext);
        }
        return instance;
    }

    public synchronized DatabaseHandle getDatabase() {
        if (handle == null) {
            handle = new DatabaseHandle(helper.getWritableDatabase());
        }
        return handle;
    }
}
