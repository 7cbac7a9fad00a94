/*
 * Hosts one ConversationFragment. On first creation it builds the fragment's arguments from the
 * starting intent: conversation_id and sms_body come from the extras, and address from the data
 * uri's scheme-specific part, so smsto:12345 gives "12345". After a configuration change the
 * existing fragment is found by its container id and reused, so the arguments are not rebuilt.
 */
package com.lanvalio.messaging.ui.conversation;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvalio.R;

/**
 * The conversation screen. It answers SENDTO sms:/smsto: (the number, if any, in the uri, the
 * draft in sms_body) and the app's own intents, which add the conversation_id.
 */
public class ConversationActivity extends AppCompatActivity implements ConversationFragment.ActionModeHost {
    public ConversationFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conversation_activity);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        fragment = (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.conversation_fragment_container);
        if (fragment == null) {
            Intent intent = getIntent();
            Uri data = intent.getData();
            Bundle args = new Bundle();
            args.putString("conversation_id", intent.getStringExtra("conversation_id"));
            args.putString("address", data == null ? null : data.getSchemeSpecificPart());
            args.putString("sms_body", intent.getStringExtra("sms_body"));
            fragment = new ConversationFragment();
            fragment.setArguments(args);
            // commitNow attaches the fragment synchronously, before actionModeHost is set below.
            getSupportFragmentManager().beginTransaction().add(R.id.conversation_fragment_container, fragment).commitNow();
        }
        // This runs on every create, including when the fragment is reused, because the field is
        // plain state that a recreated activity must set again.
        fragment.actionModeHost = this;
    }

    @Override
    public void onDialogClosed() {
        // Ends the message highlight the fragment set when it opened its dialog.
        fragment.clearSelection();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up closes this screen instead of navigating to a parent activity.
        finish();
        return true;
    }
}
