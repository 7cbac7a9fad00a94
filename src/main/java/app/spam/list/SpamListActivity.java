/*
 * Base for screens that list conversations in personal/spam/all tabs and blocked messages in
 * today/all tabs: it takes each attached list fragment, files it into one of five fields and makes
 * itself that fragment's listener. Row taps from either kind of list either open the thread or,
 * after a long press, toggle rows in a selection held by a SelectionCallback installed as the
 * action-mode callback. The selection actions (block, archive, notify, move to inbox, delete,
 * select all) read those fragment fields and the selection. Most of them end with refreshAllLists,
 * which clears selection and reloads every list. Tab state, a selection counter and the chosen
 * row's color, logo and contact URI are kept in named SharedPreferences files opened with
 * MODE_MULTI_PROCESS.
 */
package app.spam.list;

import com.lanvalio.TestTabs.Benefits;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.util.ArrayMap;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lanvalio.R;
import com.lanvalio.messaging.datamodel.MessagingContentProvider;
import com.lanvalio.messaging.mezoui.ActivityBlockVer2;
import com.lanvalio.messaging.ui.conversationlist.BlockConversationListFragment;
import com.lanvalio.messaging.ui.conversationlist.BlockConversationListItemView;
import com.lanvalio.messaging.ui.conversationlist.ContactsConversationListFragment;
import com.lanvalio.messaging.ui.conversationlist.ConversationListFragment;
import com.lanvalio.messaging.ui.conversationlist.ConversationListItemView;

import app.util.MessageUtils;
import app.core.AppHolder;
import app.data.model.BlockListDatabase;
import app.datamodel.action.ActionBase;
import app.datamodel.action.DatabaseHandle;
import app.core.messaging.datamodel.action.ArchiveActions;
import app.core.messaging.datamodel.action.BlockActions;
import app.datamodel.action2.DeleteConversationAction;
import app.core.messaging.datamodel.action.DeleteMainAction;
import app.core.messaging.datamodel.action.NotificationActions;
import app.datamodel.action2.SyncHelper;
import app.core.messaging.datamodel.data.ConversationListItemData;
import app.core.messaging.datamodel.data.ConversationListLoader;
import app.core.messaging.ui.BaseActivity;
import app.alert.adapter.ConversationItem;
import app.core.messaging.ui.DefaultSmsHelper;
import app.core.messaging.ui.SmsHelper;
import app.core.messaging.ui.SnackbarAction;
import app.core.messaging.ui.contact.OpenContactAction;
import app.core.messaging.util.AnimationConstants;
import app.core.messaging.util.Assert;
import app.core.messaging.util.TelephonyHelper;
import app.core.messaging.util.TraceUtils;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Abstract activity that serves as the listener for conversation-list, contacts-list, block-list
 * and selection callbacks. Subclasses supply the layout; this class only coordinates fragments,
 * selection and dialogs.
 */
