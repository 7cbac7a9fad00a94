package app.core.messaging.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** Opens the app's messaging screens: a conversation, the compose screen, the default-SMS request. */
public abstract class SmsHelper {
    private static SmsHelper instance;

    public static SmsHelper getInstance() {
        if (instance == null) {
            instance = new DefaultSmsHelper();
        }
        return instance;
    }

    /** Opens the conversation; fromSpam (any extra argument) opens it from the spam list. */
    public abstract void openThread(Context context, String conversationId, String draft, String messageId, boolean withCustomTransition, String fromSpam);

    public void openThread(Context context, String conversationId, String draft, String messageId, boolean withCustomTransition) {
        openThread(context, conversationId, draft, messageId, withCustomTransition, null);
    }

    /** The platform's request to make this app the default SMS app. */
    public abstract Intent getDefaultSmsIntent(Activity activity);
}
