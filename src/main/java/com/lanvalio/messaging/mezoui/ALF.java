/*
 * Shows the user's active reminders as expandable cards and a month calendar of due dates, and
 * sends each card's action buttons to dialogs, web or map intents, app launches or a share flow.
 * onCreateView builds the list only when the PREF_SYNC flags "sync" and "bank_card" are both true;
 * otherwise BalanceReceiver runs the same build when an "updatebalance" broadcast arrives after
 * both flags are set. A card tap stores the card's logo and colour, expands the card and wires its
 * action buttons by reminder type. The payment dialog writes addPayIcon, addPayLabel and
 * selectedAppKey, which onActivityResult reads later, and the trend dialog needs chart and
 * selectedReminder set before ChartLoadTask runs. CalendarAdapter lays out the chosen month as
 * seven-column cells encoded as day-state-month-year strings and groups the reminders stored in
 * the ALL_CARDS preference by day.
 */
package com.lanvalio.messaging.mezoui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.AlertDialog;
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
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.lanvalio.R;
import com.lanvalio.TestTabs.Benefits;
import com.lanvalio.TestTabs.Prev_Alarm;
import com.lanvalio.messaging.datamodel.BugleDatabaseOperations;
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

import app.util.MessageUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;
import app.core.AppHolder;
import app.core.messaging.util.FontProvider;
import app.alert.adapter.AlertAdapter;
import app.alert.adapter.AlertAdapter2;
import app.alert.adapter.AmountAxisFormatter;
import app.main.ui.alerts.BankUrlMapType;
import app.core.alerts.ExpandAnimation;
import app.main.ui.alerts.CalendarExpandListener;
import app.main.ui.alerts.CardsMapType;
import app.main.ui.alerts.DismissReminderClickListener;
import app.main.ui.alerts.DismissSettingsClickListener;
import app.main.ui.alerts.MarkDoneCancelClickListener;
import app.main.ui.alerts.MarkDoneClickListener;
import app.main.ui.alerts.MonthAxisFormatter;
import app.core.listener.RecyclerItemClickListener;
import app.main.ui.alerts.ShowCornerLogoRunnable;
import app.main.ui.alerts.TrendChartRunnable;
import app.main.ui.alerts.TrendCloseClickListener;
import app.data.model.Reminder;
import app.data.model.BankAccount;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Views are found in onCreateView and in the dialog methods and kept in public fields. Any method
 * that reads one of these fields assumes the code that assigns it has already run for the current
 * screen or dialog, and a later dialog of the same kind overwrites what an earlier one stored.
 */
public class ALF extends Fragment {

    /**
     * passbookRecycler holds the reminder cards and gets the item touch listener. calendarRecycler
     * holds the month grid and carries the two swipe helpers that page through months.
     */
    public RecyclerView passbookRecycler, calendarRecycler;
    /**
     * Filled from getActiveReminders in onCreateView or BalanceReceiver. onItemClick looks
     * reminders up in it by adapter position, so it must be the same list that was handed to the
     * current AlertAdapter2.
     */
    public ArrayList<Reminder> reminders;

    public LinearLayout noAlertsLayout, passSyncLayout, topHeaderLayout;

    /**
     * Views of the main screen and of the open trend dialog share these fields. The trend dialog
     * views are reassigned each time showTrendDialog runs, so they always point at the newest
     * dialog.
     */
    public TextView noPassMessages, noPassMessages2, currentMonthText, noGraphText, calculatingText
            , changeMonthText, bankAccountText, graphTitleText;

    /**
     * Replaced with a new AlertAdapter2 whenever onCreateView or BalanceReceiver rebuilds the
     * list; it is never updated in place.
     */
    public AlertAdapter2 passbookAdapter;
    public RecyclerView.LayoutManager passbookLayoutManager;

    /**
     * Card of the last tapped reminder. onResume pulses its bank_card_view once and then clears
     * the field, so coming back from something started on that card gives one short highlight.
     */
    public View expandedCardView = null;

    /**
     * closeEventButton closes the calendar. closeIcon, bankLogo and noGraphImage belong to the
     * trend dialog, while addAppButton and addPayIcon belong to the most recent payment dialog and
     * are read again in onActivityResult.
     */
    public ImageView closeEventButton, closeIcon, bankLogo, noGraphImage, addAppButton, addPayIcon;

    /**
     * calendarLayout and alertRelative take turns on screen as the calendar opens and closes.
     * prevMonthButton and nextMonthButton page through months and are also clicked by the swipe
     * callbacks.
     */
    public RelativeLayout calendarLayout, alertRelative, showOlderButton, prevMonthButton, nextMonthButton,
            chartRelative, mainTopLayout, graphLine, graphHeader;

    /**
     * Set true when a tap expands a card and false when the tapped card was already open. The
     * click handler on the card's top section collapses the card only while this is false.
     */
    public boolean cardExpanded = false;
    /**
     * Calendar whose year and month follow the page shown. showCalendarMonth reuses it, so it must
     * have been created by opening the calendar before any month button runs.
     */
    public Calendar calendarInstance;
    /**
     * One-based month shown by the calendar, from 1 to 12, unlike Calendar.MONTH, which starts at
     * 0. The previous and next handlers wrap it and change calendarYear when it crosses a year.
     */
    public int calendarMonth;
    public int calendarYear;
    /**
     * True while the calendar is open. It is written at the same points as the CAL_SELECT "cal_op"
     * preference.
     */
    public boolean calendarVisible;

    /**
     * Reminder whose trend is charted. Callers assign it before calling showTrendDialog because
     * ChartLoadTask.onPostExecute reads its time to build the month labels.
     */
    public Reminder selectedReminder;

    /**
     * First part of every analytics call made here, passed to each logEvent and
     * sendToActionHandler call.
     */
    public String trackingPrefix = "Reminder";
    public ArrayList<String> monthLabels;
    /**
     * Raw list that showTrendDialog replaces with a fresh empty ArrayList each time, before it
     * posts TrendChartRunnable with this fragment.
     */
    public List chartEntries = new ArrayList<>();
    /**
     * Bar chart of the open trend dialog, assigned in showTrendDialog. ChartLoadTask and
     * drawBarChart both draw into it, so a trend dialog must be open before either runs.
     */
    public BarChart chart;
    /**
     * Replaced with a new CalendarAdapter on every month change. The month label and grid both
     * come from that new instance.
     */
    public CalendarAdapter calendarAdapter;
    /**
     * One receiver instance for the fragment's whole life. It is registered for "updatebalance" in
     * onCreateView and unregistered in onDestroy.
     */
    public BalanceReceiver balanceReceiver = new BalanceReceiver();

    /**
     * Together with addPayIcon, points at the fourth app slot of the latest payment dialog, so
     * onActivityResult can update that slot when the picker or remover screen returns.
     */
    public TextView addPayLabel;
    /**
     * Key of the reminder whose payment dialog set those views. onActivityResult looks this key up
     * in the ADD_APP "apps" map to see what changed.
     */
    public String selectedAppKey = "";

    public final DateFormat dateFormatter = new DateFormat();
    /**
     * Read from the item_shake preference "frrm_ntt" only when a reminder highlight was requested;
     * the code shown here only stores it.
     */
    public boolean itemShakeEnabled = false;
    public int selectedPosition = 0;

    /**
     * Converts dips to whole pixels, rounding to the nearest one. For example, 2 dp at density
     * 2.75 gives 5.5 + 0.5 = 6.0, which becomes 6. The fragment must be attached, because the
     * activity's resources are read.
     */
    public static int dpToPixelsRounded(ALF fragment, float dips) {
        return (int) ((dips * fragment.getActivity().getResources().getDisplayMetrics().density) + 0.5f);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only after a card tap has set expandedCardView. An ordinary return to the fragment
        // does nothing here.
        if (expandedCardView != null) {

            View cardView = expandedCardView.findViewById(R.id.bank_card_view);

            // Both axes grow to 103% of the card's size. With one reverse repeat, the card grows
            // for 450 ms and shrinks back for another 450 ms, so it ends at its normal scale.
            PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 1.03f);
            PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 1.03f);

            // Play scale animation on the card of the last tapped reminder
            ObjectAnimator flatToTall = ObjectAnimator.ofPropertyValuesHolder(
                    cardView, pvhX, pvhY);

            flatToTall.setDuration(450L);
            flatToTall.setRepeatCount(1);
            flatToTall.setRepeatMode(ObjectAnimator.REVERSE);
            flatToTall.start();

