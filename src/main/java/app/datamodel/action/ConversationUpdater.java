package app.datamodel.action;

import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;

/**
 * Brings the SMS notifications in line after messages were marked read: once no unread message is
 * left, the per-message notifications (ids kept in SETNOTI/NOTI), the summary 1000 and the count
 * NOTI/cc go.
 */
public class ConversationUpdater {
    public static void update(boolean silent, int coverage) {
        try (Cursor unread = ActionBase.getInstance().getDatabase().query("messages", new String[]{"_id"},
                "read != 1 AND blocked_status = 0", null, null, null, null)) {
            if (unread.getCount() > 0) {
                return;
            }
        }
        Context context = ActionBase.getInstance().context;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (String id : context.getSharedPreferences("SETNOTI", Context.MODE_MULTI_PROCESS).getString("NOTI", "").split(",")) {
            if (!id.isEmpty()) {
                manager.cancel(Integer.parseInt(id));
            }
        }
        manager.cancel(1000);
        context.getSharedPreferences("SETNOTI", Context.MODE_MULTI_PROCESS).edit().putString("NOTI", "").apply();
        context.getSharedPreferences("NOTI", Context.MODE_MULTI_PROCESS).edit().putInt("cc", 0).apply();
    }

    /** The same after a conversation was deleted. */
    public static void update(boolean silent, String conversationId, int coverage) {
        update(silent, coverage);
    }
}
