/*
 * Shows the user's past reminders in a searchable list. The reminders are loaded from
 * BugleDatabaseOperations on a background thread and handed to the main thread through
 * loadHandler, which installs the AlertAdapter2 and a header decoration. Tapping a row expands its
 * hidden part and rebinds up to seven action slots whose meaning depends on the reminder's type
 * string: pay dialogs, web searches, map directions, a trend chart, sharing a snapshot of the
 * card, and reactivate or dismiss dialogs. Ten suggestion chips and the toolbar SearchView both
 * drive adapter.filter. The pay and trend dialogs keep their views in fields that onActivityResult
 * and ChartLoadTask read later.
 */
package com.lanvalio.TestTabs;

import androidx.core.view.MenuItemCompat;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MenuItemCompat.OnActionExpandListener;

import com.lanvalio.R;
import com.lanvalio.messaging.datamodel.BugleDatabaseOperations;
import com.lanvalio.messaging.mezoui.Activity_Delete_Aps;
import com.lanvalio.messaging.mezoui.Activity_P_B;
import com.lanvalio.messaging.mezoui.Activity_Show_All_Aps;
import com.lanvalio.messaging.ui.mpchart.BarChart;
import com.lanvalio.messaging.ui.mpchart.BarData;
import com.lanvalio.messaging.ui.mpchart.BarDataSet;
import com.lanvalio.messaging.ui.mpchart.BarEntry;
import com.lanvalio.messaging.ui.mpchart.ColorTemplate;
import com.lanvalio.messaging.ui.mpchart.Entry;
import com.lanvalio.messaging.ui.mpchart.IValueFormatter;
import com.lanvalio.messaging.ui.mpchart.Legend;
import com.lanvalio.messaging.ui.mpchart.ViewPortHandler;
import com.lanvalio.messaging.ui.mpchart.XAxis;
import com.lanvalio.messaging.ui.mpchart.YAxis;
import com.lanvalio.messaging.ui.widgets.RobotoTextView;

import app.core.AppHolder;
import app.core.alerts.AlertHeaderDecoration;
import app.core.alerts.AlertHeaderSetup;
import app.core.alerts.BankUrlTypeFactory;
import app.core.alerts.ChartMonthFormatter;
import app.core.alerts.DismissCancelListener;
import app.core.alerts.DismissDialogListener;
import app.core.alerts.ExpandAnimation;
import app.core.alerts.ExpandDelayRunnable;
import app.core.alerts.LoadChartRunnable;
import app.core.alerts.ReactivateCancelListener;
import app.core.alerts.ReactivateDialogListener;
import app.core.listener.RecyclerItemClickListener;
import app.core.alerts.TrendCloseListener;
import app.alert.adapter.AlertAdapter2;
import app.alert.adapter.AmountAxisFormatter;
import app.data.model.BankAccount;
import app.data.model.Reminder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Screen state is held in public fields. Some are views looked up once in onCreate. Others are
 * reassigned each time a dialog opens: trendChart and the other trend views, and paymentIcon,
 * paymentText, currentAppKey and addEventButton. Those fields therefore always refer to the most
 * recently opened dialog of their kind, and an older dialog that is still on screen is no longer
 * reachable through them.
 */
public class Prev_Alarm extends AppCompatActivity {
    public Toolbar toolbar;
    public View actionBarView;
    public TextView actionBarTitle;
    public RecyclerView.LayoutManager layoutManager;
    public SearchView searchView;
    /**
     * Read from AppHolder before super.onCreate so the dark style is applied before any view is
     * inflated. It also decides which back arrow the first indicator call uses.
     */
    public boolean isDarkTheme = false;
    /**
     * Null until the background query started in onCreate returns. loadHandler,
     * onCreateOptionsMenu and the row tap handler read it. SyncReceiver replaces it with a fresh
     * query result.
     */
    public ArrayList<Reminder> alerts;
    // Empty until the loaded list replaces it, so the search box and suggestions always have an
    // adapter to filter, also when there are no past reminders.
    public AlertAdapter2 adapter = new AlertAdapter2(new ArrayList<Reminder>(), "");
    /**
     * Lives in the custom action bar view, not the content layout. It is made visible, with the
     * list size, only when the loaded list has at least one reminder.
     */
    public TextView countText;
    public RecyclerView recyclerView;
    /**
     * A single flag shared by every row, not one per row. A tap that opens a row's hidden part
     * sets it true, and a tap that finds the part already open sets it false. firstLayout's
     * listener collapses a row only while the flag is false.
     */
    public boolean isExpanded = false;
    /**
     * Panel holding the ten suggestion chips. It is expanded when the search menu item is tapped
     * and collapsed when the search action view closes.
     */
    public RelativeLayout prefilledSearch;

    /**
     * Chips 1 to 10 filter by the fixed words Flight, Train, Bus, Bill, Movie, Recharge,
     * Appointment, Policy, Deposit and Tax, in that order. suggestTextN is the label inside
     * suggestLayoutN, and both are restyled together.
     */
    public LinearLayout suggestLayout1;
    public LinearLayout suggestLayout2;
    public LinearLayout suggestLayout3;
    public LinearLayout suggestLayout4;
    public LinearLayout suggestLayout5;
    public LinearLayout suggestLayout6;
    public LinearLayout suggestLayout7;
    public LinearLayout suggestLayout8;
    public LinearLayout suggestLayout9;
    public LinearLayout suggestLayout10;
    public RobotoTextView suggestText1;
    public RobotoTextView suggestText2;
    public RobotoTextView suggestText3;
    public RobotoTextView suggestText4;
    public RobotoTextView suggestText5;
    public RobotoTextView suggestText6;
    public RobotoTextView suggestText7;
    public RobotoTextView suggestText8;
    public RobotoTextView suggestText9;
    public RobotoTextView suggestText10;
    /**
     * Chart of the latest trend dialog. ChartLoadTask and populateChart draw into whatever chart
     * this points at when they run, not into the dialog that started them.
     */
    public BarChart trendChart;
    /**
     * Looked up only when the search menu item is tapped. The clear item's handler uses it, so it
     * is null until search has been opened once.
     */
    public EditText searchEditText;
    public ArrayList<String> labels;
    /**
     * Cleared and then replaced by a new list each time a trend dialog opens.
     */
    public List entries = new ArrayList();
    /**
     * The same menu item as searchMenuItem, looked up a second time so the expand and collapse
     * listener can be attached to it.
     */
    public MenuItem searchActionItem;
    public MenuItem searchMenuItem;
    /**
     * Clear button for the query. It is shown whenever a query or a chip is active and hidden
     * again when the query becomes empty.
     */
    public MenuItem closeSearchMenuItem;
    /**
     * Registered in onCreate for the "updatebalance" action and unregistered in onDestroy.
     */
    public SyncReceiver syncReceiver = new SyncReceiver();
    /**
     * Shown together with noPastReminderLayout, and only by onCreateOptionsMenu, when the loaded
     * list turns out to be empty.
     */
    public RobotoTextView noPassMessages;
    public LinearLayout noPastReminderLayout;
    /**
     * trendBadge, the text and icon fields below it, graphLine, graphHeader and noGraphImage are
     * rebound to the views of each newly inflated trend dialog.
     */
    public RelativeLayout trendBadge;
    public TextView noGraphText;
    public TextView calculatingGraphText;
    public TextView changeMonthText;
    public TextView bankAccountText;
    public TextView titleText;
    public ImageView closeIcon;
    public ImageView bankLogo;
    /**
     * Icon and label of the custom fourth slot in the latest pay dialog. onActivityResult rewrites
     * them when the add or remove screen returns.
     */
    public ImageView paymentIcon;
    public TextView paymentText;
    public RelativeLayout graphLine;
    /**
     * Remove button of the latest pay dialog's custom slot. It is visible only while a custom app
     * is stored for that dialog's key.
     */
    public ImageView addEventButton;
    public RelativeLayout graphHeader;
    public Reminder selectedReminder;
    public ImageView noGraphImage;

    /**
     * Key of the latest pay dialog, in the form "_sender_type_". onActivityResult checks the
     * stored app map against it.
     */
    public String currentAppKey = "";

    /**
     * Passed as the second argument of every analytics event logged on this screen.
     */
    public String ActivityName = "Past Reminders";

