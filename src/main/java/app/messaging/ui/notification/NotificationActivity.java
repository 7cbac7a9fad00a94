package app.messaging.ui.notification;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The OTP notification's full-screen intent: shows, over the lock screen, the code ReceiverTest
 * saved in HANDLING_NOTI (notificationByServOTP) with its keyword and sender; a tap closes it.
 */
public class NotificationActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences otp = getSharedPreferences("HANDLING_NOTI", MODE_MULTI_PROCESS);
        TextView view = new TextView(this);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(24);
        view.setText(otp.getString("notificationByServKEYWORD", "") + "\n" + otp.getString("notificationByServOTP", "")
                + "\n" + otp.getString("notificationByServADDRESS", ""));
        view.setOnClickListener(v -> finish());
        setContentView(view);
    }
}
