package app.core.messaging.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.google.android.material.snackbar.Snackbar;

import java.util.List;

import app.alert.adapter.ConversationItem;
import app.core.AppHolder;
import app.core.messaging.ui.SnackbarAction;

/** Helpers for the look of the app's screens. */
public class AnimationConstants {

    /** Whether the app is laid out right to left (Arabic, Hebrew...). */
    public static boolean isRtl() {
        return AppHolder.instance.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /** The easing of the list buttons' slides. */
    public static final Interpolator INTERPOLATOR = new DecelerateInterpolator();

    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }

    /** Shows message in a snackbar on view, with the command's button when there is one. */
    public static void showSnackbar(Context context, View view, String message, SnackbarAction.Command command,
                                    Integer duration, List<ConversationItem> items) {
        Snackbar snackbar = Snackbar.make(view, message, duration == null ? Snackbar.LENGTH_LONG : duration);
        if (command != null) {
            snackbar.setAction(command.label, v -> command.action.run());
        }
        snackbar.show();
    }

    /** Shows message in a snackbar on view, with an Undo button running undo when there is one. */
    public static void showSnackbar(Context context, View view, String message, Runnable undo, int duration,
                                    List<ConversationItem> items) {
        showSnackbar(context, view, message,
                undo == null ? null : new SnackbarAction.Command(undo, context.getString(com.lanvalio.R.string.snack_bar_undo)), duration, items);
    }

    /** Shows the string as a short toast. */
    public static void showToast(int messageId) {
        android.widget.Toast.makeText(AppHolder.instance, messageId, android.widget.Toast.LENGTH_SHORT).show();
    }
}
