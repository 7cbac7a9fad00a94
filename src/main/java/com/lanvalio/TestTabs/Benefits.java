/*
 * Shows a scrollable list of premium benefits and three price buttons, and runs the in-app
 * purchase flow for a monthly ("m1"), yearly ("y1") or one-time ("ot1") product. onCreate builds
 * the benefit rows with randomly picked theme colors and fills the price labels from stored
 * prices. It then wires each button to create a fresh BillingHelper, start its setup and, two
 * seconds later, launch the purchase flow for that button's SKU. A successful setup registers a
 * PurchaseReceiver and queries the inventory: inventoryListener turns owned purchases into a
 * stored premium status, and purchaseListener records a finished purchase, sends a broadcast,
 * resets account limits and leaves the screen. The fields billingHelper, purchaseReceiver and
 * progressDialog are shared by the buttons, the billing callbacks and onDestroy.
 */
package com.lanvalio.TestTabs;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Telephony;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.lanvalio.R;
import com.lanvalio.messaging.datamodel.BugleDatabaseOperations;

import app.util.MessageUtils;
import app.core.data.model.BenefitItem;

import app.core.AppHolder;
import app.core.features.BenefitsAdapter;
import app.core.features.BenefitsInventoryListener;
import app.mezo.billing.BillingHelper;
import app.mezo.billing.BillingResult;
import app.mezo.billing.Inventory;
import app.mezo.billing.Purchase;
import app.mezo.billing.PurchaseReceiver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

/**
 * Each PurchaseReceiver built during setup is given this activity as its listener, which is why
 * the class implements PurchaseReceiver.PurchaseUpdateListener.
 */
public class Benefits extends AppCompatActivity implements PurchaseReceiver.PurchaseUpdateListener{
    /**
     * Read once in onCreate; it selects the theme, the up-arrow icon and which color array the
     * rows draw from.
     */
    public boolean isDarkTheme = false;
    /**
     * Passed as the tag argument to MessageUtils.sendToActionHandler in each of the three button
     * handlers.
     */
    public String logTag = "Benefits";
    public Toolbar toolbar;
    public TextView titleText;
    public View actionBarView;
    public TextView text;
    /**
     * Replaced by every showProgress call, so the delayed runnable of a click cancels whichever
     * dialog the field holds when it runs, not necessarily the one that click opened.
     */
    public ProgressDialog progressDialog;
    /**
     * Filled in onCreate with the BenefitItem list through a BenefitsAdapter and a vertical
     * LinearLayoutManager.
     */
    public RecyclerView benefitsRecycler;

    /**
     * Logs msg at error level under the tag "InAppPurchase" with a fixed prefix; setup,
     * inventory-query and purchase-launch failures all report through here.
     */
    public void showError(String msg) {
        Log.e("InAppPurchase", "**** TrivialDrive Error: " + msg);
        String errorMsg="Error: " + msg;
        // The builder's context carries the dialog theme, so an inflater obtained from it inflates
        // views with that theme rather than the activity's.
        ContextThemeWrapper ctw
                = (ContextThemeWrapper) new AlertDialog.Builder(this).getContext();

        LayoutInflater inflater = (LayoutInflater) ctw.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    /**
     * Each call makes a new spinner dialog, shows it, and then swaps its content for the
     * please_wait layout, whose label receives msg.
     */
    public void showProgress(String msg){
        progressDialog = new ProgressDialog(Benefits.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
        // Touches outside the dialog no longer dismiss it; the back key still can, since the
        // dialog stays cancelable, and otherwise the delayed launch runnable cancels it.
        progressDialog.setCanceledOnTouchOutside(false);
        LayoutInflater inflater =  (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View ll = inflater.inflate(R.layout.please_wait,null);
        // Kept in the text field so the label of the current wait dialog stays reachable after
        // this method returns.
        text =  ll.findViewById(R.id.processdualgotext);
        progressDialog.setContentView(ll);
        // The label text is built by MessageUtils.setConcatenatedText from an empty first part and
        // msg.
        MessageUtils.setConcatenatedText("",msg,text);
    }
    @Override
    public void onPurchasesUpdated(){
        try {
            billingHelper.queryInventoryAsync(inventoryListener);
        } catch (BillingHelper.AsyncInProgressException e) {
            showError("Error querying inventory. Another async operation in progress.");
        }
    }
    /**
     * Replaced on every button click and again on a failed purchase; the setup, launch and
     * inventory callbacks read this field when they run, so they act on the newest helper.
     */
    public BillingHelper billingHelper;
    /**
     * A new receiver is created and registered on each successful setup, and onDestroy unregisters
     * the one this field holds at that time.
     */
    public PurchaseReceiver purchaseReceiver;
    /**
     * Filled in onCreate from the prices stored in the "APP_IN_PURCHASE" preferences.
     */
    public TextView yearPriceText,monthPriceText,oneTimePriceText;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme has to be chosen before super.onCreate and setContentView so that the inflated
        // views and the toolbar pick up the dark styles.
        isDarkTheme = AppHolder.instance.isDarkTheme();

        if(isDarkTheme)
            setTheme(R.style.ThemeBlockListAddDark);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.benefit_layout);
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Inflated with no parent because the action bar takes it over through setCustomView
        // further down, after the up indicator is set.
        actionBarView = LayoutInflater.from(this).inflate(
                R.layout.actionbar_benifit_left, null);
        titleText = (TextView) actionBarView.findViewById(
                R.id.txt_title);
        titleText.setText(getString(R.string.accomplish_more));
        // 16: show the custom action bar view
        getSupportActionBar().setDisplayOptions(16);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        benefitsRecycler = (RecyclerView) findViewById(R.id.see_bene_recycler);

        // The palette every row color is drawn from; both arrays must be non-empty, because
        // Random.nextInt(0) throws IllegalArgumentException and these picks run outside the try
        // block.
        final int[] moderate;

        if (!isDarkTheme) {
            getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back_arrow);
            moderate= getResources().getIntArray(R.array.mycolor);
        }
        else {
            getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back_arrow_dark);
            moderate = getResources().getIntArray(R.array.mycolor_dark);
        }
        getSupportActionBar().setCustomView(actionBarView);
        // These icon containers are only touched in the catch block below, where each gets one of
        // the random colors.
        RelativeLayout iconAdd,iconAutoBackup,iconSpamAutoDelete,iconInstantDel,iconBlockUnknown,icoPrioritySupp
                ,iconPassword,iconScheduling,iconAutoreply,iconSmsForward,iconAndMore,iconBlockmms,iconCustomRem;

