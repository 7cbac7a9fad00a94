/*
 * Shows a list of conversations fed by a ConversationListLoader and lets a host activity react to
 * taps, selection and searches through ActionListener. onAttach binds the loader, onCreate
 * initialises it with the search query and builds the adapter, and onCreateView attaches that
 * adapter to the recycler, so these lifecycle steps must run in that order. Cursors arrive through
 * onLoadFinished and onCursorUpdated; each is swapped into the adapter, switches the loading and
 * no-messages views, and restores the saved scroll position on the first load. Scrolling hides or
 * shows the floating buttons and fades the banner in or out, with a static flag shared by every
 * instance.
 */
package com.lanvalio.messaging.ui.conversationlist;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.accessibility.AccessibilityManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lanvalio.R;
import com.lanvalio.messaging.ui.ListEmptyView;

import app.core.AppContext;
import app.core.AppHolder;
import app.datamodel.action.ActionManager;
import app.core.messaging.datamodel.binding.CursorLoaderHolder;
import app.core.messaging.datamodel.data.ConversationListItemData;
import app.core.messaging.datamodel.data.ConversationListLoader;
import app.spam.list.ConversationListAdapter;
import app.spam.list.HideBannerListener;
import app.spam.list.ShowBannerListener;
import app.core.messaging.util.AnimationConstants;
import app.core.messaging.util.Assert;

/**
 * Fragment that shows conversation list.
 */
public class BlockConversationListFragment extends Fragment implements ConversationListLoader.Callbacks, BlockConversationListItemView.HostInterface {

    /* Callbacks implemented by the host of this fragment */
    public interface ActionListener {

        /* Called when a conversation list item is acted on */
        void onItemAction(ConversationListLoader loader, ConversationListItemData data, boolean isSelected, BlockConversationListItemView selectionListener, boolean isArchived,
                          View conversationListItemView);

        /*  Returns whether or not the conversation list is in selection mode */
        boolean isSelectionActive();

        /**
         * Called when the start-new button is clicked; the click listener is set only when
         * attached is false.
         */
        void onStartNewConversation();

        /**
         * showInboxFor passes false and showArchivedFor passes true.
         */
        void setSearching(boolean searching);

        /*
         * Filters the conversation list by the specified query.
         */
        boolean filterConversations(String query);

        /**
         * onResume asks for the refresh only while the host window has focus.
         */
        boolean hasWindowFocus();
    }


    /**
     * Read once in onCreate, so it must be set before then; null is treated as an empty query.
     */
    public String searchQuery;
    public boolean forwardMessageMode;
    /**
     * Bound in onAttach and unbound in onDestroy; the methods that use data call assertBound
     * first.
     */
    public final CursorLoaderHolder<ConversationListLoader> conversationLoader = new CursorLoaderHolder<>(this);
    public CustomRecyclerView conversationRecycler;
    public ConversationListAdapter conversationAdapter;
    public ActionListener actionListener;
    public RelativeLayout bannerLayout;
    public boolean showBlockedContacts;
    /**
     * Holds the latest cursor from onLoadFinished; onCursorUpdated swaps its cursor into the
     * adapter without updating this field.
     */
    public Cursor conversationCursor = null;
    public FloatingActionButton fab;
    public FloatingActionButton fabSecondary;
    public ImageView startNewButton;
    public ListEmptyView emptyView;


    /**
     * Set to the loader's binding id only when the query is "today"; onLoadFinished stores the row
     * count only when this still matches that id.
     */
    public String todayKey = "";
    /**
     * Static, so every instance and any recreated fragment share it: "0" means the banner is shown
     * and "1" means it has been faded out.
     */
    public static String fabState = "0";
    /**
     * Set to true in onAttach and passed to the loader factory; onCreateView, onResume and
     * updateEmptyState branch on it.
     */
    public boolean attached;
    public MenuItem blockedContactsMenuItem;
    public LinearLayout loadingView;
    public TextView noMessagesText;
    public LinearLayout noMessagesIllustration;

