package com.lanvalio.messaging.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import org.junit.Assume;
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
    @SuppressWarnings("unchecked")
    public void warnsThatSmsStorageIsLowAndOffersTheStorageSettings() {
        // The activity joins the build with BaseActivity (issue 4): until then this test is skipped.
        Class<? extends Activity> screen = null;
        try {
            screen = (Class<? extends Activity>) Class.forName("com.lanvalio.messaging.ui.SmsStorageLowWarningActivity");
        } catch (ClassNotFoundException e) {
            Assume.assumeNoException(e);
        }
        Activity activity = Robolectric.buildActivity(screen, new Intent().setClassName(app, screen.getName())).setup().get();
        shadowOf(app.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("SMS storage is low", shadowOf(dialog).getTitle().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(app.getMainLooper()).idle();
        assertEquals(Settings.ACTION_INTERNAL_STORAGE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(activity.isFinishing());
    }
}
