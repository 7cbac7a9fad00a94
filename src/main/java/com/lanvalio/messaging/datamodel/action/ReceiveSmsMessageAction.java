/*
 * Handles one incoming SMS as a data-model action, and holds the static notification, reminder,
 * alarm and block-count helpers that other messaging code calls directly. The constructors pack
 * the message values and filter results into actionParameters. executeAction later reads them
 * back, stores the message, updates the messages and conversations tables, and then either blocks
 * the message, broadcasts a one-time code, or posts a notification named after the sender's
 * contact. The static messageQueue and notificationTag are shared between executeAction and
 * showSmsNotification, so the contact lookup key has to be set before the notification is built.
 * Counters and lists that receivers share are kept in SharedPreferences files opened in
 * multi-process mode.
 */
package com.lanvalio.messaging.datamodel.action;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.RemoteViews;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvalio.R;
import com.lanvalio.TestTabs.ANFUE_Action;
import com.lanvalio.TestTabs.ActivityBlockVer99;
import com.lanvalio.TestTabs.DeleteBroadcast;
import com.lanvalio.TestTabs.NotificationSwipe;
import com.lanvalio.messaging.datamodel.BugleDatabaseOperations;
import com.lanvalio.messaging.sl.ReceiverTest;
import app.core.AppContext;
import app.core.AppHolder;
import app.data.model.Reminder;
import app.datamodel.action2.Action;
import app.datamodel.action2.DeleteConversationAction2;
import app.core.messaging.ui.SmsHelper;
import app.util.MessageUtils;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.provider.Telephony;
import com.lanvalio.messaging.datamodel.MessagingContentProvider;
import com.lanvalio.messaging.sl.Ba;
import app.core.messaging.util.TelephonyUtil;
import app.core.messaging.util.TelephonyHelper;
import app.datamodel.action.ActionBase;
import app.datamodel.action.DatabaseHandle;
import app.datamodel.action2.SyncHelper;
import java.util.Collections;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Action to handle a incoming sms message.
 */
public class ReceiveSmsMessageAction extends Action implements Parcelable {

