/*
 * Simulates an app update by broadcasting ACTION_MY_PACKAGE_REPLACED to the app's own package,
 * then checks what follows. After the first update there are three notifications, and the one
 * under id 692 opens Backup_Restore. A second update posts nothing, and the block-list database
 * holds exactly one "# Non-Phonebook" row. Both broadcasts share the app's preferences and
 * database, so the second one shows that the one-time work is not repeated.
 */
package com.lanvalio.TestTabs;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.data.model.BlockListDatabase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewFeature_backUpTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void anUpdatePostsTheOneTimeNoticesOnceAndAddsTheNonPhonebookRow() {
        // Both flags are written with commit, so they are stored before the broadcast is
        // delivered.
        app.getSharedPreferences("OLDPR", Context.MODE_PRIVATE).edit().putBoolean("oldp", true).commit();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("unknown_block", true).commit();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.getPackageName()));
        // The broadcast is delivered through the main looper, so the looper must be idled before
        // any result can be checked.
        shadowOf(app.getMainLooper()).idle();
        assertEquals(3, shadowOf(notifications).size());
        assertEquals(Backup_Restore.class.getName(), shadowOf(shadowOf(notifications).getNotification(692).contentIntent)
                .getSavedIntent().getComponent().getClassName());

        // Clearing every notification first means the zero count below can only mean that the
        // second update posted nothing new.
        notifications.cancelAll();
        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.getPackageName()));
        shadowOf(app.getMainLooper()).idle();
        assertEquals(0, shadowOf(notifications).size());
        // The row is counted after both broadcasts, so a count of one shows that the second update
        // did not insert it again.
        BlockListDatabase blockList = new BlockListDatabase(app);
        try (Cursor rows = blockList.getReadableDatabase().query("lsbtable", null, "display_name=?",
                new String[]{"# Non-Phonebook"}, null, null, null)) {
            assertEquals(1, rows.getCount());
        } finally {
            blockList.close();
        }
    }
}
