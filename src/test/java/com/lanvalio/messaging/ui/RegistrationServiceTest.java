/*
 * Runs the registration work once against a local RegistrationServer whose URL is passed in
 * through a system property. It then checks that the server saw exactly one request, that
 * trialflag.txt in the files directory holds "1" and that the default preferences hold 1 under
 * istall_status. The finally block clears the property and stops the server even when an assertion
 * fails, so later tests see neither.
 */
package com.lanvalio.messaging.ui;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import example.registration.RegistrationServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegistrationServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aRefusingLicenceServerLeavesTheTrialShut() throws Exception {
        RegistrationServer server = new RegistrationServer();
        // Set before the service is built, so the work below runs against the local server rather
        // than whatever the property would otherwise name.
        System.setProperty("registration.server", server.url());
        try {
            Intent intent = new Intent(app, RegistrationService.class);
            // onHandleWork is called directly on the created instance, with the same intent that
            // built it, so no job scheduling is involved in reaching the work.
            Robolectric.buildService(RegistrationService.class, intent).create().get().onHandleWork(intent);
            File flag = new File(app.getFilesDir(), "trialflag.txt");
            // Polls up to 100 times at 50 ms, about five seconds in all, because the flag file may
            // appear some time after the call returns. The extra 100 ms sleep and the looper idle
            // then let late writes and posted main-thread work finish before the three assertions.
            for (int i = 0; i < 100 && !flag.exists(); i++) Thread.sleep(50);
            Thread.sleep(100);
            shadowOf(app.getMainLooper()).idle();

            assertEquals(1, server.requests);
            assertEquals("1", new String(Files.readAllBytes(flag.toPath())));
            assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("istall_status", 0));
        } finally {
            System.clearProperty("registration.server");
            server.stop();
        }
    }
}
