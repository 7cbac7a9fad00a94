/*
 * Shows one credit-card bill screen. onCreate reads bill, due, bank and date extras from the
 * launching intent, formats them into the header, and tints the header with a bank colour found by
 * resource name. It then loads the rows of table AAAA1 that fall in the month before the SMS date
 * into transactions, lists them through TransactionAdapter, and sums them into credited and
 * deducted totals. Tapping a row runs TransactionItemListener, which points this activity's
 * expandedSmsLayout, mainContentLayout and message view fields at that row and records its
 * position in expandedPositions. The adapter reads that set on each bind to decide which rows
 * render open, and the expand and collapse helpers animate row sections by changing their layout
 * height each frame.
 */
package com.lanvalio.messaging.mezoui;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvalio.R;
import com.lanvalio.messaging.datamodel.BugleDatabaseOperations;

import app.util.MessageUtils;
import app.core.AppHolder;
import app.datamodel.action.DatabaseHandle;
import app.datamodel.action.ActionBase;
import app.data.model.TransactionItem;
import app.core.messaging.util.AnimationConstants;
import app.core.listener.RecyclerItemClickListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class Activity_Noti_Alert extends AppCompatActivity {
    /**
     * Rows loaded in onCreate, newest first by a_21. The adapter holds this same list object, and
     * TransactionItemListener indexes it by adapter position, so the two must stay in step.
     */
    public ArrayList<TransactionItem> transactions;
    public RecyclerView.LayoutManager layoutManager;
    public RecyclerView transactionList;
    public TransactionAdapter adapter;
    public TextView availableBalanceText;
    public TextView estimatedText;
    public TextView titleText;
    public TextView dueDateText;
    public TextView availableBalance2Text;
    public TextView billCycleAmountText;
    public TextView bankAccountText;
    public ImageView backArrow;
    public ImageView bankLogoImage;
    public RelativeLayout approxInfoLayout;
    public RelativeLayout bankLogoLayout;
    public TextView noMessagesText;
    /**
     * Adapter positions of open rows. TransactionItemListener adds a position on every item click,
     * CollapseRowClickListener removes it on collapse, and onBindViewHolder reads it so a recycled
     * row view is drawn open or closed to match its position. While it is null, onBindViewHolder
     * leaves the expand section and fonts as they were.
     */
    public Set<Integer> expandedPositions;
    /**
     * fullLayout and the row view fields below it hold views of the most recently clicked row.
     * TransactionItemListener reassigns them on each item click, so they are null until the first
     * click and point at one row at a time.
     */
    public RelativeLayout fullLayout;
    /**
     * Set to true by TransactionItemListener.onItemLongClick.
     */
    public boolean itemLongPressed;
    public RelativeLayout expandedSmsLayout;
    public RelativeLayout mainContentLayout;
    public TextView messageContentText;
    public TextView messageDateText;
    public TextView messageTimeText;
    public RelativeLayout okButtonLayout;
    public TextView creditedText;
    public TextView deductedText;
    public TextView changeMonthText;
    public RelativeLayout headerLayout1;
    public RelativeLayout headerLayout2;
    public RelativeLayout separatorLayout;
    public RelativeLayout dateTotalLayout;
    /**
     * Read from AppHolder at the start of onCreate; true switches to the dark conversation theme.
     */
    public boolean darkTheme = false;
    /**
     * Duration in milliseconds of the last expand call; starts at 300 and is overwritten by each
     * call to expand.
     */
    public int animationDuration = 300;


    /**
     * Binds TransactionItem rows to the adapter_p_b_main_inside layout, colouring amounts by type
     * and drawing a row open when its position is in expandedPositions.
     */
    public class TransactionAdapter extends RecyclerView.Adapter {

        /**
         * Captured from the parent in onCreateViewHolder and used for theme colour lookup in
         * onBindViewHolder; RecyclerView creates a holder before binding it, so this is set by the
         * first bind.
         */
        public Context context;

        // View holder class whose objects represent each list item
        public class TransactionViewHolder extends RecyclerView.ViewHolder {

            public TextView headingText;
            public TextView subHeadingText;
            public TextView dateText;
            public TextView amountText;
            /**
             * Holds the full message, its time and its message id; it is made visible only for
             * positions in expandedPositions.
             */
            public RelativeLayout expandLayout;
            public TextView messageText, messageTimeText, messageIdDateText;

            public TransactionViewHolder(View itemView) {

                super(itemView);
                headingText = itemView.findViewById(R.id.transation_heading);
                amountText = itemView.findViewById(R.id.amount_de_cre);
                subHeadingText = itemView.findViewById(R.id.sub_heading);
                dateText = itemView.findViewById(R.id.txt_date_only);
                messageText = itemView.findViewById(R.id.txt_msg_con);
                messageIdDateText = itemView.findViewById(R.id.txt_msg_id_date);
                messageTimeText = itemView.findViewById(R.id.txt_msg_time);
                expandLayout = itemView.findViewById(R.id.expand_sms_rt);
            }
        }

        /**
         * The list object passed in, not a copy, so later changes to that list change what the
         * adapter shows.
         */
        public ArrayList<TransactionItem> items;
        /**
         * Set to the item at the current position at the start of each bind, so the open-row
         * branch reads this position's message through it.
         */
        public TransactionItem selected;

        public TransactionAdapter(ArrayList<TransactionItem> transactionsList) {
            this.items = transactionsList;
            try {
                ArrayList<TransactionItem> copy = new ArrayList<>(transactionsList);
            } catch (Exception e) {
                // ignore
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty instead of throwing.
            return items != null ? items.size() : 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

            View itemView;
            itemView = MessageUtils.resetAndInflateView(AppHolder.instance, viewGroup, R.layout.adapter_p_b_main_inside, viewGroup, false);
            context = viewGroup.getContext();
            return new TransactionViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder vh, int i) {

            // Holders come only from onCreateViewHolder, so the cast always succeeds here.
            TransactionViewHolder tvh = (TransactionViewHolder) vh;

            // binding the data from our ArrayList of object to the item.xml layout
            TransactionItem pc = items.get(i);
            selected = pc;

            // The date label uses day and short month, for example "05 Mar" in an English locale,
            // and is written to dateText at the end of the bind.
            final SimpleDateFormat sdf = new SimpleDateFormat("dd MMM");
            long lastUpdatedAt = MessageUtils.appendAndParseLong(MessageUtils.newBuilderFrom(""), pc.timestamp);
            Calendar dateCalendar = Calendar.getInstance();
            dateCalendar.setTimeInMillis(lastUpdatedAt);

            // Type 1 takes the debited_amount theme colour and type 2 takes credited_amount; other
            // types leave the text colour unchanged.
            if (pc.type == 1) {
                tvh.amountText.setTextColor(AppHolder.instance.getThemeColor(context, R.attr.debited_amount));
            } else if (pc.type == 2) {
                tvh.amountText.setTextColor(AppHolder.instance.getThemeColor(context, R.attr.credited_amount));
            }

            // Currency formatter for the en-IN locale, built on each bind.
            NumberFormat indoCone = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));

            double amount = pc.amount;

            String swap_amount = indoCone.format(amount);
            // Whole amounts drop their ".00": for example 500.0 loses the suffix, while 499.5
            // formats with ".50" and keeps it. replace removes every ".00" occurrence, and a
            // formatted amount has a single decimal point.
            if (swap_amount.endsWith(".00")) {
                MessageUtils.setConcatenatedText("", swap_amount.replace(".00", ""), tvh.amountText);
            } else {
                MessageUtils.setConcatenatedText("", swap_amount, tvh.amountText);
            }


            // With a blank title, the heading is built from mainText; otherwise it is built from
            // title. The sub heading shows the trimmed title in both branches, so it is empty when
            // the heading used mainText. title must be non-null, and mainText must be non-null
            // when title is blank.
            if (pc.title.trim().equals("")) {
                String swap = MessageUtils.appendUpperSubstring(pc.mainText.trim(), 0, 1, new StringBuilder(), 1);
                tvh.headingText.setText(swap);
                tvh.subHeadingText.setText(MessageUtils.newBuilderFrom("").append(pc.title.trim()).toString());
            } else {
                String swap = MessageUtils.appendUpperSubstring(pc.title.trim(), 0, 1, new StringBuilder(), 1);
                MessageUtils.setConcatenatedText("", swap, tvh.headingText);
                tvh.subHeadingText.setText(MessageUtils.newBuilderFrom("").append(pc.title.trim()).toString());
            }


            // Regular weight is used for closed rows and medium weight for open ones, both loaded
            // from the app assets.
            Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
            Typeface boldFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");


            // Row views are recycled, so each bind sets the expand section and fonts from
            // expandedPositions instead of keeping the state of the previous row.
            if (expandedPositions != null) {
                if (!expandedPositions.contains(i)) {
                    tvh.expandLayout.setVisibility(View.GONE);

                    tvh.headingText.setTypeface(font);
                    tvh.amountText.setTypeface(font);
                    tvh.dateText.setTypeface(font);
                } else {

                    String txt = selected.message;
                    long milli = pc.timestamp;

                    String data = "";
                    try {
                        // Formats the row time in US 12-hour form, for example 14:05 becomes
                        // "02:05 PM". A failure leaves data empty, so the time label is blank.
                        DateFormat timeFormat = new SimpleDateFormat("hh:mm aa", Locale.US);
                        String time = timeFormat.format(milli);
                        data = time;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    tvh.headingText.setTypeface(boldFont);
                    tvh.amountText.setTypeface(boldFont);
                    tvh.dateText.setTypeface(boldFont);

                    // Statuses 34 and 31 replace the body with a not-available notice and hide the
                    // time and id; any other status shows the message text with time and id
                    // visible.
                    if (pc.status == 34 || pc.status == 31) {
                        tvh.messageText.setText("Message not available.");
                        tvh.messageTimeText.setVisibility(View.GONE);
                        tvh.messageIdDateText.setVisibility(View.GONE);
                    } else {
                        MessageUtils.setConcatenatedText("", txt, tvh.messageText);
                        tvh.messageTimeText.setVisibility(View.VISIBLE);
                        tvh.messageIdDateText.setVisibility(View.VISIBLE);
                    }
                    // The id and time are written for every open row, including statuses 34 and 31
                    // where those views are hidden.
                    MessageUtils.setBuilderText(MessageUtils.newBuilderFrom(""), pc.messageId, tvh.messageIdDateText);
                    MessageUtils.setConcatenatedText("", data, tvh.messageTimeText);
                    tvh.expandLayout.setVisibility(View.VISIBLE);

                }
            }

            // The date label is set for every row, open or closed.
            MessageUtils.setFormattedCalendarText(dateCalendar, sdf, MessageUtils.newBuilderFrom(""), tvh.dateText);

        }


    }


    /**
     * Shrinks v from its measured height to nothing, then hides it on the last frame. The duration
     * is the height in dp, about 1dp per ms: for example 240px at density 3 gives 80dp and an 80
     * ms animation. A view with a measured height of 0 gets a zero-length animation.
     */
    public void collapse(final View v) {
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                // On the final frame the view becomes GONE instead of keeping height 0, so it
                // takes no space. Its layout height stays at the last shrunk value until expand
                // resets it.
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    // For example, an initial 200px at interpolatedTime 0.25 sets the height to
                    // 200 - 50 = 150px.
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                // Tells the animation framework that the view's bounds change on each frame.
                return true;
            }
        };

        a.setDuration((int) (initialHeight / MessageUtils.getDisplayMetrics2(v).density));
        v.startAnimation(a);
    }
    /**
     * Same shrink-and-hide as collapse, but with a fixed 500 ms duration regardless of height.
     */
    public void collapsecard(final View v) {
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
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

        a.setDuration(500);
        v.startAnimation(a);
    }

    /**
     * Expand card animation
     *
     * @param v card view
     */
    public void expand(final View v) {
        // Measures the view to learn its full height while it may still be hidden, then starts it
        // at 1px and visible, so it grows from almost nothing instead of appearing at full size.
        v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int targetHeight = v.getMeasuredHeight();

        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                // Each frame sets the height to targetHeight times interpolatedTime, for example
                // 300px at 0.5 gives 150px. The last frame switches to WRAP_CONTENT so the section
                // can resize later if its text changes.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // 1dp/ms
        animationDuration = (int) (targetHeight / MessageUtils.getDisplayMetrics2(v).density);
        // For example, 300px at density 2 gives a 150 ms animation; the value is also kept in
        // animationDuration.
        a.setDuration(animationDuration);
        v.startAnimation(a);
    }

    /**
     * Expand card animation
     *
     * @param v card view
     */
    public void expandchart(final View v) {
        // Same grow-from-1px animation as expand, but with a fixed 500 ms duration and without
        // updating animationDuration.
        v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int targetHeight = v.getMeasuredHeight();

        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration(500);
        v.startAnimation(a);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme must be chosen before setContentView inflates the layout, since inflated views
        // take their attributes from the theme at that point.
        darkTheme = AppHolder.instance.isDarkTheme();
        if (darkTheme) {
            setTheme(R.style.BugleTheme_ConversationActivityDark);
        }

        setContentView(R.layout.activity_alert_noti);

        // Every extra is read with a default, so a missing key gives 0, 0L or an empty string; the
        // extras Bundle itself must be present.
        double bill_amount = getIntent().getExtras().getDouble("bill_amount", 0);
        double due_amount = getIntent().getExtras().getDouble("due_amount", 0);
        int table2_id = getIntent().getExtras().getInt("table2_ID", 0);
        String bank_name = getIntent().getExtras().getString("bank_name", "");//"No I18n"
        String star_accnt_no = getIntent().getExtras().getString("star_accnt_no", "");//"No I18n"

        String logo_name = getIntent().getExtras().getString("logo_name", "");//"No I18n"
        String estimated_txt = getIntent().getExtras().getString("estimated_txt", "");
        long smsDate = getIntent().getExtras().getLong("smsDate", 0);
        long due_date = getIntent().getExtras().getLong("dueTime", 0);

        // Plain decimal strings are kept as fallbacks if the currency formatting below throws.
        String s_bill_amount = bill_amount + "";
        String s_due_amount = due_amount + "";

        // The bill amount loses a trailing ".00". The exact string in the first check then becomes
        // "Not Available", any other result with the prefix in the second check becomes "0", and
        // every other result passes through. For example, 2500.0 shows without decimals and -300.0
        // shows "0".
        try {
            NumberFormat indoCone = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
            s_bill_amount = indoCone.format(bill_amount);
            if (s_bill_amount.endsWith(".00")) {
                s_bill_amount = s_bill_amount.replace(".00", "");
            }

            if (s_bill_amount.equals("-\u20b9\u00a01")) {
                s_bill_amount = "Not Available";
            } else if (s_bill_amount.startsWith("-\u20b9")) {
                s_bill_amount = "0";
            } else {
                s_bill_amount = s_bill_amount + "";
            }

        } catch (Exception e) {
            // ignore
        }

        // The due amount goes through the same formatting and mapping as the bill amount.
        try {
            NumberFormat indoCone = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
            s_due_amount = indoCone.format(due_amount);
            if (s_due_amount.endsWith(".00")) {
                s_due_amount = s_due_amount.replace(".00", "");
            }

            if (s_due_amount.equals("-\u20b9\u00a01")) {
                s_due_amount = "Not Available";
            } else if (s_due_amount.startsWith("-\u20b9")) {
                s_due_amount = "0";
            } else {
                s_due_amount = s_due_amount + "";
            }

        } catch (Exception e) {
            // ignore
        }

        try {

            int selectColors;

            // The bank colour is found by name: "logo_" is removed from logo_name, "color_" is put
            // in front, and the result is looked up as a theme attribute, so "logo_abc" looks for
            // color_abc. getIdentifier returns 0 when nothing matches, which keeps the default
            // colour.
            String sub_bank_logo_name = logo_name.replace("logo_", "");
            String drawViewResId = "color_" + sub_bank_logo_name;
            selectColors = getResources().getIdentifier(drawViewResId, "attr", getPackageName());
            int actionBarColor = Color.parseColor("#2c6f8e");

            if (selectColors != 0) {
                actionBarColor = resolveColor(getApplicationContext(), selectColors);
            }
            // The status bar gets the bank colour; a failure anywhere in this block leaves the bar
            // unchanged and is only printed.
            AnimationConstants.setStatusBarColor(this, actionBarColor);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Removes every x or X, so "XXXX1234" becomes "1234" before the title shows it.
        star_accnt_no = star_accnt_no.replaceAll("(?i)x", "");
        String bankname = bank_name;

        String who = estimated_txt;//"No I18n"


        // These header views must exist in activity_alert_noti, since their text is set below
        // without null checks.
        availableBalanceText = findViewById(R.id.alert_noti_avl_bal);
        estimatedText = findViewById(R.id.alert_noti_avl_bal_txt);
        titleText = findViewById(R.id.alert_noti_txt_title);
        dueDateText = findViewById(R.id.alert_due_date_fig);
        availableBalance2Text = findViewById(R.id.alert_noti_avl_bal2);
        billCycleAmountText = findViewById(R.id.alert_bill_cycle_amt);
        bankAccountText = findViewById(R.id.alert_noti_bank_acc_no);
        backArrow = findViewById(R.id.alert_noti_back_arrow);
        bankLogoImage = findViewById(R.id.alert_noti_bank_logo);
        approxInfoLayout = findViewById(R.id.alert_noti_apprx_info_img);
        bankLogoLayout = findViewById(R.id.alert_noti_rt_bank_logo);
        RelativeLayout alert_noti_rt2 = findViewById(R.id.alert_noti_rt2);

        availableBalanceText.setText(s_bill_amount);


        // The month label uses month and year of smsDate, and the due label uses day, short month
        // and two-digit year of due_date.
        String dates = MessageUtils.formatMillis(smsDate, new SimpleDateFormat("MMM yyyy"));

        String dueTime = MessageUtils.formatMillis(due_date, new SimpleDateFormat("dd MMM yy"));


        final SimpleDateFormat sdf = new SimpleDateFormat("dd MMM");

        // calendar The date is set 1 month earlier
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(smsDate);
        String date1 = sdf.format(c.getTime());

        // Calendar.add clamps to the end of a shorter month, so an SMS on day 31 of a month that
        // follows a 30-day month starts the label on day 30.
        c.add(Calendar.MONTH, -1);
        String previousDate = sdf.format(c.getTime());


        // The label runs from one month before smsDate to smsDate; for example, an SMS on the 15th
        // gives the 15th of the previous month to the 15th of its own month.
        billCycleAmountText.setText(previousDate + " To " + date1);
        dueDateText.setText(dueTime);

        availableBalance2Text.setText(s_due_amount);

        // The title joins the remaining account characters and the bank name with " - ".
        titleText.setText(star_accnt_no + " - " + bankname);
        MessageUtils.setConcatenatedText("Credit Card Bill - ", dates, bankAccountText);
        // Appending "" turns a null extra into the text "null" instead of passing null to setText.
        estimatedText.setText(who + "");

        // Created before the adapter is attached, so onBindViewHolder finds a set on its first
        // bind.
        expandedPositions = new HashSet<Integer>();

        try {
            // The logo drawable is found by name; an unknown name gives the id 0.
            int getId = getResources().getIdentifier(logo_name, "drawable", getPackageName());
            bankLogoImage.setImageResource(getId);
        } catch (Exception e) {
            // ignore
        }

        // The info area opens a dialog with a single button that repeats the current estimatedText
        // text followed by a fixed explanation.
        approxInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view0 = inflater.inflate(R.layout.dialog_for_resend, null);
                final AlertDialog di = new AlertDialog.Builder(Activity_Noti_Alert.this).create();
                // The side padding of 40dp is converted to pixels, for example 120px at density 3.
                int paddingPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
                di.setView(view0, paddingPx, 0, paddingPx, 0);
                // Outside touches are ignored and the cancel layout is hidden, so the dialog is
                // dismissed only through the OK layout.
                di.setCanceledOnTouchOutside(false);

                TextView dialog_title_text = (TextView) MessageUtils.setWindowBackgroundAndFindView(0, di.getWindow(), view0, R.id.alertTitle);
                dialog_title_text.setVisibility(View.GONE);

                TextView text = view0.findViewById(R.id.alertDes);

                TextView cancelButton = view0.findViewById(R.id.negative);
                TextView okButton = view0.findViewById(R.id.positive);

                String estimatedByText = MessageUtils.newBuilderFrom("").append(estimatedText.getText()).toString();
                MessageUtils.setConcatenatedText(estimatedByText, " based on transaction SMS received from the bank.", text);

                okButton.setText(getString(R.string.ok_caps));

                RelativeLayout ok = view0.findViewById(R.id.layoutOkT);
                RelativeLayout can = view0.findViewById(R.id.layoutCancel);
                can.setVisibility(View.GONE);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        di.dismiss();
                    }
                });
                di.show();
            }
        });


        noMessagesText = findViewById(R.id.alert_noti_no_messages);
        creditedText = findViewById(R.id.credited);
        deductedText = findViewById(R.id.deducted);
        changeMonthText = findViewById(R.id.change_month);

        TextView changeMonthText2 = findViewById(R.id.change_month_2);


        transactionList = findViewById(R.id.alert_noti_recycler_view_inside_table1);
        transactionList.setHasFixedSize(true);
        Context context = getApplicationContext();
        // The layout manager lists rows vertically, in the order of transactions.
        layoutManager = new LinearLayoutManager(context);
        transactionList.setLayoutManager(((LinearLayoutManager) layoutManager));


        headerLayout1 = findViewById(R.id.alert_noti_rt1);
        headerLayout2 = findViewById(R.id.alert_noti_rt2);
        separatorLayout = findViewById(R.id.line_s);
        dateTotalLayout = findViewById(R.id.date_tottal);


