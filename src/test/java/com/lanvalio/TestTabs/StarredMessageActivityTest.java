/*
 * Robolectric tests for StarredMessageActivity, which reads its starred messages from the
 * STARRED_MESSGES shared preferences. One test stars a message with a long press in
 * ConversationActivity and expects the starred screen to list it. The other seeds the preferences
 * directly, then filters, selects, copies and unstars through the options menu, checking the
 * adapter, the clipboard and the stored JSON after each step.
 */
package com.lanvalio.TestTabs;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Telephony;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvalio.R;
import com.lanvalio.messaging.datamodel.MessagingContentProvider;
import com.lanvalio.messaging.ui.conversation.ConversationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import app.datamodel.action2.SyncHelper;
import app.mezo.messaging.data.FakeSmsProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class StarredMessageActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aLongPressOnAMessageStarsItForTheStarredScreen() {
        // The SMS row goes into FakeSmsProvider under the "sms" authority, and syncNow runs for
        // that number and time before the conversation opens, so the conversation has a message to
        // show.
        Robolectric.setupContentProvider(MessagingContentProvider.class, MessagingContentProvider.AUTHORITY);
        Robolectric.setupContentProvider(FakeSmsProvider.class, "sms").insert(Telephony.Sms.CONTENT_URI,
                MainScreenTest.sms(3, "+15550003", "Lunch at noon?", 1000, 1));
        SyncHelper.syncNow("+15550003", 1000);
        ConversationActivity conversation = Robolectric.buildActivity(ConversationActivity.class,
                new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:+15550003")).setPackage(app.getPackageName())).setup().get();
        RecyclerView messages = conversation.findViewById(R.id.messages_list);
        // measure(0, 0) passes UNSPECIFIED specs and layout then gives the list a 1080x1920 frame;
        // without a layout pass the RecyclerView has no children and getChildAt(0) returns null.
        messages.measure(0, 0);
        messages.layout(0, 0, 1080, 1920);
        messages.getChildAt(0).performLongClick();

        // The screen is started by class name on a fresh Intent and is expected to pick up the
        // star that the long press stored.
        StarredMessageActivity starred = Robolectric.buildActivity(StarredMessageActivity.class,
                new Intent().setClassName(app, "com.lanvalio.TestTabs.StarredMessageActivity")).setup().get();
        assertEquals(1, starred.adapter.getItemCount());
        assertEquals("Lunch at noon?", starred.adapter.getItem(0).text);
    }

    @Test
    public void searchSelectCopyAndUnstarAStarredMessage() {
        // commit writes synchronously, so the activity built next already sees both entries;
        // "starred" maps each message id to its JSON object and "starred_mID" lists the ids.
        app.getSharedPreferences("STARRED_MESSGES", Context.MODE_MULTI_PROCESS).edit()
                .putString("starred", "{\"11\":{\"messageId\":\"11\",\"messageType\":1,\"conversationId\":\"3\",\"text\":\"Lunch at noon?\"},"
                        + "\"12\":{\"messageId\":\"12\",\"messageType\":1,\"conversationId\":\"4\",\"text\":\"Your OTP is 4321\"}}")
                .putString("starred_mID", "[\"11\",\"12\"]").commit();
        StarredMessageActivity activity = Robolectric.buildActivity(StarredMessageActivity.class,
                new Intent().setClassName(app, "com.lanvalio.TestTabs.StarredMessageActivity")).setup().get();
        assertEquals(2, activity.adapter.getItemCount());

        // The filter term is lower case while the text begins with "Lunch", so a match needs a
        // case-insensitive comparison; only the first message passes.
        activity.adapter.filter("lunch");
        assertEquals(1, activity.adapter.getItemCount());
        // toggleSelection is static and takes the activity and an adapter position, here the one
        // filtered row; the copy action then puts that row's text on the clipboard.
        StarredMessageActivity.toggleSelection(activity, 0);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.copy_text));
        assertEquals("Lunch at noon?", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());

        StarredMessageActivity.toggleSelection(activity, 0);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.starred_messages_off));
        String stored = app.getSharedPreferences("STARRED_MESSGES", Context.MODE_MULTI_PROCESS).getString("starred", "");
        // The stored JSON is the failure message, so a failing run prints what is still saved.
        assertFalse(stored, stored.contains("Lunch"));
        // Zero rather than one: the "lunch" filter is still applied, so the OTP message, which was
        // never selected, does not show.
        assertEquals(0, activity.adapter.getItemCount());
    }
}
