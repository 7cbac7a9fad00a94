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

import com.lanvalio.R;

import java.net.URLEncoder;
import java.util.ArrayList;

import app.data.model.Reminder;
import app.core.alert.sms.SmsHelper;
import app.core.util.ThemeUtil;

/**
 * The adapter reads from the public alerts list and context. Both must be assigned before any
 * click is handled.
 */
public class AlertAdapter2 extends RecyclerView.Adapter {

    public Context context;
    public ArrayList<Reminder> alerts;
    public Reminder alert;
    public int itemCount;

    // Hands the generic holder to the typed binder.
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder given to this adapter must be an AlertViewHolder, or this cast throws
        // ClassCastException.
        bindAlert((AlertViewHolder) holder, position);
    }

    /**
     * Converts dp to pixels with the current display density and truncates toward zero. For
     * example, 10 dp at density 2.625 gives 26.25, which becomes 26. The context field must be set
     * before this is called.
     */
    public int dpToPx(int dp) {
        Resources r = context.getResources();
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, r.getDisplayMetrics());
        return px;
    }

    public class AlertViewHolder extends RecyclerView.ViewHolder {

        public TextView bankName, accountNumber, asOnText, asOnTimeText, asOnDatesText;
        public TextView alertName1, alertName2, alertName3, alertName4, alertName5, alertName6, alertName7, alertName8, alertName9, alertName10, alertName11, alertName12, alertName13, alertName14, alertName15, alertName17, alertName18;
        public RelativeLayout ripple1Layout, ripple2Layout, ripple3Layout, ripple4Layout, ripple5Layout, ripple6Layout, ripple7Layout, ripple8Layout, ripple9Layout;
        public RelativeLayout copyLayout, trainStatLayout, hiddenPartLayout, dues1Layout, circleLogoLayout, moreOptionsLayout, datesLayout, datesInsideLayout;
        public ImageView bankLogo, image1, image2, image3, image4, image5, image6, image7, image8;
        public TextView cardHeader, trainText, smsText2, smsText3, smsText4, smsText5, smsText6, smsText7, smsText8;
        public CardView bankCardView;
        public FrameLayout cornerLogoLayout;
        public LinearLayout linear3Layout, linear2Layout;

        /**
         * Ids absent from the inflated layout leave the matching field null, so each binder must
         * tolerate nulls.
         */
        public AlertViewHolder(View view) {
            super(view);


            //Card header
            bankName = view.findViewById(com.lanvalio.R.id.alert_bank_name);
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
            hiddenPartLayout = (RelativeLayout) view.findViewById(R.id.rt_hidden_part);
            dues1Layout = (RelativeLayout) view.findViewById(R.id.rt_dues1);
            RelativeLayout hehe8 = view.findViewById(R.id.hehe8);
            circleLogoLayout = (RelativeLayout) view.findViewById(R.id.rt_bck_circle_logo);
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
            TextView predictedTextView = view.findViewById(R.id.alert_txt_prdicted);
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
         * The position is fixed when the listener is made. If the list changes afterwards, it may
         * point at a different item or be out of range.
         */
        public int pos;

        public ActionClickListener(int position) {
            this.pos = position;
        }

        @Override
        public void onClick(View view) {
            // The clipboard service is fetched on every click, even for branches that never use
            // it.
            ClipboardManager clipboardManager = (ClipboardManager) context.
                    getSystemService(Context.CLIPBOARD_SERVICE);
            // Dispatch matches substrings of the view's debug string, which includes its resource
            // entry name such as "rt_copy". Any id whose name contains one of these names also
            // lands in that branch; for example, an id named rt_ripple10 would be taken as
            // rt_ripple1. The first matching branch wins.
            if (view.toString().contains("rt_copy")) {
                // The category must be non-null here because this check sits outside any try.
                // Categories other than Train and Flight do nothing.
                Reminder alert = alerts.get(pos);
                Uri uri;
                if (alert.category.equals("Train")) {

                    try {
                        String copyPNR = alert.pnr;
                        // The clipboard and toast come before startActivity, so the PNR is still
                        // copied when no app can open the link. The empty catch hides that
                        // failure.
                        clipboardManager.setPrimaryClip(ClipData.
                                newPlainText(null, copyPNR));
                        Toast.makeText(context, "PNR: " + copyPNR + " Copied", Toast.LENGTH_LONG).show();


                        uri = Uri.parse("http://www.indianrail.gov.in/enquiry/PNR/PnrEnquiry.html?locale=en");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        context.startActivity(intent);

                    } catch (Exception e) {

                    }
                } else if (alert.category.equals("Flight")) {

                    try {
                        String copyPNR = alert.pnr;
                        clipboardManager.setPrimaryClip(ClipData.
                                newPlainText(null, copyPNR));
                        Toast.makeText(context, "PNR: " + copyPNR + " Copied", Toast.LENGTH_LONG).show();

                        // If encoding fails, searchQuery stays null and the link ends in "q=null".
                        String searchQuery = null;
                        try {
                            // URLEncoder turns spaces into '+', so "X PNR Status" becomes
                            // "X+PNR+Status".
                            searchQuery = URLEncoder.encode(alert.operatorName + " PNR Status", "UTF-8");
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                        // The query follows '#', so it goes in the fragment rather than the query
                        // string.
                        uri = Uri.parse("http://www.google.com/#q="+searchQuery);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        context.startActivity(intent);

                    } catch (Exception e) {

                    }
                }

            } else if (view.toString().contains("rt_train_stat")) {
                Reminder alert = alerts.get(pos);
                Uri uri;
                if (alert.category.equals("Train")) {


                    try {
                        String copyTrainNo = alert.serviceNumber;
                        clipboardManager.setPrimaryClip(ClipData.
                                newPlainText(null, copyTrainNo));
                        Toast.makeText(context, "Train No: " + copyTrainNo + " Copied", Toast.LENGTH_LONG).show();

                        uri = Uri.parse("https://enquiry.indianrail.gov.in/ntes/index.html");

                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        context.startActivity(intent);

                    } catch (Exception e) {

                    }
                } else if (alert.category.equals("Flight")) {

                    // Unlike the Train branch, this one copies nothing and shows no toast. It only
                    // opens a search for the operator and service number.
                    try {
                        String searchQuery = null;
                        try {
                            searchQuery = URLEncoder.encode((alert.operatorName + " " + alert.serviceNumber + " Status"), "UTF-8");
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


                    // A null or malformed url ends in the empty catch, so the click does nothing
                    // visible.
                    String url = alert.url;
                    uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);

                } catch (Exception e) {
                }
            } else if (view.toString().contains("rt_ripple1")) {
                Reminder alert = alerts.get(pos);

                try {
                    // replaceAll takes a regex; a single space matches literally. "Bill Pay" gives
                    // "Reminder_show_sms_Bill_Pay".
                    String remName = "Reminder_show_sms_" + alert.category.replaceAll(" ", "_");
                    ThemeUtil.logEvent(remName, "Reminder");

                    // Predicted reminders have no SMS behind them, so this returns before showSms
                    // is reached.
                    if (alert.predicted.equals("1")) {
                        Toast.makeText(context, "This is a predicted reminder. SMS not available.", Toast.LENGTH_LONG).show();
                        return;
                    }
                } catch (Exception e) {
                    // If logging or the predicted check throws (for example on a null category or
                    // predicted), the SMS is still shown here. The return stops a second showSms
                    // call below.
                    try {

                        SmsHelper.getInstance().showSms(context, String.valueOf(alert.id), null, null, false, alert.sender);
                    } catch (Exception m) {
                    }
                    return;
                }
                // This is reached only when predicted is not "1" and the block above did not
                // throw.
                try {
                    SmsHelper.getInstance().showSms(context, String.valueOf(alert.id), null, null, false, alert.sender);
                } catch (Exception e) {
                }


            }
        }
    }
}