    /**
     * Builds the toolbar, registers the receiver, wires the chips, starts the background load and
     * installs the row tap handler. The list stays on the empty adapter until loadHandler receives
     * a non-empty result.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        isDarkTheme = AppHolder.instance.isDarkTheme();
        // The theme must be set before super.onCreate and setContentView, because a theme changed
        // afterwards does not restyle views that were already inflated.
        if (isDarkTheme) {
            setTheme(R.style.ThemeBlockListAddDark);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.past_reminders);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The title and the count live in this custom view. DISPLAY_SHOW_CUSTOM shows it in place
        // of the default title.
        actionBarView = LayoutInflater.from(this).inflate(R.layout.actionbar_left, null);
        actionBarTitle = (TextView) actionBarView.findViewById(R.id.txt_title);

        countText = (TextView) actionBarView.findViewById(R.id.txt_count);

        actionBarTitle.setText("Past Alerts");
        // setDisplayOptions replaces all display flags with show-custom only. The next call then
        // adds home-as-up on top of it.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The indicator resolved from the theme attribute just after this branch replaces
        // whichever arrow the branch picks, since the last call wins.
        if (isDarkTheme) {
            getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back_arrow_dark);
        } else {
            getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back_arrow);
        }
        getSupportActionBar().setHomeAsUpIndicator(AppHolder.instance.getDrawableAttr(this, R.attr.homeAsUpIndicator));
        getSupportActionBar().setCustomView(actionBarView);

        // Registered before any data is loaded, so a broadcast that arrives during the first query
        // can already trigger SyncReceiver's reload.
        IntentFilter filter = new IntentFilter("updatebalance");
        registerReceiver(syncReceiver, filter);
        recyclerView = (RecyclerView) findViewById(R.id.alert_recycler_view_passbook_past);

        // Tells the RecyclerView that adapter changes do not alter its own size, so it can skip a
        // full relayout when rows change.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getApplicationContext().getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);

        prefilledSearch = (RelativeLayout) findViewById(R.id.prefilled_search);
        suggestLayout1 = (LinearLayout) findViewById(R.id.lt_suggest1);
        suggestLayout2 = (LinearLayout) findViewById(R.id.lt_suggest2);
        suggestLayout3 = (LinearLayout) findViewById(R.id.lt_suggest3);
        suggestLayout4 = (LinearLayout) findViewById(R.id.lt_suggest4);
        suggestLayout5 = (LinearLayout) findViewById(R.id.lt_suggest5);
        suggestLayout6 = (LinearLayout) findViewById(R.id.lt_suggest6);
        suggestLayout7 = (LinearLayout) findViewById(R.id.lt_suggest7);
        suggestLayout8 = (LinearLayout) findViewById(R.id.lt_suggest8);
        suggestLayout9 = (LinearLayout) findViewById(R.id.lt_suggest9);
        suggestLayout10 = (LinearLayout) findViewById(R.id.lt_suggest10);

        suggestText1 = (RobotoTextView) findViewById(R.id.txt_1);
        suggestText2 = (RobotoTextView) findViewById(R.id.txt_2);
        suggestText3 = (RobotoTextView) findViewById(R.id.txt_3);
        suggestText4 = (RobotoTextView) findViewById(R.id.txt_4);
        suggestText5 = (RobotoTextView) findViewById(R.id.txt_5);
        suggestText6 = (RobotoTextView) findViewById(R.id.txt_6);
        suggestText7 = (RobotoTextView) findViewById(R.id.txt_7);
        suggestText8 = (RobotoTextView) findViewById(R.id.txt_8);
        suggestText9 = (RobotoTextView) findViewById(R.id.txt_9);
        suggestText10 = (RobotoTextView) findViewById(R.id.txt_10);
        noPassMessages = (RobotoTextView) findViewById(R.id.no_pass_messages);
        noPastReminderLayout = (LinearLayout) findViewById(R.id.no_past_remndr);



        // Each chip sets the query, filters directly, and passes its own layout and label first so
        // highlightSuggestion marks it as selected. These handlers depend on searchView, which
        // onCreateOptionsMenu assigns.
        suggestLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setQuery also fires onQueryTextChange, which filters and shows the clear item.
                // The direct filter call that follows repeats the same query. The false argument
                // keeps onQueryTextSubmit from running.
                searchView.setQuery("Flight", false);
                adapter.filter("Flight");
                Prev_Alarm.this.highlightSuggestion(suggestLayout1, suggestLayout2, suggestLayout3, suggestLayout4, suggestLayout5, suggestLayout6, suggestLayout7, suggestLayout8, suggestLayout9, suggestLayout10, suggestText1, suggestText2, suggestText3, suggestText4, suggestText5, suggestText6, suggestText7, suggestText8, suggestText9, suggestText10);
            }
        });
        suggestLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchView.setQuery("Train", false);
                adapter.filter("Train");
                // Only the first layout and the first label matter. The other nine are styled
                // alike, so chip 2 simply swaps places with chip 1 in both argument groups, and
                // chip N swaps with chip 1 in the same way.
                Prev_Alarm.this.highlightSuggestion(suggestLayout2, suggestLayout1, suggestLayout3, suggestLayout4, suggestLayout5, suggestLayout6, suggestLayout7, suggestLayout8, suggestLayout9, suggestLayout10, suggestText2, suggestText1, suggestText3, suggestText4, suggestText5, suggestText6, suggestText7, suggestText8, suggestText9, suggestText10);
            }
        });
        suggestLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchView.setQuery("Bus", false);
                adapter.filter("Bus");
                Prev_Alarm.this.highlightSuggestion(suggestLayout3, suggestLayout2, suggestLayout1, suggestLayout4, suggestLayout5, suggestLayout6, suggestLayout7, suggestLayout8, suggestLayout9, suggestLayout10, suggestText3, suggestText2, suggestText1, suggestText4, suggestText5, suggestText6, suggestText7, suggestText8, suggestText9, suggestText10);
            }
        });
        suggestLayout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchView.setQuery("Bill", false);
                adapter.filter("Bill");
                Prev_Alarm.this.highlightSuggestion(suggestLayout4, suggestLayout2, suggestLayout3, suggestLayout1, suggestLayout5, suggestLayout6, suggestLayout7, suggestLayout8, suggestLayout9, suggestLayout10, suggestText4, suggestText2, suggestText3, suggestText1, suggestText5, suggestText6, suggestText7, suggestText8, suggestText9, suggestText10);
            }
        });
        suggestLayout5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchView.setQuery("Movie", false);
                adapter.filter("Movie");
                Prev_Alarm.this.highlightSuggestion(suggestLayout5, suggestLayout2, suggestLayout3, suggestLayout4, suggestLayout1, suggestLayout6, suggestLayout7, suggestLayout8, suggestLayout9, suggestLayout10, suggestText5, suggestText2, suggestText3, suggestText4, suggestText1, suggestText6, suggestText7, suggestText8, suggestText9, suggestText10);
            }
        });
        suggestLayout6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchView.setQuery("Recharge", false);
                adapter.filter("Recharge");
                Prev_Alarm.this.highlightSuggestion(suggestLayout6, suggestLayout2, suggestLayout3, suggestLayout4, suggestLayout5, suggestLayout1, suggestLayout7, suggestLayout8, suggestLayout9, suggestLayout10, suggestText6, suggestText2, suggestText3, suggestText4, suggestText5, suggestText1, suggestText7, suggestText8, suggestText9, suggestText10);
            }
        });
        suggestLayout7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchView.setQuery("Appointment", false);
                adapter.filter("Appointment");
                Prev_Alarm.this.highlightSuggestion(suggestLayout7, suggestLayout2, suggestLayout3, suggestLayout4, suggestLayout5, suggestLayout6, suggestLayout1, suggestLayout8, suggestLayout9, suggestLayout10, suggestText7, suggestText2, suggestText3, suggestText4, suggestText5, suggestText6, suggestText1, suggestText8, suggestText9, suggestText10);
            }
        });
        suggestLayout8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchView.setQuery("Policy", false);
                adapter.filter("Policy");
                Prev_Alarm.this.highlightSuggestion(suggestLayout8, suggestLayout2, suggestLayout3, suggestLayout4, suggestLayout5, suggestLayout6, suggestLayout7, suggestLayout1, suggestLayout9, suggestLayout10, suggestText8, suggestText2, suggestText3, suggestText4, suggestText5, suggestText6, suggestText7, suggestText1, suggestText9, suggestText10);
            }
        });
        suggestLayout9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchView.setQuery("Deposit", false);
                adapter.filter("Deposit");
                Prev_Alarm.this.highlightSuggestion(suggestLayout9, suggestLayout2, suggestLayout3, suggestLayout4, suggestLayout5, suggestLayout6, suggestLayout7, suggestLayout8, suggestLayout1, suggestLayout10, suggestText9, suggestText2, suggestText3, suggestText4, suggestText5, suggestText6, suggestText7, suggestText8, suggestText1, suggestText10);
            }
        });
        suggestLayout10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchView.setQuery("Tax", false);
                adapter.filter("Tax");
                Prev_Alarm.this.highlightSuggestion(suggestLayout10, suggestLayout2, suggestLayout3, suggestLayout4, suggestLayout5, suggestLayout6, suggestLayout7, suggestLayout8, suggestLayout9, suggestLayout1, suggestText10, suggestText2, suggestText3, suggestText4, suggestText5, suggestText6, suggestText7, suggestText8, suggestText9, suggestText1);
            }
        });

        // The database query runs off the main thread. Its result reaches the views through
        // loadHandler, whose handleMessage runs on the main thread where the RecyclerView may be
        // touched.
        final BugleDatabaseOperations operations = new BugleDatabaseOperations();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                alerts = operations.getPastReminders();
                // The handler is told only when at least one reminder exists, so the count stays
                // unset and the adapter stays the empty one for an empty list.
                if (alerts.size() > 0) {
                    Message msg = new Message();
                    // 1 is the only message code loadHandler acts on.
                    msg.what = 1;
                    loadHandler.sendMessage(msg);
                }
            }
        });
        thread.start();

        // The listener is attached once. Every tap rebinds all listeners inside the tapped row to
        // that row's reminder, replacing those left by earlier taps on the same recycled view.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), recyclerView, new RecyclerItemClickListener.ItemClickCallback() {
            @Override
            public void onItemClick(final View view, int position) {
                // The adapter filters this same list in place, so the position indexes the rows shown.
                final Reminder reminder = alerts.get(position);
                // The tapped reminder's logo name and a matching brand color are written to the
                // COLOR_TO_SELECT preferences before any action on the row runs.
                String select_logo = reminder.logo;
                SharedPreferences preferences = getApplicationContext().getSharedPreferences("COLOR_TO_SELECT", 4);
                SharedPreferences.Editor edit = preferences.edit();

                try {
                    edit.putString("select_logo", select_logo);


                    int logo_i;
                    try {
                        // The color attribute is found by name: logo "logo_xyz" looks up the attr
                        // "color_xyz". getIdentifier returns 0 when no such attr exists, and the
                        // fixed fallback color is then kept.
                        String colorName = "color_" + select_logo.replace("logo_", "");
                        logo_i = getResources().getIdentifier(colorName, "attr", getPackageName());
                        int resource = Color.parseColor("#2c6f8e");

                        if (logo_i != 0) {
                            // resolveColorAttr returns -1 when the attr's resource cannot be
                            // loaded, and that -1 is stored as it is.
                            resource = resolveColorAttr(getApplicationContext(), logo_i);
                        }
                        edit.putInt("select_color", resource);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    edit.apply();

                } catch (Exception ex) {
                    ex.printStackTrace();
                    edit.putInt("select_color", Color.parseColor("#2c6f8e"));
                    edit.putString("select_logo", select_logo);
                    edit.apply();
                }
                // The views are looked up on the tapped row itself, so the listeners below act on
                // that row only.
                final RelativeLayout hiddenLayout = (RelativeLayout) view.findViewById(R.id.rt_hidden_part);
                final RelativeLayout firstLayout = (RelativeLayout) view.findViewById(R.id.alert_top_relative);
                final RelativeLayout secondLayout = (RelativeLayout) view.findViewById(R.id.alert_first_rt);
                final CardView cardView = (CardView) view.findViewById(R.id.alert_bank_card_view);

                final RelativeLayout hiddenBallLayout = (RelativeLayout) view.findViewById(R.id.bottomMoreopt);
                final TextView moreOpt = (TextView) view.findViewById(R.id.alert_txt_name15);
                final FrameLayout imgLogoHolder = (FrameLayout) view.findViewById(R.id.alert_corner_logo);
                final RelativeLayout rippleLayout1 = (RelativeLayout) view.findViewById(R.id.rt_ripple2);
                final RelativeLayout rippleLayout2 = (RelativeLayout) view.findViewById(R.id.rt_ripple3);
                final RelativeLayout rippleLayout3 = (RelativeLayout) view.findViewById(R.id.rt_ripple4);

                final RelativeLayout rippleLayout4 = (RelativeLayout) view.findViewById(R.id.rt_ripple5);
                final RelativeLayout rippleLayout5 = (RelativeLayout) view.findViewById(R.id.rt_ripple6);
                final RelativeLayout rippleLayout6 = (RelativeLayout) view.findViewById(R.id.rt_ripple7);

                final RelativeLayout rippleLayout7 = (RelativeLayout) view.findViewById(R.id.rt_ripple8);
                final LinearLayout logoPowered = (LinearLayout) view.findViewById(R.id.logo_powered);

                // First action slot. Credit card, DTH, utility, property tax, policy, phone and
                // mobile bills open the pay dialog. Movies open their stored link, flights copy
                // the PNR and search for check-in, trains open a live-status page, and buses open
                // directions. Tax, appointment and deposit reminders share a snapshot of the card.
                // The checks run top to bottom and the first match wins.
                rippleLayout1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Context context = Prev_Alarm.this;

                        String eventName = reminder.type;
                        ClipboardManager clipBoard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        // contains rather than equals, so any type with this phrase anywhere in it
                        // takes this branch.
                        if (eventName.contains("Credit Card Bill")) {
                            try {
                                Uri uri = null;
                                String bankNameSp = reminder.getLabel();
                                boolean isAppfFound = false;
                                try {
                                    if (!reminder.getLink().trim().equals("")) {
                                        uri = Uri.parse("https://" + reminder.getLink());
                                        isAppfFound = true;
                                    } else {
                                        // Otherwise the trimmed provider label is looked up in a
                                        // JSON map of label to URL saved in the PREFFFLIGHT
                                        // preferences. Gson returns null for an empty string, and
                                        // the null checks below treat that like a missing entry.
                                        SharedPreferences pref = context.getSharedPreferences("PREFFFLIGHT", 4);
                                        String bankJson = pref.getString("bank_URL", "");
                                        Map<String, String> obj = new com.google.gson.Gson().fromJson(bankJson, new BankUrlTypeFactory(Prev_Alarm.this).getType());
                                        String url = obj == null ? null : obj.get(bankNameSp.trim());
                                        // When the provider has no URL, or no URLs are stored, the
                                        // dialog falls back to a web search for the provider name.
                                        if (url == null) {
                                            String bankPayOptions;
                                            try {
                                                bankPayOptions = URLEncoder.encode("" + bankNameSp, "UTF-8");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                bankPayOptions = null;
                                            }
                                            uri = Uri.parse("https://www.google.com/#q=" + bankPayOptions);
                                        } else {
                                            uri = Uri.parse(url);
                                        }
                                    }
                                } catch (Exception ex) {
                                }
                                // If a step above threw, uri keeps whatever it held at that
                                // moment, possibly null, and the dialog opens anyway with
                                // isAppfFound as set so far.
                                showPayOptionsDialog(reminder, context, uri, isAppfFound);
                            } catch (Exception e) {
                            }
                        } else if (eventName.equals("Movie")) {
                            try {
                                // A non-empty link is opened as it stands with ACTION_VIEW. With
                                // an empty link only a toast appears. The event is logged in both
                                // cases, unless startActivity threw.
                                String deepTitle = reminder.getLink();
                                if (!deepTitle.equals("")) {
                                    Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(deepTitle));
                                    context.startActivity(intent1);
                                } else {
                                    Toast.makeText(context, "QR Code Not Available", Toast.LENGTH_LONG).show();
                                }
                                AppHolder.instance.logEvent("Past_R_qr_button", "" + ActivityName);
                            } catch (Exception ex) {
                            }

                        } else if (eventName.equals("Flight")) {
                            String googleCheckInttitle;
                            try {
                                // The PNR is copied to the clipboard and confirmed by a toast
                                // before the browser opens the check-in search.
                                String mainText = reminder.getPnr();


                                ClipData cData = ClipData.newPlainText(null, mainText);
                                clipBoard.setPrimaryClip(cData);
                                Toast.makeText(context, "PNR: " + mainText + " Copied", Toast.LENGTH_LONG).show();
                                String flightNameTitle = reminder.getName();
                                try {
                                    // URL encoding turns spaces into "+", so the airline name "AB
                                    // Air" becomes "web+check+in+for+AB+Air" in the search URL.
                                    googleCheckInttitle = URLEncoder.encode("web check in for " + flightNameTitle, "UTF-8");
                                } catch (Exception ex) {
                                    googleCheckInttitle = null;
                                    ex.printStackTrace();
                                }
                                Uri checkInuri = Uri.parse("http://www.google.com/#q=" + googleCheckInttitle);
                                Intent checkinintent = new Intent(Intent.ACTION_VIEW, checkInuri);
                                context.startActivity(checkinintent);
                                AppHolder.instance.logEvent("Past_R_flight_checkin_button", "" + ActivityName);
                            } catch (Exception e) {
                            }

                        } else if (eventName.equals("Train")) {
                            try {
                                String text = reminder.getNumber();
                                // The train number is appended to the status page URL without
                                // encoding. The event is logged only if the browser actually
                                // started.
                                Intent livetrainintent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.railyatri.in/live-train-status/" + text));
                                context.startActivity(livetrainintent);
                                AppHolder.instance.logEvent("Past_R_train_live_status_button", "" + ActivityName);
                            } catch (Exception ex) {
                            }
                        } else if (eventName.contains("Bus")) {
                            try {
                                String busNameFrommessageMain = reminder.getName();
                                String busstartTime = reminder.getNote();
                                // Only the text before the first "-" of the note is kept: a note
                                // "21:30 - 06:00" gives "21:30". The name and this time form the
                                // destination, unencoded, of a map directions URL.
                                String[] parts3 = busstartTime.split("-");
                                busstartTime = parts3[0].trim();
                                openTrafficLink("http://maps.google.com/maps?f=d&hl=en&daddr=" + busNameFrommessageMain + " " + busstartTime, eventName);
                            } catch (Exception e) {
                            }
                        } else if (eventName.contains("DTH Recharge")) {
                            // uri is declared outside the try so the dialog below can open even
                            // when building it failed.
                            Uri uri = null;
                            try {
                                String dthUrl = "";
                                String dthType = reminder.getLabel();
                                String dthSubAc = reminder.getAccountNumber();
                                ClipData cData = ClipData.newPlainText(null, dthSubAc);
                                clipBoard.setPrimaryClip(cData);
                                // The provider site is chosen by case-insensitive substring of the
                                // label, and the first of the four checks to match wins. With no
                                // match, the label is web-searched instead.
                                if (dthType.toLowerCase().contains("airtel")) {
                                    dthUrl = "https://www.airtel.in/dth/";
                                } else if (dthType.toLowerCase().contains("tata")) {
                                    dthUrl = "https://www.tatasky.com";
                                } else if (dthType.toLowerCase().contains("d2h")) {
                                    dthUrl = "https://www.d2h.com/";
                                } else if (dthType.toLowerCase().contains("dish")) {
                                    dthUrl = "https://www.dishtv.in/";
                                }
                                Toast.makeText(context, "A/c Id Copied: " + dthSubAc, Toast.LENGTH_LONG).show();
                                if (dthUrl.equals("")) {
                                    String bankPayOptions = null;
                                    try {
                                        bankPayOptions = URLEncoder.encode("" + dthType, "UTF-8");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    uri = Uri.parse("https://www.google.com/#q=" + bankPayOptions);
                                } else {
                                    uri = Uri.parse(dthUrl);
                                }
                            } catch (Exception ex) {
                            }
                            // isResolver is always false for DTH, so the "following link" note
                            // never shows. The call sits outside the try, so uri may be null here.
                            showPayOptionsDialog(reminder, context, uri, false);
                        } else if (eventName.contains("Electricity Bill") || eventName.equals("Gas Bill") || eventName.equals("Broad-Band Bill")) {
                            boolean isAppfFound = false;
                            Uri uri = null;
                            try {
                                String boardUrl = "";
                                // For these bills the biller name comes from the note, and it is
                                // what gets searched when the reminder has no link. The account
                                // number is copied first.
                                String billerName = reminder.getNote();
                                String AccNo = reminder.getAccountNumber();
                                ClipData cData = ClipData.newPlainText(null, AccNo);
                                clipBoard.setPrimaryClip(cData);

                                if (!reminder.getLink().equals("")) {
                                    boardUrl = reminder.getLink();
                                    // For electricity, phone and mobile bills the "found" note
                                    // appears only when the link is in the reminder's SMS text.
                                    // Property tax and policy show it for any non-empty link.
                                    isAppfFound = reminder.message.contains(boardUrl);
                                }
                                Toast.makeText(context, "A/c Id Copied: " + AccNo, Toast.LENGTH_LONG).show();
                                if (boardUrl.equals("")) {
                                    String bankPayOptions = null;
                                    try {
                                        bankPayOptions = URLEncoder.encode("" + billerName, "UTF-8");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    uri = Uri.parse("https://www.google.com/#q=" + bankPayOptions);
                                } else {
                                    uri = Uri.parse("https://" + boardUrl);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            showPayOptionsDialog(reminder, context, uri, isAppfFound);
                        } else if (eventName.contains("Property Tax")) {
                            boolean isAppfFound = false;
                            Uri uri = null;
                            try {
                                String taxLink = "";
                                // The note text is what gets searched here when there is no link,
                                // and any non-empty link turns on the "following link" note.
                                String taxCat = reminder.getNote();
                                String AccNo = reminder.getAccountNumber();
                                ClipData cData = ClipData.newPlainText(null, AccNo);
                                clipBoard.setPrimaryClip(cData);

                                if (!reminder.getLink().equals("")) {
                                    taxLink = reminder.getLink();
                                    isAppfFound = true;
                                }
                                Toast.makeText(context, "A/c Id Copied: " + AccNo, Toast.LENGTH_LONG).show();
                                if (taxLink.equals("")) {
                                    String bankPayOptions = null;
                                    try {
                                        bankPayOptions = URLEncoder.encode("" + taxCat, "UTF-8");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    uri = Uri.parse("https://www.google.com/#q=" + bankPayOptions);
                                } else {
                                    uri = Uri.parse("https://" + taxLink);
                                }
                            } catch (Exception ex) {

                            }
                            showPayOptionsDialog(reminder, context, uri, isAppfFound);
                        } else if (eventName.contains("Policy Renewal")) {
                            boolean isAppfFound = false;
                            Uri uri = null;
                            try {
                                String policyUrl = "";
                                String policyCat = reminder.getNote();
                                String policyNo = reminder.getAccountNumber();
                                ClipData cData = ClipData.newPlainText(null, policyNo);
                                clipBoard.setPrimaryClip(cData);

                                if (!reminder.getLink().equals("")) {
                                    policyUrl = reminder.getLink();
                                    isAppfFound = true;
                                }
                                Toast.makeText(context, "Policy No Copied: " + policyNo, Toast.LENGTH_LONG).show();
                                if (policyUrl.equals("")) {
                                    String policyPayOptions = null;
                                    try {
                                        policyPayOptions = URLEncoder.encode("Pay " + reminder.getLabel() + " insurance premium", "UTF-8");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Log.d("dsjsdhggsd", "" + e.getMessage());
                                    }
                                    uri = Uri.parse("https://www.google.com/#q=" + policyPayOptions);
                                } else {
                                    uri = Uri.parse("https://" + policyUrl);
                                }

                            } catch (Exception ex) {
                            }
                            showPayOptionsDialog(reminder, context, uri, isAppfFound);
                        } else if (eventName.contains("Phone Bill")) {
                            boolean isAppfFound = false;
                            Uri uri = null;
                            try {
                                String taxLink = "";
                                String AccNo = reminder.getAccountNumber();
                                ClipData cData = ClipData.newPlainText(null, AccNo);
                                clipBoard.setPrimaryClip(cData);

                                if (!reminder.getLink().equals("")) {
                                    taxLink = reminder.getLink();
                                    isAppfFound = reminder.message.contains(taxLink);
                                }
                                Toast.makeText(context, "A/C No Copied: " + AccNo, Toast.LENGTH_LONG).show();
                                if (taxLink.equals("")) {
                                    String policyPayOptions = null;
                                    try {
                                        policyPayOptions = URLEncoder.encode("Pay " + reminder.getLabel() + " Bill", "UTF-8");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    uri = Uri.parse("https://www.google.com/#q=" + policyPayOptions);
                                } else {
                                    if (taxLink.startsWith("http")) {
                                        uri = Uri.parse(taxLink);
                                    } else {
                                        uri = Uri.parse("https://" + taxLink);
                                    }
                                }

                            } catch (Exception ex) {
                            }
                            showPayOptionsDialog(reminder, context, uri, isAppfFound);
                        } else if (eventName.contains("Mobile Bill")) {
                            boolean isAppfFound = false;
                            Uri uri = null;
                            try {
                                String mobUrl = "";
                                String AccNo = reminder.getAccountNumber();
                                ClipData cData = ClipData.newPlainText(null, AccNo);
                                clipBoard.setPrimaryClip(cData);

                                if (!reminder.getLink().equals("")) {
                                    mobUrl = reminder.getLink();
                                    isAppfFound = reminder.message.contains(mobUrl);
                                }
                                Toast.makeText(context, "A/C No Copied: " + AccNo, Toast.LENGTH_LONG).show();
                                if (mobUrl.equals("")) {
                                    String bankPayOptions = null;
                                    try {
                                        bankPayOptions = URLEncoder.encode("Pay " + reminder.getLabel() + " Bill", "UTF-8");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    uri = Uri.parse("https://www.google.com/#q=" + bankPayOptions);
                                } else {
                                    if (mobUrl.startsWith("http")) {
                                        uri = Uri.parse(mobUrl);
                                    } else {
                                        uri = Uri.parse("https://" + mobUrl);
                                    }
                                }
                            } catch (Exception ex) {

                            }

                            showPayOptionsDialog(reminder, context, uri, isAppfFound);
                        } else if (eventName.contains("Income Tax")) {
                            shareAlertToWhatsApp(reminder, logoPowered, cardView);
                        } else if (eventName.contains("Dr. Appointment")) {
                            shareAlertToWhatsApp(reminder, logoPowered, cardView);
                        } else if (eventName.contains("Term Deposit")) {
                            shareAlertToWhatsApp(reminder, logoPowered, cardView);

                        } else if (eventName.contains("Fixed Deposit")) {
                            shareAlertToWhatsApp(reminder, logoPowered, cardView);

                        } else if (eventName.contains("Rec. Deposit")) {
                            shareAlertToWhatsApp(reminder, logoPowered, cardView);

                        }
                    }
                });
                // Second slot. Bus, DTH, property tax and policy share the card, and credit cards
                // open the account screen. Movies and trains open directions, and flights search
                // their status. Electricity, gas, broadband, phone and mobile bills open the trend
                // dialog. Tax, appointment and deposit reminders offer reactivation.
                rippleLayout2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Context context = Prev_Alarm.this;
                        String eventName = reminder.type;

                        // These four checks use equals, so only exact types match, while the
                        // credit card check below uses contains.
                        if (eventName.equals("Bus")) {
                            shareAlertToWhatsApp(reminder, logoPowered, cardView);
                        } else if (eventName.equals("DTH Recharge")) {
                            shareAlertToWhatsApp(reminder, logoPowered, cardView);
                        } else if (eventName.equals("Property Tax")) {
                            shareAlertToWhatsApp(reminder, logoPowered, cardView);
                        } else if (eventName.equals("Policy Renewal")) {
                            shareAlertToWhatsApp(reminder, logoPowered, cardView);
                        } else if (eventName.contains("Credit Card Bill")) {
                            AppHolder.instance.logEvent("Past_R_CC_statement_button", "" + ActivityName);
                            try {
                                String motherId = reminder.accountNumber;
                                String senderId = "";
                                // Account numbers shorter than four characters are passed, with
                                // the sender, to resolveAccountNumber, and its result replaces
                                // them before the lookup.
                                if (motherId.length() < 4) {
                                    senderId = reminder.sender;
                                    motherId = BugleDatabaseOperations.resolveAccountNumber(motherId, senderId);
                                }
                                BugleDatabaseOperations operations = new BugleDatabaseOperations();
                                ArrayList<BankAccount> bankAccounts = operations.getBankAccounts(motherId);
                                // Only the first matching account is used, even if several are
                                // returned.
                                if (bankAccounts.size() > 0) {
                                    BankAccount bankAccount = bankAccounts.get(0);

                                    int table2Id = bankAccount.id;

                                    double balance = bankAccount.balance;
                                    double od_limit = -1;
                                    // The screen receives a masked number made of "xxxx" and the
                                    // stored digits: digits "1234" become "xxxx1234".
                                    String accNo = "xxxx" + bankAccount.digits;
                                    String estimated_txt = "Balance";
                                    // osbal carries the available limit only for credit types.
                                    // Other accounts send -1.
                                    if (bankAccount.cardType.contains("Credit")) {
                                        estimated_txt = "Available Limit";
                                        od_limit = bankAccount.availableLimit;
                                    }
                                    Intent intent1 = new Intent(getApplicationContext(), Activity_P_B.class);
                                    intent1.putExtra("avl_bal", balance);
                                    intent1.putExtra("table2_ID", table2Id);
                                    intent1.putExtra("bank_name", bankAccount.bankName);
                                    intent1.putExtra("star_accnt_no", accNo);
                                    intent1.putExtra("estimated_txt", estimated_txt);
                                    intent1.putExtra("logo_name", bankAccount.logoKey);
                                    intent1.putExtra("estimated_pos", 0);
                                    intent1.putExtra("osbal", od_limit);
                                    intent1.putExtra("acc_type", bankAccount.cardType);
                                    intent1.putExtra("user_acc_type", bankAccount.userAccountType + "");
                                    // A premiumFlag of "1" withholds the account screen and shows
                                    // the upgrade dialog instead.
                                    if (!bankAccount.premiumFlag.equals("1")) {
                                        startActivity(intent1);
                                    } else {
                                        showPremiumDialog(Prev_Alarm.this);
                                        AppHolder.instance.logEvent("Premium_Past_R_CC_statement_button", "" + ActivityName);
                                    }
                                } else {
                                    // With no stored account the screen still opens, built from
                                    // the reminder's own fields, with -1 for the balance, the id
                                    // and the limit.
                                    String motherId1 = "xxxx" + reminder.accountNumber;
                                    Intent intent1 = new Intent(getApplicationContext(), Activity_P_B.class);
                                    intent1.putExtra("avl_bal", -1.0);
                                    intent1.putExtra("table2_ID", -1);
                                    intent1.putExtra("bank_name", reminder.sender);
                                    intent1.putExtra("star_accnt_no", motherId1);
                                    intent1.putExtra("estimated_txt", "Available Limit");
                                    intent1.putExtra("logo_name", reminder.logo);
                                    intent1.putExtra("estimated_pos", 0);
                                    intent1.putExtra("osbal", -1.0);
                                    intent1.putExtra("acc_type", "Credit card");
                                    intent1.putExtra("user_acc_type", "");
                                    startActivity(intent1);
                                }
                            } catch (Exception ex) {

                            }
                        } else if (eventName.equals("Movie")) {
                            String googlemapstitle = "";
                            String bustitleFrommsg = reminder.place;
                            try {
                                googlemapstitle = bustitleFrommsg;
                                // The place is encoded with Uri.encode before it goes into the
                                // destination parameter, unlike the bus and train directions.
                                openTrafficLink("http://maps.google.com/maps?f=d&hl=en&daddr=" + Uri.encode(googlemapstitle), eventName);
                            } catch (Exception e) {
                            }

                        } else if (eventName.equals("Flight")) {
                            String googleSeattile = null;
                            try {
                                String fightNumberTitle = reminder.number;
                                String airLinePnrTitle = reminder.name;
                                try {
                                    // The status query puts the flight number first, then the
                                    // airline name, then "Status".
                                    googleSeattile = URLEncoder.encode("" + fightNumberTitle + " " + airLinePnrTitle + " Status", "UTF-8");
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                Uri seatinguri = Uri.parse("http://www.google.com/#q=" + googleSeattile);
                                Intent seatingintent = new Intent(Intent.ACTION_VIEW, seatinguri);
                                context.startActivity(seatingintent);
                                AppHolder.instance.logEvent("Past_R_flight_live_status", "" + ActivityName);
                            } catch (Exception e) {
                            }
                        } else if (eventName.equals("Train")) {
                            try {
                                String fromStationTitle = reminder.route;
                                // The route "A - B" is cut at the first "-", so the directions go
                                // to "A Railway station".
                                String[] fromParts2 = fromStationTitle.split("-");
                                fromStationTitle = fromParts2[0].trim();
                                openTrafficLink("http://maps.google.com/maps?f=d&hl=en&daddr=" + fromStationTitle + " Railway station", eventName);
                            } catch (Exception e) {
                            }

                        } else if (eventName.contains("Electricity Bill") || eventName.equals("Gas Bill") || eventName.equals("Broad-Band Bill")) {
                            try {
                                // selectedReminder must be set before showTrendDialog. The new
                                // Reminder is discarded at once, so the field ends up pointing at
                                // the tapped reminder itself, not at a copy.
                                Reminder clonedReminder = new Reminder();
                                clonedReminder = reminder;
                                selectedReminder = clonedReminder;
                                showTrendDialog(reminder, eventName, context);
                            } catch (Exception e) {
                            }
                        } else if (eventName.contains("Phone Bill")) {
                            try {
                                Reminder clonedReminder = new Reminder();
                                clonedReminder = reminder;
                                selectedReminder = clonedReminder;
                                showTrendDialog(reminder, eventName, context);
                            } catch (Exception e) {
                            }
                        } else if (eventName.contains("Mobile Bill")) {
                            try {
                                Reminder clonedReminder = new Reminder();
                                clonedReminder = reminder;
                                selectedReminder = clonedReminder;
                                showTrendDialog(reminder, eventName, context);
                            } catch (Exception e) {
                            }
                        } else if (eventName.contains("Income Tax")) {
                            // Tax, appointment and deposit reminders use their second slot to
                            // offer reactivation.
                            showReactivateDialog(reminder, context);
                        } else if (eventName.contains("Dr. Appointment")) {
                            showReactivateDialog(reminder, context);
                        } else if (eventName.contains("Term Deposit")) {
                            showReactivateDialog(reminder, context);
                        } else if (eventName.contains("Fixed Deposit")) {
                            showReactivateDialog(reminder, context);
                        } else if (eventName.contains("Rec. Deposit")) {
                            showReactivateDialog(reminder, context);
                        }
                    }
                });
                // Third slot. Movies share and flights open directions. Trains search the
                // destination weather, and credit cards open the trend. Bus, DTH, property tax and
                // policy offer reactivation. Electricity, gas, broadband, phone and mobile bills
                // share. Tax, appointment and deposit reminders offer dismissal.
                rippleLayout3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Context context = Prev_Alarm.this;
                        String eventName = reminder.type;

                        if (eventName.equals("Movie")) {
                            shareAlertToWhatsApp(reminder, logoPowered, cardView);
                        } else if (eventName.equals("Flight")) {
                            try {
                                // The route "A - B" gives "A Airport" as the default destination.
                                final String toStationTitle = reminder.route.split("-")[0].trim() + " Airport";
                                // The first line of a non-empty note replaces the default
                                // destination. The result is trimmed and encoded before use.
                                String rideDistanceTitle = (!reminder.note.equals("") ? reminder.note.split("\n")[0] : toStationTitle).trim();
                                openTrafficLink("http://maps.google.com/maps?f=d&hl=en&daddr=" + Uri.encode(rideDistanceTitle), eventName);
                            } catch (Exception e) {
                            }
                        } else if (eventName.equals("Train")) {
                            // dd-MMMM-yyyy writes the full month name in the device's default
                            // locale.
                            DateFormat f = new SimpleDateFormat("dd-MMMM-yyyy");
                            long dateMillisForPast = Long.parseLong("" + reminder.timeMillis);
                            Calendar c = Calendar.getInstance();
                            c.setTimeInMillis(dateMillisForPast);
                            // Six hours are added before formatting, so a reminder at 22:00
                            // searches the next day's date.
                            c.add(Calendar.HOUR, 6);
                            String endDateForSearch = f.format(c.getTime());
                            try {
                                String fromStationTitle = reminder.route;
                                // The destination is the text after the first "-". A route without
                                // "-" throws, and nothing opens.
                                String toStationForWeather = fromStationTitle.split("-")[1].trim();
                                searchWeb(toStationForWeather + " Weather " + endDateForSearch);

                            } catch (Exception e) {
                            }
                        } else if (eventName.equals("Credit Card Bill")) {
                            // As in the second slot, selectedReminder ends up being the tapped
                            // reminder and must be set before the dialog starts ChartLoadTask.
                            Reminder clonedReminder = new Reminder();
                            clonedReminder = reminder;
                            selectedReminder = clonedReminder;

                            showTrendDialog(reminder, eventName, context);
                        } else if (eventName.equals("Bus")) {
                            showReactivateDialog(reminder, context);
                        } else if (eventName.equals("DTH Recharge")) {
                            showReactivateDialog(reminder, context);
                        } else if (eventName.equals("Property Tax")) {
                            showReactivateDialog(reminder, context);
                        } else if (eventName.equals("Policy Renewal")) {
                            showReactivateDialog(reminder, context);
                        } else if (eventName.equals("Electricity Bill") || eventName.equals("Gas Bill") || eventName.equals("Broad-Band Bill")) {
                            // In this slot all three bill types need exact equals, so a type that
                            // only contains "Electricity Bill" matches none of these branches.
                            shareAlertToWhatsApp(reminder, logoPowered, cardView);
                        } else if (eventName.equals("Phone Bill")) {
                            shareAlertToWhatsApp(reminder, logoPowered, cardView);
                        } else if (eventName.equals("Mobile Bill")) {
                            shareAlertToWhatsApp(reminder, logoPowered, cardView);
                        } else if (eventName.contains("Income Tax")) {
                            // Tax, appointment and deposit reminders use their third slot to offer
                            // dismissal.
                            showDismissDialog(reminder, context);
                        } else if (eventName.contains("Dr. Appointment")) {
                            showDismissDialog(reminder, context);
                        } else if (eventName.contains("Term Deposit")) {
                            showDismissDialog(reminder, context);
                        } else if (eventName.contains("Fixed Deposit")) {
                            showDismissDialog(reminder, context);
                        } else if (eventName.contains("Rec. Deposit")) {
                            showDismissDialog(reminder, context);
                        }
                    }
                });
                // Fourth slot. Flights search the destination weather. Movies, credit cards and
                // electricity, gas, broadband, phone and mobile bills offer reactivation. Bus,
                // DTH, policy and property tax offer dismissal. Trains share.
                rippleLayout4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Context context = Prev_Alarm.this;
                        String eventName = reminder.type;

                        if (eventName.equals("Flight")) {
                            DateFormat f = new SimpleDateFormat("dd-MMMM-yyyy");
                            long dateMillisForPast = Long.parseLong("" + reminder.timeMillis);
                            Calendar c = Calendar.getInstance();
                            c.setTimeInMillis(dateMillisForPast);
                            // One hour is added before formatting, so a flight at 23:30 searches
                            // the next day's date.
                            c.add(Calendar.HOUR, 1);
                            String endDateForSearch = f.format(c.getTime());
                            try {
                                String fromStationTitle = reminder.route;
                                // Same destination rule as the train weather search: the text
                                // after the first "-", and nothing opens if there is none.
                                String toStationForWeather = fromStationTitle.split("-")[1].trim();
                                searchWeb(toStationForWeather + " Weather " + endDateForSearch);

                            } catch (Exception e) {
                            }

                        } else if (eventName.equals("Movie")) {
                            showReactivateDialog(reminder, context);
                        } else if (eventName.equals("Credit Card Bill")) {
                            showReactivateDialog(reminder, context);
                        } else if (eventName.equals("Electricity Bill") || eventName.equals("Gas Bill") || eventName.equals("Broad-Band Bill")) {
                            showReactivateDialog(reminder, context);
                        } else if (eventName.equals("Phone Bill")) {
                            showReactivateDialog(reminder, context);
                        } else if (eventName.equals("Mobile Bill")) {
                            showReactivateDialog(reminder, context);
                        } else if (eventName.equals("Bus")) {
                            showDismissDialog(reminder, context);
                        } else if (eventName.equals("DTH Recharge")) {
                            showDismissDialog(reminder, context);
                        } else if (eventName.equals("Policy Renewal")) {
                            showDismissDialog(reminder, context);
                        } else if (eventName.equals("Property Tax")) {
                            showDismissDialog(reminder, context);
                        } else if (eventName.equals("Train")) {
                            shareAlertToWhatsApp(reminder, logoPowered, cardView);
                        }
                    }
                });
                rippleLayout5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Context context = Prev_Alarm.this;
                        String eventName = reminder.type;


                        // Flights share and trains reactivate. Every other type dismisses,
                        // whatever its name.
                        if (eventName.equals("Flight")) {
                            shareAlertToWhatsApp(reminder, logoPowered, cardView);
                        } else if (eventName.equals("Train")) {
                            showReactivateDialog(reminder, context);
                        } else {
                            showDismissDialog(reminder, context);
                        }
                    }
                });
                rippleLayout6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Context context = Prev_Alarm.this;
                        String eventName = reminder.type;


                        // Only flights and trains act in the sixth slot: flights reactivate,
                        // trains dismiss.
                        if (eventName.equals("Flight")) {
                            showReactivateDialog(reminder, context);
                        } else if (eventName.equals("Train")) {
                            showDismissDialog(reminder, context);
                        }
                    }
                });
                rippleLayout7.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Context context = Prev_Alarm.this;
                        String eventName = reminder.type;
                        // Only flights use a seventh slot, and they use it to dismiss.
                        if (eventName.equals("Flight")) {
                            showDismissDialog(reminder, context);
                        }
                    }
                });

                // A tap on an open row only clears isExpanded and leaves the closing to
                // firstLayout's listener. A closed row is opened with an animated height.
                if (hiddenLayout.getVisibility() == View.VISIBLE) {
                    isExpanded = false;
                } else {
                    isExpanded = true;
                    // The hidden part is measured while still hidden to learn its full height. It
                    // is then shrunk to 1 px and shown, so the animation grows it from almost
                    // nothing.
                    hiddenLayout.measure(-1, -2);
                    int measuredHeight = hiddenLayout.getMeasuredHeight();
                    hiddenLayout.getLayoutParams().height = 1;
                    hiddenLayout.setVisibility(View.VISIBLE);
                    Animation animation = new ExpandAnimation(Prev_Alarm.this, hiddenLayout, measuredHeight);
                    // duration follows the height in dp plus 130 ms, capped at 320 ms
                    int duration = (int) (measuredHeight / hiddenLayout.getContext().getResources().getDisplayMetrics().density + 130.0F);
                    // Worked case: 300 px at density 2.0 gives 150 + 130 = 280 ms, while 600 px
                    // gives 430 ms, which is capped to 320.
                    if (duration > 320) {
                        duration = 320;
                    }
                    animation.setDuration(duration);
                    Log.d("dshjsdhjsdjjd", "--- " + duration);
                    hiddenLayout.startAnimation(animation);
                    final Handler handler = new Handler();
                    // ExpandDelayRunnable runs 100 ms before the animation ends, for example after
                    // 180 ms of a 280 ms animation.
                    handler.postDelayed(new ExpandDelayRunnable(Prev_Alarm.this, cardView, imgLogoHolder), duration - 100);

                    // Logged only when a row is opened, not when a tap finds it already open.
                    AppHolder.instance.logEvent("Pass_R_expand_card", "" + ActivityName);
                }


                moreOpt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles the action strip. The label switches to "Minimize" while the
                        // strip is open and back to "Actions" when it closes.
                        if (hiddenBallLayout.getVisibility() == View.VISIBLE) {
                            collapse(hiddenBallLayout);
                            moreOpt.setText("Actions");
                        } else {
                            expand2(hiddenBallLayout);
                            moreOpt.setText("Minimize");
                        }
                    }
                });
                firstLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Collapses both the action strip and the hidden part, then fades the
                        // corner logo out over 80 ms and removes it from the layout once the fade
                        // ends.
                        if (hiddenLayout.getVisibility() == View.VISIBLE && !isExpanded) {
                            collapse(hiddenBallLayout);
                            collapse(hiddenLayout);
                            isExpanded = false;

                            AnimatorSet visibleAnimatorSet = new AnimatorSet();
                            visibleAnimatorSet.playTogether(
                                    ObjectAnimator.ofFloat(imgLogoHolder, "alpha", 1f, 0f)
                            );
                            visibleAnimatorSet.setDuration(80);
                            visibleAnimatorSet.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    imgLogoHolder.setVisibility(View.GONE);
                                }
                            });
                            visibleAnimatorSet.start();
                            // 2 dp rounded to the nearest pixel: at density 2.625 that is 5.25 +
                            // 0.5, giving 5.
                            cardView.setElevation((int) (2 * getResources().getDisplayMetrics().density + 0.5f));
                            // Removing this listener sends any further tap only to the item
                            // handler, which reopens the row and binds a fresh listener.
                            firstLayout.setOnClickListener(null);
                        }
                    }
                });

            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
    }

    /**
     * Resolves a theme attribute to a color through the resource id it refers to. An attribute
     * that is missing, or that holds a literal color rather than a reference, leaves resourceId at
     * 0, so getColor throws and -1, opaque white as a color, is returned.
     */
    public int resolveColorAttr(Context context, int colorAttr) {
        int resolvedColor = -1;
        final TypedValue typedValue = new TypedValue();
        final Resources.Theme theme = context.getTheme();
        theme.resolveAttribute(colorAttr, typedValue, true);
        int colorRes = typedValue.resourceId;
        try {
            resolvedColor = context.getResources().getColor(colorRes);
        } catch (Resources.NotFoundException e) {
            Log.e("COLOR", "Not found color resource by id: " + colorRes);
        }
        return resolvedColor;
    }

