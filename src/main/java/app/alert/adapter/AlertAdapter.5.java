package app.alert.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvalio.R;
import com.lanvalio.messaging.datamodel.BugleDatabaseOperations;
import com.lanvalio.messaging.mezoui.Activity_P_B;
import com.lanvalio.messaging.ui.mpchart.BarChart;
import app.util.MessageUtils;
import app.feature.reminders.helper.SmsHelper;
import app.data.model.BankAccount;
import app.data.model.Reminder;
import d.d.c.d.b_2;
import d.d.e.j_2;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

/*
    Adapter that binds reminder alerts to a RecyclerView.
 */
public class AlertAdapter extends RecyclerView.e_2 {

    /**
     * Used for system services, preferences, toasts and starting activities, so every action
     * depends on it.
     */
    public Context context;
    /**
     * Indexed by the listener's position, which must point at the row shown at that adapter
     * position.
     */
    public ArrayList<Reminder> items;

    public RelativeLayout contentLayout;
    public RelativeLayout footerLayout;

    public RelativeLayout headerLayout;
    public ImageView icon;
    public TextView titleText;
    public TextView subtitleText;
    public TextView amountText;
    public TextView amountText2;
 

    public ImageView closeIcon;

    public BarChart chart;

    public TextView statusText;
 
    /**
     * Set to the clicked item just before a trend dialog opens.
     */
    public Reminder pendingItem;
    public Reminder bill;

    /**
     * Row views are fetched through its layout manager by position.
     */
    public RecyclerView recyclerView;