            // Cleared so the pulse plays once per card tap and not again on later resumes.
            expandedCardView = null;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Check which request we're responding to
        if (requestCode == 150) {

            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("ADD_APP", Context.MODE_MULTI_PROCESS);
            String add_apps = sharedPreferences.getString("apps", "");

            // Gson returns null for an empty string, so previousMap is null when nothing was ever
            // stored.
            Map<String, String> previousMap = (Map<String, String>) new Gson().fromJson(add_apps, new TypeToken<Map<String, String>>() {
            }.getType());

            // Defaults to resetting. If previousMap is null, containsKey throws, the catch leaves
            // remove true, and the slot goes back to the Add New state. Otherwise the slot resets
            // only when the key is no longer in the map.
            boolean remove = true;

            try {
                remove = !previousMap.containsKey(selectedAppKey);
            } catch (Exception e) {

            }

            // The reset hides the remove button and puts the placeholder icon and the Add New
            // label back on the dialog that is still on screen.
            if (remove) {
                addAppButton.setVisibility(View.GONE);
                addPayIcon.setImageResource(R.drawable.add_new_pay);
                addPayLabel.setText("Add New");
                Toast.makeText(getActivity(), "Payment option removed", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 50) {

            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("ADD_APP", Context.MODE_MULTI_PROCESS);
            String add_apps = sharedPreferences.getString("apps", "");

            Map<String, String> previousMap = (Map<String, String>) new Gson().fromJson(add_apps, new TypeToken<Map<String, String>>() {
            }.getType());


            // Unlike the 150 branch, a null map here leaves the slot as it was.
            if (previousMap != null) {
                if (previousMap.containsKey(selectedAppKey)) {

                    String value = previousMap.get(selectedAppKey);
                    // Stored values have the form package~label. spl[0] is the package used for
                    // the installed check and the icon, and spl[1] is the label shown.
                    String[] spl = value.split("~");

                    // The slot changes only when the chosen package is still installed. Otherwise
                    // the fourth slot keeps its earlier icon and text.
                    if (isAppInstalled(spl[0], getActivity())) {
                        addAppButton.setVisibility(View.VISIBLE);

                        Drawable icon = null;

                        try {
                            // The icon is set before the label. If getApplicationIcon throws,
                            // neither the icon nor the label changes, but the remove button has
                            // already been shown.
                            icon = getActivity().getPackageManager().getApplicationIcon(spl[0]);
                            addPayIcon.setImageDrawable(icon);
                            addPayLabel.setText(spl[1]);
                        } catch (Exception e) {

                        }
                    }

                }
            }
        }

    }

    /**
     * Dialog that lists the reminders of one calendar day. CalendarAdapter.onClick opens it with
     * that day's reminders copied into eventsList.
     */
    public void showCalendarEvents(final ArrayList<Reminder> eventsList, Context context) {


        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dial_alert_calendar, null);

        final AlertDialog b = new AlertDialog.Builder(context).create();

        // Adds 6 dp of inset on each side. Taps outside the dialog are ignored, so the close
        // button is the only way out.
        b.setView(layout, dpToPx(6), 0, dpToPx(6), 0);
        b.setCanceledOnTouchOutside(false);

        RecyclerView passbookRecyclerCal = (RecyclerView) MessageUtils.setWindowBackgroundAndFindView(0, b.getWindow(), layout,
                R.id.alert_recycler_view_passbook_calendar);
        passbookRecyclerCal.setHasFixedSize(true);

        // use a linear layout manager
        Context applicationContext = getActivity().getApplicationContext();
        RecyclerView.LayoutManager passbookLayoutManagerCalendar = null;
        passbookLayoutManagerCalendar = new LinearLayoutManager(applicationContext);
        passbookRecyclerCal.setLayoutManager(passbookLayoutManagerCalendar);

        // A separate AlertAdapter over the day's list, so the main reminder list and
        // passbookAdapter are left untouched.
        AlertAdapter passbookAdapterCal = new AlertAdapter(eventsList, passbookRecyclerCal);

        passbookRecyclerCal.setAdapter(passbookAdapterCal);

        ImageView closeEventButton = layout.findViewById(R.id.close_cal_event);

        closeEventButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                b.dismiss();
            }
        });

        b.show();
    }

    /**
     * Trend chart dialog for a bill reminder. message picks the title: "Credit Card Bill", "Phone
     * Bill" or "Mobile Bill", and anything else is titled by its own name.
     */
    public void showTrendDialog(final Reminder reminder, final String message, final Context context) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.custom_dialog_for_trend_alert, null);

        final AlertDialog b = new AlertDialog.Builder(context).create();

        b.setView(layout, dpToPx(6), 0, dpToPx(6), 0);
        b.setCanceledOnTouchOutside(false);

        // Initializing graph
        chart = (BarChart) MessageUtils.setWindowBackgroundAndFindView(0, b.getWindow(), layout, R.id.chartBarGraphFromexpense);

        // Initializing textview components
        RelativeLayout debitedRT = layout.findViewById(R.id.debited_rt);
        // Stored in fields rather than locals, so these views replace any left by an earlier trend
        // dialog.
        chartRelative = layout.findViewById(R.id.rt1);

        RelativeLayout cardView45 = layout.findViewById(R.id.card_viewgraph);
        RelativeLayout cardView46 = layout.findViewById(R.id.debited_dot);
        TextView txt48 = layout.findViewById(R.id.txt_debited);
        noGraphText = layout.findViewById(R.id.no_graph_text);
        calculatingText = layout.findViewById(R.id.calculating_graph_text);

        changeMonthText = layout.findViewById(R.id.change_month);
        bankAccountText = layout.findViewById(R.id.bank_acc_no);
        graphTitleText = layout.findViewById(R.id.txt_title);


        closeIcon = layout.findViewById(R.id.close_icon);
        bankLogo = layout.findViewById(R.id.bank_logo);
        noGraphImage = layout.findViewById(R.id.no_graph_img);

        graphLine = layout.findViewById(R.id.graph_line);
        graphHeader = layout.findViewById(R.id.graph_header);

        // Theme colours come from an attribute named after the logo: the logo "logo_abc" gives the
        // attribute "color_abc". When no such attribute exists, fontID is 0 and the colours, the
        // logo image and both titles all stay as the layout defines them.
        try {
            String theme = reminder.logo;
            String colorString = "color_" + theme.replace("logo_", "");
            int fontID = context.getResources().getIdentifier(colorString,
                    "attr", context.getPackageName());
            int id = -1;

            if (fontID != 0) {
                // resolveColorResource reads the colour resource behind the attribute and gives
                // white when the attribute does not point at one.
                id = resolveColorResource(context, fontID);
                graphLine.setBackgroundColor(id);
                changeMonthText.setTextColor(id);

                // Alpha 20 out of 255, about 8% opacity, tints the header lightly with the logo
                // colour. The chart area below uses alpha 230, about 90%, so it carries nearly the
                // full colour.
                int alphaF = 20;

                int r = Color.red(id);
                int g = Color.green(id);
                int b1 = Color.blue(id);
                int ca = Color.argb(alphaF, r, g, b1);

                // The cast needs the backgrounds of graph_header and rt1 to be GradientDrawable
                // shapes. Any other drawable throws ClassCastException, the outer catch swallows
                // it, and the rest of the themed setup is skipped.
                Drawable drawable_visitor_list = graphHeader.getBackground();
                GradientDrawable gradientDrawable_visitor_bg = (GradientDrawable) drawable_visitor_list;
                gradientDrawable_visitor_bg.setColor(ca);


                alphaF = 230;
                r = Color.red(id);
                g = Color.green(id);
                b1 = Color.blue(id);
                ca = Color.argb(alphaF, r, g, b1);

                Drawable drawable_visitor_list2 = chartRelative.getBackground();
                GradientDrawable gradientDrawable_visitor_bg2 = (GradientDrawable) drawable_visitor_list2;
                gradientDrawable_visitor_bg2.setColor(ca);


                // Setting bank logo
                int logoId = context.getResources().getIdentifier(theme,
                        "drawable", context.getPackageName());
                // getIdentifier returns 0 when no drawable has the logo's name.
                bankLogo.setImageResource(logoId);


                // A credit card trend shows a masked account, xxxx followed by the trimmed account
                // number, then the sender. Phone and mobile bills show only the sender, and any
                // other type uses the message text plus " Trend" as the heading.
                if (message.equals("Credit Card Bill")) {
                    bankAccountText.setText("Credit Card Bill Trend");
                    graphTitleText.setText("xxxx" + reminder.accountNumber.trim() + " - " + reminder.sender);

                } else if (message.equals("Phone Bill")) {
                    bankAccountText.setText("Phone Bill Trend");
                    graphTitleText.setText("" + reminder.sender);

                } else if (message.equals("Mobile Bill")) {
                    bankAccountText.setText("Mobile Bill Trend");
                    graphTitleText.setText("" + reminder.sender);

                } else {
                    bankAccountText.setText(message + " Trend");
                    graphTitleText.setText("" + reminder.sender);

                }
            }
        } catch (Exception e) {

        }

        calculatingText.setVisibility(View.VISIBLE);

        // The task does no background work. Its onPostExecute sets up chart from selectedReminder,
        // so both must be set before this point, and it runs on the main thread after the current
        // work finishes.
        ChartLoadTask chartLoadingTask = new ChartLoadTask();
        chartLoadingTask.execute(new Void[0]);

        // The field is emptied and then replaced with a new list, so anything still holding the
        // old list sees it empty.
        chartEntries.clear();
        chartEntries = new ArrayList<>();

        // TrendChartRunnable is handed this fragment and runs on the main thread 600 ms later.
        new Handler().postDelayed(new TrendChartRunnable(this), 600L);


        // TrendCloseClickListener receives both the fragment and the dialog, so closing is handled
        // outside this method.
        closeIcon.setOnClickListener(new TrendCloseClickListener(this, b));

        // The reminder type has its spaces replaced by underscores before it is appended to the
        // event prefix, so a "Credit Card Bill" reminder adds "Credit_Card_Bill".
        AppHolder.instance.logEvent(MessageUtils.newBuilderFrom("Reminder_trend_button_").append(reminder.type.replaceAll(" ", "_")).toString(),
                MessageUtils.newBuilderFrom("").append(trackingPrefix).toString());
        b.show();
    }

    /**
     * Shares a snapshot of a reminder card, with its message text, to one chat package.
     * rt_hidden_view, which is the card's logo_powered layout at every call site, is made visible
     * first so the snapshot includes it. It is hidden again when the posted work ends, whether or
     * not the share succeeded.
     */
    public void shareReminder(final Reminder reminder, final View rt_hidden_view, final View dragLayout) {

        rt_hidden_view.setVisibility(View.VISIBLE);

        // Posting with a 1 ms delay lets the visibility change be laid out and drawn before
        // dragLayout is captured.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                Context context = getActivity();
                try {
                    // Only one fixed target package is handled. If it is missing, a toast is shown
                    // and no file is written.
                    if (isAppInstalled("com.whatsapp", context)) {

                        // get bitmap from the view
                        final File imagePath = saveViewImage(dragLayout, reminder.type + "_" + reminder.timeMillis);
                        Log.i("TAG", "Drawing saved to the gallery!");

                        // FileProvider turns the private files-directory path into a content Uri
                        // under the "com.lanvalio.provider" authority. The read-permission flag
                        // added below lets the receiving app open it.
                        Uri uri = FileProvider.getUriForFile(context, "com.lanvalio.provider", new File(imagePath.getAbsolutePath()));

                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("text/plain");

                        share.setPackage("com.whatsapp");

                        //set the message
                        share.putExtra(Intent.EXTRA_TEXT, "" + reminder.message.trim());

                        //set the image
                        share.putExtra(Intent.EXTRA_STREAM, uri);

                        //set the type as image
                        share.setType("image/*");

                        //need the extra below for the image to work
                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        try {
                            // The chooser wraps an intent already limited to one package. If no
                            // activity can take it, the exception is swallowed without a message.
                            context.startActivity(Intent.createChooser(share, "send"));
                        } catch (ActivityNotFoundException ex) {

                        }
                    } else {
                        Toast.makeText(context, "WhatsApp not installed", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Reached after both the success path and the failure path, because the exception
                // handlers above fall through to it.
                rt_hidden_view.setVisibility(View.GONE);
            }
        }, 1L);

        // Analytics are sent as soon as the work is posted, before the share itself runs.
        String eventName = MessageUtils.newBuilderFrom("Reminder_share_button_").append(reminder.type.replaceAll(" ", "_")).toString();
        MessageUtils.sendToActionHandler(MessageUtils.newBuilderFrom(""), trackingPrefix, AppHolder.instance, eventName);
    }


    /**
     * Opens link in whatever activity handles ACTION_VIEW. The event is logged only if
     * startActivity succeeds, because a failure jumps to the empty catch. eventNAme has its spaces
     * replaced by underscores, so "Bus" is logged as "Reminder_traffic_button_Bus".
     */
    public void openTrafficLink(String link, String eventNAme) {

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            getActivity().startActivity(intent);

            AppHolder.instance.logEvent("Reminder_traffic_button_" + eventNAme.replaceAll(" ", "_"), "" + trackingPrefix);

        } catch (Exception e) {

        }
    }

    /**
     * Starts a web search for searchQuery after URL-encoding it as UTF-8. If encoding throws, for
     * example on a null query, searchString stays null and the text "null" ends up in the query.
     */
    public void openWeatherSearch(String searchQuery) {

        String searchString = null;
        try {
            searchString = URLEncoder.encode(searchQuery, "UTF-8");
        } catch (Exception es) {
            es.printStackTrace();
        }

        try {
            Uri uri = Uri.parse("http://www.google.com/#q=" + searchString);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            getActivity().startActivity(intent);

            AppHolder.instance.logEvent("Reminder_weather", "" + trackingPrefix);

        } catch (Exception e) {

        }

    }

    /**
     * Asks whether to dismiss the reminder or to change alarm settings.
     * DismissReminderClickListener and DismissSettingsClickListener handle the two choices, and
     * each gets the dialog so it can close it.
     */
    public void showDismissDialog(final Reminder reminder, final Context context) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.custom_dialog_for_dismiss_alert, null);

        final AlertDialog b = new AlertDialog.Builder(context).create();

        // Uses 20 dp side insets, wider than the 6 dp of the list, trend and payment dialogs.
        b.setView(layout, dpToPx(20), 0, dpToPx(20), 0);
        b.setCanceledOnTouchOutside(false);

        // The positive text view of this layout is relabelled with the cancel string.
        TextView tx15 = (TextView) MessageUtils.setWindowBackgroundAndFindView(0, b.getWindow(), layout, R.id.alert_positive);
        tx15.setText(getString(R.string.cancel));

        RelativeLayout changeAlarmSettings = layout.findViewById(R.id.alert_layoutset);
        RelativeLayout dismissReminder = layout.findViewById(R.id.alert_layoutseebenefits);

        dismissReminder.setOnClickListener(new DismissReminderClickListener(this, b, reminder, context));

        changeAlarmSettings.setOnClickListener(new DismissSettingsClickListener(this, b));

        AppHolder.instance.logEvent(MessageUtils.newBuilderFrom("Reminder_dismiss_").append(reminder.type.replaceAll(" ", "_")).toString(),
                MessageUtils.newBuilderFrom("").append(trackingPrefix).toString());
        b.show();
    }

    /**
     * Reuses the dismiss layout as a confirmation. message, which is "MARK DONE" or "MARK PAID" at
     * the call sites, becomes the header, and the settings row becomes the cancel choice.
     */
    public void showMarkDoneDialog(final Reminder reminder, final Context context, final String message) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.custom_dialog_for_dismiss_alert, null);

        final AlertDialog b = new AlertDialog.Builder(context).create();

        b.setView(layout, dpToPx(20), 0, dpToPx(20), 0);
        b.setCanceledOnTouchOutside(false);

        TextView tx15 = (TextView) MessageUtils.setWindowBackgroundAndFindView(0, b.getWindow(), layout, R.id.alert_positive);
        tx15.setText(getString(R.string.cancel));

        TextView headerTxt = layout.findViewById(R.id.alert_see_benefits);
        TextView infoTxt = layout.findViewById(R.id.alert_textView1);
        headerTxt.setText("" + message);
        infoTxt.setText("Change status of this reminder as Done?");

        RelativeLayout changeAlarmSettings = layout.findViewById(R.id.alert_layoutset);
        RelativeLayout markDoneRT = layout.findViewById(R.id.alert_layoutseebenefits);

        // MarkDoneClickListener receives the header text together with the reminder, the dialog
        // and the context.
        markDoneRT.setOnClickListener(new MarkDoneClickListener(this, b, message, reminder, context));

        changeAlarmSettings.setOnClickListener(new MarkDoneCancelClickListener(this, b));

        AppHolder.instance.logEvent(MessageUtils.newBuilderFrom("Reminder_mark_done_").append(reminder.type.replaceAll(" ", "_")).toString(),
                MessageUtils.newBuilderFrom("").append(trackingPrefix).toString());
        b.show();
    }

    /**
     * Builds a dialog with a pay-by-link row and four app slots for reminder. Slots one to three
     * come from the PAYAPPS choice for credit card bills, or from fixed packages for other types.
     * Slot four is the user's own app, stored in ADD_APP under appKey. A slot whose package is
     * missing is hidden, and isData shows the following-link hint.
     */
    public void showPaymentOptions(final Reminder reminder, final Context context, final Uri uri, boolean isData) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.all_pay_options, null);

        final AlertDialog b = new AlertDialog.Builder(context).create();

        b.setView(layout, dpToPx(6), 0, dpToPx(6), 0);
        b.setCanceledOnTouchOutside(false);

        TextView textView = (TextView) MessageUtils.setWindowBackgroundAndFindView(0, b.getWindow(), layout, R.id.link_pay);

        TextView followingLinkTXT = layout.findViewById(R.id.following_link_txt);

        RelativeLayout linkPayRT = layout.findViewById(R.id.link_pay_rela);

        RelativeLayout allAppsRT = layout.findViewById(R.id.all_apps_rela);


        ImageView appLogoImg = layout.findViewById(R.id.app_logo_for_pay);

        // Kept in a field because onActivityResult shows or hides this button when the add or
        // remove screens return.
        addAppButton = layout.findViewById(R.id.add_app_event);

        if (isData)
            followingLinkTXT.setVisibility(View.VISIBLE);

        // key under which the user's own payment app for this reminder is stored
        final String appKey = MessageUtils.appendTwo(MessageUtils.newBuilderFrom("_")
                .append(reminder.sender).append("_"), reminder.type, "_");

        // Opens the removal screen for this key. Request code 150 sends the result back to
        // onActivityResult.
        addAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Intent intent = new Intent(context, Activity_Delete_Aps.class);
                intent.putExtra("key_", appKey);
                startActivityForResult(intent, 150);

            }
        });

        // The link row shows the browser package's icon when that package is installed, and
        // otherwise the drawable named by reminder.logo.
        if (isAppInstalled("com.android.chrome", context)) {

            try {
                Drawable icon = context.getPackageManager().getApplicationIcon("com.android.chrome");
                appLogoImg.setImageDrawable(icon);
            } catch (Exception e) {

            }
        } else {

            String logo_unique = reminder.logo;

            try {
                // getIdentifier returns 0 rather than throwing when no drawable has that name, so
                // the fallback logo in the catch is used only when a call here throws.
                int resID = context.getResources().getIdentifier(logo_unique, "drawable", context.getPackageName());
                appLogoImg.setImageResource(resID);
            } catch (Exception e1) {
                appLogoImg.setImageResource(R.drawable.logo_bank_unique);
                e1.printStackTrace();
            }
        }

        // The raw uri is shown as text, so a null uri appears as "null".
        textView.setText("" + uri);

        ImageView closePaymentEvent = layout.findViewById(R.id.close_ap_event);
        // Opens uri in a viewer. A null uri, or no activity to handle it, fails silently in the
        // catch.
        linkPayRT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {

                }
            }
        });

        closePaymentEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                b.dismiss();
            }
        });

        // app_package_name holds the PAYAPPS entry for the sender: packages joined by ~, read at
        // positions 0, 1 and 2 for slots one to three. It stays empty for other types and for
        // senders without an entry.
        String app_package_name = "";
        boolean showFirstOption = false;

        // credit card bills use the apps the user picked for this sender
        if (reminder.type.equals("Credit Card Bill")) {
            SharedPreferences app_selected = context.getSharedPreferences("PAYAPPS",
                    Context.MODE_MULTI_PROCESS);

            String senders = app_selected.getString("sender", "");
            String apks = app_selected.getString("pkg", "");

            // contains is a substring test on the whole comma list, so the exact position comes
            // from indexOf on the split list. With senders "A,B,C" and packages "p1,p2~q2,p3",
            // sender B gives index 1 and the value "p2~q2". A sender that only matches as a
            // substring gets -1 and leaves the name empty.
            if (senders.contains(reminder.sender)) {
                List<String> afc = Arrays.asList(senders.split(","));

                int ord = afc.indexOf(reminder.sender);

                List<String> fdc = Arrays.asList(apks.split(","));
                if (ord >= 0)
                    app_package_name = fdc.get(ord);
            }
            // Set for every credit card bill, even when no entry was found, so all three slots go
            // through the stored-choice logic.
            showFirstOption = true;
        }

        RelativeLayout firstApp1 = layout.findViewById(R.id.first_app_rela1);
        ImageView afp1 = layout.findViewById(R.id.image_app1);
        TextView tx1 = layout.findViewById(R.id.text_app1);

        // Slot one launches the first stored package, or the whole value when it has no ~.
        // getApplicationInfo throws NameNotFoundException for a package that is not installed; the
        // outer catch then hides the slot.
        if (showFirstOption) {
            try {
                if (!app_package_name.equals("")) {
                    String pkg = app_package_name;
                    if (app_package_name.contains("~")) {
                        String[] spl = app_package_name.split("~");
                        pkg = spl[0];
                    }

                    final String ppk = pkg;

                    final PackageManager pm = context.getPackageManager();
                    ApplicationInfo ai;

                    ai = pm.getApplicationInfo("" + pkg, PackageManager.GET_META_DATA);
                    String app_name = (String) pm.getApplicationLabel(ai);

                    if (isAppInstalled(pkg, context)) {
                        try {
                            afp1.setImageDrawable(context.getPackageManager().getApplicationIcon(pkg));
                            tx1.setText(app_name);
                            firstApp1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    Intent LaunchIntent = context.getPackageManager()
                                            .getLaunchIntentForPackage(ppk);
                                    startActivity(LaunchIntent);

                                }
                            });
                        } catch (Exception e) {

                        }
                    } else {
                        firstApp1.setVisibility(View.GONE);
                    }
                } else {
                    firstApp1.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                firstApp1.setVisibility(View.GONE);
            }
        } else {
            // For other reminder types, slot one is a fixed payment package and is hidden when
            // that package is not installed.
            if (isAppInstalled("com.phonepe.app", context)) {
                try {
                    afp1.setImageDrawable(context.getPackageManager().getApplicationIcon("com.phonepe.app"));
                    tx1.setText("PhonePe");
                    firstApp1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Intent LaunchIntent = context.getPackageManager()
                                    .getLaunchIntentForPackage("com.phonepe.app");
                            startActivity(LaunchIntent);

                        }
                    });
                } catch (Exception e) {

                }

            } else {
                firstApp1.setVisibility(View.GONE);
            }

        }

        RelativeLayout firstApp2 = layout.findViewById(R.id.first_app_rela2);
        ImageView afp2 = layout.findViewById(R.id.image_app2);
        TextView tx2 = layout.findViewById(R.id.text_app2);

        // Slot two reads the second stored package. Without a ~, pkg stays empty, isAppInstalled
        // finds no match, and the slot falls back to the fixed package that slot one uses for
        // other types, or hides if that is missing too.
        if (showFirstOption) {
            try {
                if (!app_package_name.equals("")) {
                    String app_name = "";
                    String pkg = "";
                    if (app_package_name.contains("~")) {
                        try {
                            String[] spl = app_package_name.split("~");
                            pkg = spl[1];

                            final PackageManager pm = context.getPackageManager();
                            ApplicationInfo ai;

                            ai = pm.getApplicationInfo("" + pkg, PackageManager.GET_META_DATA);
                            app_name = (String) pm.getApplicationLabel(ai);

                        } catch (Exception e) {

                        }
                    }

                    final String ppk = pkg;

                    if (isAppInstalled(pkg, context)) {
                        try {
                            afp2.setImageDrawable(context.getPackageManager().getApplicationIcon(pkg));
                            tx2.setText(app_name);
                            firstApp2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    Intent LaunchIntent = context.getPackageManager()
                                            .getLaunchIntentForPackage(ppk);
                                    startActivity(LaunchIntent);

                                }
                            });
                        } catch (Exception e) {

                        }
                    } else if (isAppInstalled("com.phonepe.app", context)) {
                        // fall back to PhonePe when the chosen app is missing
                        try {
                            afp2.setImageDrawable(context.getPackageManager().getApplicationIcon("com.phonepe.app"));
                            tx2.setText("PhonePe");

                            firstApp2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    Intent LaunchIntent = context.getPackageManager()
                                            .getLaunchIntentForPackage("com.phonepe.app");
                                    startActivity(LaunchIntent);

                                }
                            });
                        } catch (Exception e) {

                        }

                    } else {
                        firstApp2.setVisibility(View.GONE);
                    }
                } else {
                    if (isAppInstalled("com.phonepe.app", context)) {
                        try {
                            afp2.setImageDrawable(context.getPackageManager().getApplicationIcon("com.phonepe.app"));
                            tx2.setText("PhonePe");

                            firstApp2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    Intent LaunchIntent = context.getPackageManager()
                                            .getLaunchIntentForPackage("com.phonepe.app");
                                    startActivity(LaunchIntent);

                                }
                            });
                        } catch (Exception e) {

                        }

                    } else {
                        firstApp2.setVisibility(View.GONE);
                    }

                }
            } catch (Exception e) {
                firstApp2.setVisibility(View.GONE);
            }
        } else {
            // google pay
            if (isAppInstalled("com.google.android.apps.nbu.paisa.user", context)) {
                try {
                    afp2.setImageDrawable(context.getPackageManager().getApplicationIcon("com.google.android.apps.nbu.paisa.user"));
                    tx2.setText("Google Pay");

                    firstApp2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Intent LaunchIntent = context.getPackageManager()
                                    .getLaunchIntentForPackage("com.google.android.apps.nbu.paisa.user");
                            startActivity(LaunchIntent);

                        }
                    });
                } catch (Exception e) {

                }

            } else {
                firstApp2.setVisibility(View.GONE);
            }


        }


        RelativeLayout firstApp3 = layout.findViewById(R.id.first_app_rela3);
        ImageView afp3 = layout.findViewById(R.id.image_app3);
        TextView tx3 = layout.findViewById(R.id.text_app3);
        // Slot three prefers one fixed package whenever it is installed, ahead of any stored
        // choice. Otherwise it shows the third stored package, and it hides when no choice is
        // stored or the package is missing.
        if (showFirstOption) {
            try {

                if (isAppInstalled("com.dreamplug.androidapp", context)) {
                    afp3.setImageDrawable(context.getPackageManager().getApplicationIcon("com.dreamplug.androidapp"));
                    tx3.setText("CRED");

                    firstApp3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Intent LaunchIntent = context.getPackageManager()
                                    .getLaunchIntentForPackage("com.dreamplug.androidapp");
                            startActivity(LaunchIntent);

                        }
                    });
                } else if (app_package_name.equals("")) {
                    firstApp3.setVisibility(View.GONE);
                } else {
                    String app_name = "";
                    String pkg = "";

                    if (app_package_name.contains("~")) {
                        String[] spl = app_package_name.split("~");
                        try {
                            // spl[2] throws ArrayIndexOutOfBoundsException when fewer than three
                            // packages are stored. The catch leaves pkg empty, so the slot is
                            // hidden below.
                            pkg = spl[2];

                            final PackageManager pm = context.getPackageManager();
                            ApplicationInfo ai;

                            ai = pm.getApplicationInfo("" + pkg,
                                    PackageManager.GET_META_DATA);
                            app_name = (String) pm.getApplicationLabel(ai);

                        } catch (Exception e) {
                            app_name = "";
                        }
                    }

                    try {
                        if (isAppInstalled(pkg, context)) {
                            afp3.setImageDrawable(context.getPackageManager().getApplicationIcon(pkg));
                            tx3.setText(app_name);

                            final String ppk = pkg;
                            firstApp3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    Intent LaunchIntent = context.getPackageManager()
                                            .getLaunchIntentForPackage(ppk);
                                    startActivity(LaunchIntent);

                                }
                            });
                        } else {
                            firstApp3.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {

                    }
                }
            } catch (Exception e) {

            }
        } else {
            // paytm
            if (isAppInstalled("net.one97.paytm", context)) {
                try {
                    afp3.setImageDrawable(context.getPackageManager().getApplicationIcon("net.one97.paytm"));
                    tx3.setText("PayTM");
                    firstApp3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Intent LaunchIntent = context.getPackageManager()
                                    .getLaunchIntentForPackage("net.one97.paytm");
                            startActivity(LaunchIntent);

                        }
                    });
                } catch (Exception e) {

                }

            } else {
                firstApp3.setVisibility(View.GONE);
            }
        }

        // fourth slot is the app the user added for this reminder
        RelativeLayout firstApp4 = layout.findViewById(R.id.first_app_rela4);
        ImageView afp4 = layout.findViewById(R.id.image_app4);
        TextView tx4 = layout.findViewById(R.id.text_app4);

        // Parsed again here, separately from the copies read in onActivityResult. null means
        // nothing was ever stored.
        SharedPreferences sharedPreferences = context.getSharedPreferences("ADD_APP", Context.MODE_MULTI_PROCESS);
        String add_apps = sharedPreferences.getString("apps", "");

        Map<String, String> previousMap = (Map<String, String>) new Gson().fromJson(add_apps, new TypeToken<Map<String, String>>() {
        }.getType());

        // All three branches point addPayIcon, addPayLabel and selectedAppKey at this dialog's
        // fourth slot, so a later onActivityResult updates this dialog and not an older one. The
        // remove button is shown only when this key has a stored app.
        if (previousMap != null) {
            if (!previousMap.containsKey(appKey)) {
                addAppButton.setVisibility(View.GONE);

                addPayIcon = afp4;
                addPayLabel = tx4;
                selectedAppKey = appKey;

            } else {
                addPayIcon = afp4;
                addPayLabel = tx4;
                selectedAppKey = appKey;

                addAppButton.setVisibility(View.VISIBLE);

                // A stored package that is no longer installed leaves the slot with the layout's
                // default icon and text, while the remove button still shows.
                String value = previousMap.get(appKey);
                String[] spl = value.split("~");

                if (isAppInstalled(spl[0], context)) {
                    try {
                        afp4.setImageDrawable(context.getPackageManager().getApplicationIcon(spl[0]));
                        tx4.setText(spl[1]);
                    } catch (Exception e) {
                    }
                }

            }
        } else {

            addAppButton.setVisibility(View.GONE);

            addPayIcon = afp4;
            addPayLabel = tx4;
            selectedAppKey = appKey;
        }


        // Tapping the fourth slot either opens the picker, when appKey has no entry (request code
        // 50), or refreshes the stored app's icon and label and then launches it.
        firstApp4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Read again at tap time so an app added or removed since the dialog opened is
                // taken into account.
                SharedPreferences sharedPreferences = context.getSharedPreferences("ADD_APP", Context.MODE_MULTI_PROCESS);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                String add_apps = sharedPreferences.getString("apps", "");

                Map<String, String> previousMap = (Map<String, String>) new Gson().fromJson(add_apps, new TypeToken<Map<String, String>>() {
                }.getType());


                if (previousMap != null) {
                    if (!previousMap.containsKey(appKey)) {
                        addAppButton.setVisibility(View.GONE);

                        Intent intent = new Intent(context, Activity_Show_All_Aps.class);
                        intent.putExtra("key_", appKey);
                        startActivityForResult(intent, 50);

                    } else {
                        String value = previousMap.get(appKey);
                        String[] spl = value.split("~");

                        if (isAppInstalled(spl[0], context)) {
                            try {
                                Drawable icon = context.getPackageManager().getApplicationIcon(spl[0]);
                                afp4.setImageDrawable(icon);

                                tx4.setText(spl[1]);

                                String pkg = "" + spl[0];

                                Intent LaunchIntent = context.getPackageManager()
                                        .getLaunchIntentForPackage(pkg);
                                startActivity(LaunchIntent);
                            } catch (Exception e) {
                            }
                        }
                    }
                } else {
                    // go to all apps

                    Intent intent = new Intent(context, Activity_Show_All_Aps.class);
                    intent.putExtra("key_", appKey);
                    startActivityForResult(intent, 50);

                }
            }
        });

        b.show();

        String eventName = MessageUtils.newBuilderFrom("Reminder_pay_button_").append(reminder.type.replaceAll(" ", "_")).toString();
        MessageUtils.sendToActionHandler(MessageUtils.newBuilderFrom(""), trackingPrefix, AppHolder.instance, eventName);
    }

    /**
     * Converts dips with the platform's TypedValue scaling and truncates the result. 6 dp at
     * density 2.75 is 16.5 and returns 16, one pixel less than dpToPixelsRounded would give.
     */
    public int dpToPx(int dips) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dips, getActivity().getResources().getDisplayMetrics());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.activity_alert_main, container, false);

        // Red dots on the calendar and past-reminder buttons. Each dot stays until its button has
        // been used once.
        final FrameLayout bankRedDotFT = rootView.findViewById(R.id.bank_red_dot_ft);
        final FrameLayout pastRedDotFT = rootView.findViewById(R.id.past_red_dot_ft);

        passbookRecycler = rootView.findViewById(R.id.alert_recycler_view_passbook);

        calendarRecycler = rootView.findViewById(R.id.calendar);

        noPassMessages = rootView.findViewById(R.id.no_pass_messages);
        noPassMessages2 = rootView.findViewById(R.id.no_pass_messages2);
        noAlertsLayout = rootView.findViewById(R.id.no_alerts);
        passSyncLayout = rootView.findViewById(R.id.pass_syncg);
        showOlderButton = rootView.findViewById(R.id.rt_show_older);
        topHeaderLayout = rootView.findViewById(R.id.top_header);

        // Registered with the activity each time the view is created. The receiver rebuilds the
        // list once syncing has finished.
        getActivity().registerReceiver(balanceReceiver, new IntentFilter("updatebalance"));

        final NestedScrollView scrollView = rootView.findViewById(R.id.scroll_recycler);

        alertRelative = rootView.findViewById(R.id.alert_rt);

        // The list is shown only when both flags are true. "sync" and "bank_card" are read here
        // and again in BalanceReceiver.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("PREF_SYNC", Context.MODE_MULTI_PROCESS);

        boolean syncCompleted = sharedPreferences.getBoolean("sync", false);
        boolean syncCompletedBankCard = sharedPreferences.getBoolean("bank_card", false);

        final SharedPreferences sharedPreferences_r = getActivity().getSharedPreferences("PREF_SYNC", Context.MODE_PRIVATE);

        // A stored 1 means the user has already opened that screen, so its dot stays hidden. The
        // click handlers below write the 1.
        int showCalDotINT = sharedPreferences_r.getInt("cal_show_dot", 0);
        int showPastDotINT = sharedPreferences_r.getInt("past_show_dot", 0);

        if (showCalDotINT == 1) {
            bankRedDotFT.setVisibility(View.GONE);
        }

        if (showPastDotINT == 1) {
            pastRedDotFT.setVisibility(View.GONE);
        }

        if (syncCompleted && syncCompletedBankCard) {
            noPassMessages.setVisibility(View.GONE);
            passSyncLayout.setVisibility(View.GONE);

            // use this setting to improve performance if you know that changes
            // in content do not change the layout size of the RecyclerView
            passbookRecycler.setHasFixedSize(true);

            // use a linear layout manager
            Context applicationContext = getActivity().getApplicationContext();
            passbookLayoutManager = new LinearLayoutManager(applicationContext);
            passbookRecycler.setLayoutManager(passbookLayoutManager);

            BugleDatabaseOperations db = new BugleDatabaseOperations();

            // Used both by the adapter and by the tap handler, which looks reminders up by
            // position.
            reminders = db.getActiveReminders();

            // reminder to highlight, if one was requested
            SharedPreferences item_shake = getActivity().getSharedPreferences("item_shake", Context.MODE_MULTI_PROCESS);

            int position = -1;

            // iddd is the id of a reminder to highlight, or -1 when there is none, and llaabb must
            // equal that reminder's type. The loop does not stop at a match, so if several
            // reminders share the same id and type, the last one is chosen.
            int iddd = item_shake.getInt("iddd", -1);

            if (iddd >= 0) {

                String llaabb = item_shake.getString("llaabb", "");

                itemShakeEnabled = item_shake.getBoolean("frrm_ntt", false);

                for (int i = 0; i < reminders.size(); i++) {
                    Reminder lll = reminders.get(i);
                    String key = lll.type;

                    if (lll.id == iddd && llaabb.equals(key)) {
                        position = i;
                    }
                }
            } else {
                position = -1;
            }

            getResources().getDimensionPixelSize(R.dimen.alert_header);

            // An empty list shows the no-alerts views, but the adapter is still set, so the
            // recycler stays usable.
            if (reminders.size() <= 0) {
                noPassMessages2.setVisibility(View.VISIBLE);

                noAlertsLayout.setVisibility(View.VISIBLE);
            }

            // The matched position, or -1 when nothing matched, is passed to AlertAdapter2.
            passbookAdapter = new AlertAdapter2(reminders, position);
            passbookRecycler.setAdapter(passbookAdapter);

            // The list section and the header become visible together. showOlderButton keeps its
            // layout visibility here, while BalanceReceiver sets it visible explicitly.
            alertRelative.setVisibility(View.VISIBLE);
            topHeaderLayout.setVisibility(View.VISIBLE);

            // AlertScrollRunnable gets the scroll view, the requested id and the position one
            // second later, after the adapter has been set.
            if (position >= 0) {
                new Handler().postDelayed(new AlertScrollRunnable(this, position, scrollView, iddd, position), 1000L);
            }
        } else {

            // Before syncing completes, the list, the header and the older-reminders button are
            // hidden and a processing message is shown. BalanceReceiver later reverses this.
            topHeaderLayout.setVisibility(View.GONE);

            alertRelative.setVisibility(View.GONE);
            showOlderButton.setVisibility(View.GONE);
            noPassMessages.setVisibility(View.VISIBLE);
            passSyncLayout.setVisibility(View.VISIBLE);
            noPassMessages.setText("Data will be shown after processing is finished.");
        }

        // Opens the past-reminders screen and stores past_show_dot as 1, so the red dot stays
        // hidden on later visits.
        showOlderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent2 = new Intent(getActivity(), Prev_Alarm.class);
                getActivity().startActivity(intent2);

                MessageUtils.putIntPreference(sharedPreferences_r, "past_show_dot", 1);
                pastRedDotFT.setVisibility(View.GONE);

                MessageUtils.sendToActionHandler(MessageUtils.newBuilderFrom(""), trackingPrefix,
                        AppHolder.instance, "Reminder_past_reminder");
            }
        });

        RelativeLayout smallCalButton = rootView.findViewById(R.id.small_cal);

        RelativeLayout add_remiders10 = rootView.findViewById(R.id.small_add_cal);

        // The add-reminder button only shows a coming-soon toast and logs the tap.
        add_remiders10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Toast.makeText(getActivity(), "Coming Soon...", Toast.LENGTH_LONG).show();

                MessageUtils.sendToActionHandler(MessageUtils.newBuilderFrom(""), trackingPrefix,
                        AppHolder.instance, "Reminder_add_reminder");

            }
        });

        closeEventButton = rootView.findViewById(R.id.cal_close_event);
        calendarLayout = rootView.findViewById(R.id.calendar_layout_main);

        currentMonthText = rootView.findViewById(R.id.currentMonth);

        // Closing the calendar undoes the opening steps. It clears the flag and CAL_SELECT
        // "cal_op", shows the alert list, collapses the calendar, expands the header again and
        // then restores the top layout's colour.
        closeEventButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calendarVisible = false;
                SharedPreferences   sharedPreferences = getActivity().getSharedPreferences("CAL_SELECT", Context.MODE_MULTI_PROCESS);
                SharedPreferences.Editor   editor = sharedPreferences.edit();
                editor.putBoolean("cal_op", false);
                editor.apply();


                alertRelative.setVisibility(View.VISIBLE);

                collapseView(calendarLayout);

                expandView(topHeaderLayout);


                int id = -1;
                int fontID = getResources().getIdentifier("alert_bg_color_new",
                        "attr", getActivity().getPackageName());

                // Fallback colour used when the theme has no alert_bg_color_new attribute.
                // resolveColorResource itself gives white when the attribute does not point at a
                // colour resource.
                id = Color.parseColor("#" + "fafafa");

                if (fontID != 0)
                    id = resolveColorResource(getActivity(), fontID);

                mainTopLayout.setBackgroundColor(id);
            }
        });

        // Listeners for these buttons are attached only when the calendar opens, and the swipe
        // callbacks below work by clicking them, so a swipe before the first opening does nothing.
        prevMonthButton = rootView.findViewById(R.id.call_bottom_prev);
        nextMonthButton = rootView.findViewById(R.id.call_bottom_next);

        mainTopLayout = rootView.findViewById(R.id.main_id_top);

        // swiping the calendar to the right shows the previous month
        ItemTouchHelper.SimpleCallback swipeRight = new ItemTouchHelper.SimpleCallback(0, 8) {
            @Override
            public boolean onMove(RecyclerView recyclerView,
                                  RecyclerView.ViewHolder viewHolder,
                                  RecyclerView.ViewHolder target) {
                // Drag moves are refused; only the horizontal swipe is used.
                return false;
            }

            // Drawing nothing keeps the swiped cell from sliding with the finger, so the swipe
            // shows only as a change of month.
            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {

                Log.d("dskjdskjsd", "" + swipeDir);
                prevMonthButton.performClick();

            }
        };

        // swiping the calendar to the left shows the next month
        ItemTouchHelper.SimpleCallback swipeLeft = new ItemTouchHelper.SimpleCallback(0, 4) {
            @Override
            public boolean onMove(RecyclerView recyclerView,
                                  RecyclerView.ViewHolder viewHolder,
                                  RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {

                nextMonthButton.performClick();
                Log.d("dskjdskjsd", "" + swipeDir);

            }
        };

        // Two helpers on the same recycler, one for each direction, each passing its swipe on to a
        // month button. The new adapter set by showCalendarMonth rebinds the swiped cell.
        ItemTouchHelper right = new ItemTouchHelper(swipeRight);
        right.attachToRecyclerView(calendarRecycler);

        ItemTouchHelper left = new ItemTouchHelper(swipeLeft);
        left.attachToRecyclerView(calendarRecycler);

        smallCalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Runs only while the calendar is hidden, so tapping again while it is open does
                // nothing.
                if (calendarLayout.getVisibility() != View.VISIBLE) {

                    // Opening the calendar once stores cal_show_dot as 1 and hides the dot from
                    // then on.
                    MessageUtils.putIntPreference(sharedPreferences_r, "cal_show_dot", 1);
                    bankRedDotFT.setVisibility(View.GONE);

                    calendarVisible = true;
                    // CAL_SELECT "cal_op" is true while the calendar is open, and the close
                    // handler sets it back to false.
                    SharedPreferences   sharedPreferencess = getActivity().getSharedPreferences("CAL_SELECT", Context.MODE_MULTI_PROCESS);
                    SharedPreferences.Editor   editorr = sharedPreferencess.edit();
                    editorr.putBoolean("cal_op",true);
                    editorr.apply();
                    // The calendar starts at the current month. calendarMonth is made one-based
                    // here by adding 1 to Calendar.MONTH.
                    calendarInstance = Calendar.getInstance(Locale.getDefault());
                    calendarMonth = calendarInstance.get(Calendar.MONTH) + 1;
                    calendarYear = calendarInstance.get(Calendar.YEAR);


                    prevMonthButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Wraps January back to December of the previous year: month 1 becomes
                            // month 12, and calendarYear drops by one.
                            if (calendarMonth <= 1) {
                                calendarMonth = 12;
                                calendarYear = calendarYear - 1;

                            } else {
                                calendarMonth = calendarMonth - 1;

                            }

                            showCalendarMonth(ALF.this, calendarMonth, calendarYear, getActivity());
                        }
                    });


                    nextMonthButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Wraps December forward: month 12 becomes month 1, and calendarYear
                            // rises by one.
                            if (calendarMonth > 11) {
                                calendarMonth = 1;
                                calendarYear = calendarYear + 1;
                            } else {
                                calendarMonth = calendarMonth + 1;
                            }

                            showCalendarMonth(ALF.this, calendarMonth, calendarYear, getActivity());
                        }
                    });

                    // Initializing calendar
                    calendarRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 7));
                    // The first page is built inline with the same seven-column grid, adapter and
                    // month label that showCalendarMonth uses for later pages.
                    calendarAdapter = new CalendarAdapter(getActivity(), calendarMonth, calendarYear);

                    calendarInstance = Calendar.getInstance(Locale.getDefault());
                    // Sets this year and month while keeping the current day of the month. On this
                    // first page that is today's own month, so the label matches the grid.
                    calendarInstance.set(calendarYear, calendarMonth - 1, calendarInstance.get(Calendar.DAY_OF_MONTH));

                    currentMonthText.setText(DateFormat.format("MMMM yyyy", calendarInstance.getTime()));

                    calendarAdapter.notifyDataSetChanged();
                    calendarRecycler.setAdapter(calendarAdapter);

                    // Now make the calendar appear and the alert relative gone
                    calendarLayout.setVisibility(View.VISIBLE);

                    // The header collapses while the calendar grows. The alert list is handed to
                    // CalendarExpandListener, and the close handler shows it again.
                    collapseView(topHeaderLayout);

                    View calendarView = calendarLayout;
                    RelativeLayout alertView = alertRelative;
                    // The calendar is measured at full height, then shrunk to 1 px and made
                    // visible, and ExpandAnimation is given targetHeight. The duration is 1 ms per
                    // dp plus 120 ms, capped at 220 ms: 300 px at density 3 gives 100 + 120 = 220
                    // ms.
                    calendarView.measure(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    int targetHeight = calendarView.getMeasuredHeight();
                    calendarView.getLayoutParams().height = 1;
                    calendarView.setVisibility(View.VISIBLE);
                    Animation animation = new ExpandAnimation(ALF.this, calendarView, targetHeight);
                    int timeToRunAnim = (int) (targetHeight / calendarView.getContext().getResources().getDisplayMetrics().density
                            + 120.0F);
                    animation.setDuration(timeToRunAnim > 220 ? 220 : timeToRunAnim);
                    animation.setAnimationListener(new CalendarExpandListener(ALF.this, alertView));
                    calendarView.startAnimation(animation);

                    MessageUtils.sendToActionHandler(MessageUtils.newBuilderFrom(""), trackingPrefix,
                            AppHolder.instance, "Reminder_calendar_button");
                }
            }
        });


        // Tap handler for reminder cards. Each tap stores the reminder's look in COLOR_TO_SELECT,
        // expands the card or notes that it was open, and then attaches every action button
        // listener for this card again, so the listeners always refer to the reminder at this
        // position.
        RecyclerItemClickListener.ItemClickCallback recyclerListener = new RecyclerItemClickListener.ItemClickCallback() {
            @Override
            public void onItemClick(final View view, final int position) {


                expandedCardView = view;

                // remember the logo and colour of the tapped reminder
                final Reminder reminder = reminders.get(position);

                final int id = reminder.id;
                final String n11 = reminder.logo;

                // select_logo and select_color are written for screens opened from this card. The
                // colour uses the same color_ attribute naming as the trend dialog, with a fixed
                // fallback colour.
                SharedPreferences   sharedPreferences = getActivity().getSharedPreferences("COLOR_TO_SELECT", Context.MODE_MULTI_PROCESS);
                SharedPreferences.Editor editor = sharedPreferences.edit();

                try {

                    editor.putString("select_logo", n11);

                    try {
                        String colorString = "color_" + n11.replace("logo_", "");
                        int fontID = getResources().getIdentifier(colorString,
                                "attr", getActivity().getPackageName());
                        int n33 = Color.parseColor("#2c6f8e");

                        if (fontID != 0) {
                            n33 = resolveColorResource(getActivity(), fontID);
                        }

                        editor.putInt("select_color", n33);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    editor.apply();
                } catch (Exception e) {

                    e.printStackTrace();

                    editor.putInt("select_color", Color.parseColor("#2c6f8e"));
                    editor.putString("select_logo", n11);
                    editor.apply();
                }

                // Views inside the tapped card: the hidden expandable part, the top section whose
                // click collapses it, the bottom actions row and its Actions label, the card
                // itself and its corner logo.
                final RelativeLayout expandView = view.findViewById(R.id.rt_hidden_part);
                final RelativeLayout changeView = view.findViewById(R.id.alert_top_relative);
                final RelativeLayout changeView2 = view.findViewById(R.id.alert_first_rt);
                final RelativeLayout changeView5 = view.findViewById(R.id.bottomMoreopt);
                final TextView changeView3 = view.findViewById(R.id.alert_txt_name15);

                final CardView bankCardView = view.findViewById(R.id.alert_bank_card_view);

                final FrameLayout cornerLogo = view.findViewById(R.id.alert_corner_logo);


                // A card that is already open only clears cardExpanded here. The collapse itself
                // is done by the top-section listener below.
                if (expandView.getVisibility() == View.VISIBLE) {

                    cardExpanded = false;
                } else {
                    cardExpanded = true;

                    // expand the hidden part of the card
                    expandView.measure(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    int targetHeight = expandView.getMeasuredHeight();
                    expandView.getLayoutParams().height = 1;
                    expandView.setVisibility(View.VISIBLE);
                    Animation animation = new ExpandAnimation(ALF.this, expandView, targetHeight);
                    int timeToRunAnim = (int) (targetHeight / expandView.getContext().getResources().getDisplayMetrics().density
                            + 130.0F);
                    if (timeToRunAnim > 320) {
                        timeToRunAnim = 320;
                    }
                    animation.setDuration(timeToRunAnim);
                    expandView.startAnimation(animation);

                    Handler handler = new Handler();
                    // The corner logo is revealed 100 ms before the expansion ends, so for a 280
                    // ms expansion it is posted at 180 ms.
                    handler.postDelayed(new ShowCornerLogoRunnable(ALF.this, bankCardView, cornerLogo), timeToRunAnim - 100);

                    MessageUtils.sendToActionHandler(MessageUtils.newBuilderFrom(""), trackingPrefix,
                            AppHolder.instance, "Reminder_expand_card");

                }


                // Seven action slots on the card. Each listener switches on reminder.type, and the
                // same type leads to a different action in each slot. The order of checks matters
                // because several use contains, which also matches longer type names.
                RelativeLayout changeView4 = view.findViewById(R.id.rt_ripple2);
                RelativeLayout changeView6 = view.findViewById(R.id.rt_ripple3);
                RelativeLayout changeView7 = view.findViewById(R.id.rt_ripple4);
                RelativeLayout changeView8 = view.findViewById(R.id.rt_ripple5);
                RelativeLayout changeView11 = view.findViewById(R.id.rt_ripple6);
                RelativeLayout changeView12 = view.findViewById(R.id.rt_ripple7);
                RelativeLayout changeView13 = view.findViewById(R.id.rt_ripple8);

                // Same view as changeView, so the collapse listener can remove itself.
                RelativeLayout cardSrt = changeView;

                // The logo_powered layout, which shareReminder shows while the snapshot is taken.
                LinearLayout poweredLogo = view.findViewById(R.id.logo_powered);

                // First slot: pay, or open the main outside action for the reminder type. Types
                // with no outside action use the share flow.
                changeView4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String typeOfReminder = reminder.type;

                        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);

                        if (typeOfReminder.contains("Credit Card Bill")) {

                            try {
                                String name = reminder.getLabel();

                                Uri uri = null;

                                boolean showPayment = false;

                                try {
                                    if (!reminder.getLink().trim().equals("")) {
                                        uri = Uri.parse("https://" + reminder.getLink());
                                        showPayment = true;

                                    } else {

                                        SharedPreferences pankURLCC = getActivity().getSharedPreferences("PREFFFLIGHT",
                                                Context.MODE_MULTI_PROCESS);
                                        String bcc = pankURLCC.getString("bank_URL", "");

                                        // BankUrlMapType supplies the Gson type of that map. A
                                        // null label or link throws into the empty catch, and uri
                                        // stays null.
                                        Map<String, String> samplerOne = (Map<String, String>) new Gson().fromJson(bcc, new BankUrlMapType(ALF.this).getType());

                                        String extract = samplerOne == null ? null : samplerOne.get(name.trim());

                                        // Without a stored URL, or with no URLs stored, a web
                                        // search for the provider name is used.
                                        if (extract == null) {

                                            // fall back to a web search for the bank
                                            String searchString = null;
                                            try {
                                                searchString = URLEncoder.encode("" + name, "UTF-8");
                                            } catch (Exception es) {
                                                es.printStackTrace();
                                            }
                                            uri = Uri.parse("https://www.google.com/#q=" + searchString);

                                        } else {
                                            uri = Uri.parse(extract);
                                        }

                                    }
                                } catch (Exception e) {

                                }


                                // Called even when the link lookup failed, in which case uri is
                                // null and the hint is off.
                                showPaymentOptions(reminder, getActivity(), uri, showPayment);

                            } catch (Exception e) {

                            }


                        } else if (typeOfReminder.equals("Train")) {

                            // Opens a live-status web page whose address ends with the train
                            // number.
                            try {
                                String amt = reminder.getNumber();
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.railyatri.in/live-train-status/" + amt));
                                getActivity().startActivity(intent);

                                AppHolder.instance.logEvent("Reminder_train_live_status_button", "" + trackingPrefix);

                            } catch (Exception e) {

                            }
                        } else if (typeOfReminder.equals("Flight")) {

                            // Copies the PNR to the clipboard, then leaves for a web search about
                            // checking in with the flight number.
                            try {
                                String amt = reminder.getPnr();
                                ClipData clip = ClipData.newPlainText(null, amt);
                                clipboard.setPrimaryClip(clip);
                                Toast.makeText(getActivity(), "PNR: " + amt + " Copied", Toast.LENGTH_LONG).show();

                                String flightNo = reminder.getNumber();

                                String searchString = null;
                                try {
                                    searchString = URLEncoder.encode("web check in for " + flightNo, "UTF-8");
                                } catch (Exception es) {
                                    es.printStackTrace();
                                }

                                Uri uri = Uri.parse("http://www.google.com/#q=" + searchString);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                getActivity().startActivity(intent);

                                AppHolder.instance.logEvent("Reminder_flight_checkin_button", "" + trackingPrefix);

                            } catch (Exception e) {

                            }

                        } else if (typeOfReminder.equals("Movie")) {

                            // The reminder's link is opened as the ticket QR, and an empty link
                            // only shows a toast. A null link throws into the catch, which also
                            // skips the analytics event.
                            try {
                                String am = reminder.getLink();
                                if (!am.equals("")) {
                                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(am));
                                    startActivity(i);
                                } else {
                                    Toast.makeText(getActivity(), "QR Code Not Available", Toast.LENGTH_LONG).show();

                                }

                                AppHolder.instance.logEvent("Reminder_qr_button", "" + trackingPrefix);

                            } catch (Exception e) {

                            }
                        } else if (typeOfReminder.contains("Bus")) {

                            // Directions to the stop: the place plus the part of the note before
                            // the first -, trimmed and URI-encoded, becomes the destination
                            // address. A note without - contributes the whole note.
                            try {

                                String bsName = (reminder.getPlace());

                                String newBsName = (reminder.getNote().split("-")[0].trim());

                                String paramss = "http://maps.google.com/maps?f=d&hl=en"
                                        + "&daddr=" + Uri.encode(bsName + " " + newBsName);

                                openTrafficLink(paramss, typeOfReminder);

                            } catch (Exception e) {

                            }


                        } else if (typeOfReminder.contains("DTH Recharge")) {

                            // uri starts as null so that a failure while building it still reaches
                            // showPaymentOptions, which then shows "null" as the link.
                            Uri uri = null;

                            try {
                                String name = reminder.getLabel();
                                String amt = reminder.getAccountNumber();
                                ClipData clip = ClipData.newPlainText(null, amt);
                                clipboard.setPrimaryClip(clip);

                                String extract = "";

                                // The label is matched without regard to case against four
                                // provider keywords in turn, and the first match picks that
                                // provider's site. With no match the code falls back to a web
                                // search for the label. The account id is copied either way.
                                if (name.toLowerCase().contains("airtel")) {
                                    extract = "https://www.airtel.in/dth/";
                                } else if (name.toLowerCase().contains("tata")) {
                                    extract = "https://www.tatasky.com";
                                } else if (name.toLowerCase().contains("d2h")) {
                                    extract = "https://www.d2h.com/";
                                } else if (name.toLowerCase().contains("dish")) {
                                    extract = "https://www.dishtv.in/";
                                }

                                Toast.makeText(getActivity(), "A/c Id Copied: " + amt, Toast.LENGTH_LONG).show();

                                if (extract.equals("")) {
                                    String searchString = null;
                                    try {
                                        searchString = URLEncoder.encode("" + name, "UTF-8");
                                    } catch (Exception es) {
                                        es.printStackTrace();
                                    }

                                    uri = Uri.parse("https://www.google.com/#q=" + searchString);

                                } else {
                                    uri = Uri.parse("" + extract);
                                }

                            } catch (Exception e) {

                            }

                            showPaymentOptions(reminder, getActivity(), uri, false);
                        } else if (typeOfReminder.contains("Electricity Bill") || typeOfReminder.equals("Gas Bill") || typeOfReminder.equals("Broad-Band Bill")) {

                            boolean showPayment = false;
                            Uri uri = null;

                            try {
                                String name = reminder.getNote();
                                String amt = reminder.getAccountNumber();
                                ClipData clip = ClipData.newPlainText(null, amt);
                                clipboard.setPrimaryClip(clip);

                                String extract = "";
                                if (!reminder.getLink().equals("")) {
                                    extract = reminder.getLink();
                                    if (reminder.message.contains(extract)) {
                                        showPayment = true;
                                    }
                                }


                                Toast.makeText(getActivity(), "A/c Id Copied: " + amt, Toast.LENGTH_LONG).show();

                                if (extract.equals("")) {
                                    String searchString = null;
                                    try {
                                        searchString = URLEncoder.encode("" + name, "UTF-8");
                                    } catch (Exception es) {
                                        es.printStackTrace();
                                    }

                                    uri = Uri.parse("https://www.google.com/#q=" + searchString);

                                } else {
                                    uri = Uri.parse("https://" + extract);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            showPaymentOptions(reminder, getActivity(), uri, showPayment);
                        } else if (typeOfReminder.contains("Property Tax")) {

                            // Here any non-empty stored link turns on the hint, without checking
                            // the message.
                            boolean showPayment = false;
                            Uri uri = null;

                            try {
                                String name = reminder.getNote();
                                String amt = reminder.getAccountNumber();
                                ClipData clip = ClipData.newPlainText(null, amt);
                                clipboard.setPrimaryClip(clip);

                                String extract = "";

                                if (!reminder.getLink().equals("")) {
                                    extract = reminder.getLink();
                                    showPayment = true;
                                }

                                Toast.makeText(getActivity(), "A/c Id Copied: " + amt, Toast.LENGTH_LONG).show();

                                if (extract.equals("")) {
                                    String searchString = null;
                                    try {
                                        searchString = URLEncoder.encode("" + name, "UTF-8");
                                    } catch (Exception es) {
                                        es.printStackTrace();
                                    }

                                    uri = Uri.parse("https://www.google.com/#q=" + searchString);

                                } else {
                                    uri = Uri.parse("https://" + extract);
                                }

                            } catch (Exception e) {

                            }

                            showPaymentOptions(reminder, getActivity(), uri, showPayment);
                        } else if (typeOfReminder.contains("Policy Renewal")) {

                            // The search fallback is for paying the premium of the insurer named
                            // by the label, and the toast calls the copied number a policy number.
                            boolean showPayment = false;
                            Uri uri = null;

                            try {
                                reminder.getNote();
                                String amt = reminder.getAccountNumber();
                                ClipData clip = ClipData.newPlainText(null, amt);
                                clipboard.setPrimaryClip(clip);

                                String extract = "";

                                if (!reminder.getLink().equals("")) {
                                    extract = reminder.getLink();
                                    showPayment = true;
                                }

                                Toast.makeText(getActivity(), "Policy No Copied: " + amt, Toast.LENGTH_LONG).show();

                                if (extract.equals("")) {
                                    String searchString = null;
                                    try {
                                        searchString = URLEncoder.encode("Pay " + reminder.getLabel() + " insurance premium", "UTF-8");
                                    } catch (Exception es) {
                                        es.printStackTrace();
                                    }

                                    uri = Uri.parse("https://www.google.com/#q=" + searchString);

                                } else {
                                    uri = Uri.parse("https://" + extract);
                                }

                            } catch (Exception e) {

                            }

                            showPaymentOptions(reminder, getActivity(), uri, showPayment);
                        } else if (typeOfReminder.contains("Phone Bill")) {

                            boolean showPayment = false;

                            Uri uri = null;
                            try {
                                String name = reminder.getAccountNumber();

                                ClipData clip = ClipData.newPlainText(null, name);
                                clipboard.setPrimaryClip(clip);

                                String extract = "";

                                if (!reminder.getLink().equals("")) {
                                    extract = reminder.getLink();
                                    if (reminder.message.contains(extract)) {
                                        showPayment = true;
                                    } else {
                                        showPayment = false;
                                    }
                                }

                                Toast.makeText(getActivity(), "A/C No Copied: " + name, Toast.LENGTH_LONG).show();

                                if (extract.equals("")) {
                                    String searchString = null;
                                    try {
                                        searchString = URLEncoder.encode("Pay " + reminder.getLabel() + " Bill", "UTF-8");
                                    } catch (Exception es) {
                                        es.printStackTrace();
                                    }

                                    uri = Uri.parse("https://www.google.com/#q=" + searchString);

                                } else {
                                    if (extract.startsWith("http")) {
                                        uri = Uri.parse("" + extract);
                                    } else {
                                        uri = Uri.parse("https://" + extract);
                                    }
                                }

                            } catch (Exception e) {

                            }
                            showPaymentOptions(reminder, getActivity(), uri, showPayment);

                        } else if (typeOfReminder.contains("Mobile Bill")) {

                            boolean showPayment = false;

                            Uri uri = null;
                            try {
                                String name = reminder.getAccountNumber();

                                ClipData clip = ClipData.newPlainText(null, name);
                                clipboard.setPrimaryClip(clip);

                                String extract = "";

                                if (!reminder.getLink().equals("")) {
                                    extract = reminder.getLink();
                                    if (reminder.message.contains(extract)) {
                                        showPayment = true;
                                    } else {
                                        showPayment = false;
                                    }
                                }

                                Toast.makeText(getActivity(), "A/C No Copied: " + name, Toast.LENGTH_LONG).show();

                                if (extract.equals("")) {
                                    String searchString = null;
                                    try {
                                        searchString = URLEncoder.encode("Pay " + reminder.getLabel() + " Bill", "UTF-8");
                                    } catch (Exception es) {
                                        es.printStackTrace();
                                    }

                                    uri = Uri.parse("https://www.google.com/#q=" + searchString);

                                } else {
                                    if (extract.startsWith("http")) {
                                        uri = Uri.parse("" + extract);
                                    } else {
                                        uri = Uri.parse("https://" + extract);
                                    }
                                }

                            } catch (Exception e) {
                            }
                            showPaymentOptions(reminder, getActivity(), uri, showPayment);

                        } else if (typeOfReminder.contains("Income Tax")) {

                            // Types with nothing outside to open share the card instead.
                            shareReminder(reminder, poweredLogo, bankCardView);
                        } else if (typeOfReminder.contains("Dr. Appointment")) {

                            shareReminder(reminder, poweredLogo, bankCardView);
                        } else if (typeOfReminder.contains("Term Deposit")) {

                            shareReminder(reminder, poweredLogo, bankCardView);
                        } else if (typeOfReminder.contains("Fixed Deposit")) {

                            shareReminder(reminder, poweredLogo, bankCardView);
                        } else if (typeOfReminder.contains("Rec. Deposit")) {

                            shareReminder(reminder, poweredLogo, bankCardView);
                        }


                    }
                });

                // Second slot: share for several payment types, the statement screen for credit
                // cards, directions or status for trips, the trend chart for utility, phone and
                // mobile bills, and mark-done for the rest.
                changeView6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String typeOfReminder = reminder.type;

                        if (typeOfReminder.equals("Bus")) {

                            shareReminder(reminder, poweredLogo, bankCardView);

                        } else if (typeOfReminder.equals("DTH Recharge")) {

                            shareReminder(reminder, poweredLogo, bankCardView);

                        } else if (typeOfReminder.equals("Property Tax")) {

                            shareReminder(reminder, poweredLogo, bankCardView);

                        } else if (typeOfReminder.equals("Policy Renewal")) {

                            shareReminder(reminder, poweredLogo, bankCardView);

                        } else if (typeOfReminder.contains("Credit Card Bill")) {

                            MessageUtils.sendToActionHandler(MessageUtils.newBuilderFrom(""), trackingPrefix,
                                    AppHolder.instance, "Reminder_CC_statement_button");

                            try {
                                BugleDatabaseOperations db = new BugleDatabaseOperations();

                                String cardNumber = reminder.accountNumber;

                                // Account numbers shorter than four characters are resolved
                                // together with the sender first. The first matching account
                                // supplies the intent extras.
                                ArrayList<BankAccount> bankAccountArrayList = db.getBankAccounts(cardNumber.length() < 4
                                        ? BugleDatabaseOperations.resolveAccountNumber(cardNumber, reminder.sender) : cardNumber);

                                if (bankAccountArrayList.size() > 0) {

                                    BankAccount accountwts = bankAccountArrayList.get(0);

                                    int accountID = accountwts.id;
                                    double avlbal = accountwts.balance;
                                    String accountNo = "xxxx" + accountwts.digits;

                                    double osbal;
                                    String txt_typ;

                                    // Credit accounts pass their available limit as osbal with the
                                    // Available Limit label. Other accounts pass -1.0 with the
                                    // Balance label.
                                    if (accountwts.cardType.contains("Credit")) {
                                        osbal = accountwts.availableLimit;
                                        txt_typ = "Available Limit";
                                    } else {
                                        osbal = -1.0;
                                        txt_typ = "Balance";
                                    }

                                    Intent intent = new Intent(getActivity(), Activity_P_B.class);

                                    intent.putExtra("avl_bal", avlbal);
                                    intent.putExtra("table2_ID", accountID);
                                    intent.putExtra("bank_name", accountwts.bankName);
                                    intent.putExtra("star_accnt_no", accountNo);
                                    intent.putExtra("estimated_txt", txt_typ);
                                    intent.putExtra("logo_name", accountwts.logoKey);
                                    intent.putExtra("estimated_pos", 0);
                                    intent.putExtra("osbal", osbal);
                                    intent.putExtra("acc_type", accountwts.cardType);
                                    intent.putExtra("user_acc_type", "" + accountwts.userAccountType);

                                    // An account with premiumFlag "1" gets the premium dialog
                                    // instead of the statement.
                                    if (!accountwts.premiumFlag.equals("1")) {
                                        getActivity().startActivity(intent);
                                    } else {
                                        // An account whose premiumFlag is "1" opens the upgrade
                                        // dialog instead of the statement.
                                        showPremiumDialog(getActivity());
                                    }
                                } else {
                                    // Without a stored account, the statement screen opens from
                                    // the reminder's own sender, logo and number, with -1 for
                                    // balance, id and limit, and the type set to credit card.
                                    String accountNo = "xxxx" + reminder.accountNumber;

                                    Intent intent = new Intent(getActivity(), Activity_P_B.class);

                                    intent.putExtra("avl_bal", -1.0);
                                    intent.putExtra("table2_ID", -1);
                                    intent.putExtra("bank_name", reminder.sender);
                                    intent.putExtra("star_accnt_no", accountNo);
                                    intent.putExtra("estimated_txt", "Available Limit");
                                    intent.putExtra("logo_name", reminder.logo);
                                    intent.putExtra("estimated_pos", 0);
                                    intent.putExtra("osbal", -1.0);
                                    intent.putExtra("acc_type", "Credit card");
                                    intent.putExtra("user_acc_type", "");

                                    getActivity().startActivity(intent);
                                }
                            } catch (Exception e) {

                            }
                        } else if (typeOfReminder.equals("Movie")) {

                            String venue = reminder.place;
                            try {
                                openTrafficLink("http://maps.google.com/maps?f=d&hl=en&daddr=" + Uri.encode(venue), typeOfReminder);
                            } catch (Exception e) {

                            }
                        } else if (typeOfReminder.equals("Flight")) {

                            // Searches the web for the operator name, the flight number and the
                            // word Status.
                            try {
                                String operator = reminder.name;
                                String searchString = null;
                                try {
                                    searchString = URLEncoder.encode(operator + " " + reminder.number + " Status", "UTF-8");
                                } catch (Exception es) {
                                    es.printStackTrace();
                                }

                                Uri uri = Uri.parse("http://www.google.com/#q=" + searchString);
                                startActivity(new Intent(Intent.ACTION_VIEW, uri));

                                AppHolder.instance.logEvent("Reminder_flight_live_status", "" + trackingPrefix);

                            } catch (Exception e) {

                            }
                        } else if (typeOfReminder.equals("Train")) {

                            // Directions to the station named by the part of route before -, with
                            // " Railway station" added.
                            try {
                                openTrafficLink("http://maps.google.com/maps?f=d&hl=en&daddr=" + reminder.route.split("-")[0].trim()
                                        + " Railway station", typeOfReminder);
                            } catch (Exception e) {

                            }
                        } else if (typeOfReminder.contains("Electricity Bill") || typeOfReminder.equals("Gas Bill") || typeOfReminder.equals("Broad-Band Bill")) {

                            try {
                                // selectedReminder must be assigned before showTrendDialog,
                                // because ChartLoadTask reads it when it runs.
                                selectedReminder = new Reminder();
                                selectedReminder = reminder;
                                showTrendDialog(reminder, typeOfReminder, getActivity());
                            } catch (Exception e) {

                            }
                        } else if (typeOfReminder.contains("Phone Bill")) {

                            try {
                                selectedReminder = new Reminder();
                                selectedReminder = reminder;
                                showTrendDialog(reminder, typeOfReminder, getActivity());
                            } catch (Exception e) {

                            }
                        } else if (typeOfReminder.contains("Mobile Bill")) {

                            try {
                                selectedReminder = new Reminder();
                                selectedReminder = reminder;
                                showTrendDialog(reminder, typeOfReminder, getActivity());
                            } catch (Exception e) {

                            }
                        } else if (typeOfReminder.contains("Income Tax")) {

                            // Types with no second outside action get the mark-done dialog here.
                            showMarkDoneDialog(reminder, getActivity(), "MARK DONE");
                        } else if (typeOfReminder.contains("Dr. Appointment")) {

                            showMarkDoneDialog(reminder, getActivity(), "MARK DONE");
                        } else if (typeOfReminder.contains("Term Deposit")) {

                            showMarkDoneDialog(reminder, getActivity(), "MARK DONE");
                        } else if (typeOfReminder.contains("Fixed Deposit")) {

                            showMarkDoneDialog(reminder, getActivity(), "MARK DONE");
                        } else if (typeOfReminder.contains("Rec. Deposit")) {

                            showMarkDoneDialog(reminder, getActivity(), "MARK DONE");
                        }

                    }
                });

                // Third slot: share, weather or directions for trips, the trend for credit cards,
                // mark-done or mark-paid for payments, share for bills and dismissal for the other
                // types.
                changeView7.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        String typeOfReminder = reminder.type;

                        if (typeOfReminder.equals("Movie")) {

                            shareReminder(reminder, poweredLogo, bankCardView);
                        } else if (typeOfReminder.equals("Flight")) {

                            try {
                                // Flight directions go to the first line of the note when the note
                                // is not empty, and otherwise to the origin taken from route with
                                // " Airport" added.
                                String bsName = reminder.route.split("-")[0].trim() + " Airport";

                                String paramss = "http://maps.google.com/maps?f=d&hl=en"
                                        + "&daddr=" + Uri.encode((!reminder.note.equals("") ? reminder.note.split("\n")[0] : bsName).trim());

                                openTrafficLink(paramss, typeOfReminder);
                            } catch (Exception e) {

                            }
                        } else if (typeOfReminder.equals("Train")) {

                            // The weather search date is the reminder time moved six hours later,
                            // written as day, full month name and year, so a reminder at 21:00
                            // searches with the next day's date. The place is the part of route
                            // after -. A route without - throws into the empty catch.
                            SimpleDateFormat formatterr = new SimpleDateFormat("dd-MMMM-yyyy");

                            long time234 = MessageUtils.appendAndParseLong(MessageUtils.newBuilderFrom(""), reminder.timeMillis);
                            Calendar calendar34 = Calendar.getInstance();
                            calendar34.setTimeInMillis(time234);

                            calendar34.add(Calendar.HOUR, 6);
                            String formmatedDate31 = formatterr.format(calendar34.getTime());

                            try {
                                openWeatherSearch(reminder.route.split("-")[1].trim() + " Weather " + formmatedDate31);
                            } catch (Exception e) {

                            }
                        } else if (typeOfReminder.equals("Credit Card Bill")) {

                            selectedReminder = new Reminder();
                            selectedReminder = reminder;
                            showTrendDialog(reminder, typeOfReminder, getActivity());
                        } else if (typeOfReminder.equals("Bus")) {
                            showMarkDoneDialog(reminder, getActivity(), "MARK DONE");
                        } else if (typeOfReminder.equals("DTH Recharge")) {
                            // DTH recharge and property tax say MARK PAID, while bus and policy
                            // renewal say MARK DONE.
                            showMarkDoneDialog(reminder, getActivity(), "MARK PAID");
                        } else if (typeOfReminder.equals("Property Tax")) {
                            showMarkDoneDialog(reminder, getActivity(), "MARK PAID");
                        } else if (typeOfReminder.equals("Policy Renewal")) {
                            showMarkDoneDialog(reminder, getActivity(), "MARK DONE");
                        } else if (typeOfReminder.equals("Electricity Bill") || typeOfReminder.equals("Gas Bill") || typeOfReminder.equals("Broad-Band Bill")) {
                            shareReminder(reminder, poweredLogo, bankCardView);
                        } else if (typeOfReminder.equals("Phone Bill")) {
                            shareReminder(reminder, poweredLogo, bankCardView);
                        } else if (typeOfReminder.equals("Mobile Bill")) {
                            shareReminder(reminder, poweredLogo, bankCardView);
                        } else if (typeOfReminder.contains("Income Tax")) {
                            showDismissDialog(reminder, getActivity());
                        } else if (typeOfReminder.contains("Dr. Appointment")) {
                            showDismissDialog(reminder, getActivity());
                        } else if (typeOfReminder.contains("Term Deposit")) {
                            showDismissDialog(reminder, getActivity());
                        } else if (typeOfReminder.contains("Fixed Deposit")) {
                            showDismissDialog(reminder, getActivity());
                        } else if (typeOfReminder.contains("Rec. Deposit")) {
                            showDismissDialog(reminder, getActivity());
                        }
                    }
                });

                // Fourth slot: weather at the destination for flights, mark-done or mark-paid for
                // most types, dismissal for four types and share for trains.
                changeView8.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        String typeOfReminder = reminder.type;

                        if (typeOfReminder.equals("Flight")) {

                            SimpleDateFormat formatterr = new SimpleDateFormat("dd-MMMM-yyyy");

                            long time234 = MessageUtils.appendAndParseLong(MessageUtils.newBuilderFrom(""), reminder.timeMillis);
                            Calendar calendar34 = Calendar.getInstance();
                            calendar34.setTimeInMillis(time234);

                            // Flights move the time by one hour rather than six, so only reminders
                            // in the last hour of a day search with the next day's date.
                            calendar34.add(Calendar.HOUR, 1);
                            String formmatedDate31 = formatterr.format(calendar34.getTime());

                            try {
                                openWeatherSearch(reminder.route.split("-")[1].trim() + " Weather " + formmatedDate31);
                            } catch (Exception e) {

                            }
                        } else if (typeOfReminder.equals("Movie")) {

                            showMarkDoneDialog(reminder, getActivity(), "MARK DONE");
                        } else if (typeOfReminder.equals("Credit Card Bill")) {
                            showMarkDoneDialog(reminder, getActivity(), "MARK PAID");
                        } else if (typeOfReminder.equals("Electricity Bill") || typeOfReminder.equals("Gas Bill") || typeOfReminder.equals("Broad-Band Bill")) {
                            showMarkDoneDialog(reminder, getActivity(), "MARK PAID");
                        } else if (typeOfReminder.equals("Phone Bill")) {
                            showMarkDoneDialog(reminder, getActivity(), "MARK PAID");
                        } else if (typeOfReminder.equals("Mobile Bill")) {
                            showMarkDoneDialog(reminder, getActivity(), "MARK PAID");
                        } else if (typeOfReminder.equals("Bus")) {

                            showDismissDialog(reminder, getActivity());
                        } else if (typeOfReminder.equals("DTH Recharge")) {

                            showDismissDialog(reminder, getActivity());
                        } else if (typeOfReminder.equals("Policy Renewal")) {

                            showDismissDialog(reminder, getActivity());
                        } else if (typeOfReminder.equals("Property Tax")) {

                            showDismissDialog(reminder, getActivity());
                        } else if (typeOfReminder.equals("Train")) {

                            shareReminder(reminder, poweredLogo, bankCardView);
                        }
                    }
                });

                // Fifth slot: share for flights, mark-done for trains and dismissal for every
                // other type.
                changeView11.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        String typeOfReminder = reminder.type;

                        if (typeOfReminder.equals("Flight")) {
                            shareReminder(reminder, poweredLogo, bankCardView);
                        } else if (typeOfReminder.equals("Train")) {

                            showMarkDoneDialog(reminder, getActivity(), "MARK DONE");
                        } else {

                            showDismissDialog(reminder, getActivity());
                        }
                    }
                });

                // Only flights and trains use the sixth and seventh action slots.
                changeView12.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        String typeOfReminder = reminder.type;

                        if (typeOfReminder.equals("Flight")) {

                            showMarkDoneDialog(reminder, getActivity(), "MARK DONE");
                        } else if (typeOfReminder.equals("Train")) {

                            showDismissDialog(reminder, getActivity());
                        }
                    }
                });


                changeView13.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        String typeOfReminder = reminder.type;

                        if (typeOfReminder.equals("Flight")) {

                            showDismissDialog(reminder, getActivity());
                        }
                    }
                });

                // Toggles the bottom actions row and switches its label between Actions and
                // Minimize.
                changeView3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (changeView5.getVisibility() == View.VISIBLE) {
                            collapseView(changeView5);

                            changeView3.setText("Actions");
                        } else {
                            expandView(changeView5);
                            changeView3.setText("Minimize");

                        }

                    }
                });

                // Collapses the card only when the hidden part is showing and the item handler has
                // just cleared cardExpanded.
                changeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (expandView.getVisibility() == View.VISIBLE && !cardExpanded) {
                            // Now collapse the card
                            collapseView(changeView5);

                            collapseView(expandView);
                            cardExpanded = false;

                            // The corner logo fades out over 80 ms and is set to GONE at the end,
                            // so it takes no layout space.
                            AnimatorSet animatorSet = new AnimatorSet();
                            animatorSet.playTogether(
                                    ObjectAnimator.ofFloat(cornerLogo, "alpha", 1f, 0f));
                            animatorSet.setDuration(80L);
                            animatorSet.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    cornerLogo.setVisibility(View.GONE);
                                }
                            });
                            animatorSet.start();

                            // Elevation goes back to 2 dp and this listener removes itself; the
                            // next tap on the card attaches it again.
                            bankCardView.setElevation(dpToPixelsRounded(ALF.this, 2.0F));
                            cardSrt.setOnClickListener(null);
                        }
                    }
                });
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        };

        // Card taps arrive through RecyclerItemClickListener on the recycler rather than through
        // listeners on each view.
        RecyclerItemClickListener itemClickListener = new RecyclerItemClickListener(getActivity(), passbookRecycler, recyclerListener);
        passbookRecycler.addOnItemTouchListener(itemClickListener);

        // Nested scrolling is off, so the enclosing NestedScrollView scrolls the list.
        ViewCompat.setNestedScrollingEnabled(passbookRecycler, false);

        return rootView;
    }

    /**
     * Shrinks v from its measured height to nothing and sets it GONE on the final frame, so v must
     * already be measured. The duration is 1 ms per dp of height, using the density from
     * MessageUtils.getDisplayMetrics2, so 300 px at density 3 takes 100 ms, and a zero-height view
     * gets a zero duration.
     */
    public void collapseView(final View v) {
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    // Height shrinks in a straight line with interpolatedTime, so at 0.5 a 300 px
                    // view is 150 px tall.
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
        a.setDuration((int) (initialHeight / MessageUtils.getDisplayMetrics2(v).density));
        v.startAnimation(a);
    }

    /**
     * Grows v from 1 px to its wrap-content height and leaves it at WRAP_CONTENT at the end, so
     * later content changes can resize it.
     */
    public void expandView(final View v) {
        v.measure(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        final int targetHeight = v.getMeasuredHeight();

        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    v.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                } else {
                    v.getLayoutParams().height = (int) (targetHeight * interpolatedTime);
                }
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // 1dp/ms plus a base time, capped at 220 ms
        int timeToRunAnim = (int) (targetHeight / MessageUtils.getDisplayMetrics2(v).density + 120);
        // For example, 600 px at density 3 gives 200 + 120 = 320, which is cut to 220 ms.
        if (timeToRunAnim > 220) {
            timeToRunAnim = 220;
        }
        a.setDuration(timeToRunAnim);
        v.startAnimation(a);
    }

    /**
     * Explains the free-version limit and links to the Benefits screen. The close icon cancels the
     * dialog, and the benefits button leaves the dialog open behind the new screen.
     */
    public void showPremiumDialog(Context context) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.custom_dialog_for_prem_feature_alerts, null);

        final AlertDialog b = new AlertDialog.Builder(context).create();

        b.setView(layout, dpToPx(20), 0, dpToPx(20), 0);
        b.setCanceledOnTouchOutside(false);

        TextView textView = (TextView) MessageUtils.setWindowBackgroundAndFindView(0, b.getWindow(), layout, R.id.text_sms);

        textView.setText("Details for 5 Bank accounts & 2 Credit cards are available in free version.\n" +
                "\n" +
                "Please upgrade to Premium and get unlimited access.");

        LinearLayout cancelButton = layout.findViewById(R.id.btn_see_benefits);

        ImageView closePremDialog = layout.findViewById(R.id.close_prem);

        closePremDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                b.cancel();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // open the premium benefits page
                Intent intent = new Intent(getActivity(), Benefits.class);
                startActivity(intent);
            }
        });

        b.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Unregisters the receiver registered in onCreateView. Any exception, such as one for a
     * receiver that is not registered or a detached activity, is swallowed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            if (balanceReceiver != null) {
                getActivity().unregisterReceiver(balanceReceiver);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Renders v into an ARGB_8888 bitmap of its current size and writes it as a quality-100 JPEG
     * in the app's files directory. The file is returned even when writing failed. A view that has
     * not been laid out has width or height 0, which makes Bitmap.createBitmap throw
     * IllegalArgumentException to the caller.
     */
    public final File saveViewImage(View v, String fileName) {

        // The app's own files directory, which the provider exposes for sharing.
        File sdCard = getActivity().getFilesDir();
        String imagesPath = MessageUtils.concatThree("", fileName, ".jpeg");

        File imageFile = new File(sdCard, imagesPath);

        // Get the view's width and height
        int width = v.getWidth();
        int height = v.getHeight();

        // Create a bitmap from the view
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        // Create a canvas with the specified bitmap to draw into
        Canvas canvas = new Canvas(bitmap);

        // Render this view (and all of its children) to the given Canvas
        Drawable bgDrawable = v.getBackground();
        // The background is painted first, or white when there is none, because JPEG has no alpha
        // channel and transparent areas would otherwise not come out as the card's backdrop.
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }

        v.draw(canvas);

        try {
            // createNewFile returns false for an existing file, and the output stream then
            // truncates it, so repeated saves overwrite the file.
            imageFile.createNewFile();
            FileOutputStream ostream = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, ostream);

            ostream.flush();
            ostream.close();
        } catch (IOException e) {
            e.printStackTrace();
            Log.i("TAG", "There was an issue saving the image.");
        }

        return imageFile;
    }


    /**
     * Resolves a theme attribute to the colour resource it refers to. Only typedValue.resourceId
     * is used, so an attribute holding a literal colour has resourceId 0, getColor throws
     * NotFoundException and white is returned.
     */
    public int resolveColorAttr(Context context, int colorAttr) {
        Resources.Theme theme = context.getTheme();
        TypedValue typedValue = new TypedValue();
        theme.resolveAttribute(colorAttr, typedValue, true);
        int color = 0;
        int resID = typedValue.resourceId;

        try {
            color = context.getResources().getColor(resID);
        } catch (Resources.NotFoundException e) {

            MessageUtils.logWarningWithInt("Not found color resource by id: ", resID, "COLOR");
            color = Color.WHITE;
        }
        return color;
    }

    /**
     * Works like resolveColorAttr. This one serves the trend dialog, the card tap and the calendar
     * close button, while calendar cells use resolveColorAttr.
     */
    public int resolveColorResource(Context context, int fontAttr) {
        Resources.Theme theme = context.getTheme();
        TypedValue typedValue = new TypedValue();
        theme.resolveAttribute(fontAttr, typedValue, true);
        int color = 0;
        int resID = typedValue.resourceId;

        try {
            color = context.getResources().getColor(resID);
        } catch (Resources.NotFoundException e) {
            MessageUtils.logWarningWithInt("Not found color resource by id: ", resID, "COLOR");
            color = Color.WHITE;
        }
        return color;
    }

    /**
     * Puts entries on chart as one bar data set in color, given as a hex string. If the chart
     * already has a data set, only its colour and values are replaced and the chart is told to
     * refresh. Otherwise a new set is made with a label colour per value, value text size 10,
     * ChartValueFormatter and bar width 0.15.
     */
    public final void drawBarChart(List<ChartEntry> entries, String color) {
        ArrayList<BarEntry> barEntries = new ArrayList<>();
        ArrayList<Integer> valueColors = new ArrayList<>();

        // The theme's chart_texts colour is cut to its RGB part with & 0xffffff and written as six
        // hex digits, so 0xFF336699 becomes #336699. ColorTemplate.rgb then turns that text back
        // into a colour int.
        String textColor = String.format("#%06X", Integer.valueOf(AppHolder.instance.getThemeColor(getActivity(), R.attr.chart_texts) & 0xffffff));
        int negativeColor = ColorTemplate.rgb("#000000");
        int positiveColor = ColorTemplate.rgb("" + textColor);

        for (int i = 0; i < entries.size(); i++) {
            ChartEntry entry = entries.get(i);
            barEntries.add(new BarEntry(entry.xIndex, entry.value));
            // Zero and positive values get the theme text colour for their labels, and negative
            // values get black.
            if (entry.value >= 0.0F) {
                valueColors.add(Integer.valueOf(positiveColor));
            } else {
                valueColors.add(Integer.valueOf(negativeColor));
            }
        }

        if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
            try {
                BarDataSet dataSetByIndex = (BarDataSet) chart.getData().getDataSetByIndex(0);
                dataSetByIndex.setColors(new int[]{ColorTemplate.rgb(color)});
                dataSetByIndex.setValues(barEntries);
                chart.getData().notifyDataChanged();
                chart.notifyDataSetChanged();
            } catch (Exception e) {

            }
        } else {
            BarDataSet set = new BarDataSet(barEntries, "Values");
            set.setColors(new int[]{ColorTemplate.rgb(color)});
            set.setValueTextColors(valueColors);
            BarData data = new BarData(set);
            data.setValueTextSize(10.0F);
            data.setValueFormatter(new ChartValueFormatter());
            data.setBarWidth(0.15F);
            chart.setData(data);
        }
    }

    /**
     * Scans the package name of every installed application and returns true only on an exact
     * match, so a null uri returns false. The list is fetched again on each call.
     */
    public boolean isAppInstalled(String uri, Context context) {
        for (ApplicationInfo packageInfo : context.getPackageManager().getInstalledApplications(0)) {
            if (packageInfo.packageName.equals(uri)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rebuilds the grid for a one-based month and year with a new seven-column layout manager, a
     * new CalendarAdapter and the month label from calendarInstance. calendarInstance must not be
     * null; the calendar button creates it before it attaches the month buttons that call this.
     */
    public static void showCalendarMonth(ALF monthCalendar, int calendarMonth, int calendarYear,
                                  Context context) {
        // Initializing calendar
        monthCalendar.calendarRecycler.setLayoutManager(new GridLayoutManager(monthCalendar.getActivity(), 7));
        monthCalendar.calendarAdapter = monthCalendar.new CalendarAdapter(context, calendarMonth, calendarYear);
        Calendar calendar = monthCalendar.calendarInstance;
        calendar.set(calendarYear, calendarMonth - 1, calendar.get(Calendar.DAY_OF_MONTH));

        monthCalendar.currentMonthText.setText(DateFormat.format("MMMM yyyy", monthCalendar.calendarInstance.getTime()));

        monthCalendar.calendarAdapter.notifyDataSetChanged();
        monthCalendar.calendarRecycler.setAdapter(monthCalendar.calendarAdapter);
    }

    /**
     * Sets up the trend chart and feeds it six month bars, in onPostExecute, on the main thread.
     */
    public class ChartLoadTask extends AsyncTask<Void, Void, Void> {

        /**
         * Returning null is the only step, so onPostExecute follows on the main thread almost at
         * once.
         */
        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            final Reminder accountwts = selectedReminder;

            BarChart mChart = chart;

            // Touch, pinch zoom, grid lines and both value axes' labels are switched off, which
            // leaves the bars, value labels above them and month names on the bottom axis.
            mChart.setTouchEnabled(false);

            mChart.setDrawBarShadow(false);
            mChart.setDrawValueAboveBar(true);

            mChart.getAxisLeft().setDrawGridLines(false);
            mChart.getAxisRight().setDrawAxisLine(false);
            mChart.getXAxis().setDrawGridLines(false);
            mChart.getAxisLeft().setDrawLabels(false);
            mChart.getAxisRight().setDrawLabels(false);
            mChart.getAxisLeft().setDrawAxisLine(false);

            mChart.getXAxis().setTextColor(AppHolder.instance.getThemeColor(getActivity(), R.attr.chart_x_texts));
            mChart.getAxisLeft().setTextColor(AppHolder.instance.getThemeColor(getActivity(), R.attr.chart_x_texts));
            mChart.getLegend().setTextColor(AppHolder.instance.getThemeColor(getActivity(), R.attr.chart_x_texts));

            mChart.setDescription(null);

            // if more than 60 entries are displayed in the chart, no values will be
            // drawn
            mChart.setMaxVisibleValueCount(60);

            mChart.setPinchZoom(false);
            mChart.setDrawGridBackground(false);

            mChart.getLegend().setEnabled(false);


            XAxis xAxis = mChart.getXAxis();

            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawGridLines(false);

            AmountAxisFormatter amountAxisFormatter = new AmountAxisFormatter();

            YAxis leftAxis = mChart.getAxisLeft();
            // Both value axes start at 0 with 15% headroom at the top. AmountAxisFormatter formats
            // their values even though their labels are not drawn.
            leftAxis.setLabelCount(8, false);
            leftAxis.setValueFormatter(amountAxisFormatter);
            leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
            leftAxis.setSpaceTop(15f);
            leftAxis.setAxisMinValue(0f);


            YAxis rightAxis = mChart.getAxisRight();
            rightAxis.setDrawGridLines(false);
            rightAxis.setLabelCount(8, false);
            rightAxis.setValueFormatter(amountAxisFormatter);
            rightAxis.setSpaceTop(15f);
            rightAxis.setAxisMinValue(0f);

            Legend l = mChart.getLegend();
            l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
            l.setForm(Legend.LegendForm.SQUARE);
            l.setFormSize(9f);
            l.setTextSize(11f);
            l.setXEntrySpace(4f);

            new ArrayList<String>();

            // accountwts is selectedReminder, so a null reminder throws here before any entries
            // are made.
            long time23 = accountwts.timeMillis;

            Calendar calendar234 = Calendar.getInstance();
            calendar234.setTimeInMillis(time23);

            SimpleDateFormat formatterr = new SimpleDateFormat("MMM yy", Locale.US);

            // labels for the current month and the five months before it
            String age3 = MessageUtils.formatThenAddCalendar(calendar234, formatterr,
                    Calendar.MONTH,
                    -1);
            String age31 = MessageUtils.formatThenAddCalendar(calendar234, formatterr,
                    Calendar.MONTH,
                    -1);
            String age32 = MessageUtils.formatThenAddCalendar(calendar234, formatterr,
                    Calendar.MONTH,
                    -1);
            String age33 = MessageUtils.formatThenAddCalendar(calendar234, formatterr,
                    Calendar.MONTH,
                    -1);
            String age34 = MessageUtils.formatThenAddCalendar(calendar234, formatterr, Calendar.MONTH,
                    -1);
            String age35 = formatterr.format(calendar234.getTime());

            List<ChartEntry> chartEntries = new ArrayList<>();

            // All six bars have value 0, so drawBarChart draws empty bars labelled 0.0. The labels
            // reach the x axis through MonthAxisFormatter, which receives this list.
            chartEntries.add(new ChartEntry(0f, 0f, age35));
            chartEntries.add(new ChartEntry(1f, 0f, age34));
            chartEntries.add(new ChartEntry(2f, 0f, age33));
            chartEntries.add(new ChartEntry(3f, 0f, age32));
            chartEntries.add(new ChartEntry(4f, 0f, age31));
            chartEntries.add(new ChartEntry(5f, 0f, age3));

            xAxis.setValueFormatter(new MonthAxisFormatter(ALF.this, chartEntries));

            // The debited_amount theme colour becomes the bar colour, written as a six-digit hex
            // string.
            String debitedDown = String.format("#%06X",
                    Integer.valueOf(AppHolder.instance.getThemeColor(getActivity(), R.attr.debited_amount) & 0xffffff));

            drawBarChart(chartEntries, debitedDown);

            super.onPostExecute(result);
        }
    }

    /**
     * Builds the month's cells once, in the constructor; a month change replaces the whole
     * adapter. Each cell string reads day-STATE-Month-year, where STATE is GREY for neighbouring
     * months, WHITE for the shown month and BLUE for today. Its day-Month-year part is both the
     * cell tag and the key into remindersByDay.
     */
    public class CalendarAdapter extends RecyclerView.Adapter implements View.OnClickListener {
        public final String[] monthNames = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
        /**
         * Indexed by zero-based month. In leap years getDaysInMonth replaces it with a table that
         * gives February 29 days, and that table stays in place for the rest of this adapter's
         * life.
         */
        public int[] daysOfMonth = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        public final Context context;
        /**
         * One encoded string per grid cell: previous-month filler, the days of the month, then
         * next-month filler up to a full row.
         */
        public final List<String> dayCells;
        /**
         * Day numbers, as text, that end each grid row of the shown month, plus the last day of
         * the month. Row lookups compare a day number against these entries in order.
         */
        public final List<String> weekEndDays;
        /**
         * Day of the month of the current date. Together with a month-and-year check, it makes
         * only the current month's today cell BLUE.
         */
        public int today;
        public int daysInMonth;
        /**
         * Largest reminder count on any single day in each row, keyed by that row's weekEndDays
         * entry. Cells use it to keep space for dots so that all cells in a row line up.
         */
        public HashMap<String, Integer> weekMaxEvents;

        /**
         * Reminders of the shown month, keyed by day-Month-year with no leading zero on the day,
         * matching the cell tags.
         */
        public final Multimap<String, Reminder> remindersByDay;

        public CalendarAdapter(Context context, int month, int year) {
            new SimpleDateFormat("dd-MMM-yyyy");
            this.context = context;


            dayCells = new ArrayList<>();
            weekEndDays = new ArrayList<>();


            Calendar calendar = Calendar.getInstance();

            today = calendar.get(Calendar.DAY_OF_MONTH);

            calendar.get(Calendar.DAY_OF_WEEK);

            // month is one-based; currentMonth is the zero-based index used with monthNames and
            // Calendar.
            int currentMonth = month - 1;

            String monthString = monthNames[currentMonth];

            // Find Number of Days in the selected Month
            daysInMonth = getDaysInMonth(currentMonth, year);

            // The 1st of the month
            GregorianCalendar gcal = new GregorianCalendar(year, currentMonth, 1);

            int monthPrevious = 11;
            int daysInPreviousMonth;
            int yearNext;
            int monthNext;
            int yearPrevious;

            // Neighbouring months wrap at the ends of the year. December's next month is January
            // of year + 1, and January's previous month is December of year - 1, with
            // monthPrevious keeping its starting value of 11.
            if (currentMonth == 11) {
                monthPrevious = currentMonth - 1;
                daysInPreviousMonth = getDaysInMonth(monthPrevious, year);
                yearNext = year + 1;
                monthNext = 0;
                yearPrevious = year;
            } else if (currentMonth == 0) {
                daysInPreviousMonth = getDaysInMonth(11, year);
                yearNext = year;
                monthNext = 1;
                yearPrevious = year - 1;
            } else {
                monthPrevious = currentMonth - 1;
                daysInPreviousMonth = getDaysInMonth(monthPrevious, year);
                yearPrevious = year;
                monthNext = currentMonth + 1;
                yearNext = yearPrevious;
            }

            // days of the previous month shown before the 1st
            int daysFromPre = gcal.get(Calendar.DAY_OF_WEEK) - 1;

            // getDaysInMonth already returns 29 for a leap February
            if (gcal.isLeapYear(gcal.get(Calendar.YEAR)) && month == 2 && daysInMonth == 28) {

                // For Leap Year
                daysInMonth = daysInMonth + 1;
            }

            // DAY_OF_WEEK is 1 for Sunday, so a month that starts on a Wednesday (4) gets three
            // filler cells. With a 30-day previous month they read 28, 29 and 30, since the first
            // one is 30 - 3 + 1.
            for (int i = 0; i < daysFromPre; i++) {
                dayCells.add(String.valueOf(daysInPreviousMonth - daysFromPre + 1 + i)
                        + "-GREY-" + monthNames[monthPrevious] + "-" + yearPrevious);
            }

            // Fill in the days of the month; the day ending each week row is remembered
            for (int i = 1; i <= daysInMonth; i++) {

                Log.d(monthString, String.valueOf(i) + " " + monthNames[currentMonth] + " " + year);

                // Only the cell whose number equals today can be BLUE, and only when the shown
                // month and year equal the current ones, compared as English month-year text.
                if (i == today) {


                    // English month names, as in monthNames, whatever the device's language.
                    SimpleDateFormat formatterr = new SimpleDateFormat("MMMM-yyyy", Locale.US);
                    String formmatedDate31 = formatterr.format(Calendar.getInstance().getTime());

                    String age31 = monthNames[currentMonth];
                    if ((age31 + "-" + year).equals(formmatedDate31)) {

                        dayCells.add(String.valueOf(i) + "-BLUE-"
                                + age31 + "-" + year);

                        // A row ends when the cell count reaches a multiple of seven. With three
                        // filler cells, days 4, 11, 18 and 25 end rows.
                        if (dayCells.size() % 7 == 0) {

                            weekEndDays.add("" + i);
                        }
                    } else {
                        dayCells.add(String.valueOf(i) + "-WHITE-"
                                + age31 + "-" + year);

                        if (dayCells.size() % 7 == 0) {

                            weekEndDays.add("" + i);
                        }
                    }

                } else {

                    dayCells.add(String.valueOf(i)
                            + "-WHITE-" + monthNames[currentMonth] + "-" + year);

                    if (dayCells.size() % 7 == 0) {

                        weekEndDays.add("" + i);
                    }
                }
            }

            // The last day always ends the final row even when that row is not full. For a 31-day
            // month that starts on a Wednesday, weekEndDays becomes 4, 11, 18, 25, 31.
            if (!weekEndDays.contains(MessageUtils.newBuilderFrom("").append(daysInMonth).toString()))
                weekEndDays.add(MessageUtils.newBuilderFrom("").append(daysInMonth).toString());

            // fill the last row with days of the next month
            int i = 0;
            // The condition reads the growing list each time, so the loop adds 7 minus the
            // remainder and stops once the row is full: 34 cells get one next-month cell, 29 cells
            // get six, and 35 get none.
            while (i < dayCells.size() % 7) {
                i++;
                dayCells.add(String.valueOf(i) + "-GREY-"
                        + monthNames[monthNext] + "-" + yearNext);
            }

            // ArrayListMultimap keeps every reminder of a day, in insertion order, under the same
            // key.
            Multimap<String, Reminder> multiMap = ArrayListMultimap.create();

            String ffj = monthNames[currentMonth];
            String ifni = MessageUtils.concatStringInt("", year);

            // The "cards" value of ALL_CARDS is a JSON map whose values parse as Reminder, and
            // CardsMapType gives its Gson type. An empty string parses to null, the loop below
            // then throws, and the catch leaves the month without reminders.
            String vfcg = ALF.this.getActivity().getSharedPreferences("ALL_CARDS",
                    Context.MODE_MULTI_PROCESS).getString("cards", "");

            Map<String, Reminder> datMap = (Map<String, Reminder>) new Gson().fromJson(vfcg, new CardsMapType(this).getType());

            try {
                for (Map.Entry<String, Reminder> entry : datMap.entrySet()) {
                    String key = entry.getKey();
                    Reminder value_old = entry.getValue();

                    // Formatted with day, full English month name and year. The contains test
                    // keeps only reminders that fall in the shown month and year.
                    SimpleDateFormat formatterr = new SimpleDateFormat("dd-MMMM-yyyy", Locale.US);
                    Calendar calendar23 = Calendar.getInstance();
                    calendar23.setTimeInMillis(value_old.timeMillis);

                    String age3 = formatterr.format(calendar23.getTime());

                    if (age3.contains(ffj + "-" + ifni)) {

                        // Removes the leading zero of days 1 to 9, so 05 becomes 5, to match the
                        // unpadded day in the cell tags. A day like 10 does not start with 0 and
                        // keeps both digits.
                        if (age3.startsWith("0")) {
                            age3 = age3.replaceFirst("0", "");
                        }
                        multiMap.put(age3, value_old);
                    }
                }
            } catch (Exception e) {

            }

            new ArrayList<String>();

            // highest number of reminders on a single day, per week row
            int first = 0;
            int second = 0;
            int third = 0;
            int fourth = 0;
            int fifth = 0;
            int sixth = 0;

            // Each day that has reminders is placed in the first row whose end day is not below
            // it, and its count is compared with that row's running maximum. A row maximum of 0 is
            // always replaced.
            for (String key : multiMap.keySet()) {

                String afvg = key.substring(0, key.indexOf("-"));
                int size = multiMap.get(String.valueOf(key)).size();
                if (Integer.parseInt(afvg) <= Integer.parseInt(weekEndDays.get(0))) {

                    if (size > first || first == 0)
                        first = size;
                } else if (Integer.parseInt(afvg) <= Integer.parseInt(weekEndDays.get(1))) {

                    if (size > second || second == 0)
                        second = size;
                } else if (Integer.parseInt(afvg) <= Integer.parseInt(weekEndDays.get(2))) {

                    if (size > third || third == 0)
                        third = size;
                } else if (Integer.parseInt(afvg) <= Integer.parseInt(weekEndDays.get(3))) {

                    if (size > fourth || fourth == 0)
                        fourth = size;
                } else if (Integer.parseInt(afvg) <= Integer.parseInt(weekEndDays.get(4))) {

                    if (size > fifth || fifth == 0) {
                        fifth = size;
                    }
                } else if (Integer.parseInt(afvg) <= Integer.parseInt(weekEndDays.get(5))) {

                    if (size > sixth || sixth == 0) {
                        sixth = size;
                    }
                }
            }

            // If weekEndDays has only five entries, get(5) throws after the first five rows are
            // stored, and the catch leaves the sixth row out of the map.
            try {
                weekMaxEvents = new HashMap<>();

                weekMaxEvents.put(weekEndDays.get(0), first);
                weekMaxEvents.put(weekEndDays.get(1), second);
                weekMaxEvents.put(weekEndDays.get(2), third);
                weekMaxEvents.put(weekEndDays.get(3), fourth);
                weekMaxEvents.put(weekEndDays.get(4), fifth);
                weekMaxEvents.put(weekEndDays.get(5), sixth);
            } catch (Exception e) {

            }

            remindersByDay = multiMap;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.calendar_day_gridcell, viewGroup, false);

            return new CalendarDayViewHolder(rowView);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

            CalendarDayViewHolder calendarDayViewHolder = (CalendarDayViewHolder) viewHolder;

            // The adapter handles taps itself; the cell tag set below tells onClick which day was
            // tapped.
            calendarDayViewHolder.cell.setOnClickListener(this);

            // Splitting on - gives day, state, month name and year, which relies on none of those
            // parts containing a dash.
            String[] day_color = dayCells.get(i).split("-");

            String theday = day_color[0];
            String themonth = day_color[2];
            String theyear = day_color[3];

            String currentDate = theday + "-" + themonth + "-" + theyear;

            // When the month has no reminders, every dot is hidden.
            if (!remindersByDay.isEmpty() && remindersByDay != null) {

                int howManyDuedaysWithInMonth = 0;

                try {
                    // The cell's row is found by comparing its day number with the row end days in
                    // order. That row's maximum then decides how much dot space an empty or
                    // lighter cell keeps.
                    if (Integer.parseInt(theday) <= Integer.parseInt(weekEndDays.get(0))) {

                        howManyDuedaysWithInMonth = weekMaxEvents.get(weekEndDays.get(0));
                    } else if (Integer.parseInt(theday) <= Integer.parseInt(weekEndDays.get(1))) {

                        howManyDuedaysWithInMonth = weekMaxEvents.get(weekEndDays.get(1));
                    } else if (Integer.parseInt(theday) <= Integer.parseInt(weekEndDays.get(2))) {

                        howManyDuedaysWithInMonth = weekMaxEvents.get(weekEndDays.get(2));
                    } else if (Integer.parseInt(theday) <= Integer.parseInt(weekEndDays.get(3))) {

                        howManyDuedaysWithInMonth = weekMaxEvents.get(weekEndDays.get(3));
                    } else if (Integer.parseInt(theday) <= Integer.parseInt(weekEndDays.get(4))) {

                        howManyDuedaysWithInMonth = weekMaxEvents.get(weekEndDays.get(4));
                    } else if (Integer.parseInt(theday) <= Integer.parseInt(weekEndDays.get(5))) {

                        howManyDuedaysWithInMonth = weekMaxEvents.get(weekEndDays.get(5));
                    } else {
                        howManyDuedaysWithInMonth = 0;
                    }

                    // Previous-month filler days of 20 or more sit in the first row, but their
                    // numbers would match a later row, so they take the first row's value. A row
                    // missing from weekMaxEvents yields null, the unboxing throws, and the catch
                    // keeps the value found so far.
                    if (day_color[1].equals("GREY") && Integer.parseInt(theday) >= 20) {
                        howManyDuedaysWithInMonth = weekMaxEvents.get(weekEndDays.get(0));
                    }

                } catch (Exception e) {

                }


                // The first, second and third reminders of the day colour the first, second and
                // third dots in order. Any reminders after the third recolour the third dot, so it
                // ends with the last reminder's colour, and the third type name is used only when
                // there are exactly three.
                if (remindersByDay.containsKey(currentDate)) {
                    String tii1 = "";
                    String tii = "";
                    String tii2 = "";

                    for (Reminder entry : remindersByDay.get(currentDate)) {

                        String ddee = entry.type;
                        String theme = entry.logo;

                        if (tii.equals("")) {
                            // Dot colour comes from the reminder logo's color_ attribute through
                            // resolveColorAttr, with a fixed fallback colour when no such
                            // attribute exists.
                            int id = Color.parseColor("#2c6f8e");

                            try {
                                String colorString = "color_" + theme.replace("logo_", "");
                                int fontID = ALF.this.getResources().getIdentifier(colorString,
                                        "attr", ALF.this.getActivity().getPackageName());

                                if (fontID != 0) {
                                    id = ALF.this.resolveColorAttr(ALF.this.getActivity(), fontID);
                                }

                                ((GradientDrawable) calendarDayViewHolder.firstDueDot.getBackground()).setColor(id);
                            } catch (Exception e) {

                            }
                            tii = ddee;
                        } else if (tii1.equals("")) {
                            int id = Color.parseColor("#2c6f8e");

                            try {
                                String colorString = "color_" + theme.replace("logo_", "");
                                int fontID = ALF.this.getResources().getIdentifier(colorString,
                                        "attr", ALF.this.getActivity().getPackageName());

                                if (fontID != 0) {
                                    id = ALF.this.resolveColorAttr(ALF.this.getActivity(), fontID);
                                }
                                ((GradientDrawable) calendarDayViewHolder.secondDueDot.getBackground()).setColor(id);
                            } catch (Exception e) {

                            }
                            tii1 = ddee;
                        } else {
                            int id = Color.parseColor("#2c6f8e");

                            try {
                                String colorString = "color_" + theme.replace("logo_", "");
                                int fontID = ALF.this.getResources().getIdentifier(colorString,
                                        "attr", ALF.this.getActivity().getPackageName());

                                if (fontID != 0) {
                                    id = ALF.this.resolveColorAttr(ALF.this.getActivity(), fontID);
                                }
                                ((GradientDrawable) calendarDayViewHolder.thirdDueDot.getBackground()).setColor(id);
                            } catch (Exception e) {

                            }
                            tii2 = ddee;
                        }
                    }

                    int size = remindersByDay.get(currentDate).size();
                    // Days with reminders hide the whitespace view while keeping its space.
                    calendarDayViewHolder.whitespace.setVisibility(View.INVISIBLE);

                    if (size == 1) {
                        calendarDayViewHolder.firstEventText.setText(tii.trim());
                        calendarDayViewHolder.firstDueDot.setVisibility(View.VISIBLE);

                        // A day with one reminder keeps invisible room for as many extra dots as
                        // the busiest day in its row. With a row maximum of 3, the second and
                        // third dots are INVISIBLE rather than GONE.
                        if (howManyDuedaysWithInMonth == 1) {
                            calendarDayViewHolder.secondDueDot.setVisibility(View.GONE);
                            calendarDayViewHolder.thirdDueDot.setVisibility(View.GONE);
                        } else if (howManyDuedaysWithInMonth == 2) {

                            calendarDayViewHolder.secondDueDot.setVisibility(View.INVISIBLE);
                            calendarDayViewHolder.thirdDueDot.setVisibility(View.GONE);

                        } else {
                            calendarDayViewHolder.secondDueDot.setVisibility(View.INVISIBLE);
                            calendarDayViewHolder.thirdDueDot.setVisibility(View.INVISIBLE);

                        }
                    } else if (size == 2) {
                        // Two reminders always show two dots, and the third dot keeps invisible
                        // room unless the row maximum is exactly 2.
                        calendarDayViewHolder.firstEventText.setText(tii.trim());
                        calendarDayViewHolder.secondEventText.setText(tii1.trim());

                        if (howManyDuedaysWithInMonth == 2) {

                            calendarDayViewHolder.firstDueDot.setVisibility(View.VISIBLE);
                            calendarDayViewHolder.secondDueDot.setVisibility(View.VISIBLE);
                            calendarDayViewHolder.thirdDueDot.setVisibility(View.GONE);
                        } else {

                            calendarDayViewHolder.firstDueDot.setVisibility(View.VISIBLE);
                            calendarDayViewHolder.secondDueDot.setVisibility(View.VISIBLE);
                            calendarDayViewHolder.thirdDueDot.setVisibility(View.INVISIBLE);
                        }
                    }

                    if (size == 3) {
                        calendarDayViewHolder.firstEventText.setText(tii.trim());
                        calendarDayViewHolder.secondEventText.setText(tii1.trim());
                        calendarDayViewHolder.thirdEventText.setText(tii2.trim());

                        calendarDayViewHolder.firstDueDot.setVisibility(View.VISIBLE);
                        calendarDayViewHolder.secondDueDot.setVisibility(View.VISIBLE);
                        calendarDayViewHolder.thirdDueDot.setVisibility(View.VISIBLE);
                    }

                    // Four or more reminders show two names and a count of the rest, so five
                    // reminders read +3 More.
                    if (size > 3) {
                        calendarDayViewHolder.firstEventText.setText(tii.trim());
                        calendarDayViewHolder.secondEventText.setText(tii1.trim());


                        calendarDayViewHolder.thirdEventText.setText("+" + (size - 2) + " More");

                        calendarDayViewHolder.firstDueDot.setVisibility(View.VISIBLE);
                        calendarDayViewHolder.secondDueDot.setVisibility(View.VISIBLE);
                        calendarDayViewHolder.thirdDueDot.setVisibility(View.VISIBLE);
                    }

                } else if (howManyDuedaysWithInMonth == 0) {
                    calendarDayViewHolder.firstDueDot.setVisibility(View.GONE);
                    calendarDayViewHolder.secondDueDot.setVisibility(View.GONE);
                    calendarDayViewHolder.thirdDueDot.setVisibility(View.GONE);
                } else if (howManyDuedaysWithInMonth == 1) {
                    calendarDayViewHolder.firstDueDot.setVisibility(View.INVISIBLE);
                    calendarDayViewHolder.secondDueDot.setVisibility(View.GONE);
                    calendarDayViewHolder.thirdDueDot.setVisibility(View.GONE);
                } else if (howManyDuedaysWithInMonth == 2) {
                    calendarDayViewHolder.firstDueDot.setVisibility(View.INVISIBLE);
                    calendarDayViewHolder.secondDueDot.setVisibility(View.INVISIBLE);
                    calendarDayViewHolder.thirdDueDot.setVisibility(View.GONE);
                } else {
                    calendarDayViewHolder.firstDueDot.setVisibility(View.INVISIBLE);
                    calendarDayViewHolder.secondDueDot.setVisibility(View.INVISIBLE);
                    calendarDayViewHolder.thirdDueDot.setVisibility(View.INVISIBLE);
                }
            } else {

                calendarDayViewHolder.firstDueDot.setVisibility(View.GONE);
                calendarDayViewHolder.secondDueDot.setVisibility(View.GONE);
                calendarDayViewHolder.thirdDueDot.setVisibility(View.GONE);
            }


            calendarDayViewHolder.dateText.setText(theday);
            // The tag matches the remindersByDay keys, so filler cells of neighbouring months,
            // which are not in the map, open nothing when tapped.
            calendarDayViewHolder.cell.setTag(theday + "-" + themonth + "-" + theyear);


            // GREY and WHITE cells differ only in their theme text colour and get a fully
            // transparent circle. The BLUE cell gets a filled primary-colour circle, white text
            // and the theme's cell colour.
            if (day_color[1].equals("GREY")) {
                calendarDayViewHolder.dateText.setTextColor(AppHolder.instance.getThemeColor(ALF.this.getActivity(), R.attr.cal_date50_color));
                calendarDayViewHolder.dateText.setTypeface(FontProvider.getDefaultTypeface());

                calendarDayViewHolder.cell.setBackgroundResource(R.drawable.calendar_button_selector);
                Drawable drawable_visitor_list = calendarDayViewHolder.dateCircle.getBackground();
                GradientDrawable gradientDrawable_visitor_bg = (GradientDrawable) drawable_visitor_list;
                int fontID = Color.parseColor("#" + "00FFFFFF");
                gradientDrawable_visitor_bg.setColor(fontID);
            }

            if (day_color[1].equals("WHITE")) {
                calendarDayViewHolder.dateText.setTextColor(AppHolder.instance.getThemeColor(ALF.this.getActivity(), R.attr.cal_date80_color));
                calendarDayViewHolder.dateText.setTypeface(FontProvider.getDefaultTypeface());
                calendarDayViewHolder.cell.setBackgroundResource(R.drawable.calendar_button_selector);
                Drawable drawable_visitor_list = calendarDayViewHolder.dateCircle.getBackground();
                GradientDrawable gradientDrawable_visitor_bg = (GradientDrawable) drawable_visitor_list;
                int fontID = Color.parseColor("#" + "00FFFFFF");
                gradientDrawable_visitor_bg.setColor(fontID);
            }
            if (day_color[1].equals("BLUE")) {
                Drawable drawable_visitor_list = calendarDayViewHolder.dateCircle.getBackground();
                GradientDrawable gradientDrawable_visitor_bg = (GradientDrawable) drawable_visitor_list;
                int fontID = ALF.this.getResources().getColor(R.color.primary_color);
                gradientDrawable_visitor_bg.setColor(fontID);
                calendarDayViewHolder.dateText.setTextColor(ALF.this.getResources().getColor(R.color.white));
                calendarDayViewHolder.dateText.setTypeface(FontProvider.getDefaultTypeface());

                fontID = AppHolder.instance.getThemeColor(ALF.this.getActivity(), R.attr.cal_cell_color);
                calendarDayViewHolder.cell.setBackgroundColor(fontID);
            }

        }

        @Override
        public int getItemCount() {

            return dayCells.size();
        }

        /**
         * month is zero-based. The length of the year, taken from the actual maximum of
         * DAY_OF_YEAR, decides whether the 29-day table is installed; since only YEAR is set, the
         * rest of the current date does not change that maximum.
         */
        public final int getDaysInMonth(int month, int year) {
            Calendar cal1 = Calendar.getInstance();
            cal1.set(Calendar.YEAR, year);
            if (cal1.getActualMaximum(Calendar.DAY_OF_YEAR) > 365) {
                int[] i_call = {31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
                daysOfMonth = i_call;
            }

            return daysOfMonth[month];
        }

        /**
         * Copies the tapped day's reminders into a new list and opens showCalendarEvents. Days
         * that are not in the map do nothing, and any exception is only printed.
         */
        @Override
        public void onClick(View v) {

            String theday = (String) v.getTag();

            try {

                if (remindersByDay.containsKey(theday)) {
                    Collection<Reminder> dataValues = remindersByDay.get(theday);
                    ArrayList<Reminder> calendarDataList = new ArrayList<Reminder>();
                    calendarDataList.addAll(dataValues);
                    showCalendarEvents(calendarDataList, ALF.this.getActivity());

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Holds one cell's views: three event texts, three coloured dots, the date circle and
         * text, and a whitespace view that is hidden on days with reminders.
         */
        public class CalendarDayViewHolder extends RecyclerView.ViewHolder {

            public RelativeLayout cell;
            public TextView firstEventText;
            public TextView secondEventText;
            public TextView thirdEventText;
            public RelativeLayout firstDueDot;
            public RelativeLayout secondDueDot;
            public RelativeLayout thirdDueDot;
            public RelativeLayout dateCircle;
            public RelativeLayout whitespace;
            public TextView dateText;

            public CalendarDayViewHolder(View view) {
                super(view);

                cell = view
                        .findViewById(R.id.calendar_day_gridcell1);
                firstEventText = view.findViewById(R.id.num_events_per_day);
                secondEventText = view.findViewById(R.id.num_events_per_day2);
                thirdEventText = view.findViewById(R.id.num_events_per_day3);

                firstDueDot = view.findViewById(R.id.rt_dues1);
                secondDueDot = view.findViewById(R.id.rt_dues2);
                thirdDueDot = view.findViewById(R.id.rt_dues3);

                dateCircle = view.findViewById(R.id.circle_aound);
                whitespace = view.findViewById(R.id.whitespace);

                // date
                dateText = view.findViewById(R.id.setdate);
            }
        }
    }

    /**
     * Shortens bar values using Indian units, where 1 crore is 10,000,000 and 1 lakh is 100,000.
     */
    public class ChartValueFormatter implements IValueFormatter {
        private DecimalFormat mFormat;

        public ChartValueFormatter() {
            mFormat = new DecimalFormat("###,###,###,##0.0");
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex,
                                        ViewPortHandler viewPortHandler) {

            // Crores are tried first, then lakhs, then thousands, and values under 1000 are
            // printed as the raw float. 25,000,000 gives 2.5 crores, which is formatted with %.2f
            // in the US locale and passed on with the CR suffix.
            float crores = value / 10000000f;
            if (Math.abs(crores) >= 1) {
                StringBuilder sb = new StringBuilder();
                Locale indianLocale = Locale.US;
                String s = MessageUtils.appendFormattedString(indianLocale, "%.2f",
                        new Object[]{Double.valueOf(crores)}, sb, "CR");
                return s;
            }

            float lakhs = value / 100000f;
            if (Math.abs(lakhs) >= 1) {
                StringBuilder sb = new StringBuilder();
                Locale indianLocale = Locale.US;
                String s = MessageUtils.appendFormattedString(indianLocale,
                        "%.2f",
                        new Object[]{Double.valueOf(lakhs)}, sb, "L");
                return s;
            }


            float grands = value / 1000f;
            if (Math.abs(grands) >= 1) {
                // Thousands keep at most one decimal and then go through parseDouble, so 4560
                // gives 4.56, formatted as 4.6 and printed as 4.6K, while 5000 gives 5, printed as
                // 5.0K.
                DecimalFormat df2 = new DecimalFormat("##.#", DecimalFormatSymbols.getInstance(Locale.US));
                String dx = df2.format(grands);
                return Double.parseDouble(dx) + "K";
            }


            // Small values print as Java floats, so 0 shows as 0.0 and 950 as 950.0.
            return value + "";
        }
    }

    /**
     * Handles the "updatebalance" broadcast by repeating the synced branch of onCreateView once
     * both PREF_SYNC flags are true: a new layout manager, a fresh reminders list and a new
     * AlertAdapter2 with no highlighted row. Unlike onCreateView, it also shows the
     * older-reminders button. While either flag is false, nothing changes.
     */
    public class BalanceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Reads through the fragment's activity, so the receiver has to be unregistered before
            // the fragment detaches; onDestroy does that.
            SharedPreferences sharedPreferences = ALF.this.getActivity().getSharedPreferences("PREF_SYNC", Context.MODE_MULTI_PROCESS);

            boolean syncCompleted = sharedPreferences.getBoolean("sync", false);
            boolean syncCompletedBankCard = sharedPreferences.getBoolean("bank_card", false);

            if (syncCompleted && syncCompletedBankCard) {
                noPassMessages.setVisibility(View.GONE);
                passSyncLayout.setVisibility(View.GONE);

                // use this setting to improve performance if you know that changes
                // in content do not change the layout size of the RecyclerView
                passbookRecycler.setHasFixedSize(true);

                // use a linear layout manager
                Context applicationContext = ALF.this.getActivity().getApplicationContext();
                passbookLayoutManager = new LinearLayoutManager(applicationContext);
                passbookRecycler.setLayoutManager(passbookLayoutManager);

                BugleDatabaseOperations db = new BugleDatabaseOperations();
                reminders = db.getActiveReminders();

                ALF.this.getResources().getDimensionPixelSize(R.dimen.alert_header);

                if (reminders.size() <= 0) {
                    noPassMessages2.setVisibility(View.VISIBLE);

                    noAlertsLayout.setVisibility(View.VISIBLE);
                }

                // -1 marks no highlighted row, because the item_shake request is handled only in
                // onCreateView.
                passbookAdapter = new AlertAdapter2(reminders, -1);
                passbookRecycler.setAdapter(passbookAdapter);

                alertRelative.setVisibility(View.VISIBLE);
                showOlderButton.setVisibility(View.VISIBLE);
                topHeaderLayout.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * One bar of the trend chart. xIndex is its place on the x axis, value its height and label
     * its month text; the list of entries is handed to MonthAxisFormatter.
     */
    public class ChartEntry {

        public String label;
        public float value;
        public float xIndex;

        public ChartEntry(float xIndex, float value, String label) {
            this.label = label;
            this.value = value;
            this.xIndex = xIndex;
        }
    }
}
