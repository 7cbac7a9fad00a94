/*
 * Drives the block and allow screens under Robolectric the way a user would. A floating-menu
 * button on the list screen starts an add screen, and the test fills its fields and taps Continue.
 * Where the list screen must react, the test hands the result back with receiveResult. Outcomes
 * are checked through the stored rules, the files in the app's files directory and the verdict
 * SmsFilter gives a sample message. Every helper shares one Application, and idle() runs after
 * clicks so looper-posted work finishes before the next step or assertion.
 */
package com.lanvalio.messaging.mezoui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.lanvalio.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import app.data.model.SmsFilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BlockListTest {
    /**
     * Every screen, file and preference in these tests goes through this one application context,
     * so what one step writes is seen by the next step of the same test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private void idle() {
        // Advances the main looper's fake clock by two seconds and runs whatever falls due, so
        // posted and briefly delayed work after a click finishes before the test reads results.
        shadowOf(app.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private ActivityBlockVer2 openLists() {
        // setup() takes the activity through create, start and resume, so its views, fragments and
        // menu exist before any button is clicked.
        ActivityBlockVer2 lists = Robolectric.buildActivity(ActivityBlockVer2.class, new Intent(app, ActivityBlockVer2.class)).setup().get();
        idle();
        return lists;
    }

    /** Taps a floating-menu button of the list screen and starts the screen it asks for. */
    private <T extends Activity> T openFromMenu(ActivityBlockVer2 lists, int button, Class<T> screen) {
        lists.findViewById(button).performClick();
        // The button starts its screen for a result, and this takes the recorded intent off the
        // shadow's queue, so each call consumes one started activity.
        ShadowActivity.IntentForResult started = shadowOf(lists).getNextStartedActivityForResult();
        // Fails at once when a button starts a different screen than the caller expects, instead
        // of building the wrong activity.
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        // The screen is built from the very intent the list screen sent, so any extras it set
        // reach the new activity.
        T activity = Robolectric.buildActivity(screen, started.intent).setup().get();
        idle();
        return activity;
    }

    private ActivityAddPersonNew blockManually(ActivityBlockVer2 lists, String number) {
        ActivityAddPersonNew add = openFromMenu(lists, R.id.action_floating_block_person, ActivityAddPersonNew.class);
        ((Spinner) add.findViewById(R.id.spinnerCustom)).setSelection(3);
        // Idling after the spinner change lets its selection handling run before the number is
        // typed, so the form is in whatever state that choice sets up.
        idle();
        ((EditText) add.findViewById(R.id.mynum)).setText(number);
        add.findViewById(R.id.btnContinue).performClick();
        idle();
        return add;
    }

    /** The verdict the receive pipeline gets for an SMS from {@code sender}: 1 and 5 block it. */
    private int verdict(String sender) {
        // A new SmsFilter is built on each call, so it reflects whatever rules the earlier steps
        // stored.
        return new SmsFilter(sender, "Hello", app).classifyFull(false, System.currentTimeMillis()).verdict;
    }

    private String file(String name) throws Exception {
        File file = new File(app.getFilesDir(), name);
        // A file that was never written reads as the empty string, so assertions can compare
        // contents without first checking that the file exists.
        return file.exists() ? new String(Files.readAllBytes(file.toPath())) : "";
    }

    @Test
    public void numberBlockedInTheAddScreenIsListedInTheBlockTabAndBlocked() {
        ActivityBlockVer2 lists = openLists();
        ActivityAddPersonNew add = blockManually(lists, "+91 98765 43210");
        // The list screen is only told about the add through a finishing add screen with
        // RESULT_OK; the result intent's contents are not checked.
        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        // Robolectric does not deliver activity results on its own, so the test feeds RESULT_OK
        // back to the list screen, which then refreshes its block tab.
        shadowOf(lists).receiveResult(new Intent(app, ActivityAddPersonNew.class), Activity.RESULT_OK, new Intent());
        idle();
        assertEquals(1, lists.blockFragment.entries.size());
        assertEquals("+91 98765 43210", lists.blockFragment.entries.get(0).number);
        // The entry keeps the spaced form that was typed, yet the verdict is asked for the
        // unspaced form, so matching is expected to ignore the spaces.
        assertEquals(1, verdict("+919876543210"));
    }

    @Test
    public void numberDeletedFromTheBlockTabAndAllowedIsNoLongerBlocked() throws Exception {
        // This file record is written before the screen opens, and the delete below must leave it
        // byte for byte.
        app.openFileOutput("blocklist.txt", 0).write("Bob,+447700900123;".getBytes());
        ActivityBlockVer2 lists = openLists();
        blockManually(lists, "+919876543210");
        shadowOf(lists).receiveResult(new Intent(app, ActivityAddPersonNew.class), Activity.RESULT_OK, new Intent());
        idle();
        ListView rows = lists.blockFragment.getView().findViewById(R.id.entry_list);
        // A long-press on the first row starts the selection that the delete menu item then acts
        // on.
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
        shadowOf(lists).clickMenuItem(R.id.action_delete);
        // Polls up to 50 times, 100 ms apart, until the file no longer holds the deleted number,
        // giving the file rewrite time to finish; after five seconds the assertions run anyway and
        // report what is there.
        for (int i = 0; i < 50 && file("blocklist.txt").contains("9876543210"); i++) {
            Thread.sleep(100);
        }
        // The tab lists no entries after the delete, even though the file still holds its other
        // record.
        assertEquals(0, lists.blockFragment.entries.size());
        assertEquals("Bob,+447700900123;", file("blocklist.txt"));

        ActivityAddPersonAllow allow = openFromMenu(lists, R.id.action_floating_person_allow, ActivityAddPersonAllow.class);
        ((EditText) allow.findViewById(R.id.mynum)).setText("+919876543210");
        allow.findViewById(R.id.btnContinue).performClick();
        idle();
        assertEquals(Activity.RESULT_OK, shadowOf(allow).getResultCode());
        shadowOf(lists).receiveResult(new Intent(app, ActivityAddPersonAllow.class), Activity.RESULT_OK, new Intent());
        // A new database instance reads what was stored, not what the screen holds in memory.
        assertEquals(1, new app.data.model.BlockListDatabase(app).getAllowList().size());
        // After the allow, the same sender gets verdict 2 instead of 1.
        assertEquals(2, verdict("+919876543210"));
    }

    @Test
    public void startsWithSeriesBlocksMatchingSendersOnly() {
        // The series screen comes from the org button of a fresh list screen, and index 0 of its
        // countries spinner is chosen before the series is typed.
        ActivityAddSeriesV2 add = openFromMenu(openLists(), R.id.action_floating_block_org, ActivityAddSeriesV2.class);
        ((Spinner) add.findViewById(R.id.countries_spinner)).setSelection(0);
        ((EditText) add.findViewById(R.id.editex1)).setText("HDFCBK");
        add.findViewById(R.id.btnContinue).performClick();
        idle();
        // Continue shows an alert dialog, and the add screen only finishes once that dialog's
        // cancel layout is clicked.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.layoutCancel).performClick();
        idle();
        assertTrue(add.isFinishing());
        // A sender that begins with the typed series is blocked, while a sender that holds it only
        // after a prefix must get a verdict other than 1 or 5.
        assertEquals(1, verdict("HDFCBK-OFFERS"));
        int other = verdict("AD-HDFCBK");
        assertTrue(other != 1 && other != 5);
    }

    @Test
    public void anUnpaidUserCannotTickThePremiumOptionsOfASeriesBlock() {
        ActivityAddSeriesV2 add = openFromMenu(openLists(), R.id.action_floating_block_org, ActivityAddSeriesV2.class);
        // No purchase is set up in this test, so tapping the animation view must leave both
        // premium checkboxes unclickable and show the premium-feature text.
        add.findViewById(R.id.animationClick).performClick();
        assertTrue(!add.premiumSmsCheckBox.isClickable() && !add.premiumMmsCheckBox.isClickable());
        assertEquals(android.view.View.VISIBLE, add.findViewById(R.id.textPrmiumFeatureAni).getVisibility());
    }

    @Test
    public void blankNumberIsRefused() {
        // For a number of only spaces, Continue must leave the screen open and store nothing in
        // the database's block list.
        ActivityAddPersonNew add = blockManually(openLists(), "   ");
        assertTrue(!add.isFinishing());
        assertEquals(0, new app.data.model.BlockListDatabase(app).getBlockList().size());
    }

    @Test
    public void senderAndSeriesTabsListTheFileRecords() throws Exception {
        // The sender file holds records that end in ';' with two fields split by ',', and the
        // series file holds entries that end in ','; both tabs below read these files directly.
        app.openFileOutput("blocklist.txt", 0).write("Bob,+447700900123;Ann,+447700900456;".getBytes());
        app.openFileOutput("BlockSeries.txt", 0).write("HDFC*,*LOAN*,".getBytes());
        // A bare FragmentActivity hosts both fragments, and commitNow creates their views
        // synchronously, so the lists can be read at once.
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        SenderFragment senders = new SenderFragment();
        SeriesFragment series = new SeriesFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, senders)
                .add(android.R.id.content, series).commitNow();

        ListView senderRows = senders.getView().findViewById(R.id.listView);
        assertEquals(2, senderRows.getAdapter().getCount());
        // The first row holds the second file record's first field, so the sender rows are not in
        // file order.
        assertEquals("Ann", senders.blockEntries[0][0]);
        ListView seriesRows = series.getView().findViewById(R.id.listView);
        // The series list keeps file order: item 1 is the file's second entry.
        assertEquals("*LOAN*", seriesRows.getAdapter().getItem(1));
    }

    @Test
    public void contactPickedFromThePhoneBookIsBlocked() {
        // Seeds the cached phone book that the contact picker lists, as a JSON array under
        // AllContacts in the PREFFTOP15 preferences.
        app.getSharedPreferences("PREFFTOP15", 0).edit().putString("AllContacts",
                "[{\"name\":\"Ann\",\"number\":\"+447700900123\"}]").commit();
        ActivityBlockVer2 lists = openLists();
        ActivityAddPersonNew add = openFromMenu(lists, R.id.action_floating_block_person, ActivityAddPersonNew.class);
        ((Spinner) add.findViewById(R.id.spinnerCustom)).setSelection(1);
        idle();
        // Spinner index 1 starts the picker without a request code, so its intent comes from the
        // plain started-activity queue.
        Intent pick = shadowOf(add).getNextStartedActivity();
        PlaceholderFragmenAllcontats contacts = Robolectric.buildActivity(PlaceholderFragmenAllcontats.class, pick).setup().get();
        ListView rows = contacts.findViewById(R.id.pick_list);
        // Tapping the only row must close the picker; the test feeds no result back, yet Continue
        // must then block the picked number.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        idle();
        assertTrue(contacts.isFinishing());
        add.findViewById(R.id.btnContinue).performClick();
        idle();

        assertTrue(add.isFinishing());
        assertEquals(1, verdict("+447700900123"));
    }

    @Test
    public void allowedSeriesAndWordLetMessagesThrough() {
        ActivityBlockVer2 lists = openLists();
        ActivityAddSeriesAllowV2 series = openFromMenu(lists, R.id.action_floating_org_allow, ActivityAddSeriesAllowV2.class);
        ((EditText) series.findViewById(R.id.editex1)).setText("SHOP");
        series.findViewById(R.id.btnContinue).performClick();
        ActivityAddWordAllowV2 word = openFromMenu(lists, R.id.action_floating_content_allow, ActivityAddWordAllowV2.class);
        ((EditText) word.findViewById(R.id.editex1)).setText("invoice");
        word.findViewById(R.id.btnContinue).performClick();

        // A sender that begins with the allowed series gets verdict 2. So does a message whose
        // body holds the allowed word, at time 0 and from a sender that matches neither rule.
        assertEquals(2, verdict("SHOPCO"));
        assertEquals(2, new SmsFilter("AD-BANKCO", "Your invoice is ready", app).classifyFull(false, 0).verdict);
        // The series and the word both land in the one allow list.
        assertEquals(2, new app.data.model.BlockListDatabase(app).getAllowList().size());
    }

    @Test
    public void nonPhonebookRuleIsListedAndItsDeleteTurnsItOff() {
        ActivityBlockVer2 lists = openLists();
        // This screen is reached from the block-unknown-number menu item, and spinner index 2 is
        // chosen; Continue then sets unknown_block in the default preferences.
        ActivityAddPersonNew add = openFromMenu(lists, R.id.action_block_unknown_number, ActivityAddPersonNew.class);
        ((Spinner) add.findViewById(R.id.spinnerCustom)).setSelection(2);
        idle();
        add.findViewById(R.id.btnContinue).performClick();
        idle();
        android.content.SharedPreferences prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(app);
        assertTrue(prefs.getBoolean("unknown_block", false));

        shadowOf(lists).receiveResult(new Intent(app, ActivityAddPersonNew.class), Activity.RESULT_OK, new Intent());
        // The rule shows up as the first entry of the block tab, under a fixed label rather than a
        // number.
        assertEquals("# Non-Phonebook", lists.blockFragment.entries.get(0).number);
        shadowOf(lists).clickMenuItem(R.id.action_select_all);
        // Select-all followed by delete must clear the tab and also switch the preference off.
        shadowOf(lists).clickMenuItem(R.id.action_delete);
        assertEquals(0, lists.blockFragment.entries.size());
        // The default here is true, so the key must be written as false; removing it would fail
        // this check.
        assertTrue(!prefs.getBoolean("unknown_block", true));
    }

    @Test
    public void countryPickedInThePickerPrefixesTheTypedNumber() {
        ActivityAddPersonNew add = openFromMenu(openLists(), R.id.action_floating_block_person, ActivityAddPersonNew.class);
        ((Spinner) add.findViewById(R.id.spinnerCustom)).setSelection(3);
        idle();
        add.findViewById(R.id.relativecountry).performClick();
        // The country picker is built from the intent that clicking the country row started.
        SearchC countries = Robolectric.buildActivity(SearchC.class, shadowOf(add).getNextStartedActivity()).setup().get();
        ((EditText) countries.findViewById(R.id.pick_search)).setText("India (");
        ListView rows = countries.findViewById(R.id.pick_list);
        // The filter text narrows the list so position 0 is the wanted country; the click passes a
        // null view.
        rows.performItemClick(null, 0, 0);
        idle();
        ((EditText) add.findViewById(R.id.mynum)).setText("98765 43210");
        add.findViewById(R.id.btnContinue).performClick();
        idle();

        // A number typed without a country code is stored with the picked country's code in front,
        // so isBlocked finds the full international form.
        assertTrue(new app.data.model.BlockListDatabase(app).isBlocked("+919876543210", 1));
    }

    @Test
    public void shortCodeBlockedWithInstantDeleteIsListedAndDeletedOnArrival() {
        ActivityAddPersonNew add = openFromMenu(openLists(), R.id.action_floating_block_person, ActivityAddPersonNew.class);
        ((Spinner) add.findViewById(R.id.spinnerCustom)).setSelection(3);
        ((android.widget.CheckBox) add.findViewById(R.id.checkBoxPrm)).setChecked(true);
        idle();
        ((EditText) add.findViewById(R.id.mynum)).setText("56161");
        add.findViewById(R.id.btnContinue).performClick();
        idle();

        // The short code is stored as typed, with no country code added.
        assertEquals("56161", new app.data.model.BlockListDatabase(app).getBlockList().get(0).number);
        // For a number blocked with this option, the expected verdict is 5 rather than 1.
        assertEquals(5, verdict("56161"));
    }

    @Test
    public void exactSenderBlockedLeavesTheTrustedList() throws Exception {
        // The trusted file starts with one record for the sender without its prefix.
        app.openFileOutput("trustedlist.txt", 0).write("HDFCBK,HDFCBK;".getBytes());
        ActivityAddSeriesV2 add = openFromMenu(openLists(), R.id.action_floating_block_org, ActivityAddSeriesV2.class);
        ((Spinner) add.findViewById(R.id.countries_spinner)).setSelection(2);
        ((EditText) add.findViewById(R.id.editex1)).setText("AD-HDFCBK");
        add.findViewById(R.id.btnContinue).performClick();
        idle();

        // Blocking the prefixed form at spinner index 2 removes the bare sender's trusted record
        // and blocks the bare sender too.
        assertEquals("", file("trustedlist.txt"));
        assertEquals(1, verdict("HDFCBK"));
    }
}
