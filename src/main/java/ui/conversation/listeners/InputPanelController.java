/*
 * Coordinates three expandable input panels for a conversation screen: the media picker, the SIM
 * selector and the soft keyboard. Acting as their Host, it turns requests into show or hide calls,
 * and when one panel becomes active it asks the others to hide. Nested beginBatch/endBatch calls
 * count their depth in lockDepth, so the panel host's refreshPanels runs once when the outermost
 * batch ends. Requests are refused while the conversation binding is unbound. Keyboard visibility
 * and subscription changes are fed in through listeners registered in the constructor.
 */
package ui.conversation.listeners;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.widget.EditText;

import com.lanvalio.R;
import com.lanvalio.messaging.ui.conversation.SimSelectorView;
import com.lanvalio.messaging.ui.mediapicker.MediaPicker;

import app.core.messaging.datamodel.binding.Binding;
import app.core.messaging.datamodel.binding.BindingRef;
import app.core.messaging.datamodel.data.AttachmentData;
import app.core.messaging.datamodel.data.ConversationData;
import app.core.messaging.datamodel.data.DraftMessageData;
import app.core.messaging.datamodel.data.PendingAttachmentData;
import app.core.messaging.datamodel.data.SubscriptionListData;
import app.core.messaging.ui.AppTheme;
import app.core.messaging.ui.mediapicker.MediaChooser;
import app.core.messaging.util.Assert;
import app.core.messaging.util.KeyboardUtil;

import java.util.Collection;

public class InputPanelController implements ExpandableHandler.Host {
    /**
     * Holds the three handlers in the order that activateHandler and state restore visit them.
     */
    public final ExpandableHandler[] handlers;
    public final PanelHost panelHost;
    public final ComposeViewHost composeView;
    public final androidx.fragment.app.FragmentManager fragmentManager;
    public final Context context;
    public final KeyboardUtil.KeyboardStateProvider keyboardSource;
    public final BindingRef<ConversationData> conversationModel;
    public final BindingRef<DraftMessageData> attachmentSource;
    public final MediaPickerHandler mediaPickerHandler;
    public final SimPanelHandler simSelectorHandler;
    public final KeyboardHandler keyboardHandler;
    public final ConversationData.ConversationDataListener conversationListener = new ConversationData.SimpleConversationDataListener() {
        @Override
        public void onSubscriptionListChanged(ConversationData data) {
            // ensureBound is given the incoming data before it is used, and the new subscription
            // list is then passed to the SIM handler.
            InputPanelController.this.conversationModel.binding.ensureBound(data);
            InputPanelController.this.simSelectorHandler.updateSubscriptions(data.subscriptionList);
        }

        @Override
        public void onConversationChanged(ConversationData data) {
            InputPanelController.this.conversationModel.binding.ensureBound(data);
        }
    };

    /**
     * Nesting depth of open batches. It is zero outside any batch, and endBatch asserts it is
     * positive before decrementing.
     */
    public int lockDepth;

    public InputPanelController(final Context context, final PanelHost panelHost,
                         final ComposeViewHost composeViewHost,
                         final KeyboardUtil.KeyboardStateProvider keyboardSource,
                         final androidx.fragment.app.FragmentManager fragmentManager,
                         final Binding<ConversationData> conversationProvider,
                         final Binding<DraftMessageData> attachmentSource,
                         final Bundle savaedInstanceState) {
        this.panelHost = panelHost;
        this.composeView = composeViewHost;
        this.fragmentManager = fragmentManager;
        this.context = context;
        this.keyboardSource = keyboardSource;
        this.conversationModel = new BindingRef<>(conversationProvider);
        this.attachmentSource = new BindingRef<>(attachmentSource);
        // keyboardListener is initialized as a field, so it is already set when registered here.
        keyboardSource.addListener(keyboardListener);
        ConversationData conversationData = conversationModel.getData();
        // Registration into the conversation data's listener list is asserted to happen on the
        // main thread.
        Assert.isMainThread();
        conversationData.listeners.add(conversationListener);
        mediaPickerHandler = new MediaPickerHandler(this);
        simSelectorHandler = new SimSelectorHandler(this);
        // The keyboard handler starts enabled when the keyboard is already showing, while the
        // media picker handler always starts disabled.
        keyboardHandler = new KeyboardHandler(this, keyboardSource.isKeyboardShowing());
        handlers = new ExpandableHandler[]{
                mediaPickerHandler,
                simSelectorHandler,
                keyboardHandler,
        };

        // Each handler reads its own saved flag. A true flag re-shows that panel, which in turn
        // asks the others to hide through activateHandler.
        if (savaedInstanceState != null) {
            for (int i = 0; i < handlers.length; i++) {
                handlers[i].restoreState(savaedInstanceState);
            }
        }

        panelHost.setPickerOpen(!mediaPickerHandler.isPickerActive());
    }

