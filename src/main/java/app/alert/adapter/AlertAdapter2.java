/*
 * Renders a RecyclerView list of Reminder records as cards, one card layout for every kind of
 * reminder. onCreateViewHolder inflates the card and stores the Context that the sizing helpers,
 * bindAlert and the click handler read afterwards, so it has to run before any bind. bindAlert
 * resolves a tint from the theme by the reminder's logo name, then takes one branch by type (by
 * logo for movies) to fill detail rows, the date badge and the action icons. isToday and
 * isTomorrow pick the badge word by comparing day strings. Taps go to ActionClickListener, and the
 * query constructor with filter narrows the shown list in place.
 */
package app.alert.adapter;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import android.animation.AnimatorSet;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.ViewGroup;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;

import com.lanvalio.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import app.data.model.Reminder;
import app.core.messaging.ui.SmsHelper;
import app.util.MessageUtils;
import app.core.AppHolder;

/**
 * Extends the raw RecyclerView.Adapter, so the framework hands onBindViewHolder a plain ViewHolder
 * and the cast to AlertViewHolder happens there. Holders are recycled between reminder types, so
 * each branch of bindAlert sets visibility, text and colour for the views it uses and hides the
 * rows it does not. Without that, a bus card could keep rows that a flight card left in the same
 * holder earlier.
 */
public class AlertAdapter2 extends RecyclerView.Adapter {

    /**
     * The list the cards are drawn from. Both constructors store the caller's list object itself,
     * so filter clearing and refilling it also changes the caller's list. getItemCount counts it,
     * bindAlert reads it by position, and ActionClickListener looks the reminder up again when the
     * tap happens, so the list's contents at that moment decide what a tap acts on.
     */
    public ArrayList<Reminder> alerts;
    /**
     * Set at the start of every bindAlert call to the reminder at the bound position, and every
     * getter call in that method reads this field. After a bind it still holds the last bound
     * reminder, so it does not tell which card a later tap came from; the click handler takes its
     * own reminder from alerts by its stored position.
     */
    public Reminder alert;
    /**
     * Null until onCreateViewHolder stores the parent's Context. toPixels, dpToPx, the resource
     * and asset lookups in bindAlert and onClick all read it, so none of them can run before the
     * first view holder has been created.
     */
    public Context context;
    public int itemCount;

    /**
     * Builds an adapter over the given list without a search copy: allAlerts stays null with this
     * constructor, and filter iterates allAlerts, so filter needs an adapter built through the
     * query constructor. The list is kept by reference, so edits the caller makes later show up
     * once the adapter is notified.
     */
    public AlertAdapter2(ArrayList<Reminder> alerts, int itemCount) {
        this.alerts = alerts;
        try {
            ArrayList<String> alert = new ArrayList<>();
            this.itemCount = itemCount;
        }
        catch(Exception e){
        }
    }

    /**
     * Returns true when the alert's calendar day, in its own time zone, matches the device's
     * current day. Only the day is compared, not the time, so an alert from earlier the same day
     * still counts: with the clock at 22:00, an alert at 08:00 that day gives the same day text on
     * both sides and returns true, which is why past times on the current day still get the Today
     * badge.
     */
    public static boolean isToday(long dateInMillis, String timeZone) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
        // The alert side is formatted by MessageUtils with the alert's zone name and this day
        // pattern, while sdf2 below has no zone set and so formats the current time in the
        // device's default zone. Both formatters are built without a locale argument, so they use
        // the default locale and month names on both sides come out in the same language.
        String sourceDate = MessageUtils.formatMillisInZone(timeZone,sdf,dateInMillis);
        SimpleDateFormat sdf2 = new SimpleDateFormat("dd MMM yyyy");
        String currentDate = sdf2.format(System.currentTimeMillis());

        // Plain string equality on the two 'dd MMM yyyy' texts: equal strings mean the same day
        // number, short month and year, so two instants hours apart on the same calendar day
        // match, while instants on different calendar days give different texts and do not.
        if (sourceDate.equals(currentDate)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true when the alert's day, in the alert's zone, equals the day of the moment exactly
     * 24 hours from now in the device zone. Example: at 22:00 the reference moment is 22:00 of the
     * next day, so an alert at 01:00 the next morning, only three hours away, gives the same day
     * text and returns true. bindAlert tests isToday first, so a reminder on the current day gets
     * Today even if this would also match.
     */
    public static boolean isTomorrow(long dateInMillis, String timeZone) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
        String sourceDate = MessageUtils.formatMillisInZone(timeZone,sdf,dateInMillis);
        SimpleDateFormat sdf2 = new SimpleDateFormat("dd MMM yyyy");
        // TimeUnit.HOURS.toMillis(24) is 86,400,000 ms, added to the current epoch milliseconds;
        // the sum is formatted below with the same day pattern to give the next day's text.
        long nxtDayInMillis = System.currentTimeMillis()+TimeUnit.HOURS.toMillis(24);
        String nxtDate = sdf2.format(nxtDayInMillis);
        if (sourceDate.equals(nxtDate)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Counts rows from alerts, so a null list gives an empty RecyclerView instead of an exception;
     * after filter refills alerts, this new size is what notifyDataSetChanged makes the list use.
     */
    @Override
    public int getItemCount() {
        return alerts != null ? alerts.size() : 0;
    }

    /**
     * Converts density-independent pixels to whole pixels by multiplying by the display density
     * and adding 0.5 before the int cast, which rounds to the nearest pixel. Example: 5 dp at
     * density 2.75 gives 13.75 + 0.5 = 14.25, cast to 14 px. bindAlert passes 5 for today or
     * tomorrow cards and 2 for later ones to set the card's elevation.
     */
    public final int toPixels(float dp) {
        // Get the screen's density scale
        final float scale = context.getResources().getDisplayMetrics().density;
        // Convert the dps to pixels, based on density scale
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Resolves a theme attribute to a colour int: resolveAttribute follows references (the true
     * argument) into typedValue, and the resource id it ends on is then read as a colour resource.
     * When the resolved value carries no resource id, the lookup fails, a warning is logged with
     * that id and -1 is returned instead.
     */
    public int getThemeColor(Context context, int themeId) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(themeId, typedValue, true);
        // resourceId is the colour resource the attribute points to; it is 0 when the attribute is
        // missing from the theme or holds a literal colour value instead of a reference, and that
        // 0 makes the getColor call below throw.
        int colorId = typedValue.resourceId;
        int color;
        try {
            // getColor(int) resolves the id against the app's resources; for id 0 or any id that
            // is not a colour it throws Resources.NotFoundException, which the catch turns into
            // the fallback value.
            color = context.getResources().getColor(colorId);
        } catch (Resources.NotFoundException e) {
            MessageUtils.logWarningWithInt("Not found color resource by id: " , colorId, "COLOR");
            // -1 as an ARGB int has every bit set, which is opaque white; bindAlert uses this
            // method's result as the label colour of later-date badges, so a theme lacking the
            // attribute gives white labels there.
            color = -1;
        }
        return color;
    }

    /**
     * Inflates the alerts_adapter card through MessageUtils with the parent group, then records
     * the parent's Context in the context field before returning the holder. Every later bind and
     * click depends on that field, so creating a holder is what makes the rest of the adapter
     * usable.
     */
    @Override
    public AlertViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
        final View mView = MessageUtils.resetAndInflateView(AppHolder.instance, viewGroup, R.layout.alerts_adapter,viewGroup,false);
        // Stored after inflation and before the holder is returned, so the first bindAlert call on
        // the new holder already sees a non-null context.
        context = viewGroup.getContext();
        return new AlertViewHolder(mView);
    }

    // Hands the generic holder to the typed binder.
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder is the only place holders come from, and it
        // returns an AlertViewHolder every time.
        bindAlert((AlertViewHolder) holder, position);
    }

