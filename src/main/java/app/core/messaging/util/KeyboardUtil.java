package app.core.messaging.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/** Shows and hides the soft keyboard for a text field. */
public class KeyboardUtil {
    private static final KeyboardUtil instance = new KeyboardUtil();

    /** Hears the keyboard come and go. */
    public interface KeyboardListener {
        void onKeyboardChanged(boolean visible);
    }

    /** Whatever knows whether the keyboard shows. */
    public interface KeyboardStateProvider {
        void addListener(KeyboardListener listener);

        boolean isKeyboardShowing();
    }

    public static KeyboardUtil get() {
        return instance;
    }

    public void showKeyboard(Context context, EditText editText) {
        editText.requestFocus();
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, 0);
    }

    public void hideKeyboard(Context context, EditText editText) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
