/*
 * Reconciles the app's stored accounts, reminders and transactions in one background run and then
 * reports the result. onHandleWork calls the other methods in a fixed order on the
 * JobIntentService worker thread. They share no fields and pass data only through the database
 * handle from ActionBase, static and instance calls on BugleDatabaseOperations, and several
 * SharedPreferences files opened with MODE_MULTI_PROCESS. Many passes re-read the account list, so
 * each sees what earlier passes wrote. Alarms are set through AlarmManager, and the run ends with
 * a summary notification whose two action buttons are handled by the nested receivers.
 */
package com.lanvalio.TestTabs;

import static com.lanvalio.messaging.datamodel.BugleDatabaseOperations.decryptTB;
import static com.lanvalio.messaging.datamodel.BugleDatabaseOperations.encryptTB;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.preference.PreferenceManager;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvalio.R;
import com.lanvalio.messaging.datamodel.BugleDatabaseOperations;
import com.lanvalio.messaging.receiver.MultipleChecks;

import app.core.AppContext;
import app.core.AppHolder;
import app.data.model.BankAccount;
import app.data.model.BankLogoRecord;
import app.data.model.ContactRecord;
import app.data.model.Reminder;
import app.data.model.TransactionItem;
import app.datamodel.action.ActionBase;
import app.datamodel.action.DatabaseHandle;
import app.datamodel.action2.SyncHelper;
import app.core.messaging.util.Assert;
import app.core.stats.CountRecord;
import app.core.stats.MonthlyBill;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every queued piece of work leads to the same full run, because onHandleWork never reads the
 * intent it is given, so any extras a caller adds have no effect.
 */
public class UpdateCardStatForPb extends JobIntentService {

    /**
     * Convenience method for enqueuing work in to this service.
     */
    public static void enqueueWork(Context context, Intent work) {
        // JobIntentService needs one job id per service class; 11000 is that id here, and every
        // caller of this helper shares it.
        enqueueWork(context, UpdateCardStatForPb.class, 11000, work);
    }

    /**
     * Pairs pending AAAA1 rows with message texts stored just after them. Each row with a_23 equal
     * to 34 and a_10 equal to 1 gets a window from its a_21 time to 20 minutes later. A text in
     * that window matches when it names a configured bank and also shows the row's amount, its
     * reference or its title. A match deletes the pending row by a_3 and a_2 and passes its time,
     * amount and reference to matchTransaction. The method is static and needs no service
     * instance; onHandleWork calls it near the end.
     */
    public static void matchSmsTransactions() {
        Object lock = BugleDatabaseOperations.lock;
        ArrayList<TransactionItem> transactionItemArrayList = new ArrayList<>();
        DatabaseHandle db = ActionBase.getInstance().getDatabase();
        // Rows come newest first (a_21 DESC). The string arguments compare a_23 with "34" and a_10
        // with "1"; a_11 and a_27 hold encrypted text and are decrypted as they are read.
        Cursor cursor = db.query("AAAA1", new String[]{"a_8", "a_11", "a_27", "a_21", "a_3", "a_2", "a_12"}, "a_23 =? AND a_10 =? ", new String[]{String.valueOf(40 - 6), String.valueOf(1)}, null, null, "a_21 DESC");
        try {
            // An exception part way through the read is swallowed, so the rows collected up to
            // that point are still matched below.
            while (cursor.moveToNext()) {
                TransactionItem reminder = new TransactionItem();

                reminder.amount = cursor.getDouble(cursor.getColumnIndex("a_8"));
                reminder.title = decryptTB(cursor.getString(cursor.getColumnIndex("a_11")));
                reminder.mainText = decryptTB(cursor.getString(cursor.getColumnIndex("a_27")));

                reminder.timestamp = cursor.getLong(cursor.getColumnIndex("a_21"));
                reminder.accountId = cursor.getInt(cursor.getColumnIndex("a_3"));
                reminder.transactionId = cursor.getInt(cursor.getColumnIndex("a_2"));
                // a_12 is kept as stored, without decryptTB, and may be null. A null reference
                // makes the contains check further down throw into its catch, which also skips the
                // title test, so such a row can match only by amount.
                reminder.reference = cursor.getString(cursor.getColumnIndex("a_12"));
                transactionItemArrayList.add(reminder);

            }

        } catch (Exception ex) {
        } finally {

            // If the query gave null, moveToNext throws inside the try and the catch swallows it.
            // This check then keeps close from throwing, and the list is left empty.
            if (cursor != null) {
                cursor.close();
            }
        }


        for (TransactionItem transactionItem : transactionItemArrayList) {
            // The window is (T, T + 20 min]. For T = 1,000,000 ms the bounds are 1,000,000 and
            // 2,200,000, and the strict lower bound leaves out a text stored at exactly T.
            long tims = transactionItem.timestamp;
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(tims);
            calendar.add(Calendar.MINUTE, 20);
            tims = calendar.getTimeInMillis();
            ArrayList<String> adderedBox = new ArrayList<>();
            DatabaseHandle db2 = ActionBase.getInstance().getDatabase();
            // Texts come newest first. The order only decides which text is tested first, because
            // the values passed to matchTransaction come from the row, not from the text.
            Cursor cursor2 = db2.query("parts", new String[]{"text"}, "timestamp <=? AND timestamp >? ", new String[]{tims + "", transactionItem.timestamp + ""}, null, null, "timestamp DESC");
            try {
                while (cursor2.moveToNext()) {

                    adderedBox.add(cursor2.getString(0));

                }

            } catch (Exception ex) {
            } finally {

                if (cursor2 != null) {
                    cursor2.close();
                }
            }
            for (String smsText : adderedBox) {

                // Both lists are read inside the loop, once for every text, with "~" as the
                // default for each.
                SharedPreferences sharedPreference = ((AppContext) AppHolder.instance).context.getSharedPreferences("PSSBNK", Context.MODE_MULTI_PROCESS);
                String fieldnick_dice = sharedPreference.getString("bncd8", "~");
                String dice_emp = sharedPreference.getString("case15", "~");
                String[] bankNameList = fieldnick_dice.split(",");
                String[] nickNameList = dice_emp.split(",");
                // Needs bncd8 with at least 8 comma-separated entries and case15 with at least 26;
                // without them (the "~" defaults) there are no bank names to look for. The entries
                // go into the pattern unescaped, so any regex metacharacters in them act as syntax.
                if (bankNameList.length < 8 || nickNameList.length < 26) {
                    continue;
                }
                // The pattern is a case-insensitive alternation of the first eight bncd8 entries
                // and case15 entries 24 and 25. find() accepts a name anywhere in the text,
                // including inside a longer word.
                Pattern r = Pattern.compile("(?i)(" + bankNameList[0] + "|" + bankNameList[1] + "|" + bankNameList[2] + "|" + bankNameList[3] + "|" + bankNameList[4] + "|" + bankNameList[5] + "|" + bankNameList[6] + "|" + bankNameList[7] + "|" + nickNameList[24] + "|" + nickNameList[25] + ")");
                // Now create matcher object.
                Matcher m = r.matcher(smsText);
                if (m.find()) {

                    boolean found = false;
                    try {
                        // Group 3 is the amount after "rs" or "inr" and any run of non-word
                        // characters, and a non-word character must follow it. "Rs. 1,250.00
                        // debited" gives "1,250.00". For "INR 500." at the end of a text, the
                        // greedy digits give back the dot to satisfy \W, which gives "500". An
                        // amount that ends the text with nothing after it is not matched.
                        Pattern pattern = Pattern.compile("(?i)(rs|inr)(\\W+|)([0-9,\\.]+)\\W");

                        Matcher matcher = pattern.matcher(smsText);
                        // Each amount in the text is tried in turn until one equals the row's
                        // amount or the matches run out.
                        while (!found && matcher.find()) {

                            String matchedAmount = matcher.group(3);

                            double amount = 0;
                            try {
                                // Commas are dropped and one trailing dot is trimmed, so "1,250."
                                // becomes "1250" and parses to 1250.0. Text like "1.2.3" fails to
                                // parse and moves on to the next amount.
                                String amountWithoutCommas = matchedAmount.replaceAll("\\,", "");
                                if (amountWithoutCommas.endsWith(".")) {
                                    amountWithoutCommas = amountWithoutCommas.substring(0, amountWithoutCommas.length() - 1);
                                }
                                amount = Double.parseDouble(amountWithoutCommas);

                            } catch (Exception e) {
                                continue;
                            }

                            try {
                                // This is an exact double comparison: "1,250.00" parses to 1250.0
                                // and matches a stored 1250.0.
                                if (amount == transactionItem.amount) {
                                    // The first match ends the scan of this text, and of the
                                    // later texts in the window (see the break below), so the
                                    // item is recorded once.
                                    db2.delete("AAAA1", "a_3=? AND a_2 =? ", new String[]{String.valueOf(transactionItem.accountId), String.valueOf(transactionItem.transactionId)});
                                    // The second argument is 50 - 49, that is 1; the reference and
                                    // title branches below make the same call with the same value.
                                    BugleDatabaseOperations.matchTransaction(transactionItem.timestamp, 50 - 49, transactionItem.amount, transactionItem.reference);
                                    found = true;
                                }
                            } catch (Exception e) {
                                continue;
                            }


                        }

                    } catch (Exception e) {
                        // An exception here skips the reference and title checks for this text,
                        // and the loop moves on to the next text.
                        continue;
                    }
                    try {


                        // These fallback tests run only when no amount matched: the reference is
                        // tried first, then the title.
                        if (!found && smsText.contains(transactionItem.reference)) {

                            db2.delete("AAAA1", "a_3=? AND a_2 =? ", new String[]{String.valueOf(transactionItem.accountId), String.valueOf(transactionItem.transactionId)});
                            found = true;
                            BugleDatabaseOperations.matchTransaction(transactionItem.timestamp, 50 - 49, transactionItem.amount, transactionItem.reference);


                        } else if (!found && !transactionItem.title.equals("")) {

                            if (smsText.contains(transactionItem.title)) {
                                db2.delete("AAAA1", "a_3=? AND a_2 =? ", new String[]{String.valueOf(transactionItem.accountId), String.valueOf(transactionItem.transactionId)});
                                found = true;
                                BugleDatabaseOperations.matchTransaction(transactionItem.timestamp, 50 - 49, transactionItem.amount, transactionItem.reference);


                            }
                        }
                    } catch (Exception e) {
                    }
                    // The break runs only after a match. It leaves the loop over texts, so the
                    // next pending row then gets its own window.
                    if (found) {
                        break;
                    }
                }


            }
        }
    }

    /**
     * Delegates to BugleDatabaseOperations.refreshCards; onHandleWork calls it after
     * fixCardLabels, passing the application context.
     */
    public void refreshCards(Context context) {
        new BugleDatabaseOperations().refreshCards(context);
    }

