/*
 * Holds the compose text and a list of attachments, and forwards button taps to its host fragment.
 * Only the last attachment is previewed. host must be set before any button is tapped, since every
 * listener and the send path use it. sendMessage counts the text's SMS segments and either sends
 * at once or asks the host to confirm. onDialogResult then asks host.sendSms to send, and clears
 * the draft only when that returns true.
 */
package com.lanvalio.messaging.ui.conversation;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanvalio.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.core.messaging.datamodel.data.AttachmentData;
import app.core.messaging.datamodel.data.PendingAttachmentData;
import ui.conversation.listeners.InputPanelController;

/**
 * The compose box of the conversation screen: the text, the picture attached, and the buttons to
 * attach a picture, pick the SIM and send.
 */
public class ComposeMessageView extends LinearLayout implements InputPanelController.ComposeViewHost {
    /**
     * Set by ConversationFragment right after inflation; null until then.
     */
    public ConversationFragment host;
    /**
     * Every added attachment is kept, but only the last one's uri is previewed and sent.
     */
    public final List<AttachmentData> attachments = new ArrayList<>();
    private EditText editText;
    private ImageView attachmentPreview;

    public ComposeMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        editText = findViewById(R.id.compose_message_text);
        attachmentPreview = findViewById(R.id.attachment_preview);
        findViewById(R.id.send_message_button).setOnClickListener(v -> sendMessage());
        // Opens the media picker through the fragment's InputPanelController.
        findViewById(R.id.attach_media_button).setOnClickListener(v -> host.inputPanel.setMediaPickerState(true, true));
        // Toggles the SIM selector: it opens when closed and closes when open.
        findViewById(R.id.self_send_icon).setOnClickListener(v -> host.inputPanel.setSimSelectorState(!host.inputPanel.simSelectorHandler.enabled, null));
        // Tapping the preview drops every attachment, not only the one shown.
        attachmentPreview.setOnClickListener(v -> {
            attachments.clear();
            showAttachments();
        });
    }

    private void showAttachments() {
        attachmentPreview.setVisibility(attachments.isEmpty() ? GONE : VISIBLE);
        if (!attachments.isEmpty()) {
            attachmentPreview.setImageURI(attachments.get(attachments.size() - 1).uri);
        }
    }

    @Override
    public void addAttachment(AttachmentData attachment) {
        attachments.add(attachment);
        showAttachments();
    }

    @Override
    public void updateAttachment(PendingAttachmentData draft) {
        // The draft is appended like any other attachment; no existing entry is replaced.
        addAttachment(draft);
    }

    @Override
    public void addAttachments(Collection<AttachmentData> added) {
        attachments.addAll(added);
        showAttachments();
    }

    @Override
    public EditText getComposeEditText() {
        return editText;
    }

    @Override
    public void setAccessibility(boolean visible) {
        // Hiding descendants takes the whole compose box out of accessibility while it is not
        // visible.
        setImportantForAccessibility(visible ? IMPORTANT_FOR_ACCESSIBILITY_AUTO : IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
    }

    /** Sends the draft; a text longer than one SMS is sent once the user confirms. */
    @Override
    public void sendMessage() {
        String text = editText.getText().toString().trim();
        if (text.isEmpty() && attachments.isEmpty()) {
            return;
        }
        // The first element of calculateLength is the SMS segment count. 160 plain GSM characters
        // give 1, and 161 give 2.
        int parts = android.telephony.SmsMessage.calculateLength(text, false)[0];
        if (parts > 1) {
            // The host's dialog calls onDialogResult(true) if the user agrees.
            host.confirmLongMessage(this, parts);
        } else {
            onDialogResult(true);
        }
    }

    /** The answer of the send dialog: true sends the draft, false keeps it; a send refused keeps it too. */
    public void onDialogResult(boolean send) {
        if (send) {
            // Only the last attachment goes out with the message.
            Uri picture = attachments.isEmpty() ? null : attachments.get(attachments.size() - 1).uri;
            // sendSms returns false when no recipient is known. The draft then stays, so the user
            // can add one and send again.
            if (!host.sendSms(editText.getText().toString().trim(), picture)) {
                return;
            }
            // The draft is cleared only after a send went through.
            editText.setText("");
            attachments.clear();
            showAttachments();
        }
    }
}
