/*
 * Stores the block list and the allow list in one SQLite file, as two tables of the same shape,
 * and answers whether a sender is on either list. isBlocked and isAllowed share contains, and
 * getBlockList and getAllowList share list. The delete methods each remove one row by id. Every
 * method opens the database through the helper; none of them uses the public database field.
 */
package app.data.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The block list (table lsbtable) and the allow list (lsatable). A row names a sender_number and
 * its status: 1 a person, 2 a wildcard series ("*text*"), 4 an exact sender; extras "1" deletes
 * its messages at once. Callers open and close {@link #database} themselves for inserts.
 */
public class BlockListDatabase extends SQLiteOpenHelper {
    public SQLiteDatabase database;

    public BlockListDatabase(Context context) {
        super(context, "block_list.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both tables get the same columns, so contains and list can work on either one by its
        // name.
        for (String table : new String[]{"lsbtable", "lsatable"}) {
            db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT,"
                    + " description TEXT, date INTEGER, sender_number TEXT, status INTEGER, extras TEXT)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean isBlocked(String sender, int status) {
        return contains("lsbtable", sender, status);
    }

    public boolean isAllowed(String sender, int status) {
        return contains("lsatable", sender, status);
    }

    private boolean contains(String table, String sender, int status) {
        // A match needs both the sender and the status; the status is bound as text, so 4 becomes
        // "4". The try block closes the cursor.
        try (Cursor cursor = getReadableDatabase().query(table, new String[]{"_id"},
                "sender_number=? AND status=?", new String[]{sender, String.valueOf(status)}, null, null, null)) {
            // moveToFirst is true as soon as one row matches, so duplicate rows make no difference
            // to the answer.
            return cursor.moveToFirst();
        }
    }

    public ArrayList<BlockEntry> getBlockList() {
        return list("lsbtable");
    }

    public ArrayList<BlockEntry> getAllowList() {
        return list("lsatable");
    }

    private ArrayList<BlockEntry> list(String table) {
        ArrayList<BlockEntry> entries = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(table, new String[]{"_id", "display_name"},
                null, null, null, null, "date DESC")) {
            while (cursor.moveToNext()) {
                BlockEntry entry = new BlockEntry();
                entry.id = cursor.getInt(0);
                // number is filled from display_name, not from sender_number.
                entry.number = cursor.getString(1);
                entries.add(entry);
            }
        }
        return entries;
    }

    public void deleteBlockEntry(int id) {
        // Removes the row with that _id; an id that has no row deletes nothing.
        getWritableDatabase().delete("lsbtable", "_id=?", new String[]{String.valueOf(id)});
    }

    public void deleteAllowEntry(int id) {
        getWritableDatabase().delete("lsatable", "_id=?", new String[]{String.valueOf(id)});
    }
}
