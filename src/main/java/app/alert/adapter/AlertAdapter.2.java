package app.alert.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.data.model.Reminder;
import app.util.MessageUtils;
import com.lanvalio.R;
import com.lanvalio.messaging.ui.mpchart.BarChart;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

// Adapter for alert cards; binds each alert to its view holder according to the alert type.
public class AlertAdapter extends RecyclerView.Adapter<AlertAdapter.AlertViewHolder> {
    /**
     * These fields are shared by every bind. bill is overwritten with the item being bound, so
     * once the list scrolls it points at the last row bound, not at any particular card on screen.
     * context must be set before the first bind, because assets, resources, theme attributes and
     * drawables are all read through it.
     */
    public Context context;
    public Reminder bill;
    public Reminder pendingItem;
    public ArrayList<String> labels;
    /**
     * onBindViewHolder reads this list by adapter position, so every position it receives must be
     * below items.size().
     */
    public ArrayList<Reminder> items;
    public RecyclerView recyclerView;
    public BarChart chart;
    public ImageView icon;
    public TextView amountText, statusText, subtitleText,titleText,amountText2;
    public RelativeLayout headerLayout, footerLayout;
    public ImageView closeIcon, bankLogo;
    public ImageView actionIcon;

    /**
     * Holds one chart point: a value, a label and a position. It is declared non-static, so each
     * instance keeps a reference to its AlertAdapter and can only be created through one.
     */
    public class ChartEntry {
        public float value;
        public String label;
        public float position;
        /**
         * The first argument, timeInSec, is stored as position and msg as label, so the parameter
         * order does not match the field order. Callers must pass time first, value second and
         * label last.
         */
        public ChartEntry(float timeInSec, float value,String msg)
        {
            this.label = msg;
            this.value = value;
            this.position = timeInSec;
        }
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
                GradientDrawable dotBackground = (GradientDrawable) holder.duesLayout.getBackground();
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
                GradientDrawable dotBackground2 = (GradientDrawable) holder.bottomMoreLayout.getBackground();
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
                    // When the first half is shorter than the second, the full title is kept even
                    // though it is long.
                    if(part1.length() < part2.length())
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
            if(bill.getDetails().equals("")){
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
                // Non-empty details must contain a line break, because temp[1] is read with no
                // length check and outside any try. Lines after the second are not shown.
                String temp[] = bill.getDetails().split("\n");
                holder.nameText2.setText(temp[0]);
                holder.trainText.setText(temp[1]);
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
            holder.nameText8.setText((bill.getClassOrTerminal()));
            if(bill.getClassOrTerminal().equals("")){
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
            long time = item.getTime();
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
                    if(part1.length() < part2.length())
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
            holder.nameText6.setText((bill.getBerth()));

            holder.nameText9.setVisibility(View.GONE);
            holder.nameText10.setVisibility(View.GONE);
            // Class goes in the second row pair. When getClassOrTerminal is empty the pair is
            // hidden just below.
            holder.nameText3.setText("Class");
            holder.nameText4.setText(bill.getClassOrTerminal());
            // Seat and class are each hidden as a label-and-value pair when their value is empty.
            // The rows below them move up because GONE takes no space.
            if(bill.getBerth().equals("")){
                holder.nameText5.setVisibility(View.GONE);
                holder.nameText6.setVisibility(View.GONE);
            }
            else {
                holder.nameText5.setVisibility(View.VISIBLE);
                holder.nameText6.setVisibility(View.VISIBLE);
            }

            if(bill.getClassOrTerminal().equals("")){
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
            if(bill.getDetails().equals("")){
                holder.trainText.setVisibility(View.GONE);
            }
            else {
                holder.trainText.setVisibility(View.VISIBLE);
                // The whole details string is shown as one block, so any line breaks it contains
                // are kept.
                holder.trainText.setText(MessageUtils.newBuilderFrom("").append(bill.getDetails()).toString());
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
            long time = item.getTime();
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
            holder.nameText6.setText(bill.getBookingId());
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
                long time = item.getTime();
                boolean isTomorrow = isTomorrow(time,item.getTimeZone());
                if(isToday(time,item.getTimeZone()))
                {
                    holder.bankCardView.setElevation(convertDpToPx(5.0f));
                    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                    sdf.setTimeZone(TimeZone.getTimeZone(item.getTimeZone()));
                    // getTime() is turned into a string and parsed back. For the integer value it
                    // returns, the result is the same number and the parse does not throw.
                    String shit = ""+bill.getTime();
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
                    String shit = ""+bill.getTime();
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
                    String shit = ""+bill.getTime();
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
            MessageUtils.setRecordText(bill, builder, holder.accountNumber);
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
            // nameText1 and nameText2 to GONE, and flights and trains do not set them back to
            // VISIBLE.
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
            if(bill.getBookingId().equals("")){
                holder.nameText17.setVisibility(View.GONE);
                holder.nameText16.setVisibility(View.GONE);
            }
            else {
                holder.nameText17.setText("Ids");
                holder.nameText16.setText((bill.getBookingId()));
                holder.nameText17.setVisibility(View.VISIBLE);
                holder.nameText16.setVisibility(View.VISIBLE);
            }

            // Contacts reuse the link row (nameText13 and nameText14) from movie cards.
            holder.nameText13.setText("Contacts");
            holder.nameText14.setText((bill.getDetails()));

            // Linkify runs before the empty check. addLinks returns true only when it found at
            // least one phone number. On a match the view is marked important for accessibility so
            // screen readers reach the links, and Linkify also installs a link movement method on
            // it. For empty details it returns false and the pair is hidden just below.
            if(Linkify.addLinks(holder.nameText14, Linkify.PHONE_NUMBERS)) {
                holder.nameText14.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }

            // Empty details hide the contacts pair. The Linkify result above has no effect then.
            if(bill.getDetails().equals(""))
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
                long time = item.getTime();
                boolean isTomorrow = isTomorrow(time,item.getTimeZone());
                if(isToday(time,item.getTimeZone()))
                {
                    holder.bankCardView.setElevation(convertDpToPx(5.0f));
                    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                    sdf.setTimeZone(TimeZone.getTimeZone(item.getTimeZone()));
                    String shit = ""+bill.getTime();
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
                    String shit = ""+bill.getTime();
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
                    String shit = ""+bill.getTime();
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
                long time = item.getTime();
                boolean isTomorrow = isTomorrow(time,item.getTimeZone());
                if(isToday(time,item.getTimeZone()))
                {
                    holder.bankCardView.setElevation(convertDpToPx(5.0f));
                    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                    sdf.setTimeZone(TimeZone.getTimeZone(item.getTimeZone()));
                    String shit = ""+bill.getTime();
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
                    String shit = ""+bill.getTime();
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
                    String shit = ""+bill.getTime();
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
                long time = item.getTime();
                boolean isTomorrow = isTomorrow(time,item.getTimeZone());
                if(isToday(time,item.getTimeZone()))
                {
                    holder.bankCardView.setElevation(convertDpToPx(5.0f));
                    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                    sdf.setTimeZone(TimeZone.getTimeZone(item.getTimeZone()));
                    String shit = ""+bill.getTime();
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
                    String shit = ""+bill.getTime();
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
                    String shit = ""+bill.getTime();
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
            // This branch sets the date colours and border but writes no action labels or icons.
            dotBackground2.setStroke(dpToPx(1), modifiedColor3);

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
            MessageUtils.setRecordText(bill, builder, holder.accountNumber);
            // This runs after setRecordText, so when getTitle is empty the booking ID text
            // overwrites whatever setRecordText wrote.
            if(bill.getTitle().equals("")) holder.accountNumber.setText(MessageUtils.newBuilderFrom("").append(bill.getBookingId()).toString());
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
                long time = item.getTime();
                boolean isTomorrow = isTomorrow(time,item.getTimeZone());
                if(isToday(time,item.getTimeZone()))
                {
                    holder.bankCardView.setElevation(convertDpToPx(5.0f));
                    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                    sdf.setTimeZone(TimeZone.getTimeZone(item.getTimeZone()));
                    String shit = ""+bill.getTime();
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
                    String shit = ""+bill.getTime();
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
                    String shit = ""+bill.getTime();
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
                long time = item.getTime();
                boolean isTomorrow = isTomorrow(time,item.getTimeZone());
                if(isToday(time,item.getTimeZone()))
                {
                    holder.bankCardView.setElevation(convertDpToPx(5.0f));
                    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                    sdf.setTimeZone(TimeZone.getTimeZone(item.getTimeZone()));
                    String shit = ""+bill.getTime();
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
                    String shit = ""+bill.getTime();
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
                    String shit = ""+bill.getTime();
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
            MessageUtils.setRecordText(bill, builder, holder.accountNumber);
            // This must follow setRecordText, or the booking ID fallback would itself be
            // overwritten.
            if(bill.getTitle().equals("")) holder.accountNumber.setText(MessageUtils.newBuilderFrom("").append(bill.getBookingId()).toString());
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
                long time = item.getTime();
                boolean isTomorrow = isTomorrow(time,item.getTimeZone());
                if(isToday(time,item.getTimeZone()))
                {
                    holder.bankCardView.setElevation(convertDpToPx(5.0f));
                    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                    sdf.setTimeZone(TimeZone.getTimeZone(item.getTimeZone()));
                    String shit = ""+bill.getTime();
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
                    String shit = ""+bill.getTime();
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
                    String shit = ""+bill.getTime();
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
                long time = item.getTime();
                boolean isTomorrow = isTomorrow(time,item.getTimeZone());
                if(isToday(time,item.getTimeZone()))
                {
                    holder.bankCardView.setElevation(convertDpToPx(5.0f));
                    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                    sdf.setTimeZone(TimeZone.getTimeZone(item.getTimeZone()));
                    String shit = ""+bill.getTime();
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
                    String shit = ""+bill.getTime();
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
                    String shit = ""+bill.getTime();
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
                long time = item.getTime();
                boolean isTomorrow = isTomorrow(time,item.getTimeZone());
                if(isToday(time,item.getTimeZone()))
                {
                    holder.bankCardView.setElevation(convertDpToPx(5.0f));
                    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                    sdf.setTimeZone(TimeZone.getTimeZone(item.getTimeZone()));
                    String shit = ""+bill.getTime();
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
                    String shit = ""+bill.getTime();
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
                    String shit = ""+bill.getTime();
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
            MessageUtils.setConcatText("", outputAmount.startsWith("-\u20b9") ? "0" : outputAmount, holder.nameText2);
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
                String minimumAmount = NumberFormat.getCurrencyInstance(new Locale("en", "IN")).format(bill.getMinimumAmount());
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
                long time = item.getTime();
                boolean isTomorrow = isTomorrow(time,item.getTimeZone());
                if(isToday(time,item.getTimeZone()))
                {
                    holder.bankCardView.setElevation(convertDpToPx(5.0f));
                    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                    sdf.setTimeZone(TimeZone.getTimeZone(item.getTimeZone()));
                    String shit = ""+bill.getTime();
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
                    String shit = ""+bill.getTime();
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
                    String shit = ""+bill.getTime();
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
                long time = item.getTime();
                boolean isTomorrow = isTomorrow(time,item.getTimeZone());
                if(isToday(time,item.getTimeZone()))
                {
                    holder.bankCardView.setElevation(convertDpToPx(5.0f));
                    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                    sdf.setTimeZone(TimeZone.getTimeZone(item.getTimeZone()));
                    String shit = ""+bill.getTime();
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
                    String shit = ""+bill.getTime();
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
                    String shit = ""+bill.getTime();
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
            MessageUtils.setRecordText(bill, builder, holder.accountNumber);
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
            // Slots 4 to 6 are INVISIBLE, leaving space in the first row rather than collapsing
            // it.
            holder.rippleLayout4.setVisibility(View.INVISIBLE);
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
                long time = item.getTime();
                boolean isTomorrow = isTomorrow(time,item.getTimeZone());
                if(isToday(time,item.getTimeZone()))
                {
                    holder.bankCardView.setElevation(convertDpToPx(5.0f));
                    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                    sdf.setTimeZone(TimeZone.getTimeZone(item.getTimeZone()));
                    String shit = ""+bill.getTime();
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
                    String shit = ""+bill.getTime();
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
                    String shit = ""+bill.getTime();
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
            MessageUtils.setRecordText(bill, builder, holder.accountNumber);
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
            if(bill.getBookingId().equals(""))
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
                holder.nameText4.setText(bill.getBookingId());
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
                long time = item.getTime();
                boolean isTomorrow = isTomorrow(time,item.getTimeZone());
                if(isToday(time,item.getTimeZone()))
                {
                    holder.bankCardView.setElevation(convertDpToPx(5.0f));
                    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                    sdf.setTimeZone(TimeZone.getTimeZone(item.getTimeZone()));
                    String shit = ""+bill.getTime();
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
                    String shit = ""+bill.getTime();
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
                    String shit = ""+bill.getTime();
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
            MessageUtils.setRecordText(bill, builder, holder.accountNumber);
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
                long time = item.getTime();
                boolean isTomorrow = isTomorrow(time,item.getTimeZone());
                if(isToday(time,item.getTimeZone()))
                {
                    holder.bankCardView.setElevation(convertDpToPx(5.0f));
                    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                    sdf.setTimeZone(TimeZone.getTimeZone(item.getTimeZone()));
                    String shit = ""+bill.getTime();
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
                    String shit = ""+bill.getTime();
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
                    String shit = ""+bill.getTime();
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
            MessageUtils.setRecordText(bill, builder, holder.accountNumber);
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
                long time = item.getTime();
                boolean isTomorrow = isTomorrow(time,item.getTimeZone());
                if(isToday(time,item.getTimeZone()))
                {
                    holder.bankCardView.setElevation(convertDpToPx(5.0f));
                    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                    sdf.setTimeZone(TimeZone.getTimeZone(item.getTimeZone()));
                    String shit = ""+bill.getTime();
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
                    String shit = ""+bill.getTime();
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
                    String shit = ""+bill.getTime();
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
            MessageUtils.setRecordText(bill, builder, holder.accountNumber);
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
                long time = item.getTime();
                boolean isTomorrow = isTomorrow(time,item.getTimeZone());
                if(isToday(time,item.getTimeZone()))
                {
                    holder.bankCardView.setElevation(convertDpToPx(5.0f));
                    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                    sdf.setTimeZone(TimeZone.getTimeZone(item.getTimeZone()));
                    String shit = ""+bill.getTime();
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
                    String shit = ""+bill.getTime();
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
                    String shit = ""+bill.getTime();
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

    }