    public String getStateKey(final ExpandableHandler handler) {
        // Keys are unique per handler class. For example, KeyboardHandler's key is its canonical
        // name, ending in InputPanelController.KeyboardHandler, followed by _savedstate_.
        return handler.getClass().getCanonicalName() + "_savedstate_";
    }

    @Override
    public void beginBatch() {
        lockDepth++;
    }

    @Override
    public void endBatch() {
        Assert.isTrue(lockDepth > 0);
        lockDepth--;
        // Only the outermost endBatch refreshes the panels, so a switch that hides several panels
        // produces a single refresh.
        if (lockDepth == 0) {
            panelHost.refreshPanels();
        }
    }

    public boolean setMediaPickerState(final boolean visible, final boolean revealAttachmentPanel) {
        return setHandlerState(mediaPickerHandler, visible, revealAttachmentPanel);
    }

    public boolean setSimSelectorState(final boolean visible, final SubscriptionListData.SubscriptionEntry simSettings) {
        // The selected id is stored, or cleared to null, before the state change. The return value
        // is the handler's enabled flag afterwards, not whether anything changed.
        simSelectorHandler.selectedId = simSettings != null ? simSettings.id : null;
        simSelectorHandler.host.setHandlerState(simSelectorHandler, visible, true);
        return simSelectorHandler.enabled;
    }

    public boolean setHandlerState(final ExpandableHandler handler, final boolean visible, final boolean animated) {
        if (!conversationModel.isBound()) {
            return false;
        }

        // A request that matches the current state returns false without calling show or hide.
        if (handler.enabled == visible) {
            return false;
        }

        // Example with the keyboard up and a request to show the media picker: depth reaches 1
        // here, 2 in setActive, 3 in activateHandler and 4 while the keyboard is hidden, then
        // unwinds. refreshPanels runs once, when the last endBatch brings depth back to 0.
        beginBatch();
        // setActive runs only when show or hide reports success. For the media picker, show
        // succeeds only once a picker exists and is marked opened.
        if ((visible ? handler.show(animated) : handler.hide(animated))) {
            handler.setActive(visible);
        }
        endBatch();
        return true;
    }

    @Override
    public void activateHandler(final ExpandableHandler enabledHandler) {
        if (!conversationModel.isBound()) {
            return;
        }

        beginBatch();
        // Every other handler is asked to hide without animation, and ones already hidden stop at
        // the equality check in setHandlerState.
        for (int i = 0; i < handlers.length; i++) {
            final ExpandableHandler handler = handlers[i];
            if (handler != enabledHandler) {
                // When the keyboard is being activated, this branch calls getOrCreatePicker, which
                // can create and add the picker fragment if none exists yet.
                if (handler instanceof MediaPickerHandler && enabledHandler instanceof KeyboardHandler
                        && mediaPickerHandler.getOrCreatePicker() != null) {
                    MediaChooser chooser = mediaPickerHandler.getOrCreatePicker().selectedChooser;
                }
                setHandlerState(handler, false, false);
            }
        }

        panelHost.notifyPanelActivated();
        // The keyboard is hidden when any other panel is activated, and left up when the keyboard
        // itself is activated.
        if (enabledHandler != keyboardHandler) {
            panelHost.hideKeyboard();
        }
        endBatch();
    }

