package com.lanvalio.messaging.datamodel.action;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.service.notification.StatusBarNotification;

import b.h.e.g_2;
import b.h.e.h_2;
import b.h.e.i_2;
import b.h.e.j_2;
import b.h.e.n;

import com.lanvalio.R;
import com.lanvalio.TestTabs.ActivityBlockVer99;
import com.lanvalio.TestTabs.DeleteBroadcast;
import com.lanvalio.TestTabs.NotificationSwipe;
import core.app.AppFactory;
import core.app.AppFactoryImpl;
import core.app.data.model.action.BaseAction;
import core.app.data.model.action.MarkAsReadAction;
import core.app.data.ui.SmsHelper;
import core.support.intent.helper.PendingIntentHelper;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ReceiveSmsMessageAction extends BaseAction implements Parcelable {
    public static String notificationTag = "";

    public static List<CharSequence> messageQueue = new LinkedList<CharSequence>();

    /**
     * Posts up to two notifications per incoming message. On Android N and later, except Xiaomi
     * devices, it refreshes a running summary under the fixed id 1000. It then always posts one
     * notification under id smsPriority. smsPriority is also the request code for the pending
     * intents, so each message keeps its own intents under FLAG_UPDATE_CURRENT instead of
     * overwriting another message's.
     */
    public static void showSmsNotification(
            final String address,
            final String messageText,
            final int smsPriority,
            final String recipients,
            final String alertSound,
        final String nick_name,
            final String color) {

        final Context context = ((AppFactoryImpl) AppFactory.instance).applicationContext;
        new n(context);

        Intent intent = new Intent(context, ActivityBlockVer99.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, smsPriority, intent, PendingIntent.FLAG_UPDATE_CURRENT);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N&& !Build.MANUFACTURER.toLowerCase().contains("xiaomi")) {

            try {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // getActiveNotifications lists only this app's notifications. An empty result
                // means the user cleared them all, so the summary and its queued lines start over.
                StatusBarNotification[] array = manager.getActiveNotifications();
                if (array.length==0){

                    NotificationManager notificationManager2 = (NotificationManager)    ((AppFactoryImpl) AppFactory.instance).applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager2.cancel(1000);
                    messageQueue = new LinkedList<CharSequence>();

                }
            }catch (Exception e){

            }

            CharSequence text = messageText;




            // The text is added after the reset check, so a fresh queue begins with this message.
            // While the summary stays visible, the queue keeps growing by one line per call.
            messageQueue.add(text);


            j_2 inboxStyle = new j_2();

            try {
                for (CharSequence eventString : messageQueue) {
                    inboxStyle.c.add(i_2.d(eventString));
                }
            }catch (Exception e){

            }

            if (messageQueue.size()==0){



                try {


                    NotificationManager notificationManager2 = (NotificationManager)    ((AppFactoryImpl) AppFactory.instance).applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager2.cancel(1000);

                }catch (Exception e){

                }

            }



            NotificationManager notificationManager4 = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            i_2 builder;

            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {

                // Channel "7" is only built when the system has none. Once it exists, changing its
                // importance, vibration or lights here has no effect on devices that already have
                // it.
                NotificationChannel channel = notificationManager4.getNotificationChannel("7");

                if (channel == null){

                    try {

                        channel = new NotificationChannel("7", "Incoming message", NotificationManager.IMPORTANCE_HIGH);
                        // The channel is put in group "5". If creating it throws, the catch below
                        // creates groups "4" and "5" and then tries the channel again.
                        channel.setGroup("5");
                        channel.enableVibration(true);
                        channel.enableLights(true);
                        channel.setShowBadge(true);
                        notificationManager4.createNotificationChannel(channel);

                    }catch (Exception e){

                        try {
                            // Channels "1", "2" and "3" are removed before the groups are created
                            // and the channel is retried.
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

                        if (channel == null){

                            NotificationChannel notificationChannel = new NotificationChannel("7", "Incoming message", NotificationManager.IMPORTANCE_HIGH);
                            notificationChannel.setGroup("5");
                            notificationChannel.enableVibration(true);
                            notificationChannel.enableLights(true);
                            notificationChannel.setShowBadge(true);
                            notificationManager4.createNotificationChannel(notificationChannel);

                        }

                    }

                }


                builder = new i_2(context, "7");

                builder.b(nick_name);
                builder.a(text);
                builder.N.icon = R.mipmap.combined_shape;
                builder.v = true;
                builder.a(16, true);
                builder.b(Notification.DEFAULT_ALL);
                builder.M = 1;
                if (builder.o != inboxStyle) {
                    builder.o = inboxStyle;
                    inboxStyle.a(builder);
                }
                builder.f = pendingIntent;
                builder.C = context.getResources().getColor(R.color.notification_accent_color);
                // The same group key is set on the per-message notifications below, so they bundle
                // together with the summary.
                builder.u= "group_key_bundled";


            }else{





                builder = new i_2(context, "7");

                builder.b(nick_name);
                builder.a(text);
                builder.N.icon = R.mipmap.combined_shape;
                builder.v = true;
                builder.a(16, true);
                builder.b(Notification.DEFAULT_ALL);

                if (builder.o != inboxStyle) {
                    builder.o = inboxStyle;
                    inboxStyle.a(builder);
                }
                builder.f = pendingIntent;
                builder.C = context.getResources().getColor(R.color.notification_accent_color);
                builder.u= "group_key_bundled";




            }





            // The fixed id 1000 means each call replaces the summary instead of stacking a new
            // one.
            notificationManager4.notify(1000, builder.a());








        }

        SharedPreferences preferences2 = context.getSharedPreferences("NOTI", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor2 = preferences2.edit();
        // Counts every call, including calls that skip the summary on older Android or Xiaomi
        // devices.
        editor2.putInt("cc",preferences2.getInt("cc",0)+1);
        editor2.apply();



        PendingIntent replyIntent = SmsHelper.getInstance().buildIntent(context,recipients,null);

        // Used as the delete intent, so swiping the notification away sends this broadcast.
        final PendingIntent cancelIntent = PendingIntentHelper.createBroadcastIntent(
                context,NotificationSwipe.class,context,smsPriority,
                PendingIntent.FLAG_UPDATE_CURRENT);

        PendingIntent markAsReadIntent = MarkAsReadAction.createPendingIntent(
                context, recipients, smsPriority,alertSound);

        g_2.a_2 builderr = new g_2.a_2(0,
                context.getString(R.string.mark_as_read_notif_action), markAsReadIntent);



        Intent deleteIntent = new Intent(context, DeleteBroadcast.class);
        // The message id in the extra and the request code let DeleteBroadcast act on this one
        // message only.
        deleteIntent.putExtra("id_mess",smsPriority);
        PendingIntent pendingIntent2 = PendingIntent.getBroadcast(context, smsPriority, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        g_2.a_2 builderr2 = new g_2.a_2(0,
                context.getString(R.string.action_delete), pendingIntent2);




        g_2 action = builderr.a();
        g_2 action2 = builderr2.a();


        g_2 action3 = new g_2.a_2(0,
                context.getString(R.string.reply_activity_title),
                replyIntent).a();

        SharedPreferences preferences = context.getSharedPreferences("RingToneToBeUSed", Context.MODE_MULTI_PROCESS);

        // Empty when no ringtone has been saved. Below Android O it is replaced by the default
        // notification sound. On O and later it is parsed as it is.
        String str2 = preferences.getString("url","");

        NotificationManager notificationManager3 = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        i_2 builder;

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){





            NotificationChannel channel;

            // On failure the groups are created and the channel is looked up again, so channel "7"
            // exists before the notification is posted.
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

            builder = new i_2(context, "7");
            // Addresses starting with "+" get a round contact photo and a reply action. Other
            // senders get a drawable named by color plus a delete action.
            if (address.startsWith("+")){



                Uri uri = ContactsContract.Contacts.CONTENT_LOOKUP_URI;
                // The photo is looked up by notificationTag, not by address, so it follows
                // whatever tag was last stored in the static field.
                uri = Uri.parse(String.valueOf(Uri.withAppendedPath(uri,notificationTag)));




                Bitmap photo;

                InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(((AppFactoryImpl) AppFactory.instance).applicationContext.getContentResolver(), uri);


                // No photo stream leads to the "ic_no_cntc" fallback drawable.
                if(input == null)
                {
                    photo = null;
                }else{
                    photo = BitmapFactory.decodeStream(input);
                }

                Bitmap bitmap;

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
                    // Clears to transparent, draws an opaque oval, then SRC_IN keeps photo pixels
                    // only inside the oval. For example, a 96x96 photo becomes a 96px circle with
                    // transparent corners. A non-square photo becomes an ellipse.
                    canvas.drawARGB(0, 0, 0, 0);
                    paint.setColor(maskColor);
                    canvas.drawOval(rectF, paint);

                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    canvas.drawBitmap(photo, rect, rect, paint);

                    // The source is recycled once drawn, so only output may be used after this
                    // line.
                    photo.recycle();

                    bitmap = output;

                }else{


                    int identifier;


                    try {
                        identifier = context.getResources().getIdentifier("ic_no_cntc", "drawable",
                                context.getPackageName());

                    } catch (Exception e) {
                        e.printStackTrace();
                        // getIdentifier returns 0 for a missing name rather than throwing, so -1
                        // only appears when the lookup itself fails.
                        identifier = -1;
                    }

                    bitmap = drawableToBitmap(context,identifier);

                }


                builder.b(nick_name);
                builder.a((CharSequence) messageText);
                builder.N.icon = R.mipmap.combined_shape;
                builder.f = pendingIntent;
                h_2 style = new h_2();
                style.a(messageText);
                if (builder.o != style) {
                    builder.o = style;
                    style.a(builder);
                }
                builder.f= replyIntent;
                builder.N.deleteIntent = cancelIntent;
                builder.C = context.getResources().getColor(R.color.notification_accent_color);
                builder.b_4.add(action);
                builder.b(Notification.DEFAULT_ALL);
                builder.a(bitmap);
                builder.M = 1;

                builder.a(Uri.parse(str2));
                builder.u= "group_key_bundled";
                builder.a(16,true);
                builder.b_4.add(action3);





            }else{

                Bitmap photo = null;

                String col;

                // An empty color falls back to "ic_new_bsns" here. The pre-O branch below passes
                // color to the lookup unchanged.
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




                builder.b(nick_name);
                builder.a((CharSequence) messageText);

                builder.N.icon = R.mipmap.combined_shape;
                builder.f = pendingIntent;
                h_2 style = new h_2();
                style.a(messageText);
                if (builder.o != style) {
                    builder.o = style;
                    style.a(builder);
                }
                builder.f= replyIntent;
                builder.b(Notification.DEFAULT_ALL);

                builder.a(photo);
                builder.M = 1;



                builder.N.deleteIntent = cancelIntent;
                builder.b_4.add(action);
                builder.b_4.add(action2);
                builder.a(Uri.parse(str2));
                builder.C = context.getResources().getColor(R.color.notification_accent_color);
                builder.a(16,true);
                builder.u= "group_key_bundled";




            }
        }else {

            builder = new i_2(context, "7");


            if (str2.equals("")){

                // Below Android O the sound is chosen per notification, so an empty setting falls
                // back to the system default.
                str2 = String.valueOf(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

            }




            if (address.startsWith("+")){

                builder.b(nick_name);
                builder.a((CharSequence) messageText);
                builder.N.icon = R.mipmap.combined_shape;
                builder.f = pendingIntent;
                h_2 style = new h_2();
                style.a(messageText);
                if (builder.o != style) {
                    builder.o = style;
                    style.a(builder);
                }
                builder.f= replyIntent;
                builder.N.deleteIntent = cancelIntent;
                builder.b(Notification.DEFAULT_LIGHTS);
                builder.b(Notification.DEFAULT_VIBRATE);
                builder.b_4.add(action);
                builder.b_4.add(action3);
                builder.a(Uri.parse(str2));
                builder.u= "group_key_bundled";
                builder.C = context.getResources().getColor(R.color.notification_accent_color);
                builder.a(16,true);


            }else{

                Bitmap photo = null;

                int identifier=-1;

                try {
                    identifier = context.getResources().getIdentifier(color, "drawable",
                            context.getPackageName());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                photo = drawableToBitmap(context,identifier);




                builder.b(nick_name);
                builder.a((CharSequence) messageText);

                builder.N.icon = R.mipmap.combined_shape;
                builder.f = pendingIntent;
                h_2 style = new h_2();
                style.a(messageText);
                if (builder.o != style) {
                    builder.o = style;
                    style.a(builder);
                }
                builder.b(Notification.DEFAULT_LIGHTS);
                builder.b(Notification.DEFAULT_VIBRATE);
                builder.a(photo);
                builder.f= replyIntent;
                builder.N.deleteIntent = cancelIntent;
                builder.b_4.add(action);
                builder.b_4.add(action2);
                builder.a(Uri.parse(str2));
                builder.C = context.getResources().getColor(R.color.notification_accent_color);
                builder.a(16,true);
                builder.u= "group_key_bundled";

            }

        }







        // Ids are per message. Posting again with the same smsPriority replaces that notification
        // instead of adding one.
        notificationManager3.notify(smsPriority, builder.a());




        SharedPreferences preferences22 = context.getSharedPreferences("SETNOTI", Context.MODE_MULTI_PROCESS);
        String MyData = preferences22.getString("NOTI", "");

        SharedPreferences.Editor editor = preferences22.edit();
        // Appends the id with a trailing comma, so ids 12 then 34 give "12,34,". The list is never
        // trimmed here, and a repeated id is appended again.
        MyData = MyData + smsPriority + ",";
        editor.putString("NOTI", MyData);

        editor.apply();


    }

}
