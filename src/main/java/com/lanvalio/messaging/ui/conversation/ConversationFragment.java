/*
 * Shows one conversation's messages from the app's database and sends new SMS. onCreateView wires
 * the views, resolves the conversation from the arguments, builds the InputPanelController and
 * loads the messages. onStart and onStop register and unregister a content observer on
 * MESSAGES_URI, so a change notified there reloads the list while the fragment is started. sendSms
 * writes the phone's SMS store, hands the text to SmsManager and calls SyncHelper.copy. A
 * conversation started by number is then looked up again by address to get its id. Taps and long
 * presses on messages open a link or picture dialog, or star the message into shared preferences.
 */
package com.lanvalio.messaging.ui.conversation;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvalio.R;
import com.lanvalio.messaging.datamodel.MessagingContentProvider;
import com.lanvalio.messaging.receiver.SendStatusReceiver;
import com.lanvalio.messaging.ui.mediapicker.MediaPicker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;

import app.core.messaging.datamodel.binding.Binding;
import app.core.messaging.datamodel.data.ConversationData;
import app.core.messaging.datamodel.data.DraftMessageData;
import app.core.messaging.datamodel.data.MessageData;
import app.core.messaging.datamodel.data.SubscriptionListData;
import app.core.messaging.util.KeyboardUtil;
import app.core.starred.StarredMessageEntry;
import app.datamodel.action.ActionBase;
import app.datamodel.action.DatabaseHandle;
import app.datamodel.action2.DeleteConversationAction2;
import app.datamodel.action2.SyncHelper;
import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration;
import ui.conversation.listeners.ComposeHideClickListener;
import ui.conversation.listeners.ConfirmActionAltClickListener;
import ui.conversation.listeners.ConfirmActionClickListener;
import ui.conversation.listeners.ConversationMessageAdapter;
import ui.conversation.listeners.DialogDismissClickListener;
import ui.conversation.listeners.DismissClickListener;
import ui.conversation.listeners.FragmentCancelListener;
import ui.conversation.listeners.FragmentDismissListener;
import ui.conversation.listeners.InputPanelController;

/**
 * A conversation: its messages with a header per day, and the compose box that sends an SMS
 * through SmsManager (from the SIM picked, when the phone has several), stores it in the phone's
 * SMS store and in the app's tables. Arguments: conversation_id, or address for a conversation
 * found (or started) by the other party's number; sms_body for the draft.
 */