        iconAdd = (RelativeLayout) findViewById(R.id.iconAds);

        iconAutoBackup = (RelativeLayout) findViewById(R.id.iconAutoBackup);
        iconSpamAutoDelete = (RelativeLayout) findViewById(R.id.iconSpamAutoDelete);
        iconInstantDel = (RelativeLayout) findViewById(R.id.iconinstantDelet);
        iconBlockUnknown = (RelativeLayout) findViewById(R.id.iconblockunknown);
        icoPrioritySupp = (RelativeLayout) findViewById(R.id.iconprioritysupport);

        iconPassword = (RelativeLayout) findViewById(R.id.iconpassword);
        iconScheduling = (RelativeLayout) findViewById(R.id.iconsheduling);
        iconAutoreply = (RelativeLayout) findViewById(R.id.iconautoreply);
        iconSmsForward = (RelativeLayout) findViewById(R.id.iconsmsforward);

        iconAndMore = (RelativeLayout) findViewById(R.id.iconandmany);
        iconBlockmms = (RelativeLayout) findViewById(R.id.iconblockmms);
        iconCustomRem = (RelativeLayout) findViewById(R.id.iconcust_rem);


        BenefitItem benefits;
        ArrayList<BenefitItem> beneList = new ArrayList<>();

        // Each pick uses its own Random and an index in [0, length); with a five-entry array,
        // nextInt(5) yields 0 to 4, so two rows can get the same color.
        int randomColAds=moderate[new Random().nextInt(moderate.length)];
        int randomAutoBackup=moderate[new Random().nextInt(moderate.length)]; ;
        int randomSpamIcon=moderate[new Random().nextInt(moderate.length)];
        int randomInstantDel=moderate[new Random().nextInt(moderate.length)];;
        int randomBlockUnknown=moderate[new Random().nextInt(moderate.length)]; ;
        int randomSpam=moderate[new Random().nextInt(moderate.length)];
        int randomPrioritySupp=moderate[new Random().nextInt(moderate.length)];;
        int randomSMForwarding2=moderate[new Random().nextInt(moderate.length)];;
        int randomAutoReply=moderate[new Random().nextInt(moderate.length)];;
        int randomScheduling=moderate[new Random().nextInt(moderate.length)];
        int randomSMForwarding=moderate[new Random().nextInt(moderate.length)];;
        int randomScheduling2=moderate[new Random().nextInt(moderate.length)];
        int randomCustomRemi=moderate[new Random().nextInt(moderate.length)]; ;
        int randomAds=moderate[new Random().nextInt(moderate.length)];
        int randomPAssword=moderate[new Random().nextInt(moderate.length)]; ;
        int randomBlockKeyoard=moderate[new Random().nextInt(moderate.length)];