    // Buttons are told apart by the id name found in the clicked view's toString()
    public class ActionClickListener implements View.OnClickListener{
        /**
         * Index of the row this listener serves. It picks both the Reminder from items and the row
         * view from the layout manager, so it must be updated whenever the listener is reused for
         * another row.
         */
        public int position;
        @Override
        public void onClick(View view) {
            // The row view supplies the logo views that the WhatsApp share actions receive.
            View container = recyclerView.getLayoutManager().b(position);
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

                if (category.equals("TRAIN")){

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

                        search = item.getFlightName() + " PNR Status";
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

                if (category.equals("TRAIN")){

                    try{
                        Uri uri;
                        trainNumber = item.getTrainNumber();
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
                        SmsHelper.getInstance().sendSms(context, String.valueOf(id), null, null,false, item.getSmsText());
                    } catch (Exception ignored) {
                    }
                    return;
                }
                try {
                    int id = item.getId();
                    SmsHelper.getInstance().sendSms(context, String.valueOf(id), null, null,false, item.getSmsText());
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

                        search = item.getFlightName();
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
                else if (category.contains("TRAIN")){ //TRACK BUTTON
                    try{
                        trainNumber = item.getTrainNumber();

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
                        String bankName = item.getBankName();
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
                                j_2 parser = new j_2();
                                Map<String, String> myMap = (Map<String, String>) parser.a(map, new b_2<Map<String, String>>() {
                                }.a());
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
                        String fromLoc = item.getOrigin();
                        // The title is read as "<a> - <b>", and the part before the first '-'
                        // becomes the destination, so "Pune - Goa" gives "Pune". Origin and
                        // destination go into the URL unencoded, joined by a space.
                        String toLoc = item.getTitle().split("-")[0].trim();
                        String uri1 = "http://maps.google.com/maps?f=d&hl=en&daddr=" + fromLoc + " " + toLoc;
                        openUrl(uri1);
                    }catch (Exception e){}
                }else if(category.contains("DTH Recharge")){
                    try{
                        String bankName = item.getBankName();
                        String url1 = "";
                        String number = item.getAccountId();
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
                else if(category.contains("Electricity Bill")){
                    try {
                        String url1 = "";
                        String bankName = item.getTitle();
                        String number = item.getAccountId();
                        clip = ClipData.newPlainText(null,number);
                        clipboard.setPrimaryClip(clip);
                        boolean flag = false;
                        // The flag is set only when the link also appears inside the SMS text. A
                        // link that is not in the SMS still opens but leaves the flag false. A
                        // null link throws, and the outer catch skips the whole action.
                        if (!item.getLink().equals("")) {
                            url1 = item.getLink();
                            if (item.getSmsText().contains(url1)) {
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
                        String number = item.getAccountId();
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
                        String policyNo = item.getAccountId();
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
                                search = URLEncoder.encode("Pay " + item.getBankName()+ " insurance premium","UTF-8");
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
                        String number = item.getAccountId();
                        clip = ClipData.newPlainText(null, number);
                        clipboard.setPrimaryClip(clip);
                        boolean flag = false;
                        if (!item.getLink().equals("")) {
                            url1 = item.getLink();
                            if(item.getSmsText().contains(url1)){
                                flag = true;
                            }
                        }
                        Toast.makeText(context,"A/C No Copied: "+ number, Toast.LENGTH_LONG).show();
                        Uri link;
                        if(url1.equals("")) {
                            search = null;
                            try {
                                // With no stored link the search reads "Pay <bank> Bill".
                                search = URLEncoder.encode("Pay " + item.getBankName()+ " Bill","UTF-8");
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
                        String number = item.getAccountId();
                        search = null;
                        clip = ClipData.newPlainText(null, number);
                        clipboard.setPrimaryClip(clip);
                        boolean flag = false;
                        if (!item.getLink().equals("")) {
                            url1 = item.getLink();
                            if(item.getSmsText().contains(url1)){
                                flag = true;
                            }
                        }
                        Toast.makeText(context,"A/C No Copied: "+ number, Toast.LENGTH_LONG).show();
                        Uri link;
                        if(url1.equals("")) {
                            try {
                                // This uses the same "Pay <bank> Bill" fallback search as the
                                // phone bill branch.
                                search = URLEncoder.encode("Pay " + item.getBankName()+ " Bill","UTF-8");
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
                            String accout_number = item.getAccountId();
                            // Account ids shorter than 4 characters are first resolved to a stored
                            // number through the bank name. Longer ids are looked up as they are.
                            // Only the first returned account is used.
                            ArrayList<BankAccount> dataparagot = dBO.fetchAccounts(accout_number.length()<4? BugleDatabaseOperations.findAccountNumber(accout_number,item.getBankName()): accout_number);
                            if(dataparagot.size() > 0) {
                                BankAccount paraObject = dataparagot.get(0);
                                int table_id = paraObject.getId();
                                double avlbalance_account = paraObject.getAvailableBalance();
                                String estimatedText = "Balance";
                                // The account number is shown behind a fixed "xxxx" prefix, so
                                // 1234 becomes xxxx1234.
                                String s = "xxxx" + paraObject.getAccountNumber();
                                // -1 marks "no credit limit". It is replaced by the limit only
                                // when the account type contains "Credit", which also switches the
                                // label to "Available Limit".
                                double osbal = -1;
                                if(paraObject.getAccountType().contains("Credit")) {
                                    estimatedText = "Available Limit";
                                    osbal = paraObject.getCreditLimit();
                                }
                                Intent intent = new Intent(context, Activity_P_B.class);
                                intent.putExtra("avl_bal", avlbalance_account);
                                intent.putExtra("table2_ID", table_id);
                                intent.putExtra("bank_name", paraObject.getBankName());
                                intent.putExtra("star_accnt_no", s);
                                intent.putExtra("estimated_txt", estimatedText);
                                intent.putExtra("logo_name", paraObject.getLogoName());
                                intent.putExtra("estimated_pos", 0);
                                intent.putExtra("osbal", osbal);
                                intent.putExtra("acc_type", paraObject.getAccountType());
                                intent.putExtra("user_acc_type",paraObject.getUserAccType()+"");
                                // An sms flag of "1" opens the premium dialog instead of the
                                // balance screen. Any other value opens the screen.
                                if(!paraObject.getSmsFlag().equals("1")){
                                    context.startActivity(intent);
                                } else {
                                    showPremiumDialog(context);
                                }
                            }else{
                                String s = "xxxx" + item.getAccountId();
                                Intent intent = new Intent(context, Activity_P_B.class);
                                intent.putExtra("avl_bal", -1.0);
                                intent.putExtra("table2_ID", -1);
                                intent.putExtra("bank_name", item.getBankName());
                                intent.putExtra("star_accnt_no", s);
                                intent.putExtra("estimated_txt", "Available Limit");
                                intent.putExtra("logo_name", item.getLogoName());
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
                    fromLoc = item.getOrigin();
                    String url = "http://maps.google.com/maps?f=d&hl=en&daddr=" + fromLoc;
                    openUrl(url);
                }catch (Exception e){}
            } else if (category.equals("Flight")) {
                    searchOnGoogle(item);
            } else if (category.equals("TRAIN")) {
               // Finding the Train Station
                try {
                    // This uses the same title split as the bus route: "Delhi - Agra" searches the
                    // map for "Delhi Railway station".
                    String station = item.getTitle().split("-")[0].trim();
                    station = station + " Railway station";

                    String url = "http://maps.google.com/maps?f=d&hl=en&daddr=" + station;
                    openUrl(url);
                }catch (Exception e){}

            } else if (category.contains("Electricity Bill")) {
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
                        if (!item.getAddress().equals(""))
                            fromLoc = item.getAddress().split("\n")[0];
                        fromLoc = fromLoc.trim();
                        String url = "http://maps.google.com/maps?f=d&hl=en&daddr=" + fromLoc;
                        openUrl(url);
                    }catch (Exception e){}
                }else if(category.equals("TRAIN")){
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
                    showDismissAlert(item,context);
                }else if(category.equals("DTH Recharge")) {
                    showDismissAlert(item, context);
                } else if (category.equals("Property Tax")) {
                    showDismissAlert(item, context);
                }  else if (category.equals("Policy Renewal")) {
                    showDismissAlert(item, context);
                } else if (category.equals("Electricity Bill")) {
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
                }else if(category.equals("Electricity Bill")){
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
                }else if(category.equals("TRAIN")){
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
}
