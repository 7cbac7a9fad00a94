/*
 * Builds the main tabbed screen with a toolbar and a navigation drawer. During onCreate it copies
 * many strings returned by the native library into named SharedPreferences files. Some are stored
 * as they are, and others are split as parallel comma-separated lists and saved as Gson JSON from
 * background threads. It also records the SIM-derived dialing code, app version, installer check
 * and several feature flags, and creates notification channel groups on Android O and later.
 * Purchase state lives in the default preferences: onPurchasesUpdated maps known product IDs to
 * premium status keys, and the two static query methods ask billingClient for product details
 * through outside listener classes. billingClient is built near the end of onCreate and ended in
 * onDestroy, so those queries depend on an activity whose onCreate has already run.
 */
package com.lanvalio.onboarding;

import android.annotation.SuppressLint;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.lanvalio.R;
import com.lanvalio.TestTabs.RenewPBroadcast;
import com.lanvalio.messaging.mezoui.Is_My_Data_Safe;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;

import app.core.AppHolder;
import app.base.onboarding.BillingSetupListener;
import app.base.onboarding.InAppDetailsListener;
import app.base.onboarding.OnboardingFragment;
import app.base.onboarding.SubscriptionDetailsListener;
import app.messaging.core.items.CountryItem;
import app.core.messaging.util.FontProvider;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

/**
 * The activity registers itself as its own PurchasesUpdatedListener, so purchase updates from
 * billingClient arrive at onPurchasesUpdated on this same instance. Most fields are views looked
 * up once in onCreate and kept public, so code outside the class can read them.
 */
public class Onboarding extends AppCompatActivity implements PurchasesUpdatedListener {
    public androidx.appcompat.app.ActionBarDrawerToggle drawerToggle;
    public DrawerLayout drawerLayout;
    /**
     * Name of the preferences file that receives the installed versionCode under "code" and
     * versionName under "name" in onCreate.
     */
    public static final String PREFS_NAME = "APPVERSIO";
    public TabPagerAdapter tabAdapter;
    public MagicIndicator magicIndicator;
    public ViewPager viewPager;
    public CommonNavigator commonNavigator;
    /**
     * Set by TabPagerAdapter.getItem to each fragment it creates, so it holds the most recently
     * created page fragment, not necessarily the one on screen.
     */
    public OnboardingFragment currentFragment;
    public View actionBarView;
    public TextView navTitle;
    public ImageView logoImage;
    public TextView appNameText;
    public TextView toolbarTitle;
    public Toolbar toolbar;
    /**
     * Built near the end of onCreate and ended in onDestroy. querySubscriptions and
     * queryInAppProducts dereference it without a null check, so they must run after onCreate.
     */
    public BillingClient billingClient;