    /**
     * Shrinks a view from its current measured height to zero at 1 dp per millisecond and then
     * hides it. Its layout height is left at the last interpolated value, so expand2 has to
     * measure again on the next open.
     */
    public void collapse(final View v) {
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                // On the final frame the view is set to GONE instead of height 0. Before that the
                // height falls linearly: 200 px at t = 0.25 is 150 px.
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // 1dp/ms
        a.setDuration((int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    /**
     * Measures the view's natural height, starts it visible at 1 px, and grows it linearly at 1 dp
     * per millisecond. The last frame switches to WRAP_CONTENT so later content changes still fit.
     */
    public void expand2(final View v) {
        v.measure(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        final int targtetHeight = v.getMeasuredHeight();

        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                // 300 px at t = 0.5 gives 150 px, and t = 1 sets WRAP_CONTENT rather than a fixed
                // 300.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? RelativeLayout.LayoutParams.WRAP_CONTENT
                        : (int) (targtetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // 1dp/ms
        a.setDuration((int) (targtetHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    /**
     * Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 2.625 is 7.875, plus
     * 0.5 gives 8.
     */
    public static int dpToPx(Prev_Alarm activity, float dp) {
        return (int) (dp * activity.getResources().getDisplayMetrics().density + 0.5F);
    }

    /**
     * The float from applyDimension is truncated, not rounded: 6 dp at density 2.625 is 15.75 px,
     * returned as 15.
     */
    public int dipToPixels(int dipValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, getResources().getDisplayMetrics());
    }

    /**
     * Shows the clear item and styles the first layout and first label as selected and the other
     * nine as plain, so callers put the tapped chip first in both groups. Any failure, such as a
     * null menu item before the menu exists, skips the remaining steps silently.
     */
    public void highlightSuggestion(View selectedBg1, View selectedBg2, View selectedBg3, View selectedBg4, View selectedBg5, View selectedBg6, View selectedBg7, View selectedBg8, View selectedBg9, View selectedBg10, TextView one, TextView two, TextView three, TextView four, TextView five, TextView six, TextView seven, TextView eight, TextView nine, TextView ten) {
        try {
            closeSearchMenuItem.setVisible(true);
            selectedBg1.setBackgroundResource(R.drawable.badge_search_select);
            selectedBg2.setBackgroundResource(R.drawable.badge_search);
            selectedBg3.setBackgroundResource(R.drawable.badge_search);
            selectedBg4.setBackgroundResource(R.drawable.badge_search);
            selectedBg5.setBackgroundResource(R.drawable.badge_search);
            selectedBg6.setBackgroundResource(R.drawable.badge_search);
            selectedBg7.setBackgroundResource(R.drawable.badge_search);
            selectedBg8.setBackgroundResource(R.drawable.badge_search);
            selectedBg9.setBackgroundResource(R.drawable.badge_search);
            selectedBg10.setBackgroundResource(R.drawable.badge_search);

            one.setTextColor(getResources().getColor(R.color.white));
            two.setTextColor(getResources().getColor(R.color.past_rem_search));
            three.setTextColor(getResources().getColor(R.color.past_rem_search));
            four.setTextColor(getResources().getColor(R.color.past_rem_search));
            five.setTextColor(getResources().getColor(R.color.past_rem_search));
            six.setTextColor(getResources().getColor(R.color.past_rem_search));
            seven.setTextColor(getResources().getColor(R.color.past_rem_search));
            eight.setTextColor(getResources().getColor(R.color.past_rem_search));
            nine.setTextColor(getResources().getColor(R.color.past_rem_search));
            ten.setTextColor(getResources().getColor(R.color.past_rem_search));


        } catch (Exception e) {
        }

    }

    /**
     * Styles all ten chips as unselected, so the order of the arguments does not matter. A failure
     * part way through leaves the later chips unchanged.
     */
    public void resetSuggestionStyles(View selectedBg1, View selectedBg2, View selectedBg3, View selectedBg4, View selectedBg5, View selectedBg6, View selectedBg7, View selectedBg8, View selectedBg9, View selectedBg10, TextView one, TextView two, TextView three, TextView four, TextView five, TextView six, TextView seven, TextView eight, TextView nine, TextView ten) {
        try {
            selectedBg1.setBackgroundResource(R.drawable.badge_search);
            selectedBg2.setBackgroundResource(R.drawable.badge_search);
            selectedBg3.setBackgroundResource(R.drawable.badge_search);
            selectedBg4.setBackgroundResource(R.drawable.badge_search);
            selectedBg5.setBackgroundResource(R.drawable.badge_search);
            selectedBg6.setBackgroundResource(R.drawable.badge_search);
            selectedBg7.setBackgroundResource(R.drawable.badge_search);
            selectedBg8.setBackgroundResource(R.drawable.badge_search);
            selectedBg9.setBackgroundResource(R.drawable.badge_search);
            selectedBg10.setBackgroundResource(R.drawable.badge_search);

            one.setTextColor(getResources().getColor(R.color.past_rem_search));
            two.setTextColor(getResources().getColor(R.color.past_rem_search));
            three.setTextColor(getResources().getColor(R.color.past_rem_search));
            four.setTextColor(getResources().getColor(R.color.past_rem_search));
            five.setTextColor(getResources().getColor(R.color.past_rem_search));
            six.setTextColor(getResources().getColor(R.color.past_rem_search));
            seven.setTextColor(getResources().getColor(R.color.past_rem_search));
            eight.setTextColor(getResources().getColor(R.color.past_rem_search));
            nine.setTextColor(getResources().getColor(R.color.past_rem_search));
            ten.setTextColor(getResources().getColor(R.color.past_rem_search));

        } catch (Exception e) {
        }
    }

    /**
     * Wires the search item, the clear item and the query listener, and shows the empty state if
     * the list is already known to be empty. It runs when the menu is first built, which may
     * happen before or after the background query returns.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.nav_activity_menu_alert, menu);
        searchMenuItem = menu.findItem(R.id.imageSearchR);
        closeSearchMenuItem = menu.findItem(R.id.close_for_search);
        searchView = (SearchView) menu.findItem(R.id.imageSearchR).getActionView();
        // The SearchView's own clear button is disabled and blanked, so clearing goes only through
        // closeSearchMenuItem.
        ImageView closeButton = (ImageView) searchView.findViewById(R.id.search_close_btn);
        closeButton.setEnabled(false);
        closeButton.setImageDrawable(null);
        // Opens the chip panel and styles the text field each time the item is tapped. The
        // searchable info is read from this activity's component.
        searchMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                AppHolder.instance.logEvent("Past_R_search", "" + ActivityName);
                expand2(prefilledSearch);
                SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

                searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
                searchView.setIconified(false);
                searchEditText = (EditText) searchView.findViewById(R.id.search_src_text);
                searchEditText.setTextColor(AppHolder.instance.getThemeColor(Prev_Alarm.this, R.attr.conversationlistitemread));
                searchEditText.setHintTextColor(AppHolder.instance.getThemeColor(Prev_Alarm.this, R.attr.totalcountcolor));
                searchEditText.setHint(getString(R.string.type_to_search));
                closeSearchMenuItem.setVisible(true);

                // Returning false lets the framework continue its normal handling of the item, so
                // the search action view still expands.
                return false;
            }
        });

        closeSearchMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Setting empty text fires onQueryTextChange with an empty query, which already
                // filters and resets. The explicit filter, reset and hide that follow repeat the
                // same work.
                searchEditText.clearComposingText();
                searchEditText.setText("");
                searchEditText.setText("");
                adapter.filter("");
                resetSuggestionStyles(suggestLayout1, suggestLayout2, suggestLayout3, suggestLayout4, suggestLayout5, suggestLayout6, suggestLayout7, suggestLayout8, suggestLayout9, suggestLayout10, suggestText1, suggestText2, suggestText3, suggestText4, suggestText5, suggestText6, suggestText7, suggestText8, suggestText9, suggestText10);
                closeSearchMenuItem.setVisible(false);
                return false;
            }
        });
        try {
            // alerts is still null if the background query has not returned. The size check then
            // throws, the catch skips it, and the empty state is not shown from here.
            if (alerts.size() <= 0) {
                noPassMessages.setVisibility(View.VISIBLE);
                noPastReminderLayout.setVisibility(View.VISIBLE);
                searchView.setVisibility(View.GONE);
                searchMenuItem.setVisible(false);
            }
        } catch (Exception e) {
        }
        // Filters on every keystroke. An empty query resets all ten chips and hides the clear
        // item, and any other text shows it.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                adapter.filter(newText);
                try {
                    if (newText.equals("")) {
                        resetSuggestionStyles(suggestLayout1, suggestLayout2, suggestLayout3, suggestLayout4, suggestLayout5, suggestLayout6, suggestLayout7, suggestLayout8, suggestLayout9, suggestLayout10, suggestText1, suggestText2, suggestText3, suggestText4, suggestText5, suggestText6, suggestText7, suggestText8, suggestText9, suggestText10);
                        closeSearchMenuItem.setVisible(false);
                    } else {
                        closeSearchMenuItem.setVisible(true);
                    }
                } catch (Exception e) {
                }
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                Log.d("dsjkds", "--1--" + query);
                adapter.filter(query);
                try {
                    if (query.equals("")) {
                        resetSuggestionStyles(suggestLayout1, suggestLayout2, suggestLayout3, suggestLayout4, suggestLayout5, suggestLayout6, suggestLayout7, suggestLayout8, suggestLayout9, suggestLayout10, suggestText1, suggestText2, suggestText3, suggestText4, suggestText5, suggestText6, suggestText7, suggestText8, suggestText9, suggestText10);
                        closeSearchMenuItem.setVisible(false);
                    } else {
                        closeSearchMenuItem.setVisible(true);
                    }
                } catch (Exception e) {
                }
                return false;
            }
        });
        searchActionItem = menu.findItem(R.id.imageSearchR);
        // Collapsing the action view hides the clear item and folds the chip panel away. Returning
        // true from both callbacks lets expand and collapse go ahead.
        MenuItemCompat.setOnActionExpandListener(searchActionItem, new OnActionExpandListener() {

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                closeSearchMenuItem.setVisible(false);
                collapse(prefilledSearch);

                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }
        });
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, and the catch absorbs it.
        if (syncReceiver != null) {
            try {
                unregisterReceiver(syncReceiver);
            } catch (Exception e) {

            }

        }
    }

    /**
     * Both the home arrow and the action_search item leave the screen through the back dispatcher.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                getOnBackPressedDispatcher().onBackPressed();
                return true;

            case R.id.action_search:
                getOnBackPressedDispatcher().onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Routes the system back press through the dispatcher, the same path the toolbar items use.
     */
    @Override
    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
    }

    /**
     * Created with the looper of the thread that constructs the activity, the main thread, so
     * handleMessage runs there even though the message comes from the loading thread.
     */
    public Handler loadHandler = new Handler() {

        public void handleMessage(Message msg) {

            if (msg.what == 1) {
                Log.d("sdjkdjksdjk", "11");

                // The new adapter replaces the empty one from the field initializer, so queries
                // typed later filter the loaded list.
                adapter = new AlertAdapter2(alerts, "");
                recyclerView.setAdapter(adapter);


                countText.setVisibility(View.VISIBLE);
                countText.setText("" + alerts.size());
                int headerHeight = getResources().getDimensionPixelSize(R.dimen.alert_header);
                AlertHeaderSetup setup = new AlertHeaderSetup(Prev_Alarm.this, alerts);
                AlertHeaderDecoration decoration = new AlertHeaderDecoration(headerHeight, true, setup);
                // Index -1 appends this decoration after any added earlier. AlertHeaderSetup
                // receives the same list as the adapter.
                recyclerView.addItemDecoration(decoration, -1);

            }
        }

    };

    /**
     * Reloads the past reminders when a balance-update broadcast arrives. onReceive runs on the
     * main thread, so the database query here runs there too. The adapter and alerts are replaced,
     * but the count text and header decoration are not touched.
     */
    public class SyncReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            SharedPreferences preferences = getSharedPreferences("PREF_SYNC", 4);
            boolean isAccList = preferences.getBoolean("sync", false);
            boolean isBankCardUpdated = preferences.getBoolean("bank_card", false);
            // Both flags must be true. A missing flag reads as false, and then nothing is
            // reloaded.
            if (isAccList && isBankCardUpdated) {
                recyclerView.setHasFixedSize(true);
                layoutManager = new LinearLayoutManager(getApplicationContext());
                recyclerView.setLayoutManager(layoutManager);
                BugleDatabaseOperations operations = new BugleDatabaseOperations();
                alerts = operations.getPastReminders();
                int headerHeight = getResources().getDimensionPixelSize(R.dimen.alert_header);
                adapter = new AlertAdapter2(alerts, "");
                recyclerView.setAdapter(adapter);
            }
        }
    }

    /**
     * URL-encodes the query, opens it as a web search, and logs the weather event only if the
     * browser started. A failure to start is swallowed.
     */
    public void searchWeb(String query) {
        String googleTurl = null;
        try {
            googleTurl = URLEncoder.encode(query, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            Uri searchuri = Uri.parse("http://www.google.com/#q=" + googleTurl);
            Intent Searchintent = new Intent(Intent.ACTION_VIEW, searchuri);
            startActivity(Searchintent);
            AppHolder.instance.logEvent("Past_R_weather", "" + ActivityName);
        } catch (Exception ex) {
        }
    }

    /**
     * Shows mainLayout, then captures shareView as a JPEG and shares it with the reminder's
     * message through a chooser limited to one messaging app's package. mainLayout is hidden again
     * afterwards. The capture runs in a later main-thread message, after mainLayout has been made
     * visible.
     */
    public void shareAlertToWhatsApp(final Reminder reminder, final View mainLayout, final View shareView) {
        mainLayout.setVisibility(View.VISIBLE);
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    final boolean appInstalled = isAppInstalled("com.whatsapp", Prev_Alarm.this);
                    if (appInstalled) {
                        // The file is named "<type>_<reference>.jpeg", so sharing the same
                        // reminder again writes over the earlier image.
                        File imagePath = saveViewAsJpeg(shareView, reminder.type + "_" + reminder.reference);
                        Log.i("TAG", "Drawing saved to the gallery!");
                        // The authority string must match the FileProvider declared for the app,
                        // and the file must sit in a folder that provider shares.
                        Uri globalImage = FileProvider.getUriForFile(Prev_Alarm.this, "com.lanvalio.provider", new File(imagePath.getAbsolutePath()));
                        Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                        whatsappIntent.setType("text/plain");
                        whatsappIntent.setPackage("com.whatsapp");
                        String whatsappText = reminder.message.trim();

                        whatsappIntent.putExtra(Intent.EXTRA_TEXT, "" + whatsappText);
                        whatsappIntent.putExtra(Intent.EXTRA_STREAM, globalImage);
                        whatsappIntent.setType("image/*");
                        // The read grant lets the receiving app open the content URI for the
                        // image.
                        whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        try {
                            startActivity(Intent.createChooser(whatsappIntent, "send"));

                        } catch (ActivityNotFoundException ex) {

                        }
                    } else {
                        Toast.makeText(Prev_Alarm.this, "WhatsApp not installed", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs even when sharing failed or the app is missing, so the extra view is always
                // hidden again.
                mainLayout.setVisibility(View.GONE);
            }
        }, 1);
        // Logged as soon as the share is scheduled, before the capture runs. Spaces become
        // underscores: "Credit Card Bill" gives "Past_R_share_button_Credit_Card_Bill".
        AppHolder.instance.logEvent("Past_R_share_button_" + reminder.type.replaceAll(" ", "_"), "" + ActivityName);
    }

    /**
     * Scans every installed application for an exact package-name match. An empty name never
     * matches.
     */
    public boolean isAppInstalled(String packageName, Context context) {
        PackageManager pm = context.getPackageManager();
        for (ApplicationInfo app : pm.getInstalledApplications(0)) {
            if (app.packageName.equals(packageName))
                return true;
        }
        return false;
    }

    /**
     * Draws the view's background, or white if it has none, and then the view itself onto a bitmap
     * of the view's current size, and writes it at JPEG quality 100. A view with zero width or
     * height makes createBitmap throw to the caller. Write errors are only logged, and the path is
     * returned either way.
     */
    public final File saveViewAsJpeg(View view, String fileName) {
        // Define a bitmap with the same size as the view
        File imagePath;
        File path = getFilesDir();
        final String pathToWhere = "";
        // The app's own files folder, which the FileProvider shares: files/<name>.jpeg.
        imagePath = new File(path, pathToWhere + fileName + ".jpeg");
        // ARGB_8888 gives four bytes per pixel, so a 1080 by 600 view needs about 2.6 MB before
        // compression.
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Bind a canvas to it
        Canvas canvas = new Canvas(returnedBitmap);
        // Get the view's background
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            // has background drawable, then draw it on the canvas
            bgDrawable.draw(canvas);
        } else {
            // does not have background drawable, then draw white background on the canvas
            canvas.drawColor(Color.WHITE);
        }
        // draw the view on the canvas
        view.draw(canvas);
        FileOutputStream fOut = null;
        try {
            // createNewFile returns false if the file exists. The stream opened next truncates it
            // either way, so the old image is replaced.
            imagePath.createNewFile();
            fOut = new FileOutputStream(imagePath);
            returnedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
            Log.i("TAG", "There was an issue saving the image.");
        }
        return imagePath;
    }

    /**
     * isResolver only controls whether the "following link" note is visible. The link row opens
     * uri with ACTION_VIEW; when nothing can open it (or uri is null), the tap does nothing.
     */
    public void showPayOptionsDialog(final Reminder reminder, final Context context, final Uri uri, boolean isResolver) {
        // Builds the pay dialog: a link row for uri, three app slots and one custom slot. For
        // credit card bills the first three slots come from a per-sender package list, and for
        // other types they show fixed payment apps. The custom slot's state lives in fields shared
        // with onActivityResult.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater.inflate(R.layout.all_pay_options, null);
        final androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(context).create();
        // dipToPixels truncates, so the 6 dp side insets may be a fraction of a pixel smaller than
        // exact.
        dialog.setView(dialogLayout, dipToPixels(6), 0, dipToPixels(6), 0);
        dialog.setCanceledOnTouchOutside(false);

        // A fully transparent window background lets the layout's own shape show without the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        TextView linkpay = (TextView) dialogLayout.findViewById(R.id.link_pay);
        TextView followingLink = (TextView) dialogLayout.findViewById(R.id.following_link_txt);
        RelativeLayout linkpayLayout = (RelativeLayout) dialogLayout.findViewById(R.id.link_pay_rela);
        RelativeLayout allAppslayout = (RelativeLayout) dialogLayout.findViewById(R.id.all_apps_rela);
        final ImageView appImage = (ImageView) dialogLayout.findViewById(R.id.app_logo_for_pay);
        addEventButton = (ImageView) dialogLayout.findViewById(R.id.add_app_event);

        if (isResolver) {
            followingLink.setVisibility(View.VISIBLE);
        }
        // Sender "XY" and type "Gas Bill" give "_XY_Gas Bill_". The custom app map and the add and
        // remove screens are all keyed by this string, so one choice covers every reminder of that
        // sender and type.
        final String key = "_" + reminder.sender + "_" + reminder.type + "_";
        addEventButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Activity_Delete_Aps.class);
                intent.putExtra("key_", key);
                // Request 150 is handled in onActivityResult, which checks whether the key was
                // removed.
                startActivityForResult(intent, 150);

            }
        });
        // The link row's icon is the browser's icon when that package is installed, and otherwise
        // the reminder's logo drawable looked up by name.
        if (isAppInstalled("com.android.chrome", context)) {
            try {
                Drawable icon = context.getPackageManager().getApplicationIcon("com.android.chrome");
                appImage.setImageDrawable(icon);
            } catch (Exception exx) {
            }
        } else {
            String appLogo = reminder.logo;
            try {
                int gradImg = context.getResources().getIdentifier(appLogo, "drawable", context.getPackageName());
                appImage.setImageResource(gradImg);
            } catch (Exception e) {
                appImage.setImageResource(R.drawable.logo_bank_unique);
                e.printStackTrace();
            }
        }