// Date & time calculations
        Calendar calendar = Calendar.getInstance();
        // The query window starts at smsDate moved back one month, passed to
        // setCalendarAndGetMillis with hour 2 and minute 1. It ends on smsDate's day at 01:59,
        // with seconds and milliseconds kept from smsDate.
        calendar.setTimeInMillis(smsDate);
        calendar.add(Calendar.MONTH, -1);

        long startDate = MessageUtils.setCalendarAndGetMillis(calendar, Calendar.HOUR_OF_DAY, 2, Calendar.MINUTE, 1);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(smsDate);
        calendar2.set(Calendar.HOUR_OF_DAY, 1);
        calendar2.set(Calendar.MINUTE, 59);
        long endDate = calendar2.getTimeInMillis();


        Object lock = BugleDatabaseOperations.lock;
        DatabaseHandle database = ActionBase.getInstance().getDatabase();
        ArrayList<TransactionItem> score = new ArrayList<TransactionItem>();

        // Rows must have a_3 equal to table2_id and a_21 between startDate and endDate inclusive,
        // newest a_21 first. The values are bound in placeholder order: id, end, start.
        String query = "a_3=? AND a_21<=? AND a_21>=? ";
        String[] values = {((String.valueOf(table2_id))), String.valueOf(endDate), String.valueOf(startDate)};

        Cursor sqdata = database.query("AAAA1", null, query, values, null, null, "a_21 DESC");
        try {
            // looping through all rows and adding to list
            if (sqdata.moveToFirst()) {
                // Each row becomes one TransactionItem, with title, message and mainText passed
                // through decryptTB. An exception while reading a row logs the message read so far
                // and the exception to Crashlytics, then skips that row, since add comes last.
                do {

                    TransactionItem data = new TransactionItem();
                    try {
                        data.title = BugleDatabaseOperations.decryptTB(sqdata.getString(sqdata.getColumnIndex("a_11")));
                        data.amount = sqdata.getDouble(sqdata.getColumnIndex("a_8"));
                        data.type = sqdata.getInt(sqdata.getColumnIndex("a_10"));

                        data.timestamp = sqdata.getLong(sqdata.getColumnIndex("a_21"));
                        data.accountId = sqdata.getInt(sqdata.getColumnIndex("a_3"));
                        data.id = sqdata.getInt(sqdata.getColumnIndex("a_1"));
                        data.status = sqdata.getInt(sqdata.getColumnIndex("a_23"));
                        data.message = BugleDatabaseOperations.decryptTB(sqdata.getString(sqdata.getColumnIndex("a_25")));
                        data.emailId = sqdata.getString(sqdata.getColumnIndex("a_26"));
                        data.mainText = BugleDatabaseOperations.decryptTB(sqdata.getString(sqdata.getColumnIndex("a_27")));
                        data.reference = sqdata.getString(sqdata.getColumnIndex("a_12"));
                        sqdata.getString(sqdata.getColumnIndex("a_13"));
                        data.category = sqdata.getString(sqdata.getColumnIndex("a_7"));
                        sqdata.getDouble(sqdata.getColumnIndex("a_16"));
                        data.accountNumber = sqdata.getString(sqdata.getColumnIndex("a_14"));
                        data.messageId = sqdata.getString(sqdata.getColumnIndex("a_4"));
                        int smsVersion = sqdata.getInt(sqdata.getColumnIndex("a_20"));
                        data.smsVersion = smsVersion;
                        data.identifier = sqdata.getString(sqdata.getColumnIndex("a_19"));

                        score.add(data);
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().log(data.message);
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }

                } while (sqdata.moveToNext());
            }
        } finally {
            // Closed in finally, so a failure outside the per-row catch still releases the cursor.
            sqdata.close();
        }


        // transactions and the adapter share this list.
        transactions = score;
        adapter = new TransactionAdapter(transactions);
        transactionList.setAdapter(adapter);

        double deducted = 0d;
        double credited = 0d;
        // Amounts are summed by type, matching the colours in onBindViewHolder. For example, type
        // 1 rows of 500 and 300 with a type 2 row of 200 give deducted 800 and credited 200; other
        // types count in neither total.
        for (int i = 0; i < transactions.size(); i++) {
            TransactionItem item = transactions.get(i);
            int type = item.type;
            double money = item.amount;

            if (type == 1) {
                deducted = deducted + money;
            } else if (type == 2) {
                credited = credited + money;
            }
        }

        NumberFormat numberFormat = MessageUtils.getCurrencyFormat("en", "IN");

        String formattedDeducted = numberFormat.format(deducted);
        String formattedCredited = numberFormat.format(credited);

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
        long postedMillis = Long.parseLong(endDate + "");
        Calendar calendar3 = Calendar.getInstance();
        calendar3.setTimeInMillis(postedMillis);
        String postedString = dateFormat.format(calendar3.getTime());

        SimpleDateFormat dateFormat6 = new SimpleDateFormat("dd MMM yyyy");
        long expireMillis = Long.parseLong(startDate + "");
        Calendar calendar4 = Calendar.getInstance();
        calendar4.setTimeInMillis(expireMillis);
        String expireString = dateFormat6.format(calendar4.getTime());

        creditedText.setText(formattedCredited);
        deductedText.setText(formattedDeducted);
        // The empty notice is shown only here, so it reflects the list as loaded in onCreate.
        if (transactions.size() < 1) {
            noMessagesText.setVisibility(View.VISIBLE);
        }

        // Row clicks and long presses go to TransactionItemListener, which also keeps logo_name
        // for the OK button handler.
        transactionList.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), transactionList, new TransactionItemListener(Activity_Noti_Alert.this, logo_name)));

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the logo image is gone, a back tap restores the title, account text and
                // logo views; only a tap with the logo visible leaves the screen through the back
                // dispatcher.
                if (bankLogoImage.getVisibility() == View.GONE) {
                    titleText.setVisibility(View.VISIBLE);
                    bankAccountText.setVisibility(View.VISIBLE);
                    bankLogoImage.setVisibility(View.VISIBLE);
                    bankLogoLayout.setVisibility(View.VISIBLE);
                } else {
                    getOnBackPressedDispatcher().onBackPressed();
                }
            }
        });

        // Selected color
        try {

            // The same colour lookup as for the status bar is repeated here to tint the header
            // views.
            int selectColors;
            String sub_bank_logo_name = logo_name.replace("logo_", "");
            String drawViewResId = "color_" + sub_bank_logo_name;
            selectColors = getResources().getIdentifier(drawViewResId, "attr", getPackageName());
            int actionBarColor = Color.parseColor("#2c6f8e");

            if (selectColors != 0) {
                actionBarColor = resolveColor(getApplicationContext(), selectColors);
            }

            // The header layouts use the colour at alpha 230 of 255, about 90% opaque, and the
            // date-total background uses alpha 20, about 8%. The separator and change-month text
            // use the colour fully opaque.
            int alphaColor = Color.argb(230, Color.red(actionBarColor), Color.green(actionBarColor), Color.blue(actionBarColor));
            int semiTransparentColor = Color.argb(20, Color.red(actionBarColor), Color.green(actionBarColor), Color.blue(actionBarColor));

            headerLayout1.setBackgroundColor(alphaColor);
            headerLayout2.setBackgroundColor(alphaColor);
            separatorLayout.setBackgroundColor(actionBarColor);
            changeMonthText.setTextColor(actionBarColor);
            // The date-total background must be a GradientDrawable; any other type throws
            // ClassCastException, which the catch prints after the header, separator and text have
            // already been tinted.
            GradientDrawable dateTextDrawable = (GradientDrawable) dateTotalLayout.getBackground();
            dateTextDrawable.setColor(semiTransparentColor);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Resolves attr against this activity's theme to a resource id, then loads that colour from
     * context's resources. A missing resource logs a warning and returns -1, which as an ARGB int
     * is opaque white.
     */
    public int resolveColor(Context context, int attr) {
        TypedValue typedValue = new TypedValue();
        // With resolveRefs true, reference chains are followed; if the attribute holds a literal
        // colour instead of a reference, resourceId is 0 and the lookup falls to the -1 branch.
        getTheme().resolveAttribute(attr, typedValue, true);

        int resourceId2 = typedValue.resourceId;

        int returnColor;
        try {
            returnColor = context.getResources().getColor(resourceId2);
        } catch (Resources.NotFoundException e) {
            MessageUtils.logWarningWithInt("Not found color resource by id: ", resourceId2, "COLOR");
            returnColor = -1;
        }
        return returnColor;
    }

}