    /**
     * Mirrors keyboard visibility into the keyboard handler through setActive rather than
     * setHandlerState, so showKeyboard or hideKeyboard is not called. A keyboard that appears
     * still hides the other panels through activateHandler.
     */
    public final KeyboardUtil.KeyboardListener keyboardListener = new KeyboardUtil.KeyboardListener() {
        @Override
        public void onKeyboardChanged(boolean visible) {
            InputPanelController.this.keyboardHandler.setActive(visible);
        }
    };

    public interface ComposeViewHost {
        void addAttachment(AttachmentData attachment);

        void updateAttachment(PendingAttachmentData draft);

        void addAttachments(Collection<AttachmentData> attachments);

        EditText getComposeEditText();

        void setAccessibility(boolean visible);

        void sendMessage();
    }

    public interface PanelHost extends DraftMessageData.Host {
        SimSelectorView getSimSelectorView();

        MediaPicker createPicker();

        int getPanelHeight();

        void hideKeyboard();

        void notifyPanelActivated();

        void refreshPanels();

        void onSimSelected(SubscriptionListData.SubscriptionEntry simSettings);

        void setPickerOpen(boolean open);

        void setSimPanelOpen(boolean open);
    }

    /**
     * Keeps the MediaPicker fragment in picker, and updatePanelState keeps enabled in step with
     * picker.opened.
     */
    public class MediaPickerHandler extends ExpandableHandler {

        public MediaPicker picker;

        public MediaPickerHandler(final ExpandableHandler.Host host) {
            super(host, false);
        }

        @Override
        public boolean collapse() {
            return super.collapse();
        }

        @Override
        public boolean handleActionMode(final androidx.appcompat.app.ActionBar actionBar) {
            if (isPickerActive()) {
                picker.updateActionBar(actionBar);
                return true;
            } else {
                return false;
            }
        }

        @Override
        public boolean hide(boolean animate) {
            // With no picker yet, hide reports success. Otherwise it succeeds only if the picker
            // is no longer opened after dismiss.
            if (picker != null) {
                picker.dismiss(animate);
            }

            return !isPickerActive();
        }

        @Override
        public boolean show(boolean animate) {
            // Picker lookup, theme, draft wiring and listener setup run only the first time, and
            // later shows reuse the same picker.
            if (picker == null) {
                picker = getOrCreatePicker();
                if (picker == null) {
                    // Returning false makes setHandlerState leave the handler disabled.
                    return false;
                }

                int accentColor = AppTheme.get().primaryColor;
                if (picker != null)
                    picker.setThemeColor(Color.parseColor("#0092f9"));
                picker.draftHost = panelHost;
                picker.draftBinding = new BindingRef<>(attachmentSource);
                MediaPicker.MediaPickerListener listener = new MediaPicker.MediaPickerListener() {
                    @Override
                    public void onOpened() {
                        updatePanelState();
                    }

                    @Override
                    public void onPanelChanged(int requestPermissionResourceId) {
                        panelHost.refreshPanels();
                        panelHost.notifyPanelActivated();
                    }

                    @Override
                    public void onItemSelected(final AttachmentData imageAttachment) {
                        composeView.addAttachment(imageAttachment);
                        panelHost.refreshPanels();
                    }

                    @Override
                    public void onPendingItemAdded(final PendingAttachmentData draft) {
                        composeView.updateAttachment(draft);
                    }

                    @Override
                    public void onItemsSelected(final Collection<AttachmentData> attachments, final boolean sendImmediately) {
                        composeView.addAttachments(attachments);
                        panelHost.refreshPanels();
                        if (sendImmediately) {
                            composeView.sendMessage();
                        }
                    }

                    @Override
                    public void onDismissed() {
                        composeView.setAccessibility(true);
                        updatePanelState();
                    }

                    @Override
                    public void onFullScreenChanged(boolean accessibility) {
                        composeView.setAccessibility(!accessibility);
                        updatePanelState();
                    }

                    @Override
                    public void onSendRequested() {
                        composeView.sendMessage();
                    }

                    // Brings enabled in line with picker.opened. When the picker opens itself,
                    // setActive(true) also hides the other panels through activateHandler.
                    public final void updatePanelState() {
                        setActive(isPickerActive());
                        panelHost.refreshPanels();
                        panelHost.setPickerOpen(!mediaPickerHandler.isPickerActive());
                    }
                };
                Assert.isMainThread();
                picker.listener = listener;
                // new Handler() binds to the current thread's looper, which the assert above
                // requires to be the main thread.
                picker.listenerHandler = new Handler();
            }

            picker.opened = true;
            // A picker that is not ready keeps the start page and animation flag so it can open
            // later. Since opened is already true, show reports success either way.
            if (picker.ready) {
                picker.open(0, animate);
            } else {
                picker.pendingStartPage = 0;
                picker.pendingAnimate = animate;
            }
            return isPickerActive();
        }