    /**
     * Layout manager state taken in onPause or read from the saved bundle, then applied when the
     * first cursor arrives.
     */
    public Parcelable listViewState;


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the loader binding made in onAttach; the listener is cleared so that later
        // callbacks do not reach a destroyed host.
        conversationLoader.unbind();
        actionListener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The scroll position is taken here because onSaveInstanceState only writes this field and
        // does not query the recycler.
        listViewState = conversationRecycler.getLayoutManager().onSaveInstanceState();
        conversationLoader.assertBound();
        // Stops the loader refreshing while the fragment is not visible; onResume may turn it back
        // on.
        conversationLoader.data.setRefresh(false);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {
        final ViewGroup view = (ViewGroup) inflater.inflate(R.layout.conversation_list_fragment_block, container, false);
        conversationRecycler = (CustomRecyclerView) view.findViewById(android.R.id.list);
        emptyView = (ListEmptyView) view.findViewById(R.id.no_conversations_view);
        loadingView = view.findViewById(R.id.imageLoading);
        noMessagesText = view.findViewById(R.id.no_messages);
        noMessagesIllustration = view.findViewById(R.id.no_msg_illu_blk);
        Context context = getActivity();
        // Each row gets full width and content height when the adapter supplies no layout params
        // of its own.
        LinearLayoutManager recyclerLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        };

