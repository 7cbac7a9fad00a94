/*
 * Drives the NotForYou screen with empty login and password fields. Pressing its button must only
 * show an "Incorrect credential" toast: no activity is started and the screen does not finish.
 */
package com.lanvalio.TestTabs;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.lanvalio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotForYouTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theTesterGateStaysShut() {
        NotForYou gate = Robolectric.buildActivity(NotForYou.class, new Intent(app, NotForYou.class)).setup().get();
        ((EditText) gate.findViewById(R.id.edit_login)).setText("");
        ((EditText) gate.findViewById(R.id.edit_password)).setText("");
        // Empty strings for both fields are the credentials under test.
        gate.findViewById(R.id.buttonnotcompatible).performClick();

        assertEquals("Incorrect credential", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity returns null when nothing was started, so this proves the gate
        // opened no other screen.
        assertNull(shadowOf(gate).getNextStartedActivity());
        assertFalse(gate.isFinishing());
    }
}
