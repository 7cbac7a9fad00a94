package app.datamodel.action;

import android.content.Context;
import android.util.Log;

import com.lanvalio.messaging.datamodel.DatabaseHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.core.AppHolder;
import app.datamodel.action2.Action;

/**
 * The data model: one per running application. It owns the app's database and the worker thread
 * that runs the actions sent to it, one after another in the order sent.
 */
public class ActionBase {
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();
    private static ActionBase instance;
    public final Context context;
    private final DatabaseHelper helper;
    private DatabaseHandle handle;

    private ActionBase(Context context) {
        this.context = context;
        helper = new DatabaseHelper(context);
    }

    /** The data model of the running application (AppHolder.instance). */
    public static synchronized ActionBase getInstance() {
        if (instance == null || instance.context != AppHolder.instance) {
            closeDatabase();
            instance = new ActionBase(AppHolder.instance);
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

    /** The conversation the conversation screen shows now, or null. */
    public static String visibleConversationId;

    /** True when the conversation is on screen, so its new messages need no notification. */
    public boolean isConversationVisible(String conversationId) {
        return conversationId != null && conversationId.equals(visibleConversationId);
    }

    /** A conversation got a message: observers of it reload. */
    public void touchConversation(String conversationId) {
        com.lanvalio.messaging.datamodel.MessagingContentProvider.notifyConversationChanged(conversationId);
    }
}
