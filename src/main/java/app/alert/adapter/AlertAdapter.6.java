package app.alert.adapter;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvalio.R;

/**
 * Declared with the raw RecyclerView.Adapter type, so the binding callbacks receive a plain
 * ViewHolder that has to be cast to AlertViewHolder before these fields can be reached.
 */
public class AlertAdapter extends RecyclerView.Adapter {
   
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
                nameText10, nameText11, nameText12, nameText13, nameText14, nameText15,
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
            TextView nameText16 = v.findViewById(R.id.alert_txt_prdicted);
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