        // Every row follows the same steps: a rounded GradientDrawable in a random color, a title
        // string, and a theme attribute id looked up by name. The order of the add calls is the
        // order the rows appear in.
        try {
            GradientDrawable backgroundDC = new GradientDrawable();
            backgroundDC.setColor(randomColAds);
            // GradientDrawable.setCornerRadius takes pixels, so the 72 is not scaled for screen
            // density.
            backgroundDC.setCornerRadius(72);
            // getIdentifier returns 0 instead of throwing when no attribute of that name exists in
            // the package, so a row can end up with iconAttr 0.
            int addStatement = getResources().getIdentifier("benifit_statement", "attr", getPackageName());
            benefits = new BenefitItem();
            benefits.title = getString(R.string.stmt_fr_all)+ "";
            benefits.iconAttr = addStatement;
            benefits.background = backgroundDC;
            beneList.add(benefits);



            GradientDrawable viewingAds = new GradientDrawable();
            // The color variables are not matched to the rows by their names; each row uses
            // whichever variable its setColor call names.
            viewingAds.setColor(randomBlockKeyoard);
            viewingAds.setCornerRadius(72);
            int spamAutodelete = getResources().getIdentifier("benifit_spam_autodelete", "attr", getPackageName());
            benefits = new BenefitItem();
            benefits.title = getString(R.string.spam_clearing)+ "";
            benefits.iconAttr = spamAutodelete;
            benefits.background = viewingAds;
            beneList.add(benefits);

            GradientDrawable viewingAutoBackup = new GradientDrawable();
            viewingAutoBackup.setColor(randomAutoBackup);
            viewingAutoBackup.setCornerRadius(72);
            int autodelete = getResources().getIdentifier("benifit_auto_backup", "attr", getPackageName());
            benefits = new BenefitItem();
            benefits.title = getString(R.string.auto_backup)+ "";
            benefits.iconAttr = autodelete;
            benefits.background = viewingAutoBackup;
            beneList.add(benefits);

            GradientDrawable autobrowse = new GradientDrawable();
            autobrowse.setColor(randomPAssword);
            autobrowse.setCornerRadius(72);

            int settings = getResources().getIdentifier("benifit_block_word", "attr", getPackageName());
            benefits = new BenefitItem();
            benefits.title = getString(R.string.block_keyword)+ "";
            benefits.iconAttr = settings;
            benefits.background = autobrowse;
            beneList.add(benefits);

            GradientDrawable autoInstantDel = new GradientDrawable();
            autoInstantDel.setColor(randomInstantDel);
            autoInstantDel.setCornerRadius(72);
            int settings2 = getResources().getIdentifier("benifit_block_n_instant", "attr", getPackageName());
            benefits = new BenefitItem();
            benefits.title = getString(R.string.block_n_inst)+ "";
            benefits.iconAttr = settings2;
            benefits.background = autoInstantDel;
            beneList.add(benefits);

            GradientDrawable autoBlockUnknow = new GradientDrawable();
            autoBlockUnknow.setColor(randomBlockUnknown);
            autoBlockUnknow.setCornerRadius(72);
            int settings3 = getResources().getIdentifier("benifit_block_unknown", "attr", getPackageName());
            benefits = new BenefitItem();
            benefits.title = getString(R.string.block_unkn)+ "";
            benefits.iconAttr = settings3;
            benefits.background = autoBlockUnknow;
            beneList.add(benefits);

            GradientDrawable autoNoAds = new GradientDrawable();
            autoNoAds.setColor(randomAds);
            autoNoAds.setCornerRadius(72);
            int settings7 = getResources().getIdentifier("benifit_no_ads", "attr", getPackageName());
            benefits = new BenefitItem();
            benefits.title = getString(R.string.no_ads)+ "";
            benefits.iconAttr = settings7;
            benefits.background = autoNoAds;
            beneList.add(benefits);

            GradientDrawable autoPrioritySupport = new GradientDrawable();
            autoPrioritySupport.setColor(randomPrioritySupp);
            autoPrioritySupport.setCornerRadius(72);
            int settings4 = getResources().getIdentifier("benifit_priority_support", "attr", getPackageName());
            benefits = new BenefitItem();
            benefits.title = getString(R.string.priority_support)+ "";
            benefits.iconAttr = settings4;
            benefits.background = autoPrioritySupport;
            beneList.add(benefits);

            GradientDrawable autoDailyCircle = new GradientDrawable();
            autoDailyCircle.setColor(randomAutoReply);
            autoDailyCircle.setCornerRadius(72);
            int settings5 = getResources().getIdentifier("benifit_custom_reminder", "attr", getPackageName());
            benefits = new BenefitItem();
            benefits.title = getString(R.string.custom_reminder)+ "";
            benefits.iconAttr = settings5;
            benefits.background = autoDailyCircle;
            beneList.add(benefits);

            GradientDrawable autoPremeet = new GradientDrawable();
            autoPremeet.setColor(randomScheduling);
            autoPremeet.setCornerRadius(72);
            // settings5 is reused for each remaining row, but each row copies it into iconAttr
            // before the next assignment, so no row receives another row's attribute.
            settings5 = getResources().getIdentifier("benifit_sms_shedul", "attr", getPackageName());
            benefits = new BenefitItem();
            benefits.title = getString(R.string.sms_shedu)+ "";
            benefits.iconAttr = settings5;
            benefits.background = autoPremeet;
            beneList.add(benefits);

            GradientDrawable spaceAmingCircle = new GradientDrawable();
            spaceAmingCircle.setColor(randomSMForwarding);
            spaceAmingCircle.setCornerRadius(72);
            settings5 = getResources().getIdentifier("benifit_auto_reply", "attr", getPackageName());
            benefits = new BenefitItem();
            benefits.title = getString(R.string.auto_reply)+ "";
            benefits.iconAttr = settings5;
            benefits.background = spaceAmingCircle;
            beneList.add(benefits);

            GradientDrawable narutoAmingCircle = new GradientDrawable();
            narutoAmingCircle.setColor(randomScheduling2);
            narutoAmingCircle.setCornerRadius(72);
            settings5 = getResources().getIdentifier("benifit_sms_forwarding", "attr", getPackageName());
            benefits = new BenefitItem();
            benefits.title = getString(R.string.sms_forwardi) + "";
            benefits.iconAttr = settings5;
            benefits.background = narutoAmingCircle;
            beneList.add(benefits);

            GradientDrawable cnetAmingCircle = new GradientDrawable();
            cnetAmingCircle.setColor(randomSpam);
            cnetAmingCircle.setCornerRadius(72);
            settings5 = getResources().getIdentifier("benifit_mms_blocker", "attr", getPackageName());
            benefits = new BenefitItem();
            benefits.title = getString(R.string.mms_block_txt) + "";
            benefits.iconAttr = settings5;
            benefits.background = cnetAmingCircle;
            beneList.add(benefits);

            GradientDrawable dcAmingCircle = new GradientDrawable();
            dcAmingCircle.setColor(randomSMForwarding2);
            dcAmingCircle.setCornerRadius(72);
            settings5 = getResources().getIdentifier("benifit_password_protect", "attr", getPackageName());
            benefits = new BenefitItem();
            benefits.title = getString(R.string.password_pro) + "";
            benefits.iconAttr = settings5;
            benefits.background = dcAmingCircle;
            beneList.add(benefits);

        }
        catch (Exception ex)
        {
            // the icon backgrounds are only colored when building the list failed
            iconAdd.setBackgroundColor(randomColAds);
            iconAutoBackup.setBackgroundColor(randomAutoBackup);

            iconSpamAutoDelete.setBackgroundColor(randomSpamIcon);

            iconInstantDel.setBackgroundColor(randomInstantDel);

            iconBlockUnknown.setBackgroundColor(randomBlockUnknown);

            icoPrioritySupp.setBackgroundColor(randomSpam);

            iconPassword.setBackgroundColor(randomPrioritySupp);

            iconScheduling.setBackgroundColor(randomSMForwarding2);

            iconAutoreply.setBackgroundColor(randomAutoReply);

            iconSmsForward.setBackgroundColor(randomScheduling);

            iconAndMore.setBackgroundColor(randomSMForwarding);

            iconBlockmms.setBackgroundColor(randomScheduling2);

            iconCustomRem.setBackgroundColor(randomCustomRemi);
        }


