package app.core.messaging.util;

import android.content.Context;
import android.provider.Telephony;

import app.core.AppHolder;

/** The phone's telephony state as it concerns the app. */
public class TelephonyHelper {
    private final Context context;

    private TelephonyHelper(Context context) {
        this.context = context;
    }

    public static TelephonyHelper getInstance() {
        return new TelephonyHelper(AppHolder.instance);
    }

    /** True when the user has made this app the phone's SMS app. */
    public boolean isDefaultSmsApp() {
        return context.getPackageName().equals(Telephony.Sms.getDefaultSmsPackage(context));
    }
}
