package app.core.messaging.ui;

import android.app.Activity;
import android.app.role.RoleManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Telephony;

/** The app's own SmsHelper: its conversation screen (ConversationActivity) and the platform's default-SMS request. */
public class DefaultSmsHelper extends SmsHelper {
    public static final String CONVERSATION_ACTIVITY = "com.lanvalio.messaging.ui.conversation.ConversationActivity";

    @Override
    public void openThread(Context context, String conversationId, String draft, String messageId, boolean withCustomTransition, String fromSpam) {
        Intent intent = new Intent().setClassName(context, CONVERSATION_ACTIVITY)
                .putExtra("conversation_id", conversationId)
                .putExtra("draft", draft)
                .putExtra("message_id", messageId)
                .putExtra("from_spam", fromSpam != null);
        context.startActivity(intent);
    }

    /** The compose screen: a new conversation, with the given recipient and text if any. */
    public Intent createComposeIntent(Context context, String recipient, String text, boolean withCustomTransition) {
        return new Intent().setClassName(context, CONVERSATION_ACTIVITY)
                .putExtra("recipient", recipient).putExtra("draft", text);
    }

    @Override
    public Intent getDefaultSmsIntent(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return activity.getSystemService(RoleManager.class).createRequestRoleIntent(RoleManager.ROLE_SMS);
        }
        return new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT)
                .putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, activity.getPackageName());
    }
}
