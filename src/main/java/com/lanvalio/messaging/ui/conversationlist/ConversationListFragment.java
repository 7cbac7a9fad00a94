package com.lanvalio.messaging.ui.conversationlist;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lanvalio.R;

import java.util.ArrayList;
import java.util.List;

import app.alert.adapter.ConversationItem;
import app.core.messaging.datamodel.binding.CursorLoaderHolder;
import app.core.messaging.datamodel.data.ConversationListItemData;
import app.core.messaging.datamodel.data.ConversationListLoader;
import app.datamodel.action.ActionManager;
import app.spam.list.ConversationListAdapter;

/**
 * A list of conversations of the main screen, chosen by {@link #tabKey}: "per" (personal), "asas"
 * (business) or "all". Rows come from the app's tables and follow their changes; a tap opens the
 * conversation and a long press starts selection, both through the screen ({@link #listener}).
 */
public class ConversationListFragment extends Fragment implements ConversationListLoader.Callbacks,
        ConversationListItemView.HostInterface {

    /** The screen that hosts the list. */
    public interface ActionListener {
        void onListItemSelected(ConversationListLoader loader, ConversationListItemData data, boolean longClick,
                                ConversationListItemView view, boolean spamSelection, View selectedView);

        boolean isSelectionActive();

        /** Whether the conversation is selected. */
        boolean filterConversations(String conversationId);

        /** Unread-only mode on (true) or off. */
        void setSearching(boolean searching);

        void onStartNewConversation();

        boolean hasWindowFocus();
    }

    public String tabKey;
    public ActionListener listener;
    public FloatingActionButton fab;
    public FloatingActionButton fabSecondary;
    public RelativeLayout bannerLayout;
    /** The list's current rows, which select-all selects. */
    public Cursor selectedItems;
    public CustomRecyclerView listHelper;
    public final CursorLoaderHolder<ConversationListLoader> conversationLoader = new CursorLoaderHolder<>(this);
    public ConversationListAdapter adapter;
    public View emptyView;

    @Override
    public void onAttach(android.content.Context context) {
        super.onAttach(context);
        conversationLoader.bind(ActionManager.getInstance().createConversationListLoader(context, this, false));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String key = tabKey == null ? "all" : tabKey;
        conversationLoader.data.init(LoaderManager.getInstance(this), conversationLoader, key);
        adapter = new ConversationListAdapter(getActivity(), null, this, key);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.conversation_list_fragment, container, false);
        listHelper = view.findViewById(android.R.id.list);
        emptyView = view.findViewById(R.id.no_conversations_view);
        listHelper.setLayoutManager(new LinearLayoutManager(getActivity()));
        listHelper.setAdapter(adapter);
        listHelper.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (fab != null) {
                    if (dy > 0) {
                        fab.hide();
                    } else if (dy < 0) {
                        fab.show();
                    }
                }
            }
        });
        if (fab == null) {
            // The screen hands its compose button over before the pager has made its lists.
            fab = getActivity().findViewById(R.id.fab);
        }
        if (fab != null) {
            fab.setOnClickListener(v -> listener.onStartNewConversation());
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        conversationLoader.unbind();
    }

    @Override
    public void onLoadFinished(ConversationListLoader loader, Cursor cursor) {
        onCursorUpdated(loader, cursor);
    }

    @Override
    public void onCursorUpdated(ConversationListLoader loader, Cursor cursor) {
        selectedItems = cursor;
        adapter.swapCursor(cursor);
        if (emptyView != null) {
            emptyView.setVisibility(cursor == null || cursor.getCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setShowBlockedContacts(boolean show) {
    }

    @Override
    public void onConversationClicked(ConversationListItemData data, boolean isLongClick, ConversationListItemView view) {
        listener.onListItemSelected(conversationLoader.data, data, isLongClick, view, false, view);
    }

    @Override
    public boolean isConversationSelected(String conversationId) {
        return listener != null && listener.filterConversations(conversationId);
    }

    /** Rebinds the rows, so that their selection shows. */
    public void refreshList() {
        adapter.notifyDataSetChanged();
    }

    public void clearSelection() {
        refreshList();
    }

    /** Reloads the rows when the screen comes back into focus. */
    public void refreshOnFocus() {
        if (conversationLoader.isBound()) {
            conversationLoader.data.setRefresh(true);
        }
    }

    /** Unread-only mode: only the conversations of the tab with unread messages. */
    public void selectAllFor(String key) {
        conversationLoader.data.switchToArchived(conversationLoader, key);
        listener.setSearching(true);
    }

    /** Back to every conversation of the tab. */
    public void deselectAllFor(String key) {
        conversationLoader.data.switchToInbox(conversationLoader, key);
        listener.setSearching(false);
    }

    /** The selected conversations: sender and latest message of each. */
    public List<ConversationItem> getSelectedItems() {
        List<ConversationItem> items = new ArrayList<>();
        if (selectedItems != null && !selectedItems.isClosed() && selectedItems.moveToFirst()) {
            do {
                ConversationListItemData data = new ConversationListItemData();
                data.bind(selectedItems);
                if (isConversationSelected(data.conversationId)) {
                    ConversationItem item = new ConversationItem();
                    item.address = data.destination;
                    item.snippet = data.snippet;
                    items.add(item);
                }
            } while (selectedItems.moveToNext());
        }
        return items;
    }
}
