/*
 * Broadcast receiver that removes an already posted notification whose id arrives in the intent's
 * "tabel2_ID" extra.
 */
package com.lanvalio.TestTabs;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Cancel_Action_Notification extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getExtras() != null) {
        int notifId=0;
            try {
                String label = intent.getExtras().getString("label", "");
                // A missing extra yields id 0, so notification 0 is cancelled; any exception is
                // caught and only printed, so a bad broadcast never crashes the app.
                notifId=intent.getExtras().getInt("tabel2_ID",0);
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);


                manager.cancel(notifId);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }
}