    /**
     * Runs the passes in a fixed order on the JobIntentService worker thread. Most later passes
     * re-read the account list, so they see the writes of earlier ones. An uncaught exception in
     * any pass ends the run before the later passes and the final broadcasts.
     */
    @Override
    public void onHandleWork(Intent intent) {
        // First pass: for each account with a positive account number, picks a card type from the
        // AAAA1 rows tied to it and writes that type to all three tables.
        BugleDatabaseOperations operations = new BugleDatabaseOperations();
        ArrayList<BankAccount> accounts = operations.getBankAccounts();


        for (int i = 0; i < accounts.size(); i++) {
            BankAccount bankAccount = accounts.get(i);

            // Only the sign of the account number and the bank ids counts; one that is not a
            // whole number counts as 0.
            int id = sign(bankAccount.accountId);
            if (id > 0) {

                {
                    // This text form is the key in all three tables: a_14 in AAAA1, B_7 in BBBB2
                    // and C_6 in CCCC3.
                    String accountNo = "" + bankAccount.accountId;
                    DatabaseHandle db = ActionBase.getInstance().getDatabase();
                    Cursor cursorTies = null;
                    String Crdit = "Credit card";
                    String Debit = "Debit card";
                    String cardTypes = "";
                    String bank = "";
                    int something = 0;
                    int other = 0;
                    try {


                        // Reads every AAAA1 row for the account, and bank keeps the value from the
                        // last row read. If the query throws, cursorTies stays null, the close in
                        // finally fails into its own catch, and the query's exception still leaves
                        // onHandleWork.
                        cursorTies = db.query("AAAA1", new String[]{"a_15", "a_5"}, "a_14=? ", new String[]{String.valueOf(accountNo)}, null, null, null);

                        while (cursorTies.moveToNext()) {
                            String cardType = cursorTies.getString(0);
                            bank = cursorTies.getString(1);

                            cardType = decryptTB(cardType);
                            bank = decryptTB(bank);
                            // Types are decrypted and compared in lower case, so "CREDIT" and
                            // "Credit card" both count as credit. A type with neither word is not
                            // counted.
                            if (cardType.toLowerCase().contains("credit")) {

                                something++;
                            } else if (cardType.toLowerCase().contains("debit")) {

                                other++;
                            }

                        }

                    } finally {
                        try {
                            cursorTies.close();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    // With no credit or debit rows, cardTypes stays empty, and the stored card types
                    // are kept: nothing is written below.
                    if (something > 0 || other > 0) {
                        // A tie goes to credit: 2 credit and 2 debit rows give "Credit card",
                        // while 1 credit and 3 debit rows give "Debit card".
                        if (something >= other) {
                            cardTypes = Crdit;
                        } else {
                            cardTypes = Debit;
                        }

                    }
                    bank.equals("AMEX");

                    // A debit result is turned into credit when DDDD4 holds any row for this
                    // account number and bank whose D_7 equals the fixed literal. D_11 and D_5 are
                    // compared in encrypted form, and the literal is compared as written.
                    if (cardTypes.equals(Debit)) {

                        try {
                            cursorTies = db.query("DDDD4", null, "D_11=? AND D_7 =? AND D_5 =? ", new String[]{encryptTB(accountNo), "Apgfkv\"Acpf\"@knn", encryptTB(bank)}, null, null, null);

                            if (cursorTies.moveToNext()) {
                                cardTypes = Crdit;
                            }
                        } finally {
                            try {
                                cursorTies.close();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }

                    if (cardTypes.equals("")) {
                        continue;
                    }
                    try {
                        // The three updates run in one transaction. setTransactionSuccessful is
                        // reached only when all three return without throwing, and an exception is
                        // swallowed so the loop goes on with the next account.
                        db.beginTransaction();
                        ContentValues values = new ContentValues();
                        values.put("a_15", encryptTB(cardTypes));
                        ContentValues values2 = new ContentValues();
                        values2.put("B_8", encryptTB(cardTypes));
                        ContentValues values3 = new ContentValues();
                        values3.put("C_5", encryptTB(cardTypes));
                        db.update("AAAA1", values, "a_14=?", new String[]{accountNo});
                        db.update("BBBB2", values2, "B_7=?", new String[]{accountNo});
                        db.update("CCCC3", values3, "C_6=?", new String[]{accountNo});

                        db.setTransactionSuccessful();

                    } catch (Exception e) {

                    } finally {
                        db.endTransaction();
                    }

                }
            }
        }
        // Logos and bank names are settled before the bill merge below, which reads each account's
        // bankId and card type again.
        matchBankLogos();
        // Second pass: for each debit account with a positive bankId, finds the other accounts
        // with the same account number whose bankId is not positive. Their bill amounts are then
        // folded into its own in the saved monthly bill map.
        ArrayList<BankAccount> bankAccountArrayList = new BugleDatabaseOperations().getBankAccounts();
        for (int i = 0; i < bankAccountArrayList.size(); i++) {
            BankAccount bankAccount = bankAccountArrayList.get(i);
            int bankId = sign(bankAccount.bankId);
            if (bankId > 0) {

                // Concatenating with "" turns a null card type into the text "null" instead of
                // throwing.
                String descriptions = "" + bankAccount.cardType;
                if (descriptions.toLowerCase().contains("debit")) {
                    String accountNo_ = bankAccount.accountId;
                    String bankId_ = "" + bankAccount.bankId;
                    int contain = 0;
                    int number = 0;
                    String lastId = "";
                    String ids = "";
                    // number counts same-number accounts without a positive bankId; lastId is the
                    // last such id and ids lists all of them, each after a comma. contain counts
                    // debit accounts with a positive bankId and the same number, this account
                    // included. Example: this account plus one with bankId 0 and id 9 give number
                    // 1, lastId "9", ids ",9" and contain 1.
                    for (int l = 0; l < bankAccountArrayList.size(); l++) {
                        BankAccount accounts_ = bankAccountArrayList.get(l);
                        int bankid = sign(accounts_.bankId);

                        if (bankid <= 0) {
                            if (accounts_.accountId.equals(accountNo_)) {
                                number++;
                                lastId = "" + accounts_.id;
                                ids = ids + "," + accounts_.id;
                            }


                        } else {

                            if (accounts_.cardType.toLowerCase().contains("debit") && accounts_.accountId.equals(accountNo_)) {
                                contain++;

                            }

                        }
                    }
                    // With a single partner, the merge runs only if countMatches for this bank id
                    // and the partner id is above 0.
                    if (number == 1) {

                        int count = BugleDatabaseOperations.countMatches(bankId_, lastId);
                        if (count > 0) {

                            try {

                                // With nothing saved yet, fromJson of "" gives null, so map.size()
                                // throws and the catch below ends this merge without writing.
                                SharedPreferences preferences = getSharedPreferences("Monthly_bill", Context.MODE_MULTI_PROCESS);
                                SharedPreferences.Editor prefEditors = preferences.edit();
                                String json = preferences.getString("month", "");

                                Map<String, MonthlyBill> map = new Gson().fromJson(json, new TypeToken<Map<String, MonthlyBill>>() {
                                }.getType());
                                Map<String, MonthlyBill> list = new LinkedHashMap<>();


                                // The size and the key and value arrays are taken again on each
                                // pass, so entries added by the puts below can also be visited.
                                // Such entries are merged only if their key starts with bankId_
                                // and "_".
                                for (int j = 0; j < map.size(); j++) {

                                    Object keys2 = map.keySet().toArray()[j];
                                    MonthlyBill mat3 = (MonthlyBill) (map.values().toArray())[j];
                                    String keyNames = mat3.getLabel();
                                    // The "_" ends the prefix, so bankId_ "7" leaves the keys of
                                    // bank "71" alone.
                                    if (keys2.toString().startsWith(bankId_ + "_")) {

                                        // The prefix is removed from the label, not from the key,
                                        // and every occurrence of it goes. bankId_ "7" and label
                                        // "7_Electricity" give names "Electricity", so with lastId
                                        // "9" the partner's entry is "9_Electricity".
                                        String names = keyNames.replace(bankId_ + "_", "");

                                        MonthlyBill extration_bill = map.get(lastId + "_" + names);
                                        // A missing entry makes its getter throw, which leaves
                                        // that part at 0. A bank amount of 300 with fee 10 and a
                                        // partner amount of 200 with fee 5 give 500 and 15; with
                                        // no partner entry the result is 300 and 10.
                                        double plu = 0, plu_fee = 0;
                                        try {
                                            plu = mat3.getAmount();
                                            try {
                                                plu_fee = mat3.getFee();
                                            } catch (Exception e) {
                                            }
                                        } catch (Exception e) {
                                        }
                                        double plu2 = 0, plu_fee2 = 0;
                                        try {
                                            plu2 = extration_bill.getAmount();
                                            try {
                                                plu_fee2 = extration_bill.getFee();
                                            } catch (Exception e) {
                                            }
                                        } catch (Exception e) {
                                        }


                                        double amounts = plu + plu2;
                                        double fees = plu_fee + plu_fee2;
                                        // Total and balance come from the plain names entry, not
                                        // from either bill, and are 0 when that entry is missing.
                                        MonthlyBill mat4 = map.get(names);
                                        double total_bill = 0, total_b = 0;
                                        try {
                                            total_bill = mat4.getTotal();
                                            try {
                                                total_b = mat4.getBalance();
                                            } catch (Exception e) {
                                            }
                                        } catch (Exception e) {
                                        }
                                        MonthlyBill extration_bill2 = new MonthlyBill();
                                        extration_bill2.setLabel(lastId + "_" + names);
                                        extration_bill2.setFee(fees);
                                        extration_bill2.setAmount(amounts);
                                        extration_bill2.setTotal(total_bill);
                                        extration_bill2.setBalance(total_b);
                                        // One new object goes under both keys, so the plain entry
                                        // and the partner entry now hold the same label, amounts,
                                        // total and balance.
                                        map.put(names, extration_bill2);
                                        map.put(lastId + "_" + names, extration_bill2);
                                        // The bank's amount and fee now stand in the merged bill;
                                        // cleared here, a later run does not add them again.
                                        mat3.setAmount(0);
                                        mat3.setFee(0);

                                        // The whole map, with the changed values, is written after
                                        // each matching key, so the last apply holds the final
                                        // state.
                                        prefEditors.putString("month", new Gson().toJson(map));

                                        prefEditors.apply();


                                    }
                                }


                            } catch (Exception e) {
                                e.printStackTrace();

                            }

                        }
                    } else if (number > 1) {

                        String[] splits = ids.split(",");

                        for (int k = 0; k < splits.length; k++) {
                            String ids_ = splits[k];
                            if (!ids_.equals("")) {


                                // This merge needs countByPair to be exactly 1 for this bank and
                                // partner, and countMatches to be above 0. It then runs the same
                                // steps as the single-partner case, with ids_ in place of lastId.
                                if (BugleDatabaseOperations.countByPair(bankId_, ids_) == 1) {
                                    int count = BugleDatabaseOperations.countMatches(bankId_, ids_);
                                    if (count > 0) {

                                        try {

                                            SharedPreferences preferences = getSharedPreferences("Monthly_bill", Context.MODE_MULTI_PROCESS);
                                            SharedPreferences.Editor prefEditors = preferences.edit();
                                            String json = preferences.getString("month", "");

                                            Map<String, MonthlyBill> map = new Gson().fromJson(json, new TypeToken<Map<String, MonthlyBill>>() {
                                            }.getType());
                                            Map<String, MonthlyBill> list = new LinkedHashMap<>();


                                            for (int j = 0; j < map.size(); j++) {

                                                Object keys2 = map.keySet().toArray()[j];
                                                MonthlyBill mat3 = (MonthlyBill) (map.values().toArray())[j];
                                                String keyNames = mat3.getLabel();
                                                if (keys2.toString().startsWith(bankId_ + "_")) {

                                                    String names = keyNames.replace(bankId_ + "_", "");

                                                    MonthlyBill extration_bill = map.get(ids_ + "_" + names);
                                                    double plu = 0, plu_fee = 0;
                                                    try {
                                                        plu = mat3.getAmount();
                                                        try {
                                                            plu_fee = mat3.getFee();
                                                        } catch (Exception e) {
                                                        }
                                                    } catch (Exception e) {
                                                    }
                                                    double plu2 = 0, plu_fee2 = 0;
                                                    try {
                                                        plu2 = extration_bill.getAmount();
                                                        try {
                                                            plu_fee2 = extration_bill.getFee();
                                                        } catch (Exception e) {
                                                        }
                                                    } catch (Exception e) {
                                                    }


                                                    double amounts = plu + plu2;
                                                    double fees = plu_fee + plu_fee2;
                                                    MonthlyBill mat4 = map.get(names);
                                                    double total_bill = 0, total_b = 0;
                                                    try {
                                                        total_bill = mat4.getTotal();
                                                        try {
                                                            total_b = mat4.getBalance();
                                                        } catch (Exception e) {
                                                        }
                                                    } catch (Exception e) {
                                                    }
                                                    MonthlyBill extration_bill2 = new MonthlyBill();
                                                    extration_bill2.setLabel(ids_ + "_" + names);
                                                    extration_bill2.setFee(fees);
                                                    extration_bill2.setAmount(amounts);
                                                    extration_bill2.setTotal(total_bill);
                                                    extration_bill2.setBalance(total_b);
                                                    map.put(names, extration_bill2);
                                                    map.put(ids_ + "_" + names, extration_bill2);
                                                    mat3.setAmount(0);
                                                    mat3.setFee(0);

                                                    prefEditors.putString("month", new Gson().toJson(map));

                                                    prefEditors.apply();


                                                }
                                            }


                                        } catch (Exception e) {
                                            e.printStackTrace();

                                        }

                                    }
                                } else if (contain == 1) {

                                    // This branch is reached when countByPair is not 1 and this is
                                    // the only debit account with a positive bankId for the
                                    // number. The merge then also needs countCards to find the
                                    // partner and countMatches to be above 0, and its steps are
                                    // again those above, keyed by ids_.
                                    int seachCount = BugleDatabaseOperations.countCards(ids_);
                                    if (seachCount > 0) {

                                        int count = BugleDatabaseOperations.countMatches(bankId_, ids_);
                                        if (count > 0) {

                                            try {

                                                SharedPreferences preferences = getSharedPreferences("Monthly_bill", Context.MODE_MULTI_PROCESS);
                                                SharedPreferences.Editor prefEditors = preferences.edit();
                                                String json = preferences.getString("month", "");

                                                Map<String, MonthlyBill> map = new Gson().fromJson(json, new TypeToken<Map<String, MonthlyBill>>() {
                                                }.getType());
                                                Map<String, MonthlyBill> list = new LinkedHashMap<>();


                                                for (int j = 0; j < map.size(); j++) {

                                                    Object keys2 = map.keySet().toArray()[j];
                                                    MonthlyBill mat3 = (MonthlyBill) (map.values().toArray())[j];
                                                    String keyNames = mat3.getLabel();
                                                    if (keys2.toString().startsWith(bankId_ + "_")) {

                                                        String names = keyNames.replace(bankId_ + "_", "");

                                                        MonthlyBill extration_bill = map.get(ids_ + "_" + names);
                                                        double plu = 0, plu_fee = 0;
                                                        try {
                                                            plu = mat3.getAmount();
                                                            try {
                                                                plu_fee = mat3.getFee();
                                                            } catch (Exception e) {
                                                            }
                                                        } catch (Exception e) {
                                                        }
                                                        double plu2 = 0, plu_fee2 = 0;
                                                        try {
                                                            plu2 = extration_bill.getAmount();
                                                            try {
                                                                plu_fee2 = extration_bill.getFee();
                                                            } catch (Exception e) {
                                                            }
                                                        } catch (Exception e) {
                                                        }


                                                        double amounts = plu + plu2;
                                                        double fees = plu_fee + plu_fee2;
                                                        MonthlyBill mat4 = map.get(names);
                                                        double total_bill = 0, total_b = 0;
                                                        try {
                                                            total_bill = mat4.getTotal();
                                                            try {
                                                                total_b = mat4.getBalance();
                                                            } catch (Exception e) {
                                                            }
                                                        } catch (Exception e) {
                                                        }
                                                        MonthlyBill extration_bill2 = new MonthlyBill();
                                                        extration_bill2.setLabel(ids_ + "_" + names);
                                                        extration_bill2.setFee(fees);
                                                        extration_bill2.setAmount(amounts);
                                                        extration_bill2.setTotal(total_bill);
                                                        extration_bill2.setBalance(total_b);
                                                        map.put(names, extration_bill2);
                                                        map.put(ids_ + "_" + names, extration_bill2);
                                                        mat3.setAmount(0);
                                                        mat3.setFee(0);

                                                        prefEditors.putString("month", new Gson().toJson(map));

                                                        prefEditors.apply();


                                                    }
                                                }


                                            } catch (Exception e) {
                                                e.printStackTrace();

                                            }

                                        }
                                    }
                                }
                            }
                        }
                    }


                }

            }
        }
        repairCardNames();


        // Writes each account's digits back through setAccountNumber, one call per account id, and
        // logs the value under the tag ACC_NO_DELETE.
        ArrayList<BankAccount> accountArrayList = new BugleDatabaseOperations().getBankAccounts();
        for (int i = 0; i < accountArrayList.size(); i++) {


            BankAccount bankAccount = accountArrayList.get(i);
            String accountNumber = bankAccount.digits;
            Log.d("ACC_NO_DELETE", "1-: " + accountNumber);
            BugleDatabaseOperations.setAccountNumber(bankAccount.id, accountNumber);

        }

        try {
            // Accounts whose digits are shorter than 4 characters are passed to setAccountFields
            // with their logo key, id and card type. The try encloses the whole loop, so null
            // digits throw and end the loop for every account after that one.
            ArrayList<BankAccount> accountArrayList_ = new BugleDatabaseOperations().getBankAccounts();
            for (int i = 0; i < accountArrayList_.size(); i++) {


                BankAccount bankAccount_ = accountArrayList_.get(i);
                String accountNumber_ = bankAccount_.digits;
                if (accountNumber_.length() < 4) {

                    BugleDatabaseOperations.setAccountFields(bankAccount_.logoKey, bankAccount_.id, accountNumber_, bankAccount_.cardType);

                }


            }
        } catch (Exception e) {

        }
        // The balance pass and the credit loop below both use getAccountSummary, whose list holds
        // a double, a long and a double in that order. A different layout makes the casts throw
        // into the per-account catch.
        recalcBalances();
        ArrayList<BankAccount> accountArrayList2 = new BugleDatabaseOperations().getBankAccounts();
        for (int i = 0; i < accountArrayList2.size(); i++) {
            BankAccount bankAccount = accountArrayList2.get(i);
            try {
                String accountType = bankAccount.cardType;
                // The test is case-sensitive: "Credit card" qualifies and "credit card" does not.
                // When the summary's third value is positive, the balance plus that value is
                // stored for the account number, so a balance of 1000 and an amount of 250 store
                // 1250.
                if (accountType.contains("Credit")) {

                    String accountNumber = bankAccount.accountId;
                    long timeCreated = bankAccount.timestamp;
                    ArrayList<Object> objectArrayList = BugleDatabaseOperations.getAccountSummary(bankAccount.id, timeCreated);
                    double balance = (double) objectArrayList.get(0);
                    long lastModified = (long) objectArrayList.get(1);
                    double amount = (double) objectArrayList.get(2);
                    if (amount > 0) {

                        amount = amount + balance;
                        BugleDatabaseOperations.updateAccountBalance(amount, accountNumber);
                    }

                }


            } catch (Exception e) {

            }
        }
        // scheduleBillAlarms archives old accounts first, and the list below is read only after
        // that.
        scheduleBillAlarms();
        ArrayList<BankAccount> accountArrayList3 = new BugleDatabaseOperations().getBankAccounts();
        for (int i = 0; i < accountArrayList3.size(); i++) {

            BankAccount bankAccount = accountArrayList3.get(i);
            // syncAccount is called once for each account id in that list.
            BugleDatabaseOperations.syncAccount(bankAccount.id);


        }
        // updateLogos, purgeOldRecords and deleteCreditCards run in this order, before the archive
        // loop over distinct numbers.
        updateLogos();
        purgeOldRecords();
        deleteCreditCards();

        BugleDatabaseOperations ope = new BugleDatabaseOperations();
        // archiveNumber runs here for each distinct number; refreshPendingCards later calls
        // removeNumber over the distinct numbers read at that time.
        ArrayList<String> numbers = ope.getDistinctNumbers();
        for (int i = 0; i < numbers.size(); i++) {
            String number = numbers.get(i);
            ope.archiveNumber(number);

        }
        applyPhoneRules();
        new BugleDatabaseOperations().compact();
        refreshPendingCards();

        importCards(getApplicationContext());
        scheduleTransactionAlarms(getApplicationContext());
        fixCardLabels();
        refreshCards(getApplicationContext());
        cleanupDatabase(getApplicationContext());
        syncContacts();
        saveMonthlyCounts();
        matchSmsTransactions();
        loadFileUpdates();
        writeCountFiles();
        applyCardName("-", getApplicationContext());
        showSyncNotification();
        // This broadcast is sent last, so it is reached only when every pass above returned
        // without an uncaught exception.
        sendBroadcast(new Intent("updatebalance"));

    }

    /** The sign of a whole number (account numbers exceed int), 0 for anything else. */
    static int sign(String number) {
        // "0042" gives 1, "-3" gives -1, and "0", "12a" and null give 0. BigInteger takes any
        // number of digits, so a 16-digit number still gives its sign.
        return number != null && number.matches("-?\\d+") ? new java.math.BigInteger(number).signum() : 0;
    }

    /**
     * onHandleWork passes "-" as the name; the work is done by the static updateCardName.
     */
    public final void applyCardName(String cardNameNo, Context context) {
        BugleDatabaseOperations.updateCardName(cardNameNo, context);
    }

    /**
     * Sets one exact wake-up alarm for each reminder from getReminders, aimed at ANFUE_Action with
     * the reminder's type and id as extras. Travel, movie and appointment types move the time
     * earlier by a fixed lead, other non-empty types move it to 07:00 on the same day, and an
     * empty type keeps the reminder's own time. The old alarm for each reminder is cancelled
     * first, and a recurrence of "--" leaves it cancelled.
     */
    public void scheduleTransactionAlarms(Context mContext) {
        BugleDatabaseOperations op_ = new BugleDatabaseOperations();
        ArrayList<Reminder> reminders = op_.getReminders();
        for (int i = 0; i < reminders.size(); i++) {
            Reminder reminder = reminders.get(i);
            String label = reminder.type;
            long oldTimes = reminder.timeMillis;
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(oldTimes);
            // The checks use contains and run in this order, so a type holding both "Flight" and
            // "Train" gets the Flight lead. The leads are Flight 4 h, Train 3 h, Movie and Bus 2
            // h, and Dr. Appointment 2 h 30 min; a Train reminder at 18:00 fires at 15:00.
            if (label.contains("Flight")) {
                calendar.add(Calendar.HOUR_OF_DAY, -3 - 1);
            } else if (label.contains("Train")) {
                calendar.add(Calendar.HOUR_OF_DAY, -2 - 1);
            } else if (label.contains("Movie")) {
                calendar.add(Calendar.HOUR_OF_DAY, -1 - 1);
            } else if (label.contains("Bus")) {
                calendar.add(Calendar.HOUR_OF_DAY, -1 - 1);
            } else if (label.contains("Dr. Appointment")) {
                calendar.add(Calendar.HOUR_OF_DAY, -1 - 1);
                calendar.add(Calendar.MINUTE, -30);
            } else if (!label.equals("")) {
                // Hour 7 and minute 0 on the reminder's own day, with seconds kept: a reminder at
                // 14:35:20 gives 07:00:20, which can already lie in the past when the run happens.
                calendar.set(Calendar.HOUR_OF_DAY, 5 + 2);
                calendar.set(Calendar.MINUTE, 60 - 60);
            }
            long times = calendar.getTimeInMillis();
            int uniqueId = reminder.id;
            Intent intent = new Intent(mContext, ANFUE_Action.class);
            intent.putExtra("label", reminder.type);
            intent.putExtra("tabel2_ID", uniqueId);
            // The request code is the id times 5. With the same target class and request code,
            // FLAG_UPDATE_CURRENT returns the same PendingIntent for a reminder, so cancel removes
            // the alarm an earlier run set for it and the new extras replace the old ones.
            PendingIntent sender = PendingIntent.getBroadcast(mContext, uniqueId * (5), intent, PendingIntent.FLAG_UPDATE_CURRENT);

            AlarmManager am = (AlarmManager) mContext.getSystemService(ALARM_SERVICE);
            am.cancel(sender);
            String recurrencs = reminder.recurrence;
            if (recurrencs != null) {

                if (!recurrencs.equals("--")) {
                    // Below API 23 setExact is used; from 23 on, setExactAndAllowWhileIdle lets
                    // the alarm fire while the device is idle in Doze.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

                        am.setExact(AlarmManager.RTC_WAKEUP, times, sender);
                    } else {


                        am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, times, sender);
                    }
                }

            } else {


                // A null recurrence is scheduled the same way as any value other than "--".
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

                    am.setExact(AlarmManager.RTC_WAKEUP, times, sender);
                } else {


                    am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, times, sender);
                }


            }

        }

    }

