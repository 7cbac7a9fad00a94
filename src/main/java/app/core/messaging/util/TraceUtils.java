package app.core.messaging.util;

import android.os.Trace;

/** Marks sections of work in the system trace. */
public class TraceUtils {
    public static void beginSection(String name) {
        Trace.beginSection(name);
    }

    public static void endSection() {
        Trace.endSection();
    }
}
