/*
 * Wraps the system content picker in a fragment. open sends an ACTION_GET_CONTENT intent for the
 * chooser's type, and the chosen item comes back in onActivityResult as an attachment for the
 * listener. A call to open made before onCreate is stored in the pending fields and replayed once
 * the fragment is created. The opened flag lets dismiss notify the listener once per opening; the
 * opened and dismissed notices are posted through listenerHandler, while the chosen item is
 * reported directly.
 */
package com.lanvalio.messaging.ui.mediapicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import java.util.Collection;

import app.core.messaging.datamodel.binding.BindingRef;
import app.core.messaging.datamodel.data.AttachmentData;
import app.core.messaging.datamodel.data.DraftMessageData;
import app.core.messaging.ui.mediapicker.MediaChooser;

/**
 * The picture picker of the compose box: opening it asks the phone's picker for a picture, and the
 * picture chosen goes to the listener as an attachment of the draft.
 */
public class MediaPicker extends Fragment {
    /**
     * Request code that matches the picker's result to this fragment in onActivityResult.
     */
    private static final int PICK_PICTURE = 1;

    /** Hears what the picker does. */
    public interface MediaPickerListener {
        void onOpened();

        void onPanelChanged(int requestPermissionResourceId);

        void onItemSelected(AttachmentData attachment);

        void onPendingItemAdded(app.core.messaging.datamodel.data.PendingAttachmentData draft);

        void onItemsSelected(Collection<AttachmentData> attachments, boolean sendImmediately);

        void onDismissed();

        void onFullScreenChanged(boolean fullScreen);

        void onSendRequested();
    }

    public MediaChooser selectedChooser = new MediaChooser("image/*");
    public DraftMessageData.Host draftHost;
    public BindingRef<DraftMessageData> draftBinding;
    public MediaPickerListener listener;
    public Handler listenerHandler;
    public boolean opened;
    /**
     * Becomes true in onCreate; until then open only records its arguments.
     */
    public boolean ready;
    public int pendingStartPage;
    public boolean pendingAnimate;
    public int themeColor;

    public void setThemeColor(int color) {
        themeColor = color;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ready = true;
        if (opened) {
            open(pendingStartPage, pendingAnimate);
        }
    }

    /** Opens the phone's picture picker. */
    public void open(int startPage, boolean animate) {
        opened = true;
        // opened is already true here, so the replay in onCreate takes place and a later dismiss
        // still reports.
        if (!ready) {
            pendingStartPage = startPage;
            pendingAnimate = animate;
            return;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType(selectedChooser.contentType)
                .addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(pick, PICK_PICTURE);
        // Posted rather than called directly, so the listener hears it on the handler's thread
        // after open has returned.
        listenerHandler.post(() -> listener.onOpened());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_PICTURE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            String type = requireContext().getContentResolver().getType(data.getData());
            listener.onItemSelected(new AttachmentData(data.getData(), type == null ? "image/*" : type));
        }
        // Every result, including a cancel or a different request code, closes the picker and
        // sends onDismissed.
        dismiss(false);
    }

    public void dismiss(boolean animate) {
        if (opened) {
            opened = false;
            listenerHandler.post(() -> listener.onDismissed());
        }
    }

    /** The phone's picker takes the whole screen, so this panel is never expanded in place. */
    public boolean isExpanded() {
        return false;
    }

    public void updateActionBar(ActionBar actionBar) {
        actionBar.setDisplayHomeAsUpEnabled(true);
    }
}