    /**
     * Fills in empty D_41 values in DDDD4. For each row with the fixed D_7 literal and an empty
     * D_41, newest first, the first 8 characters of its decrypted D_11 form a search prefix. The
     * newest row of the same type with a non-empty D_41 whose D_11 contains that prefix in
     * encrypted form is the source. That source row's D_22, D_41 and D_10 are then copied onto the
     * empty rows.
     */
    public void fixCardLabels() {
        Object lock = BugleDatabaseOperations.lock;
        ArrayList<Reminder> bankReminders = new ArrayList<>();
        DatabaseHandle db2 = ActionBase.getInstance().getDatabase();
        Cursor cursor2 = null;
        try {

            cursor2 = db2.query("DDDD4", null, "D_7 = 'Gngavpkakv{\"@knn' AND D_41 =?", new String[]{""}, null, null, "D_13 DESC ");
            int cnt2 = cursor2.getCount();
            while (cursor2.moveToNext()) {
                Reminder reminder = new Reminder();

                reminder.number = decryptTB(cursor2.getString(cursor2.getColumnIndex("D_11")));
                reminder.type = decryptTB(cursor2.getString(cursor2.getColumnIndex("D_7")));

                bankReminders.add(reminder);
            }

        } finally {

            if (cursor2 != null) {
                cursor2.close();
            }
        }

        for (int i = 0; i < bankReminders.size(); i++) {
            Reminder reminder = bankReminders.get(i);
            String number = reminder.number;
            String label = reminder.type;
            // 20 - 12 is 8, so "1234567890" becomes "12345678", and numbers of 8 characters or
            // fewer stay whole.
            if (number.length() > 20 - 12) {
                number = number.substring(0, 20 - 12);
            }
            DatabaseHandle db = ActionBase.getInstance().getDatabase();
            Cursor cursor = null;
            try {

                // The search compares encryptTB output with the stored columns, so it finds a row
                // only where that output appears in them. LIMIT 1 with D_13 DESC takes only the
                // newest match.
                cursor = db.query("DDDD4", null, "D_7 =? AND D_11 LIKE ? AND D_41 !=? ", new String[]{String.valueOf(encryptTB(label)), "%" + encryptTB(number) + "%", ""}, null, null, "D_13 DESC LIMIT 1");
                int cnt1 = cursor.getCount();
                while (cursor.moveToNext()) {

                    String cardType = decryptTB(cursor.getString(cursor.getColumnIndex("D_22")));
                    String cardLabel = decryptTB(cursor.getString(cursor.getColumnIndex("D_41")));
                    String accountNo = cursor.getString(cursor.getColumnIndex("D_10"));

                    try {
                        db.beginTransaction();
                        ContentValues values = new ContentValues();
                        values.put("D_22", encryptTB(cardType));
                        values.put("D_41", encryptTB(cardLabel));
                        // D_22 and D_41 go back through encryptTB, while D_10 is copied as read,
                        // since it was never decrypted.
                        values.put("D_10", accountNo);

                        // Updates every row with an empty D_41 whose D_11 contains the encrypted
                        // prefix, not only rows with this label. D_22 and D_41 receive the source
                        // row's D_22 and D_41.
                        db.update("DDDD4", values, "D_41=? AND D_11 LIKE ?", new String[]{"", "%" + encryptTB(number) + "%"});


                        db.setTransactionSuccessful();
                    } catch (Exception e) {
                        e.printStackTrace();

                    } finally {
                        db.endTransaction();
                    }

                }

            } finally {

                if (cursor != null) {
                    cursor.close();
                }
            }

        }
    }

