package app.alert.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.AttrRes;
import androidx.recyclerview.widget.RecyclerView;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.content.ActivityNotFoundException;
import android.content.pm.ApplicationInfo;
import android.os.AsyncTask;
import android.view.Window;
import android.widget.Toast;
import androidx.core.content.FileProvider;
import android.content.ClipData;
import android.content.ClipboardManager;
import androidx.cardview.widget.CardView;
import android.widget.FrameLayout;

import app.core.AppHolder;
import app.data.model.Reminder;
import app.util.MessageUtils;
import com.lanvalio.R;
import com.lanvalio.TestTabs.Benefits;
import com.lanvalio.messaging.ui.mpchart.BarChart;
import com.lanvalio.messaging.mezoui.Activity_Show_All_Aps;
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
import com.lanvalio.messaging.datamodel.BugleDatabaseOperations;
import com.lanvalio.messaging.mezoui.Activity_P_B;
import app.core.messaging.ui.SmsHelper;
import app.data.model.BankAccount;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Map;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Adapter class for managing a list of reminders in a RecyclerView.
 */
public class AlertAdapter extends RecyclerView.Adapter<AlertAdapter.AlertViewHolder> {
    // Context and layout properties
    /**
     * These fields are shared by every bind. bill is overwritten with the item being bound, so
     * once the list scrolls it points at the last row bound, not at any particular card on screen.
     * context must be set before the first bind, because assets, resources, theme attributes and
     * drawables are all read through it.
     * Used for system services, preferences, toasts and starting activities, so every action
     * depends on it.
     */
    public Context context;
    public ArrayList<String> dates;  // List of dates

    public ImageView bankLogo;