public abstract class SpamListActivity extends BaseActivity implements
        ConversationListFragment.ActionListener, ContactsConversationListFragment.ContactsActionListener, BlockConversationListFragment.ActionListener, SelectionCallback.SelectionListener {

    /**
     * First conversation list in dual-tab mode, normally keyed "asas". onAttachFragment also
     * stores each untagged fragment here first when dual mode is on, so it can briefly point at
     * the personal list too.
     */
    public ConversationListFragment spamFragment;
    /**
     * Second conversation list in dual-tab mode, keyed "per"; onSelectAll and toggleSelectAllTab
     * use it without a null check when the stored tab position is not 1.
     */
    public ConversationListFragment personalFragment;
    /**
     * Single conversation list used when the "Tab" preference "dual" is false; its key is always
     * forced to "all".
     */
    public ConversationListFragment allFragment;
    /**
     * Banner or empty-state layout handed to every fragment as bannerLayout, both by setEmptyView
     * and when a fragment attaches later.
     */
    public RelativeLayout emptyLayout;
    public Toolbar toolbar;
    /**
     * Blocked-message list whose searchQuery is "today"; also the slot used when a block
     * fragment's searchQuery is null.
     */
    public BlockConversationListFragment blockTodayFragment;
    /**
     * Blocked-message list for any searchQuery other than "today".
     */
    public BlockConversationListFragment blockAllFragment;
    /**
     * Title view whose txt_title and txt_count children setSearching rewrites; it is stored only
     * by setCustomTitleViewBlocked, and setSearching does nothing while it is null.
     */
    public View customTitleView = null;
    /**
     * Label passed with analytics events from the block-list select-all paths.
     */
    public String spamSmsTitle = "Spam SMS";
    /**
     * Alternates between "per" and "asas" as untagged fragments attach in dual mode, so that
     * successive attaches alternate between the personal and spam slots; "" means no fragment of
     * the pair has been placed yet.
     */
    public String selectedTab = "";
    /**
     * Copied from the last row tap; true means that row came from a blocked list.
     * showDeleteConfirmDialog reads it to pick the table to update and the delete action to send.
     */
    public boolean spamSelectionMode = false;
    /**
     * Last row view tapped while spamSelectionMode was false.
     */
    public View mainSelectedView = null;
    /**
     * Last row view tapped while spamSelectionMode was true.
     */
    public View spamSelectedView = null;
    /**
     * Mirrors whichever select-all flag toggleSelectAllTab last flipped.
     */
    public boolean selectAllActive = false;
    /**
     * Select-all state for the "asas" list, and also for the "all" list when dual mode is off,
     * since both paths flip this one flag.
     */
    public boolean asasSelectAllChecked = false;
    public boolean perSelectAllChecked = false;
    /**
     * True while setSearching(true) has switched the title to the unread label.
     */
    public boolean unreadActive = false;
    /**
     * fabFirst is handed to the block fragments as fab; fabSecond to the conversation fragments as
     * fabSecondary.
     */
    public FloatingActionButton fabFirst, fabSecond;

    /**
     * Returns true when any of three stored values qualifies: the in-app status is anything but
     * its default "None" (which already includes "purchasedInapp"), the temporary status equals
     * the stored "genkey", or the temporary status is "purchasedtemp". For example, an in-app
     * status of "None" with a temporary status of "purchasedtemp" returns true. It gates
     * select-all on the block lists in onSelectAll.
     */
    public static boolean isPremiumUser(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String pStatus = sharedPreferences.getString("premiumstatusInApp", "None");
        String GenKey = sharedPreferences.getString("genkey", "");
        String pStatusTemp = sharedPreferences.getString("premiumstatusTemp", "None");
        return (pStatus.equals("purchasedInapp") || GenKey.equals(pStatusTemp)
                || pStatusTemp.equals("purchasedtemp") || !pStatus.equals("None"));
    }

    /**
     * Restores scroll-and-enter-always behaviour that the item handlers switch off (flags 0) when
     * selection starts, so the toolbar again hides on scroll-down and returns on scroll-up. The
     * cast requires the toolbar's parent to be an AppBarLayout.
     */
    public void resetToolbarScroll() {
        if (toolbar != null) {
            AppBarLayout.LayoutParams toolbarLayoutParams = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();

            toolbarLayoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                    | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
        }

    }

    /**
     * Run after most actions: each non-null conversation list has its selection cleared, the
     * action mode ended and the list reloaded, with toolbar scrolling restored. Block lists
     * instead animate their start button and reload. Fragments that are null are skipped, so this
     * may be called before all tabs exist.
     */
    public void refreshAllLists() {

        if (spamFragment != null) {
            spamFragment.clearSelection();
            dismissActionMode(); //To zavrsit mode
            spamFragment.refreshList();
            resetToolbarScroll();
        }
        if (personalFragment != null) {
            personalFragment.clearSelection();
            dismissActionMode(); //To zavrsit mode
            personalFragment.refreshList();
            resetToolbarScroll();
        }
        if (allFragment != null) {

            allFragment.clearSelection();
            dismissActionMode(); //To zavrsit mode
            allFragment.refreshList();
            resetToolbarScroll();
        }

        if (blockTodayFragment != null) {
            blockTodayFragment.animateStartNewButton();
            dismissActionMode(); //To zavrsit mode
            blockTodayFragment.refreshList();


        }
        if (blockAllFragment != null) {
            blockAllFragment.animateStartNewButton();
            dismissActionMode(); //To zavrsit mode
            blockAllFragment.refreshList();

        }

    }

    /**
     * Selection mode exists only while the inherited action-mode callback is a SelectionCallback;
     * any other callback, or none, gives false.
     */
    public boolean isInSelectionMode() {
        return getActionModeCallback() instanceof SelectionCallback;
    }

    /**
     * Toggles select-all on the visible tab. The tab index comes from "POSITION"/"p" and the
     * layout from "Tab"/"dual", defaulting to dual. In dual mode position 1 toggles the "asas"
     * list and any other position the "per" list; otherwise the "all" list toggles. Each branch
     * flips its own flag and copies it into selectAllActive, so a second call undoes the first.
     */
    public void toggleSelectAllTab() {
        SharedPreferences sharedPreferences1 = getSharedPreferences("POSITION", MODE_MULTI_PROCESS);
        int tab_position = sharedPreferences1.getInt("p", 0);

        SharedPreferences sharedPreferences2 = getSharedPreferences("Tab", MODE_MULTI_PROCESS);
        boolean dual = sharedPreferences2.getBoolean("dual", true);
        if (dual) {

            if (tab_position == 1) {
                if (!asasSelectAllChecked) {
                    spamFragment.selectAllFor("asas");
                    asasSelectAllChecked = true;
                    selectAllActive = true;
                } else {
                    spamFragment.deselectAllFor("asas");
                    asasSelectAllChecked = false;
                    selectAllActive = false;
                }

            } else {
                if (!perSelectAllChecked) {
                    personalFragment.selectAllFor("per");
                    perSelectAllChecked = true;
                    selectAllActive = true;
                } else {
                    personalFragment.deselectAllFor("per");
                    perSelectAllChecked = false;
                    selectAllActive = false;
                }

            }

        } else {
            // Any exception in the single-list path, for example a null allFragment, is swallowed
            // before the flags change, so they keep their previous values.
            try {
                if (!asasSelectAllChecked) {
                    allFragment.selectAllFor("all");
                    asasSelectAllChecked = true;
                    selectAllActive = true;
                } else {
                    allFragment.deselectAllFor("all");
                    asasSelectAllChecked = false;
                    selectAllActive = false;
                }

            } catch (Exception ignored) {

            }
        }


    }

    /**
     * Builds a SelectionCallback that carries the current spamSelectionMode and installs it
     * through a CustomActionMode as the inherited actionMode. Once refreshActionMode has run, a
     * still-present action mode gets the drawer toggle enabled and its own action bar drawn.
     * Otherwise the normal bar and the theme's colorPrimaryDark status bar are restored and the
     * toggle is disabled.
     */
    public void startSelectionMode() {
        final SelectionCallback callback = new SelectionCallback(this, spamSelectionMode);
        actionMode = new CustomActionMode(callback);
        refreshActionMode();
        Log.d("MsgSelection", "mToggle = " + toggle);
        if (actionMode != null) {
            if (toggle != null) {
                setToggleEnabled(true);
            }
            actionMode.updateActionBar(getActionBarCompat());
        } else {
            updateActionBar(getActionBarCompat());
            AnimationConstants.setStatusBarColor(this, AppHolder.instance.getThemeColor(this, R.attr.colorPrimaryDark));
            if (toggle != null) {
                setToggleEnabled(false);
            }
        }
    }

    /**
     * Redraws the action-mode bar after the selection changes. With no action mode it does
     * nothing.
     */
    public void updateSelectionToolbar() {
        final Map<String, SelectionCallback.SelectedItem> selectedItems = new ArrayMap<>();
        Log.d("MsgSelection", "1111 mToggle = " + toggle);
        if (actionMode != null) {
            if (toggle != null) {

                setToggleEnabled(true);
            }
            actionMode.updateActionBar(getActionBarCompat());
        }
    }

    /**
     * Resolves the attribute against this activity's theme to get a resource id, then loads that
     * color from the given context's resources. If the lookup fails it logs a warning and returns
     * -1, which as an ARGB int is opaque white rather than a missing-value marker.
     */
    public int resolveColorAttr(final Context context,
                                final int resAttr) {
        final TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(resAttr, typedValue, true);
        final int colorRes = typedValue.resourceId;
        int color = -1;
        try {
            color = context.getResources().getColor(colorRes);
        } catch (final Resources.NotFoundException e) {
            MessageUtils.logWarningWithInt("Not found color resource by id: ", colorRes, "COLOR");
        }

        return color;
    }

    /**
     * Fragments attached after this call pick up the stored layout in onAttachFragment, so the
     * call order against fragment attachment does not matter.
     */
    public void setEmptyView(RelativeLayout emptyLayout) {
        this.emptyLayout = emptyLayout;
        if (spamFragment != null) {
            spamFragment.bannerLayout = emptyLayout;
        }
        if (personalFragment != null) {
            personalFragment.bannerLayout = emptyLayout;
        }
        if (allFragment != null) {
            allFragment.bannerLayout = emptyLayout;
        }
        if (blockTodayFragment != null) {
            blockTodayFragment.bannerLayout = this.emptyLayout;
        }
        if (blockAllFragment != null) {
            blockAllFragment.bannerLayout = this.emptyLayout;
        }

    }

    /**
     * Handles a tap on a blocked-list row. A long press outside selection starts selection and
     * pins the toolbar. Inside selection the tap toggles the row, resets the "first" counter in
     * "COuntOFSelection", reloads every list and redraws the bar. Otherwise it works out the row's
     * avatar color and contact URI, saves them with the logo to "COLOR_TO_SELECT", and opens the
     * thread.
     */
    @Override
    public void onItemAction(ConversationListLoader cs, ConversationListItemData item,
                             boolean longLick, BlockConversationListItemView view, boolean spamSel, View selv) {
        // Recorded before any branch, so a later delete or select uses the mode of this latest
        // tap.
        spamSelectionMode = spamSel;
        if (spamSel) {
            spamSelectedView = selv;
        } else {
            mainSelectedView = selv;
        }

        SharedPreferences sharedPreferences = getSharedPreferences("COuntOFSelection", MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // Only the first long press starts selection; one made while selection is already active
        // just toggles the row below.
        if (longLick && !isInSelectionMode()) {

            startSelectionMode();
            if (toolbar != null) {
                AppBarLayout.LayoutParams toolbarLayoutParams = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
                // Scroll flags of 0 keep the toolbar fixed while the action bar shows selection
                // controls; resetToolbarScroll undoes this.
                toolbarLayoutParams.setScrollFlags(0);
            }
        }

        if (isInSelectionMode()) {
            editor.putInt("first", 0);
            editor.apply();
            ((SelectionCallback) getActionModeCallback()).toggleItem(cs, item);
            if (spamFragment != null) {

                spamFragment.refreshList();
            }
            if (personalFragment != null) {
                personalFragment.refreshList();
            }
            if (allFragment != null) {
                allFragment.refreshList();
            }
            if (blockTodayFragment != null) {
                blockTodayFragment.refreshList();
            }
            if (blockAllFragment != null) {
                blockAllFragment.refreshList();
            }
            updateSelectionToolbar();
        } else {
            final String channelId = item.conversationId;
            int mColorValuess = item.colorValue;
            int mColorValuesIntt;
            String numberLogo = item.logo;

            SharedPreferences sharedPreferences1 = getSharedPreferences("COLOR_TO_SELECT", MODE_MULTI_PROCESS);
            SharedPreferences.Editor editor1 = sharedPreferences1.edit();

            // The palette is picked by theme so that palette indexes resolve to colors for the
            // current light or dark theme.
            final int[] integers;
            if(AppHolder.instance.isDarkTheme()){
                integers = this.getResources().getIntArray(R.array.mycolor_dark);
            }else {
                integers = this.getResources().getIntArray(R.array.mycolor);
            }

            // An empty logo means colorValue is a palette index. A non-empty logo means it is a
            // theme attribute id, resolved with resolveColorAttr, with 0 giving the fixed fallback
            // color. A null logo throws here and lands in the catch.
            try {
                if (numberLogo.equals("")) {
                    mColorValuesIntt = integers[mColorValuess];
                } else {
                    if(mColorValuess!=0){
                        mColorValuesIntt = resolveColorAttr(getApplicationContext(),mColorValuess);

                    }else {
                        mColorValuesIntt = Color.parseColor("#2c6f8e");
                    }
                }
            } catch (Exception e ) {
                // Example: colorValue 12 with a 10-entry palette and empty logo throws
                // ArrayIndexOutOfBounds above; 12 is out of range, so the fixed fallback color is
                // used. colorValue 3 would recover integers[3].
                mColorValuesIntt = (mColorValuess >= 0 && mColorValuess < integers.length)
                        ? integers[mColorValuess] : Color.parseColor("#2c6f8e");
            }

            String dataToString = "";
            // Only rows linked to a contact get a URI, built by appending the lookup key to the
            // contacts lookup URI; others store "".
            if (item.contactId > 0) {
                String address = item.lookupKey;
                Uri lookupUri = ContactsContract.Contacts.CONTENT_LOOKUP_URI;
                Uri uri = Uri.withAppendedPath(lookupUri, address);
                dataToString = String.valueOf(uri);
            }
            // If writing the preferences fails, the catch writes them again with the fixed
            // fallback color in place of the computed one.
            try {
                editor1.putInt("select_color", mColorValuesIntt);
                editor1.putString("select_logo", numberLogo);
                editor1.putString("select_uri", dataToString);
                editor1.apply();
            } catch (Exception e) {
                e.printStackTrace();
                int mColID = Color.parseColor("#2c6f8e");
                editor1.putInt("select_color", mColID);
                editor1.putString("select_logo", numberLogo);
                editor1.putString("select_uri", dataToString);
                editor1.apply();
            }

            // Blocked-list rows open through the six-argument openThread and also queue a
            // DeleteBlockedConversationAction for the same conversation id.
            if (spamSel) {
                final SmsHelper smsHelper = SmsHelper.getInstance();
                smsHelper.openThread(this, channelId, null, null, false, "");
                ActionBase.send(new app.datamodel.action2.DeleteBlockedConversationAction(channelId));
            } else {
                final SmsHelper smsHelper = SmsHelper.getInstance();
                smsHelper.openThread(this, channelId, null, null, false);
            }


        }

        // Runs after either branch. For a plain tap during selection it writes the counter again
        // with commit, which waits for the write, and redraws the bar again.
        if (isInSelectionMode() && !longLick) {
            editor.putInt("first", 0);
            editor.commit();
            updateSelectionToolbar();
        }


    }

    /**
     * Same flow as onItemAction for conversation-list rows, with three differences: the counter is
     * written with commit, no delete-blocked action is sent when spamSel is true, and a color
     * lookup that throws falls back only to an in-range palette entry.
     */
    @Override
    public void onListItemSelected(final ConversationListLoader cs,
                                   final ConversationListItemData item,
                                   final boolean longClick,
                                   final ConversationListItemView view,
                                   final boolean spamSel, final View selv) {


        spamSelectionMode = spamSel;

        if (spamSel) {
            spamSelectedView = selv;
        } else {
            mainSelectedView = selv;
        }

        SharedPreferences sharedPreferences = getSharedPreferences("COuntOFSelection", MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sharedPreferences.edit();


        if (longClick && !isInSelectionMode()) {

            startSelectionMode();
            if (toolbar != null) {
                AppBarLayout.LayoutParams toolbarLayoutParams = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
                toolbarLayoutParams.setScrollFlags(0);
            }
        }

        if (isInSelectionMode()) {
            editor.putInt("first", 0);
            editor.commit();
            ((SelectionCallback) getActionModeCallback()).toggleItem(cs, item);
            if (spamFragment != null) {

                spamFragment.refreshList();
            }
            if (personalFragment != null) {
                personalFragment.refreshList();
            }
            if (allFragment != null) {
                allFragment.refreshList();
            }
            if (blockTodayFragment != null) {
                blockTodayFragment.refreshList();
            }
            if (blockAllFragment != null) {
                blockAllFragment.refreshList();
            }
            updateSelectionToolbar();
        } else {

            final String channelId = item.conversationId;
            final int mColorValuess = item.colorValue;
            // Starts at 0 so that an exception with an out-of-range index leaves the saved color
            // as 0, which as an ARGB int is fully transparent.
            int mColorValuesIntt=0;
            String numberLogo = item.logo;

            SharedPreferences sharedPreferences1 = getSharedPreferences("COLOR_TO_SELECT", MODE_MULTI_PROCESS);
            SharedPreferences.Editor editor1 = sharedPreferences1.edit();

            final int[] integers;
            if(AppHolder.instance.isDarkTheme()){
                integers = this.getResources().getIntArray(R.array.mycolor_dark);
            }else {
                integers = this.getResources().getIntArray(R.array.mycolor);
            }

            try {
                    if (numberLogo.equals("")) {
                        mColorValuesIntt = integers[mColorValuess];
                    } else {
                        if(mColorValuess!=0){
                            mColorValuesIntt = resolveColorAttr(getApplicationContext(),mColorValuess);

                        }else {
                            mColorValuesIntt = Color.parseColor("#2c6f8e");
                        }
                    }
            } catch (Exception e){
               // Example: colorValue 5 with a 10-entry palette recovers integers[5]; colorValue 15
               // keeps 0.
               if(mColorValuess >= 0 && mColorValuess < integers.length) {
                     mColorValuesIntt = integers[mColorValuess];
                    }
            }

            String dataToString = "";
            if (item.contactId > 0) {
                String address = item.lookupKey;
                Uri lookupUri = ContactsContract.Contacts.CONTENT_LOOKUP_URI;
                Uri uri = Uri.withAppendedPath(lookupUri, address);
                dataToString = String.valueOf(uri);
            }
            try {
                    editor1.putInt("select_color", mColorValuesIntt);
                    editor1.putString("select_logo", numberLogo);
                    editor1.putString("select_uri", dataToString);
                    editor1.apply();
            } catch (Exception e) {
                e.printStackTrace();
                int mColID = Color.parseColor("#2c6f8e");
                editor1.putInt("select_color", mColID);
                editor1.putString("select_logo", numberLogo);
                editor1.putString("select_uri", dataToString);
                editor1.apply();
            }

            if (spamSel) {
                final SmsHelper smsHelper = SmsHelper.getInstance();
                smsHelper.openThread(this, channelId, null, null, false, "");
            } else {
                final SmsHelper smsHelper = SmsHelper.getInstance();
                smsHelper.openThread(this, channelId, null, null, false);
            }

        }
        if (isInSelectionMode() && !longClick) {
            editor.putInt("first", 0);
            editor.commit();
            updateSelectionToolbar();
        }


    }


    /**
     * Asks before blocking the item's destination, using the destination in the title. On OK, the
     * selected rows are captured from spamFragment, or allFragment when that is null, before
     * refreshAllLists clears them. The rows are passed to both result callbacks so their snackbars
     * receive them.
     */
    @Override
    public void showBlockConfirmDialog(final SelectionCallback.SelectedItem item) {
        final Resources res = getResources();


        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(res.getString(R.string.block_confirmation_title, item.destination))
                .setMessage(res.getString(R.string.block_confirmation_message))
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialogInterface, final int which) {
                        final SpamListActivity context = SpamListActivity.this;
                        final View view=findViewById(android.R.id.list);
                        final ConversationListFragment listFragment = spamFragment != null ? spamFragment : allFragment;
                        final List<ConversationItem> previousSelectedItems = listFragment != null ? listFragment.getSelectedItems() : null;

                        // Callback for the undo path; it has no undo action of its own, so undoing
                        // an undo offers nothing further.
                        final BlockActions.BlockResultCallback undoBlockCallback = new BlockActionCallback(context, view, null, previousSelectedItems);
                        // Undo unblocks the same destination and conversation, reporting through
                        // undoBlockCallback.
                        final Runnable runnableUnblock = new Runnable() {    //UNDO  Action
                            @Override
                            public void run() {

                                BlockActions.setBlocked(item.destination,false, item.conversationId, undoBlockCallback);
                            }
                        };
                        final BlockActionCallback blockCallback = new BlockActionCallback(context, view, runnableUnblock, previousSelectedItems);
                        // refreshAllLists runs right after the block request is sent, without
                        // waiting for its result callback.
                        BlockActions.setBlocked(item.destination, true, item.conversationId, blockCallback);
                        refreshAllLists();

                    }
                }).create().show();


    }

    /**
     * Sets notifications on or off for every selected conversation while counting them; the count
     * fills the toast text, so three items yield the plural message with 3. Afterwards it shows a
     * snackbar with no action over the list view and refreshes all lists.
     */
    @Override
    public void onNotificationToggled(final Iterable<SelectionCallback.SelectedItem> items, final boolean enabled) {
        int count = 0;

        for (SelectionCallback.SelectedItem item : items) {

            count++;
            NotificationActions.setEnabled(item.conversationId, enabled);

        }

        final int resId = enabled ? R.string.notification_on_toast_message
                : R.string.notification_off_toast_message;
        final String msg = getResources().getString(resId, count);
        final View view1=findViewById(android.R.id.list);
        // Selected rows are read before refreshAllLists below clears them, preferring
        // spamFragment, then allFragment, else null.
        final List<ConversationItem> previousSelectedItems = spamFragment != null ? spamFragment.getSelectedItems() : allFragment != null ? allFragment.getSelectedItems() : null;
        AnimationConstants.showSnackbar(this,view1 , msg, null, 0,previousSelectedItems);
        refreshAllLists();

    }

    /**
     * Moving requires being the default SMS app. If not, a snackbar offers a button that launches
     * the change-default intent with request code 1 and nothing moves. Otherwise one dialog is
     * built and shown per item, so selecting three conversations stacks three dialogs. Each
     * dialog's title uses the total item count.
     */
    @Override
    public void showMoveToInboxDialog(final Collection<SelectionCallback.SelectedItem> items) {

        if (!TelephonyHelper.getInstance().isDefaultSmsApp()) {
            final View rootView = getWindow().getDecorView().getRootView();
            final String snackBarText = getString(R.string.requires_default_sms_app);
            final Runnable failureOptionAction = new Runnable() {
                @Override
                public void run() {
                    final Context context = SpamListActivity.this;
                    final SmsHelper smsHelper = SmsHelper.getInstance();
                    final Intent intent = smsHelper.getDefaultSmsIntent((Activity) context);
                    startActivityForResult(intent, 1);
                }
            };
            final String failureOptionText = getString(R.string.requires_default_sms_change_button);
            final SnackbarAction.Command failureSnackBarAction = new SnackbarAction.Command(failureOptionAction, failureOptionText);
            AnimationConstants.showSnackbar(this, rootView, snackBarText, failureSnackBarAction, null, null);
            return;
        }

        // Each pass creates its own view, dialog and checkbox; the listeners capture that pass's
        // item and views, so each dialog acts only on its own conversation.
        for (final SelectionCallback.SelectedItem item : items) {
            final LayoutInflater inflater = (LayoutInflater) getApplicationContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View view = inflater.inflate(R.layout.dialog_for_resend, null);
            final AlertDialog dialog = new AlertDialog.Builder(this).create();
            dialog.setView(view, dpToPx(40), 0, dpToPx(40), 0);
            dialog.setCanceledOnTouchOutside(false);
            final Window window = dialog.getWindow();
            final TextView alertTitle = (TextView) MessageUtils.setWindowBackgroundAndFindView(0, window ,view, R.id.alertTitle);
            alertTitle.setVisibility(View.GONE);

            final TextView alertDes = (TextView) view.findViewById(R.id.alertDes);
            final TextView negative = (TextView) view.findViewById(R.id.negative);
            final TextView positive = (TextView) view.findViewById(R.id.positive);

            final String titleString = getResources().
                    getQuantityString(R.plurals.move_conversations_confirmation_dialog_title, items.size());

            alertDes.setText(titleString);
            negative.setText(getString(R.string.move_conversation_decline_button));
            final String one = getString(R.string.move_to_inbox_and_allow1);
            final String two = getString(R.string.move_to_inbox_and_allow2);
            final String three = getString(R.string.will_come_in);

            positive.setText(getString(R.string.move_conversation_confirmation_button));

            final RelativeLayout layoutOkT = (RelativeLayout) view.findViewById(R.id.layoutOkT);
            final TextView dontshow = (TextView) view.findViewById(R.id.dontshowtxt);
            // Prompt text is three string resources with the item's display name placed between
            // them twice.
            dontshow.setText(one + item.displayName + two + item.displayName + three);
            final RelativeLayout showgainOrNot = (RelativeLayout) view.findViewById(R.id.showgainOrNot);
            final CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBoxPrm);

            // The opt-in row starts visible and checked; tapping anywhere on the row flips the
            // box, not only the box itself.
            showgainOrNot.setVisibility(View.VISIBLE);
            checkBox.setChecked(true);

            showgainOrNot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (checkBox.isChecked()) {
                        checkBox.setChecked(false);
                    } else {
                        checkBox.setChecked(true);
                    }
                }
            });



            final RelativeLayout layoutCancel = (RelativeLayout) view.findViewById(R.id.layoutCancel);
            layoutOkT.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Dismissed first so that any follow-up dialog below appears in its place.
                    dialog.dismiss();


                    // Checked: after the block-list checks below, the conversation is moved only
                    // if the sender is not already recorded. Unchecked: the conversation is just
                    // moved with syncItem.
                    if (checkBox.isChecked()) {

                        String numberWithoutModification = item.displayName;
                        String sender_number = item.destination;
                        try {
                            // Keeps only '+' and digits: "(555) 123-4567" becomes "5551234567". An
                            // alphanumeric sender ID such as "BANK" becomes "", which the next
                            // step replaces with the display name.
                            sender_number = sender_number.replaceAll("[^+0-9]", "");
                        } catch (Exception ignored) {

                        }

                        try {
                            if (sender_number.equals("")) {
                                sender_number = numberWithoutModification;
                            }
                        } catch (Exception e) {
                            sender_number = numberWithoutModification;
                        }

                        BlockListDatabase blockListDatabase = new BlockListDatabase(getApplicationContext());
                        int status = 1;
                        // Codes 1 and 4 are the two status values this method itself writes below,
                        // so a sender recorded under either code counts as already present.
                        boolean exists = blockListDatabase.isBlocked(sender_number ,1);
                        boolean exists1 = blockListDatabase.isBlocked(sender_number ,4);

                        if (!exists && !exists1) {

                            SyncHelper.syncItem(item.conversationId, item.participantId);
                            try {
                                sender_number = sender_number.replaceAll("[^+0-9]", "");
                            } catch (Exception ignored) {

                            }
                            if (sender_number.equals("")) {
                                sender_number = numberWithoutModification;
                            }
                            // Record for the text file is built from the display name, a comma,
                            // the cleaned number and a semicolon, so appended entries accumulate
                            // as "name,number;" pairs.
                            final String res = MessageUtils.concatFour(numberWithoutModification,",",sender_number,";");

                           writeToFile(res, getApplicationContext());
                            long ltime = System.currentTimeMillis();
                            String des = null;

                            // Decides the description and status from the display name: all digits
                            // gives the cleaned number with status 1, and any ASCII letter gives
                            // the exact-sender title with status 4. If matching throws, status
                            // becomes 0.
                            try {
                                if (sender_number.equals("") && sender_number.matches(".*[a-zA-Z].*")) {
                                    des = getString(R.string.sender_title_exact);
                                    status = 4;
                                } else if (!numberWithoutModification.matches(".*[a-zA-Z].*")) {
                                    des = sender_number;
                                } else {
                                    des = getString(R.string.sender_title_exact);
                                    status = 4;
                                }

                            }catch (Exception e){
                                status = 0;
                            }

                            // Any handle already held on the block-list database is closed and a
                            // writable one reopened before inserting; the handle is closed again
                            // after the insert.
                            SQLiteDatabase mDb = blockListDatabase.database;
                            if (mDb != null) {
                                mDb.close();
                            }
                            blockListDatabase.database = blockListDatabase.getWritableDatabase();

                            ContentValues values;
                            // Row columns: display_name, description, date (current epoch millis),
                            // sender_number and status, plus an empty extras column, inserted into
                            // "lsatable".
                            values = MessageUtils.buildContentValues("display_name", numberWithoutModification,"description",des);
                            MessageUtils.putLongStringInt(ltime,values, "date", "sender_number",sender_number,status, "status");
                            values.put("extras", "");
                            blockListDatabase.database.insert("lsatable", null, values);

                            blockListDatabase.database.close();

                        } else {
                            // Already-present sender: the conversation is not moved; an OK-only
                            // notice is shown whose button opens ActivityBlockVer2.
                            LayoutInflater inflater = (LayoutInflater) getApplicationContext()
                                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View view = inflater.inflate(R.layout.dialog_for_resend, null);
                            final AlertDialog alertDialog = new AlertDialog.Builder(SpamListActivity.this).create();
                            alertDialog.setView(view, dpToPx(40), 0, dpToPx(40), 0);
                            alertDialog.setCanceledOnTouchOutside(false);

                            final Window window = alertDialog.getWindow();
                            final TextView titletxtm = (TextView) MessageUtils.setWindowBackgroundAndFindView(0, window, view, R.id.alertTitle);
                            titletxtm.setVisibility(View.GONE);

                            final TextView alertDes = (TextView) view.findViewById(R.id.alertDes);
                            final TextView posi = (TextView) view.findViewById(R.id.positive);
                            alertDes.setText(getString(R.string.sender_already_present_block));
                            posi.setText(getString(R.string.Ok));

                            final RelativeLayout mOkLayout = (RelativeLayout) view.findViewById(R.id.layoutOkT);
                            final RelativeLayout mCancelLayoutT = (RelativeLayout) view.findViewById(R.id.layoutCancel);
                            mCancelLayoutT.setVisibility(View.GONE);
                            mOkLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    alertDialog.dismiss();
                                    Intent i = new Intent(SpamListActivity.this, ActivityBlockVer2.class);
                                    startActivity(i);

                                }
                            });

                            alertDialog.show();


                        }

                    } else {
                        SyncHelper.syncItem(item.conversationId, item.participantId);
                    }

                    // Lists are refreshed after either branch; any exception from the refresh is
                    // ignored so the click handler never throws.
                    try {
                        refreshAllLists();
                    }catch (Exception ignored){

                    }


                }
            });

            layoutCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    dialog.dismiss();
                }
            });



            // show() is guarded so that a failure to show one dialog, for example after the
            // activity is finishing, does not stop the remaining dialogs in the loop.
            try {
                dialog.show();
            }catch (Exception ignored){

            }





        }


    }



    @Override
    public boolean isSelectionActive() {
        return isInSelectionMode();
    }

    /**
     * Returns true only while selecting and only for conversation ids that are keys in the
     * callback's selected-items map; outside selection every id returns false.
     */
    @Override
    public boolean filterConversations(String conversationId) {
        return isInSelectionMode() && ((SelectionCallback) getActionModeCallback()).items.containsKey(conversationId);
    }


    /**
     * Assigns each attaching fragment to a field and makes this activity its listener, handing it
     * the banner layout and floating button. A fragment's key decides the slot: "per" gives
     * personal, "all" gives all, and any other key gives spam. For a null key the slot is inferred
     * from the "dual" and "tab_select" preferences and the alternating selectedTab value. Block
     * fragments are placed by searchQuery.
     */
    @Override
    public void onAttachFragment(final Fragment fragment) {
        TraceUtils.beginSection("AbstractConversationListActivity.onAttachFragment");

        // Conversation list fragments
        if (fragment instanceof ConversationListFragment) {


            String spamcurrentTabValue = ((ConversationListFragment) fragment).tabKey;

            // Untagged fragment. Example in dual mode with tab_select 0: the first attach sets
            // selectedTab to "per" and becomes the personal list. The second flips selectedTab to
            // "asas", becomes the spam list, and resets selectedTab to "" ready for the next pair.
            if (spamcurrentTabValue == null) {
                SharedPreferences sharedPreferences = getSharedPreferences("Tab", MODE_MULTI_PROCESS);
                boolean stateofTab = sharedPreferences.getBoolean("dual", true);
                SharedPreferences sharedPreferences1 = PreferenceManager.getDefaultSharedPreferences(this);
                int tabVal = sharedPreferences1.getInt("tab_select", 0);


                String currentTabSelected;
                if (stateofTab) {

                    // Assigned before the tab is known, so spamFragment briefly refers to a
                    // fragment that may end up as the personal list.
                    spamFragment = (ConversationListFragment) fragment;
                    currentTabSelected = spamFragment.tabKey;
                    if (selectedTab.equals("")) {
                        if (tabVal == 0) {
                            selectedTab = "per";
                        } else {

                            selectedTab = "asas";
                        }

                    } else if (selectedTab.equals("asas")) {
                        selectedTab = "per";
                    } else if (selectedTab.equals("per")) {
                        selectedTab = "asas";
                    }

                } else {
                    allFragment = (ConversationListFragment) fragment;
                    currentTabSelected = allFragment.tabKey;

                }

                String strTag = fragment.toString();

                // currentTabSelected is read from the same fragment whose key was null, so this
                // branch runs whenever toString returns a value.
                if (strTag != null && currentTabSelected == null) {
                    try {
                        // Matches on the fragment's toString text or on the alternating tab value.
                        // The reset of selectedTab only when tab_select matches this slot ends a
                        // pair on its second fragment.
                        if (strTag.contains("#0") || selectedTab.equals("asas")) {

                            spamFragment.tabKey = "asas";
                            Assert.detach(spamFragment.listener);
                            spamFragment.listener = this;

                            spamFragment.fabSecondary = fabSecond;
                            spamFragment.bannerLayout = emptyLayout;

                            if (tabVal == 0) {
                                selectedTab = "";
                            }
                        } else if (strTag.contains("#1") || selectedTab.equals("per")) {
                            if (stateofTab) {
                                personalFragment = (ConversationListFragment) fragment;

                                personalFragment.tabKey = "per";
                                Assert.detach(personalFragment.listener);
                                personalFragment.listener = this;

                                personalFragment.fabSecondary = fabSecond;
                                personalFragment.bannerLayout = emptyLayout;

                                if (tabVal == 1) {
                                    selectedTab = "";
                                }
                            } else {
                                try {
                                    allFragment.tabKey = "all";
                                    Assert.detach(allFragment.listener);
                                    allFragment.listener = this;

                                    allFragment.fabSecondary = fabSecond;
                                    allFragment.bannerLayout = emptyLayout;
                                } catch (Exception e) {

                                }
                            }
                        } else {
                            spamFragment.tabKey = "all";
                            Assert.detach(spamFragment.listener);
                            spamFragment.listener = this;

                            spamFragment.fabSecondary = fabSecond;
                            spamFragment.bannerLayout = emptyLayout;
                        }
                    } catch (Exception e) {
                        try {
                            allFragment.tabKey = "all";
                            Assert.detach(allFragment.listener);
                            allFragment.listener = this;

                            allFragment.fabSecondary = fabSecond;
                            allFragment.bannerLayout = emptyLayout;
                        } catch (Exception ignore) {

                        }
                    }

                } else {
                    if (stateofTab) {
                        Assert.detach(spamFragment.listener);
                        spamFragment.listener = this;
                        spamFragment.tabKey = "asas";
                        spamFragment.fabSecondary = fabSecond;
                        spamFragment.bannerLayout = emptyLayout;
                    } else {
                        Assert.detach(allFragment.listener);
                        allFragment.listener = this;
                        allFragment.tabKey = "all";
                        allFragment.fabSecondary = fabSecond;
                        allFragment.bannerLayout = emptyLayout;
                    }
                }


            } else if (spamcurrentTabValue.contains("per")) {
                personalFragment = (ConversationListFragment) fragment;
                if (personalFragment.tabKey == null && fragment.toString().contains("#0")) {
                    personalFragment.tabKey = "asas";
                }


                Assert.detach(personalFragment.listener);
                personalFragment.listener = this;

                personalFragment.fabSecondary = fabSecond;
                personalFragment.bannerLayout = emptyLayout;


            } else if (spamcurrentTabValue.contains("all")) {
                allFragment = (ConversationListFragment) fragment;
                String tabsVal = allFragment.tabKey;
                String f = fragment.getTag();

                if(f != null) {
                    if (tabsVal == null && f.contains(":1")) {
                        allFragment.tabKey = "all";
                    }
                }
                // The key is forced to "all" regardless of the tag check above.
                Assert.detach(allFragment.listener);
                allFragment.listener = this;
                allFragment.tabKey = "all";

                allFragment.fabSecondary = fabSecond;
                allFragment.bannerLayout = emptyLayout;


            } else {
                spamFragment = (ConversationListFragment) fragment;
                if (spamFragment.tabKey == null && fragment.toString().contains("#1")) {
                    spamFragment.tabKey = "per";
                }


                Assert.detach(spamFragment.listener);
                spamFragment.listener = this;

                spamFragment.fabSecondary = fabSecond;
                spamFragment.bannerLayout = emptyLayout;


            }


        }
        // Block list fragments
        if (fragment instanceof BlockConversationListFragment) {
            // "today" selects the today slot and any other value the all slot. A null searchQuery
            // throws on equals and is caught below, which treats it as "today".
            String currentTabValue = ((BlockConversationListFragment) fragment).searchQuery;


            try {
                if (currentTabValue.equals("today")) {
                    blockTodayFragment = (BlockConversationListFragment) fragment;
                    blockTodayFragment.searchQuery = "today";
                    Assert.detach(blockTodayFragment.actionListener);


                    blockTodayFragment.actionListener = this;


                    blockTodayFragment.fab = fabFirst;
                    blockTodayFragment.bannerLayout = emptyLayout;
                } else {
                    blockAllFragment = (BlockConversationListFragment) fragment;
                    blockAllFragment.searchQuery = "all";
                    Assert.detach(blockAllFragment.actionListener);


                    blockAllFragment.actionListener = this;


                    blockAllFragment.fab = fabFirst;
                    blockAllFragment.bannerLayout = emptyLayout;
                }
            } catch (Exception e) {
                blockTodayFragment = (BlockConversationListFragment) fragment;
                blockTodayFragment.searchQuery = "today";
                Assert.detach(blockTodayFragment.actionListener);

                blockTodayFragment.actionListener = this;


                blockTodayFragment.fab = fabFirst;
                blockTodayFragment.bannerLayout = emptyLayout;
            }
        }

        // Closes the trace section opened at the top of this method.
        TraceUtils.endSection();
    }

    @Override
    public void openContactForItem(final SelectionCallback.SelectedItem item) {

        // A missing contact URI is passed as null, so the action has only the destination to work
        // with.
        final Uri mContactsUri = item.contactUri != null ? Uri.parse(item.contactUri) : null;
        new OpenContactAction(this, mContactsUri, item.destination).start();
        refreshAllLists();


    }

    /**
     * Archives or unarchives each selected conversation, remembering the ids so the snackbar's
     * undo can apply the opposite call to exactly the same set. The message count is the number of
     * ids: two items give the plural text with 2. Lists are refreshed afterwards.
     */
    @Override
    public void archiveConversations(final Iterable<SelectionCallback.SelectedItem> items, final boolean archive) {
        final ArrayList<String> conversationIds = new ArrayList<String>();

        for (SelectionCallback.SelectedItem item : items) {
            final String conversationId = item.conversationId;
            conversationIds.add(conversationId);
            if (archive) {
                ArchiveActions.archive(conversationId);

            } else {
                ArchiveActions.unarchive(conversationId);
            }
        }

        final Runnable undoRunnable =
                new Runnable() {
                    @Override
                    public void run() {
                        for (final String conversationId : conversationIds) {
                            if (archive) {
                                ArchiveActions.unarchive(conversationId);
                            } else {
                                ArchiveActions.archive(conversationId);
                            }
                        }
                    }
                };

        final int resId = archive ? R.string.archived_toast_message
                : R.string.unarchived_toast_message;
        final String msg = getResources().getString(resId, conversationIds.size());
        final View view=findViewById(android.R.id.list);
        final List<ConversationItem> previousSelectedItems = spamFragment != null ? spamFragment.getSelectedItems() : allFragment != null ? allFragment.getSelectedItems() : null;
        AnimationConstants.showSnackbar(this, view, msg, undoRunnable,0,previousSelectedItems);
        refreshAllLists();
    }


    /**
     * Deletion requires the default SMS app, offering the same change-default snackbar as moving
     * to the inbox, with the launch guarded here. Otherwise one dialog covers all selected items.
     * Confirming sets delete_status to 3 on each row and notifies the matching list. It then sends
     * one delete action carrying all collected ids.
     */
    @Override
    public void showDeleteConfirmDialog(final Collection<SelectionCallback.SelectedItem> items) {
        if (!TelephonyHelper.getInstance().isDefaultSmsApp()) {
            final View rootView = getWindow().getDecorView().getRootView();
            final String snackBarText = getString(R.string.requires_default_sms_app);
            final Runnable failureOptionAction = new Runnable() {
                @Override
                public void run() {
                    final Context context = SpamListActivity.this;
                    final SmsHelper smsHelper = SmsHelper.getInstance();
                    final Intent intent = smsHelper.getDefaultSmsIntent((Activity) context);
                    try {
                        startActivityForResult(intent, 1);
                    } catch (Exception e) {

                    }
                }
            };
            final String failureOptionText = getString(R.string.requires_default_sms_change_button);
            final SnackbarAction.Command failureSnackBarAction =
                    new SnackbarAction.Command(failureOptionAction, failureOptionText);
            AnimationConstants.showSnackbar(this, rootView, snackBarText, failureSnackBarAction, null, null);
            return;
        }


        final LayoutInflater inflater = (LayoutInflater) getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.dialog_for_resend, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setView(view, dpToPx(40), 0, dpToPx(40), 0);
        dialog.setCanceledOnTouchOutside(false);
        final Window window = dialog.getWindow();
        final TextView alertDes = (TextView) MessageUtils.setWindowBackgroundAndFindView(0,window,view, R.id.alertDes);

        final TextView negative = (TextView) view.findViewById(R.id.negative);
        final TextView positive = (TextView) view.findViewById(R.id.positive);
        final TextView alertTitle = (TextView) view.findViewById(R.id.alertTitle);
        alertTitle.setVisibility(View.GONE);



        final String titleString = getResources().
                getQuantityString(R.plurals.delete_conversations_confirmation_dialog_title, items.size());

        alertDes.setText(titleString);
        negative.setText(getString(R.string.delete_conversation_decline_button));

        positive.setText(getString(R.string.delete_conversation_confirmation_button));

        final RelativeLayout layoutOk = (RelativeLayout) view.findViewById(R.id.layoutOkT);
        final RelativeLayout layoutCancel = (RelativeLayout) view.findViewById(R.id.layoutCancel);
        layoutOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                final ArrayList<String> conversationIds = new ArrayList<String>();
                final ArrayList<String> spamconversationIds = new ArrayList<String>();
                dialog.dismiss();

                Toast.makeText(getApplicationContext(), "Deleting...", Toast.LENGTH_LONG).show();

                final DatabaseHandle databaseHandle = ActionBase.getInstance().getDatabase();
                Log.d("kjdfkjjkd", "---" + items.size());
                // The table and action depend on spamSelectionMode at confirm time, which reflects
                // the most recent row tap: blocked rows update "conversations_block" and send
                // DeleteConversationAction, other rows "conversations" and DeleteMainAction.
                if (spamSelectionMode) {
                    AppHolder.instance.logEvent("Spam_sms_delete", "Spam SMS");
                    for (final SelectionCallback.SelectedItem item : items) {

                        ContentValues values = new ContentValues();
                        values.put("delete_status", 3);
                        // Rows are matched by _id equal to the selected conversation id.
                        int count2 = databaseHandle.update("conversations_block", values, "_id=?", new String[]{item.conversationId});
                        Log.d("kjdfkjjkd", "b---" + count2);
                        spamconversationIds.add(item.conversationId);
                        MessagingContentProvider.notifyBlockedConversationListChanged();



                    }
                } else {
                    AppHolder.instance.logEvent("MainScreen_delete", "Main Screen");
                    for (final SelectionCallback.SelectedItem item : items) {
                        ContentValues values = new ContentValues();
                        values.put("delete_status", 3);
                        int count = databaseHandle.update("conversations", values, "_id=?", new String[]{item.conversationId});
                        Log.d("kjdfkjjkd", "---" + count);
                        conversationIds.add(item.conversationId);
                        MessagingContentProvider.notifyConversationListChanged();
                    }
                }

                if (spamSelectionMode) {
                    ActionBase.send(new DeleteConversationAction(spamconversationIds));
                } else {
                    ActionBase.send(new DeleteMainAction(conversationIds));
                }
                Log.d("dckjdfjk", "------------55");
                Log.d("dckjdfjk", "------------66");
                // Refreshes right after queuing the delete action, without waiting for it to
                // finish.
                refreshAllLists();


            }
        });
        layoutCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dialog.dismiss();
            }
        });


        dialog.show();

    }


    /**
     * Result callback for block and unblock requests that shows a snackbar over a given view,
     * optionally with an undo action, and passes along the rows selected before the request.
     */
    public static class BlockActionCallback implements BlockActions.BlockResultCallback {
        public final Context context;

        public final View view;
        public final Runnable undoAction;
        /**
         * Selection captured before the request, passed to showSnackbar.
         */
        public final List<ConversationItem> items;
        public BlockActionCallback(final Context context, final View view,
                                   final Runnable undoAction, final List<ConversationItem> items) {
            this.context = context;
            this.view = view;
            this.undoAction = undoAction;
            this.items = items;
        }

        /**
         * Acts only when the block flag is true; otherwise nothing is shown. isInSpam picks the
         * blocked or unblocked message, always formatted with a count of 1. A null undoAction
         * gives a snackbar without undo.
         */
        @Override
        public void onBlockResult(final BlockActions action, final boolean block,
                                  final boolean isInSpam, final String phoneNumber) {
            if (block) {
                final int resId = isInSpam ? R.string.blocked_toast_message
                        : R.string.unblocked_toast_message;
                final String msg = context.getResources().getString(
                        resId, 1);
                final Runnable undoRunnable = undoAction;
                AnimationConstants.showSnackbar(context, view, msg, undoRunnable,0,items);

            }

        }
    }
    /**
     * Switches the title between the unread label and the spam label; the count is hidden in both
     * states. unreadActive records which label is showing.
     */
    @Override
    public void setSearching(final boolean searching) {
        if (customTitleView != null) {
            if (searching) {
                ((TextView) customTitleView.findViewById(R.id.txt_title)).setText(getString(R.string.unread));
                ((TextView) customTitleView.findViewById(R.id.txt_count)).setVisibility(View.GONE);
                unreadActive=true;


            } else {
                ((TextView) customTitleView.findViewById(R.id.txt_title)).setText(getString(R.string.nav_label_spam_act));
                ((TextView) customTitleView.findViewById(R.id.txt_count)).setVisibility(View.GONE);
                unreadActive=false;

            }
        }


    }

    /**
     * Requires SmsHelper.getInstance() to be a DefaultSmsHelper; any other implementation throws
     * ClassCastException.
     */
    @Override
    public void onStartNewConversation() {
        final DefaultSmsHelper smsHelper = (DefaultSmsHelper) SmsHelper.getInstance();
        final Intent intent = smsHelper.createComposeIntent(this, null, null, false);
        startActivity(intent);
    }

    /**
     * applyDimension returns a float and the cast truncates it: at density 2.0, 40 dp becomes 80
     * px; at 2.625 it is 105 px; at 1.33, 40 dp becomes 53.2 and truncates to 53.
     */
    public int dpToPx(int dp) {
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
        return px;
    }

    /**
     * Tab 0 calls showInboxFor("today") on the today list and any other value calls
     * showInboxFor("all") on the all list; a null fragment is skipped.
     */
    public void selectAllBlockedByTab(int tab_position) {

        if (tab_position == 0) {
            if (blockTodayFragment != null) {

                blockTodayFragment.showInboxFor("today");

            }

        } else {
            if (blockAllFragment != null) {
                blockAllFragment.showInboxFor("all");

            }

        }


    }
    /**
     * Tab 0 calls showArchivedFor("today") on the today list and any other value calls
     * showArchivedFor("all") on the all list; a null fragment is skipped.
     */
    public void deselectAllBlockedByTab(int tab_position) {

        if (tab_position == 0) {
            if (blockTodayFragment != null) {

                blockTodayFragment.showArchivedFor("today");

            }

        } else {
            if (blockAllFragment != null) {
                blockAllFragment.showArchivedFor("all");

            }

        }


    }

    /**
     * Does nothing outside selection mode. Checks in order: spamFragment, then allFragment, then
     * the block lists by the stored "spam_tab" value, so only the first non-null match is used.
     * Conversation lists select their selectedItems; block lists select from their cursor, but
     * only for premium users. After selecting it reloads that list, resets the counter and redraws
     * the bar.
     */
    @Override
    public void onSelectAll() {

        if (isInSelectionMode()) {


            SharedPreferences sharedPreferences = getSharedPreferences("TAB_Selected_spam", MODE_MULTI_PROCESS);
            int spam_tab_select = sharedPreferences.getInt("spam_tab", 0);

            if (spamFragment != null) {
                AppHolder.instance.logEvent("MainScreen_select_all", "Main Screen");
                SharedPreferences sharedPreferences1 = getSharedPreferences("TAB_Selected", MODE_MULTI_PROCESS);
                int tab_position = sharedPreferences1.getInt("tab", 0);


                // Position 1 from "TAB_Selected" selects from the spam list; any other position
                // uses personalFragment without a null check.
                if (tab_position == 1) {
                    ((SelectionCallback) getActionModeCallback()).selectItems(spamFragment.selectedItems);
                    spamFragment.refreshList();
                    SharedPreferences sharedPreferences2 = getSharedPreferences("COuntOFSelection", MODE_MULTI_PROCESS);
                    SharedPreferences.Editor editor = sharedPreferences2.edit();
                    editor.putInt("first", 0);
                    editor.apply();
                    updateSelectionToolbar();
                } else {
                    ((SelectionCallback) getActionModeCallback()).selectItems(personalFragment.selectedItems);
                    personalFragment.refreshList();
                    SharedPreferences sharedPreferences3 = getSharedPreferences("COuntOFSelection", MODE_MULTI_PROCESS);
                    SharedPreferences.Editor editor = sharedPreferences3.edit();
                    editor.putInt("first", 0);
                    editor.apply();
                    updateSelectionToolbar();
                }
            } else if (allFragment != null) {
                SharedPreferences sharedPreferences2 = getSharedPreferences("TAB_Selected", MODE_MULTI_PROCESS);
                int tab_position = sharedPreferences2.getInt("tab", 0);

                // Both positions select the same allFragment items; they differ only in apply
                // versus commit for the counter.
                if (tab_position == 0) {
                    ((SelectionCallback) getActionModeCallback()).selectItems(allFragment.selectedItems);
                    allFragment.refreshList();
                    SharedPreferences sharedPreferences3 = getSharedPreferences("COuntOFSelection", MODE_MULTI_PROCESS);
                    SharedPreferences.Editor editor = sharedPreferences3.edit();
                    editor.putInt("first", 0);
                    editor.apply();
                    updateSelectionToolbar();
                } else {
                    ((SelectionCallback) getActionModeCallback()).selectItems(allFragment.selectedItems);
                    allFragment.refreshList();
                    SharedPreferences sharedPreferences3 = getSharedPreferences("COuntOFSelection", MODE_MULTI_PROCESS);
                    SharedPreferences.Editor editor = sharedPreferences3.edit();
                    editor.putInt("first", 0);
                    editor.commit();
                    updateSelectionToolbar();
                }
            } else if (blockTodayFragment != null && spam_tab_select == 0) {
                AppHolder.instance.logEvent("SpamSMS_select_all_today", spamSmsTitle + "");

                boolean primium = isPremiumUser(getApplicationContext());
                if (primium) {
                    ((SelectionCallback) getActionModeCallback()).selectItems(blockTodayFragment.conversationCursor);
                    blockTodayFragment.refreshList();
                    SharedPreferences sharedPreferences3 = getSharedPreferences("COuntOFSelection", MODE_MULTI_PROCESS);
                    SharedPreferences.Editor editor = sharedPreferences3.edit();
                    editor.putInt("first", 0);
                    editor.apply();
                    updateSelectionToolbar();
                } else {
                    final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    final View view = inflater.inflate(R.layout.custom_dialog_for_selectall, null);
                    final AlertDialog dialog = new AlertDialog.Builder(SpamListActivity.this).create();
                    dialog.setView(view, dpToPx(40), 0, dpToPx(40), 0);
                    dialog.setCanceledOnTouchOutside(false);
                    final RelativeLayout layoutt = (RelativeLayout) MessageUtils.setWindowBackgroundAndFindView(0,dialog.getWindow(),view,R.id.layoutset);
                    final RelativeLayout layoutseebenefits = (RelativeLayout) view.findViewById(R.id.layoutseebenefits);
                    layoutt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    layoutseebenefits.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();


                            Intent intent = new Intent(getApplicationContext(), Benefits.class);
                            startActivity(intent);
                            MessageUtils.sendToActionHandler(new StringBuilder(""), spamSmsTitle, AppHolder.instance, "SpamSMS_select_all_see_benefits");
                        }
                    });

                    dialog.show();


                }

            } else if (blockAllFragment != null && spam_tab_select == 1) {
                AppHolder.instance.logEvent("SpamSMS_select_all_allspam", spamSmsTitle + "");
                boolean primium2 = isPremiumUser(getApplicationContext());
                if (primium2) {
                    ((SelectionCallback) getActionModeCallback()).selectItems(blockAllFragment.conversationCursor);
                    blockAllFragment.refreshList();
                    SharedPreferences sharedPreferences3 = getSharedPreferences("COuntOFSelection", MODE_MULTI_PROCESS);
                    SharedPreferences.Editor editor = sharedPreferences3.edit();
                    editor.putInt("first", 0);
                    editor.apply();
                    updateSelectionToolbar();
                } else {
                    final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    final View view = inflater.inflate(R.layout.custom_dialog_for_selectall, null);
                    final AlertDialog dialog = new AlertDialog.Builder(SpamListActivity.this).create();
                    dialog.setView(view, dpToPx(40), 0, dpToPx(40), 0);
                    dialog.setCanceledOnTouchOutside(false);
                    final RelativeLayout layoutt = (RelativeLayout) MessageUtils.setWindowBackgroundAndFindView(0,dialog.getWindow(),view,R.id.layoutset);
                    final RelativeLayout layoutseebenefits = (RelativeLayout) view.findViewById(R.id.layoutseebenefits);
                    layoutt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    layoutseebenefits.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();

                            Intent intent = new Intent(getApplicationContext(), Benefits.class);
                            startActivity(intent);
                            MessageUtils.sendToActionHandler(new StringBuilder(""), spamSmsTitle, AppHolder.instance, "SpamSMS_select_all_see_benefits");
                        }
                    });

                    dialog.show();

                }
            }
        }


    }

    /**
     * Forwards only; the request code 1 used by the change-default prompts gets no extra handling
     * here.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The first back press while an action mode exists only ends it; with none, or if ending it
     * throws, the press goes to the superclass.
     */
    @Override
    public void onBackPressed() {
        try {
            if (actionMode != null) {
                dismissActionMode();
                return;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onBackPressed();
    }

    public void setCustomTitleView(View customTitleView) {

    }
    /**
     * Stores the view that setSearching rewrites.
     */
    public void setCustomTitleViewBlocked(View customTitleView) {
        this.customTitleView = customTitleView;



    }
    /**
     * Appends a record to the app-private "trustedlist.txt" when the file already exists, and
     * creates it with MODE_PRIVATE otherwise. Scanning fileList first decides between MODE_APPEND
     * and a fresh file, so existing records are kept. An IOException is swallowed, so the caller
     * continues even if the record was not written.
     */
    private static void writeToFile(String data,Context context) {
        try {
            boolean trustedfile = false;
            for(String f : context.getApplicationContext().fileList()){
                if(f.equals("trustedlist.txt")){
                    trustedfile = true;  break;
                }
            }
            OutputStreamWriter outputStreamWriter;
            if(trustedfile) {
                outputStreamWriter = new OutputStreamWriter(context.getApplicationContext().openFileOutput("trustedlist.txt", Context.MODE_APPEND));
           }
           else
               {
                outputStreamWriter = new OutputStreamWriter(context.getApplicationContext().openFileOutput("trustedlist.txt", Context.MODE_PRIVATE));
             }
            outputStreamWriter.write(data);
            outputStreamWriter.flush();
            outputStreamWriter.close();
        }
        catch (IOException e) {
        }
    }


}
