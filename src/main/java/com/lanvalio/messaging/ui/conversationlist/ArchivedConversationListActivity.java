/*
 * Shows blocked messages in a two-page ViewPager, one page for today and one for everything, with
 * the pages built by BlockTabsAdapter and labelled by a MagicIndicator tab strip whose titles also
 * carry a count. onCreate wires the toolbar, tab strip, floating button and an expandable
 * auto-delete panel. The panel's choice is stored as the int preference auto_delete_logs and
 * turned into an AlarmManager broadcast by scheduleAutoDelete, which also saves the next run's
 * date text that the panel summary reads back. setupActionBar inflates a custom action bar and
 * counts blocked messages on a background thread, passing the result to unreadHandler on the main
 * thread. The inherited unreadActive flag decides what the unread toggle, home and back do, and
 * two entry points open the same confirm dialog that sends DeleteBlockedMessagesAction.
 */
package com.lanvalio.messaging.ui.conversationlist;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lanvalio.R;
import com.lanvalio.TestTabs.ActivityBlockVer99;
import com.lanvalio.TestTabs.AutoDe;
import com.lanvalio.TestTabs.Benefits;
import com.lanvalio.messaging.datamodel.BugleDatabaseOperations;
import com.lanvalio.messaging.mezoui.ActivityBlockVer2;
import com.lanvalio.messaging.mezoui.SearchableActivityBlock;
import com.lanvalio.messaging.ui.widgets.RobotoButton;
import com.lanvalio.messaging.ui.widgets.RobotoTextView;

import app.util.MessageUtils;
import app.core.AppContext;
import app.core.AppHolder;
import app.datamodel.action.ActionBase;
import app.datamodel.action2.DeleteBlockedMessagesAction;
import app.core.sms.debug.DebugOptions;
import app.spam.list.SpamListActivity;

import java.text.DateFormat;
import java.util.Calendar;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

/**
 * Builds on SpamListActivity, whose inherited members it reads and calls directly: unreadActive,
 * spamSmsTitle, spamSelectedView, the select and deselect helpers, isPremiumUser and the list
 * fragment fields.
 */
public class ArchivedConversationListActivity extends SpamListActivity implements View.OnClickListener {
    /**
     * onCreate also copies this button into fabFirst and into the fab field of each list fragment
     * that already exists. It is hidden while the auto-delete panel is open and shown again when
     * the panel closes or a page scrolls.
     */
    public FloatingActionButton multipleActionsFab;
    public Toolbar toolbar2;
    public AppBarLayout appBarLayout;
    /**
     * Created in onCreate before the navigator adapter is attached, because the tab titles and tab
     * count are read from it.
     */
    public BlockTabsAdapter tabsAdapter;
    public ViewPager viewPager;
    public FrameLayout fabRedDotLayout;
    /**
     * Made visible when anim_in starts and set GONE when anim_out ends, so it is not left laid out
     * after fading away.
     */
    public FrameLayout transBackLayer;
    /**
     * Rewritten on every onPageScrolled callback, including callbacks in the middle of a swipe.
     */
    public int currentTabIndex;
    public RobotoButton batteryOkButton;
    /**
     * Made visible by the unread toggle's deselect branch and hidden again by home, back and the
     * toggle's select branch.
     */
    public RelativeLayout batteryOptionLayout;

    public View actionBarView;
    public TextView countText;
    /**
     * Both are assigned only in onCreateOptionsMenu. onHomePressed, onBackPressed and the delayed
     * unread task call unreadMenuItem, so they depend on the menu having been built first.
     */
    public MenuItem unreadMenuItem, blockAllowMenuItem;

    /**
     * BlockTabsAdapter.getItem reassigns these each time it creates a page, so they point to the
     * most recently built fragment for each position.
     */
    public BlockConversationListFragment todayFragment, allFragment2;