    /**
     * Rebuilds card alarms from the DDDD4 rows with the fixed D_7 literal, newest first. Each row
     * is turned into a Reminder. A row whose fields fail to read is reported to Crashlytics with
     * its decrypted D_8 text and left out. Each kept reminder then goes to addCardAlarm with a
     * possibly discounted amount and a display name.
     */
    public void importCards(Context context) {
        BugleDatabaseOperations operations = new BugleDatabaseOperations();
        ArrayList<Reminder> reminders = new ArrayList<>();
        DatabaseHandle db = ActionBase.getInstance().getDatabase();
        Cursor cursor = null;
        try {

            cursor = db.query("DDDD4", null, "D_7 = 'Apgfkv\"Acpf\"@knn' ", null, null, null, "D_13 DESC ");
            int cnt = cursor.getCount();

            while (cursor.moveToNext()) {


                Reminder reminder = new Reminder();
                try {

                    reminder.number = decryptTB(cursor.getString(cursor.getColumnIndex("D_11")));
                    reminder.timeMillis = cursor.getLong(cursor.getColumnIndex("D_13"));
                    // The value is decrypted and then trimmed before parsing, so " 42 " parses to
                    // 42, while an empty or non-numeric value throws into the catch below.
                    reminder.parsedId = Long.parseLong(decryptTB(cursor.getString(cursor.getColumnIndex("D_44"))).trim());
                    reminder.id = cursor.getInt(cursor.getColumnIndex("D_3"));
                    reminder.amount = cursor.getDouble(cursor.getColumnIndex("D_12"));
                    reminder.label = decryptTB(cursor.getString(cursor.getColumnIndex("D_5")));
                    reminder.discountFlag = cursor.getString(cursor.getColumnIndex("D_43"));
                    reminder.cardNumber = decryptTB(cursor.getString(cursor.getColumnIndex("D_47")));
                    String imagePath = cursor.getString(cursor.getColumnIndex("D_31"));

                    reminders.add(reminder);

                } catch (Exception e) {

                    FirebaseCrashlytics acraPackage = FirebaseCrashlytics.getInstance();
                    String body = decryptTB(cursor.getString(cursor.getColumnIndex("D_8")));
                    acraPackage.log(body);
                    acraPackage.recordException(e);
                }

            }

        } finally {

            if (cursor != null) {
                cursor.close();
            }
        }

        for (int i = 0; i < reminders.size(); i++) {
            Reminder reminder = reminders.get(i);
            String number = reminder.number;
            long parseId = reminder.parsedId;
            long oldTimes = reminder.timeMillis;
            double oldAmount = reminder.amount;
            int uniqueId = reminder.id;
            String bank = reminder.label;
            String discount = reminder.discountFlag;
            try {
                // A D_43 of "1" takes 10 percent off, so 500 becomes 450. A null D_43 throws into
                // the empty catch and the amount is kept.
                if (discount.equals("1")) {

                    oldAmount = oldAmount * 90 / 100;

                }
            } catch (Exception e) {

            }
            String nick = number;
            // Numbers shorter than 4 characters are looked up with findCardName for this bank. An
            // empty result or an exception keeps the number itself as the name.
            if (number.length() < 4) {

                try {

                    nick = operations.findCardName(number, bank);
                    if (nick.equals("")) {

                        nick = number;
                    }
                } catch (Exception e) {
                    nick = number;
                }
            }
            // A reminder is passed on when its time has come or its amount is non-zero, so a
            // future time with a zero amount is skipped. A row due tomorrow with amount 0 gets no
            // alarm, while the same row with 450 does.
            if (oldTimes <= System.currentTimeMillis() || oldAmount != 0) {

                BugleDatabaseOperations.addCardAlarm(number, parseId, oldTimes, oldAmount, uniqueId, nick, context);
            }
        }
    }

