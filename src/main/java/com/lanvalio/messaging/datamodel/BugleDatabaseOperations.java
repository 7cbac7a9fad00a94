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

    /**
     * Brings a conversation's row up to date with its messages: the latest message (snippet, time)
     * and the count of unread ones, in conversations and, when it has a row there, conversations_block.
     */
    public static void refreshConversation(DatabaseHandle db, String conversationId, boolean updateSnippet, boolean blocked) {
        String[] id = {conversationId};
        ContentValues values = new ContentValues();
        try (Cursor unread = db.rawQuery("SELECT COUNT(*) FROM messages WHERE conversation_id=? AND read=0", id)) {
            unread.moveToFirst();
            values.put("unread_count", unread.getInt(0));
        }
        if (updateSnippet) {
            try (Cursor latest = db.rawQuery("SELECT m._id, p.text, m.received_timestamp FROM messages m"
                    + " LEFT JOIN parts p ON p.message_id = m._id WHERE m.conversation_id=?"
                    + " ORDER BY m.received_timestamp DESC LIMIT 1", id)) {
                if (latest.moveToFirst()) {
                    values.put("latest_message_id", latest.getLong(0));
                    values.put("snippet_text", latest.getString(1));
                    values.put("sort_timestamp", latest.getLong(2));
                }
            }
        }
        db.update("conversations", values, "_id=?", id);
        db.update("conversations_block", values, "_id=?", id);
    }

    /**
     * Deletes a conversation's messages received up to cutoff, then the conversation itself when
     * none is left. Returns whether the conversation was deleted.
     */
    public static boolean deleteConversation(DatabaseHandle db, String conversationId, long cutoff) {
        String[] id = {conversationId};
        String[] args = {conversationId, String.valueOf(cutoff)};
        db.delete("parts", "message_id IN (SELECT _id FROM messages WHERE conversation_id=? AND received_timestamp<=?)", args);
        db.delete("messages", "conversation_id=? AND received_timestamp<=?", args);
        try (Cursor left = db.rawQuery("SELECT COUNT(*) FROM messages WHERE conversation_id=?", id)) {
            left.moveToFirst();
            if (left.getInt(0) > 0) {
                return false;
            }
        }
        db.delete("conversation_participants", "conversation_id=?", id);
        int deleted = db.delete("conversations_block", "_id=?", id) + db.delete("conversations", "_id=?", id);
        return deleted > 0;
    }
}
