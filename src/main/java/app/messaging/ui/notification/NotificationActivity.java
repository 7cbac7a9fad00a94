package app.messaging.ui.notification;

import android.app.Activity;
import android.os.Bundle;

/**
 * The OTP notification's full-screen intent target: a screen-on wake for the heads-up; it has no
 * view of its own and closes at once, leaving the heads-up in front.
 */
public class NotificationActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
