package app.core;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The app's singleton: set up by {@link AppContext} when the process starts, and reached through
 * the static {@link #instance} for theme look-ups, analytics events and the app-wide state.
 */
public abstract class AppHolder extends Application {
    public static AppHolder instance;

    /** Dark when the system's night mode is on. */
    public boolean isDarkTheme() {
        return (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    /** The colour that the context's theme gives the attribute. */
    public int getThemeColor(Context context, int attr) {
        TypedArray values = context.obtainStyledAttributes(new int[]{attr});
        int color = values.getColor(0, 0);
        values.recycle();
        return color;
    }

    /** The drawable that the context's theme gives the attribute. */
    public Drawable getDrawableAttr(Context context, int attr) {
        TypedArray values = context.obtainStyledAttributes(new int[]{attr});
        Drawable drawable = values.getDrawable(0);
        values.recycle();
        return drawable;
    }

    /** Records an analytics event named {@code name} with {@code value} as its one parameter. */
    public void logEvent(String name, String value) {
        Bundle params = new Bundle();
        params.putString("value", value);
        FirebaseAnalytics.getInstance(this).logEvent(name, params);
    }

    /** Runs once the app holds the permissions it needs: starts the first sync of the phone's SMS. */
    public abstract void onPermissionsAcquired();

    /** Drops the app's cached state, so that the database is opened afresh. */
    public abstract void reset();
}
