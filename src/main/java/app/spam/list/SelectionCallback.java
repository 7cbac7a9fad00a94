/*
 * Keeps the selected conversations keyed by id and drives the action mode around them. toggleItem
 * and selectItems change the selection and then either end the mode or ask the host to rebuild its
 * menu. onCreateActionMode shows only the actions that fit the current selection,
 * onActionItemClicked passes the selection to the host, and onDestroyActionMode empties it.
 */
package app.spam.list;

import android.database.Cursor;
import android.util.ArrayMap;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.lanvalio.R;

import java.util.Collection;
import java.util.Map;

import app.core.messaging.datamodel.data.ConversationListItemData;
import app.core.messaging.datamodel.data.ConversationListLoader;

/**
 * The selection mode of the conversation lists: it holds the selected conversations by id and
 * hands the menu's actions (delete, archive, block, move to inbox, notifications, contact, select
 * all) to the screen.
 */
public class SelectionCallback implements ActionMode.Callback {

    /** The screen that carries out the actions on the selected conversations. */
    public interface SelectionListener {
        void showDeleteConfirmDialog(Collection<SelectedItem> items);

        void archiveConversations(Iterable<SelectedItem> items, boolean archive);

        void showBlockConfirmDialog(SelectedItem item);

        void showMoveToInboxDialog(Collection<SelectedItem> items);

        void onNotificationToggled(Iterable<SelectedItem> items, boolean enabled);

        void openContactForItem(SelectedItem item);

        void onSelectAll();
    }

    /** What the actions need of a selected conversation. */
    public static class SelectedItem {
        public final String conversationId;
        public final String destination;
        public final String displayName;
        public final String participantId;
        public final String contactUri;
        public final boolean notificationEnabled;
        public final boolean archived;

        public SelectedItem(ConversationListItemData data) {
            conversationId = data.conversationId;
            destination = data.destination;
            displayName = data.name;
            participantId = data.participantId;
            // A lookup URI is built only for a known contact (contactId above 0); null means none,
            // which is what lets the add-contact action show.
            contactUri = data.contactId > 0 ? String.valueOf(android.provider.ContactsContract.Contacts.getLookupUri(data.contactId, data.lookupKey)) : null;
            notificationEnabled = data.notificationEnabled;
            archived = data.archived;
        }
    }

    public final SpamListActivity host;
    public final boolean spamMode;
    /**
     * Keyed by conversationId, so a conversation is held once; selecting it again replaces its
     * entry.
     */
    public final Map<String, SelectedItem> items = new ArrayMap<>();

    public SelectionCallback(SpamListActivity host, boolean spamMode) {
        this.host = host;
        this.spamMode = spamMode;
    }

    public void toggleItem(ConversationListLoader loader, ConversationListItemData data) {
        // A selected conversation is removed, any other one added.
        if (items.containsKey(data.conversationId)) {
            items.remove(data.conversationId);
        } else {
            items.put(data.conversationId, new SelectedItem(data));
        }
        // Removing the last selected item ends the mode; otherwise the menu is rebuilt for the new
        // count.
        if (items.isEmpty()) {
            host.dismissActionMode();
        } else {
            host.invalidateOptionsMenu();
        }
    }

    /** Selects every conversation of the list's cursor. */
    public void selectItems(Cursor cursor) {
        // A null or empty cursor changes nothing and leaves the menu alone.
        if (cursor == null || !cursor.moveToFirst()) {
            return;
        }
        // do-while because moveToFirst already stands on row 0.
        do {
            // Each row gets its own data object, which the SelectedItem copies its fields from.
            ConversationListItemData data = new ConversationListItemData();
            data.bind(cursor);
            items.put(data.conversationId, new SelectedItem(data));
        } while (cursor.moveToNext());
        host.invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        host.getMenuInflater().inflate(R.menu.conversation_list_select_menu, menu);
        boolean single = items.size() == 1;
        // Starts true and stays true only if every selected item has notifications on; with one on
        // and one off it becomes false, so "on" is offered.
        boolean notificationsOn = true;
        for (SelectedItem item : items.values()) {
            notificationsOn &= item.notificationEnabled;
        }
        // Block is offered only for exactly one conversation outside the spam list.
        menu.findItem(R.id.action_block).setVisible(single && !spamMode);
        menu.findItem(R.id.action_move_to_inbox).setVisible(spamMode);
        // The spam lists have no inbox list to archive from: archive is the inbox's.
        menu.findItem(R.id.action_archive).setVisible(!spamMode);
        // The && short-circuits, so next() runs only when exactly one item exists.
        menu.findItem(R.id.action_add_contact).setVisible(single && items.values().iterator().next().contactUri == null);
        // Outside spam mode exactly one of the two notification actions shows; in spam mode
        // neither does.
        menu.findItem(R.id.action_notification_off).setVisible(notificationsOn && !spamMode);
        menu.findItem(R.id.action_notification_on).setVisible(!notificationsOn && !spamMode);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // false tells the framework the menu was not changed.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem menuItem) {
        // values() is a view of the map, not a copy; clearing the selection empties it as well.
        Collection<SelectedItem> selected = items.values();
        int id = menuItem.getItemId();
        if (id == R.id.action_delete) {
            host.showDeleteConfirmDialog(selected);
        } else if (id == R.id.action_archive) {
            host.archiveConversations(selected, true);
        } else if (id == R.id.action_block) {
            // Takes the first item; block is only visible when exactly one is selected.
            host.showBlockConfirmDialog(selected.iterator().next());
        } else if (id == R.id.action_move_to_inbox) {
            host.showMoveToInboxDialog(selected);
        } else if (id == R.id.action_notification_on || id == R.id.action_notification_off) {
            // The on action passes true and the off action false.
            host.onNotificationToggled(selected, id == R.id.action_notification_on);
        } else if (id == R.id.action_add_contact) {
            host.openContactForItem(selected.iterator().next());
        } else if (id == R.id.action_select_all) {
            host.onSelectAll();
        } else {
            // Unknown ids return false so other handlers may take them.
            return false;
        }
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Clears the selection so the next mode starts empty.
        items.clear();
    }
}