        public final boolean isPickerActive() {
            return picker != null && picker.opened;
        }

        /**
         * The picker field is not assigned here; show stores the result.
         */
        public final MediaPicker getOrCreatePicker() {
            if (picker != null) {
                return picker;
            }

            // A fragment already registered under the mediapicker tag is reused, such as one
            // restored with the activity, so a second one is not added.
            MediaPicker picker = (MediaPicker) fragmentManager.findFragmentByTag("mediapicker");
            if (picker == null) {
                picker = panelHost.createPicker();
                if (picker == null) {
                    return null;
                }

                // A failed transaction is logged and null is returned.
                try {
                    androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.add(R.id.mediapicker_container, picker, "mediapicker");
                    transaction.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
            return picker;
        }

        @Override
        public boolean isCollapsible() {
            // Collapses as a side effect: when the open picker is expanded, the handler hides
            // through collapse and returns true.
            if (isPickerActive() && picker.isExpanded()) {
                return collapse();
            }
            return false;
        }
    }

    /**
     * Reports the panel's open state to the panel host after the base show or hide, whatever its
     * result. Selection, height and view lookups are forwarded to the panel host.
     */
    public class SimSelectorHandler extends SimPanelHandler {
        public SimSelectorHandler(final ExpandableHandler.Host host) {
            super(host);
        }

        @Override
        public void onSimSelected(SubscriptionListData.SubscriptionEntry simSettings) {
            panelHost.onSimSelected(simSettings);
        }

        @Override
        public int getPanelHeight() {
            return panelHost.getPanelHeight();
        }

        @Override
        public SimSelectorView getSimSelectorView() {
            return panelHost.getSimSelectorView();
        }

        @Override
        public boolean show(boolean animate) {
            final boolean isAnimating = super.show(animate);
            panelHost.setSimPanelOpen(true);
            return isAnimating;
        }

        @Override
        public boolean hide(boolean animate) {
            final boolean isAnimating = super.hide(animate);
            panelHost.setSimPanelOpen(false);
            return isAnimating;
        }
    }

    /**
     * Show and hide always report success, so setHandlerState marks the keyboard active or
     * inactive at once, without waiting for the keyboard listener.
     */
    public class KeyboardHandler extends ExpandableHandler {
        public KeyboardHandler(final ExpandableHandler.Host host, final boolean enabled) {
            super(host, enabled);
        }

        @Override
        public boolean show(boolean animate) {
            KeyboardUtil.get().showKeyboard(context, composeView.getComposeEditText());
            return true;
        }

        @Override
        public boolean hide(boolean animate) {
            KeyboardUtil.get().hideKeyboard(context, composeView.getComposeEditText());
            return true;
        }
    }
}
