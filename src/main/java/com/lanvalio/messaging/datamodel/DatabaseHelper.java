/*
 * Builds the schema of the app's one SQLite database when SQLiteOpenHelper finds the file new and
 * calls onCreate. The messaging tables use fixed statements, the reminders table is derived from
 * Reminder's public fields by reflection, and the four finance tables come from
 * createFinanceTable, which numbers their columns and types them through NUMERIC. The two
 * conversation tables are built from one shared column list, so they always have the same columns
 * and defaults.
 */
package com.lanvalio.messaging.datamodel;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.data.model.Reminder;

import java.util.Arrays;
import java.util.List;

/**
 * Creates the app's database bugle_new_db.db: the messaging tables, reminders (one column per
 * field of Reminder) and the finance tables
 * AAAA1 (transactions), BBBB2 (accounts and cards), CCCC3 (account details) and DDDD4 (reminders).
 * The finance columns keep their numbered names; the ones read as numbers are NUMERIC, the rest
 * TEXT (many of those hold encryptTB text).
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "bugle_new_db.db";
    /**
     * Finance column names that createFinanceTable types NUMERIC; any other generated name becomes
     * TEXT. Matching is exact, prefix case included, and no C_ name is listed, so every CCCC3
     * column after the key is TEXT.
     */
    private static final List<String> NUMERIC = Arrays.asList("a_2", "a_3", "a_8", "a_10", "a_16",
            "a_20", "a_21", "a_23", "B_9", "B_10", "B_13", "B_14", "B_15", "B_16", "B_18", "D_2", "D_3",
            "D_9", "D_12", "D_13", "D_40", "D_45");
    private static final String CONVERSATION_COLUMNS = "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + " sms_thread_id INT DEFAULT(0), name TEXT, latest_message_id INT, snippet_text TEXT,"
            + " subject_text TEXT, preview_uri TEXT, preview_content_type TEXT, show_draft INT DEFAULT(0),"
            + " draft_snippet_text TEXT, draft_subject_text TEXT, draft_preview_uri TEXT,"
            + " draft_preview_content_type TEXT, archive_status INT DEFAULT(0), sort_timestamp INT DEFAULT(0),"
            + " last_read_timestamp INT DEFAULT(0), icon TEXT, participant_contact_id INT DEFAULT(-1),"
            + " participant_lookup_key TEXT, participant_normalized_destination TEXT,"
            + " current_self_id TEXT, participant_count INT DEFAULT(0), notification_enabled INT DEFAULT(1),"
            + " notification_sound_uri TEXT, notification_vibration INT DEFAULT(1),"
            + " include_email_addr INT DEFAULT(0), sms_service_center TEXT, IS_ENTERPRISE INT DEFAULT(0),"
            + " unread_count INT DEFAULT(0), starred INT DEFAULT(0), blocked INT DEFAULT(0),"
            + " delete_status INT DEFAULT(0))";

    public DatabaseHelper(Context context) {
        // Version 1 with no cursor factory: onCreate runs only for a file with no schema yet, so
        // later changes to onCreate do not reach a database already created at version 1.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE conversations " + CONVERSATION_COLUMNS);
        db.execSQL("CREATE TABLE conversations_block " + CONVERSATION_COLUMNS);
        db.execSQL("CREATE TABLE messages (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " conversation_id INT, sender_id INT, sent_timestamp INT DEFAULT(0),"
                + " received_timestamp INT DEFAULT(0), message_protocol INT DEFAULT(0),"
                + " message_status INT DEFAULT(0), seen INT DEFAULT(0), read INT DEFAULT(0),"
                + " sms_message_uri TEXT, sms_priority INT DEFAULT(0), sms_message_size INT DEFAULT(0),"
                + " mms_subject TEXT, mms_transaction_id TEXT, mms_content_location TEXT,"
                + " mms_expiry INT DEFAULT(0), raw_status INT DEFAULT(0), self_id INT,"
                + " retry_start_timestamp INT DEFAULT(0), blocked_status INT DEFAULT(0),"
                + " address TEXT, starred INT DEFAULT(0), sub_id INT DEFAULT(-1))");
        db.execSQL("CREATE TABLE parts (_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INT,"
                + " text TEXT, uri TEXT, content_type TEXT, width INT DEFAULT(-1), height INT DEFAULT(-1),"
                + " timestamp INT, conversation_id INT)");
        // The UNIQUE pair allows one row per destination and subscription, so a second insert of
        // the same pair fails unless it names a conflict strategy; rows with a NULL
        // normalized_destination never clash, since SQLite treats NULLs as distinct.
        db.execSQL("CREATE TABLE participants (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " sub_id INT DEFAULT(-2), sim_slot_id INT DEFAULT(-1), normalized_destination TEXT,"
                + " send_destination TEXT, display_destination TEXT, full_name TEXT, first_name TEXT,"
                + " profile_photo_uri TEXT, contact_id INT DEFAULT(-1), lookup_key TEXT,"
                + " blocked INT DEFAULT(0), subscription_name TEXT, subscription_color INT DEFAULT(0),"
                + " contact_destination TEXT, UNIQUE (normalized_destination, sub_id))");
        // This table has no key of its own; the UNIQUE pair keeps a participant from being linked
        // to the same conversation twice.
        db.execSQL("CREATE TABLE conversation_participants (conversation_id INT, participant_id INT,"
                + " UNIQUE (conversation_id, participant_id))");
        StringBuilder reminders = new StringBuilder("CREATE TABLE reminders (id INTEGER PRIMARY KEY AUTOINCREMENT");
        // getFields returns public fields, inherited ones included, in no guaranteed order, so
        // read reminder columns by name; id is skipped because the key column above already
        // declares it.
        for (java.lang.reflect.Field field : Reminder.class.getFields()) {
            if (!field.getName().equals("id")) {
                // Only String maps to TEXT; every other type, such as int, long or boolean, gets
                // NUMERIC.
                reminders.append(", ").append(field.getName()).append(field.getType() == String.class ? " TEXT" : " NUMERIC");
            }
        }
        db.execSQL(reminders.append(")").toString());
        // The count is the last column number, and column 1 is the key: AAAA1 gets a_1 to a_28 and
        // DDDD4 gets D_1 to D_47.
        createFinanceTable(db, "AAAA1", "a_", 28);
        createFinanceTable(db, "BBBB2", "B_", 26);
        createFinanceTable(db, "CCCC3", "C_", 11);
        createFinanceTable(db, "DDDD4", "D_", 47);
    }

    /**
     * For prefix B_ and count 3 this runs CREATE TABLE t (B_1 INTEGER PRIMARY KEY AUTOINCREMENT,
     * B_2 TEXT, B_3 TEXT), because neither B_2 nor B_3 is in NUMERIC; a count below 2 gives the
     * key column alone.
     */
    private static void createFinanceTable(SQLiteDatabase db, String table, String prefix, int count) {
        StringBuilder sql = new StringBuilder("CREATE TABLE ").append(table).append(" (")
                .append(prefix).append("1 INTEGER PRIMARY KEY AUTOINCREMENT");
        for (int i = 2; i <= count; i++) {
            String column = prefix + i;
            sql.append(", ").append(column).append(NUMERIC.contains(column) ? " NUMERIC" : " TEXT");
        }
        db.execSQL(sql.append(")").toString());
    }

    /**
     * SQLiteOpenHelper calls this only when the stored version is below the one given to the
     * constructor, which is 1.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
