package app.core.messaging.util;

import android.os.Looper;

/** Checks of the app's threading rules. */
public class Assert {
    /** Database and provider work must stay off the main thread. */
    public static void checkNotMainThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Expected to run off the main thread");
        }
    }
}
