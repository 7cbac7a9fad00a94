/*
 * Runs the screen that shows the block list and the allow list as two swipeable tabs, each with
 * its own floating add menu, and it manages the toolbar's multi-select mode. SectionsPagerAdapter
 * creates the two list fragments and stores them in fields, so the activity can refresh them,
 * clear or select all of their selections, and delete the selected entries. The fragments report
 * selection changes through the listener callbacks, and updateActionBar then rebuilds the toolbar.
 * It reads the selection count from the "COuntOFSelection" preferences, using countB on the block
 * page and countA on the allow page. Whether blockMenu is visible is the shared signal for which
 * page is current, so any code that switches pages must set the two menus' visibility before it
 * calls updateActionBar. The add screens return through onActivityResult, and a
 * ListChangedReceiver broadcast also refreshes both lists.
 */
package com.lanvalio.messaging.mezoui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.material.appbar.AppBarLayout;
import com.lanvalio.R;

import app.core.AppHolder;
import app.data.model.BlockEntry;
import app.data.model.BlockListDatabase;
import app.core.messaging.util.FontProvider;
import app.alert.adapter.BackgroundSync;
import app.core.messaging.util.AnimationConstants;
import app.util.MessageUtils;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

/**
 * Acts as the listener for both list fragments and as the click handler for every floating action
 * button on the screen. Each of those paths ends in updateActionBar or in a list refresh.
 */
