/*
 * Uses a Robolectric-backed SQLite database to check that a row written directly into lsbtable
 * with status 1 makes isBlocked true only for that number with status 1, and makes isAllowed
 * false.
 */
package app.data.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BlockListDatabaseTest {
    @Test
    public void aBlockedSenderIsFoundByIsBlockedAndNotByIsAllowed() {
        BlockListDatabase blockList = new BlockListDatabase(RuntimeEnvironment.getApplication());
        blockList.database = blockList.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("display_name", "Spammer");
        values.put("sender_number", "+15550003");
        // Status 1 matches the first isBlocked call below; asking with status 4 must find nothing.
        values.put("status", 1);
        blockList.database.insertOrThrow("lsbtable", null, values);
        blockList.database.close();

        assertTrue(blockList.isBlocked("+15550003", 1));
        assertFalse(blockList.isBlocked("+15550003", 4));
        assertFalse(blockList.isAllowed("+15550003", 1));
    }
}
