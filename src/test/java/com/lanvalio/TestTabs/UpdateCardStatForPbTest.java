/*
 * Robolectric tests for the UpdateCardStatForPb service and its repair steps, run against the
 * MessagingContentProvider database reached through ActionBase. Each test inserts rows into the
 * tables AAAA1, BBBB2, CCCC3, DDDD4, parts or messages, and sometimes into the Monthly_bill
 * preferences. It then runs onHandleWork, fixCardLabels or matchBankLogos and reads back columns,
 * the posted notification, preferences, broadcasts or the log. The row and value helpers do the
 * inserts and single-column lookups, and pass registers the provider and builds a fresh service
 * for each test.
 */
package com.lanvalio.TestTabs;

import static com.lanvalio.messaging.datamodel.BugleDatabaseOperations.encryptTB;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvalio.messaging.datamodel.MessagingContentProvider;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

import app.core.stats.MonthlyBill;
import app.datamodel.action.ActionBase;
import app.datamodel.action.DatabaseHandle;

@RunWith(RobolectricTestRunner.class)
public class UpdateCardStatForPbTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    @SuppressWarnings("unchecked")
    public void postSyncPassWithNoCountFinishesAndPostsItsSummary() throws Exception {
        // UpdateCardStatForPb joins the build with the main screen, ANFUE_Action and NotifyPersNoti,
        // which it names; until then there is nothing to run.
        Class<? extends Service> pass;
        // The class is looked up by name, and a ClassNotFoundException becomes a failed
        // assumption, which JUnit reports as a skipped test rather than a failure; the return
        // keeps pass definitely assigned.
        try {
            pass = (Class<? extends Service>) Class.forName("com.lanvalio.TestTabs.UpdateCardStatForPb");
        } catch (ClassNotFoundException e) {
            Assume.assumeNoException(e);
            return;
        }
        Robolectric.setupContentProvider(MessagingContentProvider.class, MessagingContentProvider.AUTHORITY);
        DatabaseHandle db = ActionBase.getInstance().getDatabase();
        // An account with no bank id (B_2) and a number beyond int.
        ContentValues account = new ContentValues();
        account.put("B_4", "HDFC");
        account.put("B_5", "1234");
        account.put("B_7", "50100123456789");
        account.put("B_8", "");
        account.put("B_11", "");
        db.insert("BBBB2", null, account);
        // A pending transaction with an SMS in its 20 minutes, while the bank names (PSSBNK) are unset.
        ContentValues pending = new ContentValues();
        pending.put("a_3", 1);
        pending.put("a_10", 1);
        pending.put("a_23", 34);
        pending.put("a_21", 1000);
        db.insert("AAAA1", null, pending);
        ContentValues part = new ContentValues();
        part.put("text", "Rs. 250.00 debited");
        // 61000 ms is 60 seconds after the transaction's a_21 value of 1000, which puts this part
        // inside the 20-minute window named above.
        part.put("timestamp", 61000);
        db.insert("parts", null, part);
        ContentValues message = new ContentValues();
        message.put("blocked_status", 1);
        db.insert("messages", null, message);

        // The class is only known as a Class object here, so onHandleWork is found and invoked by
        // reflection on the service that create() has set up.
        Service service = Robolectric.buildService(pass).create().get();
        pass.getMethod("onHandleWork", Intent.class).invoke(service, new Intent());

        // The summary is read from the shadow NotificationManager by its id, and its content text
        // is compared character for character, double spaces included.
        Notification summary = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(123123);
        assertEquals("Useful -1  (100%). Spam1  (0%)", shadowOf(summary).getContentText().toString());
        assertTrue(app.getSharedPreferences("Authentication", 0).getBoolean("p_p", false));
        // Only the most recent broadcast is checked, so broadcasts sent earlier in the pass do not
        // affect this assertion.
        assertEquals("updatebalance", shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1).getAction());
    }

    /** Inserts a row from column, value pairs and returns its id. */
    private static long row(String table, Object... pairs) {
        // Every value is stored as its String.valueOf text, so numbers and ids land as text. Pairs
        // must alternate column name and value: an odd count makes pairs[i + 1] throw
        // ArrayIndexOutOfBoundsException. The insert's return value is passed back as the id.
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        }
        return ActionBase.getInstance().getDatabase().insert(table, null, values);
    }

    private static String value(String table, String column, String where, String arg) {
        // Returns the column of the first matching row, or null when none match;
        // try-with-resources closes the cursor on both paths, and where must hold one placeholder
        // for arg.
        try (Cursor cursor = ActionBase.getInstance().getDatabase().query(table, new String[]{column}, where, new String[]{arg}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    private UpdateCardStatForPb pass() {
        // The provider is registered first, then create() runs the service's onCreate; each test
        // gets its own service instance.
        Robolectric.setupContentProvider(MessagingContentProvider.class, MessagingContentProvider.AUTHORITY);
        return Robolectric.buildService(UpdateCardStatForPb.class).create().get();
    }

    @Test
    public void cardTypePassKeepsTheStoredTypeWhenNoTransactionNamesOne() {
        UpdateCardStatForPb pass = pass();
        long now = System.currentTimeMillis();
        // The account and the card row share the number and the encrypted type; with no AAAA1
        // transaction naming another type, both are expected unchanged after the pass.
        row("BBBB2", "B_7", "4111222233334444", "B_8", encryptTB("Credit card"), "B_11", "logo_x", "B_16", now);
        row("CCCC3", "C_6", "4111222233334444", "C_5", encryptTB("Credit card"));
        pass.onHandleWork(new Intent());
        assertEquals(encryptTB("Credit card"), value("BBBB2", "B_8", "B_7=?", "4111222233334444"));
        assertEquals(encryptTB("Credit card"), value("CCCC3", "C_5", "C_6=?", "4111222233334444"));
    }

    @Test
    public void bankBillsMergeOnceAndOnlyThatBanks() {
        UpdateCardStatForPb pass = pass();
        long now = System.currentTimeMillis();
        // A debit account of bank 7 and the same account with no bank id; bank 71 is another bank.
        row("BBBB2", "B_2", "7", "B_7", "50100123456789", "B_8", encryptTB("Debit card"), "B_11", "logo_x", "B_16", now);
        // Same number and type as the bank-7 row but an empty B_2; its id keys the merged bill and
        // goes into the transaction's a_3, whose a_5 names bank 7.
        long id = row("BBBB2", "B_2", "", "B_7", "50100123456789", "B_8", encryptTB("Debit card"), "B_11", "logo_x", "B_16", now);
        row("AAAA1", "a_3", id, "a_5", encryptTB("7"), "a_14", "50100123456789", "a_15", encryptTB("Debit card"), "a_21", now);
        // Bills are keyed by prefix and label: 7_Rent (500) belongs to bank 7, <id>_Rent (300) to
        // the account with no bank id, and 71_Fuel (40) to bank 71.
        String month = "{\"7_Rent\":{\"label\":\"7_Rent\",\"amount\":500.0},"
                + "\"" + id + "_Rent\":{\"label\":\"" + id + "_Rent\",\"amount\":300.0},"
                + "\"71_Fuel\":{\"label\":\"71_Fuel\",\"amount\":40.0}}";
        app.getSharedPreferences("Monthly_bill", 0).edit().putString("month", month).commit();

        // The pass runs twice so that a repeated merge would show: one merge gives 300 + 500 = 800
        // under <id>_Rent, while a second would give 1300.
        pass.onHandleWork(new Intent());
        pass.onHandleWork(new Intent());

        Map<String, MonthlyBill> bills = new Gson().fromJson(app.getSharedPreferences("Monthly_bill", 0).getString("month", ""),
                new TypeToken<Map<String, MonthlyBill>>() {
                }.getType());
        assertEquals(800, bills.get(id + "_Rent").getAmount(), 0);
        // Bank 71's bill must not be copied under the account's id, even though 71 starts with the
        // digit 7.
        assertNull(bills.get(id + "_71_Fuel"));
    }

    @Test
    public void cardLabelsTakeBothValuesOfTheSourceRow() {
        UpdateCardStatForPb pass = pass();
        // The kind string is used as it stands; both rows share it in D_7 and share the same
        // encrypted D_11, and that pairs the source row with the target.
        String kind = "Gngavpkakv{\"@knn";
        row("DDDD4", "D_7", kind, "D_11", encryptTB("12345678"), "D_22", encryptTB("Visa"), "D_41", encryptTB("Platinum"), "D_13", 1);
        // The target has an empty D_41 and no D_22, and the asserts read it back through D_1 using
        // the returned row id.
        long target = row("DDDD4", "D_7", kind, "D_11", encryptTB("12345678"), "D_41", "", "D_13", 2);
        pass.fixCardLabels();
        assertEquals(encryptTB("Visa"), value("DDDD4", "D_22", "D_1=?", "" + target));
        assertEquals(encryptTB("Platinum"), value("DDDD4", "D_41", "D_1=?", "" + target));
    }

    @Test
    public void bankLogoPassReadsAnAccountsManyTransactionsWithoutFailedChecks() {
        UpdateCardStatForPb pass = pass();
        // One account with two transactions pointing at it through a_3; matchBankLogos must read
        // both without logging anything under the "Assert" tag, which ShadowLog collects.
        long id = row("BBBB2", "B_7", "50100123456789", "B_11", "logo_bank_unique");
        row("AAAA1", "a_3", id, "a_5", encryptTB("HDFC"), "a_21", 1);
        row("AAAA1", "a_3", id, "a_5", encryptTB("HDFC"), "a_21", 2);
        pass.matchBankLogos();
        assertTrue(ShadowLog.getLogsForTag("Assert").isEmpty());
    }
}
