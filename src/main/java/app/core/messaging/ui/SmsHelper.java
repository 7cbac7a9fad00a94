package app.core.messaging.ui;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Builds the intents that open a conversation from a notification. The app's conversation
 * screen is reached through its launch activity, with the conversation id (and draft) as extras.
 */
public class SmsHelper {
    private static final SmsHelper instance = new SmsHelper();

    public static SmsHelper getInstance() {
        return instance;
    }

    public PendingIntent buildIntent(Context context, String conversationId, String draft) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.putExtra("conversation_id", conversationId).putExtra("draft", draft)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(context, String.valueOf(conversationId).hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** Starts an activity of another app, saying so when none can take the intent. */
    public void startExternalActivity(android.app.Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            android.widget.Toast.makeText(activity, android.R.string.unknownName, android.widget.Toast.LENGTH_SHORT).show();
        }
    }
}
