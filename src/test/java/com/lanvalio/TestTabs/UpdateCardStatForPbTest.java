package com.lanvalio.TestTabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import com.lanvalio.messaging.datamodel.MessagingContentProvider;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.datamodel.action.ActionBase;
import app.datamodel.action.DatabaseHandle;

@RunWith(RobolectricTestRunner.class)
public class UpdateCardStatForPbTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    @SuppressWarnings("unchecked")
    public void postSyncPassWithNoCountFinishesAndPostsItsSummary() throws Exception {
        // UpdateCardStatForPb joins the build with the main screen, ANFUE_Action and NotifyPersNoti,
        // which it names; until then there is nothing to run.
        Class<? extends Service> pass;
        try {
            pass = (Class<? extends Service>) Class.forName("com.lanvalio.TestTabs.UpdateCardStatForPb");
        } catch (ClassNotFoundException e) {
            Assume.assumeNoException(e);
            return;
        }
        Robolectric.setupContentProvider(MessagingContentProvider.class, MessagingContentProvider.AUTHORITY);
        DatabaseHandle db = ActionBase.getInstance().getDatabase();
        ContentValues message = new ContentValues();
        message.put("blocked_status", 1);
        db.insert("messages", null, message);

        Service service = Robolectric.buildService(pass).create().get();
        pass.getMethod("onHandleWork", Intent.class).invoke(service, new Intent());

        Notification summary = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(123123);
        assertEquals("Useful -1  (100%). Spam1  (0%)", shadowOf(summary).getContentText().toString());
        assertTrue(app.getSharedPreferences("Authentication", 0).getBoolean("p_p", false));
        assertEquals("updatebalance", shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1).getAction());
    }
}