    /**
     * Counts reminders, current and past, by groupKey into CountRecord totals for Train, Flight,
     * Bus and all others, and saves the tallies as JSON under list_to_k_s_o in MYTPEBLS. A group
     * qualifies when it has more than 7 reminders in all and at least 8 of one of the three types.
     * For such a group, the DDDD4 rows whose D_45 equals the group key are walked and some are
     * deleted.
     */
    public final void saveMonthlyCounts() {

        try {


            BugleDatabaseOperations operations_ = new BugleDatabaseOperations();
            ArrayList<Reminder> Reminders = operations_.getReminders();
            ArrayList<Reminder> reminders = operations_.getPastReminders();
            // getPastReminders is appended to the same list, so each reminder from either call is
            // counted in its group.
            Reminders.addAll(reminders);
            HashMap<String, CountRecord> mapping = new HashMap<>();
            for (int i = 0; i < Reminders.size(); i++) {
                Reminder reminder = Reminders.get(i);
                String month = reminder.groupKey;
                String reminderType = reminder.type;
                try {

                    // A null groupKey is a valid HashMap key, so such reminders form one group of
                    // their own.
                    CountRecord records = mapping.get(month);
                    if (records != null) {
                        int total = records.total;
                        int train = records.trains;
                        int bus = records.buses;
                        int flight = records.flights;
                        int other = records.others;
                        // total is raised before the type test, so a reminder with a null type
                        // still counts in an existing group's total. In a new group the same
                        // exception comes before the put, and no group is made.
                        records.total = total + 1;
                        if (reminderType.equals("Train")) {

                            records.trains = train + 1;
                        } else if (reminderType.equals("Flight")) {

                            records.flights = flight + 1;
                        } else if (reminderType.equals("Bus")) {

                            records.buses = bus + 1;
                        } else {
                            records.others = other + 1;
                        }
                        mapping.put(month, records);


                    } else {
                        CountRecord records_ = new CountRecord();
                        // +1 is unary plus, so total starts at 1.
                        records_.total = +1;
                        if (reminderType.equals("Train")) {

                            records_.trains = 1;
                        } else if (reminderType.equals("Flight")) {

                            records_.flights = 1;
                        } else if (reminderType.equals("Bus")) {

                            records_.buses = 1;
                        } else {
                            records_.others = 1;
                        }
                        mapping.put(month, records_);
                    }

                } catch (Exception e) {

                }
            }

            try {
                // The tallies are saved before any deletion below, so rows deleted later are still
                // counted in them.
                SharedPreferences preference_cts = getSharedPreferences("MYTPEBLS", Context.MODE_MULTI_PROCESS);
                SharedPreferences.Editor prefEditor_cts = preference_cts.edit();
                prefEditor_cts.putString("list_to_k_s_o", new Gson().toJson(mapping));
                prefEditor_cts.apply();
            } catch (Exception e) {
                e.printStackTrace();

            }

            // Each group is checked from the map built above, not from the saved JSON.
            Iterator entries = mapping.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry entry = (Map.Entry) entries.next();
                String months = (String) entry.getKey();
                CountRecord countRecord = (CountRecord) entry.getValue();
                int total = countRecord.total;
                int train = countRecord.trains;
                int bus = countRecord.buses;
                int flight = countRecord.flights;
                // 8 - 1 is 7 and 4 + 4 is 8. A group of 10 reminders with 8 of them Train
                // qualifies; one of 10 split as 5 Train, 3 Flight and 2 Bus does not.
                if (total > 8 - 1) {
                    if (train >= (4 + 4) || flight >= (4 + 4) || bus >= (4 + 4)) {
                        Context context = getApplicationContext();

                        DatabaseHandle db = ActionBase.getInstance().getDatabase();
                        Cursor cursor = null;
                        try {

                            // Rows are walked newest first (D_9 DESC). Rows past the eighth of a
                            // type in this order are deleted, and rows deleted for their D_5 still
                            // count toward those eight.
                            cursor = db.query("DDDD4", null, "D_45=? ", new String[]{String.valueOf(months)}, null, null, "D_9 DESC");
                            int counts = 0, counts2 = 0, counts3 = 0;
                            while (cursor.moveToNext()) {

                                String cardType = decryptTB(cursor.getString(cursor.getColumnIndex("D_5")));
                                String reminderType_ = decryptTB(cursor.getString(cursor.getColumnIndex("D_7")));
                                int accountId = cursor.getInt(cursor.getColumnIndex("D_2"));
                                int uniqueId = cursor.getInt(cursor.getColumnIndex("D_3"));
                                // Only ASCII letters are removed: "AB-12345678" leaves
                                // "-12345678", 9 characters, which passes the length test, while
                                // "VM-ABCDEF" leaves "-".
                                String cardDigits = cardType.replaceAll("(?i)[a-z]", "");
                                try {

                                    SharedPreferences sharedPreferences = context.getSharedPreferences("MYBLCKALRT", Context.MODE_MULTI_PROCESS);
                                    SharedPreferences.Editor prefEditor = sharedPreferences.edit();
                                    // The same rule applies to each of the three types. When the
                                    // group's tally of that type exceeds 7 and D_5 starts with "+"
                                    // or keeps more than 7 characters once letters are removed,
                                    // the row is deleted. Its D_5 is also put at the front of
                                    // myactulblck in MYBLCKALRT unless that text already contains
                                    // it. Otherwise each row of that type after the 8th is
                                    // deleted, since 15 - (4 + 3) is 8.
                                    if (reminderType_.equals("Train")) {

                                        counts++;
                                        if (train > 7 && (cardType.startsWith("+") || cardDigits.length() > 7)) {
                                            String ld_data = sharedPreferences.getString("myactulblck", "");
                                            if (!ld_data.contains(cardType)) {
                                                prefEditor.putString("myactulblck", cardType + "," + ld_data);
                                                prefEditor.apply();
                                            }
                                            db.delete("DDDD4", "D_3=? AND D_2=?", new String[]{String.valueOf(uniqueId), String.valueOf(accountId)});
                                        } else if (counts > (15 - (4 + 3))) {
                                            db.delete("DDDD4", "D_3=? AND D_2=?", new String[]{String.valueOf(uniqueId), String.valueOf(accountId)});
                                        }
                                    } else if (reminderType_.equals("Flight")) {

                                        counts2++;
                                        if (flight > 7 && (cardType.startsWith("+") || cardDigits.length() > 7)) {
                                            String ld_data = sharedPreferences.getString("myactulblck", "");
                                            if (!ld_data.contains(cardType)) {
                                                prefEditor.putString("myactulblck", cardType + "," + ld_data);
                                                prefEditor.apply();
                                            }
                                            db.delete("DDDD4", "D_3=? AND D_2=?", new String[]{String.valueOf(uniqueId), String.valueOf(accountId)});
                                        } else if (counts2 > (15 - (4 + 3))) {
                                            db.delete("DDDD4", "D_3=? AND D_2=?", new String[]{String.valueOf(uniqueId), String.valueOf(accountId)});
                                        }
                                    } else if (reminderType_.equals("Bus")) {

                                        counts3++;
                                        if (bus > 7 && (cardType.startsWith("+") || cardDigits.length() > 7)) {
                                            String ld_data = sharedPreferences.getString("myactulblck", "");
                                            if (!ld_data.contains(cardType)) {
                                                prefEditor.putString("myactulblck", cardType + "," + ld_data);
                                                prefEditor.apply();
                                            }
                                            db.delete("DDDD4", "D_3=? AND D_2=?", new String[]{String.valueOf(uniqueId), String.valueOf(accountId)});

                                        } else if (counts3 > (15 - (4 + 3))) {
                                            db.delete("DDDD4", "D_3=? AND D_2=?", new String[]{String.valueOf(uniqueId), String.valueOf(accountId)});

                                        }
                                    }
                                } catch (Exception e) {
                                    // Any exception while handling a row stops the walk for this
                                    // group; the other groups are still handled.
                                    break;
                                }

                            }

                        } catch (Exception exe) {

                        } finally {

                            if (cursor != null) {
                                cursor.close();
                            }
                        }


                    }
                }

            }
        } finally {

        }

    }

    /**
     * Delegates to BugleDatabaseOperations.cleanupDatabase with the given context.
     */
    public void cleanupDatabase(Context context) {
        new BugleDatabaseOperations().cleanupDatabase(context);
    }

    /**
     * Applies note values from the private file MyFile to BBBB2. Entries are separated by commas,
     * each in the form "key~value", and B_25 is set to the value on every row whose B_5 equals the
     * key, so "1234~home,5678~work" sets two rows. A missing file is logged. An entry without "~"
     * throws on splits[1] outside the inner try, so the outer catch ends the loop there.
     */
    public void loadFileUpdates() {

        BufferedReader reader = null;
        StringBuffer buffer = null;
        try {
            FileInputStream fis = new FileInputStream(new File(getFilesDir(), "MyFile"));
            reader = new BufferedReader(new InputStreamReader(fis));
            buffer = new StringBuffer();
            String line = null;
            // readLine drops the line breaks, so text on separate lines is joined with nothing
            // between: "1~a" and "2~b" on two lines read as one entry with key "1" and value "a2".
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }
            String slplit[] = buffer.toString().split(",");
            for (int i = 0; i < slplit.length; ) {
                String splits[] = slplit[i].split("~");
                String strings = splits[0].trim();
                String strings2 = splits[1].trim();
                try {
                    DatabaseHandle db2 = ActionBase.getInstance().getDatabase();
                    ContentValues updatedItem = new ContentValues();
                    updatedItem.put("B_25", strings2);
                    db2.update("BBBB2", updatedItem, "B_5=?", new String[]{strings});

                } catch (Exception e) {

                }

                i++;
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works only when notify_select in the default preferences is 1; it defaults to 0. The
     * tt_today count from date_td, default 0, is then written as text to count.txt, dailycount.txt
     * and weeklycount.txt, and MODE_PRIVATE replaces each file's earlier contents.
     */
    public final void writeCountFiles() {
        SharedPreferences sources = PreferenceManager.getDefaultSharedPreferences(UpdateCardStatForPb.this);


        int input = sources.getInt("notify_select", 1 - 1);
        if (input == (1 + 0)) {
            SharedPreferences preferenc = getSharedPreferences("date_td", Context.MODE_MULTI_PROCESS);
            int today_count = preferenc.getInt("tt_today", 1 + 0 - 1);
            String body = "" + today_count;
            try {
                // Each write has its own try, so a failure on one file does not stop the other
                // two.
                FileOutputStream fos = openFileOutput("count.txt", MODE_PRIVATE);

                OutputStreamWriter outputWriter = new OutputStreamWriter(fos);
                outputWriter.write(body);
                outputWriter.flush();
                outputWriter.close();

            } catch (IOException e) {
            }


            String bodys = "" + today_count;
            try {
                FileOutputStream fos = openFileOutput("dailycount.txt", MODE_PRIVATE);

                OutputStreamWriter outputWriter = new OutputStreamWriter(fos);
                outputWriter.write(bodys);
                outputWriter.flush();
                outputWriter.close();

            } catch (IOException e) {
            }

            String bodyss = "" + today_count;
            try {
                FileOutputStream fos = openFileOutput("weeklycount.txt", MODE_PRIVATE);

                OutputStreamWriter outputWriter = new OutputStreamWriter(fos);
                outputWriter.write(bodyss);
                outputWriter.flush();
                outputWriter.close();

            } catch (IOException e) {
            }
        }
    }

    /**
     * Widens short card numbers in DDDD4. It takes each distinct D_11, with its D_10, from rows
     * with the fixed D_7 literal whose stored D_11 is under 4 characters. It then looks in BBBB2
     * for an account whose B_8 equals another fixed literal, whose B_7 ends with the decrypted
     * number and whose B_11 equals that D_10. When that B_7 is longer, every DDDD4 row whose D_11
     * equals the encrypted short number gets the encrypted B_7, so "567" with B_7 "1234567"
     * becomes "1234567".
     */
    public final void repairCardNames() {
        Object lock = BugleDatabaseOperations.lock;
        ArrayList<String> arrayList = new ArrayList<>();
        DatabaseHandle db2 = ActionBase.getInstance().getDatabase();
        Cursor cursor2 = null;
        try {
            // length(D_11) is measured on the stored, encrypted value.
            cursor2 = db2.query("DDDD4", new String[]{"DISTINCT D_11", "D_10"}, "D_7 =? AND length(D_11) < 4", new String[]{"Apgfkv\"Acpf\"@knn"}, null, null, "D_9 DESC");
            if (cursor2.getCount() > 0) {

                while (cursor2.moveToNext()) {
                    String number = decryptTB(cursor2.getString(0));
                    String id = cursor2.getString(1);
                    Cursor cursorTies = null;
                    try {
                        // LIKE "%" + number matches B_7 values that end with the number, and only
                        // the first row returned is used.
                        cursorTies = db2.query("BBBB2", null, "B_8 = 'Apgfkv\"acpf' AND B_7 LIKE ? AND B_11 =?", new String[]{"%" + number, String.valueOf(id)}, null, null, null);

                        if (cursorTies.moveToNext()) {

                            String account_nUmber_Col = cursorTies.getString(cursorTies.getColumnIndex("B_7"));
                            if (account_nUmber_Col.length() > number.length()) {
                                ContentValues values = new ContentValues();

                                values.put("D_11", encryptTB(account_nUmber_Col));
                                // The number of updated rows is logged under the tag TTTTT.
                                int c = db2.update("DDDD4", values, "D_11=?", new String[]{encryptTB(number)});
                                Log.d("TTTTT", c + "");
                            }
                        }

                    } catch (Exception e) {
                    } finally {
                        if (cursorTies != null) {
                            cursorTies.close();
                        }
                    }

                    arrayList.add(number);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (cursor2 != null) {
                cursor2.close();
            }
        }

    }

    /**
     * Calls removeNumber once for each number from getDistinctNumbers.
     */
    public void refreshPendingCards() {
        BugleDatabaseOperations operations = new BugleDatabaseOperations();

        ArrayList<String> allNumbers = operations.getDistinctNumbers();
        for (int i = 0; i < allNumbers.size(); i++) {
            String uniqueCardNo = allNumbers.get(i);
            operations.removeNumber(uniqueCardNo);

        }
    }

    /**
     * Deletes accounts whose B_13 is 0 and whose decrypted B_8 contains "Credit", case-sensitive.
     * Rows are read in B_16 order into BankAccount objects. Only id and cardType decide the
     * deletion, which goes through deleteAccount one account at a time.
     */
    public final void deleteCreditCards() {
        Object lock = BugleDatabaseOperations.lock;

        DatabaseHandle db = ActionBase.getInstance().getDatabase();
        ArrayList<BankAccount> bankAccounts = new ArrayList<>();
        Cursor cursor = db.query("BBBB2", null, "B_13=? ", new String[]{String.valueOf(0)}, null, null, "B_16 ASC");

        try {
            // moveToFirst followed by moveToNext until isAfterLast walks every row; an empty
            // result skips the loop.
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    BankAccount account = new BankAccount();
                    account.digits = cursor.getString(cursor.getColumnIndex("B_5"));
                    String titles = cursor.getString(cursor.getColumnIndex("B_6"));
                    String banks = cursor.getString(cursor.getColumnIndex("B_4"));
                    account.balance = cursor.getDouble(cursor.getColumnIndex("B_9"));
                    account.accountId = cursor.getString(cursor.getColumnIndex("B_7"));
                    account.bankId = cursor.getString(cursor.getColumnIndex("B_2"));
                    account.id = cursor.getInt(cursor.getColumnIndex("B_1"));
                    account.timestamp = cursor.getLong(cursor.getColumnIndex("B_10"));
                    account.logoKey = cursor.getString(cursor.getColumnIndex("B_11"));
                    account.note = cursor.getString(cursor.getColumnIndex("B_25"));
                    String drawableId = cursor.getString(cursor.getColumnIndex("B_26"));

                    account.cardType = decryptTB(cursor.getString(cursor.getColumnIndex("B_8")));
                    account.minBalance = cursor.getDouble(cursor.getColumnIndex("B_15"));
                    double balance2 = cursor.getDouble(cursor.getColumnIndex("B_14"));
                    account.availableLimit = balance2;
                    account.createdMillis = cursor.getLong(cursor.getColumnIndex("B_16"));
                    account.rank = cursor.getInt(cursor.getColumnIndex("B_18"));
                    String parent = cursor.getString(cursor.getColumnIndex("B_19"));
                    account.extra = cursor.getString(cursor.getColumnIndex("B_21"));
                    bankAccounts.add(account);
                    cursor.moveToNext();

                }

            }
        } finally {
            cursor.close();
        }

        for (int i = 0; i < bankAccounts.size(); i++) {

            BankAccount bankAccount = bankAccounts.get(i);
            // A null card type throws into the catch, and that account is kept.
            try {

                String cardType = bankAccount.cardType;
                if (cardType.contains("Credit")) {
                    BugleDatabaseOperations.deleteAccount(bankAccount.id);

                }
            } catch (Exception e) {

            }

        }

    }

    /**
     * Works in two steps for each account. An account with a positive balance gets a new balance
     * from getAccountSummary and updateBalance. An account whose logo key contains
     * logo_bank_unique is then checked against its AAAA1 rows. With fewer than two flagged rows
     * its status is set to 5 in BBBB2, AAAA1 and CCCC3; otherwise its id is appended to name_id in
     * PBUS.
     */
    public void recalcBalances() {
        BugleDatabaseOperations operations = new BugleDatabaseOperations();
        ArrayList<BankAccount> accounts = operations.getBankAccounts();
        for (int i = 0; i < accounts.size(); i++) {

            BankAccount spd = accounts.get(i);
            try {

                double balance = spd.balance;
                if (balance > (50 - 50)) {

                    String accountNo = spd.digits;
                    long timeCreated = spd.timestamp;
                    ArrayList<Object> objectArrayList = BugleDatabaseOperations.getAccountSummary(spd.id, timeCreated);
                    double balanceFrom = (double) objectArrayList.get(0);
                    long timeNow = (long) objectArrayList.get(1);
                    double hasBalance = (double) objectArrayList.get(2);

                    // The summary's third value replaces the stored balance when it is positive. A
                    // balance of 1000 and a first value of 200 give 1200; a third value of 1500
                    // gives 1700 instead. The sum is written for the account's digits, with the
                    // summary's second value as the time.
                    double amount = balance + balanceFrom;
                    if (hasBalance > (50 - 50)) {

                        amount = hasBalance + balanceFrom;
                    }

                    BugleDatabaseOperations.updateBalance(amount, accountNo, timeNow);
                }
            } catch (Exception e) {

            }

            // This step runs whatever the balance step did, since it sits outside that try.
            if (spd.logoKey.contains("logo_bank_unique")) {


                int accountId = spd.id;
                DatabaseHandle db = ActionBase.getInstance().getDatabase();
                Cursor cursor = null;
                try {

                    cursor = db.query("AAAA1", new String[]{"a_16", "a_28", "a_10", "a_27"}, "a_3=? ", new String[]{String.valueOf(accountId)}, null, null, null);
                    double maxExpenseDr = 0;

                    while (cursor.moveToNext()) {

                        double credits = cursor.getDouble(0);
                        // Column 9 - 8 = 1 is a_28; a row counts when a_16 or a_28 is above 0.
                        int debid = cursor.getInt(9 - 8);
                        if (credits > (40 - 40) || debid > (18 - 9 - 9)) {

                            maxExpenseDr = maxExpenseDr + 1;
                            // The count stops at 3, because the next step only checks whether it
                            // reached 2.
                            if (maxExpenseDr > (4 - 2)) {
                                break;
                            }
                        }

                    }
                    // 46 - 44 is 2, so 0 or 1 counted rows mark the account with 5 in B_13, a_20
                    // and C_11 in one transaction; a failed update is swallowed.
                    if (maxExpenseDr < (46 - 44)) {

                        ContentValues values = new ContentValues();
                        values.put("B_13", 5);
                        try {
                            db.beginTransaction();
                            db.update("BBBB2", values, "B_1=?", new String[]{String.valueOf(accountId)});

                            ContentValues values_11 = new ContentValues();
                            values_11.put("a_20", 5);
                            db.update("AAAA1", values_11, "a_3=?", new String[]{String.valueOf(accountId)});


                            ContentValues values_s = new ContentValues();
                            values_s.put("C_11", 5);
                            db.update("CCCC3", values_s, "C_1=?", new String[]{String.valueOf(accountId)});
                            db.setTransactionSuccessful();
                        } catch (Exception e) {

                        } finally {
                            db.endTransaction();
                        }

                    } else {


                        // Otherwise "~" and the id are appended to name_id: "" becomes "~12", and
                        // a later account with id 15 makes it "~12~15".
                        SharedPreferences preference = ((AppContext) AppHolder.instance).context.getSharedPreferences("PBUS", Context.MODE_MULTI_PROCESS);
                        String ld_data = preference.getString("name_id", "");
                        ld_data = ld_data + "~" + accountId;
                        SharedPreferences.Editor prefsEditor = preference.edit();
                        prefsEditor.putString("name_id", ld_data);
                        prefsEditor.apply();
                    }

                } finally {

                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }
    }

    /**
     * Archives accounts by age and sets one alarm for MultipleChecks. The age in minutes comes
     * from createdMillis: credit accounts older than 175200 minutes and all others older than
     * 525601 minutes go to archiveAccount. The alarm is cancelled and set again for each account
     * with the same PendingIntent, so at most one is pending, and with no accounts none is set.
     */
    public void scheduleBillAlarms() {
        BugleDatabaseOperations operations = new BugleDatabaseOperations();

        ArrayList<BankAccount> accounts = operations.getBankAccounts();
        for (int i = 0; i < accounts.size(); i++) {

            BankAccount spd = accounts.get(i);
            long serverTimeCreated = spd.createdMillis;
            long systemTimeMillis = System.currentTimeMillis();
            // (50) * (20) is 1000, so this is whole seconds since creation. A gap of
            // 10,512,000,000 ms gives 10,512,000 s, which divided by 60 is 175200 minutes: exactly
            // at the credit limit, not above it.
            long systemTimeSeconds = ((systemTimeMillis) - serverTimeCreated) / ((50) * (20));
            String cardTypes = spd.cardType.toLowerCase();
            if (cardTypes.contains("credit")) {
                if (systemTimeSeconds / 60L > 175200L) {
                    BugleDatabaseOperations.archiveAccount(spd.id);
                }
            } else if (systemTimeSeconds / 60L > 525601L) {//1 year
                BugleDatabaseOperations.archiveAccount(spd.id);
            }

            Class<?> cls = MultipleChecks.class;
            Context context = getApplicationContext();
            // This request code is fixed. With the same target and code, FLAG_UPDATE_CURRENT
            // returns the same PendingIntent each time, which lets cancel remove the earlier
            // alarm.
            int identifier = 784415424;
            PendingIntent alarmIntent = PendingIntent.getBroadcast(context, identifier, new Intent(context, cls), PendingIntent.FLAG_UPDATE_CURRENT);

            // The alarm time is 15 days ahead at 11:00:05 local time. That moment lies after now,
            // so the test below passes.
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DATE, 15);
            cal.set(Calendar.HOUR_OF_DAY, 11);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 5);
            long timeInMillis = cal.getTimeInMillis();
            long timestamp = System.currentTimeMillis();
            if (timestamp < timeInMillis) {

                AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                alarmManager.cancel(alarmIntent);
                // setExact is used on every API level here, unlike the idle-allowing call chosen
                // in scheduleTransactionAlarms.
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, timeInMillis, alarmIntent);

            }


        }
    }

    /**
     * Applies two comma-separated lists from PCRN. Each non-empty nrpc entry is turned into an id
     * by findBillId, and ids of 0 or more get status 2 through setBillStatus. Each non-empty
     * nrpcfli entry goes to removeFlight. The default "," splits to an empty array, so a missing
     * list does nothing, and each entry has its own try.
     */
    public void applyPhoneRules() {
        SharedPreferences preference = getSharedPreferences("PCRN", Context.MODE_MULTI_PROCESS);
        String ld_data = preference.getString("nrpc", ",");
        String[] dieGet = ld_data.split(",");
        for (int i = 0; i < dieGet.length; ) {

            String phone = dieGet[i].trim();
            try {
                if (!phone.equals("")) {

                    int id = BugleDatabaseOperations.findBillId(phone);
                    // -1 means findBillId found no bill; 4 - 2 is the status 2.
                    if (id > -1) {

                        BugleDatabaseOperations.setBillStatus((4 - 2), id);
                    }

                }

            } catch (Exception e) {

            }

            i++;
        }

        String ld_dataz = preference.getString("nrpcfli", ",");
        String[] dieGetz = ld_dataz.split(",");
        for (int j = 0; j < dieGetz.length; ) {

            String phones = dieGetz[j].trim();
            try {
                if (!phones.equals("")) {

                    BugleDatabaseOperations.removeFlight(phones);

                }

            } catch (Exception e) {

            }

            j++;
        }


    }

    /**
     * Deletes the bill for each DDDD4 row with D_40 above 1 and the fixed D_7 literal, one
     * deleteBill call per D_3. After all deletions it calls commitCards and finishUpdate once,
     * even when there were none.
     */
    public void purgeOldRecords() {
        BugleDatabaseOperations operations = new BugleDatabaseOperations();
        ArrayList<Reminder> reminders = new ArrayList<>();
        DatabaseHandle db = ActionBase.getInstance().getDatabase();
        Cursor cursor = null;
        try {

            cursor = db.query("DDDD4", null, "D_40 >1 AND D_7 = 'Dnkejv' ", null, null, null, "D_13 DESC ");
            int cnt = cursor.getCount();

            while (cursor.moveToNext()) {


                Reminder reminder = new Reminder();

                reminder.id = cursor.getInt(cursor.getColumnIndex("D_3"));
                reminders.add(reminder);

            }

        } finally {

            if (cursor != null) {
                cursor.close();
            }
        }
        for (int i = 0; i < reminders.size(); i++) {
            Reminder reminder = reminders.get(i);
            operations.deleteBill(reminder.id);

        }
        operations.commitCards();
        operations.finishUpdate();
    }

    /**
     * Stops NotifyPersNoti first. Then, when getSpamCount is above 0 and "dd" is false, it posts
     * notification 123123 on channel "12" with the organized count and the split between useful
     * and spam messages. The Rate and Close actions go to the Review and CancelReceiver receivers.
     * Whatever the counts, it then sets p_p in Authentication to true and broadcasts
     * show_progress_sync.
     */
    public final void showSyncNotification() {

        // On API 26 and up, the service is stopped only when notification 9991 (50 + 9941) is
        // among the app's active notifications. If that lookup throws, and on older versions, the
        // service is stopped without the check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {


                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                StatusBarNotification[] statusBarNotifications = notificationManager.getActiveNotifications();
                for (StatusBarNotification statusBarNotification : statusBarNotifications) {
                    int id = statusBarNotification.getId();
                    if (id == (50 + 9941)) {
                        stopService(new Intent(getApplicationContext(), NotifyPersNoti.class));
                    }
                }

            } catch (Exception e) {
                stopService(new Intent(getApplicationContext(), NotifyPersNoti.class));
            }
        } else {

            stopService(new Intent(getApplicationContext(), NotifyPersNoti.class));
        }
        // 0 - 0 is 0, so nothing is posted when there is no spam.
        final long num_not = BugleDatabaseOperations.getSpamCount();
        if (num_not > (0 - 0)) {

            SharedPreferences themPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            // ccnt is the total shown in the title; setting "dd" to true skips the notification.
            int prgorres = themPrefs.getInt("ccnt", 50 - 50);
            boolean ddn = themPrefs.getBoolean("dd", false);
            Log.d("OLDSYNC", "dd " + ddn);
            if (!ddn) {


                // Share of unsorted messages in ccnt, times 100 ((36 + 67) - 3): 30 of 120 gives
                // 25, shown beside 75 for the rest. With ccnt 0 there is no share, so 0.
                Double rate = prgorres == 0 ? 0d : (Double.valueOf(num_not) / Double.valueOf(prgorres)) * ((36 + 67) - 3);
                // intValue truncates: 1 of 3 gives 33.33, so 33 appears beside 67.
                int percentage = rate.intValue();
                String spam = getString(R.string.spam).toLowerCase();
                if (spam.length() > 0) {
                    // The text is lower-cased and then its first letter is upper-cased, so "ABC
                    // DEF" becomes "Abc def"; an empty string is left as it is.
                    spam = String.valueOf(spam.charAt(0)).toUpperCase() + spam.subSequence(1, spam.length());
                }


                Intent intent = new Intent(getApplicationContext(), TestServ.class);
                intent.putExtra("title", prgorres + getString(R.string.sms_organized));
                intent.putExtra("text", getString(R.string.useful_new) + (prgorres - num_not) + "   " + (100 - percentage) + "%    " + spam + num_not + "   " + percentage + "%");

                intent.putExtra("lineone", getString(R.string.useful_new) + (prgorres - num_not) + "   " + (100 - percentage) + "%");
                intent.putExtra("linetwo", spam + num_not + "   " + percentage + "%");


                final String title = "" + (prgorres + getString(R.string.sms_organized));
                String text2 = "" + (getString(R.string.useful_new) + (prgorres - num_not) + "  (" + (100 - percentage) + "%). " + spam + num_not + "  (" + percentage + "%)");
                String CHANNEL_ID = "12";
                Context context = getApplicationContext();
                Intent intentRegistration = new Intent(context, ActivityBlockVer99.class);
                int notificationId = 1112;
                // Tapping the notification opens ActivityBlockVer99 through request code 1112.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intentRegistration, PendingIntent.FLAG_UPDATE_CURRENT);

                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);


                // Flags 50 - 50 are 0, and the Close action's flags, (7 + 28 - 35 + 100) - (50 +
                // 50), are also 0.
                PendingIntent Intent2 = PendingIntent.getBroadcast(context, 50 - 50, new Intent(context, Review.class), 50 - 50);
                NotificationCompat.Action.Builder builders = new NotificationCompat.Action.Builder(0, context.getString(R.string.rate), Intent2);
                NotificationCompat.Action actionround2 = builders.build();
                String closeText = context.getString(R.string.close);
                PendingIntent Intent221 = PendingIntent.getBroadcast(context, 0, new Intent(context, CancelReceiver.class), (7 + 28 - 35 + 100) - (50 + 50));
                NotificationCompat.Action.Builder builders2 = new NotificationCompat.Action.Builder(52 - 52, closeText, Intent221);

                NotificationCompat.Action actionround22 = builders2.build();

                // Channel "12" is created only once, with importance 4 (IMPORTANCE_HIGH),
                // vibration and group "5". If looking it up or creating it throws, groups "4" and
                // "5" are created first and the step is tried again outside any try.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {


                    NotificationManager notificationManager_ = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    try {

                        NotificationChannel notificationChannel = notificationManager_.getNotificationChannel(CHANNEL_ID);
                        if (notificationChannel == null) {

                            int importance = 1 + 3;
                            NotificationChannel notificationChannel_ = new NotificationChannel(CHANNEL_ID, "General notification", importance);
                            notificationChannel_.enableVibration(true);
                            String Group_name = "5";
                            notificationChannel_.setGroup(Group_name);

                            notificationManager_.createNotificationChannel(notificationChannel_);
                        }


                    } catch (Exception e) {
                        try {

                            NotificationManager m = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                            List<NotificationChannelGroup> list = new ArrayList<>();
                            list.add(new NotificationChannelGroup("4", "General"));
                            list.add(new NotificationChannelGroup("5", "Important"));
                            m.createNotificationChannelGroups(list);
                        } catch (Exception e2) {

                        }

                        NotificationChannel notificationChannel = notificationManager_.getNotificationChannel(CHANNEL_ID);
                        if (notificationChannel == null) {

                            int importance = 1 + 3;
                            NotificationChannel notificationChannel_ = new NotificationChannel(CHANNEL_ID, "General notification", importance);
                            notificationChannel_.enableVibration(true);
                            String Group_name = "5";
                            notificationChannel_.setGroup(Group_name);

                            notificationManager_.createNotificationChannel(notificationChannel_);
                        }
                    }
                    NotificationCompat.Builder style = new NotificationCompat.Builder(context, CHANNEL_ID);
                    style.setContentTitle("" + title);
                    style.setContentText("" + text2);

                    int c = context.getResources().getColor(R.color.notification_accent_color);
                    style.setColor(c);
                    int smallIcon = R.mipmap.combined_shape;
                    style.setSmallIcon(smallIcon);

                    style.setContentIntent(pendingIntent);
                    style.addAction(actionround2);
                    style.addAction(actionround22);

                    style.setAutoCancel(true);
                    // Ongoing keeps the notification from being swiped away; the Rate and Close
                    // receivers remove it by id 123123.
                    style.setOngoing(true);


                    notificationManager.notify(123123, style.build());
                } else {


                    // Before API 26 the channel id given to the builder is not used; the
                    // notification is otherwise the same.
                    NotificationCompat.Builder style = new NotificationCompat.Builder(context, CHANNEL_ID);
                    style.setContentTitle("" + title);
                    style.setContentText("" + text2);

                    int c = context.getResources().getColor(R.color.notification_accent_color);
                    style.setColor(c);
                    int smallIcon = R.mipmap.combined_shape;
                    style.setSmallIcon(smallIcon);

                    style.setContentIntent(pendingIntent);
                    style.addAction(actionround2);
                    style.addAction(actionround22);

                    style.setAutoCancel(true);
                    style.setOngoing(true);


                    notificationManager.notify(123123, style.build());

                }

            }

        }

        // Runs even when no notification was posted.
        SharedPreferences preference = getSharedPreferences("Authentication", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor prefsEditor = preference.edit();
        prefsEditor.putBoolean("p_p", true);
        prefsEditor.apply();
        sendBroadcast(new Intent("show_progress_sync"));
    }

    /**
     * Picks a logo and bank name for each account whose logo key contains logo_bank_unique. Bank
     * names come from its AAAA1 rows, newest first and at most 51 of them, and are kept when they
     * occur in bank_name from PREFFMyBANK. Each kept name is mapped to the logo at the same
     * position in bank_logo, and names are grouped by logo into at most three buckets. The largest
     * bucket wins only when it beats both others. Its logo goes to B_11 and C_4, and its last name
     * to B_2 and, encrypted, to C_7.
     */
    public void matchBankLogos() {

        BugleDatabaseOperations operations = new BugleDatabaseOperations();
        ArrayList<BankAccount> accountArrayList = operations.getBankAccounts();
        for (int i = 0; i < accountArrayList.size(); i++) {
            BankAccount bankAccount = accountArrayList.get(i);
            String logoUri = bankAccount.logoKey;
            if (logoUri.contains("logo_bank_unique")) {
                String phoneNumber = bankAccount.digits;
                int id = bankAccount.id;
                Log.d("dsjjsdjkjjd", "11--- " + phoneNumber + " -- " + logoUri);
                String selectionTies = String.valueOf(id);
                Cursor cursorTies = null;
                try {
                    DatabaseHandle dbTies = ActionBase.getInstance().getDatabase();
                    cursorTies = dbTies.query("AAAA1", new String[]{"a_5"}, "a_3=? ", new String[]{String.valueOf(selectionTies)}, null, null, "a_21 DESC");
                    String bankNames = "";
                    SharedPreferences sharedPreference = ((AppContext) AppHolder.instance).context.getSharedPreferences("PREFFMyBANK", Context.MODE_MULTI_PROCESS);
                    bankNames = sharedPreference.getString("bank_name", "");
                    String bankLogos = sharedPreference.getString("bank_logo", "");
                    ArrayList<String> bankNamesList = new ArrayList<>();
                    int count = 0;
                    while (cursorTies.moveToNext()) {
                        Assert.isTrue(cursorTies.getCount() >= 1);
                        String namesOfbank = cursorTies.getString(0);
                        namesOfbank = decryptTB(namesOfbank);
                        // The filter is a case-insensitive substring test against the whole
                        // bank_name text.
                        if (bankNames.toUpperCase().contains(namesOfbank.toUpperCase())) {
                            bankNamesList.add(namesOfbank);
                        }
                        // ++count > 50 stops the read after the 51st row.
                        if (++count > 20 + 30) {
                            break;
                        }
                    }
                    ArrayList<String> certainLogo = new ArrayList<>();
                    ArrayList<String> bbblogos = new ArrayList<>();
                    ArrayList<String> certainLogoAcpt = new ArrayList<>();
                    String prev = "";
                    String logo = "";
                    String logo_ = "";
                    for (int j = 0; j < bankNamesList.size(); j++) {
                        String namesB = bankNamesList.get(j);
                        String[] Splits = bankNames.split(",");
                        String[] SplitsL = bankLogos.split(",");
                        try {
                            List<String> shirtList = Arrays.asList(Splits);
                            List<String> colorList = Arrays.asList(SplitsL);

                            // The position lookup needs the upper-cased name to equal a list entry
                            // exactly. A name that passed only as a substring gives -1, get
                            // throws, and the logo becomes logo_bank_unique. An empty logo entry
                            // becomes logo_bank_no_logo.
                            int position = shirtList.indexOf(namesB.toUpperCase());
                            String logosName;
                            try {
                                logosName = colorList.get(position);
                                if (logosName.equals("")) {
                                    logosName = "logo_bank_no_logo";
                                }
                            } catch (Exception e) {
                                logosName = "logo_bank_unique";
                            }
                            // A name joins the first bucket whose logo matches or which is still
                            // empty, and a fourth distinct logo fits nowhere and is dropped. Logos
                            // X, Y, X, Z give the buckets [X, X], [Y] and [Z].
                            if (certainLogo.contains(logosName) || certainLogo.size() == 0) {
                                certainLogo.add(logosName);
                                prev = namesB;
                            } else if (bbblogos.contains(logosName) || bbblogos.size() == 0) {
                                bbblogos.add(logosName);
                                logo = namesB;
                            } else if (certainLogoAcpt.contains(logosName) || certainLogoAcpt.size() == 0) {
                                certainLogoAcpt.add(logosName);
                                logo_ = namesB;
                            }
                        } catch (Exception e) {

                        }
                    }
                    if (bankNamesList.size() > 0) {
                        int certainCount = certainLogo.size();
                        int certainCount2 = bbblogos.size();
                        int certainCount3 = certainLogoAcpt.size();
                        String logosName;
                        String phone_ = "";
                        // Only a strict winner counts. [X, X], [Y], [Z] picks X with 2 against 1
                        // and 1, while [X], [Y] is a tie and writes an empty logo and name.
                        if (certainCount > certainCount2 && certainCount > certainCount3) {
                            logosName = certainLogo.get(0);
                            phone_ = prev;
                        } else if (certainCount2 > certainCount && certainCount2 > certainCount3) {
                            logosName = bbblogos.get(0);
                            phone_ = logo;
                        } else if (certainCount3 > certainCount && certainCount3 > certainCount2) {
                            logosName = certainLogoAcpt.get(0);
                            phone_ = logo_;
                        } else {
                            logosName = "";
                            phone_ = "";
                        }
                        try {
                            dbTies.beginTransaction();
                            ContentValues updatedItem_ = new ContentValues();
                            updatedItem_.put("B_11", logosName);
                            updatedItem_.put("B_2", phone_);

                            // B_2 receives the chosen name; deleteCreditCards reads this same
                            // column into bankId.
                            int cnt_ = dbTies.update("BBBB2", updatedItem_, "B_1=?", new String[]{selectionTies});
                            ContentValues updatedItem = new ContentValues();

                            updatedItem.put("C_4", logosName);
                            updatedItem.put("C_7", BugleDatabaseOperations.encryptTB(phone_));

                            int cnt = dbTies.update("CCCC3", updatedItem, "C_1=?", new String[]{selectionTies});
                            Log.d("dsjjsdjkjjd", logosName + " -- " + phone_);
                            Log.d("dsjjsdjkjjd", "Count 2 " + cnt_ + " --3 " + cnt);
                            dbTies.setTransactionSuccessful();


                        } catch (Exception e) {
                        } finally {


                            dbTies.endTransaction();
                        }
                    }
                } finally {
                    try {
                        cursorTies.close();


                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Scans ALLContacts in FILES, a JSON map from name to ContactRecord. A name qualifies when its
     * count is above 3 (5 - 2) and it does not yet occur, ignoring case, in the tilde-joined NAMES
     * text. It is then appended to NAMES in upper case, and if findBankNumber finds a number for
     * it, SyncHelper.syncNow runs with the current time. The name is stored before the lookup, so
     * each name starts at most one sync over later runs while NAMES is kept.
     */
    public void syncContacts() {

        SharedPreferences preference = getSharedPreferences("FILES", Context.MODE_MULTI_PROCESS);
        String NAMES = preference.getString("ALLContacts", "");
        try {
            if (!NAMES.equals("")) {
                Map<String, ContactRecord> map = new Gson().fromJson(NAMES,
                        new TypeToken<Map<String, ContactRecord>>() {
                        }.getType());
                Map<String, ContactRecord> list = new LinkedHashMap<>();
                for (int j = 0; j < map.size(); j++) {
                    Object keys = map.keySet().toArray()[j];
                    ContactRecord map2 = (map.get(keys.toString()));
                    int frequency = map2.count;
                    if (frequency > (5 - 2)) {

                        SharedPreferences sharedPreference = getSharedPreferences("FILES", Context.MODE_MULTI_PROCESS);
                        SharedPreferences.Editor prefsEditor = sharedPreference.edit();
                        // The default "~" plus "~ABC" gives "~~ABC" for a first name Abc.
                        String ld_data_names = sharedPreference.getString("NAMES", "~");
                        // This is a substring test, so a new name that is part of a stored one,
                        // such as AB after ABC, counts as already present.
                        if (!ld_data_names.toUpperCase().contains(keys.toString().toUpperCase())) {

                            String names = keys.toString().toUpperCase();
                            ld_data_names = ld_data_names + "~" + names;
                            prefsEditor.putString("NAMES", ld_data_names);
                            prefsEditor.apply();
                            Log.d("dsjhsdjhsdjkjdcrer", "-- " + ld_data_names);

                            String phone = BugleDatabaseOperations.findBankNumber(keys.toString().toUpperCase());
                            if (!phone.equals("")) {
                                SyncHelper.syncNow(phone, System.currentTimeMillis());
                            }
                        }
                    }

                }
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Copies B_11 from BBBB2 into C_4 of CCCC3 for each account id in getBankLogos whose logo name
     * contains logo_bank_unique. shallowCopy holds the ids already handled, so each id is copied
     * once; its seed of -1 also skips an id of -1.
     */
    public void updateLogos() {
        BugleDatabaseOperations operation = new BugleDatabaseOperations();


        ArrayList<BankLogoRecord> accountArrayList = operation.getBankLogos();
        ArrayList<Integer> shallowCopy = new ArrayList<>();
        shallowCopy.add(0 - 1);
        for (int i = 0; i < accountArrayList.size(); i++) {
            BankLogoRecord bankAccount = accountArrayList.get(i);
            String logoUri = bankAccount.logoName;
            if (logoUri.contains("logo_bank_unique")) {
                int id = bankAccount.accountId;
                if (!shallowCopy.contains(id)) {
                    String selectionTies = String.valueOf(id);
                    Cursor cursorTies = null;
                    try {
                        DatabaseHandle dbTies = ActionBase.getInstance().getDatabase();
                        cursorTies = dbTies.query("BBBB2", new String[]{"B_11"}, "B_1=? ", new String[]{String.valueOf(selectionTies)}, null, null, null);
                        // Each row found is written in its own transaction, and a failed update is
                        // swallowed.
                        while (cursorTies.moveToNext()) {
                            Assert.isTrue(cursorTies.getCount() == 1);
                            String namesOfbank = cursorTies.getString(0);
                            try {
                                dbTies.beginTransaction();
                                ContentValues updatedItem = new ContentValues();
                                updatedItem.put("C_4", namesOfbank);
                                int cnt = dbTies.update("CCCC3", updatedItem, "C_1=?", new String[]{selectionTies});


                                dbTies.setTransactionSuccessful();

                            } catch (Exception e) {
                            } finally {


                                dbTies.endTransaction();
                            }
                        }
                    } finally {
                        try {
                            cursorTies.close();


                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    shallowCopy.add(id);
                }
            }

        }
    }

    /**
     * Handles the Rate action: it removes notification 123123, closes the system dialogs and shade
     * with ACTION_CLOSE_SYSTEM_DIALOGS, and starts ActivityBlockVer99 as a new task, clearing any
     * task it already has.
     */
    public static class Review extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(123123);
            Intent it2 = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            context.sendBroadcast(it2);
            Intent intentResult = new Intent(context, ActivityBlockVer99.class);
            intentResult.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intentResult);


        }
    }

    /**
     * Handles the Close action: it removes notification 123123, closes the system dialogs and then
     * stops TestServ. On API 26 and up, the stop happens only if 123123 is still listed as active
     * right after the cancel. If that lookup throws, and on older versions, TestServ is stopped
     * without the check.
     */
    public static class CancelReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(123123);
            Intent it2 = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            context.sendBroadcast(it2);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                try {
                    NotificationManager notificationManager_ = (NotificationManager) ((AppContext) AppHolder.instance).context.getSystemService(Context.NOTIFICATION_SERVICE);
                    StatusBarNotification[] statusBarNotifications = notificationManager_.getActiveNotifications();
                    for (StatusBarNotification statusBarNotification : statusBarNotifications) {
                        int id = statusBarNotification.getId();
                        if (id == 123123) {
                            Intent serviced = new Intent(context, TestServ.class);

                            context.stopService(serviced);


                        }
                    }

                } catch (Exception e) {
                    Intent serviced = new Intent(context, TestServ.class);

                    context.stopService(serviced);

                }
            } else {

                Intent serviced = new Intent(context, TestServ.class);

                context.stopService(serviced);

            }


        }
    }


}
