package app.core.messaging.util;

import android.util.Log;

/** Checks of conditions the code expects; a failed one is logged and the code goes on. */
public class Assert {
    public static void isTrue(boolean condition) {
        if (!condition) {
            Log.w("Assert", "Expected condition to be true", new Throwable());
        }
    }
}
