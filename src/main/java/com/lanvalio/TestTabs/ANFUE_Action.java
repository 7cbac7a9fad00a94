/*
 * Turns reminder alarms into notifications and carries out the buttons on those notifications. The
 * outer onReceive loads a Reminder by its label and id. It skips reminders whose status is 1 or 2.
 * Otherwise it calls showNotification, which builds a title, body text and up to three buttons for
 * that label and posts the result on channel 99. Each button is a PendingIntent from
 * createActionIntent, with action rt_ripple1, rt_ripple2 or rt_ripple3 and extras notiid and
 * label. DoActionReceiver loads the reminder again from those extras and sends it, by button and
 * label, to the static helpers, which open a URL, copy a number, open the reminder screen, mark
 * the bill paid or dismiss the notification.
 */
package com.lanvalio.TestTabs;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.app.NotificationCompat;

import com.lanvalio.R;
import com.lanvalio.messaging.datamodel.BugleDatabaseOperations;

import app.util.MessageUtils;
import app.core.AppContext;
import app.core.AppHolder;
import app.data.model.Reminder;
import app.core.messaging.ui.SmsHelper;

import java.net.URLEncoder;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Receives a reminder's alarm broadcast and posts one ongoing notification for it. The nested
 * receiver handles the buttons on that notification.
 */
public class ANFUE_Action extends BroadcastReceiver {

