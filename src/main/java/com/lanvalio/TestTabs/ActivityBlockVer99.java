/*
 * Runs the messaging app's main screen: a tabbed conversation view with four tabs or three, chosen
 * by the "dual" flag in the "Tab" preferences, framed by a navigation drawer, a sync-progress
 * card, a default-SMS prompt, a battery-optimisation banner and a reminders card. onCreate wires
 * every view and listener and registers broadcast receivers for sync progress, reminder refresh,
 * default-app changes and price updates; onDestroy unregisters them and disposes the billing
 * helper. Purchases pass through BillingHelper: a drawer button builds the helper, its setup
 * callback queries inventory, a delayed runnable launches the purchase flow, and onActivityResult
 * parses the result for purchaseFinishedListener, which writes the premium preferences that
 * isPremiumUser and currencyReceiver read. Much of the state shared with other components lives in
 * SharedPreferences files such as TAB_Selected, PREF_SYNC and Toshow_or, read and written again
 * around each action rather than held in fields.
 */
package com.lanvalio.TestTabs;

import com.lanvalio.messaging.mezoui.SearchableActivity;
import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.ActionBar;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.app.role.RoleManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.provider.Telephony;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lanvalio.R;
import com.lanvalio.messaging.datamodel.BugleDatabaseOperations;
import com.lanvalio.messaging.datamodel.MessagingContentProvider;
import com.lanvalio.messaging.mezoui.ALF;
import com.lanvalio.messaging.mezoui.APF;
import com.lanvalio.messaging.mezoui.Is_My_Data_Safe;
import com.lanvalio.messaging.sl.BatteryOptimizationPath;
import com.lanvalio.messaging.ui.conversationlist.ArchivedConversationListActivity;
import com.lanvalio.messaging.ui.conversationlist.ContactsConversationListFragment;
import com.lanvalio.messaging.ui.conversationlist.ConversationListFragment;
import com.lanvalio.messaging.ui.widgets.RobotoButton;
import com.lanvalio.messaging.ui.widgets.RobotoTextView;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.util.MessageUtils;
import app.core.AppContext;
import app.core.AppHolder;
import app.mezo.billing.BillingHelper;
import app.mezo.billing.BillingResult;
import app.mezo.billing.Inventory;
import app.mezo.billing.Purchase;
import app.mezo.billing.PurchaseReceiver;
import app.mezo.main.AppUpdateFailureListener;
import app.mezo.main.AppUpdateSuccessListener;
import app.mezo.main.BatteryDialogOkListener;
import app.mezo.main.DismissDialogListener;
import app.mezo.main.ForwardMainClickListener;
import app.mezo.main.NoOpCompleteListener;
import app.mezo.main.OnAppUpdateCompleteListener;
import app.mezo.main.OnCloseBannerListener;
import app.mezo.main.OnForwardClickListener;
import app.mezo.main.ResyncCancelListener;
import app.mezo.main.ResyncConfirmListener;
import app.mezo.messaging.data.SyncAllListsAction;
import app.datamodel.action.ActionBase;
import app.datamodel.action2.DeleteUnblockedMessagesAction;
import app.data.model.Reminder;
import app.spam.list.SpamListActivity;
import app.core.messaging.util.FontProvider;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executor;
import com.google.android.gms.tasks.TaskExecutors;
import java.util.concurrent.TimeUnit;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.json.JSONException;

/**
 * Implements PurchaseReceiver.PurchaseUpdateListener so that the PurchaseReceiver registered after
 * a successful billing setup can call back into onPurchasesUpdated, which re-queries the inventory
 * through the current billingHelper and lets queryInventoryListener rewrite the stored premium
 * state.
 */
public class ActivityBlockVer99 extends SpamListActivity implements PurchaseReceiver.PurchaseUpdateListener {
    /**
     * The platform's combined MMS/SMS provider URI and plain SMS provider URI, both final and
     * assigned once in the static initializer below when the class is first loaded.
     */
    public static final Uri MMS_SMS_URI;
    public static final Uri SMS_URI;

    public ViewPager viewPager;      // the view pager widget that manages the pages
    public TabPagerAdapter pagerAdapter;   // the pagerAdapter that supplies them
    /**
     * Found in onCreate and handed to the conversation fragments through their fab fields;
     * onPageSelected shows it on the list tabs and hides it (GONE) on the statement and reminders
     * tabs.
     */
    public FloatingActionButton composeFab;
    public Toolbar toolbar;
    public DrawerLayout drawerLayout;
    /**
     * Assigned in onCreate from the drawer toggle subclass; setBackNavigation flips it between the
     * hamburger indicator and an up arrow, so it must exist before any menu, back-press or unread
     * path calls applyBackNavigation.
     */
    public ActionBarDrawerToggle drawerToggle;

    public ImageView appLogo;
    /**
     * Background row behind the shared banner; showBatteryBanner paints it light grey for the
     * unread bar or pale red for the battery warning, independent of which layout is passed as
     * loBtry.
     */
    public RelativeLayout batteryBgLayout;

    static {
        // Loads the native library that supplies getStringIAB. Running in the static initializer
        // means it happens once, when the class is initialised and before any instance exists, so
        // a missing library fails class initialisation instead of the first purchase tap.
        System.loadLibrary("native-lib");
        new LinkedList<>();
        MMS_SMS_URI = Uri.parse("content://mms-sms/");
        Uri.withAppendedPath(MMS_SMS_URI, "threadID");
        SMS_URI = Uri.parse("content://sms");
        Uri.withAppendedPath(SMS_URI, "inbox");
    }

    public RobotoTextView batteryOptText;
    public AppBarLayout appBarLayout;
    /**
     * Label sent with analytics events raised from the main screen; navigationScreenName below is
     * the label used for events raised from the drawer entries.
     */
    public String screenName = "Main Screen";
    public boolean darkTheme = false;
    /**
     * Dim overlay toggled by the fade animations built in onCreate: visible when the fade-in
     * starts, gone when the fade-out ends. It is looked up after those animations are created,
     * which works because their listeners read the field only when they run.
     */
    public FrameLayout transBackLayer;
    /**
     * Page index last reported by onPageScrolled while the dual flag is set;
     * onPageScrollStateChanged uses it to tell whether a drag that ended without a page change
     * happened on the first page.
     */
    public int currentPosition = 0;
    /**
     * Previous ViewPager scroll state (0 idle, 1 dragging, 2 settling); a transition from 1
     * straight to 0 on page 0 is what opens the drawer.
     */
    public int lastScrollState = 0;
    /**
     * Lists created by TabPagerAdapter.getItem in dual mode with tab keys "per" and "asas".
     * personalFragment here is a different field from super.personalFragment, which onCreate uses
     * when wiring the compose button.
     */
    public ConversationListFragment personalFragment, businessFragment;
    /**
     * The single conversation list (tab key "all") that getItem creates when the dual flag is
     * false.
     */
    public ConversationListFragment allMessagesFragment;
    /**
     * Page index from the previous onPageSelected call; while it is 0 the newly selected page is
     * copied into pendingTab.
     */
    public int lastSelectedTab = 0;
    /**
     * Set to 1 the first time page 0 is selected with tab_select 1 and no purchase, so that the
     * conversation-list change notification fires once per activity instance; onBackPressed resets
     * it to 0 on exit.
     */
    public int purchasePromptShown = 0;
    /**
     * Built by showUpdateDialog for any flag other than 1, 2 or 3; flag 1 cancels it, and flags 2
     * and 3 reuse the views bound while building it, so the build call has to come first.
     */
    public AlertDialog updateDialog;
    /**
     * True while the reminders card in bottomsLayout has content. onPageSelected uses it to
     * restore the card on list tabs and to make it INVISIBLE rather than GONE on other tabs, so
     * the flag keeps remembering that there is a card to bring back.
     */
    public boolean bannerVisible = false;
    public String navigationScreenName = "Navigation Panel";
    /**
     * Menu items cached by onCreateOptionsMenu; they stay null until the options menu is first
     * created.
     */
    public MenuItem unreadPressedItem;
    /**
     * Created and registered inside the billing setup callback with the PURCHASES_UPDATED action
     * filter; onDestroy unregisters it and sets the field back to null.
     */
    public PurchaseReceiver purchaseReceiver;
    public MenuItem closeUnreadItem;
    /**
     * Null until onCreateOptionsMenu runs; the back-press and unread-icon paths test it before
     * changing the toolbar, so those paths do nothing to the toolbar before a menu exists.
     */
    public MenuItem clearUnreadItem = null;

    /**
     * A no-argument Handler binds to the looper of the thread that constructs it, here the main
     * thread that creates the activity; SyncProgressReceiver posts its progress-bar updates
     * through it.
     */
    public Handler uiHandler = new Handler();

    /**
     * Created only when the user picks the update menu item; onUpdateInfoSuccess and
     * installStateListener use it, and both are reached only after that assignment.
     */
    public AppUpdateManager appUpdateManager;

    /**
     * Cancels the given dialog, which dismisses it and fires any cancel listener set on it; the
     * second argument lets it match a click-handler shape.
     */
    public static void dismissDialog(AlertDialog dialog, View view) {
        dialog.cancel();
    }

    /**
     * Called by the compose button: scrolls allFragment's list to the top, or spamFragment's list
     * when allFragment is null; when both are null nothing happens.
     */
    public static void scrollListToTop(ActivityBlockVer99 activity) {
        // Figure out which conversation list we are in
        ConversationListFragment fragment = activity.allFragment;
        if (fragment != null)
            fragment.listHelper.scrollToTop();
        else {
            fragment = activity.spamFragment;
            if (fragment != null)
                fragment.listHelper.scrollToTop();
        }
    }

    /**
     * Completion callback for the update-info task that only writes a debug log line under the
     * App_Update tag.
     */
    public static void logUpdateComplete(Task<AppUpdateInfo> task) {
        Log.d("App_Update", "APP UPDATE COMPLETE LISTNER ...");
    }

    public void setSelection(View view) {
        view.getId();
    }

    /**
     * One click listener shared by the drawer entries, the three purchase buttons, benefitRL and
     * bottom_data, all attached in onCreate. It moves the selected state from the previously
     * clicked view to this one, then dispatches on the view id; unknown ids only change the
     * selection.
     */
    public View.OnClickListener navClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // selectedNavView remembers the last clicked entry so exactly one view carries the
            // selected state after each click.
            if (selectedNavView != null)
                selectedNavView.setSelected(false);
            selectedNavView = v;
            v.setSelected(true);