    /**
     * A null list and an empty list are handled the same way. If premiumstatusInApp in the default
     * preferences holds anything but "None", RenewPBroadcast is notified, and then the key is
     * reset to "None". A non-empty list never resets anything; it only writes status for
     * recognised product IDs. The BillingResult response code is not consulted.
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        if (purchases!=null) {
            // The broadcast is sent before the reset, so it fires only on the move from a
            // purchased label to none. For example, a first empty update after "purchased_MONTHLY"
            // broadcasts, and a second empty update finds "None" and stays quiet.
            if (purchases.size()==0){
                SharedPreferences prefs_check = PreferenceManager.getDefaultSharedPreferences((Context) this);
                String General_which = prefs_check.getString("premiumstatusInApp", "None");
                if (!General_which.equals("None")) {
                    Intent brc_job = new Intent(this, RenewPBroadcast.class);
                    this.sendBroadcast(brc_job);
                }
                SharedPreferences.Editor editor = prefs_check.edit();
                editor.putString("premiumstatusInApp", "None");
                editor.apply();
            }


            // Each recognised product ID writes the same five keys, differing only in the
            // premiumstatusInApp label, and unrecognised IDs are skipped. When several purchases
            // arrive, later entries overwrite earlier ones: [m1, ot1] leaves "purchasedInapp".
            // paid_flag_auto_res is set to 2 by all four branches.
            for (Purchase purchase : purchases) {
                if (purchase.getSku().equals("m1")) {
                    SharedPreferences.Editor prefs_put1 = PreferenceManager.getDefaultSharedPreferences((Context) this).edit();
                    prefs_put1.putString("premiumstatus", "purchased");
                    prefs_put1.putString("premiumstatusInApp", "purchased_MONTHLY");
                    prefs_put1.putInt("paid_flag_auto_res", 2);
                    // Both times are stored as decimal strings, not longs. The first is the
                    // purchase time reported by billing; the second is the device clock at the
                    // moment this update was handled.
                    prefs_put1.putString("purchaseTimeInMili", "" + purchase.getPurchaseTime());
                    prefs_put1.putString("time_updated_time", System.currentTimeMillis() + "");
                    prefs_put1.apply();
                } else if (purchase.getSku().equals("y1")) {
                    SharedPreferences.Editor prefs_put2 = PreferenceManager.getDefaultSharedPreferences((Context) this).edit();
                    prefs_put2.putString("premiumstatus", "purchased");
                    prefs_put2.putString("premiumstatusInApp", "purchased_YEARLY");
                    prefs_put2.putInt("paid_flag_auto_res", 2);
                    prefs_put2.putString("purchaseTimeInMili", "" + purchase.getPurchaseTime());
                    prefs_put2.putString("time_updated_time", System.currentTimeMillis() + "");
                    prefs_put2.apply();
                } else if (purchase.getSku().equals("y2")) {
                    SharedPreferences.Editor prefs_put2 = PreferenceManager.getDefaultSharedPreferences((Context) this).edit();
                    prefs_put2.putString("premiumstatus", "purchased");
                    prefs_put2.putString("premiumstatusInApp", "purchased_YEARLY_FOOTER");
                    prefs_put2.putInt("paid_flag_auto_res", 2);
                    prefs_put2.putString("purchaseTimeInMili", "" + purchase.getPurchaseTime());
                    prefs_put2.putString("time_updated_time", System.currentTimeMillis() + "");
                    prefs_put2.apply();
                } else if (purchase.getSku().equals("ot1")) {
                    SharedPreferences.Editor prefs_put1 = PreferenceManager.getDefaultSharedPreferences((Context) this).edit();
                    prefs_put1.putString("premiumstatus", "purchased");
                    prefs_put1.putString("premiumstatusInApp", "purchasedInapp");
                    prefs_put1.putInt("paid_flag_auto_res", 2);
                    prefs_put1.putString("purchaseTimeInMili", "" + purchase.getPurchaseTime());
                    prefs_put1.putString("time_updated_time", System.currentTimeMillis() + "");
                    prefs_put1.apply();
                }
            }
        }else {
                // Same reset path as the empty-list case above: broadcast only if a purchase label
                // was present, then store "None".
                SharedPreferences prefs_check = PreferenceManager.getDefaultSharedPreferences((Context) this);
                String General_which = prefs_check.getString("premiumstatusInApp", "None");
                if (!General_which.equals("None")) {
                    Intent brc_job = new Intent(this, RenewPBroadcast.class);
                    this.sendBroadcast(brc_job);
                }
                SharedPreferences.Editor editor = prefs_check.edit();
                editor.putString("premiumstatusInApp", "None");
                editor.apply();
            }

    }

    /**
     * Runs the whole startup sequence in one pass. Theme and layout come first, then the toolbar,
     * drawer, tab pager and indicator. Many preference writes and background parsing threads
     * follow, then the installer check, the billing connection and finally the drawer item
     * listeners. MissingPermission is suppressed for the TelephonyManager call, whose failures are
     * caught below.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setTheme has to come before setContentView so the inflated views pick up the dark theme;
        // calling it later would not restyle views already created.
        if (AppHolder.instance.isDarkTheme()) setTheme(R.style.ThemeBlockListDark);
        setContentView(R.layout.activity_onboarding);
        // The editor is opened here but applied only after the lookup below, so
        // country_code_dialog is written once whatever the lookup's outcome.
        SharedPreferences.Editor prefs_country_code = PreferenceManager.getDefaultSharedPreferences((Context) this).edit();
        String code_dialog = "";
        try {

            // getStringCC and getStringCN return parallel comma-separated lists: entry i of one
            // belongs with entry i of the other. The SIM's ISO country is upper-cased and searched
            // for in the getStringCN list. The getStringCC entry at the same index becomes
            // code_dialog; for example, if "de" is reported and "DE" is at index 6, index 6 of the
            // getStringCC list is kept.
            String[] countryDial = getStringCC().split(",");
            String[] country_cca2 = this.getStringCN().split(",");
            List<String> list_dial = Arrays.asList(countryDial);
            List<String> list_cca2 = Arrays.asList(country_cca2);
            String user_which_country_String = ((TelephonyManager) Onboarding.this.getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso().toUpperCase();
            int index_of_cca2 = list_cca2.indexOf(user_which_country_String);
            // indexOf gives -1 when the upper-cased country is not in the list, and that case
            // stores an empty code.
            if (index_of_cca2 >= 0) {
                code_dialog = list_dial.get(index_of_cca2);
            } else {
                code_dialog = "";
            }
        } catch (Exception e) {
            code_dialog = "";
        }

        prefs_country_code.putString("country_code_dialog", code_dialog);
        prefs_country_code.apply();

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        View toolbarShadow = findViewById(R.id.idToolbarShadow);
        // The shadow view is made visible only on API 21 and below; on newer versions it keeps
        // whatever visibility the layout gives it.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            toolbarShadow.setVisibility(View.VISIBLE);
        }


        viewPager = (ViewPager) findViewById(R.id.container);
        tabAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(tabAdapter);
        // Returning true consumes every touch on the pager, so users cannot swipe between pages.
        // Page changes have to come from code such as setCurrentItem.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return true;
            }
        });

        // Inflated with a null parent, so layout params from the XML root are not applied. The
        // title view inside it starts hidden.
        final View customActionBarText = LayoutInflater.from(this).inflate(R.layout.actionbar_left, null);
        toolbarTitle = customActionBarText.findViewById(R.id.txt_title);
        toolbarTitle.setVisibility(View.GONE);

        AppBarLayout idAppBar = findViewById(R.id.idAppBar);

        // 16: show the custom view in the action bar
        getSupportActionBar().setDisplayOptions(16);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setCustomView(customActionBarText);

        // A second custom view carrying the logo and app name is added to the toolbar itself,
        // aligned right. It is separate from the action bar custom view set just above.
        actionBarView = LayoutInflater.from(this).inflate(R.layout.nav_action_menu, null);


        navTitle = actionBarView.findViewById(R.id.title);
        navTitle.setVisibility(View.GONE);
        logoImage = actionBarView.findViewById(R.id.imaglogo);
        appNameText = actionBarView.findViewById(R.id.myappname);
        navTitle.setTypeface(FontProvider.getDefaultTypeface());
        logoImage.setVisibility(View.VISIBLE);
        // createFromAsset reads the logo font file from the app's assets each time the activity is
        // created, and it is applied only to the app name text.
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/A_logo_medium.ttf");
        appNameText.setTypeface(custom_font);
        toolbar.addView(actionBarView, new Toolbar.LayoutParams(Gravity.RIGHT));

        drawerLayout = findViewById(R.id.drawer_onboarding);
        final NavigationView navigationView = findViewById(R.id.nav_view);
        int[] check_red_dot_ids = {R.id.nav_field_spam, R.id.nav_field_starred, R.id.nav_field_settings, R.id.nav_field_contact_us, R.id.nav_field_share_us};
        Set<Integer> idsRedDot = new HashSet<Integer>();
        for (int i = 0; i < check_red_dot_ids.length; ++i) {
            idsRedDot.add(check_red_dot_ids[i]);
        }

        // The toggle links the drawer to the toolbar's navigation button. The anonymous subclass
        // remembers the previous slide offset so it can tell opening movement from closing
        // movement.
        drawerToggle = new androidx.appcompat.app.ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            public float lastSlideOffset = 0;

            @Override
            public void onDrawerOpened(View drawerView) {

                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(View drawerView) {

                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                boolean opened = false;
                int direction = 0;

                // opened is true whenever the offset grows since the last callback. For example,
                // 0.2 followed by 0.35 means the drawer is being pulled open, and the test menu
                // view is made visible; shrinking offsets leave its visibility as it was.
                opened = (slideOffset > lastSlideOffset);
                direction = (slideOffset < lastSlideOffset ? -1 : (slideOffset == lastSlideOffset ? 0 : 1));

                if (opened) {
                    findViewById(R.id.idTestMenu).setVisibility(View.VISIBLE);
                }

                // Stored after the comparison so the next callback compares against this offset.
                lastSlideOffset = slideOffset;
            }
        };
        // setDrawerListener replaces any existing listener rather than adding one, so the toggle
        // is the drawer's only listener. syncState then matches the toggle icon to the drawer's
        // current open state.
        drawerLayout.setDrawerListener(drawerToggle);

        drawerToggle.syncState();

        // Set after syncState, so this theme-attribute drawable replaces whatever navigation icon
        // the toggle installed.
        Drawable navigation_icon = AppHolder.instance.getDrawableAttr(this, R.attr.navicon_bg);
        toolbar.setNavigationIcon(navigation_icon);
        // With a limit of 3 and the start page at index 1, every page of a 3- or 4-page adapter
        // stays alive, so getItem is called for all of them up front.
        viewPager.setOffscreenPageLimit(3);
        magicIndicator = findViewById(R.id.magic_indicator);
        magicIndicator.setBackgroundColor(AppHolder.instance.getThemeColor(this, R.attr.colorPrimary));
        commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the tab titles across the full indicator width instead of letting
        // them scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {


            @Override
            public int getCount() {
                // Delegates to the pager adapter, so the indicator has as many tabs as there are
                // pages: 3 or 4 depending on the "dual" preference.
                return tabAdapter == null ? 0 : tabAdapter.getCount();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setLineHeight(5);
                indicator.setXOffset(40);
                // The indicator colour comes from the titleindicatorcolor theme attribute, so it
                // follows whichever theme was set at the start of onCreate.
                indicator.setColors(AppHolder.instance.getThemeColor(Onboarding.this, R.attr.titleindicatorcolor));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(final Context context, final int index) {
                // Builds each tab from the magic_indicator_tab layout. The icon comes from a theme
                // attribute found by name and the title from the pager adapter; the red dot is
                // hidden in every case. Index 1 gets the selected colour and the blue icon set,
                // and every other index gets the normal colour and grey icons.
                CommonPagerTitleView colorTransitionPagerTitleView = new CommonPagerTitleView(context);
                final LayoutInflater inflaterCustom = LayoutInflater.from(context);
                @SuppressLint("WrongViewCast") final View vCust = inflaterCustom.inflate(R.layout.magic_indicator_tab, null);
                ImageView titleImg = vCust.findViewById(R.id.title_img);
                final TextView titleTxt = vCust.findViewById(R.id.title_text);
                final RelativeLayout badgeTabViewBad = vCust.findViewById(R.id.badge_id);
                final FrameLayout redDot = vCust.findViewById(R.id.red_dot_ft);

                titleTxt.setTypeface(FontProvider.getDefaultTypeface());
                titleTxt.setLetterSpacing(0.03f);

                // getPageTitle returns null for an index it does not define, and toString would
                // then throw. The navigator asks only for indexes below getCount, and for both
                // values of "dual" those indexes all have titles.
                String title = tabAdapter.getPageTitle(index).toString();
                String color = "grey_magic_at_";
                // Looks up an attribute by a composed name: index 2 gives "grey_magic_at_2".
                // getIdentifier returns 0 when no such attribute exists, and in that case the icon
                // is left empty.
                int img_res = context.getResources().getIdentifier(color + index,
                        "attr", context.getPackageName());
                getSharedPreferences("Reset_values", 4);

                redDot.setVisibility(View.GONE);

                if (img_res != 0) {
                    titleImg.setImageDrawable(AppHolder.instance.getDrawableAttr(context, img_res));
                    titleImg.setScaleType(ImageView.ScaleType.FIT_XY);
                }

                titleTxt.setText(title);
                // Only tab 1 is styled as selected, to match the start page set after binding.
                // These colours and icons are set once when the tab view is created.
                if (index == 1) {
                    titleTxt.setTextColor(AppHolder.instance.getThemeColor(Onboarding.this, R.attr.tabtitleselected));
                    color = "blue_magic_at_";
                    img_res = context.getResources().getIdentifier(color + index,
                            "attr", context.getPackageName());
                    if (img_res != 0) {
                        titleImg.setImageDrawable(AppHolder.instance.getDrawableAttr(context, img_res));
                        titleImg.setScaleType(ImageView.ScaleType.FIT_XY);
                    }

                } else {
                    titleTxt.setTextColor(AppHolder.instance.getThemeColor(Onboarding.this, R.attr.tabtitlenormal));
                    color = "grey_magic_at_";
                    img_res = context.getResources().getIdentifier(color + index,
                            "attr", context.getPackageName());
                    if (img_res != 0) {
                        titleImg.setImageDrawable(AppHolder.instance.getDrawableAttr(context, img_res));
                        titleImg.setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                }


                colorTransitionPagerTitleView.setContentView(vCust);
                // Tapping a tab does not switch pages; it only sends the shake broadcast, just as
                // swipes on the pager are blocked.
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        sendShakeBroadcast(Onboarding.this);
                    }
                });
                return colorTransitionPagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // bind keeps the indicator's scroll position and selection in step with the pager's page
        // changes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        // Must stay 1 to match the tab that getTitleView styles as selected.
        int startTab = 1;
        viewPager.setCurrentItem(startTab);

        try {
            NotificationManager notificationManager3 = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Channel groups need API 26, so nothing is created on older versions. Any exception
            // is swallowed, so a failure here does not stop onCreate.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                List<NotificationChannelGroup> channelGroups = new ArrayList<NotificationChannelGroup>();
                channelGroups.add(new NotificationChannelGroup("4", "General"));
                channelGroups.add(new NotificationChannelGroup("5", "Important"));
                channelGroups.add(new NotificationChannelGroup("6", "Conversation"));
                notificationManager3.createNotificationChannelGroups(channelGroups);

            }
        } catch (Exception e) {
        }

        try {
            // Wrapping the code in commas makes the match whole-token: code "1" matches ",1," in
            // the list but not the inside of ",91,". A match stores the MAI11 to MAI44 set into
            // LALA; no match stores the MAI1 to MAI4 set.
            if (getStringFromCCD().contains("," + code_dialog + ",")) {
                SharedPreferences.Editor prefs = getSharedPreferences("LALA", 4).edit();
                prefs.putString("LA1", getStringFromMAI11());
                prefs.putString("LA2", getStringFromMAI22());
                prefs.putString("LA3", getStringFromMAI33());
                prefs.putString("LA4", getStringFromMAI44());
                prefs.apply();
            } else {
                SharedPreferences.Editor prefs = getSharedPreferences("LALA", 4).edit();
                prefs.putString("LA1", getStringFromMAI1());
                prefs.putString("LA2", getStringFromMAI2());
                prefs.putString("LA3", getStringFromMAI3());
                prefs.putString("LA4", getStringFromMAI4());
                prefs.apply();
            }
        } catch (Exception e) {
            // If the native check or a getter throws, the MAI1 to MAI4 set is written, the same as
            // when there is no match.
            SharedPreferences.Editor prefs = getSharedPreferences("LALA", 4).edit();
            prefs.putString("LA1", getStringFromMAI1());
            prefs.putString("LA2", getStringFromMAI2());
            prefs.putString("LA3", getStringFromMAI3());
            prefs.putString("LA4", getStringFromMAI4());
            prefs.apply();
        }


        // p_p in the Authentication file is reset to false each time this activity is created.
        SharedPreferences.Editor editor_pp = getSharedPreferences("Authentication", 4).edit();
        editor_pp.putBoolean("p_p", false);
        editor_pp.apply();


        // getPackageInfo is called twice, once for the name and once for the code. If it throws,
        // none of the three preference files in this block is written, because they share the try.
        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            int number = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            SharedPreferences.Editor prefs_put = getSharedPreferences(PREFS_NAME, 4).edit();
            prefs_put.putInt("code", number);
            prefs_put.putString("name", version);
            prefs_put.apply();

            // ONCE and all NEW_VERSION_NOTI flags are set to true without any condition on each
            // creation; nothing in this class reads them back.
            SharedPreferences.Editor prefs_first_time_open = getSharedPreferences("INST", 4).edit();
            prefs_first_time_open.putBoolean("ONCE", true);
            prefs_first_time_open.apply();

            SharedPreferences.Editor editor_new_version = getSharedPreferences("NEW_VERSION_NOTI", 4).edit();editor_new_version.putBoolean("Done", true);
            editor_new_version.putBoolean("CHNAGE_DES", true);
            editor_new_version.putBoolean("CHNAGE_SPAM_FOLDER_POSITION", true);
            editor_new_version.putBoolean("signature_for_conversation", true);
            editor_new_version.putBoolean("pinned_conversation", true);
            editor_new_version.putBoolean("custom_notification_conversation", true);
            editor_new_version.putBoolean("ERROR_OTP", true);
            editor_new_version.putBoolean("auto_delete_otp", true);
            editor_new_version.apply();
        } catch (Exception e) {

        }

        // For country codes
        new Thread(new Runnable() {
            @Override
            public void run() {
                // COVAL, COUVAL and the literal list below are parallel comma-separated lists, and
                // element i of each forms one CountryItem with its code, name and localName. The
                // loop runs to the length of the COVAL list, so the other two need at least as
                // many entries, or indexing throws on this background thread.
                String[] countryDial = COVAL().split(",");
                String[] country_cca2 = COUVAL().split(",");
                // Local-language country names, one per entry. They are split on commas with no
                // escaping, so no name may contain a comma itself.
                String[] countryEng = "\u0627\u0641\u063a\u0627\u0646\u0633\u062a\u0627\u0646,\u00c5land,Shqip\u00ebria,\u0627\u0644\u062c\u0632\u0627\u0626\u0631,Amerika S\u0101moa,Andorra,Angola,Anguilla,Antartica,Antigua and Barbuda,Argentina,\u0540\u0561\u0575\u0561\u057d\u057f\u0561\u0576,Aruba,Australia,\u00d6sterreich,Az\u0259rbaycan,The Bahamas,\u0627\u0644\u0628\u062d\u0631\u064a\u0646,\u09ac\u09be\u0982\u09b2\u09be\u09a6\u09c7\u09b6,Barbados,\u0411\u0435\u043b\u0430\u0440\u0443\u0441\u044c,Belgi\u00eb,Belize,B\u00e9nin,Bermuda,\u0f60\u0f56\u0fb2\u0f74\u0f42\u0f0b\u0f61\u0f74\u0f63,Bolivia,Bosna i Hercegovina,Botswana,Bouvet Island,Brasil,British Virgin Islands,British Indian Ocean Territory,Brunei,\u0411\u044a\u043b\u0433\u0430\u0440\u0438\u044f,Burkina Faso,Burundi,\u1780\u1798\u17d2\u1796\u17bb\u1787\u17b6,Cameroon,Canada,Cabo Verde,Cayman Islands,R\u00e9publique Centrafricaine,Tchad,Chile,\u4e2d\u56fd,Christmas Island,Kepulauan cocos (Keeling),Colombia,\u062c\u0632\u0631 \u0627\u0644\u0642\u0645\u0631,R\u00e9publique du Congo,R\u00e9publique d\u00e9mocratique du Congo,Cook Islands,Costa Rica,C\u00f4te d'Ivoire,Hrvatska,Cuba,Cura\u00e7ao,\u039a\u03cd\u03c0\u03c1\u03bf\u03c2,\u010cesk\u00e1 republika,Danmark,Djibouti,Dominica,Rep\u00fablica Dominicana,Ecuador,\u0645\u0635\u0631,El Salvador,Guinea Ecuatorial,\u0625\u0631\u062a\u0631\u064a\u0627,Eesti,\u12a2\u1275\u12ee\u1335\u12eb,Falkland Islands,F\u00f8royar,Fiji,Suomi,France,Guyane,Polyn\u00e9sie fran\u00e7aise,French Southern Territories,R\u00e9publique gabonaise,The Gambia,\u10e1\u10d0\u10e5\u10d0\u10e0\u10d7\u10d5\u10d4\u10da\u10dd,Deutschland,Ghana,Gibraltar,\u0395\u03bb\u03bb\u03ac\u03b4\u03b1,Kalaallit Nunaat,Grenada,Guadeloupe,Gu\u00e5h\u00e5n,Guatemala,Guernsey,Guin\u00e9e,Guin\u00e9-Bissau,Guyana,Ha\u00efti,Heard and McDonald  Islands,Holy See (Vatican City State),Honduras,\u9999\u6e2f,Magyarorsz\u00e1g,\u00cdsland,India,Indonesia,\u0627\u06cc\u0631\u0627\u0646,\u0627\u0644\u0639\u0631\u0627\u0642,Ireland,Isle of Man,\u05d9\u05e9\u05e8\u05d0\u05dc,Italia,Jamaica,\u65e5\u672c,Jersey,\u0627\u0644\u0623\u0631\u062f\u0646,\u049a\u0430\u0437\u0430\u049b\u0441\u0442\u0430\u043d,Kenya,Kiribati,\uc870\uc120 / \u671d\u9bae,\ud55c\uad6d / \u97d3\u570b,Kosova,\u0627\u0644\u0643\u0648\u064a\u062a,\u041a\u044b\u0440\u0433\u044b\u0437\u0441\u0442\u0430\u043d,\u0e9b\u0eb0\u0ec0\u0e97\u0e94\u0ea5\u0eb2\u0ea7,Latvija,\u0644\u0628\u0646\u0627\u0646,Lesotho,Liberia,\u0644\u064a\u0628\u064a\u0627,Liechtenstein,Lietuva,L\u00ebtzebuerg,\u6fb3\u95e8,\u041c\u0430\u043a\u0435\u0434\u043e\u043d\u0438\u0458\u0430,Madagascar,Malawi,Malaysia,Maldives,Mali,Malta,Aor\u014dkin M\u0327aje\u013c,Martinique,\u0645\u0648\u0631\u064a\u062a\u0627\u0646\u064a\u0627,Mauritius,Mayotte,M\u00e9xico,Micronesia,Moldova,Monaco,\u041c\u043e\u043d\u0433\u043e\u043b,\u0426\u0440\u043d\u0430 \u0413\u043e\u0440\u0430,Montserrat,\u0627\u0644\u0645\u063a\u0631\u0628,Mo\u00e7ambique,\u1019\u103c\u1014\u103a\u1019\u102c,Namibia,Nauru,\u0928\u0947\u092a\u093e\u0932,Nederland,Caribisch Nederland,Nouvelle-Cal\u00e9donie,New Zealand,Nicaragua,Niger,Nigeria,Niue,Norfolk Island,Northern Mariana Islands,Norge,\u0639\u064f\u0645\u0627\u0646,\u067e\u0627\u06a9\u0633\u062a\u0627\u0646\u202c,Belau,\u0641\u0644\u0633\u0637\u064a\u0646,Panam\u00e1,Papua New Guinea,Paraguay,Per\u00fa,Philippines,Pitcairn,Polska,Portugal,Puerto Rico,\u0642\u0637\u0631,R\u00e9union,Rom\u00e2nia,\u0420\u043e\u0441\u0441\u0438\u044f,Rwanda,Saint-Barth\u00e9lemy,Saint Helena,Saint Kitts and Nevis,Saint Lucia,Saint-Martin,Saint-Pierre et Miquelon,Saint Vincent and the Grenadines,Samoa,San Marino,S\u00e3o Tom\u00e9 e Pr\u00edncipe,\u0627\u0644\u0645\u0645\u0644\u0643\u0629 \u0627\u0644\u0639\u0631\u0628\u064a\u0629 \u0627\u0644\u0633\u0639\u0648\u062f\u064a\u0629,S\u00e9n\u00e9gal,\u0421\u0440\u0431\u0438\u0458\u0430,Seychelles,Sierra Leone,Singapore,Sint Maarten,Slovensko,Slovenija,Solomon Islands,Soomaaliya,South Africa,South Georgia and the South Sandwich Islands,South Sudan,Espa\u00f1a,\u0dc1\u0dca\u200d\u0dbb\u0dd3 \u0dbd\u0d82\u0d9a\u0dcf\u0dc0,\u0627\u0644\u0633\u0648\u062f\u0627\u0646,Suriname,Svalbard,Swaziland,Sverige,Schweiz,\u0633\u0648\u0631\u064a\u0629,\u4e2d\u83ef,\u0422\u043e\u04b7\u0438\u043a\u0438\u0441\u0442\u043e\u043d,Tanzania,\u0e1b\u0e23\u0e30\u0e40\u0e17\u0e28\u0e44\u0e17\u0e22,Timor-Leste,Togo,Tokelau,Tonga,Trinidad and Tobago,\u062a\u0648\u0646\u0633,T\u00fcrkiye,T\u00fcrkmenistan,Turks and Caicos Islands,Tuvalu,Uganda,\u0423\u043a\u0440\u0430\u0457\u043d\u0430,\u0627\u0644\u0625\u0645\u0627\u0631\u0627\u062a \u0627\u0644\u0639\u0631\u0628\u064a\u0651\u0629 \u0627\u0644\u0645\u062a\u0651\u062d\u062f\u0629,United Kingdom,United States,United States Minor Outlying Islands,Rep\u00fablica Oriental del Uruguay,O\u2018zbekiston,Vanuatu,Venezuela,E Civitate Vaticana,Venezuela,Vi\u1ec7t Nam,Wallis-et-Futuna,\u0627\u0644\u064a\u0645\u0646,Zambia,Zimbabwe".split(",");
                ArrayList<CountryItem> list_country_all = new ArrayList<CountryItem>();
                // Logs the three list lengths, which must line up for the index pairing below.
                Log.d("abcdeff", "1. " + countryDial.length);
                Log.d("abcdeff", "2. " + country_cca2.length);
                Log.d("abcdeff", "3. " + countryEng.length);

                for (int i = 0; i < countryDial.length; i++) {
                    String cc_countryDial = countryDial[i];
                    String cc_country_cca2 = country_cca2[i];
                    String cc_countryEng = countryEng[i];
                    CountryItem country = new CountryItem();
                    country.code=(cc_countryDial);
                    country.name=(cc_country_cca2);
                    country.localName=(cc_countryEng);
                    list_country_all.add(country);


                }
                // The whole list is serialised by Gson into one string under "countr" in
                // PREFFCountry, so readers must deserialise it as a list of CountryItem.
                try {
                    SharedPreferences.Editor prefs_put = getSharedPreferences("PREFFCountry", 4).edit();
                    prefs_put.putString("countr", new com.google.gson.Gson().toJson(list_country_all));
                    prefs_put.apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();


        new Thread(new Runnable() {
            @Override
            public void run() {
                // Same pattern as the country thread: two parallel comma lists from native code
                // are zipped into a code-to-name HashMap, serialised with Gson and stored under
                // "fligh" in PREFFFLIGHT. Duplicate codes keep the last name: codes "A,B,A" with
                // names "x,y,z" give {A=z, B=y}.
                String getStringFCODE = getStringFCODE();
                String getStringFNAME = getStringFNAME();

                String[] FCODE = getStringFCODE.split(",");
                String[] FNAME = getStringFNAME.split(",");
                HashMap<String, String> flight_code_name = new HashMap<String, String>();

                for (int i = 0; i < FCODE.length; i++) {
                    String FCODEG = FCODE[i];
                    String FNAMEG = FNAME[i];

                    flight_code_name.put(FCODEG, FNAMEG);
                }
                try {
                    SharedPreferences.Editor editor_logo_username = getSharedPreferences("PREFFFLIGHT", 4).edit();
                    editor_logo_username.putString("fligh", new com.google.gson.Gson().toJson(flight_code_name));
                    editor_logo_username.apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Route codes and names are zipped the same way and stored under "fligh_route".
                // Several threads write different keys of PREFFFLIGHT at the same time; each uses
                // its own editor, and apply merges into the shared in-memory map, so their keys do
                // not overwrite one another.
                String getStringFRCODE = getStringFRCODE();
                String getStringFRNAME = getStringFRNAME();

                String[] FRCODE = getStringFRCODE.split(",");
                String[] FRNAME = getStringFRNAME.split(",");
                HashMap<String, String> flight_route_code_name = new HashMap<String, String>();

                for (int i = 0; i < FRCODE.length; i++) {
                    String FRCODEG = FRCODE[i];
                    String FRNAMEG = FRNAME[i];

                    flight_route_code_name.put(FRCODEG, FRNAMEG);
                }
                try {
                    SharedPreferences.Editor editor_logo_username = getSharedPreferences("PREFFFLIGHT", 4).edit();
                    editor_logo_username.putString("fligh_route", new com.google.gson.Gson().toJson(flight_route_code_name));
                    editor_logo_username.apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Train codes and names go under "trai" in PREFFFLIGHT, paired by index with the
                // code list driving the loop.
                String getStringTRCODE = getStringTRCODE();
                String getStringTRNAME = getStringTRNAME();

                String[] TRCODE = getStringTRCODE.split(",");
                String[] TRNAME = getStringTRNAME.split(",");
                HashMap<String, String> train_code_name = new HashMap<String, String>();

                for (int i = 0; i < TRCODE.length; i++) {
                    String TRCODEG = TRCODE[i];
                    String TRNAMEG = TRNAME[i];

                    train_code_name.put(TRCODEG, TRNAMEG);
                }
                try {
                    SharedPreferences.Editor editor_logo_username = getSharedPreferences("PREFFFLIGHT", 4).edit();
                    editor_logo_username.putString("trai", new com.google.gson.Gson().toJson(train_code_name));
                    editor_logo_username.apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Station codes and names go under "trai_station", and each code is also logged as
                // it is added.
                String getStringTRRCODE = getStringTRRCODE();
                String getStringTRRNAME = getStringTRRNAME();

                String[] TRRCODE = getStringTRRCODE.split(",");
                String[] TRRNAME = getStringTRRNAME.split(",");
                HashMap<String, String> train_recevie_code_name = new HashMap<String, String>();

                for (int i = 0; i < TRRCODE.length; i++) {
                    String TRCODEG = TRRCODE[i];
                    String TRNAMEG = TRRNAME[i];
                    Log.d("dsdsddsds", TRCODEG);
                    train_recevie_code_name.put(TRCODEG, TRNAMEG);
                }
                try {
                    SharedPreferences.Editor editor_logo_username = getSharedPreferences("PREFFFLIGHT", 4).edit();
                    editor_logo_username.putString("trai_station", new com.google.gson.Gson().toJson(train_recevie_code_name));
                    editor_logo_username.apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The "sender" value written to PAYAPPS is the getStringBNKNM list, stored as is
                // next to the getStringBNKPKG package list. The same bank-name list is then zipped
                // with getStringBNKUR into the bank_URL map in PREFFFLIGHT.
                String getStringBNKNM = getStringBNKNM();
                String getStringBNKUR = getStringBNKUR();
                String getStringBNKNMCALL = getStringBNKNM();
                String getStringBNKPKG = getStringBNKPKG();

                // Bank senders and package names
                SharedPreferences.Editor editor_pkg_senders = getSharedPreferences("PAYAPPS", 4).edit();
                editor_pkg_senders.putString("sender", getStringBNKNMCALL);
                editor_pkg_senders.putString("pkg", getStringBNKPKG);
                editor_pkg_senders.apply();

                String[] BNKNM = getStringBNKNM.split(",");
                String[] BNKUR = getStringBNKUR.split(",");
                HashMap<String, String> BNK_URL = new HashMap<String, String>();

                // The loop follows the name list, so the URL list needs at least as many entries.
                for (int i = 0; i < BNKNM.length; i++) {
                    String BNKNMG = BNKNM[i];
                    String BNKURG = BNKUR[i];

                    BNK_URL.put(BNKNMG, BNKURG);
                }
                try {
                    SharedPreferences.Editor editor_BNK_URL = getSharedPreferences("PREFFFLIGHT", 4).edit();
                    editor_BNK_URL.putString("bank_URL", new com.google.gson.Gson().toJson(BNK_URL));
                    editor_BNK_URL.apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Call names and numbers from native code are zipped into a map stored under
                // "bank_APPS" in a separate file, PREFCLAPS.
                String getStringBNKNMCALL = getStringBNKNMCALL();
                String getStringBNKNMCALLNO = getStringBNKNMCALLNO();

                String[] BNKNMCALL = getStringBNKNMCALL.split(",");
                String[] BNKNMCALLNO = getStringBNKNMCALLNO.split(",");
                HashMap<String, String> BNK_CALL = new HashMap<String, String>();

                for (int i = 0; i < BNKNMCALL.length; i++) {
                    String BNKNMCALLG = BNKNMCALL[i];
                    String BNKNMCALLGNO = BNKNMCALLNO[i];
                    BNK_CALL.put(BNKNMCALLG, BNKNMCALLGNO);
                }
                try {
                    SharedPreferences.Editor editor_BNK_CALL = getSharedPreferences("PREFCLAPS", 4).edit();
                    editor_BNK_CALL.putString("bank_APPS", new com.google.gson.Gson().toJson(BNK_CALL));
                    editor_BNK_CALL.apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();


        // FOR Electricity
        SharedPreferences.Editor prefs_put = getSharedPreferences("ELECT", 4).edit();
        // The "" + prefix turns a null return into the text "null" rather than storing null. This
        // block has no try, so an exception from any of these four calls propagates out of
        // onCreate.
        prefs_put.putString("Link_j", "" + getStringURLFORELE());
        prefs_put.putString("name_j", "" + getStringDNAMEFORELE());
        prefs_put.putString("logo_j", "" + getStringLNAMEFORELE());
        prefs_put.putString("send_j", "" + getStringSNAMEFORELE());
        prefs_put.apply();


        try {
            // PLCU here and LOGOPH below each hold three strings. Exceptions are ignored; a failed
            // getter leaves that file unchanged, because apply sits after all three calls.
            SharedPreferences.Editor prefs_PLCU = getSharedPreferences("PLCU", 4).edit();
            prefs_PLCU.putString("send", "" + getStringELESNDR());
            prefs_PLCU.putString("url", "" + getStringELEURL());
            prefs_PLCU.putString("names", "" + getStringELENAME());
            prefs_PLCU.apply();
        } catch (Exception e) {
        }

        try {
            SharedPreferences.Editor prefs_PLCU = getSharedPreferences("LOGOPH", 4).edit();
            prefs_PLCU.putString("sender", "" + getStringSNDDR());
            prefs_PLCU.putString("logos", "" + getStringSLOGO());
            prefs_PLCU.putString("geturl", "" + getStringSUURL());
            prefs_PLCU.apply();
        } catch (Exception e) {
        }


        // Whether the app was installed from Google Play
        Context context = getApplicationContext();
        // plol ends up true only when the recorded installer is the Play Store package; a null
        // installer, meaning none was recorded, gives false.
        boolean plol = false;

                try {
                    // The package name is passed as a literal rather than from getPackageName. If
                    // the platform does not know that package it throws, and the catch leaves plol
                    // false.
                    String installerPackageName = context.getPackageManager()
                            .getInstallerPackageName("com.lanvalio");
                    Log.d("eurhtuier", "installer = " + installerPackageName);
                    plol = installerPackageName != null && installerPackageName.equals("com.android.vending");
                }
                catch (Throwable e) {
                    plol = false;
                    e.printStackTrace();
                }
        // PREF_SYNC is opened in private mode (0) and kept in prefsSync because the bank block
        // below writes bank_card into the same file.
        SharedPreferences prefsSync = getSharedPreferences("PREF_SYNC",0);
        SharedPreferences.Editor prefsEditorSync = prefsSync.edit();
        prefsEditorSync.putBoolean("P_O_L", plol);
        prefsEditorSync.apply();


        // The changed flag in Name_CHange is set to true each time the activity starts.
        SharedPreferences prefsCC = this.getSharedPreferences("Name_CHange",0);
        SharedPreferences.Editor prefsEditorCC = prefsCC.edit();
        prefsEditorCC.putBoolean("changed", true);
        prefsEditorCC.apply();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // This thread and the next write LPOT and ONSPG from native strings off the main
                // thread. Each stored key is named after the native method that produced its
                // value.
                SharedPreferences.Editor prefs_onboarding_LPOT = getSharedPreferences("LPOT", 4).edit();
                prefs_onboarding_LPOT.putString("getStringFOI", getStringFOI());
                prefs_onboarding_LPOT.putString("getStringFOIS", getStringFOIS());
                prefs_onboarding_LPOT.putString("getStringOCM", getStringOCM());
                prefs_onboarding_LPOT.putString("getStringOTW", getStringOTW());
                prefs_onboarding_LPOT.putString("getStringERRC", getStringERRC());
                prefs_onboarding_LPOT.apply();
            }
        }).start();

        // This try only covers creating and starting the thread; exceptions thrown inside run are
        // not caught by it.
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SharedPreferences.Editor prefs_onboarding_PAGES = getSharedPreferences("ONSPG", 4).edit();
                    prefs_onboarding_PAGES.putString("getStringOSP1", getStringOSP1());
                    prefs_onboarding_PAGES.putString("getStringOSP2", getStringOSP2());
                    prefs_onboarding_PAGES.putString("getStringOSP3", getStringOSP3());
                    prefs_onboarding_PAGES.putString("getStringOSP4", getStringOSP4());
                    prefs_onboarding_PAGES.putString("getStringOSP5", getStringOSP5());
                    prefs_onboarding_PAGES.putString("getStringOSP6", getStringOSP6());
                    try {
                        // OSP7 is URL-decoded as UTF-8 before it is stored: "%20" and "+" both
                        // become a space. The "~~~" fallback is stored only if UTF-8 is reported
                        // unsupported.
                        String string_osp7_De = URLDecoder.decode(getStringOSP7(), "UTF-8");

                        prefs_onboarding_PAGES.putString("getStringOSP7", string_osp7_De);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        prefs_onboarding_PAGES.putString("getStringOSP7", "~~~");
                    }
                    prefs_onboarding_PAGES.apply();
                }
            }).start();
        } catch (Exception e) {
        }


        // bank_card in PREF_SYNC is set only after the three bank strings are stored. If any
        // native call throws, neither write happens and the error is logged.
        try {
            String sender = getStringsender();
            String name = getStringname();
            String logo = getStringlogo();
            SharedPreferences.Editor prefs_put2 = getSharedPreferences("PREFFMyBANK", 4).edit();
            prefs_put2.putString("bank_sender_id", sender);
            prefs_put2.putString("bank_name", name);
            prefs_put2.putString("bank_logo", logo);
            prefs_put2.apply();

            SharedPreferences.Editor editor_pp1 = prefsSync.edit();
            editor_pp1.putBoolean("bank_card", true);
            editor_pp1.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // All nineteen strings are read before any is written, so an exception from any call
        // leaves PSSBNK untouched by this block. Some native names differ from their keys; for
        // example, getstate goes to regevh11.
        try {
            String ACC = getStringACC();
            String CRD = getStringCRD();
            String BAMT = getStringBAMT();
            String WAT = getStringWAT();
            String TRN = getStringTRN();
            String CRDT = getStringCRDT();
            String DBTD = getStringDBTD();
            String BNCD = getStringBNCD();
            String BLDU = getStringBLDU();
            String EXTRA = getStringEXTRA();
            String EVH = getstate();
            String ALLCASES = ALLCASE();
            String NEWCASES = NEWCASES();
            String OFFCASES = OFFCASES();
            String CASENO14 = CASENO14();
            String CASENO15 = CASENO15();
            String CASENO16 = CASENO16();
            String CASENO17EXPDATE = CASENO17EXPDATE();
            String senders = getStringSendersENC();

            SharedPreferences.Editor prefs_put5 = getSharedPreferences("PSSBNK", 4).edit();
            prefs_put5.putString("acc1", ACC);
            prefs_put5.putString("crd2", CRD);
            prefs_put5.putString("bamt3", BAMT);
            prefs_put5.putString("wat4", WAT);
            prefs_put5.putString("ttrexs5", TRN);
            prefs_put5.putString("crd6", CRDT);
            prefs_put5.putString("dbt7", DBTD);
            prefs_put5.putString("bncd8", BNCD);
            prefs_put5.putString("bldu9", BLDU);
            prefs_put5.putString("extra10", EXTRA);
            prefs_put5.putString("regevh11", EVH);
            prefs_put5.putString("allcase12", ALLCASES);
            prefs_put5.putString("newcase13", NEWCASES);
            prefs_put5.putString("offcase14", OFFCASES);
            prefs_put5.putString("case14", CASENO14);
            prefs_put5.putString("case15", CASENO15);
            prefs_put5.putString("case16", CASENO16);
            prefs_put5.putString("case17_dtfmt", CASENO17EXPDATE);
            prefs_put5.putString("senders", senders);
            prefs_put5.apply();
        } catch (Exception e) {
        }
        // getUP has no try around it. Its value goes to GETUP in PREF_ALLVAL.
        String up = getUP();
        SharedPreferences.Editor preff_allvalues = getSharedPreferences("PREF_ALLVAL", 4).edit();
        preff_allvalues.putString("GETUP", up);
        preff_allvalues.apply();

        // A second batch written to the same PSSBNK file with different keys. apply merges it with
        // the batch above, so neither set replaces the other; a failure here skips only this
        // batch.
        try {
            String ALTTR1 = getStringALTTR1();
            String ALTMV1 = getStringALTMV1();
            String ALTBLL1 = getStringALTBLL1();
            String ALTPLC1 = getStringALTPLC1();
            String ALTCCB1 = getStringALTCCB1();
            String ALTNAME1 = getStringALTNAME1();
            String ENTTRCRD = getStringENTERCRD();
            String ELECT = getStringELECTRI1();
            String BUS1 = getStringBUS1();
            String INCTX1 = getStringINCTX1();
            String PPTX1 = getStringPPTX1();
            String DTH1 = getStringDTH1();
            String APDR1 = getStringAPDR1();
            String FTDR1 = getStringFTDR1();
            String ENTT1 = getStringENTTT1();

            SharedPreferences.Editor prefs_put5 = getSharedPreferences("PSSBNK", 4).edit();
            prefs_put5.putString("alttrn1", ALTTR1);
            prefs_put5.putString("altmv1", ALTMV1);
            prefs_put5.putString("altbll1", ALTBLL1);
            prefs_put5.putString("altplc1", ALTPLC1);
            prefs_put5.putString("altccb1", ALTCCB1);
            prefs_put5.putString("altnames1", ALTNAME1);
            prefs_put5.putString("entrycrd1", ENTTRCRD);
            prefs_put5.putString("altelct1", ELECT);
            prefs_put5.putString("altbus1", BUS1);
            prefs_put5.putString("altinctx1", INCTX1);
            prefs_put5.putString("altpptx1", PPTX1);
            prefs_put5.putString("altdth1", DTH1);
            prefs_put5.putString("altapdr1", APDR1);
            prefs_put5.putString("altftdr1", FTDR1);
            prefs_put5.putString("altentt1", ENTT1);
            prefs_put5.apply();
        } catch (Exception e) {
        }

        // Adds four more keys to PREFFMyBANK next to the three written earlier. A thrown exception
        // is logged and skips only these four.
        try {
            String sender = getStringsenderFORID();
            String name = getStringnameFORID();
            String logo1 = getStringnameLOG();
            String log_name = getStringnameLOGNAME();

            SharedPreferences.Editor prefs_put2 = getSharedPreferences("PREFFMyBANK", 4).edit();
            prefs_put2.putString("just_sender_id", sender);
            prefs_put2.putString("just_name", name);
            prefs_put2.putString("just_for_log", logo1);
            prefs_put2.putString("just_for_log_name", log_name);
            prefs_put2.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The billing library requires enablePendingPurchases before build. startConnection is
        // asynchronous, and BillingSetupListener receives its outcome together with this activity.
        billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(new BillingSetupListener(this));



        // menuClickListener is a field set up when the activity is constructed, so it is already
        // non-null here even though it appears later in the class. All these items share it, and
        // it dispatches on the view id.
        findViewById(R.id.nav_field_spam).setOnClickListener(menuClickListener);
        findViewById(R.id.nav_field_starred).setOnClickListener(menuClickListener);
        findViewById(R.id.nav_field_contact_us).setOnClickListener(menuClickListener);
        findViewById(R.id.nav_field_share_us).setOnClickListener(menuClickListener);
        findViewById(R.id.nav_field_settings).setOnClickListener(menuClickListener);
        findViewById(R.id.purchased_prem).setOnClickListener(menuClickListener);
        findViewById(R.id.bottom_data).setOnClickListener(menuClickListener);
        findViewById(R.id.chat_with_us).setOnClickListener(menuClickListener);


        // show_footer is set true on each start. Footer_show is opened in private mode 0, whereas
        // most other files here use mode 4, MODE_MULTI_PROCESS.
        SharedPreferences.Editor prefs_put5 = getSharedPreferences("Footer_show", 0).edit();
        prefs_put5.putBoolean("show_footer", true);
        prefs_put5.apply();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * nav_activity_menu is inflated only when the superclass call returns false; when it returns
     * true, this returns early without adding the menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (super.onCreateOptionsMenu(menu))
            return true;


        getMenuInflater().inflate(R.menu.nav_activity_menu, menu);

        return true;
    }

    /**
     * Ends the billing connection after the superclass teardown. Any exception from endConnection
     * is ignored, so destruction still completes.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (billingClient != null) {
                billingClient.endConnection();
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Sends an implicit broadcast with the custom action shake_setButton. It carries no extras, so
     * receivers learn only that a tab or drawer item was tapped.
     */
    public static void sendShakeBroadcast(Onboarding currentActivity) {
        currentActivity.sendBroadcast(new Intent("shake_setButton"));
    }

