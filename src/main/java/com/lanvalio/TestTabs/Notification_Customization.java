/*
 * Registers four notification channels on Android 8.0 and later, with ids "7", "9", "16" and "99",
 * all placed in group "5", and then lists them so the user can open the system settings page for
 * each. onCreate runs four create-if-missing blocks in sequence; when a first attempt throws, each
 * block registers groups "4" and "5" and retries. It then builds the custom action bar, shows a
 * Xiaomi-only shortcut to the app's notification settings, and reads the channels back into
 * ChannelItem rows. The inner adapter draws those rows, and a touch listener maps a tapped
 * position in the same list to that channel's settings screen.
 */
package com.lanvalio.TestTabs;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvalio.R;

import app.core.common.ChannelItem;
import app.core.listener.RecyclerItemClickListener;
import app.core.AppHolder;

import java.util.ArrayList;
import java.util.List;

public class Notification_Customization extends AppCompatActivity {
    public Toolbar toolbar;
    public View actionBarView;
    public TextView titleText;
    public RelativeLayout xiaomiLayout;
    public RecyclerView channelRecycler;
    public boolean darkTheme = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        darkTheme = AppHolder.instance.isDarkTheme();
        // The theme has to be set before super.onCreate and before any layout is inflated, or the
        // dark style would not reach the views; the same flag later picks the up-arrow icon.
        if(darkTheme) setTheme(R.style.ThemeBlockListAddDark);
        super.onCreate(savedInstanceState);
        AppHolder.instance.onPermissionsAcquired();