            switch (v.getId()) {
                case R.id.nav_field_settings: {
                    AppHolder.instance.logEvent("Navigation_setting", MessageUtils.newBuilderFrom("").append(navigationScreenName).toString());

                    Intent myIntent = new Intent(ActivityBlockVer99.this, SettingsActivity.class);
                    ActivityBlockVer99.this.startActivity(myIntent);
                    overridePendingTransition(R.anim.trans_right_in, R.anim.fadein);
                    // removeCallbacksAndMessages(null) drops every pending runnable and message on
                    // the shared handler field before the screen is left for settings.
                    handler.removeCallbacksAndMessages(null);
                    break;
                }
                case R.id.nav_field_spam: {
                    Intent intent = new Intent(ActivityBlockVer99.this, ArchivedConversationListActivity.class);
                    startActivity(intent);
                    handler.removeCallbacksAndMessages(null);
                    MessageUtils.sendToActionHandler(MessageUtils.newBuilderFrom(""), navigationScreenName, AppHolder.instance, "Navigation_spam_blocked");
                    break;
                }
                case R.id.nav_field_starred: {
                    Intent myIntent = new Intent(getApplicationContext(), StarredMessageActivity.class);
                    ActivityBlockVer99.this.startActivity(myIntent);
                    overridePendingTransition(R.anim.trans_right_in, R.anim.fadein);
                    MessageUtils.sendToActionHandler(MessageUtils.newBuilderFrom(""), navigationScreenName, AppHolder.instance, "Navigation_starred");
                    break;
                }
                // Yearly purchase. The three purchase cases differ only in product id and request
                // code (y1 with 10008, ot1 with 10009, m1 with 10007). Each tap builds a fresh
                // BillingHelper from the native key, starts its asynchronous setup, and separately
                // schedules the purchase launch two seconds later.
                case R.id.btn_year_single: {
                    MessageUtils.sendToActionHandler(MessageUtils.newBuilderFrom(""), navigationScreenName, AppHolder.instance, "Navigation_purchase_year");
                    try {
                        showProgressDialog(getString(R.string.connecting_to_google_play));
                    } catch (Exception e) {
                    }
                    try {
                        final String base64EncodedPublicKey = getStringIAB();

                        // Create the helper, passing it our context and the public key to verify signatures with
                        billingHelper = new BillingHelper(ActivityBlockVer99.this, base64EncodedPublicKey);

                        // enable debug logging
                        BillingHelper helper = billingHelper;
                        helper.checkNotDisposed();
                        helper.debugLog = true;
                        // Start setup. This is asynchronous and the specified listener
                        // will be called once setup completes.
                        billingHelper.startSetup(new BillingHelper.SetupFinishedListener() {
                            @Override
                            public void onSetupFinished(BillingResult result) {
                                // A failed setup reports through showBillingError and skips both
                                // the receiver registration and the inventory query; the purchase
                                // launch scheduled below still runs when its delay expires.
                                if (!result.isSuccess()) {
                                    showBillingError("Problem setting up in-app billing: " + result);
                                    return;
                                }
                                // Have we been disposed of in the meantime? If so, quit.
                                if (billingHelper == null) return;

                                // Registering the purchases-updated receiver only after setup
                                // succeeds means onPurchasesUpdated queries a helper whose setup
                                // has completed.
                                purchaseReceiver = new PurchaseReceiver(ActivityBlockVer99.this);
                                IntentFilter purschaseableQueryfilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                                registerReceiver(purchaseReceiver, purschaseableQueryfilter);

                                // IAB is fully set up. Now, let's get an inventory of sub/item:
                                try {
                                    // queryInventoryListener rewrites premiumstatusInApp from the
                                    // result; if another asynchronous billing call is still
                                    // running, BillingHelper throws AsyncInProgressException,
                                    // which is reported instead.
                                    billingHelper.queryInventoryAsync(queryInventoryListener);
                                } catch (BillingHelper.AsyncInProgressException e) {
                                    showBillingError("Error querying inventory. Another async operation in progress.");
                                }
                            }
                        });

                        // The launch is timed rather than chained to setup: it runs 2000 ms after
                        // the tap whether or not onSetupFinished has been called, and it also
                        // closes the progress dialog opened above.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Guarded like the showProgressDialog call above: if that call
                                    // failed, progressDialog is null or still refers to an earlier
                                    // dialog, and the exception from cancel is swallowed.
                                    progressDialog.cancel();
                                } catch (Exception e) {
                                }
                                try {
                                    // Launches product "y1" with request code 10008; the outcome
                                    // comes back through onActivityResult, which hands it to
                                    // purchaseFinishedListener.
                                    billingHelper.launchPurchaseFlow(ActivityBlockVer99.this, "y1", 10008, purchaseFinishedListener, "");
                                } catch (BillingHelper.AsyncInProgressException ex) {
                                    ex.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 2000);
                    } catch (Exception ignored) {
                        // Any exception while building the helper, checking it or scheduling the
                        // launch lands here; it is printed and then reported through
                        // showBillingError.
                        ignored.printStackTrace();
                        showBillingError("Error launching purchase flow. Another async operation in progress.");
                    }
                    break;
                }
                // One-time purchase: product "ot1" with request code 10009, otherwise the same
                // sequence as the yearly case.
                case R.id.btn_one_time: {
                    MessageUtils.sendToActionHandler(MessageUtils.newBuilderFrom(""), navigationScreenName, AppHolder.instance, "Navigation_purchase_onetime");
                    try {
                        showProgressDialog(getString(R.string.connecting_to_google_play));
                    } catch (Exception e) {
                    }
                    try {
                        final String base64EncodedPublicKey = getStringIAB();

                        // Create the helper, passing it our context and the public key to verify signatures with
                        billingHelper = new BillingHelper(ActivityBlockVer99.this, base64EncodedPublicKey);

                        // enable debug logging
                        BillingHelper helper = billingHelper;
                        helper.checkNotDisposed();
                        helper.debugLog = true;
                        // Start setup. This is asynchronous and the specified listener
                        // will be called once setup completes.
                        billingHelper.startSetup(new BillingHelper.SetupFinishedListener() {
                            @Override
                            public void onSetupFinished(BillingResult result) {
                                if (!result.isSuccess()) {
                                    showBillingError("Problem setting up in-app billing: " + result);
                                    return;
                                }
                                // Have we been disposed of in the meantime? If so, quit.
                                if (billingHelper == null) return;

                                purchaseReceiver = new PurchaseReceiver(ActivityBlockVer99.this);
                                IntentFilter purschaseableQueryfilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                                registerReceiver(purchaseReceiver, purschaseableQueryfilter);
                                // IAB is fully set up. Now, let's get an inventory of sub/item:
                                try {
                                    billingHelper.queryInventoryAsync(queryInventoryListener);
                                } catch (BillingHelper.AsyncInProgressException e) {
                                    showBillingError("Error querying inventory. Another async operation in progress.");
                                }
                            }
                        });

                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    progressDialog.cancel();
                                } catch (Exception e) {
                                }
                                try {
                                    billingHelper.launchPurchaseFlow(ActivityBlockVer99.this, "ot1", 10009, purchaseFinishedListener, "");
                                } catch (BillingHelper.AsyncInProgressException ex) {
                                    ex.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 2000);
                    } catch (Exception ignored) {
                        ignored.printStackTrace();
                        showBillingError("Error launching purchase flow. Another async operation in progress.");
                    }
                    break;
                }
                // Monthly purchase: product "m1" with request code 10007, otherwise the same
                // sequence as the yearly case.
                case R.id.btn_monthly: {
                    MessageUtils.sendToActionHandler(MessageUtils.newBuilderFrom(""), navigationScreenName, AppHolder.instance, "Navigation_purchase_month");
                    try {
                        showProgressDialog(getString(R.string.connecting_to_google_play));
                    } catch (Exception e) {
                    }
                    try {
                        final String base64EncodedPublicKey = getStringIAB();

                        // Create the helper, passing it our context and the public key to verify signatures with
                        billingHelper = new BillingHelper(ActivityBlockVer99.this, base64EncodedPublicKey);

                        // enable debug logging
                        BillingHelper helper = billingHelper;
                        helper.checkNotDisposed();
                        helper.debugLog = true;
                        // Start setup. This is asynchronous and the specified listener
                        // will be called once setup completes.
                        billingHelper.startSetup(new BillingHelper.SetupFinishedListener() {
                            @Override
                            public void onSetupFinished(BillingResult result) {
                                if (!result.isSuccess()) {
                                    showBillingError("Problem setting up in-app billing: " + result);
                                    return;
                                }
                                // Have we been disposed of in the meantime? If so, quit.
                                if (billingHelper == null) return;

                                purchaseReceiver = new PurchaseReceiver(ActivityBlockVer99.this);
                                IntentFilter purschaseableQueryfilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                                registerReceiver(purchaseReceiver, purschaseableQueryfilter);
                                // IAB is fully set up. Now, let's get an inventory of sub/item:
                                try {
                                    billingHelper.queryInventoryAsync(queryInventoryListener);
                                } catch (BillingHelper.AsyncInProgressException e) {
                                    showBillingError("Error querying inventory. Another async operation in progress.");
                                }
                            }
                        });

                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    progressDialog.cancel();
                                } catch (Exception e) {
                                }
                                try {
                                    billingHelper.launchPurchaseFlow(ActivityBlockVer99.this, "m1", 10007, purchaseFinishedListener, "");
                                } catch (BillingHelper.AsyncInProgressException ex) {
                                    ex.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 2000);
                    } catch (Exception ignored) {
                        ignored.printStackTrace();
                        showBillingError("Error launching purchase flow. Another async operation in progress.");
                    }
                    break;
                }
                // Opens Is_My_Data_Safe with an empty open_what extra, the same intent the sync
                // card's click listener in onCreate builds, and logs the navigation event.
                case R.id.bottom_data: {
                    Intent intent = new Intent(ActivityBlockVer99.this, Is_My_Data_Safe.class);
                    intent.putExtra("open_what", "");
                    ActivityBlockVer99.this.startActivity(intent);
                    MessageUtils.sendToActionHandler(MessageUtils.newBuilderFrom(""), navigationScreenName, AppHolder.instance, "Navigation_is_data_safe");
                    break;
                }
                // Same work as the benefitLayout listener in onCreate: hides the red dot, opens
                // Benefits and stores bene_show_dot = 1 in PREF_SYNC. onCreate shows the dot only
                // while that value is 0, so one visit hides it for later launches too. Mode 0 here
                // is MODE_PRIVATE.
                case R.id.benefitRL: {
                    beneRedDot.setVisibility(View.GONE);
                    Intent intent = new Intent(ActivityBlockVer99.this, Benefits.class);
                    ActivityBlockVer99.this.startActivity(intent);

                    SharedPreferences sharedPreferencesP = getSharedPreferences("PREF_SYNC", 0);
                    SharedPreferences.Editor edt = sharedPreferencesP.edit();
                    edt.putInt("bene_show_dot", 1);
                    edt.apply();
                    MessageUtils.sendToActionHandler(MessageUtils.newBuilderFrom(""), navigationScreenName, AppHolder.instance, "Navigation_see_benefits");
                    break;
                }
                // Builds an ACTION_SEND email with the support address and subject, then tries to
                // pin it to one preferred mail client chosen by package-name suffix or activity
                // name.
                case R.id.nav_field_contact_us: {
                    String adressdd0 = "support@inboxer.example";
                    String subject = "Support- Inboxer";
                    MessageUtils.sendToActionHandler(MessageUtils.newBuilderFrom(""), navigationScreenName, AppHolder.instance, "Navigation_email_support");
                    try {
                        String[] to = {adressdd0};
                        Intent email = new Intent(Intent.ACTION_SEND);
                        email.putExtra(Intent.EXTRA_EMAIL, to);
                        email.putExtra(Intent.EXTRA_SUBJECT, subject);
                        email.setData(Uri.parse("mailto:"));
                        email.setType("text/plain");

                        // prefer the Gmail client when it is installed
                        final PackageManager pm = getPackageManager();
                        // queryIntentActivities lists every activity able to handle the intent.
                        // The loop keeps overwriting best, so when several qualify the last one in
                        // the list wins; when none qualify the intent is started without an
                        // explicit class.
                        final List<ResolveInfo> matches = pm.queryIntentActivities(email, 0);
                        ResolveInfo best = null;
                        for (final ResolveInfo info : matches)
                            if (info.activityInfo.packageName.endsWith(".gm") ||
                                    info.activityInfo.name.toLowerCase().contains("gmail"))
                                best = info;
                        if (best != null)
                            email.setClassName(best.activityInfo.packageName, best.activityInfo.name);
                        startActivity(email);
                    } catch (Exception e) {
                        // If starting the activity throws, a toast is shown and an equivalent
                        // intent without a pinned class is tried once more; a second failure is
                        // swallowed.
                        e.printStackTrace();
                        Toast.makeText(ActivityBlockVer99.this, "There is no email app installed.", Toast.LENGTH_SHORT).show();
                        try {
                            String[] to = {adressdd0};
                            Intent email = new Intent(Intent.ACTION_SEND);
                            email.setData(Uri.parse("mailto:"));
                            email.setType("text/plain");
                            email.putExtra(Intent.EXTRA_EMAIL, to);
                            email.putExtra(Intent.EXTRA_SUBJECT, subject);

                            startActivity(email);
                        } catch (Exception e1) {
                        }
                    }
                    break;
                }
                // Sharing targets one specific messaging app: the loop scans installed
                // applications for its package and stops at the first hit. When it is absent only
                // a toast appears. On newer platform versions package visibility rules limit what
                // getInstalledApplications returns.
                case R.id.nav_field_share_us: {
                    MessageUtils.sendToActionHandler(MessageUtils.newBuilderFrom(""), navigationScreenName, AppHolder.instance, "Navigation_share");
                    try {
                        boolean installed = false;
                        List<ApplicationInfo> packages = getPackageManager().getInstalledApplications(0);
                        for (ApplicationInfo packageInfo : packages) {
                            if (packageInfo.packageName.equals("com.whatsapp")) {
                                installed = true;
                                break;
                            } else {
                                installed = false;
                            }
                        }
                        if (installed) {
                            Intent share = new Intent();
                            share.setAction(Intent.ACTION_SEND);
                            share.setPackage("com.whatsapp");
                            share.putExtra(Intent.EXTRA_TEXT, "I'm using this Inboxer app. Very useful for me. You should try.\n" + "https://play.google.com/store/apps/details?id=com.example.inboxer");
                            share.setType("text/plain");
                            startActivity(Intent.createChooser(share, "Send to"));
                        } else {
                            Toast.makeText(ActivityBlockVer99.this, "WhatsApp is not installed.", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Unread filter icon from the menu. onPageSelected hides it on non-list tabs; it is null until
     * onCreateOptionsMenu runs, which is why the dual-mode page handlers wrap its use in try
     * blocks.
     */
    public MenuItem unreadIconItem;
    public RelativeLayout batteryOptLayout;
    /**
     * The default-SMS prompt and the sync-progress card share one area; onCreate,
     * closeButtonLayout and DefaultSmsReceiver choose between them from SKIPDefault and the
     * PREF_SYNC flags.
     */
    public RelativeLayout setDefaultLayout, syncLayout;
    /**
     * Divider shown only when the sync card and the default prompt are both visible.
     */
    public View dividerView;
    public RelativeLayout closeButtonLayout;
    public View customActionView;
    /**
     * Main-thread handler that receives the spam count from the worker SyncProgressReceiver starts
     * when sync ends, and turns the sync card into a useful/spam summary.
     */
    public Handler syncHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 1 is handled, and msg.obj must be a Long because the cast below assumes
            // the type the sync worker sends.
            if (msg.what == 1) {
                syncLayout.setVisibility(View.GONE);
                syncLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(((AppContext) AppHolder.instance).context);
                SharedPreferences.Editor editPrefs = sharedPreferences.edit();
                editPrefs.putBoolean("dd", true).apply();
                // ccnt is the total message count stored by the sync in the default preferences;
                // it is the denominator of both percentages.
                final int ccnt = sharedPreferences.getInt("ccnt", 0);
                closeButtonLayout.setVisibility(View.VISIBLE);
                Long spamFound = (Long) msg.obj;
                Double spamCalculate = Double.valueOf(spamFound);
                Double smsTotalCount = Double.valueOf(ccnt);
                TextView bluetext_spamNumber = (RobotoTextView) findViewById(R.id.syncnprogress5);
                bluetext_spamNumber.setVisibility(View.VISIBLE);
                // Percentages are truncated by the int cast: 37 spam of 500 messages gives 7.4,
                // shown as 7%, and the useful line shows 463 with 100 − 7 = 93%. The sender only
                // posts counts above 0, so with ccnt 0 the quotient is Infinity and the cast
                // yields Integer.MAX_VALUE.
                int spamPer = (int) ((spamCalculate / smsTotalCount) * 100);

                usefulCountText.setTextColor(Color.parseColor("#212121"));
                usefulCountText.setText(getString(R.string.useful) + (ccnt - spamFound) + " (" + (100 - spamPer) + "%)");
                syncText.setText("" + ccnt);

                bluetext_spamNumber.setText(getString(R.string.spam) + spamFound + " (" + spamPer + "%)");
            }
        }
    };

    /**
     * Guards setBackNavigation so that repeated calls in back mode install the up-arrow click
     * listener only once.
     */
    public boolean backNavActive = false;

    /**
     * Purchase buttons whose labels onCreate and currencyReceiver write from APP_IN_PURCHASE:
     * price6 for monthly, price7 for yearly, price8 for one-time.
     */
    public Button yearButton;
    public Button oneTimeButton;
    public Button monthlyButton;
    public TextView showPriceText;

    /**
     * All three receivers exist from construction. onCreate registers defaultSmsReceiver always
     * and the other two only while sync is unfinished; onDestroy unregisters each inside try
     * because unregisterReceiver throws IllegalArgumentException for a receiver that is not
     * registered.
     */
    public SyncProgressReceiver syncProgressReceiver = new SyncProgressReceiver();
    public NotificationRefreshReceiver notificationRefreshReceiver = new NotificationRefreshReceiver();
    public DefaultSmsReceiver defaultSmsReceiver = new DefaultSmsReceiver();

    /** last selected navigation view */
    public View selectedNavView = null;
    public TextView actionTitleText;

    /**
     * priceDetailLayout is the expandable price panel toggled by showPriceLayout; bottomsLayout
     * holds the reminders card filled by refreshNotificationCard and buildNotificationCard.
     */
    public RelativeLayout showPriceLayout, priceDetailLayout, bottomsLayout;

    public RobotoButton batteryOkButton;
    public ImageView batteryImage;

    /**
     * Sync card texts: syncText shows received/total while syncing, smsCountText the progress
     * count, usefulCountText and spamFoundText the category lines that syncHandler rewrites at the
     * end.
     */
    public RobotoTextView syncText, usefulCountText, spamFoundText, smsCountText;
    public ProgressBar syncProgressBar;

    public TextView progressText;
    public ObjectAnimator dotAnimator;
    /**
     * Reminders-tab fragment created by TabPagerAdapter.getItem at index 3 in dual mode or index 2
     * otherwise.
     */
    public ALF alertFragment;

    /** Tab currently selected */
    public int selectedTabIndex = 0;
    /**
     * Replaced by every showProgressDialog call; the delayed purchase runnable cancels whichever
     * dialog the field holds when it runs.
     */
    public ProgressDialog progressDialog;

    /**
     * Statement-tab fragment created by getItem at index 2 in dual mode or index 1 otherwise.
     */
    public APF statementFragment;

    public TextView appNameText;
    public ImageView premiumImage;
    /**
     * Timer that SyncProgressReceiver cancels when a syncprogresstime broadcast arrives.
     */
    public CountDownTimer countDownTimer;
    /**
     * Replaced on every purchase tap and after a failed purchase. onActivityResult routes results
     * through it only while it is non-null, and onDestroy disposes whichever helper it holds last.
     */
    public BillingHelper billingHelper;
    public TextView actionBarTitle;
    public RelativeLayout mainPremLayout;
    /**
     * Checked before asking for the default-SMS role after the first sort; all four must be
     * granted, and the check stops at the first missing one.
     */
    public String[] requiredPermissions = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS, Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS};

    /**
     * Static entry to the private setBackNavigation, used by the back-press, menu and unread-icon
     * paths that hold a reference to the activity.
     */
    public static void applyBackNavigation(ActivityBlockVer99 ver, boolean enabled) {
        ver.setBackNavigation(enabled);
    }

    /**
     * Switches the toolbar between the drawer hamburger and an up arrow. Turning the drawer
     * indicator off lets the home-as-up arrow show; in back mode the toolbar's navigation click
     * goes to onBackPressed, which leaves select-all mode, and leaving back mode removes that
     * click handler.
     */
    private void setBackNavigation(boolean enabled) {
        if (enabled) {
            drawerToggle.setDrawerIndicatorEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            // backNavActive keeps repeated enable calls from installing the click listener again.
            if (!backNavActive) {
                drawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
                backNavActive = true;
            }
        } else {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            drawerToggle.setDrawerIndicatorEnabled(true);
            // The navigation icon is set back to the theme's navicon_bg drawable, the same one
            // onCreate and updateActionBar install, after the indicator is re-enabled.
            toolbar.setNavigationIcon(AppHolder.instance.getDrawableAttr(ActivityBlockVer99.this, R.attr.navicon_bg));
            drawerToggle.setToolbarNavigationClickListener(null);

            backNavActive = false;
        }
    }

    /**
     * Called by PurchaseReceiver. The receiver is registered only from a setup callback that has
     * already checked billingHelper for null, so the helper it queries here was set up at
     * registration time.
     */
    @Override
    public void onPurchasesUpdated() {
        try {
            billingHelper.queryInventoryAsync(queryInventoryListener);
        } catch (BillingHelper.AsyncInProgressException e) {
            showBillingError("Error querying inventory. Another async operation in progress.");
        }
    }

    /**
     * Compares calendar days as "dd MMM yyyy" strings: the reminder time is formatted in zoneId by
     * MessageUtils.formatMillisInZone, the current time with SimpleDateFormat's default zone.
     * Equal strings mean today; any other day string, earlier or later, gives false.
     */
    public static boolean isToday(long timeSec, String zoneId) {
        if (MessageUtils.formatMillisInZone(zoneId, new SimpleDateFormat("dd MMM yyyy"), timeSec)
                .equals(new SimpleDateFormat("dd MMM yyyy").format(Long.valueOf(System.currentTimeMillis())))) {
            return true;
        }
        return false;
    }

    /**
     * Scales only the alpha channel. For 0xFF272D3A and ratio 0.5, alpha becomes Math.round(255 ×
     * 0.5) = 128 and red, green and blue stay as they are. Color.argb packs alpha into the top
     * byte, so callers keep ratio at or below 1; the drawer passes less than 0.2 + 0.8.
     */
    public int withAlpha(int color, float ratio) {
        int newColor = 0;
        int alpha = Math.round(Color.alpha(color) * ratio);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        newColor = Color.argb(alpha, r, g, b);
        return newColor;
    }

    /**
     * Same string comparison as isToday, but against the current time plus exactly 24 hours
     * formatted in the default zone, so a reminder counts as tomorrow when its day string matches
     * that later instant's day string.
     */
    public static boolean isTomorrow(long timeSec, String zoneId) {
        String date = MessageUtils.formatMillisInZone(zoneId, new SimpleDateFormat("dd MMM yyyy"), timeSec);

        DateFormat df = new SimpleDateFormat("dd MMM yyyy");
        long oneDay = TimeUnit.HOURS.toMillis(24);
        if (date.equals(df.format(Long.valueOf(System.currentTimeMillis() + oneDay))))
            return true;
        else
            return false;
    }

    /**
     * One banner row serves two modes chosen by picswtch: "1" styles it as the
     * unread-conversations bar with a Mark Read button, any other value as the background-SMS
     * battery warning with a Details button. The batteryOkButton listener in onCreate dispatches
     * on the button text, so these labels also act as the mode marker.
     */
    public void showBatteryBanner(RelativeLayout loBtry, RobotoButton okBtn, RobotoTextView txtbOpt, ImageView btryImg, String picswtch) {
        loBtry.setVisibility(View.VISIBLE);
        if (picswtch.equals("1")) {
            batteryBgLayout.setBackgroundColor(Color.parseColor("#fafafa"));
            okBtn.setBackgroundResource(R.drawable.blue_sqr_unread);
            okBtn.setText("Mark Read");
            txtbOpt.setTextColor(Color.parseColor("#212121"));
            txtbOpt.setText("Unread Conversations");
            btryImg.setImageResource(R.drawable.unread_new_icon);
        } else {
            batteryBgLayout.setBackgroundColor(Color.parseColor("#fce3e1"));
            okBtn.setBackgroundColor(Color.parseColor("#fce3e1"));
            okBtn.setBackgroundResource(R.drawable.red_sqr);
            okBtn.setText("Details");
            txtbOpt.setTextColor(Color.parseColor("#b56566"));
            txtbOpt.setText("Allow receiving SMS in\nthe background.");
            btryImg.setImageResource(R.drawable.ic_btry_alrt_mn);
        }
    }

    /**
     * Receives the support action bar: hides the title, shows the custom view and home-as-up,
     * drops elevation, paints it with the theme's colorPrimary and resets the hamburger navigation
     * icon.
     */
    @Override
    public void updateActionBar(androidx.appcompat.app.ActionBar b) {
        b.setDisplayShowTitleEnabled(false);
        b.setDisplayHomeAsUpEnabled(true);
        b.setDisplayShowCustomEnabled(true);
        b.setElevation(0);

        b.setBackgroundDrawable(new ColorDrawable(AppHolder.instance.getThemeColor(ActivityBlockVer99.this, R.attr.colorPrimary)));

        b.show();

        toolbar.setNavigationIcon(AppHolder.instance.getDrawableAttr(ActivityBlockVer99.this, R.attr.navicon_bg));
    }

    /**
     * True once premiumstatusInApp holds a purchase (anything but "None"); purchaseFinishedListener and
     * queryInventoryListener write it. The result decides which premium layout onCreate and
     * currencyReceiver show.
     */
    public static final boolean isPremiumUser(Context context) {
        if (!MessageUtils.prefEquals(context, "premiumstatusInApp", "None", "None")) {
            return true;
        }
        return false;
    }

    /**
     * Native method from the library loaded in the static initializer; every purchase path passes
     * its result to the BillingHelper constructor.
     */
    public native String getStringIAB();

    /**
     * Writes the message to the error log under the InAppPurchase tag; billing setup, inventory
     * and purchase-launch failures all report through here.
     */
    public void showBillingError(final String err) {
        Log.e("InAppPurchase", "**** TrivialDrive Error: " + err);
        String msg = "Error: " + err;

        Context alertContext = new AlertDialog.Builder(ActivityBlockVer99.this).getContext();
        // first create a context with the right theme, then get an inflater from it
        LayoutInflater inflater = (LayoutInflater) alertContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Shows a spinner dialog and then replaces its content with the please_wait layout.
     * setContentView comes after show because the dialog installs its own layout when it is first
     * created during show, which would overwrite a layout set earlier.
     */
    public void showProgressDialog(String message) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
        progressDialog.setCanceledOnTouchOutside(false);
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.please_wait, null);
        progressText = (TextView) view.findViewById(R.id.processdualgotext);
        progressDialog.setContentView(view);
        // progressText is rebound on every call, so it always refers to the label of the newest
        // dialog.
        MessageUtils.setConcatenatedText("", message, progressText);
    }

    /**
     * Converts density-independent pixels to whole pixels, truncating: 40 dp at density 2.625
     * gives 105.0 and so 105; 10 dp at density 1.5 gives 15.
     */
    public int dp(int n) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, n, getResources().getDisplayMetrics());
    }

    // Callback for when a purchase is finished
    public BillingHelper.PurchaseFinishedListener purchaseFinishedListener = new BillingHelper.PurchaseFinishedListener() {
        @Override
        public void onPurchaseFinished(BillingResult result, Purchase purchase) {
            // Failure covers cancellation, response errors, signature mismatch and unparseable
            // data; purchase may be null in those cases, so the product checks below are never
            // reached for them.
            if (result.isFailure()) {
                // Query inventory as we might already have the item
                String base64EncodedPublicKey = getStringIAB();

                // A new helper replaces the one that ran the purchase, and its setup completes
                // asynchronously into OnAppUpdateCompleteListener.
                billingHelper = new BillingHelper(ActivityBlockVer99.this, base64EncodedPublicKey);
                BillingHelper helper = billingHelper;
                helper.checkNotDisposed();
                helper.debugLog = true;
                billingHelper.startSetup(new OnAppUpdateCompleteListener(ActivityBlockVer99.this));
                return;
            }
            // The three product branches do identical work; a product id other than m1, y1 or ot1
            // falls through and changes nothing.
            if (purchase.sku.equals("m1")) {
                premiumImage.setVisibility(View.GONE);
                purchasedLayout.setVisibility(View.VISIBLE);
                mainPremLayout.setVisibility(View.GONE);

                // premiumstatusInApp becomes purchasedInapp, which isPremiumUser treats as premium
                // because it differs from "None"; purchaseTimeInMili stores the purchase time as a
                // decimal string and paid_flag_auto_res becomes 2.
                SharedPreferences sharedPreferencesPurchase = PreferenceManager.getDefaultSharedPreferences(ActivityBlockVer99.this);
                SharedPreferences.Editor editor7 = sharedPreferencesPurchase.edit();
                editor7.putString("premiumstatus", "purchased");
                editor7.putString("premiumstatusInApp", "purchasedInapp");
                editor7.putInt("paid_flag_auto_res", 2);
                editor7.putString("purchaseTimeInMili", purchase.purchaseTime + "");
                editor7.apply();

                ContentValues cv = new ContentValues();
                cv.put("address", "smsBlocker");
                cv.put("date", String.valueOf(System.currentTimeMillis()));
                cv.put("person", "smsBlocker");
                cv.put("read", 0);
                cv.put("status", -1);
                cv.put("type", 1);

                cv.put("body", "smsBlocker Acme Premium version unlocked successfully! Note that app feature updates will ONLY be available via smsBlocker main (free) version. You are recommended to get regular updates via the free/main version of smsBlocker Acme. Thank you.");

                // The worker ends by posting what = 1 to finishHandler, which finishes the
                // activity on the main thread with a slide-out transition.
                Thread saveMessagetoInbox = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        boolean disablePremium = PreferenceManager.getDefaultSharedPreferences(ActivityBlockVer99.this).equals("success");
                        if (!disablePremium) {
                            ActivityBlockVer99.this.finishHandler.sendEmptyMessage(1);
                        }
                    }
                });
                saveMessagetoInbox.start();

                // An explicit broadcast addressed to the RenewPBroadcastAFTER receiver class
                // inside this app.
                Intent intent = new Intent(ActivityBlockVer99.this, RenewPBroadcastAFTER.class);
                ActivityBlockVer99.this.sendBroadcast(intent);

                // Mode 4 is MODE_MULTI_PROCESS. acc_limit in accnts_prem_limit is set to an empty
                // string, and resetAccountLimits is then called with "*".
                SharedPreferences preference = ActivityBlockVer99.this.getSharedPreferences("accnts_prem_limit", 4);
                SharedPreferences.Editor editor = preference.edit();
                editor.putString("acc_limit", "");
                editor.apply();

                BugleDatabaseOperations.resetAccountLimits("*", ActivityBlockVer99.this);
            } else if (purchase.sku.equals("y1")) {
                premiumImage.setVisibility(View.GONE);
                purchasedLayout.setVisibility(View.VISIBLE);
                mainPremLayout.setVisibility(View.GONE);
                SharedPreferences sharedPreferencesPurchase = PreferenceManager.getDefaultSharedPreferences(ActivityBlockVer99.this);
                SharedPreferences.Editor editor7 = sharedPreferencesPurchase.edit();
                editor7.putString("premiumstatus", "purchased");
                editor7.putString("premiumstatusInApp", "purchasedInapp");
                editor7.putInt("paid_flag_auto_res", 2);
                editor7.putString("purchaseTimeInMili", purchase.purchaseTime + "");
                editor7.apply();

                ContentValues cv = new ContentValues();
                cv.put("address", "smsBlocker");
                cv.put("date", String.valueOf(System.currentTimeMillis()));
                cv.put("person", "smsBlocker");
                cv.put("read", 0);
                cv.put("status", -1);
                cv.put("type", 1);

                cv.put("body", "smsBlocker Acme Premium version unlocked successfully! Note that app feature updates will ONLY be available via smsBlocker main (free) version. You are recommended to get regular updates via the free/main version of smsBlocker Acme. Thank you.");

                Thread saveMessagetoInbox = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        boolean disablePremium = PreferenceManager.getDefaultSharedPreferences(ActivityBlockVer99.this).equals("success");
                        if (!disablePremium) {
                            ActivityBlockVer99.this.finishHandler.sendEmptyMessage(1);
                        }
                    }
                });
                saveMessagetoInbox.start();

                Intent intent = new Intent(ActivityBlockVer99.this, RenewPBroadcastAFTER.class);
                ActivityBlockVer99.this.sendBroadcast(intent);

                SharedPreferences preference = ActivityBlockVer99.this.getSharedPreferences("accnts_prem_limit", 4);
                SharedPreferences.Editor editor = preference.edit();
                editor.putString("acc_limit", "");
                editor.apply();

                BugleDatabaseOperations.resetAccountLimits("*", ActivityBlockVer99.this);
            } else if (purchase.sku.equals("ot1")) {
                premiumImage.setVisibility(View.GONE);
                purchasedLayout.setVisibility(View.VISIBLE);
                mainPremLayout.setVisibility(View.GONE);
                SharedPreferences sharedPreferencesPurchase = PreferenceManager.getDefaultSharedPreferences(ActivityBlockVer99.this);
                SharedPreferences.Editor editor7 = sharedPreferencesPurchase.edit();
                editor7.putString("premiumstatus", "purchased");
                editor7.putString("premiumstatusInApp", "purchasedInapp");
                editor7.putInt("paid_flag_auto_res", 2);
                editor7.putString("purchaseTimeInMili", purchase.purchaseTime + "");
                editor7.apply();

                ContentValues cv = new ContentValues();
                cv.put("address", "smsBlocker");
                cv.put("date", String.valueOf(System.currentTimeMillis()));
                cv.put("person", "smsBlocker");
                cv.put("read", 0);
                cv.put("status", -1);
                cv.put("type", 1);

                cv.put("body", "smsBlocker Acme Premium version unlocked successfully! Note that app feature updates will ONLY be available via smsBlocker main (free) version. You are recommended to get regular updates via the free/main version of smsBlocker Acme. Thank you.");

                Thread saveMessagetoInbox = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        boolean disablePremium = PreferenceManager.getDefaultSharedPreferences(ActivityBlockVer99.this).equals("success");
                        if (!disablePremium) {
                            ActivityBlockVer99.this.finishHandler.sendEmptyMessage(1);
                        }
                    }
                });
                saveMessagetoInbox.start();

                Intent intent = new Intent(ActivityBlockVer99.this, RenewPBroadcastAFTER.class);
                ActivityBlockVer99.this.sendBroadcast(intent);

                SharedPreferences preference = ActivityBlockVer99.this.getSharedPreferences("accnts_prem_limit", 4);
                SharedPreferences.Editor editor = preference.edit();
                editor.putString("acc_limit", "");
                editor.apply();

                BugleDatabaseOperations.resetAccountLimits("*", ActivityBlockVer99.this);
            }
        }
    };

    // Listener that's called when we finish querying the items and subscriptions we own
    public BillingHelper.QueryInventoryListener queryInventoryListener = new BillingHelper.QueryInventoryListener() {
        // Reconciles stored premium state with the store's inventory. Products are checked in the
        // order m1, y1, ot1 and only the first owned one counts. State 0 writes a product-specific
        // value such as purchasedInappYearlyNew; any other state, or owning nothing, writes
        // "None", sending RenewPBroadcast first if the stored value was not already "None". A
        // failed query returns before touching anything.
        @Override
        public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
            if (result.isFailure()) {
                return;
            }

            boolean monthlyPurchased = inventory.purchaseMap.containsKey("m1");
            boolean yearlyPurchased = inventory.purchaseMap.containsKey("y1");
            boolean onetimepurchased = inventory.purchaseMap.containsKey("ot1");

            if (monthlyPurchased) {
                Purchase mPurchase = inventory.purchaseMap.get("m1");
                SharedPreferences sharedPreferencesPurchase = PreferenceManager.getDefaultSharedPreferences(ActivityBlockVer99.this);
                if (mPurchase.purchaseState == 0) {
                    MessageUtils.putStringPreference(sharedPreferencesPurchase, "premiumstatusInApp", "purchasedInappMonthlyNew");
                } else {
                    boolean premium = sharedPreferencesPurchase.getString("premiumstatusInApp", "None").equals("None");
                    if (!premium) {
                        Intent intent = new Intent(ActivityBlockVer99.this, RenewPBroadcast.class);
                        ActivityBlockVer99.this.sendBroadcast(intent);
                    }
                    MessageUtils.putStringPreference(sharedPreferencesPurchase, "premiumstatusInApp", "None");
                }

            } else if (yearlyPurchased) {
                Purchase yPurchase = inventory.purchaseMap.get("y1");
                SharedPreferences sharedPreferencesPurchase = PreferenceManager.getDefaultSharedPreferences(ActivityBlockVer99.this);

                if (yPurchase.purchaseState == 0) {
                    MessageUtils.putStringPreference(sharedPreferencesPurchase, "premiumstatusInApp", "purchasedInappYearlyNew");
                } else {
                    boolean premium = sharedPreferencesPurchase.getString("premiumstatusInApp", "None").equals("None");
                    if (!premium) {
                        Intent intent = new Intent(ActivityBlockVer99.this, RenewPBroadcast.class);
                        ActivityBlockVer99.this.sendBroadcast(intent);
                    }
                    MessageUtils.putStringPreference(sharedPreferencesPurchase, "premiumstatusInApp", "None");
                }

            } else if (onetimepurchased) {
                Purchase oPurchase = inventory.purchaseMap.get("ot1");
                SharedPreferences sharedPreferencesPurchase = PreferenceManager.getDefaultSharedPreferences(ActivityBlockVer99.this);

                if (oPurchase.purchaseState == 0) {
                    MessageUtils.putStringPreference(sharedPreferencesPurchase, "premiumstatusInApp", "purchasedInappOnetimeNew");
                } else {
                    boolean premium = sharedPreferencesPurchase.getString("premiumstatusInApp", "None").equals("None");
                    if (!premium) {
                        Intent intent = new Intent(ActivityBlockVer99.this, RenewPBroadcast.class);
                        ActivityBlockVer99.this.sendBroadcast(intent);
                    }
                    MessageUtils.putStringPreference(sharedPreferencesPurchase, "premiumstatusInApp", "None");
                }

            } else {
                SharedPreferences sharedPreferencesPurchase = PreferenceManager.getDefaultSharedPreferences(ActivityBlockVer99.this);
                boolean premium = sharedPreferencesPurchase.getString("premiumstatusInApp", "None").equals("None");
                if (!premium) {
                    Intent intent = new Intent(ActivityBlockVer99.this, RenewPBroadcast.class);
                    ActivityBlockVer99.this.sendBroadcast(intent);
                }
                MessageUtils.putStringPreference(sharedPreferencesPurchase, "premiumstatusInApp", "None");
            }
            // endTime in APPOpenTime records when the last successful inventory check finished;
            // commit writes synchronously, unlike the apply calls used elsewhere.
            long endTime = Calendar.getInstance().getTimeInMillis();
            SharedPreferences app_time = getSharedPreferences("APPOpenTime", 4);
            SharedPreferences.Editor edittime = app_time.edit();
            edittime.putLong("endTime", endTime);
            edittime.commit();
        }
    };

    /**
     * Lets worker threads finish the activity on the main thread; only what == 1 triggers finish
     * and the fade/slide transition.
     */
    public Handler finishHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                finish();
                overridePendingTransition(R.anim.fadeout, R.anim.trans_right_out);
            }
        }
    };

    /**
     * Registered for UpdateCurrency in onCreate and again in onResume. Each broadcast rereads
     * price6, price7 and price8 from APP_IN_PURCHASE into the three button labels, then chooses
     * between the purchased and upsell layouts with isPremiumUser, exactly as onCreate does.
     */
    public BroadcastReceiver currencyReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            SharedPreferences sharedPreferences = getSharedPreferences("APP_IN_PURCHASE", MODE_MULTI_PROCESS);
            String price6, price7, price8;
            price6 = sharedPreferences.getString("price6", "");
            price7 = sharedPreferences.getString("price7", "");
            price8 = sharedPreferences.getString("price8", "");
            TelephonyManager teleMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

            try {
                teleMgr.getSimCountryIso();
            } catch (Exception e) {
            }
            monthlyButton.setText(MessageUtils.buildTwo(price6, "/").append(getString(R.string.month)).toString());
            yearButton.setText(MessageUtils.buildTwo(price7, "/").append(getString(R.string.year)).toString());
            oneTimeButton.setText(MessageUtils.buildTwo(price8, " - ").append(getString(R.string.one_time)).toString());

            if (isPremiumUser(ActivityBlockVer99.this)) {
                premiumImage.setVisibility(View.GONE);
                purchasedLayout.setVisibility(View.VISIBLE);
                mainPremLayout.setVisibility(View.GONE);
                getSharedPreferences("OLDPR", MODE_MULTI_PROCESS).getBoolean("oldp", false);
            } else {
                premiumImage.setVisibility(View.GONE);
                purchasedLayout.setVisibility(View.GONE);
                mainPremLayout.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Registered just before a flexible update flow starts. Status 11, DOWNLOADED in the Play Core
     * install statuses, completes the update; status 4, INSTALLED, unregisters this listener;
     * every other status is only logged.
     */
    public InstallStateUpdatedListener installStateListener = new InstallStateUpdatedListener() {
        @Override
        public void onStateUpdate(InstallState installState) {
            int status = installState.installStatus();
            if (status == 11) {
                // the update is downloaded: complete it
                appUpdateManager.completeUpdate();
            } else if (status == 4) {
                if (appUpdateManager != null) {
                    appUpdateManager.unregisterListener(installStateListener);
                }
            } else {
                Log.d("App_Update", MessageUtils.newBuilderFrom("InstallStateUpdatedListener: state: ").append(installState.installStatus()).toString());
            }
        }
    };

    /**
     * Handles the update info. Availability 2 (UPDATE_AVAILABLE) with type 0 (FLEXIBLE) allowed
     * registers the install listener and starts a flexible flow with request code 12399; anything
     * else switches the checking dialog to the up-to-date message. onActivityResult closes the
     * dialog for 12399 only when billingHelper is null.
     */
    public void onUpdateInfoSuccess(AppUpdateInfo updateInfo) {
        Log.d("App_Update", "APP UPDATE SUCCESS LISTNER ...");
        int availability = updateInfo.updateAvailability();
        boolean flexibleAllowed = updateInfo.isUpdateTypeAllowed(1);
        AppUpdateInfo info = updateInfo;
        Log.d("App_Update", "... " + availability + "--- " + flexibleAllowed + " -- " + info.availableVersionCode() + " --- " + updateInfo.isUpdateTypeAllowed(0));
        if (info.updateAvailability() == 2 && updateInfo.isUpdateTypeAllowed(0)) {
            try {
                appUpdateManager.registerListener(installStateListener);
                appUpdateManager.startUpdateFlowForResult(updateInfo, 0, this, 12399);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else {
            showUpdateDialog(2);
        }
    }

    /**
     * A failed info request shows the same up-to-date message as having no update, then logs the
     * exception under the App_Update tag.
     */
    public void onUpdateInfoFailure(Exception e) {
        showUpdateDialog(2);
        MessageUtils.logExceptionError(e, new StringBuilder().append("APP UPDATE Fail LISTNER ..."), "App_Update");
    }

    /**
     * One dialog drives the whole update check, with flag as its state. Any flag besides 1–3 (the
     * menu passes 0) builds and shows it and binds updateStatusText, updateOkLayout and
     * updateProgress; 3 shows the no-connection text, 2 the up-to-date text with versionName, 1
     * cancels the dialog.
     */
    public void showUpdateDialog(int flag) {
        PackageInfo info = null;
        if (flag == 3) {
            try {
                info = getPackageManager().getPackageInfo(getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            String versionName = info.versionName;

            updateOkLayout.setVisibility(View.VISIBLE);
            updateStatusText.setText("Please check your internet connection");
            updateProgress.setVisibility(View.GONE);
        } else if (flag == 1) {
            updateDialog.cancel();
        } else if (flag == 2) {
            try {
                info = getPackageManager().getPackageInfo(getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            String versionName = info.versionName;

            updateOkLayout.setVisibility(View.VISIBLE);
            updateStatusText.setText("You have the latest version (" + versionName + ") of Inboxer");
            updateProgress.setVisibility(View.GONE);
        } else {
            LayoutInflater inflater1 = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view1 = inflater1.inflate(R.layout.app_update_dialog, null);

            updateDialog = new AlertDialog.Builder(this).create();
            // dp(40) of spacing on the left and right of the custom view, none above or below.
            updateDialog.setView(view1, dp(40), 0, dp(40), 0);
            updateDialog.setCanceledOnTouchOutside(false);

            Window window1 = updateDialog.getWindow();

            updateStatusText = (TextView) MessageUtils.setWindowBackgroundAndFindView(0, window1, view1, R.id.checking_text);
            updateOkLayout = (RelativeLayout) view1.findViewById(R.id.layout_ok);
            updateProgress = (ProgressBar) view1.findViewById(R.id.progress_bar);

            updateOkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateDialog.dismiss();
                }
            });

            updateStatusText.setText("Checking...");
            updateDialog.show();
        }
    }

    /**
     * Registered for show_progress_sync while sync is unfinished. Dynamically registered receivers
     * run on the main thread, so buildNotificationCard, which reads reminders from the database
     * synchronously, runs there too.
     */
    public class NotificationRefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            buildNotificationCard(ActivityBlockVer99.this);
        }
    }

    /**
     * Handles the com.syncprogress and com.syncprogresstime broadcasts registered in onCreate;
     * intents without extras are ignored. The time action only cancels countDownTimer; the
     * progress action either updates the card or, once progress passes ccnt, marks sync done and
     * fetches the spam count on a worker thread.
     */
    public class SyncProgressReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context arg0, Intent arg1) {

            if (arg1.getExtras() != null) {
                // contains rather than equals: com.syncprogresstime matches here, while
                // com.syncprogress lacks the substring and goes to the progress branch.
                if (arg1.getAction().contains("syncprogresstime")) {
                    final SharedPreferences sharedPreferenceTime = PreferenceManager.getDefaultSharedPreferences(((AppContext) AppHolder.instance).context);
                    int CountedMsgs = sharedPreferenceTime.getInt("ccnt", 0);
                    int SCCounter = sharedPreferenceTime.getInt("msgsto_s", 0);
                    // Integer arithmetic: ccnt 2100 and msgsto_s 420 give (2100 − 420) / 21 = 80.
                    int minutesRemaining = (CountedMsgs - SCCounter) / 21;

                    try {
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                    } catch (Exception e) {
                    }
                } else {
                    // jksdjksd is used as the progress value compared with ccnt, and blk as the
                    // received count in the "received/total" label; both default to 0 when absent.
                    int progress = arg1.getExtras().getInt("jksdjksd", 0);
                    int countReceived = arg1.getExtras().getInt("blk", 0);

                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(((AppContext) AppHolder.instance).context);
                    final int totalSize = sharedPreferences.getInt("ccnt", 0);
                    // Completion needs progress strictly above ccnt: with ccnt 500, progress 500
                    // still updates the bar and 501 completes. With ccnt 0 any positive progress
                    // completes at once.
                    if (progress > totalSize) {
                        // sync is complete
                        SharedPreferences.Editor editPrefs1 = sharedPreferences.edit();
                        editPrefs1.putBoolean("dd", true).apply();

                        syncText.setVisibility(View.GONE);
                        // The receiver unregisters itself at completion; onDestroy's later
                        // unregister is inside try because a second unregister throws.
                        if (syncProgressReceiver != null) {
                            try {
                                unregisterReceiver(syncProgressReceiver);
                            } catch (Exception e) {
                            }
                        }
                        SharedPreferences sharedPreferencesPurchase = getSharedPreferences("PREF_SYNC", MODE_MULTI_PROCESS);
                        SharedPreferences.Editor sharedPreferencesPurchaseedt = sharedPreferencesPurchase.edit();

                        // sync = true in PREF_SYNC is one half of the condition that onCreate and
                        // DefaultSmsReceiver test together with syncs.
                        sharedPreferencesPurchaseedt.putBoolean("sync", true);
                        sharedPreferencesPurchaseedt.apply();

                        // getSpamCount runs off the main thread and the result comes back through
                        // syncHandler; a count of 0 posts nothing, so the card keeps its progress
                        // text.
                        Thread myThread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                long spamcount = BugleDatabaseOperations.getSpamCount();
                                if (spamcount > 0) {
                                    Message msg = new Message();
                                    msg.what = 1;
                                    msg.obj = spamcount;
                                    syncHandler.sendMessage(msg);
                                }
                            }
                        });
                        myThread.start();

                    } else {

                        syncText.setText(countReceived + "/" + totalSize);

                        spamFoundText.setText(MessageUtils.newBuilderFrom("").append(getString(R.string.spam_found)).toString());
                        usefulCountText.setText(MessageUtils.newBuilderFrom("").append(getString(R.string.categarizing_sms)).toString());

                        double progressCalc = Double.valueOf(progress);
                        double totalSizeCalc = Double.valueOf(totalSize);
                        // Integer percent: progress 250 of 1000 gives 25. With ccnt 0 this branch
                        // is reached only with progress at or below 0; progress 0 gives 0/0.0 =
                        // NaN, which the cast turns into 0.
                        int progressPer = (int) ((progressCalc / totalSizeCalc) * 100);

                        syncProgressBar.setMax(100);
                        // onReceive already runs on the main thread; posting to uiHandler defers
                        // the count and bar update to a later pass of the main loop.
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                smsCountText.setText(MessageUtils.newBuilderFrom("").append((int) progressCalc).toString());

                                syncProgressBar.setProgress(progressPer);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Shared handler whose pending work navClickListener clears with
     * removeCallbacksAndMessages(null) when opening settings or the archive screen.
     */
    public final Handler handler = new Handler();

    /**
     * Reads the reminders from BugleDatabaseOperations.getReminders on a worker thread and fills
     * up to three reminder slots on the main thread. The rules for shw_nt, keyword labels, colours
     * and the close button match buildNotificationCard.
     */
    public final void refreshNotificationCard() {

        // Toshow_or holds shw_nt, whether the card may show, and date, the day of the month when
        // the user closed it; the close button sets shw_nt false and the else branch below turns
        // it back on once the day number changes.
        final SharedPreferences showNoti_or_not = getSharedPreferences("Toshow_or", MODE_MULTI_PROCESS);
        SharedPreferences.Editor edit = showNoti_or_not.edit();

        Boolean showNoti = showNoti_or_not.getBoolean("shw_nt", true);
        // Database access happens on a new thread, and every view change is posted back with
        // runOnUiThread, so only that inner runnable touches views.
        if (showNoti) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final ArrayList<Reminder> reminders = new BugleDatabaseOperations().getReminders();
                    // The views are filled on the main thread.
                    runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    // Reminders are walked in the order getReminders returns them. The first one
                    // that is neither today nor tomorrow ends the pass with return: if it is at
                    // index 0 the card is hidden, otherwise slots already filled stay. Only
                    // indices 0, 1 and 2 have slots; later reminders are read but not shown.
                    if (reminders.size() > 0) {
                        for (int i = 0; i < reminders.size(); i++) {
                            Reminder r = reminders.get(i);
                            long timee = r.timeMillis;
                            String zoneId = r.timeZone;
                            boolean isTom = isTomorrow(timee, zoneId);
                            boolean istoday = isToday(timee, zoneId);
                            String summary = r.type;
                            Color.parseColor("#2c6f8e");
                            if (!istoday && !isTom) {
                                if (i == 0) {
                                    bannerVisible = false;
                                    bottomsLayout.setVisibility(View.GONE);
                                }
                                return;
                            }
                            String toPrintDateString = MessageUtils.formatMillis(timee, new SimpleDateFormat("hh:mm a"));
                            // invoice is the leading word of the due line and ad the trailing time
                            // text. Checks run top to bottom and the first matching substring
                            // wins, so "Electricity Bill" never reaches the generic "Bill" case.
                            // Travel types keep "Departure"; e.g. type "Train ticket" at 07:30
                            // passes "Departure", " Tomorrow " and "at 07:30 AM". Unmatched types
                            // pass empty words.
                            String invoice = "Departure";
                            String ad;
                            if (summary.contains("Flight")) {
                                ad = MessageUtils.concatTwo("at ", toPrintDateString);
                                invoice = "Departure";
                                summary = "Flight";
                            } else if (summary.contains("Train")) {
                                ad = MessageUtils.concatTwo("at ", toPrintDateString);
                                summary = "Train";
                            } else if (summary.contains("Bus")) {
                                ad = MessageUtils.concatTwo("at ", toPrintDateString);
                                summary = "Bus";
                            } else if (summary.contains("Movie")) {
                                ad = MessageUtils.concatTwo("at ", toPrintDateString);
                                invoice = "Show";
                                summary = "Movie";
                            } else if (summary.contains("DTH Recharge")) {
                                summary = "DTH Recharge";
                                ad = "";
                                invoice = "Due";
                            } else if (summary.contains("Electricity Bill")) {
                                summary = "Electricity Bill";
                                ad = "";
                                invoice = "Due";
                            } else if (summary.contains("credit")) {
                                summary = "Credit Card Bill";
                                ad = "";
                                invoice = "Due";
                            } else if (summary.contains("Policy Renewal")) {
                                summary = "Policy Renewal";
                                ad = "";
                                invoice = "Due";
                            } else if (summary.contains("Property Tax")) {
                                summary = "Property Tax";
                                ad = "";
                                invoice = "Due";
                            } else if (summary.contains("Dr. Appointment")) {
                                invoice = "Scheduled for";
                                summary = "Dr. Appointment";
                                ad = "";
                            } else if (summary.contains("Deposit")) {
                                summary = MessageUtils.concatTwo("", summary);
                                invoice = "Maturing";
                                ad = "";
                            } else if (summary.contains("Bill")) {
                                summary = MessageUtils.concatTwo("", summary);
                                ad = "";
                                invoice = "Due";
                            } else {
                                ad = "";
                                invoice = "";
                            }

                            // The logo name maps to a theme attribute by replacing the logo_
                            // prefix with color_, so "logo_bank" is looked up as attr color_bank.
                            // getIdentifier returns 0 when no such attribute exists, and 0 skips
                            // the recolouring below.
                            String color = r.logo;
                            int colorResID = -1;
                            try {
                                String colorNewN = "color_" + color.replace("logo_", "");
                                colorResID = getResources().getIdentifier(colorNewN, "attr", getPackageName());
                            } catch (Exception e) {
                            }
                            // Slot 0 is the main card: it turns bannerVisible on, installs the
                            // forward, card and close listeners, and tints rt_dues1 and the bell;
                            // slots 1 and 2 only reveal rt_al_2 or rt_al_3 and fill their texts
                            // and tint.
                            if (i == 0) {
                                bannerVisible = true;
                                bottomsLayout.setVisibility(View.VISIBLE);
                                setEmptyView(bottomsLayout);

                                ImageView bell = (ImageView) findViewById(R.id.main_bell);
                                TextView dueAt = (TextView) findViewById(R.id.due_at);
                                TextView cardHeader = (TextView) findViewById(R.id.card_header);
                                ImageView close_main = (ImageView) findViewById(R.id.close_main);
                                ImageView forward_main = (ImageView) findViewById(R.id.forward_main);
                                forward_main.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Page 3 is the reminders tab in dual mode. With three
                                        // tabs index 3 does not exist, and ViewPager clamps it to
                                        // the last page, which is also the reminders tab.
                                        viewPager.setCurrentItem(3, true);
                                    }
                                });

                                bottomsLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        viewPager.setCurrentItem(3, true);
                                    }
                                });

                                // Closing records today's day of the month in date and sets shw_nt
                                // false, so later refreshes take the hidden branch until the
                                // stored day differs from today.
                                close_main.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        bannerVisible = false;
                                        bottomsLayout.setVisibility(View.GONE);
                                        Calendar calendar = Calendar.getInstance();
                                        calendar.setTimeInMillis(System.currentTimeMillis());
                                        int mDay = calendar.get(Calendar.DATE);
                                        edit.putString("date", "" + mDay);
                                        edit.putBoolean("shw_nt", false);
                                        edit.apply();
                                    }
                                });

                                // The card background must be a GradientDrawable for this cast;
                                // for slot 0 a failure in the cast or the colour lookup is
                                // recorded with FirebaseCrashlytics instead of propagating.
                                if (colorResID != 0) {
                                    try {
                                        Context appContext = getApplicationContext();
                                        getApplicationContext();
                                        int bgColor = resolveColorAttr(appContext, colorResID);
                                        RelativeLayout rlf = (RelativeLayout) findViewById(R.id.rt_dues1);
                                        GradientDrawable bgL2 = (GradientDrawable) rlf.getBackground();
                                        bgL2.setColor(bgColor);
                                        bell.setColorFilter(bgColor);
                                    } catch (Exception exceptionV) {
                                        FirebaseCrashlytics.getInstance().recordException(exceptionV);
                                    }
                                }
                                cardHeader.setText(summary.trim());
                                if (isTom) {
                                    MessageUtils.setFourPartText("", invoice, " Tomorrow ", ad, dueAt);
                                } else {
                                    MessageUtils.setFourPartText("", invoice, " Today ", ad, dueAt);
                                }
                            } else if (i == 1) {
                                ImageView bell = (ImageView) findViewById(R.id.main_bell2);
                                TextView dueAt = (TextView) findViewById(R.id.due_at2);
                                TextView cardHeader = (TextView) findViewById(R.id.card_header2);
                                RelativeLayout reLayout = (RelativeLayout) findViewById(R.id.rt_dues2);
                                RelativeLayout reLayout2 = (RelativeLayout) findViewById(R.id.rt_al_2);
                                reLayout2.setVisibility(View.VISIBLE);

                                if (colorResID != 0) {
                                    Context appContext = getApplicationContext();
                                    getApplicationContext();
                                    int bgColor = resolveColorAttr(appContext, colorResID);
                                    GradientDrawable bgL2 = (GradientDrawable) reLayout.getBackground();
                                    bgL2.setColor(bgColor);
                                    bell.setColorFilter(bgColor);
                                }
                                cardHeader.setText(summary.trim());
                                if (isTom) {
                                    MessageUtils.setFourPartText("", invoice, " Tomorrow ", ad, dueAt);
                                } else {
                                    MessageUtils.setFourPartText("", invoice, " Today ", ad, dueAt);
                                }
                            } else if (i == 2) {
                                ImageView bell = (ImageView) findViewById(R.id.main_bell3);
                                TextView dueAt = (TextView) findViewById(R.id.due_at3);
                                TextView cardHeader = (TextView) findViewById(R.id.card_header3);
                                RelativeLayout reLayout = (RelativeLayout) findViewById(R.id.rt_dues3);
                                RelativeLayout reLayout2 = (RelativeLayout) findViewById(R.id.rt_al_3);
                                reLayout2.setVisibility(View.VISIBLE);

                                if (colorResID != 0) {
                                    Context appContext = getApplicationContext();
                                    getApplicationContext();
                                    int bgColor = resolveColorAttr(appContext, colorResID);
                                    GradientDrawable bgL2 = (GradientDrawable) reLayout.getBackground();
                                    bgL2.setColor(bgColor);
                                    bell.setColorFilter(bgColor);
                                }
                                cardHeader.setText(summary.trim());

                                if (isTom) {
                                    MessageUtils.setFourPartText("", invoice, " Tomorrow ", ad, dueAt);
                                } else {
                                    MessageUtils.setFourPartText("", invoice, " Today ", ad, dueAt);
                                }
                            }
                        }
                        // Reached when every reminder was today or tomorrow; the card state set
                        // inside the loop stays as it is.
                        return;
                    }
                    // An empty reminder list hides the card and clears bannerVisible.
                    bannerVisible = false;
                    bottomsLayout.setVisibility(View.GONE);
                    }
                    });
                }
            }).start();
        } else {
            // While hidden, the card is re-enabled for the next refresh once today's day of the
            // month differs from the stored one; this call itself still hides it.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            String mDay = String.valueOf(calendar.get(Calendar.DATE));
            if (!showNoti_or_not.getString("date", "").equals(mDay)) {
                edit.putString("date", "" + mDay);
                edit.putBoolean("shw_nt", true);
                edit.apply();
            }
            bannerVisible = false;
            bottomsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Minimal fragment that shows section_format filled with its section_number argument;
     * getArguments() must be set by whoever creates it, otherwise getInt is called on null and
     * throws.
     */
    public static class PlaceholderFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_activity_block_ver2, container, false);
            TextView textView = (TextView) rootView.findViewById(R.id.section_label);
            textView.setText(getString(R.string.section_format, new Object[]{Integer.valueOf(getArguments().getInt("section_number"))}));
            return rootView;
        }
    }

    /**
     * Synchronous counterpart of refreshNotificationCard with the same day checks, wording, colour
     * lookup and three slots. It reads reminders on the calling thread and uses
     * ForwardMainClickListener, OnForwardClickListener and OnCloseBannerListener in place of
     * inline listeners. NotificationRefreshReceiver calls it.
     */
    public static void buildNotificationCard(ActivityBlockVer99 ver) {
        final SharedPreferences showNoti_or_not = ver.getSharedPreferences("Toshow_or", MODE_MULTI_PROCESS);
        SharedPreferences.Editor edit = showNoti_or_not.edit();

        Boolean showNoti = showNoti_or_not.getBoolean("shw_nt", true);
        if (showNoti) {
            ArrayList<Reminder> reminders = new BugleDatabaseOperations().getReminders();

            if (reminders.size() > 0) {
                for (int i = 0; i < reminders.size(); i++) {
                    Reminder r = reminders.get(i);
                    long timee = r.timeMillis;
                    String zoneId = r.timeZone;
                    boolean isTom = isTomorrow(timee, zoneId);
                    boolean istoday = isToday(timee, zoneId);
                    String summary = r.type;
                    Color.parseColor("#2c6f8e");
                    if (!istoday && !isTom) {
                        if (i == 0) {
                            ver.bannerVisible = false;
                            ver.bottomsLayout.setVisibility(View.GONE);
                        }
                        return;
                    }
                    String toPrintDateString = MessageUtils.formatMillis(timee, new SimpleDateFormat("hh:mm a"));
                    // The Flight branch here does not reassign invoice, but the initial value is
                    // already "Departure", so the wording matches refreshNotificationCard.
                    String invoice = "Departure";
                    String ad;
                    if (summary.contains("Flight")) {
                        ad = MessageUtils.concatTwo("at ", toPrintDateString);
                        summary = "Flight";
                    } else if (summary.contains("Train")) {
                        ad = MessageUtils.concatTwo("at ", toPrintDateString);
                        summary = "Train";
                    } else if (summary.contains("Bus")) {
                        ad = MessageUtils.concatTwo("at ", toPrintDateString);
                        summary = "Bus";
                    } else if (summary.contains("Movie")) {
                        ad = MessageUtils.concatTwo("at ", toPrintDateString);
                        invoice = "Show";
                        summary = "Movie";
                    } else if (summary.contains("DTH Recharge")) {
                        invoice = "Due";
                        summary = "DTH Recharge";
                        ad = "";
                    } else if (summary.contains("Electricity Bill")) {
                        invoice = "Due";
                        summary = "Electricity Bill";
                        ad = "";
                    } else if (summary.contains("credit")) {
                        invoice = "Due";
                        summary = "Credit Card Bill";
                        ad = "";
                    } else if (summary.contains("Policy Renewal")) {
                        invoice = "Due";
                        summary = "Policy Renewal";
                        ad = "";
                    } else if (summary.contains("Property Tax")) {
                        invoice = "Due";
                        summary = "Property Tax";
                        ad = "";
                    } else if (summary.contains("Dr. Appointment")) {
                        invoice = "Scheduled for";
                        ad = "";
                        summary = "Dr. Appointment";
                    } else if (summary.contains("Deposit")) {
                        summary = MessageUtils.concatTwo("", summary);
                        invoice = "Maturing";
                        ad = "";
                    } else if (summary.contains("Bill")) {
                        summary = MessageUtils.concatTwo("", summary);
                        invoice = "Due";
                        ad = "";
                    } else {
                        ad = "";
                        invoice = "";
                    }

                    String color = r.logo;
                    int colorResID = -1;
                    try {
                        String colorNewN = "color_" + color.replace("logo_", "");
                        colorResID = ver.getResources().getIdentifier(colorNewN, "attr", ver.getPackageName());
                    } catch (Exception e) {
                    }
                    if (i == 0) {
                        ver.bannerVisible = true;
                        ver.bottomsLayout.setVisibility(View.VISIBLE);
                        ver.setEmptyView(ver.bottomsLayout);

                        ImageView bell = (ImageView) ver.findViewById(R.id.main_bell);
                        TextView dueAt = (TextView) ver.findViewById(R.id.due_at);
                        TextView cardHeader = (TextView) ver.findViewById(R.id.card_header);
                        ImageView close_main = (ImageView) ver.findViewById(R.id.close_main);
                        ImageView forward_main = (ImageView) ver.findViewById(R.id.forward_main);
                        forward_main.setOnClickListener(new ForwardMainClickListener(ver));

                        ver.bottomsLayout.setOnClickListener(new OnForwardClickListener(ver));

                        // OnCloseBannerListener receives the Toshow_or editor together with the
                        // activity.
                        close_main.setOnClickListener(new OnCloseBannerListener(ver, edit));

                        if (colorResID != 0) {
                            try {
                                Context appContext = ver.getApplicationContext();
                                ver.getApplicationContext();
                                int color2 = ver.resolveColorAttr(appContext, colorResID);
                                GradientDrawable bgL2 = (GradientDrawable) ((RelativeLayout) ver.findViewById(R.id.rt_dues1))
                                        .getBackground();
                                bgL2.setColor(color2);
                                bell.setColorFilter(color2);
                            } catch (Exception exceptionV) {
                                FirebaseCrashlytics.getInstance().recordException(exceptionV);
                            }
                        }
                        cardHeader.setText(summary.trim());
                        if (isTom) {
                            MessageUtils.setFourPartText("", invoice, " Tomorrow ", ad, dueAt);
                        } else {
                            MessageUtils.setFourPartText("", invoice, " Today ", ad, dueAt);
                        }
                    } else if (i == 1) {
                        ImageView bell = (ImageView) ver.findViewById(R.id.main_bell2);
                        TextView dueAt = (TextView) ver.findViewById(R.id.due_at2);
                        TextView cardHeader = (TextView) ver.findViewById(R.id.card_header2);
                        RelativeLayout reLayout = (RelativeLayout) ver.findViewById(R.id.rt_dues2);
                        RelativeLayout reLayout2 = (RelativeLayout) ver.findViewById(R.id.rt_al_2);
                        reLayout2.setVisibility(View.VISIBLE);

                        if (colorResID != 0) {
                            Context appContext = ver.getApplicationContext();
                            ver.getApplicationContext();
                            int color2 = ver.resolveColorAttr(appContext, colorResID);
                            GradientDrawable bgL2 = (GradientDrawable) reLayout.getBackground();
                            bgL2.setColor(color2);
                            bell.setColorFilter(color2);
                        }
                        cardHeader.setText(summary.trim());
                        if (isTom) {
                            MessageUtils.setFourPartText("", invoice, " Tomorrow ", ad, dueAt);
                        } else {
                            MessageUtils.setFourPartText("", invoice, " Today ", ad, dueAt);
                        }
                    } else if (i == 2) {
                        ImageView bell = (ImageView) ver.findViewById(R.id.main_bell3);
                        TextView dueAt = (TextView) ver.findViewById(R.id.due_at3);
                        TextView cardHeader = (TextView) ver.findViewById(R.id.card_header3);
                        RelativeLayout reLayout = (RelativeLayout) ver.findViewById(R.id.rt_dues3);
                        RelativeLayout reLayout2 = (RelativeLayout) ver.findViewById(R.id.rt_al_3);
                        reLayout2.setVisibility(View.VISIBLE);

                        if (colorResID != 0) {
                            Context appContext = ver.getApplicationContext();
                            ver.getApplicationContext();
                            int color2 = ver.resolveColorAttr(appContext, colorResID);
                            GradientDrawable bgL2 = (GradientDrawable) reLayout.getBackground();
                            bgL2.setColor(color2);
                            bell.setColorFilter(color2);
                        }
                        cardHeader.setText(summary.trim());
                        if (isTom) {
                            MessageUtils.setFourPartText("", invoice, " Tomorrow ", ad, dueAt);
                        } else {
                            MessageUtils.setFourPartText("", invoice, " Today ", ad, dueAt);
                        }
                    }
                }
                return;
            }
            ver.bannerVisible = false;
            ver.bottomsLayout.setVisibility(View.GONE);
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            String mDay = String.valueOf(calendar.get(Calendar.DATE));
            if (!showNoti_or_not.getString("date", "").equals(mDay)) {
                edit.putString("date", "" + mDay);
                edit.putBoolean("shw_nt", true);
                edit.apply();
            }
            // Whatever the stored day, this pass hides the card; a later pass with shw_nt true
            // rebuilds it.
            ver.bannerVisible = false;
            ver.bottomsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only shown while the app is not exempt from battery optimisation. The checkbox sets
     * batteryAllowed: checked means declining, with a red button, unchecked restores the allow
     * wording. BatteryDialogOkListener is given the same dialog, checkbox, intents and package
     * name that onBatteryDialogOk takes.
     */
    public void showBatteryOptDialog() {
        // Starts empty; onBatteryDialogOk sets its action and data on the generic and one
        // manufacturer-specific path.
        Intent intent = new Intent();
        String packageName = getPackageName();
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);

        if (!pm.isIgnoringBatteryOptimizations(packageName)) {
            LayoutInflater inflater1 = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view1 = inflater1.inflate(R.layout.batteryoptimization_layout, null);

            AlertDialog dailog = new AlertDialog.Builder(ActivityBlockVer99.this).create();
            dailog.setView(view1, dp(10), 0, dp(10), 0);
            dailog.setCanceledOnTouchOutside(false);

            Window window1 = dailog.getWindow();

            ImageView bttry_cls = (ImageView) MessageUtils.setWindowBackgroundAndFindView(0, window1, view1, R.id.bttry_cls);

            RobotoButton okButton = view1.findViewById(R.id.btn_btry_ok);

            RobotoTextView txt_desc_path = view1.findViewById(R.id.txt_desc_path);
            RobotoTextView first_line = view1.findViewById(R.id.first_line);
            CheckBox checkBox = view1.findViewById(R.id.bttery_chbx);

            // Manufacturer-specific wording for two device families, chosen by upper-casing
            // Build.MANUFACTURER and comparing for equality.
            if (Build.MANUFACTURER.toUpperCase().equals("OPPO") || Build.MANUFACTURER.toUpperCase().equals("REALME")) {
                txt_desc_path.setText("Exclude Inboxer from Power Saver so that it can receive incoming SMS in the background. Don't worry, Inboxer works offline and typically consumes less than 1% battery.");
                first_line.setText("Your phone's aggressive Power Saver Mode may affect SMS receiving function");
            }
            if (Build.MANUFACTURER.toUpperCase().equals("XIAOMI")) {
                txt_desc_path.setText("Allow Inboxer to receive incoming SMS in the background. Don't worry, Inboxer works offline and typically consumes less than 1% battery.");
                first_line.setText("Your phone's aggressive power saving mode may affect SMS receiving function");
            }
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkBox.isChecked()) {
                        batteryAllowed = false;
                        okButton.setText(" I'm ok if SMS are affected");
                        okButton.setBackgroundResource(R.drawable.red_sqr);
                    } else {
                        batteryAllowed = true;
                        okButton.setText("Allow to receive SMS");
                        okButton.setBackgroundResource(R.drawable.blue_sqr);
                    }
                }
            });

            // intent3 targets BatteryOptimizationPath; it is broadcast on the manufacturer paths
            // that open a general or app-details settings screen.
            Intent intent3 = new Intent(getApplicationContext(), BatteryOptimizationPath.class);
            bttry_cls.setOnClickListener(new DismissDialogListener(dailog));
            okButton.setOnClickListener(new BatteryDialogOkListener(this, dailog, checkBox, intent, intent3, packageName));
            dailog.show();
        }
    }

    /**
     * Set by the battery dialog's checkbox; true means the OK button opens exemption settings,
     * false means the user declines.
     */
    public boolean batteryAllowed = true;

    /**
     * Declining is only possible with the box checked, since unchecking resets batteryAllowed; it
     * stores sh_nt = false in bttry_bx, which onCreate and onActivityResult read to keep the
     * banner hidden. Allowing opens a settings screen chosen by manufacturer with request code
     * 145, so onActivityResult can re-check the exemption.
     */
    public void onBatteryDialogOk(AlertDialog dailog, CheckBox checkBox, Intent intent, Intent intent3, String packageName, View v) {
        dailog.cancel();

        if (!batteryAllowed) {
            if (checkBox.isChecked()) {
                SharedPreferences sharePrefForNotOptBtry = getSharedPreferences("bttry_bx", MODE_MULTI_PROCESS);
                SharedPreferences.Editor editBttry = sharePrefForNotOptBtry.edit();
                editBttry.putBoolean("sh_nt", false);
                editBttry.apply();
                batteryOptLayout.setVisibility(View.GONE);
            }
        } else {
            // The generic path asks directly with ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS and
            // a package: URI; the platform requires the REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
            // permission for that action.
            intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);

            // Some manufacturers get the general settings screen or the app-details screen plus a
            // broadcast of intent3; these checks use equality except the last, which uses
            // contains.
            if (Build.MANUFACTURER.toUpperCase().equals("VIVO")) {
                Intent intent2 = new Intent(Settings.ACTION_SETTINGS);
                startActivityForResult(intent2, 145);
                sendBroadcast(intent3);
            } else if (Build.MANUFACTURER.toUpperCase().equals("OPPO") || Build.MANUFACTURER.toUpperCase().equals("REALME")) {
                Intent intent2 = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent2.setData(uri);
                startActivityForResult(intent2, 145);
                sendBroadcast(intent3);
            } else if (Build.MANUFACTURER.toUpperCase().equals("XIAOMI")) {
                intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + packageName));
                startActivityForResult(intent, 145);

            } else if (Build.MANUFACTURER.toUpperCase().contains("ONEPLUS")) {
                Intent intent2 = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent2.setData(uri);
                startActivityForResult(intent2, 145);
                sendBroadcast(intent3);

            } else {
                intent.setData(Uri.parse("package:" + packageName));
                startActivityForResult(intent, 145);
            }
        }
    }

    /**
     * Bound by showUpdateDialog's build branch and null until the update menu item is first used.
     */
    public RelativeLayout updateOkLayout;
    public TextView updateStatusText;
    public ProgressBar updateProgress;

    /**
     * Billing results are handled inline when billingHelper exists and the request code matches
     * its requestCode; purchaseFinishedListener then receives a BillingResult. Other results go to
     * super, but the update, auth, battery and default-SMS branches below run only when
     * billingHelper is null.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        BillingHelper helper = this.billingHelper;
        // Pass on the activity result to the billing helper for handling
        if (helper != null) {
            boolean handled = false;
            if (requestCode == helper.requestCode) {
                helper.checkNotDisposed();
                helper.checkSetupDone("handleActivityResult");
                helper.flagEndAsync();
                // The labelled block lets the signature-failure and parse-failure paths leave with
                // break handleResult and still reach handled = true.
                handleResult:
                {
                    if (data == null) {
                        helper.logError("Null data in IAB activity result.");
                        BillingResult result = new BillingResult(-1002, "Null data in IAB result");
                        BillingHelper.PurchaseFinishedListener listener = helper.purchaseListener;
                        if (listener != null) {
                            listener.onPurchaseFinished(result, null);
                        }
                    } else {
                        Object responseObject = data.getExtras().get("RESPONSE_CODE");
                        int responseCode;
                        // A missing code counts as 0, a Long is narrowed with a cast, and any
                        // other type throws a RuntimeException out of onActivityResult.
                        if (responseObject == null) {
                            helper.logError("Intent with no response code, assuming OK (known issue)");
                            responseCode = 0;
                        } else if (responseObject instanceof Integer) {
                            responseCode = (Integer) responseObject;
                        } else {
                            if (!(responseObject instanceof Long)) {
                                helper.logError("Unexpected type for intent response code.");
                                helper.logError(responseObject.getClass().getName());
                                throw new RuntimeException(MessageUtils.newBuilderFrom("Unexpected type for intent response code: ")
                                        .append(responseObject.getClass().getName()).toString());
                            }
                            responseCode = (int) ((Long) responseObject).longValue();
                        }
                        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
                        String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
                        // Success needs both RESULT_OK and response 0. RESULT_OK with another code
                        // passes that code on; RESULT_CANCELED reports −1005 and any other result
                        // code −1006, each with a null purchase.
                        if (resultCode == RESULT_OK && responseCode == 0) {
                            if (helper.debugLog) {
                                Log.d(helper.debugTag, "Successful resultcode from purchase activity.");
                            }
                            helper.logDebug("Purchase data: " + purchaseData);
                            helper.logDebug("Data signature: " + dataSignature);
                            helper.logDebug("Extras: " + data.getExtras());
                            helper.logDebug("Expected item type: " + helper.purchasingItemType);
                            if (purchaseData != null && dataSignature != null) {
                                Purchase purchase;
                                try {
                                    // Purchase parses the JSON purchase data; a JSONException goes
                                    // to the parse-failure branch below.
                                    purchase = new Purchase(helper.purchasingItemType, purchaseData, dataSignature);
                                    String sku = purchase.sku;
                                    // A signature mismatch reports −1003 but still passes the
                                    // parsed purchase, so the listener sees a failure result
                                    // together with a non-null purchase.
                                    if (!FontProvider.verifyPurchase(helper.signatureBase64, purchaseData, dataSignature)) {
                                        helper.logError("Purchase signature verification FAILED for sku " + sku);
                                        BillingResult result = new BillingResult(-1003,
                                                "Signature verification failed for sku " + sku);
                                        if (helper.purchaseListener != null) {
                                            helper.purchaseListener.onPurchaseFinished(result, purchase);
                                        }
                                        break handleResult;
                                    }
                                    if (helper.debugLog) {
                                        Log.d(helper.debugTag, "Purchase signature successfully verified.");
                                    }
                                } catch (JSONException e) {
                                    helper.logError("Failed to parse purchase data.");
                                    e.printStackTrace();
                                    BillingResult result = new BillingResult(-1002, "Failed to parse purchase data.");
                                    BillingHelper.PurchaseFinishedListener listener = helper.purchaseListener;
                                    if (listener != null) {
                                        listener.onPurchaseFinished(result, null);
                                    }
                                    break handleResult;
                                }
                                // Only data that parsed and verified reaches the listener with
                                // code 0 and the Purchase object.
                                BillingHelper.PurchaseFinishedListener listener = helper.purchaseListener;
                                if (listener != null) {
                                    listener.onPurchaseFinished(new BillingResult(0, "Success"), purchase);
                                }
                            } else {
                                helper.logError("BUG: either purchaseData or dataSignature is null.");
                                helper.logDebug("Extras: " + data.getExtras().toString());
                                BillingResult result = new BillingResult(-1008, "IAB returned null purchaseData or dataSignature");
                                BillingHelper.PurchaseFinishedListener listener = helper.purchaseListener;
                                if (listener != null) {
                                    listener.onPurchaseFinished(result, null);
                                }
                            }
                        } else if (resultCode == RESULT_OK) {
                            helper.logDebug(MessageUtils.newBuilderFrom("Result code was OK but in-app billing response was not OK: ")
                                    .append(BillingHelper.getResponseDesc(responseCode)).toString());
                            if (helper.purchaseListener != null) {
                                BillingResult result = new BillingResult(responseCode, "Problem purchashing item.");
                                helper.purchaseListener.onPurchaseFinished(result, null);
                            }
                        } else if (resultCode == RESULT_CANCELED) {
                            helper.logDebug(MessageUtils.newBuilderFrom("Purchase canceled - Response: ").append(BillingHelper.getResponseDesc(responseCode)).toString());
                            BillingResult result = new BillingResult(-1005, "User canceled.");
                            BillingHelper.PurchaseFinishedListener listener = helper.purchaseListener;
                            if (listener != null) {
                                listener.onPurchaseFinished(result, null);
                            }
                        } else {
                            helper.logError(MessageUtils.newBuilderFrom("Purchase failed. Result code: ").append(Integer.toString(resultCode))
                                    .append(". Response: ").append(BillingHelper.getResponseDesc(responseCode)).toString());
                            BillingResult result = new BillingResult(-1006, "Unknown purchase response.");
                            BillingHelper.PurchaseFinishedListener listener = helper.purchaseListener;
                            if (listener != null) {
                                listener.onPurchaseFinished(result, null);
                            }
                        }
                    }
                }
                handled = true;
            }
            // handled stays false for request codes that do not belong to the helper, so super
            // still receives them, but none of the update, auth, battery or default-SMS branches
            // run while a helper exists.
            if (!handled) {
                // not handled by the billing helper
                super.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
            // 12399 is the update-flow request code from onUpdateInfoSuccess; closing the checking
            // dialog is all that happens for it.
            if (requestCode == 12399) {
                showUpdateDialog(1);
            } else if (requestCode == 221) {
                if (resultCode == RESULT_OK) {
                    Intent sy = new Intent("updatebalance");
                    sendBroadcast(sy);
                    SharedPreferences authentication = getSharedPreferences("Authentication", MODE_MULTI_PROCESS);
                    SharedPreferences.Editor edit = authentication.edit();
                    edit.putBoolean("auth", true).apply();
                }
            } else if (requestCode == 145) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    try {
                        SharedPreferences sharePrefForNotOptBtry = getSharedPreferences("bttry_bx", MODE_MULTI_PROCESS);
                        if (sharePrefForNotOptBtry.getBoolean("sh_nt", true)) {

                            NotificationManager notificationManagerC = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                            notificationManagerC.cancel(9999);
                            String packageName = getPackageName();
                            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);

                            if (pm.isIgnoringBatteryOptimizations(packageName)) {
                                batteryOptLayout.setVisibility(View.GONE);
                            }
                        } else {
                            NotificationManager notificationManagerC = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                            notificationManagerC.cancel(9999);
                            batteryOptLayout.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                    }
                }
            } else {
                // Any other request code, including 1 from the default-SMS requests, checks
                // whether this app is now the default SMS package; if so it stores SKIPDefault =
                // yes, broadcasts UpdateDefault to DefaultSmsReceiver and shows a toast.
                // getDefaultSmsPackage can return null, and the resulting exception is swallowed.
                String packageName = getPackageName();

                try {
                    if (Telephony.Sms.getDefaultSmsPackage(this).equals(packageName)) {
                        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("DEFAULTORNOT", MODE_MULTI_PROCESS);
                        SharedPreferences.Editor editPrefs = sharedPreferences.edit();
                        editPrefs.putString("SKIPDefault", "yes").apply();
                        Intent intent = new Intent("UpdateDefault");
                        getApplicationContext().sendBroadcast(intent);
                        Toast.makeText(getApplicationContext(), "" + getString(R.string.toat_default_app_set), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Back is consumed in priority order: an active selection ends first, then the unread
     * (select-all) view is toggled off and the toolbar and battery banner restored, then an open
     * drawer closes. Only when none applies are the selection, colour and tab preferences reset
     * and the activity closed through super.
     */
    @Override
    public void onBackPressed() {

        // selectedTabIndex is refreshed from TAB_Selected, which onPageSelected writes, instead of
        // relying on the field.
        selectedTabIndex = getSharedPreferences("TAB_Selected", 4).getInt("tab", 0);

        boolean removeSearchView = getSharedPreferences("CAL_SELECT", 4).getBoolean("cal_op", false);

        if (isInSelectionMode()) {
            // Stop and clear selection if we are in that mode:
            dismissActionMode();
            drawerToggle.setDrawerIndicatorEnabled(true);
        } else if (selectAllActive) {
            try {
                toggleSelectAllTab();
                if (clearUnreadItem != null) {
                    applyBackNavigation(ActivityBlockVer99.this, false);

                    actionTitleText.setVisibility(View.GONE);
                    actionBarTitle.setVisibility(View.GONE);
                    appLogo.setVisibility(View.VISIBLE);
                    unreadIconItem.setVisible(true);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        Intent intent = new Intent();
                        String packageName = getPackageName();
                        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
                        if (!pm.isIgnoringBatteryOptimizations(packageName)) {
                            showBatteryBanner(batteryOptLayout, batteryOkButton, batteryOptText, batteryImage, "");
                        } else {
                            batteryOptLayout.setVisibility(View.GONE);
                        }
                    } else {
                        batteryOptLayout.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {

            // Clears the selection colour, logo and URI, the per-tab colour values, the selection
            // counters and the stored tab, so other screens reading these shared files start from
            // defaults on the next launch.
            SharedPreferences colorPref1 = getSharedPreferences("COLOR_TO_SELECT", 4);
            SharedPreferences.Editor editorColor = colorPref1.edit();
            editorColor.putInt("select_color", Color.parseColor("#2c6f8e"));
            editorColor.putString("select_logo", "");
            editorColor.putString("select_uri", "");
            editorColor.apply();

            SharedPreferences colorCon1 = getSharedPreferences("COLOR_FOR_CON", 4);
            SharedPreferences.Editor editcolorCon = colorCon1.edit();
            editcolorCon.putString("color_val_block", "");
            editcolorCon.putString("color_val_per", "");
            editcolorCon.putString("color_val_per_con", "");
            editcolorCon.putString("color_val", "");
            editcolorCon.apply();

            SharedPreferences countOfSelection = getSharedPreferences("COuntOFSelection", 4);
            SharedPreferences.Editor editcountOfSelection = countOfSelection.edit();
            editcountOfSelection.putInt("count", 0);
            editcountOfSelection.putInt("countInnerMsg", 0);
            editcountOfSelection.apply();

            SharedPreferences sharedPreferences1 = getSharedPreferences("TAB_Selected", 4);
            SharedPreferences.Editor editPrefs1 = sharedPreferences1.edit();
            editPrefs1.putInt("tab", 0);
            editPrefs1.apply();
            purchasePromptShown = 0;
            super.onBackPressed();     // Exit app
        }
    }

    /**
     * Page selected while leaving tab 0; onPageScrollStateChanged opens the drawer only while it
     * is 0, and clears it when a drag starts on page 0 with value 1.
     */
    public int pendingTab = 0;

    /**
     * Builds the screen in a fixed order: theme before super.onCreate so the inflated views use
     * it, then layout, banner and sync views, receivers, toolbar, pager and tab indicator, page
     * listener, compose button, drawer, header, purchase buttons and intent-driven actions. Many
     * steps sit in try blocks that swallow errors, so a failure in one section lets later sections
     * run.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (AppHolder.instance.isDarkTheme()) {
            darkTheme = true;
            setTheme(R.style.ThemeBlockListDark);
        }

        super.onCreate(savedInstanceState);

        try {
            // Below API 22 a failed inflation finishes this activity and starts App_not_compatible
            // by class name as a new task; from API 22 the exception is swallowed and the
            // following lookups proceed.
            setContentView(R.layout.activity_block_ver99);
        } catch (Exception e) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
                finish();
                Intent a = new Intent().setClassName(this, "com.lanvalio.TestTabs.App_not_compatible");
                a.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(a);
            }
        }

        FirebaseAnalytics.getInstance(this);
        SharedPreferences sharedPreferences = getSharedPreferences("Tab", MODE_MULTI_PROCESS);
        SharedPreferences.Editor edit = sharedPreferences.edit();

        // Left navigation drawer content
        View navbar = LayoutInflater.from(this).inflate(R.layout.bottom_nav_layout_new, null);
        View navBarTop = LayoutInflater.from(this).inflate(R.layout.app_bar_nav99, null);

        closeButtonLayout = (RelativeLayout) findViewById(R.id.close_button);
        // navbar is a locally inflated view that is not added to any parent here, so benefitLayout
        // and showPriceLayout belong to that copy, separate from the on-screen benefitRL that
        // later receives navClickListener.
        benefitLayout = (RelativeLayout) navbar.findViewById(R.id.benefitRL);
        showPriceLayout = (RelativeLayout) navbar.findViewById(R.id.rt_show_price);
        priceDetailLayout = (RelativeLayout) findViewById(R.id.expand_collapse_price);
        showPriceText = (TextView) findViewById(R.id.show_price);

        beneRedDot = (FrameLayout) navbar.findViewById(R.id.bene_red_dot_ft);
        RelativeLayout forAllLayout = (RelativeLayout) findViewById(R.id.rt_for_all);
        bottomsLayout = findViewById(R.id.bottoms);

        batteryOptLayout = findViewById(R.id.bttry_opt);
        batteryBgLayout = findViewById(R.id.battry_bg_color);
        batteryOkButton = findViewById(R.id.btn_btry_ok);
        batteryOptText = findViewById(R.id.txt_btry_opt);
        batteryImage = findViewById(R.id.image_caug);

        benefitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                beneRedDot.setVisibility(View.GONE);
                Intent b = new Intent(ActivityBlockVer99.this, Benefits.class);
                ActivityBlockVer99.this.startActivity(b);

                SharedPreferences sharedPreferencesP = getSharedPreferences("PREF_SYNC", MODE_PRIVATE);
                SharedPreferences.Editor edt = sharedPreferencesP.edit();
                edt.putInt("bene_show_dot", 1);
                edt.apply();
            }
        });

        // Toggles the price panel: opening runs expand and marks the control with X, closing hides
        // the panel immediately without animation and restores the PRICING label.
        showPriceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (priceDetailLayout.getVisibility() != View.VISIBLE) {
                    priceDetailLayout.setVisibility(View.VISIBLE);
                    expand(priceDetailLayout);
                    showPriceText.setText("X");
                    showPriceLayout.setBackgroundResource(R.drawable.bg_price_bg_circle);

                } else {
                    priceDetailLayout.setVisibility(View.GONE);
                    showPriceText.setText("PRICING");
                    showPriceLayout.setBackgroundResource(R.drawable.bg_price_bg);

                }
            }
        });

        SharedPreferences sharedPreferencesSync = getSharedPreferences("PREF_SYNC", MODE_MULTI_PROCESS);

        syncText = findViewById(R.id.syncnprogress);
        usefulCountText = findViewById(R.id.syncnprogress2);
        RobotoButton showMoreButton = findViewById(R.id.btn_show_more);
        spamFoundText = findViewById(R.id.syncnprogress3);
        smsCountText = findViewById(R.id.no_of_sms);

        syncLayout = findViewById(R.id.syncrela);
        dividerView = findViewById(R.id.myViewDivider);
        RelativeLayout wholeBothLayout = findViewById(R.id.wholeBothLayout);
        setDefaultLayout = findViewById(R.id.setDefaultLayout);
        syncProgressBar = findViewById(R.id.progressbar);

        viewPager = (ViewPager) findViewById(R.id.container);

        // The selection counter in COuntOFSelection starts at 0 on every creation; commit writes
        // it synchronously.
        SharedPreferences countOfSelection = getSharedPreferences("COuntOFSelection", 4);
        SharedPreferences.Editor editcountOfSelection = countOfSelection.edit();
        editcountOfSelection.putInt("count", 0);
        editcountOfSelection.commit();

        // Registered for the whole activity lifetime; onActivityResult's default-SMS branch
        // broadcasts UpdateDefault to it.
        IntentFilter defaultfilter = new IntentFilter("UpdateDefault");
        registerReceiver(defaultSmsReceiver, defaultfilter);

        SharedPreferences sharedPreferences1 = getApplicationContext().getSharedPreferences("DEFAULTORNOT", MODE_MULTI_PROCESS);
        SharedPreferences.Editor editPrefs1 = sharedPreferences1.edit();

        String showSyncOrNotTab = sharedPreferences1.getString("SKIPDefault", "no");

        syncLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityBlockVer99.this, Is_My_Data_Safe.class);
                intent.putExtra("open_what", "");
                ActivityBlockVer99.this.startActivity(intent);
                MessageUtils.sendToActionHandler(MessageUtils.newBuilderFrom(""), screenName, AppHolder.instance, "Show_More_IsMyDataSafe");
            }
        });
        SharedPreferences sharedPreferencesPer = getSharedPreferences("PREF_SYNC", MODE_PRIVATE);
        // sync_done = 1 marks a finished first sort; it gates the default-SMS request, the
        // reminders card and the one-time drawer opening further down.
        int doneSyncing = sharedPreferencesPer.getInt("sync_done", 0);
        Boolean isDataSafe = sharedPreferencesPer.getInt("isdatasafe", 0) == 1;

        try {
            String packageName = getPackageName();

            // getDefaultSmsPackage may return null; the exception then lands in the outer catch,
            // which also skips the reminders-card step below.
            if (Telephony.Sms.getDefaultSmsPackage(this).equals(packageName)) {
                setDefaultLayout.setVisibility(View.GONE);
                editPrefs1.putString("SKIPDefault", "yes").apply();

            } else {
                setDefaultLayout.setVisibility(View.VISIBLE);
                dividerView.setVisibility(View.GONE);
                editPrefs1.putString("SKIPDefault", "no").apply();
                // After the first sort, and only with every permission in requiredPermissions
                // granted, the app asks to become default: through RoleManager's ROLE_SMS from API
                // 29, or ACTION_CHANGE_DEFAULT before that, both with request code 1 so the result
                // reaches onActivityResult's default branch.
                if (doneSyncing == 1) {
                    Context c = getApplicationContext();
                    String[] permissions = requiredPermissions;

                    boolean result = true;
                    // result stays true below API 23, where runtime permissions do not exist; the
                    // loop stops at the first permission not granted.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && c != null && permissions != null) {
                        for (String p : permissions) {
                            result = result & ContextCompat.checkSelfPermission(c, p) == PackageManager.PERMISSION_GRANTED;
                            if (result == false) {
                                break;
                            }
                        }
                    }
                    if (result) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            try {
                                RoleManager roleManager = (RoleManager) getSystemService(ROLE_SERVICE);
                                if (roleManager.isRoleAvailable(RoleManager.ROLE_SMS)) {
                                    if (!roleManager.isRoleHeld(RoleManager.ROLE_SMS)) {
                                        Intent roleRequestIntent = roleManager.createRequestRoleIntent(RoleManager.ROLE_SMS);
                                        startActivityForResult(roleRequestIntent, 1);
                                    }
                                }
                            } catch (Exception ignored) {
                                ignored.printStackTrace();
                            }
                        } else {
                            try {
                                Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
                                intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, packageName);
                                startActivityForResult(intent, 1);
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }
            if (doneSyncing == 1) {
                try {
                    refreshNotificationCard();
                } catch (Exception e) {
                }
            } else {
                // banner
                try {
                    bannerVisible = false;
                    bottomsLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                }
            }
        } catch (Exception exceptionV) {
        }

        try {
            // The battery banner shows only on API 28 and later, while sh_nt is true and the app
            // is not exempt from battery optimisation; every other case hides it.
            if (getSharedPreferences("bttry_bx", MODE_MULTI_PROCESS).getBoolean("sh_nt", true)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    Intent intent = new Intent();
                    String packageName = getPackageName();
                    PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
                    if (!pm.isIgnoringBatteryOptimizations(packageName)) {
                        showBatteryBanner(batteryOptLayout, batteryOkButton, batteryOptText, batteryImage, "");
                    } else {
                        batteryOptLayout.setVisibility(View.GONE);
                    }
                } else {
                    batteryOptLayout.setVisibility(View.GONE);
                }
            } else {
                batteryOptLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }

        // The banner button serves both banner modes, told apart by its current text: "Details" in
        // any case opens the battery dialog, anything else asks to mark all messages read.
        batteryOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (batteryOkButton.getText().toString().equalsIgnoreCase("details")) {
                    try {
                        showBatteryOptDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    MessageUtils.sendToActionHandler(MessageUtils.newBuilderFrom(""), screenName, AppHolder.instance, "MainScreen_mark_all_read_icon");
                    LayoutInflater inflater1 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View view1 = inflater1.inflate(R.layout.dialog_for_resend, null);

                    AlertDialog dailog = new AlertDialog.Builder(ActivityBlockVer99.this).create();
                    dailog.setView(view1, dp(40), 0, dp(40), 0);
                    dailog.setCanceledOnTouchOutside(false);

                    ((TextView) MessageUtils.setWindowBackgroundAndFindView(0, dailog.getWindow(), view1, R.id.alertTitle)).setVisibility(View.GONE);
                    ((TextView) view1.findViewById(R.id.alertDes)).setText(getString(R.string.mark_all_message_read_text));

                    RelativeLayout layoutOkT = (RelativeLayout) view1.findViewById(R.id.layoutOkT);
                    RelativeLayout layoutCancel = (RelativeLayout) view1.findViewById(R.id.layoutCancel);

                    layoutOkT.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dailog.dismiss();
                            SharedPreferences sharedPreferencesSelect = getSharedPreferences("TAB_Selected", 4);
                            selectedTabIndex = sharedPreferencesSelect.getInt("tab", 0);
                            // With the dual flag false the filter mode is 5; otherwise it is the
                            // tab index from TAB_Selected, 0 for personal or 1 for business.
                            if (!getSharedPreferences("Tab", 4).getBoolean("dual", true)) {
                                DeleteUnblockedMessagesAction.setFilterMode(5);
                            } else {
                                DeleteUnblockedMessagesAction.setFilterMode(selectedTabIndex);
                            }
                            MessageUtils.sendToActionHandler(MessageUtils.newBuilderFrom(""), screenName, AppHolder.instance, "MainScreen_mark_all_read_ok");
                        }
                    });

                    layoutCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dailog.dismiss();
                        }
                    });

                    dailog.show();
                }
            }
        });

        ImageView rateInfoIcon = (ImageView) findViewById(R.id.rate_info_icon);
        ImageView closeIcon = (ImageView) findViewById(R.id.close_icon);
        Button rateButton = (RobotoButton) findViewById(R.id.btnRate);
        Button feedbackButton = (RobotoButton) findViewById(R.id.btnfeedback);
        // The rating card layout is reused as the set-as-default prompt: feedback and close
        // controls are hidden and the main button relabelled.
        rateInfoIcon.setImageResource(R.drawable.set_as_default_main);
        feedbackButton.setVisibility(View.GONE);
        closeIcon.setVisibility(View.GONE);
        rateButton.setText(getString(R.string.set));
        TextView rateHeading = (RobotoTextView) findViewById(R.id.rate_heading);
        TextView rateDesc = (RobotoTextView) findViewById(R.id.rate_desc);
        rateHeading.setText(getString(R.string.set_default_sms));
        rateDesc.setText("Inboxer needs to be set as the default SMS app.");
        // Does nothing when the app is already default. Below API 29 it uses
        // ACTION_CHANGE_DEFAULT; from 29 it requests ROLE_SMS when available and not held. An
        // exception from the default check, such as a null default package, ends the click
        // silently.
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String packageName = getPackageName();
                try {
                    if (Telephony.Sms.getDefaultSmsPackage(ActivityBlockVer99.this).equals(packageName)) {
                        return;
                    }
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
                        intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, packageName);
                        startActivityForResult(intent, 1);
                        return;
                    }
                } catch (Exception e) {
                    return;
                }
                try {
                    RoleManager roleManager = (RoleManager) getSystemService(ROLE_SERVICE);
                    if (roleManager.isRoleAvailable(RoleManager.ROLE_SMS)
                            && !roleManager.isRoleHeld(RoleManager.ROLE_SMS)) {
                        Intent roleRequestIntent = roleManager.createRequestRoleIntent(RoleManager.ROLE_SMS);
                        startActivityForResult(roleRequestIntent, 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        try {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(123123);
        } catch (Exception e) {
        }
        stopService(new Intent(this, TestServ.class));

        // Sync counts as unfinished unless both sync and syncs are true in PREF_SYNC; only then
        // are the progress and reminder receivers registered and the card shown.
        if (!sharedPreferencesSync.getBoolean("sync", false) || !sharedPreferencesSync.getBoolean("syncs", false)) {
            IntentFilter receiverFilter = new IntentFilter();
            // Following actions are sent from the service while syncing
            receiverFilter.addAction("com.syncprogress");
            receiverFilter.addAction("com.syncprogresstime");
            registerReceiver(syncProgressReceiver, receiverFilter);
            syncLayout.setVisibility(View.VISIBLE);

            spamFoundText.setVisibility(View.GONE);

            IntentFilter intentFilter = new IntentFilter("show_progress_sync");
            registerReceiver(notificationRefreshReceiver, intentFilter);
            showSyncOrNotTab = sharedPreferences1.getString("SKIPDefault", "no");

            if (showSyncOrNotTab.equals("no")) {
                setDefaultLayout.setVisibility(View.VISIBLE);
                dividerView.setVisibility(View.VISIBLE);
            } else {
                setDefaultLayout.setVisibility(View.GONE);
            }

            SharedPreferences preferencesInapp = PreferenceManager.getDefaultSharedPreferences(((AppContext) AppHolder.instance).context);

            int ccnt = preferencesInapp.getInt("ccnt", 0);
            int msgToS = preferencesInapp.getInt("msgsto_s", 0);
            int timeInMin = (ccnt - msgToS) / 21;
            // Initial bar value: msgsto_s 300 of ccnt 1200 gives 25. With ccnt 0 the quotient is
            // NaN (cast to 0) for msgsto_s 0 or Infinity (cast to Integer.MAX_VALUE) otherwise,
            // and ProgressBar clamps the value to its maximum.
            int progresss = (int) ((Double.valueOf(msgToS) / Double.valueOf(ccnt)) * 100);

            smsCountText.setText("" + msgToS);
            syncProgressBar.setProgress(progresss);
        }

        // Closing the sync card falls back to the default prompt, without the divider, unless
        // SKIPDefault says the app is already default.
        closeButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sharedPreferences1 = getApplicationContext().getSharedPreferences("DEFAULTORNOT", MODE_MULTI_PROCESS);
                SharedPreferences.Editor editPrefs1 = sharedPreferences1.edit();

                String showSyncOrNotTab = sharedPreferences1.getString("SKIPDefault", "no");

                if (showSyncOrNotTab.equals("no")) {
                    syncLayout.setVisibility(View.GONE);
                    setDefaultLayout.setVisibility(View.VISIBLE);
                    dividerView.setVisibility(View.GONE);

                } else {
                    syncLayout.setVisibility(View.GONE);
                    setDefaultLayout.setVisibility(View.GONE);
                }
            }
        });
        // Set up the toolbar.
        toolbar = findViewById(R.id.toolbar);
        // The toolbar has to be installed before getSupportActionBar() is used below to configure the custom title
        // view.
        setSupportActionBar(toolbar);
        // The superclass's toolbar field is set to the same view installed as the support action
        // bar.
        super.toolbar = toolbar;

        // At API 21 and below a separate shadow view is shown under the toolbar.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            View shaToolbar = findViewById(R.id.idToolbarShadow);
            shaToolbar.setVisibility(View.VISIBLE);
        }
        // Adapter that returns a fragment for each tab
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());

        viewPager.setAdapter(pagerAdapter);

        View customNav = LayoutInflater.from(this).inflate(R.layout.actionbar_left, null);
        actionBarTitle = (TextView) customNav.findViewById(R.id.txt_title);
        actionBarTitle.setVisibility(View.GONE);

        appBarLayout = findViewById(R.id.idAppBar);
        // DISPLAY_SHOW_CUSTOM replaces all other display options, so home-as-up is switched back
        // on right after for the drawer toggle's icon.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setCustomView(customNav);

        // An offscreen limit of 3 keeps all four pages attached, so the pager calls
        // TabPagerAdapter.getItem once per page rather than on each swipe.
        viewPager.setOffscreenPageLimit(3);

        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        // usual mirrors the dual flag; the indicator's title views read it to pick icon
        // attributes.
        boolean usual = sharedPreferences.getBoolean("dual", true);
        int tabtitleselected = AppHolder.instance.getThemeColor(ActivityBlockVer99.this, R.attr.colorPrimary);

        magicIndicator.setBackgroundColor(tabtitleselected);

        CommonNavigator commonNavigator = new CommonNavigator(this);

        commonNavigator.setAdjustMode(true);
        // The tab indicator mirrors pagerAdapter: its count follows getCount (0 while the adapter
        // is null) and each title view loads a per-index icon and the page title.
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                TabPagerAdapter adapter = pagerAdapter;
                return adapter == null ? 0 : adapter.getCount();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setLineHeight(5.0F);
                indicator.setXOffset(40.0F);
                int titleindicator = AppHolder.instance.getThemeColor(ActivityBlockVer99.this, R.attr.titleindicatorcolor);
                indicator.setColors(titleindicator);
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView pagerTitleView = new CommonPagerTitleView(context);
                View custom_heading = LayoutInflater.from(context).inflate(R.layout.magic_indicator_tab, null);
                ImageView title_imageView = (ImageView) custom_heading.findViewById(R.id.title_img);
                TextView title_text = (TextView) custom_heading.findViewById(R.id.title_text);
                RelativeLayout badgeRL = (RelativeLayout) custom_heading.findViewById(R.id.badge_id);
                title_text.setTypeface(FontProvider.getTitleTypeface());
                title_text.setLetterSpacing(0.03f);
                String name = pagerAdapter.getPageTitle(index).toString();
                String imgNm = "grey_magic_at_";

                // In dual mode icon attributes follow grey_magic_at_ plus the index
                // (blue_magic_at_ when selected). In single mode indices 0, 1 and 2 map to the 00,
                // 2 and 3 variants, reusing the dual statement and reminders icons. An identifier
                // of 0 leaves the image as it is.
                int drawableId = context.getResources().getIdentifier(MessageUtils.concatStringInt(imgNm, index), "attr", context.getPackageName());
                if (!usual) {

                    if (index == 0) {
                        imgNm = "grey_magic_at_00";
                        drawableId = context.getResources().getIdentifier(imgNm, "attr", context.getPackageName());
                    } else if (index == 1) {
                        imgNm = "grey_magic_at_2";
                        drawableId = context.getResources().getIdentifier(imgNm, "attr", context.getPackageName());
                    } else if (index == 2) {
                        imgNm = "grey_magic_at_3";
                        drawableId = context.getResources().getIdentifier(imgNm, "attr", context.getPackageName());
                    }
                }

                if (drawableId != 0) {
                    Drawable ClrLtBg3 = AppHolder.instance.getDrawableAttr(context, drawableId);
                    title_imageView.setImageDrawable(ClrLtBg3);
                    title_imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                }

                title_text.setText(name);

                pagerTitleView.setContentView(custom_heading);

                // Selection changes swap text colour and icon between the tabtitlenormal/grey set
                // and the tabtitleselected/blue set.
                pagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onDeselected(int index, int totalCount) {

                        int tabtitlenormal = AppHolder.instance.getThemeColor(ActivityBlockVer99.this, R.attr.tabtitlenormal);
                        title_text.setTextColor(tabtitlenormal);
                        int drawableId = context.getResources().getIdentifier(MessageUtils.concatStringInt("grey_magic_at_", index), "attr", context.getPackageName());
                        String imgNm = "grey_magic_at_";

                        if (!usual) {

                            if (index == 0) {
                                imgNm = "grey_magic_at_00";
                                drawableId = context.getResources().getIdentifier(imgNm, "attr", context.getPackageName());
                            } else if (index == 1) {
                                imgNm = "grey_magic_at_2";
                                drawableId = context.getResources().getIdentifier(imgNm, "attr", context.getPackageName());
                            } else if (index == 2) {
                                imgNm = "grey_magic_at_3";
                                drawableId = context.getResources().getIdentifier(imgNm, "attr", context.getPackageName());
                            }
                        }

                        if (drawableId != 0) {
                            Drawable ClrLtBg3 = AppHolder.instance.getDrawableAttr(context, drawableId);
                            title_imageView.setImageDrawable(ClrLtBg3);
                            title_imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                    }

                    @Override
                    public void onSelected(int index, int totalCount) {
                        int tabtitleselected = AppHolder.instance.getThemeColor(ActivityBlockVer99.this, R.attr.tabtitleselected);
                        title_text.setTextColor(tabtitleselected);
                        int drawableId = context.getResources().getIdentifier(MessageUtils.concatStringInt("blue_magic_at_", index), "attr", context.getPackageName());
                        String imgNm = "blue_magic_at_";
                        if (!usual) {

                            if (index == 0) {
                                imgNm = "blue_magic_at_00";
                                drawableId = context.getResources().getIdentifier(imgNm, "attr", context.getPackageName());
                            } else if (index == 1) {
                                imgNm = "blue_magic_at_2";
                                drawableId = context.getResources().getIdentifier(imgNm, "attr", context.getPackageName());
                            } else if (index == 2) {
                                imgNm = "blue_magic_at_3";
                                drawableId = context.getResources().getIdentifier(imgNm, "attr", context.getPackageName());
                            }
                        }
                        if (drawableId != 0) {
                            Drawable ClrLtBg3 = AppHolder.instance.getDrawableAttr(context, drawableId);
                            title_imageView.setImageDrawable(ClrLtBg3);
                            title_imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }
                });
                pagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewPager.setCurrentItem(index);
                    }
                });

                return pagerTitleView;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        // viewpager and indicator have to be combined
        ViewPagerHelper.bind(magicIndicator, viewPager);

        // The start page comes from tab_select in the default preferences and is mirrored into
        // TAB_Selected, which the menu and back-press code read.
        int index = PreferenceManager.getDefaultSharedPreferences(this).getInt("tab_select", 0);

        viewPager.setCurrentItem(index);
        SharedPreferences sharedPreferences12 = getSharedPreferences("TAB_Selected", 4);
        SharedPreferences.Editor edit12 = sharedPreferences12.edit();
        edit12.putInt("tab", index);
        edit12.apply();

        // currencyReceiver is registered here and again in onResume with the same filter.
        IntentFilter intentFilter = new IntentFilter("UpdateCurrency");
        registerReceiver(currencyReceiver, intentFilter);

        boolean dual = getSharedPreferences("Tab", MODE_MULTI_PROCESS).getBoolean("dual", true);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // State 0 is idle and 1 dragging. A drag on page 0 that ends without settling,
                // with pendingTab 0, opens the drawer; a drag starting on page 0 with pendingTab 1
                // resets it to 0.
                if (state == 0) {
                    if (currentPosition == 0 && pendingTab == 0 && lastScrollState == 1) {
                        drawerLayout.openDrawer(Gravity.START);
                    }
                }
                if (state == 1) {
                    if (currentPosition == 0 && pendingTab == 1) {
                        pendingTab = 0;
                    }
                }
                lastScrollState = state;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // currentPosition and the POSITION preference are updated only in dual mode, so in
                // single-list mode the drawer gesture above always sees position 0.
                if (dual) {
                    currentPosition = position;
                    SharedPreferences sharedPreferencessendToDriveAutomatic = getSharedPreferences("POSITION", MODE_MULTI_PROCESS);
                    SharedPreferences.Editor edt = sharedPreferencessendToDriveAutomatic.edit();
                    edt.putInt("p", position);
                    edt.apply();
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (dual) {
                    // Dual mode: pages 0 and 1 are conversation lists that show the compose
                    // button, unread icon and reminders card; pages 2 and 3 hide them, making the
                    // card INVISIBLE so bannerVisible still records that it has content.
                    if (position == 0) {
                        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ActivityBlockVer99.this);
                        final int lastTab = settings.getInt("tab_select", 0);
                        final String premiumStatus = settings.getString("premiumstatusInApp", "None");
                        // Selecting page 0 with tab_select 1 and no purchase notifies a
                        // conversation-list change once per activity instance, tracked by
                        // purchasePromptShown.
                        if (lastTab == 1 && purchasePromptShown == 0 && premiumStatus.equals("None")) {
                            purchasePromptShown = 1;
                            MessagingContentProvider.notifyConversationListChanged();
                        }

                        composeFab.show();

                        try {
                            if (bannerVisible)
                                bottomsLayout.setVisibility(View.VISIBLE);

                            unreadIconItem.setVisible(true);
                        } catch (Exception e) {

                        }
                    }
                    if (position == 1) {

                        composeFab.show();

                        try {
                            if (bannerVisible)
                                bottomsLayout.setVisibility(View.VISIBLE);

                            unreadIconItem.setVisible(true);

                        } catch (Exception e) {

                        }

                    }
                    if (position == 2) {

                        composeFab.setVisibility(View.GONE);
                        if (bannerVisible)
                            bottomsLayout.setVisibility(View.INVISIBLE);

                        unreadIconItem.setVisible(false);
                    }
                    if (position == 3) {

                        composeFab.setVisibility(View.GONE);
                        if (bannerVisible)
                            bottomsLayout.setVisibility(View.INVISIBLE);

                        unreadIconItem.setVisible(false);
                    }
                    if (lastSelectedTab == 0) {
                        pendingTab = position;
                    }
                    lastSelectedTab = position;

                    SharedPreferences sharedPreferencesPut = getSharedPreferences("TAB_Selected", 4);
                    SharedPreferences.Editor editPrefs = sharedPreferencesPut.edit();
                    editPrefs.putInt("tab", position).apply();

                } else {

                    // Single mode: page 0 is the only list and shows the compose button, icon and
                    // card; page 1 hides them.
                    if (position == 0) {
                        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ActivityBlockVer99.this);
                        final int lastTab = settings.getInt("tab_select", 0);
                        final String premiumStatus = settings.getString("premiumstatusInApp", "None");
                        if (lastTab == 1 && purchasePromptShown == 0 && premiumStatus.equals("None")) {
                            purchasePromptShown = 1;
                            MessagingContentProvider.notifyConversationListChanged();
                        }

                        composeFab.show();

                        if (bannerVisible)
                            bottomsLayout.setVisibility(View.VISIBLE);

                        unreadIconItem.setVisible(true);
                    }

                    if (position == 1) {

                        composeFab.setVisibility(View.GONE);
                        if (bannerVisible)
                            bottomsLayout.setVisibility(View.INVISIBLE);

                        unreadIconItem.setVisible(false);
                    }

                    if (lastSelectedTab == 0) {
                        pendingTab = position;
                    }
                    lastSelectedTab = position;

                    SharedPreferences sharedPreferencesPut = getSharedPreferences("TAB_Selected", 4);
                    SharedPreferences.Editor editPrefs = sharedPreferencesPut.edit();
                    editPrefs.putInt("tab", position).apply();

                }
            }
        });

        // Fade-in and fade-out of 200 ms for transBackLayer: the layer becomes visible when the
        // fade-in starts and gone when the fade-out ends.
        final Animation inAnim = new AlphaAnimation(0.0f, 1.0f);
        inAnim.setInterpolator(new DecelerateInterpolator());
        inAnim.setDuration(200);

        inAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
                transBackLayer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {

            }
        });

        final Animation outAnim = new AlphaAnimation(1.0f, 0.0f);
        outAnim.setInterpolator(new AccelerateInterpolator());
        outAnim.setDuration(200);

        outAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                transBackLayer.setVisibility(View.GONE);
            }
        });

        transBackLayer = (FrameLayout) findViewById(R.id.trans_back);

        int syncAllTabs = getSharedPreferences("PREF_SYNC", MODE_PRIVATE).getInt("sync_done", 0);
        // SyncAllListsAction is sent on every launch while sync_done in PREF_SYNC is still 0.
        if (syncAllTabs == 0) {
            ActionBase.send(new SyncAllListsAction());
        }
        // floating action button
        composeFab = (FloatingActionButton) findViewById(R.id.fab);
        composeFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                scrollListToTop(ActivityBlockVer99.this);
                MessageUtils.sendToActionHandler(MessageUtils.newBuilderFrom(""), screenName, AppHolder.instance, "MainScreen_compose");
            }
        });
        // fabSecond refers to the same button and is what the block fragments receive.
        fabSecond = composeFab;

        if (allFragment != null) {
            allFragment.fab = composeFab;
        }
        // super.personalFragment is the superclass field, separate from the personalFragment that
        // TabPagerAdapter assigns in this class.
        if (super.personalFragment != null) {
            super.personalFragment.fab = composeFab;
        }
        if (spamFragment != null) {
            spamFragment.fab = composeFab;
        }

        if (blockTodayFragment != null) {
            blockTodayFragment.fab = fabSecond;
        }

        if (blockAllFragment != null) {
            blockAllFragment.fab = fabSecond;
        }

        // Set up the drawer.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer);

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);

        HashSet<Integer> navigationItemIds = new HashSet<>();
        int testIds[] = {R.id.nav_field_spam, R.id.nav_field_starred, R.id.nav_field_settings, R.id.nav_field_contact_us, R.id.nav_field_share_us};
        for (int t = 0; t < 5; t++) {
            navigationItemIds.add(testIds[t]);
        }

        // The toggle subclass adds an analytics event on open, status-bar tinting while sliding,
        // and first-open bookkeeping for the drawer dot.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            public float mPreviousSlideOffset = 0.0F;

            @Override
            public void onDrawerOpened(View drawerView) {

                MessageUtils.sendToActionHandler(MessageUtils.newBuilderFrom(""), screenName, AppHolder.instance, "MainScreen_navigation_drawer_open");

                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerSlide(View view, float v) {
                super.onDrawerSlide(view, v);
                float offset = v;

                // offset is the slide fraction of the drawer
                boolean isOpening = offset > mPreviousSlideOffset ? true : false;
                // Below 80% open, and only in the light theme, the status-bar alpha tracks 0.2 +
                // offset: at offset 0.3, 0.5 × 255 rounds to 128. From 0.8 on, both themes get
                // full opacity.
                if (offset < 0.8f) {
                    if (!darkTheme) {
                        getWindow().setStatusBarColor(withAlpha(Color.parseColor("#272d3a"), 0.2f + offset));
                    }
                } else {
                    getWindow().setStatusBarColor(withAlpha(Color.parseColor("#272d3a"), 1.0f));
                }

                // Opening is detected by the offset growing since the previous callback; the first
                // open writes show_dot = 1 and cancels dotAnimator if one is set.
                if (isOpening) {
                    findViewById(R.id.idTestMenu).setVisibility(View.VISIBLE);

                    SharedPreferences sharedPreferencesPut = getSharedPreferences("PREF_SYNC", MODE_PRIVATE);
                    int showDotVal = sharedPreferencesPut.getInt("show_dot", 0);
                    if (showDotVal == 0) {
                        MessageUtils.putIntPreference(sharedPreferencesPut, "show_dot", 1);
                        try {
                            if (dotAnimator != null) {
                                dotAnimator.cancel();
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
                mPreviousSlideOffset = offset;
            }

            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }
        };
        drawerToggle = toggle;
        drawerLayout.setDrawerListener(toggle);
        // sync the toggle indicator with the drawer state
        drawerToggle.syncState();

        toolbar.setNavigationIcon(AppHolder.instance.getDrawableAttr(ActivityBlockVer99.this, R.attr.navicon_bg));

        try {
            getIntent().getExtras().getString("openDrawer", "").equals("yes");
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

        try {
            // Launches carrying shake_id ≥ 0 store the id, label and from_noti flag in item_shake
            // and jump to page 3; with no extras at all getExtras() is null, the call throws, and
            // the catch skips this step.
            final String label = getIntent().getExtras().getString("shake_label", "");
            final int id = getIntent().getExtras().getInt("shake_id", -1);
            final boolean fromnotification = getIntent().getExtras().getBoolean("from_noti", false);
            if (id >= 0) {
                SharedPreferences sharedPreferencesShake = getSharedPreferences("item_shake", 4);
                SharedPreferences.Editor editShake = sharedPreferencesShake.edit();
                editShake.putInt("iddd", id);
                editShake.putString("llaabb", label);
                editShake.putBoolean("frrm_ntt", fromnotification);
                editShake.apply();
                viewPager.setCurrentItem(3, true);
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        customActionView = LayoutInflater.from(this).inflate(R.layout.nav_action_menu, null);
        actionTitleText = (TextView) customActionView.findViewById(R.id.title);
        actionTitleText.setVisibility(View.GONE);
        appLogo = (ImageView) customActionView.findViewById(R.id.imaglogo);
        appNameText = (TextView) customActionView.findViewById(R.id.myappname);

        actionTitleText.setTypeface(FontProvider.getTitleTypeface());
        // The typeface is read from the assets folder on each creation; createFromAsset throws if
        // the font file is missing, and nothing here catches it.
        Typeface mediumface = Typeface.createFromAsset(getAssets(), "fonts/A_logo_medium.ttf");
        appNameText.setTypeface(mediumface);

        final CheckBox checkboxx = customActionView.findViewById(R.id.checkDarkTheme);
        actionTitleText.setVisibility(View.GONE);
        appLogo.setVisibility(View.VISIBLE);
        // customActionView is added to the toolbar at the right and also passed to
        // setCustomTitleView further down.
        toolbar.addView(customActionView, new Toolbar.LayoutParams(Gravity.RIGHT));

        LinearLayout ltUpgrade = findViewById(R.id.layout_premium);
        LinearLayout ltExtras = findViewById(R.id.layout_extras);

        findViewById(R.id.nav_field_spam).setOnClickListener(navClickListener);
        findViewById(R.id.nav_field_starred).setOnClickListener(navClickListener);
        findViewById(R.id.nav_field_contact_us).setOnClickListener(navClickListener);
        findViewById(R.id.nav_field_share_us).setOnClickListener(navClickListener);
        findViewById(R.id.nav_field_settings).setOnClickListener(navClickListener);

        SharedPreferences sharedPreferencesInapp = getSharedPreferences("APP_IN_PURCHASE", MODE_MULTI_PROCESS);

        yearButton = findViewById(R.id.btn_year_single);
        oneTimeButton = (Button) findViewById(R.id.btn_one_time);
        monthlyButton = findViewById(R.id.btn_monthly);
        String price6, price7, price8;
        price6 = sharedPreferencesInapp.getString("price6", "");
        price7 = sharedPreferencesInapp.getString("price7", "");
        price8 = sharedPreferencesInapp.getString("price8", "");

        yearButton.setTypeface(FontProvider.getButtonTypeface());
        oneTimeButton.setTypeface(FontProvider.getButtonTypeface());
        monthlyButton.setTypeface(FontProvider.getButtonTypeface());

        TelephonyManager teleMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        // SIM country IN hides the image12 and image11 markers; an exception leaves country1
        // empty, which matches nothing.
        String country1 = "";
        try {
            country1 = teleMgr.getSimCountryIso();
        } catch (Exception e) {
        }
        ImageView redImg1, redImg2;
        redImg1 = findViewById(R.id.image12);
        redImg2 = findViewById(R.id.image11);
        if (country1.toUpperCase().equals("IN")) {
            redImg1.setVisibility(View.GONE);
            redImg2.setVisibility(View.GONE);
        }

        monthlyButton.setText(MessageUtils.buildTwo(price6, "/").append(getString(R.string.month)).toString());
        yearButton.setText(MessageUtils.buildTwo(price7, "/").append(getString(R.string.year)).toString());
        oneTimeButton.setText(MessageUtils.buildTwo(price8, " - ").append(getString(R.string.one_time)).toString());
        findViewById(R.id.btn_year_single).setOnClickListener(navClickListener);
        findViewById(R.id.btn_one_time).setOnClickListener(navClickListener);
        findViewById(R.id.btn_monthly).setOnClickListener(navClickListener);
        findViewById(R.id.benefitRL).setOnClickListener(navClickListener);
        findViewById(R.id.bottom_data).setOnClickListener(navClickListener);

        mainPremLayout = (RelativeLayout) findViewById(R.id.lt_main_prem);
        purchasedLayout = (RelativeLayout) findViewById(R.id.purchased_prem);
        premiumImage = findViewById(R.id.imgPrem);

        // Chooses between the purchased and upsell drawer layouts with the same rule
        // currencyReceiver uses.
        if (isPremiumUser(ActivityBlockVer99.this)) {
            premiumImage.setVisibility(View.GONE);
            purchasedLayout.setVisibility(View.VISIBLE);
            mainPremLayout.setVisibility(View.GONE);
            getSharedPreferences("OLDPR", MODE_MULTI_PROCESS).getBoolean("oldp", false);
        } else {
            premiumImage.setVisibility(View.GONE);
            purchasedLayout.setVisibility(View.GONE);
            mainPremLayout.setVisibility(View.VISIBLE);
        }

        toggle = drawerToggle;
        setCustomTitleView(customActionView);

        // cancel the message notifications that are still shown
        Thread playVideo = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    SharedPreferences pr = getSharedPreferences("SETNOTI", MODE_MULTI_PROCESS);
                    // NOTI holds comma-separated notification ids; the regex keeps only digits and
                    // commas, e.g. "12, 7,x30" becomes "12,7,30", and each id is cancelled. Empty
                    // pieces fail parseInt and are skipped.
                    String s = pr.getString("NOTI", "").replaceAll("[^,0-9]", "");
                    String[] ab = s.split(",");

                    for (String s1 : ab) {
                        try {
                            NotificationManager notificationManager = (NotificationManager) ((AppContext) AppHolder.instance).context.
                                    getSystemService(NOTIFICATION_SERVICE);
                            notificationManager.cancel(Integer.parseInt(s1));
                            s = s.replace(s1 + ",", "");
                        } catch (Exception ignored) {

                        }
                    }

                    try {
                        NotificationManager notificationManager = (NotificationManager) ((AppContext) AppHolder.instance).context.
                                getSystemService(NOTIFICATION_SERVICE);
                        // Notification 1000 is cancelled separately; if that throws, every
                        // notification of the app is cleared instead.
                        notificationManager.cancel(1000);
                    } catch (Exception ignored) {
                        NotificationManager notificationManager = (NotificationManager) ((AppContext) AppHolder.instance).context.
                                getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.cancelAll();
                    }

                    SharedPreferences.Editor e = pr.edit();
                    e.putString("NOTI", "");
                    e.apply();

                } catch (Exception ignored) {
                    NotificationManager notificationManager = (NotificationManager) ((AppContext) AppHolder.instance).context.
                            getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancelAll();
                    SharedPreferences pr = getSharedPreferences("SETNOTI", MODE_MULTI_PROCESS);
                    SharedPreferences.Editor e = pr.edit();
                    e.putString("NOTI", "");
                    e.apply();
                }

                // cc in the separate NOTI preferences file is reset to 0 after the notifications
                // are cleared.
                SharedPreferences pr = ((AppContext) AppHolder.instance).context.getSharedPreferences("NOTI", MODE_MULTI_PROCESS);
                SharedPreferences.Editor e = pr.edit();
                e.putInt("cc", 0);
                e.apply();
            }
        });
        playVideo.start();

        try {
            if (getIntent().getAction() != null) {
                // The afternotdefault action repeats the default-SMS request when the app is not
                // default, then cancels notification 969.
                if (getIntent().getAction().equals("afternotdefault")) {
                    String packageName = getPackageName();
                    try {
                        if (!Telephony.Sms.getDefaultSmsPackage(this).equals(packageName)) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                try {
                                    RoleManager roleManager = (RoleManager) getSystemService(ROLE_SERVICE);
                                    if (roleManager.isRoleAvailable(RoleManager.ROLE_SMS)) {
                                        if (!roleManager.isRoleHeld(RoleManager.ROLE_SMS)) {
                                            Intent roleRequestIntent = roleManager.createRequestRoleIntent(RoleManager.ROLE_SMS);
                                            startActivityForResult(roleRequestIntent, 1);
                                        }
                                    }
                                } catch (Exception ignored) {
                                    ignored.printStackTrace();
                                }
                            } else {
                                Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
                                intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, packageName);
                                startActivityForResult(intent, 1);
                            }
                        }
                    } catch (Exception ignored) {
                    }
                    try {
                        NotificationManager notificationManager = (NotificationManager) ActivityBlockVer99.this.getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.cancel(969);
                    } catch (Exception ignored) {
                    }
                }
            }
        } catch (Exception ignored) {
        }

        int bene_show;
        try {
            SharedPreferences sharedPreferencesSkip = getSharedPreferences("PREF_SYNC", MODE_PRIVATE);
            int doneSync = sharedPreferencesSkip.getInt("sync_done", 0);
            int show_drawer = sharedPreferencesSkip.getInt("show_drawer", 0);
            bene_show = sharedPreferencesSkip.getInt("bene_show_dot", 0);
            // The first creation after the initial sort opens the drawer once (show_drawer 0 → 1)
            // and logs an event named after the message count.
            if (doneSync == 1 && show_drawer == 0) {
                drawerLayout.openDrawer(Gravity.START);

                SharedPreferences.Editor edt = sharedPreferencesSkip.edit();
                edt.putInt("show_drawer", 1);
                edt.apply();
                int ccnt = PreferenceManager.getDefaultSharedPreferences(((AppContext) AppHolder.instance).context).getInt("ccnt", 0);

                // message count rounded up to the next thousand
                int timeDate = (ccnt + 1000) / 1000 * 1000;

                // 1000 is added before the division, so exact multiples move up too: ccnt 2000 and
                // ccnt 2345 both give 3000, ccnt 0 gives 1000, naming the event A_3000 or A_1000.
                AppHolder.instance.logEvent("A_" + timeDate, "" + screenName);
            }
        } catch (Exception e) {
            // An exception here returns from onCreate, skipping the benefit dot and is_my_data
            // steps below.
            return;
        }

        // bene_show_dot stays 0 until the benefits entry is clicked, so the red dot appears on
        // every creation until then.
        if (bene_show == 0) {
            try {
                beneRedDot.setVisibility(View.VISIBLE);
            } catch (Exception e) {
            }
        }

        try {
            findViewById(R.id.is_my_data).setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }

    public RelativeLayout benefitLayout;
    public RelativeLayout purchasedLayout;
    public FrameLayout beneRedDot;

    /**
     * Animates a view from a height of 1 px to its measured height and sets WRAP_CONTENT at the
     * end, so later content changes still resize the panel.
     */
    public static void expand(final View v) {
        v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int targtetHeight = v.getMeasuredHeight();
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                // Height grows linearly with interpolated time and becomes WRAP_CONTENT exactly at
                // 1. A 300 px panel at density 2 gets a 150 ms duration and is 150 px tall halfway
                // through.
                v.getLayoutParams().height = interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (targtetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Expansion speed of 1dp/ms
        a.setDuration((int) (targtetHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    /**
     * If the superclass already produced a menu, this returns at once. Otherwise items are cached
     * and the toolbar set for the current state: select-all on business (tab 1) or personal (tab
     * 0) shows the unread bar and back arrow; statement tabs hide the unread icon; anything else
     * restores the logo and, on API 28+, shows the battery banner when not exempt.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.

        if (super.onCreateOptionsMenu(menu))
            return true;

        getMenuInflater().inflate(R.menu.nav_activity_menu, menu);
        clearUnreadItem = menu.findItem(R.id.item_clear_unread);
        MenuItem imageSearchR = menu.findItem(R.id.imageSearchR);
        unreadPressedItem = menu.findItem(R.id.imageUnreadPressed);
        closeUnreadItem = menu.findItem(R.id.imageUnreadR_Pressed);

        unreadIconItem = menu.findItem(R.id.imageUnreadR);
        unreadIconItem.setVisible(true);

        selectedTabIndex = getSharedPreferences("TAB_Selected", 4).getInt("tab", 0);
        boolean dual = getSharedPreferences("Tab", 4).getBoolean("dual", true);

        if (asasSelectAllChecked && selectedTabIndex == 1) {

            showBatteryBanner(batteryOptLayout, batteryOkButton, batteryOptText, batteryImage, "1");
            unreadIconItem.setVisible(false);
            applyBackNavigation(ActivityBlockVer99.this, true);

            actionTitleText.setVisibility(View.VISIBLE);
            appLogo.setVisibility(View.GONE);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } else if (perSelectAllChecked && selectedTabIndex == 0) {

            showBatteryBanner(batteryOptLayout, batteryOkButton, batteryOptText, batteryImage, "1");
            unreadIconItem.setVisible(false);
            applyBackNavigation(ActivityBlockVer99.this, true);
            actionTitleText.setVisibility(View.VISIBLE);
            appLogo.setVisibility(View.GONE);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        } else if ((selectedTabIndex == 2 || (!dual && selectedTabIndex == 1))) {
            unreadIconItem.setVisible(false);

            if (!asasSelectAllChecked && !perSelectAllChecked) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    Intent intent = new Intent();
                    String packageName = getPackageName();
                    PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
                    if (!pm.isIgnoringBatteryOptimizations(packageName)) {
                        showBatteryBanner(batteryOptLayout, batteryOkButton, batteryOptText, batteryImage, "");
                    }
                }
            } else {
                batteryOptLayout.setVisibility(View.GONE);
                applyBackNavigation(ActivityBlockVer99.this, false);

                actionTitleText.setVisibility(View.GONE);
                appLogo.setVisibility(View.VISIBLE);
            }
        } else {
            applyBackNavigation(ActivityBlockVer99.this, false);

            actionTitleText.setVisibility(View.GONE);
            appLogo.setVisibility(View.VISIBLE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                Intent intent = new Intent();
                String packageName = getPackageName();
                PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
                if (!pm.isIgnoringBatteryOptimizations(packageName) && !asasSelectAllChecked && !perSelectAllChecked) {
                    showBatteryBanner(batteryOptLayout, batteryOkButton, batteryOptText, batteryImage, "");
                } else {
                    batteryOptLayout.setVisibility(View.GONE);
                }
            } else {
                batteryOptLayout.setVisibility(View.GONE);
            }
        }

        return true;
    }

    /**
     * Menu actions: mark all read, resync, update check, search, the unread view and leaving it.
     * Cases that return true consume the event; resync and update break out and still reach super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // While the confirm dialog is open, the pressed-state item replaces the clear item;
            // both OK and Cancel swap them back before dismissing.
            case R.id.item_clear_unread: {
                MessageUtils.sendToActionHandler(MessageUtils.newBuilderFrom(""), screenName, AppHolder.instance, "MainScreen_mark_all_read_icon");
                unreadPressedItem.setVisible(true);
                clearUnreadItem.setVisible(false);

                LayoutInflater inflater1 = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view1 = inflater1.inflate(R.layout.dialog_for_resend, null);

                AlertDialog dailog = new AlertDialog.Builder(this).create();
                dailog.setView(view1, dp(40), 0, dp(40), 0);
                dailog.setCanceledOnTouchOutside(false);

                Window window1 = dailog.getWindow();
                TextView descText = (TextView) MessageUtils.setWindowBackgroundAndFindView(0, window1, view1, R.id.alertTitle);
                descText.setVisibility(View.GONE);
                descText = view1.findViewById(R.id.alertDes);
                descText.setText(getString(R.string.mark_all_message_read_text));

                RelativeLayout layoutOkT = view1.findViewById(R.id.layoutOkT);
                RelativeLayout layoutCancel = view1.findViewById(R.id.layoutCancel);

                layoutOkT.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unreadPressedItem.setVisible(false);
                        clearUnreadItem.setVisible(true);

                        dailog.dismiss();
                        SharedPreferences sharedPreferencesSelect = getSharedPreferences("TAB_Selected", 4);
                        selectedTabIndex = sharedPreferencesSelect.getInt("tab", 0);

                        boolean dual = getSharedPreferences("Tab", 4).getBoolean("dual", true);

                        if (!dual) {
                            DeleteUnblockedMessagesAction.setFilterMode(5);
                        } else {
                            DeleteUnblockedMessagesAction.setFilterMode(selectedTabIndex);
                        }

                        MessageUtils.sendToActionHandler(MessageUtils.newBuilderFrom(""), screenName, AppHolder.instance, "MainScreen_mark_all_read_ok");
                    }
                });

                layoutCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unreadPressedItem.setVisible(false);
                        clearUnreadItem.setVisible(true);
                        dailog.dismiss();
                    }
                });

                dailog.show();
                return true;
            }

            case R.id.app_resync: {
                AppHolder.instance.logEvent("MainScreen_resync", MessageUtils.newBuilderFrom("").append(screenName).toString());
                getApplicationContext();
                SharedPreferences sharedPrefVar = getSharedPreferences("PREF_SYNC", MODE_PRIVATE);
                int doneSync = sharedPrefVar.getInt("sync_done", 0);

                // Resync is offered only after the first sort (sync_done 1); before that a toast
                // says sorting is still running. The dialog's checkbox starts from AutoBlockSMS,
                // default true.
                if (doneSync == 1) {
                    MessageUtils.sendToActionHandler(MessageUtils.newBuilderFrom(""), screenName, AppHolder.instance, "Setting_resync");
                    LayoutInflater inflater1 = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View view1 = inflater1.inflate(R.layout.dialog_for_resync, null);

                    AlertDialog dailog1 = new AlertDialog.Builder(this).create();
                    dailog1.setView(view1, dp(40), 0, dp(40), 0);
                    dailog1.setCanceledOnTouchOutside(false);

                    Window window4 = dailog1.getWindow();
                    CheckBox resynccheckBox = (CheckBox) MessageUtils.setWindowBackgroundAndFindView(0, window4, view1, R.id.resynccheckBoxPrm);
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    if (sharedPreferences.getBoolean("AutoBlockSMS", true)) {
                        resynccheckBox.setChecked(true);
                    } else
                        resynccheckBox.setChecked(false);

                    RelativeLayout layoutOkT1 = (RelativeLayout) view1.findViewById(R.id.layoutOkT);
                    RelativeLayout layoutCancel1 = (RelativeLayout) view1.findViewById(R.id.layoutCancel);

                    layoutOkT1.setOnClickListener(new ResyncConfirmListener(this, resynccheckBox, sharedPrefVar, dailog1));

                    layoutCancel1.setOnClickListener(new ResyncCancelListener(this, dailog1));

                    dailog1.show();
                } else {
                    Toast.makeText(this, getString(R.string.sms_sorting_in), Toast.LENGTH_SHORT).show();
                }
                break;
            }

            case R.id.app_update: {
                AppHolder.instance.logEvent("MainScreen_check_for_updates", MessageUtils.newBuilderFrom("").append(screenName).toString());
                Context c = getApplicationContext();
                // showUpdateDialog(0) builds the checking dialog before any result can arrive.
                // Below API 23 activeNetwork stays null, so the check goes straight to the
                // no-connection text (flag 3).
                showUpdateDialog(0);
                try {
                    ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
                    Network activeNetwork = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        activeNetwork = cm.getActiveNetwork();
                    }
                    if (activeNetwork != null) {
                        AppUpdateManager updateManager = AppUpdateManagerFactory.create(c);
                        this.appUpdateManager = updateManager;

                        Task<AppUpdateInfo> appUpdateInfoTask = updateManager.getAppUpdateInfo();

                        AppUpdateSuccessListener appUpdateSuccessListener = new AppUpdateSuccessListener(this);
                        appUpdateInfoTask.addOnSuccessListener(appUpdateSuccessListener);

                        AppUpdateFailureListener appUpdateFailureListener = new AppUpdateFailureListener(this);
                        appUpdateInfoTask.addOnFailureListener(appUpdateFailureListener);

                        NoOpCompleteListener completeListener = NoOpCompleteListener.INSTANCE;
                        appUpdateInfoTask.addOnCompleteListener(completeListener);
                    } else {
                        showUpdateDialog(3);
                    }
                } catch (Exception e) {

                }
                break;
            }

            case R.id.imageSearchR: {
                Intent intent = new Intent(this, SearchableActivity.class);
                startActivity(intent);

                MessageUtils.sendToActionHandler(MessageUtils.newBuilderFrom(""), screenName, AppHolder.instance, "MainScreen_search_icon");
                return true;
            }

            // After a 300 ms delay the unread bar is shown and toggleSelectAllTab is called;
            // selectAllActive then decides between the unread view (Unread title, back arrow) and
            // the normal view. The unread icon is hidden in both cases.
            case R.id.imageUnreadR: {
                Handler delayUnreadButton = new Handler();
                delayUnreadButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showBatteryBanner(batteryOptLayout, batteryOkButton, batteryOptText, batteryImage, "1");

                        toggleSelectAllTab();
                        if (selectAllActive) {

                            if (clearUnreadItem != null) {
                                applyBackNavigation(ActivityBlockVer99.this, true);

                                actionTitleText.setVisibility(View.VISIBLE);
                                appLogo.setVisibility(View.GONE);
                                ((TextView) customActionView.findViewById(R.id.title)).setText(getString(R.string.unread));
                                appBarLayout.setExpanded(true, true);
                            }
                        } else {
                            if (clearUnreadItem != null) {
                                applyBackNavigation(ActivityBlockVer99.this, false);

                                actionTitleText.setVisibility(View.GONE);
                                appLogo.setVisibility(View.VISIBLE);
                                ((TextView) customActionView.findViewById(R.id.title)).setText(getString(R.string.app_name));

                                appBarLayout.setExpanded(true, true);
                            }
                        }
                        unreadIconItem.setVisible(false);
                    }
                }, 300);

                MessageUtils.sendToActionHandler(MessageUtils.newBuilderFrom(""), screenName, AppHolder.instance, "MainScreen_unread_icon");
                return true;
            }

            // Leaving the unread view happens only while a select-all flag is set; it toggles
            // back, restores the logo, app title and unread icon, and hides the close item.
            case R.id.imageUnreadR_Pressed:
                if (selectAllActive || asasSelectAllChecked || perSelectAllChecked) {
                    try {
                        toggleSelectAllTab();
                        if (clearUnreadItem != null) {
                            clearUnreadItem.setVisible(false);

                            applyBackNavigation(ActivityBlockVer99.this, false);
                            actionTitleText.setVisibility(View.GONE);
                            actionBarTitle.setVisibility(View.GONE);
                            appLogo.setVisibility(View.VISIBLE);
                            unreadIconItem.setVisible(true);
                            closeUnreadItem.setVisible(false);
                            ((TextView) customActionView.findViewById(R.id.title)).setText(getString(R.string.app_name));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    MessageUtils.sendToActionHandler(MessageUtils.newBuilderFrom(""), screenName, AppHolder.instance, "MainScreen_unread_pressed_icon");
                }

                return true;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        try {
            super.onRestoreInstanceState(savedInstanceState);
            savedInstanceState.getBoolean("ifunread", false);
        } catch (Exception ignored) {
        }
    }

    /**
     * Releases what onCreate and the purchase flow acquired: auth reset to false, the three
     * lifecycle receivers unregistered inside try, currencyReceiver and purchaseReceiver
     * unregistered and nulled, the billing helper disposed, and NotifyPersNoti stopped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        SharedPreferences sharedPreferences = getSharedPreferences("Authentication", MODE_MULTI_PROCESS);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean("auth", false).apply();

        try {
            if (syncProgressReceiver != null) {
                unregisterReceiver(syncProgressReceiver);
            }
        } catch (Exception ignored) {
        }

        try {
            if (notificationRefreshReceiver != null) {
                unregisterReceiver(notificationRefreshReceiver);
            }
        } catch (Exception ignored) {
        }

        try {
            if (defaultSmsReceiver != null) {
                unregisterReceiver(defaultSmsReceiver);
            }
        } catch (Exception ignored) {
        }

        if (currencyReceiver != null) {
            unregisterReceiver(currencyReceiver);
            currencyReceiver = null;
        }

        if (purchaseReceiver != null) {
            unregisterReceiver(purchaseReceiver);
            purchaseReceiver = null;
        }

        if (billingHelper != null) {
            billingHelper.dispose();
        }

        try {
            Intent mServiceIntent = new Intent(((AppContext) AppHolder.instance).context, NotifyPersNoti.class);
            ((AppContext) AppHolder.instance).context.stopService(mServiceIntent);
        } catch (Exception e) {
        }
    }

    /**
     * Registers currencyReceiver again, refreshes all lists, and pulses the view stored in
     * mainSelectedView: scale to 1.03 over 450 ms and back once (repeat 1, REVERSE), then clears
     * it so the pulse plays once per selection.
     */
    @Override
    public void onResume() {
        super.onResume(); // Always call the superclass method first

        IntentFilter intentFilter = new IntentFilter("UpdateCurrency");
        registerReceiver(currencyReceiver, intentFilter);

        refreshAllLists();

        View viewWas = mainSelectedView;
        if (viewWas != null) {
            ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(viewWas.findViewById(R.id.idLtToAnimate),
                    PropertyValuesHolder.ofFloat("scaleX", 1.03f),
                    PropertyValuesHolder.ofFloat("scaleY", 1.03f));
            anim.setDuration(450);
            anim.setRepeatCount(1);
            anim.setRepeatMode(ValueAnimator.REVERSE);
            anim.start();
            mainSelectedView = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // ifunread saves selectAllActive under the key onRestoreInstanceState reads.
        outState.putBoolean("ifunread", selectAllActive);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop(); // Always call the superclass method first
    }

    /**
     * On gaining focus, each conversation list fragment found by its id is refreshed; a fragment
     * that is not present is skipped.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        ConversationListFragment listFragment = (ConversationListFragment)
                getSupportFragmentManager().findFragmentById(R.id.conversation_list_fragment);
        ContactsConversationListFragment listFragment1 = (ContactsConversationListFragment)
                getSupportFragmentManager().findFragmentById(R.id.conversation_list_fragment_1);
        // Refresh the conversation lists when the window gains focus.
        if (hasFocus && listFragment != null) {
            listFragment.refreshOnFocus();
        }
        if (hasFocus && listFragment1 != null) {
            listFragment1.refreshOnFocus();
        }
    }

    /**
     * When the framework finishes the action mode, the screen's selection is cleared through
     * dismissActionMode.
     */
    @Override
    public void onActionModeFinished() {
        dismissActionMode();
    }

    /**
     * Reacts to UpdateDefault: sets key 11 in Default_or_not to false, then shows the default
     * prompt when SKIPDefault is "no" (with the divider only if the sync card is visible) and
     * hides it otherwise.
     */
    public class DefaultSmsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context arg0, Intent arg1) {

            SharedPreferences sharedPreferences1 = getApplicationContext().getSharedPreferences("DEFAULTORNOT", MODE_MULTI_PROCESS);
            SharedPreferences.Editor editPrefs1 = sharedPreferences1.edit();

            String showSyncOrNotTab = sharedPreferences1.getString("SKIPDefault", "no");
            SharedPreferences sharedPreferences = arg0.getSharedPreferences("Default_or_not", MODE_MULTI_PROCESS);

            sharedPreferences.edit().putBoolean("11", false).apply();

            sharedPreferences1 = getSharedPreferences("PREF_SYNC", MODE_MULTI_PROCESS);
            if (showSyncOrNotTab.equals("no")) {

                if (sharedPreferences1.getBoolean("sync", false) && sharedPreferences1.getBoolean("syncs", false)) {
                    if (syncLayout.getVisibility() == View.VISIBLE) {
                        setDefaultLayout.setVisibility(View.VISIBLE);
                        dividerView.setVisibility(View.VISIBLE);
                    } else {
                        setDefaultLayout.setVisibility(View.VISIBLE);
                        dividerView.setVisibility(View.GONE);
                    }
                } else {
                    if (syncLayout.getVisibility() == View.VISIBLE) {
                        setDefaultLayout.setVisibility(View.VISIBLE);
                        dividerView.setVisibility(View.VISIBLE);
                    } else {
                        setDefaultLayout.setVisibility(View.VISIBLE);
                        dividerView.setVisibility(View.GONE);
                    }
                }
            } else {
                if (sharedPreferences1.getBoolean("sync", false) && sharedPreferences1.getBoolean("syncs", false)) {
                    if (syncLayout.getVisibility() == View.VISIBLE) {
                        syncLayout.setVisibility(View.VISIBLE);
                        setDefaultLayout.setVisibility(View.GONE);
                    } else {
                        setDefaultLayout.setVisibility(View.GONE);
                    }
                } else {
                    if (syncLayout.getVisibility() == View.VISIBLE) {
                        syncLayout.setVisibility(View.VISIBLE);
                        setDefaultLayout.setVisibility(View.GONE);
                    } else {
                        setDefaultLayout.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * A tab view pager adapter
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Dual flag true gives four pages (personal, business, statement, reminders), false gives
         * three (messages, statement, reminders). The flag is read on every call, and ViewPager
         * throws IllegalStateException if the count changes without notifyDataSetChanged.
         */
        @Override
        public int getCount() {

            boolean checkInt = getSharedPreferences("Tab", MODE_MULTI_PROCESS).getBoolean("dual", true);
            if (!checkInt) {
                return 3;
            }

            return 4;
        }

        @Override
        public CharSequence getPageTitle(int i) {

            boolean checkInt = getSharedPreferences("Tab", MODE_MULTI_PROCESS).getBoolean("dual", true);
            if (checkInt) {
                if (i == 0)
                    return "PERSONAL";
                if (i == 1)
                    return "BUSINESS";

                if (i == 2)
                    return "STATEMENT";

                if (i == 3)
                    return "REMINDERS";
            } else {
                if (i == 0)
                    return "MESSAGES";

                if (i == 1)
                    return "STATEMENT";
                if (i == 2)
                    return "REMINDERS";

            }
            return null;
        }

        /**
         * Creates a new fragment for a position and stores it in the matching field. Dual: 0 per
         * list, 1 asas list, 2 APF, 3 ALF; single: 0 all list, 1 APF, 2 ALF; any other index falls
         * through to a new per or all list. FragmentPagerAdapter calls this only when no fragment
         * exists for that page, so restored fragments leave these fields unset.
         */
        @Override
        public Fragment getItem(final int i) {

            boolean checkInt = getSharedPreferences("Tab", MODE_MULTI_PROCESS).getBoolean("dual", true);
            if (checkInt) {
                if (i == 1) {
                    businessFragment = new ConversationListFragment();
                    businessFragment.tabKey = "asas";
                    return businessFragment;
                }
            } else {
                if (i == 0) {
                    allMessagesFragment = new ConversationListFragment();
                    allMessagesFragment.tabKey = "all";
                    return allMessagesFragment;
                }
            }
            if (checkInt) {
                if (i == 0) {
                    personalFragment = new ConversationListFragment();
                    personalFragment.tabKey = "per";

                    return personalFragment;
                }
            }

            if (checkInt) {
                if (i == 2) {
                    statementFragment = new APF();
                    return statementFragment;
                }
            } else {
                if (i == 1) {
                    statementFragment = new APF();
                    return statementFragment;
                }
            }

            if (checkInt) {
                if (i == 3) {
                    alertFragment = new ALF();
                    return alertFragment;
                }
            } else {
                if (i == 2) {
                    alertFragment = new ALF();
                    return alertFragment;
                }
            }

            if (checkInt) {
                personalFragment = new ConversationListFragment();
                personalFragment.tabKey = "per";

                return personalFragment;
            } else {
                allMessagesFragment = new ConversationListFragment();
                allMessagesFragment.tabKey = "all";

                return allMessagesFragment;
            }
        }
    }
}
