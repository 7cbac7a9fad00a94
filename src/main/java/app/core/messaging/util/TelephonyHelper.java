/*
 * Checks whether this app's package is the platform's current default SMS package, through one
 * shared instance.
 */
package app.core.messaging.util;

import android.provider.Telephony;

import app.core.AppContext;
import app.core.AppHolder;

/** Answers whether this app is the phone's default SMS app. */
public class TelephonyHelper {
    private static final TelephonyHelper instance = new TelephonyHelper();

    public static TelephonyHelper getInstance() {
        return instance;
    }

    public boolean isDefaultSmsApp() {
        android.content.Context context = ((AppContext) AppHolder.instance).context;
        // No default SMS app set gives null, and equals on null is false.
        return context.getPackageName().equals(Telephony.Sms.getDefaultSmsPackage(context));
    }
}
