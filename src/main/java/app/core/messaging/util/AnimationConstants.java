package app.core.messaging.util;

import android.view.View;

import app.core.AppHolder;

/** Helpers for the look of the app's screens. */
public class AnimationConstants {

    /** Whether the app is laid out right to left (Arabic, Hebrew...). */
    public static boolean isRtl() {
        return AppHolder.instance.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /** Colours the status bar of {@code activity}. */
    public static void setStatusBarColor(android.app.Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }

    /** Shows the string as a short toast. */
    public static void showToast(int messageId) {
        android.widget.Toast.makeText(AppHolder.instance, messageId, android.widget.Toast.LENGTH_SHORT).show();
    }
}
