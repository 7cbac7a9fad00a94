package app.core.messaging.util;

import android.graphics.Typeface;
import android.util.Log;

import app.core.AppHolder;

/** The app's fonts from assets/fonts, loaded once, and its log helper. */
public class FontProvider {
    private static Typeface defaultTypeface;

    public static Typeface getDefaultTypeface() {
        if (defaultTypeface == null) {
            defaultTypeface = Typeface.createFromAsset(AppHolder.instance.getAssets(), "fonts/Roboto-Regular.ttf");
        }
        return defaultTypeface;
    }

    /** Writes {@code message} to the log at {@code priority} (a {@link Log} level). */
    public static void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }

    /** Whether the app holds the READ_CONTACTS permission. */
    public static boolean canReadContacts() {
        return AppHolder.instance.checkSelfPermission(android.Manifest.permission.READ_CONTACTS)
                == android.content.pm.PackageManager.PERMISSION_GRANTED;
    }
}