    /**
     * Asks for details of the three subscription products m1, y1 and y2, of type "subs". The
     * answer arrives later on SubscriptionDetailsListener. billingClient must already have been
     * built by onCreate, and its connection state is not checked here.
     */
    public static void querySubscriptions(final Onboarding activity){
        List<String> skuList = new ArrayList<> ();
        skuList.add("m1");
        skuList.add("y1");
        skuList.add("y2");
        ArrayList<String> skus = new ArrayList<>(skuList);

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setType("subs");
        params.setSkusList(skus);
        activity.billingClient.querySkuDetailsAsync(params.build(), new SubscriptionDetailsListener(activity));
    }

    /**
     * Same as querySubscriptions, but for the single one-time product ot1 of type "inapp",
     * answered through InAppDetailsListener. The four IDs across both queries are the ones
     * onPurchasesUpdated recognises.
     */
    public static void queryInAppProducts(final Onboarding activity){
        List<String> skuList = new ArrayList<> ();
        skuList.add("ot1");
        ArrayList<String> skus = new ArrayList<>(skuList);

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setType("inapp");
        params.setSkusList(skus);
        activity.billingClient.querySkuDetailsAsync(params.build(), new InAppDetailsListener(activity));
    }


    public View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The chat item checks every installed application for the messaging app's package
            // name and shows a toast when it is absent.
            if (view.getId() == R.id.chat_with_us) {
                boolean installed = false;
                List<ApplicationInfo> packList = getPackageManager().getInstalledApplications(0);
                for (ApplicationInfo packageInfo : packList) {
                    if (packageInfo.packageName.equals("com.whatsapp")) {
                        installed = true;
                        break;
                    }
                }
                if (installed) {
                    final PackageManager packageManager = getPackageManager();
                    // The intent is pinned to that package and checked with resolveActivity, so
                    // startActivity is called only when some activity can handle it; otherwise
                    // nothing visible happens.
                    final Intent whatsapp_intent = new Intent(Intent.ACTION_VIEW);
                    try {
                        whatsapp_intent.setPackage("com.whatsapp");
                        String url = "https://wa.me/15555550100";
                        whatsapp_intent.setData(Uri.parse(url));

                        if (whatsapp_intent.resolveActivity(packageManager) != null) {
                            startActivity(whatsapp_intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(Onboarding.this, "WhatsApp is not installed.", Toast.LENGTH_SHORT).show();
                }

                // The analytics event is logged whether or not the chat screen actually opened.
                AppHolder.instance.logEvent("Navigation_chat_with_us", "OnBoarding");

            } else if (view.getId() == R.id.bottom_data) {
                Intent intent = new Intent(Onboarding.this, Is_My_Data_Safe.class);
                // open_what is passed as an empty string to the data-safety screen.
                intent.putExtra("open_what", "");
                startActivity(intent);
                AppHolder.instance.logEvent("Navigation_is_data_safe", "OnBoarding");
            } else {
                // All other items, including spam, starred, settings, contact, share and purchased
                // premium, close the drawer and send the shake broadcast; none opens its own
                // screen from here.
                drawerLayout.closeDrawer(Gravity.START);
                sendShakeBroadcast(Onboarding.this);
            }
        }
    };

    /**
     * Reads the "dual" flag from the Tab file, defaulting to true, on every call, so count and
     * titles follow it. When true there are 4 pages: personal, business, statement and reminders.
     * When false there are 3: messages, statement and reminders.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            SharedPreferences prefs_onboarding_PAGES = getSharedPreferences("Tab", 4);
            boolean dualCard = prefs_onboarding_PAGES.getBoolean("dual", true);

            if(dualCard) {
                return 4;
            } else {
                return 3;
            }


        }

        @Override
        public CharSequence getPageTitle(int position) {

            SharedPreferences prefs_onboarding_PAGES = getSharedPreferences("Tab", 4);
            boolean dualCard = prefs_onboarding_PAGES.getBoolean("dual", true);

            if (dualCard) {
                if (position == 0) {
                    CharSequence statement = "" + getString(R.string.personal);
                    return statement;
                } else if (position == 1) {
                    CharSequence sent = "" + getString(R.string.business);
                    return sent;

                } else if (position == 2) {
                    CharSequence sent = "" + getString(R.string.statement);
                    return sent;

                } else if (position == 3) {
                    CharSequence sent = "" + getString(R.string.reminders);
                    return sent;

                }
            } else {
                if (position == 0) {
                    CharSequence statement = "" + getString(R.string.messages);
                    return statement;
                } else if (position == 1) {
                    CharSequence sent = "" + getString(R.string.statement);
                    return sent;

                } else if (position == 2) {
                    CharSequence sent = "" + getString(R.string.reminders);
                    return sent;

                }

            }


            // Reached for positions outside the current set, such as position 3 when dual is
            // false, so the title is null.
            return null;
        }

        /**
         * Each position gets a fresh OnboardingFragment whatever the flag, and each creation
         * overwrites currentFragment.
         */
        @Override
        public Fragment getItem(int position) {
            SharedPreferences prefs_onboarding_PAGES = getSharedPreferences("Tab", 4);
            boolean dualCard = prefs_onboarding_PAGES.getBoolean("dual", true);

            if (dualCard) {

            } else {
                return currentFragment = new OnboardingFragment();
            }

            return currentFragment = new OnboardingFragment();
        }

    }

