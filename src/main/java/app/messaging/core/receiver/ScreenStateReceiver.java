package app.messaging.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanvalio.messaging.receiver.ScreenStatusService;

/** Hands screen on/off to ScreenStatusService (extra screen_state: true when the screen is on). */
public class ScreenStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ScreenStatusService.enqueue(context, new Intent(context, ScreenStatusService.class)
                .putExtra("screen_state", Intent.ACTION_SCREEN_ON.equals(intent.getAction())));
    }
}
