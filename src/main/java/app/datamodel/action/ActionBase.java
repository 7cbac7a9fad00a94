package app.datamodel.action;

import android.content.Context;
import android.util.Log;

import com.lanvalio.messaging.datamodel.DatabaseHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.datamodel.action2.Action;

/**
 * The data model: one per process, created on the application context that
 * MessagingContentProvider hands over when the process starts. It owns the app's database and
 * the worker thread that runs the actions sent to it, one after another in the order sent.
 */
public class ActionBase {
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();
    private static ActionBase instance;
    private static Context appContext;
    public final Context context;
    private final DatabaseHelper helper;
    private DatabaseHandle handle;

    private ActionBase(Context context) {
        this.context = context;
        helper = new DatabaseHelper(context);
    }

    public static synchronized void init(Context context) {
        if (appContext != context.getApplicationContext()) {
            appContext = context.getApplicationContext();
            closeDatabase();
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

    public static synchronized void closeDatabase() {
        if (instance != null) {
            instance.helper.close();
            instance = null;
        }
    }

    public static void send(Action action) {
        action.enqueue();
        worker.execute(ActionBase::runQueued);
    }

    private static void runQueued() {
        Action action;
        while ((action = Action.actionQueue.poll()) != null) {
            try {
                action.executeAction();
                action.doBackgroundWork();
            } catch (RuntimeException e) {
                Log.e("MessagingAppDataModel", "Action failed: " + action.getClass().getName(), e);
            }
        }
    }
}
