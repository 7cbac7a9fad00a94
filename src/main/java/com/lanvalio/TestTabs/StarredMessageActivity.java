/*
 * Shows the messages the user has starred, read from a Gson-encoded map in shared preferences, as
 * a searchable RecyclerView list with multi-select actions. onCreate parses the "starred" entry,
 * copies it into starredMessages in reverse order and hands that map to StarredMessageAdapter. A
 * long press enters selection mode, and taps then toggle message ids in selectedIds. After every
 * selection change the code calls startActionMode on this activity, and onCreateActionMode
 * rebuilds the support action bar and the menu item visibility from the size of selectedIds.
 * Delete and unstar remove ids from both the preference JSON ("starred" map and "starred_mID" set)
 * and starredMessages, then refresh the adapter.
 */
package com.lanvalio.TestTabs;

import androidx.core.view.MenuItemCompat;

import android.app.SearchManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MenuItemCompat.OnActionExpandListener;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.lanvalio.R;
import com.lanvalio.messaging.datamodel.BugleDatabaseOperations;
import com.lanvalio.messaging.datamodel.MessagingContentProvider;
import com.lanvalio.messaging.ui.conversation.ConversationMessageView;

import app.core.AppHolder;
import app.core.listener.RecyclerItemClickListener;
import app.core.starred.StarredMessageAdapter;
import app.core.starred.StarredMessageEntry;
import app.datamodel.action.ActionBase;
import app.datamodel.action.DatabaseHandle;
import app.core.messaging.datamodel.action.DeleteMessageAction;
import app.core.messaging.datamodel.action.RemoveMessageAction;
import app.core.messaging.datamodel.data.MessagePartData;
import app.core.messaging.datamodel.data.SubscriptionListData;
import app.core.messaging.util.TelephonyUtil;
import app.core.messaging.util.AnimationConstants;
import app.util.MessageUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Acts as both the conversation message view host and the ActionMode callback. Most callback and
 * host methods return a fixed value, and onCreateActionMode does the real work of redrawing the
 * bar.
 */
public class StarredMessageActivity extends AppCompatActivity implements com.lanvalio.messaging.ui.conversation.ConversationMessageView.ConversationMessageViewHost, ActionMode.Callback
{
    /**
     * Custom view placed in the support action bar. Each title or count redraw inflates a fresh
     * layout into this field, either the plain title or the selection count.
     */
    public View actionBarView;
    public EditText searchEditText;

    @Override
    public boolean onAttachmentClick(ConversationMessageView view, MessagePartData part, Rect bounds, boolean longPress)
    {
        // Returns false for every view, part and bounds, including long presses, and takes no
        // other action.
        return false;
    }

    public SearchView searchView;
    public StarredMessageAdapter adapter;
    public RecyclerView recyclerView;
    public TextView titleText;
    public TextView noMessagesText;

   /**
    * Messages shown in the list, keyed by message id and in display order, because a LinkedHashMap
    * keeps insertion order. onCreate passes this map to the adapter. Delete, unstar, select all
    * and copy all read or remove entries here, and adapter.notifyDataSetChanged follows.
    */
   public Map<String, StarredMessageEntry> starredMessages = new java.util.LinkedHashMap<String, StarredMessageEntry>();
    /**
     * Map as parsed from preferences in onCreate, in stored order. It is only read while building
     * starredMessages.
     */
    public Map<String, StarredMessageEntry> loadedMessages = new java.util.LinkedHashMap<String, StarredMessageEntry>();
    /**
     * Set true by the first long press and reset in onDestroyActionMode. Plain taps toggle rows
     * only while it is true.
     */
    public boolean inSelectionMode = false;
    /**
     * Set by a long press just before the search view is collapsed. The next onQueryTextChange
     * call, such as one the collapse may cause, then skips filtering. Each onQueryTextChange call
     * clears it, so it suppresses exactly one call.
     */
    public boolean skipNextQuery = false;
    /**
     * Ids of selected rows in the order they were picked. Its size chooses the menu: 0 shows
     * search only, 1 shows select all, copy, delete and unstar, and 2 or more shows delete and
     * unstar.
     */
    public List<String> selectedIds = new ArrayList<String>();
    public Toolbar toolbar;
    /**
     * Read once in onCreate. It picks the theme, back arrow and bar colours.
     */
    public boolean darkTheme =false;
    /**
     * Holds the last result of startActionMode. Only the long-press path checks it before starting
     * a mode, and every other path calls startActionMode unconditionally to redraw the bar.
     */
    public ActionMode actionMode;