        linkpay.setText("" + uri);
        ImageView closeDialog = (ImageView) dialogLayout.findViewById(R.id.close_ap_event);

        // Opens uri with ACTION_VIEW each time the row is tapped. The dialog stays open
        // afterwards.
        linkpayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent parsingIntent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(parsingIntent);
                } catch (Exception e) {
                }
            }
        });

        closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        // For credit card bills the PAYAPPS "sender" and "pkg" strings are parallel comma lists:
        // the sender's position in the first picks an entry in the second. Sender list "AA,BB"
        // with package list "p1~p2~p3,q1" gives "q1" for sender BB.
        boolean isFreeApitem = false;
        String remainingSender = "";
        if (reminder.type.equals("Credit Card Bill")) {
            isFreeApitem = true;


            SharedPreferences preferences = context.getSharedPreferences("PAYAPPS", 4);
            String senderApps = preferences.getString(("sender"), "");
            String packageSp = preferences.getString(("pkg"), "");
            // The substring check can pass while the exact indexOf finds nothing, as for sender
            // "A" in list "AA". remainingSender then stays empty.
            if (senderApps.contains(reminder.sender)) {
                int index = java.util.Arrays.asList(senderApps.split(",")).indexOf(reminder.sender);
                if (index >= 0) {
                    remainingSender = Arrays.asList(packageSp.split(",")).get(index);
                }
            }
        }

        final RelativeLayout tPPpayLayout1 = (RelativeLayout) dialogLayout.findViewById(R.id.first_app_rela1);
        final ImageView appImage1 = (ImageView) dialogLayout.findViewById(R.id.image_app1);
        final TextView appText1 = (TextView) dialogLayout.findViewById(R.id.text_app1);
        // Slot one uses the first "~" part, or the whole entry when there is no "~".
        // getApplicationInfo throws for a package that is not installed, and the outer catch then
        // hides the slot.
        if (isFreeApitem) {
            try {
                if (!remainingSender.equals("")) {
                    if (remainingSender.contains("~")) {
                        final String servicePackageName = remainingSender.split("~")[0];
                        String pkgNameNew = "" + servicePackageName;
                        String appName = (String) context.getPackageManager().getApplicationLabel(context.getPackageManager().getApplicationInfo(pkgNameNew, PackageManager.GET_META_DATA));
                        if (isAppInstalled(servicePackageName, context)) {
                            try {
                                Drawable icon = context.getPackageManager().getApplicationIcon(servicePackageName);
                                appImage1.setImageDrawable(icon);
                                appText1.setText(appName);
                                tPPpayLayout1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(servicePackageName);
                                        startActivity(launchIntent);
                                    }
                                });
                            } catch (Exception e) {
                            }
                        } else {
                            tPPpayLayout1.setVisibility(View.GONE);
                        }
                    } else {
                        final String servicePackageName = remainingSender;

                        String pkgNameNew = "" + servicePackageName;
                        String appName = (String) context.getPackageManager().getApplicationLabel(context.getPackageManager().getApplicationInfo(pkgNameNew, PackageManager.GET_META_DATA));
                        if (isAppInstalled(servicePackageName, context)) {
                            try {
                                Drawable icon = context.getPackageManager().getApplicationIcon(servicePackageName);
                                appImage1.setImageDrawable(icon);
                                appText1.setText(appName);
                                tPPpayLayout1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(servicePackageName);
                                        startActivity(launchIntent);
                                    }
                                });
                            } catch (Exception e) {
                            }
                        } else {
                            tPPpayLayout1.setVisibility(View.GONE);
                        }
                    }

                } else {
                    tPPpayLayout1.setVisibility(View.GONE);
                }
            } catch (Exception ex) {
                tPPpayLayout1.setVisibility(View.GONE);
            }
        } else {
            // For other reminder types, slot one is a fixed payment app, and it is hidden when
            // that package is absent.
            if (isAppInstalled("com.phonepe.app", context)) {
                try {
                    Drawable icon = context.getPackageManager().getApplicationIcon("com.phonepe.app");
                    appImage1.setImageDrawable(icon);
                    appText1.setText("PhonePe");
                    tPPpayLayout1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.phonepe.app");
                            startActivity(launchIntent);
                        }
                    });
                } catch (Exception e) {
                }
            } else {
                tPPpayLayout1.setVisibility(View.GONE);
            }
        }
        final RelativeLayout tPPpayLayout2 = (RelativeLayout) dialogLayout.findViewById(R.id.first_app_rela2);
        final ImageView appImage2 = (ImageView) dialogLayout.findViewById(R.id.image_app2);
        TextView appText2 = (TextView) dialogLayout.findViewById(R.id.text_app2);
        // Slot two tries the second "~" part, then a fixed payment app, and hides itself if
        // neither is installed. A missing second part leaves the package name empty, which
        // isAppInstalled rejects.
        if (isFreeApitem) {
            try {
                if (!remainingSender.equals("") && remainingSender.contains("~")) {
                    String[] packageSplit = remainingSender.split("~");
                    String appPackageName = "";
                    String appName = "";
                    try {
                        appPackageName = packageSplit[1];
                        String pkgNameNew = "" + appPackageName;
                        appName = (String) context.getPackageManager().getApplicationLabel(context.getPackageManager().getApplicationInfo(pkgNameNew, PackageManager.GET_META_DATA));
                    } catch (Exception ex) {
                    }
                    if (isAppInstalled(appPackageName, context)) {
                        try {
                            Drawable icon = context.getPackageManager().getApplicationIcon(appPackageName);
                            appImage2.setImageDrawable(icon);
                            appText2.setText(appName);
                            final String packageS = appPackageName;
                            tPPpayLayout2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageS);
                                    startActivity(launchIntent);
                                }
                            });
                        } catch (Exception e) {
                        }
                    } else if (isAppInstalled("com.phonepe.app", context)) {
                        try {
                            Drawable icon = context.getPackageManager().getApplicationIcon("com.phonepe.app");
                            appImage2.setImageDrawable(icon);
                            appText2.setText("PhonePe");
                            tPPpayLayout2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.phonepe.app");
                                    startActivity(launchIntent);
                                }
                            });
                        } catch (Exception e) {
                        }
                    } else {
                        tPPpayLayout2.setVisibility(View.GONE);
                    }
                } else {
                    if (isAppInstalled("com.phonepe.app", context)) {
                        try {
                            Drawable icon = context.getPackageManager().getApplicationIcon("com.phonepe.app");
                            appImage2.setImageDrawable(icon);
                            appText2.setText("PhonePe");
                            tPPpayLayout2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.phonepe.app");
                                    startActivity(launchIntent);
                                }
                            });
                        } catch (Exception e) {
                        }
                    } else {
                        tPPpayLayout2.setVisibility(View.GONE);
                    }
                }

            } catch (Exception ex) {
                tPPpayLayout2.setVisibility(View.GONE);
            }
        } else {
            // For other reminder types, slot two is a second fixed payment app, hidden when
            // absent.
            if (isAppInstalled("com.google.android.apps.nbu.paisa.user", context)) {
                try {
                    Drawable icon = context.getPackageManager().getApplicationIcon("com.google.android.apps.nbu.paisa.user");
                    appImage2.setImageDrawable(icon);
                    appText2.setText("Google Pay");
                    tPPpayLayout2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.google.android.apps.nbu.paisa.user");
                            startActivity(launchIntent);
                        }
                    });
                } catch (Exception e) {
                }
            } else {
                tPPpayLayout2.setVisibility(View.GONE);
            }
        }
        RelativeLayout tPPpayLayout3 = (RelativeLayout) dialogLayout.findViewById(R.id.first_app_rela3);
        final ImageView appImage3 = (ImageView) dialogLayout.findViewById(R.id.image_app3);
        TextView appText3 = (TextView) dialogLayout.findViewById(R.id.text_app3);
        // Slot three prefers a fixed app when it is installed, and otherwise uses the third "~"
        // part. An exception in this branch is swallowed and leaves the slot as inflated.
        if (isFreeApitem) {
            try {
                if (isAppInstalled("com.dreamplug.androidapp", context)) {
                    Drawable icon = context.getPackageManager().getApplicationIcon("com.dreamplug.androidapp");
                    appImage3.setImageDrawable(icon);
                    appText3.setText("CRED");
                    tPPpayLayout3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.dreamplug.androidapp");
                            startActivity(launchIntent);
                        }
                    });
                } else if (!remainingSender.equals("")) {
                    String[] packageSplit = remainingSender.split("~");
                    String appPackageName = "";
                    String appName = "";
                    try {
                        appPackageName = packageSplit[2];
                        String pkgNameNew = "" + appPackageName;
                        appName = (String) context.getPackageManager().getApplicationLabel(context.getPackageManager().getApplicationInfo(pkgNameNew, PackageManager.GET_META_DATA));
                    } catch (Exception ex) {
                    }
                    if (isAppInstalled(appPackageName, context)) {
                        Drawable icon = context.getPackageManager().getApplicationIcon(appPackageName);
                        appImage3.setImageDrawable(icon);
                        appText3.setText(appName);
                        final String packageS = appPackageName;
                        tPPpayLayout3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageS);
                                startActivity(launchIntent);
                            }
                        });
                    } else {
                        tPPpayLayout3.setVisibility(View.GONE);
                    }
                } else {
                    tPPpayLayout3.setVisibility(View.GONE);
                }

            } catch (Exception ex) {
            }
        } else {
            // For other reminder types, slot three is a third fixed payment app, hidden when
            // absent.
            if (isAppInstalled("net.one97.paytm", context)) {
                try {
                    Drawable icon = context.getPackageManager().getApplicationIcon("net.one97.paytm");
                    appImage3.setImageDrawable(icon);
                    appText3.setText("PayTM");
                    tPPpayLayout3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("net.one97.paytm");
                            startActivity(launchIntent);
                        }
                    });
                } catch (Exception e) {
                }
            } else {
                tPPpayLayout3.setVisibility(View.GONE);
            }
        }

        RelativeLayout tPPpayLayout4 = (RelativeLayout) dialogLayout.findViewById(R.id.first_app_rela4);
        final ImageView appImage4 = (ImageView) dialogLayout.findViewById(R.id.image_app4);
        final TextView appText4 = (TextView) dialogLayout.findViewById(R.id.text_app4);

        // ADD_APP holds a JSON map from dialog key to "package~label". A stored entry shows the
        // remove button and, if its package is installed, its icon and label. With no entry, or no
        // map, the slot keeps the layout's default look.
        SharedPreferences preferences = context.getSharedPreferences("ADD_APP", 4);
        com.google.gson.Gson gson = new com.google.gson.Gson();
        String json = preferences.getString("apps", "");
        java.lang.reflect.Type type = new com.google.common.reflect.TypeToken<Map<String, String>>() {
        }.getType();
        Map<String, String> menuItems = gson.fromJson(json, type);
        if (menuItems != null) {
            if (menuItems.containsKey(key)) {
                // Every branch points the shared fields at this dialog's slot before it opens, so
                // onActivityResult updates this dialog and not an older one.
                this.paymentIcon = appImage4;
                this.paymentText = appText4;
                currentAppKey = key;
                addEventButton.setVisibility(View.VISIBLE);
                String appInfo = menuItems.get(key);
                String[] infotarry = appInfo.split("~");
                if (isAppInstalled(infotarry[0], context)) {
                    try {
                        Drawable icon = context.getPackageManager().getApplicationIcon(infotarry[0]);
                        appImage4.setImageDrawable(icon);
                        appText4.setText(infotarry[1]);
                    } catch (Exception qq) {

                    }
                }
            } else {
                addEventButton.setVisibility(View.GONE);
                this.paymentIcon = appImage4;
                this.paymentText = appText4;
                this.currentAppKey = key;
            }
        } else {
            addEventButton.setVisibility(View.GONE);
            this.paymentIcon = appImage4;
            this.paymentText = appText4;
            this.currentAppKey = key;
        }
        // Reads the map again at tap time, so a choice made since the dialog opened is used. With
        // no entry it opens the picker with request 50. With an entry it refreshes the slot and
        // launches the app, and it does nothing if the package is gone.
        tPPpayLayout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences preferences = context.getSharedPreferences("ADD_APP", 4);
                SharedPreferences.Editor editor = preferences.edit();
                com.google.gson.Gson gson = new com.google.gson.Gson();
                String json = preferences.getString("apps", "");
                java.lang.reflect.Type type = new com.google.common.reflect.TypeToken<Map<String, String>>() {
                }.getType();
                Map<String, String> menuItems2 = gson.fromJson(json, type);
                if (menuItems2 != null) {
                    if (!menuItems2.containsKey(key)) {
                        Intent intent = new Intent(context, Activity_Show_All_Aps.class);
                        intent.putExtra("key_", key);
                        startActivityForResult(intent, 50);
                    } else {
                        String retriveInfo = menuItems2.get(key);
                        String[] taryyy = retriveInfo.split("~");
                        if (isAppInstalled(taryyy[0], context)) {
                            try {
                                Drawable icon2 = context.getPackageManager().getApplicationIcon(taryyy[0]);
                                appImage4.setImageDrawable(icon2);
                                appText4.setText(taryyy[1]);
                                String pkgName = "" + taryyy[0];
                                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
                                startActivity(launchIntent);
                            } catch (Exception q) {
                            }
                        }
                    }
                } else {
                    Intent intent = new Intent(context, Activity_Show_All_Aps.class);
                    intent.putExtra("key_", key);
                    startActivityForResult(intent, 50);
                }
            }
        });

        // Logged when the dialog is built, whether or not anything in it is tapped later.
        AppHolder.instance.logEvent("Past_R_pay_button_" + reminder.type.replaceAll(" ", "_"), "" + ActivityName);

        dialog.show();
    }

    /**
     * resultCode is not checked. Both request codes go by what the ADD_APP map holds when the
     * screen returns.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After the remove screen, the map is read again. If currentAppKey is no longer in it, the
        // slot is reset to "Add New" and the remove button is hidden.
        if (requestCode == 150) {
            SharedPreferences preferences = getSharedPreferences("ADD_APP", 4);
            com.google.gson.Gson gson = new com.google.gson.Gson();
            String json = preferences.getString("apps", "");
            java.lang.reflect.Type type = new com.google.common.reflect.TypeToken<Map<String, String>>() {
            }.getType();
            Map<String, String> menuItems = gson.fromJson(json, type);
            boolean isRemoved = true;
            try {
                // If the map is absent or the check throws, isRemoved stays true and the reset
                // still happens.
                isRemoved = !((menuItems != null) ? menuItems.containsKey(currentAppKey) : menuItems.containsKey(currentAppKey));
            } catch (Exception ex) {

            }
            if (isRemoved) {
                addEventButton.setVisibility(View.GONE);
                paymentIcon.setImageResource(R.drawable.add_new_pay);
                paymentText.setText("Add New");
                Toast.makeText(this, "Payment option removed", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 50) {
            // After the picker, if an entry now exists for currentAppKey and its package is
            // installed, the slot shows that app and the remove button appears. Otherwise nothing
            // changes.
            SharedPreferences preferences = getSharedPreferences("ADD_APP", 4);
            SharedPreferences.Editor editor = preferences.edit();
            com.google.gson.Gson gson = new com.google.gson.Gson();
            String json = preferences.getString("apps", "");
            java.lang.reflect.Type type = new com.google.common.reflect.TypeToken<Map<String, String>>() {
            }.getType();
            Map<String, String> menuItems2 = gson.fromJson(json, type);
            if (menuItems2 != null) {
                if (menuItems2.containsKey(currentAppKey)) {
                    String retriveInfo = menuItems2.get(currentAppKey);
                    String[] taryyy = retriveInfo.split("~");
                    if (isAppInstalled(taryyy[0], getApplicationContext())) {
                        addEventButton.setVisibility(View.VISIBLE);
                        try {
                            Drawable icon2 = getPackageManager().getApplicationIcon(taryyy[0]);
                            paymentIcon.setImageDrawable(icon2);
                            paymentText.setText(taryyy[1]);
                        } catch (Exception q) {
                        }
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows the upgrade prompt with a fixed message. Close cancels the dialog. The upgrade row
     * opens Benefits and leaves the dialog open behind it.
     */
    public void showPremiumDialog(final Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        final View dialogLayout = inflater.inflate(R.layout.custom_dialog_for_prem_feature_alerts, null);
        final androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(context).create();
        dialog.setView(dialogLayout, dipToPixels(20), 0, dipToPixels(20), 0);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        TextView mPositiveButton = (TextView) dialogLayout.findViewById(R.id.text_sms);
        mPositiveButton.setText("Details for 5 Bank accounts & 2 Credit cards are available in free version.\n\nPlease upgrade to Premium and get unlimited access.");
        final LinearLayout upgrade = (LinearLayout) dialogLayout.findViewById(R.id.btn_see_benefits);
        ImageView closeButton = (ImageView) dialogLayout.findViewById(R.id.close_prem);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        upgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Benefits.class);
                context.startActivity(intent);
            }
        });
        dialog.show();
    }

    /**
     * The parameter named bankAccount is the reminder. What the two buttons do is left to
     * ReactivateDialogListener and ReactivateCancelListener, which both receive this dialog.
     */
    public void showReactivateDialog(final Reminder bankAccount, final Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        final View dialogLayout = inflater.inflate(R.layout.custom_dialog_for_dismiss_alert, null);
        final androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(context).create();
        dialog.setView(dialogLayout, dipToPixels(20), 0, dipToPixels(20), 0);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        RelativeLayout backLayout = (RelativeLayout) dialogLayout.findViewById(R.id.alert_layoutset);
        TextView mNegeative = (TextView) dialogLayout.findViewById(R.id.alert_positive);
        mNegeative.setText(getString(R.string.cancel));
        TextView mPositiveButton = (TextView) dialogLayout.findViewById(R.id.alert_see_benefits);
        mPositiveButton.setText("Reactivate");
        TextView messageSedn = (TextView) dialogLayout.findViewById(R.id.alert_textView1);
        messageSedn.setText("Reactivate this reminder?");
        final RelativeLayout deactivate = (RelativeLayout) dialogLayout.findViewById(R.id.alert_layoutseebenefits);

        long systemMs = System.currentTimeMillis();

        // A reminder whose time is strictly earlier than now gets a notice instead of the offer:
        // the cancel row is hidden and the positive button reads cancel.
        if (bankAccount.timeMillis < systemMs) {
            backLayout.setVisibility(View.GONE);
            messageSedn.setText("Old reminder can't be reactivated.");
            mPositiveButton.setText(getString(R.string.cancel));
        }


        // The listener also receives the positive button's TextView, which the other dialogs do
        // not pass on.
        deactivate.setOnClickListener(new ReactivateDialogListener(this, dialog, mPositiveButton, bankAccount, context));
        backLayout.setOnClickListener(new ReactivateCancelListener(this, dialog));
        AppHolder.instance.logEvent("Past_R_reactivate_" + bankAccount.type.replaceAll(" ", "_"), "" + ActivityName);
        dialog.show();

    }

    /**
     * Uses the same layout as the reactivate dialog but keeps the layout's default message and
     * positive text. Only the cancel label is set here.
     */
    public void showDismissDialog(final Reminder bankAccount, final Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        final View dialogLayout = inflater.inflate(R.layout.custom_dialog_for_dismiss_alert, null);
        final androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(context).create();
        dialog.setView(dialogLayout, dipToPixels(20), 0, dipToPixels(20), 0);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        RelativeLayout backLayout = (RelativeLayout) dialogLayout.findViewById(R.id.alert_layoutset);
        TextView mNegeative = (TextView) dialogLayout.findViewById(R.id.alert_positive);

        mNegeative.setText(getString(R.string.cancel));
        final RelativeLayout deactivate = (RelativeLayout) dialogLayout.findViewById(R.id.alert_layoutseebenefits);

        deactivate.setOnClickListener(new DismissDialogListener(this, dialog, bankAccount, context));
        backLayout.setOnClickListener(new DismissCancelListener(this, dialog));

        AppHolder.instance.logEvent("Pass_R_dismiss_" + bankAccount.type.replaceAll(" ", "_"), "" + ActivityName);
        dialog.show();

    }

    /**
     * Opens link with ACTION_VIEW. If nothing can handle it, the exception is swallowed, and the
     * event is logged only after a successful start.
     */
    public void openTrafficLink(String link, String event) {
        try {
            Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            startActivity(myIntent);
            AppHolder.instance.logEvent("Past_R_traffic_button_" + event.replaceAll(" ", "_"), "" + ActivityName);
        } catch (Exception ex) {
        }
    }

    /**
     * Inflates the trend dialog and rebinds the shared trend fields to its views, then tints the
     * header from the reminder's logo color. It then starts ChartLoadTask and posts
     * LoadChartRunnable to run 600 ms later.
     */
    public void showTrendDialog(final Reminder reminder, final String event, final Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        final View dialogLayout = inflater.inflate(R.layout.custom_dialog_for_trend_alert, null);
        androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(context).create();
        dialog.setView(dialogLayout, dipToPixels(6), 0, dipToPixels(6), 0);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        trendChart = (BarChart) dialogLayout.findViewById(R.id.chartBarGraphFromexpense);

        final RelativeLayout chartContainer = (RelativeLayout) dialogLayout.findViewById(R.id.debited_rt);
        final RelativeLayout cardView = (RelativeLayout) dialogLayout.findViewById(R.id.card_viewgraph);

        trendBadge = (RelativeLayout) dialogLayout.findViewById(R.id.rt1);
        final RelativeLayout debitedDot = (RelativeLayout) dialogLayout.findViewById(R.id.debited_dot);

        final TextView creditDebitText = (TextView) dialogLayout.findViewById(R.id.txt_debited);
        noGraphText = (TextView) dialogLayout.findViewById(R.id.no_graph_text);
        calculatingGraphText = (TextView) dialogLayout.findViewById(R.id.calculating_graph_text);
        changeMonthText = (TextView) dialogLayout.findViewById(R.id.change_month);
        bankAccountText = (TextView) dialogLayout.findViewById(R.id.bank_acc_no);
        titleText = (TextView) dialogLayout.findViewById(R.id.txt_title);
        closeIcon = (ImageView) dialogLayout.findViewById(R.id.close_icon);
        bankLogo = (ImageView) dialogLayout.findViewById(R.id.bank_logo);
        noGraphImage = (ImageView) dialogLayout.findViewById(R.id.no_graph_img);
        graphLine = (RelativeLayout) dialogLayout.findViewById(R.id.graph_line);
        graphHeader = (RelativeLayout) dialogLayout.findViewById(R.id.graph_header);

        try {
            String logoName = reminder.logo;
            // Same naming rule as the row tap: "logo_xyz" gives attr "color_xyz". When resID is 0,
            // none of the tinting, logo or titles below is applied. A failed cast of a background
            // to GradientDrawable also skips everything after it.
            String logoNameForColor = "color_" + logoName.replace("logo_", "");
            int resID = context.getResources().getIdentifier(logoNameForColor, "attr", context.getPackageName());
            if (resID != 0) {
                int resolveColor = resolveColorAttr(context, resID);
                graphLine.setBackgroundColor(resolveColor);
                changeMonthText.setTextColor(resolveColor);
                // Alpha 20 of 255 over the brand color's RGB gives a faint header tint: 0xFF2C6F8E
                // becomes 0x142C6F8E.
                int transparentShadeColor = Color.argb(20, Color.red(resolveColor), Color.green(resolveColor), Color.blue(resolveColor));
                GradientDrawable drawable = (GradientDrawable) graphHeader.getBackground();
                drawable.setColor(transparentShadeColor);
                GradientDrawable drawable1 = (GradientDrawable) trendBadge.getBackground();
                drawable1.setColor(resolveColor);

                // A logo name without a drawable gives id 0, which leaves the logo view empty.
                int resourceID = context.getResources().getIdentifier(logoName, "drawable", context.getPackageName());
                bankLogo.setImageResource(resourceID);
                // Any event other than the three named ones is titled by its own name.
                if (event.equals("Credit Card Bill")) {
                    bankAccountText.setText("Credit Card Bill Trend");
                    titleText.setText("xxxx" + reminder.accountNumber.trim() + " - " + reminder.sender);
                } else if (event.equals("Phone Bill")) {
                    bankAccountText.setText("Phone Bill Trend");
                    titleText.setText("" + reminder.sender);
                } else if (event.equals("Mobile Bill")) {
                    bankAccountText.setText("Mobile Bill Trend");
                    titleText.setText("" + reminder.sender);
                } else {
                    bankAccountText.setText(event + " Trend");
                    titleText.setText("" + reminder.sender);
                }
            }
        } catch (Exception dd) {
        }

        // ChartLoadTask's onPostExecute runs on a later main-thread pass, after dialog.show()
        // below. trendChart is already assigned above, so the task draws into this dialog's chart.
        calculatingGraphText.setVisibility(View.VISIBLE);
        new ChartLoadTask().execute();
        // clear() empties the previous list object before the field gets a fresh one, so anything
        // still holding the old list sees it empty.
        entries.clear();
        entries = new ArrayList();
        final Handler handler = new Handler();
        final int delay = 600; //milliseconds

        // LoadChartRunnable receives this activity and is posted to run 600 ms after this call on
        // the main thread.
        handler.postDelayed(new LoadChartRunnable(this), delay);

        // TrendCloseListener receives the dialog, which is not otherwise kept in a field.
        closeIcon.setOnClickListener(new TrendCloseListener(this, dialog));
        AppHolder.instance.logEvent("Past_R_trend_button_" + reminder.type.replaceAll(" ", "_"), "" + ActivityName);
        dialog.show();
    }

    /**
     * One bar: x is its position on the axis, value its height, and label the month text shown for
     * it.
     */
    public class ChartEntry {
        public String label;
        public float value;
        public float x;

        public ChartEntry(float xValue, float yValue, String monthText) {
            this.label = monthText;
            this.value = yValue;
            this.x = xValue;
        }
    }

    /**
     * Builds bar entries from each ChartEntry's x and value. All bars share the single color given
     * as a hex string. If trendChart already holds a data set, only its colors and values are
     * replaced, and the value text colors, formatter and bar width from the first setup remain.
     */
    public final void populateChart(List<ChartEntry> entries, String colorToTransparentString) {

        List<BarEntry> chartData = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        // Masking with 0xFFFFFF drops the alpha byte before formatting, so 0x80FF0000 becomes
        // "#FF0000".
        String transformedGreenHex = String.format("#%06X",
                (0xFFFFFF & AppHolder.instance.getThemeColor(this, R.attr.chart_texts)));
        int itsDebitColor = ColorTemplate.rgb("#000000");
        int itsCreditColor = ColorTemplate.rgb("" + transformedGreenHex);

        for (int i = 0; i < entries.size(); i++) {
            ChartEntry entry = entries.get(i);
            chartData.add(new BarEntry(entry.x, entry.value));
            // The value label color follows the sign: zero or more uses the theme's chart_texts
            // color, and anything below zero is black.
            if (entry.value >= 0.0f) {
                colors.add(itsCreditColor);
            } else {
                colors.add(itsDebitColor);
            }
        }

        // getData is null for a chart that has never been filled, which sends the first call for a
        // new dialog's chart to the else branch.
        if (trendChart.getData() != null &&
                trendChart.getData().getDataSetCount() > 0) {


            try {
                BarDataSet set1 = (BarDataSet) trendChart.getData().getDataSetByIndex(0);
                set1.setColors(new int[]{ColorTemplate.rgb(colorToTransparentString)});
                set1.setValues(chartData);
                trendChart.getData().notifyDataChanged();
                trendChart.notifyDataSetChanged();
            } catch (Exception ex) {
            }

        } else {
            // A new data set carries per-entry label colors from the sign rule above and uses
            // AmountFormatter for the value labels.
            BarDataSet dataSet = new BarDataSet(chartData, "Values");
            dataSet.setColors(new int[]{ColorTemplate.rgb(colorToTransparentString)});
            dataSet.setValueTextColors(colors);

            BarData data = new BarData(dataSet);
            data.setValueTextSize(10f);
            data.setValueFormatter(new AmountFormatter());
            data.setBarWidth(0.15f);
            trendChart.setData(data);

        }
    }

    /**
     * Reads selectedReminder, so every caller must set that field before showTrendDialog starts
     * this task. It configures trendChart from onPostExecute, on the main thread.
     */
    public class ChartLoadTask extends AsyncTask<Void, Void, Void> {
        /**
         * Does no work off the main thread. The task only defers the chart setup to onPostExecute.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Only timeMillis is used from the reminder, to place the six month labels.
            Reminder reminder = selectedReminder;

            // Touch is off, so the chart cannot be dragged or zoomed. The value labels sit above
            // the bars, and neither y axis draws grid lines, an axis line or labels.
            trendChart.setTouchEnabled(false);
            trendChart.setDrawBarShadow(false);
            trendChart.setDrawValueAboveBar(true);
            trendChart.getAxisLeft().setDrawGridLines(false);
            trendChart.getAxisRight().setDrawAxisLine(false);
            trendChart.getXAxis().setDrawGridLines(false);
            trendChart.getAxisLeft().setDrawLabels(false);
            trendChart.getAxisRight().setDrawLabels(false);
            trendChart.getAxisLeft().setDrawAxisLine(false);
            trendChart.getXAxis().setTextColor(AppHolder.instance.getThemeColor(Prev_Alarm.this, R.attr.chart_x_texts));
            trendChart.getAxisLeft().setTextColor(AppHolder.instance.getThemeColor(Prev_Alarm.this, R.attr.chart_x_texts));
            trendChart.getLegend().setTextColor(AppHolder.instance.getThemeColor(Prev_Alarm.this, R.attr.chart_x_texts));
            trendChart.setDescription(null);
            trendChart.setMaxVisibleValueCount(60);
            trendChart.setPinchZoom(false);
            trendChart.setDrawGridBackground(false);
            trendChart.getLegend().setEnabled(false);
            XAxis xAxis = trendChart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawGridLines(false);
            AmountAxisFormatter amountAxisformatter = new AmountAxisFormatter();
            YAxis leftAxis = trendChart.getAxisLeft();
            leftAxis.setLabelCount(8, false);
            leftAxis.setValueFormatter(amountAxisformatter);
            leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
            leftAxis.setSpaceTop(15f);
            // Both y axes start at 0, and 15 percent of space is left above the tallest bar.
            leftAxis.setAxisMinValue(0f);

            YAxis rightAxis = trendChart.getAxisRight();
            rightAxis.setDrawGridLines(false);
            rightAxis.setLabelCount(8, false);
            rightAxis.setValueFormatter(amountAxisformatter);
            rightAxis.setSpaceTop(15f);
            rightAxis.setAxisMinValue(0f);

            Legend l = trendChart.getLegend();
            l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
            l.setForm(Legend.LegendForm.SQUARE);
            l.setFormSize(9f);
            l.setTextSize(11f);
            l.setXEntrySpace(4f);
            List x1 = new ArrayList<Float>();

            // The reminder's own time anchors the newest month, whatever today's date is.
            long rmMillis = reminder.timeMillis;
            Calendar currentCal = Calendar.getInstance();
            currentCal.setTimeInMillis(rmMillis);

            // month labels, newest first, stepping back one month each time
            SimpleDateFormat sdformat = new SimpleDateFormat("MMM yy", Locale.US);
            // Stepping back from the 31st lands on the last day of a shorter month, because
            // Calendar clamps the day, so each label is still the intended month.
            String m5 = sdformat.format(currentCal.getTime());
            currentCal.add(Calendar.MONTH, -1);
            String m4 = sdformat.format(currentCal.getTime());
            currentCal.add(Calendar.MONTH, -1);
            String m3 = sdformat.format(currentCal.getTime());
            currentCal.add(Calendar.MONTH, -1);
            String m2 = sdformat.format(currentCal.getTime());
            currentCal.add(Calendar.MONTH, -1);
            String m1 = sdformat.format(currentCal.getTime());
            currentCal.add(Calendar.MONTH, -1);
            String m0 = sdformat.format(currentCal.getTime());

            // x 0 is the oldest month and x 5 the reminder's own month. Every value is built as 0,
            // so the bars are flat.
            ArrayList<ChartEntry> yVals = new ArrayList<>();
            yVals.add(new ChartEntry(0, 0, m0));
            yVals.add(new ChartEntry(1, 0, m1));
            yVals.add(new ChartEntry(2, 0, m2));
            yVals.add(new ChartEntry(3, 0, m3));
            yVals.add(new ChartEntry(4, 0, m4));
            yVals.add(new ChartEntry(5, 0, m5));


            // ChartMonthFormatter receives the entries with their month labels for the x axis.
            trendChart.getXAxis().setValueFormatter(new ChartMonthFormatter(Prev_Alarm.this, yVals));
            // The same alpha-dropping mask as in populateChart, applied to the theme's
            // debited_amount color, which becomes the bar color.
            String colorToTransparentString = String.format("#%06X", (0xFFFFFF & AppHolder.instance.getThemeColor(Prev_Alarm.this, R.attr.debited_amount)));
            populateChart(yVals, colorToTransparentString);
        }
    }

    /**
     * Shortens value labels on the bars. The tiers are tried from largest to smallest, each on the
     * absolute value, so negative amounts keep their minus sign and fall into the same tier as
     * their positive counterparts.
     */
    public class AmountFormatter implements IValueFormatter {
        private DecimalFormat df = new DecimalFormat("###,###,###,##0.0");

        public AmountFormatter() {
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int datasetIndex,
                                        ViewPortHandler viewPortHandler) {
            // pretty print
            if (Math.abs(value / 10000000) >= 1) {
                // Magnitudes from 10,000,000 up get two decimals and "CR": 25,000,000 gives
                // "2.50CR" and -12,000,000 gives "-1.20CR".
                StringBuilder appendTo = new StringBuilder();
                appendTo.append(String.format(Locale.US, "%.2f", new Object[]{((double) (value / 10000000))}));
                appendTo.append("CR");
                return appendTo.toString();
            } else {
                if (Math.abs(value / 100000) >= 1) {
                    // Magnitudes from 100,000 up get two decimals and "L": 150,000 gives "1.50L".
                    StringBuilder appendTo = new StringBuilder();
                    appendTo.append(String.format(Locale.US, "%.2f", new Object[]{((double) (value / 100000))}));
                    appendTo.append("L");
                    return appendTo.toString();
                } else {
                    if (Math.abs(value / 1000) >= 1) {
                        // Thousands are rounded to at most one decimal with "##.#". The result is
                        // parsed back to a double, so whole results still print ".0": 12,000 gives
                        // "12.0K", 1,234.5 gives "1.2K" and -2,500 gives "-2.5K". The parse reads
                        // the text as a Java double literal, so DecimalFormat writes it with US
                        // symbols whatever the default locale.
                        return String.valueOf(Double.parseDouble(new DecimalFormat("##.#", DecimalFormatSymbols.getInstance(Locale.US)).format(value / ((float) 1000)))) + "K";
                    } else {

                        // Below 1,000 the float's own text is used, so 999 gives "999.0" and 0
                        // gives "0.0".
                        return value + "";

                    }
                }
            }
        }
    }
}