    /**
     * Each native method below returns a string from the native-lib library. onCreate only passes
     * the results into preferences, splitting some on commas, and gives them no other meaning
     * here.
     */
    public native String getStringFOI();

    public native String getStringFOIS();

    public native String getStringERRC();

    public native String getStringOCM();

    public native String getStringOTW();

    public native String getStringOSP1();

    public native String getStringOSP2();

    public native String getStringOSP3();

    public native String getStringOSP4();

    public native String getStringOSP5();

    public native String getStringOSP6();

    public native String getStringOSP7();

    /**
     * getStringCC and getStringCN are read on the main thread for the SIM dialing-code lookup and
     * must be index-aligned with each other.
     */
    public native String getStringCC();

    public native String getStringCN();

    public native String getStringFCODE();

    public native String getStringFNAME();

    public native String getStringTRCODE();

    public native String getStringTRNAME();

    public native String getStringTRRCODE();

    public native String getStringTRRNAME();

    public native String getStringBNKNM();

    public native String getStringBNKUR();

    public native String getStringBNKNMCALL();

    public native String getStringBNKNMCALLNO();

    public native String getStringBNKPKG();

    public native String getStringFRCODE();

    public native String getStringFRNAME();

    /**
     * COVAL and COUVAL feed the CountryItem list built on a background thread, paired by index
     * with the literal local names.
     */
    public native String COVAL();

