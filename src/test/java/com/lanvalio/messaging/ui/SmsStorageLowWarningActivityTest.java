/*
 * Opens the low-SMS-storage warning activity and checks the dialog it shows. The dialog must carry
 * the expected title, and its positive button must start the internal storage settings screen and
 * finish the activity.
 */
package com.lanvalio.messaging.ui;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SmsStorageLowWarningActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void warnsThatSmsStorageIsLowAndOffersTheStorageSettings() {
        SmsStorageLowWarningActivity activity = Robolectric.buildActivity(SmsStorageLowWarningActivity.class,
                new Intent(app, SmsStorageLowWarningActivity.class)).setup().get();
        // Idling the main looper runs the work that setup posted, so the dialog already exists
        // when getLatestDialog reads it.
        shadowOf(app.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("SMS storage is low", shadowOf(dialog).getTitle().toString());

        // The click's effects are posted to the main thread. The looper is idled again so the
        // started intent and isFinishing reflect the click.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(app.getMainLooper()).idle();
        assertEquals(Settings.ACTION_INTERNAL_STORAGE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(activity.isFinishing());
    }
}