    /**
     * Maps an adapter position to the message the adapter shows there, so it holds after a search.
     * Calling it twice for the same row deselects it, and the contains() check keeps an id from
     * appearing twice.
     */
    public static void toggleSelection(StarredMessageActivity starredMessageActivity, int position)
    {
        // A null item leaves selectedIds untouched and skips setSelectedIds.
        StarredMessageEntry starredMessageEntry = starredMessageActivity.adapter.getItem(position);
        if(starredMessageEntry!=null) {
            if (starredMessageActivity.selectedIds.contains(starredMessageEntry.messageId)) {
                starredMessageActivity.selectedIds.remove(starredMessageEntry.messageId);
            } else {
                starredMessageActivity.selectedIds.add(starredMessageEntry.messageId);

            }
            // Hands the same list instance to the adapter. Redrawing the bar is left to the
            // caller's startActionMode call.
            starredMessageActivity.adapter.setSelectedIds(starredMessageActivity.selectedIds);

        }
    }


    @Override
    public void onBackPressed()
    {

        try
        {
            // With rows selected, back clears the selection and redraws the bar instead of leaving
            // the screen. With none selected, the dispatcher handles it.
            if(selectedIds.size()!=0) {
                selectedIds.clear();
                adapter.setSelectedIds(this.selectedIds);
                // With selectedIds now empty, onCreateActionMode restores the title layout and the
                // search-only menu.
                actionMode = StarredMessageActivity.this.startActionMode(StarredMessageActivity.this);
                this.adapter.notifyDataSetChanged();
            }else{

            // default back handling
            getOnBackPressedDispatcher().onBackPressed();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Runs on both branches, so the slide-left transition is also applied when back only
        // cleared a selection.
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
    }

    @Override
    public void onCreate(final Bundle savedBundle)
    {
        super.onCreate(savedBundle);
        // The theme has to be chosen before setContentView so the layout inflates with the dark
        // styles.
        darkTheme= AppHolder.instance.isDarkTheme();

        if (darkTheme) {
            setTheme(R.style.BugleTheme_ConversationActivityDark);
        }
        setContentView(R.layout.strredmsg_recyclerview);
        // Setting the toolbar as the action bar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBarView = LayoutInflater.from(this).inflate(R.layout.actionbar_left, null);
        titleText = (TextView) actionBarView.findViewById(R.id.txt_title);
        titleText.setText(getString(R.string.starred_messages1));
        // 16 is ActionBar.DISPLAY_SHOW_CUSTOM. Used alone, it shows the custom view instead of the
        // default title, and the next call adds the up arrow back.
        getSupportActionBar().setDisplayOptions(16);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (darkTheme)
            getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back_arrow_dark);
        else
            getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back_arrow);

        noMessagesText = (TextView) findViewById(R.id.no_messages);
        getSupportActionBar().setCustomView(actionBarView);

        // Uses the same preference file and keys that delete and unstar rewrite below. The
        // "starred" key holds a JSON map from message id to StarredMessageEntry.
        SharedPreferences sp = getSharedPreferences("STARRED_MESSGES", MODE_MULTI_PROCESS);
        try {
            String json2 = sp.getString("starred", "");
            com.google.gson.Gson jsonParser2 = new com.google.gson.Gson();
            Type type2 = new com.google.gson.reflect.TypeToken<Map<String, StarredMessageEntry>>() {
            }.getType();
            // Gson returns null for an empty string. The keySet call below then throws, the catch
            // logs it, starredMessages stays empty and the no-messages text is shown.
            loadedMessages = (Map<String, StarredMessageEntry>) jsonParser2.fromJson(json2, type2);

            Log.d("STARREDDDD","=================>>>>>>>"+loadedMessages);
            // Keys and values are taken in the same iteration order, so index p pairs each id with
            // its entry.
            ArrayList <String>stringListgetKey= new ArrayList<String>(loadedMessages.keySet());
            // Walks from the last stored entry to the first. With stored ids a, b, c,
            // starredMessages receives c, b, a, and that becomes the list order.
            for (int p = loadedMessages.size()-1; p >=0; p--) {
                StarredMessageEntry  starredMessageEntry= (StarredMessageEntry) loadedMessages.values().toArray()[p];
                starredMessages.put(stringListgetKey.get(p) + "", starredMessageEntry);
                }
            }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // The empty-state text is made visible here and after delete or unstar leave the map
        // empty.
        if(starredMessages.size()==0)
            noMessagesText.setVisibility(View.VISIBLE);

        this.recyclerView = ((RecyclerView)findViewById(R.id.recycler_view));

        this.adapter = new StarredMessageAdapter(starredMessages);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        this.recyclerView.setLayoutManager(mLayoutManager);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.recyclerView.setAdapter(this.adapter);

        // row click listener
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(StarredMessageActivity.this, recyclerView, new RecyclerItemClickListener.ItemClickCallback()
        {
            @Override
            public void onItemClick(View view, int position) {

                if (StarredMessageActivity.this.inSelectionMode) {
                    toggleSelection(StarredMessageActivity.this, position);
                    // Each toggle restarts the action mode so the count and the menu items are
                    // recomputed.
                    actionMode =  StarredMessageActivity.this.startActionMode(StarredMessageActivity.this);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

                 if (!StarredMessageActivity.this.inSelectionMode) {
                    // A fresh list on entry means ids from an earlier selection do not carry over.
                    StarredMessageActivity.this.selectedIds = new ArrayList();
                    StarredMessageActivity.this.inSelectionMode = true;
                }
                // Set before collapsing search so the query change caused by the collapse does not
                // re-run the filter.
                StarredMessageActivity.this.skipNextQuery = true;

                // searchActionMenuItem is assigned in onCreateOptionsMenu, so this handler needs
                // the options menu to have been created first.
                StarredMessageActivity.this.searchActionMenuItem.collapseActionView();
                toggleSelection(StarredMessageActivity.this, position);
                // Starts a mode only when none is recorded; later long presses rely on the toggle
                // alone plus the existing mode.
                if (StarredMessageActivity.this.actionMode == null)
                {
                    actionMode =  StarredMessageActivity.this.startActionMode(StarredMessageActivity.this);
                }

            }
        }));

        this.adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item)
    {

        // Returns false for every item. The delete, copy, unstar and select-all logic lives in
        // onOptionsItemSelected.
        return false;
    }