public class ActivityBlockVer2 extends AppCompatActivity implements
        BlockFragmentVer2.BlockFragmentListener,
        AllowFragmentVer2.AllowFragmentListener,
        View.OnClickListener {
    /**
     * Created in onCreate before the tab navigator is set up, because the navigator's getCount and
     * getTitleView read it.
     */
    public SectionsPagerAdapter sectionsAdapter;

    /**
     * The two-page pager: page 0 is the block list and page 1 is the allow list. The tab titles
     * call setCurrentItem on it, and onCreate does too when the launch intent asks for the allow
     * tab.
     */
    public ViewPager viewPager;
    /**
     * Set only inside SectionsPagerAdapter.getItem, so it stays null until the pager has built
     * page 0 in this process. The null checks and try blocks around its uses rely on that.
     */
    public BlockFragmentVer2 blockFragment;
    public AllowFragmentVer2 allowFragment;

    /**
     * Its visibility doubles as the record of the current page: VISIBLE means the block page is
     * showing, and GONE means the allow page is.
     */
    public FloatingActionsMenu blockMenu;

    /**
     * Read once at the start of onCreate, so a theme change only takes effect when the activity is
     * recreated.
     */
    public boolean darkTheme = false;
    /**
     * Passed as the screen label with every event that MessageUtils.sendToActionHandler reports
     * from this screen.
     */
    public String screenName = "Block & Allow List";
    public FloatingActionsMenu allowMenu;

    /**
     * Kept in a field so onDestroy can unregister the same instance that onCreate registered.
     */
    public ListChangedReceiver listChangedReceiver;

    public AppBarLayout appBarLayout;
    /**
     * Reloaded from BlockListDatabase each time selection mode ends, and used only to check
     * whether the list is empty when deciding if the app bar may scroll.
     */
    public ArrayList<BlockEntry> blockList;
    public ArrayList<BlockEntry> allowList;
    /**
     * Dimming overlay behind an expanded floating menu. The fade animations show and hide it
     * rather than leaving it always visible.
     */
    public FrameLayout transBack;
    /**
     * Each selection flag is set by its fragment's callbacks and cleared on every page change.
     * selectionMode is the combined result that updateActionBar last applied, and onBackPressed
     * reads it.
     */
    public boolean blockSelectionActive = false, allowSelectionActive = false, selectionMode = false;

    /**
     * Points at whichever title TextView the toolbar's custom view currently holds.
     * updateActionBar replaces it each time it rebuilds the normal title bar.
     */
    public TextView titleText;
    /**
     * deleteItem and selectAllItem are assigned in onCreateOptionsMenu. Any updateActionBar call
     * that comes earlier throws when it touches them, and its outer catch absorbs that.
     */
    public MenuItem deleteItem;
    public MenuItem selectAllItem;

    /**
     * Clears the scroll bit (1) on every child of the app bar while keeping enter-always. Without
     * the scroll bit the toolbar stays pinned, which is used while selecting and when the current
     * list is empty.
     */
    public void disableAppBarScroll()
    {
        for ( int i = 0; i < appBarLayout.getChildCount(); i++) {
            AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) appBarLayout.getChildAt(i).getLayoutParams();
            // Set the scroll flags (enter always only)
            params.setScrollFlags(4);
        }
    }

    /**
     * Switches the toolbar between the contextual selection bar, which shows the selected count
     * with delete and select-all, and the normal title bar. The two halves are identical apart
     * from the page, the count key (countB or countA) and the list used for the scroll check.
     */
    public void updateActionBar()
    {
        // Every step here runs inside one catch-all, so a failure part way, for example a null
        // menu item before the options menu exists, leaves the toolbar half-updated and gives no
        // error.
        try {
            // blockMenu being visible means the block tab is current. onPageSelected changes the
            // menus' visibility before it calls this method, so the right count key is read.
            if (blockMenu.getVisibility() == View.VISIBLE) {
                SharedPreferences shared = getSharedPreferences("COuntOFSelection", Context.MODE_MULTI_PROCESS);
                SharedPreferences.Editor editor = shared.edit();
                // The count lives in preferences rather than a field, so the fragments and this
                // activity share it. A missing key reads as 0, and 0 leaves selection mode.
                final int count = shared.getInt("countB", 0);
                // Either selection flag works here, but the count must be non-zero. For example,
                // with blockSelectionActive true and countB at 3, the bar shows "3". With the flag
                // true but countB at 0, the bar drops back to the normal title.
                if ((allowSelectionActive || blockSelectionActive) && count != 0) {
                    deleteItem.setVisible(true);
                    selectAllItem.setVisible(true);
                    titleText.setText("");
                    getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.contextual_action_bar_background_color)));
                    AnimationConstants.setStatusBarColor(this, Color.parseColor("#0A80D6"));
                    getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back_arrow_white);
                    selectionMode = true;
                    getSupportActionBar().getCustomView();
                    LayoutInflater liC = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // The count is shown in a newly inflated action_bar_selected_count view that
                    // replaces the title view. That is why the else branch has to inflate and
                    // re-assign titleText again afterwards.
                    View customNav = liC.inflate(R.layout.action_bar_selected_count, null);
                    TextView tvNoOfConv = (TextView) customNav.findViewById(R.id.conversation_title);
                    tvNoOfConv.setText(count + "");
                    getSupportActionBar().setCustomView(customNav);
                    disableAppBarScroll();
                } else {
                    // Hides the current custom view before the count is reset, because
                    // setCustomView below replaces the view itself.
                    getSupportActionBar().getCustomView().setVisibility(View.GONE);
                    // Resetting the stored count to 0 whenever selection ends means the next
                    // selection counts from zero. commit() writes synchronously, so a read
                    // straight after sees the 0.
                    editor.putInt("countB", 0);
                    editor.commit();
                    deleteItem.setVisible(false);
                    selectAllItem.setVisible(false);
                    selectionMode = false;
                    // INIT ACTIONBAR
                    // inflate title view
                    LayoutInflater inflater = LayoutInflater.from(this);
                    View customView = inflater.inflate(R.layout.actionbar_left, null);
                    titleText = (TextView) customView.findViewById(R.id.txt_title);
                    titleText.setText(getString(R.string.nav_label_blocked_and_allow_list));
                    // display options: custom view only
                    getSupportActionBar().setDisplayOptions(16);
                    // setDisplayOptions(16) replaces all display flags, so the up arrow has to be
                    // turned back on afterwards. If these two calls were swapped, the home button
                    // would vanish.
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    getSupportActionBar().setHomeAsUpIndicator(AppHolder.instance.getDrawableAttr(this, R.attr.homeAsUpIndicator));
                    // assign custom view to action bar
                    getSupportActionBar().setCustomView(customView);
                    getSupportActionBar().setBackgroundDrawable(new ColorDrawable(AppHolder.instance.getThemeColor(this, R.attr.colorPrimary)));
                    AnimationConstants.setStatusBarColor(this, AppHolder.instance.getThemeColor(this, R.attr.colorPrimaryDark));
                    try {
                        // The block list is read fresh from the database here so an empty list
                        // keeps the bar pinned. If the read throws, the scroll flags stay as they
                        // were, which is pinned after selection mode.
                        BlockListDatabase database = new BlockListDatabase(getApplicationContext());
                        blockList = database.getBlockList();
                        database.close();
                        if (blockList.size() == 0) {
                            disableAppBarScroll();
                        } else {
                            enableAppBarScroll();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Allow-page path, the mirror of the block branch but using countA and the allow
                // list.
                SharedPreferences shared = getSharedPreferences("COuntOFSelection", Context.MODE_MULTI_PROCESS);
                SharedPreferences.Editor editor = shared.edit();
                final int count = shared.getInt("countA", 0);
                if ((allowSelectionActive || blockSelectionActive) && count != 0) {
                    deleteItem.setVisible(true);
                    selectAllItem.setVisible(true);
                    titleText.setText("");
                    getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.contextual_action_bar_background_color)));
                    AnimationConstants.setStatusBarColor(this, Color.parseColor("#0A80D6"));
                    getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back_arrow_white);
                    selectionMode = true;
                    getSupportActionBar().getCustomView();
                    LayoutInflater liC = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View customNav = liC.inflate(R.layout.action_bar_selected_count, null);
                    TextView tvNoOfConv = (TextView) customNav.findViewById(R.id.conversation_title);
                    tvNoOfConv.setText(count + "");
                    getSupportActionBar().setCustomView(customNav);
                    disableAppBarScroll();
                } else {
                    getSupportActionBar().getCustomView().setVisibility(View.GONE);
                    editor.putInt("countA", 0);
                    editor.commit();
                    deleteItem.setVisible(false);
                    selectAllItem.setVisible(false);
                    selectionMode = false;
                    // INIT ACTIONBAR
                    // inflate title view
                    LayoutInflater inflater = LayoutInflater.from(this);
                    View customView = inflater.inflate(R.layout.actionbar_left, null);
                    titleText = (TextView) customView.findViewById(R.id.txt_title);
                    titleText.setText(getString(R.string.nav_label_blocked_and_allow_list));
                    // display options: custom view only
                    getSupportActionBar().setDisplayOptions(16);
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    getSupportActionBar().setHomeAsUpIndicator(AppHolder.instance.getDrawableAttr(this, R.attr.homeAsUpIndicator));
                    // assign custom view to action bar
                    getSupportActionBar().setCustomView(customView);
                    getSupportActionBar().setBackgroundDrawable(new ColorDrawable(AppHolder.instance.getThemeColor(this, R.attr.colorPrimary)));
                    AnimationConstants.setStatusBarColor(this, AppHolder.instance.getThemeColor(this, R.attr.colorPrimaryDark));
                    try {
                        BlockListDatabase database = new BlockListDatabase(getApplicationContext());
                        allowList = database.getAllowList();
                        database.close();
                        if (allowList.size() == 0) {
                            disableAppBarScroll();
                        } else {
                            enableAppBarScroll();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores scroll plus enter-always so the toolbar hides as the list scrolls. A failure on a
     * child is printed, and the loop then stops.
     */
    public void enableAppBarScroll()
    {
        // The loop bound is 1, so only the app bar's first child gets its scroll flags back.
        // disableAppBarScroll changes every child.
        for ( int i = 0; i < 1; i++) {
            try {
                AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) appBarLayout.getChildAt(i).getLayoutParams();
                // Set the scroll flags (scroll | enter always)
                params.setScrollFlags(5);
            }catch(Exception e){
                e.printStackTrace();
                break;
            }
        }
    }

    // Block Fragment methods

    @Override
    public void onAllowSelectionStarted(boolean allowSel) {
        // A false argument is ignored here, so a "started" callback can only turn selection on.
        // Turning it off is left to the Updated callbacks.
        if(allowSel) {
            allowSelectionActive = allowSel;
            updateActionBar();
        }
    }

    /**
     * The Updated callbacks copy the flag whether it is true or false, so the fragments also use
     * them to end selection, for example after a delete.
     */
    @Override
    public void onBlockSelectionUpdated(boolean allowSel) {
        blockSelectionActive = allowSel;
        updateActionBar();
    }

    @Override
    public void onAllowSelectionUpdated(boolean allowSel) {
        allowSelectionActive = allowSel;
        updateActionBar();
    }

    @Override
    public void onBlockSelectionStarted(boolean allowSel) {
        if(allowSel) {
            blockSelectionActive = allowSel;
            updateActionBar();
        }
    }

    /**
     * Request code 1 comes from the block add screens and code 2 from the allow add screens, as
     * started in onClick. A list is refreshed only when that screen returned RESULT_OK, so
     * cancelling leaves both lists untouched.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (blockFragment != null) {
                try{
                    blockFragment.refreshList();
                    updateActionBar();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }
        if (requestCode == 2 && resultCode == RESULT_OK) {
            if (allowFragment != null) {
                try{
                    allowFragment.refreshList();
                    updateActionBar();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }
        // The super call comes last so it is still forwarded when a refresh throws. The fragment
        // manager uses it to deliver results to any fragment-started requests.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back closes one layer at a time: an expanded floating menu collapses, and a selection is
     * cleared. The activity only finishes when neither was open.
     */
    @Override
    public void onBackPressed() {
        boolean active = false;
        if (blockMenu.isExpanded()) {
            blockMenu.collapse();
            active = true;
        }
        if (allowMenu.isExpanded()) {
            allowMenu.collapse();
            active = true;
        }
        if(selectionMode){
            active = true;
            if (blockFragment != null) {
                blockFragment.clearSelection();
            }
            if (allowFragment != null) {
                allowFragment.clearSelection();
            }
        }
        // active is true if any step consumed the press. A press that both collapses a menu and
        // clears a selection therefore still counts as one consumed press.
        if (!active) {
            super.onBackPressed();
        }
    }

    /**
     * Maps each floating button to its add screen. Block screens use request code 1 and collapse
     * blockMenu, allow screens use code 2 and collapse allowMenu, and each click reports a
     * distinct event name.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.action_block_unknown_number) {
            Intent person = new Intent(getApplicationContext(), ActivityAddPersonNew.class);
            // Uses the same add-person screen as the plain block-person button, but with the
            // blockunknown flag set.
            person.putExtra("blockunknown", true);
            startActivityForResult(person, 1);
            blockMenu.collapse();
            // The event is sent after startActivityForResult and collapse, so the screen change is
            // not held up by reporting.
            MessageUtils.sendToActionHandler(MessageUtils.newBuilderFrom(""), screenName, AppHolder.instance, "BlockAllowList_fab_block_sms_from_unknown");
        } else if (i == R.id.action_floating_block_person) {
            Intent person = new Intent(getApplicationContext(), ActivityAddPersonNew.class);
            startActivityForResult(person, 1);
            blockMenu.collapse();
            MessageUtils.sendToActionHandler(MessageUtils.newBuilderFrom(""), screenName, AppHolder.instance, "BlockAllowList_fab_block_sms_from_person");
        } else if (i == R.id.action_floating_block_org) {
            Intent intent = new Intent(getApplicationContext(), ActivityAddSeriesV2.class);
            startActivityForResult(intent, 1);
            blockMenu.collapse();
            MessageUtils.sendToActionHandler(MessageUtils.newBuilderFrom(""), screenName, AppHolder.instance, "BlockAllowList_fab_block_sms_from_organization");
        } else if (i == R.id.action_floating_block_content) {
            Intent intent = new Intent(getApplicationContext(), ActivityAddWordV2.class);
            startActivityForResult(intent, 1);
            blockMenu.collapse();
            MessageUtils.sendToActionHandler(MessageUtils.newBuilderFrom(""), screenName, AppHolder.instance, "BlockAllowList_fab_block_sms_from_content");
        } else if (i == R.id.action_floating_person_allow) {
            Intent person1 = new Intent(getApplicationContext(), ActivityAddPersonAllow.class);
            // Request code 2 makes onActivityResult refresh the allow fragment instead of the
            // block fragment.
            startActivityForResult(person1, 2);
            allowMenu.collapse();
            MessageUtils.sendToActionHandler(MessageUtils.newBuilderFrom(""), screenName, AppHolder.instance, "BlockAllowList_fab_allow_sms_from_person");
        } else if (i == R.id.action_floating_org_allow) {
            Intent intent1 = new Intent(getApplicationContext(), ActivityAddSeriesAllowV2.class);
            startActivityForResult(intent1, 2);
            allowMenu.collapse();
            MessageUtils.sendToActionHandler(MessageUtils.newBuilderFrom(""), screenName, AppHolder.instance, "BlockAllowList_fab_allow_sms_from_organization");
        } else if (i == R.id.action_floating_content_allow) {
            Intent intent1 = new Intent(getApplicationContext(), ActivityAddWordAllowV2.class);
            startActivityForResult(intent1, 2);
            allowMenu.collapse();
            MessageUtils.sendToActionHandler(MessageUtils.newBuilderFrom(""), screenName, AppHolder.instance, "BlockAllowList_fab_allow_sms_from_content");
        }
    }

    /**
     * Builds the pager's pages and records the two list fragments in the outer activity's fields.
     * That is how every other method in the activity reaches them.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * FragmentPagerAdapter calls this only when the FragmentManager has no fragment for the
         * position yet, so the activity fields are assigned only on those calls.
         */
        @Override
        public Fragment getItem(int position) {
            // Called to instantiate the fragment for the given page.
            if (position == 0) {
                // The new fragment is stored in the activity field before it is returned, so
                // onActivityResult, onBackPressed and the receiver can reach it.
                blockFragment = new BlockFragmentVer2();
                BlockFragmentVer2 blockfragment = blockFragment;
                Bundle args = new Bundle();
                args.putString("param1", "str1");  // Setting any parameter
                args.putString("param2", "str2");  // Setting any parameter
                blockfragment.setArguments(args);
                return blockFragment;
            }
            if (position == 1) {
                allowFragment = new AllowFragmentVer2();
                AllowFragmentVer2 allowfragment = allowFragment;
                Bundle args = new Bundle();
                args.putString("param1", "str1");  // Setting any parameter
                args.putString("param2", "str2");  // Setting any parameter
                allowfragment.setArguments(args);
                return allowFragment;
            } else {
                // Placeholder
                PlaceholderFragment fragment = new PlaceholderFragment();
                Bundle args = new Bundle();
                // Section numbers are one-based, so position 2 would show section 3. With getCount()
                // returning 2, this branch is reached only if the page count grows.
                args.putInt(PlaceholderFragment.ARG_SECTION_NUMBER, position + 1);
                fragment.setArguments(args);
                return fragment;
            }
        }

        /**
         * Fixed at two pages. The tab navigator takes its tab count from this value.
         */
        @Override
        public int getCount() {
            return 2;
        }

        /**
         * Position 0 gives the upper-cased block label and position 1 the allow label as stored in
         * resources. Both are copied through a builder from MessageUtils.newBuilderFrom.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return MessageUtils.newBuilderFrom("").append(getString(R.string.action_block).toUpperCase()).toString();
                case 1:
                    return MessageUtils.newBuilderFrom("").append(getString(R.string.allow)).toString();
            }
            // Any other position has no title. The tab view calls toString on the result, so it
            // would throw for a third page.
            return null;
        }
    }

    /**
     * Sets up the toolbar, the pager with its tab strip, both floating menus with their overlay
     * animations, the list-changed receiver and the initial app bar scroll state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The dark style must be applied before super.onCreate and setContentView, otherwise the
        // inflated views keep the default theme.
        darkTheme = AppHolder.instance.isDarkTheme();
        if(darkTheme){
            setTheme(R.style.ThemeBlockListDark);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_block_ver2);
        //init toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Shows a separate shadow view on API 21 and older.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP)
            findViewById(R.id.idToolbarShadow).setVisibility(View.VISIBLE);

        appBarLayout = findViewById(R.id.appbar);
        // Create the adapter that will return a fragment for each
        // section of the activity.
        sectionsAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        viewPager = (ViewPager) findViewById(R.id.container);

        // Setting the adapter here means page 0 is built now, before blockMenu and allowMenu are
        // looked up further down.
        viewPager.setAdapter(sectionsAdapter);

        LayoutInflater inflater = LayoutInflater.from(this);
        View customView = inflater.inflate(R.layout.actionbar_left, null);
        titleText = (TextView) customView.findViewById(R.id.txt_title);
        titleText.setText(getString(R.string.nav_label_blocked_and_allow_list));
        // display options: custom view only
        getSupportActionBar().setDisplayOptions(16);
        // Same order as in updateActionBar: the up arrow is enabled after setDisplayOptions has
        // replaced the flags.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(AppHolder.instance.getDrawableAttr(this, R.attr.homeAsUpIndicator));
        // assign custom view to action bar
        getSupportActionBar().setCustomView(customView);

        // The tab strip is painted with the theme's primary color, which updateActionBar also
        // restores on the toolbar when selection ends.
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        magicIndicator.setBackgroundColor(AppHolder.instance.getThemeColor(this, R.attr.colorPrimary));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the two tabs evenly across the strip's width instead of sizing them
        // to their titles.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Mirrors the pager's page count. The null check gives 0 tabs if the adapter is
                // missing.
                return sectionsAdapter == null ? 0 : sectionsAdapter.getCount();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // The underline is 5 pixels high and inset 50 pixels at each end, in the theme's
                // indicator color.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setLineHeight(5);
                indicator.setXOffset(50);
                indicator.setColors(AppHolder.instance.getThemeColor(ActivityBlockVer2.this, R.attr.titleindicatorcolor));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                // Each tab is a custom layout with an icon and a text label, wrapped in a
                // CommonPagerTitleView so the navigator can tell it when it is selected.
                CommonPagerTitleView simplePagerTitleView = new CommonPagerTitleView(context);
                LayoutInflater inflater = LayoutInflater.from(context);
                View view = inflater.inflate(R.layout.magic_indicator_tab, null);
                ImageView tab_icon = (ImageView) view.findViewById(R.id.title_img);
                final TextView title = (TextView) view.findViewById(R.id.title_text);
               title.setTypeface( FontProvider.getDefaultTypeface());
                title.setLetterSpacing(0.03f);
                final String title_text = sectionsAdapter.getPageTitle(position).toString();
                // The icon comes from a theme attribute whose name is built from the prefix and
                // the tab position. getIdentifier returns 0 when no attribute has that name.
                final int id_grey = context.getResources().getIdentifier(MessageUtils.concatStringInt("block_grey_magic_at_", position), "attr", context.getPackageName());

                // With id 0 the icon keeps whatever the layout set, so a missing attribute leaves
                // the tab without a themed icon rather than failing.
                if (id_grey!= 0) {
                    tab_icon.setImageDrawable(AppHolder.instance.getDrawableAttr(context,id_grey));
                }
                title.setText(title_text);

                simplePagerTitleView.setContentView(view);

                // When a tab is selected its text takes the selected color and its icon comes from
                // the block_blue_magic_at_ attribute for that index. When deselected it returns to
                // the normal color and the grey attribute. The swipe-progress callbacks do
                // nothing.
                simplePagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onDeselected(int index, int totalCount) {
                        title.setTextColor(AppHolder.instance.getThemeColor(ActivityBlockVer2.this, R.attr.tabtitlenormal));
                        int id_grey = context.getResources().getIdentifier(MessageUtils.concatStringInt("block_grey_magic_at_", index), "attr", context.getPackageName());
                        if (id_grey != 0) {
                            tab_icon.setImageDrawable(AppHolder.instance.getDrawableAttr(context,id_grey));
                        }
                    }

                    @Override
                    public void onSelected(int index, int totalCount) {
                        title.setTextColor(AppHolder.instance.getThemeColor(ActivityBlockVer2.this, R.attr.tabtitleselected));
                        int id_blue = context.getResources().getIdentifier(MessageUtils.concatStringInt("block_blue_magic_at_", index), "attr", context.getPackageName());
                        if (id_blue != 0) {
                            tab_icon.setImageDrawable(AppHolder.instance.getDrawableAttr(context,id_blue));
                        }
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }
                });

                // position is captured as final, so each tab switches the pager to its own page
                // when tapped.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(position);
                    }
                });

                return simplePagerTitleView;
            }

        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding forwards the pager's scroll and selection events to the tab strip so the
        // underline and the selected state follow swipes.
        ViewPagerHelper.bind(magicIndicator,viewPager);
        // This listener is added after the adapter, so it is not called for the initial page 0.
        // The setCurrentItem(1) below does trigger it.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // On each page the menus are switched before updateActionBar runs, because
                // updateActionBar picks the block or allow count from blockMenu's visibility.
                if (i == 0) {
                    blockMenu.setVisibility(View.VISIBLE);
                    allowMenu.setVisibility(View.GONE);
                    blockSelectionActive = false;
                    allowSelectionActive = false;
                    updateActionBar();
                    // The fragment field can still be null if the pager has not built that page.
                    // The empty catch means the selection is then simply not cleared.
                    try {
                        blockFragment.clearSelection();
                    }catch(Exception ignore){

                    }
                }
                if (i == 1) {
                    blockMenu.setVisibility(View.GONE);
                    allowMenu.setVisibility(View.VISIBLE);
                    blockSelectionActive = false;
                    allowSelectionActive = false;
                    updateActionBar();
                    try {
                        allowFragment.clearSelection();
                    }catch(Exception ignore){

                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // These lookups have to come before setCurrentItem(1) below, because that call runs
        // onPageSelected, which changes both menus.
        blockMenu = (FloatingActionsMenu) findViewById(R.id.multiple_actions);
        allowMenu = (FloatingActionsMenu) findViewById(R.id.multiple_actions_allow);
        blockMenu.setVisibility(View.VISIBLE);
        try {
            // Launching with action "1" opens the allow tab. An intent with no action makes equals
            // throw on null, and the empty catch then leaves the screen on the block tab.
            if(getIntent().getAction().equals("1")) {
                viewPager.setCurrentItem(1);
                LayoutInflater inflater1 = LayoutInflater.from(this);
                View customView1 = inflater1.inflate(R.layout.actionbar_left, null);
                titleText = (TextView) customView1.findViewById(R.id.txt_title);
                titleText.setText(getString(R.string.nav_label_blocked_and_allow_list));

                // display options: custom view only
                getSupportActionBar().setDisplayOptions(16);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setHomeAsUpIndicator(AppHolder.instance.getDrawableAttr(this, R.attr.homeAsUpIndicator));
                // assign custom view to action bar
                getSupportActionBar().setCustomView(customView1);
            }
        }catch(Exception e){

        }

        // Both menus share this 200 ms fade-in. Its start listener makes the overlay visible
        // before the fade begins, so the fade is seen.
        final Animation in = new AlphaAnimation(0.0f, 1.0f);
        in.setInterpolator(new DecelerateInterpolator());
        in.setDuration(200);
        in.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                transBack.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });

        // The matching 200 ms fade-out hides the overlay only in onAnimationEnd, so it stays
        // visible for the whole fade.
        final Animation out = new AlphaAnimation(1.0f, 0.0f);
        out.setInterpolator(new AccelerateInterpolator());
        out.setDuration(200);
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                transBack.setVisibility(View.GONE);
            }
        });

        // The animation listeners read transBack only when they run, so assigning it here after
        // creating them still works, as long as this comes before either menu can expand.
        transBack = (FrameLayout) findViewById(R.id.trans_back);
        blockMenu
                .setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
                    // onMenuExpanded() starts the fade-in and sends the block event, and onMenuCollapsed() starts the
                    // fade-out. The allow menu uses the same pair of animations on the same
                    // overlay.
                    @Override
                    public void onMenuExpanded() {
                        transBack.startAnimation(in);
                        MessageUtils.sendToActionHandler(MessageUtils.newBuilderFrom(""), screenName, AppHolder.instance, "BlockAllowList_fab_block");
                    }

                    @Override
                    public void onMenuCollapsed() {
                        transBack.startAnimation(out);
                    }
                });

        allowMenu
                .setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
                    @Override
                    public void onMenuExpanded() {
                        transBack.startAnimation(in);
                        MessageUtils.sendToActionHandler(MessageUtils.newBuilderFrom(""), screenName, AppHolder.instance, "BlockAllowList_fab_allow");
                    }

                    @Override
                    public void onMenuCollapsed() {
                        transBack.startAnimation(out);
                    }
                });

        // All seven buttons send their clicks to this activity's onClick, which tells them apart
        // by view id.
        FloatingActionButton actionBlockPerson = (FloatingActionButton) findViewById(R.id.action_floating_block_person);
        FloatingActionButton actionBlockSeries = (FloatingActionButton) findViewById(R.id.action_floating_block_org);
        FloatingActionButton actionBlockContent = (FloatingActionButton) findViewById(R.id.action_floating_block_content);
        FloatingActionButton actionAllowPerson = (FloatingActionButton) findViewById(R.id.action_floating_person_allow);
        FloatingActionButton actionAllowOrg = (FloatingActionButton) findViewById(R.id.action_floating_org_allow);
        FloatingActionButton actionAllowContent = (FloatingActionButton) findViewById(R.id.action_floating_content_allow);
        FloatingActionButton actionBlockUnknown = (FloatingActionButton) findViewById(R.id.action_block_unknown_number);
        actionBlockPerson.setOnClickListener(this);
        actionBlockSeries.setOnClickListener(this);
        actionBlockContent.setOnClickListener(this);
        actionBlockUnknown.setOnClickListener(this);
        actionAllowPerson.setOnClickListener(this);
        actionAllowOrg.setOnClickListener(this);
        actionAllowContent.setOnClickListener(this);
        // The receiver refreshes both lists when any component broadcasts ACTION_LIST_CHANGED. It
        // stays registered until onDestroy, even while the activity is in the background.
        listChangedReceiver = new ListChangedReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_LIST_CHANGED");
        registerReceiver(listChangedReceiver, intentFilter);
        try {
            // When the block list starts empty the toolbar is pinned. Otherwise the layout's own
            // scroll flags stay in place until updateActionBar changes them.
            BlockListDatabase database = new BlockListDatabase(getApplicationContext());
            blockList = database.getBlockList();
            database.close();
            if (blockList.size() == 0) {
                disableAppBarScroll();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Adds the delete and select-all items to the menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_activity_block_ver2, menu);
        // Keeping these references lets updateActionBar show or hide the items without looking
        // them up again in the menu.
        deleteItem = menu.findItem(R.id.action_delete);
        selectAllItem = menu.findItem(R.id.action_select_all);
        return true;
    }

    /**
     * Unregisters the receiver and zeroes both stored selection counts so a later visit does not
     * start with a stale count.
     */
    @Override
    public void onDestroy() {
        if (listChangedReceiver != null) {
            unregisterReceiver(listChangedReceiver);
        }
        // Both keys are cleared here because updateActionBar only resets the key for the page
        // being shown.
        SharedPreferences shared = getSharedPreferences("COuntOFSelection", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = shared.edit();
        editor.putInt("countB", 0);
        editor.putInt("countA", 0);
        editor.commit();
        super.onDestroy();
    }

    /**
     * Handles delete, select-all and the home arrow. Delete and select-all act only on the page
     * whose floating menu is visible.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Deletes the selected rows of the visible page from the database, then clears the
        // selection and reloads the list. After that it starts a background sync on a new thread.
        // The sync starts even when nothing was selected.
        if (id == R.id.action_delete) {
            if (blockFragment != null) {
                if (blockMenu.getVisibility() == View.VISIBLE) {
                    // selectedPositions holds indexes into the fragment's entries list. They are
                    // used before refreshList runs, because reloading can change which entry sits
                    // at each index.
                    ArrayList<Integer> selected = blockFragment.adapter.selectedPositions;
                    BlockListDatabase database = new BlockListDatabase(blockFragment.requireContext().getApplicationContext());
                    if (selected.size() > 0) {
                        for (Integer integer : selected) {
                            // The stored count goes down by one for each deleted row and never
                            // below 0. For example, deleting 3 rows with countB at 3 leaves it at
                            // 0, and with countB at 1 it goes to 0 after the first row and stays
                            // there.
                            SharedPreferences shared = blockFragment.requireContext().getSharedPreferences("COuntOFSelection", Context.MODE_MULTI_PROCESS);
                            SharedPreferences.Editor editor = shared.edit();
                            int count = shared.getInt("countB", 0);
                            if (count > 0)
                                editor.putInt("countB", count - 1);
                            else
                                editor.putInt("countB", 0);
                            editor.commit();
                            BlockEntry temp3 = blockFragment.entries.get(integer);
                            // The "# Non-Phonebook" entry stands for the block-unknown-numbers
                            // setting. Deleting it also sets the unknown_block and
                            // unknown_block_insta_del preferences to false.
                            if(temp3.number.equals("# Non-Phonebook")){
                                SharedPreferences.Editor sharedPreferences = PreferenceManager.getDefaultSharedPreferences(blockFragment.requireContext()).edit();
                                sharedPreferences.putBoolean("unknown_block",false);
                                sharedPreferences.putBoolean("unknown_block_insta_del",false);
                                sharedPreferences.apply();
                            }
                            // Entries are deleted by database id, not by list position, so the
                            // deletes stay correct even though the loop walks list positions.
                            database.deleteBlockEntry(temp3.id);
                        }
                        database.close();
                        // The selection is cleared before the reload so no old index points into
                        // the new list.
                        blockFragment.adapter.selectedPositions.clear();
                        blockFragment.refreshList();
                        // Reports the selection as ended through the fragment's own listener so
                        // the toolbar leaves selection mode.
                        blockFragment.selectionListener.onBlockSelectionUpdated(false);
                    }
                }
            }
            if (allowFragment != null) {
                if (allowMenu.getVisibility() == View.VISIBLE) {
                    ArrayList<Integer> selected = allowFragment.adapter.selectedPositions;
                    BlockListDatabase database = new BlockListDatabase(allowFragment.requireContext().getApplicationContext());
                    if (selected.size() > 0) {
                        for (Integer integer : selected) {
                            SharedPreferences shared = allowFragment.requireContext().getSharedPreferences("COuntOFSelection", Context.MODE_MULTI_PROCESS);
                            SharedPreferences.Editor editor = shared.edit();
                            int count = shared.getInt("countA", 0);
                            if (count > 0)
                                editor.putInt("countA", count - 1);
                            else
                                editor.putInt("countA", 0);
                            editor.commit();
                            // Unlike the block branch, allow entries get no special handling
                            // before their deletion.
                            database.deleteAllowEntry(allowFragment.entries.get(integer).id);
                        }
                        database.close();
                        allowFragment.adapter.selectedPositions.clear();
                        allowFragment.refreshList();
                        allowFragment.selectionListener.onAllowSelectionUpdated(false);
                    }
                }
            }
            // BackgroundSync.sync runs on its own thread so the menu handler returns without
            // waiting for it.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    BackgroundSync.sync();
                }
            }).start();
            return true;
        }

        // Selects every entry in the visible fragment. Any exception, including a null fragment
        // field, is printed and ignored.
        if (id == R.id.action_select_all) {
            if (blockMenu.getVisibility() == View.VISIBLE) {
                try{
                    blockFragment.selectAll();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
            if (allowMenu.getVisibility() == View.VISIBLE) {
                try{
                    allowFragment.selectAll();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
            return true;
        }
        // The up arrow uses the same layered back handling, so in selection mode it clears the
        // selection instead of leaving the screen.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs after onCreate has set up the views and listeners, so blockMenu and transBack are
     * already assigned here.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // If blockMenu comes back already expanded, no expand animation runs to show the overlay,
        // so it is made visible directly. The allow menu is not checked.
        if (blockMenu.isExpanded()) {
            transBack.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Filler page for any position other than 0 or 1. With two pages, getItem never reaches it.
     */
    public static class PlaceholderFragment extends Fragment {
        /**
         * The fragment argument representing the section number for a
         * fragment.
         */
        private static final String ARG_SECTION_NUMBER = "section_number";

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_activity_block_ver2, container, false);
            TextView textView = (TextView) rootView.findViewById(R.id.section_label);
            // getArguments must hold the section number set by getItem. Without arguments this
            // call throws.
            textView.setText(getString(R.string.section_format, getArguments().getInt(ARG_SECTION_NUMBER)));
            return rootView;
        }
    }

    /**
     * Refreshes whichever list fragments exist when the list-changed broadcast arrives. The
     * toolbar state is not updated here.
     */
    public class ListChangedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Each fragment is checked for null separately, so a broadcast that arrives before the
            // pager has built a page still refreshes the other one.
            if (blockFragment != null) {
                blockFragment.refreshList();
            }
            if (allowFragment != null) {
                allowFragment.refreshList();
            }
        }
    }
}
