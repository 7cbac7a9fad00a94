/*
 * Handles taps on transaction rows. A tap on a closed row records its position, repoints the
 * activity's shared view fields at that row, fills in the message or a not-available notice with
 * the message id and time, and animates the section open in bold type. A tap on an already open
 * row clears expanded and binds that row's OK button to a SelectLogoClickListener for its item. In
 * both cases the row's main content gets a fresh CollapseRowClickListener, which collapses only
 * while expanded is false.
 */
package com.lanvalio.messaging.mezoui;

import android.graphics.Typeface;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvalio.R;

import app.util.MessageUtils;
import app.data.model.TransactionItem;
import app.core.listener.RecyclerItemClickListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TransactionItemListener implements RecyclerItemClickListener.ItemClickCallback {

    /**
     * The screen whose transactions, expandedPositions and row view fields this listener reads and
     * reassigns.
     */
    public final Activity_Noti_Alert activity;
    public final String logoName;
    /**
     * True after this listener opens a row and false after a click on an open row;
     * CollapseRowClickListener collapses only while it is false. A single flag serves every row.
     */
    public boolean expanded = false;

    public TransactionItemListener(Activity_Noti_Alert instance, String logo_name) {
        activity = instance;
        logoName = logo_name;
    }

    @Override
    public void onItemClick(View view, int postion) {

        // Added before the open-or-closed check, so a click on an open row adds a position already
        // in the set, which leaves the set unchanged.
        activity.expandedPositions.add(postion);

        // postion indexes transactions directly, so it must be a valid position in the list the
        // adapter shows.
        TransactionItem pc = activity.transactions.get(postion);
        String messageText = pc.message;


        // These assignments overwrite the activity fields on every click, so the activity tracks
        // only the last clicked row.
        activity.expandedSmsLayout = (RelativeLayout) view.findViewById(R.id.expand_sms_rt);
        activity.mainContentLayout = (RelativeLayout) view.findViewById(R.id.main_containt);
        activity.messageContentText = (TextView) view.findViewById(R.id.txt_msg_con);
        activity.messageDateText = (TextView) view.findViewById(R.id.txt_msg_id_date);
        activity.messageTimeText = (TextView) view.findViewById(R.id.txt_msg_time);
        activity.okButtonLayout = (RelativeLayout) view.findViewById(R.id.btnOK);
        activity.fullLayout = view.findViewById(R.id.full_layout);
        TextView transactionHeading = view.findViewById(R.id.transation_heading);
        TextView amountText = view.findViewById(R.id.amount_de_cre);
        TextView dateText = view.findViewById(R.id.txt_date_only);
        Typeface font = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Regular.ttf");
        Typeface boldFont = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Medium.ttf");


        // The visibility of the row's own expand section decides the branch, not
        // expandedPositions.
        if (activity.expandedSmsLayout.getVisibility() != View.VISIBLE) {
            if (pc.status == 34 || pc.status == 31) {
                activity.messageContentText.setText("Message not available.");
                activity.messageDateText.setVisibility(View.GONE);
                activity.messageTimeText.setVisibility(View.GONE);
            } else {
                MessageUtils.setConcatenatedText("", messageText, activity.messageContentText);
                activity.messageDateText.setVisibility(View.VISIBLE);
                activity.messageTimeText.setVisibility(View.VISIBLE);
            }
            long milli = pc.timestamp;
            // 12-hour time in the default locale, for example "02:05 PM" for 14:05 in an English
            // locale.
            DateFormat sdf = new SimpleDateFormat("hh:mm aa");
            long postedMillis = MessageUtils.appendAndParseLong(MessageUtils.newBuilderFrom(""), milli);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(postedMillis);

            MessageUtils.setBuilderText(MessageUtils.newBuilderFrom(""), pc.messageId, activity.messageDateText);
            activity.messageTimeText.setText(sdf.format(calendar.getTime()));
            activity.expandedSmsLayout.setVisibility(View.VISIBLE);
            // The section is made visible first; expand then resets it to 1px and grows it to its
            // measured height.
            activity.expand(activity.expandedSmsLayout);
            expanded = true;

            transactionHeading.setTypeface(boldFont);
            amountText.setTypeface(boldFont);
            dateText.setTypeface(boldFont);
        } else {
            expanded = false;
            // The OK button is bound only on a click to an already open row, and acts on this
            // row's item.
            activity.okButtonLayout.setOnClickListener(new SelectLogoClickListener(this, pc));
        }

        // Every click replaces the content listener, so it always refers to the current row's
        // views and position.
        activity.mainContentLayout.setOnClickListener(new CollapseRowClickListener(this, transactionHeading, font, amountText, dateText, postion));
    }

    @Override
    public void onItemLongClick(View view, int position) {
        // Only records the long press on the activity; the row itself is not changed.
        activity.itemLongPressed = true;
    }

}
