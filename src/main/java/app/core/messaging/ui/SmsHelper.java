package app.core.messaging.ui;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Builds the intents that open a conversation from a notification. The app's conversation
 * screen is reached through its launch activity, with the conversation id (and draft) as extras.
 */
public class SmsHelper {
    private static final SmsHelper instance = new SmsHelper();

    public static SmsHelper getInstance() {
        return instance;
    }

    /**
     * Opens a new SMS with the given text as its draft, for the user to pick the recipient and send
     * it (or not); messageId is the row the text comes from, recipients the address to prefill.
     */
    public void sendMessage(Context context, String messageId, String recipients, Object extras, boolean newTask, String text) {
        Intent compose = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (recipients == null ? "" : recipients)));
        compose.putExtra("sms_body", text);
        compose.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(compose);
    }

    public PendingIntent buildIntent(Context context, String conversationId, String draft) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.putExtra("conversation_id", conversationId).putExtra("draft", draft)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(context, String.valueOf(conversationId).hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Opens the conversation with {@code address} in this app (its screen answers
     * SENDTO smsto:); the other arguments are the draft the callers leave empty.
     */
    public void openThread(Context context, String conversationId, String draft, Uri attachment,
            boolean fromNotification, String address) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + Uri.encode(address)));
        intent.setPackage(context.getPackageName());
        intent.putExtra("conversation_id", conversationId);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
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