        //create new channel for incoming messages
        NotificationManager OTPmanager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE); //creating the notification manager
        // NotificationChannel and these manager methods exist only from Android 8.0 (API 26); on
        // older devices all four blocks are skipped and the channel list built later stays empty.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
        {
            String CHANNEL_TWO_ID = "7";
            String CHANNEL_TWO_GROUP = "5";
            // A non-null result means the channel is already registered, so nothing below runs on
            // later launches and the user's changes to that channel are left untouched.
            NotificationChannel twoPeek = OTPmanager.getNotificationChannel(CHANNEL_TWO_ID); //checking if notification channel exists!

            if (twoPeek == null)
            {

                try {
                    String CHANNEL_TWOnotif = "Incoming message";

                    // IMPORTANCE_HIGH lets these notifications make sound and appear as heads-up
                    // banners; once the channel exists, the user rather than the app controls its
                    // importance.
                    twoPeek = new NotificationChannel(CHANNEL_TWO_ID, CHANNEL_TWOnotif, NotificationManager.IMPORTANCE_HIGH);

                    // The channel points at group "5"; if creating it throws, for instance because
                    // that group is not registered yet, the catch below registers groups "4" and
                    // "5" and retries.
                    twoPeek.setGroup(CHANNEL_TWO_GROUP);

                    twoPeek.enableVibration(true);
                    twoPeek.enableLights(true);
                    twoPeek.setShowBadge(true);
                    twoPeek.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);


                    OTPmanager.createNotificationChannel(twoPeek);
                }
                catch (Exception e)
                {

                    //first delete the old channels

                    try {

                        // Channels "1", "2" and "3" are removed before the groups are set up;
                        // errors here are ignored so the group step still runs.
                        OTPmanager.deleteNotificationChannel("1");

                        OTPmanager.deleteNotificationChannel("2");
                        OTPmanager.deleteNotificationChannel("3");

                    }
                    catch (Exception e1)
                    {
                    }




                    try {


                        OTPmanager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        List<NotificationChannelGroup> list = new ArrayList<>();
                        // Groups "4" (General) and "5" (Important) are registered in one call,
                        // giving the retry below a valid parent for group "5".
                        NotificationChannelGroup g1 = new NotificationChannelGroup("4", "General");
                        NotificationChannelGroup g2 = new NotificationChannelGroup("5", "Important");

                        list.add(g1);
                        list.add(g2);

                        OTPmanager.createNotificationChannelGroups(list);


                    }
                    catch (Exception e1)
                    {
                    }

                    // The retry runs only if the failed attempt left no channel behind, and it
                    // uses the same settings, so both paths produce the same channel.
                    if (OTPmanager.getNotificationChannel(CHANNEL_TWO_ID) == null) {
                        NotificationChannel notChannel = new NotificationChannel(
                                CHANNEL_TWO_ID, "Incoming message", android.app.NotificationManager.IMPORTANCE_HIGH);
                        notChannel.setGroup(CHANNEL_TWO_GROUP);
                        notChannel.enableVibration(true);
                        notChannel.enableLights(true);
                        notChannel.setShowBadge(true);
                        notChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                        OTPmanager.createNotificationChannel(notChannel);
                    }
                }


            }


        }

        //new channel for OTP notifications
        NotificationManager OTPnotify_manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE); //creating the notification manager
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String OTPalertID = "9";
            String OTPnotifyGroupid = "5";
            // Unlike the first block, the lookup itself is inside the try, and no channels are
            // deleted before the groups are registered in the catch.
            try {
                NotificationChannel chan2 = OTPnotify_manager.getNotificationChannel(OTPalertID);
                if (chan2 == null) {
                    chan2 = new NotificationChannel(OTPalertID,
                            "OTP alert", NotificationManager.IMPORTANCE_HIGH);

                    // VISIBILITY_SECRET keeps these notifications off the lock screen, unlike the
                    // PUBLIC setting of the incoming-message and Smart Alert channels.
                    chan2.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
                    chan2.enableVibration(true);
                    chan2.setGroup(OTPnotifyGroupid);
                    chan2.setShowBadge(true);

                    OTPnotify_manager.createNotificationChannel(chan2);


                }

            }
            catch (Exception e)
            {

                try {

                    OTPnotify_manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    List<NotificationChannelGroup> list = new ArrayList<>();
                    NotificationChannelGroup g5 = new NotificationChannelGroup("4", "General");
                    NotificationChannelGroup g6 = new NotificationChannelGroup("5", "Important");

                    list.add(g5);
                    list.add(g6);

                    OTPnotify_manager.createNotificationChannelGroups(list);


                }
                catch (Exception e2)
                {

                }
                // The channel is created here only if the failed attempt left nothing registered;
                // this path also turns on lights, which the first path does not.
                if(OTPnotify_manager.getNotificationChannel(OTPalertID)==null) {
                    NotificationChannel bigOTPChannel;
                    String CHANNEL_TWOnotif = "OTP alert";
                    bigOTPChannel = new NotificationChannel(OTPalertID, CHANNEL_TWOnotif, android.app.NotificationManager.IMPORTANCE_HIGH);
                    bigOTPChannel.setGroup(OTPnotifyGroupid);
                    bigOTPChannel.enableVibration(true);
                    bigOTPChannel.enableLights(true);
                    bigOTPChannel.setShowBadge(true);
                    bigOTPChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
                    OTPnotify_manager.createNotificationChannel(bigOTPChannel);
                }
            }
        }

		/*---------------------------Blocked mesage notification---------------------------------------*/

        NotificationManager OTPblockedManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE); //creating the notification manager
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
        {
            String blockedChannelID = "16";
            String blockedchannelGroup = "5";
            try {

                NotificationChannel OTP = OTPblockedManager.getNotificationChannel(blockedChannelID); //checking if notification channel exists!
                if (OTP == null) {
                    String mBlockedNotifchannel = "Message blocked";

                    // IMPORTANCE_LOW shows the notification without sound or a heads-up banner, so
                    // blocked messages are noted quietly in the shade.
                    OTP = new NotificationChannel(blockedChannelID, mBlockedNotifchannel,  NotificationManager.IMPORTANCE_LOW);

                    OTP.enableVibration(true);
                    OTP.setGroup(blockedchannelGroup);
                    OTP.setShowBadge(true);

                    OTPblockedManager.createNotificationChannel(OTP); //creating a notification channel




                }

            }
            catch (Exception e)
            {

                try {

                    OTPblockedManager.deleteNotificationChannel("1");

                    OTPblockedManager.deleteNotificationChannel("2");
                    OTPblockedManager.deleteNotificationChannel("3");

                }
                catch (Exception e1)
                {
                }


                try {
                    OTPblockedManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    List<NotificationChannelGroup> list2 = new ArrayList<>();
                    NotificationChannelGroup g7 = new NotificationChannelGroup("4", "General");
                    NotificationChannelGroup g8 = new NotificationChannelGroup("5", "Important");

                    list2.add(g7);
                    list2.add(g8);

                    OTPblockedManager.createNotificationChannelGroups(list2);


                    // Here the retry sits inside the same try as the group registration, so if
                    // registering the groups throws, the channel is not retried.
                    if(OTPblockedManager.getNotificationChannel(blockedChannelID)==null) {
                        NotificationChannel OTP;
                        String mBlockedNotifchannel = "Message blocked";

                        OTP = new NotificationChannel(blockedChannelID, mBlockedNotifchannel,  NotificationManager.IMPORTANCE_LOW);

                        OTP.enableVibration(true);
                        OTP.setGroup(blockedchannelGroup);
                        OTP.setShowBadge(true);

                        OTPblockedManager.createNotificationChannel(OTP); //creating a notification channel


                    }
                }
                catch (Exception f)
                {

                }


            }


        }


		/*---------------------------Blocked mesage notification ends---------------------------------------*/


        /*-----------------Smart alert notification-----------------------*/

        NotificationManager reminderManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE); //creating the notification manager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //if phone is oreo or higher
            String reminderChannelID = "99";
            String REMINDER_CATEGORY_ID="5";
            try{

                NotificationChannel remChan = reminderManager.getNotificationChannel(reminderChannelID); //checking if notification channel here
                if (remChan == null) //if it doesn't exist yet
                {
                    remChan = new NotificationChannel(reminderChannelID,
                            "Smart Alert", NotificationManager.IMPORTANCE_HIGH); //creating a new notification channel
                    remChan.setGroup(REMINDER_CATEGORY_ID);
                    remChan.enableVibration(true);
                    remChan.enableLights(true);
                    remChan.setShowBadge(true);
                    remChan.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);


                    reminderManager.createNotificationChannel(remChan); //creating a notification channel
                }
            }
            catch (Exception e)
            {
                // This is the same fallback as in the OTP block: register groups "4" and "5",
                // ignore any failure, then create the channel below only if it is still absent.
                try {
                    reminderManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    List<NotificationChannelGroup> list = new ArrayList<>();
                    NotificationChannelGroup g3 = new NotificationChannelGroup("4", "General");
                    NotificationChannelGroup g4 = new NotificationChannelGroup("5", "Important");

                    list.add(g3);
                    list.add(g4);

                    reminderManager.createNotificationChannelGroups(list);


                }
                catch (Exception f)
                {

                }

                if (reminderManager.getNotificationChannel(reminderChannelID) == null) //if it doesn't exist yet
                {
                    NotificationChannel remChan;
                    remChan = new NotificationChannel(
                            reminderChannelID, "Smart Alert", android.app.NotificationManager.IMPORTANCE_HIGH);
                    remChan.setGroup(REMINDER_CATEGORY_ID);
                    remChan.enableVibration(true);
                    remChan.enableLights(true);
                    remChan.setShowBadge(true);
                    remChan.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                    reminderManager.createNotificationChannel(remChan); //creating a notification channel

                }
            }

        }

        /*---------------------------- Smart alert notification ENDS--------------------------------*/

        setContentView(R.layout.notification_customization);

        //setting the custom action bar
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Inflating with a null parent means the root's layout parameters are ignored; the action
        // bar sizes the custom view itself.
        actionBarView = LayoutInflater.from(this).inflate(R.layout.actionbar_left, null); //inflating custom action bar
        //setting custom action bar title
        titleText = actionBarView.findViewById(R.id.txt_title);
        titleText.setText(getString(R.string.advancedsettings));
        // 16 is ActionBar.DISPLAY_SHOW_CUSTOM; setDisplayOptions replaces the whole mask, so the
        // default title is hidden and only the custom view set below shows, together with the up
        // flag that the next call adds.
        getSupportActionBar().setDisplayOptions(16); //showing the custom view
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); //displaying back button
        if (darkTheme)
            getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back_arrow_dark);
        else
            getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back_arrow);

        getSupportActionBar().setCustomView(actionBarView);

        xiaomiLayout = findViewById(R.id.rt_for_xiaomi);
        // The manufacturer string is upper-cased so that "Xiaomi" and "xiaomi" both match; on
        // other brands the visibility stays as the layout declares it, yet the click listener is
        // attached either way.
        if (Build.MANUFACTURER.toUpperCase().equals("XIAOMI")) //to hide xiaomi custom notification settings layout for non xiaomi phones
            xiaomiLayout.setVisibility(View.VISIBLE);
        //setting on click listener on xiaomi settings to open app notification settings
        xiaomiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent();
                    // The action and extra key match Settings.ACTION_APP_NOTIFICATION_SETTINGS and
                    // Settings.EXTRA_APP_PACKAGE, which open this app's overall notification page;
                    // if no activity handles the intent, the exception is swallowed and the tap
                    // does nothing.
                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                    intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        });

        //fetching channel details
        ArrayList<ChannelItem> channelItems = new ArrayList<>();
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Below Android 8.0 an empty list is used, so the loop adds nothing, the screen shows no
        // rows, and no tap can reach the per-channel settings intent, which needs API 26.
        List<NotificationChannel> channelList = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? notificationManager.getNotificationChannels() : new ArrayList<NotificationChannel>();
        for (int i = 0; i <= channelList.size()-1; i++ ) {
            NotificationChannel channel = channelList.get(i);
            String channelId = channel.getId();
            // Only the four channels set up above are listed, in whatever order the manager
            // returns them; any other channel of the app is skipped.
            if(channelId.equals("7") || channelId.equals("99") || channelId.equals("9") || channelId.equals("16")) {
                // Concatenating with an empty string turns the CharSequence name into a String.
                String channelName = "" + channel.getName();
                ChannelItem channelItem = new ChannelItem();
                channelItem.id = channel.getId();
                channelItem.name = channelName;
                String description = "";
                // Only channels "9" and "99" get a description; the others keep an empty string,
                // which onBindViewHolder treats as the signal to hide the description view.
                if(channelId.equals("9")) description = "Big OTP popup";
                else if(channelId.equals("99")) description = "Reminders for Bills, Due dates, Travels etc.";
                channelItem.description = description;
                channelItems.add(channelItem);
            }
        }

        channelRecycler = findViewById(R.id.notification_channel_recycler);

        channelRecycler.setHasFixedSize(false);


        //setup layout manager
        Context context = getApplicationContext();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // With a view cache of zero, rows that scroll off screen go straight to the recycled pool,
        // so every row that comes back is bound again through onBindViewHolder.
        channelRecycler.setItemViewCacheSize(0);
        channelRecycler.setLayoutManager(layoutManager);

        //create the adapter and link it to the recycler view
        getApplicationContext();
        // The adapter keeps this same list object, so a position reported by the click callback
        // indexes the row that was drawn at that position.
        NotificationChannelAdapter channelAdapter = new NotificationChannelAdapter(channelItems);
        channelRecycler.setAdapter(channelAdapter);

        //setup item click event
        channelRecycler.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), channelRecycler, new RecyclerItemClickListener.ItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {
                String channelId = channelItems.get(position).id;
                // ACTION_CHANNEL_NOTIFICATION_SETTINGS opens the system page for one channel,
                // identified by the package plus the channel id; the list is filled only on
                // Android 8.0 and later, which this action requires.
                Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName())
                        .putExtra(Settings.EXTRA_CHANNEL_ID, "" + channelId);
                startActivity(intent);

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
    }

    //onitem Selected method
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow reports android.R.id.home and is sent through the back-press
        // dispatcher, the same path as the system back button; any other item goes to the
        // superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                getOnBackPressedDispatcher().onBackPressed(); //navigating back
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //Adapter class
    public class NotificationChannelAdapter extends RecyclerView.Adapter<NotificationChannelAdapter.ChannelViewHolder> {

        /**
         * This is the activity's own list, not a copy, so the rows drawn here and the click
         * positions stay aligned.
         */
        public ArrayList<ChannelItem> channels;
        /**
         * It is overwritten on every bind, so it holds the most recently bound item, not a row the
         * user chose.
         */
        public ChannelItem selectedChannel;

        /**
         * The new empty list is replaced at once by the argument, so the adapter shares the
         * caller's list, and a null argument leaves channels null.
         */
        public NotificationChannelAdapter(final ArrayList<ChannelItem> channelItems ) {
            try {
                channels = new ArrayList<>();
                channels = channelItems;
            }catch (Exception e){}
        }

        @Override
        public int getItemCount() {
            // A null list is reported as zero rows instead of throwing.
            return channels != null ? channels.size(): 0;
        }

        /**
         * Holds the two text views of one row so that binding does not search the view tree every
         * time.
         */
        public class ChannelViewHolder extends RecyclerView.ViewHolder {
            public TextView channelName;
            public TextView channelDescription;

            public ChannelViewHolder(final View view) {
                super(view);
                //Initialize the channel views.
                channelName =  view.findViewById(R.id.channel_name);
                channelDescription = view.findViewById(R.id.channel_description);
            }
        }

        @Override
        public ChannelViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            boolean darkTheme = AppHolder.instance.isDarkTheme();
            // attachToRoot is false because the RecyclerView adds the row itself; passing the
            // parent still applies its layout parameters to the row.
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_channel_layout, parent, false);
            Context context = parent.getContext();
            return new ChannelViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ChannelViewHolder holder, int position) {
            ChannelItem channel = channels.get(position);
            selectedChannel = channel;
            String channelId = selectedChannel.id;
            String channelName = selectedChannel.name;
            String desc = selectedChannel.description;
            holder.channelName.setText(channelName);
            // Both branches set visibility because holders are reused: a row that was hidden for
            // an empty description must be shown again when it binds a channel that has one.
            if(desc.equals("")){
                holder.channelDescription.setVisibility(View.GONE);
            }else {
                holder.channelDescription.setVisibility(View.VISIBLE);
            }
            holder.channelDescription.setText(desc);
        }

    }
}