    /**
     * These fields are filled from the options menu in onCreateOptionsMenu. onCreateActionMode
     * changes the visibility of these same items, not the items it inflates into the action mode's
     * own menu.
     */
    public MenuItem searchMenuItem;
    public MenuItem forwardMenuItem;
    public MenuItem selectAllMenuItem;
    public MenuItem copyMenuItem;
    public MenuItem deleteMenuItem;
    public MenuItem unstarMenuItem;
    public MenuItem closeSearchMenuItem;
    public MenuItem searchActionMenuItem;
    /**
     * Passed with an event name such as "Starred_sms_delete" to MessageUtils.sendToActionHandler
     * on each menu action.
     */
    public String screenName = "Starred Message";

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu)
    {
        // Inflates the same menu resource that the options menu uses.
        getMenuInflater().inflate(R.menu.nav_activity_menu_starred_blue, menu);

            Log.d("ueiuwy", "THEIRRRRR = " + this.selectedIds.size());
            // No selection: restore the plain title layout, the theme's bar and status bar colours
            // and the search-only menu.
            if (this.selectedIds.size() == 0) {
                this.actionBarView = getSupportActionBar().getCustomView();
                // The getCustomView result on the line above is replaced straight away by a newly
                // inflated title layout.
                this.actionBarView = LayoutInflater.from(this).inflate(R.layout.actionbar_left, null);
                this.titleText = ((TextView) this.actionBarView.findViewById(R.id.txt_title));
                this.titleText.setText(getString(R.string.starred_messages1));
                if (darkTheme) {
                    getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.action_bar_background_color_dark_theme)));
                    // Each theme gets its own fixed status bar colour, and the selection branch
                    // below uses a third.
                    AnimationConstants.setStatusBarColor(this, Color.parseColor("#333C4E"));
                } else {
                    getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.action_bar_background_color)));
                    AnimationConstants.setStatusBarColor(this, Color.parseColor("#33323b4d"));
                }
                getSupportActionBar().setDisplayOptions(16);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                if (darkTheme)
                    getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back_arrow_dark);
                else
                    getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back_arrow);
                getSupportActionBar().setCustomView(this.actionBarView);
                this.searchMenuItem.setVisible(true);
                this.forwardMenuItem.setVisible(false);
                this.selectAllMenuItem.setVisible(false);
                this.copyMenuItem.setVisible(false);
                this.deleteMenuItem.setVisible(false);
                this.unstarMenuItem.setVisible(false);


            } else {
                // While rows are selected, the dark back arrow and the contextual bar colour are
                // used in both themes.
                getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back_arrow_dark);
                this.actionBarView = getSupportActionBar().getCustomView();

                this.actionBarView = LayoutInflater.from(this).inflate(R.layout.action_bar_selected_count, null);
                TextView countText = (TextView) this.actionBarView.findViewById(R.id.conversation_title);
                // Shows the bare count, for example "3" when three rows are selected.
                countText.setText(MessageUtils.newBuilderFrom("").append(this.selectedIds.size()).toString());
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.contextual_action_bar_background_color)));
                AnimationConstants.setStatusBarColor(this, Color.parseColor("#0A80D6"));
                getSupportActionBar().setDisplayOptions(16);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setCustomView(this.actionBarView);
                // More than one row hides select all and copy, leaving delete and unstar. A single
                // row also offers select all and copy, and forward stays hidden in every case.
                if (this.selectedIds.size() > 1) {
                    this.searchMenuItem.setVisible(false);
                    this.forwardMenuItem.setVisible(false);
                    this.selectAllMenuItem.setVisible(false);
                    this.copyMenuItem.setVisible(false);
                    this.deleteMenuItem.setVisible(true);
                    this.unstarMenuItem.setVisible(true);
                } else {
                    this.searchMenuItem.setVisible(false);
                    this.forwardMenuItem.setVisible(false);
                    this.selectAllMenuItem.setVisible(true);
                    this.copyMenuItem.setVisible(true);
                    this.deleteMenuItem.setVisible(true);
                    this.unstarMenuItem.setVisible(true);
                }
            }


        // Returning false asks the framework not to create the mode, in which case startActionMode
        // yields null. Its effect is then the bar and menu updates above.
        return false;
    }
    @Override
    public void onDestroyActionMode(ActionMode mode)
    {
        // Resets selection mode and replaces both the activity's and the adapter's id lists with
        // empty ones before the redraw.
        this.inSelectionMode = false;
        this.selectedIds = new ArrayList();
        this.adapter.selectedIds = new ArrayList<>();
        this.adapter.notifyDataSetChanged();
    }





    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Log.d("ueiuwy", MessageUtils.newBuilderFrom("MYYYYYYYYYYY = ").append(this.selectedIds.size()).toString());
        // Uses the same resource as onCreateActionMode. The item fields captured below are the
        // ones that method later shows and hides.
        getMenuInflater().inflate(R.menu.nav_activity_menu_starred_blue, menu);

        // onCreateActionMode dereferences these fields, so it must not run before this method has.
        this.searchMenuItem = menu.findItem(R.id.imageSearchR);
        this.forwardMenuItem = menu.findItem(R.id.forward_message_menu);
        this.selectAllMenuItem = menu.findItem(R.id.action_select_all);
        this.copyMenuItem = menu.findItem(R.id.copy_text);
        this.deleteMenuItem = menu.findItem(R.id.action_delete_message);
        this.unstarMenuItem = menu.findItem(R.id.starred_messages_off);



        // Mirrors the branches of onCreateActionMode, so a menu rebuild shows the same items for
        // the current selection size.
        if (this.selectedIds.size() == 0) {
            this.actionBarView = getSupportActionBar().getCustomView();
            this.actionBarView = LayoutInflater.from(this).inflate(R.layout.actionbar_left, null);

            this.titleText = ((TextView) this.actionBarView.findViewById(R.id.txt_title));
            this.titleText.setText(getString(R.string.starred_messages1));
            getSupportActionBar().setDisplayOptions(16);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            if (darkTheme) {
                getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back_arrow_dark);

            }
            else
                getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back_arrow);
            getSupportActionBar().setCustomView(this.actionBarView);
            this.searchMenuItem.setVisible(true);
            this.forwardMenuItem.setVisible(false);
            this.selectAllMenuItem.setVisible(false);
            this.copyMenuItem.setVisible(false);
            this.deleteMenuItem.setVisible(false);
            this.unstarMenuItem.setVisible(false);
        } else {
            getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back_arrow_dark);
            if (this.selectedIds.size() > 1) {
                this.searchMenuItem.setVisible(false);
                this.forwardMenuItem.setVisible(false);
                this.selectAllMenuItem.setVisible(false);
                this.copyMenuItem.setVisible(false);
                this.deleteMenuItem.setVisible(true);
                this.unstarMenuItem.setVisible(true);
            } else {
                this.searchMenuItem.setVisible(false);
                this.forwardMenuItem.setVisible(false);
                this.selectAllMenuItem.setVisible(true);
                this.copyMenuItem.setVisible(true);
                this.deleteMenuItem.setVisible(true);
                this.unstarMenuItem.setVisible(true);
            }

            // The custom view read here is replaced by the count layout inflated on the next line.
            this.actionBarView = getSupportActionBar().getCustomView();

            this.actionBarView = LayoutInflater.from(this).inflate(R.layout.action_bar_selected_count, null);
            TextView countText = (TextView) this.actionBarView.findViewById(R.id.conversation_title);
            // Same bare-number count as in onCreateActionMode, for example "1" for a single row.
            countText.setText(MessageUtils.newBuilderFrom("").append(this.selectedIds.size()).toString());
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.contextual_action_bar_background_color)));
            AnimationConstants.setStatusBarColor(this, Color.parseColor("#0A80D6"));

            getSupportActionBar().setDisplayOptions(16);
            getSupportActionBar().setCustomView(this.actionBarView);
        }
        // Hidden item that the search click shows. Clearing a query goes through it instead of the
        // SearchView's own close button.
        this.closeSearchMenuItem = menu.findItem(R.id.close_for_search);

        this.searchView = ((SearchView) menu.findItem(R.id.imageSearchR).getActionView());
        // The built-in close button is disabled and its icon removed, leaving closeSearchMenuItem
        // as the visible way to clear a query.
        ImageView closeButton = (ImageView) this.searchView.findViewById(R.id.search_close_btn);
        closeButton.setEnabled(false);
        closeButton.setImageDrawable(null);
        // Returning false lets normal menu handling continue after the search view is set up and
        // expanded.
        this.searchMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                MessageUtils.sendToActionHandler(MessageUtils.newBuilderFrom(""), StarredMessageActivity.this.screenName, AppHolder.instance, "Starred_sms_search");
                SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
                searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
                searchView.setIconified(false);
                // searchEditText is assigned only here, so the close-item handler below relies on
                // search having been opened first.
                searchEditText = ((EditText) searchView.findViewById(R.id.search_src_text));
                searchEditText.setTextColor(AppHolder.instance.getThemeColor(StarredMessageActivity.this, R.attr.conversationlistitemread));
                searchEditText.setHintTextColor(AppHolder.instance.getThemeColor(StarredMessageActivity.this, R.attr.totalcountcolor));
                searchEditText.setHint(getString(R.string.type_to_search));

                // Shown only while search is open; the collapse listener below hides it again.
                StarredMessageActivity.this.closeSearchMenuItem.setVisible(true);
                return false;
            }
        });
        // Empties the query box and passes "" to the adapter filter, returning the list to every
        // starred message.
        this.closeSearchMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                StarredMessageActivity.this.searchEditText.clearComposingText();
                StarredMessageActivity.this.searchEditText.setText("");
                StarredMessageActivity.this.searchEditText.setText("");
                StarredMessageActivity.this.adapter.filter("");
                return false;
            }
        });
        // The adapter re-filters on every keystroke unless a long press has just set
        // skipNextQuery.
        this.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                MessageUtils.logDebugConcat("--2--", query, "dsjkds");
                if (!StarredMessageActivity.this.skipNextQuery) {
                    StarredMessageActivity.this.adapter.filter(query);
                }
                // Cleared on every call, so one long press suppresses exactly one filter pass.
                StarredMessageActivity.this.skipNextQuery = false;
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                MessageUtils.logDebugConcat("--1--", query, "dsjkds");
                StarredMessageActivity.this.adapter.filter(query);
                return false;
            }
        });
        // The same menu item as searchMenuItem, kept under a second field for the long-press
        // collapse and the expand listener.
        this.searchActionMenuItem = menu.findItem(R.id.imageSearchR);
        MenuItemCompat.setOnActionExpandListener(this.searchActionMenuItem, new OnActionExpandListener() {

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                StarredMessageActivity.this.closeSearchMenuItem.setVisible(false);
                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item)
            {
                // Returning true lets the search view expand.
                return true;
            }
        }

        );
        // Returning true makes the menu display.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        View promptsView;
        LayoutInflater li;
        RelativeLayout checkboxLayout;
        switch (item.getItemId())
        {
            // The up button mirrors back: it clears an existing selection, and otherwise goes
            // through onBackPressed.
            case android.R.id.home:
                try
                {
                    if(selectedIds.size()!=0) {
                        selectedIds.clear();
                        adapter.setSelectedIds(selectedIds);
                        actionMode = StarredMessageActivity.this.startActionMode(StarredMessageActivity.this);
                        this.adapter.notifyDataSetChanged();
                    }else{

                        onBackPressed();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                return true;
            // Opens one confirmation dialog for each selected id, all created in this loop. Each
            // dialog captures its own messageID, so confirming one affects only that message.
            case R.id.action_delete_message:

                MessageUtils.sendToActionHandler(MessageUtils.newBuilderFrom(""), screenName, AppHolder.instance, "Starred_sms_delete");
               final SharedPreferences sharedPref = getSharedPreferences("STARRED_MESSGES", MODE_MULTI_PROCESS);
               final SharedPreferences.Editor editor_delete = sharedPref.edit();
                // Read once before any dialog opens; it only decides whether the stored JSON is
                // rewritten. Each confirmation re-reads the current values, so earlier
                // confirmations' removals are kept.
                final String json_delete = sharedPref.getString("starred", "");

                for(int m=0;m<selectedIds.size();m++){

                    final String messageID =selectedIds.get(m);

                    li = (LayoutInflater)getApplicationContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE);
                    promptsView = li.inflate(R.layout.dialog_for_resend, null);
                    final AlertDialog dialogforgetDefault = new AlertDialog.Builder(StarredMessageActivity.this).create();
                    // Insets the dialog view by 40dp on the left and right. At a display density
                    // of 2.0 that is 80 pixels per side.
                    dialogforgetDefault.setView(promptsView, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics()), 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics()), 0);
                    dialogforgetDefault.setCanceledOnTouchOutside(false);
                    final TextView  titleTextTV = (TextView) MessageUtils.setWindowBackgroundAndFindView(0, dialogforgetDefault.getWindow(), promptsView, R.id.alertTitle);
                    final TextView popupTextTV = (TextView)promptsView.findViewById(R.id.alertDes);
                    final TextView cancelTV = (TextView)promptsView.findViewById(R.id.negative);
                    final TextView yesTV = (TextView)promptsView.findViewById(R.id.positive);
                    titleTextTV.setText(getString(R.string.delete_message_confirmation_dialog_title));
                    titleTextTV.setVisibility(View.GONE);
                    popupTextTV.setText(getString(R.string.delete_message_confirmation_dialog_text));
                    cancelTV.setText( getString(R.string.cancel));
                    yesTV.setText( getString(R.string.delete_message_confirmation_button));

                    final RelativeLayout okLay = (RelativeLayout)promptsView.findViewById(R.id.layoutOkT);
                     // Tapping anywhere in the checkbox row flips the box. Only a checked box
                     // makes the confirmation delete the message itself; otherwise the message is
                     // just unstarred.
                     checkboxLayout = (RelativeLayout) promptsView.findViewById(R.id.showgainOrNot);
                    final CheckBox checkBox_gain = (CheckBox) promptsView.findViewById(R.id.checkBoxPrm);
                    checkboxLayout.setVisibility(View.VISIBLE);
                    checkBox_gain.setChecked(false);
                    TextView txt_dontshow = (TextView) promptsView.findViewById(R.id.dontshowtxt);
                    txt_dontshow.setText("Delete from Inbox?");
                    checkboxLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (checkBox_gain.isChecked()) {
                                checkBox_gain.setChecked(false);


                            } else
                                checkBox_gain.setChecked(true);
                        }
                    });
                    final RelativeLayout cancelLay=(RelativeLayout)promptsView.findViewById(R.id.layoutCancel);
                    okLay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog closes before the work runs, so it is gone even when the
                            // delete fails.
                            dialogforgetDefault.dismiss();
                            if(checkBox_gain.isChecked()){
                                try{
                                    StarredMessageEntry entry = starredMessages.get(messageID);
                                    // The entry's messageType picks the route. 1 sends a
                                    // DeleteMessageAction and 0 calls
                                    // RemoveMessageAction.removeMessage. Any other value deletes
                                    // from the database and then through TelephonyUtil using the
                                    // stored messageUri.
                                    if(entry.messageType == 1){
                                        ActionBase.send(new DeleteMessageAction(messageID));
                                        MessagingContentProvider.notifyConversationChanged(entry.conversationId);
                                    }
                                    else if(entry.messageType == 0){
                                        RemoveMessageAction.removeMessage(messageID);
                                        MessagingContentProvider.notifyMessagesChanged(entry.conversationId);
                                    }
                                    else {
                                        DatabaseHandle db = ActionBase.getInstance().getDatabase();
                                        // The notification depends on the first delete's result: 0
                                        // or fewer rows notifies a conversation change, and more
                                        // notifies a messages change.
                                        if(BugleDatabaseOperations.deleteMessage(db ,entry.messageId)<=0){
                                            BugleDatabaseOperations.deleteMessage(db,entry.messageId);
                                            MessagingContentProvider.notifyConversationChanged(entry.conversationId);
                                        }
                                        else{
                                            MessagingContentProvider.notifyMessagesChanged(entry.conversationId);
                                        }
                                        Uri uri = Uri.parse(entry.messageUri);
                                        TelephonyUtil.deleteMessage(uri);
                                    }
                                    Toast.makeText(getApplicationContext(), getString(R.string.message_deleted), Toast.LENGTH_SHORT).show();
                                }catch (Exception e){
                                    Log.e("StarredMessage", "Message delete failed", e);
                                    Toast.makeText(getApplicationContext(), "Message could not be deleted", Toast.LENGTH_SHORT).show();
                                    return;
                                }

                            }

                            // Runs when the box was unchecked or the deletion succeeded. It is
                            // skipped when "starred" was empty at the time of the menu click.
                            if(!json_delete.equals("")) {
                                com.google.gson.Gson jsonParser = new com.google.gson.Gson();
                                String json = sharedPref.getString("starred", "");
                                String json_mID = sharedPref.getString("starred_mID", "");
                                Type type = new com.google.gson.reflect.TypeToken<Map<String, StarredMessageEntry>>() {}.getType();
                                Type type1 = new com.google.gson.reflect.TypeToken<Set<String>>() {}.getType();
                                // "starred" (map) and "starred_mID" (id set) are parsed and
                                // rewritten together so the two stay in step.
                                Map<String, StarredMessageEntry> loadedMessages = (Map<String, StarredMessageEntry>) jsonParser.fromJson(json, type);
                                Set<String> loadedMessageIDs = (Set<String>) jsonParser.fromJson(json_mID, type1);
                                loadedMessages.remove(messageID);
                                starredMessages.remove(messageID);
                                loadedMessageIDs.remove(messageID);
                                com.google.gson.Gson parser = new com.google.gson.Gson();
                                String json2 = parser.toJson(loadedMessages);
                                String json_mID2 = parser.toJson(loadedMessageIDs);
                                editor_delete.putString("starred", json2);
                                editor_delete.putString("starred_mID", json_mID2);
                                // apply updates the in-memory preferences at once and writes to
                                // disk in the background.
                                editor_delete.apply();
                            }
                            if(starredMessages.size() ==0)
                                noMessagesText.setVisibility(View.VISIBLE);
                            Log.d("weeeeeeeeeee", MessageUtils.newBuilderFrom("11111 selectedIds = ").append(selectedIds).append(" conversationStrredList = ").append(starredMessages).toString());
                            // The first confirmation clears the selection, but the remaining
                            // dialogs keep their own messageID and still work.
                            selectedIds.clear();
                            Log.d("weeeeeeeeeee","selectedIds = "+selectedIds+" conversationStrredList = "+starredMessages);
                            // Redraws the bar for the now-empty selection.
                            actionMode = StarredMessageActivity.this.startActionMode(StarredMessageActivity.this);
                            adapter.notifyDataSetChanged();
                        }
                    });

                    cancelLay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogforgetDefault.dismiss();
                        }
                    });
                    dialogforgetDefault.show();
                }
                return true;
            // Selects every entry in starredMessages in display order, including rows a search
            // filter is hiding.
            case R.id.action_select_all:
                MessageUtils.sendToActionHandler(MessageUtils.newBuilderFrom(""), this.screenName, AppHolder.instance, "Starred_sms_selectall");
                this.selectedIds.clear();
                Iterator<Map.Entry<String, StarredMessageEntry>> it = this.starredMessages.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, StarredMessageEntry> pairs = it.next();
                    MessageUtils.logDebugConcat("sss ", pairs.getKey(), "yweiurweyr");
                    this.selectedIds.add(pairs.getKey());
                }
                this.adapter.setSelectedIds(this.selectedIds);
                actionMode = StarredMessageActivity.this.startActionMode(StarredMessageActivity.this);
                adapter.notifyDataSetChanged();
                return true;
            // Joins the text of the selected entries with newlines in selection order; for example
            // "hi" then "ok" gives "hi\nok".
            case R.id.copy_text:
                MessageUtils.sendToActionHandler(MessageUtils.newBuilderFrom(""), this.screenName, AppHolder.instance, "Starred_sms_copy");
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

               SharedPreferences plainTextCount=getSharedPreferences("COuntOFSelection", MODE_MULTI_PROCESS);
                final SharedPreferences.Editor editor_CountForTV=  plainTextCount.edit();
                String deletableStr="" ;

                for(int m=0;m<selectedIds.size();m++){
                    Set<Map.Entry<String, StarredMessageEntry>> it2 =  starredMessages.entrySet();
                   for (Map.Entry<String, StarredMessageEntry> o: it2)
                    {
                        // Compares each key with the string form of the selected id, scanning the
                        // whole map for every id.
                        if(o.getKey().equals(MessageUtils.newBuilderFrom("").append(selectedIds.get(m)).toString())) {
                            StarredMessageEntry starredMessageEntry2 = o.getValue();
                            deletableStr = MessageUtils.buildTwo(deletableStr, deletableStr.isEmpty() ? "" : "\n").append(starredMessageEntry2.text).toString();
                            ClipData clip = ClipData.newPlainText((CharSequence) null, deletableStr);
                            // The clipboard is overwritten on every match, so after the last match
                            // it holds the full joined text.
                            clipboard.setPrimaryClip(clip);
                        }

                    }

                }

                    // The toast appears even when no selected id matched an entry.
                    Toast.makeText(getApplicationContext(), "Message copied", Toast.LENGTH_SHORT).show();

                selectedIds.clear();
                this.adapter.setSelectedIds(this.selectedIds);
                // After copying, the selection is cleared and the bar returns to the title state.
                actionMode = StarredMessageActivity.this.startActionMode(StarredMessageActivity.this);
                this.adapter.notifyDataSetChanged();
                return true;
            case R.id.forward_message_menu:
                MessageUtils.sendToActionHandler(MessageUtils.newBuilderFrom(""), this.screenName, AppHolder.instance, "Starred_sms_forward");
                // Only the analytics event is sent for forward, and the menu code keeps this item
                // hidden.
                return true;
            // For each selected id, removes it from the stored map, the stored id set and
            // starredMessages, then writes both back.
            case R.id.starred_messages_off:
                MessageUtils.sendToActionHandler(MessageUtils.newBuilderFrom(""), this.screenName, AppHolder.instance, "Starred_sms_unstar");
                SharedPreferences sharedPref2 = getSharedPreferences("STARRED_MESSGES", MODE_MULTI_PROCESS);
                final SharedPreferences.Editor editor_delete2 = sharedPref2.edit();
               String json_delete2 = sharedPref2.getString("starred", "");
                for(int k=0; k<selectedIds.size();k++){
                    if(!json_delete2.equals("")) {
                        com.google.gson.Gson jsonParser2 = new com.google.gson.Gson();
                        // Re-read on each pass. Because apply updates the in-memory preferences
                        // straight away, pass k sees the removals made by passes before it.
                        String json2 = sharedPref2.getString("starred", "");
                        String json_mID2 = sharedPref2.getString("starred_mID", "");
                        Type type2 = new com.google.gson.reflect.TypeToken<Map<String, StarredMessageEntry>>() {
                        }.getType();
                        Type type12 = new com.google.gson.reflect.TypeToken<Set<String>>() {
                        }.getType();
                        Map<String, StarredMessageEntry> loadedMessages2 = (Map<String, StarredMessageEntry>) jsonParser2.fromJson(json2, type2);
                        Set<String> loadedMessageIDs2 = (Set<String>) jsonParser2.fromJson(json_mID2, type12);
                        loadedMessages2.remove(selectedIds.get(k));
                        starredMessages.remove(selectedIds.get(k));
                        loadedMessageIDs2.remove(selectedIds.get(k));
                        com.google.gson.Gson parser2 = new com.google.gson.Gson();
                        String json_star2 = parser2.toJson(loadedMessages2);
                        String json_mID_star2 = parser2.toJson(loadedMessageIDs2);
                        editor_delete2.putString("starred", json_star2);
                        editor_delete2.putString("starred_mID", json_mID_star2);
                        editor_delete2.apply();
                    }

                }
                if(starredMessages.size() == 0) {
                    this.noMessagesText.setVisibility(View.VISIBLE);
                }
                Log.d("weeeeeeeeeee", MessageUtils.newBuilderFrom("******** 11111 selectedIds = ").append(selectedIds).append(" conversationStrredList = ").append(starredMessages).toString());
                Toast.makeText(getApplicationContext(), getString(R.string.message_unstarred), Toast.LENGTH_SHORT).show();
                selectedIds.clear();
                Log.d("weeeeeeeeeee","selectedIds = "+selectedIds+" conversationStrredList = "+starredMessages);
                actionMode = StarredMessageActivity.this.startActionMode(StarredMessageActivity.this);
                this.adapter.notifyDataSetChanged();
                return true;
            default:
                // Other items, including ones this activity does not handle, go to the superclass.
                return super.onOptionsItemSelected(item);

        }
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu)
    {
        // Returns false for every mode and menu, so nothing is updated here.
        return false;
    }

    @Override
    public SubscriptionListData.SubscriptionEntry getSubscriptionEntry(String participantId, boolean excludeDefault)
    {
        // Returns null for every participant, whatever the value of excludeDefault.
        return null;
    }
}
