package com.lanvalio.TestTabs;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.lanvalio.R;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import app.core.starred.StarredMessageAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class StarredMessageActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    @SuppressWarnings("unchecked")
    public void searchSelectCopyAndUnstarAStarredMessage() {
        // StarredMessageActivity joins the build with the conversation screen (issue 4): until
        // then this test is skipped.
        Class<? extends Activity> screen = null;
        try {
            screen = (Class<? extends Activity>) Class.forName("com.lanvalio.TestTabs.StarredMessageActivity");
        } catch (ClassNotFoundException e) {
            Assume.assumeNoException(e);
        }
        app.getSharedPreferences("STARRED_MESSGES", Context.MODE_MULTI_PROCESS).edit()
                .putString("starred", "{\"11\":{\"messageId\":\"11\",\"messageType\":1,\"conversationId\":\"3\",\"text\":\"Lunch at noon?\"},"
                        + "\"12\":{\"messageId\":\"12\",\"messageType\":1,\"conversationId\":\"4\",\"text\":\"Your OTP is 4321\"}}")
                .putString("starred_mID", "[\"11\",\"12\"]").commit();
        Activity activity = Robolectric.buildActivity(screen, new Intent().setClassName(app, screen.getName())).setup().get();
        StarredMessageAdapter adapter = ReflectionHelpers.getField(activity, "adapter");
        assertEquals(2, adapter.getItemCount());

        adapter.filter("lunch");
        assertEquals(1, adapter.getItemCount());
        ReflectionHelpers.callStaticMethod(screen, "toggleSelection", ClassParameter.from(screen, activity), ClassParameter.from(int.class, 0));
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.copy_text));
        assertEquals("\nLunch at noon?", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());

        ReflectionHelpers.callStaticMethod(screen, "toggleSelection", ClassParameter.from(screen, activity), ClassParameter.from(int.class, 0));
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.starred_messages_off));
        String stored = app.getSharedPreferences("STARRED_MESSGES", Context.MODE_MULTI_PROCESS).getString("starred", "");
        assertFalse(stored, stored.contains("Lunch"));
        assertEquals(0, adapter.getItemCount());
    }
}