    /**
     * Runs when the class is initialized, so the native encrypt and decrypt methods are bound
     * before any caller can reach them.
     */
    static
    {
        // Loads the native library that provides encrypt and decrypt; if it is missing, class
        // initialization fails with an UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }

    /**
     * Constructor for ReceiveSmsMessageAction
     */
    public ReceiveSmsMessageAction(
            final ContentValues messageValues, int blockOutput){

        // Store the ContentValues so we can restore it later when needed.
        actionParameters.putParcelable("message_values", messageValues);
        // This constructor sets the OTP output to the empty string, so executeAction's isEmpty
        // check sends such a message to the notification path and never to the OTP broadcast. It
        // stores no pass_book or alerts values.
        actionParameters.putInt("block_output", blockOutput);
        actionParameters.putString("otp_output", "");
        actionParameters.putString("otp_keyword", "");
        actionParameters.putString("address", "");

    }

    /**
     * Unlike the shorter constructor, this one calls processIncomingSms itself as soon as the
     * bundle is filled. Every parameter has to be put before that call, because the action reads
     * them back from actionParameters.
     */
    public ReceiveSmsMessageAction(
            final ContentValues messageValues, int blockOutput, String otpOutput, String otpKeyword, String addressOfSMS, ContentValues passBook, ContentValues alertsNotifications) {
        // Store the ContentValues so we can restore it later when needed.
        actionParameters.putParcelable("message_values", messageValues);
        actionParameters.putInt("block_output", blockOutput);
        actionParameters.putString("otp_output", otpOutput);
        actionParameters.putString("otp_keyword", otpKeyword);
        actionParameters.putString("address", addressOfSMS);
        // Only this constructor stores the pass_book and alerts values; executeAction does not
        // read them.
        actionParameters.putParcelable("pass_book", passBook);
        actionParameters.putParcelable("alerts", alertsNotifications);
        processIncomingSms();
    }

    /**
     * Static and shared by every call: holds the text of each message shown since the bundle
     * summary was last reset. showSmsNotification appends one entry per message and replaces the
     * list when no notifications of the app are active.
     */
    public static List<CharSequence> messageQueue = new LinkedList<>();
    /**
     * Contact lookup key of the current sender. executeAction clears it and then fills it from the
     * phone lookup, and showSmsNotification appends it to the contacts lookup URI to load the
     * photo. It stays empty when no contact matched.
     */
    public static String notificationTag = "";
    /**
     * The static showBankNotification takes its own what parameter and does not read this instance
     * field.
     */
    public String what = "";

    /**
     * Draws the given drawable resource into a new bitmap; returns null when it cannot be created.
     */
    public static Bitmap drawableToBitmap(Context context, int resourceId){

        // Any failure returns null. Examples are a resource id of 0 or -1 from a failed
        // getIdentifier, or a drawable with no intrinsic size, where the width or height is -1 and
        // createBitmap throws. Callers pass the result straight to setLargeIcon.
        Bitmap bitmap = null;
        try {
            Drawable drawable = AppCompatResources.getDrawable(context, resourceId);
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // A Drawable's bounds start out empty, so without this call draw would paint nothing
            // into the bitmap.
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
        Intent intent = new Intent(context, com.lanvalio.TestTabs.ActivityBlockVer99.class);
        // The request code is the notification id. The statement intent uses the same code but
        // targets a different activity, so the two PendingIntents stay separate, and
        // FLAG_UPDATE_CURRENT refreshes the extras when the same id is posted again.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Built from the sender address. Both branches call setContentIntent with this intent
        // after pendingIntent, and the later call wins, so this is what a tap on the notification
        // fires.
        PendingIntent pIntent_DeleteSMS = SmsHelper.getInstance().buildIntent(context, address, null);
        PendingIntent pIntent_makeAsRead = DeleteConversationAction2.createPendingIntent(context, address, id, data);

        Intent passbookIntent = new Intent(context, com.lanvalio.messaging.mezoui.Activity_P_B.class);
        String starAcc = MessageUtils.concatTwo("xxxx", acc_no);
        // The two branches differ only in the estimated_txt label. An acc_type containing "Credit"
        // (case-sensitive) gets "Available Limit"; anything else gets "Balance".
        if (acc_type.contains("Credit")) {
            String avlLim = "Available Limit";
            passbookIntent.putExtra("avl_bal", availableBalance);
            passbookIntent.putExtra("table2_ID", itemId);
            passbookIntent.putExtra("bank_name", bank_name);
            passbookIntent.putExtra("star_accnt_no", starAcc);
            passbookIntent.putExtra("estimated_txt", avlLim);
            passbookIntent.putExtra("estimated_pos", 0);
        }
        else{
            String balance = "Balance";
            passbookIntent.putExtra("avl_bal", availableBalance);
            passbookIntent.putExtra("table2_ID", itemId);
            passbookIntent.putExtra("bank_name", bank_name);
            passbookIntent.putExtra("star_accnt_no", starAcc);
            passbookIntent.putExtra("estimated_txt", balance);
            passbookIntent.putExtra("estimated_pos", 0);
        }
        passbookIntent.putExtra("logo_name", img_name);
        // The acc_type extra carries the yAxis argument, not the acc_type parameter.
        passbookIntent.putExtra("acc_type", yAxis);
        // The request code is the notification id, so each notification's statement button keeps
        // its own transaction's extras.
        PendingIntent statement_intent = PendingIntent.getActivity(context, id, passbookIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // The custom ringtone URI string defaults to empty. Only the branch below Android O swaps
        // an empty value for the system default notification sound.
        SharedPreferences sp22 = context.getSharedPreferences("RingToneToBeUSed",Context.MODE_MULTI_PROCESS);
        String tonePath = sp22.getString("url", "");

        RemoteViews layout = new RemoteViews(context.getPackageName(), R.layout.notification_layout_for_p_b);
        int img_name_library = -1;
        try {
            // getIdentifier returns 0 when no drawable has that name. The same id is later given
            // to drawableToBitmap for the large icon, which then returns null.
            img_name_library= context.getResources().
                    getIdentifier(img_name, "drawable", context.getPackageName());
            layout.setImageViewResource(R.id.img_bank_logo, img_name_library);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Broadcast to NotificationSwipe under the notification id; it is set as the delete
        // intent, so it fires when the user dismisses the notification.
        intent2 = MessageUtils.createBroadcastIntent(context, NotificationSwipe.class, context, id, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        DateFormat dateFormat_time = new SimpleDateFormat("hh:mm a");
        // The millisecond clock is turned into text and parsed back, so mills equals the current
        // time. The time shown is therefore when the notification is posted, not the SMS date.
        String dateString = MessageUtils.newBuilderFrom("").append(System.currentTimeMillis()).toString();
        long mills = Long.parseLong(dateString);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mills);
        String typeWord;
        // Only type 2 counts as a credit and is shown in green; every other value is labelled
        // "Debited" and shown in red.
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
        // The credit-card badge stays visible only for account types containing "Credit".
        if (!acc_type.contains("Credit")){
            layout.setViewVisibility(R.id.img_credit_card_logo, View.GONE);
        }

        // Starts as the plain double text, for example 1500.0 gives "1500.0". It is then replaced
        // by the en-IN currency format, and keeps the plain form if formatting throws.
        String ammnt = ""+amount;
        try {
            NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
            String amt_money_formatting = format.format(amount);
            ammnt = ""+amt_money_formatting;

        }catch (Exception e){e.printStackTrace();}
        try {
            // The tint resource name comes from the logo name: "logo_xyz" becomes "xyz_color". If
            // no such colour exists, getIdentifier gives 0 and getColor throws, and the catch
            // leaves the layout's own tint.
            String full_name2_ = img_name.replace("logo_", "");
            String full_name1_ = full_name2_ + "_color";
            int color_lib = context.getResources().
                    getColor(context.getResources().getIdentifier
                            (full_name1_, "color", context.getPackageName()));
            // A colour value of 0 is fully transparent and -1 is opaque white; both are replaced
            // with the fixed fallback tint.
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
        // The SMS line shows the raw message when what is empty, and the what text otherwise.
        if (what.equals("")) {
            layout.setTextViewText(R.id.txt_sms_text, message);
        }
        else{
            layout.setTextViewText(R.id.txt_sms_text, what);
        }

        // A negative cl hides the balance row. Otherwise the double is appended as is, for example
        // 2500.5 becomes "Balance: 2500.5".
        if (cl<0)
            layout.setViewVisibility(R.id.txt_avbl_bal, View.GONE);
        else {
            layout.setViewVisibility(R.id.txt_avbl_bal ,View.VISIBLE);
            String ad = "Balance: " + cl;
            rel_bal = ad;
            layout.setTextViewText(R.id.txt_avbl_bal, rel_bal);
        }
        NotificationCompat.Builder notificationBuilder;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channel "7" is shared with showSmsNotification, so both kinds of notification follow the
        // same user channel settings.
        final String channelID = "7";
        String channelName = "Incoming message";
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            try {
                NotificationChannel channel1 = notificationManager.getNotificationChannel(channelID);
                    if (channel1 == null) {
                        NotificationChannel channel = new NotificationChannel(channelID, channelName, NotificationManager.IMPORTANCE_HIGH);
                        channel.setGroup("5");
                        notificationManager.createNotificationChannel(channel);
                    }
                }catch (Exception e){
                // Reached when looking up or creating the channel threw. Groups "4" and "5" are
                // created first, then the lookup is retried. This retry sits outside any try, so a
                // second failure propagates out of showBankNotification.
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
                    channel1 = notificationManager.getNotificationChannel(channelID);
                    if (channel1 == null) {
                        NotificationChannel channel = new NotificationChannel(channelID, channelName, NotificationManager.IMPORTANCE_HIGH);
                        channel.setGroup("5");
                        notificationManager.createNotificationChannel(channel);
                    }
                }
                // The Android O and later branch: the channel decides importance, and DEFAULT_ALL
                // plus the custom sound apply to the notification itself.
                notificationBuilder = new NotificationCompat.Builder(context, channelID);
                Bitmap bitmapBankLogo = drawableToBitmap(context, img_name_library);
                notificationBuilder.setContentTitle(acc_no_txt + " " + bank_name);
                // The collapsed text is MessageUtils.appendFour over the formatted amount, the
                // type word and what, with the separators shown; the big text keeps the whole
                // message.
                notificationBuilder.setContentText(MessageUtils.appendFour(new StringBuilder().append(ammnt), " ", typeWord," | ", what));
                notificationBuilder.setSmallIcon(R.mipmap.combined_shape);
                notificationBuilder.setContentIntent(pendingIntent);
                NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                bigTextStyle.bigText(message);
                notificationBuilder.setStyle(bigTextStyle);
                notificationBuilder.setContentIntent(pIntent_DeleteSMS);
                notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
                notificationBuilder.setLargeIcon(bitmapBankLogo);
                // The custom RemoteViews layout replaces the standard collapsed view, while the
                // title and text set above still feed the big-text expansion.
                notificationBuilder.setCustomContentView(layout);
                Uri tone = Uri.parse(tonePath);
                notificationBuilder.setSound(tone);
                notificationBuilder.setDeleteIntent(intent2);
                notificationBuilder.setColor(context.getResources().getColor(R.color.notification_accent_color));
                notificationBuilder.setAutoCancel(true);
                // Uses the same group key as the SMS notifications and the summary with id 1000,
                // so bank notifications are bundled with them.
                notificationBuilder.setGroup("group_key_bundled");
            }else {
                // The branch below Android O: the channel id is ignored there, so the sound and
                // defaults set on the builder decide how it alerts.
                notificationBuilder = new NotificationCompat.Builder(context, channelID);

                // An empty stored ringtone is replaced by the default notification sound URI, so
                // Uri.parse gets a usable value on these versions.
                if (tonePath.equals(""))
                    tonePath = String.valueOf(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                Bitmap bitmapBankLogo = drawableToBitmap(context, img_name_library);
                notificationBuilder.setContentTitle(acc_no_txt + " " + bank_name);
                notificationBuilder.setContentText(MessageUtils.appendFour(new StringBuilder().append(ammnt), " ", typeWord," | ", what));
                notificationBuilder.setSmallIcon(R.mipmap.combined_shape);
                notificationBuilder.setContentIntent(pendingIntent);
                NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                bigTextStyle.bigText(message);
                notificationBuilder.setStyle(bigTextStyle);
                notificationBuilder.setCustomContentView(layout);
                notificationBuilder.setLargeIcon(bitmapBankLogo);
                notificationBuilder.setDefaults(Notification.DEFAULT_LIGHTS);
                notificationBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
                notificationBuilder.setContentIntent(pIntent_DeleteSMS);
                notificationBuilder.setDeleteIntent(intent2);
                Uri tone = Uri.parse(tonePath);
                notificationBuilder.setSound(tone);
                notificationBuilder.setColor(context.getResources().getColor(R.color.notification_accent_color));
                notificationBuilder.setAutoCancel(true);
                notificationBuilder.setGroup("group_key_bundled");
            }
        // "cc" in NOTI counts posted notifications; showSmsNotification increments the same key.
        // The read, increment and apply are not atomic across processes.
        SharedPreferences preferences = context.getSharedPreferences("NOTI", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = preferences.edit();
        int currentNotNoInteger = preferences.getInt("cc", 0);
        currentNotNoInteger++;
        editor.putInt("cc", currentNotNoInteger);
        editor.apply();
        // Posting again with the same id replaces the earlier bank notification instead of adding
        // one.
        notificationManager.notify(id, notificationBuilder.build());
    }

    /**
     * Stores the OTP keyword and broadcasts the received OTP.
     */
    public static void sendOtpBroadcast(Context context, String otpOutput, String otpKeyword, String addressOfSMS, String URIsms, String convID, String msgID, String img_name) {
        String newOtpKeyword = otpKeyword;
        // Normalizes the keyword. Empty, anything containing "one" in any case, or exactly "otp"
        // in any case becomes "OTP". For example "One Time Password" becomes "OTP", while "PIN"
        // stays "PIN".
        if (newOtpKeyword.equals("") || newOtpKeyword.toLowerCase().contains("one") || newOtpKeyword.toLowerCase().equals("otp")){
            newOtpKeyword = "OTP";
        }
        // executeAction always passes an empty img_name, so its broadcasts carry the default logo
        // name.
        if (img_name.equals("")) {
            img_name = "otp_default_logo";
        }

        // The trimmed keyword is written to HANDLING_NOTI before the broadcast is sent.
        SharedPreferences sp = context.getSharedPreferences("HANDLING_NOTI",Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        String keytostore = MessageUtils.newBuilderFrom("").append(newOtpKeyword.trim()).toString();
        editor.putString("keyword", keytostore);
        editor.apply();
        // An explicit broadcast to ReceiverTest. Each extra is prefixed with "", so a null
        // argument arrives as the text "null" rather than a missing extra.
        Intent intent = new Intent(context, ReceiverTest.class);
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
        // The patterns come from the comma-separated list under PSSBNK "alttrn1". With the default
        // "~" the split yields one element, so trnArray[3] throws, the catch swallows it, and
        // nothing is cancelled.
        SharedPreferences preferences = context.getSharedPreferences("PSSBNK", Context.MODE_MULTI_PROCESS);
        String trn = preferences.getString("alttrn1", "~");
        String[] trnArray = trn.split(",");
        // Splits on a period that is not followed by a digit, or not preceded by one. In "Rs.
        // 10.50 txn cancelled. Ref" the period after "Rs" and the one after "cancelled" split,
        // while the one inside "10.50" does not.
        String[] canc_sentences = body.split("\\.(?!\\d)|(?<!\\d)\\.");
        String txn_id = "";
        try {
            for (String canc_sentence : canc_sentences) {
                // The list entries are inserted into the regex without quoting. Group 4 is six
                // characters from entry 58's class followed by one non-word character.
                Pattern pattern = Pattern.compile("((?i)(" + trnArray[3] + ")\\s*(" + trnArray[9] + "|\\W+|))\\s*([" + trnArray[58] + "]{6}(\\W))");
                Matcher matcher = pattern.matcher(canc_sentence);
                if (matcher.find()) {
                    // Stripping non-word characters should leave the six class characters. The
                    // length check drops the match when the class admits non-word characters.
                    txn_id = ""+matcher.group(4).replaceAll("\\W", "");
                    if (txn_id.length()==6) {
                        // The same sentence must also contain entry 9 or "has been", followed by
                        // whitespace and "cancelled", case-insensitive.
                        pattern = Pattern.compile("(?i)(" + trnArray[9] + "|has been)"+"\\scancelled");
                        matcher = pattern.matcher(canc_sentence);
                        if (matcher.find()) {
                            // Called once for each qualifying sentence, so a message can cancel
                            // several ids. An exception in any sentence ends the loop for the
                            // rest.
                            BugleDatabaseOperations.cancelTransaction(txn_id);
                        }
                    }
                }
            }
        } catch (Exception e){/*NOP*/
        }
    }

    /**
     * Posts up to two notifications per message. On Android N and later it first posts a group
     * summary with id 1000 that lists the queued texts, then the message notification whose id and
     * request codes are smsPriority. recipients feeds the reply and mark-as-read intents,
     * alertSound is passed to mark-as-read, and color names the drawable used as large icon for
     * addresses without "+". executeAction passes the message id, conversation id, message URI,
     * contact name and "".
     */
    public static void showSmsNotification(
            final String address,
            final String messageText,
            final int smsPriority,
            final String recipients,
            final String alertSound,
        final String nick_name,
            final String color) {

        // Uses the application context held by AppHolder rather than a parameter, so
        // AppHolder.instance must already be an initialized AppContext.
        final Context context = ((AppContext) AppHolder.instance).context;
        NotificationManagerCompat.from(context);

        Intent intent = new Intent(context, ActivityBlockVer99.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, smsPriority, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);


        // The summary is built only on Android N and later, and only when the manufacturer name
        // does not contain the excluded string; otherwise messageQueue is not touched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N&& !Build.MANUFACTURER.toLowerCase().contains("xiaomi")) {

            try {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                StatusBarNotification[] array = manager.getActiveNotifications();
                // No active notifications means the user has cleared them all, so the old summary
                // is cancelled and the queue restarts with only this message.
                if (array.length==0){

                    NotificationManager notificationManager2 = (NotificationManager)    ((AppContext) AppHolder.instance).context.getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager2.cancel(1000);
                    messageQueue = new LinkedList<CharSequence>();

                }
            }catch (Exception e){

            }

            CharSequence text = messageText;




            // The queue grows by one text per message until the next reset, and the summary lists
            // every queued text.
            messageQueue.add(text);


            NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();

            try {
                for (CharSequence eventString : messageQueue) {
                    inboxStyle.addLine(eventString);
                }
            }catch (Exception e){

            }

            if (messageQueue.size()==0){



                try {


                    NotificationManager notificationManager2 = (NotificationManager)    ((AppContext) AppHolder.instance).context.getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager2.cancel(1000);

                }catch (Exception e){

                }

            }



            NotificationManager notificationManager4 = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder builder;

            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {

                // Creates channel "7" if it is missing. If creation fails, channels "1", "2" and
                // "3" are deleted, groups "4" and "5" are created, and channel "7" is created
                // again.
                NotificationChannel channel = notificationManager4.getNotificationChannel("7");

                if (channel == null){

                    try {

                        channel = new NotificationChannel("7", "Incoming message", NotificationManager.IMPORTANCE_HIGH);
                        channel.setGroup("5");
                        channel.enableVibration(true);
                        channel.enableLights(true);
                        channel.setShowBadge(true);
                        notificationManager4.createNotificationChannel(channel);

                    }catch (Exception e){

                        try {
                            notificationManager4.deleteNotificationChannel("1");
                            notificationManager4.deleteNotificationChannel("2");
                            notificationManager4.deleteNotificationChannel("3");
                        }catch (Exception e2){

                        }



                        try {
                            //create notification groups


                            notificationManager4 = (NotificationManager)
                                    context.getSystemService(Context.NOTIFICATION_SERVICE);

                            List<NotificationChannelGroup> groups
                                    = new ArrayList<>();
                            groups.add(new NotificationChannelGroup(
                                    "4",
                                    "General"));
                            groups.add(new NotificationChannelGroup(
                                    "5",
                                    "Important"));

                            notificationManager4.createNotificationChannelGroups(groups);
                        }catch (Exception e2){

                        }

                        if (notificationManager4.getNotificationChannel("7") == null){

                            NotificationChannel notificationChannel = new NotificationChannel("7", "Incoming message", NotificationManager.IMPORTANCE_HIGH);
                            notificationChannel.setGroup("5");
                            notificationChannel.enableVibration(true);
                            notificationChannel.enableLights(true);
                            notificationChannel.setShowBadge(true);
                            notificationManager4.createNotificationChannel(notificationChannel);

                        }

                    }

                }


                builder = new NotificationCompat.Builder(context, "7");

                builder.setContentTitle(nick_name);
                builder.setContentText(text);
                builder.setSmallIcon(R.mipmap.combined_shape);
                // The fixed id 1000 with setGroupSummary makes each new message replace the one
                // summary for "group_key_bundled". Value 1 is
                // NotificationCompat.GROUP_ALERT_SUMMARY, so within the group only the summary
                // makes sound.
                builder.setGroupSummary(true);
                builder.setAutoCancel(true);
                builder.setDefaults(Notification.DEFAULT_ALL);
                builder.setGroupAlertBehavior(1);
                builder.setStyle(inboxStyle);
                builder.setContentIntent(pendingIntent);
                builder.setColor(context.getResources().getColor(R.color.notification_accent_color));
                builder.setGroup("group_key_bundled");


            }else{





                builder = new NotificationCompat.Builder(context, "7");

                builder.setContentTitle(nick_name);
                builder.setContentText(text);
                builder.setSmallIcon(R.mipmap.combined_shape);
                builder.setGroupSummary(true);
                builder.setAutoCancel(true);
                builder.setDefaults(Notification.DEFAULT_ALL);

                builder.setStyle(inboxStyle);
                builder.setContentIntent(pendingIntent);
                builder.setColor(context.getResources().getColor(R.color.notification_accent_color));
                builder.setGroup("group_key_bundled");




            }





            // Posted before the per-message notification, so the group already has its summary
            // when the child arrives.
            notificationManager4.notify(1000, builder.build());








        }

        // Increments the NOTI "cc" counter once per call on every path, the same counter
        // showBankNotification increments.
        SharedPreferences preferences2 = context.getSharedPreferences("NOTI", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor2 = preferences2.edit();
        editor2.putInt("cc",preferences2.getInt("cc",0)+1);
        editor2.apply();



        // Built from recipients; every branch below sets it after pendingIntent, so a tap fires
        // it.
        PendingIntent replyIntent = SmsHelper.getInstance().buildIntent(context,recipients,null);

        // Sent to NotificationSwipe when the notification is dismissed; request code smsPriority
        // keeps it separate per message.
        final PendingIntent cancelIntent = MessageUtils.createBroadcastIntent(
                context,NotificationSwipe.class,context,smsPriority,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        PendingIntent markAsReadIntent = DeleteConversationAction2.createPendingIntent(
                context, recipients, smsPriority,alertSound);

        NotificationCompat.Action.Builder builderr = new NotificationCompat.Action.Builder(0,
                context.getString(R.string.mark_as_read_notif_action), markAsReadIntent);



        // The delete action goes to DeleteBroadcast with id_mess set to the notification id. It
        // does not collide with cancelIntent even with the same request code, because the receiver
        // classes differ.
        Intent deleteIntent = new Intent(context, DeleteBroadcast.class);
        deleteIntent.putExtra("id_mess",smsPriority);
        PendingIntent pendingIntent2 = PendingIntent.getBroadcast(context, smsPriority, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Action.Builder builderr2 = new NotificationCompat.Action.Builder(0,
                context.getString(R.string.action_delete), pendingIntent2);




        NotificationCompat.Action action = builderr.build();
        NotificationCompat.Action action2 = builderr2.build();


        // The reply action is attached only for addresses starting with "+", and the delete action
        // only for the others.
        NotificationCompat.Action action3 = new NotificationCompat.Action.Builder(0,
                context.getString(R.string.reply_activity_title),
                replyIntent).build();

        SharedPreferences preferences = context.getSharedPreferences("RingToneToBeUSed", Context.MODE_MULTI_PROCESS);

        String str2 = preferences.getString("url","");

        NotificationManager notificationManager3 = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder;

        // On Android O and later, channel "7" is created if needed, with the same group fallback
        // as above; the builder then splits on the address form.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){





            NotificationChannel channel;

            try {
                channel = notificationManager3.getNotificationChannel("7");
                if (channel==null) {



                    NotificationChannel notificationChannel = new NotificationChannel("7", "Incoming message", NotificationManager.IMPORTANCE_HIGH);
                    notificationChannel.setGroup("5");
                    notificationChannel.enableVibration(true);
                    notificationChannel.enableLights(true);
                    notificationChannel.setShowBadge(true);
                    notificationManager3.createNotificationChannel(notificationChannel);

                }

            }catch (Exception e){

                try {
                    //create notification groups


                    notificationManager3 = (NotificationManager)
                            context.getSystemService(Context.NOTIFICATION_SERVICE);

                    List<NotificationChannelGroup> groups
                            = new ArrayList<>();
                    groups.add(new NotificationChannelGroup(
                            "4",
                            "General"));
                    groups.add(new NotificationChannelGroup(
                            "5",
                            "Important"));

                    notificationManager3.createNotificationChannelGroups(groups);
                }catch (Exception e2){

                }

                if (notificationManager3.getNotificationChannel("7")==null) {

                    NotificationChannel notificationChannel = new NotificationChannel("7", "Incoming message", NotificationManager.IMPORTANCE_HIGH);
                    notificationChannel.setGroup("5");
                    notificationChannel.enableVibration(true);
                    notificationChannel.enableLights(true);
                    notificationChannel.setShowBadge(true);
                    notificationManager3.createNotificationChannel(notificationChannel);

                }

            }

            builder = new NotificationCompat.Builder(context, "7");
            // An address starting with "+" is treated as a phone number, and its contact photo is
            // read through the lookup key that executeAction put in notificationTag.
            if (address.startsWith("+")){



                Uri uri = ContactsContract.Contacts.CONTENT_LOOKUP_URI;
                uri = Uri.parse(String.valueOf(Uri.withAppendedPath(uri,notificationTag)));




                Bitmap photo;

                InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(((AppContext) AppHolder.instance).context.getContentResolver(), uri);


                // With no photo stream, photo stays null and the no-contact drawable is used
                // below.
                if(input == null)
                {
                    photo = null;
                }else{
                    photo = BitmapFactory.decodeStream(input);
                }

                Bitmap bitmap;

                // Crops to a circle. An opaque oval is drawn on a transparent canvas, and SRC_IN
                // keeps photo pixels only inside it. A 96×96 photo gives a 96×96 disc with
                // transparent corners; a non-square photo gives an ellipse.
                if (photo != null) {

                    // crop the contact photo to a circle
                    Bitmap output = Bitmap.createBitmap(photo.getWidth(),
                            photo.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(output);

                    final int maskColor = 0xffff0000;
                    final Paint paint = new Paint();
                    final Rect rect = new Rect(0, 0, photo.getWidth(), photo.getHeight());
                    final RectF rectF = new RectF(rect);

                    paint.setAntiAlias(true);
                    canvas.drawARGB(0, 0, 0, 0);
                    paint.setColor(maskColor);
                    canvas.drawOval(rectF, paint);

                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    canvas.drawBitmap(photo, rect, rect, paint);

                    // The source photo is released after being drawn; only the cropped copy is
                    // used from here on.
                    photo.recycle();

                    bitmap = output;

                }else{


                    int identifier;


                    // Falls back to the ic_no_cntc drawable. If the name is missing, getIdentifier
                    // gives 0 and drawableToBitmap returns null, so no large icon is set.
                    try {
                        identifier = context.getResources().getIdentifier("ic_no_cntc", "drawable",
                                context.getPackageName());

                    } catch (Exception e) {
                        e.printStackTrace();
                        identifier = -1;
                    }

                    bitmap = drawableToBitmap(context,identifier);

                }


                builder.setContentTitle(nick_name);
                builder.setContentText((CharSequence) messageText);
                builder.setSmallIcon(R.mipmap.combined_shape);
                builder.setContentIntent(pendingIntent);
                NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
                style.bigText(messageText);
                builder.setStyle(style);
                builder.setContentIntent(replyIntent);
                builder.setDeleteIntent(cancelIntent);
                builder.setColor(context.getResources().getColor(R.color.notification_accent_color));
                builder.addAction(action);
                builder.setDefaults(Notification.DEFAULT_ALL);
                builder.setLargeIcon(bitmap);
                // With GROUP_ALERT_SUMMARY set on a child of the group, this notification does not
                // sound on its own; the summary with id 1000 carries the alert.
                builder.setGroupAlertBehavior(1);

                builder.setSound(Uri.parse(str2));
                builder.setGroup("group_key_bundled");
                builder.setAutoCancel(true);
                builder.addAction(action3);





            }else{

                Bitmap photo = null;

                String col;

                // An empty color, which is what executeAction always passes, selects the
                // ic_new_bsns drawable; otherwise color is the drawable name.
                if (color.equals("")){

                    col="ic_new_bsns";

                }else {

                    col = color;

                }

                try {
                    int identifier = context.getResources().getIdentifier(col, "drawable",
                            context.getPackageName());
                    photo = drawableToBitmap(context,identifier);
                } catch (Exception e) {
                    e.printStackTrace();
                }




                builder.setContentTitle(nick_name);
                builder.setContentText((CharSequence) messageText);

                builder.setSmallIcon(R.mipmap.combined_shape);
                builder.setContentIntent(pendingIntent);
                NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
                style.bigText(messageText);
                builder.setStyle(style);
                builder.setContentIntent(replyIntent);
                builder.setDefaults(Notification.DEFAULT_ALL);

                builder.setLargeIcon(photo);
                builder.setGroupAlertBehavior(1);



                builder.setDeleteIntent(cancelIntent);
                builder.addAction(action);
                builder.addAction(action2);
                builder.setSound(Uri.parse(str2));
                builder.setColor(context.getResources().getColor(R.color.notification_accent_color));
                builder.setAutoCancel(true);
                builder.setGroup("group_key_bundled");




            }
        }else {

            // The branch below Android O: no channel applies, so defaults and sound are set on
            // each builder.
            builder = new NotificationCompat.Builder(context, "7");


            // An empty stored ringtone becomes the default notification sound URI for both address
            // forms below.
            if (str2.equals("")){

                str2 = String.valueOf(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

            }




            if (address.startsWith("+")){

                builder.setContentTitle(nick_name);
                builder.setContentText((CharSequence) messageText);
                builder.setSmallIcon(R.mipmap.combined_shape);
                builder.setContentIntent(pendingIntent);
                NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
                style.bigText(messageText);
                builder.setStyle(style);
                builder.setContentIntent(replyIntent);
                builder.setDeleteIntent(cancelIntent);
                // OR-ing the flags keeps both lights and vibration, while the sound comes only
                // from setSound.
                builder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE);
                builder.addAction(action);
                builder.addAction(action3);
                builder.setSound(Uri.parse(str2));
                builder.setGroup("group_key_bundled");
                builder.setColor(context.getResources().getColor(R.color.notification_accent_color));
                builder.setAutoCancel(true);


            }else{

                Bitmap photo = null;

                // Unlike the Android O branch, there is no ic_new_bsns fallback here; color is
                // looked up as given, and an unknown name leaves no large icon.
                int identifier=-1;

                try {
                    identifier = context.getResources().getIdentifier(color, "drawable",
                            context.getPackageName());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                photo = drawableToBitmap(context,identifier);




                builder.setContentTitle(nick_name);
                builder.setContentText((CharSequence) messageText);

                builder.setSmallIcon(R.mipmap.combined_shape);
                builder.setContentIntent(pendingIntent);
                NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
                style.bigText(messageText);
                builder.setStyle(style);
                builder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE);
                builder.setLargeIcon(photo);
                builder.setContentIntent(replyIntent);
                builder.setDeleteIntent(cancelIntent);
                builder.addAction(action);
                builder.addAction(action2);
                builder.setSound(Uri.parse(str2));
                builder.setColor(context.getResources().getColor(R.color.notification_accent_color));
                builder.setAutoCancel(true);
                builder.setGroup("group_key_bundled");

            }

        }







        // The message id serves as the notification id, so posting the same message again replaces
        // its notification.
        notificationManager3.notify(smsPriority, builder.build());




        // Each posted id is appended to SETNOTI "NOTI" as a comma-terminated entry: "" becomes
        // "42," and then "42,57,". Nothing here removes entries.
        SharedPreferences preferences22 = context.getSharedPreferences("SETNOTI", Context.MODE_MULTI_PROCESS);
        String MyData = preferences22.getString("NOTI", "");

        SharedPreferences.Editor editor = preferences22.edit();
        MyData = MyData + smsPriority + ",";
        editor.putString("NOTI", MyData);

        editor.apply();


    }

	/**
	 * Posts an ongoing, high-priority reminder on channel "99" with "Check Now" and "Close"
	 * actions. The title and text are built from the label, the due time, and whether the due date
	 * is today or tomorrow, and the notification id is notiId.
	 */
	public static void showReminderNotification(String label, String logo, long dueDate, String alarmTime, int notiId, Context context) {
		String str = "";
		String dueData = "";
		String displayLabel = label;

				// Both the time "hh:mm a" and the date "E, dd MMM" come from dueDate in the
				// default time zone and locale.
				DateFormat timeFormat = new SimpleDateFormat("hh:mm a");
				Calendar calendarForTime= Calendar.getInstance();
				calendarForTime.setTimeInMillis(dueDate);
				String time = timeFormat.format(calendarForTime.getTime());

				DateFormat dateFormat = new SimpleDateFormat("E, dd MMM");
				Calendar calendarForDate= Calendar.getInstance();
				calendarForDate.setTimeInMillis(dueDate);
				String date = dateFormat.format(calendarForDate.getTime());

			// The label is matched with contains in this fixed order, and the first hit wins, so
			// "Electricity Bill" is caught before the general "Bill". Only "credit" is matched in
			// lower case. A label that matches nothing keeps itself as displayLabel with empty
			// text parts.
			if (label.contains("Flight")) {
				str = MessageUtils.concatFour("at ", date, " ", time);
				dueData = "Departure";
				displayLabel = "Flight";
			} else if (label.contains("Train")) {
				str = MessageUtils.concatFour("at ", date, " ", time);
				dueData = "Departure";
				displayLabel = "Train";
			} else if (label.contains("Bus")) {
				str = MessageUtils.concatFour("at ", date, " ", time);
				dueData = "Departure";
				displayLabel = "Bus";
			} else if (label.contains("Movie")) {
				str = MessageUtils.concatFour("at ", date, " ", time);
				dueData = "Show";
				displayLabel = "Movie";
			} else if (label.contains("DTH Recharge")) {
				str = MessageUtils.concatTwo("on ", date);
				dueData = "Due";
				displayLabel = "DTH Recharge";
			} else if (label.contains("Electricity Bill")) {
				str = MessageUtils.concatTwo("on ", date);
				dueData = "Due";
				displayLabel = "Electricity Bill";
			} else if (label.contains("credit")) {
				str = MessageUtils.concatTwo("on ", date);
				dueData = "Due";
				displayLabel = "Credit Card Bill";
			} else if (label.contains("Policy Renewal")) {
				str = MessageUtils.concatTwo("on ", date);
				dueData = "Due";
				displayLabel = "Policy Renewal";
			} else if (label.contains("Property Tax")) {
				str = MessageUtils.concatTwo("on ", date);
				dueData = "Due";
				displayLabel = "Property Tax";
			} else if (label.contains("Dr. Appointment")) {
				str = MessageUtils.concatFour(" ", date, " ", time);
				dueData = "Scheduled for";
				displayLabel = "Dr. Appointment";
			} else if (label.contains("Deposit")) {
				displayLabel = MessageUtils.concatTwo("", label);
				str = MessageUtils.concatTwo("on ", date);
				dueData = "Maturing";
			} else if (label.contains("Income Tax")) {
				displayLabel = MessageUtils.concatTwo("", label);
				str = MessageUtils.concatTwo("", date);
				dueData = "Last date";
			} else if (label.contains("Bill")) {
				displayLabel = MessageUtils.concatTwo("", label);
				str = MessageUtils.concatTwo("on ", date);
				dueData = "Due";
			}

				// Builds a "GMT"-prefixed offset string for the device's default zone, used to
				// format dueDate as a calendar day.
				Date date2 = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault()).getTime();
				SimpleDateFormat formatter = new SimpleDateFormat("ZZZZZ", Locale.getDefault());
				String offset = MessageUtils.newBuilderFrom("GMT").append(formatter.format(date2)).toString();
				String dateDue = MessageUtils.formatMillisInZone(offset, new SimpleDateFormat("dd MMM yyyy"), dueDate);

				SimpleDateFormat sdfDate = new SimpleDateFormat("dd MMM yyyy");
				// "Tomorrow" means the day of now plus exactly 24 hours, formatted in the default
				// zone.
				Date tomorrow = new Date(System.currentTimeMillis() + TimeUnit.HOURS.toMillis(24));
				String strDate = sdfDate.format(tomorrow);
				boolean flag = dateDue.equals(strDate);

				boolean aBoolean = MessageUtils.formatMillisInZone(offset, new SimpleDateFormat("dd MMM yyyy"), dueDate) .equals(new SimpleDateFormat("dd MMM yyyy").format(System.currentTimeMillis()));


				String strInd = "";
				// Tomorrow is tested before today. dueData gets " Tomorrow " or " Today " added;
				// any other day adds nothing.
				if (flag) {
					strInd = " Tomorrow ";
					dueData = MessageUtils.concatTwo(dueData, strInd);
				} else if (aBoolean) {
					strInd = " Today ";
					dueData = MessageUtils.concatTwo(dueData, strInd);
				}

				String string = dueData + " " + str;

				String title = MessageUtils.concatTwo("Reminder created - ", displayLabel);

				String text = string;
				String name = "";
				int color = Color.parseColor("#2c6f8e");

				// The colour name is derived from the logo name, as in showBankNotification. A
				// missing resource throws and keeps the fallback value.
				try {
					name = logo.replace("logo_", "");
					name += "_color";
					color = context.getResources().getColor(context.getResources().getIdentifier(name, "color", context.getPackageName()));
				} catch (Exception e) {
				}

				int image = -1;
				try {
					// getIdentifier gives 0 for an unknown logo, and drawableToBitmap then returns
					// null, so there is no large icon.
					image = context.getResources().getIdentifier(logo, "drawable", context.getPackageName());
				} catch (Exception e2) {
					image = -1;
					e2.printStackTrace();
				}

				// The tap intent is built from the alarmTime string by SmsHelper.buildIntent.
				PendingIntent resultPendingIntent = SmsHelper.getInstance().buildIntent(context, String.valueOf(alarmTime), null);

		Intent myBroadcast = new Intent(context, RedirectReceiver.class);
		myBroadcast.putExtra("notiid", notiId);
		myBroadcast.putExtra("label", label);

		int requestCodex = 0;
			// Request code notiId × 5 is also used for the Close intent and for the reminder
			// alarms in rescheduleAlarms. They stay separate PendingIntents because each targets a
			// different receiver class.
			requestCodex = notiId * 5;

		PendingIntent pendingIntentRedirect = PendingIntent.
				getBroadcast(context, requestCodex,
						myBroadcast, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		NotificationCompat.Action actionRedirect = new NotificationCompat.Action.Builder(0,
				"Check Now", pendingIntentRedirect).build();



		PendingIntent pendingIntentCancel;
		Intent myBroadcastc = new Intent(context, CancelReceiver.class);
		myBroadcastc.putExtra("notiid", notiId);
		myBroadcastc.putExtra("label", label);

		int requestCodexc = 0;
			requestCodexc = notiId * 5;

		pendingIntentCancel = PendingIntent.
				getBroadcast(context, requestCodexc,
						myBroadcastc, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		NotificationCompat.Action actionCancel = new NotificationCompat.Action.Builder(0,
				"Close", pendingIntentCancel).build();


				NotificationManager mNotifyMgr
						= (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		NotificationCompat.Builder mBuilder;

		// On Android O and later, channel "99" ("Smart Alert") is created if missing. If that
		// fails, groups "4" and "5" are created and the channel is created again.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			boolean channelReady = false;
			try {
				channelReady = mNotifyMgr.getNotificationChannel("99") != null;
				if (!channelReady) {
					NotificationChannel channel = new NotificationChannel("99", "Smart Alert", NotificationManager.IMPORTANCE_HIGH);
					channel.enableVibration(true);

					try {
						channel.setGroup("5");
						mNotifyMgr.createNotificationChannel(channel);
						channelReady = true;
					}catch (Exception e){
					}
				}
			}catch (Exception ex)
			{
				channelReady = false;
			}
			// the channel group may be missing: create the groups, then the channel
			if (!channelReady) {
				try {
					mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
					ArrayList<NotificationChannelGroup> notificationChannelGroups = new ArrayList<>();
					String namex = "General";
					NotificationChannelGroup notificationChannelGroup = new NotificationChannelGroup("4", namex);
					notificationChannelGroups.add(notificationChannelGroup);
					namex = "Important";
					notificationChannelGroup = new NotificationChannelGroup("5", namex);
					notificationChannelGroups.add(notificationChannelGroup);
					mNotifyMgr.createNotificationChannelGroups(notificationChannelGroups);
				}catch (Exception es){
				}
				if (mNotifyMgr.getNotificationChannel("99") == null) {
					NotificationChannel channel2 = new NotificationChannel("99", "Smart Alert", NotificationManager.IMPORTANCE_HIGH);
					channel2.enableVibration(true);
					channel2.setGroup("5");
					mNotifyMgr.createNotificationChannel(channel2);
				}
			}
				Bitmap picture = drawableToBitmap(context, image);
				mBuilder = new NotificationCompat.Builder(context, "99");
				mBuilder.setColor(context.getResources().getColor(R.color.notification_accent_color));
				mBuilder.setContentTitle(title);
				mBuilder.setContentText(text);
				mBuilder.setSmallIcon(R.mipmap.combined_shape);
				mBuilder.setDefaults(NotificationCompat.DEFAULT_ALL);
				mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
				// An empty vibration pattern is set after DEFAULT_ALL.
				long[] pattern = new long[]{};
				mBuilder.setVibrate(pattern);


				mBuilder.setLargeIcon(picture);
				mBuilder.addAction(actionRedirect);
				mBuilder.addAction(actionCancel);
				mBuilder.setCategory("call");
				Uri defaultSoundUri1= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
				mBuilder.setSound(defaultSoundUri1);

				mBuilder.setContentIntent(resultPendingIntent);
				// Ongoing and not auto-cancelled, so the notification stays until RedirectReceiver
				// or CancelReceiver cancels notiId.
				mBuilder.setOngoing(true);
				mBuilder.setAutoCancel(false);

		}
		else
		{
			Bitmap picture = drawableToBitmap(context, image);
			mBuilder = new NotificationCompat.Builder(context, "99");
			mBuilder.setColor(context.getResources().getColor(R.color.notification_accent_color));
			mBuilder.setContentTitle(title);
			mBuilder.setContentText(text);
			mBuilder.setSmallIcon(R.mipmap.combined_shape);
			mBuilder.setDefaults(NotificationCompat.DEFAULT_ALL);
			mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
			long[] pattern = new long[]{};
			mBuilder.setVibrate(pattern);


			mBuilder.setLargeIcon(picture);
			mBuilder.addAction(actionRedirect);
			mBuilder.addAction(actionCancel);
			mBuilder.setCategory("call");
			Uri defaultSoundUri1= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			mBuilder.setSound(defaultSoundUri1);
			mBuilder.setContentIntent(resultPendingIntent);
			mBuilder.setOngoing(true);
			mBuilder.setAutoCancel(false);

		}

				// Posting with notiId replaces any earlier reminder notification with the same id.
				mNotifyMgr.notify(notiId, mBuilder.build());


			return;
		}

		/**
		 * Handles "Check Now". It closes the system dialogs, opens ActivityBlockVer99 in a fresh
		 * task with the reminder id and label, and then cancels the reminder notification.
		 */
		public static class RedirectReceiver extends BroadcastReceiver {
			@Override
			public void onReceive(Context context, Intent intent) {

				int i = 0;
				String label = "";
				// A missing intent or missing extras leave id 0 and an empty label, so
				// notification 0 is the one cancelled.
				if(intent!=null && intent.getExtras()!=null) {
					i = intent.getExtras().getInt("notiid", 0);
					label = intent.getExtras().getString("label", "");
				}
				context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
				Intent i1 = new Intent(context, ActivityBlockVer99.class);
				i1.putExtra("shake_id", i);
				i1.putExtra("shake_label", label);
				i1.putExtra("from_noti", false);
				// NEW_TASK is required to start an activity from a receiver context; CLEAR_TASK
				// drops any existing task of that activity first.
				i1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

				context.startActivity(i1);

				try {
					NotificationManager mNotifyMgr =
							(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
					// using the same id used to create the notification
					mNotifyMgr.cancel(i);
				}catch (Exception e){}
			}

		}

		/**
		 * Sets a ticket reminder's status to 2 when the message names a known 10-character
		 * reference and the text around "ticket" or "tkt" says "cancelled". Like
		 * handleCancelledSms, it reads its patterns from PSSBNK "alttrn1"; the default "~" throws
		 * on index 3 and the catch ignores the message.
		 */
		public static void handleTicketCancellation(String body, Context context) {

			SharedPreferences myobjectDate_3 = context.getSharedPreferences(
					"PSSBNK", Context.MODE_MULTI_PROCESS);
			String allLimitsDate = myobjectDate_3.getString("alttrn1", "~");
			String[] travelPrefixes = allLimitsDate.split(",");

			try {
				String tktSndr = "";
				// Group 3 is a run of entry 60's class characters plus "/" and "-". The lazy tail
				// ends the match at the first comma, space, letter or newline.
				Pattern pattern = Pattern.compile("(?i)(" + travelPrefixes[3] + ")\\s*(" + travelPrefixes[9] + "|\\W+|)\\s*([" + travelPrefixes[60] + "\\/\\-]+).*?(,| |[a-zA-Z]|\n)");
				Matcher matcher = pattern.matcher(body);

				if (matcher.find()) {
					tktSndr = matcher.group();
					String pnrNo = matcher.group(3);
					// Non-word characters are stripped before the length check, so "123-456-7890"
					// becomes "1234567890", which has the required 10 characters.
					pnrNo = pnrNo.replaceAll("\\W", "");
					if (pnrNo.length() == 10) {
						int t1 = BugleDatabaseOperations.getTicketIdByPnr(pnrNo);
						// getTicketIdByPnr returns -1 when no ticket has this reference, and such
						// messages are skipped.
						if (t1 > -1) {
							// look at the words around the matched reference for a cancelled ticket
							Pattern forTimePattern = Pattern.compile("(?i)(\\w+|)(\\W+|)(\\w+|)(\\W+|)(" + Pattern.quote(tktSndr) + ")(\\W+|)(\\w+|)(\\W+|)(\\w+|)");
							Matcher forTimeMatcher = forTimePattern.matcher(body);
							if (forTimeMatcher.find()) {
								String refTime = forTimeMatcher.group();
								if(refTime.toLowerCase().contains("ticket") || refTime.toLowerCase().contains("tkt")) {
									// This second search finds the first "ticket" or "tkt"
									// anywhere in the body, not necessarily the one near the
									// reference, and requires "cancelled" within two words of it.
									Pattern forTimePattern2 = Pattern.compile("(?i)(\\w+|)(\\W+|)(\\w+|)(\\W+|)(ticket|tkt)(\\W+|)(\\w+|)(\\W+|)(\\w+|)");
									Matcher forTimeMatcher2 = forTimePattern2.matcher(body);
									if (forTimeMatcher2.find()) {
										boolean isCnclConfirmed = forTimeMatcher2.group().toLowerCase().contains(
												"cancelled"
										);
										if(isCnclConfirmed)
										BugleDatabaseOperations.updateReminderStatus(2, t1);
									}
								}
							}
						}
					}
				}
			}catch (Exception e){}
		}
		/**
		 * Returns "desc!getFromWhere" from the last row of tableName whose categoryAttr equals
		 * refNo. For example "Fuel" and "POS" give "Fuel!POS". The result is "" when there is no
		 * row or on any error. Table and column names are concatenated into the query; only refNo
		 * is bound as an argument.
		 */
		public String lookupRecord (String tableName, String categoryAttr, String desc, String getFromWhere, String refNo,
		Context context) {
		String tagsHere = "";
		Cursor cursor=null;
		SQLiteDatabase dbCat = null;
			try {
				File file = context.getDatabasePath("bugle_new_db.db");
				// On first use, the bundled database asset is copied to the app's database path;
				// later calls open the existing file.
				if (!file.exists()) {
					//database does not exist, create one
					if (!file.getParentFile().exists())
						file.getParentFile().mkdir();
					//Open your local db as the input stream
					InputStream myInput = context.getAssets().open("bugle_new_db.db"); //db in assests
					// Path to created empty db
					String outFileName = file.getPath();
					//Open the empty db as the output stream
					OutputStream myOutput = new FileOutputStream(outFileName);
					//transfer byte to inputfile to outputfile
					byte[] buffer = new byte[8192];
					int length;
					// read returns -1 at end of stream, so the loop copies 8 KB chunks until the
					// asset is exhausted.
					while ((length = myInput.read(buffer)) > 0) {
						myOutput.write(buffer, 0, length);
					}
					//Close the streams
					myInput.close();
					myOutput.close();
				}

				dbCat = SQLiteDatabase.openOrCreateDatabase(file, null);
				cursor = dbCat.query(tableName + "", null, categoryAttr + " =?", new
						String[]{refNo}, null, null, null);
				if (cursor.getCount() > 0) {
					// Each row overwrites tagsHere, so with several matches only the last row is
					// returned.
					while (cursor.moveToNext()) {
						String categoryName = cursor.getString(cursor.getColumnIndex(categoryAttr));
						tagsHere = cursor.getString(cursor.getColumnIndex(desc));
						tagsHere = tagsHere + "!" + cursor.getString(cursor.getColumnIndex(getFromWhere));
					}
				}

			}catch (Exception e){
				e.printStackTrace();
			}finally {
				// The finally block closes the cursor and the database on both the success and the
				// error path.
				if(cursor != null)
					cursor.close();
				if(dbCat != null)
					dbCat.close();
			}

		return tagsHere;
	}

	/**
	 * Implemented in the native library loaded by the static block.
	 */
	public static native String encrypt(String f);
	public static native String decrypt(String f);

	/**
	 * The reminder is deleted before syncReminders runs, and the database handle is closed last.
	 */
	public void removeEntry(int id) {
		BugleDatabaseOperations databaseRead = new BugleDatabaseOperations();
		databaseRead.deleteReminder(id);
		databaseRead.syncReminders();
		databaseRead.closeDatabase();
	}

	/**
	 * Recomputes and re-arms one exact alarm per stored reminder. Each alarm broadcasts to
	 * ANFUE_Action with the label and id, and an alarm is re-armed only when its recurrence is
	 * null or not "--".
	 */
	public void rescheduleAlarms(Context context) {
		BugleDatabaseOperations databaseRead = new BugleDatabaseOperations();

		ArrayList<Reminder> alarms = databaseRead.getReminders();

		for(int i = 0; i< alarms.size(); i++){
			Reminder alm = alarms.get(i);
			String label = alm.label;
			long actualDate = alm.timeMillis;

			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(actualDate);

			// Lead times by label, first match wins: Flight 4 h, Train 3 h, Movie and Bus 2 h, Dr.
			// Appointment 2 h 30 min before the due time. For example, a Train due at 18:15 wakes
			// at 15:15.
			if (label.contains("Flight")) {
				calendar.add(Calendar.HOUR_OF_DAY, -4);
			} else if (label.contains("Train")) {
				calendar.add(Calendar.HOUR_OF_DAY, -3);
			} else if (label.contains("Movie")) {
				calendar.add(Calendar.HOUR_OF_DAY, -2);
			} else if (label.contains("Bus")) {
				calendar.add(Calendar.HOUR_OF_DAY, -2);
			} else if (label.contains("Dr. Appointment")) {
				calendar.add(Calendar.HOUR_OF_DAY, -2);
				calendar.add(Calendar.MINUTE, -30);
			} else if (!label.equals("")) {
				// Any other non-empty label fires at 07:00 on the due day, keeping the stored
				// seconds: a reminder due at 14:20:35 fires at 07:00:35. An empty label fires at
				// the due time itself.
				calendar.set(Calendar.HOUR_OF_DAY, 7);
				calendar.set(Calendar.MINUTE, 0);
			}

			long wakeUpTime = calendar.getTimeInMillis();

			int id = alm.id;

			Intent intent2 = new Intent(context, ANFUE_Action.class);
			intent2.putExtra("label", alm.label);
			intent2.putExtra("tabel2_ID", id);
			// Request code id × 5 with the same receiver class gives a PendingIntent equal to
			// earlier ones regardless of extras, so cancel removes the alarm previously set for
			// this reminder.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id * 5, intent2, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

			AlarmManager downloader = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			//Stop any previous pending updates.
			downloader.cancel(pendingIntent);

			// Recurrence "--" leaves the alarm cancelled; null or any other value arms an exact
			// alarm. A wake time already in the past makes AlarmManager fire at once.
			String repeat = alm.recurrence;
			if(repeat!=null) {
				if (!(repeat.equals("--"))) {
					//Set the new update
					if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						// setExactAndAllowWhileIdle lets the alarm fire during Doze on Android M
						// and later; older versions use setExact.
						downloader.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, wakeUpTime, pendingIntent);
					} else {
						downloader.setExact(AlarmManager.RTC_WAKEUP, wakeUpTime, pendingIntent);
					}
				}
			}
			else{
				if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					downloader.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, wakeUpTime, pendingIntent);
				} else {
					downloader.setExact(AlarmManager.RTC_WAKEUP, wakeUpTime, pendingIntent);
				}
			}

		}

		return ;
	}

	/**
	 * Arms an exact alarm for 23:58:58 on the due day that broadcasts to the class named APENDE
	 * with the due date and amount.
	 */
	public void scheduleDueAlarm(Context context, long dueDate, double amt, long currentDate) {
		Intent intent = new Intent().setClassName(context, "com.lanvalio.TestTabs.APENDE");
		intent.putExtra("due_date", dueDate);
		intent.putExtra("amount", amt);
		int requestCodeId=0;
		long difference=dueDate-currentDate;
		try {
			// The request code is the gap in milliseconds when it fits in an int. One day,
			// 86,400,000, fits; 30 days, 2,592,000,000, exceeds 2,147,483,647, so parsing throws
			// and a random code from 0 to 10000 is used.
			requestCodeId = Integer.parseInt(""+difference);
		}catch (Exception e){
			requestCodeId = new Random().nextInt(10001);
		}

		PendingIntent pendingIntentd = PendingIntent.getBroadcast(context, requestCodeId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(dueDate);

		calendar.set(Calendar.HOUR_OF_DAY, 23);
		// The hour is set to 23, then MessageUtils.setCalendarAndGetMillis is given minute 58 and
		// second 58 and returns the wake time.
		long wakeUpTime = MessageUtils.setCalendarAndGetMillis(calendar, Calendar.MINUTE, 58, Calendar.SECOND, 58);

		AlarmManager downloader = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Cancelling first removes an alarm already set under the same request code and target
		// before the new one is armed.
		downloader.cancel(pendingIntentd);
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			downloader.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, wakeUpTime, pendingIntentd);
		} else {
			downloader.setExact(AlarmManager.RTC_WAKEUP, wakeUpTime, pendingIntentd);
		}

	}

	/**
	 * Counts blocks per number in a JSON map stored under MYBLCKALRT "blckalertl". The count
	 * before this block must exceed 2 for the number to be prepended to the "myactulblck" list. So
	 * the 1st to 3rd blocks give counts 1 to 3, and the 4th block lists the number.
	 */
	public void recordBlockedNumber(Context context, String number) {
		SharedPreferences myobjectRead = context.getSharedPreferences("MYBLCKALRT", Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor userInfoEdit = myobjectRead.edit();

			String backup = "";

			backup = myobjectRead.getString("blckalertl", backup);

			Type type = new TypeToken<Map<String, Integer>>() {}.getType();

			// Gson returns null for the empty default string, which starts a new map holding this
			// number with count 1.
			Map<String, Integer> tableSchema = new Gson().fromJson(backup, type);
			Map<String, Integer> tableSchema2 = new LinkedHashMap<String, Integer>();

			if (tableSchema == null) {
				tableSchema = new LinkedHashMap<String, Integer>();
				tableSchema.put(number, 1);
			}
			else {
				int ttt = 0;
				try {
					// A number not yet in the map returns null; unboxing it throws, the catch
					// leaves 0, and the number is stored with count 1.
					ttt = tableSchema.get("" + number);
				}catch (Exception e){}

					tableSchema.put(number, ttt+1);
				if(ttt > 2){
					String backup1 = "";
					backup1 = myobjectRead.getString("myactulblck", backup1);
					// A substring check: the number is added only if its text does not already
					// occur in the stored list.
					if(!backup1.contains(number)) {
						userInfoEdit.putString("myactulblck", number + "," + backup1);
						userInfoEdit.apply();
					}
				}
			}
			userInfoEdit.putString("blckalertl", new Gson().toJson(tableSchema));
			userInfoEdit.apply();
		}

	/**
	 * Shows a due notification for every reminder that getDueReminders returns. When there are
	 * none, the CHK_CC_p "c_paid" flag is reset to false.
	 */
	public void refreshDueNotifications(Context context) {
		BugleDatabaseOperations databaseRead = new BugleDatabaseOperations();


		ArrayList <Reminder> dueAlarms = databaseRead.getDueReminders();

		if(dueAlarms.size()==0)
		{
			// no due reminders left: clear the paid flag
			SharedPreferences myobjectDate_35 = ((AppContext) AppHolder.instance).context.getSharedPreferences(
					"CHK_CC_p", Context.MODE_MULTI_PROCESS);
			SharedPreferences.Editor myobjectEdit_35 = myobjectDate_35.edit();
			myobjectEdit_35.putBoolean("c_paid", false);
			myobjectEdit_35.apply();
		}

		for (int ik1 = 0; ik1 < dueAlarms.size(); ik1++) {
			Reminder value = dueAlarms.get(ik1);
			String desciption = value.title;
			long actualDate = value.timeMillis;
			long arrivalDate = value.timeMillis;
			double donatedAmt = value.amount;
			int oldDataID=value.id;
			String senderPh = value.sender;
			String opMrt = value.discountFlag;
			try {
				// discountFlag "1" takes 10% off: 2000 becomes 1800.0. A null flag throws, the
				// catch prints it, and the full amount is kept.
				if(opMrt.equals("1"))
				{
					donatedAmt = (donatedAmt*90)/100.0;
				}
			}catch (Exception e){
				e.printStackTrace();
			}

			String name = desciption;

			// A title shorter than 4 characters is replaced by the display name found for it and
			// the sender; an empty result or an error keeps the title.
			if (desciption.length() < 4) {
				try {
					name = databaseRead.getDisplayName(desciption, senderPh);
					if (name.equals(""))
						name = desciption;
				} catch (Exception e) {
					name = desciption;
				}
			}

			BugleDatabaseOperations.showDueNotification(desciption, actualDate, arrivalDate, donatedAmt,
					oldDataID, name, context
			);

		}

		return ;
	}

	/**
	 * Removes each pending entry one at a time, in the order getPendingEntries returns them.
	 */
	public void clearPendingEntries () {
		BugleDatabaseOperations databaseRead = new BugleDatabaseOperations();

			ArrayList <String> dueAlarms = databaseRead.getPendingEntries();

			for (int ik1 = 0; ik1 < dueAlarms.size(); ik1++) {
				String value = dueAlarms.get(ik1);
				databaseRead.removePendingEntry(value);
			}

		return ;
	}

    /**
     * Used only by CREATOR; the Action superclass restores actionParameters from the parcel.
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

    /**
     * Runs on the data model's worker once the constructor has queued the action: stores the SMS
     * (the phone's copy when this is the default SMS app, then the app's tables) and, by the
     * filter's block output, hands a blocked SMS (1, 5) to Ba, a one-time code to ReceiverTest,
     * or posts the message notification.
     */
    @Override
    public Bundle executeAction() {
        // Everything comes from actionParameters, so the action works the same after being
        // restored from a parcel.
        final Context context = ((AppContext) AppHolder.instance).context;
        final ContentValues messageValues = actionParameters.getParcelable("message_values");
        final int blockOutput = actionParameters.getInt("block_output");
        final String otpOutput = actionParameters.getString("otp_output");
        // messageValues must contain address, body and date; a missing date makes the Long
        // unboxing throw.
        final String address = messageValues.getAsString(Telephony.Sms.ADDRESS);
        final String body = messageValues.getAsString(Telephony.Sms.BODY);
        final long received = messageValues.getAsLong(Telephony.Sms.DATE);
        // Writes to the system SMS inbox only when this app is the default SMS app. The thread id
        // is put first so the row is filed under the sender's conversation.
        if (TelephonyHelper.getInstance().isDefaultSmsApp()) {
            messageValues.put(Telephony.Sms.THREAD_ID, TelephonyUtil.getOrCreateThreadId(context, Collections.singletonList(address)));
            context.getContentResolver().insert(Telephony.Sms.Inbox.CONTENT_URI, messageValues);
        }
        // The local messages query below runs only after this sync call returns.
        SyncHelper.syncNow(address, received);

        DatabaseHandle db = ActionBase.getInstance().getDatabase();
        String messageId = "";
        String conversationId = "";
        String messageUri = "";
        // Takes the newest local row for the address by descending _id. With no row, the three
        // values stay "", and Integer.parseInt later throws on the notification path.
        try (Cursor cursor = db.query("messages", new String[]{"_id", "conversation_id", "sms_message_uri"},
                "address=?", new String[]{address}, null, null, "_id DESC")) {
            if (cursor.moveToFirst()) {
                messageId = cursor.getString(0);
                conversationId = cursor.getString(1);
                messageUri = cursor.getString(2);
            }
        }
        // Filter outputs 1 and 5 are the blocked cases; every other value falls through to normal
        // handling.
        if (blockOutput == 1 || blockOutput == 5) {
            ContentValues blocked = new ContentValues();
            blocked.put("blocked_status", 1);
            db.update("messages", blocked, "_id=?", new String[]{messageId});
            // Copies the conversation row into conversations_block only when it is not already
            // listed, so repeated blocked messages add no duplicate rows.
            try (Cursor conversation = db.query("conversations", null, "_id=?", new String[]{conversationId}, null, null, null);
                 Cursor listed = db.query("conversations_block", new String[]{"_id"}, "_id=?", new String[]{conversationId}, null, null, null)) {
                if (conversation.moveToFirst() && !listed.moveToFirst()) {
                    ContentValues row = new ContentValues();
                    DatabaseUtils.cursorRowToContentValues(conversation, row);
                    db.insert("conversations_block", null, row);
                }
            }
            // Both the normal and the blocked views of the conversation are refreshed before the
            // blocked-list change is announced.
            BugleDatabaseOperations.refreshConversation(db, conversationId, false, false);
            BugleDatabaseOperations.refreshBlockedConversation(db, conversationId, false, false);
            MessagingContentProvider.notifyBlockedConversationListChanged();
            recordBlockedNumber(context, address);
            // Today's blocked count (tt_today, for the day of month datr): the spam screen's first tab shows it.
            SharedPreferences today = context.getSharedPreferences("date_td", Context.MODE_MULTI_PROCESS);
            int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            // Keeps today's blocked count: if datr equals today's day of month, tt_today goes up
            // by one (3 becomes 4); on another day it restarts at 1 and datr is updated. Only the
            // day of month is compared, not the month.
            today.edit().putInt("tt_today", today.getInt("datr", 0) == day ? today.getInt("tt_today", 0) + 1 : 1).putInt("datr", day).apply();
            // Hands the blocked SMS to Ba with the filter result as the reason. The early return
            // skips the cancellation checks, the OTP broadcast and the notification.
            Ba.scheduleWork(context, new Intent().putExtra("address", address).putExtra("message", body)
                    .putExtra("reason", blockOutput).putExtra("personal", 0));
            return null;
        }
        BugleDatabaseOperations.refreshConversation(db, conversationId, false, false);
        MessagingContentProvider.notifyConversationListChanged();
        // Transaction and ticket cancellations are checked for every message that is not blocked,
        // before any OTP handling.
        handleCancelledSms(body, context);
        handleTicketCancellation(body, context);
        // A message with a one-time code is broadcast to ReceiverTest instead of getting the SMS
        // notification.
        if (!otpOutput.isEmpty()) {
            sendOtpBroadcast(context, otpOutput, actionParameters.getString("otp_keyword"), address, messageUri,
                    conversationId, messageId, "");
            return null;
        }
        String name = address;
        // Cleared before the lookup so an unmatched sender does not reuse the previous contact's
        // key. The name falls back to the raw address, and try-with-resources skips closing a null
        // cursor.
        notificationTag = "";
        Uri lookup = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(address));
        try (Cursor contact = context.getContentResolver().query(lookup,
                new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup.LOOKUP_KEY}, null, null, null)) {
            if (contact != null && contact.moveToFirst()) {
                name = contact.getString(0);
                notificationTag = contact.getString(1);
            }
        }
        // The message id becomes the notification id, the conversation id the reply target, and
        // the message URI the mark-as-read data. The empty colour selects the default business
        // icon on Android O and later.
        showSmsNotification(address, body, Integer.parseInt(messageId), conversationId, messageUri, name, "");
        return null;
    }

    /** The reminder notification's "Close": cancels the notification in extra notiid. */
    public static class CancelReceiver extends BroadcastReceiver {
        /**
         * A missing "notiid" extra defaults to 0, so notification 0 is cancelled.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(intent.getIntExtra("notiid", 0));
        }
    }
}
