package app.core.messaging.ui;

import android.app.Activity;
import android.app.role.RoleManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Telephony;

/** The app's own SmsHelper: its compose screen and the platform's default-SMS request. */
public class DefaultSmsHelper extends SmsHelper {
    /** The compose screen: a new conversation, with the given recipient and text if any. */
    public Intent createComposeIntent(Context context, String recipient, String text, boolean withCustomTransition) {
        return new Intent(Intent.ACTION_SENDTO, android.net.Uri.parse("smsto:" + (recipient == null ? "" : recipient)))
                .setPackage(context.getPackageName()).putExtra("sms_body", text);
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
