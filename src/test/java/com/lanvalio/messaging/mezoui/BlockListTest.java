package com.lanvalio.messaging.mezoui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.lanvalio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BlockListTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void idle() {
        shadowOf(app.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private ActivityBlockVer2 openLists() {
        ActivityBlockVer2 lists = Robolectric.buildActivity(ActivityBlockVer2.class, new Intent(app, ActivityBlockVer2.class)).setup().get();
        idle();
        return lists;
    }

    /** Taps a floating-menu button of the list screen and starts the screen it asks for. */
    private <T extends Activity> T openFromMenu(ActivityBlockVer2 lists, int button, Class<T> screen) {
        lists.findViewById(button).performClick();
        ShadowActivity.IntentForResult started = shadowOf(lists).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, started.intent).setup().get();
        idle();
        return activity;
    }

    private ActivityAddPersonNew blockManually(ActivityBlockVer2 lists, String number) {
        ActivityAddPersonNew add = openFromMenu(lists, R.id.action_floating_block_person, ActivityAddPersonNew.class);
        ((Spinner) add.findViewById(R.id.spinnerCustom)).setSelection(3);
        idle();
        ((EditText) add.findViewById(R.id.mynum)).setText(number);
        add.findViewById(R.id.btnContinue).performClick();
        idle();
        return add;
    }

    @Test
    public void numberBlockedInTheAddScreenIsListedInTheBlockTab() {
        ActivityBlockVer2 lists = openLists();
        ActivityAddPersonNew add = blockManually(lists, "+91 98765 43210");
        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        shadowOf(lists).receiveResult(new Intent(app, ActivityAddPersonNew.class), Activity.RESULT_OK, new Intent());
        idle();
        assertEquals(1, lists.blockFragment.entries.size());
        assertEquals("+91 98765 43210", lists.blockFragment.entries.get(0).number);
    }

    @Test
    public void blankNumberIsRefused() {
        ActivityAddPersonNew add = blockManually(openLists(), "   ");
        assertTrue(!add.isFinishing());
        assertEquals(0, new app.data.model.BlockListDatabase(app).getBlockList().size());
    }
}