    public native String COUVAL();

    public native String getStringDNAMEFORELE();

    public native String getStringLNAMEFORELE();

    public native String getStringSNAMEFORELE();

    public native String getStringURLFORELE();

    public native String getStringWAT();

    public native String getStringENTERCRD();

    public native String getStringlogo();

    public native String getStringACC();


    public native String getStringCRD();

    public native String getStringsender();

    public native String getStringname();

    public native String getStringsenderFORID();

    public native String getStringnameFORID();

    public native String getStringnameLOG();

    public native String getStringnameLOGNAME();

    public native String getStringCRDT();

    public native String getStringDBTD();

    public native String getStringBLDU();

    public native String getStringBAMT();

    public native String getStringBNCD();

    public native String getStringTRN();

    public native String getStringEXTRA();

    public native String getstate();

    public native String ALLCASE();

    public native String NEWCASES();

    public native String OFFCASES();

    public native String CASENO14();

    public native String CASENO15();

    public native String CASENO16();

    public native String CASENO17EXPDATE();

    public native String getStringSendersENC();


    public native String getUP();

    public native String getStringALTTR1();

    public native String getStringALTMV1();

    public native String getStringALTBLL1();

    public native String getStringALTPLC1();

    public native String getStringALTCCB1();

    public native String getStringALTNAME1();

    public native String getStringELESNDR();

    public native String getStringELENAME();

    public native String getStringELEURL();

    public native String getStringELECTRI1();

    public native String getStringBUS1();

    public native String getStringINCTX1();

    public native String getStringPPTX1();

    public native String getStringDTH1();

    public native String getStringAPDR1();

    public native String getStringFTDR1();

    public native String getStringENTTT1();

    public native String getStringSLOGO();

    public native String getStringSNDDR();

    public native String getStringSUURL();

    /**
     * getStringFromCCD is searched for the dialing code wrapped in commas, and the result decides
     * between the MAI1 to MAI4 and MAI11 to MAI44 sets.
     */
    public native String getStringFromCCD();

    public native String getStringFromMAI1();

    public native String getStringFromMAI2();

    public native String getStringFromMAI3();

    public native String getStringFromMAI4();

    public native String getStringFromMAI11();

    public native String getStringFromMAI22();

    public native String getStringFromMAI33();

    public native String getStringFromMAI44();

    static {
        // The static block runs when the class is initialised, before any instance exists, so the
        // native methods are bound by the time onCreate calls them. A load failure makes class
        // initialisation itself fail.
        System.loadLibrary("native-lib");
    }
}
