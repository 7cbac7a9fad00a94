package app.datamodel.notify;

import android.app.NotificationManager;
import android.content.Context;

/** The app's notifications of a conversation. */
public class NotificationUtil {

    /** Takes down the notifications of a conversation that is gone (they are tagged with its id). */
    public static void updateNotifications(Context context, String conversationId) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(conversationId, 0);
    }
}