public class ConversationFragment extends Fragment implements InputPanelController.PanelHost,
        KeyboardUtil.KeyboardStateProvider, ConversationMessageView.ConversationMessageViewHost {

    /** The screen around the conversation, told when one of its dialogs closes. */
    public interface ActionModeHost {
        /**
         * ConversationActivity answers this by calling clearSelection on this fragment.
         */
        void onDialogClosed();
    }

    /**
     * Set by the hosting activity after each creation; null until then.
     */
    public ActionModeHost actionModeHost;
    /**
     * Filled in place by findConversation rather than replaced, so the same object stays in the
     * Binding handed to the input panel.
     */
    public final ConversationData conversation = new ConversationData();
    public InputPanelController inputPanel;
    public ComposeMessageView composeView;
    public ConversationMessageAdapter adapter;
    private RecyclerView messageList;
    private SimSelectorView simSelector;
    private EditText recipientText;
    /**
     * -1 until a stored conversation supplies its SMS thread id; sendSms sets THREAD_ID only when
     * it is positive.
     */
    private long threadId = -1;
    private final List<KeyboardUtil.KeyboardListener> keyboardListeners = new ArrayList<>();
    /**
     * The handler runs on the main looper, so loadMessages touches the adapter and list on the UI
     * thread.
     */
    private final ContentObserver messagesObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            // Reloads the whole list on any change under the observed uri, including this
            // fragment's own sends.
            loadMessages();
        }
    };

    /** Opens text (a link or the uri of a picture) with the app the user picks. */
    public static void openAttachmentChooser(String text, Activity activity) {
        // The read-uri grant lets the chosen app open a picture's content uri.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(text)).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(view, activity.getString(R.string.open_with)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.conversation_fragment, container, false);
        messageList = view.findViewById(R.id.messages_list);
        simSelector = view.findViewById(R.id.sim_selector);
        recipientText = view.findViewById(R.id.recipient_text);
        composeView = view.findViewById(R.id.message_compose_view);
        composeView.host = this;
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Stacking from the end keeps a short conversation at the bottom, next to the compose box.
        layoutManager.setStackFromEnd(true);
        messageList.setLayoutManager(layoutManager);
        adapter = new ConversationMessageAdapter(getActivity(), null, this, null,
                v -> onMessageClicked((ConversationMessageView) v), v -> starMessage((ConversationMessageView) v), false);
        messageList.setAdapter(adapter);
        // The sticky day headers are drawn from the adapter itself.
        messageList.addItemDecoration(new StickyHeaderDecoration(adapter));

        // Arguments are optional. Without them there is no id and no address, so the recipient
        // field shows.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        findConversation(args.getString("conversation_id"), args.getString("address"));
        // The recipient field shows only when no number is known, for a conversation being
        // started.
        recipientText.setVisibility(conversation.address == null ? View.VISIBLE : View.GONE);
        // A missing sms_body gives null, which leaves the box empty.
        composeView.getComposeEditText().setText(args.getString("sms_body"));
        inputPanel = new InputPanelController(getActivity(), this, composeView, this, getChildFragmentManager(),
                new Binding<>(conversation), new Binding<>(new DraftMessageData()), savedInstanceState);
        SubscriptionListData sims = SubscriptionListData.load(getActivity());
        conversation.setSubscriptionList(sims);
        // The SIM button shows only with more than one subscription.
        view.findViewById(R.id.self_send_icon).setVisibility(sims.entries.size() > 1 ? View.VISIBLE : View.GONE);
        // Does nothing until findConversation has found an id.
        loadMessages();
        return view;
    }

    /** The conversation shown: its messages are marked read (in the app's tables and the phone's store). */
    @Override
    public void onStart() {
        super.onStart();
        // Registered with descendants true, so a change to any uri under MESSAGES_URI also
        // triggers a reload.
        requireContext().getContentResolver().registerContentObserver(MessagingContentProvider.MESSAGES_URI, true, messagesObserver);
        // Runs only for a stored conversation, since a new one has no id yet.
        if (conversation.conversationId != null) {
            DeleteConversationAction2.deleteConversation(conversation.conversationId);
        }
        // Reloads here as well, because changes made while stopped were not observed.
        loadMessages();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the registration in onStart, so nothing reloads while the fragment is
        // stopped.
        requireContext().getContentResolver().unregisterContentObserver(messagesObserver);
    }

    /** The conversation by its id, else by the other party's address (none yet: a new one). */
    private void findConversation(String conversationId, String address) {
        DatabaseHandle db = ActionBase.getInstance().getDatabase();
        // The id wins over the address when both are given.
        String where = conversationId != null ? "_id=?" : "participant_normalized_destination=?";
        String[] args = {conversationId != null ? conversationId : String.valueOf(address)};
        try (Cursor cursor = db.query("conversations", new String[]{"_id", "name", "participant_normalized_destination", "sms_thread_id"},
                where, args, null, null, null)) {
            // Only the first matching row is used.
            if (cursor.moveToFirst()) {
                conversation.conversationId = cursor.getString(0);
                conversation.name = cursor.getString(1);
                conversation.address = cursor.getString(2);
                threadId = cursor.getLong(3);
            } else {
                // No row found: an empty address counts as none, so the recipient field is shown.
                // A given number doubles as the title.
                conversation.address = address == null || address.isEmpty() ? null : address;
                conversation.name = conversation.address;
            }
        }
        // The title changes only when there is an activity and a name.
        if (getActivity() != null && conversation.name != null) {
            getActivity().setTitle(conversation.name);
        }
    }

    public void loadMessages() {
        // Without an id there is nothing to query, so a new conversation shows no list until its
        // first send.
        if (adapter == null || conversation.conversationId == null) {
            return;
        }
        // A message with several parts yields one row per part, ordered by part id within the
        // message. A message with no part still yields one row, with null part columns, because of
        // the LEFT JOIN.
        Cursor cursor = ActionBase.getInstance().getDatabase().rawQuery("SELECT " + MessageData.COLUMNS
                + " FROM messages m LEFT JOIN parts p ON p.message_id = m._id WHERE m.conversation_id=?"
                + " ORDER BY m.received_timestamp, p._id", new String[]{conversation.conversationId});
        adapter.swapCursor(cursor);
        if (cursor.getCount() > 0) {
            // Jumps to the newest message, the last row.
            messageList.scrollToPosition(cursor.getCount() - 1);
        }
    }

    /**
     * Sends text to the conversation's number from the SIM picked (else the default one), writes it
     * to the phone's sent SMS and copies it into the app's tables; a picture stays with the message
     * in the app's tables (an SMS carries only text). The send's results reach SendStatusReceiver
     * with the stored message's uri. False when no number was given (nothing is sent).
     */
    public boolean sendSms(String text, Uri picture) {
        // The stored number wins; the typed recipient is used only for a conversation not yet
        // stored.
        String address = conversation.address != null ? conversation.address : recipientText.getText().toString().trim();
        if (address.isEmpty()) {
            recipientText.setError(getString(R.string.recipient_needed));
            return false;
        }
        Context context = requireContext();
        // null when no SIM was chosen, which falls back to the default SmsManager.
        Integer subId = inputPanel.simSelectorHandler.selectedId;
        SmsManager smsManager = subId != null ? SmsManager.getSmsManagerForSubscriptionId(subId) : SmsManager.getDefault();
        long now = System.currentTimeMillis();
        ContentValues sent = new ContentValues();
        sent.put(Telephony.Sms.ADDRESS, address);
        sent.put(Telephony.Sms.BODY, text);
        sent.put(Telephony.Sms.DATE, now);
        sent.put(Telephony.Sms.DATE_SENT, now);
        // Marked read and seen, since the user wrote it.
        sent.put(Telephony.Sms.READ, 1);
        sent.put(Telephony.Sms.SEEN, 1);
        sent.put(Telephony.Sms.TYPE, Telephony.Sms.MESSAGE_TYPE_SENT);
        if (subId != null) {
            sent.put(Telephony.Sms.SUBSCRIPTION_ID, subId);
        }
        // A stored thread id puts the row with the conversation's earlier SMS. Without it the SMS
        // provider assigns a thread.
        if (threadId > 0) {
            sent.put(Telephony.Sms.THREAD_ID, threadId);
        }
        // insert can return null. The status intents then carry a null uri, and no picture part is
        // stored.
        Uri stored = context.getContentResolver().insert(Telephony.Sms.CONTENT_URI, sent);
        // Both intents carry the same stored uri, so SendStatusReceiver can tie each result to
        // that row.
        PendingIntent sentIntent = statusIntent(context, "MESSAGE_SENT", stored);
        PendingIntent deliveredIntent = statusIntent(context, "MESSAGE_DELIVERED", stored);
        // Example: a 200-character GSM text counts as 2 segments. divideMessage splits it, and
        // every part gets the same sent and delivered intents.
        if (android.telephony.SmsMessage.calculateLength(text, false)[0] > 1) {
            ArrayList<String> parts = smsManager.divideMessage(text);
            smsManager.sendMultipartTextMessage(address, null, parts, new ArrayList<>(Collections.nCopies(parts.size(), sentIntent)),
                    new ArrayList<>(Collections.nCopies(parts.size(), deliveredIntent)));
        } else if (!text.isEmpty()) {
            smsManager.sendTextMessage(address, null, text, sentIntent, deliveredIntent);
        }
        // Passed the address and the same time stamp as the stored row.
        SyncHelper.copy(context, address, now, false);
        // A conversation that had no id is looked up again by address, so later sends and
        // loadMessages use its id.
        if (conversation.conversationId == null) {
            findConversation(null, address);
            recipientText.setVisibility(View.GONE);
        }
        // The picture is linked to the app's message row whose sms_message_uri equals the stored
        // SMS uri. Nothing is linked if no row matches.
        if (picture != null && stored != null) {
            DatabaseHandle db = ActionBase.getInstance().getDatabase();
            try (Cursor message = db.query("messages", new String[]{"_id"}, "sms_message_uri=?",
                    new String[]{stored.toString()}, null, null, null)) {
                if (message.moveToFirst()) {
                    ContentValues part = new ContentValues();
                    part.put("message_id", message.getLong(0));
                    part.put("uri", picture.toString());
                    part.put("content_type", context.getContentResolver().getType(picture));
                    part.put("timestamp", now);
                    part.put("conversation_id", conversation.conversationId);
                    db.insert("parts", null, part);
                }
            }
            // Raised only when a picture was handled; the loadMessages call below reloads this
            // list either way.
            MessagingContentProvider.notifyMessagesChanged();
        }
        loadMessages();
        return true;
    }

    /** What SmsManager fires with a send's result (result MESSAGE_SENT or MESSAGE_DELIVERED) for the message's uri. */
    private static PendingIntent statusIntent(Context context, String result, Uri message) {
        // The action names the result, and the message uri is the intent data. Intents for
        // different messages therefore differ under filterEquals and are not merged, even with
        // request code 0.
        Intent intent = new Intent("com.lanvalio.messaging.receiver.SendStatusReceiver." + result, message, context, SendStatusReceiver.class);
        // Mutable: the platform adds the error code or the delivery report to it.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
    }

    /**
     * A long press stars the message: the Starred screen lists what the STARRED_MESSGES preferences
     * hold (starred: message id to its entry; starred_mID: the ids).
     */
    public boolean starMessage(ConversationMessageView message) {
        SharedPreferences prefs = requireContext().getSharedPreferences("STARRED_MESSGES", Context.MODE_MULTI_PROCESS);
        com.google.gson.Gson gson = new com.google.gson.Gson();
        // A missing key gives "", which Gson parses to null; the null checks below cover that.
        Map<String, StarredMessageEntry> starred = gson.fromJson(prefs.getString("starred", ""),
                new com.google.gson.reflect.TypeToken<LinkedHashMap<String, StarredMessageEntry>>() {}.getType());
        Set<String> ids = gson.fromJson(prefs.getString("starred_mID", ""), new com.google.gson.reflect.TypeToken<LinkedHashSet<String>>() {}.getType());
        StarredMessageEntry entry = new StarredMessageEntry();
        entry.messageId = message.data.messageId;
        entry.messageType = 1;
        entry.conversationId = message.data.conversationId;
        entry.messageUri = message.data.smsMessageUri;
        entry.text = message.data.text;
        starred = starred == null ? new LinkedHashMap<>() : starred;
        ids = ids == null ? new LinkedHashSet<>() : ids;
        // Starring again overwrites the map entry and leaves the set unchanged, so a message is
        // never listed twice.
        starred.put(entry.messageId, entry);
        ids.add(entry.messageId);
        // Both keys are written in one edit, so they stay in step.
        prefs.edit().putString("starred", gson.toJson(starred)).putString("starred_mID", gson.toJson(ids)).apply();
        Toast.makeText(requireContext(), R.string.nav_starred, Toast.LENGTH_SHORT).show();
        // true consumes the long press.
        return true;
    }

    /** A text longer than one SMS: the user confirms it goes out as several. */
    public void confirmLongMessage(ComposeMessageView compose, int parts) {
        // The resend dialog layout is reused, with its title hidden and its text and positive
        // label replaced.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_for_resend, null);
        AlertDialog dialog = new AlertDialog.Builder(requireActivity()).setView(view).create();
        view.findViewById(R.id.alertTitle).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.alertDes)).setText(getString(R.string.send_as_several_sms, parts));
        ((TextView) view.findViewById(R.id.positive)).setText(R.string.send);
        ((RelativeLayout) view.findViewById(R.id.layoutOkT)).setOnClickListener(v -> {
            // Only this button calls onDialogResult(true); cancel goes to
            // ComposeHideClickListener.
            compose.onDialogResult(true);
            dialog.dismiss();
        });
        view.findViewById(R.id.layoutCancel).setOnClickListener(new ComposeHideClickListener(this, compose, dialog));
        dialog.show();
    }

    /** The picture of a message: a tap offers to open it, as a tap on the message does. */
    @Override
    public boolean onAttachmentClick(ConversationMessageView view, app.core.messaging.datamodel.data.MessagePartData part,
                                     android.graphics.Rect bounds, boolean longPress) {
        // The part, bounds and long-press flag are ignored; every case goes to the same
        // message-tap handling.
        onMessageClicked(view);
        return true;
    }

    /** The SIM of the conversation's messages is not shown on them. */
    @Override
    public SubscriptionListData.SubscriptionEntry getSubscriptionEntry(String participantId, boolean excludeDefault) {
        return null;
    }

    /** A tap on a message with a link or a picture offers to open it. */
    public void onMessageClicked(ConversationMessageView message) {
        String picture = message.data.partUri;
        Matcher link = Patterns.WEB_URL.matcher(message.data.text);
        // A picture takes precedence over a link. With neither, no dialog opens.
        String target = picture != null ? picture : link.find() ? link.group() : null;
        if (target == null) {
            return;
        }
        if (picture == null && !target.contains("://")) {
            target = "http://" + target;
        }
        // The message stays highlighted while the dialog is open;
        // ConversationActivity.onDialogClosed calls clearSelection to undo it.
        adapter.selectedMessageIds.add(message.data.messageId);
        adapter.setSelectedMessageId(message.data.messageId);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_for_resend, null);
        AlertDialog dialog = new AlertDialog.Builder(requireActivity()).setView(view).create();
        view.findViewById(R.id.alertTitle).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.alertDes)).setText(picture != null ? getString(R.string.open_picture) : target);
        ((TextView) view.findViewById(R.id.positive)).setText(R.string.open);
        // Pictures and links get different confirm and cancel listeners; both dialogs share the
        // dismiss and cancel listeners set below.
        if (picture != null) {
            view.findViewById(R.id.layoutOkT).setOnClickListener(new ConfirmActionAltClickListener(this, target, requireActivity(), dialog));
            view.findViewById(R.id.layoutCancel).setOnClickListener(new DialogDismissClickListener(this, dialog));
        } else {
            view.findViewById(R.id.layoutOkT).setOnClickListener(new ConfirmActionClickListener(this, target, requireActivity(), dialog));
            view.findViewById(R.id.layoutCancel).setOnClickListener(new DismissClickListener(this, dialog));
        }
        dialog.setOnDismissListener(new FragmentDismissListener(this));
        dialog.setOnCancelListener(new FragmentCancelListener(this));
        dialog.show();
    }

    /** No message shows as selected any more. */
    public void clearSelection() {
        // Clears both the id set and the single selected id, so no row stays highlighted.
        adapter.selectedMessageIds.clear();
        adapter.setSelectedMessageId(null);
    }

    @Override
    public SimSelectorView getSimSelectorView() {
        return simSelector;
    }

    @Override
    public MediaPicker createPicker() {
        return new MediaPicker();
    }

    @Override
    public int getPanelHeight() {
        return getResources().getDimensionPixelSize(R.dimen.compose_panel_height);
    }

    @Override
    public void hideKeyboard() {
        KeyboardUtil.get().hideKeyboard(requireContext(), composeView.getComposeEditText());
    }

    @Override
    public void notifyPanelActivated() {
    }

    @Override
    public void refreshPanels() {
        composeView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSimSelected(SubscriptionListData.SubscriptionEntry simSettings) {
        // The picked SIM's name becomes the SIM button's content description, for screen readers.
        getView().findViewById(R.id.self_send_icon).setContentDescription(simSettings.displayName);
    }

    /** True while the picker is closed: the attach button can open it. */
    @Override
    public void setPickerOpen(boolean open) {
        composeView.findViewById(R.id.attach_media_button).setEnabled(open);
    }

    @Override
    public void setSimPanelOpen(boolean open) {
        // The SIM selector is shown or hidden outright, with no animation.
        simSelector.setVisibility(open ? View.VISIBLE : View.GONE);
    }

    @Override
    public void addListener(KeyboardUtil.KeyboardListener listener) {
        keyboardListeners.add(listener);
    }

    @Override
    public boolean isKeyboardShowing() {
        // Reports the keyboard as hidden in every case.
        return false;
    }
}
