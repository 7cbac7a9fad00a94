package app.core.messaging.util;

import android.os.Looper;

/** Checks of the app's own assumptions: a failed check throws. */
public class Assert {
    public static void isTrue(boolean condition) {
        if (!condition) {
            throw new IllegalStateException("Expected condition to be true");
        }
    }

    public static void check(boolean condition) {
        isTrue(condition);
    }

    public static void assertNotNull(Object object) {
        if (object == null) {
            throw new NullPointerException("Expected value to be non-null");
        }
    }

    public static void isMainThread() {
        isTrue(Looper.myLooper() == Looper.getMainLooper());
    }

    public static void checkNotMainThread() {
        isTrue(Looper.myLooper() != Looper.getMainLooper());
    }

    /** A list's listener is replaced by the screen: nothing to release in the old one. */
    public static void detach(Object listener) {
    }
}
