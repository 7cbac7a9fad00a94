package com.lanvalio.messaging.datamodel.action;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.RemoteViews;
import b.h.e.h_2;
import b.h.e.i_2;

import com.lanvalio.R;
import com.lanvalio.TestTabs.ActivityBlockVer99;
import com.lanvalio.TestTabs.NotificationSwipe;
import com.lanvalio.messaging.datamodel.BugleDatabaseOperations;
import com.lanvalio.messaging.mezoui.Activity_P_B;
import com.lanvalio.messaging.sl.ReceiverTest;
import app.datamodel.action2.Action;
import app.datamodel.action2.DeleteConversationAction2;
import app.messaging.core.sms.SmsHelper;
import app.util.MessageUtils;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Action to handle a incoming sms message.
 */
public class ReceiveSmsMessageAction extends Action implements Parcelable {

    static
    {
        // Loaded when the class is first initialised; if the library is missing, the first use of
        // the class fails with UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }

    /**
     * Constructor for ReceiveSmsMessageAction
     */
    public ReceiveSmsMessageAction(
            final ContentValues messageValues, int blockOutput){

        // Store the ContentValues so we can restore it later when needed.
        mParams.putParcelable("message_values", messageValues);
        // Stores empty strings rather than leaving the OTP and address fields unset. Unlike the
        // other constructor, this one does not start processing.
        mParams.putInt("block_output", blockOutput);
        mParams.putString("otp_output", "");
        mParams.putString("otp_keyword", "");
        mParams.putString("address", "");

    }

    /**
     * Processing starts inside the constructor, so every parameter must be stored before the call.
     */
    public ReceiveSmsMessageAction(
            final ContentValues messageValues, int blockOutput, String otpOutput, String otpKeyword, String addressOfSMS, ContentValues passBook, ContentValues alertsNotifications) {
        // Store the ContentValues so we can restore it later when needed.
        mParams.putParcelable("message_values", messageValues);
        mParams.putInt("block_output", blockOutput);
        mParams.putString("otp_output", otpOutput);
        mParams.putString("otp_keyword", otpKeyword);
        mParams.putString("address", addressOfSMS);
        mParams.putParcelable("pass_book", passBook);
        mParams.putParcelable("alerts", alertsNotifications);
        processIncomingSms();
    }

    /**
     * Static, so one queue is shared by all instances in the process.
     */
    public static List<CharSequence> messageQueue = new LinkedList<>();
    public static String notificationTag = "";
    public String what = "";

    /**
     * Draws the given drawable resource into a new bitmap; returns null when it cannot be created.
     */
    public static Bitmap drawableToBitmap(Context context, int resourceId){

        // Stays null when the lookup fails, e.g. id 0 or -1, or when the drawable has no intrinsic
        // size, since createBitmap then throws on -1.
        Bitmap bitmap = null;
        try {
            Drawable drawable = b.b.l.a.a_2.c(context, resourceId);
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }catch (Exception e){ /*NOP*/ }

        return bitmap;
    }

    /**
     * Shows the custom notification for a credit or debit transaction message.
     */
    public static void showBankNotification(Context context, String message, int id, String address, String data, String img_name, double amount, int type, String acc_no, String bank_name, String acc_type, int itemId, double availableBalance, String what, double cl, String yAxis){

        PendingIntent intent2;
        // The request code is the notification id, so notifications with the same id share this
        // PendingIntent.
        Intent intent = new Intent(context, com.lanvalio.TestTabs.ActivityBlockVer99.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pIntent_DeleteSMS = SmsHelper.getInstance().buildIntent(context, address, null);
        PendingIntent pIntent_makeAsRead = DeleteConversationAction2.createPendingIntent(context, address, id, data);

        Intent passbookIntent = new Intent(context, com.lanvalio.messaging.mezoui.Activity_P_B.class);
        String starAcc = MessageUtils.concatTwo("xxxx", acc_no);
        // The check is case-sensitive, and both branches differ only in the label text.
        if (acc_type.contains("Credit")) {
            String avlLim = "Available Limit";
            passbookIntent.putExtra("avl_bal", availableBalance);
            passbookIntent.putExtra("table2_ID", itemId);
            passbookIntent.putExtra("bank_name", bank_name);
            passbookIntent.putExtra("star_accnt_no", starAcc);
            passbookIntent.putExtra("estimated_txt", avlLim);
            intent.putExtra("estimated_pos", 0);
        }
        else{
            String balance = "Balance";
            passbookIntent.putExtra("avl_bal", availableBalance);
            passbookIntent.putExtra("table2_ID", itemId);
            passbookIntent.putExtra("bank_name", bank_name);
            passbookIntent.putExtra("star_accnt_no", starAcc);
            passbookIntent.putExtra("estimated_txt", balance);
            intent.putExtra("estimated_pos", 0);
        }
        passbookIntent.putExtra("logo_name", img_name);
        intent.putExtra("acc_type", yAxis);
        // The request code is fixed, so all these notifications share one PendingIntent.
        // FLAG_UPDATE_CURRENT replaces its extras, so an older notification's statement button
        // opens the latest transaction's extras.
        PendingIntent statement_intent = PendingIntent.getActivity(context, 667187, passbookIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        SharedPreferences sp22 = context.getSharedPreferences("RingToneToBeUSed",Context.MODE_MULTI_PROCESS);
        String tonePath = sp22.getString("url", "");

        RemoteViews layout = new RemoteViews(context.getPackageName(), R.layout.notification_layout_for_p_b);
        int img_name_library = -1;
        try {
            // getIdentifier returns 0 rather than throwing when no drawable has this name. -1
            // remains only if the lookup itself throws.
            img_name_library= context.getResources().
                    getIdentifier(img_name, "drawable", context.getPackageName());
            layout.setImageViewResource(R.id.img_bank_logo, img_name_library);
        }catch (Exception e){
            e.printStackTrace();
        }
        intent2 = MessageUtils.createBroadcastIntent(context, NotificationSwipe.class, context, id, PendingIntent.FLAG_UPDATE_CURRENT);
        // 12-hour time with an AM/PM marker in the default locale.
        DateFormat dateFormat_time = new SimpleDateFormat("hh:mm a");
        // The string round-trip yields the current time in milliseconds.
        String dateString = MessageUtils.newBuilderFrom("").append(System.currentTimeMillis()).toString();
        long mills = Long.parseLong(dateString);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mills);
        String typeWord;
        // Only type 2 counts as a credit; every other value is shown as a debit.
        if (type == 2) {
            typeWord = "Credited";
            layout.setTextColor(R.id.txt_amount_crdt_dbtd,Color.parseColor("#169f34"));
        }
        else {
            layout.setTextColor(R.id.txt_amount_crdt_dbtd,Color.parseColor("#c12525"));
            typeWord = "Debited";
        }
        String txt_bank_name = bank_name;
        String acc_no_txt = MessageUtils.concatTwo("xxxx", acc_no);
        if (!acc_type.contains("Credit")){
            layout.setViewVisibility(R.id.img_credit_card_logo, View.GONE);
        }

        String ammnt = ""+amount;
        try {
            // Indian grouping, e.g. 123456.5 is shown as ₹1,23,456.50. If formatting fails, the
            // plain Double text "123456.5" is kept.
            NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
            String amt_money_formatting = format.format(amount);
            ammnt = ""+amt_money_formatting;

        }catch (Exception e){e.printStackTrace();}
        try {
            // Derives the colour resource name from the logo name, e.g. "logo_abc" becomes
            // "abc_color".
            String full_name2_ = img_name.replace("logo_", "");
            String full_name1_ = full_name2_ + "_color";
            int color_lib = context.getResources().
                    getColor(context.getResources().getIdentifier
                            (full_name1_, "color", context.getPackageName()));
            // 0 is a transparent colour and -1 is opaque white (0xFFFFFFFF); both fall back to the
            // default tint. A missing resource makes getColor throw instead, so the tint is then
            // left unset.
            if (color_lib==0){
                layout.setInt(R.id.imagetops, "setColorFilter", Color.parseColor("#2c6f8e"));
            }else if (color_lib==-1){
                layout.setInt(R.id.imagetops, "setColorFilter", Color.parseColor("#2c6f8e"));
            }else {
                layout.setInt(R.id.imagetops, "setColorFilter",color_lib );
            }

        }catch (Exception e){e.printStackTrace();}
        String rel_bal = "";

        layout.setOnClickPendingIntent(R.id.stmnt_btn, statement_intent);
        layout.setOnClickPendingIntent(R.id.mark_as_read_btn, pIntent_makeAsRead);
        layout.setTextViewText(R.id.txt_amount_crdt_dbtd,ammnt);
        layout.setTextViewText(R.id.txt_crdt_dbt_word, typeWord);
        layout.setTextViewText(R.id.time_desc,""+dateFormat_time.format(calendar.getTime()));
        layout.setTextViewText(R.id.txt_acc_no,acc_no_txt);
        layout.setTextViewText(R.id.txt_bank_name,txt_bank_name);
        // This parameter shadows the field of the same name. An empty value shows the full message
        // body instead.
        if (what.equals("")) {
            layout.setTextViewText(R.id.txt_sms_text, message);
        }
        else{
            layout.setTextViewText(R.id.txt_sms_text, what);
        }

        if (cl<0)
            layout.setViewVisibility(R.id.txt_avbl_bal, View.GONE);
        else {
            layout.setViewVisibility(R.id.txt_avbl_bal ,View.VISIBLE);
            // Unformatted Double text, e.g. "Balance: 1500.0". Only a negative cl hides the line,
            // so 0 is still shown.
            String ad = "Balance: " + cl;
            rel_bal = ad;
            layout.setTextViewText(R.id.txt_avbl_bal, rel_bal);
        }
        i_2 notificationBuilder;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        final String channelID = "7";
        String channelName = "Incoming message";
        // From Android O the tone path is parsed as stored, even when empty. Only the older branch
        // substitutes the default notification sound.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            try {
                NotificationChannel channel1 = notificationManager.getNotificationChannel(channelID);
                    if (channel1 == null) {
                        NotificationChannel channel = new NotificationChannel(channelID, channelName, NotificationManager.IMPORTANCE_HIGH);
                        channel.setGroup("5");
                        notificationManager.createNotificationChannel(channel);
                    }
                }catch (Exception e){
                NotificationChannel channel1 = null;
                // The channel group may be missing, so create the groups before retrying
                try {
                    notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        List<NotificationChannelGroup> notificationGroups = new ArrayList<>();
                        notificationGroups.add(new NotificationChannelGroup("4", "General"));
                        notificationGroups.add(new NotificationChannelGroup("5", "Important"));
                        notificationManager.createNotificationChannelGroups(notificationGroups);
                    }
                }catch (Exception f){/*NOP*/}
                    // The retry is outside any try, so a second failure propagates out of this
                    // method and no notification is posted.
                    channel1 = notificationManager.getNotificationChannel(channelID);
                    if (channel1 == null) {
                        NotificationChannel channel = new NotificationChannel(channelID, channelName, NotificationManager.IMPORTANCE_HIGH);
                        channel.setGroup("5");
                        notificationManager.createNotificationChannel(channel);
                    }
                }
                notificationBuilder = new i_2(context, channelID);
                Bitmap bitmapBankLogo = drawableToBitmap(context, img_name_library);
                notificationBuilder.b(acc_no_txt + " " + bank_name);
                notificationBuilder.a(MessageUtils.appendFour(new StringBuilder().append(ammnt), " ", typeWord," | ", what));
                notificationBuilder.N.icon = R.mipmap.combined_shape;
                notificationBuilder.f = pendingIntent;
                h_2 bigTextStyle = new h_2();
                bigTextStyle.a(message);
                if (notificationBuilder.o != bigTextStyle)
                {
                    notificationBuilder.o = bigTextStyle;
                    bigTextStyle.a(notificationBuilder);
                }
                notificationBuilder.f=pIntent_DeleteSMS;
                notificationBuilder.b(Notification.DEFAULT_ALL);
                notificationBuilder.a(bitmapBankLogo);
                notificationBuilder.G=layout;
                Uri tone = Uri.parse(tonePath);
                notificationBuilder.a(tone);
                notificationBuilder.N.deleteIntent = intent2;
                notificationBuilder.C = context.getResources().getColor(R.color.notification_accent_color);
                notificationBuilder.a(16, true);
                notificationBuilder.u = "group_key_bundled";
            }else {
                notificationBuilder = new i_2(context, channelID);

                if (tonePath.equals(""))
                    tonePath = String.valueOf(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                Bitmap bitmapBankLogo = drawableToBitmap(context, img_name_library);
                notificationBuilder.b(acc_no_txt + " " + bank_name);
                notificationBuilder.a(MessageUtils.appendFour(new StringBuilder().append(ammnt), " ", typeWord," | ", what));
                notificationBuilder.N.icon = R.mipmap.combined_shape;
                notificationBuilder.f = pendingIntent;
                h_2 bigTextStyle = new h_2();
                bigTextStyle.a(message);
                if (notificationBuilder.o != bigTextStyle)
                {
                    notificationBuilder.o = bigTextStyle;
                    bigTextStyle.a(notificationBuilder);
                }
                notificationBuilder.G=layout;
                notificationBuilder.a(bitmapBankLogo);
                notificationBuilder.b(Notification.DEFAULT_LIGHTS);
                notificationBuilder.b(Notification.DEFAULT_VIBRATE);
                notificationBuilder.f=pIntent_DeleteSMS;
                notificationBuilder.N.deleteIntent = intent2;
                Uri tone = Uri.parse(tonePath);
                notificationBuilder.a(tone);
                notificationBuilder.C = context.getResources().getColor(R.color.notification_accent_color);
                notificationBuilder.a(16, true);
                notificationBuilder.u = "group_key_bundled";
            }
        SharedPreferences preferences = context.getSharedPreferences("NOTI", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = preferences.edit();
        int currentNotNoInteger = preferences.getInt("cc", 0);
        // Counts every posted bank notification in shared preferences; apply() writes
        // asynchronously.
        currentNotNoInteger++;
        editor.putInt("cc", currentNotNoInteger);
        editor.apply();
        // Posting again with the same id replaces the existing notification rather than adding
        // one.
        notificationManager.notify(id, notificationBuilder.a());
    }

    /**
     * Stores the OTP keyword and broadcasts the received OTP.
     */
    public static void sendOtpBroadcast(Context context, String otpOutput, String otpKeyword, String addressOfSMS, String URIsms, String convID, String msgID, String img_name) {
        String newOtpKeyword = otpKeyword;
        // Empty keywords, keywords containing "one" in any case, and "otp" are normalised to
        // "OTP". For example, "One Time Password" becomes "OTP", while "PIN" is kept.
        if (newOtpKeyword.equals("") || newOtpKeyword.toLowerCase().contains("one") || newOtpKeyword.toLowerCase().equals("otp")){
            newOtpKeyword = "OTP";
        }
        if (img_name.equals("")) {
            img_name = "otp_default_logo";
        }

        SharedPreferences sp = context.getSharedPreferences("HANDLING_NOTI",Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        // The keyword is stored trimmed, the same value that is sent in the broadcast.
        String keytostore = MessageUtils.newBuilderFrom("").append(newOtpKeyword.trim()).toString();
        editor.putString("keyword", keytostore);
        editor.apply();
        Intent intent = new Intent(context, ReceiverTest.class);
        // Concatenating with "" turns a null argument into the text "null" in the extra.
        intent.putExtra("otpOutput","" + otpOutput);
        intent.putExtra("otpKeyword", "" + newOtpKeyword.trim());
        intent.putExtra("addressOfSMS", "" + addressOfSMS);
        intent.putExtra("URISMS", "" + URIsms);
        intent.putExtra("ConvID", ""+ convID);
        intent.putExtra("msgID", ""+ msgID);
        intent.putExtra("img_name", ""+img_name);
        context.sendBroadcast(intent);
    }

    /**
     * Marks a transaction as cancelled when a sentence of the message reports its cancellation.
     */
    public static void handleCancelledSms(String body, Context context){
        SharedPreferences preferences = context.getSharedPreferences("PSSBNK", Context.MODE_MULTI_PROCESS);
        // With the default "~" the array has one element, so trnArray[3] throws and the silent
        // catch turns the call into a no-op. The stored list needs at least 59 comma-separated
        // entries, because index 58 is read.
        String trn = preferences.getString("alttrn1", "~");
        String[] trnArray = trn.split(",");
        // The split drops a dot unless a digit sits on both sides, so "Rs 12.50 paid. Ref 1" gives
        // "Rs 12.50 paid" and " Ref 1" with the amount kept whole.
        String[] canc_sentences = body.split("\\.(?!\\d)|(?<!\\d)\\.");
        String txn_id = "";
        try {
            for (String canc_sentence : canc_sentences) {
                // Stored entries are inserted as raw regex text, so their metacharacters take
                // effect. The ID is exactly six characters from the trnArray[58] class and must be
                // followed by one non-word character, so an ID ending its sentence, whose dot was
                // removed by the split, does not match.
                Pattern pattern = Pattern.compile("((?i)(" + trnArray[3] + ")\\s*(" + trnArray[9] + "|\\W+|))\\s*([" + trnArray[58] + "]{6}(\\W))");
                Matcher matcher = pattern.matcher(canc_sentence);
                if (matcher.find()) {
                    // Non-word characters are stripped from the captured ID, so the length check
                    // keeps only the six ID characters.
                    txn_id = ""+matcher.group(4).replaceAll("\\W", "");
                    if (txn_id.length()==6) {
                        pattern = Pattern.compile("(?i)(" + trnArray[9] + "|has been)"+"\\scancelled");
                        matcher = pattern.matcher(canc_sentence);
                        if (matcher.find()) {
                            // Every matching sentence cancels its own ID. An exception in any
                            // sentence ends the loop for the remaining ones.
                            BugleDatabaseOperations.cancelTransaction(txn_id);
                        }
                    }
                }
            }
        } catch (Exception e){/*NOP*/
        }
    }

    /**
     * Parameters are restored from the parcel by the base class.
     */
    private ReceiveSmsMessageAction(final Parcel in) {
        super(in);
    }

    /**
     * Parcelable interface: Create the ReceiveSmsMessageAction from a parcel.
     */
    public static final Parcelable.Creator<ReceiveSmsMessageAction> CREATOR
            = new Parcelable.Creator<ReceiveSmsMessageAction>() {
        public ReceiveSmsMessageAction createFromParcel(final Parcel in) {
            return new ReceiveSmsMessageAction(in);
        }

        public ReceiveSmsMessageAction[] newArray(final int size) {
            return new ReceiveSmsMessageAction[size];
        }
    };
}
