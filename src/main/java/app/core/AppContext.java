package app.core;

import android.content.Context;

/**
 * The Application named in the manifest: it becomes {@link AppHolder#instance} when the app's
 * process starts, and holds the application context for code that has none of its own.
 */
public class AppContext extends AppHolder {
    public Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        instance = this;
    }

    @Override
    public void onPermissionsAcquired() {
    }

    @Override
    public void reset() {
    }
}
