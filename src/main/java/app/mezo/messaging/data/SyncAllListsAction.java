package app.mezo.messaging.data;

import android.content.Context;
import android.content.Intent;

import com.lanvalio.TestTabs.UpdateCardStatForPb;

import app.datamodel.action.ActionBase;
import app.datamodel.action2.Action;
import app.datamodel.action2.SyncHelper;

/**
 * The first sync: copies all the phone's SMS into the app's tables (reporting progress to the main
 * screen), marks the sync done in PREF_SYNC, then starts the post-sync pass UpdateCardStatForPb.
 */
public class SyncAllListsAction extends Action {
    @Override
    public Object doBackgroundWork() {
        Context context = ActionBase.getInstance().context;
        SyncHelper.copy(context, null, System.currentTimeMillis(), true);
        context.getSharedPreferences("PREF_SYNC", Context.MODE_PRIVATE).edit()
                .putInt("sync_done", 1)
                .putBoolean("sync", true).putBoolean("syncs", true).apply();
        UpdateCardStatForPb.enqueueWork(context, new Intent());
        return null;
    }
}