    /**
     * Handles a press on a notification button. The intent action gives the button's position:
     * rt_ripple1 is the first button, rt_ripple2 the second and rt_ripple3 the third. The label
     * then decides what that button does. The branches here must match the labels that
     * showNotification gives each position.
     */
    public static class DoActionReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context ctx, Intent intent) {
            // When the intent or its extras are missing, the action stays empty and no branch
            // matches. Only the shade-closing broadcast at the end is sent.
            int ID = -1;
            String ACTION_TO_DO = "";
            String added_as = "";
            Reminder obj = null;
            if(intent!=null && intent.getExtras()!=null) {
                ACTION_TO_DO = intent.getAction();
                // notiid and label are the extras written by createActionIntent. The reminder is
                // loaded again from these two values, so obj stays null when there are no extras.
                ID = intent.getExtras().getInt("notiid", 0);
                added_as = intent.getExtras().getString("label", "");
                obj = BugleDatabaseOperations.getReminder(added_as, ID);
            }
            // First button. Depending on the type its label is Train status, Flight status,
            // Traffic, Pay Now, Mark Done or Dismiss, and each branch below does that action.
            if(ACTION_TO_DO.equals("rt_ripple1")){
                    if(added_as.equals("Train")){
                        try{
                            String val = obj.number;
                            // The train number is appended to a fixed status-page URL, which is
                            // opened in a new task. Any failure here, including a null reminder,
                            // is swallowed.
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.railyatri.in/live-train-status/"+val));
                            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            ctx.startActivity(browserIntent);
                        }catch (Exception e){
                        }
                    }
                    else if(added_as.equals("Flight")){
                        // Flight status runs a web search built from the reminder's name and
                        // number.
                        searchStatusOnWeb(obj,ctx);
                    }
                    else if(added_as.equals("Movie")){
                        // Movie's first button is Traffic, which asks for directions to the
                        // reminder's place. The place is URI-encoded so that spaces and commas
                        // stay inside the daddr value.
                        String addr = obj.place;
                        try{
                            openUrl("http://maps.google.com/maps?f=d&hl=en&daddr="+Uri.encode(addr), ctx);
                        }catch (Exception e){
                        }
                    }
                    else if(added_as.equals("Credit Card Bill")){
                        // Pay Now for a card bill opens the reminder screen and does nothing else.
                        openAlertScreen(obj, ctx);
                    }
                    else if(added_as.equals("Bus")){
                        try {
                            // The departure point is the text before the first hyphen in the
                            // route. For the route "Pune - Mumbai" this gives "Pune Bus station".
                            // A route without a hyphen is used whole, because split then returns
                            // one element.
                            String from_loc = obj.route.split("-")[0].trim()+" Bus station";
                            openUrl("http://maps.google.com/maps?f=d&hl=en&daddr="+from_loc, ctx);
                        }catch (Exception e){}
                    }
                    else if(added_as.equals("DTH Recharge")){
                        try {
                            // Pay Now for DTH Recharge opens the reminder screen. Nothing is
                            // copied to the clipboard.
                            copyAndOpenAlert(obj, ctx);
                        }catch (Exception e){}
                    }
                    else if(added_as.equals("Electricity Bill")){
                        try {
                            // For Electricity, Property Tax, Policy, Mobile and Phone bills, Pay
                            // Now copies accountNumber to the clipboard, shows a toast and opens
                            // the reminder screen. The helpers called for these types differ in
                            // the toast text and in how they report errors.
                            copyAccountIdAndOpen(obj, ctx);
                        }catch (Exception e){}
                    }
                    else if(added_as.equals("Property Tax")){
                        try {
                            copyAccountIdQuiet(obj, ctx);
                        }catch (Exception e){}
                    }
                    else if(added_as.equals("Policy Renewal")){
                        try {
                            copyPolicyNumber(obj, ctx);
                        }catch (Exception e){ }
                    }
                    else if(added_as.equals("Mobile Bill")){
                        try {
                            copyMobileNumber(obj, ctx);
                        }catch (Exception e){}
                    }
                    else if(added_as.equals("Phone Bill")){
                        try {
                            copyAccountNumber(obj, ctx);
                        }catch (Exception e){}
                    }
                    else if(added_as.equals("Income Tax")){
                        try {
                            // Income Tax's first button is Mark Done. It uses the same status
                            // update as the bills' Mark Paid, so status 1 stops later alarms for
                            // it.
                            markBillPaid(obj, ctx);
                        }catch (Exception e){}
                    }
                    else if(added_as.equals("Term Deposit") || added_as.equals("Fixed Deposit") || added_as.equals("Rec. Deposit")){
                        try {
                            // The deposit types have only a Dismiss button, so their first action
                            // just cancels the notification.
                            dismissAlert(ID, ctx);
                        }catch (Exception e){}
                    }
                    else if(added_as.equals("Dr. Appointment")){
                        try {
                            // Unlike Train and Bus, the whole route is the destination, and it is
                            // URI-encoded.
                            String location = obj.route.trim();
                            openUrl("http://maps.google.com/maps?f=d&hl=en&daddr="+Uri.encode(location), ctx);
                        }catch (Exception e){}
                    }
            }
            else if(ACTION_TO_DO.equals("rt_ripple2")){
                // Second button. It is Traffic for Train and Flight, Mark Paid for the bill types,
                // and Dismiss for Movie, Bus, Income Tax and Dr. Appointment. For Train, the
                // departure station is the text before the first hyphen, so "Pune - Delhi" gives
                // "Pune Railway station".
                if(added_as.equals("Train")){
                    try {
                        String from_loc = obj.route.split("-")[0].trim()+" Railway station";
                        openUrl("http://maps.google.com/maps?f=d&hl=en&daddr="+from_loc, ctx);
                    }catch (Exception e){}
                }
                else if(added_as.equals("Flight")){
                    try {
                        // The airport name is built from the route the same way as for trains, so
                        // "Pune - Delhi" gives "Pune Airport".
                        String source = obj.route.split("-")[0].trim()+" Airport";
                        String depature_val = "";
                        // A non-empty note wins over the airport, and only its first line is used.
                        // For example, the note "Terminal 2\nGate 5" gives "Terminal 2". A null
                        // note throws, and the catch below swallows it.
                        if(!obj.note.equals("")) {
                            depature_val = obj.note.split("\n")[0];
                        }else{
                            depature_val = source;
                        }
                        openUrl("http://maps.google.com/maps?f=d&hl=en&daddr="+Uri.encode(depature_val.trim()), ctx);
                    }catch (Exception e){ }
                }
                else if(added_as.equals("Movie")){
                    try {
                        dismissAlert(ID, ctx);
                    }catch (Exception e){}
                }
                else if(added_as.equals("Credit Card Bill") || added_as.equals("DTH Recharge") || added_as.equals("Electricity Bill") ||
                        added_as.equals("Phone Bill") || added_as.equals("Mobile Bill") || added_as.equals("Property Tax") ||
                        added_as.equals("Policy Renewal")){
                    try {
                        // Mark Paid for the bill types. Inside markBillPaid, Credit Card Bill gets
                        // status 2 and every other type gets status 1.
                        markBillPaid(obj, ctx);
                    }catch (Exception e){}
                }
                else if(added_as.equals("Bus") || added_as.equals("Movie") || added_as.equals("Income Tax") || added_as.equals("Dr. Appointment")){
                    try {
                        dismissAlert(ID, ctx);
                    }catch (Exception e){}
                }

            }
            else if(ACTION_TO_DO.equals("rt_ripple3")){
                // Third button: Dismiss for the types that show one. Labels not listed in this
                // block, such as Dr. Appointment, fall through to the closing broadcast only.
                if(added_as.equals("Train") || added_as.equals("DTH Recharge") || added_as.equals("Property Tax") ||
                        added_as.equals("Electricity Bill") || added_as.equals("Phone Bill") || added_as.equals("Mobile Bill") ||
                        added_as.equals("Policy Renewal")){
                    try {
                        dismissAlert(ID, ctx);
                    }catch (Exception e){}
                }
                else if(added_as.equals("Flight")){
                    try {
                        dismissAlert(ID, ctx);
                    }catch (Exception e){}
                }
                else if(added_as.equals("Bus")){
                    try {
                        dismissAlert(ID, ctx);
                    }catch (Exception e){}
                }else if(added_as.equals("Movie") || added_as.equals("Credit Card Bill")){
                    try {
                        dismissAlert(ID, ctx);
                    }catch (Exception e){}
                }
            }
            // Sent after every button press, matched or not. This broadcast closes the
            // notification shade so that an opened activity or map can be seen.
            ctx.sendBroadcast(new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
        }
    }

    /**
     * Entry point for a reminder's alarm. The label and tabel2_ID extras pick the reminder. A
     * notification is posted only when the stored type equals the label and the status is neither
     * "1" nor "2". Those are the values markBillPaid writes, so a reminder marked paid or done
     * gets no further notifications.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String added_as = "";
        int ID = 0;
        Reminder obj = null;
            // Any exception below, including one thrown while building the notification in
            // showNotification, is logged here and no notification is posted.
            if(intent.getExtras()!=null){
                try{
                    added_as = intent.getExtras().getString("label", "");
                    ID = intent.getExtras().getInt("tabel2_ID", 0);
                    obj = BugleDatabaseOperations.getReminder(added_as, ID);
                    String status = obj.status;
                    // Status is compared as text. For example, a status of "0" posts a
                    // notification and "1" does not.
                    if(added_as.equals(obj.type) && !status.equals("1") && !status.equals("2"))
                        showNotification(added_as, obj,ID,context);

                }
                catch (Exception e){e.printStackTrace();}
            }
    }

    /**
     * Builds the title, body text and three buttons from the reminder according to its label, then
     * posts them under ID. The if-chain only fills local strings and PendingIntents, and the
     * shared code after it turns them into the notification. A new label therefore needs a branch
     * here and matching branches in DoActionReceiver.
     */
    public void showNotification(String added_as,Reminder obj,int ID,Context mContext){
            String d_logo = obj.logo;
            int rippled_color = Color.parseColor("#2c6f8e");
            try {
                // Derives a colour resource name from the logo name, so "logo_train" becomes
                // "train_color". If no such colour exists, getIdentifier returns 0, getColor
                // throws, and the default colour stays.
                String color_resource_String = d_logo.replace("logo_", "") + "_color";
                Resources res = mContext.getResources();
                int resId = res.getIdentifier(color_resource_String, "color", mContext.getPackageName());
                rippled_color = res.getColor(resId);
            } catch (Exception e) {
            }

            String dateIs = "";
            try {
                // Formats the time of day in the reminder's own time zone and upper-cases it, for
                // example "07:30 PM". The millisecond value goes through a String and
                // Long.parseLong first. If any step fails, dateIs stays empty and a title reads
                // like "Train at . 12345 - Express".
                SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mm a");
                displayFormat.setTimeZone(TimeZone.getTimeZone(obj.timeZone));
                String epoc_datetime = obj.timeMillis+"";
                epoc_datetime = "" + Long.parseLong(epoc_datetime);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(Long.parseLong(epoc_datetime));
                dateIs = displayFormat.format(calendar.getTime()).toUpperCase();
            } catch (Exception e) {}

            // label3 keeps "Dismiss" in every branch that does not set it. These are the types
            // that also get a rt_ripple3 intent, except Dr. Appointment, which blanks label3.
            String message = "";
            String label1 = "Dismiss";
            String label2 = "Traffic";
            String label3 = "Dismiss";
            String notification_title_text = "";
            PendingIntent ripple1Intent = null;
            PendingIntent ripple2Intent = null;
            PendingIntent ripple3Intent = null;
            if(added_as.equals("Train")){
                // The prefix becomes "Seats: " when the seat value contains a comma, that is, when
                // it lists more than one seat.
                String seat_val_str = obj.seat;
                String saperator = "Seat: ";
                if(seat_val_str.contains(","))
                    saperator = "Seats: ";

                // Title example: at 07:30 PM, with number 12345 and name Express, the title is
                // "Train at 07:30 PM. 12345 - Express".
                notification_title_text = added_as + " at " + dateIs + ". " + obj.number + " - " + obj.name;
                message = MessageUtils.concatThree(saperator, "", seat_val_str);

                // All three buttons are wired. They appear as Train status, Traffic and the
                // default Dismiss label.
                ripple1Intent = createActionIntent(mContext, added_as, "rt_ripple1",  ID);
                ripple2Intent = createActionIntent(mContext, added_as, "rt_ripple2", ID);
                ripple3Intent = createActionIntent(mContext, added_as, "rt_ripple3",  ID);

                label1 = "Train status";
                label2 = "Traffic";
            }
            else if(added_as.equals("Flight")){
                // The Flight body shows the PNR. The title uses the same time, number and name
                // pattern as Train.
                String number = obj.pnr;
                String saperator = "PNR: ";

                notification_title_text = added_as + " at " + dateIs + ". " + obj.number + " - " + obj.name;
                message = MessageUtils.concatThree(saperator, "", number);

                ripple1Intent = createActionIntent(mContext, added_as, "rt_ripple1",  ID);
                ripple2Intent = createActionIntent(mContext, added_as, "rt_ripple2", ID);
                ripple3Intent = createActionIntent(mContext, added_as, "rt_ripple3",  ID);

                label1 = "Flight status";
                label2 = "Traffic";
            }
            else if(added_as.equals("Bus")){
                // Bus reads the seats field, not seat. It has two buttons, Traffic and Dismiss,
                // and no third intent.
                String seats_val_str = obj.seats;
                String saperator = "Seat: ";
                if(seats_val_str.contains(","))
                    saperator = "Seats: ";

                notification_title_text = added_as + " at " + dateIs
                        +". "+obj.name;
                message = MessageUtils.concatThree(saperator, "", seats_val_str);

                ripple1Intent = createActionIntent(mContext, added_as, "rt_ripple1",  ID);
                ripple2Intent = createActionIntent(mContext, added_as, "rt_ripple2", ID);

                label1 = "Traffic";
                label2 = "Dismiss";
                label3 = "";
                ripple3Intent = null;

            }
            else if(added_as.equals("Movie")){
                // The Movie body combines the reminder's code and seats. The title ends with the
                // place, which the Traffic button also uses as the map destination.
                String num = obj.seats;

                notification_title_text = added_as + " at " + dateIs+
                        ". "+obj.place;
                message = MessageUtils.appendThree(MessageUtils.newBuilderFrom("Audi: "), obj.code, ". Seats: ", num);

                label1 = "Traffic";
                label2 = "Dismiss";
                label3 = "";
                ripple3Intent = null;

                ripple1Intent = createActionIntent(mContext, added_as, "rt_ripple1",  ID);
                ripple2Intent = createActionIntent(mContext, added_as, "rt_ripple2", ID);

            }
            else if(added_as.equals("Credit Card Bill")){
                // Each time a card bill notification is built, c_paid is set to true in the
                // CHK_CC_p preferences, which are opened in multi-process mode. apply writes the
                // value in the background.
                SharedPreferences prefs = mContext.getSharedPreferences("CHK_CC_p", Context.MODE_MULTI_PROCESS);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("c_paid", true);
                editor.apply();
                // The same amount formatting appears in every money-based branch below: an en-IN
                // currency format, then the two adjustments that follow.
                NumberFormat cur = MessageUtils.getCurrencyFormat("en", "IN");
                String money = cur.format(obj.amount);

                // A whole amount loses its ".00" suffix. Any other fraction, such as ".50", is
                // kept.
                if (money.endsWith(".00")) {
                    money = money.replace(".00", "");
                }
                // A formatted amount equal to this exact string is shown as NA instead.
                money = money.equals("\u20b9\u00a00") ? "NA" : money;

                String saperator = "Total Due: ";
                // When predicted equals "1", the prefix becomes "Predicted Total Due: ".
                if (obj.predicted.equals("1")) {
                    saperator = "Predicted Total Due: ";
                }

                message = MessageUtils.concatThree(saperator, "", money);
                // After the text built from the label and " due today. xx", the title adds the
                // account number, a space and the reminder's label.
                notification_title_text = MessageUtils.buildTwo(added_as, " due today. xx").append(obj.accountNumber)
                            .append(" ").append(obj.label).toString();
                label1 = "Pay Now";
                label2 = "Mark Paid";

                ripple1Intent = createActionIntent(mContext, added_as, "rt_ripple1",  ID);
                ripple2Intent = createActionIntent(mContext, added_as, "rt_ripple2", ID);
                ripple3Intent = createActionIntent(mContext, added_as, "rt_ripple3",  ID);


            }else if(added_as.equals("Property Tax")){
                NumberFormat cur = MessageUtils.getCurrencyFormat("en", "IN");
                String money = cur.format(obj.amount);

                if (money.endsWith(".00")) {
                    money = money.replace(".00", "");
                }
                money = money.equals("\u20b9\u00a00") ? "NA" : money;

                // The body shows accountNumber under the Property ID prefix. Pay Now later copies
                // that same field to the clipboard.
                String property_id = obj.accountNumber;
                String saperator = "Property ID: ";


                notification_title_text = MessageUtils.concatTwo(added_as, " due today");
                message = MessageUtils.concatThree(saperator, "", property_id);
                label1 = "Pay Now";
                label2 = "Mark Paid";

                ripple1Intent = createActionIntent(mContext, added_as, "rt_ripple1",  ID);
                ripple2Intent = createActionIntent(mContext, added_as, "rt_ripple2", ID);
                ripple3Intent = createActionIntent(mContext, added_as, "rt_ripple3",  ID);


            }
            else if(added_as.equals("Policy Renewal")){
                NumberFormat cur = MessageUtils.getCurrencyFormat("en", "IN");
                String money = cur.format(obj.amount);

                if (money.endsWith(".00")) {
                    money = money.replace(".00", "");
                }

                money = money.equals("\u20b9\u00a00") ? "NA" : money;

                // The policy number comes from accountNumber, the same field that copyPolicyNumber
                // puts on the clipboard.
                String property_id = obj.accountNumber;
                String saperator = "Policy No: ";


                notification_title_text = MessageUtils.concatTwo(added_as, " due today");
                message = MessageUtils.concatThree(saperator, "", property_id);
                label1 = "Pay Now";
                label2 = "Mark Paid";

                ripple1Intent = createActionIntent(mContext, added_as, "rt_ripple1",  ID);
                ripple2Intent = createActionIntent(mContext, added_as, "rt_ripple2", ID);
                ripple3Intent = createActionIntent(mContext, added_as, "rt_ripple3",  ID);


            }
            else if(added_as.equals("DTH Recharge")){
                NumberFormat cur = MessageUtils.getCurrencyFormat("en", "IN");
                String money = cur.format(obj.amount);

                if (money.endsWith(".00")) {
                    money = money.replace(".00", "");
                }
                money = money.equals("\u20b9\u00a00") ? "NA" : money;
                money = MessageUtils.concatTwo("", money);

                // The title ends with the account number and the route field. The body shows the
                // amount after "Amount: ".
                notification_title_text = MessageUtils.buildTwo(added_as, " due today. ").append(obj.accountNumber)
                        .append(" ").append(obj.route).toString();

                String saperator = "Amount: ";

                message = MessageUtils.concatThree(saperator, "", money);
                label1 = "Pay Now";
                label2 = "Mark Paid";

                ripple1Intent = createActionIntent(mContext, added_as, "rt_ripple1",  ID);
                ripple2Intent = createActionIntent(mContext, added_as, "rt_ripple2", ID);
                ripple3Intent = createActionIntent(mContext, added_as, "rt_ripple3",  ID);


            }
            else if(added_as.equals("Electricity Bill")){
                NumberFormat cur = MessageUtils.getCurrencyFormat("en", "IN");
                String money = cur.format(obj.amount);

                if (money.endsWith(".00")) {
                    money = money.replace(".00", "");
                }
                money = money.equals("\u20b9\u00a00") ? "NA" : money;
                money = MessageUtils.concatTwo("", money);

                // Electricity Bill uses the same layout as DTH Recharge. Its Pay Now copies
                // accountNumber through copyAccountIdAndOpen.
                notification_title_text = MessageUtils.buildTwo(added_as, " due today. ").append(obj.accountNumber)
                        .append(" ").append(obj.route).toString();

                String saperator = "Amount: ";

                message = MessageUtils.concatThree(saperator, "", money);
                label1 = "Pay Now";
                label2 = "Mark Paid";

                ripple1Intent = createActionIntent(mContext, added_as, "rt_ripple1",  ID);
                ripple2Intent = createActionIntent(mContext, added_as, "rt_ripple2", ID);
                ripple3Intent = createActionIntent(mContext, added_as, "rt_ripple3",  ID);


            }
            else if(added_as.equals("Phone Bill")){
                NumberFormat cur = MessageUtils.getCurrencyFormat("en", "IN");
                String money = cur.format(obj.amount);

                if (money.endsWith(".00")) {
                    money = money.replace(".00", "");
                }
                money = money.equals("\u20b9\u00a00") ? "NA" : money;
                money = MessageUtils.concatTwo("", money);

                // Phone Bill uses the same layout. Its Pay Now copies accountNumber through
                // copyAccountNumber.
                notification_title_text = MessageUtils.buildTwo(added_as, " due today. ").append(obj.accountNumber)
                        .append(" ").append(obj.route).toString();

                String saperator = "Amount: ";

                message = MessageUtils.concatThree(saperator, "", money);
                label1 = "Pay Now";
                label2 = "Mark Paid";

                ripple1Intent = createActionIntent(mContext, added_as, "rt_ripple1",  ID);
                ripple2Intent = createActionIntent(mContext, added_as, "rt_ripple2", ID);
                ripple3Intent = createActionIntent(mContext, added_as, "rt_ripple3",  ID);


            }
            else if(added_as.equals("Mobile Bill")){
                NumberFormat cur = MessageUtils.getCurrencyFormat("en", "IN");
                String money = cur.format(obj.amount);

                if (money.endsWith(".00")) {
                    money = money.replace(".00", "");
                }
                money = money.equals("\u20b9\u00a00") ? "NA" : money;
                money = MessageUtils.concatTwo("", money);

                // Mobile Bill uses the same layout. Its Pay Now copies accountNumber through
                // copyMobileNumber.
                notification_title_text = MessageUtils.buildTwo(added_as, " due today. ").append(obj.accountNumber)
                        .append(" ").append(obj.route).toString();

                String saperator = "Amount: ";

                message = MessageUtils.concatThree(saperator, "", money);
                label1 = "Pay Now";
                label2 = "Mark Paid";

                ripple1Intent = createActionIntent(mContext, added_as, "rt_ripple1",  ID);
                ripple2Intent = createActionIntent(mContext, added_as, "rt_ripple2", ID);
                ripple3Intent = createActionIntent(mContext, added_as, "rt_ripple3",  ID);


            }
            else if(added_as.equals("Dr. Appointment")){
                // An empty name leaves both the prefix and the message text blank; otherwise the
                // prefix is "Dr. Name: ".
                String doc_name = "";
                doc_name = MessageUtils.newBuilderFrom(doc_name).append(obj.name).toString();
                String dr_name = "";
                if(doc_name.equals("")) {
                    dr_name = "";
                    doc_name = "";
                }else{
                    dr_name = "Dr. Name: ";
                }
                String saperator = dr_name;

                // The title ends with the route, which the Traffic button also uses as the map
                // destination, URI-encoded.
                notification_title_text = added_as + " at " + dateIs + ". " + obj.route;
                message = MessageUtils.concatThree(saperator, "", doc_name);
                label1 = "Traffic";
                label2 = "Dismiss";

                ripple1Intent = createActionIntent(mContext, added_as, "rt_ripple1",  ID);
                ripple2Intent = createActionIntent(mContext, added_as, "rt_ripple2", ID);
                // A third intent is created, but its label is blank. rt_ripple3 has no branch for
                // this type, so a press on it only closes the shade.
                ripple3Intent = createActionIntent(mContext, added_as, "rt_ripple3",  ID);
                label3="";

            }
            else if(added_as.equals("Income Tax")){
                // Income Tax has no body text. Mark Done goes through markBillPaid, and Dismiss
                // cancels the notification.
                notification_title_text = MessageUtils.concatTwo(added_as, " filing due today");
                message = "";
                label1 = "Mark Done";
                label2 = "Dismiss";
                label3 = "";

                ripple1Intent = createActionIntent(mContext, added_as, "rt_ripple1",  ID);
                ripple2Intent = createActionIntent(mContext, added_as, "rt_ripple2", ID);
                ripple3Intent = null;

            }
            else if(added_as.equals("Term Deposit")){
                NumberFormat cur = MessageUtils.getCurrencyFormat("en", "IN");
                String money = cur.format(obj.amount);

                if (money.endsWith(".00")) {
                    money = money.replace(".00", "");
                }
                money = money.equals("\u20b9\u00a00") ? "NA" : money;

                // Each deposit type shows accountNumber under "A/C No: " and has a single Dismiss
                // button. The second and third actions get empty labels and null intents.
                String property_id = obj.accountNumber;
                String saperator = "A/C No: ";


                notification_title_text = MessageUtils.concatTwo(added_as, " maturing today");
                message = MessageUtils.concatThree(saperator, "", property_id);
                label1 = "Dismiss";
                label2 = "";
                label3 = "";

                ripple1Intent = createActionIntent(mContext, added_as, "rt_ripple1",  ID);
                ripple2Intent = null;
                ripple3Intent = null;


            }
            else if(added_as.equals("Fixed Deposit")){
                NumberFormat cur = MessageUtils.getCurrencyFormat("en", "IN");
                String money = cur.format(obj.amount);

                if (money.endsWith(".00")) {
                    money = money.replace(".00", "");
                }
                money = money.equals("\u20b9\u00a00") ? "NA" : money;

                String property_id = obj.accountNumber;
                String saperator = "A/C No: ";


                notification_title_text = MessageUtils.concatTwo(added_as, " maturing today");
                message = MessageUtils.concatThree(saperator, "", property_id);
                label1 = "Dismiss";
                label2 = "";
                label3 = "";

                ripple1Intent = createActionIntent(mContext, added_as, "rt_ripple1",  ID);
                ripple2Intent = null;
                ripple3Intent = null;


            }
            else if(added_as.equals("Rec. Deposit")){
                NumberFormat cur = MessageUtils.getCurrencyFormat("en", "IN");
                String money = cur.format(obj.amount);

                if (money.endsWith(".00")) {
                    money = money.replace(".00", "");
                }
                money = money.equals("\u20b9\u00a00") ? "NA" : money;

                String property_id = obj.accountNumber;
                String saperator = "A/C No: ";


                notification_title_text = MessageUtils.concatTwo(added_as, " maturing today");
                message = MessageUtils.concatThree(saperator, "", property_id);
                label1 = "Dismiss";
                label2 = "";
                label3 = "";

                ripple1Intent = createActionIntent(mContext, added_as, "rt_ripple1",  ID);
                ripple2Intent = null;
                ripple3Intent = null;
            }
            else {
                // An unknown label gets empty buttons, an empty title and an empty body. It is
                // still posted, because only an empty label stops notify below.
                label1 = "";
                label2 = "";
                label3 = "";
            }

        // A tap on the notification body goes through SmsHelper, with the reminder's requestCode
        // passed as text.
        PendingIntent contentIntent = SmsHelper.getInstance().createPendingIntent(mContext, String.valueOf(obj.requestCode), null);
        // All three actions are always added, even with empty labels or null intents. Their order
        // is the one DoActionReceiver reads as rt_ripple1, rt_ripple2 and rt_ripple3.
        NotificationCompat.Action action1 = new NotificationCompat.Action.Builder(0, MessageUtils.concatTwo("", label1), ripple1Intent).build();
        NotificationCompat.Action action2 = new NotificationCompat.Action.Builder(0, MessageUtils.concatTwo("", label2), ripple2Intent).build();
        NotificationCompat.Action action3 = new NotificationCompat.Action.Builder(0, MessageUtils.concatTwo("", label3), ripple3Intent).build();

        int d_image = -1;
        try {
            Resources res = mContext.getResources();
            // getIdentifier returns 0 when no drawable has the logo's name.
            d_image = res.getIdentifier(d_logo, "drawable", mContext.getPackageName());
        } catch (Exception e) {e.printStackTrace();}

        Drawable vectorDrawable = AppCompatResources.getDrawable(mContext, d_image);
        // The logo is drawn into a bitmap of its intrinsic size for setLargeIcon. A drawable with
        // no intrinsic size reports -1, which makes createBitmap throw.
        Bitmap bm = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(),
                vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        vectorDrawable.draw(canvas);

            NotificationCompat.Builder mBuilder =  null;
            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

            // Channel 99 is created once, with high importance, vibration and group 5. On Android
            // 8 and later its settings, not the builder's priority, decide how the notification
            // alerts. Once the channel exists, editing these values does not change it on devices
            // that already have it.
            String CHANNEL_ID = "99";
            CharSequence Importance = "Smart Alert";

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {


                int importance = NotificationManager.IMPORTANCE_HIGH;

                try {
                    if(notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
                        NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, Importance, importance);

                        mChannel.enableVibration(true);
                        mChannel.setGroup("5");
                        notificationManager.createNotificationChannel(mChannel);
                    }

                    } catch (Exception e) {
                    // If creating the channel throws, groups 4 (General) and 5 (Important) are
                    // registered and creation is tried once more. An exception in that retry is
                    // not caught here and reaches onReceive.
                    try {

                        // creating the notification channel groups
                        notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                        List<NotificationChannelGroup> grp_list = new ArrayList<>();
                        NotificationChannelGroup group2 = new NotificationChannelGroup("4", "General");
                        grp_list.add(group2);
                        NotificationChannelGroup group3 = new NotificationChannelGroup("5", "Important");
                        grp_list.add(group3);
                        notificationManager.createNotificationChannelGroups(grp_list);

                    }catch (Exception e2){}

                    if(notificationManager.getNotificationChannel(CHANNEL_ID) == null) {

                        NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, Importance, importance);
                        mChannel.enableVibration(true);
                        mChannel.setGroup("5");
                        notificationManager.createNotificationChannel(mChannel);
                        }

                }

                // The notification is ongoing and not auto-cancelled, so it stays until its ID is
                // cancelled. dismissAlert does this with ID, and markBillPaid does it with obj.id.
                mBuilder = new NotificationCompat.Builder(mContext, CHANNEL_ID);
                mBuilder.setColor(mContext.getResources().getColor(R.color.notification_accent_color));
                mBuilder.setContentTitle(notification_title_text)
                        .setContentText(message)
                        .setSmallIcon(R.mipmap.combined_shape)
                        .setDefaults(NotificationCompat.DEFAULT_ALL).setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setVibrate(new long[0])
                        .setLargeIcon(bm)
                        .setCategory("call")
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setContentIntent(contentIntent)
                        .addAction(action1)
                        .addAction(action2)
                        .addAction(action3)
                        .setShowWhen(true).setOngoing(true)
                        .setAutoCancel(false);
                try {
                    // Nothing is posted for an empty label. ID is the same number that
                    // createActionIntent multiplies into request codes and that dismissAlert
                    // cancels.
                    if(!added_as.equals("")){
                        notificationManager.notify(ID, mBuilder.build());}
                }catch (Exception e){
                }
            }
            else {

                // Before Android 8 the channel ID is ignored, and priority and the default sound
                // and vibration decide the alert. Unlike the branch above, setShowWhen is not
                // called here.
                mBuilder = new NotificationCompat.Builder(mContext, CHANNEL_ID);
                mBuilder.setColor(mContext.getResources().getColor(R.color.notification_accent_color));
                mBuilder.setContentTitle(notification_title_text)
                        .setContentText(message)
                        .setSmallIcon(R.mipmap.combined_shape)
                        .setDefaults(NotificationCompat.DEFAULT_ALL).setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setVibrate(new long[0])
                        .setLargeIcon(bm)
                        .setCategory("call")
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setContentIntent(contentIntent)
                        .addAction(action1)
                        .addAction(action2)
                        .addAction(action3).setOngoing(true)
                        .setAutoCancel(false);
                try {
                    if(!added_as.equals("")){
                        notificationManager.notify(ID, mBuilder.build());
                    }}catch (Exception e){}
            }

    }

    /**
     * Opens any URL with ACTION_VIEW. FLAG_ACTIVITY_NEW_TASK is required because callers pass a
     * receiver's context rather than an activity. Failures, such as having no app for the URL, are
     * swallowed.
     */
    public static void openUrl(String url,Context mContext){
        try {
            Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
            mContext.startActivity(myIntent);
        }catch (Exception e){

        }
    }

    /**
     * Used for Electricity Bill's Pay Now. It copies accountNumber as plain text with no clip
     * label, shows it in a toast, and opens the reminder screen for obj.id and obj.type.
     */
    public static void copyAccountIdAndOpen(Reminder obj,Context mContext) {
        String service_id = "";
        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        try {
            service_id = obj.route;
            String copy_val = obj.accountNumber;
            ClipData clip = ClipData.newPlainText(null, copy_val);
            clipboard.setPrimaryClip(clip);
            // A null extra throws here. The toast and the screen launch are then skipped, and the
            // stack trace is printed.
            obj.extra.equals("");

            Toast.makeText(mContext, "A/c Id Copied: "+copy_val,
                    Toast.LENGTH_LONG).show();

            startBlockActivity(mContext, obj.id, obj.type);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as copyAccountIdAndOpen, used for Property Tax, but any exception is dropped
     * without a trace.
     */
    public static void copyAccountIdQuiet(Reminder obj,Context mContext) {
        String service_id = "";
        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        try {
            service_id = obj.route;
            String copy_val = obj.accountNumber;
            ClipData clip = ClipData.newPlainText(null, copy_val);
            clipboard.setPrimaryClip(clip);
            obj.extra.equals("");

            Toast.makeText(mContext, "A/c Id Copied: "+copy_val,
                    Toast.LENGTH_LONG).show();

            startBlockActivity(mContext, obj.id, obj.type);

        } catch (Exception e) {}
    }

    /**
     * Copies accountNumber for Policy Renewal with a "Policy No Copied" toast. Failures go to
     * MessageUtils.logExceptionError with a fixed tag.
     */
    public static void copyPolicyNumber(Reminder obj,Context mContext) {
        String service_id = "";
        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        try {
            service_id = obj.route;
            String copy_val = obj.accountNumber;
            ClipData clip = ClipData.newPlainText(null, copy_val);
            clipboard.setPrimaryClip(clip);
            obj.extra.equals("");

            Toast.makeText(mContext, "Policy No Copied: "+copy_val,
                    Toast.LENGTH_LONG).show();

            startBlockActivity(mContext, obj.id, obj.type);

        } catch (Exception e) {
            MessageUtils.logExceptionError(e, MessageUtils.newBuilderFrom(""), "dsjsdhggsd");}
    }

    /**
     * Used for DTH Recharge's Pay Now. It only opens the reminder screen: nothing is copied and no
     * toast is shown.
     */
    public static void copyAndOpenAlert(Reminder obj,Context mContext) {
        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);

        try{
            String mno = obj.label;

            startBlockActivity(mContext, obj.id, obj.type);
        }catch (Exception e){}
    }

    /**
     * Phone Bill's Pay Now. It copies accountNumber, shows a toast and opens the reminder screen.
     * A null extra throws at the check below and skips the last two steps silently.
     */
    public static void copyAccountNumber(Reminder obj,Context mContext) {
        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);

        try{
            String mno = obj.accountNumber;

            ClipData clip = ClipData.newPlainText(null, mno);
            clipboard.setPrimaryClip(clip);
            obj.extra.equals("");

            Toast.makeText(mContext, "A/C No Copied: "+mno,
                    Toast.LENGTH_LONG).show();

            startBlockActivity(mContext, obj.id, obj.type);
        }catch (Exception e){}
    }

    /**
     * Mobile Bill's Pay Now. It takes the same steps as copyAccountNumber with the same toast
     * text.
     */
    public static void copyMobileNumber(Reminder obj,Context mContext) {
        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);

        try{
            String mno = obj.accountNumber;

            ClipData clip = ClipData.newPlainText(null, mno);
            clipboard.setPrimaryClip(clip);
            obj.extra.equals("");

            Toast.makeText(mContext, "A/C No Copied: "+mno,
                    Toast.LENGTH_LONG).show();

            startBlockActivity(mContext, obj.id, obj.type);
        }catch (Exception e){}
    }

    /**
     * Marks a reminder as handled. Credit Card Bill gets status 2 and every other type gets 1, and
     * onReceive skips both. The updatebalance broadcast is sent even if the update threw, and then
     * the notification with obj.id is cancelled.
     */
    public static void markBillPaid(Reminder obj,Context mContext) {
        try{
            if (obj.type.equals("Credit Card Bill"))
                BugleDatabaseOperations.updateReminderStatus(2, obj.id);
            else
                BugleDatabaseOperations.updateReminderStatus(1, obj.id);

        }catch (Exception e){
            e.printStackTrace();
        }
        Intent mainIntent = new Intent("updatebalance");
        mContext.sendBroadcast(mainIntent);
        try {

            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(obj.id);
        }catch (Exception e){}

    }

    /**
     * Runs a web search for the name, the number and "Status". URLEncoder turns spaces into '+',
     * so name Express and number 12345 give "Express+12345+Status". If encoding throws, q stays
     * null and the text "null" ends the URL.
     */
    public static void searchStatusOnWeb(Reminder obj,Context mContext) {
        try {
            String query = obj.name + " " + obj.number + " Status";
            String q = null;
            try {
                q = URLEncoder.encode(query, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            String url = "http://www.google.com/#q=" + q;
            Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
            mContext.startActivity(myIntent);
        } catch (Exception e) {
        }
    }

    /**
     * Credit Card Bill's Pay Now. It opens the reminder screen and nothing else.
     */
    public static void openAlertScreen(Reminder obj,Context mContext){
            try {
                String mno = obj.label;
                startBlockActivity(mContext, obj.id, obj.type);
            } catch (Exception e) {}
        }

    /**
     * Opens ActivityBlockVer99 for one reminder, passing its id as shake_id, its type as
     * shake_label and from_noti as true. setFlags replaces every flag with NEW_TASK and
     * CLEAR_TASK; NEW_TASK is required when starting from a non-activity context.
     */
    public static void startBlockActivity(Context ctx,int ID,String added_as){
        Intent in = new Intent(ctx, ActivityBlockVer99.class);
        in.putExtra("shake_id", ID);
        in.putExtra("shake_label", added_as);
        in.putExtra("from_noti", true);
        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TASK);
        ctx.startActivity(in);
    }

    /**
     * Cancels notification ID, closes the shade, and may stop TestServ. On Android 8 and later the
     * service is stopped only if an active notification still has this ID after the cancel, or if
     * that check throws. On older versions it is always stopped.
     */
    public static void dismissAlert(int ID,Context mContext){
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(ID);
        mContext.sendBroadcast(new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
        if(Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.O){
            try {
                StatusBarNotification[] notis;
                // The active list is read through the application context held by AppHolder.
                // getActiveNotifications returns only this app's own notifications.
                NotificationManager mManager = (NotificationManager) ((AppContext) AppHolder.instance).context.getSystemService(Context.NOTIFICATION_SERVICE);

                    notis = mManager.getActiveNotifications();
                for (StatusBarNotification sbn : notis) {
                    if(sbn.getId()==ID){
                            mContext.stopService(new Intent(mContext, TestServ.class));
                    }

                }
            }catch (Exception e){
                mContext.stopService(new Intent(mContext, TestServ.class));
            }
        }
        else {
            mContext.stopService(new Intent(mContext, TestServ.class));
        }
    }

    /**
     * Builds the broadcast for one button. DoActionReceiver reads the action to tell which button
     * was pressed, and reads notiid and label to load the reminder again.
     */
    public PendingIntent createActionIntent(Context mContext,String added_as,String action_name,int ID){
        Intent mIntent = new Intent(mContext, DoActionReceiver.class);
        mIntent.setAction(action_name);
        mIntent.putExtra("notiid", ID);
        mIntent.putExtra("label", added_as);
        // With only FLAG_IMMUTABLE (Android 12 on asks for it), an existing PendingIntent that matches on action, component and request
        // code is returned unchanged and keeps the extras it was first made with. For ID 7, all
        // three buttons use request code 21.
        PendingIntent pIntent = PendingIntent.getBroadcast(mContext, (ID*3), mIntent, PendingIntent.FLAG_IMMUTABLE);
        return pIntent;
    }

}