    public final int convertDpToPx(float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel for non-negative input. For
        // example, 20 dp at density 2.625 gives 52.5 + 0.5, which becomes 53.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
    // List of reminders to display
    /**
     * onBindViewHolder reads this list by adapter position, so every position it receives must be
     * below items.size().
     * Indexed by the listener's position, which must point at the row shown at that adapter
     * position.
     */
    public ArrayList<Reminder> items;

    public List listItems = new ArrayList<>();
    public List emptyList= new ArrayList<> ();
    public ArrayList<String> labels;

    // RecyclerView instance
    /**
     * Row views are fetched through its layout manager by position.
     */
    public RecyclerView recyclerView;

    /**
     * Set to the clicked item just before a trend dialog opens.
     */
    public Reminder pendingItem;


    public Reminder bill;

    public RelativeLayout contentLayout, footerLayout, headerLayout;

    public TextView titleText, subtitleText, amountText, statusText, amountText2;
    public ImageView closeIcon, actionIcon;
    public BarChart chart;
    public ImageView icon;

    /**
     * Constructor to initialize the adapter with data and RecyclerView.
     *
     * @param reminders    List of reminder items.
     * @param recyclerView The RecyclerView to attach the adapter.
     */
    public AlertAdapter(ArrayList<Reminder> reminders, RecyclerView recyclerView) {
        // The adapter keeps the caller's list itself, not a copy, so later changes to that list
        // show up here once the adapter is notified.
        this.items = reminders;
        this.recyclerView = recyclerView;
        try
        {
            new ArrayList<>();
        }
        catch (Exception e)
        {
        }
    }




    /**
     * Formats the event in the given zone and today's date in the device's default zone, then
     * compares day, month and year as text. The time of day is ignored.
     */
    public static boolean isToday(long timeInMillis, String timezone)
    {
        String dateString1 = MessageUtils.formatMillisInZone(timezone, new SimpleDateFormat("dd MMM yyyy"), timeInMillis);
        String dateString2 = new SimpleDateFormat("dd MMM yyyy").format(System.currentTimeMillis());

        return dateString1.equals(dateString2);
    }

    public static boolean isTomorrow(long timeInMillis, String timezone)
    {
        String dateString = MessageUtils.formatMillisInZone(timezone, new SimpleDateFormat("dd MMM yyyy"), timeInMillis);
        DateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy");
        // This means "now plus 24 hours", not the next calendar date. For example, 23:30 on 4 Mar
        // becomes 23:30 on 5 Mar.
        String tomorrowDateString = simpleDateFormat.format(System.currentTimeMillis() + TimeUnit.HOURS.toMillis(24));

        return dateString.equals(tomorrowDateString);
    }
    /**
     * Returns the total number of items in the data set.
     *
     * @return Number of items.
     */
    @Override
    public int getItemCount()
    {
        // A null list counts as an empty list.
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    public int resolveColor(Context context, @AttrRes int attr) {
        TypedValue typedValue = new TypedValue();
        // The third argument is true, so references are followed and resourceId points at the
        // final color resource.
        context.getTheme().resolveAttribute(attr, typedValue, true);
        int colorResourceId=typedValue.resourceId;
        try
        {
            return context.getResources().getColor(colorResourceId);
        }
        catch(Resources.NotFoundException e)
        {
            MessageUtils.logWarningWithInt("Not found color resource by id: ", colorResourceId, "COLOR");
            // If the id names no color resource, including id 0 when the attribute holds no
            // reference, this returns white instead of throwing.
            return Color.WHITE;
        }


    }
    /**
     * Holds one chart point: a value, a label and a position. It is declared non-static, so each
     * instance keeps a reference to its AlertAdapter and can only be created through one.
     */
    public class ChartEntry {
        public String label;
        public float value;
        public float position;

        /**
         * The arguments come in the order position, value, label.
         */
        public ChartEntry(float position, float value,String lable) {
            this.label = lable;
            this.value = value;
            this.position = position;
        }
    }
    /**
     * Creates the ViewHolder instance for the given view type.
     *
     * @param parent   The parent ViewGroup.
     * @param viewType The type of the view.
     * @return New instance of AlertViewHolder.
     */
    @Override
    public AlertViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = MessageUtils.resetAndInflateView(AppHolder.instance,parent, R.layout.alerts_adapter_cal,parent,false);
        // The context is only set here. convertDpToPx reads it, so that method must not run before
        // the first view holder is created.
        context = parent.getContext();

        return new AlertViewHolder(view);
    }

    public final File saveViewAsJpeg(View v, String fileName) {
        File path = context.getFilesDir();
        File folder = new File(path, MessageUtils.concatThree("", fileName, ".jpeg"));

        // The view must already be laid out. A width or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable bgDrawable = v.getBackground();
        // JPEG has no alpha channel, so the background is painted first. White is used when the
        // view has none.
        if (bgDrawable != null)
            bgDrawable.draw(canvas);
        else
            canvas.drawColor(Color.WHITE);
        v.draw(canvas);

        try {
            folder.createNewFile();
            FileOutputStream fos = new FileOutputStream(folder);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            Log.i("TAG", "There was an issue saving the image.");
        }
        // The file is returned even when writing failed.
        return folder;

    }



    public void showPremiumDialog(Context ctx) {
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View prompt_sms = inflater.inflate(R.layout.custom_dialog_for_prem_feature_alerts, null);
        final AlertDialog premium_dialog_alert = new AlertDialog.Builder(ctx).create();
        premium_dialog_alert.setView(prompt_sms,dpToPx(20),0,dpToPx(20),0);
        // With outside touches ignored, the close icon and Back are the only ways to dismiss the
        // dialog.
        premium_dialog_alert.setCanceledOnTouchOutside(false);
        TextView tv_sms2= (TextView) MessageUtils.setWindowBackgroundAndFindView(0,premium_dialog_alert
                .getWindow(),prompt_sms,R.id.text_sms);
        tv_sms2.setText("Details for 5 Bank accounts & 2 Credit cards are available in free version.\n\nPlease upgrade to Premium and get unlimited access.");
        LinearLayout btn_go_prem = prompt_sms.findViewById(R.id.btn_see_benefits);
        ImageView btn_close_prem_dialog = prompt_sms.findViewById(R.id.close_prem);
        btn_close_prem_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                premium_dialog_alert.cancel();
            }
        });
        btn_go_prem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent i_prem= new Intent(ctx, Benefits.class);
                // The dialog stays open while the benefits screen starts.
                ctx.startActivity(i_prem);
            }
        });
        premium_dialog_alert.show();
    }

    /**
     * RecyclerView reuses holders, so every view here still shows the previous row's text,
     * visibility, tint, size and drawable until a branch sets it again. Each type branch therefore
     * sets or hides each view it depends on. A view a branch does not touch keeps whatever the
     * last item bound to this holder left. A type that matches no branch gets only the header
     * text, logo, colours and click listeners. The getters read below must not return null,
     * because equals, split and contains are called on their results with no null check.
     */
    @Override
    public void onBindViewHolder(AlertViewHolder holder, int position) {
        // item and bill point at the same Reminder during this call, and the code uses the two
        // names interchangeably.
        Reminder item = items.get(position);
        bill = item;
        // t is the logo resource name. It picks the drawable, builds the colour key below and
        // selects the movie branch, so one bad value affects all three.
        String t =  item.getLogo();
        // Both fonts are read from assets on every bind, and both files must exist under
        // assets/fonts. createFromAsset throws when a file is missing, and that happens before any
        // view is bound. tf2 is the medium weight used for today and tomorrow; tf4 is the regular
        // weight used for later dates.
        Typeface tf2 = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
        Typeface tf4 = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");

        // getIdentifier returns 0 when no drawable has the name, so an unknown logo name does not
        // by itself reach the catch. The fallback logo is used only when one of these calls
        // throws.
        try {
            Resources resources = context.getResources();
            int resourceId = resources.getIdentifier(t, "drawable", context.getPackageName());
            holder.bankLogo.setImageResource(resourceId);
        } catch (Exception e) {
            holder.bankLogo.setImageResource(R.drawable.logo_bank_unique);
            e.printStackTrace();

        }

        // The fill colour and the text colour both start from the same fixed value. They change
        // only when the theme has a "color_" attribute matching the logo. With no match, every
        // tint on the card uses this default.
        int myColor = Color.parseColor("#2c6f8e");
        int myColorText = Color.parseColor("#2c6f8e");
        String t2 = "";
        try {
            // The logo name doubles as the colour key, so "logo_flight" is looked up as
            // "color_flight". replace removes every "logo_" in the name, not only a leading one.
            // If t is null this throws, the catch below runs, and both colours stay at the
            // default.
            t2 = t.replace("logo_", "");
            t2 = "color_"+t2;
            Resources resources = context.getResources();
            int ids = resources.getIdentifier(t2, "attr", context.getPackageName());
            // An attribute id of 0 means no attribute has that name, and the whole block is
            // skipped. duesLayout and bottomMoreLayout then keep whatever fill the holder already
            // had.
            if(ids != 0){
                // myColor is assigned before the GradientDrawable cast. If that cast throws, the
                // card still uses the custom colour, but myColorText keeps the default and
                // bottomMoreLayout is not recoloured.
                myColor =  resolveColor(context,ids);
                // duesLayout must have a GradientDrawable background. Any other drawable makes
                // this cast throw, and the catch below swallows it.
                GradientDrawable dotBackground = (GradientDrawable) holder.duesLayout.getBackground().mutate();
                dotBackground.setColor(myColor);
                // The text colour always comes from the single attribute "as_on_txt_nt_tom",
                // whatever the logo. It is resolved only when a logo colour was found first.
                int ids2 = resources.getIdentifier("as_on_txt_nt_tom", "attr", context.getPackageName());
                myColorText =  resolveColor(context,ids2);

                // An alpha of 230 out of 255 is about 90% opacity, or 0xE6 in the top byte. With
                // the default colour this gives 0xE62C6F8E for the bottomMoreLayout fill.
                int alpha = (230);
                int red = Color.red(myColor);
                int green = Color.green(myColor);
                int blue = Color.blue(myColor);

                // Create the final color with the desired transparency

                int modifiedColor = Color.argb(alpha, red, green, blue);
                GradientDrawable dotBackground2 = (GradientDrawable) holder.bottomMoreLayout.getBackground().mutate();
                dotBackground2.setColor(modifiedColor);

            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // The header is set to the raw type before branching. Several bill branches set it again
        // to the same text, and the credit card branch may replace it with a "Predicted" prefix.
        String msgtype = item.getType();
        holder.cardHeader.setText(msgtype);
        // The inner date frame gets its own drawable state, so its stroke changes only this card.
        holder.datesInsideLayout.getBackground().mutate();
        holder.nameText1.setVisibility(View.VISIBLE);
        holder.nameText2.setVisibility(View.VISIBLE);
        // contains matches any type that includes "Flight", not only that exact word. This test
        // runs before the Train test, so a type containing both words is drawn as a flight.
        if(msgtype.contains("Flight")){
            // The bank name row is only made visible in the credit card branch, so it is hidden
            // here.
            holder.bankName.setVisibility(View.GONE);

            try {
                // The title is expected in the form "from - to". split("-") cuts at every hyphen,
                // so a hyphen inside a place name ends the first piece early, and pieces after the
                // second are dropped. A title with no hyphen gives a single piece, parts[1]
                // throws, and the catch shows the untouched title.
                String[] parts = bill.getTitle().split("-");

                // trim removes the spaces around the hyphen, so "Delhi - Goa" yields "Delhi" and
                // "Goa".
                String part1 = parts[0].trim();
                String part2 = parts[1].trim();

                String s = part1+part2;
                // The full title is set first. Every path that does not shorten it, including any
                // title whose trimmed halves total 20 characters or fewer, already shows the right
                // text.
                holder.accountNumber.setText(bill.getTitle());
                // Only the trimmed halves are counted, so the separator and spaces do not count
                // toward the 20-character limit. For example, "Pune - Mumbai" gives 4 + 6 = 10 and
                // is left as it is.
                if(s.length() > 20)
                {
                    // When both halves are as long, the full title is kept even
                    // though it is long.
                    if(part1.length() == part2.length())
                    {
                        holder.accountNumber.setText(bill.getTitle());
                    }
                    else if(part1.length() < part2.length())
                    {
                        int l = part1.length() +3;
                        part2 = part2.substring(0,part2.length()-l);
                        holder.accountNumber.setText(part1+" - "+part2+"...");
                    }
                    else {
                        // The first half is cut by the second half's length plus 3. For "Bangalore
                        // City Jn - Chennai" the halves are 17 and 7 characters, so l = 10. The
                        // first half keeps 17 - 10 = 7 characters, and the card reads "Bangalo...
                        // - Chennai".
                        int l = part2.length() +3;
                        // If the first half is at most 3 characters longer than the second, the
                        // end index goes negative. substring then throws, and the catch falls back
                        // to the full title. For example, halves of 11 and 11 give 11 - 14 = -3.
                        String shortened = part1.substring(0,part1.length()-l);
                        holder.accountNumber.setText(shortened+"... - "+part2);
                    }
                }

            }
            catch (Exception e)
            {
                // Any failure in splitting or cutting leaves the card showing the title exactly as
                // stored.
                holder.accountNumber.setText(bill.getTitle());
            }

            // An empty details string gives the short layout, with airline and PNR in the first
            // two rows. Otherwise the first line of details takes row one, its second line goes to
            // trainText, and airline and PNR move down a row.
            if(bill.getNote().equals("")){
                // In the short layout the third row pair, nameText5 and nameText6, and trainText
                // are all hidden. This way a recycled holder does not show the previous flight's
                // PNR twice.
                holder.nameText1.setText("Flight No. & Airline");
                holder.nameText2.setText(bill.getNumber()+" - "+bill.getName());
                holder.nameText3.setText("PNR");
                holder.nameText4.setText(bill.getPnr());
                holder.nameText5.setVisibility(View.GONE);
                holder.nameText6.setVisibility(View.GONE);
                holder.trainText.setVisibility(View.GONE);
            }
            else {
                holder.nameText1.setText("Airport");
                // Details with no line break leave trainText empty. Lines after the second are
                // not shown.
                String temp[] = bill.getNote().split("\n");
                holder.nameText2.setText(temp[0]);
                holder.trainText.setText(temp.length > 1 ? temp[1] : "");
                holder.nameText3.setText("Flight No. & Airline");
                holder.nameText4.setText(bill.getNumber()+" - "+bill.getName());
                holder.nameText5.setText("PNR");
                holder.nameText6.setText(bill.getPnr());
                holder.nameText5.setVisibility(View.VISIBLE);
                holder.nameText6.setVisibility(View.VISIBLE);
                holder.trainText.setVisibility(View.VISIBLE);
                // The second details line is drawn in the medium face at 14 sp. The train, movie
                // and bill branches set trainText themselves, so this size only persists until a
                // branch changes it.
                holder.trainText.setTypeface(tf2);
                holder.trainText.setTextSize(14);
            }

            // Every branch hides nameText9 and nameText10, so no card type uses that row pair.
            holder.nameText9.setVisibility(View.GONE);
            holder.nameText10.setVisibility(View.GONE);
            // The terminal label is always set, and the pair is then shown or hidden together,
            // depending on whether getClassOrTerminal is empty.
            holder.nameText7.setText("Departure Terminal");
            holder.nameText8.setText((bill.getTerminal()));
            if(bill.getTerminal().equals("")){
                holder.nameText7.setVisibility(View.GONE);
                holder.nameText8.setVisibility(View.GONE);
            }
            else {
                holder.nameText7.setVisibility(View.VISIBLE);
                holder.nameText8.setVisibility(View.VISIBLE);
            }

            // nameText3 and nameText4 hold either PNR or airline, depending on the details check
            // above. They are made visible in both layouts because a previous bill card may have
            // hidden them.
            holder.nameText3.setVisibility(View.VISIBLE);
            holder.nameText4.setVisibility(View.VISIBLE);


            // Letter spacing is given in ems. nameText8 gets 0.015, three times the 0.005 used for
            // the other value texts.
            holder.nameText8.setLetterSpacing(0.015f);
            holder.nameText2.setLetterSpacing(0.005f);
            holder.nameText6.setLetterSpacing(0.005f);
            holder.nameText4.setLetterSpacing(0.005f);
            holder.nameText9.setVisibility(View.GONE);
            holder.nameText10.setVisibility(View.GONE);
            holder.nameText11.setVisibility(View.GONE);
            holder.nameText12.setVisibility(View.GONE);
            holder.nameText13.setVisibility(View.GONE);
            holder.nameText14.setVisibility(View.GONE);
            // The note, link and ids rows (nameText11 to nameText14, nameText16, nameText17) are
            // never used by flights. They are hidden so a recycled movie, bus or credit card
            // holder does not leak its rows into this card.
            holder.nameText17.setVisibility(View.GONE);
            holder.nameText16.setVisibility(View.GONE);
            // copyLayout is shown only for trains and trainStatLayout is never shown by any
            // branch, so both are hidden here.
            holder.copyLayout.setVisibility(View.GONE);
            holder.trainStatLayout.setVisibility(View.GONE);
            // The circle behind the logo is set here, and set again after the date block, where
            // the generic flight logo clears it.
            holder.circleLogoLayout.setBackgroundResource(R.drawable.alert_circle);
            // A status of "2" swaps the tinted flight corner for the logo_train_cancelled
            // drawable. DrawableCompat.wrap is applied with no tint, so that drawable keeps its
            // own colours. Every other status gets bg_logo_flight tinted with myColor.
            if(bill.getStatus().equals("2"))
            {
                Drawable duesMarkImage = AppCompatResources.getDrawable(context, R.drawable.logo_train_cancelled);
                Drawable duesMarkImage2 = DrawableCompat.wrap(duesMarkImage);
                holder.cornerLogo.setBackgroundDrawable(duesMarkImage2);
            }
            else {
                // getTintedDrawable receives the card colour, so the corner icon follows the
                // logo's theme colour, or the default when none was found.
                Drawable d = MessageUtils.getTintedDrawable(context, R.drawable.bg_logo_flight, myColor);
                holder.cornerLogo.setBackgroundDrawable(d);
            }

            // The Today, Tomorrow or later choice is made from getTime(). The clock time shown
            // inside each path is read separately through MessageUtils.parseLongFromRecord.
            long time = item.getTimeMillis();
            // isTomorrow is computed up front even when isToday wins. Because isToday is tested
            // first, an item that satisfies both is labelled Today.
            boolean isTomorrow = isTomorrow(time,item.getTimeZone());
            // Neither colour has an initial value. Each of the three date paths below must assign
            // both, or the setColor and setStroke calls after the block will not compile.
            int modifiedColor;
            int modifiedColor3;
            if(isToday(time,item.getTimeZone()))
            {
                // Today and tomorrow cards are raised to 5 dp. Later ones sit at 2 dp, so near
                // events stand out in the list.
                holder.bankCardView.setElevation(convertDpToPx(5.0f));
                // "hh:mm a" is a 12-hour clock with a marker, so 14:30 shows as "02:30 PM". No
                // locale is passed, so the marker text follows the device locale.
                SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                // The formatter's zone decides the time shown. An ID that TimeZone.getTimeZone
                // does not recognise gives GMT, not an error, so a bad zone string shows GMT
                // times.
                sdf.setTimeZone(TimeZone.getTimeZone(item.getTimeZone()));
                StringBuilder sb =  new StringBuilder("");
                long creationTime =  MessageUtils.parseLongFromRecord(item,sb);
                // The Calendar is created in the device zone. Only its instant is used, through
                // getTime(), and the formatter above applies the item's zone, so the device zone
                // does not change the output.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(creationTime);
                holder.asOn.setText("Departure");
                holder.asOnDates.setText("Today");
                // A code of "--" shows "-" in place of a clock time. The date label is still set
                // and asOnTime stays visible.
                if(bill.getCode().equals("--")){
                    holder.asOnTime.setText("-");
                }
                else holder.asOnTime.setText(sdf.format(calendar.getTime()));
                // hiddenPartLayout, cornerLogo and bottomMoreLayout are made visible on every date
                // path, because nothing in this method hides them. Setting them is cheap insurance
                // for holders hidden elsewhere.
                holder.hiddenPartLayout.setVisibility(View.VISIBLE);
                holder.cornerLogo.setVisibility(View.VISIBLE);
                holder.bottomMoreLayout.setVisibility(View.VISIBLE);

                // Today uses 230 (about 90%, 0xE6) for the fill and 205 (about 80%, 0xCD) for the
                // stroke. With the default colour these are 0xE62C6F8E and 0xCD2C6F8E.
                int alpha = (230);
                int red = Color.red(myColor);
                int green = Color.green(myColor);
                int blue = Color.blue(myColor);

                // Create the final color with the desired transparency
                modifiedColor = Color.argb(alpha, red, green, blue);

                // red, green and blue are read from myColor again, and they equal the values read
                // just above. Only alpha differs between the two colours.
                alpha = (205);
                 red = Color.red(myColor);
                 green = Color.green(myColor);
                 blue = Color.blue(myColor);

                // Create the final color with the desired transparency
                modifiedColor3 = Color.argb(alpha, red, green, blue);
                // White label text sits on the near-opaque fill. Later-dated cards switch to
                // myColorText because their fill is almost clear.
                holder.asOn.setTextColor(Color.parseColor("#FFFFFF"));
                // The medium face marks today and tomorrow. The later-date path switches both
                // texts back to the regular face, so a recycled holder does not keep the heavier
                // weight.
                holder.asOnTime.setTypeface(tf2);
                holder.asOn.setTypeface(tf2);

            }
            else  if(isTomorrow){
                // Tomorrow repeats today's elevation, colours, text colour and fonts. Only the
                // "Tomorrow" label differs.
                holder.bankCardView.setElevation(convertDpToPx(5.0f));
                SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                sdf.setTimeZone(TimeZone.getTimeZone(item.getTimeZone()));
                StringBuilder sb =  new StringBuilder("");
                long creationTime =  MessageUtils.parseLongFromRecord(item,sb);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(creationTime);
                holder.asOn.setText("Departure");

                holder.asOnDates.setText("Tomorrow");
                if(bill.getCode().equals("--")){
                    holder.asOnTime.setText("-");
                }
                else holder.asOnTime.setText(sdf.format(calendar.getTime()));
                holder.hiddenPartLayout.setVisibility(View.VISIBLE);
                holder.cornerLogo.setVisibility(View.VISIBLE);
                holder.bottomMoreLayout.setVisibility(View.VISIBLE);

                int alpha = (230);
                int red = Color.red(myColor);
                int green = Color.green(myColor);
                int blue = Color.blue(myColor);

                // Create the final color with the desired transparency
                modifiedColor = Color.argb(alpha, red, green, blue);

                alpha = (205);
                red = Color.red(myColor);
                green = Color.green(myColor);
                blue = Color.blue(myColor);

                // Create the final color with the desired transparency
                modifiedColor3 = Color.argb(alpha, red, green, blue);
                holder.asOn.setTextColor(Color.parseColor("#FFFFFF"));
                holder.asOnTime.setTypeface(tf2);
                holder.asOn.setTypeface(tf2);

            }
            else {
                // Cards further out drop to 2 dp and show a full date with a separate time.
                holder.bankCardView.setElevation(convertDpToPx(2.0f));
                // "E, dd MMM" gives a short weekday, a two-digit day and a short month, for
                // example "Mon, 05 Feb" under an English device locale. The two formatters split
                // the date and the time into separate views.
                SimpleDateFormat sdf = new SimpleDateFormat("E, dd MMM");
                sdf.setTimeZone(TimeZone.getTimeZone(item.getTimeZone()));
                SimpleDateFormat sdf2 = new SimpleDateFormat("hh:mm a");
                sdf2.setTimeZone(TimeZone.getTimeZone(item.getTimeZone()));
                StringBuilder sb =  new StringBuilder("");
                long creationTime =   MessageUtils.parseLongFromRecord(item,sb);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(creationTime);
                holder.asOn.setText("Departure");

                // In this path the date and time text are written through
                // MessageUtils.setFormattedCalendarText with a fresh empty builder each time, not
                // through setText.
                MessageUtils.setFormattedCalendarText(calendar, sdf, MessageUtils.newBuilderFrom(""), holder.asOnDates);
                // As on the near-date paths, a code of "--" replaces only the time, with "-". The
                // date text is still written.
                if(bill.getCode().equals("--")){
                    holder.asOnTime.setText("-");
                }
                else MessageUtils.setFormattedCalendarText(calendar, sdf2, MessageUtils.newBuilderFrom(""), holder.asOnTime);

                holder.hiddenPartLayout.setVisibility(View.VISIBLE);
                holder.cornerLogo.setVisibility(View.VISIBLE);
                holder.bottomMoreLayout.setVisibility(View.VISIBLE);

                // Later dates use 25 (about 10%, 0x19) for the fill and 56 (about 22%, 0x38) for
                // the stroke. With the default colour these are 0x192C6F8E and 0x382C6F8E, a pale
                // tile with a faint border.
                int alpha = (25);

                int red = Color.red(myColor);
                int green = Color.green(myColor);
                int blue = Color.blue(myColor);

                // Create the final color with the desired transparency
                modifiedColor = Color.argb(alpha, red, green, blue);

                alpha = (56);
                 red = Color.red(myColor);
                 green = Color.green(myColor);
                 blue = Color.blue(myColor);

                // Create the final color with the desired transparency
                modifiedColor3 = Color.argb(alpha, red, green, blue);
                // myColorText is the default colour unless the logo lookup at the top found a
                // colour attribute.
                holder.asOn.setTextColor(myColorText);
                holder.asOnTime.setTypeface(tf4);
                holder.asOn.setTypeface(tf4);

            }
            // Flights always show the time view, even when it holds only "-".
            holder.asOnTime.setVisibility(View.VISIBLE);

            // datesLayout must have a GradientDrawable background. Any other type throws
            // ClassCastException here, and no try surrounds it in this branch.
            GradientDrawable dotBackground = (GradientDrawable) holder.datesLayout.getBackground();
            // mutate() gives this view its own drawable state. Without it, setColor and
            // setCornerRadii would change every view that loaded the same background resource,
            // including other rows.
            dotBackground.mutate();
            dotBackground.setColor(modifiedColor);

            // The eight values are an x and y radius per corner, in the order top-left, top-right,
            // bottom-right, bottom-left. The top corners round by 4 dp and the bottom ones stay
            // square.
            float[] radii = {dpToPx(4), dpToPx(4), dpToPx(4), dpToPx(4), dpToPx(0), dpToPx(0), dpToPx(0), dpToPx(0)};
            dotBackground.setCornerRadii(radii);
            // The inner background is cast as well, so it must also be a GradientDrawable.
            GradientDrawable dotBackground2 = (GradientDrawable) holder.datesInsideLayout.getBackground();
            // A 1 dp border is drawn in the stroke colour: the 80% variant for today and tomorrow,
            // the 22% variant for later dates.
            dotBackground2.setStroke(dpToPx(1), modifiedColor3);
            // The generic logo_flight logo is drawn with no circle behind it. Any other logo keeps
            // alert_circle, which was already set earlier in this branch.
            if(bill.getLogo().equals("logo_flight"))
                holder.circleLogoLayout.setBackground(null);
            else holder.circleLogoLayout.setBackgroundResource(R.drawable.alert_circle);
            // Flights use the most action slots of any card. Slots 1 to 8 are shown in two rows,
            // and slot 9 is INVISIBLE, so it keeps its space and the visible buttons stay in their
            // grid positions.
            holder.smsText2.setText("Check-In");
            holder.smsText3.setText("Live Status");
            holder.smsText4.setText("Traffic");
            holder.smsText5.setText("Weather");
            holder.smsText6.setText("Share");
            holder.smsText7.setText("Mark Done");
            holder.smsText8.setText("Report");
            // All eight action icons take the full card colour. Branches with fewer actions clear
            // the filter on their unused slots instead.
            holder.image1.setColorFilter(myColor);
            holder.image2.setColorFilter(myColor);
            holder.image3.setColorFilter(myColor);
            holder.image4.setColorFilter(myColor);
            holder.image5.setColorFilter(myColor);
            holder.image6.setColorFilter(myColor);
            holder.image7.setColorFilter(myColor);
            holder.image8.setColorFilter(myColor);
            // Both action rows are shown. Branches with six actions or fewer hide linearLayout3.
            holder.linearLayout3.setVisibility(View.VISIBLE);
            holder.linearLayout2.setVisibility(View.VISIBLE);
            holder.rippleLayout1.setVisibility(View.VISIBLE);
            holder.rippleLayout2.setVisibility(View.VISIBLE);
            holder.rippleLayout3.setVisibility(View.VISIBLE);
            holder.rippleLayout4.setVisibility(View.VISIBLE);
            holder.rippleLayout5.setVisibility(View.VISIBLE);
            holder.rippleLayout6.setVisibility(View.VISIBLE);
            holder.rippleLayout7.setVisibility(View.VISIBLE);
            holder.rippleLayout8.setVisibility(View.VISIBLE);
            holder.rippleLayout9.setVisibility(View.INVISIBLE);
            // Each slot gets its icon again on every bind, because the same ImageView shows
            // different actions for different card types.
            Drawable image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_show_sms);
            holder.image1.setImageDrawable(image);
            image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_web_check_in);
            holder.image2.setImageDrawable(image);
            image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_flight_stat);
            holder.image3.setImageDrawable(image);
            image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_traffic);
            holder.image4.setImageDrawable(image);
            image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_weather);
            holder.image5.setImageDrawable(image);
            image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_share);
            holder.image6.setImageDrawable(image);
            image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_mark_done);
            holder.image7.setImageDrawable(image);
            image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_report_error);
            holder.image8.setImageDrawable(image);
        }
        else if(msgtype.contains("Train"))
        {
            // The train branch mirrors the flight layout. It uses a different set of rows and has
            // no "--" time check.
            holder.bankName.setVisibility(View.GONE);

            try {
                // This is the same "from - to" shortening as the flight branch. With no hyphen the
                // full title is kept. When the halves total more than 20 characters, the first
                // half is cut by the second half's length plus 3. A negative cut throws and also
                // falls back to the full title.
                String[] parts = bill.getTitle().split("-");

                String part1 = parts[0].trim();
                String part2 = parts[1].trim();

                String s = part1+part2;
                // The full title is set first, so every short title and every path that does not
                // shorten it needs no further work.
                holder.accountNumber.setText(bill.getTitle());
                if(s.length() > 20)
                {
                    if(part1.length() == part2.length())
                    {
                        holder.accountNumber.setText(bill.getTitle());
                    }
                    else if(part1.length() < part2.length())
                    {
                        int l = part1.length() +3;
                        part2 = part2.substring(0,part2.length()-l);
                        holder.accountNumber.setText(part1+" - "+part2+"...");
                    }
                    else {
                        // For "Lokmanya Tilak T - Madgaon" the halves are 16 and 7 characters, so
                        // l = 10 and the card reads "Lokman... - Madgaon".
                        int l = part2.length() +3;
                        String shortened = part1.substring(0,part1.length()-l);
                        holder.accountNumber.setText(shortened+"... - "+part2);
                    }
                }

            }
            catch (Exception e)
            {
                // Any split or substring failure shows the title unchanged.
                holder.accountNumber.setText(bill.getTitle());
            }
            // The row label is fixed, while the value text depends on whether a train name exists.
            holder.nameText1.setText("Train No. & Name");
            holder.nameText2.setText(bill.getNumber());
            // The number is set alone first and replaced with "number - name" only when a name
            // exists, so an empty name leaves no trailing " - ".
            if(!bill.getName().equals(""))
                holder.nameText2.setText(bill.getNumber()+" - "+bill.getName());
            // PNR always occupies the fourth row pair for trains and is never hidden, unlike seat
            // and class.
            holder.nameText7.setText("PNR");
            holder.nameText8.setText((bill.getPnr()));
            holder.nameText5.setText("Seat");
            holder.nameText6.setText((bill.getSeat()));

            holder.nameText9.setVisibility(View.GONE);
            holder.nameText10.setVisibility(View.GONE);
            // Class goes in the second row pair. When getClassOrTerminal is empty the pair is
            // hidden just below.
            holder.nameText3.setText("Class");
            holder.nameText4.setText(bill.getTerminal());
            // Seat and class are each hidden as a label-and-value pair when their value is empty.
            // The rows below them move up because GONE takes no space.
            if(bill.getSeat().equals("")){
                holder.nameText5.setVisibility(View.GONE);
                holder.nameText6.setVisibility(View.GONE);
            }
            else {
                holder.nameText5.setVisibility(View.VISIBLE);
                holder.nameText6.setVisibility(View.VISIBLE);
            }

            if(bill.getTerminal().equals("")){
                holder.nameText3.setVisibility(View.GONE);
                holder.nameText4.setVisibility(View.GONE);
            }
            else {
                holder.nameText3.setVisibility(View.VISIBLE);
                holder.nameText4.setVisibility(View.VISIBLE);
            }



            // The same letter spacing as flights: 0.015 em on the PNR value and 0.005 on the rest.
            holder.nameText8.setLetterSpacing(0.015f);
            holder.nameText2.setLetterSpacing(0.005f);
            holder.nameText6.setLetterSpacing(0.005f);
            holder.nameText4.setLetterSpacing(0.005f);
            holder.nameText7.setVisibility(View.VISIBLE);
            holder.nameText8.setVisibility(View.VISIBLE);
            holder.nameText9.setVisibility(View.GONE);
            holder.nameText10.setVisibility(View.GONE);
            holder.nameText11.setVisibility(View.GONE);
            holder.nameText12.setVisibility(View.GONE);
            holder.nameText13.setVisibility(View.GONE);
            holder.nameText14.setVisibility(View.GONE);
            holder.nameText17.setVisibility(View.GONE);
            holder.nameText16.setVisibility(View.GONE);
            // copyLayout is shown only on train cards. All other branches hide it.
            holder.copyLayout.setVisibility(View.VISIBLE);
            holder.trainStatLayout.setVisibility(View.GONE);
            // trainText shows the raw details only when they are non-empty. Unlike flights,
            // details are not split into lines here.
            if(bill.getNote().equals("")){
                holder.trainText.setVisibility(View.GONE);
            }
            else {
                holder.trainText.setVisibility(View.VISIBLE);
                // The whole details string is shown as one block, so any line breaks it contains
                // are kept.
                holder.trainText.setText(MessageUtils.newBuilderFrom("").append(bill.getNote()).toString());
                holder.trainText.setTypeface(tf2);
                holder.trainText.setTextSize(14);

            }

            // As with flights, status "2" shows the untinted logo_train_cancelled drawable in
            // place of the tinted train background.
            if(bill.getStatus().equals("2"))
            {
                Drawable duesMarkImage = AppCompatResources.getDrawable(context, R.drawable.logo_train_cancelled);
                Drawable duesMarkImage2 = DrawableCompat.wrap(duesMarkImage);
                holder.cornerLogo.setBackgroundDrawable(duesMarkImage2);
            }
            else {
                Drawable d = MessageUtils.getTintedDrawable(context, R.drawable.bg_logo_train, myColor);
                holder.cornerLogo.setBackgroundDrawable(d);
            }

            // The date logic matches the flight branch: Today is checked first, then Tomorrow,
            // then a full date for anything else.
            long time = item.getTimeMillis();
            boolean isTomorrow = isTomorrow(time,item.getTimeZone());
            int modifiedColor;
            int modifiedColor3;
            if(isToday(time,item.getTimeZone()))
            {
                holder.bankCardView.setElevation(convertDpToPx(5.0f));
                SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                sdf.setTimeZone(TimeZone.getTimeZone(item.getTimeZone()));
                StringBuilder sb =  new StringBuilder("");
                long creationTime =  MessageUtils.parseLongFromRecord(item,sb);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(creationTime);
                holder.asOn.setText("Departure");
                holder.asOnDates.setText("Today");
                // Trains have no "--" check, so the time is always formatted from the record.
                holder.asOnTime.setText(sdf.format(calendar.getTime()));
                holder.hiddenPartLayout.setVisibility(View.VISIBLE);
                holder.cornerLogo.setVisibility(View.VISIBLE);
                holder.bottomMoreLayout.setVisibility(View.VISIBLE);

                int alpha = (230);
                int red = Color.red(myColor);
                int green = Color.green(myColor);
                int blue = Color.blue(myColor);

                // Create the final color with the desired transparency
                modifiedColor = Color.argb(alpha, red, green, blue);

                alpha = (205);
                red = Color.red(myColor);
                green = Color.green(myColor);
                blue = Color.blue(myColor);

                // Create the final color with the desired transparency
                modifiedColor3 = Color.argb(alpha, red, green, blue);
                holder.asOn.setTextColor(Color.parseColor("#FFFFFF"));
                holder.asOnTime.setTypeface(tf2);
                holder.asOn.setTypeface(tf2);

            }
            else  if(isTomorrow){
                holder.bankCardView.setElevation(convertDpToPx(5.0f));
                SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                sdf.setTimeZone(TimeZone.getTimeZone(item.getTimeZone()));
                StringBuilder sb =  new StringBuilder("");
                long creationTime =   MessageUtils.parseLongFromRecord(item,sb);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(creationTime);
                holder.asOn.setText("Departure");
                holder.asOnDates.setText("Tomorrow");
                holder.asOnTime.setText(sdf.format(calendar.getTime()));
                holder.hiddenPartLayout.setVisibility(View.VISIBLE);
                holder.cornerLogo.setVisibility(View.VISIBLE);
                holder.bottomMoreLayout.setVisibility(View.VISIBLE);

                int alpha = (230);
                int red = Color.red(myColor);
                int green = Color.green(myColor);
                int blue = Color.blue(myColor);

                // Create the final color with the desired transparency
                modifiedColor = Color.argb(alpha, red, green, blue);

                alpha = (205);
                red = Color.red(myColor);
                green = Color.green(myColor);
                blue = Color.blue(myColor);

                // Create the final color with the desired transparency
                modifiedColor3 = Color.argb(alpha, red, green, blue);
                holder.asOn.setTextColor(Color.parseColor("#FFFFFF"));
                holder.asOnTime.setTypeface(tf2);
                holder.asOn.setTypeface(tf2);

            }
            else {
                holder.bankCardView.setElevation(convertDpToPx(2.0f));
                SimpleDateFormat sdf = new SimpleDateFormat("E, dd MMM");
                sdf.setTimeZone(TimeZone.getTimeZone(item.getTimeZone()));
                SimpleDateFormat sdf2 = new SimpleDateFormat("hh:mm a");
                sdf2.setTimeZone(TimeZone.getTimeZone(item.getTimeZone()));
                StringBuilder sb =  new StringBuilder("");
                long creationTime =   MessageUtils.parseLongFromRecord(item,sb);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(creationTime);
                holder.asOn.setText("Departure");
                // Later dates write both the date and the time through setFormattedCalendarText,
                // like flights but without the "--" case.
                MessageUtils.setFormattedCalendarText(calendar, sdf, MessageUtils.newBuilderFrom(""), holder.asOnDates);
                MessageUtils.setFormattedCalendarText(calendar, sdf2, MessageUtils.newBuilderFrom(""), holder.asOnTime);
                holder.hiddenPartLayout.setVisibility(View.VISIBLE);
                holder.cornerLogo.setVisibility(View.VISIBLE);
                holder.bottomMoreLayout.setVisibility(View.VISIBLE);

                int alpha = (25);

                int red = Color.red(myColor);
                int green = Color.green(myColor);
                int blue = Color.blue(myColor);

                // Create the final color with the desired transparency
                modifiedColor = Color.argb(alpha, red, green, blue);

                alpha = (56);
                red = Color.red(myColor);
                green = Color.green(myColor);
                blue = Color.blue(myColor);

                // Create the final color with the desired transparency
                modifiedColor3 = Color.argb(alpha, red, green, blue);
                holder.asOn.setTextColor(myColorText);
                holder.asOnTime.setTypeface(tf4);
                holder.asOn.setTypeface(tf4);

            }
            // Trains always show the clock time view.
            holder.asOnTime.setVisibility(View.VISIBLE);

            // The same shared-background precaution as for flights: datesLayout is mutated before
            // its colour and corner radii change.
            GradientDrawable dotBackground = (GradientDrawable) holder.datesLayout.getBackground();
            dotBackground.mutate();
            dotBackground.setColor(modifiedColor);

            float[] radii = {dpToPx(4), dpToPx(4), dpToPx(4), dpToPx(4), dpToPx(0), dpToPx(0), dpToPx(0), dpToPx(0)};
            dotBackground.setCornerRadii(radii);
            GradientDrawable dotBackground2 = (GradientDrawable) holder.datesInsideLayout.getBackground();
            dotBackground2.setStroke(dpToPx(1), modifiedColor3);
            // Trains show seven actions. Slots 8 and 9 are INVISIBLE, so the second row keeps its
            // layout.
            holder.smsText2.setText("Live Status");
            holder.smsText3.setText("Traffic");
            holder.smsText4.setText("Weather");
            holder.smsText5.setText("Share");
            holder.smsText6.setText("Mark Done");
            holder.smsText7.setText("Report");
            // Only images 1 to 7 are tinted here. Slot 8 is invisible on train cards, so its icon
            // and tint are not shown.
            holder.image1.setColorFilter(myColor);
            holder.image2.setColorFilter(myColor);
            holder.image3.setColorFilter(myColor);
            holder.image4.setColorFilter(myColor);
            holder.image6.setColorFilter(myColor);
            holder.image5.setColorFilter(myColor);
            holder.image7.setColorFilter(myColor);
            holder.linearLayout2.setVisibility(View.VISIBLE);
            holder.linearLayout3.setVisibility(View.VISIBLE);
            holder.rippleLayout1.setVisibility(View.VISIBLE);
            holder.rippleLayout2.setVisibility(View.VISIBLE);
            holder.rippleLayout3.setVisibility(View.VISIBLE);
            holder.rippleLayout4.setVisibility(View.VISIBLE);
            holder.rippleLayout5.setVisibility(View.VISIBLE);
            holder.rippleLayout6.setVisibility(View.VISIBLE);
            holder.rippleLayout7.setVisibility(View.VISIBLE);
            holder.rippleLayout8.setVisibility(View.INVISIBLE);
            holder.rippleLayout9.setVisibility(View.INVISIBLE);
            // Slot 2 uses the train status icon where flights put the check-in icon.
            Drawable image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_show_sms);
            holder.image1.setImageDrawable(image);

            image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_train_stat);
            holder.image2.setImageDrawable(image);
            image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_traffic);
            holder.image3.setImageDrawable(image);
            image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_weather);
            holder.image4.setImageDrawable(image);
            image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_share);
            holder.image5.setImageDrawable(image);
            image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_mark_done);
            holder.image6.setImageDrawable(image);
            image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_report_error);
            holder.image7.setImageDrawable(image);

        }
        else if(t.equals("logo_movie"))
        {
            // Movie cards are picked by logo name, not by type. Because this test comes after the
            // Flight and Train type checks, a flight or train item with logo_movie never reaches
            // it.
            holder.bankName.setVisibility(View.GONE);
            holder.nameText3.setVisibility(View.VISIBLE);
            holder.nameText4.setVisibility(View.VISIBLE);
            // The card title is the movie name from getName. Appending it to an empty builder
            // yields the same text.
            holder.accountNumber.setText( MessageUtils.newBuilderFrom("").append(bill.getName()).toString());
            holder.nameText1.setText("Cinema");
            // Cinema, seats, booking ID and screen fill the four row pairs. None of them is hidden
            // when empty, so an empty value shows as a blank row under its label.
            holder.nameText2.setText(bill.getPlace());
            holder.nameText3.setText("Seats");
            holder.nameText4.setText(bill.getSeats());
            holder.nameText5.setText("Booking ID");
            holder.nameText6.setText(bill.getPnr());
            holder.nameText9.setVisibility(View.GONE);
            holder.nameText10.setVisibility(View.GONE);
            holder.nameText7.setText("Screen");
            // The screen comes from getCode. Bus uses the same getter for the bus number, and the
            // policy branch uses it for the vehicle number.
            holder.nameText8.setText(bill.getCode());
            // This replaces the logo set from the identifier lookup at the top with the fixed
            // movie logo. The colour derived from t is still the one found for "color_movie".
            holder.bankLogo.setImageResource(R.drawable.logo_movie);
            holder.nameText5.setVisibility(View.VISIBLE);
            holder.nameText6.setVisibility(View.VISIBLE);
            holder.nameText7.setVisibility(View.VISIBLE);
            holder.nameText8.setVisibility(View.VISIBLE);
            // The circle is always drawn for movies.
            holder.circleLogoLayout.setBackgroundResource(R.drawable.alert_circle);
           holder.copyLayout.setVisibility(View.GONE);
           holder.trainStatLayout.setVisibility(View.GONE);
           holder.trainText.setVisibility(View.GONE);
            // nameText11 to nameText14 are first made visible and then narrowed. The note pair
            // stays only when getNote is non-empty, and the link pair always ends up GONE.
            holder.nameText11.setVisibility(View.VISIBLE);
            holder.nameText12.setVisibility(View.VISIBLE);
            holder.nameText13.setVisibility(View.VISIBLE);
            holder.nameText14.setVisibility(View.VISIBLE);
            holder.nameText17.setVisibility(View.GONE);
            holder.nameText16.setVisibility(View.GONE);
            holder.nameText12.setText(bill.getNote());
            holder.nameText14.setTextSize(14);
            // An empty note hides both its label and its value.
            if(bill.getNote().equals("")){
                holder.nameText11.setVisibility(View.GONE);
                holder.nameText12.setVisibility(View.GONE);
            }
            // These GONE calls run after the VISIBLE calls above, so the later setting is the one
            // that remains.
            holder.nameText13.setVisibility(View.GONE);
            holder.nameText14.setVisibility(View.GONE);
            // The link text is still written even though the view is hidden. The
            // LinkMovementMethod attached next stays on nameText14 through later binds of this
            // holder, so links remain tappable whenever another branch shows that view.
            holder.nameText14.setText(bill.getLink());

            holder.nameText14.setMovementMethod(LinkMovementMethod.getInstance());

            holder.nameText8.setLetterSpacing(0.005f);
            holder.nameText2.setLetterSpacing(0.005f);
            holder.nameText6.setLetterSpacing(0.005f);
            holder.nameText4.setLetterSpacing(0.005f);

            // The corner background is tinted with myColor. Movie cards have no status check.
            Drawable d = MessageUtils.getTintedDrawable(context, R.drawable.bg_logo_movie, myColor);
            holder.cornerLogo.setBackgroundDrawable(d);

            // Both colours start unassigned. Every date path and the catch must set them before
            // the dates block below uses them.
            int modifiedColor;
            int modifiedColor3;
            // The whole date block sits in a try. On any exception both colours fall back to
            // myColor at full opacity, and any texts set before the failure stay as they are.
            try {
                long time = item.getTimeMillis();
                boolean isTomorrow = isTomorrow(time,item.getTimeZone());
                if(isToday(time,item.getTimeZone()))
                {
                    holder.bankCardView.setElevation(convertDpToPx(5.0f));
                    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                    sdf.setTimeZone(TimeZone.getTimeZone(item.getTimeZone()));
                    // getTime() is turned into a string and parsed back. For the integer value it
                    // returns, the result is the same number and the parse does not throw.
                    String shit = ""+bill.getTimeMillis();
                    long creationTime = Long.parseLong(shit);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(creationTime);
                    // Movie cards label the date "Show on" where travel cards say "Departure".
                    holder.asOn.setText("Show on");
                    holder.asOnDates.setText("Today");
                    holder.asOnTime.setText(sdf.format(calendar.getTime()));
                    holder.hiddenPartLayout.setVisibility(View.VISIBLE);
                    holder.cornerLogo.setVisibility(View.VISIBLE);
                    holder.bottomMoreLayout.setVisibility(View.VISIBLE);

                    int alpha = (230);
                    int red = Color.red(myColor);
                    int green = Color.green(myColor);
                    int blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor = Color.argb(alpha, red, green, blue);

                    alpha = (205);
                    red = Color.red(myColor);
                    green = Color.green(myColor);
                    blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor3 = Color.argb(alpha, red, green, blue);
                    holder.asOn.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.asOnTime.setTypeface(tf2);
                    holder.asOn.setTypeface(tf2);

                }
                else  if(isTomorrow){
                    holder.bankCardView.setElevation(convertDpToPx(5.0f));
                    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                    sdf.setTimeZone(TimeZone.getTimeZone(item.getTimeZone()));
                    String shit = ""+bill.getTimeMillis();
                    long creationTime = Long.parseLong(shit);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(creationTime);
                    holder.asOn.setText("Show on");
                    holder.asOnDates.setText("Tomorrow");
                    holder.asOnTime.setText(sdf.format(calendar.getTime()));
                    holder.hiddenPartLayout.setVisibility(View.VISIBLE);
                    holder.cornerLogo.setVisibility(View.VISIBLE);
                    holder.bottomMoreLayout.setVisibility(View.VISIBLE);

                    int alpha = (230);
                    int red = Color.red(myColor);
                    int green = Color.green(myColor);
                    int blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor = Color.argb(alpha, red, green, blue);

                    alpha = (205);
                    red = Color.red(myColor);
                    green = Color.green(myColor);
                    blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor3 = Color.argb(alpha, red, green, blue);
                    holder.asOn.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.asOnTime.setTypeface(tf2);
                    holder.asOn.setTypeface(tf2);

                }
                else {
                    // The later-date path writes the date and time with plain setText, not through
                    // setFormattedCalendarText as flights and trains do.
                    holder.bankCardView.setElevation(convertDpToPx(2.0f));

                    SimpleDateFormat sdf = new SimpleDateFormat("E, dd MMM");
                    sdf.setTimeZone(TimeZone.getTimeZone(item.getTimeZone()));
                    SimpleDateFormat sdf2 = new SimpleDateFormat("hh:mm a");
                    sdf2.setTimeZone(TimeZone.getTimeZone(item.getTimeZone()));
                    String shit = ""+bill.getTimeMillis();
                    long creationTime = Long.parseLong(shit);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(creationTime);
                    holder.asOn.setText("Show on");
                    // The empty-string prefix does not change the formatted text.
                    holder.asOnDates.setText(""+sdf.format(calendar.getTime()));
                    holder.asOnTime.setText(""+sdf2.format(calendar.getTime()));
                    holder.hiddenPartLayout.setVisibility(View.VISIBLE);
                    holder.cornerLogo.setVisibility(View.VISIBLE);
                    holder.bottomMoreLayout.setVisibility(View.VISIBLE);

                    int alpha = (25);

                    int red = Color.red(myColor);
                    int green = Color.green(myColor);
                    int blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor = Color.argb(alpha, red, green, blue);

                    alpha = (56);
                    red = Color.red(myColor);
                    green = Color.green(myColor);
                    blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor3 = Color.argb(alpha, red, green, blue);
                    holder.asOn.setTextColor(myColorText);
                    holder.asOnTime.setTypeface(tf4);
                    holder.asOn.setTypeface(tf4);

                }
            }
            catch (Exception e)
            {
                // The catch uses myColor at full alpha, so a failed date block gives a fully
                // opaque fill and border, stronger than the 230 of today.
                modifiedColor = myColor;
                modifiedColor3 = myColor;
            }
            // Movie cards always show the show time.
            holder.asOnTime.setVisibility(View.VISIBLE);

            GradientDrawable dotBackground = (GradientDrawable) holder.datesLayout.getBackground();
            dotBackground.mutate();
            dotBackground.setColor(modifiedColor);

            float[] radii = {dpToPx(4), dpToPx(4), dpToPx(4), dpToPx(4), dpToPx(0), dpToPx(0), dpToPx(0), dpToPx(0)};
            dotBackground.setCornerRadii(radii);
            GradientDrawable dotBackground2 = (GradientDrawable) holder.datesInsideLayout.getBackground();
            dotBackground2.setStroke(dpToPx(1), modifiedColor3);
            // Movies show six actions in one row. Slot 7 is unused, and linearLayout3 is GONE,
            // which hides the second row.
            holder.smsText2.setText("QR Code");
            holder.smsText3.setText("Traffic");
            holder.smsText4.setText("Share");
            holder.smsText5.setText("Mark Done");
            holder.smsText6.setText("Report");
            holder.image1.setColorFilter(myColor);
            holder.image2.setColorFilter(myColor);
            holder.image5.setColorFilter(myColor);
            holder.image3.setColorFilter(myColor);
            holder.image4.setColorFilter(myColor);
            holder.image6.setColorFilter(myColor);
            // Clearing the filter removes a tint left by an earlier card type. The slot is hidden
            // with its row here, but a later type that shows it will not inherit the tint.
            holder.image7.setColorFilter(null);
            holder.linearLayout2.setVisibility(View.VISIBLE);
            // GONE removes the second row's space, so the card is shorter than flight, train and
            // credit card cards.
            holder.linearLayout3.setVisibility(View.GONE);
            holder.rippleLayout1.setVisibility(View.VISIBLE);
            holder.rippleLayout2.setVisibility(View.VISIBLE);
            holder.rippleLayout3.setVisibility(View.VISIBLE);
            holder.rippleLayout4.setVisibility(View.VISIBLE);
            holder.rippleLayout5.setVisibility(View.VISIBLE);
            holder.rippleLayout6.setVisibility(View.VISIBLE);
            Drawable image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_show_sms);
            holder.image1.setImageDrawable(image);
            image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_ticket);
            holder.image2.setImageDrawable(image);
            image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_traffic);
            holder.image3.setImageDrawable(image);
            image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_share);
            holder.image4.setImageDrawable(image);
            image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_mark_done);
            holder.image5.setImageDrawable(image);
            image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_report_error);
            holder.image6.setImageDrawable(image);
        }
        else if(msgtype.equals("Bus"))
        {

            // equals matches only the exact type "Bus", unlike the substring tests used for Flight
            // and Train.
            holder.bankName.setVisibility(View.GONE);
            StringBuilder builder = MessageUtils.newBuilderFrom("");
            // The card title here is filled by MessageUtils.setRecordText from the record and an
            // empty builder, not from getTitle directly.
            MessageUtils.setRecordTextView(bill, builder, holder.accountNumber);
            // Bus operator, seat, boarding point and bus number each hide as a label-and-value
            // pair when their value is empty. A bus card can therefore show anything from zero to
            // four rows.
            holder.nameText1.setText("Bus");
            holder.nameText2.setText(bill.getName());
            holder.nameText7.setText("Bus No.");
            holder.nameText8.setText((bill.getCode()));

            if(bill.getCode().equals(""))
            {
                holder.nameText7.setVisibility(View.GONE);
                holder.nameText8.setVisibility(View.GONE);
            }
            else {
                holder.nameText7.setVisibility(View.VISIBLE);
                holder.nameText8.setVisibility(View.VISIBLE);
            }

            // The first row is hidden when there is no name. This is the only branch that sets
            // nameText1 and nameText2 to GONE, and both are made visible again before branching.
            if(bill.getName().equals(""))
            {
                holder.nameText1.setVisibility(View.GONE);
                holder.nameText2.setVisibility(View.GONE);
            }
            else {
                holder.nameText1.setVisibility(View.VISIBLE);
                holder.nameText2.setVisibility(View.VISIBLE);
            }

            holder.nameText3.setText("Seat");
            holder.nameText4.setText((bill.getSeats()));

            if(bill.getSeats().equals(""))
            {
                holder.nameText3.setVisibility(View.GONE);
                holder.nameText4.setVisibility(View.GONE);
            }
            else {
                holder.nameText3.setVisibility(View.VISIBLE);
                holder.nameText4.setVisibility(View.VISIBLE);
            }
            // The boarding point comes from getPlace, the same getter the movie branch uses for
            // the cinema.
            holder.nameText5.setText("Boarding Point");
            holder.nameText6.setText((bill.getPlace()));

            if(bill.getPlace().equals(""))
            {
                holder.nameText5.setVisibility(View.GONE);
                holder.nameText6.setVisibility(View.GONE);
            }
            else {
                holder.nameText5.setVisibility(View.VISIBLE);
                holder.nameText6.setVisibility(View.VISIBLE);
            }

            // The ids row is used only by bus cards. Its label and value are set only when a
            // booking ID exists, so a hidden pair may still hold another item's text.
            if(bill.getPnr().equals("")){
                holder.nameText17.setVisibility(View.GONE);
                holder.nameText16.setVisibility(View.GONE);
            }
            else {
                holder.nameText17.setText("Ids");
                holder.nameText16.setText((bill.getPnr()));
                holder.nameText17.setVisibility(View.VISIBLE);
                holder.nameText16.setVisibility(View.VISIBLE);
            }

            // Contacts reuse the link row (nameText13 and nameText14) from movie cards.
            holder.nameText13.setText("Contacts");
            holder.nameText14.setText((bill.getNote()));

            // Linkify runs before the empty check. addLinks returns true only when it found at
            // least one phone number. On a match the view is marked important for accessibility so
            // screen readers reach the links, and Linkify also installs a link movement method on
            // it. For empty details it returns false and the pair is hidden just below.
            if(Linkify.addLinks(holder.nameText14, Linkify.PHONE_NUMBERS)) {
                holder.nameText14.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }

            // Empty details hide the contacts pair. The Linkify result above has no effect then.
            if(bill.getNote().equals(""))
            {
                holder.nameText13.setVisibility(View.GONE);
                holder.nameText14.setVisibility(View.GONE);
            }
            else {
                holder.nameText13.setVisibility(View.VISIBLE);
                holder.nameText14.setVisibility(View.VISIBLE);

                // The 14 sp size is applied only when contacts are shown. A hidden nameText14
                // keeps whatever size was last set, 14 sp here or for movies and 12 sp for credit
                // cards.
                holder.nameText14.setTextSize(14);
            }
            // The circle is always drawn for buses.
            holder.circleLogoLayout.setBackgroundResource(R.drawable.alert_circle);

            holder.copyLayout.setVisibility(View.GONE);
            holder.trainStatLayout.setVisibility(View.GONE);
            holder.trainText.setVisibility(View.GONE);

            holder.nameText8.setLetterSpacing(0.005f);
            holder.nameText2.setLetterSpacing(0.005f);
            holder.nameText6.setLetterSpacing(0.005f);
            holder.nameText4.setLetterSpacing(0.005f);

            // The corner background is tinted with myColor. Bus cards have no status check.
            Drawable d = MessageUtils.getTintedDrawable(context, R.drawable.bg_logo_bus, myColor);
            holder.cornerLogo.setBackgroundDrawable(d);

            int modifiedColor;
            int modifiedColor3;
            // The same structure as the movie block. Any exception in the date work falls back to
            // fully opaque myColor for both fill and border.
            try {
                long time = item.getTimeMillis();
                boolean isTomorrow = isTomorrow(time,item.getTimeZone());
                if(isToday(time,item.getTimeZone()))
                {
                    holder.bankCardView.setElevation(convertDpToPx(5.0f));
                    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                    sdf.setTimeZone(TimeZone.getTimeZone(item.getTimeZone()));
                    String shit = ""+bill.getTimeMillis();
                    long creationTime = Long.parseLong(shit);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(creationTime);
                    // Bus cards use the "Departure" label like flights and trains, but write the
                    // later date and time with plain setText.
                    holder.asOn.setText("Departure");
                    holder.asOnDates.setText("Today");
                    holder.asOnTime.setText(sdf.format(calendar.getTime()));
                    holder.hiddenPartLayout.setVisibility(View.VISIBLE);
                    holder.cornerLogo.setVisibility(View.VISIBLE);
                    holder.bottomMoreLayout.setVisibility(View.VISIBLE);

                    int alpha = (230);
                    int red = Color.red(myColor);
                    int green = Color.green(myColor);
                    int blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor = Color.argb(alpha, red, green, blue);

                    alpha = (205);
                    red = Color.red(myColor);
                    green = Color.green(myColor);
                    blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor3 = Color.argb(alpha, red, green, blue);
                    holder.asOn.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.asOnTime.setTypeface(tf2);
                    holder.asOn.setTypeface(tf2);

                }
                else  if(isTomorrow){
                    holder.bankCardView.setElevation(convertDpToPx(5.0f));
                    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                    sdf.setTimeZone(TimeZone.getTimeZone(item.getTimeZone()));
                    String shit = ""+bill.getTimeMillis();
                    long creationTime = Long.parseLong(shit);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(creationTime);
                    holder.asOn.setText("Departure");
                    holder.asOnDates.setText("Tomorrow");
                    holder.asOnTime.setText(sdf.format(calendar.getTime()));
                    holder.hiddenPartLayout.setVisibility(View.VISIBLE);
                    holder.cornerLogo.setVisibility(View.VISIBLE);
                    holder.bottomMoreLayout.setVisibility(View.VISIBLE);

                    int alpha = (230);
                    int red = Color.red(myColor);
                    int green = Color.green(myColor);
                    int blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor = Color.argb(alpha, red, green, blue);

                    alpha = (205);
                    red = Color.red(myColor);
                    green = Color.green(myColor);
                    blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor3 = Color.argb(alpha, red, green, blue);
                    holder.asOn.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.asOnTime.setTypeface(tf2);
                    holder.asOn.setTypeface(tf2);

                }
                else {
                    holder.bankCardView.setElevation(convertDpToPx(2.0f));

                    SimpleDateFormat sdf = new SimpleDateFormat("E, dd MMM");
                    sdf.setTimeZone(TimeZone.getTimeZone(item.getTimeZone()));
                    SimpleDateFormat sdf2 = new SimpleDateFormat("hh:mm a");
                    sdf2.setTimeZone(TimeZone.getTimeZone(item.getTimeZone()));
                    String shit = ""+bill.getTimeMillis();
                    long creationTime = Long.parseLong(shit);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(creationTime);
                    holder.asOn.setText("Departure");
                    holder.asOnDates.setText(""+sdf.format(calendar.getTime()));
                    holder.asOnTime.setText(""+sdf2.format(calendar.getTime()));
                    holder.hiddenPartLayout.setVisibility(View.VISIBLE);
                    holder.cornerLogo.setVisibility(View.VISIBLE);
                    holder.bottomMoreLayout.setVisibility(View.VISIBLE);

                    int alpha = (25);

                    int red = Color.red(myColor);
                    int green = Color.green(myColor);
                    int blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor = Color.argb(alpha, red, green, blue);

                    alpha = (56);
                    red = Color.red(myColor);
                    green = Color.green(myColor);
                    blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor3 = Color.argb(alpha, red, green, blue);
                    holder.asOn.setTextColor(myColorText);
                    holder.asOnTime.setTypeface(tf4);
                    holder.asOn.setTypeface(tf4);

                }
            }
            catch (Exception e)
            {
                // Full opacity here contrasts with the 90% or 10% used on successful paths.
                modifiedColor = myColor;
                modifiedColor3 = myColor;
            }
            // Bus cards always show the departure time.
            holder.asOnTime.setVisibility(View.VISIBLE);

            GradientDrawable dotBackground = (GradientDrawable) holder.datesLayout.getBackground();
            dotBackground.mutate();
            dotBackground.setColor(modifiedColor);

            float[] radii = {dpToPx(4), dpToPx(4), dpToPx(4), dpToPx(4), dpToPx(0), dpToPx(0), dpToPx(0), dpToPx(0)};
            dotBackground.setCornerRadii(radii);
            GradientDrawable dotBackground2 = (GradientDrawable) holder.datesInsideLayout.getBackground();
            dotBackground2.setStroke(dpToPx(1), modifiedColor3);
            // Buses show five actions. Slot 6 is INVISIBLE to keep the row's spacing, and images 6
            // and 7 have their tint cleared.
            holder.smsText2.setText("Traffic");
            holder.smsText3.setText("Share");
            holder.smsText4.setText("Mark Done");
            holder.smsText5.setText("Report");
            holder.image1.setColorFilter(myColor);
            holder.image2.setColorFilter(myColor);
            holder.image3.setColorFilter(myColor);
            holder.image4.setColorFilter(myColor);
            holder.image5.setColorFilter(myColor);
            // Clearing the tint on the unused slots keeps a recycled holder from showing another
            // type's colour if the slot is shown later.
            holder.image6.setColorFilter(null);
            holder.image7.setColorFilter(null);
            holder.linearLayout2.setVisibility(View.VISIBLE);
            holder.linearLayout3.setVisibility(View.GONE);
            holder.rippleLayout1.setVisibility(View.VISIBLE);
            holder.rippleLayout2.setVisibility(View.VISIBLE);
            holder.rippleLayout3.setVisibility(View.VISIBLE);
            holder.rippleLayout4.setVisibility(View.VISIBLE);
            holder.rippleLayout5.setVisibility(View.VISIBLE);
            holder.rippleLayout6.setVisibility(View.INVISIBLE);
            Drawable image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_show_sms);
            holder.image1.setImageDrawable(image);
            image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_traffic);
            holder.image2.setImageDrawable(image);
            image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_share);
            holder.image3.setImageDrawable(image);
            image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_mark_done);
            holder.image4.setImageDrawable(image);
            image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_report_error);
            holder.image5.setImageDrawable(image);
        }
        else if (msgtype.equals("Electricity Bill")) {
            // The header is set again to the same text that msgtype already put there.
            holder.cardHeader.setText("Electricity Bill");
            holder.bankName.setVisibility(View.GONE);
            holder.nameText3.setVisibility(View.VISIBLE);
            holder.nameText4.setVisibility(View.VISIBLE);
            // The trailing append of "" leaves the title unchanged.
            holder.accountNumber.setText( MessageUtils.newBuilderFrom("").append(bill.getTitle()).append("").toString());
            // The amount is formatted as currency for English with the India region.
            // MessageUtils.getCurrencyFormat receives "en" and "IN", while several other branches
            // build the same locale directly with NumberFormat.getCurrencyInstance.
            NumberFormat format = MessageUtils.getCurrencyFormat("en", "IN");
            String outputAmount = format.format(bill.getAmount());

            // Only an all-zero fraction is dropped, so an amount of 1500 shows without decimals
            // while 1500.5 keeps its ".50". replace would remove every ".00", but a formatted
            // amount holds only one decimal point.
            if(outputAmount.endsWith(".00"))
            {
                outputAmount = outputAmount.replace(".00","");
            }

            // Electricity cards show only the account number and amount rows. Every other row pair
            // is hidden below.
            holder.nameText1.setText("A/c No.");
            holder.nameText2.setText(bill.getAccountNumber());
            holder.nameText3.setText("Amount");
            holder.nameText4.setText( outputAmount);
            holder.nameText9.setVisibility(View.GONE);
            holder.nameText10.setVisibility(View.GONE);
            holder.nameText5.setVisibility(View.GONE);
            holder.nameText6.setVisibility(View.GONE);
            holder.nameText7.setVisibility(View.GONE);
            holder.nameText8.setVisibility(View.GONE);
            holder.circleLogoLayout.setBackgroundResource(R.drawable.alert_circle);
            holder.copyLayout.setVisibility(View.GONE);
            holder.trainStatLayout.setVisibility(View.GONE);
            holder.trainText.setVisibility(View.GONE);
            holder.nameText11.setVisibility(View.GONE);
            holder.nameText12.setVisibility(View.GONE);
            holder.nameText13.setVisibility(View.GONE);
            holder.nameText14.setVisibility(View.GONE);
            holder.nameText17.setVisibility(View.GONE);
            holder.nameText16.setVisibility(View.GONE);

            holder.nameText8.setLetterSpacing(0.005f);
            holder.nameText2.setLetterSpacing(0.005f);
            holder.nameText6.setLetterSpacing(0.005f);
            holder.nameText4.setLetterSpacing(0.005f);

            // The corner icon is tinted with myColor, with no status check.
            Drawable d = MessageUtils.getTintedDrawable(context, R.drawable.bg_logo_energy, myColor);
            holder.cornerLogo.setBackgroundDrawable(d);

            int modifiedColor;
            int modifiedColor3;
            // The bill date block sets the label and fill but writes no time on the today and
            // tomorrow paths. The asOnTime view is hidden after the block.
            try {
                long time = item.getTimeMillis();
                boolean isTomorrow = isTomorrow(time,item.getTimeZone());
                if(isToday(time,item.getTimeZone()))
                {
                    holder.bankCardView.setElevation(convertDpToPx(5.0f));
                    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                    sdf.setTimeZone(TimeZone.getTimeZone(item.getTimeZone()));
                    String shit = ""+bill.getTimeMillis();
                    long creationTime = Long.parseLong(shit);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(creationTime);
                    // Bill cards read "Due" with Today or Tomorrow, and "Due on" with a full date
                    // further out.
                    holder.asOn.setText("Due");
                    holder.asOnDates.setText("Today");
                    holder.hiddenPartLayout.setVisibility(View.VISIBLE);
                    holder.cornerLogo.setVisibility(View.VISIBLE);
                    holder.bottomMoreLayout.setVisibility(View.VISIBLE);

                    int alpha = (230);
                    int red = Color.red(myColor);
                    int green = Color.green(myColor);
                    int blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor = Color.argb(alpha, red, green, blue);

                    alpha = (205);
                    red = Color.red(myColor);
                    green = Color.green(myColor);
                    blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor3 = Color.argb(alpha, red, green, blue);
                    holder.asOn.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.asOnTime.setTypeface(tf2);
                    holder.asOn.setTypeface(tf2);

                }
                else  if(isTomorrow){
                    holder.bankCardView.setElevation(convertDpToPx(5.0f));
                    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                    sdf.setTimeZone(TimeZone.getTimeZone(item.getTimeZone()));
                    String shit = ""+bill.getTimeMillis();
                    long creationTime = Long.parseLong(shit);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(creationTime);
                    holder.asOn.setText("Due");
                    holder.asOnDates.setText("Tomorrow");
                    holder.hiddenPartLayout.setVisibility(View.VISIBLE);
                    holder.cornerLogo.setVisibility(View.VISIBLE);
                    holder.bottomMoreLayout.setVisibility(View.VISIBLE);

                    int alpha = (230);
                    int red = Color.red(myColor);
                    int green = Color.green(myColor);
                    int blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor = Color.argb(alpha, red, green, blue);

                    alpha = (205);
                    red = Color.red(myColor);
                    green = Color.green(myColor);
                    blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor3 = Color.argb(alpha, red, green, blue);
                    holder.asOn.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.asOnTime.setTypeface(tf2);
                    holder.asOn.setTypeface(tf2);

                }
                else {
                    holder.bankCardView.setElevation(convertDpToPx(2.0f));

                    SimpleDateFormat sdf = new SimpleDateFormat("E, dd MMM");
                    sdf.setTimeZone(TimeZone.getTimeZone(item.getTimeZone()));
                    SimpleDateFormat sdf2 = new SimpleDateFormat("hh:mm a");
                    sdf2.setTimeZone(TimeZone.getTimeZone(item.getTimeZone()));
                    String shit = ""+bill.getTimeMillis();
                    long creationTime = Long.parseLong(shit);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(creationTime);
                    // The later-date path formats a time into asOnTime, but the view is hidden
                    // after the block, so only the date shows.
                    holder.asOn.setText("Due on");
                    holder.asOnDates.setText(""+sdf.format(calendar.getTime()));
                    holder.asOnTime.setText(""+sdf2.format(calendar.getTime()));
                    holder.hiddenPartLayout.setVisibility(View.VISIBLE);
                    holder.cornerLogo.setVisibility(View.VISIBLE);
                    holder.bottomMoreLayout.setVisibility(View.VISIBLE);

                    int alpha = (25);

                    int red = Color.red(myColor);
                    int green = Color.green(myColor);
                    int blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor = Color.argb(alpha, red, green, blue);

                    alpha = (56);
                    red = Color.red(myColor);
                    green = Color.green(myColor);
                    blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor3 = Color.argb(alpha, red, green, blue);
                    holder.asOn.setTextColor(myColorText);
                    holder.asOnTime.setTypeface(tf4);
                    holder.asOn.setTypeface(tf4);

                }
            }
            catch (Exception e)
            {
                // On any failure in the date block both colours become fully opaque myColor.
                modifiedColor = myColor;
                modifiedColor3 = myColor;
            }
            // Bills show only a date. Hiding asOnTime also covers the today and tomorrow paths,
            // which never write it, so a recycled holder's old time does not appear.
            holder.asOnTime.setVisibility(View.GONE);

            GradientDrawable dotBackground = (GradientDrawable) holder.datesLayout.getBackground();
            dotBackground.mutate();
            dotBackground.setColor(modifiedColor);

            float[] radii = {dpToPx(4), dpToPx(4), dpToPx(4), dpToPx(4), dpToPx(0), dpToPx(0), dpToPx(0), dpToPx(0)};
            dotBackground.setCornerRadii(radii);
            GradientDrawable dotBackground2 = (GradientDrawable) holder.datesInsideLayout.getBackground();
            dotBackground2.setStroke(dpToPx(1), modifiedColor3);
            // Electricity, mobile, broadband and phone bills share this six-action set: show, pay,
            // trend, share, mark paid and report. Slot 7 is left untinted.
            holder.smsText2.setText("Pay");
            holder.smsText3.setText("Bill Trend");
            holder.smsText4.setText("Share");
            holder.smsText5.setText("Mark Paid");
            holder.smsText6.setText("Report");
            holder.image1.setColorFilter(myColor);
            holder.image2.setColorFilter(myColor);
            holder.image3.setColorFilter(myColor);
            holder.image4.setColorFilter(myColor);
            holder.image5.setColorFilter(myColor);
            holder.image6.setColorFilter(myColor);
            // Slot 7 is cleared because only six actions apply and the second row is hidden.
            holder.image7.setColorFilter(null);
            holder.linearLayout2.setVisibility(View.VISIBLE);
            holder.linearLayout3.setVisibility(View.GONE);
            holder.rippleLayout1.setVisibility(View.VISIBLE);
            holder.rippleLayout2.setVisibility(View.VISIBLE);
            holder.rippleLayout3.setVisibility(View.VISIBLE);
            holder.rippleLayout4.setVisibility(View.VISIBLE);
            holder.rippleLayout5.setVisibility(View.VISIBLE);
            holder.rippleLayout6.setVisibility(View.VISIBLE);
            Drawable image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_show_sms);
            holder.image1.setImageDrawable(image);
            image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_pay);
            holder.image2.setImageDrawable(image);
            // The trend slot uses the same logo_trend icon on every bill type that offers it.
            image =  AppCompatResources.getDrawable(context, R.drawable.logo_trend);
            holder.image3.setImageDrawable(image);
            image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_share);
            holder.image4.setImageDrawable(image);
            image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_paid);
            holder.image5.setImageDrawable(image);
            image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_report_error);
            holder.image6.setImageDrawable(image);

        }
        else if (msgtype.equals("Gas Bill")) {

            // Gas bills use the same row layout as electricity: account number and amount only.
            holder.cardHeader.setText("Gas Bill");
            holder.bankName.setVisibility(View.GONE);
            holder.nameText3.setVisibility(View.VISIBLE);
            holder.nameText4.setVisibility(View.VISIBLE);
            // The title is shown as stored.
            holder.accountNumber.setText( MessageUtils.newBuilderFrom("").append(bill.getTitle()).toString());

            // Here the currency format is built directly from Locale("en", "IN"), without
            // MessageUtils, and rounds to the locale's currency fraction digits.
            NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
            String outputAmount = format.format(bill.getAmount());
            // As for electricity, a ".00" fraction is removed and any other fraction is kept.
            if(outputAmount.endsWith(".00"))
            {
                outputAmount = outputAmount.replace(".00","");
            }


            holder.nameText1.setText("A/c No.");
            holder.nameText2.setText(bill.getAccountNumber());
            holder.nameText3.setText("Amount");
            holder.nameText4.setText( outputAmount);
            holder.nameText9.setVisibility(View.GONE);
            holder.nameText10.setVisibility(View.GONE);
            holder.nameText5.setVisibility(View.GONE);
            holder.nameText6.setVisibility(View.GONE);
            holder.nameText7.setVisibility(View.GONE);
            holder.nameText8.setVisibility(View.GONE);
            holder.circleLogoLayout.setBackgroundResource(R.drawable.alert_circle);
            holder.copyLayout.setVisibility(View.GONE);
            holder.trainStatLayout.setVisibility(View.GONE);
            holder.trainText.setVisibility(View.GONE);
            holder.nameText11.setVisibility(View.GONE);
            holder.nameText12.setVisibility(View.GONE);
            holder.nameText13.setVisibility(View.GONE);
            holder.nameText14.setVisibility(View.GONE);
            holder.nameText17.setVisibility(View.GONE);
            holder.nameText16.setVisibility(View.GONE);

            holder.nameText8.setLetterSpacing(0.005f);
            holder.nameText2.setLetterSpacing(0.005f);
            holder.nameText6.setLetterSpacing(0.005f);
            holder.nameText4.setLetterSpacing(0.005f);

            // bg_logo_gas is tinted with the card colour.
            Drawable d = MessageUtils.getTintedDrawable(context, R.drawable.bg_logo_gas, myColor);
            holder.cornerLogo.setBackgroundDrawable(d);

            int modifiedColor;
            int modifiedColor3;
            try {
                long time = item.getTimeMillis();
                boolean isTomorrow = isTomorrow(time,item.getTimeZone());
                if(isToday(time,item.getTimeZone()))
                {
                    holder.bankCardView.setElevation(convertDpToPx(5.0f));
                    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                    sdf.setTimeZone(TimeZone.getTimeZone(item.getTimeZone()));
                    String shit = ""+bill.getTimeMillis();
                    long creationTime = Long.parseLong(shit);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(creationTime);
                    // The same "Due", "Due on" wording and date colours as the other bill types.
                    holder.asOn.setText("Due");
                    holder.asOnDates.setText("Today");
                    holder.hiddenPartLayout.setVisibility(View.VISIBLE);
                    holder.cornerLogo.setVisibility(View.VISIBLE);
                    holder.bottomMoreLayout.setVisibility(View.VISIBLE);

                    int alpha = (230);
                    int red = Color.red(myColor);
                    int green = Color.green(myColor);
                    int blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor = Color.argb(alpha, red, green, blue);

                    alpha = (205);
                    red = Color.red(myColor);
                    green = Color.green(myColor);
                    blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor3 = Color.argb(alpha, red, green, blue);
                    holder.asOn.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.asOnTime.setTypeface(tf2);
                    holder.asOn.setTypeface(tf2);

                }
                else  if(isTomorrow){
                    holder.bankCardView.setElevation(convertDpToPx(5.0f));
                    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                    sdf.setTimeZone(TimeZone.getTimeZone(item.getTimeZone()));
                    String shit = ""+bill.getTimeMillis();
                    long creationTime = Long.parseLong(shit);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(creationTime);
                    holder.asOn.setText("Due");
                    holder.asOnDates.setText("Tomorrow");
                    holder.hiddenPartLayout.setVisibility(View.VISIBLE);
                    holder.cornerLogo.setVisibility(View.VISIBLE);
                    holder.bottomMoreLayout.setVisibility(View.VISIBLE);

                    int alpha = (230);
                    int red = Color.red(myColor);
                    int green = Color.green(myColor);
                    int blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor = Color.argb(alpha, red, green, blue);

                    alpha = (205);
                    red = Color.red(myColor);
                    green = Color.green(myColor);
                    blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor3 = Color.argb(alpha, red, green, blue);
                    holder.asOn.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.asOnTime.setTypeface(tf2);
                    holder.asOn.setTypeface(tf2);

                }
                else {
                    holder.bankCardView.setElevation(convertDpToPx(2.0f));

                    SimpleDateFormat sdf = new SimpleDateFormat("E, dd MMM");
                    sdf.setTimeZone(TimeZone.getTimeZone(item.getTimeZone()));
                    SimpleDateFormat sdf2 = new SimpleDateFormat("hh:mm a");
                    sdf2.setTimeZone(TimeZone.getTimeZone(item.getTimeZone()));
                    String shit = ""+bill.getTimeMillis();
                    long creationTime = Long.parseLong(shit);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(creationTime);
                    holder.asOn.setText("Due on");
                    holder.asOnDates.setText(""+sdf.format(calendar.getTime()));
                    holder.asOnTime.setText(""+sdf2.format(calendar.getTime()));
                    holder.hiddenPartLayout.setVisibility(View.VISIBLE);
                    holder.cornerLogo.setVisibility(View.VISIBLE);
                    holder.bottomMoreLayout.setVisibility(View.VISIBLE);

                    int alpha = (25);

                    int red = Color.red(myColor);
                    int green = Color.green(myColor);
                    int blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor = Color.argb(alpha, red, green, blue);

                    alpha = (56);
                    red = Color.red(myColor);
                    green = Color.green(myColor);
                    blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor3 = Color.argb(alpha, red, green, blue);
                    holder.asOn.setTextColor(myColorText);
                    holder.asOnTime.setTypeface(tf4);
                    holder.asOn.setTypeface(tf4);

                }
            }
            catch (Exception e)
            {
                modifiedColor = myColor;
                modifiedColor3 = myColor;
            }
            // The time view is hidden because gas bills show a date only.
            holder.asOnTime.setVisibility(View.GONE);

            GradientDrawable dotBackground = (GradientDrawable) holder.datesLayout.getBackground();
            dotBackground.mutate();
            dotBackground.setColor(modifiedColor);

            float[] radii = {dpToPx(4), dpToPx(4), dpToPx(4), dpToPx(4), dpToPx(0), dpToPx(0), dpToPx(0), dpToPx(0)};
            dotBackground.setCornerRadii(radii);
            GradientDrawable dotBackground2 = (GradientDrawable) holder.datesInsideLayout.getBackground();
            dotBackground2.setStroke(dpToPx(1), modifiedColor3);
            // Gas bills take the electricity bills' six-action set: show, pay,
            // trend, share, mark paid and report. Slot 7 is left untinted.
            holder.smsText2.setText("Pay");
            holder.smsText3.setText("Bill Trend");
            holder.smsText4.setText("Share");
            holder.smsText5.setText("Mark Paid");
            holder.smsText6.setText("Report");
            holder.image1.setColorFilter(myColor);
            holder.image2.setColorFilter(myColor);
            holder.image3.setColorFilter(myColor);
            holder.image4.setColorFilter(myColor);
            holder.image5.setColorFilter(myColor);
            holder.image6.setColorFilter(myColor);
            // Slot 7 is cleared because only six actions apply and the second row is hidden.
            holder.image7.setColorFilter(null);
            holder.linearLayout2.setVisibility(View.VISIBLE);
            holder.linearLayout3.setVisibility(View.GONE);
            holder.rippleLayout1.setVisibility(View.VISIBLE);
            holder.rippleLayout2.setVisibility(View.VISIBLE);
            holder.rippleLayout3.setVisibility(View.VISIBLE);
            holder.rippleLayout4.setVisibility(View.VISIBLE);
            holder.rippleLayout5.setVisibility(View.VISIBLE);
            holder.rippleLayout6.setVisibility(View.VISIBLE);
            Drawable image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_show_sms);
            holder.image1.setImageDrawable(image);
            image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_pay);
            holder.image2.setImageDrawable(image);
            // The trend slot uses the same logo_trend icon on every bill type that offers it.
            image =  AppCompatResources.getDrawable(context, R.drawable.logo_trend);
            holder.image3.setImageDrawable(image);
            image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_share);
            holder.image4.setImageDrawable(image);
            image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_paid);
            holder.image5.setImageDrawable(image);
            image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_report_error);
            holder.image6.setImageDrawable(image);

        }

        else if (msgtype.equals("Mobile Bill")) {

            // Mobile and phone bills share this layout: the title comes from setRecordText, with
            // the booking ID as a fallback.
            holder.cardHeader.setText("Mobile Bill");
            holder.bankName.setVisibility(View.GONE);
            holder.nameText3.setVisibility(View.VISIBLE);
            holder.nameText4.setVisibility(View.VISIBLE);
            // setRecordText writes the card title first, so the check below can replace it.
            StringBuilder builder = MessageUtils.newBuilderFrom("");
            MessageUtils.setRecordTextView(bill, builder, holder.accountNumber);
            // This runs after setRecordText, so when getTitle is empty the booking ID text
            // overwrites whatever setRecordText wrote.
            if(bill.getTitle().equals("")) holder.accountNumber.setText(MessageUtils.newBuilderFrom("").append(bill.getPnr()).toString());
            // The currency format again comes from MessageUtils with "en" and "IN", as for
            // electricity.
            NumberFormat format = MessageUtils.getCurrencyFormat("en", "IN");
            String outputAmount = format.format(bill.getAmount());

            // A ".00" fraction is stripped and any other fraction is kept.
            if(outputAmount.endsWith(".00"))
            {
                outputAmount = outputAmount.replace(".00","");
            }

            // An empty account number shows "NA" so the value row is never blank.
            String s = bill.getAccountNumber();
            if(s.equals(""))
                s = "NA";

            holder.nameText1.setText("A/c No.");
            holder.nameText2.setText(s);
            holder.nameText3.setText("Amount");
            holder.nameText4.setText( outputAmount);
            holder.nameText9.setVisibility(View.GONE);
            holder.nameText10.setVisibility(View.GONE);
            holder.nameText5.setVisibility(View.GONE);
            holder.nameText6.setVisibility(View.GONE);
            holder.nameText7.setVisibility(View.GONE);
            holder.nameText8.setVisibility(View.GONE);
            holder.circleLogoLayout.setBackgroundResource(R.drawable.alert_circle);
            holder.copyLayout.setVisibility(View.GONE);
            holder.trainStatLayout.setVisibility(View.GONE);
            holder.trainText.setVisibility(View.GONE);
            holder.nameText11.setVisibility(View.GONE);
            holder.nameText12.setVisibility(View.GONE);
            holder.nameText13.setVisibility(View.GONE);
            holder.nameText14.setVisibility(View.GONE);
            holder.nameText17.setVisibility(View.GONE);
            holder.nameText16.setVisibility(View.GONE);

            holder.nameText8.setLetterSpacing(0.005f);
            holder.nameText2.setLetterSpacing(0.005f);
            holder.nameText6.setLetterSpacing(0.005f);
            holder.nameText4.setLetterSpacing(0.005f);
            // Mobile and phone bills both use bg_logo_phone for the corner.
            Drawable d = MessageUtils.getTintedDrawable(context, R.drawable.bg_logo_phone, myColor);
            holder.cornerLogo.setBackgroundDrawable(d);

            int modifiedColor;
            int modifiedColor3;
            try {
                long time = item.getTimeMillis();
                boolean isTomorrow = isTomorrow(time,item.getTimeZone());
                if(isToday(time,item.getTimeZone()))
                {
                    holder.bankCardView.setElevation(convertDpToPx(5.0f));
                    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                    sdf.setTimeZone(TimeZone.getTimeZone(item.getTimeZone()));
                    String shit = ""+bill.getTimeMillis();
                    long creationTime = Long.parseLong(shit);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(creationTime);
                    // The same due-date labels and colours as the other bills.
                    holder.asOn.setText("Due");
                    holder.asOnDates.setText("Today");
                    holder.hiddenPartLayout.setVisibility(View.VISIBLE);
                    holder.cornerLogo.setVisibility(View.VISIBLE);
                    holder.bottomMoreLayout.setVisibility(View.VISIBLE);

                    int alpha = (230);
                    int red = Color.red(myColor);
                    int green = Color.green(myColor);
                    int blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor = Color.argb(alpha, red, green, blue);

                    alpha = (205);
                    red = Color.red(myColor);
                    green = Color.green(myColor);
                    blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor3 = Color.argb(alpha, red, green, blue);
                    holder.asOn.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.asOnTime.setTypeface(tf2);
                    holder.asOn.setTypeface(tf2);

                }
                else  if(isTomorrow){
                    holder.bankCardView.setElevation(convertDpToPx(5.0f));
                    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                    sdf.setTimeZone(TimeZone.getTimeZone(item.getTimeZone()));
                    String shit = ""+bill.getTimeMillis();
                    long creationTime = Long.parseLong(shit);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(creationTime);
                    holder.asOn.setText("Due");
                    holder.asOnDates.setText("Tomorrow");
                    holder.hiddenPartLayout.setVisibility(View.VISIBLE);
                    holder.cornerLogo.setVisibility(View.VISIBLE);
                    holder.bottomMoreLayout.setVisibility(View.VISIBLE);

                    int alpha = (230);
                    int red = Color.red(myColor);
                    int green = Color.green(myColor);
                    int blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor = Color.argb(alpha, red, green, blue);

                    alpha = (205);
                    red = Color.red(myColor);
                    green = Color.green(myColor);
                    blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor3 = Color.argb(alpha, red, green, blue);
                    holder.asOn.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.asOnTime.setTypeface(tf2);
                    holder.asOn.setTypeface(tf2);

                }
                else {
                    holder.bankCardView.setElevation(convertDpToPx(2.0f));

                    SimpleDateFormat sdf = new SimpleDateFormat("E, dd MMM");
                    sdf.setTimeZone(TimeZone.getTimeZone(item.getTimeZone()));
                    SimpleDateFormat sdf2 = new SimpleDateFormat("hh:mm a");
                    sdf2.setTimeZone(TimeZone.getTimeZone(item.getTimeZone()));
                    String shit = ""+bill.getTimeMillis();
                    long creationTime = Long.parseLong(shit);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(creationTime);
                    holder.asOn.setText("Due on");
                    holder.asOnDates.setText(""+sdf.format(calendar.getTime()));
                    holder.asOnTime.setText(""+sdf2.format(calendar.getTime()));
                    holder.hiddenPartLayout.setVisibility(View.VISIBLE);
                    holder.cornerLogo.setVisibility(View.VISIBLE);
                    holder.bottomMoreLayout.setVisibility(View.VISIBLE);

                    int alpha = (25);

                    int red = Color.red(myColor);
                    int green = Color.green(myColor);
                    int blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor = Color.argb(alpha, red, green, blue);

                    alpha = (56);
                    red = Color.red(myColor);
                    green = Color.green(myColor);
                    blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor3 = Color.argb(alpha, red, green, blue);
                    holder.asOn.setTextColor(myColorText);
                    holder.asOnTime.setTypeface(tf4);
                    holder.asOn.setTypeface(tf4);

                }
            }
            catch (Exception e)
            {
                modifiedColor = myColor;
                modifiedColor3 = myColor;
            }
            // Only the due date is shown and the time view is hidden.
            holder.asOnTime.setVisibility(View.GONE);

            GradientDrawable dotBackground = (GradientDrawable) holder.datesLayout.getBackground();
            dotBackground.mutate();
            dotBackground.setColor(modifiedColor);

            float[] radii = {dpToPx(4), dpToPx(4), dpToPx(4), dpToPx(4), dpToPx(0), dpToPx(0), dpToPx(0), dpToPx(0)};
            dotBackground.setCornerRadii(radii);
            GradientDrawable dotBackground2 = (GradientDrawable) holder.datesInsideLayout.getBackground();
            dotBackground2.setStroke(dpToPx(1), modifiedColor3);
            // The six standard bill actions, with slot 7 untinted.
            holder.smsText2.setText("Pay");
            holder.smsText3.setText("Bill Trend");
            holder.smsText4.setText("Share");
            holder.smsText5.setText("Mark Paid");
            holder.smsText6.setText("Report");
            holder.image1.setColorFilter(myColor);
            holder.image2.setColorFilter(myColor);
            holder.image3.setColorFilter(myColor);
            holder.image4.setColorFilter(myColor);
            holder.image5.setColorFilter(myColor);
            holder.image6.setColorFilter(myColor);
            holder.image7.setColorFilter(null);
            holder.linearLayout2.setVisibility(View.VISIBLE);
            holder.linearLayout3.setVisibility(View.GONE);
            holder.rippleLayout1.setVisibility(View.VISIBLE);
            holder.rippleLayout2.setVisibility(View.VISIBLE);
            holder.rippleLayout3.setVisibility(View.VISIBLE);
            holder.rippleLayout4.setVisibility(View.VISIBLE);
            holder.rippleLayout5.setVisibility(View.VISIBLE);
            holder.rippleLayout6.setVisibility(View.VISIBLE);
            Drawable image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_show_sms);
            holder.image1.setImageDrawable(image);
            image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_pay);
            holder.image2.setImageDrawable(image);
            image =  AppCompatResources.getDrawable(context, R.drawable.logo_trend);
            holder.image3.setImageDrawable(image);
            image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_share);
            holder.image4.setImageDrawable(image);
            image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_paid);
            holder.image5.setImageDrawable(image);
            image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_report_error);
            holder.image6.setImageDrawable(image);

        }
        else if (msgtype.equals("Broad-Band Bill")) {

            // Broadband uses the electricity layout: the title as stored, the account number and
            // the amount.
            holder.cardHeader.setText("Broad-Band Bill");
            holder.bankName.setVisibility(View.GONE);
            holder.nameText3.setVisibility(View.VISIBLE);
            holder.nameText4.setVisibility(View.VISIBLE);
            holder.accountNumber.setText( MessageUtils.newBuilderFrom("").append(bill.getTitle()).toString());

            // The locale is built directly here, as for gas, rather than through MessageUtils.
            NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
            String outputAmount = format.format(bill.getAmount());
            // A zero fraction is dropped, so 799.00 shows as 799 while 799.50 keeps its fraction.
            if(outputAmount.endsWith(".00"))
            {
                outputAmount = outputAmount.replace(".00","");
            }

            holder.nameText1.setText("A/c No.");
            holder.nameText2.setText(bill.getAccountNumber());
            holder.nameText3.setText("Amount");
            holder.nameText4.setText( outputAmount);
            holder.nameText9.setVisibility(View.GONE);
            holder.nameText10.setVisibility(View.GONE);
            holder.nameText5.setVisibility(View.GONE);
            holder.nameText6.setVisibility(View.GONE);
            holder.nameText7.setVisibility(View.GONE);
            holder.nameText8.setVisibility(View.GONE);
            holder.circleLogoLayout.setBackgroundResource(R.drawable.alert_circle);
            holder.copyLayout.setVisibility(View.GONE);
            holder.trainStatLayout.setVisibility(View.GONE);
            holder.trainText.setVisibility(View.GONE);
            holder.nameText11.setVisibility(View.GONE);
            holder.nameText12.setVisibility(View.GONE);
            holder.nameText13.setVisibility(View.GONE);
            holder.nameText14.setVisibility(View.GONE);
            holder.nameText17.setVisibility(View.GONE);
            holder.nameText16.setVisibility(View.GONE);

            holder.nameText8.setLetterSpacing(0.005f);
            holder.nameText2.setLetterSpacing(0.005f);
            holder.nameText6.setLetterSpacing(0.005f);
            holder.nameText4.setLetterSpacing(0.005f);

            // bg_logo_broadband is tinted with myColor.
            Drawable d = MessageUtils.getTintedDrawable(context, R.drawable.bg_logo_broadband, myColor);
            holder.cornerLogo.setBackgroundDrawable(d);

            int modifiedColor;
            int modifiedColor3;
            try {
                long time = item.getTimeMillis();
                boolean isTomorrow = isTomorrow(time,item.getTimeZone());
                if(isToday(time,item.getTimeZone()))
                {
                    holder.bankCardView.setElevation(convertDpToPx(5.0f));
                    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                    sdf.setTimeZone(TimeZone.getTimeZone(item.getTimeZone()));
                    String shit = ""+bill.getTimeMillis();
                    long creationTime = Long.parseLong(shit);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(creationTime);
                    holder.asOn.setText("Due");
                    holder.asOnDates.setText("Today");
                    holder.hiddenPartLayout.setVisibility(View.VISIBLE);
                    holder.cornerLogo.setVisibility(View.VISIBLE);
                    holder.bottomMoreLayout.setVisibility(View.VISIBLE);

                    int alpha = (230);
                    int red = Color.red(myColor);
                    int green = Color.green(myColor);
                    int blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor = Color.argb(alpha, red, green, blue);

                    alpha = (205);
                    red = Color.red(myColor);
                    green = Color.green(myColor);
                    blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor3 = Color.argb(alpha, red, green, blue);
                    holder.asOn.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.asOnTime.setTypeface(tf2);
                    holder.asOn.setTypeface(tf2);

                }
                else  if(isTomorrow){
                    holder.bankCardView.setElevation(convertDpToPx(5.0f));
                    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                    sdf.setTimeZone(TimeZone.getTimeZone(item.getTimeZone()));
                    String shit = ""+bill.getTimeMillis();
                    long creationTime = Long.parseLong(shit);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(creationTime);
                    holder.asOn.setText("Due");
                    holder.asOnDates.setText("Tomorrow");
                    holder.hiddenPartLayout.setVisibility(View.VISIBLE);
                    holder.cornerLogo.setVisibility(View.VISIBLE);
                    holder.bottomMoreLayout.setVisibility(View.VISIBLE);

                    int alpha = (230);
                    int red = Color.red(myColor);
                    int green = Color.green(myColor);
                    int blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor = Color.argb(alpha, red, green, blue);

                    alpha = (205);
                    red = Color.red(myColor);
                    green = Color.green(myColor);
                    blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor3 = Color.argb(alpha, red, green, blue);
                    holder.asOn.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.asOnTime.setTypeface(tf2);
                    holder.asOn.setTypeface(tf2);

                }
                else {
                    holder.bankCardView.setElevation(convertDpToPx(2.0f));

                    SimpleDateFormat sdf = new SimpleDateFormat("E, dd MMM");
                    sdf.setTimeZone(TimeZone.getTimeZone(item.getTimeZone()));
                    SimpleDateFormat sdf2 = new SimpleDateFormat("hh:mm a");
                    sdf2.setTimeZone(TimeZone.getTimeZone(item.getTimeZone()));
                    String shit = ""+bill.getTimeMillis();
                    long creationTime = Long.parseLong(shit);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(creationTime);
                    holder.asOn.setText("Due on");
                    holder.asOnDates.setText(""+sdf.format(calendar.getTime()));
                    holder.asOnTime.setText(""+sdf2.format(calendar.getTime()));
                    holder.hiddenPartLayout.setVisibility(View.VISIBLE);
                    holder.cornerLogo.setVisibility(View.VISIBLE);
                    holder.bottomMoreLayout.setVisibility(View.VISIBLE);

                    int alpha = (25);

                    int red = Color.red(myColor);
                    int green = Color.green(myColor);
                    int blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor = Color.argb(alpha, red, green, blue);

                    alpha = (56);
                    red = Color.red(myColor);
                    green = Color.green(myColor);
                    blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor3 = Color.argb(alpha, red, green, blue);
                    holder.asOn.setTextColor(myColorText);
                    holder.asOnTime.setTypeface(tf4);
                    holder.asOn.setTypeface(tf4);

                }
            }
            catch (Exception e)
            {
                modifiedColor = myColor;
                modifiedColor3 = myColor;
            }
            // The time view is hidden for bills.
            holder.asOnTime.setVisibility(View.GONE);

            GradientDrawable dotBackground = (GradientDrawable) holder.datesLayout.getBackground();
            dotBackground.mutate();
            dotBackground.setColor(modifiedColor);

            float[] radii = {dpToPx(4), dpToPx(4), dpToPx(4), dpToPx(4), dpToPx(0), dpToPx(0), dpToPx(0), dpToPx(0)};
            dotBackground.setCornerRadii(radii);
            GradientDrawable dotBackground2 = (GradientDrawable) holder.datesInsideLayout.getBackground();
            dotBackground2.setStroke(dpToPx(1), modifiedColor3);
            holder.smsText2.setText("Pay");
            holder.smsText3.setText("Bill Trend");
            holder.smsText4.setText("Share");
            holder.smsText5.setText("Mark Paid");
            holder.smsText6.setText("Report");
            holder.image1.setColorFilter(myColor);
            holder.image2.setColorFilter(myColor);
            holder.image3.setColorFilter(myColor);
            holder.image4.setColorFilter(myColor);
            holder.image5.setColorFilter(myColor);
            holder.image6.setColorFilter(myColor);
            holder.image7.setColorFilter(null);
            holder.linearLayout2.setVisibility(View.VISIBLE);
            holder.linearLayout3.setVisibility(View.GONE);
            holder.rippleLayout1.setVisibility(View.VISIBLE);
            holder.rippleLayout2.setVisibility(View.VISIBLE);
            holder.rippleLayout3.setVisibility(View.VISIBLE);
            holder.rippleLayout4.setVisibility(View.VISIBLE);
            holder.rippleLayout5.setVisibility(View.VISIBLE);
            holder.rippleLayout6.setVisibility(View.VISIBLE);
            Drawable image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_show_sms);
            holder.image1.setImageDrawable(image);
            image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_pay);
            holder.image2.setImageDrawable(image);
            image =  AppCompatResources.getDrawable(context, R.drawable.logo_trend);
            holder.image3.setImageDrawable(image);
            image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_share);
            holder.image4.setImageDrawable(image);
            image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_paid);
            holder.image5.setImageDrawable(image);
            image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_report_error);
            holder.image6.setImageDrawable(image);

        }
        else if (msgtype.equals("Phone Bill")) {

            // Phone bills repeat the mobile bill layout, including the booking ID fallback and
            // "NA" for an empty account.
            holder.cardHeader.setText("Phone Bill");
            holder.bankName.setVisibility(View.GONE);
            holder.nameText3.setVisibility(View.VISIBLE);
            holder.nameText4.setVisibility(View.VISIBLE);
            StringBuilder builder = MessageUtils.newBuilderFrom("");
            MessageUtils.setRecordTextView(bill, builder, holder.accountNumber);
            // This must follow setRecordText, or the booking ID fallback would itself be
            // overwritten.
            if(bill.getTitle().equals("")) holder.accountNumber.setText(MessageUtils.newBuilderFrom("").append(bill.getPnr()).toString());
            NumberFormat format = MessageUtils.getCurrencyFormat("en", "IN");
            String outputAmount = format.format(bill.getAmount());

            if(outputAmount.endsWith(".00"))
            {
                outputAmount = outputAmount.replace(".00","");
            }

            // An empty account number becomes "NA".
            String s = bill.getAccountNumber();
            if(s.equals(""))
                s = "NA";

            holder.nameText1.setText("A/c No.");
            holder.nameText2.setText(s);
            holder.nameText3.setText("Amount");
            holder.nameText4.setText( outputAmount);
            holder.nameText9.setVisibility(View.GONE);
            holder.nameText10.setVisibility(View.GONE);
            holder.nameText5.setVisibility(View.GONE);
            holder.nameText6.setVisibility(View.GONE);
            holder.nameText7.setVisibility(View.GONE);
            holder.nameText8.setVisibility(View.GONE);
            holder.circleLogoLayout.setBackgroundResource(R.drawable.alert_circle);
            holder.copyLayout.setVisibility(View.GONE);
            holder.trainStatLayout.setVisibility(View.GONE);
            holder.trainText.setVisibility(View.GONE);
            holder.nameText11.setVisibility(View.GONE);
            holder.nameText12.setVisibility(View.GONE);
            holder.nameText13.setVisibility(View.GONE);
            holder.nameText14.setVisibility(View.GONE);
            holder.nameText17.setVisibility(View.GONE);
            holder.nameText16.setVisibility(View.GONE);

            holder.nameText8.setLetterSpacing(0.005f);
            holder.nameText2.setLetterSpacing(0.005f);
            holder.nameText6.setLetterSpacing(0.005f);
            holder.nameText4.setLetterSpacing(0.005f);
            // The same bg_logo_phone corner as mobile bills.
            Drawable d = MessageUtils.getTintedDrawable(context, R.drawable.bg_logo_phone, myColor);
            holder.cornerLogo.setBackgroundDrawable(d);

            int modifiedColor;
            int modifiedColor3;
            try {
                long time = item.getTimeMillis();
                boolean isTomorrow = isTomorrow(time,item.getTimeZone());
                if(isToday(time,item.getTimeZone()))
                {
                    holder.bankCardView.setElevation(convertDpToPx(5.0f));
                    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                    sdf.setTimeZone(TimeZone.getTimeZone(item.getTimeZone()));
                    String shit = ""+bill.getTimeMillis();
                    long creationTime = Long.parseLong(shit);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(creationTime);
                    holder.asOn.setText("Due");
                    holder.asOnDates.setText("Today");
                    holder.hiddenPartLayout.setVisibility(View.VISIBLE);
                    holder.cornerLogo.setVisibility(View.VISIBLE);
                    holder.bottomMoreLayout.setVisibility(View.VISIBLE);

                    int alpha = (230);
                    int red = Color.red(myColor);
                    int green = Color.green(myColor);
                    int blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor = Color.argb(alpha, red, green, blue);

                    alpha = (205);
                    red = Color.red(myColor);
                    green = Color.green(myColor);
                    blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor3 = Color.argb(alpha, red, green, blue);
                    holder.asOn.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.asOnTime.setTypeface(tf2);
                    holder.asOn.setTypeface(tf2);

                }
                else  if(isTomorrow){
                    holder.bankCardView.setElevation(convertDpToPx(5.0f));
                    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                    sdf.setTimeZone(TimeZone.getTimeZone(item.getTimeZone()));
                    String shit = ""+bill.getTimeMillis();
                    long creationTime = Long.parseLong(shit);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(creationTime);
                    holder.asOn.setText("Due");
                    holder.asOnDates.setText("Tomorrow");
                    holder.hiddenPartLayout.setVisibility(View.VISIBLE);
                    holder.cornerLogo.setVisibility(View.VISIBLE);
                    holder.bottomMoreLayout.setVisibility(View.VISIBLE);

                    int alpha = (230);
                    int red = Color.red(myColor);
                    int green = Color.green(myColor);
                    int blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor = Color.argb(alpha, red, green, blue);

                    alpha = (205);
                    red = Color.red(myColor);
                    green = Color.green(myColor);
                    blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor3 = Color.argb(alpha, red, green, blue);
                    holder.asOn.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.asOnTime.setTypeface(tf2);
                    holder.asOn.setTypeface(tf2);

                }
                else {
                    holder.bankCardView.setElevation(convertDpToPx(2.0f));

                    SimpleDateFormat sdf = new SimpleDateFormat("E, dd MMM");
                    sdf.setTimeZone(TimeZone.getTimeZone(item.getTimeZone()));
                    SimpleDateFormat sdf2 = new SimpleDateFormat("hh:mm a");
                    sdf2.setTimeZone(TimeZone.getTimeZone(item.getTimeZone()));
                    String shit = ""+bill.getTimeMillis();
                    long creationTime = Long.parseLong(shit);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(creationTime);
                    holder.asOn.setText("Due on");
                    holder.asOnDates.setText(""+sdf.format(calendar.getTime()));
                    holder.asOnTime.setText(""+sdf2.format(calendar.getTime()));
                    holder.hiddenPartLayout.setVisibility(View.VISIBLE);
                    holder.cornerLogo.setVisibility(View.VISIBLE);
                    holder.bottomMoreLayout.setVisibility(View.VISIBLE);

                    int alpha = (25);

                    int red = Color.red(myColor);
                    int green = Color.green(myColor);
                    int blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor = Color.argb(alpha, red, green, blue);

                    alpha = (56);
                    red = Color.red(myColor);
                    green = Color.green(myColor);
                    blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor3 = Color.argb(alpha, red, green, blue);
                    holder.asOn.setTextColor(myColorText);
                    holder.asOnTime.setTypeface(tf4);
                    holder.asOn.setTypeface(tf4);

                }
            }
            catch (Exception e)
            {
                modifiedColor = myColor;
                modifiedColor3 = myColor;
            }
            // The time view is hidden for bills.
            holder.asOnTime.setVisibility(View.GONE);

            GradientDrawable dotBackground = (GradientDrawable) holder.datesLayout.getBackground();
            dotBackground.mutate();
            dotBackground.setColor(modifiedColor);

            float[] radii = {dpToPx(4), dpToPx(4), dpToPx(4), dpToPx(4), dpToPx(0), dpToPx(0), dpToPx(0), dpToPx(0)};
            dotBackground.setCornerRadii(radii);
            GradientDrawable dotBackground2 = (GradientDrawable) holder.datesInsideLayout.getBackground();
            dotBackground2.setStroke(dpToPx(1), modifiedColor3);
            holder.smsText2.setText("Pay");
            holder.smsText3.setText("Bill Trend");
            holder.smsText4.setText("Share");
            holder.smsText5.setText("Mark Paid");
            holder.smsText6.setText("Report");
            holder.image1.setColorFilter(myColor);
            holder.image2.setColorFilter(myColor);
            holder.image3.setColorFilter(myColor);
            holder.image4.setColorFilter(myColor);
            holder.image5.setColorFilter(myColor);
            holder.image6.setColorFilter(myColor);
            holder.image7.setColorFilter(null);
            holder.linearLayout2.setVisibility(View.VISIBLE);
            holder.linearLayout3.setVisibility(View.GONE);
            holder.rippleLayout1.setVisibility(View.VISIBLE);
            holder.rippleLayout2.setVisibility(View.VISIBLE);
            holder.rippleLayout3.setVisibility(View.VISIBLE);
            holder.rippleLayout4.setVisibility(View.VISIBLE);
            holder.rippleLayout5.setVisibility(View.VISIBLE);
            holder.rippleLayout6.setVisibility(View.VISIBLE);
            Drawable image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_show_sms);
            holder.image1.setImageDrawable(image);
            image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_pay);
            holder.image2.setImageDrawable(image);
            image =  AppCompatResources.getDrawable(context, R.drawable.logo_trend);
            holder.image3.setImageDrawable(image);
            image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_share);
            holder.image4.setImageDrawable(image);
            image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_paid);
            holder.image5.setImageDrawable(image);
            image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_report_error);
            holder.image6.setImageDrawable(image);

        }
        else if (msgtype.equals("Policy Renewal")) {

            // Policy cards use the account row for the policy number and trainText for the account
            // number.
            holder.cardHeader.setText("Policy Renewal");
            holder.bankName.setVisibility(View.GONE);
            holder.nameText3.setVisibility(View.VISIBLE);
            holder.nameText4.setVisibility(View.VISIBLE);
            holder.accountNumber.setText( MessageUtils.newBuilderFrom("").append(bill.getTitle()).toString());

            // The locale is built directly, without MessageUtils.
            NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
            String outputAmount = format.format(bill.getAmount());
            if(outputAmount.endsWith(".00"))
            {
                outputAmount = outputAmount.replace(".00","");
            }
            // Only an amount whose stripped text equals the rupee sign, a no-break space and "0"
            // becomes "NA". The comparison is exact, so a zero formatted with any other separator
            // or symbol passes through as it is.
            String shownAmount = outputAmount.equals("\u20b9\u00a00") ? "NA" : outputAmount;

            // The policy number comes from getLabel, the same getter the credit card branch uses
            // for the bank name.
            holder.nameText1.setText("Policy No.");
            holder.nameText2.setText(bill.getLabel());
            // The account number goes into trainText, which is made visible further down even when
            // the text is empty.
            holder.trainText.setText(bill.getAccountNumber());
            holder.nameText3.setText("Amount");
            holder.nameText4.setText(shownAmount);
            holder.nameText9.setVisibility(View.GONE);
            holder.nameText10.setVisibility(View.GONE);
            // A vehicle row appears only when getCode is non-empty, and its label and value are
            // hidden together otherwise.
            holder.nameText7.setText("Vehicle No.");
            holder.nameText8.setText(bill.getCode());
            if(bill.getCode().equals(""))
            {
                holder.nameText7.setVisibility(View.GONE);
                holder.nameText8.setVisibility(View.GONE);
            }
            else {
                holder.nameText7.setVisibility(View.VISIBLE);
                holder.nameText8.setVisibility(View.VISIBLE);
            }
            holder.nameText5.setVisibility(View.GONE);
            holder.nameText6.setVisibility(View.GONE);
            holder.circleLogoLayout.setBackgroundResource(R.drawable.alert_circle);
            holder.copyLayout.setVisibility(View.GONE);
            holder.trainStatLayout.setVisibility(View.GONE);
            // Policy is the only bill type that shows trainText.
            holder.trainText.setVisibility(View.VISIBLE);
            holder.nameText11.setVisibility(View.GONE);
            holder.nameText12.setVisibility(View.GONE);
            holder.nameText13.setVisibility(View.GONE);
            holder.nameText14.setVisibility(View.GONE);
            holder.nameText17.setVisibility(View.GONE);
            holder.nameText16.setVisibility(View.GONE);

            holder.nameText8.setLetterSpacing(0.005f);
            holder.nameText2.setLetterSpacing(0.005f);
            holder.nameText6.setLetterSpacing(0.005f);
            holder.nameText4.setLetterSpacing(0.005f);

            // bg_logo_policy is tinted with myColor.
            Drawable d = MessageUtils.getTintedDrawable(context, R.drawable.bg_logo_policy, myColor);
            holder.cornerLogo.setBackgroundDrawable(d);

            int modifiedColor;
            int modifiedColor3;
            try {
                long time = item.getTimeMillis();
                boolean isTomorrow = isTomorrow(time,item.getTimeZone());
                if(isToday(time,item.getTimeZone()))
                {
                    holder.bankCardView.setElevation(convertDpToPx(5.0f));
                    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                    sdf.setTimeZone(TimeZone.getTimeZone(item.getTimeZone()));
                    String shit = ""+bill.getTimeMillis();
                    long creationTime = Long.parseLong(shit);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(creationTime);
                    holder.asOn.setText("Due");
                    holder.asOnDates.setText("Today");
                    holder.hiddenPartLayout.setVisibility(View.VISIBLE);
                    holder.cornerLogo.setVisibility(View.VISIBLE);
                    holder.bottomMoreLayout.setVisibility(View.VISIBLE);

                    int alpha = (230);
                    int red = Color.red(myColor);
                    int green = Color.green(myColor);
                    int blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor = Color.argb(alpha, red, green, blue);

                    alpha = (205);
                    red = Color.red(myColor);
                    green = Color.green(myColor);
                    blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor3 = Color.argb(alpha, red, green, blue);
                    holder.asOn.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.asOnTime.setTypeface(tf2);
                    holder.asOn.setTypeface(tf2);

                }
                else  if(isTomorrow){
                    holder.bankCardView.setElevation(convertDpToPx(5.0f));
                    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                    sdf.setTimeZone(TimeZone.getTimeZone(item.getTimeZone()));
                    String shit = ""+bill.getTimeMillis();
                    long creationTime = Long.parseLong(shit);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(creationTime);
                    holder.asOn.setText("Due");
                    holder.asOnDates.setText("Tomorrow");
                    holder.hiddenPartLayout.setVisibility(View.VISIBLE);
                    holder.cornerLogo.setVisibility(View.VISIBLE);
                    holder.bottomMoreLayout.setVisibility(View.VISIBLE);

                    int alpha = (230);
                    int red = Color.red(myColor);
                    int green = Color.green(myColor);
                    int blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor = Color.argb(alpha, red, green, blue);

                    alpha = (205);
                    red = Color.red(myColor);
                    green = Color.green(myColor);
                    blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor3 = Color.argb(alpha, red, green, blue);
                    holder.asOn.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.asOnTime.setTypeface(tf2);
                    holder.asOn.setTypeface(tf2);

                }
                else {
                    holder.bankCardView.setElevation(convertDpToPx(2.0f));

                    SimpleDateFormat sdf = new SimpleDateFormat("E, dd MMM");
                    sdf.setTimeZone(TimeZone.getTimeZone(item.getTimeZone()));
                    SimpleDateFormat sdf2 = new SimpleDateFormat("hh:mm a");
                    sdf2.setTimeZone(TimeZone.getTimeZone(item.getTimeZone()));
                    String shit = ""+bill.getTimeMillis();
                    long creationTime = Long.parseLong(shit);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(creationTime);
                    holder.asOn.setText("Due on");
                    holder.asOnDates.setText(""+sdf.format(calendar.getTime()));
                    holder.asOnTime.setText(""+sdf2.format(calendar.getTime()));
                    holder.hiddenPartLayout.setVisibility(View.VISIBLE);
                    holder.cornerLogo.setVisibility(View.VISIBLE);
                    holder.bottomMoreLayout.setVisibility(View.VISIBLE);

                    int alpha = (25);

                    int red = Color.red(myColor);
                    int green = Color.green(myColor);
                    int blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor = Color.argb(alpha, red, green, blue);

                    alpha = (56);
                    red = Color.red(myColor);
                    green = Color.green(myColor);
                    blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor3 = Color.argb(alpha, red, green, blue);
                    holder.asOn.setTextColor(myColorText);
                    holder.asOnTime.setTypeface(tf4);
                    holder.asOn.setTypeface(tf4);

                }
            }
            catch (Exception e)
            {
                modifiedColor = myColor;
                modifiedColor3 = myColor;
            }
            // Only the due date is shown.
            holder.asOnTime.setVisibility(View.GONE);

            GradientDrawable dotBackground = (GradientDrawable) holder.datesLayout.getBackground();
            dotBackground.mutate();
            dotBackground.setColor(modifiedColor);

            float[] radii = {dpToPx(4), dpToPx(4), dpToPx(4), dpToPx(4), dpToPx(0), dpToPx(0), dpToPx(0), dpToPx(0)};
            dotBackground.setCornerRadii(radii);
            GradientDrawable dotBackground2 = (GradientDrawable) holder.datesInsideLayout.getBackground();
            dotBackground2.setStroke(dpToPx(1), modifiedColor3);
            // Policy cards offer five actions: show, pay, share, mark done and report. Slot 6 is
            // INVISIBLE and images 6 and 7 are untinted.
            holder.smsText2.setText("Pay");
            holder.smsText3.setText("Share");
            holder.smsText4.setText("Mark Done");
            holder.smsText5.setText("Report");
            holder.image1.setColorFilter(myColor);
            holder.image2.setColorFilter(myColor);
            holder.image3.setColorFilter(myColor);
            holder.image4.setColorFilter(myColor);
            holder.image5.setColorFilter(myColor);
            // Clearing these filters keeps tints from a previous card type off the unused slots.
            holder.image6.setColorFilter(null);
            holder.image7.setColorFilter(null);
            holder.linearLayout2.setVisibility(View.VISIBLE);
            holder.linearLayout3.setVisibility(View.GONE);
            holder.rippleLayout1.setVisibility(View.VISIBLE);
            holder.rippleLayout2.setVisibility(View.VISIBLE);
            holder.rippleLayout3.setVisibility(View.VISIBLE);
            holder.rippleLayout4.setVisibility(View.VISIBLE);
            holder.rippleLayout5.setVisibility(View.VISIBLE);
            holder.rippleLayout6.setVisibility(View.INVISIBLE);
            Drawable image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_show_sms);
            holder.image1.setImageDrawable(image);
            image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_pay);
            holder.image2.setImageDrawable(image);
            image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_share);
            holder.image3.setImageDrawable(image);
            image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_mark_done);
            holder.image4.setImageDrawable(image);
            image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_report_error);
            holder.image5.setImageDrawable(image);

        }
        else if (msgtype.equals("DTH Recharge")) {

            // DTH cards use the account row with an "A/c ID" label and the same "NA" rule for a
            // zero amount.
            holder.cardHeader.setText("DTH Recharge");
            holder.bankName.setVisibility(View.GONE);
            holder.nameText3.setVisibility(View.VISIBLE);
            holder.nameText4.setVisibility(View.VISIBLE);
            holder.accountNumber.setText( MessageUtils.newBuilderFrom("").append(bill.getTitle()).toString());

            NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
            String outputAmount = format.format(bill.getAmount());
            if(outputAmount.endsWith(".00"))
            {
                outputAmount = outputAmount.replace(".00","");
            }

            // The value is the account number as stored, with no masking.
            holder.nameText1.setText("A/c ID");
            holder.nameText2.setText(bill.getAccountNumber());
            holder.nameText3.setText("Amount");
            // A zero amount that formats exactly as the rupee sign, a no-break space and "0" shows
            // "NA". Any other text is shown unchanged.
            String shownAmount = outputAmount.equals("\u20b9\u00a00") ? "NA" : outputAmount;
            holder.nameText4.setText(shownAmount);
            holder.nameText9.setVisibility(View.GONE);
            holder.nameText10.setVisibility(View.GONE);
            holder.nameText5.setVisibility(View.GONE);
            holder.nameText6.setVisibility(View.GONE);
            holder.nameText7.setVisibility(View.GONE);
            holder.nameText8.setVisibility(View.GONE);
            holder.circleLogoLayout.setBackgroundResource(R.drawable.alert_circle);
            holder.copyLayout.setVisibility(View.GONE);
            holder.trainStatLayout.setVisibility(View.GONE);
            holder.trainText.setVisibility(View.GONE);
            holder.nameText11.setVisibility(View.GONE);
            holder.nameText12.setVisibility(View.GONE);
            holder.nameText13.setVisibility(View.GONE);
            holder.nameText14.setVisibility(View.GONE);
            holder.nameText17.setVisibility(View.GONE);
            holder.nameText16.setVisibility(View.GONE);

            holder.nameText8.setLetterSpacing(0.005f);
            holder.nameText2.setLetterSpacing(0.005f);
            holder.nameText6.setLetterSpacing(0.005f);
            holder.nameText4.setLetterSpacing(0.005f);
            // Here the actions are set before the date block. That order is harmless because they
            // use myColor, not the per-date colours.
            holder.smsText2.setText("Pay");
            holder.smsText3.setText("Share");
            holder.smsText4.setText("Mark Paid");
            holder.smsText5.setText("Report");
            holder.image1.setColorFilter(myColor);
            holder.image2.setColorFilter(myColor);
            holder.image3.setColorFilter(myColor);
            holder.image4.setColorFilter(myColor);
            holder.image5.setColorFilter(myColor);
            holder.image6.setColorFilter(null);
            holder.image7.setColorFilter(null);
            holder.linearLayout2.setVisibility(View.VISIBLE);
            holder.linearLayout3.setVisibility(View.GONE);
            holder.rippleLayout1.setVisibility(View.VISIBLE);
            holder.rippleLayout2.setVisibility(View.VISIBLE);
            holder.rippleLayout3.setVisibility(View.VISIBLE);
            holder.rippleLayout4.setVisibility(View.VISIBLE);
            holder.rippleLayout5.setVisibility(View.VISIBLE);
            // Five actions, with slot 6 INVISIBLE to keep the row spacing.
            holder.rippleLayout6.setVisibility(View.INVISIBLE);
            Drawable image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_show_sms);
            holder.image1.setImageDrawable(image);
            image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_pay);
            holder.image2.setImageDrawable(image);
            image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_share);
            holder.image3.setImageDrawable(image);
            image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_paid);
            holder.image4.setImageDrawable(image);
            image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_report_error);
            holder.image5.setImageDrawable(image);

            // DTH uses alert_corner_dth for its corner, not one of the bg_logo_ drawables.
            Drawable d = MessageUtils.getTintedDrawable(context, R.drawable.alert_corner_dth, myColor);
            holder.cornerLogo.setBackgroundDrawable(d);

            int modifiedColor;
            int modifiedColor3;
            // On any failure in this block both date colours fall back to opaque myColor.
            try {
                long time = item.getTimeMillis();
                boolean isTomorrow = isTomorrow(time,item.getTimeZone());
                if(isToday(time,item.getTimeZone()))
                {
                    holder.bankCardView.setElevation(convertDpToPx(5.0f));
                    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                    sdf.setTimeZone(TimeZone.getTimeZone(item.getTimeZone()));
                    String shit = ""+bill.getTimeMillis();
                    long creationTime = Long.parseLong(shit);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(creationTime);
                    holder.asOn.setText("Due");
                    holder.asOnDates.setText("Today");
                    holder.hiddenPartLayout.setVisibility(View.VISIBLE);
                    holder.cornerLogo.setVisibility(View.VISIBLE);
                    holder.bottomMoreLayout.setVisibility(View.VISIBLE);

                    int alpha = (230);
                    int red = Color.red(myColor);
                    int green = Color.green(myColor);
                    int blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor = Color.argb(alpha, red, green, blue);

                    alpha = (205);
                    red = Color.red(myColor);
                    green = Color.green(myColor);
                    blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor3 = Color.argb(alpha, red, green, blue);
                    holder.asOn.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.asOnTime.setTypeface(tf2);
                    holder.asOn.setTypeface(tf2);
                    holder.asOn.setTypeface(tf2);

                }
                else  if(isTomorrow){
                    holder.bankCardView.setElevation(convertDpToPx(5.0f));
                    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                    sdf.setTimeZone(TimeZone.getTimeZone(item.getTimeZone()));
                    String shit = ""+bill.getTimeMillis();
                    long creationTime = Long.parseLong(shit);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(creationTime);
                    holder.asOn.setText("Due");
                    holder.asOnDates.setText("Tomorrow");
                    holder.hiddenPartLayout.setVisibility(View.VISIBLE);
                    holder.cornerLogo.setVisibility(View.VISIBLE);
                    holder.bottomMoreLayout.setVisibility(View.VISIBLE);

                    int alpha = (230);
                    int red = Color.red(myColor);
                    int green = Color.green(myColor);
                    int blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor = Color.argb(alpha, red, green, blue);

                    alpha = (205);
                    red = Color.red(myColor);
                    green = Color.green(myColor);
                    blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor3 = Color.argb(alpha, red, green, blue);
                    holder.asOn.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.asOnTime.setTypeface(tf2);
                    holder.asOn.setTypeface(tf2);

                }
                else {
                    holder.bankCardView.setElevation(convertDpToPx(2.0f));

                    SimpleDateFormat sdf = new SimpleDateFormat("E, dd MMM");
                    sdf.setTimeZone(TimeZone.getTimeZone(item.getTimeZone()));
                    SimpleDateFormat sdf2 = new SimpleDateFormat("hh:mm a");
                    sdf2.setTimeZone(TimeZone.getTimeZone(item.getTimeZone()));
                    String shit = ""+bill.getTimeMillis();
                    long creationTime = Long.parseLong(shit);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(creationTime);
                    holder.asOn.setText("Due on");
                    holder.asOnDates.setText(""+sdf.format(calendar.getTime()));
                    holder.asOnTime.setText(""+sdf2.format(calendar.getTime()));
                    holder.hiddenPartLayout.setVisibility(View.VISIBLE);
                    holder.cornerLogo.setVisibility(View.VISIBLE);
                    holder.bottomMoreLayout.setVisibility(View.VISIBLE);

                    int alpha = (25);

                    int red = Color.red(myColor);
                    int green = Color.green(myColor);
                    int blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor = Color.argb(alpha, red, green, blue);

                    alpha = (56);
                    red = Color.red(myColor);
                    green = Color.green(myColor);
                    blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor3 = Color.argb(alpha, red, green, blue);
                    holder.asOn.setTextColor(myColorText);
                    holder.asOnTime.setTypeface(tf4);
                    holder.asOn.setTypeface(tf4);

                }
            }
            catch (Exception e)
            {
                modifiedColor = myColor;
                modifiedColor3 = myColor;
            }
            // The time view is hidden for bills.
            holder.asOnTime.setVisibility(View.GONE);

            GradientDrawable dotBackground = (GradientDrawable) holder.datesLayout.getBackground();
            dotBackground.mutate();
            dotBackground.setColor(modifiedColor);

            float[] radii = {dpToPx(4), dpToPx(4), dpToPx(4), dpToPx(4), dpToPx(0), dpToPx(0), dpToPx(0), dpToPx(0)};
            dotBackground.setCornerRadii(radii);
            GradientDrawable dotBackground2 = (GradientDrawable) holder.datesInsideLayout.getBackground();
            dotBackground2.setStroke(dpToPx(1), modifiedColor3);

        }
        else if (msgtype.equals("Credit Card Bill")) {

            // Credit card cards are the only type that shows bankName, and they use both action
            // rows.
            holder.cardHeader.setText("Credit Card Bill");
            holder.circleLogoLayout.setBackgroundResource(R.drawable.alert_circle);
            holder.copyLayout.setVisibility(View.GONE);
            holder.trainStatLayout.setVisibility(View.GONE);
            // accountNumber is set VISIBLE here. No other branch changes its visibility.
            holder.accountNumber.setVisibility(View.VISIBLE);
            // The bank name comes from getLabel.
            holder.bankName.setVisibility(View.VISIBLE);
            holder.bankName.setText(bill.getLabel());
            // The card number is shown with a fixed "xxxx" prefix, so stored digits "1234" display
            // as "xxxx1234".
            holder.accountNumber.setText( MessageUtils.newBuilderFrom("xxxx").append(bill.getAccountNumber()).toString());
            holder.nameText5.setVisibility(View.GONE);
            holder.nameText6.setVisibility(View.GONE);
            holder.nameText7.setVisibility(View.GONE);
            holder.nameText8.setVisibility(View.GONE);
            holder.nameText9.setVisibility(View.GONE);
            holder.nameText10.setVisibility(View.GONE);
            holder.trainText.setVisibility(View.GONE);

            // The total is formatted as currency for English with the India region.
            NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
            String outputAmount = format.format(bill.getAmount());
            if(outputAmount.endsWith(".00"))
            {
                outputAmount = outputAmount.replace(".00","");
            }
            // A negative total formats with "-" before the rupee sign and is shown as plain "0",
            // with no currency sign. The test needs the minus to come directly before the sign, so
            // a negative formatted any other way is shown as it is.
            MessageUtils.setConcatenatedText("", outputAmount.startsWith("-\u20b9") ? "0" : outputAmount, holder.nameText2);
            // For credit cards, status "2" shows ic_logo_cc_paid, not the cancelled mark used by
            // flights, trains and appointments.
            if(bill.getStatus().equals("2"))
            {
                // The paid mark is wrapped but not tinted, so it keeps its own colours.
                Drawable duesMarkImage = AppCompatResources.getDrawable(context, R.drawable.ic_logo_cc_paid);
                Drawable duesMarkImage2 = DrawableCompat.wrap(duesMarkImage);
                holder.cornerLogo.setBackgroundDrawable(duesMarkImage2);
            }
            else {
                Drawable d = MessageUtils.getTintedDrawable(context, R.drawable.bg_logo_credit_card, myColor);
                holder.cornerLogo.setBackgroundDrawable(d);
            }
            // Total due and minimum due fill the first two row pairs. The other pairs are hidden.
            holder.nameText1.setText("Total due");
            holder.nameText3.setText("Minimum due");
            holder.nameText3.setVisibility(View.VISIBLE);

            // If formatting the minimum amount throws, the empty catch leaves nameText4's text and
            // visibility as the previous bind set them.
            try {
                // The minimum amount follows the same rules as the total: a ".00" fraction is
                // stripped and a negative value shows as "0".
                String minimumAmount = NumberFormat.getCurrencyInstance(new Locale("en", "IN")).format(bill.getMinimumDue());
                if(minimumAmount.endsWith(".00"))
                {
                    minimumAmount = minimumAmount.replace(".00","");
                }
                String shownMinimum = minimumAmount.startsWith("-\u20b9") ? "0" : minimumAmount;
                holder.nameText4.setText(shownMinimum);
                holder.nameText4.setVisibility(View.VISIBLE);
            }
            catch (Exception e)
            {
            }

            int modifiedColor;
            int modifiedColor3;
            try {
                long time = item.getTimeMillis();
                boolean isTomorrow = isTomorrow(time,item.getTimeZone());
                if(isToday(time,item.getTimeZone()))
                {
                    holder.bankCardView.setElevation(convertDpToPx(5.0f));
                    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                    sdf.setTimeZone(TimeZone.getTimeZone(item.getTimeZone()));
                    String shit = ""+bill.getTimeMillis();
                    long creationTime = Long.parseLong(shit);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(creationTime);
                    // Credit cards use the bill wording: "Due" for today and tomorrow, "Due on"
                    // further out.
                    holder.asOn.setText("Due");
                    holder.asOnDates.setText("Today");
                    holder.hiddenPartLayout.setVisibility(View.VISIBLE);
                    holder.cornerLogo.setVisibility(View.VISIBLE);
                    holder.bottomMoreLayout.setVisibility(View.VISIBLE);

                    int alpha = (230);
                    int red = Color.red(myColor);
                    int green = Color.green(myColor);
                    int blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor = Color.argb(alpha, red, green, blue);

                    alpha = (205);
                    red = Color.red(myColor);
                    green = Color.green(myColor);
                    blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor3 = Color.argb(alpha, red, green, blue);
                    holder.asOn.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.asOnTime.setTypeface(tf2);
                    holder.asOn.setTypeface(tf2);

                }
                else  if(isTomorrow){
                    holder.bankCardView.setElevation(convertDpToPx(5.0f));
                    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                    sdf.setTimeZone(TimeZone.getTimeZone(item.getTimeZone()));
                    String shit = ""+bill.getTimeMillis();
                    long creationTime = Long.parseLong(shit);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(creationTime);
                    holder.asOn.setText("Due");
                    holder.asOnDates.setText("Tomorrow");
                    holder.hiddenPartLayout.setVisibility(View.VISIBLE);
                    holder.cornerLogo.setVisibility(View.VISIBLE);
                    holder.bottomMoreLayout.setVisibility(View.VISIBLE);

                    int alpha = (230);
                    int red = Color.red(myColor);
                    int green = Color.green(myColor);
                    int blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor = Color.argb(alpha, red, green, blue);

                    alpha = (205);
                    red = Color.red(myColor);
                    green = Color.green(myColor);
                    blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor3 = Color.argb(alpha, red, green, blue);
                    holder.asOn.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.asOnTime.setTypeface(tf2);
                    holder.asOn.setTypeface(tf2);

                }
                else {
                    holder.bankCardView.setElevation(convertDpToPx(2.0f));

                    SimpleDateFormat sdf = new SimpleDateFormat("E, dd MMM");
                    sdf.setTimeZone(TimeZone.getTimeZone(item.getTimeZone()));
                    SimpleDateFormat sdf2 = new SimpleDateFormat("hh:mm a");
                    sdf2.setTimeZone(TimeZone.getTimeZone(item.getTimeZone()));
                    String shit = ""+bill.getTimeMillis();
                    long creationTime = Long.parseLong(shit);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(creationTime);
                    // The later-date path also formats a time, but the view is hidden after the
                    // block.
                    holder.asOn.setText("Due on");
                    holder.asOnDates.setText(""+sdf.format(calendar.getTime()));
                    holder.asOnTime.setText(""+sdf2.format(calendar.getTime()));
                    holder.hiddenPartLayout.setVisibility(View.VISIBLE);
                    holder.cornerLogo.setVisibility(View.VISIBLE);
                    holder.bottomMoreLayout.setVisibility(View.VISIBLE);

                    int alpha = (25);

                    int red = Color.red(myColor);
                    int green = Color.green(myColor);
                    int blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor = Color.argb(alpha, red, green, blue);

                    alpha = (56);
                    red = Color.red(myColor);
                    green = Color.green(myColor);
                    blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor3 = Color.argb(alpha, red, green, blue);
                    holder.asOn.setTextColor(myColorText);
                    holder.asOnTime.setTypeface(tf4);
                    holder.asOn.setTypeface(tf4);

                }
            }
            catch (Exception e)
            {
                modifiedColor = myColor;
                modifiedColor3 = myColor;
            }
            // Only the due date is shown for credit cards.
            holder.asOnTime.setVisibility(View.GONE);

            GradientDrawable dotBackground = (GradientDrawable) holder.datesLayout.getBackground();
            dotBackground.mutate();
            dotBackground.setColor(modifiedColor);

            float[] radii = {dpToPx(4), dpToPx(4), dpToPx(4), dpToPx(4), dpToPx(0), dpToPx(0), dpToPx(0), dpToPx(0)};
            dotBackground.setCornerRadii(radii);
            GradientDrawable dotBackground2 = (GradientDrawable) holder.datesInsideLayout.getBackground();
            dotBackground2.setStroke(dpToPx(1), modifiedColor3);
            // The note and ids rows are cleared first. The predicted check below then decides the
            // link row.
            holder.nameText11.setVisibility(View.GONE);
            holder.nameText12.setVisibility(View.GONE);
            holder.nameText17.setVisibility(View.GONE);
            holder.nameText16.setVisibility(View.GONE);
            // Only the exact value "1" marks a predicted bill. It prefixes the header and shows a
            // fixed note; any other value hides the note pair.
            if(bill.getPredicted().equals("1"))
            {
                // This overrides the header set from msgtype before branching.
                holder.cardHeader.setText("Predicted - Credit Card Bill");
                holder.nameText13.setVisibility(View.VISIBLE);
                holder.nameText14.setVisibility(View.VISIBLE);
                // The note uses the regular face at 12 sp, smaller than the 14 sp used for bus
                // contacts and movie links on the same view.
                holder.nameText14.setTypeface(tf4);
                holder.nameText14.setTextSize(12);
                holder.nameText13.setText("Note");
                // The fixed note is broken by "\n" into three lines, so its wrapping does not
                // depend on the view width.
                holder.nameText14.setText("For your convenience, Remindly has predicted this bill.\nPlease check exact due date & amount with your\ncard issuer.");
            }
            else {
                holder.nameText13.setVisibility(View.GONE);
                holder.nameText14.setVisibility(View.GONE);
            }
            holder.nameText5.setVisibility(View.GONE);
            holder.nameText6.setVisibility(View.GONE);
            holder.nameText8.setLetterSpacing(0.005f);
            holder.nameText2.setLetterSpacing(0.005f);
            holder.nameText6.setLetterSpacing(0.005f);
            holder.nameText4.setLetterSpacing(0.005f);
            // Credit cards show seven actions across two rows: show, pay, statement, trend, share,
            // mark paid and report. Slots 8 and 9 are INVISIBLE.
            holder.smsText2.setText("Pay");
            holder.smsText3.setText("Statement");
            holder.smsText4.setText("Bill Trend");
            holder.smsText5.setText("Share");
            holder.smsText6.setText("Mark Paid");
            holder.smsText7.setText("Report");
            holder.image1.setColorFilter(myColor);
            holder.image2.setColorFilter(myColor);
            holder.image3.setColorFilter(myColor);
            holder.image4.setColorFilter(myColor);
            holder.image5.setColorFilter(myColor);
            holder.image6.setColorFilter(myColor);
            holder.image7.setColorFilter(myColor);
            holder.linearLayout2.setVisibility(View.VISIBLE);
            holder.linearLayout3.setVisibility(View.VISIBLE);
            holder.rippleLayout1.setVisibility(View.VISIBLE);
            holder.rippleLayout2.setVisibility(View.VISIBLE);
            holder.rippleLayout3.setVisibility(View.VISIBLE);
            holder.rippleLayout4.setVisibility(View.VISIBLE);
            holder.rippleLayout5.setVisibility(View.VISIBLE);
            holder.rippleLayout6.setVisibility(View.VISIBLE);
            holder.rippleLayout7.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the unused slots' space, so the seven visible buttons stay in fixed
            // grid positions.
            holder.rippleLayout8.setVisibility(View.INVISIBLE);
            holder.rippleLayout9.setVisibility(View.INVISIBLE);
            Drawable image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_show_sms);
            holder.image1.setImageDrawable(image);
            image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_pay);
            holder.image2.setImageDrawable(image);
            image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_statement);
            holder.image3.setImageDrawable(image);
            image =  AppCompatResources.getDrawable(context, R.drawable.logo_trend);
            holder.image4.setImageDrawable(image);
            image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_share);
            holder.image5.setImageDrawable(image);
            image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_paid);
            holder.image6.setImageDrawable(image);
            image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_report_error);
            holder.image7.setImageDrawable(image);

        }
        else if (msgtype.equals("Property Tax")) {

            // Property tax uses the account row for the property ID and the same "NA" rule for a
            // zero amount.
            holder.cardHeader.setText("Property Tax");
            holder.bankName.setVisibility(View.GONE);
            holder.nameText3.setVisibility(View.VISIBLE);
            holder.nameText4.setVisibility(View.VISIBLE);
            holder.accountNumber.setText( MessageUtils.newBuilderFrom("").append(bill.getTitle()).toString());

            NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
            String outputAmount = format.format(bill.getAmount());
            if(outputAmount.endsWith(".00"))
            {
                outputAmount = outputAmount.replace(".00","");
            }

            // The property ID comes from getAccountNumber.
            holder.nameText1.setText("Property ID/No.");
            holder.nameText2.setText(bill.getAccountNumber());
            holder.nameText3.setText("Amount");
            // Only the exact zero text becomes "NA". Any other formatted amount is shown as it is.
            String shownAmount = outputAmount.equals("\u20b9\u00a00") ? "NA" : outputAmount;
            holder.nameText4.setText(shownAmount);
            holder.nameText9.setVisibility(View.GONE);
            holder.nameText10.setVisibility(View.GONE);
            holder.nameText5.setVisibility(View.GONE);
            holder.nameText6.setVisibility(View.GONE);
            holder.nameText7.setVisibility(View.GONE);
            holder.nameText8.setVisibility(View.GONE);
            holder.circleLogoLayout.setBackgroundResource(R.drawable.alert_circle);
            holder.copyLayout.setVisibility(View.GONE);
            holder.trainStatLayout.setVisibility(View.GONE);
            holder.trainText.setVisibility(View.GONE);
            holder.nameText11.setVisibility(View.GONE);
            holder.nameText12.setVisibility(View.GONE);
            holder.nameText13.setVisibility(View.GONE);
            holder.nameText14.setVisibility(View.GONE);
            holder.nameText17.setVisibility(View.GONE);
            holder.nameText16.setVisibility(View.GONE);

            holder.nameText8.setLetterSpacing(0.005f);
            holder.nameText2.setLetterSpacing(0.005f);
            holder.nameText6.setLetterSpacing(0.005f);
            holder.nameText4.setLetterSpacing(0.005f);
            // Four labelled actions plus show SMS fill slots 1 to 5, and slot 6 is INVISIBLE.
            holder.smsText2.setText("Pay");
            holder.smsText3.setText("Share");
            holder.smsText4.setText("Mark Paid");
            holder.smsText5.setText("Report");
            holder.image1.setColorFilter(myColor);
            holder.image2.setColorFilter(myColor);
            holder.image3.setColorFilter(myColor);
            holder.image4.setColorFilter(myColor);
            holder.image5.setColorFilter(myColor);
            holder.image6.setColorFilter(null);
            holder.image7.setColorFilter(null);
            holder.linearLayout2.setVisibility(View.VISIBLE);
            holder.linearLayout3.setVisibility(View.GONE);
            holder.rippleLayout1.setVisibility(View.VISIBLE);
            holder.rippleLayout2.setVisibility(View.VISIBLE);
            holder.rippleLayout3.setVisibility(View.VISIBLE);
            holder.rippleLayout4.setVisibility(View.VISIBLE);
            holder.rippleLayout5.setVisibility(View.VISIBLE);
            // Slot 6 keeps its space so the first row does not reflow.
            holder.rippleLayout6.setVisibility(View.INVISIBLE);
            Drawable image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_show_sms);
            holder.image1.setImageDrawable(image);
            image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_pay);
            holder.image2.setImageDrawable(image);
            image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_share);
            holder.image3.setImageDrawable(image);
            image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_paid);
            holder.image4.setImageDrawable(image);
            image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_report_error);
            holder.image5.setImageDrawable(image);

            // bg_logo_pp_tax is tinted with myColor.
            Drawable d = MessageUtils.getTintedDrawable(context, R.drawable.bg_logo_pp_tax, myColor);
            holder.cornerLogo.setBackgroundDrawable(d);

            int modifiedColor;
            int modifiedColor3;
            try {
                long time = item.getTimeMillis();
                boolean isTomorrow = isTomorrow(time,item.getTimeZone());
                if(isToday(time,item.getTimeZone()))
                {
                    holder.bankCardView.setElevation(convertDpToPx(5.0f));
                    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                    sdf.setTimeZone(TimeZone.getTimeZone(item.getTimeZone()));
                    String shit = ""+bill.getTimeMillis();
                    long creationTime = Long.parseLong(shit);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(creationTime);
                    // The same "Due" and "Due on" wording as the other bills.
                    holder.asOn.setText("Due");
                    holder.asOnDates.setText("Today");
                    holder.hiddenPartLayout.setVisibility(View.VISIBLE);
                    holder.cornerLogo.setVisibility(View.VISIBLE);
                    holder.bottomMoreLayout.setVisibility(View.VISIBLE);

                    int alpha = (230);
                    int red = Color.red(myColor);
                    int green = Color.green(myColor);
                    int blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor = Color.argb(alpha, red, green, blue);

                    alpha = (205);
                    red = Color.red(myColor);
                    green = Color.green(myColor);
                    blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor3 = Color.argb(alpha, red, green, blue);
                    holder.asOn.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.asOnTime.setTypeface(tf2);
                    holder.asOn.setTypeface(tf2);
                    holder.asOn.setTypeface(tf2);

                }
                else  if(isTomorrow){
                    holder.bankCardView.setElevation(convertDpToPx(5.0f));
                    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                    sdf.setTimeZone(TimeZone.getTimeZone(item.getTimeZone()));
                    String shit = ""+bill.getTimeMillis();
                    long creationTime = Long.parseLong(shit);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(creationTime);
                    holder.asOn.setText("Due");
                    holder.asOnDates.setText("Tomorrow");
                    holder.hiddenPartLayout.setVisibility(View.VISIBLE);
                    holder.cornerLogo.setVisibility(View.VISIBLE);
                    holder.bottomMoreLayout.setVisibility(View.VISIBLE);

                    int alpha = (230);
                    int red = Color.red(myColor);
                    int green = Color.green(myColor);
                    int blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor = Color.argb(alpha, red, green, blue);

                    alpha = (205);
                    red = Color.red(myColor);
                    green = Color.green(myColor);
                    blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor3 = Color.argb(alpha, red, green, blue);
                    holder.asOn.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.asOnTime.setTypeface(tf2);
                    holder.asOn.setTypeface(tf2);

                }
                else {
                    holder.bankCardView.setElevation(convertDpToPx(2.0f));

                    SimpleDateFormat sdf = new SimpleDateFormat("E, dd MMM");
                    sdf.setTimeZone(TimeZone.getTimeZone(item.getTimeZone()));
                    SimpleDateFormat sdf2 = new SimpleDateFormat("hh:mm a");
                    sdf2.setTimeZone(TimeZone.getTimeZone(item.getTimeZone()));
                    String shit = ""+bill.getTimeMillis();
                    long creationTime = Long.parseLong(shit);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(creationTime);
                    holder.asOn.setText("Due on");
                    holder.asOnDates.setText(""+sdf.format(calendar.getTime()));
                    holder.asOnTime.setText(""+sdf2.format(calendar.getTime()));
                    holder.hiddenPartLayout.setVisibility(View.VISIBLE);
                    holder.cornerLogo.setVisibility(View.VISIBLE);
                    holder.bottomMoreLayout.setVisibility(View.VISIBLE);

                    int alpha = (25);

                    int red = Color.red(myColor);
                    int green = Color.green(myColor);
                    int blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor = Color.argb(alpha, red, green, blue);

                    alpha = (56);
                    red = Color.red(myColor);
                    green = Color.green(myColor);
                    blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor3 = Color.argb(alpha, red, green, blue);
                    holder.asOn.setTextColor(myColorText);
                    holder.asOnTime.setTypeface(tf4);
                    holder.asOn.setTypeface(tf4);

                }
            }
            catch (Exception e)
            {
                modifiedColor = myColor;
                modifiedColor3 = myColor;
            }
            // Only the due date is shown.
            holder.asOnTime.setVisibility(View.GONE);

            GradientDrawable dotBackground = (GradientDrawable) holder.datesLayout.getBackground();
            dotBackground.mutate();
            dotBackground.setColor(modifiedColor);

            float[] radii = {dpToPx(4), dpToPx(4), dpToPx(4), dpToPx(4), dpToPx(0), dpToPx(0), dpToPx(0), dpToPx(0)};
            dotBackground.setCornerRadii(radii);
            GradientDrawable dotBackground2 = (GradientDrawable) holder.datesInsideLayout.getBackground();
            dotBackground2.setStroke(dpToPx(1), modifiedColor3);

        }
        else if (msgtype.equals("Income Tax")) {

            // Income tax cards show a single details row. The amount row and all others are
            // hidden.
            holder.cardHeader.setText("Income Tax");
            holder.bankName.setVisibility(View.GONE);
            // nameText3 and nameText4 are hidden because income tax carries no amount row.
            holder.nameText3.setVisibility(View.GONE);
            holder.nameText4.setVisibility(View.GONE);
            StringBuilder builder = MessageUtils.newBuilderFrom("");
            // The title comes from MessageUtils.setRecordText, as for mobile, phone and bus cards.
            MessageUtils.setRecordTextView(bill, builder, holder.accountNumber);
            // The details text is read from getName.
            holder.nameText1.setText("Details");
            holder.nameText2.setText(bill.getName());
            holder.nameText9.setVisibility(View.GONE);
            holder.nameText10.setVisibility(View.GONE);
            holder.nameText5.setVisibility(View.GONE);
            holder.nameText6.setVisibility(View.GONE);
            holder.nameText7.setVisibility(View.GONE);
            holder.nameText8.setVisibility(View.GONE);
            holder.circleLogoLayout.setBackgroundResource(R.drawable.alert_circle);
            holder.copyLayout.setVisibility(View.GONE);
            holder.trainStatLayout.setVisibility(View.GONE);
            holder.trainText.setVisibility(View.GONE);
            holder.nameText11.setVisibility(View.GONE);
            holder.nameText12.setVisibility(View.GONE);
            holder.nameText13.setVisibility(View.GONE);
            holder.nameText14.setVisibility(View.GONE);
            holder.nameText17.setVisibility(View.GONE);
            holder.nameText16.setVisibility(View.GONE);
            holder.nameText1.setVisibility(View.VISIBLE);
            holder.nameText2.setVisibility(View.VISIBLE);

            holder.nameText8.setLetterSpacing(0.005f);
            holder.nameText2.setLetterSpacing(0.005f);
            holder.nameText6.setLetterSpacing(0.005f);
            holder.nameText4.setLetterSpacing(0.005f);
            // Three labelled actions plus show SMS. Images 5 to 7 have their tint cleared.
            holder.smsText2.setText("Share");
            holder.smsText3.setText("Mark Done");
            holder.smsText4.setText("Report");
            holder.image1.setColorFilter(myColor);
            holder.image2.setColorFilter(myColor);
            holder.image3.setColorFilter(myColor);
            holder.image4.setColorFilter(myColor);
            holder.image5.setColorFilter(null);
            holder.image6.setColorFilter(null);
            holder.image7.setColorFilter(null);
            holder.linearLayout2.setVisibility(View.VISIBLE);
            holder.linearLayout3.setVisibility(View.GONE);
            holder.rippleLayout1.setVisibility(View.VISIBLE);
            holder.rippleLayout2.setVisibility(View.VISIBLE);
            holder.rippleLayout3.setVisibility(View.VISIBLE);
            // Slot 4 is the Report button; slots 5 and 6 are INVISIBLE, leaving space in the first row rather than collapsing
            // it.
            holder.rippleLayout4.setVisibility(View.VISIBLE);
            holder.rippleLayout5.setVisibility(View.INVISIBLE);
            holder.rippleLayout6.setVisibility(View.INVISIBLE);
            Drawable image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_show_sms);
            holder.image1.setImageDrawable(image);
            image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_share);
            holder.image2.setImageDrawable(image);
            image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_mark_done);
            holder.image3.setImageDrawable(image);
            image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_report_error);
            holder.image4.setImageDrawable(image);

            // bg_logo_income_tax is tinted with myColor.
            Drawable d = MessageUtils.getTintedDrawable(context, R.drawable.bg_logo_income_tax, myColor);
            holder.cornerLogo.setBackgroundDrawable(d);

            int modifiedColor;
            int modifiedColor3;
            try {
                long time = item.getTimeMillis();
                boolean isTomorrow = isTomorrow(time,item.getTimeZone());
                if(isToday(time,item.getTimeZone()))
                {
                    holder.bankCardView.setElevation(convertDpToPx(5.0f));
                    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                    sdf.setTimeZone(TimeZone.getTimeZone(item.getTimeZone()));
                    String shit = ""+bill.getTimeMillis();
                    long creationTime = Long.parseLong(shit);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(creationTime);
                    // Income tax reads "Last date" on every date path.
                    holder.asOn.setText("Last date");
                    holder.asOnDates.setText("Today");
                    holder.hiddenPartLayout.setVisibility(View.VISIBLE);
                    holder.cornerLogo.setVisibility(View.VISIBLE);
                    holder.bottomMoreLayout.setVisibility(View.VISIBLE);

                    int alpha = (230);
                    int red = Color.red(myColor);
                    int green = Color.green(myColor);
                    int blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor = Color.argb(alpha, red, green, blue);

                    alpha = (205);
                    red = Color.red(myColor);
                    green = Color.green(myColor);
                    blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor3 = Color.argb(alpha, red, green, blue);
                    holder.asOn.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.asOnTime.setTypeface(tf2);
                    holder.asOn.setTypeface(tf2);
                    holder.asOn.setTypeface(tf2);

                }
                else  if(isTomorrow){
                    holder.bankCardView.setElevation(convertDpToPx(5.0f));
                    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                    sdf.setTimeZone(TimeZone.getTimeZone(item.getTimeZone()));
                    String shit = ""+bill.getTimeMillis();
                    long creationTime = Long.parseLong(shit);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(creationTime);
                    holder.asOn.setText("Last date");
                    holder.asOnDates.setText("Tomorrow");
                    holder.hiddenPartLayout.setVisibility(View.VISIBLE);
                    holder.cornerLogo.setVisibility(View.VISIBLE);
                    holder.bottomMoreLayout.setVisibility(View.VISIBLE);

                    int alpha = (230);
                    int red = Color.red(myColor);
                    int green = Color.green(myColor);
                    int blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor = Color.argb(alpha, red, green, blue);

                    alpha = (205);
                    red = Color.red(myColor);
                    green = Color.green(myColor);
                    blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor3 = Color.argb(alpha, red, green, blue);
                    holder.asOn.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.asOnTime.setTypeface(tf2);
                    holder.asOn.setTypeface(tf2);

                }
                else {
                    holder.bankCardView.setElevation(convertDpToPx(2.0f));

                    SimpleDateFormat sdf = new SimpleDateFormat("E, dd MMM");
                    sdf.setTimeZone(TimeZone.getTimeZone(item.getTimeZone()));
                    SimpleDateFormat sdf2 = new SimpleDateFormat("hh:mm a");
                    sdf2.setTimeZone(TimeZone.getTimeZone(item.getTimeZone()));
                    String shit = ""+bill.getTimeMillis();
                    long creationTime = Long.parseLong(shit);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(creationTime);
                    holder.asOn.setText("Last date");
                    holder.asOnDates.setText(""+sdf.format(calendar.getTime()));
                    holder.asOnTime.setText(""+sdf2.format(calendar.getTime()));
                    holder.hiddenPartLayout.setVisibility(View.VISIBLE);
                    holder.cornerLogo.setVisibility(View.VISIBLE);
                    holder.bottomMoreLayout.setVisibility(View.VISIBLE);

                    int alpha = (25);

                    int red = Color.red(myColor);
                    int green = Color.green(myColor);
                    int blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor = Color.argb(alpha, red, green, blue);

                    alpha = (56);
                    red = Color.red(myColor);
                    green = Color.green(myColor);
                    blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor3 = Color.argb(alpha, red, green, blue);
                    holder.asOn.setTextColor(myColorText);
                    holder.asOnTime.setTypeface(tf4);
                    holder.asOn.setTypeface(tf4);

                }
            }
            catch (Exception e)
            {
                modifiedColor = myColor;
                modifiedColor3 = myColor;
            }
            // Only the date is shown for income tax.
            holder.asOnTime.setVisibility(View.GONE);

            GradientDrawable dotBackground = (GradientDrawable) holder.datesLayout.getBackground();
            dotBackground.mutate();
            dotBackground.setColor(modifiedColor);

            float[] radii = {dpToPx(4), dpToPx(4), dpToPx(4), dpToPx(4), dpToPx(0), dpToPx(0), dpToPx(0), dpToPx(0)};
            dotBackground.setCornerRadii(radii);
            GradientDrawable dotBackground2 = (GradientDrawable) holder.datesInsideLayout.getBackground();
            dotBackground2.setStroke(dpToPx(1), modifiedColor3);

        }
        else if (msgtype.equals("Dr. Appointment")) {

            // Appointment cards show the doctor row, plus an ID row when a booking ID exists.
            holder.cardHeader.setText("Dr. Appointment");
            holder.bankName.setVisibility(View.GONE);
            StringBuilder builder = MessageUtils.newBuilderFrom("");
            // The title comes from setRecordText.
            MessageUtils.setRecordTextView(bill, builder, holder.accountNumber);
            holder.trainText.setVisibility(View.GONE);
            // An empty name shows "-" rather than a blank value.
            if(!bill.getName().equals(""))
            {
                holder.nameText1.setText("Dr. Name");
                holder.nameText2.setText(bill.getName());
            }
            else {
                holder.nameText1.setText("Dr. Name");
                holder.nameText2.setText("-");
            }
            // The ID row is hidden when there is no booking ID, so getCode is then not read for a
            // label.
            if(bill.getPnr().equals(""))
            {
                holder.nameText3.setVisibility(View.GONE);
                holder.nameText4.setVisibility(View.GONE);
            }
            else {
                holder.nameText3.setVisibility(View.VISIBLE);
                holder.nameText4.setVisibility(View.VISIBLE);
                // The label is getCode() followed by "ID" with no space added. A code of "Booking
                // " gives "Booking ID", while "Token" gives "TokenID".
                holder.nameText3.setText(bill.getCode()+"ID");
                holder.nameText4.setText(bill.getPnr());
            }
            holder.nameText9.setVisibility(View.GONE);
            holder.nameText10.setVisibility(View.GONE);
            holder.nameText5.setVisibility(View.GONE);
            holder.nameText6.setVisibility(View.GONE);
            holder.nameText7.setVisibility(View.GONE);
            holder.nameText8.setVisibility(View.GONE);
            holder.circleLogoLayout.setBackgroundResource(R.drawable.alert_circle);
            holder.copyLayout.setVisibility(View.GONE);
            holder.trainStatLayout.setVisibility(View.GONE);
            holder.nameText11.setVisibility(View.GONE);
            holder.nameText12.setVisibility(View.GONE);
            holder.nameText13.setVisibility(View.GONE);
            holder.nameText14.setVisibility(View.GONE);
            holder.nameText17.setVisibility(View.GONE);
            holder.nameText16.setVisibility(View.GONE);
            holder.nameText1.setVisibility(View.VISIBLE);
            holder.nameText2.setVisibility(View.VISIBLE);

            holder.nameText8.setLetterSpacing(0.005f);
            holder.nameText2.setLetterSpacing(0.005f);
            holder.nameText6.setLetterSpacing(0.005f);
            holder.nameText4.setLetterSpacing(0.005f);
            // Share, mark done and report, with show SMS in slot 1. Images 5 to 7 are untinted.
            holder.smsText2.setText("Share");
            holder.smsText3.setText("Mark Done");
            holder.smsText4.setText("Report");
            holder.image1.setColorFilter(myColor);
            holder.image2.setColorFilter(myColor);
            holder.image3.setColorFilter(myColor);
            holder.image4.setColorFilter(myColor);
            holder.image5.setColorFilter(null);
            holder.image6.setColorFilter(null);
            holder.image7.setColorFilter(null);
            holder.linearLayout2.setVisibility(View.VISIBLE);
            holder.linearLayout3.setVisibility(View.GONE);
            holder.rippleLayout1.setVisibility(View.VISIBLE);
            holder.rippleLayout2.setVisibility(View.VISIBLE);
            holder.rippleLayout3.setVisibility(View.VISIBLE);
            holder.rippleLayout4.setVisibility(View.VISIBLE);
            // Slots 5 and 6 are INVISIBLE and slot 4 stays visible, so appointments show one more
            // slot than income tax.
            holder.rippleLayout5.setVisibility(View.INVISIBLE);
            holder.rippleLayout6.setVisibility(View.INVISIBLE);
            Drawable image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_show_sms);
            holder.image1.setImageDrawable(image);
            image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_share);
            holder.image2.setImageDrawable(image);
            image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_mark_done);
            holder.image3.setImageDrawable(image);
            image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_report_error);
            holder.image4.setImageDrawable(image);
            // As with flights and trains, status "2" shows the untinted logo_train_cancelled
            // drawable.
            if(bill.getStatus().equals("2"))
            {
                Drawable duesMarkImage = AppCompatResources.getDrawable(context, R.drawable.logo_train_cancelled);
                Drawable duesMarkImage2 = DrawableCompat.wrap(duesMarkImage);
                holder.cornerLogo.setBackgroundDrawable(duesMarkImage2);
            }
            else {
                // Every other status gets bg_logo_dr_app tinted with myColor.
                Drawable d = MessageUtils.getTintedDrawable(context, R.drawable.bg_logo_dr_app, myColor);
                holder.cornerLogo.setBackgroundDrawable(d);
            }

            int modifiedColor;
            int modifiedColor3;
            try {
                long time = item.getTimeMillis();
                boolean isTomorrow = isTomorrow(time,item.getTimeZone());
                if(isToday(time,item.getTimeZone()))
                {
                    holder.bankCardView.setElevation(convertDpToPx(5.0f));
                    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                    sdf.setTimeZone(TimeZone.getTimeZone(item.getTimeZone()));
                    String shit = ""+bill.getTimeMillis();
                    long creationTime = Long.parseLong(shit);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(creationTime);
                    // Appointments read "Scheduled for" and, unlike bills, write the clock time on
                    // every path.
                    holder.asOn.setText("Scheduled for");
                    holder.asOnDates.setText("Today");
                    // The time is formatted in the item's zone, the same way as for flights.
                    holder.asOnTime.setText(sdf.format(calendar.getTime()));
                    holder.hiddenPartLayout.setVisibility(View.VISIBLE);
                    holder.cornerLogo.setVisibility(View.VISIBLE);
                    holder.bottomMoreLayout.setVisibility(View.VISIBLE);

                    int alpha = (230);
                    int red = Color.red(myColor);
                    int green = Color.green(myColor);
                    int blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor = Color.argb(alpha, red, green, blue);

                    alpha = (205);
                    red = Color.red(myColor);
                    green = Color.green(myColor);
                    blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor3 = Color.argb(alpha, red, green, blue);
                    holder.asOn.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.asOnTime.setTypeface(tf2);
                    holder.asOn.setTypeface(tf2);
                    holder.asOn.setTypeface(tf2);

                }
                else  if(isTomorrow){
                    holder.bankCardView.setElevation(convertDpToPx(5.0f));
                    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                    sdf.setTimeZone(TimeZone.getTimeZone(item.getTimeZone()));
                    String shit = ""+bill.getTimeMillis();
                    long creationTime = Long.parseLong(shit);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(creationTime);
                    holder.asOn.setText("Scheduled for");
                    holder.asOnDates.setText("Tomorrow");
                    holder.asOnTime.setText(sdf.format(calendar.getTime()));
                    holder.hiddenPartLayout.setVisibility(View.VISIBLE);
                    holder.cornerLogo.setVisibility(View.VISIBLE);
                    holder.bottomMoreLayout.setVisibility(View.VISIBLE);

                    int alpha = (230);
                    int red = Color.red(myColor);
                    int green = Color.green(myColor);
                    int blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor = Color.argb(alpha, red, green, blue);

                    alpha = (205);
                    red = Color.red(myColor);
                    green = Color.green(myColor);
                    blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor3 = Color.argb(alpha, red, green, blue);
                    holder.asOn.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.asOnTime.setTypeface(tf2);
                    holder.asOn.setTypeface(tf2);

                }
                else {
                    holder.bankCardView.setElevation(convertDpToPx(2.0f));

                    SimpleDateFormat sdf = new SimpleDateFormat("E, dd MMM");
                    sdf.setTimeZone(TimeZone.getTimeZone(item.getTimeZone()));
                    SimpleDateFormat sdf2 = new SimpleDateFormat("hh:mm a");
                    sdf2.setTimeZone(TimeZone.getTimeZone(item.getTimeZone()));
                    String shit = ""+bill.getTimeMillis();
                    long creationTime = Long.parseLong(shit);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(creationTime);
                    holder.asOn.setText("Scheduled for");
                    holder.asOnDates.setText(""+sdf.format(calendar.getTime()));
                    holder.asOnTime.setText(""+sdf2.format(calendar.getTime()));
                    holder.hiddenPartLayout.setVisibility(View.VISIBLE);
                    holder.cornerLogo.setVisibility(View.VISIBLE);
                    holder.bottomMoreLayout.setVisibility(View.VISIBLE);

                    int alpha = (25);

                    int red = Color.red(myColor);
                    int green = Color.green(myColor);
                    int blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor = Color.argb(alpha, red, green, blue);

                    alpha = (56);
                    red = Color.red(myColor);
                    green = Color.green(myColor);
                    blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor3 = Color.argb(alpha, red, green, blue);
                    holder.asOn.setTextColor(myColorText);
                    holder.asOnTime.setTypeface(tf4);
                    holder.asOn.setTypeface(tf4);

                }
            }
            catch (Exception e)
            {
                modifiedColor = myColor;
                modifiedColor3 = myColor;
            }
            // Appointment cards keep the time visible.
            holder.asOnTime.setVisibility(View.VISIBLE);

            GradientDrawable dotBackground = (GradientDrawable) holder.datesLayout.getBackground();
            dotBackground.mutate();
            dotBackground.setColor(modifiedColor);

            float[] radii = {dpToPx(4), dpToPx(4), dpToPx(4), dpToPx(4), dpToPx(0), dpToPx(0), dpToPx(0), dpToPx(0)};
            dotBackground.setCornerRadii(radii);
            GradientDrawable dotBackground2 = (GradientDrawable) holder.datesInsideLayout.getBackground();
            dotBackground2.setStroke(dpToPx(1), modifiedColor3);

        }
        else if (msgtype.equals("Term Deposit")) {

            // Term, fixed and recurring deposits share this layout: a masked title, an amount row
            // and three actions.
            holder.cardHeader.setText("Term Deposit");
            holder.bankName.setVisibility(View.GONE);
            // The builder starts with "xxxx" and is passed to setRecordText, which writes the card
            // title.
            StringBuilder builder = MessageUtils.newBuilderFrom("xxxx");
            MessageUtils.setRecordTextView(bill, builder, holder.accountNumber);
            holder.trainText.setVisibility(View.GONE);

            NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
            String outputAmount = format.format(bill.getAmount());
            if(outputAmount.endsWith(".00"))
            {
                outputAmount = outputAmount.replace(".00","");
            }
            // A zero amount that formats exactly as the rupee sign, a no-break space and "0" shows
            // "NA".
            String shownAmount = outputAmount.equals("\u20b9\u00a00") ? "NA" : outputAmount;
            // For deposits the amount sits in the first row pair, not the second.
            holder.nameText1.setText("Amount");
            holder.nameText2.setText(shownAmount);
            holder.nameText3.setVisibility(View.GONE);
            holder.nameText4.setVisibility(View.GONE);
            holder.nameText9.setVisibility(View.GONE);
            holder.nameText10.setVisibility(View.GONE);
            holder.nameText5.setVisibility(View.GONE);
            holder.nameText6.setVisibility(View.GONE);
            holder.nameText7.setVisibility(View.GONE);
            holder.nameText8.setVisibility(View.GONE);
            holder.circleLogoLayout.setBackgroundResource(R.drawable.alert_circle);
            holder.copyLayout.setVisibility(View.GONE);
            holder.trainStatLayout.setVisibility(View.GONE);
            holder.nameText11.setVisibility(View.GONE);
            holder.nameText12.setVisibility(View.GONE);
            holder.nameText13.setVisibility(View.GONE);
            holder.nameText14.setVisibility(View.GONE);
            holder.nameText17.setVisibility(View.GONE);
            holder.nameText16.setVisibility(View.GONE);
            holder.nameText1.setVisibility(View.VISIBLE);
            holder.nameText2.setVisibility(View.VISIBLE);

            holder.nameText8.setLetterSpacing(0.005f);
            holder.nameText2.setLetterSpacing(0.005f);
            holder.nameText6.setLetterSpacing(0.005f);
            holder.nameText4.setLetterSpacing(0.005f);
            // Share, mark done and report, with slots 5 and 6 INVISIBLE.
            holder.smsText2.setText("Share");
            holder.smsText3.setText("Mark Done");
            holder.smsText4.setText("Report");
            holder.image1.setColorFilter(myColor);
            holder.image2.setColorFilter(myColor);
            holder.image3.setColorFilter(myColor);
            holder.image4.setColorFilter(myColor);
            holder.image5.setColorFilter(null);
            holder.image6.setColorFilter(null);
            holder.image7.setColorFilter(null);
            holder.linearLayout2.setVisibility(View.VISIBLE);
            holder.linearLayout3.setVisibility(View.GONE);
            holder.rippleLayout1.setVisibility(View.VISIBLE);
            holder.rippleLayout2.setVisibility(View.VISIBLE);
            holder.rippleLayout3.setVisibility(View.VISIBLE);
            holder.rippleLayout4.setVisibility(View.VISIBLE);
            holder.rippleLayout5.setVisibility(View.INVISIBLE);
            holder.rippleLayout6.setVisibility(View.INVISIBLE);
            Drawable image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_show_sms);
            holder.image1.setImageDrawable(image);
            image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_share);
            holder.image2.setImageDrawable(image);
            image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_mark_done);
            holder.image3.setImageDrawable(image);
            image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_report_error);
            holder.image4.setImageDrawable(image);

            // All three deposit types use bg_logo_fg_matur, tinted with myColor.
            Drawable d = MessageUtils.getTintedDrawable(context, R.drawable.bg_logo_fg_matur, myColor);
            holder.cornerLogo.setBackgroundDrawable(d);

            int modifiedColor;
            int modifiedColor3;
            try {
                long time = item.getTimeMillis();
                boolean isTomorrow = isTomorrow(time,item.getTimeZone());
                if(isToday(time,item.getTimeZone()))
                {
                    holder.bankCardView.setElevation(convertDpToPx(5.0f));
                    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                    sdf.setTimeZone(TimeZone.getTimeZone(item.getTimeZone()));
                    String shit = ""+bill.getTimeMillis();
                    long creationTime = Long.parseLong(shit);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(creationTime);
                    // Deposits read "Maturing". The today and tomorrow paths write a time, but the
                    // view is hidden after the block.
                    holder.asOn.setText("Maturing");
                    holder.asOnDates.setText("Today");
                    // This time is formatted but not displayed, because asOnTime is set to GONE
                    // below.
                    holder.asOnTime.setText(sdf.format(calendar.getTime()));
                    holder.hiddenPartLayout.setVisibility(View.VISIBLE);
                    holder.cornerLogo.setVisibility(View.VISIBLE);
                    holder.bottomMoreLayout.setVisibility(View.VISIBLE);

                    int alpha = (230);
                    int red = Color.red(myColor);
                    int green = Color.green(myColor);
                    int blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor = Color.argb(alpha, red, green, blue);

                    alpha = (205);
                    red = Color.red(myColor);
                    green = Color.green(myColor);
                    blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor3 = Color.argb(alpha, red, green, blue);
                    holder.asOn.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.asOnTime.setTypeface(tf2);
                    holder.asOn.setTypeface(tf2);
                    holder.asOn.setTypeface(tf2);

                }
                else  if(isTomorrow){
                    holder.bankCardView.setElevation(convertDpToPx(5.0f));
                    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                    sdf.setTimeZone(TimeZone.getTimeZone(item.getTimeZone()));
                    String shit = ""+bill.getTimeMillis();
                    long creationTime = Long.parseLong(shit);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(creationTime);
                    holder.asOn.setText("Maturing");
                    holder.asOnDates.setText("Tomorrow");
                    holder.asOnTime.setText(sdf.format(calendar.getTime()));
                    holder.hiddenPartLayout.setVisibility(View.VISIBLE);
                    holder.cornerLogo.setVisibility(View.VISIBLE);
                    holder.bottomMoreLayout.setVisibility(View.VISIBLE);

                    int alpha = (230);
                    int red = Color.red(myColor);
                    int green = Color.green(myColor);
                    int blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor = Color.argb(alpha, red, green, blue);

                    alpha = (205);
                    red = Color.red(myColor);
                    green = Color.green(myColor);
                    blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor3 = Color.argb(alpha, red, green, blue);
                    holder.asOn.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.asOnTime.setTypeface(tf2);
                    holder.asOn.setTypeface(tf2);

                }
                else {
                    holder.bankCardView.setElevation(convertDpToPx(2.0f));

                    SimpleDateFormat sdf = new SimpleDateFormat("E, dd MMM");
                    sdf.setTimeZone(TimeZone.getTimeZone(item.getTimeZone()));
                    SimpleDateFormat sdf2 = new SimpleDateFormat("hh:mm a");
                    sdf2.setTimeZone(TimeZone.getTimeZone(item.getTimeZone()));
                    String shit = ""+bill.getTimeMillis();
                    long creationTime = Long.parseLong(shit);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(creationTime);
                    holder.asOn.setText("Maturing");
                    holder.asOnDates.setText(""+sdf.format(calendar.getTime()));
                    holder.asOnTime.setText(""+sdf2.format(calendar.getTime()));
                    holder.hiddenPartLayout.setVisibility(View.VISIBLE);
                    holder.cornerLogo.setVisibility(View.VISIBLE);
                    holder.bottomMoreLayout.setVisibility(View.VISIBLE);

                    int alpha = (25);

                    int red = Color.red(myColor);
                    int green = Color.green(myColor);
                    int blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor = Color.argb(alpha, red, green, blue);

                    alpha = (56);
                    red = Color.red(myColor);
                    green = Color.green(myColor);
                    blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor3 = Color.argb(alpha, red, green, blue);
                    holder.asOn.setTextColor(myColorText);
                    holder.asOnTime.setTypeface(tf4);
                    holder.asOn.setTypeface(tf4);

                }
            }
            catch (Exception e)
            {
                modifiedColor = myColor;
                modifiedColor3 = myColor;
            }
            // Deposits show only the maturity date.
            holder.asOnTime.setVisibility(View.GONE);

            GradientDrawable dotBackground = (GradientDrawable) holder.datesLayout.getBackground();
            dotBackground.mutate();
            dotBackground.setColor(modifiedColor);

            float[] radii = {dpToPx(4), dpToPx(4), dpToPx(4), dpToPx(4), dpToPx(0), dpToPx(0), dpToPx(0), dpToPx(0)};
            dotBackground.setCornerRadii(radii);
            GradientDrawable dotBackground2 = (GradientDrawable) holder.datesInsideLayout.getBackground();
            dotBackground2.setStroke(dpToPx(1), modifiedColor3);

        }
        else if (msgtype.equals("Fixed Deposit")) {

            // Fixed deposits repeat the term deposit layout and labels.
            holder.cardHeader.setText("Fixed Deposit");
            holder.bankName.setVisibility(View.GONE);
            // The same "xxxx" prefix is passed to setRecordText.
            StringBuilder builder = MessageUtils.newBuilderFrom("xxxx");
            MessageUtils.setRecordTextView(bill, builder, holder.accountNumber);
            holder.trainText.setVisibility(View.GONE);

            NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
            String outputAmount = format.format(bill.getAmount());
            if(outputAmount.endsWith(".00"))
            {
                outputAmount = outputAmount.replace(".00","");
            }
            // Only the exact zero text becomes "NA".
            String shownAmount = outputAmount.equals("\u20b9\u00a00") ? "NA" : outputAmount;
            holder.nameText1.setText("Amount");
            holder.nameText2.setText(shownAmount);
            holder.nameText3.setVisibility(View.GONE);
            holder.nameText4.setVisibility(View.GONE);
            holder.nameText9.setVisibility(View.GONE);
            holder.nameText10.setVisibility(View.GONE);
            holder.nameText5.setVisibility(View.GONE);
            holder.nameText6.setVisibility(View.GONE);
            holder.nameText7.setVisibility(View.GONE);
            holder.nameText8.setVisibility(View.GONE);
            holder.circleLogoLayout.setBackgroundResource(R.drawable.alert_circle);
            holder.copyLayout.setVisibility(View.GONE);
            holder.trainStatLayout.setVisibility(View.GONE);
            holder.nameText11.setVisibility(View.GONE);
            holder.nameText12.setVisibility(View.GONE);
            holder.nameText13.setVisibility(View.GONE);
            holder.nameText14.setVisibility(View.GONE);
            holder.nameText17.setVisibility(View.GONE);
            holder.nameText16.setVisibility(View.GONE);
            holder.nameText1.setVisibility(View.VISIBLE);
            holder.nameText2.setVisibility(View.VISIBLE);

            holder.nameText8.setLetterSpacing(0.005f);
            holder.nameText2.setLetterSpacing(0.005f);
            holder.nameText6.setLetterSpacing(0.005f);
            holder.nameText4.setLetterSpacing(0.005f);
            holder.smsText2.setText("Share");
            holder.smsText3.setText("Mark Done");
            holder.smsText4.setText("Report");
            holder.image1.setColorFilter(myColor);
            holder.image2.setColorFilter(myColor);
            holder.image3.setColorFilter(myColor);
            holder.image4.setColorFilter(myColor);
            holder.image5.setColorFilter(null);
            holder.image6.setColorFilter(null);
            holder.image7.setColorFilter(null);
            holder.linearLayout2.setVisibility(View.VISIBLE);
            holder.linearLayout3.setVisibility(View.GONE);
            holder.rippleLayout1.setVisibility(View.VISIBLE);
            holder.rippleLayout2.setVisibility(View.VISIBLE);
            holder.rippleLayout3.setVisibility(View.VISIBLE);
            holder.rippleLayout4.setVisibility(View.VISIBLE);
            holder.rippleLayout5.setVisibility(View.INVISIBLE);
            holder.rippleLayout6.setVisibility(View.INVISIBLE);
            Drawable image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_show_sms);
            holder.image1.setImageDrawable(image);
            image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_share);
            holder.image2.setImageDrawable(image);
            image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_mark_done);
            holder.image3.setImageDrawable(image);
            image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_report_error);
            holder.image4.setImageDrawable(image);

            // The same corner drawable as term deposits.
            Drawable d = MessageUtils.getTintedDrawable(context, R.drawable.bg_logo_fg_matur, myColor);
            holder.cornerLogo.setBackgroundDrawable(d);

            int modifiedColor;
            int modifiedColor3;
            try {
                long time = item.getTimeMillis();
                boolean isTomorrow = isTomorrow(time,item.getTimeZone());
                if(isToday(time,item.getTimeZone()))
                {
                    holder.bankCardView.setElevation(convertDpToPx(5.0f));
                    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                    sdf.setTimeZone(TimeZone.getTimeZone(item.getTimeZone()));
                    String shit = ""+bill.getTimeMillis();
                    long creationTime = Long.parseLong(shit);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(creationTime);
                    // "Maturing" is used for all three date paths.
                    holder.asOn.setText("Maturing");
                    holder.asOnDates.setText("Today");
                    holder.asOnTime.setText(sdf.format(calendar.getTime()));
                    holder.hiddenPartLayout.setVisibility(View.VISIBLE);
                    holder.cornerLogo.setVisibility(View.VISIBLE);
                    holder.bottomMoreLayout.setVisibility(View.VISIBLE);

                    int alpha = (230);
                    int red = Color.red(myColor);
                    int green = Color.green(myColor);
                    int blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor = Color.argb(alpha, red, green, blue);

                    alpha = (205);
                    red = Color.red(myColor);
                    green = Color.green(myColor);
                    blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor3 = Color.argb(alpha, red, green, blue);
                    holder.asOn.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.asOnTime.setTypeface(tf2);
                    holder.asOn.setTypeface(tf2);
                    holder.asOn.setTypeface(tf2);

                }
                else  if(isTomorrow){
                    holder.bankCardView.setElevation(convertDpToPx(5.0f));
                    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                    sdf.setTimeZone(TimeZone.getTimeZone(item.getTimeZone()));
                    String shit = ""+bill.getTimeMillis();
                    long creationTime = Long.parseLong(shit);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(creationTime);
                    holder.asOn.setText("Maturing");
                    holder.asOnDates.setText("Tomorrow");
                    holder.asOnTime.setText(sdf.format(calendar.getTime()));
                    holder.hiddenPartLayout.setVisibility(View.VISIBLE);
                    holder.cornerLogo.setVisibility(View.VISIBLE);
                    holder.bottomMoreLayout.setVisibility(View.VISIBLE);

                    int alpha = (230);
                    int red = Color.red(myColor);
                    int green = Color.green(myColor);
                    int blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor = Color.argb(alpha, red, green, blue);

                    alpha = (205);
                    red = Color.red(myColor);
                    green = Color.green(myColor);
                    blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor3 = Color.argb(alpha, red, green, blue);
                    holder.asOn.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.asOnTime.setTypeface(tf2);
                    holder.asOn.setTypeface(tf2);

                }
                else {
                    holder.bankCardView.setElevation(convertDpToPx(2.0f));

                    SimpleDateFormat sdf = new SimpleDateFormat("E, dd MMM");
                    sdf.setTimeZone(TimeZone.getTimeZone(item.getTimeZone()));
                    SimpleDateFormat sdf2 = new SimpleDateFormat("hh:mm a");
                    sdf2.setTimeZone(TimeZone.getTimeZone(item.getTimeZone()));
                    String shit = ""+bill.getTimeMillis();
                    long creationTime = Long.parseLong(shit);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(creationTime);
                    holder.asOn.setText("Maturing");
                    holder.asOnDates.setText(""+sdf.format(calendar.getTime()));
                    holder.asOnTime.setText(""+sdf2.format(calendar.getTime()));
                    holder.hiddenPartLayout.setVisibility(View.VISIBLE);
                    holder.cornerLogo.setVisibility(View.VISIBLE);
                    holder.bottomMoreLayout.setVisibility(View.VISIBLE);

                    int alpha = (25);

                    int red = Color.red(myColor);
                    int green = Color.green(myColor);
                    int blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor = Color.argb(alpha, red, green, blue);

                    alpha = (56);
                    red = Color.red(myColor);
                    green = Color.green(myColor);
                    blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor3 = Color.argb(alpha, red, green, blue);
                    holder.asOn.setTextColor(myColorText);
                    holder.asOnTime.setTypeface(tf4);
                    holder.asOn.setTypeface(tf4);

                }
            }
            catch (Exception e)
            {
                modifiedColor = myColor;
                modifiedColor3 = myColor;
            }
            // The time view is hidden.
            holder.asOnTime.setVisibility(View.GONE);

            GradientDrawable dotBackground = (GradientDrawable) holder.datesLayout.getBackground();
            dotBackground.mutate();
            dotBackground.setColor(modifiedColor);

            float[] radii = {dpToPx(4), dpToPx(4), dpToPx(4), dpToPx(4), dpToPx(0), dpToPx(0), dpToPx(0), dpToPx(0)};
            dotBackground.setCornerRadii(radii);
            GradientDrawable dotBackground2 = (GradientDrawable) holder.datesInsideLayout.getBackground();
            dotBackground2.setStroke(dpToPx(1), modifiedColor3);

        }
        else if (msgtype.equals("Rec. Deposit")) {

            // Recurring deposits repeat the term deposit layout.
            holder.cardHeader.setText("Rec. Deposit");
            holder.bankName.setVisibility(View.GONE);
            // The "xxxx" prefix builder is passed to setRecordText.
            StringBuilder builder = MessageUtils.newBuilderFrom("xxxx");
            MessageUtils.setRecordTextView(bill, builder, holder.accountNumber);
            holder.trainText.setVisibility(View.GONE);

            NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
            String outputAmount = format.format(bill.getAmount());
            if(outputAmount.endsWith(".00"))
            {
                outputAmount = outputAmount.replace(".00","");
            }
            // A zero amount with exactly that text shows "NA".
            String shownAmount = outputAmount.equals("\u20b9\u00a00") ? "NA" : outputAmount;
            holder.nameText1.setText("Amount");
            holder.nameText2.setText(shownAmount);
            holder.nameText3.setVisibility(View.GONE);
            holder.nameText4.setVisibility(View.GONE);
            holder.nameText9.setVisibility(View.GONE);
            holder.nameText10.setVisibility(View.GONE);
            holder.nameText5.setVisibility(View.GONE);
            holder.nameText6.setVisibility(View.GONE);
            holder.nameText7.setVisibility(View.GONE);
            holder.nameText8.setVisibility(View.GONE);
            holder.circleLogoLayout.setBackgroundResource(R.drawable.alert_circle);
            holder.copyLayout.setVisibility(View.GONE);
            holder.trainStatLayout.setVisibility(View.GONE);
            holder.nameText11.setVisibility(View.GONE);
            holder.nameText12.setVisibility(View.GONE);
            holder.nameText13.setVisibility(View.GONE);
            holder.nameText14.setVisibility(View.GONE);
            holder.nameText17.setVisibility(View.GONE);
            holder.nameText16.setVisibility(View.GONE);
            holder.nameText1.setVisibility(View.VISIBLE);
            holder.nameText2.setVisibility(View.VISIBLE);

            holder.nameText8.setLetterSpacing(0.005f);
            holder.nameText2.setLetterSpacing(0.005f);
            holder.nameText6.setLetterSpacing(0.005f);
            holder.nameText4.setLetterSpacing(0.005f);
            holder.smsText2.setText("Share");
            holder.smsText3.setText("Mark Done");
            holder.smsText4.setText("Report");
            holder.image1.setColorFilter(myColor);
            holder.image2.setColorFilter(myColor);
            holder.image3.setColorFilter(myColor);
            holder.image4.setColorFilter(myColor);
            holder.image5.setColorFilter(null);
            holder.image6.setColorFilter(null);
            holder.image7.setColorFilter(null);
            holder.linearLayout2.setVisibility(View.VISIBLE);
            holder.linearLayout3.setVisibility(View.GONE);
            holder.rippleLayout1.setVisibility(View.VISIBLE);
            holder.rippleLayout2.setVisibility(View.VISIBLE);
            holder.rippleLayout3.setVisibility(View.VISIBLE);
            holder.rippleLayout4.setVisibility(View.VISIBLE);
            holder.rippleLayout5.setVisibility(View.INVISIBLE);
            holder.rippleLayout6.setVisibility(View.INVISIBLE);
            Drawable image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_show_sms);
            holder.image1.setImageDrawable(image);
            image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_share);
            holder.image2.setImageDrawable(image);
            image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_mark_done);
            holder.image3.setImageDrawable(image);
            image =  AppCompatResources.getDrawable(context, R.drawable.logo_alert_report_error);
            holder.image4.setImageDrawable(image);

            // The same corner drawable as the other deposits.
            Drawable d = MessageUtils.getTintedDrawable(context, R.drawable.bg_logo_fg_matur, myColor);
            holder.cornerLogo.setBackgroundDrawable(d);

            int modifiedColor;
            int modifiedColor3;
            try {
                long time = item.getTimeMillis();
                boolean isTomorrow = isTomorrow(time,item.getTimeZone());
                if(isToday(time,item.getTimeZone()))
                {
                    holder.bankCardView.setElevation(convertDpToPx(5.0f));
                    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                    sdf.setTimeZone(TimeZone.getTimeZone(item.getTimeZone()));
                    String shit = ""+bill.getTimeMillis();
                    long creationTime = Long.parseLong(shit);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(creationTime);
                    // Labelled "Maturing", like the other deposit types.
                    holder.asOn.setText("Maturing");
                    holder.asOnDates.setText("Today");
                    holder.asOnTime.setText(sdf.format(calendar.getTime()));
                    holder.hiddenPartLayout.setVisibility(View.VISIBLE);
                    holder.cornerLogo.setVisibility(View.VISIBLE);
                    holder.bottomMoreLayout.setVisibility(View.VISIBLE);

                    int alpha = (230);
                    int red = Color.red(myColor);
                    int green = Color.green(myColor);
                    int blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor = Color.argb(alpha, red, green, blue);

                    alpha = (205);
                    red = Color.red(myColor);
                    green = Color.green(myColor);
                    blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor3 = Color.argb(alpha, red, green, blue);
                    holder.asOn.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.asOnTime.setTypeface(tf2);
                    holder.asOn.setTypeface(tf2);
                    holder.asOn.setTypeface(tf2);

                }
                else  if(isTomorrow){
                    holder.bankCardView.setElevation(convertDpToPx(5.0f));
                    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                    sdf.setTimeZone(TimeZone.getTimeZone(item.getTimeZone()));
                    String shit = ""+bill.getTimeMillis();
                    long creationTime = Long.parseLong(shit);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(creationTime);
                    holder.asOn.setText("Maturing");
                    holder.asOnDates.setText("Tomorrow");
                    holder.asOnTime.setText(sdf.format(calendar.getTime()));
                    holder.hiddenPartLayout.setVisibility(View.VISIBLE);
                    holder.cornerLogo.setVisibility(View.VISIBLE);
                    holder.bottomMoreLayout.setVisibility(View.VISIBLE);

                    int alpha = (230);
                    int red = Color.red(myColor);
                    int green = Color.green(myColor);
                    int blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor = Color.argb(alpha, red, green, blue);

                    alpha = (205);
                    red = Color.red(myColor);
                    green = Color.green(myColor);
                    blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor3 = Color.argb(alpha, red, green, blue);
                    holder.asOn.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.asOnTime.setTypeface(tf2);
                    holder.asOn.setTypeface(tf2);

                }
                else {
                    holder.bankCardView.setElevation(convertDpToPx(2.0f));

                    SimpleDateFormat sdf = new SimpleDateFormat("E, dd MMM");
                    sdf.setTimeZone(TimeZone.getTimeZone(item.getTimeZone()));
                    SimpleDateFormat sdf2 = new SimpleDateFormat("hh:mm a");
                    sdf2.setTimeZone(TimeZone.getTimeZone(item.getTimeZone()));
                    String shit = ""+bill.getTimeMillis();
                    long creationTime = Long.parseLong(shit);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(creationTime);
                    holder.asOn.setText("Maturing");
                    holder.asOnDates.setText(""+sdf.format(calendar.getTime()));
                    holder.asOnTime.setText(""+sdf2.format(calendar.getTime()));
                    holder.hiddenPartLayout.setVisibility(View.VISIBLE);
                    holder.cornerLogo.setVisibility(View.VISIBLE);
                    holder.bottomMoreLayout.setVisibility(View.VISIBLE);

                    int alpha = (25);

                    int red = Color.red(myColor);
                    int green = Color.green(myColor);
                    int blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor = Color.argb(alpha, red, green, blue);

                    alpha = (56);
                    red = Color.red(myColor);
                    green = Color.green(myColor);
                    blue = Color.blue(myColor);

                    // Create the final color with the desired transparency
                    modifiedColor3 = Color.argb(alpha, red, green, blue);
                    holder.asOn.setTextColor(myColorText);
                    holder.asOnTime.setTypeface(tf4);
                    holder.asOn.setTypeface(tf4);

                }
            }
            catch (Exception e)
            {
                modifiedColor = myColor;
                modifiedColor3 = myColor;
            }
            // The time view is hidden.
            holder.asOnTime.setVisibility(View.GONE);

            GradientDrawable dotBackground = (GradientDrawable) holder.datesLayout.getBackground();
            dotBackground.mutate();
            dotBackground.setColor(modifiedColor);

            float[] radii = {dpToPx(4), dpToPx(4), dpToPx(4), dpToPx(4), dpToPx(0), dpToPx(0), dpToPx(0), dpToPx(0)};
            dotBackground.setCornerRadii(radii);
            GradientDrawable dotBackground2 = (GradientDrawable) holder.datesInsideLayout.getBackground();
            dotBackground2.setStroke(dpToPx(1), modifiedColor3);

        }
        // A new listener is created for every clickable view on each bind, so a recycled holder
        // never keeps the previous row's position. The listeners are attached whatever the type,
        // including to views the branch left hidden.
        holder.copyLayout.setOnClickListener(new ActionClickListener(position));
        holder.trainStatLayout.setOnClickListener(new ActionClickListener(position));
        holder.nameText14.setOnClickListener(new ActionClickListener(position));
        holder.nameText15.setOnClickListener(new ActionClickListener(position));
        // All nine action slots receive a listener, including INVISIBLE ones. INVISIBLE views do
        // not receive touches, so hidden slots do not respond.
        holder.rippleLayout1.setOnClickListener(new ActionClickListener(position));
        holder.rippleLayout2.setOnClickListener(new ActionClickListener(position));
        holder.rippleLayout3.setOnClickListener(new ActionClickListener(position));
        holder.rippleLayout4.setOnClickListener(new ActionClickListener(position));
        holder.rippleLayout5.setOnClickListener(new ActionClickListener(position));
        holder.rippleLayout6.setOnClickListener(new ActionClickListener(position));
        holder.rippleLayout7.setOnClickListener(new ActionClickListener(position));
        holder.rippleLayout8.setOnClickListener(new ActionClickListener(position));
        // Slot 9 is never shown by any branch, but it still gets the same listener as the others.
        holder.rippleLayout9.setOnClickListener(new ActionClickListener(position));

    }

    /**
     * Opens a web search for the reminder's name and subject plus the word "Status". Any failure
     * to start the viewer is ignored, so the call never throws.
     */
    public void searchOnGoogle(Reminder entity) {

        try {

            String data = null;
            try {
                // The three parts are joined by spaces and URL-encoded, so spaces become '+'. For
                // example, "Acme", "Bill" gives "Acme+Bill+Status".
                data = URLEncoder.encode(entity.name + " " + entity.title + " Status", "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            Uri googleUri = Uri.parse("http://www.google.com/#q=" + data);
            Intent intent = new Intent(Intent.ACTION_VIEW, googleUri);
            context.startActivity(intent);
        } catch (Exception e) {

        }
    }


    /**
     * Shows a confirmation dialog for the reminder. Touching outside does not close it, so the
     * user must pick one of the two buttons.
     */
    public void showDismissAlert(final Reminder entity, Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View promptView = layoutInflater.inflate(R.layout.custom_dialog_for_dismiss_alert, null);

        final AlertDialog state = new AlertDialog.Builder(context).create();
        state.setView(promptView, dpToPx(20), 0, dpToPx(20), 0);
        state.setCanceledOnTouchOutside(false);


        MessageUtils.setWindowBackgroundAndFindView(0, state.getWindow(), promptView, R.id.alert_textView1);
        TextView positive = promptView.findViewById(R.id.alert_positive);
        positive.setText(context.getString(R.string.cancel));
        RelativeLayout diff = promptView.findViewById(R.id.alert_layoutset);



        RelativeLayout setTime = promptView.findViewById(R.id.alert_layoutseebenefits);
        // This button's listener gets the dialog, the reminder and the context; the other button's
        // listener gets only the dialog.
        setTime.setOnClickListener(new DismissAlertClickListener(this, state, entity, context));
        diff.setOnClickListener(new DismissDialogClickListener(this, state));
        state.show();
    }

    /**
     * Builds the payment dialog: a link row for payUri and up to four app slots. Each slot is
     * hidden when its app cannot be shown. forFollowing only reveals the extra prompt text.
     */
    public void showPayOptions(Reminder entity, Context context, Uri payUri, boolean forFollowing) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View promptView = layoutInflater.inflate(R.layout.all_pay_options, null);

        final AlertDialog dataApp = new AlertDialog.Builder(context).create();
        dataApp.setView(promptView, dpToPx(6), 0, dpToPx(6), 0);
        dataApp.setCanceledOnTouchOutside(false);
        TextView payLinkText = (TextView) MessageUtils.setWindowBackgroundAndFindView(0, dataApp.getWindow(), promptView, R.id.link_pay);
        TextView promptText = promptView.findViewById(R.id.following_link_txt);
        RelativeLayout webPayLayout = promptView.findViewById(R.id.link_pay_rela);
        RelativeLayout allPayLayout = promptView.findViewById(R.id.all_apps_rela);
        ImageView appLogo = promptView.findViewById(R.id.app_logo_for_pay);
        // Overwritten on every call, so the field always refers to the button of the most recent
        // dialog.
        icon = promptView.findViewById(R.id.add_app_event);

        if (forFollowing) {
            promptText.setVisibility(View.VISIBLE);
        }

        // Built from sender and category. This same string keys the ADD_APP map and is passed to
        // the picker as "key_", so both places must build it the same way.
        String smsAddress = MessageUtils.appendTwo(MessageUtils.newBuilderFrom("_").append(entity.sender).append("_")
                , entity.type
                , "_");

        icon.setOnClickListener(new PayOptionClickListener(this, context, smsAddress, dataApp));
        // When the fixed browser package is installed, its icon is used as the link logo.
        // Otherwise the drawable named by logoName is used.
        if (isAppInstalled("com.android.chrome")) {
            try {
                appLogo.setImageDrawable(context.getPackageManager().getApplicationIcon("com.android.chrome"));
            } catch (Exception e) {

            }
        } else {
            String categoryLogo = entity.logo;

            try {
                appLogo.setImageResource(context.getResources().getIdentifier(categoryLogo, "drawable", context.getPackageName()));
            } catch (Exception e) {
                appLogo.setImageResource(R.drawable.logo_bank_unique);
                e.printStackTrace();
            }
        }

        payLinkText.setText(payUri + "");

        ImageView close = promptView.findViewById(R.id.close_ap_event);
        webPayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Intent.ACTION_VIEW, payUri);
                context.startActivity(intent);

            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dataApp.dismiss();
            }
        });

        boolean isCreditCard = false;

        // Pay apps saved for this card issuer, as '~'-separated package names
        String categoryApp = "";
        // Only this exact category uses the per-issuer app list. Every other category falls back
        // to fixed packages in slots one to three.
        if (entity.type.equals("Credit Card Bill")) {
            isCreditCard = true;

            // Both keys are read from the same PAYAPPS file and are used as parallel
            // comma-separated lists.
            final SharedPreferences pkgNames = context.getSharedPreferences("PAYAPPS", Context.MODE_MULTI_PROCESS);
            final String allSender = pkgNames.getString("sender", "");
            final String allApps = pkgNames.getString("pkg", "");

            int creditCardIndex = 0;
            if (allSender.contains(entity.sender)) {
                // The sender's position in the "sender" list picks the entry at the same position
                // in the "pkg" list. For example, sender "A,B" with pkg "x~y,z" gives "z" for B.
                // The two lists must stay aligned.
                creditCardIndex = Arrays.asList(allSender.split(",")).indexOf(entity.sender);
                if (creditCardIndex >= 0)
                    categoryApp = Arrays.asList(allApps.split(",")).get(creditCardIndex);

            }
        }


        RelativeLayout firstAppLayout = promptView.findViewById(R.id.first_app_rela1);
        ImageView appLogo1 = promptView.findViewById(R.id.image_app1);
        TextView appText1 = promptView.findViewById(R.id.text_app1);

        // Any exception in a slot is swallowed, and the slot keeps whatever state its layout has
        // at that point.
        try {
            if (isCreditCard) {
                final String appPackage;

                if (!categoryApp.equals("")) {
                    if (categoryApp.contains("~")) {
                        // An issuer entry holds up to three packages separated by '~'. Slot one
                        // takes the first, slot two the second and slot three the third. For
                        // example, "p1~p2~p3" gives p1 here.
                        String[] value = categoryApp.split("~");
                        appPackage = value[0];
                    } else {
                        appPackage = categoryApp;
                    }
                    String appName = null;
                    try {
                        PackageManager packageManager = context.getPackageManager();
                        appName = (String) packageManager.getApplicationLabel(
                                packageManager.getApplicationInfo("" + appPackage, PackageManager.GET_META_DATA));
                    } catch (Exception e) {
                    }

                    // appName stays null when the package lookup fails, and the slot is then
                    // hidden.
                    if (appName == null) {
                        // The package could not be resolved
                        firstAppLayout.setVisibility(View.GONE);
                    } else if (isAppInstalled(appPackage)) {
                        appLogo1.setImageDrawable(context.getPackageManager().getApplicationIcon(appPackage));
                        appText1.setText(appName);
                        firstAppLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(appPackage);
                                context.startActivity(launchIntent);

                            }
                        });
                    } else {
                        firstAppLayout.setVisibility(View.GONE);
                    }
                } else {
                    firstAppLayout.setVisibility(View.GONE);

                }
            } else {
                if (isAppInstalled("com.phonepe.app")) {
                    appLogo1.setImageDrawable(context.getPackageManager().getApplicationIcon("com.phonepe.app"));
                    appText1.setText("PhonePe");
                    firstAppLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.phonepe.app");
                            context.startActivity(launchIntent);

                        }
                    });
                } else {
                    firstAppLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {

        }

        RelativeLayout secondAppLayout = promptView.findViewById(R.id.first_app_rela2);
        ImageView appLogo2 = promptView.findViewById(R.id.image_app2);
        TextView appText2 = promptView.findViewById(R.id.text_app2);

        try {
            if (isCreditCard) {


                if (!categoryApp.equals("")) {
                    String appPackage = "";
                    String appName = "";
                    // Only a '~' list supplies a second package. A single-package entry, which is
                    // already used by slot one, leaves appPackage empty here.
                    boolean hasMultiplePkg = categoryApp.contains("~");
                    if (hasMultiplePkg) {
                        String[] value = categoryApp.split("~");
                        try {
                            appPackage = value[1];
                            PackageManager packageManager1 = context.getPackageManager();
                            appName = (String) packageManager1.getApplicationLabel(
                                    packageManager1.getApplicationInfo("" + appPackage, PackageManager.GET_META_DATA));
                        } catch (Exception e) {
                            // A failed lookup empties only the label, not appPackage. The slot can
                            // therefore still show the icon with a blank label.
                            appName = "";
                        }
                    }

                    // If the issuer's second package is not installed, the slot falls back to the
                    // fixed package before being hidden.
                    if (isAppInstalled(appPackage)) {
                        appLogo2.setImageDrawable(context.getPackageManager().getApplicationIcon(appPackage));
                        appText2.setText(appName);
                        final String finalApp2 = appPackage;
                        secondAppLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(finalApp2);
                                context.startActivity(launchIntent);

                            }
                        });
                    } else if (isAppInstalled("com.phonepe.app")) {
                        appLogo2.setImageDrawable(context.getPackageManager().getApplicationIcon("com.phonepe.app"));
                        appText2.setText("PhonePe");
                        secondAppLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.phonepe.app");
                                context.startActivity(launchIntent);

                            }
                        });
                    } else {
                        secondAppLayout.setVisibility(View.GONE);
                    }
                } else if (isAppInstalled("com.phonepe.app")) {
                    appLogo2.setImageDrawable(context.getPackageManager().getApplicationIcon("com.phonepe.app"));
                    appText2.setText("PhonePe");
                    secondAppLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.phonepe.app");
                            context.startActivity(launchIntent);

                        }
                    });
                } else {
                    secondAppLayout.setVisibility(View.GONE);

                }


            } else if (isAppInstalled("com.google.android.apps.nbu.paisa.user")) {
                appLogo2.setImageDrawable(context.getPackageManager().getApplicationIcon("com.google.android.apps.nbu.paisa.user"));
                appText2.setText("Google Pay");
                secondAppLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.google.android.apps.nbu.paisa.user");
                        context.startActivity(launchIntent);

                    }
                });
            } else {
                secondAppLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }


        RelativeLayout thirdAppLayout = promptView.findViewById(R.id.first_app_rela3);
        ImageView appLogo3 = promptView.findViewById(R.id.image_app3);
        TextView appText3 = promptView.findViewById(R.id.text_app3);


        try {
            // For card bills, slot three prefers the fixed package. The issuer's third package is
            // used only when that fixed package is missing.
            if (isCreditCard) {
                if (isAppInstalled("com.dreamplug.androidapp")) {
                    appLogo3.setImageDrawable(context.getPackageManager().getApplicationIcon("com.dreamplug.androidapp"));
                    appText3.setText("CRED");
                    thirdAppLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.dreamplug.androidapp");
                            context.startActivity(launchIntent);

                        }
                    });
                } else {
                    if (!categoryApp.equals("")) {
                        String appPackage = "";
                        String appName = "";

                        boolean hasMultiplePkg = categoryApp.contains("~");
                        if (hasMultiplePkg) {
                            String[] value = categoryApp.split("~");
                            try {
                                // With fewer than three '~' parts this index throws before the
                                // assignment. appPackage then stays empty, and the catch only
                                // clears the label.
                                appPackage = value[2];
                                PackageManager packageManager1 = context.getPackageManager();
                                appName = (String) packageManager1.getApplicationLabel(
                                        packageManager1.getApplicationInfo("" + appPackage, PackageManager.GET_META_DATA));
                            } catch (Exception e) {
                                appName = "";
                            }
                            if (isAppInstalled(appPackage)) {
                                appLogo3.setImageDrawable(context.getPackageManager().getApplicationIcon(appPackage));
                                appText3.setText(appName);
                                final String finalApp3 = appPackage;
                                thirdAppLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(finalApp3);
                                        context.startActivity(launchIntent);

                                    }
                                });
                            } else {
                                thirdAppLayout.setVisibility(View.GONE);
                            }
                        } else {
                            thirdAppLayout.setVisibility(View.GONE);
                        }
                    } else {
                        thirdAppLayout.setVisibility(View.GONE);
                    }

                }


            } else if (isAppInstalled("net.one97.paytm")) {
                appLogo3.setImageDrawable(context.getPackageManager().getApplicationIcon("net.one97.paytm"));
                appText3.setText("PayTM");
                thirdAppLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("net.one97.paytm");
                        context.startActivity(launchIntent);

                    }
                });
            } else {
                thirdAppLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }

        RelativeLayout fourthAppLayout = promptView.findViewById(R.id.first_app_rela4);
        final ImageView appLogo4 = promptView.findViewById(R.id.image_app4);
        final TextView appText4 = promptView.findViewById(R.id.text_app4);


        // Slot four shows an app the user added for this key, read from the "apps" string (empty
        // by default).
        SharedPreferences sharedPreferences = context.getSharedPreferences("ADD_APP", Context.MODE_MULTI_PROCESS);

        Map<String, String> retrievedMap = (Map<String, String>) new Gson().fromJson(sharedPreferences.getString("apps", "")
                , new TypeToken<Map<String, String>>() {
                }.getType());

        // A null result is treated the same as no saved apps: the add button is hidden.
        if (retrievedMap != null) {
            if (!retrievedMap.containsKey(smsAddress)) {
                icon.setVisibility(View.GONE);
            } else {

                icon.setVisibility(View.VISIBLE);
                // A saved value is "package~label". For example, "com.x~X" shows package com.x
                // with the label "X".
                String values1[] = retrievedMap.get(smsAddress).split("~");
                // Slot four is filled only when the saved package is installed. Otherwise it keeps
                // its layout defaults.
                if (isAppInstalled(values1[0])) {
                    try {
                        appLogo4.setImageDrawable(context.getPackageManager().getApplicationIcon(values1[0]));
                        appText4.setText(values1[1]);
                    } catch (Exception e) {

                    }
                }
            }
        } else {
            icon.setVisibility(View.GONE);
        }

        // Final copy so the click listener can capture the key.
        final String key_ = smsAddress;
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The map is read again on each click, so an app added through the picker after
                // the dialog opened is picked up.
                final SharedPreferences sharedPreferences = context.getSharedPreferences("ADD_APP", Context.MODE_MULTI_PROCESS);
                final SharedPreferences.Editor editor = sharedPreferences.edit();

                Map<String, String> retrievedMap = (Map<String, String>) new Gson().fromJson(sharedPreferences.getString("apps", "")
                        , new TypeToken<Map<String, String>>() {
                        }.getType());


                if (retrievedMap != null) {
                    if (!retrievedMap.containsKey(key_)) {
                        Intent intent = new Intent(context, Activity_Show_All_Aps.class);

                        intent.putExtra("key_", key_);
                        context.startActivity(intent);

                    } else {
                        // A saved app refreshes slot four's icon and label before it is launched.
                        String values[] = retrievedMap.get(key_).split("~");
                        if (isAppInstalled(values[0])) {
                            try {
                                Drawable appIcon = context.getPackageManager().getApplicationIcon(values[0]);
                                appLogo4.setImageDrawable(appIcon);
                                appText4.setText(values[1]);
                                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("" + values[0]);
                                context.startActivity(launchIntent);


                            } catch (Exception e) {

                            }
                        }
                    }
                } else {
                    // With nothing saved, the picker opens and this dialog closes 500 ms later.
                    // The branch where only this key is missing opens the picker but leaves the
                    // dialog open.
                    Intent intent = new Intent(context, Activity_Show_All_Aps.class);

                    intent.putExtra("key_", key_);
                    context.startActivity(intent);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dataApp.dismiss();
                        }
                    }, 500);
                }

            }
        };

        fourthAppLayout.setOnClickListener(onClick);
        dataApp.show();


    }



    public void showDismissDialog(final Reminder item, Context context, String benefitsHoverText) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final View layout = inflater.inflate(R.layout.custom_dialog_for_dismiss_alert,null);

        final AlertDialog builder = new AlertDialog.Builder(context).create();
        // Leaves 20dp on the left and right of the dialog content.
        builder.setView(layout, dpToPx(20),0, dpToPx(20),0);
        // Touching outside does not close the dialog. The back key still cancels it.
        builder.setCanceledOnTouchOutside(false);

        Window window = builder.getWindow();
        TextView positiveButton = (TextView) MessageUtils.setWindowBackgroundAndFindView(0, window, layout,
                R.id.alert_positive);
        positiveButton.setText(context.getString(R.string.cancel));

        TextView seeBenefits = (TextView)layout.findViewById(R.id.alert_see_benefits);
        seeBenefits.setText(benefitsHoverText + "");

        TextView title = (TextView) layout.findViewById(R.id.alert_textView1);
        title.setText("Change status of this reminder as Done?");


        RelativeLayout alert_layoutset = (RelativeLayout) layout.findViewById(R.id.alert_layoutset);

        RelativeLayout alert_layoutseebenefits = (RelativeLayout) layout.findViewById(R.id.alert_layoutseebenefits);
        alert_layoutseebenefits.setOnClickListener(new SeeBenefitsClickListener(this,builder,benefitsHoverText,item,context));

        alert_layoutset.setOnClickListener(new DismissClickListener(this,builder));

        builder.show();
    }



    public void shareToWhatsApp(final Reminder item,final View gone,final View text_View){

        gone.setVisibility(View.VISIBLE);

        final Handler handler = new Handler();
        // The capture runs in a later message on this thread, after gone is made VISIBLE. The
        // outer catch does not return, so gone is set back to GONE on failure too.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {


                try {
                    if(isAppInstalled("com.whatsapp")){

                        File media = saveViewAsJpeg(text_View,item.type +"_" + item.id);

                        Log.i("TAG", "Drawing saved to the gallery!");

                        // The authority must match a FileProvider declared by the app, or
                        // getUriForFile throws and the outer catch skips the share.
                        Uri contentUri = FileProvider.getUriForFile(context, "com.lanvalio.provider", new File(media.getAbsolutePath()));

                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.setPackage("com.whatsapp");
                        // A null message throws here and is caught below, so nothing is shared.
                        shareIntent.putExtra(Intent.EXTRA_TEXT, "" + item.message.trim());
                        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                        shareIntent.setType("image/*");
                        // Lets the receiving app read the content URI without broader file access.
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        {try {context.startActivity(Intent.createChooser(shareIntent, "send"));} catch (ActivityNotFoundException e) {} }

                    }else{
                        Toast.makeText(context, "WhatsApp not installed",Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                gone.setVisibility(View.GONE);
            }
        }, 1);
    }





    public int dpToPx(int val){
        // The cast truncates. For example, 20dp at density 2.625 is 52.5, returned as 52. Needs
        // context to be set first.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, val, this.context.getResources().getDisplayMetrics());

    }



    /**
     * Exact, case-sensitive match against every installed application's package name.
     */
    public boolean isAppInstalled(String packageName){
        PackageManager pm = this.context.getPackageManager();
        List<ApplicationInfo> packages = pm.getInstalledApplications(0);
        for (ApplicationInfo packageInfo : packages) {
            if(packageInfo.packageName.equals(packageName)) return true;
        }
        return false;
    }




    public void showTrendDialog(Reminder item, String title, Context context1){
        LayoutInflater inflater = (LayoutInflater) context1.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final View layout = inflater.inflate(R.layout.custom_dialog_for_trend_alert,null);

        final AlertDialog builder = new AlertDialog.Builder(context1).create();
        builder.setView(layout, dpToPx(6),0, dpToPx(6),0);
        builder.setCanceledOnTouchOutside(false);

        Window window = builder.getWindow();
        // Stored in the field because ChartLoadTask and updateChart work on chart, not on a local.
        chart = (BarChart) MessageUtils.setWindowBackgroundAndFindView(0, window, layout,R.id.chartBarGraphFromexpense);


        RelativeLayout debitedLayout = (RelativeLayout)layout.findViewById(R.id.debited_rt);


         headerLayout= (RelativeLayout) layout.findViewById(R.id.rt1);
        RelativeLayout contentLayout1 = (RelativeLayout) layout.findViewById(R.id.card_viewgraph);

        RelativeLayout alert_layoutseebenefits = (RelativeLayout) layout.findViewById(R.id.debited_dot);

        TextView howDoTCalculate = (TextView)layout.findViewById(R.id.txt_debited);


        titleText = (TextView)layout.findViewById(R.id.no_graph_text);

        subtitleText = (TextView)layout.findViewById(R.id.calculating_graph_text);

        amountText = (TextView)layout.findViewById(R.id.change_month);

        amountText2 = (TextView)layout.findViewById(R.id.bank_acc_no);

        statusText = (TextView) layout.findViewById(R.id.txt_title);

        closeIcon = (ImageView) layout.findViewById(R.id.close_icon);

        bankLogo = (ImageView) layout.findViewById(R.id.bank_logo);

        actionIcon = (ImageView) layout.findViewById(R.id.no_graph_img);

        footerLayout = (RelativeLayout) layout.findViewById(R.id.graph_line);
        contentLayout = (RelativeLayout)layout.findViewById(R.id.graph_header);

        try {
            String logo = item.logo;
            // Derives the theme attribute from the logo name. For example, "logo_xyz" looks up
            // attr "color_xyz".
            String theme = "color_" + logo.replace("logo_", "");

            Resources resources = context1.getResources();
            final int resourceId = resources.getIdentifier(theme, "attr",  context1.getPackageName());


            // An id of 0 means no such attribute. Colours, logo and titles are then all left as
            // inflated.
            if (resourceId != 0) {
                int resColor = resolveThemeColor(context1, resourceId);

                footerLayout.setBackgroundColor(resColor);
                amountText.setTextColor(resColor);

                int red = Color.red(resColor);
                int green = Color.green(resColor);
                int blue = Color.blue(resColor);

                // An alpha of 20 out of 255 gives about an 8% tint of the brand colour for the
                // content background.
                int alpha = 20;

                int backColor=Color.argb(alpha, red, green, blue);

                // The cast requires a GradientDrawable background. Otherwise the exception is
                // swallowed and the remaining styling in this block is skipped.
                GradientDrawable gradientDrawable = (GradientDrawable) contentLayout.getBackground();
                gradientDrawable.setColor(backColor);

                gradientDrawable = (GradientDrawable) headerLayout.getBackground();
                gradientDrawable.setColor(resColor);

                final int resID = resources.getIdentifier(logo, "drawable", context1.getPackageName());
                bankLogo.setImageResource(resID);

                // Any title other than the three listed is labelled with its own title.
                if(title.equals("Credit Card Bill")){

                    amountText2.setText("Credit Card Bill Trend");
                    // Only the trimmed account digits are shown, behind a fixed "xxxx" prefix.
                    statusText.setText("xxxx"+ item.accountNumber.trim() + " - " + item.label);
                } else if(title.equals("Phone Bill")){

                    amountText2.setText("Phone Bill Trend");
                    statusText.setText("" + item.label);


                }else if(title.equals("Mobile Bill")){

                    amountText2.setText("Mobile Bill Trend");
                    statusText.setText("" + item.label);

                }else{
                    amountText2.setText(title + " Trend");
                    statusText.setText("" + item.label);
                }

            }
        } catch (Exception e) {
        }

        subtitleText.setVisibility(View.VISIBLE);

        new ChartLoadTask().execute();

        emptyList.clear();
        // Clearing before replacing empties the old list for anyone still holding that reference.
        this.emptyList = new ArrayList<>();
        final Handler handler = new Handler();
        handler.postDelayed(new ShowChartRunnable(this), 600);


        closeIcon.setOnClickListener(new CloseClickListener(this,builder));

        builder.show();

    }

    public class AmountFormatter implements IValueFormatter {
        /**
         * The DecimalFormat built here is not kept, so the constructor has no effect on
         * formatting.
         */
        public AmountFormatter() { new java.text.DecimalFormat("###,###,###,##0.0");
        }

        // Shortens amounts to crore (CR), lakh (L) or thousand (K)
        @Override
        public String getFormattedValue(float value,
                                        Entry entry,
                                        int dataSetIndex,
                                        ViewPortHandler viewPortHandler) {
            String s = null;

            // Scales by crore (10,000,000), then lakh (100,000), then thousand. For example,
            // 25,000,000 gives 2.5 with two decimals and CR, 150,000 gives 1.5 with L, and 12,345
            // gives "12.3K". Comparing with Math.abs lets negative amounts scale the same way.
            float crV = value/10000000;
            if(Math.abs(crV) >= 1){
                s=MessageUtils.appendFormattedString(Locale.US, "%.2f", new Object[]{Double.valueOf(crV)}, new StringBuilder(), "CR");
            }else{

                float lV = value/100000;
                if(Math.abs(lV) >= 1){
                    s=MessageUtils.appendFormattedString(Locale.US, "%.2f", new Object[]{Double.valueOf(lV)}, new StringBuilder(), "L");
                }else{
                    double tV = value/1000;
                    if(Math.abs(tV) >= 1){
                        s = "" + Double.parseDouble(new DecimalFormat("##.#", DecimalFormatSymbols.getInstance(Locale.US)).format(tV)) + "K";
                    }else{
                        // Below 1,000 the float is printed as it stands, so 999 shows as "999.0".
                        // Every branch assigns s, so the result is never null.
                        s = "" + value;
                    }
                }
            }
            return s;
        }

    }



    public class ChartLoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... args) {
            return null;
        }

        // The chart is a view, so it is set up here on the main thread.
        @Override
        public void onPostExecute(Void result) {
            // The task charts pendingItem, not the reminder passed to showTrendDialog. Both
            // pendingItem and chart must be set before execute(), or onPostExecute throws.
            Reminder item = pendingItem;

            chart.setTouchEnabled(false);
            chart.setDrawBarShadow(false);
            chart.setDrawValueAboveBar(true);


            chart.getAxisLeft().setDrawGridLines(false);
            chart.getAxisRight().setDrawAxisLine(false);
            chart.getXAxis().setDrawGridLines(false);

            chart.getAxisLeft().setDrawLabels(false);
            chart.getAxisRight().setDrawLabels(false);
            chart.getAxisLeft().setDrawAxisLine(false);
            chart.getXAxis().setTextColor(AppHolder.instance.getThemeColor(context,R.attr.chart_x_texts));
            chart.getAxisLeft().setTextColor(AppHolder.instance.getThemeColor(context,R.attr.chart_x_texts));
            chart.getLegend().setTextColor(AppHolder.instance.getThemeColor(context,R.attr.chart_x_texts));

            chart.setDescription(null);
            chart.setMaxVisibleValueCount(60);
            chart.setPinchZoom(false);
            chart.setDrawGridBackground(false);
            chart.getLegend().setEnabled(false);

            XAxis xAxis = chart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawGridLines(false);


            AmountAxisFormatter amountFormatter = new AmountAxisFormatter();

            YAxis axisLeft = chart.getAxisLeft();
            axisLeft.setLabelCount(8, false);
            axisLeft.setValueFormatter(amountFormatter);
            axisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
            axisLeft.setSpaceTop(15f);
            // Both axes start at 0 so bars grow from the baseline. setSpaceTop(15f) leaves
            // headroom for values drawn above the bars.
            axisLeft.setAxisMinValue(0f);

            YAxis axisRight = chart.getAxisRight();
            axisRight.setDrawGridLines(false);
            axisRight.setLabelCount(8, false);
            axisRight.setValueFormatter(amountFormatter);
            axisRight.setSpaceTop(15f);
            axisRight.setAxisMinValue(0f);


            Legend legend = chart.getLegend();
            legend.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
            legend.setForm(Legend.LegendForm.SQUARE);
            legend.setFormSize(9f);
            legend.setTextSize(11f);
            legend.setXEntrySpace(4f);



            ArrayList<String> labels = new ArrayList<>();
            long dt= item.timeMillis;

            Calendar c= Calendar.getInstance();
            c.setTimeInMillis(dt);
            SimpleDateFormat month_date = new SimpleDateFormat("MMM yy", Locale.US);

            // Month labels stepping back one month at a time from the bill date
            String month6 = MessageUtils.formatThenAddCalendar(c, month_date, Calendar.MONTH,-1);
            String month5 = MessageUtils.formatThenAddCalendar(c, month_date, Calendar.MONTH,-1);
            String month4 = MessageUtils.formatThenAddCalendar(c, month_date, Calendar.MONTH,-1);
            String month3 = MessageUtils.formatThenAddCalendar(c, month_date, Calendar.MONTH,-1);
            String month2 = MessageUtils.formatThenAddCalendar(c, month_date, Calendar.MONTH,-1);
            // month1 is read after the five steps back, so it is the earliest label. Entries run
            // from month1 at x=0 to month6 at x=5, and the x-axis formatter reads labels in that
            // order.
            String month1 = month_date.format(c.getTime());



            ArrayList<ChartEntry> chartEntries = new ArrayList<>();
            // Every bar starts at height 0, so all value texts take the positive colour in
            // updateChart.
            chartEntries.add(new ChartEntry(0f, 0f, month1));
            chartEntries.add(new ChartEntry(1f, 0f, month2));
            chartEntries.add(new ChartEntry(2f, 0f, month3));
            chartEntries.add(new ChartEntry(3f, 0f, month4));
            chartEntries.add(new ChartEntry(4f, 0f, month5));
            chartEntries.add(new ChartEntry(5f, 0f, month6));


            XAxisFormatter xAxisFormatter = new XAxisFormatter(AlertAdapter.this, chartEntries);
            xAxis.setValueFormatter(xAxisFormatter);

            // The mask drops the alpha byte so the hex is always six digits and opaque. For
            // example, 0x803366CC becomes "#3366CC".
            String creditColorHex = String.format("#%06X", (0xFFFFFF & AppHolder.instance.getThemeColor(context,R.attr.debited_amount)));
            updateChart(chartEntries,creditColorHex);

            super.onPostExecute(result);
        }



    }


    public final void updateChart(List<ChartEntry> chartEntries,String colorHex){

        ArrayList<BarEntry> yValues = new ArrayList<>();
        ArrayList<Integer> barColorsList_new = new ArrayList<>();

        int color1 = AppHolder.instance.getThemeColor(context,R.attr.chart_texts);
        String textColorHex = String.format("#%06X", (0xFFFFFF & color1));
        int negativeColor = ColorTemplate.rgb("#000000");
        // Bars with a value of 0 or more label their values in the theme text colour. Negative
        // values use black.
        int  positiveColor = ColorTemplate.rgb(""+textColorHex);
        for(int i = 0;i<chartEntries.size();i++){
            ChartEntry c = chartEntries.get(i);
            yValues.add(new BarEntry(c.position, c.value));
            if(c.value >= 0f){
                barColorsList_new.add(positiveColor);
            }else{
                barColorsList_new.add(negativeColor);
            }
        }

        // When a data set already exists, only its bar colour and values are replaced. Value text
        // colours and the formatter stay as they were when the set was first built.
        if(chart.getData() != null && chart.getData().getDataSetCount() > 0) {
            try{
                BarDataSet set1 = (BarDataSet)chart.getData().getDataSetByIndex(0);
                set1.setColors(new int[] {ColorTemplate.rgb(colorHex)});
                set1.setValues(yValues);
                chart.getData().notifyDataChanged();
                chart.notifyDataSetChanged();
            }catch(Exception e){}
        }else{
            BarDataSet set1 = new BarDataSet(yValues, "Values");
            // A single colour is applied to all bars. Value text colours come per bar from
            // barColorsList_new.
            set1.setColors(new int[] {ColorTemplate.rgb(colorHex)});
            set1.setValueTextColors(barColorsList_new);
            BarData data = new BarData(set1);
            data.setValueTextSize(10);
            data.setValueFormatter(new AmountFormatter());
            // Bar width is in x units. Positions are 1 apart, so each bar fills 15% of its slot.
            data.setBarWidth(0.15f);
            chart.setData(data);
        }


    }


    public int resolveThemeColor(Context context, int resourceId)
    {
        TypedValue typedvalueattr = new TypedValue();
        context.getTheme().resolveAttribute(resourceId, typedvalueattr, true);
        // Stays -1, which is opaque white, when the colour resource cannot be found.
        int color = -1;
        try
        {
            color = context.getResources().getColor(typedvalueattr.resourceId);
        }
        catch (Resources.NotFoundException e)
        {
            MessageUtils.logWarningWithInt("Not found color resource by id: ", typedvalueattr.resourceId,"COLOR");
        }
        return color;
    }

    public void openUrl(final String url){
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(browserIntent);
        }catch(Exception e){

        }
    }


    public void searchWeb(final String keyWord){
        try {
            String encodedQuery = null;
            // If encoding fails, encodedQuery stays null and the URL ends in "#q=null".
            try{ encodedQuery = URLEncoder.encode(keyWord, "UTF-8"); }
            catch (Exception e){e.printStackTrace();}
            // The query is placed in the fragment, after "#".
            Uri webpage = Uri.parse("http://www.google.com/#q="+encodedQuery);
            Intent search = new Intent(Intent.ACTION_VIEW,webpage);
            context.startActivity(search);
        }catch(Exception e){

        }
    }

    // Buttons are told apart by the id name found in the clicked view's toString()
    public class ActionClickListener implements View.OnClickListener{
        /**
         * Index of the row this listener serves. It picks both the Reminder from items and the row
         * view from the layout manager, so it must be updated whenever the listener is reused for
         * another row.
         */
        public int position;
        public ActionClickListener(int position)
        {
            this.position = position;
        }
        @Override
        public void onClick(View view) {
            // The row view supplies the logo views that the WhatsApp share actions receive.
            View container = recyclerView.getLayoutManager().findViewByPosition(position);
            CardView logoContainer = (CardView) container.findViewById(R.id.alert_bank_card_view);
            LinearLayout logoPowered = (LinearLayout) container.findViewById(R.id.logo_powered);
            ClipData clip;
            ClipboardManager clipboard =  (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

            // Buttons are matched by a substring of the view's text form, checked top to bottom.
            // Only the first matching branch runs, and an unmatched view does nothing.
            if (view.toString().contains("rt_copy")){

                /*
                    PNR Button
                    Redirects to browser (http://www.indianrail.gov.in/enquiry/PNR/PnrEnquiry.html?locale=en) after copying the PNR Number to the clipboard
                 */

                Reminder item = items.get(position);
                String category = item.getType();
                String flightPNR,trainPNR;
                String url,search;

                if (category.equals("Train")){

                    try{
                        Uri uri;
                        trainPNR = item.getPnr();
                        // The PNR is copied and announced before the browser opens, so it can be
                        // pasted into the enquiry page. Any failure ends the action quietly.
                        clip = ClipData.newPlainText(null,trainPNR);
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(context,"PNR: " + trainPNR + " Copied",Toast.LENGTH_LONG).show();

                        url = "http://www.indianrail.gov.in/enquiry/PNR/PnrEnquiry.html?locale=en";
                        uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                        context.startActivity(intent);
                    }catch (Exception e){}

                }

                else if(category.equals("Flight")){
                    try{
                        Uri uri;
                        flightPNR = item.getPnr();
                        clip = ClipData.newPlainText(null,flightPNR);
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(context,"PNR: " + flightPNR + " Copied",Toast.LENGTH_LONG).show();

                        search = item.getName() + " PNR Status";
                        String name = null;
                        try {
                            // URL encoding turns spaces into '+', so "Sky Air PNR Status" becomes
                            // "Sky+Air+PNR+Status".
                            name = URLEncoder.encode(search,"UTF-8");
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        // The query sits after '#', so it travels as a URL fragment.
                        url = "http://www.google.com/#q="+ name;
                        uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                        context.startActivity(intent);
                    }catch (Exception e){}
                }
            }
            else if(view.toString().contains("rt_train_stat")){

                /*
                    TRAIN STATUS Button
                    Redirects to browser (https://enquiry.indianrail.gov.in/ntes/index.html) after copying the Train Number to the clipboard
                 */

                Reminder item = items.get(position);
                String category = item.getType();
                String trainNumber;
                String url;

                if (category.equals("Train")){

                    try{
                        Uri uri;
                        trainNumber = item.getNumber();
                        // The train number is copied first for pasting on the status page. A
                        // failure in any step ends the action with no message.
                        clip = ClipData.newPlainText(null,trainNumber);
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(context,"Train No: " + trainNumber + " Copied",Toast.LENGTH_LONG).show();

                        url = "https://enquiry.indianrail.gov.in/ntes/index.html";
                        uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                        context.startActivity(intent);
                    }catch (Exception e){}

                }

                else if(category.equals("Flight")){

                    searchOnGoogle(item);
                }
            }
            else if(view.toString().contains("alert_txt_name14")){
                Reminder item = items.get(position);
                Uri link;
                try {
                    // The stored link is opened as it is, with no scheme added. A null or unusable
                    // link is caught, and nothing happens.
                    String link_string = item.getLink();
                    link=Uri.parse(link_string);
                    Intent intent = new Intent(Intent.ACTION_VIEW,link);
                    context.startActivity(intent);
                }
                catch (Exception e){

                }

            }
            else if(view.toString().contains("rt_ripple1")){

                /*
                    Send SMS button
                 */

                Reminder item = items.get(position);

                try {
                    // Only the exact value "1" blocks sending. Any other value falls through to
                    // the send below.
                    if (item.getPredicted().equals("1")) {
                        Toast.makeText(context,"This is a predicted reminder. SMS not available.", Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                catch (Exception e){
                    // The predicted flag could not be read, so the SMS is opened anyway
                    try {
                        // This is the same send as the normal path below, with the reminder id
                        // passed as text.
                        int id = item.getId();
                        SmsHelper.getInstance().sendMessage(context, String.valueOf(id), null, null,false, item.getMessage());
                    } catch (Exception ignored) {
                    }
                    return;
                }
                try {
                    int id = item.getId();
                    SmsHelper.getInstance().sendMessage(context, String.valueOf(id), null, null,false, item.getMessage());
                } catch (Exception ignored) {
                }

            }
            else if(view.toString().contains("rt_ripple2")){
                /*
                    Second action button: web check-in, live train status, QR code or pay options,
                    depending on the category
                 */
                String flightPNR,trainNumber;
                Uri uri;
                String url,search;
                Reminder item = items.get(position);
                String category = item.getType();
                // These checks use contains, so a type only has to include the word, and the first
                // matching branch wins.
                if(category.contains("Flight")){   //WEB CHECK-IN
                    try{
                        flightPNR = item.getPnr();
                        clip = ClipData.newPlainText(null,flightPNR);
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(context,"PNR: " + flightPNR + " Copied",Toast.LENGTH_LONG).show();

                        search = item.getName();
                        String name = null;
                        try {
                            // The search text is "web check in for " plus the flight name, encoded
                            // the same way as the PNR search.
                            name = URLEncoder.encode("web check in for "+ search, "UTF-8");
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        url = "http://www.google.com/#q="+ name;
                        uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                        context.startActivity(intent);
                    }catch (Exception e){}
                }
                else if (category.contains("Train")){ //TRACK BUTTON
                    try{
                        trainNumber = item.getNumber();

                        // The train number is appended to the path unencoded.
                        uri = Uri.parse("https://www.railyatri.in/live-train-status/"+trainNumber);
                        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                        context.startActivity(intent);
                    }catch (Exception e){}
                }else if(category.contains("Movie")){

                    // View QR Code
                    String link = item.getLink();
                    try {
                        // An empty link shows a toast. A null link throws and is caught, so
                        // nothing is shown at all.
                        if (!link.equals("")) {
                            Uri uri1 = Uri.parse(link);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri1);
                            context.startActivity(intent);
                        }
                        else {
                            Toast.makeText(context, "QR Code Not Available", Toast.LENGTH_LONG).show();
                        }
                    }catch (Exception e){}
                }else if(category.contains("Credit Card Bill")){

                    try {
                        String bankLink = "";
                        String bankName = item.getLabel();
                        Uri link;
                        boolean flag;
                        try {
                            bankLink = item.getLink();
                            if (!bankLink.trim().equals("")) {
                                link = Uri.parse("https://" + bankLink);
                                flag = true;
                            } else {
                                SharedPreferences prefs = context.getSharedPreferences("PREFFFLIGHT", Context.MODE_MULTI_PROCESS);
                                String map = prefs.getString("bank_URL", "");
                                Gson parser = new Gson();
                                Map<String, String> myMap = (Map<String, String>) parser.fromJson(map, new TypeToken<Map<String, String>>() {
                                }.getType());
                                // The trimmed bank name is the key. An unknown name gives null,
                                // which leads to a web search on the name.
                                bankLink = myMap.get(bankName.trim());

                                if (bankLink == null) {
                                    search = null;
                                    try {
                                        search = URLEncoder.encode("" + bankName, "UTF-8");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    link = Uri.parse("https://www.google.com/#q=" + search);
                                } else {
                                    link = Uri.parse(bankLink);
                                }
                                flag = false;
                            }
                        } catch (Exception e) {
                            // Any failure while building the link still opens the pay options,
                            // with a null link and the flag false.
                            link = null;
                            flag = false;
                        }
                        showPayOptions(item, context, link, flag);
                    }catch (Exception e){}
                }
                else if(category.contains("Bus")){
                    try {
                        String fromLoc = item.getPlace();
                        // The title is read as "<a> - <b>", and the part before the first '-'
                        // becomes the destination, so "Pune - Goa" gives "Pune". Origin and
                        // destination go into the URL encoded, joined by a space.
                        String toLoc = item.getTitle().split("-")[0].trim();
                        String uri1 = "http://maps.google.com/maps?f=d&hl=en&daddr=" + Uri.encode(fromLoc + " " + toLoc);
                        openUrl(uri1);
                    }catch (Exception e){}
                }else if(category.contains("DTH Recharge")){
                    try{
                        String bankName = item.getLabel();
                        String url1 = "";
                        String number = item.getAccountNumber();
                        // The account id is copied before the link is chosen, so it is on the
                        // clipboard even when the browser cannot be opened.
                        clip = ClipData.newPlainText(null,number);
                        clipboard.setPrimaryClip(clip);
                        // Providers are tried in this order on the lower-cased name, and the first
                        // substring hit wins. No hit leaves url1 empty, which leads to a web
                        // search on the name.
                        if(bankName.toLowerCase().contains("airtel")){
                            url1 = "https://www.airtel.in/dth/";
                        } else if(bankName.toLowerCase().contains("tata")){
                            url1 = "https://www.tatasky.com";
                        } else if(bankName.toLowerCase().contains("d2h")){
                            url1 = "https://www.d2h.com/";
                        } else if(bankName.toLowerCase().contains("dish")){
                            url1 = "https://www.dishtv.in/";
                        } 
                        Toast.makeText(context,"A/c Id Copied: "+ number, Toast.LENGTH_LONG).show();
                        Uri link;
                        if(url1.equals("")){
                            search = null;
                            try {
                                search = URLEncoder.encode("" + bankName, "UTF-8");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            link = Uri.parse("http://www.google.com/#q=" + search);
                        }
                        else {
                            link = Uri.parse(url1);
                        }
                        // For this category the flag passed is always false.
                        showPayOptions(item, context, link,false);
                    }catch (Exception e){}
                }
                else if(category.contains("Electricity Bill") || category.equals("Gas Bill") || category.equals("Broad-Band Bill")){
                    try {
                        String url1 = "";
                        String bankName = item.getTitle();
                        String number = item.getAccountNumber();
                        clip = ClipData.newPlainText(null,number);
                        clipboard.setPrimaryClip(clip);
                        boolean flag = false;
                        // The flag is set only when the link also appears inside the SMS text. A
                        // link that is not in the SMS still opens but leaves the flag false. A
                        // null link throws, and the outer catch skips the whole action.
                        if (!item.getLink().equals("")) {
                            url1 = item.getLink();
                            if (item.getMessage().contains(url1)) {
                                flag = true;
                            }
                        }
                        Uri link;
                        Toast.makeText(context,"A/c Id Copied: "+ number, Toast.LENGTH_LONG).show();
                        if(url1.equals("")) {
                            search = null;
                            try {
                                // With no link the search is on the item's title, not its bank
                                // name.
                                search = URLEncoder.encode("" + bankName, "UTF-8");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            link = Uri.parse("http://www.google.com/#q=" + search);
                        }
                        else {
                            link = Uri.parse("https://" + url1);
                        }
                        showPayOptions(item, context, link, flag);
                    }catch (Exception e){}
                } else if (category.contains("Property Tax")) {
                    try {
                        String url1 = "";
                        String bankName = item.getTitle();
                        String number = item.getAccountNumber();
                        clip = ClipData.newPlainText(null, number);
                        clipboard.setPrimaryClip(clip);
                        boolean flag = false;
                        // Unlike the bill branches, any non-empty link sets the flag here, without
                        // checking the SMS text.
                        if (!item.getLink().equals("")) {
                            url1 = item.getLink();
                            flag = true;
                        }
                        Toast.makeText(context,"A/c Id Copied: "+ number, Toast.LENGTH_LONG).show();
                        Uri link;
                        if(url1.equals("")) {
                            search = null;
                            try {
                                search = URLEncoder.encode("" + bankName, "UTF-8");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            link = Uri.parse("http://www.google.com/#q=" + search);
                        }
                        else {
                            link = Uri.parse("https://" + url1);
                        }
                        showPayOptions(item, context, link, flag);
                    } catch (Exception ignored) {
                    }
                } else if (category.contains("Policy Renewal")) {
                    try {
                        String url1 = "";
                        String policyNo = item.getAccountNumber();
                        clip = ClipData.newPlainText(null, policyNo);
                        clipboard.setPrimaryClip(clip);
                        boolean flag = false;
                        if (!item.getLink().equals("")) {
                            url1 = item.getLink();
                            flag = true;
                        }
                        Toast.makeText(context,"Policy No Copied: "+ policyNo, Toast.LENGTH_LONG).show();
                        Uri link;
                        if(url1.equals("")) {
                            search = null;
                            try {
                                // With no stored link the search reads "Pay <bank> insurance
                                // premium".
                                search = URLEncoder.encode("Pay " + item.getLabel()+ " insurance premium","UTF-8");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            link = Uri.parse("http://www.google.com/#q=" + search);
                        }
                        else {
                            link = Uri.parse("https://" + url1);
                        }
                        showPayOptions(item, context, link, flag);
                    } catch (Exception ignored) {
                    }
                } else if (category.contains("Phone Bill")) {
                    try {
                        String url1 = "";
                        String number = item.getAccountNumber();
                        clip = ClipData.newPlainText(null, number);
                        clipboard.setPrimaryClip(clip);
                        boolean flag = false;
                        if (!item.getLink().equals("")) {
                            url1 = item.getLink();
                            if(item.getMessage().contains(url1)){
                                flag = true;
                            }
                        }
                        Toast.makeText(context,"A/C No Copied: "+ number, Toast.LENGTH_LONG).show();
                        Uri link;
                        if(url1.equals("")) {
                            search = null;
                            try {
                                // With no stored link the search reads "Pay <bank> Bill".
                                search = URLEncoder.encode("Pay " + item.getLabel()+ " Bill","UTF-8");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            link = Uri.parse("http://www.google.com/#q=" + search);
                        }
                        else {
                            link = Uri.parse("https://" + url1);
                        }
                        showPayOptions(item, context, link, flag);
                    } catch (Exception ignored) {
                    }
                } else if (category.contains("Mobile Bill")) {
                    try {
                        String url1 = "";
                        String number = item.getAccountNumber();
                        search = null;
                        clip = ClipData.newPlainText(null, number);
                        clipboard.setPrimaryClip(clip);
                        boolean flag = false;
                        if (!item.getLink().equals("")) {
                            url1 = item.getLink();
                            if(item.getMessage().contains(url1)){
                                flag = true;
                            }
                        }
                        Toast.makeText(context,"A/C No Copied: "+ number, Toast.LENGTH_LONG).show();
                        Uri link;
                        if(url1.equals("")) {
                            try {
                                // This uses the same "Pay <bank> Bill" fallback search as the
                                // phone bill branch.
                                search = URLEncoder.encode("Pay " + item.getLabel()+ " Bill","UTF-8");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            link = Uri.parse("http://www.google.com/#q=" + search);
                        }
                        else {
                            link = Uri.parse("https://" + url1);
                        }
                        showPayOptions(item, context, link, flag);
                    } catch (Exception ignored) {
                    }

                } else if (category.contains("Income Tax")) {
                        // These five categories share through WhatsApp from this button and are
                        // marked done from the third one.
                        shareToWhatsApp(item, logoPowered, logoContainer);
                } else if (category.contains("Dr. Appointment")) {
                        shareToWhatsApp(item, logoPowered, logoContainer);
                } else if (category.contains("Term Deposit")) {
                        shareToWhatsApp(item, logoPowered, logoContainer);
                } else if (category.contains("Fixed Deposit")) {
                        shareToWhatsApp(item, logoPowered, logoContainer);
                } else if (category.contains("Rec. Deposit")) {
                        shareToWhatsApp(item, logoPowered, logoContainer);
                }

            }
            else if(view.toString().contains("rt_ripple3")) {
                String fromLoc;

                Reminder item = items.get(position);
                String category = item.getType();

                // The first four types must match exactly. The rest only need to contain the text.
                if (category.equals("Bus")) {
                    shareToWhatsApp(item, logoPowered, logoContainer);
                } else if (category.equals("DTH Recharge")) {
                    shareToWhatsApp(item, logoPowered, logoContainer);
                } else if (category.equals("Property Tax")) {
                    shareToWhatsApp(item, logoPowered, logoContainer);
                } else if (category.equals("Policy Renewal")) {
                    shareToWhatsApp(item, logoPowered, logoContainer);
                } else if (category.contains("Credit Card Bill")) {
                        try {
                            BugleDatabaseOperations dBO = new BugleDatabaseOperations();
                            String accout_number = item.getAccountNumber();
                            // Account ids shorter than 4 characters are first resolved to a stored
                            // number through the bank name. Longer ids are looked up as they are.
                            // Only the first returned account is used.
                            ArrayList<BankAccount> dataparagot = dBO.getBankAccounts(accout_number.length()<4? BugleDatabaseOperations.resolveAccountNumber(accout_number,item.getLabel()): accout_number);
                            if(dataparagot.size() > 0) {
                                BankAccount paraObject = dataparagot.get(0);
                                int table_id = paraObject.id;
                                double avlbalance_account = paraObject.balance;
                                String estimatedText = "Balance";
                                // The account number is shown behind a fixed "xxxx" prefix, so
                                // 1234 becomes xxxx1234.
                                String s = "xxxx" + paraObject.digits;
                                // -1 marks "no credit limit". It is replaced by the limit only
                                // when the account type contains "Credit", which also switches the
                                // label to "Available Limit".
                                double osbal = -1;
                                if(paraObject.cardType.contains("Credit")) {
                                    estimatedText = "Available Limit";
                                    osbal = paraObject.availableLimit;
                                }
                                Intent intent = new Intent(context, Activity_P_B.class);
                                intent.putExtra("avl_bal", avlbalance_account);
                                intent.putExtra("table2_ID", table_id);
                                intent.putExtra("bank_name", paraObject.bankName);
                                intent.putExtra("star_accnt_no", s);
                                intent.putExtra("estimated_txt", estimatedText);
                                intent.putExtra("logo_name", paraObject.logoKey);
                                intent.putExtra("estimated_pos", 0);
                                intent.putExtra("osbal", osbal);
                                intent.putExtra("acc_type", paraObject.cardType);
                                intent.putExtra("user_acc_type",paraObject.userAccountType+"");
                                // An sms flag of "1" opens the premium dialog instead of the
                                // balance screen. Any other value opens the screen.
                                if(!paraObject.premiumFlag.equals("1")){
                                    context.startActivity(intent);
                                } else {
                                    showPremiumDialog(context);
                                }
                            }else{
                                String s = "xxxx" + item.getAccountNumber();
                                Intent intent = new Intent(context, Activity_P_B.class);
                                intent.putExtra("avl_bal", -1.0);
                                intent.putExtra("table2_ID", -1);
                                intent.putExtra("bank_name", item.getLabel());
                                intent.putExtra("star_accnt_no", s);
                                intent.putExtra("estimated_txt", "Available Limit");
                                intent.putExtra("logo_name", item.getLogo());
                                intent.putExtra("estimated_pos", 0);
                                intent.putExtra("osbal", -1.0);
                                intent.putExtra("acc_type", "Credit card");
                                intent.putExtra("user_acc_type","");
                                context.startActivity(intent);
                            }
                        } catch (Exception e){
                        }

                } else if (category.equals("Movie")) {
                // Going to maps for location of the CINEMA
                try {
                    fromLoc = item.getPlace();
                    String url = "http://maps.google.com/maps?f=d&hl=en&daddr=" + Uri.encode(fromLoc);
                    openUrl(url);
                }catch (Exception e){}
            } else if (category.equals("Flight")) {
                    searchOnGoogle(item);
            } else if (category.equals("Train")) {
               // Finding the Train Station
                try {
                    // This uses the same title split as the bus route: "Delhi - Agra" searches the
                    // map for "Delhi Railway station".
                    String station = item.getTitle().split("-")[0].trim();
                    station = station + " Railway station";

                    String url = "http://maps.google.com/maps?f=d&hl=en&daddr=" + station;
                    openUrl(url);
                }catch (Exception e){}

            } else if (category.contains("Electricity Bill") || category.equals("Gas Bill") || category.equals("Broad-Band Bill")) {
                /*
                    Show Trend Dialogue
                 */
                try {
                    pendingItem = new Reminder();
                    // The clicked item is kept in pendingItem before the trend dialog opens.
                    pendingItem = item;
                    showTrendDialog(item, category, context);
                } catch (Exception ignored) {
                }
            }  else if (category.contains("Phone Bill")) {
                try {
                    pendingItem = new Reminder();
                    pendingItem = item;
                    showTrendDialog(item, category, context);
                } catch (Exception ignored) {

                }
            } else if (category.contains("Mobile Bill")) {
                try {
                    pendingItem = new Reminder();
                    pendingItem = item;
                    showTrendDialog(item, category, context);
                } catch (Exception ignored) {
                }
            } else if (category.contains("Income Tax")) {
                    // This button marks the five share-only categories as done.
                    showDismissDialog(item, context, "MARK DONE");
            } else if (category.contains("Dr. Appointment")) {
                    showDismissDialog(item, context, "MARK DONE");
            } else if (category.contains("Term Deposit")) {
                    showDismissDialog(item, context, "MARK DONE");
            } else if (category.contains("Fixed Deposit")) {
                    showDismissDialog(item, context, "MARK DONE");
            } else if (category.contains("Rec. Deposit")) {
                    showDismissDialog(item, context, "MARK DONE");
            }


        }
            else if(view.toString().contains("rt_ripple4")){

                String fromLoc;

                Reminder item = items.get(position);
                String category = item.getType();
                if(category.equals("Movie")){
                    shareToWhatsApp(item,logoPowered,logoContainer);

                }else if(category.equals("Flight")){
                    try {
                        // The default is the title's first part plus " Airport". A non-empty
                        // address replaces it with its first line only.
                        fromLoc = item.getTitle().split("-")[0].trim() + " Airport";
                        if (!item.getNote().equals(""))
                            fromLoc = item.getNote().split("\n")[0];
                        fromLoc = fromLoc.trim();
                        String url = "http://maps.google.com/maps?f=d&hl=en&daddr=" + Uri.encode(fromLoc);
                        openUrl(url);
                    }catch (Exception e){}
                }else if(category.equals("Train")){
                    SimpleDateFormat twentyAfter = new SimpleDateFormat("dd-MMMM-yyyy");
                    // The value is used as epoch milliseconds, since it goes straight into
                    // setTimeInMillis.
                    long time = MessageUtils.parseLongFromRecord(item, MessageUtils.newBuilderFrom(""));
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(time);
                    // Six hours are added before formatting, so a record at 22:00 searches for the
                    // next day's weather. The month is written out in full between dashes.
                    calendar.add(Calendar.HOUR,6);
                    String dateStr = twentyAfter.format(calendar.getTime());

                    try {
                        // The second part of the title is the place searched for, followed by "
                        // Weather " and the date. A title with no '-' throws, and nothing is
                        // searched.
                        String day1 = item.getTitle().split("-")[1].trim() + " Weather " + dateStr;
                        searchWeb(day1);
                    }catch (Exception e){}
                }else if(category.equals("Credit Card Bill")){
                        pendingItem = new Reminder();
                        pendingItem = item;
                        showTrendDialog(item, category, context);
                }else if(category.equals("Bus")){
                    showDismissDialog(item, context, "MARK DONE");
                }else if(category.equals("DTH Recharge")) {
                    showDismissDialog(item, context, "MARK PAID");
                } else if (category.equals("Property Tax")) {
                    showDismissDialog(item, context, "MARK PAID");
                }  else if (category.equals("Policy Renewal")) {
                    showDismissDialog(item, context, "MARK DONE");
                } else if (category.equals("Electricity Bill") || category.equals("Gas Bill") || category.equals("Broad-Band Bill")) {
                    shareToWhatsApp(item,logoPowered,logoContainer);
                } else if (category.equals("Phone Bill")) {
                    shareToWhatsApp(item,logoPowered,logoContainer);
                } else if (category.equals("Mobile Bill")) {
                    shareToWhatsApp(item,logoPowered,logoContainer);
                } else if (category.contains("Income Tax")) {
                        showDismissAlert(item, context);
                } else if (category.contains("Dr. Appointment")) {
                        showDismissAlert(item, context);
                } else if (category.contains("Term Deposit")) {
                        showDismissAlert(item, context);
                } else if (category.contains("Fixed Deposit")) {
                        showDismissAlert(item, context);
                } else if (category.contains("Rec. Deposit")) {
                        showDismissAlert(item, context);
                }


        }
            else if(view.toString().contains("rt_ripple5")){
                Reminder item = items.get(position);
                String category = item.getType();
                if(category.equals("Flight")){
                    SimpleDateFormat twentyAfter = new SimpleDateFormat("dd-MMMM-yyyy");
                    long time = MessageUtils.parseLongFromRecord(item, MessageUtils.newBuilderFrom(""));
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(time);
                    // Only one hour is added here, so the date moves to the next day only for
                    // records from 23:00 on.
                    calendar.add(Calendar.HOUR,1);
                    String dateStr = twentyAfter.format(calendar.getTime());

                    try {
                        String day1 = item.getTitle().split("-")[1].trim() + " Weather " + dateStr;
                        searchWeb(day1);
                    }catch (Exception e){}
                }else if(category.equals("Movie")){
                    showDismissDialog(item,context,"MARK DONE");
                }else if(category.equals("Credit Card Bill")){
                    shareToWhatsApp(item,logoPowered,logoContainer);
                }else if(category.equals("Electricity Bill") || category.equals("Gas Bill") || category.equals("Broad-Band Bill")){
                    showDismissDialog(item,context,"MARK PAID");
                } else if (category.equals("Phone Bill")) {
                    showDismissDialog(item,context,"MARK PAID");
                }else if(category.equals("Mobile Bill")){
                    showDismissDialog(item,context,"MARK PAID");
                }else if (category.equals("Bus")){
                    showDismissAlert(item,context);
                }else if (category.equals("DTH Recharge")){
                    showDismissAlert(item,context);
                }else if (category.equals("Policy Renewal")){
                    showDismissAlert(item,context);
                }else if (category.equals("Property Tax")) {
                    showDismissAlert(item, context);
                }else if(category.equals("Train")){
                    shareToWhatsApp(item,logoPowered,logoContainer);
                }
            } else if (view.toString().contains("rt_ripple6")){
                Reminder item = items.get(position);
                String category = item.getType();
                if(category.equals("Flight")){
                    shareToWhatsApp(item,logoPowered,logoContainer);
                }
                else if(category.equals("Train")){
                    showDismissDialog(item,context,"MARK DONE");
                }
                else if(category.equals("Credit Card Bill")){
                    showDismissDialog(item,context,"MARK PAID");
                }
                else{
                    // Every category not named above gets the dismiss alert from this button.
                    showDismissAlert(item,context);
                }
            } else if (view.toString().contains("rt_ripple7")){
                Reminder item = items.get(position);
                String category = item.getType();
                if(category.equals("Flight")){
                    showDismissDialog(item,context,"MARK DONE");
                }else if(category.equals("Train")){
                showDismissAlert(item,context);
                }else if(category.equals("Credit Card Bill")){
                    showDismissAlert(item,context);
                }
            } else if (view.toString().contains("rt_ripple8")) {
                Reminder item = items.get(position);
                String category = item.getType();
                if (category.equals("Flight")) {
                    showDismissAlert(item,context);
                }
            }
        }

}

    /**
     * Non-static inner class, so every holder keeps a reference to the adapter that created it and
     * can only be constructed through an adapter instance.
     */
    public class AlertViewHolder extends RecyclerView.ViewHolder {

        /**
         * Public fields filled once per holder, so a recycled row is rebound through these
         * references instead of repeating the view lookups.
         */
        public TextView nameText1, nameText2, nameText3, nameText4, nameText5, nameText6, nameText7, nameText8, nameText9,
                nameText10, nameText11, nameText12, nameText13, nameText14, nameText15, nameText16,
                nameText17, nameText18,
                trainText, smsText2, smsText3, smsText4, smsText5, smsText6, smsText7, smsText8, bankName, cardHeader,
                accountNumber, asOn, asOnTime, asOnDates;

        public RelativeLayout rippleLayout1, rippleLayout2, rippleLayout3, rippleLayout4, rippleLayout5, rippleLayout6,
                rippleLayout7, rippleLayout8, rippleLayout9, copyLayout, trainStatLayout, hiddenPartLayout, duesLayout,
                circleLogoLayout, datesLayout, datesInsideLayout, bottomMoreLayout;

        public LinearLayout linearLayout3, linearLayout2;

        public ImageView image1, image2, image3, image4, image5, image6, image7, image8, bankLogo;

        public CardView bankCardView;
        public FrameLayout cornerLogo;

        /**
         * Expects v to be the inflated alert row. findViewById returns null for an id missing from
         * that layout, so the matching field stays null until its first use fails. Each result is
         * cast to the field's type, so a view of another class under the same id throws
         * ClassCastException here, when the holder is built.
         */
        public AlertViewHolder(View v) {
            super(v);

            bankName = v.findViewById(R.id.alert_bank_name);
            cardHeader = v.findViewById(R.id.card_header);
            bankLogo = v.findViewById(R.id.alert_bank_logo_img);
            accountNumber = v.findViewById(R.id.alert_bank_acc_no);
            asOn = v.findViewById(R.id.alert_as_on);
            asOnTime = v.findViewById(R.id.alert_as_on_just_time);
            asOnDates = v.findViewById(R.id.alert_as_on_dates);

            RelativeLayout firstRowLayout = v.findViewById(R.id.alert_first_rt);
            RelativeLayout topLayout = v.findViewById(R.id.alert_top_relative);
            RelativeLayout rippleHostLayout = v.findViewById(R.id.alert_rt_for_ripple);
            copyLayout = v.findViewById(R.id.rt_copy);
            trainStatLayout = v.findViewById(R.id.rt_train_stat);
            hiddenPartLayout = v.findViewById(R.id.rt_hidden_part);
            duesLayout = v.findViewById(R.id.rt_dues1);
            RelativeLayout hehe8Layout = v.findViewById(R.id.hehe8);
            circleLogoLayout = v.findViewById(R.id.rt_bck_circle_logo);
            datesLayout = v.findViewById(R.id.dates_rt);
            datesInsideLayout = v.findViewById(R.id.dates_rt_inside);
            bottomMoreLayout = v.findViewById(R.id.bottomMoreopt);

            linearLayout3 = v.findViewById(R.id.linear3);
            linearLayout2 = v.findViewById(R.id.linear2);

            LinearLayout logoPoweredLayout = v.findViewById(R.id.logo_powered);

            RelativeLayout rt1Layout = v.findViewById(R.id.rt1);
            RelativeLayout rt2Layout = v.findViewById(R.id.rt2);
            RelativeLayout rt3Layout = v.findViewById(R.id.rt3);
            RelativeLayout rt4Layout = v.findViewById(R.id.rt4);
            RelativeLayout rt5Layout = v.findViewById(R.id.rt5);
            RelativeLayout rt6Layout = v.findViewById(R.id.rt6);

            // Numbered fields follow the numbering of their resource ids, e.g. rippleLayout3 is
            // rt_ripple3 and smsText5 is show_sms5; keep the two in step when adding or removing
            // rows from the layout.
            rippleLayout1 = v.findViewById(R.id.rt_ripple1);
            rippleLayout2 = v.findViewById(R.id.rt_ripple2);
            rippleLayout3 = v.findViewById(R.id.rt_ripple3);
            rippleLayout4 = v.findViewById(R.id.rt_ripple4);
            rippleLayout5 = v.findViewById(R.id.rt_ripple5);
            rippleLayout6 = v.findViewById(R.id.rt_ripple6);
            rippleLayout7 = v.findViewById(R.id.rt_ripple7);
            rippleLayout8 = v.findViewById(R.id.rt_ripple8);
            rippleLayout9 = v.findViewById(R.id.rt_ripple9);

            nameText1 = v.findViewById(R.id.alert_txt_name1);
            nameText2 = v.findViewById(R.id.alert_txt_name2);
            nameText3 = v.findViewById(R.id.alert_txt_name3);
            nameText4 = v.findViewById(R.id.alert_txt_name4);
            nameText5 = v.findViewById(R.id.alert_txt_name5);
            nameText6 = v.findViewById(R.id.alert_txt_name6);
            nameText7 = v.findViewById(R.id.alert_txt_name7);
            nameText8 = v.findViewById(R.id.alert_txt_name8);
            nameText9 = v.findViewById(R.id.alert_txt_name9);
            nameText10 = v.findViewById(R.id.alert_txt_name10);
            nameText11 = v.findViewById(R.id.alert_txt_name11);
            nameText12 = v.findViewById(R.id.alert_txt_name12);
            nameText13 = v.findViewById(R.id.alert_txt_name13);
            nameText14 = v.findViewById(R.id.alert_txt_name14);
            nameText15 = v.findViewById(R.id.alert_txt_name15);
            nameText16 = v.findViewById(R.id.alert_txt_prdicted);
            nameText17 = v.findViewById(R.id.alert_txt_name17);
            nameText18 = v.findViewById(R.id.alert_txt_name18);
            ImageView imageThumble = v.findViewById(R.id.predicted_i);

            trainText = v.findViewById(R.id.alert_txt_train);

            smsText2 = v.findViewById(R.id.show_sms2);
            smsText3 = v.findViewById(R.id.show_sms3);
            smsText4 = v.findViewById(R.id.show_sms4);
            smsText5 = v.findViewById(R.id.show_sms5);
            smsText6 = v.findViewById(R.id.show_sms6);
            smsText7 = v.findViewById(R.id.show_sms7);
            smsText8 = v.findViewById(R.id.show_sms8);
            TextView smsText9 = v.findViewById(R.id.show_sms9);

            cornerLogo = v.findViewById(R.id.alert_corner_logo);
            bankCardView = v.findViewById(R.id.alert_bank_card_view);

            image1 = v.findViewById(R.id.img1);
            image2 = v.findViewById(R.id.img2);
            image3 = v.findViewById(R.id.img3);
            image4 = v.findViewById(R.id.img4);
            image5 = v.findViewById(R.id.img5);
            image6 = v.findViewById(R.id.img6);
            image7 = v.findViewById(R.id.img7);
            image8 = v.findViewById(R.id.img8);
        }
    }
}
