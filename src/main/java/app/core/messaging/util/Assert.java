package app.core.messaging.util;

import android.util.Log;

/** Checks of conditions the code expects; a failed one is logged and the code goes on. */
public class Assert {
    public static void isTrue(boolean condition) {
        if (!condition) {
            Log.w("Assert", "Expected condition to be true", new Throwable());
        }
    }

    public static void assertNotNull(Object object) {
        if (object == null) {
            throw new NullPointerException("Expected value to be non-null");
        }
    }

    /** Database and provider work must stay off the main thread. */
    public static void checkNotMainThread() {
        if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) {
            throw new IllegalStateException("Expected to run off the main thread");
        }
    }

    public static void check(boolean condition) {
        isTrue(condition);
    }

    public static void isMainThread() {
        isTrue(android.os.Looper.myLooper() == android.os.Looper.getMainLooper());
    }

    /** A list's listener is replaced by the screen: nothing to release in the old one. */
    public static void detach(Object listener) {
    }
}