        conversationRecycler.setLayoutManager(recyclerLayoutManager);
        // The recycler's size does not depend on the adapter's contents, so data changes do not
        // trigger a full relayout of the list.
        conversationRecycler.setHasFixedSize(true);
        // The adapter already exists because onCreate runs before onCreateView.
        conversationRecycler.setAdapter(conversationAdapter);
        conversationRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //empty
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (fab != null) {
                    // A positive dy means the list moved toward later items, so the buttons hide;
                    // a negative dy shows them, and zero changes nothing.
                    if (dy > 0) {
                        fab.hide();
                    } else if (dy < 0) {
                        fab.show();
                    }
                }
                if (fabSecondary != null) {
                    if (dy > 0) {
                        fabSecondary.hide();
                    } else if (dy < 0) {
                        fabSecondary.show();
                    }
                }
                if (bannerLayout != null) {
                    if (dy > 0) {
                        // Checking the flag before starting stops every scroll event from
                        // restarting the animation. For example, three downward scroll events in a
                        // row flip the flag to "1" on the first one and start a single 200 ms
                        // fade.
                        if (fabState.equals("0")) {
                            fabState = "1";

                            // The banner slides down 72 pixels while its alpha goes from 1 to 0.
                            int bannerHeight = 72;
                            AnimatorSet fadeOut = new AnimatorSet();
                            fadeOut.playTogether(
                                    ObjectAnimator.ofFloat(bannerLayout, "alpha", 1, 0),
                                    ObjectAnimator.ofFloat(bannerLayout, "translationY", 0, bannerHeight));

                            fadeOut.addListener(new ShowBannerListener(BlockConversationListFragment.this, bannerLayout));
                            fadeOut.setDuration(200);
                            fadeOut.start();
                        }
                    } else if (dy < 0) {
                        // Runs only after a fade-out has set the flag to "1"; it reverses the
                        // slide and fade over 250 ms and resets the flag to "0".
                        if (fabState.equals("1")) {
                            fabState = "0";

                            int bannerHeight = 72;

                            AnimatorSet fadeIn = new AnimatorSet();
                            fadeIn.playTogether(
                                    ObjectAnimator.ofFloat(bannerLayout, "alpha", 0, 1),
                                    ObjectAnimator.ofFloat(bannerLayout, "translationY", bannerHeight, 0));
                            fadeIn.addListener(new HideBannerListener(BlockConversationListFragment.this, bannerLayout));
                            fadeIn.setDuration(250);
                            fadeIn.start();
                        }
                    }
                }
            }
        });

        if (savedInstanceState != null) {
            // Uses the same key that onSaveInstanceState writes.
            listViewState = savedInstanceState.getParcelable("conversationListViewState");
        }

        startNewButton = (ImageView) view.findViewById(R.id.start_new_conversation_button);
        // Both branches hide the button; only the unattached branch wires its click to the host.
        if (attached) {
            startNewButton.setVisibility(View.GONE);
        } else {
            startNewButton.setVisibility(View.GONE);
            startNewButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionListener.onStartNewConversation();
                }
            });
        }

        // Gives the button a shared-element name so an activity transition can animate it.
        ViewCompat.setTransitionName(startNewButton, "bugle:fabicon");

        // Lets the children of this layout take part in transitions one by one instead of as a
        // single group.
        view.setTransitionGroup(false);

        setHasOptionsMenu(true);

        int delay = 1000;
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reads the stored row count; the value is not used further.
                SharedPreferences pref = ((AppContext) AppHolder.instance).context.getSharedPreferences("Scroll", Context.MODE_MULTI_PROCESS);
                int scroll = pref.getInt("count", 0);
            }
        }, delay);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Only the forward flag is kept from the arguments; the other two flags are read into
        // locals.
        final Bundle bundle = getArguments();
        attached = true;
        if (bundle != null) {
            forwardMessageMode = bundle.getBoolean("forward_message_mode", false);
            final boolean contactMessageMode = bundle.getBoolean("contact_message_mode", false);
            final boolean organisationMessagemode = bundle.getBoolean("organisation_message_mode", false);
        }
        // The binding must exist before onCreate, which asserts it and initialises the loader.
        conversationLoader.bind(ActionManager.getInstance().createConversationListLoader(activity, this, attached));
    }


    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        final MenuItem startNewConversation = menu.findItem(R.id.action_start_new_conversation);
        if (startNewConversation != null) {
            final Activity activity = getActivity();
            final AccessibilityManager accessibilityManager =
                    (AccessibilityManager) activity.getSystemService(
                            Context.ACCESSIBILITY_SERVICE);

            // The start-new menu entry shows only when touch exploration is on, giving
            // screen-reader users an action in the menu.
            startNewConversation.setVisible(accessibilityManager.isTouchExplorationEnabled());
        }

        final MenuItem show_archivedMenuItem = menu.findItem(R.id.action_show_archived);
        if (show_archivedMenuItem != null) {
            show_archivedMenuItem.setVisible(true);
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // Returns early when the fragment is not added to an activity, leaving the menu untouched.
        if (!isAdded()) {
            return;
        }

        blockedContactsMenuItem = menu.findItem(R.id.action_show_blocked_contacts);
        if (blockedContactsMenuItem != null) {
            // Applies a value that setShowBlockedContacts may have stored before the menu existed.
            blockedContactsMenuItem.setVisible(showBlockedContacts);
        }
    }

    @Override
    public void onLoadFinished(ConversationListLoader loader, Cursor conversationCursor) {
        // Checks that the callback comes from the loader this fragment has bound.
        this.conversationLoader.ensureBound(loader);
        this.conversationCursor = conversationCursor;
        final Cursor oldCursor = conversationAdapter.swapCursor(conversationCursor);
        // showInbox is true only for a non-null empty cursor, while isEmpty also covers null. A
        // null cursor gives isEmpty true and showInbox false, so the no-messages views stay as
        // they were.
        boolean showInbox = conversationCursor != null && conversationCursor.getCount() == 0;
        boolean isEmpty = conversationCursor == null
                || conversationCursor.getCount() == 0;
        updateEmptyState(isEmpty, showInbox);

        try {
            // Any exception here is dropped, so a failure to count rows or write the preference
            // does not interrupt the load; a null cursor, for instance, makes getCount throw here
            // and nothing is stored.
            if (todayKey.equals(conversationLoader.bindingId)) {
                int noOfRows = conversationCursor.getCount();
                SharedPreferences pref = ((AppContext) AppHolder.instance).context.getSharedPreferences(
                        "Scroll",
                        Context.MODE_MULTI_PROCESS);
                SharedPreferences.Editor editor = pref.edit();
                // The 1-second task posted in onCreateView reads this same "Scroll"/"count" entry.
                editor.putInt("count", noOfRows);
                editor.apply();
            }
        } catch (Exception ignored){}
        // The saved position is applied only when the first cursor replaces no cursor, so later
        // reloads keep the user's current scroll position.
        if (listViewState != null && conversationCursor != null && oldCursor == null) {
            conversationRecycler.getLayoutManager().onRestoreInstanceState(listViewState);
        }
    }

    @Override
    public void onConversationItemAction(final ConversationListItemData data,
                                         boolean isArchived,
                                         final BlockConversationListItemView selectionListener) {
        conversationLoader.assertBound();
        // Forwards the tap to the host with the bound loader; the item view is passed both as the
        // selection listener and as the item view.
        actionListener.onItemAction(conversationLoader.data, data, isArchived,
                selectionListener, attached, selectionListener);
    }

    @Override
    public boolean hasSelection() {
        // This may be called after onDestroy has cleared the listener. It then reports no
        // selection.
        if (actionListener != null) {
            return actionListener.isSelectionActive();
        }
        return false;
    }

    @Override
    public boolean filterByQuery(final String query) {
        // Needs the listener to be set; unlike hasSelection, this method does not check for null.
        return actionListener.filterConversations(query);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The host must set actionListener before resume. onDestroy clears it again.
        Assert.assertNotNull(actionListener);

        // The refresh is requested only when the first row is fully visible and the host has
        // focus; refreshList then rebinds every row in any case.
        if (!attached && !forwardMessageMode) {
            final boolean showFirstItem = ((LinearLayoutManager)
                    conversationRecycler.getLayoutManager())
                    .findFirstCompletelyVisibleItemPosition() == 0;
            if (showFirstItem && actionListener.hasWindowFocus()) {
                conversationLoader.assertBound();
                conversationLoader.data.setRefresh(true);
            }
        }
        refreshList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null query becomes "" so that the loader and the adapter both get a non-null string.
        String query = searchQuery;
        if (query == null) {
            query = "";
        }
        conversationLoader.assertBound();
        conversationLoader.data.init(LoaderManager.getInstance(this), conversationLoader, query);
        // The adapter starts with no cursor; the first cursor is swapped in by onLoadFinished.
        conversationAdapter = new ConversationListAdapter(getActivity(),
                null/* cursor */, this, query);
        if ("today".equals(query)) {
            todayKey = conversationLoader.bindingId;
        }
    }

    @Override
    public void onCursorUpdated(ConversationListLoader loader,
                                Cursor conversationCursor) {
        conversationLoader.ensureBound(loader);
        final Cursor oldCursor = conversationAdapter.swapCursor(conversationCursor);

        // Same rules as onLoadFinished, without storing the cursor or the row count.
        boolean inbox = conversationCursor != null && conversationCursor.getCount() == 0;
        boolean isEmpty = conversationCursor == null
                || conversationCursor.getCount() == 0;
        updateEmptyState(isEmpty, inbox);
        if (listViewState != null && conversationCursor != null && oldCursor == null) {
            conversationRecycler.getLayoutManager().onRestoreInstanceState(listViewState);
        }
    }

    public final void updateEmptyState(boolean isEmpty, boolean inbox) {
        if (isEmpty) {
            conversationLoader.assertBound();
            // While the loader is still loading, an empty list shows the spinner instead of any
            // no-messages text.
            if (conversationLoader.data.isLoading()) {
                loadingView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            } else {
                if (attached) {
                    // The no-messages text and illustration appear only for a non-null empty
                    // cursor once loading has finished; with a null cursor the views keep their
                    // previous visibility.
                    if (inbox) {
                        loadingView.setVisibility(View.GONE);
                        noMessagesText.setVisibility(View.VISIBLE);
                        noMessagesIllustration.setVisibility(View.VISIBLE);
                    }
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }
        } else {
            // A non-empty list hides all four placeholder views at once.
            emptyView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            noMessagesText.setVisibility(View.GONE);
            noMessagesIllustration.setVisibility(View.GONE);
        }
    }

    public void showInboxFor(String unBlocked) {
        conversationLoader.assertBound();
        ConversationListLoader loader = conversationLoader.data;
        LoaderManager.getInstance(this);
        // Switches the bound loader to its inbox mode for the given value, and the host then
        // leaves search mode.
        loader.switchToInbox(conversationLoader, unBlocked);
        actionListener.setSearching(false);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Nothing is written when no state was captured, so a recreated fragment then has no
        // position to restore.
        if (listViewState != null) {
            outState.putParcelable("conversationListViewState", listViewState);
        }
    }

    public void showArchivedFor(String blocked) {
        conversationLoader.assertBound();
        ConversationListLoader loader = conversationLoader.data;
        LoaderManager.getInstance(this);
        // Switches the bound loader to its archived mode for the given value, and the host then
        // enters search mode.
        loader.switchToArchived(conversationLoader, blocked);
        actionListener.setSearching(true);
    }

    @Override
    public void setShowBlockedContacts(boolean show) {
        // The flag is stored so that onCreateOptionsMenu can apply it if the menu is created
        // later.
        showBlockedContacts = show;
        if (blockedContactsMenuItem != null) {
            blockedContactsMenuItem.setVisible(show);
        }
    }

    public ViewPropertyAnimator animateStartNewButton() {
        final Context context = getActivity();
        // Slides the button back to its resting x position over the duration from resources and
        // enables it when the slide ends; the animator is returned so the caller can chain further
        // changes.
        return startNewButton.animate()
                .setInterpolator(AnimationConstants.INTERPOLATOR)
                .setDuration(
                        context.getResources().getInteger(R.integer.fab_animation_duration_ms))
                .translationX(0)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        startNewButton.setEnabled(true);
                    }
                });
    }

    public void refreshList() {
        // Rebinds every visible row from the current cursor without requerying it.
        conversationAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean isActionBarEnabled() {
        return true;
    }
}
