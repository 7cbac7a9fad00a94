/*
 * Robolectric tests for BugleDatabaseOperations. Rows are written either through its static
 * methods or by raw inserts on the ActionBase database, then read back through the instance query
 * methods. The tests cover card bill reminders and their paid status, an account's balance,
 * full-number lookup and hidden state, and the debit and credit totals over a time range for a set
 * of account ids.
 */
package com.lanvalio.messaging.datamodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import app.data.model.BankAccount;
import app.data.model.Reminder;
import app.datamodel.action.ActionBase;

@RunWith(RobolectricTestRunner.class)
public class BugleDatabaseOperationsTest {
    private final BugleDatabaseOperations operations = new BugleDatabaseOperations();

    @Test
    public void aCardBillReminderIsWrittenOnceAndLeavesTheActiveListWhenPaid() {
        long due = System.currentTimeMillis() + 86_400_000L;
        BugleDatabaseOperations.addCardAlarm("4321", 77, due, 1500, 9, "Gold card", null);
        // Same card, id and due time a second time: the reminder is expected to be updated in
        // place, leaving one active row with the later amount of 1250.5.
        BugleDatabaseOperations.addCardAlarm("4321", 77, due, 1250.5, 9, "Gold card", null);

        ArrayList<Reminder> active = operations.getActiveReminders();
        assertEquals(1, active.size());
        Reminder reminder = active.get(0);
        // Type, title, account number, amount and due time are joined into one string, so a single
        // comparison checks all five.
        assertEquals("Credit Card Bill Gold card 4321 1250.5 " + due,
                reminder.type + " " + reminder.title + " " + reminder.accountNumber + " " + reminder.amount + " " + reminder.timeMillis);
        assertEquals("Gold card", BugleDatabaseOperations.getReminder("Credit Card Bill", reminder.id).title);

        // Status 2 takes a reminder off the active list, yet getReminders still returns it, so
        // that list includes paid rows.
        BugleDatabaseOperations.updateReminderStatus(2, reminder.id);
        assertTrue(operations.getActiveReminders().isEmpty());
        assertEquals(1, operations.getReminders().size());
    }

    @Test
    public void anAccountsBalanceAndHiddenStateAreWrittenAndReadBack() {
        ContentValues row = new ContentValues();
        row.put("B_2", "SOMEBK");
        row.put("B_4", "Some Bank");
        row.put("B_7", "1234567890");
        // B_8 is stored through encryptTB and expected back as plain text in cardType, so
        // getBankAccounts undoes the encoding.
        row.put("B_8", BugleDatabaseOperations.encryptTB("Savings account"));
        row.put("B_13", 0);
        ActionBase.getInstance().getDatabase().insert("BBBB2", null, row);

        BugleDatabaseOperations.updateAccountBalance(2500.5, "1234567890");
        BankAccount shown = operations.getBankAccounts().get(0);
        assertEquals("Some Bank Savings account 2500.5", shown.bankName + " " + shown.cardType + " " + shown.balance);

        // resolveAccountNumber turns the last four digits plus the B_2 value into a number that
        // getBankAccounts(full) matches to this account.
        String full = BugleDatabaseOperations.resolveAccountNumber("7890", "SOMEBK");
        assertEquals(2500.5, operations.getBankAccounts(full).get(0).balance, 0);

        // Hide state 4 removes the account from getBankAccounts and lists it in getHiddenAccounts.
        BugleDatabaseOperations.setAccountHideState("1234567890", 4);
        assertTrue(operations.getBankAccounts().isEmpty());
        assertEquals("1234567890", operations.getHiddenAccounts().get(0).accountId);
    }

    @Test
    public void theChartTotalsCountOnlyTheChosenAccountsInTheRange() {
        // Each row is {a_3, a_10, a_8, a_21}. For the range 1000–2000 and ids 1 and 2, the id-3
        // row is excluded by id and the 9000 row by time. Rows with a_10 = 1 sum to 100 + 50 = 150
        // and the a_10 = 2 row gives 70, hence "150.0~70.0". The row at exactly 1000 counts, so
        // the lower bound is inclusive.
        long[][] rows = {{1, 1, 100, 1000}, {1, 2, 70, 1500}, {2, 1, 50, 1200}, {3, 1, 999, 1300}, {1, 1, 5, 9000}};
        for (long[] r : rows) {
            ContentValues row = new ContentValues();
            row.put("a_3", r[0]);
            row.put("a_10", r[1]);
            row.put("a_8", r[2]);
            row.put("a_21", r[3]);
            ActionBase.getInstance().getDatabase().insert("AAAA1", null, row);
        }

        assertEquals("150.0~70.0", operations.getDebitCreditTotals(1000, 2000, "1, 2"));
        // A first argument of 1 selects the a_10 = 1 rows in range, the 100 and 50 rows, which
        // makes two.
        assertEquals(2, operations.getTransactions(1, 1000, 2000, "1, 2").size());
    }
}
