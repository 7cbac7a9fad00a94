package com.lanvalio.messaging.datamodel;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;

import app.data.model.BankAccount;
import app.data.model.BankLogoRecord;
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

    // ---- the post-sync pass (UpdateCardStatForPb) ----

    private static int count(String table, String selection, String[] args) {
        try (Cursor cursor = db().query(table, new String[]{"COUNT(*)"}, selection, args, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    private static int update(String table, String column, Object value, String selection, String[] args) {
        ContentValues values = new ContentValues();
        if (value instanceof Number) {
            values.put(column, ((Number) value).doubleValue());
        } else {
            values.put(column, (String) value);
        }
        return db().update(table, values, selection, args);
    }

    /** A pending transaction confirmed by an SMS: its other copies (same time, amount and reference) take the status. */
    public static void matchTransaction(long time, int status, double amount, String reference) {
        update("AAAA1", "a_23", status, "a_21=? AND a_8=? AND a_12=?",
                new String[]{String.valueOf(time), String.valueOf(amount), reference});
    }

    /** How many transactions of the account came from the bank (a_5). */
    public static int countMatches(String bank, String accountId) {
        return count("AAAA1", "a_3=? AND a_5=?", new String[]{accountId, encryptTB(bank)});
    }

    /** How many detail rows pair the account with the bank (C_7). */
    public static int countByPair(String bank, String accountId) {
        return count("CCCC3", "C_1=? AND C_7=?", new String[]{accountId, encryptTB(bank)});
    }

    /** How many bills and reminders the account has in DDDD4. */
    public static int countCards(String accountId) {
        return count("DDDD4", "D_2=?", new String[]{accountId});
    }

    public static void setAccountNumber(int accountId, String digits) {
        update("BBBB2", "B_5", digits, "B_1=?", new String[]{String.valueOf(accountId)});
    }

    /** Writes the account's logo and card type to its detail row. */
    public static void setAccountFields(String logoKey, int accountId, String digits, String cardType) {
        ContentValues values = new ContentValues();
        values.put("C_4", logoKey);
        values.put("C_5", encryptTB(cardType));
        db().update("CCCC3", values, "C_1=?", new String[]{String.valueOf(accountId)});
    }

    /**
     * The account's transactions after since: [0] the net of credits less debits after the
     * newest balance an SMS reported (all of them when none did), [1] the time of the newest
     * transaction (since when there is none), [2] that reported balance (a_16, 0 when none).
     */
    public static ArrayList<Object> getAccountSummary(int accountId, long since) {
        double net = 0;
        double reported = 0;
        long newest = since;
        try (Cursor cursor = db().query("AAAA1", new String[]{"a_8", "a_10", "a_16", "a_21"}, "a_3=? AND a_21>?",
                new String[]{String.valueOf(accountId), String.valueOf(since)}, null, null, "a_21 ASC")) {
            while (cursor.moveToNext()) {
                if (cursor.getDouble(2) > 0) {
                    reported = cursor.getDouble(2);
                    net = 0;
                } else if (cursor.getInt(1) == 1) {
                    net -= cursor.getDouble(0);
                } else if (cursor.getInt(1) == 2) {
                    net += cursor.getDouble(0);
                }
                newest = cursor.getLong(3);
            }
        }
        ArrayList<Object> summary = new ArrayList<>();
        summary.add(net);
        summary.add(newest);
        summary.add(reported);
        return summary;
    }

    public static void updateAccountBalance(double balance, String digits) {
        update("BBBB2", "B_9", balance, "B_5=?", new String[]{digits});
    }

    public static void updateBalance(double balance, String digits, long time) {
        ContentValues values = new ContentValues();
        values.put("B_9", balance);
        values.put("B_10", time);
        db().update("BBBB2", values, "B_5=?", new String[]{digits});
    }

    /** Copies the account's card type, number and logo to its detail row. */
    public static void syncAccount(int accountId) {
        try (Cursor cursor = db().query("BBBB2", new String[]{"B_8", "B_7", "B_11"}, "B_1=?",
                new String[]{String.valueOf(accountId)}, null, null, null)) {
            if (cursor.moveToFirst()) {
                ContentValues values = new ContentValues();
                values.put("C_5", cursor.getString(0));
                values.put("C_6", cursor.getString(1));
                values.put("C_4", cursor.getString(2));
                db().update("CCCC3", values, "C_1=?", new String[]{String.valueOf(accountId)});
            }
        }
    }

    /** Takes an unused account off the pages: marked 5 in its account, transactions and detail rows. */
    public static void archiveAccount(int accountId) {
        String[] id = {String.valueOf(accountId)};
        update("BBBB2", "B_13", 5, "B_1=?", id);
        update("AAAA1", "a_20", 5, "a_3=?", id);
        update("CCCC3", "C_11", 5, "C_1=?", id);
    }

    public static void deleteAccount(int accountId) {
        String[] id = {String.valueOf(accountId)};
        db().delete("BBBB2", "B_1=?", id);
        db().delete("CCCC3", "C_1=?", id);
        db().delete("AAAA1", "a_3=?", id);
    }

    /** The account numbers of archived accounts. */
    public ArrayList<String> getDistinctNumbers() {
        ArrayList<String> numbers = new ArrayList<>();
        try (Cursor cursor = db().query(true, "BBBB2", new String[]{"B_7"}, "B_13=?", new String[]{"5"}, null, null, null, null)) {
            while (cursor.moveToNext()) {
                numbers.add(cursor.getString(0));
            }
        }
        return numbers;
    }

    /** Archives every account and transaction of the number. */
    public void archiveNumber(String number) {
        update("BBBB2", "B_13", 5, "B_7=?", new String[]{number});
        update("AAAA1", "a_20", 5, "a_14=?", new String[]{number});
        update("CCCC3", "C_11", 5, "C_6=?", new String[]{number});
    }

    /** Drops the reminders of an archived number. */
    public void removeNumber(String number) {
        db().delete("reminders", "accountNumber=?", new String[]{number});
    }

    public void compact() {
        try (Cursor cursor = db().rawQuery("VACUUM", null)) {
            cursor.moveToFirst();
        }
    }

    /** Reminders before today. */
    public ArrayList<Reminder> getLegacyReminders() {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return reminders("timeMillis < ?", new String[]{String.valueOf(today.getTimeInMillis())}, "timeMillis ASC");
    }

    /** The full number of the bank's card that ends with the given digits, or "". */
    public String findCardName(String digits, String bank) {
        try (Cursor cursor = db().query("BBBB2", new String[]{"B_7"}, "B_7 LIKE ? AND B_4=?",
                new String[]{"%" + digits, bank}, null, null, "B_10 DESC", "1")) {
            return cursor.moveToFirst() ? cursor.getString(0) : "";
        }
    }

    /** Drops the transactions whose account is gone. */
    public void cleanupDatabase(Context context) {
        db().delete("AAAA1", "a_3 NOT IN (SELECT B_1 FROM BBBB2)", null);
    }

    /** Tells the pages that show cards to reload. */
    public void refreshCards(Context context) {
        context.sendBroadcast(new Intent("updatebalance").setPackage(context.getPackageName()));
    }

    public void deleteBill(int id) {
        db().delete("DDDD4", "D_3=?", new String[]{String.valueOf(id)});
    }

    /** Nothing is held back: every write above goes straight to the database. */
    public void commitCards() {
    }

    /** Nothing is held back: every write above goes straight to the database. */
    public void finishUpdate() {
    }

    /** The accounts' logos from their detail rows. */
    public ArrayList<BankLogoRecord> getBankLogos() {
        ArrayList<BankLogoRecord> logos = new ArrayList<>();
        try (Cursor cursor = db().query("CCCC3", new String[]{"C_1", "C_4"}, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                BankLogoRecord record = new BankLogoRecord();
                record.accountId = cursor.getInt(0);
                record.logoName = cursor.isNull(1) ? "" : cursor.getString(1);
                logos.add(record);
            }
        }
        return logos;
    }

    /** The card-bill reminder for a bill SMS (one per bill id), with its alarm. */
    public static void addCardAlarm(String cardNumber, long parsedId, long dueTime, double amount, int id, String name, Context context) {
        Reminder reminder = new Reminder();
        reminder.type = "Credit Card Bill";
        reminder.label = reminder.type;
        reminder.cardNumber = cardNumber;
        reminder.accountNumber = cardNumber;
        reminder.name = name;
        reminder.amount = amount;
        reminder.timeMillis = dueTime;
        reminder.requestCode = id;
        ContentValues values = toValues(reminder);
        if (db().update("reminders", values, "requestCode=?", new String[]{String.valueOf(id)}) == 0) {
            db().insert("reminders", null, values);
        }
        Intent intent = new Intent().setClassName(context, "com.lanvalio.TestTabs.ANFUE_Action");
        intent.putExtra("label", reminder.label);
        intent.putExtra("tabel2_ID", id);
        PendingIntent sender = PendingIntent.getBroadcast(context, id * 5, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dueTime);
        calendar.set(Calendar.HOUR_OF_DAY, 7);
        calendar.set(Calendar.MINUTE, 0);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
    }

    /** Card-bill reminders with no card number get the given one. */
    public static void updateCardName(String cardNumber, Context context) {
        update("reminders", "cardNumber", cardNumber, "type=? AND cardNumber=?", new String[]{"Credit Card Bill", ""});
    }

    /** The id of the bill whose sender (D_5) is the number, or -1. */
    public static int findBillId(String number) {
        try (Cursor cursor = db().query("DDDD4", new String[]{"D_3"}, "D_5=?", new String[]{encryptTB(number)}, null, null, "D_13 DESC", "1")) {
            return cursor.moveToFirst() ? cursor.getInt(0) : -1;
        }
    }

    public static void setBillStatus(int status, int id) {
        update("DDDD4", "D_40", status, "D_3=?", new String[]{String.valueOf(id)});
    }

    /** Drops the flight reminders sent by the number. */
    public static void removeFlight(String number) {
        db().delete("DDDD4", "D_5=? AND D_7='Dnkejv'", new String[]{encryptTB(number)});
    }

    /** How many of the app's messages were sorted out as spam (their conversation is blocked). */
    public static long getUnsortedCount() {
        return count("messages", "conversation_id IN (SELECT _id FROM conversations_block)", null);
    }

    /** The address of the sender with that name, or "". */
    public static String findBankNumber(String name) {
        try (Cursor cursor = db().query("participants", new String[]{"normalized_destination"}, "UPPER(full_name)=?",
                new String[]{name}, null, null, null, "1")) {
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : "";
        }
    }
}