    public ImageView unreadImage;
    public boolean darkTheme = false;
    /**
     * Uses the no-argument Handler constructor, so it binds to the looper of the thread that
     * creates the activity. The counting thread in setupActionBar posts its result here so that
     * countText is changed only on that thread.
     */
    public Handler unreadHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // 1 is the only message kind handled here. obj must be the Long count sent by the
            // counting thread.
            if(msg.what == 1)
            {
                // Concatenation turns the boxed count into text; for example, 42L becomes "42".
                String counts = (Long) msg.obj+"";
                countText.setText(counts);
                countText.setVisibility(View.GONE);

            }
        }};

    /**
     * Builds the custom action-bar view, which holds a title, an unread toggle, a search button
     * and a count label. It installs that view with home-as-up and theme colours, then passes it
     * to setCustomTitleViewBlocked. The blocked count is read off the main thread and reaches
     * countText only when it is above zero.
     */
    @Override
    public void setupActionBar(androidx.appcompat.app.ActionBar actionBar)
    {
        actionBarView = LayoutInflater.from(this).inflate(R.layout.actionbar_left_block, null);
        TextView titleText = (TextView) actionBarView.findViewById(R.id.txt_title);

        RelativeLayout unreadReleative = (RelativeLayout)actionBarView.findViewById(R.id.imageUnreadR);
        RelativeLayout searchReleative = (RelativeLayout)actionBarView.findViewById(R.id.imageSearchR);

        unreadImage =  (ImageView)actionBarView.findViewById(R.id.imageUnread);
        titleText.setText(getString(R.string.nav_label_spam_act));

        // Waits 300 ms before acting. Both branches move the pager to page 1 (ALL BLOCKED) and
        // expand the app bar. unreadActive picks between deselecting all on that page with the
        // battery panel shown, and selecting all on it.
        unreadReleative.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if(!unreadActive) {
                            viewPager.setCurrentItem(1);
                            deselectAllBlockedByTab(1);
                            appBarLayout
                                    .setExpanded(true,
                                            true);

                            batteryOptionLayout.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            viewPager.setCurrentItem(1);
                            selectAllBlockedByTab(1);
                            appBarLayout.setExpanded(true, true);
                        }

                    }
                }, 300);
            }
        });
        // Opens the blocked-message search screen. Unlike the menu entry with the same purpose, it
        // sends no event.
        searchReleative.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(ArchivedConversationListActivity.this, SearchableActivityBlock.class);
                startActivity(i);
            }
        });
        countText  = (TextView)actionBarView.findViewById(R.id.txt_count);

        // Queries the database away from the main thread and sends the result back as a Message
        // instead of touching countText here, because views must be changed on the thread that
        // owns them.
        new Thread(new Runnable() {
            @Override
            public void run()
            {
                long counts = BugleDatabaseOperations.getBlockedMessageCount();

                // A count of zero sends no message, so countText keeps whatever it already shows.
                if (counts > 0)
                {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = counts;
                    unreadHandler.sendMessage(msg);
                }

            }
        }).start();

        actionBar.setTitle(getString(R.string.nav_label_spam_act));
        actionBar.setDisplayShowTitleEnabled(true);
        // setDisplayOptions replaces every display flag with the given mask.
        // setDisplayHomeAsUpEnabled is called afterwards so its flag is not wiped.
        getSupportActionBar().setDisplayOptions(16);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(AppContext.instance.getDrawableAttr(this, R.attr.homeAsUpIndicator));
        actionBar.setBackgroundDrawable(new ColorDrawable(AppContext.instance.getThemeColor(this, R.attr.colorPrimary)));
        actionBar.setCustomView(actionBarView);
        actionBar.show();

        setCustomTitleViewBlocked(actionBarView);
    }

    /**
     * Shrinks v from its current measured height to zero, then makes it GONE on the final frame
     * instead of leaving a zero-height view. It relies on getMeasuredHeight, so v must already
     * have been laid out. The duration treats the height in dp as milliseconds: 300 px at density
     * 2.0 gives 150 ms, the same speed expand uses.
     */
    public void collapse(final View v)
    {
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation()
        {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                if(interpolatedTime == 1){
                    v.setVisibility(View.GONE);
                }else{
                    // Height falls linearly with interpolated time. For a 200 px view at time 0.25
                    // it is 200 - 50 = 150 px.
                    v.getLayoutParams().height = initialHeight - (int)(initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration((int)(initialHeight / MessageUtils.getDisplayMetrics2(v).density));
        v.startAnimation(a);
    }

    /**
     * Measures v for its natural height, starts it at 1 px and VISIBLE, then grows it each frame.
     * On the last frame the height becomes WRAP_CONTENT, so later content changes can still resize
     * the view instead of pinning it at the measured height.
     */
    public void expand(final View v)
    {
        v.measure(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        final int targtetHeight = v.getMeasuredHeight();

        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation()
        {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                // With a 400 px target, time 0.5 gives 200 px, and time exactly 1 switches to
                // WRAP_CONTENT.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? FrameLayout.LayoutParams.WRAP_CONTENT
                        : (int)(targtetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Expansion speed of 1dp/ms
        a.setDuration((int)(targtetHeight / MessageUtils.getDisplayMetrics2(v).density));
        v.startAnimation(a);
    }

    /**
     * Converts dp to pixels using the screen density, and the cast drops any fraction. At density
     * 3.0, 40 dp gives 120 px, the side padding used for both confirm dialogs.
     */
    @Override
    public int dpToPx(int dp)
    {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
        return px;
    }

    /**
     * Fades view from transparent to opaque while it slides up from 72 px below its resting place,
     * over 250 ms. bounceAnim drives alpha and alphaAnim drives translationY. The start listener
     * makes the view VISIBLE, so a GONE view can be passed in and will appear.
     */
    public void Viewhidevies(final View view) {

        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator bounceAnim = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);

        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(view, "translationY", 72, 0);

        animatorSet.playTogether(bounceAnim, alphaAnim);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.setDuration(250);
        animatorSet.start();
    }
    /**
     * Work runs in this order: theme, layout and toolbar, notifications cleared, pager and tab
     * strip, floating button, auto-delete panel, page listener, then the battery OK button. Later
     * listeners capture locals declared by earlier steps.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView, because views inflated
        // afterwards take their attributes from it.
        darkTheme = AppContext.instance.isDarkTheme();
        if (darkTheme) {
            setTheme(R.style.ThemeBlockListDark);
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_archieved_list);
        overridePendingTransition(R.anim.trans_right_in, R.anim.fadein);
        toolbar2 =  findViewById(R.id.toolbar);

        setSupportActionBar(toolbar2);
        // On Lollipop and earlier, a separate shadow view is shown under the toolbar.
        if(android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP)
         findViewById(R.id.idToolbarShadow).setVisibility(View.VISIBLE);

        // Cancels two notifications by id through the application context. Any exception,
        // including one from a null service, is caught so the screen still opens.
        try {
            NotificationManager nm = (NotificationManager) ((AppContext) AppContext.instance).context
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            nm.cancel(187);
            nm.cancel(14571111);
        } catch (Exception e) {}

        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);

        fabRedDotLayout = (FrameLayout)findViewById(R.id.fab_red_dot_ft);
        viewPager = (ViewPager) findViewById(R.id.container);
        batteryOptionLayout = (RelativeLayout)findViewById(R.id.bttry_opt);
        RelativeLayout battry_bg_color = (RelativeLayout)findViewById(R.id.battry_bg_color);
        batteryOkButton = (RobotoButton)findViewById(R.id.btn_btry_ok);

        RobotoTextView txt_btry_opt = (RobotoTextView)findViewById(R.id.txt_btry_opt);

        ImageView image_caug = (ImageView)findViewById(R.id.image_caug);

        updateActionBar(getActionBarCompat());

        // The navigator adapter below reads getCount and getPageTitle from this adapter, so it has
        // to exist before the strip is built.
        tabsAdapter = new BlockTabsAdapter(getSupportFragmentManager());

        viewPager.setAdapter(tabsAdapter);

        final MagicIndicator magicIndicator = findViewById(R.id.magic_indicator_block);
        final CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the two titles across the strip's width instead of making the strip
        // scroll.
        commonNavigator.setAdjustMode(true);

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabsAdapter == null ? 0 : tabsAdapter.getCount();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The underline is 5 px thick, offset 40 px horizontally, and coloured with the
                // theme's titleindicatorcolor.
                indicator.setLineHeight(5f);
                indicator.setXOffset(40f);
                indicator.setColors(AppContext.instance.getThemeColor(ArchivedConversationListActivity.this, R
                        .attr.titleindicatorcolor));
                return indicator;
            }

            // Builds a tab from two text views: the page title and a count. Until sync_done in
            // PREF_SYNC is 1, every tab shows "-". Tab 0 uses the tt_today value from date_td. Tab
            // 1 asks the database for the blocked count.
            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {

                // sync_done is read for both tabs: it gates the database query for tab 1 and, for
                // every tab, whether a number or "-" is shown.
                SharedPreferences sp1 = context.getSharedPreferences("PREF_SYNC", 0);
                int sync_done = sp1.getInt("sync_done", 0);
                int countTodayMessages = 0;

                // Worked case: if datr is 14 and today is the 14th, tt_today is shown. On the 15th
                // the count stays 0 until another value is saved.
                if(position == 0) {

                    SharedPreferences sp = context.getSharedPreferences("date_td", Context.MODE_MULTI_PROCESS);
                 int countToday = sp.getInt("tt_today",0);
                int daya = sp.getInt("datr", 0);
                Calendar cc = Calendar.getInstance();
                cc.setTimeInMillis(System.currentTimeMillis());

                int mDay = cc.get(Calendar.DAY_OF_MONTH);

                // The stored count is only valid for the day it was saved
                if(mDay==daya){
                    countTodayMessages = countToday;
                }
                }
                else if(sync_done == 1)
                {
                    countTodayMessages = (int) BugleDatabaseOperations.getBlockedMessageCount();
                }
                CommonPagerTitleView aTitle = new CommonPagerTitleView(context);

                View mview = LayoutInflater.from(context).inflate(R.layout.magic_indicator_spam_sms, null);

                final TextView main_text = (TextView) mview.findViewById(R.id.main_text);
                final TextView title_text = (TextView) mview.findViewById(R.id.title_text);
                main_text.setLetterSpacing(0.03f);
                main_text.setText(tabsAdapter.getPageTitle(position).toString());

                // Without a finished sync, the count is shown as "-" instead of a possibly
                // misleading 0.
                if(sync_done == 1) {
                    String countTodayS = countTodayMessages+"";
                    title_text.setText(countTodayS);
                }
                else
                    title_text.setText("-");

                aTitle.setContentView(mview);

                // onDeselected sets the normal tab colour on both texts and onSelected sets the
                // selected colour. The two float callbacks do nothing.
                aTitle.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onDeselected(int i, int i1) {
                        main_text.setTextColor(AppContext.instance.getThemeColor(ArchivedConversationListActivity.this, R.attr.tabtitlenormal));

                        title_text.setTextColor(AppContext.instance.getThemeColor(ArchivedConversationListActivity.this, R.attr.tabtitlenormal));
                    }

                    @Override
                    public void onEnter(int i, int i1, float v, boolean b) {

                    }

                    @Override
                    public void onSelected(int i, int i1) {
                        title_text.setTextColor(AppContext.instance.getThemeColor(ArchivedConversationListActivity.this, R.attr.tabtitleselected));
                        main_text.setTextColor(AppContext.instance.getThemeColor(ArchivedConversationListActivity.this, R.attr.tabtitleselected));
                    }

                    @Override
                    public void onLeave(int i, int i1, float v, boolean b) {


                    }
                });
                // A tap only moves the pager. The underline and colours follow through the binding
                // set up just below.
                aTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(position);
                    }
                });

                return aTitle;

            }


        });
        magicIndicator.setNavigator(commonNavigator);

        // Forwards the pager's scroll and selection events to the indicator, so the underline and
        // the selected and deselected title colours track swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);

        // Always opens on the BLOCKED TODAY page, whatever spam_tab holds from the last visit.
        viewPager.setCurrentItem(0);

        transBackLayer = (FrameLayout)findViewById(R.id.trans_back);
        // Both fades take 200 ms. The fade in decelerates and makes transBackLayer visible at its
        // start. The fade out accelerates and removes the layer at its end.
        final Animation anim_in = new AlphaAnimation(0.0f, 1.0f);
        anim_in.setInterpolator(new DecelerateInterpolator());
        anim_in.setDuration(200);
        anim_in.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation)
            {
                transBackLayer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        final Animation anim_out = new AlphaAnimation(1.0f, 0.0f);
        anim_out.setInterpolator(new AccelerateInterpolator());
        anim_out.setDuration(200);
        anim_out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                transBackLayer.setVisibility(View.GONE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        multipleActionsFab = (FloatingActionButton) findViewById(R.id.multiple_actions);
        // Opens the other block screen and hides the red dot. It writes fab_show_dot = 1 to
        // PREF_SYNC, which onCreate reads so the dot stays hidden on later launches, and sends the
        // SpamSMS_fab_block_allow event.
        multipleActionsFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent conversationList = new Intent(ArchivedConversationListActivity.this, ActivityBlockVer2.class);
                startActivity(conversationList);
                fabRedDotLayout.setVisibility(View.GONE);
                SharedPreferences sp1 = getSharedPreferences("PREF_SYNC", 0);
                SharedPreferences.Editor ed = sp1.edit();
                ed.putInt("fab_show_dot", 1);
                ed.apply();

                MessageUtils.sendToActionHandler(MessageUtils.newBuilderFrom(""),
                        spamSmsTitle, AppContext.instance, "SpamSMS_fab_block_allow");
            }
        });

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Cancels notification 187 again, this time through the activity's own context, outside
        // the try block above.
        notificationManager.cancel(187);

        SharedPreferences sp = getSharedPreferences("PREF_SYNC", 0);
        int closecount = sp.getInt("fab_show_dot", 0);

        // The layout found as R.id.mybottom is passed to setEmptyView, and the page listener
        // animates it back in when it is GONE.
        RelativeLayout ll = (RelativeLayout) findViewById(R.id.mybottom);

                                                                    //if user open the app for first time
        if(closecount == 1)           //Already opened once
         fabRedDotLayout.setVisibility(View.GONE);

        // Shares the button with whichever superclass list fragments are non-null at this point.
        // Fragments still null here get no reference from this code.
        fabFirst = multipleActionsFab;
        if(spamFragment != null)
            spamFragment.fab = fabFirst;

        if(personalFragment != null)
            personalFragment.fab = fabFirst;

        if(allFragment != null)
            allFragment.fab = fabFirst;

        if(blockTodayFragment != null)
            blockTodayFragment.fab = fabFirst;

        if(blockAllFragment != null)
            blockAllFragment.fab = fabFirst;

        setEmptyView(ll);

        final RelativeLayout rt_prem_main = (RelativeLayout) findViewById(R.id.rt_prem_main);


        final RelativeLayout prem_layout = (RelativeLayout) findViewById(R.id.prem_layout);

        final AppCompatImageView img_arow = (AppCompatImageView) findViewById(R.id.up_dwn_arrw);

        final RobotoTextView txt_spam_auto_line = (RobotoTextView) findViewById(R.id.txt_spam_auto_line);

        final RadioButton radio_off = (RadioButton)findViewById(R.id.radio_off);
        final RadioButton radio_after_one_day = (RadioButton)findViewById(R.id.radio_after_one_day);
        final RadioButton radio_after_one_wee = (RadioButton)findViewById(R.id.radio_after_one_wee);
        final RadioButton radio_after_one_month = (RadioButton)findViewById(R.id.radio_after_one_month);

        // Stored choice codes are 0 for off, 2 for one day, 3 for one week and 4 for one month.
        // These are the same codes scheduleAutoDelete takes.
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        final int getPrefDeleteTime = prefs.getInt("auto_delete_logs", 0);

        final SharedPreferences sp_Time = getSharedPreferences("Time", Context.MODE_MULTI_PROCESS);

        // dd is the long-form date text written by scheduleAutoDelete. It is appended to the
        // interval label in the summary line.
        String min = sp_Time.getString("dd", "");

        // Gives the initial label for 0. The premium branch further down replaces it with plain
        // "Off", so these two steps must stay in this order.
        if (getPrefDeleteTime == 0) {
            radio_off.setChecked(true);
            txt_spam_auto_line.setText("Off (Premium feature)");
        }

        if(getPrefDeleteTime == 2) {

            radio_after_one_day.setChecked(true);
            txt_spam_auto_line.setText(getString(R.string.aftr_one_day)+min);
        }
        else if(getPrefDeleteTime == 3)
        {
            radio_after_one_wee.setChecked(true);
            txt_spam_auto_line.setText(getString(R.string.aftr_one_week)+min);

        }
        else if(getPrefDeleteTime == 4)
        {
            radio_after_one_month.setChecked(true);
            txt_spam_auto_line.setText(getString(R.string.aftr_one_month)+min);
        }

        final GradientDrawable shape5 = (GradientDrawable)rt_prem_main.getBackground();

        // The header toggles the panel. Opening it expands prem_layout, dims the pager to 0.1
        // alpha over 80 ms and hides the button. Closing it collapses the panel, fades the pager
        // back to full alpha and shows the button. Both paths reload the saved choice and dd from
        // preferences, so the radios and summary match what is stored rather than an unsaved tap.
        rt_prem_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(prem_layout.getVisibility() == View.GONE)
                {
                    int getdelDur = prefs.getInt("auto_delete_logs",0);

                    String min = sp_Time.getString("dd", "");

                    MessageUtils.sendToActionHandler(MessageUtils.newBuilderFrom(""),
                            spamSmsTitle, AppContext.instance, "SpamSMS_popup_autodelete");

                    expand(prem_layout);

                    img_arow.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_up));

                    // Each branch checks one radio and clears the other three. Stored values 0, 2,
                    // 3 and 4 each leave exactly one radio checked; any other value leaves the
                    // radios as they were.
                    if(getdelDur == 0) {
                        radio_off.setChecked(true);
                        radio_after_one_day.setChecked(false);
                        radio_after_one_wee.setChecked(false);
                        radio_after_one_month.setChecked(false);
                        // For 0, the label depends on premium status, which is checked at the time
                        // of the tap rather than taken from the onCreate check.
                        if(isPremiumUser(getApplicationContext()))
                            txt_spam_auto_line.setText("Off");
                        else
                            txt_spam_auto_line.setText("Off (Premium feature)");
                    }
                    else if(getdelDur == 2) {
                        radio_after_one_day.setChecked(true);
                        radio_off.setChecked(false);
                        radio_after_one_wee.setChecked(false);
                        radio_after_one_month.setChecked(false);
                        txt_spam_auto_line.setText(getString(R.string.aftr_one_day)+min);
                    }
                    else if(getdelDur == 3) {
                        radio_after_one_wee.setChecked(true);

                        radio_off.setChecked(false);
                        radio_after_one_day.setChecked(false);
                        radio_after_one_month.setChecked(false);
                        txt_spam_auto_line.setText(getString(R.string.aftr_one_week)+min);
                    }
                    else if(getdelDur == 4) {
                        radio_after_one_month.setChecked(true);

                        radio_off.setChecked(false);
                        radio_after_one_day.setChecked(false);
                        radio_after_one_wee.setChecked(false);
                        txt_spam_auto_line.setText(getString(R.string.aftr_one_month)+min);
                    }

                    AnimatorSet scaleDown = new AnimatorSet();
                    // Dimming instead of hiding keeps the lists visible behind the open panel.
                    scaleDown.playTogether(ObjectAnimator.ofFloat(viewPager, "alpha", 1f, .1f));
                    scaleDown.setDuration(80);
                    scaleDown.start();

                    final GradientDrawable bgShape5 = (GradientDrawable)rt_prem_main.getBackground();

                    multipleActionsFab.hide();
                } else {
                    // Closing this way saves nothing. Reloading below undoes any radio tapped
                    // while the panel was open.
                    collapse(prem_layout);

                    img_arow.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_down));

                    int getdelDur = prefs.getInt("auto_delete_logs",0);

                    String min = sp_Time.getString("dd", "");

                    if(getdelDur == 0) {
                        radio_off.setChecked(true);
                        radio_after_one_day.setChecked(false);
                        radio_after_one_wee.setChecked(false);
                        radio_after_one_month.setChecked(false);
                        if(isPremiumUser(getApplicationContext()))
                            txt_spam_auto_line.setText("Off");
                        else
                            txt_spam_auto_line.setText("Off (Premium feature)");
                    }
                    else if(getdelDur == 2) {
                        radio_after_one_day.setChecked(true);
                        radio_off.setChecked(false);
                        radio_after_one_wee.setChecked(false);
                        radio_after_one_month.setChecked(false);
                        txt_spam_auto_line.setText(getString(R.string.aftr_one_day)+min);
                    }
                    else if(getdelDur == 3) {
                        radio_after_one_wee.setChecked(true);

                        radio_off.setChecked(false);
                        radio_after_one_day.setChecked(false);
                        radio_after_one_month.setChecked(false);
                        txt_spam_auto_line.setText(getString(R.string.aftr_one_week)+min);
                    }
                    else if(getdelDur == 4) {
                        radio_after_one_month.setChecked(true);

                        radio_off.setChecked(false);
                        radio_after_one_day.setChecked(false);
                        radio_after_one_wee.setChecked(false);
                        txt_spam_auto_line.setText(getString(R.string.aftr_one_month)+min);
                    }

                    AnimatorSet scaleDown = new AnimatorSet();
                    scaleDown.playTogether(ObjectAnimator.ofFloat(viewPager, "alpha", .1f, 1f));
                    scaleDown.setDuration(80);
                    scaleDown.start();

                    GradientDrawable bgShape5 = (GradientDrawable)rt_prem_main.getBackground();
                    multipleActionsFab.show();

                }
            }
        });


        // Premium users get working radios with Set and Cancel. Everyone else gets radios that
        // snap back to Off, a shake, and a Set button that opens the benefits screen.
        if(isPremiumUser(this)) {
            if(getPrefDeleteTime == 0)
             txt_spam_auto_line.setText("Off");

            RelativeLayout prem_main = (RelativeLayout)findViewById(R.id.rt_prem_main);

            radio_after_one_day.setClickable(true);
            radio_after_one_wee.setClickable(true);
            radio_after_one_month.setClickable(true);
            radio_off.setClickable(true);

            // Each of the four premium handlers checks its own radio and clears the other three.
            // Nothing is stored until Set is pressed.
            radio_off.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    radio_after_one_day.setChecked(false);
                    radio_after_one_wee.setChecked(false);
                    radio_after_one_month.setChecked(false);
                    radio_off.setChecked(true);

                }
            });

            radio_after_one_day.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    radio_after_one_day.setChecked(true);
                    radio_after_one_wee.setChecked(false);
                    radio_after_one_month.setChecked(false);
                    radio_off.setChecked(false);

                }
            });

            radio_after_one_wee.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    radio_after_one_wee.setChecked(true);
                    radio_after_one_day.setChecked(false);
                    radio_after_one_month.setChecked(false);
                    radio_off.setChecked(false);

                }
            });

            radio_after_one_month.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    radio_after_one_month.setChecked(true);
                    radio_after_one_day.setChecked(false);
                    radio_after_one_wee.setChecked(false);
                    radio_off.setChecked(false);

                }
            });

            final RelativeLayout layoutcancel = (RelativeLayout)findViewById(R.id.layoutcancel);
            layoutcancel.setVisibility(View.VISIBLE);

            final RobotoTextView fTxt_spam_auto_line = txt_spam_auto_line;

            RelativeLayout layoutset = (RelativeLayout)findViewById(R.id.layoutset);


            // Set stores the checked code, reschedules the alarm, rewrites the summary and sends
            // that choice's event. If no radio is checked, nothing is stored, but the panel still
            // closes, the pager alpha jumps straight to 1, the button is shown and the toast
            // appears.
            layoutset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (radio_off.isChecked()) {

                        MessageUtils.putIntPreference(prefs, "auto_delete_logs", 0);
                        // Code 0 cancels the pending alarm. scheduleAutoDelete still runs its
                        // tail, so tt and dd then hold the current time and date.
                        scheduleAutoDelete(0);

                        MessageUtils.sendToActionHandler(MessageUtils.newBuilderFrom(""),
                                spamSmsTitle, AppContext.instance, "SpamSMS_popup_dont_delete_premium");

                        fTxt_spam_auto_line.setText("Off");
                    }

                    if (radio_after_one_day.isChecked()) {

                        MessageUtils.putIntPreference(prefs, "auto_delete_logs", 2);

                        scheduleAutoDelete(2);

                        // dd is read back only after scheduleAutoDelete has applied its edit, so
                        // the summary shows the newly computed run date. apply updates the
                        // in-memory preferences straight away.
                        SharedPreferences sp_Time = getSharedPreferences("Time", Context.MODE_MULTI_PROCESS);

                        String min = sp_Time.getString("dd", "");

                        fTxt_spam_auto_line.setText(getString(R.string.aftr_one_day)+min);

                        MessageUtils.sendToActionHandler(MessageUtils.newBuilderFrom(""),
                                spamSmsTitle, AppContext.instance, "SpamSMS_popup_1day_delete_premium");
                    }

                    if (radio_after_one_wee.isChecked()) {

                        MessageUtils.putIntPreference(prefs, "auto_delete_logs", 3);

                        scheduleAutoDelete(3);

                        SharedPreferences sp_Time = getSharedPreferences("Time", Context.MODE_MULTI_PROCESS);

                        String min = sp_Time.getString("dd", "");

                        fTxt_spam_auto_line.setText(getString(R.string.aftr_one_week)+min);

                        MessageUtils.sendToActionHandler(MessageUtils.newBuilderFrom(""),
                                spamSmsTitle, AppContext.instance, "SpamSMS_popup_1week_delete_premium");

                    }
                    if (radio_after_one_month.isChecked()) {

                        MessageUtils.putIntPreference(prefs, "auto_delete_logs", 4);

                        scheduleAutoDelete(4);

                        SharedPreferences sp_Time = getSharedPreferences("Time", Context.MODE_MULTI_PROCESS);

                        String min = sp_Time.getString("dd", "");

                        fTxt_spam_auto_line.setText(getString(R.string.aftr_one_month)+min);

                        MessageUtils.sendToActionHandler(MessageUtils.newBuilderFrom(""),
                                spamSmsTitle, AppContext.instance, "SpamSMS_popup_1month_delete_premium");
                    }

                    collapse(prem_layout);
                    viewPager.setAlpha(1f);
                    multipleActionsFab.show();

                    img_arow.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_down));

                    Toast.makeText(getApplicationContext(), "Preference Set", Toast.LENGTH_LONG).show();
                }
            });

            // Cancel closes the panel without saving. The next time the panel opens, the stored
            // choice is reloaded.
            layoutcancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    collapse(prem_layout);
                    viewPager.setAlpha(1f);
                    multipleActionsFab.show();
                    img_arow.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_down));

                }
            });


        } else
        {
            final RelativeLayout final_prem_layout = prem_layout;
            final RadioButton final_radio_off = radio_off;
            final RadioButton final_radio_after_one_week = radio_after_one_wee;
            final RadioButton final_radio_after_one_day = radio_after_one_day;
            final RadioButton final_radio_after_one_month = radio_after_one_month;
            RelativeLayout prem_main = (RelativeLayout)findViewById(R.id.rt_prem_main);

            final RobotoTextView get_prem_text = (RobotoTextView)findViewById(R.id.positive);

            // For non-premium users, the positive button reads "Get premium".
            get_prem_text.setText("Get premium");

            final RelativeLayout setLayout = (RelativeLayout)findViewById(R.id.layoutset);

            // For non-premium users, the same Set button opens the Benefits screen instead of
            // saving anything.
            setLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ArchivedConversationListActivity.this, Benefits.class);
                    startActivity(intent);

                    MessageUtils.sendToActionHandler(MessageUtils.newBuilderFrom(""),
                            spamSmsTitle, AppContext.instance, "SpamSMS_popup_see_benefits");
                }
            });

            // Shakes the premium button and the summary line to point non-premium users at them
            final_prem_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AnimatorSet animatorSet = new AnimatorSet();

                    // The translationX keyframes 0, 15, -15, 6, -6, 0 are spread over 1000 ms,
                    // about 200 ms per step. They give a damped shake that ends where it started.
                    ObjectAnimator btn_mgt = ObjectAnimator.ofFloat(setLayout, "translationX", 0, 15, -15, 6, -6, 0);
                    ObjectAnimator txt_mgt = ObjectAnimator.ofFloat(txt_spam_auto_line, "translationX", 0, 15, -15, 6, -6, 0);


                    animatorSet.playTogether(btn_mgt, txt_mgt);
                    animatorSet.setDuration(1000);
                    animatorSet.start();

                }
            });

            // Whichever of the four non-premium radios is tapped, the handler leaves only Off
            // checked. It then fires the panel's click to shake Set and the summary, and sends an
            // event named after the tapped choice.
            radio_off.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final_radio_after_one_day.setChecked(false);
                    final_radio_after_one_week.setChecked(false);
                    final_radio_after_one_month.setChecked(false);
                    final_radio_off.setChecked(true);

                    final_prem_layout.performClick();

                    MessageUtils.sendToActionHandler(MessageUtils.newBuilderFrom(""),
                            spamSmsTitle, AppContext.instance, "SpamSMS_popup_dont_delete");
                }
            });

            radio_after_one_day.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final_radio_after_one_day.setChecked(false);
                    final_radio_after_one_week.setChecked(false);
                    final_radio_after_one_month.setChecked(false);
                    final_radio_off.setChecked(true);

                    final_prem_layout.performClick();

                    MessageUtils.sendToActionHandler(MessageUtils.newBuilderFrom(""),
                            spamSmsTitle, AppContext.instance, "SpamSMS_popup_1day_delete");
                }
            });

            radio_after_one_wee.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final_radio_after_one_week.setChecked(false);
                    final_radio_after_one_day.setChecked(false);
                    final_radio_after_one_month.setChecked(false);
                    final_radio_off.setChecked(true);

                    final_prem_layout.performClick();

                    MessageUtils.sendToActionHandler(MessageUtils.newBuilderFrom(""),
                            spamSmsTitle, AppContext.instance, "SpamSMS_popup_1week_delete");
                }
            });

            radio_after_one_month.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final_radio_after_one_month.setChecked(false);
                    final_radio_after_one_day.setChecked(false);
                    final_radio_after_one_week.setChecked(false);
                    final_radio_off.setChecked(true);

                    final_prem_layout.performClick();

                    MessageUtils.sendToActionHandler(MessageUtils.newBuilderFrom(""),
                            spamSmsTitle, AppContext.instance, "SpamSMS_popup_1month_delete");
                }
            });
        }

        // In onPageScrolled(int,float,int), the first argument is taken as the current page.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {

            }

            // Called on every scroll frame, not only when the page changes, so the visibility
            // check and the preference write repeat during a swipe. When the bottom layout is
            // GONE, it shows the button, animates the layout back in and resets the shared
            // BlockConversationListFragment.fabState to "0". spam_tab is saved in
            // TAB_Selected_spam each time.
            @Override
            public void onPageScrolled(int i, float v, int i1) {

                currentTabIndex = i;

                    if (ll.getVisibility() == View.GONE) {

                        multipleActionsFab.show();

                        Viewhidevies(ll);

                        BlockConversationListFragment.fabState = "0";

                    }

                SharedPreferences sp1 = getSharedPreferences("TAB_Selected_spam", Context
                            .MODE_MULTI_PROCESS);
                    SharedPreferences.Editor spe = sp1.edit();
                    spe.putInt("spam_tab", i);
                    spe.apply();
            }

            @Override
            public void onPageSelected(int i) {

            }

        });

        // Opens the same confirm dialog as the item_clear_unread menu entry. Tapping outside does
        // not dismiss it. OK dismisses and sends DeleteBlockedMessagesAction; Cancel only
        // dismisses.
        batteryOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                MessageUtils.sendToActionHandler(MessageUtils.newBuilderFrom(""),
                        spamSmsTitle, AppContext.instance, "SpamSMS_markall_read_icon");

                LayoutInflater inflaterOptions = (LayoutInflater) getSystemService(ArchivedConversationListActivity.LAYOUT_INFLATER_SERVICE);
                View viewOptions = inflaterOptions.inflate(R.layout.dialog_for_resend, null);

                final AlertDialog dRestore = new AlertDialog.Builder(ArchivedConversationListActivity.this)
                        .create();

                // 40 dp of padding on the left and right, for example 120 px at density 3.0, and
                // none at the top or bottom.
                dRestore.setView(viewOptions, dpToPx(40), 0, dpToPx(40), 0);
                dRestore.setCanceledOnTouchOutside(false);

                // The helper sets the dialog window's background and returns the alertTitle view.
                // That view is then hidden so only the description text shows.
                TextView alertTitle = (TextView) MessageUtils.setWindowBackgroundAndFindView(0, dRestore.getWindow(),
                        viewOptions, R.id.alertTitle);

                alertTitle.setVisibility(View.GONE);

                TextView alertDes = (TextView)viewOptions.findViewById(R.id.alertDes);

                alertDes.setText(getString(R.string.mark_all_message_read_text));

                RelativeLayout layoutOkT = (RelativeLayout)viewOptions.findViewById(R.id.layoutOkT);

                RelativeLayout layoutCancel = (RelativeLayout)viewOptions.findViewById(R.id.layoutCancel);

                layoutOkT.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dRestore.dismiss();

                        // The dialog is dismissed before the action is sent.
                        ActionBase.send(new DeleteBlockedMessagesAction());
                    }
                });

                layoutCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dRestore.dismiss();

                    }
                });

                dRestore.show();
            }
        });
    }


    /**
     * Serves two fixed pages. FragmentStatePagerAdapter calls getItem only for pages it has to
     * create, not for fragments it restores from saved state, so todayFragment and allFragment2
     * are set only when a page is actually built.
     */
    public class BlockTabsAdapter extends FragmentStatePagerAdapter {
        public BlockTabsAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public CharSequence getPageTitle(int position) {
            SharedPreferences sp = getSharedPreferences("Tab", Context.MODE_MULTI_PROCESS);

            switch (position) {

                case 0:
                    return "BLOCKED TODAY";
                case 1:
                    return "ALL BLOCKED";
            }

            // Positions other than 0 and 1 return null. getCount limits the pager and the tab
            // strip to those two positions.
            return null;

        }

        @Override
        public int getCount() {
            return 2;
        }


        @Override
        public Fragment getItem(int i)
        {
            // Position 0 gets searchQuery "today", and every other position gets "all". The query
            // is set right after construction, before the fragment is handed to the pager.
            if(i==0) {
                todayFragment = new BlockConversationListFragment();
                todayFragment.searchQuery="today";
                return todayFragment;
            }
            else {

                allFragment2 = new BlockConversationListFragment();
                allFragment2.searchQuery="all";
                return allFragment2;
            }
        }
    }

    /**
     * Hides the battery panel and shows the unread menu item again, then runs the normal back
     * logic.
     */
    @Override
    public void onHomePressed()
    {
        batteryOptionLayout.setVisibility(View.GONE);
        unreadMenuItem.setVisible(true);

        onBackPressed();
    }

    /**
     * Has three outcomes. In selection mode it only refreshes the lists and the screen stays open.
     * If unreadActive is set, it selects all on page 1, restores the unread menu item and icon,
     * hides the battery panel and also stays. Otherwise it starts ActivityBlockVer99 with a left
     * slide and then passes on to the superclass back handling.
     */
    @Override
    public void onBackPressed()
    {
        if (isInSelectionMode())
        {
            refreshAllLists();
        }
        else
        {
            if(unreadActive)
            {
                selectAllBlockedByTab(1);
                unreadMenuItem.setVisible(true);
                unreadImage.setVisibility(View.VISIBLE);
                batteryOptionLayout.setVisibility(View.GONE);
            }
            else {
                Intent conversationList = new Intent(this, ActivityBlockVer99.class);

                conversationList.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
                startActivity(conversationList);
                overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                super.onBackPressed();
            }
        }
    }



    /**
     * Maps a choice code to a one-shot RTC_WAKEUP broadcast to AutoDe: 1 is one year ahead, 2 one
     * day, 3 one week and 4 one month, while 0 cancels the alarm. Every call builds the
     * PendingIntent with request code 50 and FLAG_UPDATE_CURRENT, so each new set replaces the
     * previous alarm and cancel removes it. The target time goes under tt and its long date text
     * under dd in the Time preferences. Any exception is swallowed, and nothing is stored when one
     * happens before apply.
     */
    public void scheduleAutoDelete(int time) {

        try {
            /**************************** RECEIVER  ALARAM  MANAGER  **********************/
            Intent myIntent = new Intent(getBaseContext(), AutoDe.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(getBaseContext(), 50, myIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

            // Cancelling is independent of the chain below: for 0 none of the branches match, so
            // calendar keeps the current time and that time is stored.
            if (time == 0)
                alarmManager.cancel(pendingIntent);


            if (time == 1) {

                calendar.add(Calendar.YEAR, 1);
                alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
            } else if (time == 2) {
                calendar.add(Calendar.DATE, 1);

                alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
            } else if (time == 3) {

                // Adding one WEEK_OF_MONTH moves the date forward seven days, rolling into the
                // next month when needed.
                calendar.add(Calendar.WEEK_OF_MONTH, 1);
                alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
            } else if (time == 4) {

                // Adding one MONTH keeps the same clock time one calendar month later. When the
                // target month is shorter, Calendar clamps the day to that month's last day.
                calendar.add(Calendar.MONTH, 1);
                alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);

            }

            /**************************** RECEIVER  ALARAM  MANAGER  **********************/

            String sDate = DateFormat.getDateInstance(DateFormat.LONG).format(calendar.getTimeInMillis());

            SharedPreferences auto_delete_pref = getSharedPreferences("Time", Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor autoDeletEdit = auto_delete_pref.edit();
            autoDeletEdit.putLong("tt", calendar.getTimeInMillis());
            autoDeletEdit.putString("dd", sDate);

            autoDeletEdit.apply();
        } catch (Exception e){}


    }
    /**
     * If the superclass left a row view in spamSelectedView, this pulses that row's idLtToAnimate
     * child to 103% scale and back. It takes 450 ms each way, 900 ms in total. The reference is
     * then cleared so each selection pulses only once.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        if(spamSelectedView != null)
        {
            View selectedView = spamSelectedView;
            ObjectAnimator moveAnimation = ObjectAnimator.ofPropertyValuesHolder(
                    selectedView.findViewById(R.id.idLtToAnimate),
                    PropertyValuesHolder.ofFloat("scaleX", 1.03f),
                    PropertyValuesHolder.ofFloat("scaleY", 1.03f));

            moveAnimation.setDuration(450);
            moveAnimation.setRepeatCount(1);
            moveAnimation.setRepeatMode(ValueAnimator.REVERSE);
            moveAnimation.start();
            spamSelectedView = null;


        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Each handled id returns true, and any other id goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {

        switch (item.getItemId()) {
            case android.R.id.home:
                onHomePressed();

                return true;

            case R.id.imageBlockAllowL:
                Intent conversationList = new Intent(this, ActivityBlockVer2.class);
                startActivity(conversationList);

                return true;

            // Runs the back logic first, which restores the unread state when unreadActive is set,
            // and then sends SpamSMS_unread_pressed_icon.
            case R.id.imageUnreadR_Pressed:
                onBackPressed();

                MessageUtils.sendToActionHandler(MessageUtils.newBuilderFrom(""),
                        spamSmsTitle, AppContext.instance, "SpamSMS_unread_pressed_icon");

                return true;

            case R.id.action_debug_options:
                DebugOptions.show(this);

                return true;

            // Works like the action-bar toggle and also waits 300 ms. It hides unreadImage in the
            // deselect branch and the battery panel in the select branch, and then hides the
            // unread menu item in both cases.
            case R.id.imageUnreadR:

                AppContext.instance.logEvent("SpamSMS_unread_icon",
                        MessageUtils.newBuilderFrom("")
                                .append(spamSmsTitle)
                                .toString());

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if(!unreadActive) {
                            viewPager.setCurrentItem(1);
                            deselectAllBlockedByTab(1);
                            appBarLayout
                                    .setExpanded(true,
                                            true);

                            unreadImage.setVisibility(View.GONE);
                            batteryOptionLayout.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            viewPager.setCurrentItem(1);
                            selectAllBlockedByTab(1);
                            appBarLayout.setExpanded(true, true);
                            batteryOptionLayout.setVisibility(View.GONE);
                        }

                        unreadMenuItem.setVisible(false);
                    }
                }, 300);

                return true;

            // Opens the same search screen as the action-bar button and also sends
            // SpamSMS_search_icon.
            case R.id.imageSearchR:

                Intent i = new Intent(this, SearchableActivityBlock.class);
                startActivity(i);

                MessageUtils.sendToActionHandler(MessageUtils.newBuilderFrom(""),
                        spamSmsTitle, AppContext.instance, "SpamSMS_search_icon");

                return true;

            // Builds the same confirm dialog as the battery OK button. OK dismisses it and sends
            // DeleteBlockedMessagesAction, and Cancel only dismisses.
            case R.id.item_clear_unread:

                MessageUtils.sendToActionHandler(MessageUtils.newBuilderFrom(""),
                        spamSmsTitle, AppContext.instance, "SpamSMS_markall_read_icon");

                View viewOptions;
                LayoutInflater inflaterOptions = (LayoutInflater) getSystemService(ArchivedConversationListActivity.LAYOUT_INFLATER_SERVICE);
                viewOptions = inflaterOptions.inflate(R.layout.dialog_for_resend, null);

                final AlertDialog dRestore = new AlertDialog.Builder(ArchivedConversationListActivity.this)
                        .create();

                dRestore.setView(viewOptions, dpToPx(40), 0, dpToPx(40), 0);
                dRestore.setCanceledOnTouchOutside(false);

                TextView alertTitle = (TextView) MessageUtils.setWindowBackgroundAndFindView(0, dRestore.getWindow(),
                        viewOptions, R.id.alertTitle);

                alertTitle.setVisibility(View.GONE);

                TextView alertDes = (TextView)viewOptions.findViewById(R.id.alertDes);

                alertDes.setText(getString(R.string.mark_all_message_read_text));

                RelativeLayout layoutOkT = (RelativeLayout)viewOptions.findViewById(R.id.layoutOkT);

                RelativeLayout layoutCancel = (RelativeLayout)viewOptions.findViewById(R.id.layoutCancel);

                layoutOkT.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dRestore.dismiss();

                        ActionBase.send(new DeleteBlockedMessagesAction());
                    }
                });
                layoutCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dRestore.dismiss();
                    }
                });

                dRestore.show();


                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view)
    {
        final int id = view.getId();
        switch (id)
        {
        }
    }

    /**
     * If the superclass reports it built the menu, this returns at once and unreadMenuItem stays
     * unassigned. Otherwise it inflates nav_activity_menu, keeps references to the unread and
     * block-allow items, shows the unread item, and hides block-allow, app_update and app_resync.
     * It returns true, so the menu is shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        boolean handled = super.onCreateOptionsMenu(menu);

        if (handled) {
            return true;
        }

        getMenuInflater().inflate(R.menu.nav_activity_menu, menu);
        menu.findItem(R.id.item_clear_unread);
        menu.findItem(R.id.imageUnreadPressed);
        menu.findItem(R.id.imageUnreadR_Pressed);
        unreadMenuItem = menu.findItem(R.id.imageUnreadR);
        unreadMenuItem.setVisible(true);
        blockAllowMenuItem = menu.findItem(R.id.imageBlockAllowL);
        blockAllowMenuItem.setVisible(false);

        MenuItem u_item = menu.findItem(R.id.app_update);
        MenuItem r_item = menu.findItem(R.id.app_resync);

        u_item.setVisible(false);
        r_item.setVisible(false);

        return true;
    }
}