        // setItemViewCacheSize(0) turns off the cache of off-screen item views, so a row that
        // scrolls back into view is rebound by the adapter.
        benefitsRecycler.setHasFixedSize(false);
        Context context = getApplicationContext();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        benefitsRecycler.setItemViewCacheSize(0);
        benefitsRecycler.setLayoutManager(linearLayoutManager);

        Context context2 = getApplicationContext();

        // The adapter gets the list built above, which is empty if the try block failed at its
        // first step, together with an empty string.
        BenefitsAdapter benefitsAdapter = new BenefitsAdapter(beneList, "");

        benefitsRecycler.setAdapter(benefitsAdapter);

        int headerHeight = getResources()
                .getDimensionPixelSize(R.dimen.recycler_benefits_section_header_height);

        // A layout animation plays when the RecyclerView lays out its children, so the rows fall
        // in on their first layout pass after the adapter is set.
        final LayoutAnimationController controller =
                AnimationUtils.loadLayoutAnimation(getApplicationContext(), R.anim.layout_animation_fall_down);

        benefitsRecycler.setLayoutAnimation(controller);

        RelativeLayout priceButton150 = (RelativeLayout) findViewById(R.id.button150);
        RelativeLayout priceButton60 = (RelativeLayout) findViewById(R.id.button60);
        RelativeLayout priceButtonOneTime = (RelativeLayout) findViewById(R.id.buttononetime);

        yearPriceText = (TextView) findViewById(R.id.txt150);
        monthPriceText = (TextView) findViewById(R.id.txt60);
        oneTimePriceText = (TextView) findViewById(R.id.txtonetime);

