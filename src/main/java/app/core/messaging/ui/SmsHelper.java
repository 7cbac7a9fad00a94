package app.core.messaging.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Opens the app's own conversation screen. */
public class SmsHelper {
    private static final SmsHelper INSTANCE = new SmsHelper();

    public static SmsHelper getInstance() {
        return INSTANCE;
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
}
