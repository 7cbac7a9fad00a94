package app.core.messaging.util;

import android.provider.Telephony;

import app.core.AppHolder;

/** The phone's SMS settings as they concern this app. */
public class TelephonyHelper {
    private static final TelephonyHelper instance = new TelephonyHelper();

    public static TelephonyHelper getInstance() {
        return instance;
    }

    public boolean isDefaultSmsApp() {
        return AppHolder.instance.getPackageName().equals(Telephony.Sms.getDefaultSmsPackage(AppHolder.instance));
    }
}