        // Missing prices default to "", in which case a label shows only the separator and the
        // period word.
        SharedPreferences p0 = getSharedPreferences("APP_IN_PURCHASE", Context.MODE_MULTI_PROCESS);
        String p_m = p0.getString("price6", "");
        String p_y = p0.getString("price7", "");
        String p_onetime = p0.getString("price8", "");
        // The SIM country code stays "" if the lookup throws; it is only written to the debug log.
        TelephonyManager tManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        String countryCodeValue="";
        try {
            countryCodeValue = tManager.getSimCountryIso();
        }
        catch (Exception ex)
        {
        }
        Log.d("sdkjdkjd","="+countryCodeValue);
        // Only the yearly button is forced visible here; the other two keep the visibility set in
        // the layout.
        priceButton150.setVisibility(View.VISIBLE);
        // Each label is MessageUtils.buildTwo of the stored price and a separator, with the
        // localized period string appended.
        monthPriceText.setText(MessageUtils.buildTwo(p_m,"/").append(getString(R.string.month)).toString());
        yearPriceText.setText(MessageUtils.buildTwo(p_y,"/").append(getString(R.string.year)).toString());
        oneTimePriceText.setText(MessageUtils.buildTwo(p_onetime," - ").append(getString(R.string.one_time)).toString());
        // Monthly purchase. The launch is scheduled 2000 ms after setup starts rather than from
        // the setup callback, so it runs whether or not setup has finished by then. If the
        // inventory query started by onSetupFinished is still running when the launch fires, the
        // AsyncInProgressException is caught and only printed.
        priceButton60.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppHolder appHolder = AppHolder.instance;
                MessageUtils.sendToActionHandler(MessageUtils.newBuilderFrom(""),logTag,appHolder,"Benefits_purchase_monthly");
                showProgress(getString(R.string.connecting_to_google_play));
                try {
                    // A failure here or in creating the helper lands in the outer catch. An
                    // UnsatisfiedLinkError from the native call is an Error, not an Exception, so
                    // that catch does not handle it.
                    String base64Key =getStringIAB();

                    // Create the helper, passing it our context and the public key to verify signatures with
                    billingHelper = new BillingHelper(Benefits.this, base64Key);
                    billingHelper.checkNotDisposed();
                    // enable debug logging
                    billingHelper.debugLog = true;

                    // Start setup. This is asynchronous and the specified listener
                    // will be called once setup completes.
                    billingHelper.startSetup(new BillingHelper.SetupFinishedListener() {
                        @Override
                        public void onSetupFinished(BillingResult result) {
                            // On a failed setup no receiver is registered and no inventory query
                            // runs; the delayed launch runnable was already posted and still runs.
                            if (!result.isSuccess()) {
                                showError("Problem setting up in-app billing: " + result);
                                return;
                            }
                            // Guards against the field being cleared before the asynchronous setup
                            // result arrives.
                            if (billingHelper == null) return;

                            purchaseReceiver = new PurchaseReceiver(Benefits.this);

                            // The receiver is registered at runtime for this one action, so it
                            // only hears it while this activity is alive.
                            IntentFilter intentFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");

                            // Each successful setup registers one more receiver; only the one left
                            // in purchaseReceiver is unregistered in onDestroy.
                            registerReceiver(purchaseReceiver, intentFilter);

                            try {
                                billingHelper.queryInventoryAsync(inventoryListener);
                            } catch (BillingHelper.AsyncInProgressException e) {
                                showError("Error querying inventory. Another async operation in progress.");
                            }
                        }
                    });
                    // The no-argument Handler binds to the calling thread's Looper; onClick runs
                    // on the main thread, so the runnable also runs there after 2000 ms.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Exceptions from cancelling the wait dialog are swallowed so that
                                // the purchase launch below still runs.
                                progressDialog.cancel();
                            }
                            catch (Exception ex)
                            {

                            }

