package com.lanvalio.messaging.datamodel;

import android.content.ContentValues;
import android.database.Cursor;
import android.content.Context;
import android.content.Intent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;

import app.core.messaging.datamodel.data.MessageData;
import app.core.messaging.datamodel.data.ParticipantData;
import app.data.model.BankAccount;
import app.data.model.BankLogoRecord;
import app.data.model.BlockListDatabase;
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

    /** Marks the participant with that destination blocked or not. */
    public static void update(DatabaseHandle db, String destination, boolean blocked) {
        ContentValues values = new ContentValues();
        values.put("blocked", blocked ? 1 : 0);
        db.update("participants", values, "normalized_destination=?", new String[]{destination});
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

    // ---- conversations, participants, messages ----

    /**
     * Whether the destination is blocked: its participant is marked so (update), or the block
     * list holds it as a person or as an exact sender.
     */
    public static boolean isBlockedDestination(DatabaseHandle db, String destination) {
        if (firstId(db, "participants", "normalized_destination=? AND blocked=1", destination) != null) {
            return true;
        }
        BlockListDatabase blockList = new BlockListDatabase(ActionBase.getInstance().context);
        try {
            return blockList.isBlocked(destination, 1) || blockList.isBlocked(destination, 4);
        } finally {
            blockList.close();
        }
    }

    private static String firstId(DatabaseHandle db, String table, String selection, String... args) {
        try (Cursor c = db.query(table, new String[]{"_id"}, selection, args, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** The one-to-one conversation with that destination, or null. */
    public static String getConversationIdForDestination(DatabaseHandle db, String destination) {
        return firstId(db, "conversations", "participant_normalized_destination=? AND participant_count=1", destination);
    }

    /** The conversation of the phone's SMS thread, or null. */
    public static String getConversationIdForThread(DatabaseHandle db, long threadId) {
        return firstId(db, "conversations", "sms_thread_id=?", String.valueOf(threadId));
    }

    public static void addThreadMapping(DatabaseHandle db, long threadId, String conversationId) {
        ContentValues values = new ContentValues();
        values.put("sms_thread_id", threadId);
        db.update("conversations", values, "_id=?", new String[]{conversationId});
    }

    /** The id of the participant with that destination on SIM subId, made when missing. */
    public static String getOrCreateParticipant(DatabaseHandle db, ParticipantData participant, int subId) {
        String id = firstId(db, "participants", "normalized_destination=? AND sub_id=?", participant.normalizedDestination, String.valueOf(subId));
        if (id != null) {
            return id;
        }
        ContentValues values = new ContentValues();
        values.put("normalized_destination", participant.normalizedDestination);
        values.put("send_destination", participant.sendDestination);
        values.put("display_destination", participant.displayDestination);
        values.put("contact_id", participant.contactId);
        values.put("sub_id", subId);
        return String.valueOf(db.insert("participants", null, values));
    }

    /**
     * Makes the conversation of an SMS thread with its participants; a blocked one also gets its
     * row (same id) in conversations_block. Returns its id.
     */
    public static String createConversation(DatabaseHandle db, long threadId, String name, String selfId,
            ArrayList<ParticipantData> participants, boolean blocked, boolean archived, boolean enterprise, String icon) {
        ContentValues values = new ContentValues();
        values.put("sms_thread_id", threadId);
        values.put("name", name);
        values.put("current_self_id", selfId);
        values.put("participant_count", participants.size());
        values.put("participant_normalized_destination", participants.size() == 1 ? participants.get(0).normalizedDestination : "");
        values.put("archive_status", archived ? 1 : 0);
        values.put("IS_ENTERPRISE", enterprise ? 1 : 0);
        values.put("icon", icon);
        long id = db.insert("conversations", null, values);
        if (blocked) {
            values.put("_id", id);
            db.insert("conversations_block", null, values);
        }
        for (ParticipantData participant : participants) {
            ContentValues link = new ContentValues();
            link.put("conversation_id", id);
            link.put("participant_id", getOrCreateParticipant(db, participant, participant.subId));
            db.insert("conversation_participants", null, link);
        }
        return String.valueOf(id);
    }

    /** Writes the message and its text part; sets message.messageId. */
    public static void insertMessage(DatabaseHandle db, MessageData message) {
        ContentValues values = new ContentValues();
        values.put("conversation_id", message.conversationId);
        values.put("sender_id", message.senderId);
        values.put("self_id", message.selfId);
        values.put("sent_timestamp", message.sentTimestamp);
        values.put("received_timestamp", message.receivedTimestamp);
        values.put("message_status", message.status);
        values.put("seen", message.seen ? 1 : 0);
        values.put("read", message.read ? 1 : 0);
        values.put("sms_message_uri", message.smsMessageUri);
        values.put("sms_message_size", message.text == null ? 0 : message.text.length());
        values.put("blocked_status", message.blocked ? 1 : 0);
        values.put("address", message.address);
        message.messageId = String.valueOf(db.insert("messages", null, values));
        ContentValues part = new ContentValues();
        part.put("message_id", message.messageId);
        part.put("text", message.text);
        part.put("content_type", "text/plain");
        part.put("timestamp", message.receivedTimestamp);
        part.put("conversation_id", message.conversationId);
        db.insert("parts", null, part);
    }

    /** Deletes the message and its parts; returns the number of messages deleted. */
    public static int deleteMessage(DatabaseHandle db, String messageId) {
        db.delete("parts", "message_id=?", new String[]{messageId});
        return db.delete("messages", "_id=?", new String[]{messageId});
    }

    /**
     * Deletes the conversation's messages received up to cutoff; once none is left, the
     * conversation itself goes (from both lists). Returns whether it went.
     */
    public static boolean deleteConversation(DatabaseHandle db, String conversationId, long cutoff) {
        String[] args = {conversationId, String.valueOf(cutoff)};
        db.delete("parts", "message_id IN (SELECT _id FROM messages WHERE conversation_id=? AND received_timestamp<=?)", args);
        db.delete("messages", "conversation_id=? AND received_timestamp<=?", args);
        if (firstId(db, "messages", "conversation_id=?", conversationId) != null) {
            return false;
        }
        db.delete("conversation_participants", "conversation_id=?", new String[]{conversationId});
        db.delete("conversations_block", "_id=?", new String[]{conversationId});
        return db.delete("conversations", "_id=?", new String[]{conversationId}) > 0;
    }

    /**
     * Makes messageId the conversation's latest message (time, snippet), notes the service
     * centre and, unless keepArchived, takes the conversation out of the archive.
     */
    public static void updateConversationMetadata(DatabaseHandle db, String conversationId, String messageId,
            long timestamp, boolean keepArchived, String smsServiceCenter, boolean autoSwitchSelf) {
        setLatest(db, "conversations", conversationId, messageId, timestamp, keepArchived, smsServiceCenter);
    }

    public static void updateBlockedConversationMetadata(DatabaseHandle db, String conversationId, String messageId,
            long timestamp, boolean keepArchived, String smsServiceCenter, boolean autoSwitchSelf) {
        setLatest(db, "conversations_block", conversationId, messageId, timestamp, keepArchived, smsServiceCenter);
    }

    private static void setLatest(DatabaseHandle db, String table, String conversationId, String messageId,
            long timestamp, boolean keepArchived, String smsServiceCenter) {
        ContentValues values = new ContentValues();
        values.put("latest_message_id", messageId);
        values.put("sort_timestamp", timestamp);
        values.put("sms_service_center", smsServiceCenter);
        try (Cursor part = db.query("parts", new String[]{"text"}, "message_id=?", new String[]{messageId}, null, null, null)) {
            values.put("snippet_text", part.moveToFirst() ? part.getString(0) : "");
        }
        if (!keepArchived) {
            values.put("archive_status", 0);
        }
        db.update(table, values, "_id=?", new String[]{conversationId});
    }

    /**
     * Sets the conversation's latest message, snippet and sort time from its newest message shown
     * in that list (blocked_status 0 for conversations, 1 for conversations_block); unless
     * keepArchived, the conversation also leaves the archive. A conversation with no message left
     * goes from both lists.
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
            } else if (firstId(db, "messages", "conversation_id=?", conversationId) == null) {
                deleteConversation(db, conversationId, 0);
                return;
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

    private static String startOfToday() {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return String.valueOf(today.getTimeInMillis());
    }

    /** Reminders from the start of today on, soonest first. */
    public ArrayList<Reminder> getReminders() {
        return reminders("timeMillis >= ?", new String[]{startOfToday()}, "timeMillis ASC");
    }

    /** Reminders not done, paid or dismissed, from the start of today on, soonest first. */
    public ArrayList<Reminder> getActiveReminders() {
        ArrayList<Reminder> active = new ArrayList<>();
        for (Reminder reminder : getReminders()) {
            if (!reminder.status.equals("1") && !reminder.status.equals("2") && !reminder.status.equals("3")) {
                active.add(reminder);
            }
        }
        return active;
    }

    /** Reminders due before now, or done, paid or dismissed, latest first. */
    public ArrayList<Reminder> getPastReminders() {
        return reminders("timeMillis < ? OR status IN ('1', '2', '3')", new String[]{String.valueOf(System.currentTimeMillis())}, "timeMillis DESC");
    }

    /** The reminder of that type and id, or null. */
    public static Reminder getReminder(String type, int id) {
        ArrayList<Reminder> list = reminders("type=? AND id=?", new String[]{type, String.valueOf(id)}, null);
        return list.isEmpty() ? null : list.get(0);
    }

    /** Marks a reminder done ("1"), paid ("2") or dismissed ("3"), or active again ("0"). */
    public static void updateReminderStatus(int status, int id) {
        ContentValues values = new ContentValues();
        values.put("status", String.valueOf(status));
        db().update("reminders", values, "id=?", new String[]{String.valueOf(id)});
    }

    public void deleteReminder(int id) {
        db().delete("reminders", "id=?", new String[]{String.valueOf(id)});
    }

    /**
     * Writes the reminder for a credit card bill (one per parsedId, the bill's id): due at
     * dueMillis for amount, for the card number, titled with nick, the number of the card's
     * account (B_7); the bank of that account is the card's label and sender, by which the
     * Statement button finds the account again.
     */
    public static void addCardAlarm(String number, long parsedId, long dueMillis, double amount, int billId, String nick, android.content.Context context) {
        ArrayList<Reminder> existing = reminders("type=? AND parsedId=?", new String[]{"Credit Card Bill", String.valueOf(parsedId)}, null);
        Reminder reminder = existing.isEmpty() ? new Reminder() : existing.get(0);
        reminder.type = "Credit Card Bill";
        reminder.accountNumber = number;
        reminder.logo = "logo_bank_unique";
        ArrayList<BankAccount> cards = new BugleDatabaseOperations().getBankAccounts(nick);
        if (!cards.isEmpty()) {
            reminder.label = cards.get(0).bankName;
            reminder.sender = cards.get(0).bankName;
        }
        reminder.parsedId = parsedId;
        reminder.timeMillis = dueMillis;
        reminder.amount = amount;
        reminder.requestCode = billId;
        reminder.title = nick;
        ContentValues values = toValues(reminder);
        if (existing.isEmpty()) {
            db().insert("reminders", null, values);
        } else {
            db().update("reminders", values, "id=?", new String[]{String.valueOf(reminder.id)});
        }
        saveCard("Credit Card Bill_" + parsedId, reminder);
    }

    // ---- bank accounts and cards (BBBB2) ----

    private static ArrayList<BankAccount> accounts(String selection, String[] args, String order) {
        ArrayList<BankAccount> list = new ArrayList<>();
        try (Cursor c = db().query("BBBB2", null, selection, args, null, null, order)) {
            while (c.moveToNext()) {
                BankAccount account = new BankAccount();
                account.id = c.getInt(c.getColumnIndexOrThrow("B_1"));
                account.bankId = text(c, "B_2");
                account.bankName = text(c, "B_4");
                account.digits = text(c, "B_5");
                account.accountName = text(c, "B_6");
                account.accountId = text(c, "B_7");
                account.cardType = decryptTB(text(c, "B_8"));
                account.balance = c.getDouble(c.getColumnIndexOrThrow("B_9"));
                account.timestamp = c.getLong(c.getColumnIndexOrThrow("B_10"));
                account.logoKey = text(c, "B_11");
                account.status = c.getInt(c.getColumnIndexOrThrow("B_13"));
                account.availableLimit = c.getDouble(c.getColumnIndexOrThrow("B_14"));
                account.minBalance = c.getDouble(c.getColumnIndexOrThrow("B_15"));
                account.createdMillis = c.getLong(c.getColumnIndexOrThrow("B_16"));
                account.rank = c.getInt(c.getColumnIndexOrThrow("B_18"));
                account.extra = text(c, "B_21");
                account.note = text(c, "B_25");
                list.add(account);
            }
        }
        return list;
    }

    private static String text(Cursor cursor, String column) {
        String value = cursor.getString(cursor.getColumnIndexOrThrow(column));
        return value == null ? "" : value;
    }

    private static final String SHOWN = "B_13 IS NULL OR B_13 != 4";

    /** The accounts shown (not hidden), oldest first. */
    public ArrayList<BankAccount> getBankAccounts() {
        return accounts(SHOWN, null, "B_16 ASC");
    }

    /** The accounts shown, in the order the user dragged them into (updateAccountOrder). */
    public ArrayList<BankAccount> getCustomOrderedAccounts() {
        return accounts(SHOWN, null, "B_18 ASC, B_16 ASC");
    }

    /** The accounts shown with that account or card number (B_7). */
    public ArrayList<BankAccount> getBankAccounts(String accountId) {
        return accounts("B_7 = ? AND (" + SHOWN + ")", new String[]{accountId}, "B_16 ASC");
    }

    /**
     * The full number of an account that SMS name by its last digits only: the one ending in
     * digits whose bank is sender (by its sender id B_2 or its name B_4); digits when none is.
     */
    public static String resolveAccountNumber(String digits, String sender) {
        try (Cursor c = db().query("BBBB2", new String[]{"B_7"}, "B_7 LIKE ? AND (B_2 = ? OR B_4 = ?)",
                new String[]{"%" + digits, sender, sender}, null, null, "B_16 DESC")) {
            return c.moveToFirst() ? c.getString(0) : digits;
        }
    }

    public ArrayList<BankAccount> getHiddenAccounts() {
        return accounts("B_13 = 4", null, "B_16 ASC");
    }

    public static void updateAccountOrder(String accountId, int rank) {
        ContentValues values = new ContentValues();
        values.put("B_18", rank);
        db().update("BBBB2", values, "B_7=?", new String[]{accountId});
    }

    /** Sets the balance of the account or card with that number. */
    public static void updateAccountBalance(double balance, String accountId) {
        ContentValues values = new ContentValues();
        values.put("B_9", balance);
        db().update("BBBB2", values, "B_7=?", new String[]{accountId});
    }

    /** Hides (4) or shows (0) the account with that number. */
    public static void setAccountHideState(String accountId, int state) {
        ContentValues values = new ContentValues();
        values.put("B_13", state);
        db().update("BBBB2", values, "B_7=?", new String[]{accountId});
    }

    public static void deleteAccount(int id) {
        db().delete("BBBB2", "B_1=?", new String[]{String.valueOf(id)});
    }

    /** The logo of each account (CCCC3: C_1 the account, C_4 the logo). */
    public ArrayList<BankLogoRecord> getBankLogos() {
        ArrayList<BankLogoRecord> list = new ArrayList<>();
        try (Cursor c = db().query("CCCC3", new String[]{"C_1", "C_4"}, null, null, null, null, null)) {
            while (c.moveToNext()) {
                BankLogoRecord record = new BankLogoRecord();
                record.accountId = c.getInt(0);
                record.logoName = c.isNull(1) ? "" : c.getString(1);
                list.add(record);
            }
        }
        return list;
    }

    private static long count(String sql) {
        try (Cursor c = db().rawQuery(sql, null)) {
            return c.moveToFirst() ? c.getLong(0) : 0;
        }
    }

    public static long getMessageCount() {
        return count("SELECT COUNT(*) FROM messages");
    }

    /** The blocked messages not yet read. */
    public static long getBlockedMessageCount() {
        return count("SELECT COUNT(*) FROM messages WHERE blocked_status = 1 AND read != 1");
    }

    /** The number of messages from blocked senders. */
    public static long getSpamCount() {
        return count("SELECT COUNT(*) FROM messages WHERE blocked_status = 1");
    }

    // ---- incoming SMS ----

    /** Marks cancelled (a_23 = 2) the transactions whose reference (a_12) is transactionId. */
    public static void cancelTransaction(String transactionId) {
        ContentValues values = new ContentValues();
        values.put("a_23", 2);
        db().update("AAAA1", values, "a_12=?", new String[]{transactionId});
    }

    // ---- reminders, from incoming SMS ----

    /** The id of the reminder of the ticket with this PNR, or -1. */
    public static int getTicketIdByPnr(String pnr) {
        try (Cursor cursor = db().query("reminders", new String[]{"id"}, "pnr=?", new String[]{pnr}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getInt(0) : -1;
        }
    }

    /** Tells the screens that show reminders that they changed. */
    public void syncReminders() {
        MessagingContentProvider.notifyChange();
    }

    /** Nothing to do: the data model keeps the one database open for the process. */
    public void closeDatabase() {
    }

    /** Reminders with an amount, not paid (status 2) nor done (1), due from today on. */
    public ArrayList<Reminder> getDueReminders() {
        ArrayList<Reminder> due = new ArrayList<>();
        for (Reminder reminder : getReminders()) {
            if (reminder.amount > 0 && !reminder.status.equals("1") && !reminder.status.equals("2")) {
                due.add(reminder);
            }
        }
        return due;
    }

    /** The contact name of sender, or "" when the phone has none. */
    public String getDisplayName(String description, String sender) {
        android.content.Context context = ActionBase.getInstance().context;
        android.net.Uri uri = android.net.Uri.withAppendedPath(android.provider.ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                android.net.Uri.encode(sender));
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{android.provider.ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : "";
        }
    }

    /** Ids of the reminders whose time has passed unpaid and not done. */
    public ArrayList<String> getPendingEntries() {
        ArrayList<String> ids = new ArrayList<>();
        try (Cursor cursor = db().query("reminders", new String[]{"id"}, "timeMillis < ? AND status NOT IN ('1', '2')",
                new String[]{String.valueOf(System.currentTimeMillis())}, null, null, null)) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(0));
            }
        }
        return ids;
    }

    public void removePendingEntry(String id) {
        db().delete("reminders", "id=?", new String[]{id});
    }

    /**
     * The due-payment notification of a reminder: "name: amount due on date" on channel "99"
     * (Smart Alert), under the reminder's id.
     */
    public static void showDueNotification(String description, long dueDate, long eventDate, double amount, int id,
            String name, android.content.Context context) {
        android.app.NotificationManager manager = (android.app.NotificationManager)
                context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        if (manager.getNotificationChannel("99") == null) {
            manager.createNotificationChannel(new android.app.NotificationChannel("99", "Smart Alert",
                    android.app.NotificationManager.IMPORTANCE_DEFAULT));
        }
        String date = java.text.DateFormat.getDateInstance().format(new java.util.Date(dueDate));
        manager.notify(id, new androidx.core.app.NotificationCompat.Builder(context, "99")
                .setSmallIcon(com.lanvalio.R.mipmap.combined_shape)
                .setContentTitle(name)
                .setContentText(String.format(java.util.Locale.getDefault(), "%.2f due on %s", amount, date))
                .setAutoCancel(true).build());
    }

    /** The conversation mapped to the phone's SMS thread (its sms_thread_id), or null. */
    public static String getThreadMapping(DatabaseHandle db, long threadId) {
        return getConversationIdForThread(db, threadId);
    }

    /** Counts the conversation's unread messages; unarchive takes it out of the archive, archive puts it in. */
    public static void updateConversationStatus(DatabaseHandle db, String conversationId, boolean unarchive, boolean archive) {
        updateStatus(db, "conversations", 0, conversationId, unarchive, archive);
    }

    public static void updateBlockedConversationStatus(DatabaseHandle db, String conversationId, boolean unarchive, boolean archive) {
        updateStatus(db, "conversations_block", 1, conversationId, unarchive, archive);
    }

    private static void updateStatus(DatabaseHandle db, String table, int blocked, String conversationId, boolean unarchive, boolean archive) {
        ContentValues values = new ContentValues();
        try (Cursor unread = db.rawQuery("SELECT COUNT(*) FROM messages WHERE conversation_id=? AND blocked_status=? AND read=0",
                new String[]{conversationId, String.valueOf(blocked)})) {
            values.put("unread_count", unread.moveToFirst() ? unread.getLong(0) : 0);
        }
        if (unarchive || archive) {
            values.put("archive_status", archive ? 1 : 0);
        }
        db.update(table, values, "_id=?", new String[]{conversationId});
    }

    // ---- the Statement page and its order and hide screens ----

    /** An account's transactions (AAAA1 rows whose a_3 is its id), newest first. */
    public ArrayList<TransactionItem> getTransactions(int accountId) {
        return transactions("a_3=?", new String[]{String.valueOf(accountId)});
    }

    /** Each account's debits (type 1) or credits (2) between from and to, newest first. */
    public ArrayList<TransactionItem> getTransactions(int type, long from, long to, String accountIds) {
        return transactions("a_10=? AND a_21 BETWEEN ? AND ? AND a_3 IN (" + placeholders(accountIds) + ")",
                withIds(accountIds, String.valueOf(type), String.valueOf(from), String.valueOf(to)));
    }

    /** "debits~credits": the accounts' totals between from and to (accountIds as "1, 2, 3"). */
    public String getDebitCreditTotals(long from, long to, String accountIds) {
        try (Cursor c = db().rawQuery("SELECT TOTAL(CASE WHEN a_10 = 1 THEN a_8 END), TOTAL(CASE WHEN a_10 = 2 THEN a_8 END)"
                + " FROM AAAA1 WHERE a_21 BETWEEN ? AND ? AND a_3 IN (" + placeholders(accountIds) + ")",
                withIds(accountIds, String.valueOf(from), String.valueOf(to)))) {
            c.moveToFirst();
            return c.getDouble(0) + "~" + c.getDouble(1);
        }
    }

    private static String placeholders(String accountIds) {
        return String.join(",", java.util.Collections.nCopies(accountIds.split(",").length, "?"));
    }

    private static String[] withIds(String accountIds, String... first) {
        ArrayList<String> args = new ArrayList<>(java.util.Arrays.asList(first));
        for (String id : accountIds.split(",")) {
            args.add(id.trim());
        }
        return args.toArray(new String[0]);
    }

    private static ArrayList<TransactionItem> transactions(String selection, String[] args) {
        ArrayList<TransactionItem> list = new ArrayList<>();
        try (Cursor c = db().query("AAAA1", null, selection, args, null, null, "a_21 DESC")) {
            while (c.moveToNext()) {
                TransactionItem item = new TransactionItem();
                item.id = c.getInt(c.getColumnIndexOrThrow("a_1"));
                item.transactionId = c.getInt(c.getColumnIndexOrThrow("a_2"));
                item.accountId = c.getInt(c.getColumnIndexOrThrow("a_3"));
                item.messageId = text(c, "a_4");
                item.category = text(c, "a_7");
                item.amount = c.getDouble(c.getColumnIndexOrThrow("a_8"));
                item.type = c.getInt(c.getColumnIndexOrThrow("a_10"));
                item.title = decryptTB(text(c, "a_11"));
                item.reference = text(c, "a_12");
                item.accountNumber = text(c, "a_14");
                item.identifier = text(c, "a_19");
                item.smsVersion = c.getInt(c.getColumnIndexOrThrow("a_20"));
                item.timestamp = c.getLong(c.getColumnIndexOrThrow("a_21"));
                item.status = c.getInt(c.getColumnIndexOrThrow("a_23"));
                item.message = decryptTB(text(c, "a_25"));
                item.emailId = text(c, "a_26");
                item.mainText = decryptTB(text(c, "a_27"));
                list.add(item);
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

    private static int set(String table, String column, Object value, String selection, String[] args) {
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
        set("AAAA1", "a_23", status, "a_21=? AND a_8=? AND a_12=?",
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
        set("BBBB2", "B_5", digits, "B_1=?", new String[]{String.valueOf(accountId)});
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
        set("BBBB2", "B_13", 5, "B_1=?", id);
        set("AAAA1", "a_20", 5, "a_3=?", id);
        set("CCCC3", "C_11", 5, "C_1=?", id);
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
        set("BBBB2", "B_13", 5, "B_7=?", new String[]{number});
        set("AAAA1", "a_20", 5, "a_14=?", new String[]{number});
        set("CCCC3", "C_11", 5, "C_6=?", new String[]{number});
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

    /** Card-bill reminders with no card number get the given one. */
    public static void updateCardName(String cardNumber, Context context) {
        set("reminders", "cardNumber", cardNumber, "type=? AND cardNumber=?", new String[]{"Credit Card Bill", ""});
    }

    /** The id of the bill whose sender (D_5) is the number, or -1. */
    public static int findBillId(String number) {
        try (Cursor cursor = db().query("DDDD4", new String[]{"D_3"}, "D_5=?", new String[]{encryptTB(number)}, null, null, "D_13 DESC", "1")) {
            return cursor.moveToFirst() ? cursor.getInt(0) : -1;
        }
    }

    public static void setBillStatus(int status, int id) {
        set("DDDD4", "D_40", status, "D_3=?", new String[]{String.valueOf(id)});
    }

    /** Drops the flight reminders sent by the number. */
    public static void removeFlight(String number) {
        db().delete("DDDD4", "D_5=? AND D_7='Dnkejv'", new String[]{encryptTB(number)});
    }

    /** The address of the sender with that name, or "". */
    public static String findBankNumber(String name) {
        try (Cursor cursor = db().query("participants", new String[]{"normalized_destination"}, "UPPER(full_name)=?",
                new String[]{name}, null, null, null, "1")) {
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : "";
        }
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

    /** Files a reminder in ALL_CARDS "cards" (key to Reminder), the list the Reminders page's calendar shows. */
    public static void saveCard(String key, Reminder reminder) {
        android.content.SharedPreferences cards = ActionBase.getInstance().context.getSharedPreferences("ALL_CARDS", Context.MODE_MULTI_PROCESS);
        java.util.Map<String, Reminder> map = new com.google.gson.Gson().fromJson(cards.getString("cards", ""),
                new com.google.gson.reflect.TypeToken<java.util.Map<String, Reminder>>() {
                }.getType());
        if (map == null) {
            map = new java.util.HashMap<>();
        }
        map.put(key, reminder);
        cards.edit().putString("cards", new com.google.gson.Gson().toJson(map)).apply();
    }
}
