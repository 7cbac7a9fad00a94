package com.lanvalio.messaging.datamodel;

import android.content.ContentValues;
import android.database.Cursor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;

import app.data.model.BankAccount;
import app.data.model.Reminder;
import app.data.model.TransactionItem;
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

    // ---- accounts (BBBB2) and transactions (AAAA1) ----

    static BankAccount toAccount(Cursor cursor) {
        BankAccount account = new BankAccount();
        account.id = cursor.getInt(cursor.getColumnIndexOrThrow("B_1"));
        account.bankId = text(cursor, "B_2", "0");
        account.bankName = text(cursor, "B_4", "");
        account.digits = text(cursor, "B_5", "");
        account.accountName = text(cursor, "B_6", "");
        account.accountKey = text(cursor, "B_7", "0");
        account.cardType = decryptTB(text(cursor, "B_8", ""));
        account.balance = cursor.getDouble(cursor.getColumnIndexOrThrow("B_9"));
        account.timestamp = cursor.getLong(cursor.getColumnIndexOrThrow("B_10"));
        account.logoKey = text(cursor, "B_11", "");
        account.maxBalance = cursor.getDouble(cursor.getColumnIndexOrThrow("B_14"));
        account.minBalance = cursor.getDouble(cursor.getColumnIndexOrThrow("B_15"));
        account.createdMillis = cursor.getLong(cursor.getColumnIndexOrThrow("B_16"));
        account.rank = cursor.getInt(cursor.getColumnIndexOrThrow("B_18"));
        account.extra = text(cursor, "B_21", "");
        account.note = text(cursor, "B_25", "");
        return account;
    }

    private static String text(Cursor cursor, String column, String empty) {
        int index = cursor.getColumnIndexOrThrow(column);
        return cursor.isNull(index) ? empty : cursor.getString(index);
    }

    private static ArrayList<BankAccount> accounts(String selection, String[] args, String order) {
        ArrayList<BankAccount> list = new ArrayList<>();
        try (Cursor cursor = db().query("BBBB2", null, selection, args, null, null, order)) {
            while (cursor.moveToNext()) {
                list.add(toAccount(cursor));
            }
        }
        return list;
    }

    /** The shown accounts (B_13 = 0), oldest first. */
    public ArrayList<BankAccount> getBankAccounts() {
        return accounts("B_13=?", new String[]{"0"}, "B_16 ASC");
    }

    /** The shown accounts in the order the user set (B_18). */
    public ArrayList<BankAccount> getAccountsInCustomOrder() {
        return accounts("B_13=?", new String[]{"0"}, "B_18 ASC, B_16 ASC");
    }

    /** The shown accounts in the order they were added. */
    public ArrayList<BankAccount> getAccountsInDefaultOrder() {
        return getBankAccounts();
    }

    /** The accounts the user hid (B_13 = 4). */
    public ArrayList<BankAccount> getHiddenAccounts() {
        return accounts("B_13=?", new String[]{"4"}, "B_16 ASC");
    }

    /** Stores an account's place in the custom order. */
    public static void updateAccountOrder(int accountId, int order) {
        ContentValues values = new ContentValues();
        values.put("B_18", order);
        db().update("BBBB2", values, "B_1=?", new String[]{String.valueOf(accountId)});
    }

    /** 4 hides the account, 0 shows it. */
    public static void setAccountHideState(String accountId, int state) {
        ContentValues values = new ContentValues();
        values.put("B_13", state);
        db().update("BBBB2", values, "B_1=?", new String[]{accountId});
    }

    static TransactionItem toTransaction(Cursor cursor) {
        TransactionItem item = new TransactionItem();
        item.id = cursor.getInt(cursor.getColumnIndexOrThrow("a_1"));
        item.transactionId = cursor.getInt(cursor.getColumnIndexOrThrow("a_2"));
        item.tableId = cursor.getInt(cursor.getColumnIndexOrThrow("a_3"));
        item.messageId = text(cursor, "a_4", "");
        item.category = text(cursor, "a_7", "");
        item.amount = cursor.getDouble(cursor.getColumnIndexOrThrow("a_8"));
        item.type = cursor.getInt(cursor.getColumnIndexOrThrow("a_10"));
        item.title = decryptTB(text(cursor, "a_11", ""));
        item.companyName = text(cursor, "a_12", "");
        item.accountNumber = text(cursor, "a_14", "");
        item.identifier = text(cursor, "a_19", "");
        item.smsVersion = cursor.getInt(cursor.getColumnIndexOrThrow("a_20"));
        item.timestamp = cursor.getLong(cursor.getColumnIndexOrThrow("a_21"));
        item.status = cursor.getInt(cursor.getColumnIndexOrThrow("a_23"));
        item.message = decryptTB(text(cursor, "a_25", ""));
        item.emailId = text(cursor, "a_26", "");
        item.mainText = decryptTB(text(cursor, "a_27", ""));
        return item;
    }

    /** An account's transactions (AAAA1 rows whose a_3 is its id), newest first. */
    public ArrayList<TransactionItem> getTransactions(int accountId) {
        ArrayList<TransactionItem> list = new ArrayList<>();
        try (Cursor cursor = db().query("AAAA1", null, "a_3=?", new String[]{String.valueOf(accountId)}, null, null, "a_21 DESC")) {
            while (cursor.moveToNext()) {
                list.add(toTransaction(cursor));
            }
        }
        return list;
    }

    /** Reminders from the start of today on that are not yet done, paid or dismissed, soonest first. */
    public ArrayList<Reminder> getActiveReminders() {
        return reminders("timeMillis >= ? AND status = ''", new String[]{String.valueOf(startOfToday())}, "timeMillis ASC");
    }

    /** Reminders done, paid or dismissed, or due before today: the past reminders, latest first. */
    public ArrayList<Reminder> getPastReminders() {
        return reminders("timeMillis < ? OR status != ''", new String[]{String.valueOf(startOfToday())}, "timeMillis DESC");
    }

    private static long startOfToday() {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return today.getTimeInMillis();
    }

    /** Stores a reminder's status: 1 done, 2 paid, 3 dismissed, 0 active again. */
    public static void updateReminderStatus(int status, int id) {
        ContentValues values = new ContentValues();
        values.put("status", status == 0 ? "" : String.valueOf(status));
        db().update("reminders", values, "id=?", new String[]{String.valueOf(id)});
    }

    /**
     * The amounts of the bills of {@code bill}'s type and sender in its month and the five
     * months before it, summed per month, oldest first.
     */
    public float[] getSixMonthAmounts(Reminder bill) {
        Calendar month = Calendar.getInstance();
        month.setTimeInMillis(bill.timeMillis);
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.set(Calendar.HOUR_OF_DAY, 0);
        month.set(Calendar.MINUTE, 0);
        month.set(Calendar.SECOND, 0);
        month.set(Calendar.MILLISECOND, 0);
        month.add(Calendar.MONTH, -5);
        float[] amounts = new float[6];
        for (int i = 0; i < 6; i++) {
            long start = month.getTimeInMillis();
            month.add(Calendar.MONTH, 1);
            for (Reminder earlier : reminders("type = ? AND sender = ? AND timeMillis >= ? AND timeMillis < ?",
                    new String[]{bill.type, bill.sender, String.valueOf(start), String.valueOf(month.getTimeInMillis())}, null)) {
                amounts[i] += (float) earlier.amount;
            }
        }
        return amounts;
    }

    /** The stored accounts and cards whose number is {@code digits}. */
    public ArrayList<BankAccount> getBankAccounts(String digits) {
        ArrayList<BankAccount> list = new ArrayList<>();
        for (BankAccount account : getBankAccounts()) {
            if (account.digits.equals(digits)) {
                list.add(account);
            }
        }
        return list;
    }

    /**
     * The full stored number of {@code sender}'s account or card that ends in the short
     * {@code digits} of a bill; the digits themselves when none does.
     */
    public static String resolveAccountNumber(String digits, String sender) {
        for (BankAccount account : new BugleDatabaseOperations().getBankAccounts()) {
            if (account.bankName.equals(sender) && account.digits.endsWith(digits)) {
                return account.digits;
            }
        }
        return digits;
    }

    /** The number of SMS the sync put in the spam list (blocked messages). */
    public static long getSpamCount() {
        try (Cursor cursor = db().rawQuery("SELECT COUNT(*) FROM messages WHERE blocked_status=1", null)) {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        }
    }

    /**
     * After a purchase: the free plan's limit on accounts no longer holds for the accounts named
     * ("*": all of them), which show again; the ones the user hid himself (state 4) stay hidden.
     */
    public static void resetAccountLimits(String accountId, android.content.Context context) {
        ContentValues values = new ContentValues();
        values.put("B_13", 0);
        if ("*".equals(accountId)) {
            db().update("BBBB2", values, "B_13!=?", new String[]{"4"});
        } else {
            db().update("BBBB2", values, "B_1=? AND B_13!=?", new String[]{accountId, "4"});
        }
    }

    public void deleteReminder(int id) {
        db().delete("reminders", "id=?", new String[]{String.valueOf(id)});
    }
}