    /**
     * Converts dp to pixels with TypedValue.applyDimension, which multiplies by the display
     * density, and then truncates by the int cast. Unlike toPixels it does not round: at density
     * 2.75, 4 dp gives 11.0 and 11 px, while 1 dp gives 2.75 and only 2 px. bindAlert uses it for
     * the date badge's corner radii and frame stroke width.
     */
    public int dpToPx(int dp) {
        Resources r = context.getResources();
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, r.getDisplayMetrics());
        return px;
    }

    /**
     * Binds each kind of alert (travel, tickets, bills, taxes and deposits) to its card in the alert list.
     */
    public void bindAlert(final AlertViewHolder holder, final int position) {
        // The field alert is replaced first because every getter call in the rest of this method
        // goes through it; reading it before this line would see the reminder bound previously,
        // possibly on another card.
        alert = alerts.get(position);
        // The outer date frame gets its own drawable state, so its stroke changes only this card.
        holder.datesLayout.getBackground().mutate();
        final AnimatorSet animatorSet = new AnimatorSet();
        String logo = alert.getLogo();
        // Both typefaces are loaded from the app's assets on every bind. type, the medium weight,
        // marks the badge texts of today and tomorrow and the extra line of flight and train
        // cards; type2, the regular weight, marks badges of later dates and the predicted note on
        // credit card bills.
        final Typeface type = Typeface.createFromAsset(context.getAssets(),"fonts/Roboto-Medium.ttf");
        final Typeface type2 = Typeface.createFromAsset(context.getAssets(),"fonts/Roboto-Regular.ttf");
        try{
            // Looks the drawable up by the logo string as a resource name in this package;
            // getIdentifier returns 0 when no drawable has that name. If the lookup or
            // setImageResource throws, the catch below puts the default bank logo in its place and
            // prints the trace.
            int resID = context.getResources().getIdentifier(logo , "drawable", context.getPackageName());
            holder.bankLogo.setImageResource(resID);
        }
        catch (Exception e){
            holder.bankLogo.setImageResource(R.drawable.logo_bank_unique);
            e.printStackTrace();
        }

        // Both start as the same fixed blue. dark becomes the tint for fills, strokes and icon
        // filters when the theme defines a colour for this logo; color becomes the label colour
        // for badges of later dates, read from a separate attribute below.
        int dark = Color.parseColor("#2c6f8e");
        int color = Color.parseColor("#2c6f8e");

        try {
            // Derives a theme attribute name from the logo: the 'logo_' text is removed and
            // 'color_' put in front, so logo_gas looks up the attribute color_gas. replace drops
            // every occurrence of 'logo_', not only a leading one, and a null logo throws here and
            // lands in the catch.
            String colorVar = "color_" + logo.replace("logo_", "");
            int colorResId = context.getResources().getIdentifier(colorVar, "attr", context.getPackageName());
            // The attribute named as_on_txt_nt_tom is resolved for the later-date label colour; if
            // the theme lacks it, getThemeColor returns -1 and color becomes opaque white.
            int dimenId = context.getResources().getIdentifier("as_on_txt_nt_tom","attr",context.getPackageName());
            color = getThemeColor(context, dimenId);
            // Only when the logo's colour attribute exists is dark replaced and are the two strip
            // backgrounds recoloured. Without it, dark stays the fixed blue, and dues1Layout and
            // moreOptionsLayout keep whatever fill the holder had from its previous bind.
            if(colorResId!=0){
                int color1 = getThemeColor(context, colorResId);
                dark = color1;
                ((GradientDrawable)holder.dues1Layout.getBackground().mutate()).setColor(dark);
                // The same colour with alpha 0xe6, that is 230 of 255 or about 90 % opacity, so
                // the more-options strip reads slightly lighter than the dues strip, which is
                // filled with dark at full alpha.
                int color2 = Color.argb(0xe6, Color.red(color1),Color.green(color1),Color.blue(color1));
                ((GradientDrawable)holder.moreOptionsLayout.getBackground().mutate()).setColor(color2);
            }
        }
        catch (Exception e){
            // Any exception in the block above, such as a strip background that is not a
            // GradientDrawable, stops the colour setup where it happened; values assigned before
            // it, like color or dark, keep their new values and the rest of the bind goes on.
            e.printStackTrace();
        }

        // The card header starts as the raw type text; several branches below overwrite it with a
        // fixed title, and the credit card branch may change it to a predicted-bill title.
        String alertName = alert.getType();
        holder.cardHeader.setText(alertName);

        // Branch order matters: any type containing Flight is caught first and any containing
        // Train next, before the movie check by logo and the exact type matches. A type matching
        // none of the branches gets only the header, logo, colours and click listeners, so the
        // holder's other views stay as its previous bind left them.
        if(alert.getType().contains("Flight")) {
            holder.bankName.setVisibility(View.GONE);
            try{
                // The title is split at every hyphen and only the first two parts are used. A
                // title without a hyphen has no second part, the index access throws, and the
                // catch below shows the whole title.
                String[] alertNames = alert.getTitle().split("-");
                String stat1 = alertNames[0].trim();
                String stat2 = alertNames[1].trim();
                // cities joins the two parts without the separator only to measure them: up to 20
                // characters the full title is shown, above that the longer part is shortened with
                // dots as worked out below.
                String cities = stat1+stat2;
                if(cities.length()>20){
                    // When both parts are as long, the title is shown whole even if it
                    // is long.
                    if(stat1.length() == stat2.length()){
                        holder.accountNumber.setText(alert.getTitle());
                    }
                    else if(stat1.length()< stat2.length()){
                        // Keeps the first (stat2 length minus stat1 length minus 3) characters of
                        // stat2, so the shown text is as long as the longer part plus 3. Example:
                        // parts of 9 and 18 characters total 27 > 20, stat2 keeps 18 - 12 = 6
                        // characters, giving 9 + 3 + 6 + 3 = 21 characters: stat1, the ' - '
                        // separator, the kept text and '...'.
                        String check = stat2.substring(0,stat2.length() - (stat1.length()+3));
                        holder.accountNumber.setText(stat1+" - "+check+"...");
                    }
                    else{
                        // Mirror case for a longer first part: stat1 keeps its first (stat1 length
                        // minus stat2 length minus 3) characters and the dots go before the
                        // separator. Parts of 16 and 8 characters keep 5 of stat1, giving 5 + 6 +
                        // 8 = 19 characters, again the longer part's length plus 3.
                        String stat1new = stat1.substring(0,stat1.length() - (stat2.length()+3));
                        holder.accountNumber.setText(stat1new+"... - "+stat2);
                    }
                }
                else {
                    holder.accountNumber.setText(alert.getTitle());
                }
            }
            catch(Exception e){
                // Also reached when the cut length comes out negative: parts of 10 and 12
                // characters total 22, so shortening applies, but 12 - 13 = -1 makes substring
                // throw and the full title is shown instead.
                holder.accountNumber.setText(alert.getTitle());
            }
            // An empty note gives a layout with flight number and PNR in the first two label/value
            // pairs and pair 3 and the extra line hidden; a note moves these down one pair so the
            // airport comes first.
            if (alert.getNote().equals("")) {
                holder.alertName1.setText("Flight No. & Airline");
                // Shows the flight number and airline name joined by ' - '; unlike the train
                // branch, the joiner is added here whether or not the name is empty.
                holder.alertName2.setText(alert.getNumber()+" - "+alert.getName());
                holder.alertName3.setText("PNR");
                holder.alertName4.setText(alert.getPnr());
                holder.alertName5.setVisibility(View.GONE);
                holder.alertName6.setVisibility(View.GONE);
                holder.trainText.setVisibility(View.GONE);
            } else {
            holder.alertName1.setText("Airport");
                // A non-empty note is read line by line. The first line is the airport, shown in
                // alertName2, and the second, if any, goes to trainText. Lines after the second
                // are not shown.
                String[] city = alert.getNote().split("\n");
            holder.alertName2.setText(city[0]);
            holder.trainText.setText(city.length > 1 ? city[1] : "");
            holder.alertName3.setText("Flight No. & Airline");
            holder.alertName4.setText(alert.getNumber()+" - "+alert.getName());
            holder.alertName5.setText("PNR");
            holder.alertName6.setText(alert.getPnr());
            holder.alertName5.setVisibility(View.VISIBLE);
            holder.alertName6.setVisibility(View.VISIBLE);

            // The extra line is shown, in the medium typeface at 14 sp, only in the note layout;
            // the no-note layout hides it above.
            holder.trainText.setVisibility(View.VISIBLE);
            holder.trainText.setTypeface(type);
            holder.trainText.setTextSize(14);
        }
        holder.alertName9.setVisibility(View.GONE);
        holder.alertName10.setVisibility(View.GONE);
        // Departure terminal goes in pair 4 and is hidden just below when its text is empty, so a
        // flight without a terminal shows no blank row.
        holder.alertName7.setText("Departure Terminal");
        holder.alertName8.setText(alert.getTerminal());
        if (alert.getTerminal().equals("")) {
            holder.alertName7.setVisibility(View.GONE);
            holder.alertName8.setVisibility(View.GONE);
        } else {
            holder.alertName7.setVisibility(View.VISIBLE);
            holder.alertName8.setVisibility(View.VISIBLE);
        }
            // Pair 2 holds the PNR in the no-note layout and the flight number in the note layout,
            // so it is shown in both cases, overriding any GONE left by a previous card in this
            // holder.
            holder.alertName3.setVisibility(View.VISIBLE);
            holder.alertName4.setVisibility(View.VISIBLE);
        // Letter spacing is in ems of the text size: 0.015 adds 1.5 % of the font size between
        // characters of the terminal value, 0.005 half a percent on the other values.
        holder.alertName8.setLetterSpacing(0.015f);
        holder.alertName2.setLetterSpacing(0.005f);
        holder.alertName6.setLetterSpacing(0.005f);
        holder.alertName4.setLetterSpacing(0.005f);
        // Pairs 5 to 7 and the 16/17 row belong to other card types, so they are hidden here;
        // without this a recycled holder could still show, for example, a bus contacts row under a
        // flight.
        holder.alertName9.setVisibility(View.GONE);
            holder.alertName10.setVisibility(View.GONE);
            holder.alertName11.setVisibility(View.GONE);
            holder.alertName12.setVisibility(View.GONE);
            holder.alertName13.setVisibility(View.GONE);
            holder.alertName14.setVisibility(View.GONE);
            holder.alertName17.setVisibility(View.GONE);
            holder.alertName16.setVisibility(View.GONE);
        // Pair 1 is shown explicitly because a previous card in this holder may have hidden it, as
        // bus cards do when their name is empty.
        holder.alertName1.setVisibility(View.VISIBLE);
            holder.alertName2.setVisibility(View.VISIBLE);
        // copyLayout is GONE here; of all the branches only the train one shows it. The train
        // status row is hidden as well.
        holder.copyLayout.setVisibility(View.GONE);
        holder.trainStatLayout.setVisibility(View.GONE);
        // The circle background is set here and then reconsidered below, where the flight logo
        // removes it again.
        holder.circleLogoLayout.setBackgroundResource(R.drawable.alert_circle);


        // The corner badge comes from MessageUtils given the bg_logo_flight drawable and the tint
        // dark, and is set as the corner frame's background.
        Drawable dra = MessageUtils.getTintedDrawable(context, R.drawable.bg_logo_flight, dark);
        holder.cornerLogoLayout.setBackground(dra);
        long alertMillis = alert.getTimeMillis();
        // isTomorrow is evaluated before the badge choice, but isToday is tested first, so the
        // Tomorrow branch runs only for reminders not on the current day.
        boolean isTomorrow = isTomorrow(alertMillis, alert.getTimeZone());
        int alphaColor0,alphaColor1;
        if (isToday(alertMillis,alert.getTimeZone())) {

            // Today and tomorrow cards are raised to 5 dp of elevation and later ones to 2 dp,
            // both rounded through toPixels; at density 2 that is 10 px versus 4 px.
            holder.bankCardView.setElevation(toPixels(5));
            // 'hh:mm a' is a 12-hour clock with an AM/PM marker in the default locale, so an
            // instant at 18:05 in the alert's zone shows as 06:05 PM with an English locale.
            SimpleDateFormat fmt = new SimpleDateFormat("hh:mm a");
            // The formatter uses the alert's zone. The Calendar below takes the default zone but
            // only carries the instant, and getTime hands that instant to the formatter, so the
            // Calendar's own zone does not change the text.
            fmt.setTimeZone(TimeZone.getTimeZone(alert.getTimeZone()));
            // b1 comes from MessageUtils given the alert and an empty-seeded builder; it is the
            // instant whose time of day appears on the badge, while the day decision above used
            // getTimeMillis.
            long b1 = MessageUtils.parseLongFromRecord(alert, new StringBuilder().append(""));
            Calendar calendarForNotification = Calendar.getInstance();
            calendarForNotification.setTimeInMillis(b1);
            holder.asOnText.setText("Departure");
            holder.asOnDatesText.setText("Today");
            // A code of exactly '--' shows a single dash instead of the time, checked before
            // formatting; the train branch has no such check and always formats its time.
            if (alert.getCode().equals("--")) {
                holder.asOnTimeText.setText("-");
            } else {
                holder.asOnTimeText.setText(fmt.format(calendarForNotification.getTime()));
            }
            // The hidden part, the corner logo and the more-options strip appear only for today or
            // tomorrow; the later-date branch hides all three.
            holder.hiddenPartLayout.setVisibility(View.VISIBLE);
            holder.cornerLogoLayout.setVisibility(View.VISIBLE);
            holder.moreOptionsLayout.setVisibility(View.VISIBLE);
            // alphaColor0 fills the inner date box and alphaColor1 strokes the outer frame below.
            // For dark 0xFF2C6F8E these are 0xE62C6F8E and 0xCD2C6F8E, about 90 % and 80 %
            // opacity, strong enough to carry the white label set next.
            alphaColor0 = Color.argb(0xe6, Color.red(dark),Color.green(dark),Color.blue(dark));
            alphaColor1 = Color.argb(0xcd, Color.red(dark),Color.green(dark),Color.blue(dark));
            holder.asOnText.setTextColor(Color.parseColor("#FFFFFF"));
            holder.asOnTimeText.setTypeface(type);
            holder.asOnText.setTypeface(type);
        }

        else if(isTomorrow){
            holder.bankCardView.setElevation(toPixels(5));
            // The Tomorrow branch differs from Today only in the badge word; elevation, fills,
            // label colour and typefaces are the same.
            SimpleDateFormat fmt = new SimpleDateFormat("hh:mm a");
            fmt.setTimeZone(TimeZone.getTimeZone(alert.getTimeZone()));
            long b1 = MessageUtils.parseLongFromRecord(alert, new StringBuilder().append(""));
            Calendar calendarForNotification = Calendar.getInstance();
            calendarForNotification.setTimeInMillis(b1);
            holder.asOnText.setText("Departure");
            holder.asOnDatesText.setText("Tomorrow");
            if (alert.getCode().equals("--")) {
                holder.asOnTimeText.setText("-");
            } else {
                holder.asOnTimeText.setText(fmt.format(calendarForNotification.getTime()));
            }
            holder.hiddenPartLayout.setVisibility(View.VISIBLE);
            holder.cornerLogoLayout.setVisibility(View.VISIBLE);
            holder.moreOptionsLayout.setVisibility(View.VISIBLE);
            alphaColor0 = Color.argb(0xe6, Color.red(dark),Color.green(dark),Color.blue(dark));
            alphaColor1 = Color.argb(0xcd, Color.red(dark),Color.green(dark),Color.blue(dark));
            holder.asOnText.setTextColor(Color.parseColor("#FFFFFF"));
            holder.asOnTimeText.setTypeface(type);
            holder.asOnText.setTypeface(type);
        }
        else {

            // Later dates get low elevation, a faint fill and a full date in the badge instead of
            // the word Today or Tomorrow.
            holder.bankCardView.setElevation(toPixels(2));
            // 'E, dd MMM' gives the short weekday, the two-digit day and the short month name in
            // the default locale, with no year.
            SimpleDateFormat fmt = new SimpleDateFormat("E, dd MMM");
            fmt.setTimeZone(TimeZone.getTimeZone(alert.getTimeZone()));
            SimpleDateFormat fmt2 = new SimpleDateFormat("hh:mm a");
            fmt2.setTimeZone(TimeZone.getTimeZone(alert.getTimeZone()));
            long b1 = MessageUtils.parseLongFromRecord(alert, new StringBuilder().append(""));
            Calendar calendarForNotification = Calendar.getInstance();
            calendarForNotification.setTimeInMillis(b1);
            holder.asOnText.setText("Departure");
            // The date text goes to asOnDatesText through MessageUtils, given the calendar, the
            // day formatter and an empty-seeded builder; the time text below goes the same way
            // with fmt2 unless the code is '--'.
            MessageUtils.setFormattedCalendarText(calendarForNotification,fmt, MessageUtils.newBuilderFrom(""), holder.asOnDatesText);
            if (alert.getCode().equals("--")) {
                holder.asOnTimeText.setText("-");
            } else {
                MessageUtils.setFormattedCalendarText(calendarForNotification,fmt2,MessageUtils.newBuilderFrom(""),holder.asOnTimeText);
            }

            // Later dates hide the hidden part, the corner logo and the more-options strip,
            // leaving the compact card.
            holder.hiddenPartLayout.setVisibility(View.GONE);
            holder.cornerLogoLayout.setVisibility(View.GONE);
            holder.moreOptionsLayout.setVisibility(View.GONE);

            // 25 and 56 out of 255, written as hex 0x19 and 0x38, give about 10 % and 22 %
            // opacity: a faint box fill and a slightly stronger frame stroke.
            alphaColor0 = Color.argb(0x19, Color.red(dark),Color.green(dark),Color.blue(dark));
            alphaColor1 = Color.argb(0x38, Color.red(dark),Color.green(dark),Color.blue(dark));

            // The label takes color, resolved from as_on_txt_nt_tom, or opaque white when that
            // attribute is missing.
            holder.asOnText.setTextColor(color);
            holder.asOnTimeText.setTypeface(type2);
            holder.asOnText.setTypeface(type2);
        }

        // Flight cards show the time row after all three badge branches; many other card types
        // hide it after their date block.
        holder.asOnTimeText.setVisibility(View.VISIBLE);
        // The inner box's background is cast to GradientDrawable and mutated before setColor, so
        // the fill change applies to this view's drawable and not to other views whose drawables
        // share state loaded from the same resource.
        GradientDrawable dra2 = (GradientDrawable) holder.datesInsideLayout.getBackground();
        dra2.mutate();
        dra2.setColor(alphaColor0);
        // Eight radii in x,y pairs for top-left, top-right, bottom-right and bottom-left: the two
        // top corners get 4 dp, which truncates to 11 px at density 2.75, and the two bottom
        // corners stay square.
        dra2.setCornerRadii(new float[]{dpToPx(4),dpToPx(4), dpToPx(4),dpToPx(4), dpToPx(0),dpToPx(0), dpToPx(0),dpToPx(0) });

        GradientDrawable dra3 = (GradientDrawable) holder.datesLayout.getBackground();
        // The outer frame was mutated at the start of the bind, so this stroke changes only this
        // card. Its width is dpToPx(1), truncated: 2 px at density 2.75, 3 px at density 3.
        dra3.setStroke(dpToPx(1),alphaColor1);

            // The flight logo drops the circle background set above; any other logo reaching this
            // branch keeps the circle.
            if(alert.getLogo().equals("logo_flight")){
                holder.circleLogoLayout.setBackground(null);
            }
            else{
                holder.circleLogoLayout.setBackgroundResource(R.drawable.alert_circle);
            }

        // Captions go to slots 2 to 8; slot 1 is the SMS action, with icon image1 and no caption
        // field in the holder. Flight cards have the most slots of any type, seven captioned plus
        // SMS.
        holder.smsText2.setText("Check-In");
        holder.smsText3.setText("Live Status");
        holder.smsText4.setText("Traffic");
        holder.smsText5.setText("Weather");
        holder.smsText6.setText("Share");
        holder.smsText7.setText("Mark Done");
        holder.smsText8.setText("Report");

        // All eight icons take the tint dark, so the actions share the colour of the card's fills.
        holder.image1.setColorFilter(dark);
        holder.image2.setColorFilter(dark);
        holder.image3.setColorFilter(dark);
        holder.image4.setColorFilter(dark);
        holder.image5.setColorFilter(dark);
        holder.image6.setColorFilter(dark);
        holder.image7.setColorFilter(dark);
        holder.image8.setColorFilter(dark);

        // linear3Layout is shown only by the flight and train branches, the two with more than six
        // action slots. ripple9 is INVISIBLE rather than GONE, so it keeps its place while not
        // being drawn.
        holder.linear2Layout.setVisibility(View.VISIBLE);
        holder.linear3Layout.setVisibility(View.VISIBLE);
        holder.ripple1Layout.setVisibility(View.VISIBLE);
        holder.ripple2Layout.setVisibility(View.VISIBLE);
        holder.ripple3Layout.setVisibility(View.VISIBLE);
        holder.ripple4Layout.setVisibility(View.VISIBLE);
        holder.ripple5Layout.setVisibility(View.VISIBLE);
        holder.ripple6Layout.setVisibility(View.VISIBLE);
        holder.ripple7Layout.setVisibility(View.VISIBLE);
        holder.ripple8Layout.setVisibility(View.VISIBLE);
        holder.ripple9Layout.setVisibility(View.INVISIBLE);

            // Icon order matches the captions: check-in, flight status, traffic, weather, share,
            // mark done and report in slots 2 to 8.
            holder.image1.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.logo_alert_show_sms));
            holder.image2.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.logo_alert_web_check_in));
            holder.image3.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.logo_alert_flight_stat));
            holder.image4.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.logo_alert_traffic));
            holder.image5.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.logo_alert_weather));
            holder.image6.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.logo_alert_share));
            holder.image7.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.logo_alert_mark_done));
            holder.image8.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.logo_alert_report_error));

    }
    else if(alert.getType().contains("Train")) {

            // Train cards reuse the flight title shortening; the bank name row is hidden, as in
            // every branch except credit card bills.
            holder.bankName.setVisibility(View.GONE);
            try{
                // Same split and cut as the flight branch. Example with a longer first part: 16
                // and 8 characters total 24 > 20, stat1 keeps 16 - 11 = 5 characters, and the text
                // becomes those five, '... - ' and stat2, 19 characters in all.
                String[] alertNames = alert.getTitle().split("-");
                String stat1 = alertNames[0].trim();
                String stat2 = alertNames[1].trim();
                String cities = stat1+stat2;
                if(cities.length()>20){
                    if(stat1.length() == stat2.length()){
                        holder.accountNumber.setText(alert.getTitle());
                    }
                    else if(stat1.length()< stat2.length()){
                        String check = stat2.substring(0,stat2.length() - (stat1.length()+3));
                        holder.accountNumber.setText(stat1+" - "+check+"...");
                    }
                    else{
                        String stat1new = stat1.substring(0,stat1.length() - (stat2.length()+3));
                        holder.accountNumber.setText(stat1new+"... - "+stat2);
                        }
                }
                else {
                    holder.accountNumber.setText(alert.getTitle());
                    }
                }
            catch(Exception e){
                holder.accountNumber.setText(alert.getTitle());
            }

            // The number alone is set first and replaced by 'number - name' only when the name is
            // non-empty, so a missing name leaves no trailing separator.
            holder.alertName1.setText("Train No. & Name");
            holder.alertName2.setText(alert.getNumber());
            if(!(alert.getName().equals(""))){
                holder.alertName2.setText(alert.getNumber()+" - "+alert.getName());
            }
            // Train rows: class in pair 2, seat in pair 3, PNR in pair 4; class and seat are each
            // hidden when their text is empty, while the PNR pair is shown below in every case.
            holder.alertName7.setText("PNR");
            holder.alertName8.setText(alert.getPnr());
             holder.alertName5.setText("Seat");
             holder.alertName6.setText(alert.getSeat());
            holder.alertName9.setVisibility(View.GONE);
            holder.alertName10.setVisibility(View.GONE);
            // The Class label takes its value from getTerminal, the same field the flight branch
            // shows as the departure terminal.
            holder.alertName3.setText("Class");
            holder.alertName4.setText(alert.getTerminal());

            if (alert.getSeat().equals("")) {
                holder.alertName5.setVisibility(View.GONE);
                holder.alertName6.setVisibility(View.GONE);
            } else {
                holder.alertName5.setVisibility(View.VISIBLE);
                holder.alertName6.setVisibility(View.VISIBLE);
            }
            if (alert.getTerminal().equals("")) {
            holder.alertName3.setVisibility(View.GONE);
            holder.alertName4.setVisibility(View.GONE);
            } else {
                holder.alertName3.setVisibility(View.VISIBLE);
                holder.alertName4.setVisibility(View.VISIBLE);
        }
        holder.alertName8.setLetterSpacing(0.015f);
        holder.alertName2.setLetterSpacing(0.005f);
        holder.alertName6.setLetterSpacing(0.005f);
        holder.alertName4.setLetterSpacing(0.005f);
        // Pair 4, the PNR, is shown for every train card, even when its text is empty.
        holder.alertName7.setVisibility(View.VISIBLE);
        holder.alertName8.setVisibility(View.VISIBLE);
            holder.alertName9.setVisibility(View.GONE);
            holder.alertName10.setVisibility(View.GONE);
            holder.alertName11.setVisibility(View.GONE);
            holder.alertName12.setVisibility(View.GONE);
            holder.alertName13.setVisibility(View.GONE);
            holder.alertName14.setVisibility(View.GONE);
            holder.alertName17.setVisibility(View.GONE);
            holder.alertName16.setVisibility(View.GONE);
        holder.alertName1.setVisibility(View.VISIBLE);
            holder.alertName2.setVisibility(View.VISIBLE);

        // The copy row is visible only on train cards; tapping it copies the PNR and opens the
        // enquiry page through ActionClickListener.
        holder.copyLayout.setVisibility(View.VISIBLE);
        holder.trainStatLayout.setVisibility(View.GONE);
        // The note goes on the extra text line in the medium typeface at 14 sp; an empty note
        // hides the line.
        if (alert.getNote().equals("")) {
           holder.trainText.setVisibility(View.GONE);
        } else {
            holder.trainText.setVisibility(View.VISIBLE);
            holder.trainText.setText(MessageUtils.newBuilderFrom("").append(alert.getNote())
                    .toString());
            holder.trainText.setTypeface(type);
            holder.trainText.setTextSize(14);
        }

            // Status '2' picks the cancelled-train badge, only wrapped and not tinted, so it keeps
            // its own colours; any other status gets the train badge tinted with dark.
            if(alert.getStatus().equals("2")){
                Drawable dra = DrawableCompat.wrap(AppCompatResources.getDrawable(context, R.drawable.logo_train_cancelled));
                holder.cornerLogoLayout.setBackground(dra);
            }
            else{
                Drawable dra = MessageUtils.getTintedDrawable(context, R.drawable.bg_logo_train, dark);
                holder.cornerLogoLayout.setBackground(dra);
            }


            // Same today, tomorrow and later badge logic as flights, labelled Departure; here the
            // time is formatted in every branch because there is no '--' check.
            long alertMillis = alert.getTimeMillis();
        boolean isTomorrow = isTomorrow(alertMillis, alert.getTimeZone());
        int alphaColor0,alphaColor1;
        if (isToday(alertMillis,alert.getTimeZone())) {

            holder.bankCardView.setElevation(toPixels(5));
            SimpleDateFormat fmt = new SimpleDateFormat("hh:mm a");
            fmt.setTimeZone(TimeZone.getTimeZone(alert.getTimeZone()));
            long b1 = MessageUtils.parseLongFromRecord(alert, new StringBuilder().append(""));
            Calendar calendarForNotification = Calendar.getInstance();
            calendarForNotification.setTimeInMillis(b1);
            holder.asOnText.setText("Departure");
            holder.asOnDatesText.setText("Today");
            holder.asOnTimeText.setText(fmt.format(calendarForNotification.getTime()));
            holder.hiddenPartLayout.setVisibility(View.VISIBLE);
            holder.cornerLogoLayout.setVisibility(View.VISIBLE);
            holder.moreOptionsLayout.setVisibility(View.VISIBLE);
            // The same 0xe6 and 0xcd alphas as flights, so today and tomorrow badges look alike
            // across the two travel types.
            alphaColor0 = Color.argb(0xe6, Color.red(dark),Color.green(dark),Color.blue(dark));
            alphaColor1 = Color.argb(0xcd, Color.red(dark),Color.green(dark),Color.blue(dark));
            holder.asOnText.setTextColor(Color.parseColor("#FFFFFF"));
            holder.asOnTimeText.setTypeface(type);
            holder.asOnText.setTypeface(type);
        }
        else if(isTomorrow){
            holder.bankCardView.setElevation(toPixels(5));
            SimpleDateFormat fmt = new SimpleDateFormat("hh:mm a");
            fmt.setTimeZone(TimeZone.getTimeZone(alert.getTimeZone()));
            long b1 = MessageUtils.parseLongFromRecord(alert, new StringBuilder().append(""));
            Calendar calendarForNotification = Calendar.getInstance();
            calendarForNotification.setTimeInMillis(b1);
            holder.asOnText.setText("Departure");
            holder.asOnDatesText.setText("Tomorrow");
            holder.asOnTimeText.setText(fmt.format(calendarForNotification.getTime()));
            holder.hiddenPartLayout.setVisibility(View.VISIBLE);
            holder.cornerLogoLayout.setVisibility(View.VISIBLE);
            holder.moreOptionsLayout.setVisibility(View.VISIBLE);
            alphaColor0 = Color.argb(0xe6, Color.red(dark),Color.green(dark),Color.blue(dark));
            alphaColor1 = Color.argb(0xcd, Color.red(dark),Color.green(dark),Color.blue(dark));
            holder.asOnText.setTextColor(Color.parseColor("#FFFFFF"));
            holder.asOnTimeText.setTypeface(type);
            holder.asOnText.setTypeface(type);
        }
        else {
            holder.bankCardView.setElevation(toPixels(2));
            SimpleDateFormat fmt = new SimpleDateFormat("E, dd MMM");
            fmt.setTimeZone(TimeZone.getTimeZone(alert.getTimeZone()));
            SimpleDateFormat fmt2 = new SimpleDateFormat("hh:mm a");
            fmt2.setTimeZone(TimeZone.getTimeZone(alert.getTimeZone()));
            long b1 = MessageUtils.parseLongFromRecord(alert, new StringBuilder().append(""));
            Calendar calendarForNotification = Calendar.getInstance();
            calendarForNotification.setTimeInMillis(b1);
            holder.asOnText.setText("Departure");
            // Both date and time texts go through MessageUtils with empty-seeded builders, the
            // same helper the flight branch uses.
            MessageUtils.setFormattedCalendarText(calendarForNotification,fmt,MessageUtils.newBuilderFrom(""),holder.asOnDatesText);
            MessageUtils.setFormattedCalendarText(calendarForNotification,fmt2,MessageUtils.newBuilderFrom(""),holder.asOnTimeText);

            holder.hiddenPartLayout.setVisibility(View.GONE);
            holder.cornerLogoLayout.setVisibility(View.GONE);
            holder.moreOptionsLayout.setVisibility(View.GONE);

            alphaColor0 = Color.argb(0x19, Color.red(dark),Color.green(dark),Color.blue(dark));
            alphaColor1 = Color.argb(0x38, Color.red(dark),Color.green(dark),Color.blue(dark));

            holder.asOnText.setTextColor(color);
            holder.asOnTimeText.setTypeface(type2);
            holder.asOnText.setTypeface(type2);
        }
        // Train cards show the time row in every case.
        holder.asOnTimeText.setVisibility(View.VISIBLE);
        GradientDrawable dra2 = (GradientDrawable) holder.datesInsideLayout.getBackground();
        dra2.mutate();
        dra2.setColor(alphaColor0);
        dra2.setCornerRadii(new float[]{dpToPx(4),dpToPx(4), dpToPx(4),dpToPx(4), dpToPx(0),dpToPx(0), dpToPx(0),dpToPx(0) });

        GradientDrawable dra3 = (GradientDrawable) holder.datesLayout.getBackground();
        dra3.setStroke(dpToPx(1),alphaColor1);

        // Six captions, slots 2 to 7: live status, traffic, weather, share, mark done and report;
        // slot 1 is again the SMS action.
        holder.smsText2.setText("Live Status");
        holder.smsText3.setText("Traffic");
        holder.smsText4.setText("Weather");
        holder.smsText5.setText("Share");
        holder.smsText6.setText("Mark Done");
        holder.smsText7.setText("Report");

        // Icons 1 to 7 take the tint; image8 is left as it was, and its slot is made INVISIBLE
        // below.
        holder.image1.setColorFilter(dark);
        holder.image2.setColorFilter(dark);
        holder.image3.setColorFilter(dark);
        holder.image4.setColorFilter(dark);
        holder.image6.setColorFilter(dark);
        holder.image5.setColorFilter(dark);
        holder.image7.setColorFilter(dark);

        holder.linear2Layout.setVisibility(View.VISIBLE);
        holder.linear3Layout.setVisibility(View.VISIBLE);
        holder.ripple1Layout.setVisibility(View.VISIBLE);
        holder.ripple2Layout.setVisibility(View.VISIBLE);
        holder.ripple3Layout.setVisibility(View.VISIBLE);
        holder.ripple4Layout.setVisibility(View.VISIBLE);
        holder.ripple5Layout.setVisibility(View.VISIBLE);
        holder.ripple6Layout.setVisibility(View.VISIBLE);
        holder.ripple7Layout.setVisibility(View.VISIBLE);
            // ripple8 and ripple9 are INVISIBLE, so they keep their space while only seven slots
            // show.
            holder.ripple8Layout.setVisibility(View.INVISIBLE);
            holder.ripple9Layout.setVisibility(View.INVISIBLE);

            // Icon order follows the captions: live status, traffic, weather, share, mark done and
            // report in slots 2 to 7.
            holder.image1.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.logo_alert_show_sms));
            holder.image2.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.logo_alert_train_stat));
            holder.image3.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.logo_alert_traffic));
            holder.image4.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.logo_alert_weather));
            holder.image5.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.logo_alert_share));
            holder.image6.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.logo_alert_mark_done));
            holder.image7.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.logo_alert_report_error));
    }
    else if (logo.equals("logo_movie")){
        // Movie cards are picked by the logo name, not the type, and only after the flight and
        // train checks; the card title shows the movie name.
        holder.bankName.setVisibility(View.GONE);
        holder.alertName3.setVisibility(View.VISIBLE);
        holder.alertName4.setVisibility(View.VISIBLE);
        holder.accountNumber.setText(MessageUtils.newBuilderFrom("").append(alert.getName())
                .toString());
        holder.alertName1.setText("Cinema");
        // Row mapping: cinema from place, seats, booking ID from reference, and screen from code;
        // all four pairs are shown here even when a value is empty.
        holder.alertName2.setText(alert.getPlace());
        holder.alertName3.setText("Seats");
        holder.alertName4.setText(alert.getSeats());
        holder.alertName5.setText("Booking ID");
        holder.alertName6.setText(alert.getReference());
        holder.alertName9.setVisibility(View.GONE);
        holder.alertName10.setVisibility(View.GONE);
        holder.alertName7.setText("Screen");
        holder.alertName8.setText(alert.getCode());
        // The logo is set to the movie drawable directly, replacing whatever the name lookup at
        // the start of the bind found.
        holder.bankLogo.setImageResource(R.drawable.logo_movie);
        holder.alertName5.setVisibility(View.VISIBLE);
        holder.alertName6.setVisibility(View.VISIBLE);
        holder.alertName7.setVisibility(View.VISIBLE);
        holder.alertName8.setVisibility(View.VISIBLE);
        holder.circleLogoLayout.setBackgroundResource(R.drawable.alert_circle);
        holder.copyLayout.setVisibility(View.GONE);
        holder.trainStatLayout.setVisibility(View.GONE);
        holder.trainText.setVisibility(View.GONE);
        // Pairs 11/12 carry the extra text and are hidden just below when it is empty. Pairs 13/14
        // are made visible here and hidden again a few lines down; the later call is the one that
        // takes effect.
        holder.alertName11.setVisibility(View.VISIBLE);
        holder.alertName12.setVisibility(View.VISIBLE);
        holder.alertName13.setVisibility(View.VISIBLE);
        holder.alertName14.setVisibility(View.VISIBLE);
        holder.alertName17.setVisibility(View.GONE);
        holder.alertName16.setVisibility(View.GONE);
        holder.alertName1.setVisibility(View.VISIBLE);
        holder.alertName2.setVisibility(View.VISIBLE);
        // The extra text is set before the empty check, so an empty extra leaves the pair hidden
        // with blank text.
        holder.alertName12.setText(alert.getExtra());
        holder.alertName14.setTextSize(14);
        if(alert.getExtra().equals("")){
            holder.alertName11.setVisibility(View.GONE);
            holder.alertName12.setVisibility(View.GONE);
        }
        holder.alertName13.setVisibility(View.GONE);
        holder.alertName14.setVisibility(View.GONE);

        // The link text gets LinkMovementMethod so links inside it respond to taps; the view also
        // gets an ActionClickListener at the end of the bind, whose branch opens the reminder's
        // link.
        holder.alertName14.setText(alert.getLink());
        holder.alertName14.setMovementMethod(LinkMovementMethod.getInstance());
        holder.alertName8.setLetterSpacing(0.005f);
        holder.alertName2.setLetterSpacing(0.005f);
        holder.alertName6.setLetterSpacing(0.005f);
        holder.alertName4.setLetterSpacing(0.005f);

        // The corner badge is bg_logo_movie tinted with dark through MessageUtils.
        Drawable dra = MessageUtils.getTintedDrawable(context, R.drawable.bg_logo_movie, dark);
        holder.cornerLogoLayout.setBackground(dra);

        // Both fills start at dark at full opacity; they keep it only if the date block below
        // throws before assigning them.
        int alphaColor0 = dark, alphaColor1 = dark;
        try{
            long alertMillis = alert.getTimeMillis();
            boolean isTomorrow = isTomorrow(alertMillis, alert.getTimeZone());
            if (isToday(alertMillis,alert.getTimeZone())) {

                holder.bankCardView.setElevation(toPixels(5));
                SimpleDateFormat fmt = new SimpleDateFormat("hh:mm a");
                fmt.setTimeZone(TimeZone.getTimeZone(alert.getTimeZone()));
                // Appending the long to an empty builder and parsing it back gives the same
                // number, so b1 equals getTimeMillis; the Calendar then carries that instant to
                // the formatter.
                String time = new StringBuilder("").append(alert.getTimeMillis())
                        .toString();
                long b1 = Long.parseLong(time);
                Calendar calendarForNotification = Calendar.getInstance();
                calendarForNotification.setTimeInMillis(b1);
                // Movies label the badge 'Show on' instead of 'Departure'.
                holder.asOnText.setText("Show on");
                holder.asOnDatesText.setText("Today");
                holder.asOnTimeText.setText(fmt.format(calendarForNotification.getTime()));
                holder.hiddenPartLayout.setVisibility(View.VISIBLE);
                holder.cornerLogoLayout.setVisibility(View.VISIBLE);
                holder.moreOptionsLayout.setVisibility(View.VISIBLE);
                alphaColor0 = Color.argb(0xe6, Color.red(dark),Color.green(dark),Color.blue(dark));
                alphaColor1 = Color.argb(0xcd, Color.red(dark),Color.green(dark),Color.blue(dark));
                holder.asOnText.setTextColor(Color.parseColor("#FFFFFF"));
                holder.asOnTimeText.setTypeface(type);
                holder.asOnText.setTypeface(type);
            }
            else if(isTomorrow){
                holder.bankCardView.setElevation(toPixels(5));
                SimpleDateFormat fmt = new SimpleDateFormat("hh:mm a");
                fmt.setTimeZone(TimeZone.getTimeZone(alert.getTimeZone()));
                String time = new StringBuilder("").append(alert.getTimeMillis())
                        .toString();
                long b1 = Long.parseLong(time);
                Calendar calendarForNotification = Calendar.getInstance();
                calendarForNotification.setTimeInMillis(b1);
                holder.asOnText.setText("Show on");
                holder.asOnDatesText.setText("Tomorrow");
                holder.asOnTimeText.setText(fmt.format(calendarForNotification.getTime()));
                holder.hiddenPartLayout.setVisibility(View.VISIBLE);
                holder.cornerLogoLayout.setVisibility(View.VISIBLE);
                holder.moreOptionsLayout.setVisibility(View.VISIBLE);
                alphaColor0 = Color.argb(0xe6, Color.red(dark),Color.green(dark),Color.blue(dark));
                alphaColor1 = Color.argb(0xcd, Color.red(dark),Color.green(dark),Color.blue(dark));
                holder.asOnText.setTextColor(Color.parseColor("#FFFFFF"));
                holder.asOnTimeText.setTypeface(type);
                holder.asOnText.setTypeface(type);

            }
            else {

                holder.bankCardView.setElevation(toPixels(2));
                SimpleDateFormat fmt = new SimpleDateFormat("E, dd MMM");
                fmt.setTimeZone(TimeZone.getTimeZone(alert.getTimeZone()));
                SimpleDateFormat fmt2 = new SimpleDateFormat("hh:mm a");
                fmt2.setTimeZone(TimeZone.getTimeZone(alert.getTimeZone()));
                String time = new StringBuilder("").append(alert.getTimeMillis())
                        .toString();
                long b1 = Long.parseLong(time);
                Calendar calendarForNotification = Calendar.getInstance();
                calendarForNotification.setTimeInMillis(b1);
                holder.asOnText.setText("Show on");
                // setText takes the StringBuilder as a CharSequence, so the weekday, day and month
                // appear as formatted.
                holder.asOnDatesText.setText(new StringBuilder("").append(fmt.format(calendarForNotification.getTime())));
                holder.asOnTimeText.setText(new StringBuilder("").append(fmt2.format(calendarForNotification.getTime())));

                holder.hiddenPartLayout.setVisibility(View.GONE);
                holder.cornerLogoLayout.setVisibility(View.GONE);
                holder.moreOptionsLayout.setVisibility(View.GONE);
                alphaColor0 = Color.argb(0x19, Color.red(dark),Color.green(dark),Color.blue(dark));
                alphaColor1 = Color.argb(0x38, Color.red(dark),Color.green(dark),Color.blue(dark));
                holder.asOnText.setTextColor(color);
                holder.asOnTimeText.setTypeface(type2);
                holder.asOnText.setTypeface(type2);
            }
        }
        catch(Exception e){
            // colours not yet worked out keep the theme colour
        }


        // Movie cards show the time row in every case, like flight and train cards.
        holder.asOnTimeText.setVisibility(View.VISIBLE);
        GradientDrawable dra2 = (GradientDrawable) holder.datesInsideLayout.getBackground();
        dra2.mutate();
        dra2.setColor(alphaColor0);
        dra2.setCornerRadii(new float[]{dpToPx(4),dpToPx(4), dpToPx(4),dpToPx(4), dpToPx(0),dpToPx(0), dpToPx(0),dpToPx(0) });

        GradientDrawable dra3 = (GradientDrawable) holder.datesLayout.getBackground();
        // The stroke goes on the outer frame's drawable, mutated at the start of the bind, so
        // other cards keep their own frame colour.
        dra3.setStroke(dpToPx(1),alphaColor1);

            // Five captions, slots 2 to 6: QR code, traffic, share, mark done and report.
            holder.smsText2.setText("QR Code");
            holder.smsText3.setText("Traffic");
            holder.smsText4.setText("Share");
            holder.smsText5.setText("Mark Done");
            holder.smsText6.setText("Report");

            holder.image1.setColorFilter(dark);
            holder.image2.setColorFilter(dark);
            holder.image5.setColorFilter(dark);
            holder.image3.setColorFilter(dark);
            holder.image4.setColorFilter(dark);
            holder.image6.setColorFilter(dark);
            // image7's colour filter is cleared with null rather than set to dark; slot 7 is not
            // among the slots this branch makes visible.
            holder.image7.setColorFilter(null);

            holder.linear2Layout.setVisibility(View.VISIBLE);
            // linear3Layout is GONE, and only ripple1 to ripple6 are made visible here.
            holder.linear3Layout.setVisibility(View.GONE);
            holder.ripple1Layout.setVisibility(View.VISIBLE);
            holder.ripple2Layout.setVisibility(View.VISIBLE);
            holder.ripple3Layout.setVisibility(View.VISIBLE);
            holder.ripple4Layout.setVisibility(View.VISIBLE);
            holder.ripple5Layout.setVisibility(View.VISIBLE);
            holder.ripple6Layout.setVisibility(View.VISIBLE);

            // Icon order follows the captions: ticket, traffic, share, mark done and report in
            // slots 2 to 6.
            holder.image1.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.logo_alert_show_sms));
            holder.image2.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.logo_alert_ticket));
            holder.image3.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.logo_alert_traffic));
            holder.image4.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.logo_alert_share));
            holder.image5.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.logo_alert_mark_done));
            holder.image6.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.logo_alert_report_error));
        }
        else if (alert.getType().equals("Bus")) {
            // Bus cards are matched by exact type, and every detail pair is shown or hidden by
            // whether its own value is empty.
            holder.bankName.setVisibility(View.GONE);
            // MessageUtils fills the card title from the record, given an empty-seeded builder and
            // the title view.
            TextView textView = holder.accountNumber;
            StringBuilder stringBuilder = MessageUtils.newBuilderFrom("");
            MessageUtils.setRecordTextView(alert, stringBuilder, textView);
            holder.alertName1.setText("Bus");
            holder.alertName2.setText(alert.getName());
            holder.alertName7.setText("Bus No.");
            holder.alertName8.setText(alert.getCode());
            // Each pair checks only its own value: an empty code with a non-empty name hides the
            // Bus No. pair and keeps the Bus pair.
            if (alert.getCode().equals("")) {
                holder.alertName7.setVisibility(View.GONE);
                holder.alertName8.setVisibility(View.GONE);
            } else {
                holder.alertName7.setVisibility(View.VISIBLE);
                holder.alertName8.setVisibility(View.VISIBLE);
            }
            if (alert.getName().equals("")) {
                holder.alertName1.setVisibility(View.GONE);
                holder.alertName2.setVisibility(View.GONE);
            } else {
                holder.alertName1.setVisibility(View.VISIBLE);
                holder.alertName2.setVisibility(View.VISIBLE);
            }
            // Seat and boarding point follow the same rule: text set first, then the pair hidden
            // when the value is empty.
            holder.alertName3.setText("Seat");
            holder.alertName4.setText(alert.getSeats());
            if (alert.getSeats().equals("")) {
                holder.alertName3.setVisibility(View.GONE);
                holder.alertName4.setVisibility(View.GONE);
            } else {
                holder.alertName3.setVisibility(View.VISIBLE);
                holder.alertName4.setVisibility(View.VISIBLE);
            }
            holder.alertName5.setText("Boarding Point");
            holder.alertName6.setText(alert.getPlace());
            if (alert.getPlace().equals("")) {
                holder.alertName5.setVisibility(View.GONE);
                holder.alertName6.setVisibility(View.GONE);
            } else {
                holder.alertName5.setVisibility(View.VISIBLE);
                holder.alertName6.setVisibility(View.VISIBLE);
            }
            // The reference appears in the 16/17 row labelled 'Ids'; the label is set only when
            // there is a value to show.
            if (alert.getReference().equals("")) {
                holder.alertName17.setVisibility(View.GONE);
                holder.alertName16.setVisibility(View.GONE);
            } else {
                holder.alertName17.setText("Ids");
                holder.alertName16.setText(alert.getReference());
                holder.alertName17.setVisibility(View.VISIBLE);
                holder.alertName16.setVisibility(View.VISIBLE);
            }
            holder.alertName13.setText("Contacts");
            holder.alertName14.setText(alert.getNote());
            int alphaColor0 = dark, alphaColor1 = dark;
            // Linkify turns phone numbers in the contacts text into tappable links and returns
            // true when it found one; only then is the view marked important for accessibility.
            if (Linkify.addLinks(holder.alertName14, Linkify.PHONE_NUMBERS)) {
                holder.alertName14.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            // An empty note hides the contacts pair; a non-empty one shows it at 14 sp.
            if (alert.getNote().equals("")) {
                holder.alertName13.setVisibility(View.GONE);
                holder.alertName14.setVisibility(View.GONE);
            } else {
                holder.alertName13.setVisibility(View.VISIBLE);
                holder.alertName14.setVisibility(View.VISIBLE);
                holder.alertName14.setTextSize(14);
            }
            holder.circleLogoLayout.setBackgroundResource(R.drawable.alert_circle);
            holder.copyLayout.setVisibility(View.GONE);
            holder.trainStatLayout.setVisibility(View.GONE);
            holder.trainText.setVisibility(View.GONE);
            holder.alertName8.setLetterSpacing(0.005f);
            holder.alertName2.setLetterSpacing(0.005f);
            holder.alertName6.setLetterSpacing(0.005f);
            holder.alertName4.setLetterSpacing(0.005f);
            // The corner badge is bg_logo_bus tinted with dark.
            Drawable dra = MessageUtils.getTintedDrawable(this.context, R.drawable.bg_logo_bus, dark);
            holder.cornerLogoLayout.setBackground(dra);
            // The date block sits in a try, so a failure leaves both fills at the full-opacity
            // dark set above; the bus badge reads Departure and shows the time.
            try {
                long alertMillis2 = alert.getTimeMillis();
                boolean isTomorrow2 = isTomorrow(alertMillis2, alert.getTimeZone());
                if (isToday(alertMillis2, alert.getTimeZone())) {
                    holder.bankCardView.setElevation((float) toPixels(5));
                    SimpleDateFormat fmt = new SimpleDateFormat("hh:mm a");
                    fmt.setTimeZone(TimeZone.getTimeZone(alert.getTimeZone()));
                    String time = new StringBuilder("").append(alert.getTimeMillis()).toString();
                    long b1 = Long.parseLong(time);
                    Calendar calendarForNotification = Calendar.getInstance();
                    calendarForNotification.setTimeInMillis(b1);
                    holder.asOnText.setText("Departure");
                    holder.asOnDatesText.setText("Today");
                    holder.asOnTimeText.setText(fmt.format(calendarForNotification.getTime()));
                    holder.hiddenPartLayout.setVisibility(View.VISIBLE);
                    holder.cornerLogoLayout.setVisibility(View.VISIBLE);
                    holder.moreOptionsLayout.setVisibility(View.VISIBLE);
                    // 230 and 205 are the decimal forms of 0xe6 and 0xcd used in other branches,
                    // about 90 % and 80 % opacity.
                    int alphaColor02 = Color.argb(230, Color.red(dark), Color.green(dark), Color.blue(dark));
                    alphaColor0 = alphaColor02;
                    alphaColor1 = Color.argb(205, Color.red(dark), Color.green(dark), Color.blue(dark));
                    holder.asOnText.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.asOnTimeText.setTypeface(type);
                    holder.asOnText.setTypeface(type);
                } else if (isTomorrow2) {
                    holder.bankCardView.setElevation((float) toPixels(5));
                    SimpleDateFormat fmt2 = new SimpleDateFormat("hh:mm a");
                    fmt2.setTimeZone(TimeZone.getTimeZone(alert.getTimeZone()));
                    String time2 = new StringBuilder("").append(alert.getTimeMillis()).toString();
                    long b12 = Long.parseLong(time2);
                    Calendar calendarForNotification2 = Calendar.getInstance();
                    calendarForNotification2.setTimeInMillis(b12);
                    holder.asOnText.setText("Departure");
                    holder.asOnDatesText.setText("Tomorrow");
                    holder.asOnTimeText.setText(fmt2.format(calendarForNotification2.getTime()));
                    holder.hiddenPartLayout.setVisibility(View.VISIBLE);
                    holder.cornerLogoLayout.setVisibility(View.VISIBLE);
                    holder.moreOptionsLayout.setVisibility(View.VISIBLE);
                    int alphaColor03 = Color.argb(230, Color.red(dark), Color.green(dark), Color.blue(dark));
                    alphaColor0 = alphaColor03;
                    alphaColor1 = Color.argb(205, Color.red(dark), Color.green(dark), Color.blue(dark));
                    holder.asOnText.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.asOnTimeText.setTypeface(type);
                    holder.asOnText.setTypeface(type);
                } else {
                    holder.bankCardView.setElevation((float) toPixels(2));
                    SimpleDateFormat fmt3 = new SimpleDateFormat("E, dd MMM");
                    fmt3.setTimeZone(TimeZone.getTimeZone(alert.getTimeZone()));
                    SimpleDateFormat fmt22 = new SimpleDateFormat("hh:mm a");
                    fmt22.setTimeZone(TimeZone.getTimeZone(alert.getTimeZone()));
                    String time3 = new StringBuilder("").append(alert.getTimeMillis()).toString();
                    long b13 = Long.parseLong(time3);
                    Calendar calendarForNotification3 = Calendar.getInstance();
                    calendarForNotification3.setTimeInMillis(b13);
                    holder.asOnText.setText("Departure");
                    holder.asOnDatesText.setText(new StringBuilder("").append(fmt3.format(calendarForNotification3.getTime())));
                    holder.asOnTimeText.setText(new StringBuilder("").append(fmt22.format(calendarForNotification3.getTime())));
                    holder.hiddenPartLayout.setVisibility(View.GONE);
                    holder.cornerLogoLayout.setVisibility(View.GONE);
                    holder.moreOptionsLayout.setVisibility(View.GONE);
                    // 25 and 56 are the decimal forms of 0x19 and 0x38, the faint fill and stroke
                    // of later dates.
                    alphaColor0 = Color.argb(25, Color.red(dark), Color.green(dark), Color.blue(dark));
                    alphaColor1 = Color.argb(56, Color.red(dark), Color.green(dark), Color.blue(dark));
                    holder.asOnText.setTextColor(color);
                    holder.asOnTimeText.setTypeface(type2);
                    holder.asOnText.setTypeface(type2);
                }
            } catch (Exception e2) {
                // colours not yet worked out keep the theme colour
            }
            // Bus cards show the time row in every case.
            holder.asOnTimeText.setVisibility(View.VISIBLE);
            GradientDrawable dra22 = (GradientDrawable) holder.datesInsideLayout.getBackground();
            dra22.mutate();
            dra22.setColor(alphaColor0);
            // The explicit float casts give the same radii array as the other branches: 4 dp on
            // the two top corners, square bottom corners.
            dra22.setCornerRadii(new float[]{(float)dpToPx(4), (float)dpToPx(4), (float)dpToPx(4), (float)dpToPx(4), (float)dpToPx(0), (float)dpToPx(0), (float)dpToPx(0), (float)dpToPx(0)});
            ((GradientDrawable) holder.datesLayout.getBackground()).setStroke(dpToPx(1), alphaColor1);
            // Four captions, slots 2 to 5: traffic, share, mark done and report; image6 and image7
            // get their filters cleared and ripple6 is INVISIBLE.
            holder.smsText2.setText("Traffic");
            holder.smsText3.setText("Share");
            holder.smsText4.setText("Mark Done");
            holder.smsText5.setText("Report");
            holder.image1.setColorFilter(dark);
            holder.image2.setColorFilter(dark);
            holder.image3.setColorFilter(dark);
            holder.image4.setColorFilter(dark);
            holder.image5.setColorFilter(dark);
            holder.image6.setColorFilter(null);
            holder.image7.setColorFilter(null);
            holder.linear2Layout.setVisibility(View.VISIBLE);
            holder.linear3Layout.setVisibility(View.GONE);
            holder.ripple1Layout.setVisibility(View.VISIBLE);
            holder.ripple2Layout.setVisibility(View.VISIBLE);
            holder.ripple3Layout.setVisibility(View.VISIBLE);
            holder.ripple4Layout.setVisibility(View.VISIBLE);
            holder.ripple5Layout.setVisibility(View.VISIBLE);
            holder.ripple6Layout.setVisibility(View.INVISIBLE);
            // Icon order follows the captions: traffic, share, mark done and report in slots 2 to
            // 5.
            holder.image1.setImageDrawable(AppCompatResources.getDrawable(this.context, R.drawable.logo_alert_show_sms));
            holder.image2.setImageDrawable(AppCompatResources.getDrawable(this.context, R.drawable.logo_alert_traffic));
            holder.image3.setImageDrawable(AppCompatResources.getDrawable(this.context, R.drawable.logo_alert_share));
            holder.image4.setImageDrawable(AppCompatResources.getDrawable(this.context, R.drawable.logo_alert_mark_done));
            holder.image5.setImageDrawable(AppCompatResources.getDrawable(this.context, R.drawable.logo_alert_report_error));
        }
        else if (alert.getType().equals("Electricity Bill")) {
            // Electricity bills: the header is set to the fixed title, the card title shows the
            // bill title, and the two pairs show account number and amount.
            holder.cardHeader.setText("Electricity Bill");
            holder.bankName.setVisibility(View.GONE);
            holder.alertName3.setVisibility(View.VISIBLE);
            holder.alertName4.setVisibility(View.VISIBLE);
            holder.accountNumber.setText(MessageUtils.newBuilderFrom("").append(alert.getTitle()).append("")
                    .toString());
            // The amount comes from MessageUtils' currency formatter for en-IN; a trailing '.00'
            // is then removed, so text ending in 1,250.00 ends in 1,250 while text ending in
            // 1,250.50 is kept. replace removes every '.00', which in such text is the trailing
            // one.
            String alertAmount1 = MessageUtils.getCurrencyFormat("en", "IN").format(alert.getAmount());
            if (alertAmount1.endsWith(".00")) {
                alertAmount1 = alertAmount1.replace(".00", "");
            }
            holder.alertName1.setText("A/c No.");
            holder.alertName2.setText(alert.getAccountNumber());
            holder.alertName3.setText("Amount");
            holder.alertName4.setText(alertAmount1);
            // Pairs 3 to 5, the extra line and the rows 11 to 17 are hidden, since a bill card
            // shows only account and amount.
            holder.alertName9.setVisibility(View.GONE);
            holder.alertName10.setVisibility(View.GONE);
            holder.alertName5.setVisibility(View.GONE);
            holder.alertName6.setVisibility(View.GONE);
            holder.alertName7.setVisibility(View.GONE);
            holder.alertName8.setVisibility(View.GONE);
            holder.circleLogoLayout.setBackgroundResource(R.drawable.alert_circle);
            holder.copyLayout.setVisibility(View.GONE);
            holder.trainStatLayout.setVisibility(View.GONE);
            holder.trainText.setVisibility(View.GONE);
            holder.alertName11.setVisibility(View.GONE);
            holder.alertName12.setVisibility(View.GONE);
            holder.alertName13.setVisibility(View.GONE);
            holder.alertName14.setVisibility(View.GONE);
            holder.alertName17.setVisibility(View.GONE);
            holder.alertName16.setVisibility(View.GONE);
            holder.alertName1.setVisibility(View.VISIBLE);
            holder.alertName2.setVisibility(View.VISIBLE);
            holder.alertName8.setLetterSpacing(0.005f);
            holder.alertName2.setLetterSpacing(0.005f);
            holder.alertName6.setLetterSpacing(0.005f);
            holder.alertName4.setLetterSpacing(0.005f);
            // The corner badge is bg_logo_energy tinted with dark.
            Drawable dra = MessageUtils.getTintedDrawable(this.context, R.drawable.bg_logo_energy, dark);
            holder.cornerLogoLayout.setBackground(dra);
            // alphaColor2 and alphaColor12 play the roles alphaColor0 and alphaColor1 have in
            // other branches: inner fill and frame stroke.
            int alphaColor2 = dark;
            int alphaColor12 = dark;
            try {
                long alertMillis3 = alert.getTimeMillis();
                boolean isTomorrow3 = isTomorrow(alertMillis3, alert.getTimeZone());
                if (isToday(alertMillis3, alert.getTimeZone())) {
                    holder.bankCardView.setElevation((float) toPixels(5));
                    new SimpleDateFormat("hh:mm a").setTimeZone(TimeZone.getTimeZone(alert.getTimeZone()));
                    String time4 = new StringBuilder("").append(alert.getTimeMillis()).toString();
                    Calendar calendarForNotification4 = Calendar.getInstance();
                    calendarForNotification4.setTimeInMillis(Long.parseLong(time4));
                    // Bills say 'Due' next to Today or Tomorrow and 'Due on' next to a date.
                    holder.asOnText.setText("Due");
                    holder.asOnDatesText.setText("Today");
                    holder.hiddenPartLayout.setVisibility(View.VISIBLE);
                    holder.cornerLogoLayout.setVisibility(View.VISIBLE);
                    holder.moreOptionsLayout.setVisibility(View.VISIBLE);
                    alphaColor2 = Color.argb(230, Color.red(dark), Color.green(dark), Color.blue(dark));
                    alphaColor12 = Color.argb(205, Color.red(dark), Color.green(dark), Color.blue(dark));
                    holder.asOnText.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.asOnTimeText.setTypeface(type);
                    holder.asOnText.setTypeface(type);
                } else if (isTomorrow3) {
                    holder.bankCardView.setElevation((float) toPixels(5));
                    new SimpleDateFormat("hh:mm a").setTimeZone(TimeZone.getTimeZone(alert.getTimeZone()));
                    String time5 = new StringBuilder("").append(alert.getTimeMillis()).toString();
                    Calendar calendarForNotification5 = Calendar.getInstance();
                    calendarForNotification5.setTimeInMillis(Long.parseLong(time5));
                    holder.asOnText.setText("Due");
                    holder.asOnDatesText.setText("Tomorrow");
                    holder.hiddenPartLayout.setVisibility(View.VISIBLE);
                    holder.cornerLogoLayout.setVisibility(View.VISIBLE);
                    holder.moreOptionsLayout.setVisibility(View.VISIBLE);
                    alphaColor2 = Color.argb(230, Color.red(dark), Color.green(dark), Color.blue(dark));
                    alphaColor12 = Color.argb(205, Color.red(dark), Color.green(dark), Color.blue(dark));
                    holder.asOnText.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.asOnTimeText.setTypeface(type);
                    holder.asOnText.setTypeface(type);
                } else {
                    // Later due dates use the faint fill and the theme label colour, like the
                    // other types.
                    holder.bankCardView.setElevation((float) toPixels(2));
                    SimpleDateFormat fmt5 = new SimpleDateFormat("E, dd MMM");
                    fmt5.setTimeZone(TimeZone.getTimeZone(alert.getTimeZone()));
                    SimpleDateFormat fmt23 = new SimpleDateFormat("hh:mm a");
                    fmt23.setTimeZone(TimeZone.getTimeZone(alert.getTimeZone()));
                    String time6 = new StringBuilder("").append(alert.getTimeMillis()).toString();
                    Calendar calendarForNotification6 = Calendar.getInstance();
                    calendarForNotification6.setTimeInMillis(Long.parseLong(time6));
                    holder.asOnText.setText("Due on");
                    holder.asOnDatesText.setText(new StringBuilder("").append(fmt5.format(calendarForNotification6.getTime())));
                    holder.asOnTimeText.setText(new StringBuilder("").append(fmt23.format(calendarForNotification6.getTime())));
                    holder.hiddenPartLayout.setVisibility(View.GONE);
                    holder.cornerLogoLayout.setVisibility(View.GONE);
                    holder.moreOptionsLayout.setVisibility(View.GONE);
                    alphaColor2 = Color.argb(25, Color.red(dark), Color.green(dark), Color.blue(dark));
                    alphaColor12 = Color.argb(56, Color.red(dark), Color.green(dark), Color.blue(dark));
                    holder.asOnText.setTextColor(color);
                    holder.asOnTimeText.setTypeface(type2);
                    holder.asOnText.setTypeface(type2);
                }
            } catch (Exception e3) {
                // colours not yet worked out keep the theme colour
            }
            // Bills hide the time row after the date block, so only the day shows, even though the
            // later-date branch filled a time text.
            holder.asOnTimeText.setVisibility(View.GONE);
            GradientDrawable dra23 = (GradientDrawable) holder.datesInsideLayout.getBackground();
            dra23.mutate();
            dra23.setColor(alphaColor2);
            dra23.setCornerRadii(new float[]{(float) dpToPx(4), (float) dpToPx(4), (float) dpToPx(4), (float) dpToPx(4), (float) dpToPx(0), (float) dpToPx(0), (float) dpToPx(0), (float) dpToPx(0)});
            ((GradientDrawable) holder.datesLayout.getBackground()).setStroke(dpToPx(1), alphaColor12);
            // Five captions, slots 2 to 6: pay, bill trend, share, mark paid and report.
            holder.smsText2.setText("Pay");
            holder.smsText3.setText("Bill Trend");
            holder.smsText4.setText("Share");
            holder.smsText5.setText("Mark Paid");
            holder.smsText6.setText("Report");
            holder.image1.setColorFilter(dark);
            holder.image2.setColorFilter(dark);
            holder.image3.setColorFilter(dark);
            holder.image4.setColorFilter(dark);
            holder.image5.setColorFilter(dark);
            holder.image6.setColorFilter(dark);
            holder.image7.setColorFilter(null);
            holder.linear2Layout.setVisibility(View.VISIBLE);
            holder.linear3Layout.setVisibility(View.GONE);
            holder.ripple1Layout.setVisibility(View.VISIBLE);
            holder.ripple2Layout.setVisibility(View.VISIBLE);
            holder.ripple3Layout.setVisibility(View.VISIBLE);
            holder.ripple4Layout.setVisibility(View.VISIBLE);
            holder.ripple5Layout.setVisibility(View.VISIBLE);
            holder.ripple6Layout.setVisibility(View.VISIBLE);
            // Icon order follows the captions: pay, trend, share, paid and report in slots 2 to 6.
            holder.image1.setImageDrawable(AppCompatResources.getDrawable(this.context, R.drawable.logo_alert_show_sms));
            holder.image2.setImageDrawable(AppCompatResources.getDrawable(this.context, R.drawable.logo_alert_pay));
            holder.image3.setImageDrawable(AppCompatResources.getDrawable(this.context, R.drawable.logo_trend));
            holder.image4.setImageDrawable(AppCompatResources.getDrawable(this.context, R.drawable.logo_alert_share));
            holder.image5.setImageDrawable(AppCompatResources.getDrawable(this.context, R.drawable.logo_alert_paid));
            holder.image6.setImageDrawable(AppCompatResources.getDrawable(this.context, R.drawable.logo_alert_report_error));
        }
        else if (alert.getType().equals("Gas Bill")){
        // Gas bills follow the electricity layout; the amount is formatted with NumberFormat
        // directly for an en-IN currency locale instead of the MessageUtils helper.
        holder.cardHeader.setText("Gas Bill");
        holder.bankName.setVisibility(View.GONE);
        holder.alertName3.setVisibility(View.VISIBLE);
        holder.alertName4.setVisibility(View.VISIBLE);
        holder.accountNumber.setText(MessageUtils.newBuilderFrom("").append(alert.getTitle())
                .toString());
        // getCurrencyInstance gives text with the currency symbol and two fraction digits, so
        // whole amounts end in '.00' and lose it below.
        NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
        String alertAmount1 = (format.format(alert.getAmount()));
        if(alertAmount1.endsWith(".00")){
            alertAmount1 = alertAmount1.replace(".00","");
        }
        holder.alertName1.setText("A/c No.");
        holder.alertName2.setText(alert.getAccountNumber());
        holder.alertName3.setText("Amount");
        holder.alertName4.setText(alertAmount1);
        holder.alertName9.setVisibility(View.GONE);
        holder.alertName10.setVisibility(View.GONE);
        holder.alertName5.setVisibility(View.GONE);
        holder.alertName6.setVisibility(View.GONE);
        holder.alertName7.setVisibility(View.GONE);
        holder.alertName8.setVisibility(View.GONE);
        holder.circleLogoLayout.setBackgroundResource(R.drawable.alert_circle);
        holder.copyLayout.setVisibility(View.GONE);
        holder.trainStatLayout.setVisibility(View.GONE);
        holder.trainText.setVisibility(View.GONE);
        holder.alertName11.setVisibility(View.GONE);
        holder.alertName12.setVisibility(View.GONE);
        holder.alertName13.setVisibility(View.GONE);
        holder.alertName14.setVisibility(View.GONE);
        holder.alertName17.setVisibility(View.GONE);
        holder.alertName16.setVisibility(View.GONE);
        holder.alertName1.setVisibility(View.VISIBLE);
        holder.alertName2.setVisibility(View.VISIBLE);
        holder.alertName8.setLetterSpacing(0.005f);
        holder.alertName2.setLetterSpacing(0.005f);
        holder.alertName6.setLetterSpacing(0.005f);
        holder.alertName4.setLetterSpacing(0.005f);

        // The corner badge is bg_logo_gas tinted with dark.
        Drawable dra = MessageUtils.getTintedDrawable(context, R.drawable.bg_logo_gas, dark);
        holder.cornerLogoLayout.setBackground(dra);

            // Fills default to dark at full opacity; the date block assigns them per day.
            int alphaColor0 = dark, alphaColor1 = dark;
            try {
                long alertMillis3 = alert.getTimeMillis();
                boolean isTomorrow3 = isTomorrow(alertMillis3, alert.getTimeZone());
                if (isToday(alertMillis3, alert.getTimeZone())) {
                    holder.bankCardView.setElevation((float) toPixels(5));
                    SimpleDateFormat fmt = new SimpleDateFormat("hh:mm a");
                    fmt.setTimeZone(TimeZone.getTimeZone(alert.getTimeZone()));
                    String time = new StringBuilder("").append(alert.getTimeMillis()).toString();
                    long b1 = Long.parseLong(time);
                    Calendar calendarForNotification = Calendar.getInstance();
                    calendarForNotification.setTimeInMillis(b1);
                    holder.asOnText.setText("Due");
                    holder.asOnDatesText.setText("Today");
                    holder.hiddenPartLayout.setVisibility(View.VISIBLE);
                    holder.cornerLogoLayout.setVisibility(View.VISIBLE);
                    holder.moreOptionsLayout.setVisibility(View.VISIBLE);
                    alphaColor0 = Color.argb(0xe6, Color.red(dark), Color.green(dark), Color.blue(dark));
                    alphaColor1 = Color.argb(0xcd, Color.red(dark), Color.green(dark), Color.blue(dark));
                    holder.asOnText.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.asOnTimeText.setTypeface(type);
                    holder.asOnText.setTypeface(type);
                } else if (isTomorrow3) {
                    holder.bankCardView.setElevation((float) toPixels(5));
                    SimpleDateFormat fmt2 = new SimpleDateFormat("hh:mm a");
                    fmt2.setTimeZone(TimeZone.getTimeZone(alert.getTimeZone()));
                    String time = new StringBuilder("").append(alert.getTimeMillis()).toString();
                    long b1 = Long.parseLong(time);
                    Calendar calendarForNotification = Calendar.getInstance();
                    calendarForNotification.setTimeInMillis(b1);
                    holder.asOnText.setText("Due");
                    holder.asOnDatesText.setText("Tomorrow");
                    holder.hiddenPartLayout.setVisibility(View.VISIBLE);
                    holder.cornerLogoLayout.setVisibility(View.VISIBLE);
                    holder.moreOptionsLayout.setVisibility(View.VISIBLE);
                    alphaColor0 = Color.argb(0xe6, Color.red(dark), Color.green(dark), Color.blue(dark));
                    alphaColor1 = Color.argb(0xcd, Color.red(dark), Color.green(dark), Color.blue(dark));
                    holder.asOnText.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.asOnTimeText.setTypeface(type);
                    holder.asOnText.setTypeface(type);
                } else {
                    holder.bankCardView.setElevation((float) toPixels(2));
                    SimpleDateFormat fmt3 = new SimpleDateFormat("E, dd MMM");
                    fmt3.setTimeZone(TimeZone.getTimeZone(alert.getTimeZone()));
                    SimpleDateFormat fmt22 = new SimpleDateFormat("hh:mm a");
                    fmt22.setTimeZone(TimeZone.getTimeZone(alert.getTimeZone()));
                    String time = new StringBuilder("").append(alert.getTimeMillis()).toString();
                    long b1 = Long.parseLong(time);
                    Calendar calendarForNotification = Calendar.getInstance();
                    calendarForNotification.setTimeInMillis(b1);
                    holder.asOnText.setText("Due on");
                    holder.asOnDatesText.setText(new StringBuilder("").append(fmt3.format(calendarForNotification.getTime())));
                    holder.asOnTimeText.setText(new StringBuilder("").append(fmt22.format(calendarForNotification.getTime())));
                    holder.hiddenPartLayout.setVisibility(View.GONE);
                    holder.cornerLogoLayout.setVisibility(View.GONE);
                    holder.moreOptionsLayout.setVisibility(View.GONE);

                    alphaColor0 = Color.argb(25, Color.red(dark), Color.green(dark), Color.blue(dark));
                    alphaColor1 = Color.argb(56, Color.red(dark), Color.green(dark), Color.blue(dark));

                    holder.asOnText.setTextColor(color);
                    holder.asOnTimeText.setTypeface(type2);
                    holder.asOnText.setTypeface(type2);
                }
            } catch (Exception e) {
                // colours not yet worked out keep the theme colour
            }
            // The time row is hidden here as on the other bills.
            holder.asOnTimeText.setVisibility(View.GONE);
            GradientDrawable dra2 = (GradientDrawable) holder.datesInsideLayout.getBackground();
            dra2.mutate();
            dra2.setColor(alphaColor0);
            dra2.setCornerRadii(new float[]{dpToPx(4), dpToPx(4), dpToPx(4), dpToPx(4), dpToPx(0), dpToPx(0), dpToPx(0), dpToPx(0)});

            GradientDrawable dra3 = (GradientDrawable) holder.datesLayout.getBackground();
            dra3.setStroke(dpToPx(1), alphaColor1);
            // Gas bills have the bills' five captioned actions, slots 2 to 6.
            holder.smsText2.setText("Pay");
            holder.smsText3.setText("Bill Trend");
            holder.smsText4.setText("Share");
            holder.smsText5.setText("Mark Paid");
            holder.smsText6.setText("Report");
            holder.image1.setColorFilter(dark);
            holder.image2.setColorFilter(dark);
            holder.image3.setColorFilter(dark);
            holder.image4.setColorFilter(dark);
            holder.image5.setColorFilter(dark);
            holder.image6.setColorFilter(dark);
            holder.image7.setColorFilter(null);
            holder.linear2Layout.setVisibility(View.VISIBLE);
            holder.linear3Layout.setVisibility(View.GONE);
            holder.ripple1Layout.setVisibility(View.VISIBLE);
            holder.ripple2Layout.setVisibility(View.VISIBLE);
            holder.ripple3Layout.setVisibility(View.VISIBLE);
            holder.ripple4Layout.setVisibility(View.VISIBLE);
            holder.ripple5Layout.setVisibility(View.VISIBLE);
            holder.ripple6Layout.setVisibility(View.VISIBLE);
            holder.image1.setImageDrawable(AppCompatResources.getDrawable(this.context, R.drawable.logo_alert_show_sms));
            holder.image2.setImageDrawable(AppCompatResources.getDrawable(this.context, R.drawable.logo_alert_pay));
            holder.image3.setImageDrawable(AppCompatResources.getDrawable(this.context, R.drawable.logo_trend));
            holder.image4.setImageDrawable(AppCompatResources.getDrawable(this.context, R.drawable.logo_alert_share));
            holder.image5.setImageDrawable(AppCompatResources.getDrawable(this.context, R.drawable.logo_alert_paid));
            holder.image6.setImageDrawable(AppCompatResources.getDrawable(this.context, R.drawable.logo_alert_report_error));
        }
        else if (alert.getType().equals("Mobile Bill")){
        // Mobile bills: the card title comes from MessageUtils and, when the reminder's title is
        // empty, is replaced by the reference text.
        holder.cardHeader.setText("Mobile Bill");
        holder.bankName.setVisibility(View.GONE);
        holder.alertName3.setVisibility(View.VISIBLE);
        holder.alertName4.setVisibility(View.VISIBLE);
        TextView textView = holder.accountNumber;
        StringBuilder stringBuilder = MessageUtils.newBuilderFrom("");
        MessageUtils.setRecordTextView(alert, stringBuilder, textView);
        if (alert.getTitle().equals("")) {
            holder.accountNumber.setText(MessageUtils.newBuilderFrom("")
                    .append(alert.getReference())
                    .toString());
        }
        // Amount formatting as on electricity bills, trailing '.00' removed.
        String alertAmount1 = MessageUtils.getCurrencyFormat("en", "IN").format(alert.getAmount());
        if (alertAmount1.endsWith(".00")) {
            alertAmount1 = alertAmount1.replace(".00", "");
        }
        // An empty account number is shown as 'NA', so the account pair does not appear blank.
        String alertConsumer = alert.getAccountNumber();
        if (alertConsumer.equals("")) {
            alertConsumer = "NA";
        }
        // With a reference the card has three pairs, phone number, account and amount; without one
        // it has two, account and amount, and pair 3 is hidden.
        if (!alert.getReference().equals("")) {
            holder.alertName1.setText("Phone No.");
            holder.alertName2.setText(alert.getReference());
            holder.alertName3.setText("A/c No.");
            holder.alertName4.setText(alertConsumer);
            holder.alertName5.setText("Amount");
            holder.alertName6.setText(alertAmount1);
            holder.alertName5.setVisibility(View.VISIBLE);
            holder.alertName6.setVisibility(View.VISIBLE);
        } else {
            holder.alertName1.setText("A/c No.");
            holder.alertName2.setText(alertConsumer);
            holder.alertName3.setText("Amount");
            holder.alertName4.setText(alertAmount1);
            holder.alertName5.setVisibility(View.GONE);
            holder.alertName6.setVisibility(View.GONE);
        }
        holder.alertName9.setVisibility(View.GONE);
        holder.alertName10.setVisibility(View.GONE);
        holder.alertName7.setVisibility(View.GONE);
        holder.alertName8.setVisibility(View.GONE);
        holder.circleLogoLayout.setBackgroundResource(R.drawable.alert_circle);
        holder.copyLayout.setVisibility(View.GONE);
        holder.trainStatLayout.setVisibility(View.GONE);
        holder.trainText.setVisibility(View.GONE);
        holder.alertName11.setVisibility(View.GONE);
        holder.alertName12.setVisibility(View.GONE);
        holder.alertName13.setVisibility(View.GONE);
        holder.alertName14.setVisibility(View.GONE);
        holder.alertName17.setVisibility(View.GONE);
        holder.alertName16.setVisibility(View.GONE);
            holder.alertName1.setVisibility(View.VISIBLE);
            holder.alertName2.setVisibility(View.VISIBLE);
            holder.alertName8.setLetterSpacing(0.005f);
            holder.alertName2.setLetterSpacing(0.005f);
            holder.alertName6.setLetterSpacing(0.005f);
            holder.alertName4.setLetterSpacing(0.005f);

            // The corner badge is bg_alert_mobile tinted with dark.
            Drawable dra = MessageUtils.getTintedDrawable(context, R.drawable.bg_alert_mobile, dark);
        holder.cornerLogoLayout.setBackground(dra);
            int alphaColor0 = dark, alphaColor1 = dark;
            try{
                long alertMillis3 = alert.getTimeMillis();
                boolean isTomorrow3 = isTomorrow(alertMillis3, alert.getTimeZone());
                if (isToday(alertMillis3,alert.getTimeZone())) {
                    holder.bankCardView.setElevation(toPixels(5));
                    SimpleDateFormat fmt = new SimpleDateFormat("hh:mm a");
                    fmt.setTimeZone(TimeZone.getTimeZone(alert.getTimeZone()));
                    String time = new StringBuilder("").append(alert.getTimeMillis())
                            .toString();
                    long b1 = Long.parseLong(time);
                    Calendar calendarForNotification = Calendar.getInstance();
                    calendarForNotification.setTimeInMillis(b1);
                    holder.asOnText.setText("Due");
                    holder.asOnDatesText.setText("Today");
                    holder.hiddenPartLayout.setVisibility(View.VISIBLE);
                    holder.cornerLogoLayout.setVisibility(View.VISIBLE);
                    holder.moreOptionsLayout.setVisibility(View.VISIBLE);
                    alphaColor0 = Color.argb(0xe6, Color.red(dark),Color.green(dark),Color.blue(dark));
                    alphaColor1 = Color.argb(0xcd, Color.red(dark),Color.green(dark),Color.blue(dark));
                    holder.asOnText.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.asOnTimeText.setTypeface(type);
                    holder.asOnText.setTypeface(type);
                }
                else if(isTomorrow3){
                    holder.bankCardView.setElevation(toPixels(5));
                    SimpleDateFormat fmt2 = new SimpleDateFormat("hh:mm a");
                    fmt2.setTimeZone(TimeZone.getTimeZone(alert.getTimeZone()));
                    String time = new StringBuilder("").append(alert.getTimeMillis())
                            .toString();
                    long b1 = Long.parseLong(time);
                    Calendar calendarForNotification = Calendar.getInstance();
                    calendarForNotification.setTimeInMillis(b1);
                    holder.asOnText.setText("Due");
                    holder.asOnDatesText.setText("Tomorrow");
                    holder.hiddenPartLayout.setVisibility(View.VISIBLE);
                    holder.cornerLogoLayout.setVisibility(View.VISIBLE);
                    holder.moreOptionsLayout.setVisibility(View.VISIBLE);
                    alphaColor0 = Color.argb(0xe6, Color.red(dark),Color.green(dark),Color.blue(dark));
                    alphaColor1 = Color.argb(0xcd, Color.red(dark),Color.green(dark),Color.blue(dark));
                    holder.asOnText.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.asOnTimeText.setTypeface(type);
                    holder.asOnText.setTypeface(type);
                }
                else {
                    holder.bankCardView.setElevation(toPixels(2));
                    SimpleDateFormat fmt3 = new SimpleDateFormat("E, dd MMM");
                    fmt3.setTimeZone(TimeZone.getTimeZone(alert.getTimeZone()));
                    SimpleDateFormat fmt22 = new SimpleDateFormat("hh:mm a");
                    fmt22.setTimeZone(TimeZone.getTimeZone(alert.getTimeZone()));
                    String time = new StringBuilder("").append(alert.getTimeMillis())
                            .toString();
                    long b1 = Long.parseLong(time);
                    Calendar calendarForNotification = Calendar.getInstance();
                    calendarForNotification.setTimeInMillis(b1);
                    holder.asOnText.setText("Due on");
                    holder.asOnDatesText.setText(new StringBuilder("").append(fmt3.format(calendarForNotification.getTime())));
                    holder.asOnTimeText.setText(new StringBuilder("").append(fmt22.format(calendarForNotification.getTime())));
                    holder.hiddenPartLayout.setVisibility(View.GONE);
                    holder.cornerLogoLayout.setVisibility(View.GONE);
                    holder.moreOptionsLayout.setVisibility(View.GONE);

                    alphaColor0 = Color.argb(25, Color.red(dark),Color.green(dark),Color.blue(dark));
                    alphaColor1 = Color.argb(56, Color.red(dark),Color.green(dark),Color.blue(dark));

                    holder.asOnText.setTextColor(color);
                    holder.asOnTimeText.setTypeface(type2);
                    holder.asOnText.setTypeface(type2);
                }

            }
            catch(Exception e){
                // colours not yet worked out keep the theme colour
            }
            // Time row hidden, only the due day shows.
            holder.asOnTimeText.setVisibility(View.GONE);
            GradientDrawable dra2 = (GradientDrawable) holder.datesInsideLayout.getBackground();
            dra2.mutate();
            dra2.setColor(alphaColor0);
            dra2.setCornerRadii(new float[]{dpToPx(4),dpToPx(4), dpToPx(4),dpToPx(4), dpToPx(0),dpToPx(0), dpToPx(0),dpToPx(0) });

            GradientDrawable dra3 = (GradientDrawable) holder.datesLayout.getBackground();
            dra3.setStroke(dpToPx(1),alphaColor1);
            // Same five bill captions as electricity: pay, bill trend, share, mark paid and
            // report.
            holder.smsText2.setText("Pay");
            holder.smsText3.setText("Bill Trend");
            holder.smsText4.setText("Share");
            holder.smsText5.setText("Mark Paid");
            holder.smsText6.setText("Report");

            holder.image1.setColorFilter(dark);
            holder.image2.setColorFilter(dark);
            holder.image3.setColorFilter(dark);
            holder.image4.setColorFilter(dark);
            holder.image5.setColorFilter(dark);
            holder.image6.setColorFilter(dark);
            holder.image7.setColorFilter(null);

            holder.linear2Layout.setVisibility(View.VISIBLE);
            holder.linear3Layout.setVisibility(View.GONE);
            holder.ripple1Layout.setVisibility(View.VISIBLE);
            holder.ripple2Layout.setVisibility(View.VISIBLE);
            holder.ripple3Layout.setVisibility(View.VISIBLE);
            holder.ripple4Layout.setVisibility(View.VISIBLE);
            holder.ripple5Layout.setVisibility(View.VISIBLE);
            holder.ripple6Layout.setVisibility(View.VISIBLE);

            holder.image1.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.logo_alert_show_sms));
            holder.image2.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.logo_alert_pay));
            holder.image3.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.logo_trend));
            holder.image4.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.logo_alert_share));
            holder.image5.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.logo_alert_paid));
            holder.image6.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.logo_alert_report_error));

        }
        else if (alert.getType().equals("Broad-Band Bill")){
        // Broad-band bills use the same two pairs as electricity and gas: account number and
        // amount.
        holder.cardHeader.setText("Broad-Band Bill");
        holder.bankName.setVisibility(View.GONE);
        holder.alertName3.setVisibility(View.VISIBLE);
        holder.alertName4.setVisibility(View.VISIBLE);
        holder.accountNumber.setText(MessageUtils.newBuilderFrom("").append(alert.getTitle())
                .toString());
        // Amount formatted and stripped as for gas; no literal comparison follows here, unlike the
        // policy, DTH, property tax and deposit cards.
        NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
        String alertAmount1 = (format.format(alert.getAmount()));
        if(alertAmount1.endsWith(".00")){
            alertAmount1 = alertAmount1.replace(".00","");
        }
        holder.alertName1.setText("A/c No.");
        holder.alertName2.setText(alert.getAccountNumber());
        holder.alertName3.setText("Amount");
        holder.alertName4.setText(alertAmount1);
        holder.alertName9.setVisibility(View.GONE);
        holder.alertName10.setVisibility(View.GONE);
        holder.alertName5.setVisibility(View.GONE);
        holder.alertName6.setVisibility(View.GONE);
        holder.alertName7.setVisibility(View.GONE);
        holder.alertName8.setVisibility(View.GONE);
        holder.circleLogoLayout.setBackgroundResource(R.drawable.alert_circle);
        holder.copyLayout.setVisibility(View.GONE);
        holder.trainStatLayout.setVisibility(View.GONE);
        holder.trainText.setVisibility(View.GONE);
        holder.alertName11.setVisibility(View.GONE);
        holder.alertName12.setVisibility(View.GONE);
        holder.alertName13.setVisibility(View.GONE);
        holder.alertName14.setVisibility(View.GONE);
        holder.alertName17.setVisibility(View.GONE);
        holder.alertName16.setVisibility(View.GONE);
            holder.alertName1.setVisibility(View.VISIBLE);
            holder.alertName2.setVisibility(View.VISIBLE);
            holder.alertName8.setLetterSpacing(0.005f);
            holder.alertName2.setLetterSpacing(0.005f);
            holder.alertName6.setLetterSpacing(0.005f);
            holder.alertName4.setLetterSpacing(0.005f);

            // The corner badge is bg_logo_broadband tinted with dark.
            Drawable dra = MessageUtils.getTintedDrawable(context, R.drawable.bg_logo_broadband, dark);
        holder.cornerLogoLayout.setBackground(dra);
            int alphaColor0 = dark, alphaColor1 = dark;
            try{
                long alertMillis3 = alert.getTimeMillis();
                boolean isTomorrow3 = isTomorrow(alertMillis3, alert.getTimeZone());
                if (isToday(alertMillis3,alert.getTimeZone())) {
                    holder.bankCardView.setElevation(toPixels(5));
                    SimpleDateFormat fmt = new SimpleDateFormat("hh:mm a");
                    fmt.setTimeZone(TimeZone.getTimeZone(alert.getTimeZone()));
                    String time = new StringBuilder("").append(alert.getTimeMillis())
                            .toString();
                    long b1 = Long.parseLong(time);
                    Calendar calendarForNotification = Calendar.getInstance();
                    calendarForNotification.setTimeInMillis(b1);
                    holder.asOnText.setText("Due");
                    holder.asOnDatesText.setText("Today");
                    holder.hiddenPartLayout.setVisibility(View.VISIBLE);
                    holder.cornerLogoLayout.setVisibility(View.VISIBLE);
                    holder.moreOptionsLayout.setVisibility(View.VISIBLE);
                    alphaColor0 = Color.argb(0xe6, Color.red(dark),Color.green(dark),Color.blue(dark));
                    alphaColor1 = Color.argb(0xcd, Color.red(dark),Color.green(dark),Color.blue(dark));
                    holder.asOnText.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.asOnTimeText.setTypeface(type);
                    holder.asOnText.setTypeface(type);
                }
                else if(isTomorrow3){
                    holder.bankCardView.setElevation(toPixels(5));
                    SimpleDateFormat fmt2 = new SimpleDateFormat("hh:mm a");
                    fmt2.setTimeZone(TimeZone.getTimeZone(alert.getTimeZone()));
                    String time = new StringBuilder("").append(alert.getTimeMillis())
                            .toString();
                    long b1 = Long.parseLong(time);
                    Calendar calendarForNotification = Calendar.getInstance();
                    calendarForNotification.setTimeInMillis(b1);
                    holder.asOnText.setText("Due");
                    holder.asOnDatesText.setText("Tomorrow");
                    holder.hiddenPartLayout.setVisibility(View.VISIBLE);
                    holder.cornerLogoLayout.setVisibility(View.VISIBLE);
                    holder.moreOptionsLayout.setVisibility(View.VISIBLE);
                    alphaColor0 = Color.argb(0xe6, Color.red(dark),Color.green(dark),Color.blue(dark));
                    alphaColor1 = Color.argb(0xcd, Color.red(dark),Color.green(dark),Color.blue(dark));
                    holder.asOnText.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.asOnTimeText.setTypeface(type);
                    holder.asOnText.setTypeface(type);
                }
                else {
                    holder.bankCardView.setElevation(toPixels(2));
                    SimpleDateFormat fmt3 = new SimpleDateFormat("E, dd MMM");
                    fmt3.setTimeZone(TimeZone.getTimeZone(alert.getTimeZone()));
                    SimpleDateFormat fmt22 = new SimpleDateFormat("hh:mm a");
                    fmt22.setTimeZone(TimeZone.getTimeZone(alert.getTimeZone()));
                    String time = new StringBuilder("").append(alert.getTimeMillis())
                            .toString();
                    long b1 = Long.parseLong(time);
                    Calendar calendarForNotification = Calendar.getInstance();
                    calendarForNotification.setTimeInMillis(b1);
                    holder.asOnText.setText("Due on");
                    holder.asOnDatesText.setText(new StringBuilder("").append(fmt3.format(calendarForNotification.getTime())));
                    holder.asOnTimeText.setText(new StringBuilder("").append(fmt22.format(calendarForNotification.getTime())));
                    holder.hiddenPartLayout.setVisibility(View.GONE);
                    holder.cornerLogoLayout.setVisibility(View.GONE);
                    holder.moreOptionsLayout.setVisibility(View.GONE);

                    alphaColor0 = Color.argb(25, Color.red(dark),Color.green(dark),Color.blue(dark));
                    alphaColor1 = Color.argb(56, Color.red(dark),Color.green(dark),Color.blue(dark));

                    holder.asOnText.setTextColor(color);
                    holder.asOnTimeText.setTypeface(type2);
                    holder.asOnText.setTypeface(type2);
                }

            }
            catch(Exception e){
                // colours not yet worked out keep the theme colour
            }
            // Time row hidden, only the due day shows.
            holder.asOnTimeText.setVisibility(android.view.View.GONE);
            GradientDrawable dra2 = (GradientDrawable) holder.datesInsideLayout.getBackground();
            dra2.mutate();
            dra2.setColor(alphaColor0);
            dra2.setCornerRadii(new float[]{dpToPx(4),dpToPx(4), dpToPx(4),dpToPx(4), dpToPx(0),dpToPx(0), dpToPx(0),dpToPx(0) });

            GradientDrawable dra3 = (GradientDrawable) holder.datesLayout.getBackground();
            dra3.setStroke(dpToPx(1),alphaColor1);
            // Broad-band bills have the bills' five captioned actions, slots 2 to 6.
            holder.smsText2.setText("Pay");
            holder.smsText3.setText("Bill Trend");
            holder.smsText4.setText("Share");
            holder.smsText5.setText("Mark Paid");
            holder.smsText6.setText("Report");
            holder.image1.setColorFilter(dark);
            holder.image2.setColorFilter(dark);
            holder.image3.setColorFilter(dark);
            holder.image4.setColorFilter(dark);
            holder.image5.setColorFilter(dark);
            holder.image6.setColorFilter(dark);
            holder.image7.setColorFilter(null);
            holder.linear2Layout.setVisibility(View.VISIBLE);
            holder.linear3Layout.setVisibility(View.GONE);
            holder.ripple1Layout.setVisibility(View.VISIBLE);
            holder.ripple2Layout.setVisibility(View.VISIBLE);
            holder.ripple3Layout.setVisibility(View.VISIBLE);
            holder.ripple4Layout.setVisibility(View.VISIBLE);
            holder.ripple5Layout.setVisibility(View.VISIBLE);
            holder.ripple6Layout.setVisibility(View.VISIBLE);
            holder.image1.setImageDrawable(AppCompatResources.getDrawable(this.context, R.drawable.logo_alert_show_sms));
            holder.image2.setImageDrawable(AppCompatResources.getDrawable(this.context, R.drawable.logo_alert_pay));
            holder.image3.setImageDrawable(AppCompatResources.getDrawable(this.context, R.drawable.logo_trend));
            holder.image4.setImageDrawable(AppCompatResources.getDrawable(this.context, R.drawable.logo_alert_share));
            holder.image5.setImageDrawable(AppCompatResources.getDrawable(this.context, R.drawable.logo_alert_paid));
            holder.image6.setImageDrawable(AppCompatResources.getDrawable(this.context, R.drawable.logo_alert_report_error));

        }
        else if (alert.getType().equals("Phone Bill")) {
            // Phone bills repeat the mobile layout: title from the record or the reference, and
            // two or three pairs depending on whether a reference exists.
            holder.cardHeader.setText("Phone Bill");
            holder.bankName.setVisibility(View.GONE);
            holder.alertName3.setVisibility(View.VISIBLE);
            holder.alertName4.setVisibility(View.VISIBLE);
            TextView textView = holder.accountNumber;
            StringBuilder stringBuilder = MessageUtils.newBuilderFrom("");
            MessageUtils.setRecordTextView(alert, stringBuilder, textView);
            if (alert.getTitle().equals("")) {
                holder.accountNumber.setText(MessageUtils.newBuilderFrom("")
                        .append(alert.getReference())
                        .toString());
            }
            String alertAmount1 = MessageUtils.getCurrencyFormat("en", "IN").format(alert.getAmount());
            if (alertAmount1.endsWith(".00")) {
                alertAmount1 = alertAmount1.replace(".00", "");
            }
            String alertConsumer = alert.getAccountNumber();
            if (alertConsumer.equals("")) {
                alertConsumer = "NA";
            }
            // Example: with a reference set and an empty account number, the pairs read Phone No.
            // with the reference, A/c No. with 'NA', and Amount with the formatted amount.
            if (!alert.getReference().equals("")) {
                holder.alertName1.setText("Phone No.");
                holder.alertName2.setText(alert.getReference());
                holder.alertName3.setText("A/c No.");
                holder.alertName4.setText(alertConsumer);
                holder.alertName5.setText("Amount");
                holder.alertName6.setText(alertAmount1);
                holder.alertName5.setVisibility(View.VISIBLE);
                holder.alertName6.setVisibility(View.VISIBLE);
            } else {
                holder.alertName1.setText("A/c No.");
                holder.alertName2.setText(alertConsumer);
                holder.alertName3.setText("Amount");
                holder.alertName4.setText(alertAmount1);
                holder.alertName5.setVisibility(View.GONE);
                holder.alertName6.setVisibility(View.GONE);
            }
            holder.alertName9.setVisibility(View.GONE);
            holder.alertName10.setVisibility(View.GONE);
            holder.alertName7.setVisibility(View.GONE);
            holder.alertName8.setVisibility(View.GONE);
            holder.circleLogoLayout.setBackgroundResource(R.drawable.alert_circle);
            holder.copyLayout.setVisibility(View.GONE);
            holder.trainStatLayout.setVisibility(View.GONE);
            holder.trainText.setVisibility(View.GONE);
            holder.alertName11.setVisibility(View.GONE);
            holder.alertName12.setVisibility(View.GONE);
            holder.alertName13.setVisibility(View.GONE);
            holder.alertName14.setVisibility(View.GONE);
            holder.alertName17.setVisibility(View.GONE);
            holder.alertName16.setVisibility(View.GONE);
            holder.alertName1.setVisibility(View.VISIBLE);
            holder.alertName2.setVisibility(View.VISIBLE);
            holder.alertName8.setLetterSpacing(0.005f);
            holder.alertName2.setLetterSpacing(0.005f);
            holder.alertName6.setLetterSpacing(0.005f);
            holder.alertName4.setLetterSpacing(0.005f);

            // The corner badge is bg_logo_phone tinted with dark.
            Drawable dra = MessageUtils.getTintedDrawable(context, R.drawable.bg_logo_phone, dark);
            holder.cornerLogoLayout.setBackground(dra);
            int alphaColor0 = dark, alphaColor1 = dark;
            try{
                long alertMillis3 = alert.getTimeMillis();
                boolean isTomorrow3 = isTomorrow(alertMillis3, alert.getTimeZone());
                if (isToday(alertMillis3,alert.getTimeZone())) {
                    holder.bankCardView.setElevation(toPixels(5));
                    SimpleDateFormat fmt = new SimpleDateFormat("hh:mm a");
                    fmt.setTimeZone(TimeZone.getTimeZone(alert.getTimeZone()));
                    String time = new StringBuilder("").append(alert.getTimeMillis())
                            .toString();
                    long b1 = Long.parseLong(time);
                    Calendar calendarForNotification = Calendar.getInstance();
                    calendarForNotification.setTimeInMillis(b1);
                    holder.asOnText.setText("Due");
                    holder.asOnDatesText.setText("Today");
                    holder.hiddenPartLayout.setVisibility(View.VISIBLE);
                    holder.cornerLogoLayout.setVisibility(View.VISIBLE);
                    holder.moreOptionsLayout.setVisibility(View.VISIBLE);
                    alphaColor0 = Color.argb(0xe6, Color.red(dark),Color.green(dark),Color.blue(dark));
                    alphaColor1 = Color.argb(0xcd, Color.red(dark),Color.green(dark),Color.blue(dark));
                    holder.asOnText.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.asOnTimeText.setTypeface(type);
                    holder.asOnText.setTypeface(type);
                }
                else if(isTomorrow3){
                    holder.bankCardView.setElevation(toPixels(5));
                    SimpleDateFormat fmt2 = new SimpleDateFormat("hh:mm a");
                    fmt2.setTimeZone(TimeZone.getTimeZone(alert.getTimeZone()));
                    String time = new StringBuilder("").append(alert.getTimeMillis())
                            .toString();
                    long b1 = Long.parseLong(time);
                    Calendar calendarForNotification = Calendar.getInstance();
                    calendarForNotification.setTimeInMillis(b1);
                    holder.asOnText.setText("Due");
                    holder.asOnDatesText.setText("Tomorrow");
                    holder.hiddenPartLayout.setVisibility(View.VISIBLE);
                    holder.cornerLogoLayout.setVisibility(View.VISIBLE);
                    holder.moreOptionsLayout.setVisibility(View.VISIBLE);
                    alphaColor0 = Color.argb(0xe6, Color.red(dark),Color.green(dark),Color.blue(dark));
                    alphaColor1 = Color.argb(0xcd, Color.red(dark),Color.green(dark),Color.blue(dark));
                    holder.asOnText.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.asOnTimeText.setTypeface(type);
                    holder.asOnText.setTypeface(type);
                }
                else {
                    holder.bankCardView.setElevation(toPixels(2));
                    SimpleDateFormat fmt3 = new SimpleDateFormat("E, dd MMM");
                    fmt3.setTimeZone(TimeZone.getTimeZone(alert.getTimeZone()));
                    SimpleDateFormat fmt22 = new SimpleDateFormat("hh:mm a");
                    fmt22.setTimeZone(TimeZone.getTimeZone(alert.getTimeZone()));
                    String time = new StringBuilder("").append(alert.getTimeMillis())
                            .toString();
                    long b1 = Long.parseLong(time);
                    Calendar calendarForNotification = Calendar.getInstance();
                    calendarForNotification.setTimeInMillis(b1);
                    holder.asOnText.setText("Due on");
                    holder.asOnDatesText.setText(new StringBuilder("").append(fmt3.format(calendarForNotification.getTime())));
                    holder.asOnTimeText.setText(new StringBuilder("").append(fmt22.format(calendarForNotification.getTime())));
                    holder.hiddenPartLayout.setVisibility(View.GONE);
                    holder.cornerLogoLayout.setVisibility(View.GONE);
                    holder.moreOptionsLayout.setVisibility(View.GONE);

                    alphaColor0 = Color.argb(25, Color.red(dark),Color.green(dark),Color.blue(dark));
                    alphaColor1 = Color.argb(56, Color.red(dark),Color.green(dark),Color.blue(dark));

                    holder.asOnText.setTextColor(color);
                    holder.asOnTimeText.setTypeface(type2);
                    holder.asOnText.setTypeface(type2);
                }
            }
            catch(Exception e){
                // colours not yet worked out keep the theme colour
            }
            // Time row hidden, only the due day shows.
            holder.asOnTimeText.setVisibility(android.view.View.GONE);
            GradientDrawable dra2 = (GradientDrawable) holder.datesInsideLayout.getBackground();
            dra2.mutate();
            dra2.setColor(alphaColor0);
            dra2.setCornerRadii(new float[]{dpToPx(4),dpToPx(4), dpToPx(4),dpToPx(4), dpToPx(0),dpToPx(0), dpToPx(0),dpToPx(0) });

            GradientDrawable dra3 = (GradientDrawable) holder.datesLayout.getBackground();
            dra3.setStroke(dpToPx(1),alphaColor1);
            holder.smsText2.setText("Pay");
            holder.smsText3.setText("Bill Trend");
            holder.smsText4.setText("Share");
            holder.smsText5.setText("Mark Paid");
            holder.smsText6.setText("Report");

            holder.image1.setColorFilter(dark);
            holder.image2.setColorFilter(dark);
            holder.image3.setColorFilter(dark);
            holder.image4.setColorFilter(dark);
            holder.image5.setColorFilter(dark);
            holder.image6.setColorFilter(dark);
            holder.image7.setColorFilter(null);

            holder.linear2Layout.setVisibility(View.VISIBLE);
            holder.linear3Layout.setVisibility(View.GONE);
            holder.ripple1Layout.setVisibility(View.VISIBLE);
            holder.ripple2Layout.setVisibility(View.VISIBLE);
            holder.ripple3Layout.setVisibility(View.VISIBLE);
            holder.ripple4Layout.setVisibility(View.VISIBLE);
            holder.ripple5Layout.setVisibility(View.VISIBLE);
            holder.ripple6Layout.setVisibility(View.VISIBLE);

            holder.image1.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.logo_alert_show_sms));
            holder.image2.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.logo_alert_pay));
            holder.image3.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.logo_trend));
            holder.image4.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.logo_alert_share));
            holder.image5.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.logo_alert_paid));
            holder.image6.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.logo_alert_report_error));

        }
        else if(alert.getType().equals("Policy Renewal")){
        // Policy renewals: policy number from the label in pair 1, the account number on the extra
        // text line, amount in pair 2, and a vehicle pair only when code is non-empty.
        holder.cardHeader.setText("Policy Renewal");
        holder.bankName.setVisibility(View.GONE);
        holder.alertName3.setVisibility(View.VISIBLE);
        holder.alertName4.setVisibility(View.VISIBLE);
        holder.accountNumber.setText(MessageUtils.newBuilderFrom("").append(alert.getTitle())
                .toString());
            NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
            String alertConsumer = (format.format(alert.getAmount()));
            if(alertConsumer.endsWith(".00")){
                alertConsumer = alertConsumer.replace(".00","");
            }
            // Stripping '.00' runs first, so the comparison with this literal sees the text
            // without its fraction; when they are equal, 'NA' is shown in place of the amount.
            if(alertConsumer.equals("\u20b9\u00a00")){
                alertConsumer = "NA";
            }
        holder.alertName1.setText("Policy No.");
        holder.alertName2.setText(alert.getLabel());
        // The account number goes on the extra text line, which this branch makes visible below
        // whether or not the text is empty.
        holder.trainText.setText(alert.getAccountNumber());
        holder.alertName3.setText("Amount");
        holder.alertName4.setText(alertConsumer);
        holder.alertName9.setVisibility(View.GONE);
        holder.alertName10.setVisibility(View.GONE);
        // The vehicle number comes from code, and the pair is hidden when code is empty.
        holder.alertName7.setText("Vehicle No.");
        holder.alertName8.setText(alert.getCode());
        if (alert.getCode().equals("")) {
            holder.alertName7.setVisibility(View.GONE);
            holder.alertName8.setVisibility(View.GONE);
        } else {
            holder.alertName7.setVisibility(View.VISIBLE);
            holder.alertName8.setVisibility(View.VISIBLE);
        }
        holder.alertName5.setVisibility(View.GONE);
        holder.alertName6.setVisibility(View.GONE);
        holder.circleLogoLayout.setBackgroundResource(R.drawable.alert_circle);
        holder.copyLayout.setVisibility(View.GONE);
        holder.trainStatLayout.setVisibility(View.GONE);
        holder.trainText.setVisibility(View.VISIBLE);
        holder.alertName11.setVisibility(View.GONE);
        holder.alertName12.setVisibility(View.GONE);
        holder.alertName13.setVisibility(View.GONE);
        holder.alertName14.setVisibility(View.GONE);
            holder.alertName17.setVisibility(View.GONE);
            holder.alertName16.setVisibility(View.GONE);

            holder.alertName1.setVisibility(View.VISIBLE);
            holder.alertName2.setVisibility(View.VISIBLE);
            holder.alertName8.setLetterSpacing(0.005f);
            holder.alertName2.setLetterSpacing(0.005f);
            holder.alertName6.setLetterSpacing(0.005f);
            holder.alertName4.setLetterSpacing(0.005f);

            // The corner badge is bg_logo_policy tinted with dark.
            Drawable dra = MessageUtils.getTintedDrawable(context, R.drawable.bg_logo_policy, dark);
        holder.cornerLogoLayout.setBackground(dra);
            int alphaColor0 = dark, alphaColor1 = dark;
            try{
                long alertMillis3 = alert.getTimeMillis();
                boolean isTomorrow3 = isTomorrow(alertMillis3, alert.getTimeZone());
                if (isToday(alertMillis3,alert.getTimeZone())) {
                    holder.bankCardView.setElevation(toPixels(5));
                    SimpleDateFormat fmt = new SimpleDateFormat("hh:mm a");
                    fmt.setTimeZone(TimeZone.getTimeZone(alert.getTimeZone()));
                    String time = new StringBuilder("").append(alert.getTimeMillis())
                            .toString();
                    long b1 = Long.parseLong(time);
                    Calendar calendarForNotification = Calendar.getInstance();
                    calendarForNotification.setTimeInMillis(b1);
                    holder.asOnText.setText("Due");
                    holder.asOnDatesText.setText("Today");
                    holder.hiddenPartLayout.setVisibility(View.VISIBLE);
                    holder.cornerLogoLayout.setVisibility(View.VISIBLE);
                    holder.moreOptionsLayout.setVisibility(View.VISIBLE);
                    alphaColor0 = Color.argb(0xe6, Color.red(dark),Color.green(dark),Color.blue(dark));
                    alphaColor1 = Color.argb(0xcd, Color.red(dark),Color.green(dark),Color.blue(dark));
                    holder.asOnText.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.asOnTimeText.setTypeface(type);
                    holder.asOnText.setTypeface(type);
                }
                else if(isTomorrow3){
                    holder.bankCardView.setElevation(toPixels(5));
                    SimpleDateFormat fmt2 = new SimpleDateFormat("hh:mm a");
                    fmt2.setTimeZone(TimeZone.getTimeZone(alert.getTimeZone()));
                    String time = new StringBuilder("").append(alert.getTimeMillis())
                            .toString();
                    long b1 = Long.parseLong(time);
                    Calendar calendarForNotification = Calendar.getInstance();
                    calendarForNotification.setTimeInMillis(b1);
                    holder.asOnText.setText("Due");
                    holder.asOnDatesText.setText("Tomorrow");
                    holder.hiddenPartLayout.setVisibility(View.VISIBLE);
                    holder.cornerLogoLayout.setVisibility(View.VISIBLE);
                    holder.moreOptionsLayout.setVisibility(View.VISIBLE);
                    alphaColor0 = Color.argb(0xe6, Color.red(dark),Color.green(dark),Color.blue(dark));
                    alphaColor1 = Color.argb(0xcd, Color.red(dark),Color.green(dark),Color.blue(dark));
                    holder.asOnText.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.asOnTimeText.setTypeface(type);
                    holder.asOnText.setTypeface(type);
                }
                else {
                    holder.bankCardView.setElevation(toPixels(2));
                    SimpleDateFormat fmt3 = new SimpleDateFormat("E, dd MMM");
                    fmt3.setTimeZone(TimeZone.getTimeZone(alert.getTimeZone()));
                    SimpleDateFormat fmt22 = new SimpleDateFormat("hh:mm a");
                    fmt22.setTimeZone(TimeZone.getTimeZone(alert.getTimeZone()));
                    String time = new StringBuilder("").append(alert.getTimeMillis())
                            .toString();
                    long b1 = Long.parseLong(time);
                    Calendar calendarForNotification = Calendar.getInstance();
                    calendarForNotification.setTimeInMillis(b1);
                    holder.asOnText.setText("Due on");
                    holder.asOnDatesText.setText(new StringBuilder("").append(fmt3.format(calendarForNotification.getTime())));
                    holder.asOnTimeText.setText(new StringBuilder("").append(fmt22.format(calendarForNotification.getTime())));

                    holder.hiddenPartLayout.setVisibility(View.GONE);
                    holder.cornerLogoLayout.setVisibility(View.GONE);
                    holder.moreOptionsLayout.setVisibility(View.GONE);

                    alphaColor0 = Color.argb(25, Color.red(dark),Color.green(dark),Color.blue(dark));
                    alphaColor1 = Color.argb(56, Color.red(dark),Color.green(dark),Color.blue(dark));

                    holder.asOnText.setTextColor(color);
                    holder.asOnTimeText.setTypeface(type2);
                    holder.asOnText.setTypeface(type2);
                }
            }
            catch(Exception e){
                // colours not yet worked out keep the theme colour
            }
            // Time row hidden, only the due day shows.
            holder.asOnTimeText.setVisibility(android.view.View.GONE);
            GradientDrawable dra2 = (GradientDrawable) holder.datesInsideLayout.getBackground();
            dra2.mutate();
            dra2.setColor(alphaColor0);
            dra2.setCornerRadii(new float[]{dpToPx(4),dpToPx(4), dpToPx(4),dpToPx(4), dpToPx(0),dpToPx(0), dpToPx(0),dpToPx(0) });

            GradientDrawable dra3 = (GradientDrawable) holder.datesLayout.getBackground();
            dra3.setStroke(dpToPx(1),alphaColor1);

        // Four captions: pay, share, mark done and report; image6 and image7 get their filters
        // cleared and ripple6 is INVISIBLE.
        holder.smsText2.setText("Pay");
            holder.smsText3.setText("Share");
            holder.smsText4.setText("Mark Done");
            holder.smsText5.setText("Report");

            holder.image1.setColorFilter(dark);
            holder.image2.setColorFilter(dark);
            holder.image3.setColorFilter(dark);
            holder.image4.setColorFilter(dark);
            holder.image5.setColorFilter(dark);
            holder.image6.setColorFilter(null);
            holder.image7.setColorFilter(null);

            holder.linear2Layout.setVisibility(View.VISIBLE);
        holder.linear3Layout.setVisibility(View.GONE);
        holder.ripple1Layout.setVisibility(View.VISIBLE);
            holder.ripple2Layout.setVisibility(View.VISIBLE);
            holder.ripple3Layout.setVisibility(View.VISIBLE);
            holder.ripple4Layout.setVisibility(View.VISIBLE);
            holder.ripple5Layout.setVisibility(View.VISIBLE);
            holder.ripple6Layout.setVisibility(View.INVISIBLE);
            holder.image1.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.logo_alert_show_sms));
            holder.image2.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.logo_alert_pay));
            holder.image3.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.logo_alert_share));
            holder.image4.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.logo_alert_mark_done));
            holder.image5.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.logo_alert_report_error));

        }
        else if(alert.getType().equals("DTH Recharge")) {
        // DTH recharges: account ID and amount pairs; the actions are set before the date badge,
        // and the order does not matter since the two touch different views.
        holder.cardHeader.setText("DTH Recharge");
        holder.bankName.setVisibility(View.GONE);
        holder.alertName3.setVisibility(View.VISIBLE);
        holder.alertName4.setVisibility(View.VISIBLE);
        holder.accountNumber.setText(MessageUtils.newBuilderFrom("").append(alert.getTitle())
                .toString());
            NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
            String alertConsumer = (format.format(alert.getAmount()));
            if(alertConsumer.endsWith(".00")){
                alertConsumer = alertConsumer.replace(".00","");
            }
        holder.alertName1.setText("A/c ID");
        holder.alertName2.setText(alert.getAccountNumber());
        holder.alertName3.setText("Amount");
            // The literal check runs after stripping, as on the policy card, so matching text
            // shows 'NA'.
            if(alertConsumer.equals("\u20b9\u00a00")){
                alertConsumer = "NA";
            }
            String amount = alertConsumer;
        holder.alertName4.setText(amount);
        holder.alertName9.setVisibility(View.GONE);
        holder.alertName10.setVisibility(View.GONE);
        holder.alertName5.setVisibility(View.GONE);
        holder.alertName6.setVisibility(View.GONE);
        holder.alertName7.setVisibility(View.GONE);
        holder.alertName8.setVisibility(View.GONE);
        holder.circleLogoLayout.setBackgroundResource(R.drawable.alert_circle);
        holder.copyLayout.setVisibility(View.GONE);
        holder.trainStatLayout.setVisibility(View.GONE);
        holder.trainText.setVisibility(View.GONE);
        holder.alertName11.setVisibility(View.GONE);
        holder.alertName12.setVisibility(View.GONE);
        holder.alertName13.setVisibility(View.GONE);
        holder.alertName14.setVisibility(View.GONE);
            holder.alertName17.setVisibility(View.GONE);
            holder.alertName16.setVisibility(View.GONE);
            holder.alertName1.setVisibility(View.VISIBLE);
            holder.alertName2.setVisibility(View.VISIBLE);
            holder.alertName8.setLetterSpacing(0.005f);
            holder.alertName2.setLetterSpacing(0.005f);
            holder.alertName6.setLetterSpacing(0.005f);
            holder.alertName4.setLetterSpacing(0.005f);

        holder.smsText2.setText("Pay");
            holder.smsText3.setText("Share");
            holder.smsText4.setText("Mark Paid");
            holder.smsText5.setText("Report");

            holder.image1.setColorFilter(dark);
            holder.image2.setColorFilter(dark);
            holder.image3.setColorFilter(dark);
            holder.image4.setColorFilter(dark);
            holder.image5.setColorFilter(dark);
            holder.image6.setColorFilter(null);
            holder.image7.setColorFilter(null);

            holder.linear2Layout.setVisibility(View.VISIBLE);
        holder.linear3Layout.setVisibility(View.GONE);
        holder.ripple1Layout.setVisibility(View.VISIBLE);
            holder.ripple2Layout.setVisibility(View.VISIBLE);
            holder.ripple3Layout.setVisibility(View.VISIBLE);
            holder.ripple4Layout.setVisibility(View.VISIBLE);
            holder.ripple5Layout.setVisibility(View.VISIBLE);
            holder.ripple6Layout.setVisibility(View.INVISIBLE);
            holder.image1.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.logo_alert_show_sms));
            holder.image2.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.logo_alert_pay));
            holder.image3.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.logo_alert_share));
            holder.image4.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.logo_alert_paid));
            holder.image5.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.logo_alert_report_error));

        // The corner badge is alert_corner_dth tinted with dark; the badge dates follow with 'Due'
        // labels.
        Drawable dra = MessageUtils.getTintedDrawable(context, R.drawable.alert_corner_dth, dark);
        holder.cornerLogoLayout.setBackground(dra);
            int alphaColor0 = dark, alphaColor1 = dark;
            try{
                long alertMillis3 = alert.getTimeMillis();
                boolean isTomorrow3 = isTomorrow(alertMillis3, alert.getTimeZone());
                if (isToday(alertMillis3,alert.getTimeZone())) {

                    holder.bankCardView.setElevation(toPixels(5));
                    SimpleDateFormat fmt = new SimpleDateFormat("hh:mm a");
                    fmt.setTimeZone(TimeZone.getTimeZone(alert.getTimeZone()));
                    String time = new StringBuilder("").append(alert.getTimeMillis())
                            .toString();
                    long b1 = Long.parseLong(time);
                    Calendar calendarForNotification = Calendar.getInstance();
                    calendarForNotification.setTimeInMillis(b1);
                    holder.asOnText.setText("Due");
                    holder.asOnDatesText.setText("Today");
                    holder.hiddenPartLayout.setVisibility(View.VISIBLE);
                    holder.cornerLogoLayout.setVisibility(View.VISIBLE);
                    holder.moreOptionsLayout.setVisibility(View.VISIBLE);
                    alphaColor0 = Color.argb(0xe6, Color.red(dark),Color.green(dark),Color.blue(dark));
                    alphaColor1 = Color.argb(0xcd, Color.red(dark),Color.green(dark),Color.blue(dark));
                    holder.asOnText.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.asOnTimeText.setTypeface(type);
                    holder.asOnText.setTypeface(type);
                }
                else if(isTomorrow3){
                    holder.bankCardView.setElevation(toPixels(5));
                    SimpleDateFormat fmt2 = new SimpleDateFormat("hh:mm a");
                    fmt2.setTimeZone(TimeZone.getTimeZone(alert.getTimeZone()));
                    String time = new StringBuilder("").append(alert.getTimeMillis())
                            .toString();
                    long b1 = Long.parseLong(time);
                    Calendar calendarForNotification = Calendar.getInstance();
                    calendarForNotification.setTimeInMillis(b1);
                    holder.asOnText.setText("Due");
                    holder.asOnDatesText.setText("Tomorrow");
                    holder.hiddenPartLayout.setVisibility(View.VISIBLE);
                    holder.cornerLogoLayout.setVisibility(View.VISIBLE);
                    holder.moreOptionsLayout.setVisibility(View.VISIBLE);
                    alphaColor0 = Color.argb(0xe6, Color.red(dark), Color.green(dark), Color.blue(dark));
                    alphaColor1 = Color.argb(0xcd, Color.red(dark), Color.green(dark), Color.blue(dark));
                    holder.asOnText.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.asOnTimeText.setTypeface(type);
                    holder.asOnText.setTypeface(type);
                    holder.asOnText.setTypeface(type);
                }
                else {
                    holder.bankCardView.setElevation(toPixels(2));
                    SimpleDateFormat fmt3 = new SimpleDateFormat("E, dd MMM");
                    fmt3.setTimeZone(TimeZone.getTimeZone(alert.getTimeZone()));
                    SimpleDateFormat fmt22 = new SimpleDateFormat("hh:mm a");
                    fmt22.setTimeZone(TimeZone.getTimeZone(alert.getTimeZone()));
                    String time = new StringBuilder("").append(alert.getTimeMillis())
                            .toString();
                    long b1 = Long.parseLong(time);
                    Calendar calendarForNotification = Calendar.getInstance();
                    calendarForNotification.setTimeInMillis(b1);
                    holder.asOnText.setText("Due on");
                    holder.asOnDatesText.setText(new StringBuilder("").append(fmt3.format(calendarForNotification.getTime())));
                    holder.asOnTimeText.setText(new StringBuilder("").append(fmt22.format(calendarForNotification.getTime())));
                    holder.hiddenPartLayout.setVisibility(View.GONE);
                    holder.cornerLogoLayout.setVisibility(View.GONE);
                    holder.moreOptionsLayout.setVisibility(View.GONE);

                    alphaColor0 = Color.argb(25, Color.red(dark), Color.green(dark), Color.blue(dark));
                    alphaColor1 = Color.argb(56, Color.red(dark), Color.green(dark), Color.blue(dark));

                    holder.asOnText.setTextColor(color);
                    holder.asOnTimeText.setTypeface(type2);
                    holder.asOnText.setTypeface(type2);
                    holder.asOnText.setTypeface(type2);
                }

            }
            catch(Exception e){
                // colours not yet worked out keep the theme colour
            }
            // Time row hidden, only the due day shows.
            holder.asOnTimeText.setVisibility(android.view.View.GONE);
            GradientDrawable dra2 = (GradientDrawable) holder.datesInsideLayout.getBackground();
            dra2.mutate();
            dra2.setColor(alphaColor0);
            dra2.setCornerRadii(new float[]{dpToPx(4),dpToPx(4), dpToPx(4),dpToPx(4), dpToPx(0),dpToPx(0), dpToPx(0),dpToPx(0) });

            GradientDrawable dra3 = (GradientDrawable) holder.datesLayout.getBackground();
            dra3.setStroke(dpToPx(1),alphaColor1);
    }
        else if (alert.getType().equals("Credit Card Bill")) {
            // Credit card bills: the bank name row is shown with the label, the only branch that
            // shows it, and the title shows the account number after the 'xxxx' seed.
            holder.cardHeader.setText("Credit Card Bill");
            holder.circleLogoLayout.setBackgroundResource(R.drawable.alert_circle);
            holder.copyLayout.setVisibility(View.GONE);
            holder.trainStatLayout.setVisibility(View.GONE);
            holder.accountNumber.setVisibility(View.VISIBLE);
            holder.bankName.setVisibility(View.VISIBLE);
            holder.bankName.setText(alert.getLabel());
            // The builder starts from 'xxxx' and the account number is appended, so account text
            // 5678 shows as xxxx5678.
            holder.accountNumber.setText(MessageUtils.newBuilderFrom("xxxx")
                    .append(alert.getAccountNumber())
                    .toString());
            holder.trainText.setVisibility(View.GONE);

            NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
            String alertAmount = format.format(alert.getAmount());
            if(alertAmount.endsWith(".00")){
                alertAmount = alertAmount.replace(".00","");
            }
            // A formatted amount that starts with the minus-and-symbol prefix is shown as '0'
            // instead.
            if(alertAmount.startsWith("-\u20b9")){
                alertAmount = "0";
            }
            // The total due goes to pair 1's value through MessageUtils with an empty first part.
            MessageUtils.setConcatenatedText("",alertAmount,holder.alertName2);

            Drawable dra = MessageUtils.getTintedDrawable(context, R.drawable.bg_logo_credit_card, dark);
            holder.cornerLogoLayout.setBackground(dra);

            holder.alertName1.setText("Total due");
            holder.alertName3.setText("Minimum due");
            holder.alertName3.setVisibility(View.VISIBLE);
            // The minimum due is formatted the same way inside a try; if that throws, pair 2's
            // value keeps its earlier text and visibility while its label is already set.
            try{
                format = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
                alertAmount = (format.format(alert.getMinimumDue()));
                if(alertAmount.endsWith(".00")){
                    alertAmount = alertAmount.replace(".00","");
                }
                if(alertAmount.startsWith("-\u20b9")){
                    alertAmount = "0";
                }
                holder.alertName4.setText(alertAmount);
                holder.alertName4.setVisibility(View.VISIBLE);
            }
            catch(Exception e){
                // without a minimum due the card still shows its dates
            }
            // Fills default to dark at full opacity; the date block assigns them per day.
            int alphaColor0 = dark, alphaColor1 = dark;
            try{
                long alertMillis3 = alert.getTimeMillis();
                boolean isTomorrow3 = isTomorrow(alertMillis3, alert.getTimeZone());
                if (isToday(alertMillis3,alert.getTimeZone())) {
                    holder.bankCardView.setElevation(toPixels(5));
                    SimpleDateFormat fmt = new SimpleDateFormat("hh:mm a");
                    fmt.setTimeZone(TimeZone.getTimeZone(alert.getTimeZone()));
                    String time = new StringBuilder("").append(alert.getTimeMillis())
                            .toString();
                    long b1 = Long.parseLong(time);
                    Calendar calendarForNotification = Calendar.getInstance();
                    calendarForNotification.setTimeInMillis(b1);
                    holder.asOnText.setText("Due");
                    holder.asOnDatesText.setText("Today");
                    holder.hiddenPartLayout.setVisibility(View.VISIBLE);
                    holder.cornerLogoLayout.setVisibility(View.VISIBLE);
                    holder.moreOptionsLayout.setVisibility(View.VISIBLE);
                    alphaColor0 = Color.argb(0xe6, Color.red(dark), Color.green(dark), Color.blue(dark));
                    alphaColor1 = Color.argb(0xcd, Color.red(dark), Color.green(dark), Color.blue(dark));
                    holder.asOnText.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.asOnTimeText.setTypeface(type);
                    holder.asOnText.setTypeface(type);
                }
                else if(isTomorrow3){
                    holder.bankCardView.setElevation(toPixels(5));
                    SimpleDateFormat fmt2 = new SimpleDateFormat("hh:mm a");
                    fmt2.setTimeZone(TimeZone.getTimeZone(alert.getTimeZone()));
                    String time = new StringBuilder("").append(alert.getTimeMillis())
                            .toString();
                    long b1 = Long.parseLong(time);
                    Calendar calendarForNotification = Calendar.getInstance();
                    calendarForNotification.setTimeInMillis(b1);
                    holder.asOnText.setText("Due");
                    holder.asOnDatesText.setText("Tomorrow");
                    holder.hiddenPartLayout.setVisibility(View.VISIBLE);
                    holder.cornerLogoLayout.setVisibility(View.VISIBLE);
                    holder.moreOptionsLayout.setVisibility(View.VISIBLE);
                    alphaColor0 = Color.argb(0xe6, Color.red(dark), Color.green(dark), Color.blue(dark));
                    alphaColor1 = Color.argb(0xcd, Color.red(dark), Color.green(dark), Color.blue(dark));
                    holder.asOnText.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.asOnTimeText.setTypeface(type);
                    holder.asOnText.setTypeface(type);
                }
                else {
                    holder.bankCardView.setElevation(toPixels(2));
                    SimpleDateFormat fmt3 = new SimpleDateFormat("E, dd MMM");
                    fmt3.setTimeZone(TimeZone.getTimeZone(alert.getTimeZone()));
                    SimpleDateFormat fmt22 = new SimpleDateFormat("hh:mm a");
                    fmt22.setTimeZone(TimeZone.getTimeZone(alert.getTimeZone()));
                    String time = new StringBuilder("").append(alert.getTimeMillis())
                            .toString();
                    long b1 = Long.parseLong(time);
                    Calendar calendarForNotification = Calendar.getInstance();
                    calendarForNotification.setTimeInMillis(b1);
                    holder.asOnText.setText("Due on");
                    holder.asOnDatesText.setText(new StringBuilder("").append(fmt3.format(calendarForNotification.getTime())));
                    holder.asOnTimeText.setText(new StringBuilder("").append(fmt22.format(calendarForNotification.getTime())));
                    holder.hiddenPartLayout.setVisibility(View.GONE);
                    holder.cornerLogoLayout.setVisibility(View.GONE);
                    holder.moreOptionsLayout.setVisibility(View.GONE);

                    alphaColor0 = Color.argb(25, Color.red(dark), Color.green(dark), Color.blue(dark));
                    alphaColor1 = Color.argb(56, Color.red(dark), Color.green(dark), Color.blue(dark));

                    holder.asOnText.setTextColor(color);
                    holder.asOnTimeText.setTypeface(type2);
                    holder.asOnText.setTypeface(type2);
                }
            }
            catch(Exception e){
                // colours not yet worked out keep the theme colour
            }
            // Time row hidden, only the due day shows.
            holder.asOnTimeText.setVisibility(android.view.View.GONE);
            GradientDrawable dra2 = (GradientDrawable) holder.datesInsideLayout.getBackground();
            dra2.mutate();
            dra2.setColor(alphaColor0);
            dra2.setCornerRadii(new float[]{dpToPx(4),dpToPx(4), dpToPx(4),dpToPx(4), dpToPx(0),dpToPx(0), dpToPx(0),dpToPx(0) });

            GradientDrawable dra3 = (GradientDrawable) holder.datesLayout.getBackground();
            dra3.setStroke(dpToPx(1),alphaColor1);

            // Rows are settled after the date block: pairs 4 and 5 and the rows 11/12 and 16/17
            // hidden, pair 1 shown.
            holder.alertName11.setVisibility(View.GONE);
            holder.alertName12.setVisibility(View.GONE);
            holder.alertName17.setVisibility(View.GONE);
            holder.alertName16.setVisibility(View.GONE);
            holder.alertName1.setVisibility(View.VISIBLE);
            holder.alertName2.setVisibility(View.VISIBLE);
            holder.alertName7.setVisibility(View.GONE);
            holder.alertName8.setVisibility(View.GONE);
            holder.alertName9.setVisibility(View.GONE);
            holder.alertName10.setVisibility(View.GONE);
            // A predicted flag of '1' renames the header and shows the note pair with a fixed
            // explanatory text in the regular typeface at 12 sp; any other value hides the note
            // pair.
            if(alert.getPredicted().equals("1")){
                holder.cardHeader.setText("Predicted - Credit Card Bill");
                holder.alertName13.setVisibility(View.VISIBLE);
                holder.alertName14.setVisibility(View.VISIBLE);
                holder.alertName14.setTypeface(type2);
                holder.alertName14.setTextSize(12);
                holder.alertName13.setText("Note");
                holder.alertName14.setText("For your convenience, Duenote has predicted this bill.\n" +
                        "Please check exact due date & amount with your\ncard issuer.");
            }
            else{
                holder.alertName13.setVisibility(View.GONE);
                holder.alertName14.setVisibility(View.GONE);
            }
        holder.alertName5.setVisibility(View.GONE);
        holder.alertName6.setVisibility(View.GONE);
            holder.alertName8.setLetterSpacing(0.005f);
            holder.alertName2.setLetterSpacing(0.005f);
            holder.alertName6.setLetterSpacing(0.005f);
            holder.alertName4.setLetterSpacing(0.005f);

        // Five captions: pay, statement, bill trend, mark paid and report.
        holder.smsText2.setText("Pay");
            holder.smsText3.setText("Statement");
            holder.smsText4.setText("Bill Trend");
            holder.smsText5.setText("Mark Paid");
            holder.smsText6.setText("Report");

            holder.image1.setColorFilter(dark);
            holder.image2.setColorFilter(dark);
            holder.image3.setColorFilter(dark);
            holder.image4.setColorFilter(dark);
            holder.image5.setColorFilter(dark);
            holder.image6.setColorFilter(dark);
            holder.image7.setColorFilter(null);

            holder.linear2Layout.setVisibility(View.VISIBLE);
        holder.linear3Layout.setVisibility(View.GONE);
        holder.ripple1Layout.setVisibility(View.VISIBLE);
            holder.ripple2Layout.setVisibility(View.VISIBLE);
            holder.ripple3Layout.setVisibility(View.VISIBLE);
            holder.ripple4Layout.setVisibility(View.VISIBLE);
            holder.ripple5Layout.setVisibility(View.VISIBLE);
            holder.ripple6Layout.setVisibility(View.VISIBLE);
            // Icon order follows the captions: pay, statement, trend, paid and report in slots 2
            // to 6.
            holder.image1.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.logo_alert_show_sms));
            holder.image2.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.logo_alert_pay));
            holder.image3.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.logo_alert_statement));
            holder.image4.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.logo_trend));
            holder.image5.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.logo_alert_paid));
            holder.image6.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.logo_alert_report_error));


        }
        else if(alert.getType().equals("Property Tax")) {
        // Property tax: property ID and amount pairs, with 'NA' when the stripped amount text
        // equals the literal; four captioned actions.
        holder.cardHeader.setText("Property Tax");
        holder.bankName.setVisibility(View.GONE);
        holder.alertName3.setVisibility(View.VISIBLE);
        holder.alertName4.setVisibility(View.VISIBLE);
        holder.accountNumber.setText(MessageUtils.newBuilderFrom("").append(alert.getTitle())
                .toString());
            NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
            String alertConsumer = (format.format(alert.getAmount()));
            if(alertConsumer.endsWith(".00")){
                alertConsumer = alertConsumer.replace(".00","");
            }
        holder.alertName1.setText("Property ID/No.");
        holder.alertName2.setText(alert.getAccountNumber());
        holder.alertName3.setText("Amount");
            if(alertConsumer.equals("\u20b9\u00a00")){
                alertConsumer = "NA";
            }
            String amount = alertConsumer;
        holder.alertName4.setText(amount);
        holder.alertName9.setVisibility(View.GONE);
        holder.alertName10.setVisibility(View.GONE);
        holder.alertName5.setVisibility(View.GONE);
        holder.alertName6.setVisibility(View.GONE);
        holder.alertName7.setVisibility(View.GONE);
        holder.alertName8.setVisibility(View.GONE);
        holder.circleLogoLayout.setBackgroundResource(R.drawable.alert_circle);
        holder.copyLayout.setVisibility(View.GONE);
        holder.trainStatLayout.setVisibility(View.GONE);
        holder.trainText.setVisibility(View.GONE);
        holder.alertName11.setVisibility(View.GONE);
        holder.alertName12.setVisibility(View.GONE);
        holder.alertName13.setVisibility(View.GONE);
        holder.alertName14.setVisibility(View.GONE);
            holder.alertName17.setVisibility(View.GONE);
            holder.alertName16.setVisibility(View.GONE);
            holder.alertName1.setVisibility(View.VISIBLE);
            holder.alertName2.setVisibility(View.VISIBLE);
            holder.alertName8.setLetterSpacing(0.005f);
            holder.alertName2.setLetterSpacing(0.005f);
            holder.alertName6.setLetterSpacing(0.005f);
            holder.alertName4.setLetterSpacing(0.005f);

        // Four captions: pay, share, mark paid and report; ripple6 is INVISIBLE.
        holder.smsText2.setText("Pay");
            holder.smsText3.setText("Share");
            holder.smsText4.setText("Mark Paid");
            holder.smsText5.setText("Report");

            holder.image1.setColorFilter(dark);
            holder.image2.setColorFilter(dark);
            holder.image3.setColorFilter(dark);
            holder.image4.setColorFilter(dark);
            holder.image5.setColorFilter(dark);
            holder.image6.setColorFilter(null);
            holder.image7.setColorFilter(null);

            holder.linear2Layout.setVisibility(View.VISIBLE);
        holder.linear3Layout.setVisibility(View.GONE);
        holder.ripple1Layout.setVisibility(View.VISIBLE);
            holder.ripple2Layout.setVisibility(View.VISIBLE);
            holder.ripple3Layout.setVisibility(View.VISIBLE);
            holder.ripple4Layout.setVisibility(View.VISIBLE);
            holder.ripple5Layout.setVisibility(View.VISIBLE);
            holder.ripple6Layout.setVisibility(View.INVISIBLE);
            holder.image1.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.logo_alert_show_sms));
            holder.image2.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.logo_alert_pay));
            holder.image3.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.logo_alert_share));
            holder.image4.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.logo_alert_paid));
            holder.image5.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.logo_alert_report_error));

        // The corner badge is bg_logo_pp_tax tinted with dark.
        Drawable dra = MessageUtils.getTintedDrawable(context, R.drawable.bg_logo_pp_tax, dark);
        holder.cornerLogoLayout.setBackground(dra);
            int alphaColor0 = dark, alphaColor1 = dark;
            try{
                long alertMillis3 = alert.getTimeMillis();
                boolean isTomorrow3 = isTomorrow(alertMillis3, alert.getTimeZone());
                if (isToday(alertMillis3,alert.getTimeZone())) {
                    holder.bankCardView.setElevation(toPixels(5));
                    SimpleDateFormat fmt = new SimpleDateFormat("hh:mm a");
                    fmt.setTimeZone(TimeZone.getTimeZone(alert.getTimeZone()));
                    String time = new StringBuilder("").append(alert.getTimeMillis())
                            .toString();
                    long b1 = Long.parseLong(time);
                    Calendar calendarForNotification = Calendar.getInstance();
                    calendarForNotification.setTimeInMillis(b1);
                    holder.asOnText.setText("Due");
                    holder.asOnDatesText.setText("Today");
                    holder.hiddenPartLayout.setVisibility(View.VISIBLE);
                    holder.cornerLogoLayout.setVisibility(View.VISIBLE);
                    holder.moreOptionsLayout.setVisibility(View.VISIBLE);
                    alphaColor0 = Color.argb(0xe6, Color.red(dark),Color.green(dark),Color.blue(dark));
                    alphaColor1 = Color.argb(0xcd, Color.red(dark),Color.green(dark),Color.blue(dark));
                    holder.asOnText.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.asOnTimeText.setTypeface(type);
                    holder.asOnText.setTypeface(type);
                }
                else if(isTomorrow3){
                    holder.bankCardView.setElevation(toPixels(5));
                    SimpleDateFormat fmt2 = new SimpleDateFormat("hh:mm a");
                    fmt2.setTimeZone(TimeZone.getTimeZone(alert.getTimeZone()));
                    String time = new StringBuilder("").append(alert.getTimeMillis())
                            .toString();
                    long b1 = Long.parseLong(time);
                    Calendar calendarForNotification = Calendar.getInstance();
                    calendarForNotification.setTimeInMillis(b1);
                    holder.asOnText.setText("Due");
                    holder.asOnDatesText.setText("Tomorrow");
                    holder.hiddenPartLayout.setVisibility(View.VISIBLE);
                    holder.cornerLogoLayout.setVisibility(View.VISIBLE);
                    holder.moreOptionsLayout.setVisibility(View.VISIBLE);
                    alphaColor0 = Color.argb(0xe6, Color.red(dark),Color.green(dark),Color.blue(dark));
                    alphaColor1 = Color.argb(0xcd, Color.red(dark),Color.green(dark),Color.blue(dark));
                    holder.asOnText.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.asOnTimeText.setTypeface(type);
                    holder.asOnText.setTypeface(type);
                }
                else {
                    holder.bankCardView.setElevation(toPixels(2));
                    SimpleDateFormat fmt3 = new SimpleDateFormat("E, dd MMM");
                    fmt3.setTimeZone(TimeZone.getTimeZone(alert.getTimeZone()));
                    SimpleDateFormat fmt22 = new SimpleDateFormat("hh:mm a");
                    fmt22.setTimeZone(TimeZone.getTimeZone(alert.getTimeZone()));
                    String time = new StringBuilder("").append(alert.getTimeMillis())
                            .toString();
                    long b1 = Long.parseLong(time);
                    Calendar calendarForNotification = Calendar.getInstance();
                    calendarForNotification.setTimeInMillis(b1);
                    holder.asOnText.setText("Due on");
                    holder.asOnDatesText.setText(new StringBuilder("").append(fmt3.format(calendarForNotification.getTime())));
                    holder.asOnTimeText.setText(new StringBuilder("").append(fmt22.format(calendarForNotification.getTime())));
                    holder.hiddenPartLayout.setVisibility(View.GONE);
                    holder.cornerLogoLayout.setVisibility(View.GONE);
                    holder.moreOptionsLayout.setVisibility(View.GONE);

                    alphaColor0 = Color.argb(25, Color.red(dark),Color.green(dark),Color.blue(dark));
                    alphaColor1 = Color.argb(56, Color.red(dark),Color.green(dark),Color.blue(dark));

                    holder.asOnText.setTextColor(color);
                    holder.asOnTimeText.setTypeface(type2);
                    holder.asOnText.setTypeface(type2);
                }
            }
            catch(Exception e){
                // colours not yet worked out keep the theme colour
            }
            // Time row hidden, only the due day shows.
            holder.asOnTimeText.setVisibility(android.view.View.GONE);
            GradientDrawable dra2 = (GradientDrawable) holder.datesInsideLayout.getBackground();
            dra2.mutate();
            dra2.setColor(alphaColor0);
            dra2.setCornerRadii(new float[]{dpToPx(4),dpToPx(4), dpToPx(4),dpToPx(4), dpToPx(0),dpToPx(0), dpToPx(0),dpToPx(0) });

            GradientDrawable dra3 = (GradientDrawable) holder.datesLayout.getBackground();
            dra3.setStroke(dpToPx(1),alphaColor1);

        }
        else if(alert.getType().equals("Income Tax")) {
        // Income tax cards show one pair, details from the name field, with pair 2 hidden; the
        // badge reads 'Last date'.
        holder.cardHeader.setText("Income Tax");
        holder.bankName.setVisibility(View.GONE);
        holder.alertName3.setVisibility(View.GONE);
        holder.alertName4.setVisibility(View.GONE);
            TextView textView = holder.accountNumber;
            StringBuilder stringBuilder = MessageUtils.newBuilderFrom("");
            // The card title comes from MessageUtils with an empty-seeded builder, as on bus and
            // phone cards.
            MessageUtils.setRecordTextView(alert, stringBuilder, textView);
        holder.alertName1.setText("Details");
        holder.alertName2.setText(alert.getName());
        holder.alertName9.setVisibility(View.GONE);
        holder.alertName10.setVisibility(View.GONE);
        holder.alertName5.setVisibility(View.GONE);
        holder.alertName6.setVisibility(View.GONE);
        holder.alertName7.setVisibility(View.GONE);
        holder.alertName8.setVisibility(View.GONE);
        holder.circleLogoLayout.setBackgroundResource(R.drawable.alert_circle);
        holder.copyLayout.setVisibility(View.GONE);
        holder.trainStatLayout.setVisibility(View.GONE);
        holder.trainText.setVisibility(View.GONE);
        holder.alertName11.setVisibility(View.GONE);
        holder.alertName12.setVisibility(View.GONE);
        holder.alertName13.setVisibility(View.GONE);
        holder.alertName14.setVisibility(View.GONE);
            holder.alertName17.setVisibility(View.GONE);
            holder.alertName16.setVisibility(View.GONE);
            holder.alertName1.setVisibility(View.VISIBLE);
            holder.alertName2.setVisibility(View.VISIBLE);
            holder.alertName8.setLetterSpacing(0.005f);
            holder.alertName2.setLetterSpacing(0.005f);
            holder.alertName6.setLetterSpacing(0.005f);
            holder.alertName4.setLetterSpacing(0.005f);

        // Three captions: share, mark done and report; ripple5 and ripple6 are INVISIBLE, so four
        // slots show with the SMS action.
        holder.smsText2.setText("Share");
            holder.smsText3.setText("Mark Done");
            holder.smsText4.setText("Report");

            holder.image1.setColorFilter(dark);
            holder.image2.setColorFilter(dark);
            holder.image3.setColorFilter(dark);
            holder.image4.setColorFilter(dark);
            holder.image5.setColorFilter(null);
            holder.image6.setColorFilter(null);
            holder.image7.setColorFilter(null);

            holder.linear2Layout.setVisibility(View.VISIBLE);
        holder.linear3Layout.setVisibility(View.GONE);
        holder.ripple1Layout.setVisibility(View.VISIBLE);
            holder.ripple2Layout.setVisibility(View.VISIBLE);
            holder.ripple3Layout.setVisibility(View.VISIBLE);
            holder.ripple4Layout.setVisibility(View.VISIBLE);
            holder.ripple5Layout.setVisibility(View.INVISIBLE);
            holder.ripple6Layout.setVisibility(View.INVISIBLE);
            holder.image1.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.logo_alert_show_sms));
            holder.image2.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.logo_alert_share));
            holder.image3.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.logo_alert_mark_done));
            holder.image4.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.logo_alert_report_error));


        // The corner badge is bg_logo_income_tax tinted with dark.
        Drawable dra = MessageUtils.getTintedDrawable(context, R.drawable.bg_logo_income_tax, dark);
        holder.cornerLogoLayout.setBackground(dra);

            int alphaColor0 = dark, alphaColor1 = dark;
            try{
                long alertMillis3 = alert.getTimeMillis();
                boolean isTomorrow3 = isTomorrow(alertMillis3, alert.getTimeZone());
                if (isToday(alertMillis3,alert.getTimeZone())) {
                    holder.bankCardView.setElevation(toPixels(5));
                    SimpleDateFormat fmt = new SimpleDateFormat("hh:mm a");
                    fmt.setTimeZone(TimeZone.getTimeZone(alert.getTimeZone()));
                    String time = new StringBuilder("").append(alert.getTimeMillis())
                            .toString();
                    long b1 = Long.parseLong(time);
                    Calendar calendarForNotification = Calendar.getInstance();
                    calendarForNotification.setTimeInMillis(b1);
                    holder.asOnText.setText("Last date");
                    holder.asOnDatesText.setText("Today");
                    holder.hiddenPartLayout.setVisibility(View.VISIBLE);
                    holder.cornerLogoLayout.setVisibility(View.VISIBLE);
                    holder.moreOptionsLayout.setVisibility(View.VISIBLE);
                    alphaColor0 = Color.argb(0xe6, Color.red(dark),Color.green(dark),Color.blue(dark));
                    alphaColor1 = Color.argb(0xcd, Color.red(dark),Color.green(dark),Color.blue(dark));
                    holder.asOnText.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.asOnTimeText.setTypeface(type);
                    holder.asOnText.setTypeface(type);
                }
                else if(isTomorrow3){
                    holder.bankCardView.setElevation(toPixels(5));
                    SimpleDateFormat fmt2 = new SimpleDateFormat("hh:mm a");
                    fmt2.setTimeZone(TimeZone.getTimeZone(alert.getTimeZone()));
                    String time = new StringBuilder("").append(alert.getTimeMillis())
                            .toString();
                    long b1 = Long.parseLong(time);
                    Calendar calendarForNotification = Calendar.getInstance();
                    calendarForNotification.setTimeInMillis(b1);
                    holder.asOnText.setText("Last date");
                    holder.asOnDatesText.setText("Tomorrow");
                    holder.hiddenPartLayout.setVisibility(View.VISIBLE);
                    holder.cornerLogoLayout.setVisibility(View.VISIBLE);
                    holder.moreOptionsLayout.setVisibility(View.VISIBLE);
                    alphaColor0 = Color.argb(0xe6, Color.red(dark),Color.green(dark),Color.blue(dark));
                    alphaColor1 = Color.argb(0xcd, Color.red(dark),Color.green(dark),Color.blue(dark));
                    holder.asOnText.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.asOnTimeText.setTypeface(type);
                    holder.asOnText.setTypeface(type);
                }
                else {
                    holder.bankCardView.setElevation(toPixels(2));
                    SimpleDateFormat fmt3 = new SimpleDateFormat("E, dd MMM");
                    fmt3.setTimeZone(TimeZone.getTimeZone(alert.getTimeZone()));
                    SimpleDateFormat fmt22 = new SimpleDateFormat("hh:mm a");
                    fmt22.setTimeZone(TimeZone.getTimeZone(alert.getTimeZone()));
                    String time = new StringBuilder("").append(alert.getTimeMillis())
                            .toString();
                    long b1 = Long.parseLong(time);
                    Calendar calendarForNotification = Calendar.getInstance();
                    calendarForNotification.setTimeInMillis(b1);
                    holder.asOnText.setText("Last date");
                    holder.asOnDatesText.setText(new StringBuilder("").append(fmt3.format(calendarForNotification.getTime())));
                    holder.asOnTimeText.setText(new StringBuilder("").append(fmt22.format(calendarForNotification.getTime())));
                    holder.hiddenPartLayout.setVisibility(View.GONE);
                    holder.cornerLogoLayout.setVisibility(View.GONE);
                    holder.moreOptionsLayout.setVisibility(View.GONE);

                    alphaColor0 = Color.argb(25, Color.red(dark),Color.green(dark),Color.blue(dark));
                    alphaColor1 = Color.argb(56, Color.red(dark),Color.green(dark),Color.blue(dark));

                    holder.asOnText.setTextColor(color);
                    holder.asOnTimeText.setTypeface(type2);
                    holder.asOnText.setTypeface(type2);
                }
            }
            catch(Exception e){
                // colours not yet worked out keep the theme colour
            }
            // Time row hidden, only the last day shows.
            holder.asOnTimeText.setVisibility(android.view.View.GONE);
            GradientDrawable dra2 = (GradientDrawable) holder.datesInsideLayout.getBackground();
            dra2.mutate();
            dra2.setColor(alphaColor0);
            dra2.setCornerRadii(new float[]{dpToPx(4),dpToPx(4), dpToPx(4),dpToPx(4), dpToPx(0),dpToPx(0), dpToPx(0),dpToPx(0) });

            GradientDrawable dra3 = (GradientDrawable) holder.datesLayout.getBackground();
            dra3.setStroke(dpToPx(1),alphaColor1);
        }
        else if(alert.getType().equals("Dr. Appointment")) {
        // Appointments: doctor name, or '-' when it is empty, in pair 1, an ID pair when a
        // reference exists, and a badge with the time.
        holder.cardHeader.setText("Dr. Appointment");

        holder.bankName.setVisibility(View.GONE);
            TextView textView = holder.accountNumber;
            StringBuilder stringBuilder = MessageUtils.newBuilderFrom("");
            MessageUtils.setRecordTextView(alert, stringBuilder, textView);
        holder.trainText.setVisibility(View.GONE);
        if (!(alert.getName().equals(""))) {
            holder.alertName1.setText("Dr. Name");
            holder.alertName2.setText(alert.getName());
        }
        else{
            holder.alertName1.setText("Dr. Name");
            holder.alertName2.setText("-");
        }

        // An empty reference hides pair 2; otherwise both its label and value are built from the
        // record.
        if (alert.getReference().equals("")) {
            holder.alertName3.setVisibility(View.GONE);
            holder.alertName4.setVisibility(View.GONE);
        } else {
            holder.alertName3.setVisibility(View.VISIBLE);
            holder.alertName4.setVisibility(View.VISIBLE);
            // The label is the code text followed by 'ID' with no space added, so a code of 'Reg'
            // gives 'RegID' and a code of 'Reg ' with a trailing space gives 'Reg ID'.
            holder.alertName3.setText(alert.getCode()+"ID");
            holder.alertName4.setText(alert.getReference());
        }
        holder.alertName9.setVisibility(View.GONE);
        holder.alertName10.setVisibility(View.GONE);
        holder.alertName5.setVisibility(View.GONE);
        holder.alertName6.setVisibility(View.GONE);
        holder.alertName7.setVisibility(View.GONE);
        holder.alertName8.setVisibility(View.GONE);
        holder.circleLogoLayout.setBackgroundResource(R.drawable.alert_circle);
        holder.copyLayout.setVisibility(View.GONE);
        holder.trainStatLayout.setVisibility(View.GONE);
        holder.alertName11.setVisibility(View.GONE);
        holder.alertName12.setVisibility(View.GONE);
        holder.alertName13.setVisibility(View.GONE);
        holder.alertName14.setVisibility(View.GONE);
            holder.alertName17.setVisibility(View.GONE);
            holder.alertName16.setVisibility(View.GONE);
            holder.alertName1.setVisibility(View.VISIBLE);
            holder.alertName2.setVisibility(View.VISIBLE);
            holder.alertName8.setLetterSpacing(0.005f);
            holder.alertName2.setLetterSpacing(0.005f);
            holder.alertName6.setLetterSpacing(0.005f);
            holder.alertName4.setLetterSpacing(0.005f);

        // Three captions: share, mark done and report, the same four slots as income tax.
        holder.smsText2.setText("Share");
            holder.smsText3.setText("Mark Done");
            holder.smsText4.setText("Report");

            holder.image1.setColorFilter(dark);
            holder.image2.setColorFilter(dark);
            holder.image3.setColorFilter(dark);
            holder.image4.setColorFilter(dark);
            holder.image5.setColorFilter(null);
            holder.image6.setColorFilter(null);
            holder.image7.setColorFilter(null);

            holder.linear2Layout.setVisibility(View.VISIBLE);
        holder.linear3Layout.setVisibility(View.GONE);
        holder.ripple1Layout.setVisibility(View.VISIBLE);
            holder.ripple2Layout.setVisibility(View.VISIBLE);
            holder.ripple3Layout.setVisibility(View.VISIBLE);
            holder.ripple4Layout.setVisibility(View.VISIBLE);
            holder.ripple5Layout.setVisibility(View.INVISIBLE);
            holder.ripple6Layout.setVisibility(View.INVISIBLE);
            holder.image1.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.logo_alert_show_sms));
            holder.image2.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.logo_alert_share));
            holder.image3.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.logo_alert_mark_done));
            holder.image4.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.logo_alert_report_error));

        // The corner badge is bg_logo_dr_app tinted with dark.
        Drawable dra = MessageUtils.getTintedDrawable(context, R.drawable.bg_logo_dr_app, dark);
        holder.cornerLogoLayout.setBackground(dra);

            int alphaColor0 = dark, alphaColor1 = dark;
            try{
                long alertMillis3 = alert.getTimeMillis();
                boolean isTomorrow3 = isTomorrow(alertMillis3, alert.getTimeZone());
                if (isToday(alertMillis3,alert.getTimeZone())) {
                    holder.bankCardView.setElevation(toPixels(5));
                    SimpleDateFormat fmt = new SimpleDateFormat("hh:mm a");
                    fmt.setTimeZone(TimeZone.getTimeZone(alert.getTimeZone()));
                    String time = new StringBuilder("").append(alert.getTimeMillis())
                            .toString();
                    long b1 = Long.parseLong(time);
                    Calendar calendarForNotification = Calendar.getInstance();
                    calendarForNotification.setTimeInMillis(b1);
                    // 'Scheduled for' labels the badge, and today and tomorrow badges carry the
                    // time.
                    holder.asOnText.setText("Scheduled for");
                    holder.asOnDatesText.setText("Today");
                    holder.asOnTimeText.setText(fmt.format(calendarForNotification.getTime()));
                    holder.hiddenPartLayout.setVisibility(View.VISIBLE);
                    holder.cornerLogoLayout.setVisibility(View.VISIBLE);
                    holder.moreOptionsLayout.setVisibility(View.VISIBLE);
                    alphaColor0 = Color.argb(0xe6, Color.red(dark),Color.green(dark),Color.blue(dark));
                    alphaColor1 = Color.argb(0xcd, Color.red(dark),Color.green(dark),Color.blue(dark));
                    holder.asOnText.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.asOnTimeText.setTypeface(type);
                    holder.asOnText.setTypeface(type);
                }
                else if(isTomorrow3){
                    holder.bankCardView.setElevation(toPixels(5));
                    SimpleDateFormat fmt2 = new SimpleDateFormat("hh:mm a");
                    fmt2.setTimeZone(TimeZone.getTimeZone(alert.getTimeZone()));
                    String time = new StringBuilder("").append(alert.getTimeMillis())
                            .toString();
                    long b1 = Long.parseLong(time);
                    Calendar calendarForNotification = Calendar.getInstance();
                    calendarForNotification.setTimeInMillis(b1);
                    holder.asOnText.setText("Scheduled for");
                    holder.asOnDatesText.setText("Tomorrow");
                    holder.asOnTimeText.setText(fmt2.format(calendarForNotification.getTime()));
                    holder.hiddenPartLayout.setVisibility(View.VISIBLE);
                    holder.cornerLogoLayout.setVisibility(View.VISIBLE);
                    holder.moreOptionsLayout.setVisibility(View.VISIBLE);
                    alphaColor0 = Color.argb(0xe6, Color.red(dark),Color.green(dark),Color.blue(dark));
                    alphaColor1 = Color.argb(0xcd, Color.red(dark),Color.green(dark),Color.blue(dark));
                    holder.asOnText.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.asOnTimeText.setTypeface(type);
                    holder.asOnText.setTypeface(type);
                }
                else {
                    holder.bankCardView.setElevation(toPixels(2));
                    SimpleDateFormat fmt3 = new SimpleDateFormat("E, dd MMM");
                    fmt3.setTimeZone(TimeZone.getTimeZone(alert.getTimeZone()));
                    SimpleDateFormat fmt22 = new SimpleDateFormat("hh:mm a");
                    fmt22.setTimeZone(TimeZone.getTimeZone(alert.getTimeZone()));
                    String time = new StringBuilder("").append(alert.getTimeMillis())
                            .toString();
                    long b1 = Long.parseLong(time);
                    Calendar calendarForNotification = Calendar.getInstance();
                    calendarForNotification.setTimeInMillis(b1);
                    holder.asOnText.setText("Scheduled for");
                    holder.asOnDatesText.setText(new StringBuilder("").append(fmt3.format(calendarForNotification.getTime())));
                    holder.asOnTimeText.setText(new StringBuilder("").append(fmt22.format(calendarForNotification.getTime())));
                    holder.hiddenPartLayout.setVisibility(View.GONE);
                    holder.cornerLogoLayout.setVisibility(View.GONE);
                    holder.moreOptionsLayout.setVisibility(View.GONE);

                    alphaColor0 = Color.argb(25, Color.red(dark),Color.green(dark),Color.blue(dark));
                    alphaColor1 = Color.argb(56, Color.red(dark),Color.green(dark),Color.blue(dark));

                    holder.asOnText.setTextColor(color);
                    holder.asOnTimeText.setTypeface(type2);
                    holder.asOnText.setTypeface(type2);
                }
            }
            catch(Exception e){
                // colours not yet worked out keep the theme colour
            }
            // Appointment cards keep the time row visible after the block, unlike the bill cards.
            holder.asOnTimeText.setVisibility(android.view.View.VISIBLE);
            GradientDrawable dra2 = (GradientDrawable) holder.datesInsideLayout.getBackground();
            dra2.mutate();
            dra2.setColor(alphaColor0);
            dra2.setCornerRadii(new float[]{dpToPx(4),dpToPx(4), dpToPx(4),dpToPx(4), dpToPx(0),dpToPx(0), dpToPx(0),dpToPx(0) });

            GradientDrawable dra3 = (GradientDrawable) holder.datesLayout.getBackground();
            dra3.setStroke(dpToPx(1),alphaColor1);
        }
        else if(alert.getType().equals("Term Deposit")) {
        // Term deposits: the title comes from MessageUtils with a builder seeded by 'xxxx', and
        // the only pair shows the amount, or 'NA' when the stripped text equals the literal.
        holder.cardHeader.setText("Term Deposit");

        holder.bankName.setVisibility(View.GONE);
        TextView textView = holder.accountNumber;
        StringBuilder stringBuilder = MessageUtils.newBuilderFrom("xxxx");
        MessageUtils.setRecordTextView(alert, stringBuilder, textView);
        holder.trainText.setVisibility(View.GONE);

        // The amount is formatted for en-IN and its trailing '.00' stripped before the literal
        // check.
        NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
        String alertAmount = (format.format(alert.getAmount()));
        if(alertAmount.endsWith(".00")){
            alertAmount = alertAmount.replace(".00","");
        }
        if(alertAmount.equals("\u20b9\u00a00")){
            alertAmount = "NA";
        }
        holder.alertName1.setText("Amount");
        holder.alertName2.setText(alertAmount);
        holder.alertName3.setVisibility(View.GONE);
        holder.alertName4.setVisibility(View.GONE);
        holder.alertName9.setVisibility(View.GONE);
        holder.alertName10.setVisibility(View.GONE);
        holder.alertName5.setVisibility(View.GONE);
        holder.alertName6.setVisibility(View.GONE);
        holder.alertName7.setVisibility(View.GONE);
        holder.alertName8.setVisibility(View.GONE);
        holder.circleLogoLayout.setBackgroundResource(R.drawable.alert_circle);
        holder.copyLayout.setVisibility(View.GONE);
        holder.trainStatLayout.setVisibility(View.GONE);
        holder.alertName11.setVisibility(View.GONE);
        holder.alertName12.setVisibility(View.GONE);
        holder.alertName13.setVisibility(View.GONE);
        holder.alertName14.setVisibility(View.GONE);
            holder.alertName17.setVisibility(View.GONE);
            holder.alertName16.setVisibility(View.GONE);
            holder.alertName1.setVisibility(View.VISIBLE);
            holder.alertName2.setVisibility(View.VISIBLE);
            holder.alertName8.setLetterSpacing(0.005f);
            holder.alertName2.setLetterSpacing(0.005f);
            holder.alertName6.setLetterSpacing(0.005f);
            holder.alertName4.setLetterSpacing(0.005f);

        // Three captions: share, mark done and report; ripple5 and ripple6 are INVISIBLE.
        holder.smsText2.setText("Share");
            holder.smsText3.setText("Mark Done");
            holder.smsText4.setText("Report");

            holder.image1.setColorFilter(dark);
            holder.image2.setColorFilter(dark);
            holder.image3.setColorFilter(dark);
            holder.image4.setColorFilter(dark);
            holder.image5.setColorFilter(null);
            holder.image6.setColorFilter(null);
            holder.image7.setColorFilter(null);

            holder.linear2Layout.setVisibility(View.VISIBLE);
        holder.linear3Layout.setVisibility(View.GONE);
        holder.ripple1Layout.setVisibility(View.VISIBLE);
            holder.ripple2Layout.setVisibility(View.VISIBLE);
            holder.ripple3Layout.setVisibility(View.VISIBLE);
            holder.ripple4Layout.setVisibility(View.VISIBLE);
            holder.ripple5Layout.setVisibility(View.INVISIBLE);
            holder.ripple6Layout.setVisibility(View.INVISIBLE);
            holder.image1.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.logo_alert_show_sms));
            holder.image2.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.logo_alert_share));
            holder.image3.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.logo_alert_mark_done));
            holder.image4.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.logo_alert_report_error));

        // The corner badge is bg_logo_fg_matur, shared with fixed and recurring deposits.
        Drawable dra = MessageUtils.getTintedDrawable(context, R.drawable.bg_logo_fg_matur, dark);
        holder.cornerLogoLayout.setBackground(dra);

            int alphaColor0 = dark, alphaColor1 = dark;
            try{
                long alertMillis3 = alert.getTimeMillis();
                boolean isTomorrow3 = isTomorrow(alertMillis3, alert.getTimeZone());
                if (isToday(alertMillis3,alert.getTimeZone())) {
                    holder.bankCardView.setElevation(toPixels(5));
                    SimpleDateFormat fmt = new SimpleDateFormat("hh:mm a");
                    fmt.setTimeZone(TimeZone.getTimeZone(alert.getTimeZone()));
                    String time = new StringBuilder("").append(alert.getTimeMillis())
                            .toString();
                    long b1 = Long.parseLong(time);
                    Calendar calendarForNotification = Calendar.getInstance();
                    calendarForNotification.setTimeInMillis(b1);
                    // 'Maturing' labels the badge; the time is filled for today and tomorrow, but
                    // the row is hidden after the block.
                    holder.asOnText.setText("Maturing");
                    holder.asOnDatesText.setText("Today");
                    holder.asOnTimeText.setText(fmt.format(calendarForNotification.getTime()));
                    holder.hiddenPartLayout.setVisibility(View.VISIBLE);
                    holder.cornerLogoLayout.setVisibility(View.VISIBLE);
                    holder.moreOptionsLayout.setVisibility(View.VISIBLE);
                    alphaColor0 = Color.argb(0xe6, Color.red(dark),Color.green(dark),Color.blue(dark));
                    alphaColor1 = Color.argb(0xcd, Color.red(dark),Color.green(dark),Color.blue(dark));
                    holder.asOnText.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.asOnTimeText.setTypeface(type);
                    holder.asOnText.setTypeface(type);
                }
                else if(isTomorrow3){
                    holder.bankCardView.setElevation(toPixels(5));
                    SimpleDateFormat fmt2 = new SimpleDateFormat("hh:mm a");
                    fmt2.setTimeZone(TimeZone.getTimeZone(alert.getTimeZone()));
                    String time = new StringBuilder("").append(alert.getTimeMillis())
                            .toString();
                    long b1 = Long.parseLong(time);
                    Calendar calendarForNotification = Calendar.getInstance();
                    calendarForNotification.setTimeInMillis(b1);
                    holder.asOnText.setText("Maturing");
                    holder.asOnDatesText.setText("Tomorrow");
                    holder.asOnTimeText.setText(fmt2.format(calendarForNotification.getTime()));
                    holder.hiddenPartLayout.setVisibility(View.VISIBLE);
                    holder.cornerLogoLayout.setVisibility(View.VISIBLE);
                    holder.moreOptionsLayout.setVisibility(View.VISIBLE);
                    alphaColor0 = Color.argb(0xe6, Color.red(dark),Color.green(dark),Color.blue(dark));
                    alphaColor1 = Color.argb(0xcd, Color.red(dark),Color.green(dark),Color.blue(dark));
                    holder.asOnText.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.asOnTimeText.setTypeface(type);
                    holder.asOnText.setTypeface(type);
                }
                else {
                    holder.bankCardView.setElevation(toPixels(2));
                    SimpleDateFormat fmt3 = new SimpleDateFormat("E, dd MMM");
                    fmt3.setTimeZone(TimeZone.getTimeZone(alert.getTimeZone()));
                    SimpleDateFormat fmt22 = new SimpleDateFormat("hh:mm a");
                    fmt22.setTimeZone(TimeZone.getTimeZone(alert.getTimeZone()));
                    String time = new StringBuilder("").append(alert.getTimeMillis())
                            .toString();
                    long b1 = Long.parseLong(time);
                    Calendar calendarForNotification = Calendar.getInstance();
                    calendarForNotification.setTimeInMillis(b1);
                    holder.asOnText.setText("Maturing");
                    holder.asOnDatesText.setText(new StringBuilder("").append(fmt3.format(calendarForNotification.getTime())));
                    holder.asOnTimeText.setText(new StringBuilder("").append(fmt22.format(calendarForNotification.getTime())));
                    holder.hiddenPartLayout.setVisibility(View.GONE);
                    holder.cornerLogoLayout.setVisibility(View.GONE);
                    holder.moreOptionsLayout.setVisibility(View.GONE);

                    alphaColor0 = Color.argb(25, Color.red(dark),Color.green(dark),Color.blue(dark));
                    alphaColor1 = Color.argb(56, Color.red(dark),Color.green(dark),Color.blue(dark));

                    holder.asOnText.setTextColor(color);
                    holder.asOnTimeText.setTypeface(type2);
                    holder.asOnText.setTypeface(type2);
                }
            }
            catch(Exception e){
                // colours not yet worked out keep the theme colour
            }
            // Time row hidden, only the maturity day shows.
            holder.asOnTimeText.setVisibility(android.view.View.GONE);
            GradientDrawable dra2 = (GradientDrawable) holder.datesInsideLayout.getBackground();
            dra2.mutate();
            dra2.setColor(alphaColor0);
            dra2.setCornerRadii(new float[]{dpToPx(4),dpToPx(4), dpToPx(4),dpToPx(4), dpToPx(0),dpToPx(0), dpToPx(0),dpToPx(0) });

            GradientDrawable dra3 = (GradientDrawable) holder.datesLayout.getBackground();
            dra3.setStroke(dpToPx(1),alphaColor1);
        }
        else if(alert.getType().equals("Fixed Deposit")) {
        // Fixed deposits use the term deposit layout, badge wording and corner logo
        // bg_logo_fg_matur.
        holder.cardHeader.setText("Fixed Deposit");

        holder.bankName.setVisibility(View.GONE);
        TextView textView = holder.accountNumber;
        StringBuilder stringBuilder = MessageUtils.newBuilderFrom("xxxx");
        MessageUtils.setRecordTextView(alert, stringBuilder, textView);
        holder.trainText.setVisibility(View.GONE);

        NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
        String alertAmount = (format.format(alert.getAmount()));
        if(alertAmount.endsWith(".00")){
            alertAmount = alertAmount.replace(".00","");
        }
        // Same literal check as term deposits: matching text is replaced by 'NA'.
        if(alertAmount.equals("\u20b9\u00a00")){
            alertAmount = "NA";
        }
        holder.alertName1.setText("Amount");
        holder.alertName2.setText(alertAmount);
        holder.alertName3.setVisibility(View.GONE);
        holder.alertName4.setVisibility(View.GONE);
        holder.alertName9.setVisibility(View.GONE);
        holder.alertName10.setVisibility(View.GONE);
            holder.alertName5.setVisibility(View.GONE);
            holder.alertName6.setVisibility(View.GONE);
            holder.alertName7.setVisibility(View.GONE);
            holder.alertName8.setVisibility(View.GONE);
            holder.circleLogoLayout.setBackgroundResource(R.drawable.alert_circle);
        holder.copyLayout.setVisibility(View.GONE);
        holder.trainStatLayout.setVisibility(View.GONE);
        holder.alertName11.setVisibility(View.GONE);
        holder.alertName12.setVisibility(View.GONE);
        holder.alertName13.setVisibility(View.GONE);
        holder.alertName14.setVisibility(View.GONE);
        holder.alertName17.setVisibility(View.GONE);
        holder.alertName16.setVisibility(View.GONE);
            holder.alertName1.setVisibility(View.VISIBLE);
            holder.alertName2.setVisibility(View.VISIBLE);
            holder.alertName8.setLetterSpacing(0.005f);
            holder.alertName2.setLetterSpacing(0.005f);
            holder.alertName6.setLetterSpacing(0.005f);
            holder.alertName4.setLetterSpacing(0.005f);

        holder.smsText2.setText("Share");
        holder.smsText3.setText("Mark Done");
        holder.smsText4.setText("Report");

            holder.image1.setColorFilter(dark);
            holder.image2.setColorFilter(dark);
            holder.image3.setColorFilter(dark);
            holder.image4.setColorFilter(dark);
            holder.image5.setColorFilter(null);
            holder.image6.setColorFilter(null);
            holder.image7.setColorFilter(null);

            holder.linear2Layout.setVisibility(View.VISIBLE);
        holder.linear3Layout.setVisibility(View.GONE);
        holder.ripple1Layout.setVisibility(View.VISIBLE);
            holder.ripple2Layout.setVisibility(View.VISIBLE);
            holder.ripple3Layout.setVisibility(View.VISIBLE);
            holder.ripple4Layout.setVisibility(View.VISIBLE);
            holder.ripple5Layout.setVisibility(View.INVISIBLE);
            holder.ripple6Layout.setVisibility(View.INVISIBLE);
            holder.image1.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.logo_alert_show_sms));
            holder.image2.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.logo_alert_share));
            holder.image3.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.logo_alert_mark_done));
            holder.image4.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.logo_alert_report_error));

        Drawable dra = MessageUtils.getTintedDrawable(context, R.drawable.bg_logo_fg_matur, dark);
        holder.cornerLogoLayout.setBackground(dra);

            int alphaColor0 = dark, alphaColor1 = dark;
            try{
                long alertMillis3 = alert.getTimeMillis();
                boolean isTomorrow3 = isTomorrow(alertMillis3, alert.getTimeZone());
                if (isToday(alertMillis3,alert.getTimeZone())) {
                    holder.bankCardView.setElevation(toPixels(5));
                    SimpleDateFormat fmt = new SimpleDateFormat("hh:mm a");
                    fmt.setTimeZone(TimeZone.getTimeZone(alert.getTimeZone()));
                    String time = new StringBuilder("").append(alert.getTimeMillis())
                            .toString();
                    long b1 = Long.parseLong(time);
                    Calendar calendarForNotification = Calendar.getInstance();
                    calendarForNotification.setTimeInMillis(b1);
                    holder.asOnText.setText("Maturing");
                    holder.asOnDatesText.setText("Today");
                    holder.asOnTimeText.setText(fmt.format(calendarForNotification.getTime()));
                    holder.hiddenPartLayout.setVisibility(View.VISIBLE);
                    holder.cornerLogoLayout.setVisibility(View.VISIBLE);
                    holder.moreOptionsLayout.setVisibility(View.VISIBLE);
                    alphaColor0 = Color.argb(0xe6, Color.red(dark),Color.green(dark),Color.blue(dark));
                    alphaColor1 = Color.argb(0xcd, Color.red(dark),Color.green(dark),Color.blue(dark));
                    holder.asOnText.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.asOnTimeText.setTypeface(type);
                    holder.asOnText.setTypeface(type);
                }
                else if(isTomorrow3){
                    holder.bankCardView.setElevation(toPixels(5));
                    SimpleDateFormat fmt2 = new SimpleDateFormat("hh:mm a");
                    fmt2.setTimeZone(TimeZone.getTimeZone(alert.getTimeZone()));
                    String time = new StringBuilder("").append(alert.getTimeMillis())
                            .toString();
                    long b1 = Long.parseLong(time);
                    Calendar calendarForNotification = Calendar.getInstance();
                    calendarForNotification.setTimeInMillis(b1);
                    holder.asOnText.setText("Maturing");
                    holder.asOnDatesText.setText("Tomorrow");
                    holder.asOnTimeText.setText(fmt2.format(calendarForNotification.getTime()));
                    holder.hiddenPartLayout.setVisibility(View.VISIBLE);
                    holder.cornerLogoLayout.setVisibility(View.VISIBLE);
                    holder.moreOptionsLayout.setVisibility(View.VISIBLE);
                    alphaColor0 = Color.argb(0xe6, Color.red(dark),Color.green(dark),Color.blue(dark));
                    alphaColor1 = Color.argb(0xcd, Color.red(dark),Color.green(dark),Color.blue(dark));
                    holder.asOnText.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.asOnTimeText.setTypeface(type);
                    holder.asOnText.setTypeface(type);
                }
                else {
                    holder.bankCardView.setElevation(toPixels(2));
                    SimpleDateFormat fmt3 = new SimpleDateFormat("E, dd MMM");
                    fmt3.setTimeZone(TimeZone.getTimeZone(alert.getTimeZone()));
                    SimpleDateFormat fmt22 = new SimpleDateFormat("hh:mm a");
                    fmt22.setTimeZone(TimeZone.getTimeZone(alert.getTimeZone()));
                    String time = new StringBuilder("").append(alert.getTimeMillis())
                            .toString();
                    long b1 = Long.parseLong(time);
                    Calendar calendarForNotification = Calendar.getInstance();
                    calendarForNotification.setTimeInMillis(b1);
                    holder.asOnText.setText("Maturing");
                    holder.asOnDatesText.setText(new StringBuilder("").append(fmt3.format(calendarForNotification.getTime())));
                    holder.asOnTimeText.setText(new StringBuilder("").append(fmt22.format(calendarForNotification.getTime())));
                    holder.hiddenPartLayout.setVisibility(View.GONE);
                    holder.cornerLogoLayout.setVisibility(View.GONE);
                    holder.moreOptionsLayout.setVisibility(View.GONE);

                    alphaColor0 = Color.argb(25, Color.red(dark),Color.green(dark),Color.blue(dark));
                    alphaColor1 = Color.argb(56, Color.red(dark),Color.green(dark),Color.blue(dark));

                    holder.asOnText.setTextColor(color);
                    holder.asOnTimeText.setTypeface(type2);
                    holder.asOnText.setTypeface(type2);
                }
            }
            catch(Exception e){
                // colours not yet worked out keep the theme colour
            }
            // Time row hidden, only the maturity day shows.
            holder.asOnTimeText.setVisibility(android.view.View.GONE);
            GradientDrawable dra2 = (GradientDrawable) holder.datesInsideLayout.getBackground();
            dra2.mutate();
            dra2.setColor(alphaColor0);
            dra2.setCornerRadii(new float[]{dpToPx(4),dpToPx(4), dpToPx(4),dpToPx(4), dpToPx(0),dpToPx(0), dpToPx(0),dpToPx(0) });

            GradientDrawable dra3 = (GradientDrawable) holder.datesLayout.getBackground();
            dra3.setStroke(dpToPx(1),alphaColor1);
        }
        else if(alert.getType().equals("Rec. Deposit")) {
        // Recurring deposits use the term deposit layout as well; the header text is what tells
        // them apart on screen.
        holder.cardHeader.setText("Rec. Deposit");

        holder.bankName.setVisibility(View.GONE);
        TextView textView = holder.accountNumber;
        StringBuilder stringBuilder = MessageUtils.newBuilderFrom("xxxx");
        MessageUtils.setRecordTextView(alert, stringBuilder, textView);
        holder.trainText.setVisibility(View.GONE);

        NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
        String alertAmount = (format.format(alert.getAmount()));
        if(alertAmount.endsWith(".00")){
            alertAmount = alertAmount.replace(".00","");
        }
        // Same literal check as the other deposits: matching text is replaced by 'NA'.
        if(alertAmount.equals("\u20b9\u00a00")){
            alertAmount = "NA";
        }
        holder.alertName1.setText("Amount");
        holder.alertName2.setText(alertAmount);
        holder.alertName3.setVisibility(View.GONE);
        holder.alertName4.setVisibility(View.GONE);
        holder.alertName9.setVisibility(View.GONE);
        holder.alertName10.setVisibility(View.GONE);
            holder.alertName5.setVisibility(View.GONE);
            holder.alertName6.setVisibility(View.GONE);
            holder.alertName7.setVisibility(View.GONE);
            holder.alertName8.setVisibility(View.GONE);
            holder.circleLogoLayout.setBackgroundResource(R.drawable.alert_circle);
        holder.copyLayout.setVisibility(View.GONE);
        holder.trainStatLayout.setVisibility(View.GONE);
        holder.alertName11.setVisibility(View.GONE);
        holder.alertName12.setVisibility(View.GONE);
        holder.alertName13.setVisibility(View.GONE);
        holder.alertName14.setVisibility(View.GONE);
        holder.alertName17.setVisibility(View.GONE);
        holder.alertName16.setVisibility(View.GONE);
            holder.alertName1.setVisibility(View.VISIBLE);
            holder.alertName2.setVisibility(View.VISIBLE);
            holder.alertName8.setLetterSpacing(0.005f);
            holder.alertName2.setLetterSpacing(0.005f);
            holder.alertName6.setLetterSpacing(0.005f);
            holder.alertName4.setLetterSpacing(0.005f);

        holder.smsText2.setText("Share");
        holder.smsText3.setText("Mark Done");
        holder.smsText4.setText("Report");

            holder.image1.setColorFilter(dark);
            holder.image2.setColorFilter(dark);
            holder.image3.setColorFilter(dark);
            holder.image4.setColorFilter(dark);
            holder.image5.setColorFilter(null);
            holder.image6.setColorFilter(null);
            holder.image7.setColorFilter(null);

            holder.linear2Layout.setVisibility(View.VISIBLE);
        holder.linear3Layout.setVisibility(View.GONE);
        holder.ripple1Layout.setVisibility(View.VISIBLE);
            holder.ripple2Layout.setVisibility(View.VISIBLE);
            holder.ripple3Layout.setVisibility(View.VISIBLE);
            holder.ripple4Layout.setVisibility(View.VISIBLE);
            holder.ripple5Layout.setVisibility(View.INVISIBLE);
            holder.ripple6Layout.setVisibility(View.INVISIBLE);
            holder.image1.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.logo_alert_show_sms));
            holder.image2.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.logo_alert_share));
            holder.image3.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.logo_alert_mark_done));
            holder.image4.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.logo_alert_report_error));

        Drawable dra = MessageUtils.getTintedDrawable(context, R.drawable.bg_logo_fg_matur, dark);
        holder.cornerLogoLayout.setBackground(dra);

            int alphaColor0 = dark, alphaColor1 = dark;
            try{
                long alertMillis3 = alert.getTimeMillis();
                boolean isTomorrow3 = isTomorrow(alertMillis3, alert.getTimeZone());
                if (isToday(alertMillis3,alert.getTimeZone())) {
                    holder.bankCardView.setElevation(toPixels(5));
                    SimpleDateFormat fmt = new SimpleDateFormat("hh:mm a");
                    fmt.setTimeZone(TimeZone.getTimeZone(alert.getTimeZone()));
                    String time = new StringBuilder("").append(alert.getTimeMillis())
                            .toString();
                    long b1 = Long.parseLong(time);
                    Calendar calendarForNotification = Calendar.getInstance();
                    calendarForNotification.setTimeInMillis(b1);
                    holder.asOnText.setText("Maturing");
                    holder.asOnDatesText.setText("Today");
                    holder.asOnTimeText.setText(fmt.format(calendarForNotification.getTime()));
                    holder.hiddenPartLayout.setVisibility(View.VISIBLE);
                    holder.cornerLogoLayout.setVisibility(View.VISIBLE);
                    holder.moreOptionsLayout.setVisibility(View.VISIBLE);
                    alphaColor0 = Color.argb(0xe6, Color.red(dark),Color.green(dark),Color.blue(dark));
                    alphaColor1 = Color.argb(0xcd, Color.red(dark),Color.green(dark),Color.blue(dark));
                    holder.asOnText.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.asOnTimeText.setTypeface(type);
                    holder.asOnText.setTypeface(type);
                }
                else if(isTomorrow3){
                    holder.bankCardView.setElevation(toPixels(5));
                    SimpleDateFormat fmt2 = new SimpleDateFormat("hh:mm a");
                    fmt2.setTimeZone(TimeZone.getTimeZone(alert.getTimeZone()));
                    String time = new StringBuilder("").append(alert.getTimeMillis())
                            .toString();
                    long b1 = Long.parseLong(time);
                    Calendar calendarForNotification = Calendar.getInstance();
                    calendarForNotification.setTimeInMillis(b1);
                    holder.asOnText.setText("Maturing");
                    holder.asOnDatesText.setText("Tomorrow");
                    holder.asOnTimeText.setText(fmt2.format(calendarForNotification.getTime()));
                    holder.hiddenPartLayout.setVisibility(View.VISIBLE);
                    holder.cornerLogoLayout.setVisibility(View.VISIBLE);
                    holder.moreOptionsLayout.setVisibility(View.VISIBLE);
                    alphaColor0 = Color.argb(0xe6, Color.red(dark),Color.green(dark),Color.blue(dark));
                    alphaColor1 = Color.argb(0xcd, Color.red(dark),Color.green(dark),Color.blue(dark));
                    holder.asOnText.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.asOnTimeText.setTypeface(type);
                    holder.asOnText.setTypeface(type);
                }
                else {
                    holder.bankCardView.setElevation(toPixels(2));
                    SimpleDateFormat fmt3 = new SimpleDateFormat("E, dd MMM");
                    fmt3.setTimeZone(TimeZone.getTimeZone(alert.getTimeZone()));
                    SimpleDateFormat fmt22 = new SimpleDateFormat("hh:mm a");
                    fmt22.setTimeZone(TimeZone.getTimeZone(alert.getTimeZone()));
                    String time = new StringBuilder("").append(alert.getTimeMillis())
                            .toString();
                    long b1 = Long.parseLong(time);
                    Calendar calendarForNotification = Calendar.getInstance();
                    calendarForNotification.setTimeInMillis(b1);
                    holder.asOnText.setText("Maturing");
                    holder.asOnDatesText.setText(new StringBuilder("").append(fmt3.format(calendarForNotification.getTime())));
                    holder.asOnTimeText.setText(new StringBuilder("").append(fmt22.format(calendarForNotification.getTime())));
                    holder.hiddenPartLayout.setVisibility(View.GONE);
                    holder.cornerLogoLayout.setVisibility(View.GONE);
                    holder.moreOptionsLayout.setVisibility(View.GONE);

                    alphaColor0 = Color.argb(25, Color.red(dark),Color.green(dark),Color.blue(dark));
                    alphaColor1 = Color.argb(56, Color.red(dark),Color.green(dark),Color.blue(dark));

                    holder.asOnText.setTextColor(color);
                    holder.asOnTimeText.setTypeface(type2);
                    holder.asOnText.setTypeface(type2);
                }
            }
            catch(Exception e){
                // colours not yet worked out keep the theme colour
            }
            // Time row hidden, only the maturity day shows.
            holder.asOnTimeText.setVisibility(android.view.View.GONE);
            GradientDrawable dra2 = (GradientDrawable) holder.datesInsideLayout.getBackground();
            dra2.mutate();
            dra2.setColor(alphaColor0);
            dra2.setCornerRadii(new float[]{dpToPx(4),dpToPx(4), dpToPx(4),dpToPx(4), dpToPx(0),dpToPx(0), dpToPx(0),dpToPx(0) });

            GradientDrawable dra3 = (GradientDrawable) holder.datesLayout.getBackground();
            dra3.setStroke(dpToPx(1),alphaColor1);
        }

        // A new listener carrying this position is set on each tappable view at every bind,
        // replacing the one from the holder's previous reminder; onClick then tells the views
        // apart by id name.
        holder.copyLayout.setOnClickListener(new ActionClickListener(position));
        holder.trainStatLayout.setOnClickListener(new ActionClickListener(position));
        holder.alertName14.setOnClickListener(new ActionClickListener(position));
        holder.alertName15.setOnClickListener(new ActionClickListener(position));
        holder.ripple1Layout.setOnClickListener(new ActionClickListener(position));
        holder.ripple2Layout.setOnClickListener(new ActionClickListener(position));
        holder.ripple3Layout.setOnClickListener(new ActionClickListener(position));
        holder.ripple4Layout.setOnClickListener(new ActionClickListener(position));
        holder.ripple5Layout.setOnClickListener(new ActionClickListener(position));
        holder.ripple6Layout.setOnClickListener(new ActionClickListener(position));
        holder.ripple7Layout.setOnClickListener(new ActionClickListener(position));
        holder.ripple8Layout.setOnClickListener(new ActionClickListener(position));
        holder.ripple9Layout.setOnClickListener(new ActionClickListener(position));
    }

    /**
     * Looks up the card views once, when the holder is created, and keeps them in public fields
     * that bindAlert writes on every bind; the holder keeps no reminder data of its own.
     */
    public class AlertViewHolder extends RecyclerView.ViewHolder {

        public TextView bankName, accountNumber, asOnText, asOnTimeText, asOnDatesText;
        public TextView alertName1, alertName2, alertName3, alertName4, alertName5, alertName6, alertName7, alertName8, alertName9, alertName10, alertName11, alertName12, alertName13, alertName14, alertName15, alertName16, alertName17, alertName18;
        public RelativeLayout ripple1Layout, ripple2Layout, ripple3Layout, ripple4Layout, ripple5Layout, ripple6Layout, ripple7Layout, ripple8Layout, ripple9Layout;
        public RelativeLayout copyLayout, trainStatLayout, hiddenPartLayout, dues1Layout, circleLogoLayout, moreOptionsLayout, datesLayout, datesInsideLayout;
        public ImageView bankLogo, image1, image2, image3, image4, image5, image6, image7, image8;
        public TextView cardHeader, trainText, smsText2, smsText3, smsText4, smsText5, smsText6, smsText7, smsText8;
        public CardView bankCardView;
        public FrameLayout cornerLogoLayout;
        public LinearLayout linear3Layout, linear2Layout;

        public AlertViewHolder(View view) {
            super(view);


            //Card header
            bankName = view.findViewById(com.lanvalio.R.id.alert_bank_name);
            // The card header is the view whose text bindAlert sets from the type or a fixed
            // title.
            cardHeader = (TextView) view.findViewById(R.id.card_header);

            //Card image
            bankLogo = view.findViewById(R.id.alert_bank_logo_img);

            //Card title/subtitle text
            accountNumber = view.findViewById(R.id.alert_bank_acc_no);
            asOnText = view.findViewById(R.id.alert_as_on);
            asOnTimeText = view.findViewById(R.id.alert_as_on_just_time);
            asOnDatesText = view.findViewById(R.id.alert_as_on_dates);

            //First rt, top_relative, alert_rt_for_ripple, hehe8;
            RelativeLayout firstRt = view.findViewById(R.id.alert_first_rt);
            RelativeLayout topRelative = view.findViewById(R.id.alert_top_relative);
            RelativeLayout rtForRipple = view.findViewById(R.id.alert_rt_for_ripple);
            copyLayout = (RelativeLayout) view.findViewById(R.id.rt_copy);
            trainStatLayout = (RelativeLayout) view.findViewById(R.id.rt_train_stat);
            // hiddenPartLayout, cornerLogoLayout and moreOptionsLayout are shown together for
            // today and tomorrow and hidden together for later dates.
            hiddenPartLayout = (RelativeLayout) view.findViewById(R.id.rt_hidden_part);
            dues1Layout = (RelativeLayout) view.findViewById(R.id.rt_dues1);
            RelativeLayout hehe8 = view.findViewById(R.id.hehe8);
            circleLogoLayout = (RelativeLayout) view.findViewById(R.id.rt_bck_circle_logo);
            // datesLayout is the outer badge frame whose stroke is set, datesInsideLayout the
            // inner box whose fill and corners are set.
            datesLayout = (RelativeLayout) view.findViewById(R.id.dates_rt);
            datesInsideLayout = (RelativeLayout) view.findViewById(R.id.dates_rt_inside);

            moreOptionsLayout = view.findViewById(R.id.bottomMoreopt);
            linear3Layout = view.findViewById(R.id.linear3);
            linear2Layout = view.findViewById(R.id.linear2);

            //Row containers
            RelativeLayout rl1 = view.findViewById(R.id.rt1);
            RelativeLayout rl2 = view.findViewById(R.id.rt2);
            RelativeLayout rl3 = view.findViewById(R.id.rt3);
            RelativeLayout rl4 = view.findViewById(R.id.rt4);
            RelativeLayout rl5 = view.findViewById(R.id.rt5);
            RelativeLayout rl6 = view.findViewById(R.id.rt6);

            // ripple1Layout to ripple9Layout are the nine action slots; bindAlert decides their
            // visibility per type, and the click handler reacts to slot 1.
            ripple1Layout = (RelativeLayout) view.findViewById(R.id.rt_ripple1);
            ripple2Layout = (RelativeLayout) view.findViewById(R.id.rt_ripple2);
            ripple3Layout = (RelativeLayout) view.findViewById(R.id.rt_ripple3);
            ripple4Layout = (RelativeLayout) view.findViewById(R.id.rt_ripple4);
            ripple5Layout = (RelativeLayout) view.findViewById(R.id.rt_ripple5);
            ripple6Layout = (RelativeLayout) view.findViewById(R.id.rt_ripple6);
            ripple7Layout = (RelativeLayout) view.findViewById(R.id.rt_ripple7);
            ripple8Layout = (RelativeLayout) view.findViewById(R.id.rt_ripple8);
            ripple9Layout = (RelativeLayout) view.findViewById(R.id.rt_ripple9);

            //Multiple ripple layout title
            alertName1 = (TextView) view.findViewById(R.id.alert_txt_name1);
            alertName2 = (TextView) view.findViewById(R.id.alert_txt_name2);
            alertName3 = (TextView) view.findViewById(R.id.alert_txt_name3);
            alertName4 = (TextView) view.findViewById(R.id.alert_txt_name4);
            alertName5 = (TextView) view.findViewById(R.id.alert_txt_name5);
            alertName6 = (TextView) view.findViewById(R.id.alert_txt_name6);
            alertName7 = (TextView) view.findViewById(R.id.alert_txt_name7);
            alertName8 = (TextView) view.findViewById(R.id.alert_txt_name8);
            alertName9 = (TextView) view.findViewById(R.id.alert_txt_name9);
            alertName10 = (TextView) view.findViewById(R.id.alert_txt_name10);
            alertName11 = (TextView) view.findViewById(R.id.alert_txt_name11);
            alertName12 = (TextView) view.findViewById(R.id.alert_txt_name12);
            alertName13 = (TextView) view.findViewById(R.id.alert_txt_name13);
            alertName14 = (TextView) view.findViewById(R.id.alert_txt_name14);
            alertName15 = (TextView) view.findViewById(R.id.alert_txt_name15);
            alertName17 = (TextView) view.findViewById(R.id.alert_txt_name17);
            alertName18 = (TextView) view.findViewById(R.id.alert_txt_name18);
            // alertName16 is bound to the view with id alert_txt_prdicted; bindAlert pairs it with
            // alertName17 for the bus Ids row.
            alertName16 = view.findViewById(R.id.alert_txt_prdicted);
            // trainText is the extra line under the pairs, used for the train note, the flight's
            // second note line and the policy's account number.
            trainText = view.findViewById(R.id.alert_txt_train);

            //Multiple ripple show sms layouts
            smsText2 = (TextView) view.findViewById(R.id.show_sms2);
            smsText3 = (TextView) view.findViewById(R.id.show_sms3);
            smsText4 = (TextView) view.findViewById(R.id.show_sms4);
            smsText5 = (TextView) view.findViewById(R.id.show_sms5);
            smsText6 = (TextView) view.findViewById(R.id.show_sms6);
            smsText7 = (TextView) view.findViewById(R.id.show_sms7);
            smsText8 = (TextView) view.findViewById(R.id.show_sms8);
            TextView smsText9 = (TextView) view.findViewById(R.id.show_sms9);

            //Corner logo
            cornerLogoLayout = (FrameLayout) view.findViewById(R.id.alert_corner_logo);
            // bankCardView's elevation is set by bindAlert: 5 dp for today and tomorrow, 2 dp for
            // later dates.
            bankCardView = view.findViewById(R.id.alert_bank_card_view);

            //Multiple ripple icon images
            image1 = (ImageView) view.findViewById(R.id.img1);
            image2 = (ImageView) view.findViewById(R.id.img2);
            image3 = (ImageView) view.findViewById(R.id.img3);
            image4 = (ImageView) view.findViewById(R.id.img4);
            image5 = (ImageView) view.findViewById(R.id.img5);
            image6 = (ImageView) view.findViewById(R.id.img6);
            image7 = (ImageView) view.findViewById(R.id.img7);
            image8 = (ImageView) view.findViewById(R.id.img8);
            ImageView nonPremimage = (ImageView) view.findViewById(R.id.img_non_prem);
            ImageView predictedImage = (ImageView) view.findViewById(R.id.predicted_i);
        }
    }

    // The clicked view is told apart by the id name that its toString() contains.
    public class ActionClickListener implements View.OnClickListener {

        /**
         * The adapter position the card was bound at; onClick looks the reminder up in alerts with
         * it when the tap happens.
         */
        public int pos;

        public ActionClickListener(int position) {
            this.pos = position;
        }

        /**
         * Dispatches a tap by the id name in the view's toString(): the copy row, the status row,
         * the link text and the first action slot each have a branch, and each reads the reminder
         * from alerts at the stored position. Exceptions while launching are caught, so a tap that
         * cannot open anything ends after any toast already shown.
         */
        @Override
        public void onClick(View view) {
            // The clipboard service is fetched on every tap through the adapter's context; only
            // the copy and status branches use it.
            ClipboardManager clipboardManager = (ClipboardManager) context.
                    getSystemService(Context.CLIPBOARD_SERVICE);
            if (view.toString().contains("rt_copy")) {
                Reminder alert = alerts.get(pos);
                Uri uri;
                // Only the exact types 'Train' and 'Flight' have branches here, while bindAlert's
                // contains checks also accept longer type texts.
                if (alert.type.equals("Train")) {

                    try {
                        String copyPNR = alert.pnr;
                        // The clip has a null label and the PNR as plain text; the toast then
                        // repeats the copied value.
                        clipboardManager.setPrimaryClip(ClipData.
                                newPlainText(null, copyPNR));
                        Toast.makeText(context, "PNR: " + copyPNR + " Copied", Toast.LENGTH_LONG).show();


                        // After copying, an ACTION_VIEW intent opens the rail enquiry page; if no
                        // activity can handle it, the exception is caught and the copy still
                        // stands.
                        uri = Uri.parse("http://www.indianrail.gov.in/enquiry/PNR/PnrEnquiry.html?locale=en");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        context.startActivity(intent);

                    } catch (Exception e) {

                    }
                } else if (alert.type.equals("Flight")) {

                    try {
                        String copyPNR = alert.pnr;
                        clipboardManager.setPrimaryClip(ClipData.
                                newPlainText(null, copyPNR));
                        Toast.makeText(context, "PNR: " + copyPNR + " Copied", Toast.LENGTH_LONG).show();

                        String searchQuery = null;
                        try {
                            // URLEncoder turns spaces into '+', so an airline name 'AB Air'
                            // becomes 'AB+Air+PNR+Status', placed after the search page's query
                            // marker.
                            searchQuery = URLEncoder.encode(alert.name + " PNR Status", "UTF-8");
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                        uri = Uri.parse("http://www.google.com/#q="+searchQuery);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        context.startActivity(intent);

                    } catch (Exception e) {

                    }
                }

            } else if (view.toString().contains("rt_train_stat")) {
                Reminder alert = alerts.get(pos);
                Uri uri;
                if (alert.type.equals("Train")) {


                    try {
                        // Copies the train number rather than the PNR, then opens the train status
                        // page the same way.
                        String copyTrainNo = alert.number;
                        clipboardManager.setPrimaryClip(ClipData.
                                newPlainText(null, copyTrainNo));
                        Toast.makeText(context, "Train No: " + copyTrainNo + " Copied", Toast.LENGTH_LONG).show();

                        uri = Uri.parse("https://enquiry.indianrail.gov.in/ntes/index.html");

                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        context.startActivity(intent);

                    } catch (Exception e) {

                    }
                } else if (alert.type.equals("Flight")) {

                    try {
                        String searchQuery = null;
                        try {
                            // Builds 'name number Status' and encodes it: name 'AB Air' with
                            // number '123' becomes 'AB+Air+123+Status'.
                            searchQuery = URLEncoder.encode((alert.name + " " + alert.number + " Status"), "UTF-8");
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                        uri = Uri.parse("http://www.google.com/#q="+searchQuery);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        context.startActivity(intent);

                    } catch (Exception e) {
                    }
                }

            } else if (view.toString().contains("alert_txt_name14")) {
                Reminder alert = alerts.get(pos);
                Uri uri;
                try {


                    // Opens the reminder's link as a URI with ACTION_VIEW; a link no activity can
                    // open fails inside the try and the tap ends there.
                    String url = alert.link;
                    uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);

                } catch (Exception e) {
                }
            } else if (view.toString().contains("rt_ripple1")) {
                Reminder alert = alerts.get(pos);

                try {
                    // The logged event name joins a prefix with the type, spaces replaced by
                    // underscores: type 'Electricity Bill' logs
                    // Reminder_show_sms_Electricity_Bill.
                    String remName = "Reminder_show_sms_" + alert.type.replaceAll(" ", "_");
                    AppHolder.instance.logEvent(remName, "Reminder");

                    // Predicted reminders, flag '1', get a toast saying SMS is unavailable and
                    // return before any thread is opened.
                    if (alert.predicted.equals("1")) {
                        Toast.makeText(context, "This is a predicted reminder. SMS not available.", Toast.LENGTH_LONG).show();
                        return;
                    }
                } catch (Exception e) {
                    // If logging or the predicted check throws, for example when predicted is
                    // null, the thread is opened here and the method returns, so the lines below
                    // do not open it a second time.
                    try {

                        SmsHelper.getInstance().openThread(context, String.valueOf(alert.id), null, null, false, alert.sender);
                    } catch (Exception m) {
                    }
                    return;
                }
                try {
                    // Normal path: SmsHelper opens the message thread given the reminder id as
                    // text and its sender.
                    SmsHelper.getInstance().openThread(context, String.valueOf(alert.id), null, null, false, alert.sender);
                } catch (Exception e) {
                }


            }
        }
    }

    /** Every reminder the past reminders page loaded; {@link #filter} shows the ones that match. */
    public ArrayList<Reminder> allAlerts;

    /** The past reminders page: the cards of {@code alerts} that match {@code query}. */
    public AlertAdapter2(ArrayList<Reminder> alerts, String query) {
        // Stores the caller's list as the shown list; filter below clears and refills this same
        // object.
        this.alerts = alerts;
        // The copy has to be taken before filter runs, because filter clears alerts first; taken
        // afterwards it would hold only the matches, and a later empty query could not bring the
        // rest back.
        this.allAlerts = new ArrayList<>(alerts);
        // Applies the starting query; an empty string keeps every reminder.
        filter(query);
    }

    /**
     * Narrows the caller's list, in place, to the reminders whose type, title, name or sender
     * contains {@code query} (any case); an empty query shows them all again.
     */
    public void filter(String query) {
        // Lowercases the query with the default locale, and each reminder's joined text the same
        // way below, so matching ignores case. A null query throws here, so callers pass an empty
        // string for no filter.
        String text = query.toLowerCase(Locale.getDefault());
        alerts.clear();
        for (Reminder reminder : allAlerts) {
            // Type, title, name and sender are joined with spaces and searched as one string, so a
            // query can span fields: 'bus ab' matches a reminder of type Bus titled 'AB travels',
            // since the joined text contains 'bus ab'.
            if (text.isEmpty() || (reminder.type + " " + reminder.title + " " + reminder.name + " " + reminder.sender)
                    .toLowerCase(Locale.getDefault()).contains(text)) {
                // Matches are added in allAlerts order, so filtering keeps the original order of
                // the reminders.
                alerts.add(reminder);
            }
        }
        // notifyDataSetChanged makes the RecyclerView rebind the visible cards from the refilled
        // list; listeners set before hold old positions, which now index this new list until their
        // cards are rebound.
        notifyDataSetChanged();
    }
}
