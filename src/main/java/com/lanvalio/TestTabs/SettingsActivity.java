/*
 * Links three rows of the layout each to its screen; the Up arrow closes this one.
 */
package com.lanvalio.TestTabs;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvalio.R;
import com.lanvalio.messaging.ui.NotificationActivitty;

/**
 * The settings screen of the main screen's drawer: blocked-SMS notification frequency, the
 * notification channels, and backup and restore.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        open(R.id.settings_notification_frequency, NotificationActivitty.class);
        open(R.id.settings_notification_channels, Notification_Customization.class);
        open(R.id.settings_backup_restore, Backup_Restore.class);
    }

    /**
     * Ties a row id to a screen class; each tap starts a new instance of that screen.
     */
    private void open(int rowId, final Class<?> screen) {
        findViewById(rowId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingsActivity.this, screen));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes this activity rather than passing the tap on.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