                            try {
                                // The SKU "m1" must match the keys checked in inventoryListener
                                // and the sku compared in purchaseListener; each button passes its
                                // own SKU and its own code.
                                billingHelper.launchPurchaseFlow(Benefits.this, "m1", 10006,
                                        purchaseListener, "");
                            } catch (BillingHelper.AsyncInProgressException e) {
                                e.printStackTrace();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }, 2000);


                }
                catch (Exception ex)
                {
                    // Every exception in this block gets the same error text, whatever actually
                    // failed.
                    ex.printStackTrace();
                    showError("Error launching purchase flow. Another async operation in progress.");

                }
            }
        });


        // Yearly purchase: the same steps as the monthly button, with SKU "y1" and its own launch
        // code.
        priceButton150.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppHolder appHolder = AppHolder.instance;
                MessageUtils.sendToActionHandler(MessageUtils.newBuilderFrom(""),logTag,appHolder,"Benefits_purchase_yearly");
                showProgress(getString(R.string.connecting_to_google_play));
                try {
                    String base64Key = getStringIAB();

                    // Create the helper, passing it our context and the public key to verify signatures with
                    billingHelper = new BillingHelper(Benefits.this, base64Key);
                    billingHelper.checkNotDisposed();
                    // enable debug logging
                    billingHelper.debugLog = true;

                    // Start setup. This is asynchronous and the specified listener
                    // will be called once setup completes.
                    billingHelper.startSetup(new BillingHelper.SetupFinishedListener() {
                        @Override
                        public void onSetupFinished(BillingResult result) {

                            if (!result.isSuccess()) {
                                showError("Problem setting up in-app billing: " + result);
                                return;
                            }
                            if (billingHelper == null) return;

                            purchaseReceiver = new PurchaseReceiver(Benefits.this);

                            IntentFilter intentFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");

                            registerReceiver(purchaseReceiver, intentFilter);

                            //for getting the list of owned items
                            try {
                                billingHelper.queryInventoryAsync(inventoryListener);
                            } catch (BillingHelper.AsyncInProgressException e) {
                                showError("Error querying inventory. Another async operation in progress.");
                            }
                        }
                    });
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                progressDialog.cancel();
                            }
                            catch (Exception ex)
                            {

                            }

                            try {
                                billingHelper.launchPurchaseFlow(Benefits.this, "y1", 10007,
                                        purchaseListener, "");
                            } catch (BillingHelper.AsyncInProgressException e) {
                                e.printStackTrace();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }, 2000);

                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    showError("Error launching purchase flow. Another async operation in progress.");

                }
            }
        });
        // One-time purchase: the same steps as the monthly button, with SKU "ot1" and its own
        // launch code.
        priceButtonOneTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppHolder appHolder = AppHolder.instance;
                MessageUtils.sendToActionHandler(MessageUtils.newBuilderFrom(""),logTag,appHolder,"Benefits_purchase_oneTime");
                showProgress(getString(R.string.connecting_to_google_play));
                try {
                    String base64Key = getStringIAB();

                    // Create the helper, passing it our context and the public key to verify signatures with
                    billingHelper = new BillingHelper(Benefits.this, base64Key);
                    billingHelper.checkNotDisposed();
                    // enable debug logging
                    billingHelper.debugLog = true;

                    // Start setup. This is asynchronous and the specified listener
                    // will be called once setup completes.
                    billingHelper.startSetup(new BillingHelper.SetupFinishedListener() {
                        @Override
                        public void onSetupFinished(BillingResult result) {

                            if (!result.isSuccess()) {
                                showError("Problem setting up in-app billing: " + result);
                                return;
                            }
                            if (billingHelper == null) return;

                            purchaseReceiver = new PurchaseReceiver(Benefits.this);

                            IntentFilter intentFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");

                            registerReceiver(purchaseReceiver, intentFilter);

                            //for getting the list of owned items
                            try {
                                billingHelper.queryInventoryAsync(inventoryListener);
                            } catch (BillingHelper.AsyncInProgressException e) {
                                showError("Error querying inventory. Another async operation in progress.");
                            }
                        }
                    });
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                progressDialog.cancel();
                            }
                            catch (Exception ex)
                            {

                            }
                            try {
                                billingHelper.launchPurchaseFlow(Benefits.this, "ot1", 10008,
                                        purchaseListener, "");
                            } catch (BillingHelper.AsyncInProgressException e) {
                                e.printStackTrace();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }, 2000);


                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    showError("Error launching purchase flow. Another async operation in progress.");

                }
            }
        });
    }
    /**
     * Created in a field initializer while the activity is built, so it uses the main thread's
     * Looper. The purchase threads post to it so that finish and the transition run on the main
     * thread. Only message 1 is acted on; any other what value is ignored.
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
    //updates the stored premium status from the owned purchases
    public BillingHelper.QueryInventoryListener inventoryListener = new BillingHelper.QueryInventoryListener() {
        @Override
        public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
            // A failed query leaves both the premium status and the stored endTime untouched.
            if (result.isFailure()) {
                return;
            }

            // The checks are tried in the order m1, y1, ot1, and only the first owned SKU is
            // examined. For example, if both y1 and ot1 are owned, only y1's purchase state
            // decides the stored status.
            boolean a = inventory.purchaseMap.containsKey("m1");
            boolean b = inventory.purchaseMap.containsKey("y1");
            boolean c = inventory.purchaseMap.containsKey("ot1");
            if (a) {
                Purchase mConsumeFinishedListener = inventory.purchaseMap.get("m1");
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(Benefits.this);
                // State 0 stores the plan-specific status string. Any other state resets it to
                // "None", but first sends RenewPBroadcast if something other than "None" was
                // stored, so the broadcast fires only when a status actually changes to "None".
                if (mConsumeFinishedListener.purchaseState == 0) {
                    MessageUtils.putStringPreference(
                            pref, "premiumstatusInApp", "purchasedInappMonthly");
                } else {
                    if (!pref.getString("premiumstatusInApp", "None").equals("None")) {

                        Intent i = new Intent(Benefits.this, RenewPBroadcast.class);
                        Benefits.this.sendBroadcast(i);
                    }
                    MessageUtils.putStringPreference(pref, "premiumstatusInApp", "None");
                }
            } else if (b) {
                Purchase mConsumeFinishedListener = inventory.purchaseMap.get("y1");
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(Benefits.this);
                if (mConsumeFinishedListener.purchaseState == 0) {
                    MessageUtils.putStringPreference(
                            pref, "premiumstatusInApp", "purchasedInappyearly");
                } else {
                    if (!pref.getString("premiumstatusInApp", "None").equals("None")) {

                        Intent i = new Intent(Benefits.this, RenewPBroadcast.class);
                        Benefits.this.sendBroadcast(i);
                    }
                    MessageUtils.putStringPreference(pref, "premiumstatusInApp", "None");
                }
            } else if (c) {
                Purchase mConsumeFinishedListener = inventory.purchaseMap.get("ot1");
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(Benefits.this);
                if (mConsumeFinishedListener.purchaseState == 0) {
                    MessageUtils.putStringPreference(
                            pref, "premiumstatusInApp", "purchasedInappOnetime");
                } else {
                    if (!pref.getString("premiumstatusInApp", "None").equals("None")) {

                        Intent i = new Intent(Benefits.this, RenewPBroadcast.class);
                        Benefits.this.sendBroadcast(i);
                    }
                    MessageUtils.putStringPreference(pref, "premiumstatusInApp", "None");
                }
            } else {
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(Benefits.this);

                if (pref.getString("premiumstatusInApp", "None").equals("None")) {

                } else {
                    Intent i = new Intent(Benefits.this, RenewPBroadcast.class);
                    Benefits.this.sendBroadcast(i);
                }
                MessageUtils.putStringPreference(pref, "premiumstatusInApp", "None");
            }


            // Reached after every successful query, whichever branch ran, and records the current
            // time in milliseconds as "endTime".
            long endTime = Calendar.getInstance().getTimeInMillis();


            SharedPreferences prefs = getSharedPreferences("APPOpenTime", Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor edit = prefs.edit();


            edit.putLong("endTime", endTime);


            // apply writes to memory at once and to disk in the background, so this callback does
            // not wait on storage.
            edit.apply();
        }
    };
    //completes the logic after a purchase
    public BillingHelper.PurchaseFinishedListener purchaseListener = new BillingHelper.PurchaseFinishedListener() {
        @Override
        public void onPurchaseFinished(BillingResult result, Purchase purchase) {
            // On failure a fresh helper replaces billingHelper and re-queries the inventory
            // through a BenefitsInventoryListener instead of inventoryListener; none of the
            // purchase bookkeeping below runs.
            if (result.isFailure()) {
                String ri = getStringIAB();
                billingHelper = new BillingHelper(Benefits.this, ri);


                billingHelper.checkNotDisposed();
                billingHelper.debugLog = true;
                billingHelper.queryInventoryAsync(new BenefitsInventoryListener(Benefits.this));
                return;
            } else if (purchase.sku.equals("m1")) {

                // A successful "m1" purchase writes the generic "purchasedInapp" status. A later
                // inventory query through inventoryListener overwrites it with the plan-specific
                // value, such as "purchasedInappMonthly".
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(Benefits.this);
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("premiumstatus", "purchased");
                editor.putString("premiumstatusInApp", "purchasedInapp");
                editor.putInt("paid_flag_auto_res", 2);

                // Concatenating with "" stores the purchase time as a decimal string; a
                // purchaseTime of 123456 is saved as "123456".
                editor.putString("purchaseTimeInMili", "" + purchase.purchaseTime);
                editor.apply();
                final ContentValues values = new ContentValues();
                values.put(Telephony.TextBasedSmsColumns.ADDRESS, "smsBlocker");
                values.put(Telephony.BaseMmsColumns.DATE, String.valueOf(System.currentTimeMillis()));
                values.put(Telephony.TextBasedSmsColumns.PERSON, "smsBlocker");
                values.put(Telephony.TextBasedSmsColumns.READ, 0);
                values.put(Telephony.TextBasedSmsColumns.STATUS, -1);
                values.put(Telephony.TextBasedSmsColumns.TYPE, 1);
                values.put(Telephony.TextBasedSmsColumns.BODY, "Nimbus SMS Premium version unlocked successfully! Note that app feature updates will ONLY be available via Nimbus main (free) version. You are recommended to get regular updates via the free/main version of Nimbus SMS. Thank you.");
                // The background thread posts message 1 to finishHandler, so the actual finish and
                // exit animation happen on the main thread through handleMessage.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {

                        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(Benefits.this);
                        if (!pref.equals("success")) {
                            finishHandler.sendEmptyMessage(1);
                        }


                    }
                });
                thread.start();

                // An explicit intent delivered only to RenewPBroadcastAFTER, sent after the
                // premium flags above were queued for writing.
                Intent i = new Intent(Benefits.this, RenewPBroadcastAFTER.class);
                Benefits.this.sendBroadcast(i);
                SharedPreferences prefs = getSharedPreferences("accnts_prem_limit", Context.MODE_MULTI_PROCESS);
                SharedPreferences.Editor edit = prefs.edit();


                // The stored account limit in "accnts_prem_limit" is cleared to "" before
                // BugleDatabaseOperations.resetAccountLimits is called with "*".
                edit.putString("acc_limit", "");
                edit.apply();
                BugleDatabaseOperations.resetAccountLimits("*", Benefits.this);
                // The back-press dispatcher runs any registered callbacks first and otherwise
                // finishes the activity, so the screen can close here before the handler's finish
                // message is processed.
                Benefits.this.getOnBackPressedDispatcher().onBackPressed();
            } else if (purchase.sku.equals("y1")) {

                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(Benefits.this);
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("premiumstatus", "purchased");
                editor.putString("premiumstatusInApp", "purchasedInapp");
                editor.putInt("paid_flag_auto_res", 2);
                editor.putString("purchaseTimeInMili", "" + purchase.purchaseTime);
                editor.apply();
                final ContentValues values = new ContentValues();
                values.put(Telephony.TextBasedSmsColumns.ADDRESS, "smsBlocker");
                values.put(Telephony.BaseMmsColumns.DATE, String.valueOf(System.currentTimeMillis()));
                values.put(Telephony.TextBasedSmsColumns.PERSON, "smsBlocker");
                values.put(Telephony.TextBasedSmsColumns.READ, 0);
                values.put(Telephony.TextBasedSmsColumns.STATUS, -1);
                values.put(Telephony.TextBasedSmsColumns.TYPE, 1);
                values.put(Telephony.TextBasedSmsColumns.BODY, "Nimbus SMS Premium version unlocked successfully! Note that app feature updates will ONLY be available via Nimbus main (free) version. You are recommended to get regular updates via the free/main version of Nimbus SMS. Thank you.");
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {

                        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(Benefits.this);
                        if (!pref.equals("success")) {
                            finishHandler.sendEmptyMessage(1);
                        }
                    }
                });
                thread.start();
                Intent i = new Intent(Benefits.this, RenewPBroadcastAFTER.class);
                Benefits.this.sendBroadcast(i);
                SharedPreferences prefs = getSharedPreferences("accnts_prem_limit", Context.MODE_MULTI_PROCESS);
                SharedPreferences.Editor edit = prefs.edit();


                edit.putString("acc_limit", "");
                edit.apply();
                BugleDatabaseOperations.resetAccountLimits("*", Benefits.this);
                Benefits.this.getOnBackPressedDispatcher().onBackPressed();
            } else if (purchase.sku.equals("ot1")) {

                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(Benefits.this);
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("premiumstatus", "purchased");
                editor.putString("premiumstatusInApp", "purchasedInapp");
                editor.putInt("paid_flag_auto_res", 2);
                editor.putString("purchaseTimeInMili", "" + purchase.purchaseTime);
                editor.apply();
                final ContentValues values = new ContentValues();
                values.put(Telephony.TextBasedSmsColumns.ADDRESS, "smsBlocker");
                values.put(Telephony.BaseMmsColumns.DATE, String.valueOf(System.currentTimeMillis()));
                values.put(Telephony.TextBasedSmsColumns.PERSON, "smsBlocker");
                values.put(Telephony.TextBasedSmsColumns.READ, 0);
                values.put(Telephony.TextBasedSmsColumns.STATUS, -1);
                values.put(Telephony.TextBasedSmsColumns.TYPE, 1);
                values.put(Telephony.TextBasedSmsColumns.BODY, "Nimbus SMS Premium version unlocked successfully! Note that app feature updates will ONLY be available via Nimbus main (free) version. You are recommended to get regular updates via the free/main version of Nimbus SMS. Thank you.");
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {

                        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(Benefits.this);
                        if (!pref.equals("success")) {
                            finishHandler.sendEmptyMessage(1);
                        }
                    }
                });
                thread.start();
                Intent i = new Intent(Benefits.this, RenewPBroadcastAFTER.class);
                Benefits.this.sendBroadcast(i);
                SharedPreferences prefs = getSharedPreferences("accnts_prem_limit", Context.MODE_MULTI_PROCESS);
                SharedPreferences.Editor edit = prefs.edit();

                edit.putString("acc_limit", "");
                edit.apply();
                BugleDatabaseOperations.resetAccountLimits("*", Benefits.this);
                Benefits.this.getOnBackPressedDispatcher().onBackPressed();
            }

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (purchaseReceiver != null)
                unregisterReceiver(purchaseReceiver);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item )
    {
        int id = item.getItemId();
        if( id == android.R.id.home )
        {
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected( item );
    }
    /**
     * The key handed to every BillingHelper comes from native code. Calling it without a loaded
     * library that provides it throws UnsatisfiedLinkError.
     */
    public native String getStringIAB();
}
