package com.lanvalio.messaging.datamodel;

import android.content.ContentValues;
import android.database.Cursor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;

import app.data.model.Reminder;
import app.datamodel.action.ActionBase;
import app.datamodel.action.DatabaseHandle;

/** Reads and writes the app's database (see DatabaseHelper for its tables). */
public class BugleDatabaseOperations {
    /** Held by callers around read-modify-write passes over the finance tables. */
    public static final Object lock = new Object();

    /** The stored form of the encrypted finance columns: each character XOR 2. */
    public static String encryptTB(String text) {
        if (text == null) {
            return "";
        }
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] ^= 2;
        }
        return new String(chars);
    }

    public static String decryptTB(String stored) {
        return encryptTB(stored);
    }

    private static DatabaseHandle db() {
        return ActionBase.getInstance().getDatabase();
    }

    /** Moves a conversation into or out of the archive. */
    public static void update(DatabaseHandle db, String conversationId, boolean archived) {
        ContentValues values = new ContentValues();
        values.put("archive_status", archived ? 1 : 0);
        db.update("conversations", values, "_id=?", new String[]{conversationId});
    }

    /** Empties every table of the app's database. */
    public static void resetTables() {
        DatabaseHandle db = db();
        try (Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'"
                + " AND name NOT LIKE 'sqlite_%' AND name != 'android_metadata'", null)) {
            while (cursor.moveToNext()) {
                db.delete(cursor.getString(0), null, null);
            }
        }
    }

    /**
     * Sets the conversation's latest message, snippet and sort time from its newest message shown
     * in that list (blocked_status 0 for conversations, 1 for conversations_block); unless
     * keepArchived, the conversation also leaves the archive.
     */
    public static void refreshConversation(DatabaseHandle db, String conversationId, boolean autoSwitchSelf, boolean keepArchived) {
        refresh(db, "conversations", 0, conversationId, keepArchived);
    }

    public static void refreshBlockedConversation(DatabaseHandle db, String conversationId, boolean autoSwitchSelf, boolean keepArchived) {
        refresh(db, "conversations_block", 1, conversationId, keepArchived);
    }

    private static void refresh(DatabaseHandle db, String table, int blocked, String conversationId, boolean keepArchived) {
        ContentValues values = new ContentValues();
        try (Cursor latest = db.rawQuery("SELECT m._id, m.received_timestamp, p.text FROM messages m"
                + " LEFT JOIN parts p ON p.message_id = m._id WHERE m.conversation_id=? AND m.blocked_status=?"
                + " ORDER BY m.received_timestamp DESC LIMIT 1", new String[]{conversationId, String.valueOf(blocked)})) {
            if (latest.moveToFirst()) {
                values.put("latest_message_id", latest.getLong(0));
                values.put("sort_timestamp", latest.getLong(1));
                values.put("snippet_text", latest.getString(2));
            }
        }
        if (!keepArchived) {
            values.put("archive_status", 0);
        }
        if (values.size() > 0) {
            db.update(table, values, "_id=?", new String[]{conversationId});
        }
    }

    // ---- reminders ----

    static ContentValues toValues(Reminder reminder) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : Reminder.class.getFields()) {
                Object value = field.get(reminder);
                if (field.getName().equals("id")) {
                    continue;
                } else if (value instanceof String) {
                    values.put(field.getName(), (String) value);
                } else if (value instanceof Double) {
                    values.put(field.getName(), (Double) value);
                } else {
                    values.put(field.getName(), ((Number) value).longValue());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    static Reminder toReminder(Cursor cursor) {
        Reminder reminder = new Reminder();
        try {
            for (Field field : Reminder.class.getFields()) {
                int index = cursor.getColumnIndexOrThrow(field.getName());
                Class<?> type = field.getType();
                if (type == String.class) {
                    field.set(reminder, cursor.isNull(index) ? "" : cursor.getString(index));
                } else if (type == double.class) {
                    field.setDouble(reminder, cursor.getDouble(index));
                } else if (type == long.class) {
                    field.setLong(reminder, cursor.getLong(index));
                } else {
                    field.setInt(reminder, cursor.getInt(index));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return reminder;
    }

    private static ArrayList<Reminder> reminders(String selection, String[] args, String order) {
        ArrayList<Reminder> list = new ArrayList<>();
        try (Cursor cursor = db().query("reminders", null, selection, args, null, null, order)) {
            while (cursor.moveToNext()) {
                list.add(toReminder(cursor));
            }
        }
        return list;
    }

    /** Reminders from the start of today on, soonest first. */
    public ArrayList<Reminder> getReminders() {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return reminders("timeMillis >= ?", new String[]{String.valueOf(today.getTimeInMillis())}, "timeMillis ASC");
    }
}
