package app.core.messaging.ui;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Opens the app's messaging screens: a conversation, a new SMS, the default-SMS request. */
public abstract class SmsHelper {
    private static SmsHelper instance;

    public static SmsHelper getInstance() {
        if (instance == null) {
            instance = new DefaultSmsHelper();
        }
        return instance;
    }

    /**
     * Opens the conversation in this app's conversation screen (it answers SENDTO smsto:); address
     * is the other party when the caller knows it; draft and attachment are left empty by callers.
     */
    public void openThread(Context context, String conversationId, String draft, Uri attachment,
            boolean fromNotification, String address) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + Uri.encode(address == null ? "" : address)));
        intent.setPackage(context.getPackageName());
        intent.putExtra("conversation_id", conversationId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void openThread(Context context, String conversationId, String draft, Uri attachment, boolean fromNotification) {
        openThread(context, conversationId, draft, attachment, fromNotification, null);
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

    /** The platform's request to make this app the default SMS app. */
    public abstract Intent getDefaultSmsIntent(Activity activity);

    /**
     * The intent a notification opens a conversation with: the conversation screen, as openThread
     * opens it, with the conversation id (and draft) as extras.
     */
    public PendingIntent buildIntent(Context context, String conversationId, String draft) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")).setPackage(context.getPackageName());
        intent.putExtra("conversation_id", conversationId).putExtra("draft", draft)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(context, String.valueOf(conversationId).hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * The intent a reminder's notification opens: the app's main screen, with the given value (the
     * reminder's id) as the request code, so that each reminder keeps its own.
     */
    public PendingIntent createPendingIntent(Context context, String requestCode, String draft) {
        Intent intent = new Intent(context, com.lanvalio.TestTabs.ActivityBlockVer99.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(context, Integer.parseInt(requestCode), intent,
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
