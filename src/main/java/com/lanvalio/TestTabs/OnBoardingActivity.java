/*
 * Runs the first-start onboarding flow of an SMS app in four stages: an intro screen, a
 * runtime-permission screen, a screen asking the user to make this app the default SMS app, and a
 * screen where recent conversation senders can be added to a block list. All stages share one
 * layout. Each step fades the old views out with ObjectAnimator sets and chains the new views in
 * from AnimatorListener.onAnimationEnd callbacks, while the fields defaultSmsPending,
 * permissionRationaleShown, skipToFinish and stepTotal decide which branch and step label come
 * next. Permission results arrive in onRequestPermissionsResult and settings or role results in
 * onActivityResult; both lead into advanceOnboarding, whose worker thread builds the conversation
 * lists and posts to handler to fill the ListView. Writing "yes" under "done_with_OB" ends the
 * flow for good: onCreate then finishes at once, and the overridden finish() opens
 * ActivityBlockVer99.
 */
package com.lanvalio.TestTabs;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.Telephony;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.daimajia.easing.Glider;
import com.daimajia.easing.Skill;
import com.lanvalio.R;
import com.lanvalio.messaging.receiver.NotifAlarmReceiver;
import com.lanvalio.messaging.ui.RegistrationService;

import app.util.MessageUtils;
import app.core.AppContext;
import app.core.AppHolder;
import app.data.model.BlockListDatabase;
import app.messaging.core.items.ContactItem;
import app.alert.adapter.ConversationItem;
import app.messaging.core.items.CountryItem;
import app.core.messaging.util.FontProvider;
import app.messaging.core.util.FeatureFlags;

import com.amulyakhare.textdrawable.TextDrawable;
import com.google.gson.Gson;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * The view fields below are bound by findViewById in onCreate and are used by the listeners and
 * helper methods without null checks, so any of those code paths may only run after onCreate has
 * bound them.
 */
public class OnBoardingActivity extends AppCompatActivity {

    public ImageView iconImage;
    public ImageView lineImage;
    public ImageView longLineImage;
    public ImageView titleImage;
    public ImageView permissionImage;
    public ImageView blockMsgImage;
    public ImageView ringImage;
    /**
     * defaultImage1's visibility doubles as a marker: the branches that move to the block-list
     * screen check whether it is VISIBLE to decide whether the default-SMS views or the
     * third-screen views are the ones to fade out first.
     */
    public ImageView defaultImage1;
    public ImageView defaultImage2;
    public ImageView defaultImage3;


    public TextView layoutTwoText;
    public TextView whyText;
    public TextView bottomText;
    public TextView thirdLayoutText;
    public TextView layoutThirdText;
    public TextView permissionCountText;
    public TextView moreInfoText1;
    public TextView moreInfoText2;
    public TextView moreInfoText3;
    public TextView whyText2;
    public TextView textFour;
    public TextView skipDefaultText;

    /**
     * Buttons and containers for each stage; a stage is shown by fading and sliding these in, and
     * hidden by fading them to alpha 0 or setting GONE.
     */
    public RelativeLayout nextButton;
    public RelativeLayout nextButtonTwo;
    public RelativeLayout whyLayout;
    public RelativeLayout bottomTextLayout;
    public RelativeLayout nextButtonThree;
    public RelativeLayout nextButtonFour;
    public RelativeLayout whyLayout2;
    public RelativeLayout whyLayout2R;
    public RelativeLayout skipLayout;
    public RelativeLayout blockListLayout;
    public RelativeLayout blockListButton;
    public RelativeLayout blockLayout;

    public LinearLayout radioButtonLayout;
    public RelativeLayout skipRelativeLayout;

    /**
     * Set from SystemClock.elapsedRealtime() in askForPermissions just before the permission
     * request; that clock counts from boot, so it is unaffected by changes to the wall-clock time.
     */
    public long lastPermissionRequestTime;
    /**
     * Set to true by the intro Next button when no permissions are missing; advanceOnboarding and
     * nextButtonThree read it to choose which step label to put in permissionCountText.
     */
    public boolean defaultSmsPending = false;
    /**
     * True after the user opened the "why" explanation on the permission screen; nextButtonTwo
     * then fades out the three explanation texts instead of the permission graphics, and the
     * settings fallback in onRequestPermissionsResult resets it to false.
     */
    public boolean permissionRationaleShown = false;
    /**
     * When true, every branch that finds the app already set as default (or skips the default
     * step) writes "done_with_OB" and finishes instead of going on to the block-list screen.
     */
    public boolean skipToFinish = false;
    /**
     * Total number of steps shown in the "step x/y" label; onCreate sets it to 1 only when the app
     * is already the default SMS app and holds the required permissions, otherwise 2.
     */
    public int stepTotal = 2;

    /**
     * Parallel lists: index i in contactNames, contactNumbers, contactSnippets and contactPhotos
     * (and in checkedStates) describes the same conversation row. contactNumbers holds "" when the
     * sender matched no contact, and contactNames then holds the raw sender address.
     */
    public List<String> contactNames;
    public List<String> contactSnippets;
    public List<String> contactNumbers;
    public List<Bitmap> contactPhotos;
    public ListView conversationList;
    /**
     * One flag per row, sized by the worker thread to contactNames.size() right before it posts to
     * handler, so the adapter and click listener can index it by row position.
     */
    public boolean[] checkedStates;
    public List<ConversationItem> conversations;
    /**
     * Counts of check taps and uncheck taps on the list. Rows start unchecked, so checkedCount -
     * uncheckedCount always equals the number of rows checked right now; the click listener
     * compares the two to decide whether the block button shows.
     */
    public int checkedCount;
    public int uncheckedCount;
    /**
     * Mirrors whether blockListButton is currently VISIBLE, so the click listener only calls
     * setVisibility when the state actually changes.
     */
    public boolean submitVisible;
    static {
        // Loads the native library that backs the native methods declared below; the static
        // initializer runs when the class is loaded, before any instance exists, so the native
        // calls in onCreate can resolve.
        System.loadLibrary("native-lib");
        Uri.parse("content://sms/inbox");
    }

    /**
     * Single-column projection used by findContactPhotoId to read a contact's photo row id.
     */
    public static final String[] photoProjection = {
            ContactsContract.CommonDataKinds.Email.PHOTO_ID
    };

    /**
     * Single-column projection for the photo blob; the worker in advanceOnboarding reads it back
     * by column index 0.
     */
    public static final String[] dataProjection = {
            ContactsContract.CommonDataKinds.Photo.PHOTO
    };
    /**
     * Created during field initialisation with the no-argument Handler constructor, which binds it
     * to the Looper of the constructing thread, the main thread for an activity. The worker in
     * advanceOnboarding posts an empty message here, so the ListView is touched only on the UI
     * thread. The message content is ignored; every message rebuilds the adapter from the current
     * field lists.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A fresh adapter is created on each message; it reads contactNames, contactSnippets,
            // contactPhotos and checkedStates directly, so those fields must already be filled
            // when this runs.
            BaseAdapter adapter = new ConversationAdapter(getApplicationContext());
            conversationList.setAdapter(adapter);
            try {
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
            }

            // Row taps toggle the row's flag and its CheckBox together, keeping checkedStates and
            // the visible checkbox in step.
            conversationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View view, int i,
                                        long arg3) {
                    final CheckBox chk = (CheckBox) view
                            .findViewById(R.id.CheckBox01);
                    // The flag is the source of truth: the CheckBox is set from it, not read from
                    // it, because recycled row views may show another row's state.
                    if (checkedStates[i]) {
                        checkedStates[i] = false;
                        chk.setChecked(checkedStates[i]);
                        uncheckedCount++;
                    } else {
                        checkedStates[i] = true;
                        chk.setChecked(checkedStates[i]);
                        checkedCount++;
                    }
                    // Worked example: tap row A (1 checked, 0 unchecked, button shown), tap row B
                    // (2, 0), untap A (2, 1, still shown), untap B (2, 2, hidden). Equal counts
                    // mean no row is checked.
                    if (checkedCount == uncheckedCount) {
                        // Hide the button
                        if (submitVisible) {
                            blockListButton.setVisibility(View.INVISIBLE);
                            submitVisible = false;
                        }
                    } else {
                        // Show the button
                        if (!submitVisible) {
                            blockListButton.setVisibility(View.VISIBLE);
                            submitVisible = true;
                        }
                    }
                }
            });

            // Writes every checked row to the block list file and the block-list database, then
            // ends onboarding.
            blockListButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // "done_with_OB" is written before anything else. apply() updates the
                    // in-memory preferences at once, so the getString check in the overridden
                    // finish() at the end of this listener already sees "yes" and opens
                    // ActivityBlockVer99.
                    SharedPreferences.Editor editor = PreferenceManager
                            .getDefaultSharedPreferences(OnBoardingActivity.this).edit();
                    editor.putString("done_with_OB", "yes");
                    editor.apply();
                    int i = 0;
                    List<String> pickedValues = new ArrayList<String>();
                    int cnt = 0;
                    // Walks all rows by index; only rows whose flag is true are written.
                    for (i = 0; i < checkedStates.length; i++) {
                        if (checkedStates[i]) {
                            // The name becomes the first field of a record built as name, ",",
                            // number, ";" below, so its ';' and ',' are replaced with spaces to
                            // keep them from being read as separators. Example: "Smith, J" becomes
                            // "Smith  J".
                            String address = contactNames.get(i);
                            String validfromastrix = address.replace(';', ' ');
                            String replacednumber = validfromastrix.replace(',', ' ');

                            String number = contactNumbers.get(i);
                            // The number is reduced to '+' and digits. Example: "+1 (555) 010;200"
                            // becomes "+1 (555) 010,200", then "+1 (555) 010 200", then
                            // "+1555010200".
                            String numandspecial = number.replace(';', ',');
                            String commatospace = numandspecial.replace(',', ' ');
                            commatospace = commatospace.replaceAll("[^+0-9]", "");

                            // An empty result means the row had no contact match (contactNumbers
                            // holds ""), so the sender address from the name column is used as the
                            // number. Example: a sender "AD-BANK" gives number "" and is stored
                            // with "AD-BANK" in both places.
                            if (commatospace.equals("")) {
                                commatospace = replacednumber;
                            }
                            // concatFour is given the name, ",", the number and ";" to form this
                            // row's record for blocklist.txt.
                            String storeContact = MessageUtils.concatFour(replacednumber, ",", commatospace, ";");
                            // Append to the block list file, or create it if it does not exist yet
                            try {
                                // blocklist.txt is searched for in the app's private file list to
                                // choose between appending and creating it. The worker in
                                // advanceOnboarding reads the same file to leave already-blocked
                                // senders out of the list.
                                String[] files = getApplicationContext().fileList();
                                boolean fileExists = false;
                                for (String fileName : files) {
                                    if (fileName.equals("blocklist.txt")) {
                                        fileExists = true;
                                        break;
                                    }
                                }
                                FileOutputStream fileOutputStream = fileExists
                                        ? getApplicationContext().openFileOutput("blocklist.txt", Context.MODE_APPEND)
                                        : getApplicationContext().openFileOutput("blocklist.txt", Context.MODE_PRIVATE);
                                // The writer is opened and closed per checked row. An IOException
                                // is dropped, so the database insert below still happens for that
                                // row.
                                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream);
                                outputStreamWriter.write(storeContact);
                                outputStreamWriter.flush();
                                outputStreamWriter.close();
                            } catch (IOException e) {
                            }

                            // A new BlockListDatabase helper is created per checked row.
                            BlockListDatabase blockListDatabase = new BlockListDatabase(OnBoardingActivity.this.getApplicationContext());
                            long now = System.currentTimeMillis();
                            int type;
                            String des;
                            String number1 = commatospace;
                            // Numbers without a leading '+' get type 4 and the sender_title_exact
                            // text as description; numbers with '+' get type 1 and the number
                            // itself as description. Example: "5550102" gives type 4, "+15550102"
                            // gives type 1.
                            if (!number1.startsWith("+")) {
                                des = getString(R.string.sender_title_exact);
                                type = 4;
                            } else {
                                des = number1;
                                type = 1;
                            }
                            // Any handle already held in the helper's public database field is
                            // closed before a fresh writable one replaces it, and that one is
                            // closed right after the insert.
                            SQLiteDatabase openDatabase = blockListDatabase.database;
                            if (openDatabase != null) {
                                openDatabase.close();
                            }
                            blockListDatabase.database = blockListDatabase.getWritableDatabase();
                            // The ContentValues carry display_name and description;
                            // putLongStringInt is passed the timestamp, the number and the type
                            // together with the keys "date", "sender_number" and "status", and
                            // "extras" is set to empty.
                            ContentValues values = MessageUtils.buildContentValues("display_name", replacednumber, "description", des);
                            MessageUtils.putLongStringInt(now, values, "date", "sender_number", commatospace, type, "status");
                            values.put("extras", "");
                            blockListDatabase.database.insertOrThrow("lsbtable", null, values);
                            blockListDatabase.database.close();
                            // cnt counts rows handled in this pass and chooses which toast
                            // follows.
                            cnt++;
                        }
                    }

                    for (i = 0; i < pickedValues.size(); i++) {
                        int index = contactNames.indexOf(pickedValues.get(i));
                        contactNames.remove(index);
                        contactNumbers.remove(index);
                        contactSnippets.remove(index);
                        contactPhotos.remove(index);

                    }
                    // cnt is 0 only when no row was checked; the counters are reset only after a
                    // successful add.
                    if (cnt == 0) {
                        Toast.makeText(getApplicationContext(), getString(R.string.newinboxtab_select_error), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.newinboxtab_add_successful), Toast.LENGTH_SHORT).show();
                        checkedCount = 0;
                        uncheckedCount = 0;
                        submitVisible = false;
                    }
                    // In both cases onboarding counts as complete: permissions are reported as
                    // acquired and finish() opens the next screen because "done_with_OB" is
                    // already "yes".
                    AppContext.instance.onPermissionsAcquired();
                    finish();
                }

            });
        }
    };

    /**
     * Native methods implemented in native-lib. onCreate stores their results in SharedPreferences
     * or splits them on commas; none has a Java body.
     */
    public native String getStringFOI();
    public native String getStringFOIS();
    public native String getStringOCM();
    public native String getStringOTW();
    public native String getStringERRC();
    public native String getStringCC();
    public native String getStringCN();

    /**
     * Two sets of four: onCreate writes either the ...11/22/33/44 set or the ...1/2/3/4 set into
     * "LALA" as LA1 to LA4, depending on the country-code check.
     */
    public native String getStringFromMAI1();
    public native String getStringFromMAI11();
    public native String getStringFromMAI2();
    public native String getStringFromMAI22();
    public native String getStringFromMAI3();
    public native String getStringFromMAI33();
    public native String getStringFromMAI4();
    public native String getStringFromMAI44();

    /**
     * getStringFromCCD returns a comma-delimited string searched for the SIM country code; COVAL
     * and COUVAL are split on commas in the country-list thread and paired by index.
     */
    public native String getStringFromCCD();
    public native String COUVAL();
    public native String COVAL();


    /**
     * Reads the "EULA" asset into a CharSequence for the dialog opened from bottomTextLayout.
     */
    public static CharSequence readEulaText(Activity activity) {
        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(activity.getAssets().open("EULA")));
            String line;
            StringBuilder builder = new StringBuilder();
            // readLine strips line terminators, and appending '\n' puts one back, so the result
            // always ends with a newline. Example: asset text "A\r\nB" gives "A\nB\n".
            while ((line = in.readLine()) != null) {
                builder.append(line).append('\n');
            }
            return builder;
        } catch (IOException e) {
            // Any IOException, such as a missing asset, yields empty text, so the dialog opens
            // with no body rather than failing.
            return "";
        } finally {
            // The reader is closed in finally, which also runs after the return statements above.
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Collects every phone number from the contacts provider, reduced to '+' and digits and
     * deduplicated, and stores the list under "LIST" in the "MYLIST" preferences.
     */
    public void saveContactNumbers() {
        ArrayList<String> pickedValues = new ArrayList<>();

        SharedPreferences prefs2 = this.getSharedPreferences("MYLIST", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor mEditor = prefs2.edit();
        Cursor phones = null;
        try {


            // The query goes through the context held by AppContext.instance, so AppContext must
            // already hold a context when this runs.
            phones = ((AppContext) AppContext.instance).context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
            while (phones.moveToNext()) {
                String number = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                // Example: "+1 (555) 010-2000" becomes "+15550102000". Two contacts whose numbers
                // differ only in formatting end up as one entry.
                String fromastrix = number.replaceAll("[^+0-9]", "");
                if (!pickedValues.contains(fromastrix)) {
                    pickedValues.add(fromastrix);
                }
            }


            phones.close();
        } catch (Exception e) {

        }


        // The value is ArrayList.toString(), so readers get the bracketed form, for example
        // "[+15550102000, 5550103]", or "[]" when nothing was read.
        mEditor.putString("LIST", pickedValues.toString());
        mEditor.apply();

    }



    /**
     * Asks the system only for the permissions FeatureFlags reports as missing; request code 1 is
     * matched in onRequestPermissionsResult.
     */
    public static void askForPermissions(OnBoardingActivity activity) {
        final String[] permissions = FeatureFlags.getMissingPermissions();
        if (permissions.length != 0) {
            activity.lastPermissionRequestTime = SystemClock.elapsedRealtime();
            activity.requestPermissions(permissions, 1);
        } else {
            // Nothing is missing, so the permission step is skipped as if it were granted.
            AppContext.instance.onPermissionsAcquired();
            // With nothing to ask for, no system dialog appears and the flow moves on directly,
            // just as after a successful grant.
            activity.advanceOnboarding();
        }
    }

    /**
     * Moves the flow past the permission step: it sets the step label, starts the worker that
     * fills the block-list candidates, records "notified_notif_screen", and then shows either the
     * default-SMS screen, finishes (skipToFinish), or goes straight to the block-list screen. It
     * is called after permissions are granted, after returning from the permission editor, or when
     * nothing was missing.
     */
    public final void advanceOnboarding() {
        // defaultSmsPending selects the step_one label; otherwise step_two is used.
        if (defaultSmsPending) {
            permissionCountText.setVisibility(View.VISIBLE);
            final String myPackageName = getPackageName();
            boolean myPackageIsDefault = true;
            try {
                myPackageIsDefault = Telephony.Sms.getDefaultSmsPackage(this)
                        .equals(myPackageName);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!myPackageIsDefault) {
                MessageUtils.setBuilderIntText(
                        new StringBuilder().append(getString(R.string.step_one)), stepTotal, permissionCountText
                );
            } else {

                MessageUtils.setBuilderIntText(
                        new StringBuilder().append(getString(R.string.step_one)), stepTotal, permissionCountText
                );
            }
        } else {
            permissionCountText.setVisibility(View.VISIBLE);
            MessageUtils.setBuilderIntText(
                    new StringBuilder().append(getString(R.string.step_two)), stepTotal, permissionCountText
            );
        }

        // Worker thread that rebuilds the parallel contact lists. The four list fields are
        // replaced with new empty lists at its start, and the adapter is only built after the
        // worker posts to handler, so the UI reads the lists once they are complete.
        new Thread(new Runnable() {
            public void run() {
                contactNames = new ArrayList<String>();
                contactNumbers = new ArrayList<String>();
                contactSnippets = new ArrayList<String>();
                contactPhotos = new ArrayList<Bitmap>();


                // Reads blocklist.txt into one string with lines joined without separators. On
                // first run the file is absent, FileNotFoundException (an IOException) is dropped,
                // and the text stays empty, so no conversation is filtered out.
                String myPath = getApplicationContext().getFilesDir().getAbsolutePath();
                File file2 = new File(myPath, "blocklist.txt");
                StringBuilder text2 = new StringBuilder();
                try {
                    BufferedReader br2 = new BufferedReader(new FileReader(file2));
                    try {
                        String line2;
                        while ((line2 = br2.readLine()) != null) {
                            text2.append(line2);
                        }
                    } finally {
                        br2.close();
                    }
                } catch (IOException e) {
                }
                String text1 = text2.toString();


                conversations = new ArrayList<>();
                Cursor cursor = null;
                List<ConversationItem> generatedList = new ArrayList<>();
                // The sort argument "date desc LIMIT 75" adds a LIMIT clause to the provider
                // query, so at most the 75 newest conversation threads are read.
                Uri thread = Uri.parse("content://sms/conversations");
                try {
                    cursor = getContentResolver().query(thread, null,
                            null, null, "date desc LIMIT 75");
                    while (cursor.moveToNext()) {
                        Cursor smsData = null;
                        try {
                            String threadUri = cursor.getString(cursor
                                    .getColumnIndex("thread_id"));
                            // For each thread, all messages with that thread_id are queried, and
                            // only the first row returned supplies the sender address and the
                            // snippet text.
                            smsData = getContentResolver().query(
                                    Uri.parse("content://sms/"),
                                    null, " thread_id=" + threadUri, null, null);
                            if (smsData.moveToNext()) {
                                ConversationItem item = new ConversationItem();
                                String name = smsData.getString(smsData
                                        .getColumnIndex("address"));
                                lookupContactName(name);
                                Bitmap contactPhoto = null;
                                // findContactPhotoId returns -1 when no contact matches; otherwise
                                // the photo row is fetched by id from the Data table and its blob
                                // decoded.
                                Integer contactPhotoRef = findContactPhotoId(name);
                                if (contactPhotoRef >= 0) {
                                    Uri uri = ContentUris.withAppendedId(
                                            ContactsContract.Data.CONTENT_URI,
                                            contactPhotoRef);

                                    Cursor cur = getContentResolver().query(
                                            uri,
                                            dataProjection,
                                            null,
                                            null,
                                            null);
                                    try {
                                        // A missing row or null blob leaves contactPhoto null, and
                                        // the adapter then draws an initial-letter avatar instead.
                                        if (cur.moveToFirst()) {
                                            byte[] data = cur.getBlob(0);
                                            if (data != null) {
                                                contactPhoto = BitmapFactory.decodeByteArray(data, 0, data.length);
                                            }
                                        }
                                    } finally {
                                        cur.close();
                                    }
                                }
                                String msg = smsData.getString(smsData
                                        .getColumnIndex("body"));
                                item.snippet = msg;
                                item.address = name;
                                item.photo = contactPhoto;
                                generatedList.add(item);
                            }
                            smsData.close();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            if (smsData != null) {
                                smsData.close();
                            }
                        }
                    }
                } catch (Exception ex) {
                    // A failure of the outer query, for example without SMS permission, is
                    // printed, and whatever was gathered so far is kept.
                    ex.printStackTrace();
                }

                conversations = generatedList;

                // Turns the gathered conversations into rows, leaving out senders already in the
                // block list.
                for (int j = 0; j < conversations.size(); j++) {
                    try {
                        String num = conversations.get(j).address;
                        String address = lookupContactName(num);


                        // A conversation is skipped when its address appears anywhere in the block
                        // list file text. Example: file text "Ann,+155501;" contains "+155501", so
                        // that sender gets no row.
                        if (!text1.contains(conversations.get(j).address)) {
                            // lookupContactName returns its argument unchanged when no contact
                            // matches, so equality means an unknown sender: the raw address is
                            // shown as the name and the number stays "".
                            if (address.equals(conversations.get(j).address)) {
                                contactNames.add(conversations.get(j).address);
                                contactNumbers.add("");
                            } else {
                                contactNames.add(address);
                                contactNumbers.add(conversations.get(j).address);
                            }
                            contactSnippets.add(conversations.get(j).snippet);
                            contactPhotos.add(conversations.get(j).photo);
                        }
                    } catch (Exception e) {

                    }
                }

                // The flags are sized to the final row count, all false, before the handler builds
                // the adapter that reads them.
                checkedStates = new boolean[contactNames.size()];
                handler.sendEmptyMessage(0);
            }
        }).start();

        final SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        // commit() writes synchronously, unlike the apply() calls elsewhere in this class.
        editor.putInt("notified_notif_screen", 1);
        editor.commit();

        final String packageName = getPackageName();
        // The permission-screen "why" link is hidden and the default-SMS "why" link is shown for
        // the next screen.
        whyLayout.setVisibility(View.GONE);
        whyLayout2.setVisibility(View.VISIBLE);

        // When no default SMS app is set, getDefaultSmsPackage returns null, the .equals call
        // throws, the catch keeps false, and the default-SMS screen is shown.
        boolean myPackageIsDefault = false;
        try {
            myPackageIsDefault = Telephony.Sms.getDefaultSmsPackage(this)
                    .equals(packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }


        if (!myPackageIsDefault) {


            // Not yet default: the third-screen views fade out over 200 ms and the default-SMS
            // screen is built in the end callback.
            AnimatorSet set = new AnimatorSet();
            set.playTogether(
                    ObjectAnimator.ofFloat(blockMsgImage, "alpha", 1f, 0.0f),
                    ObjectAnimator.ofFloat(ringImage, "alpha", 1f, 0.0f),
                    ObjectAnimator.ofFloat(thirdLayoutText, "alpha", 1f, 0.0f),
                    ObjectAnimator.ofFloat(layoutThirdText, "alpha", 1f, 0.0f),
                    ObjectAnimator.ofFloat(nextButtonThree, "alpha", 1f, 0.0f),
                    ObjectAnimator.ofFloat(radioButtonLayout, "alpha", 1f, 0.0f)
            );
            set.setDuration(200);
            set.addListener(new Animator.AnimatorListener() {


                @Override
                public void onAnimationStart(Animator arg0) {

                }

                @Override
                public void onAnimationRepeat(Animator arg0) {

                }

                @Override
                public void onAnimationEnd(Animator arg0) {
                    if (defaultSmsPending) {

                        permissionCountText.setVisibility(View.VISIBLE);

                        MessageUtils.setBuilderIntText(
                                new StringBuilder().append(getString(R.string.step_two)), stepTotal, permissionCountText
                        );
                    } else {
                        permissionCountText.setVisibility(View.VISIBLE);

                        MessageUtils.setBuilderIntText(
                                new StringBuilder().append(getString(R.string.step_two)), stepTotal, permissionCountText
                        );
                    }

                    // The default-SMS screen comes in as a chain: image 1, then image 2 after a
                    // delay, then image 3, then the texts, then nextButtonFour.
                    AnimatorSet set = new AnimatorSet();
                    int duration = 300;
                    set.playTogether(
                            ObjectAnimator.ofFloat(defaultImage1, "alpha", 0.0f, 1f),
                            ObjectAnimator.ofFloat(defaultImage1, "translationY", (float) (defaultImage1.getHeight() / 4), 0)
                    );
                    set.setDuration(duration);

                    set.addListener(new Animator.AnimatorListener() {

                        @Override
                        public void onAnimationStart(Animator arg0) {
                            defaultImage1.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animator arg0) {

                        }

                        @Override
                        public void onAnimationEnd(Animator arg0) {

                        }

                        @Override
                        public void onAnimationCancel(Animator arg0) {
                        }
                    });
                    set.start();

                    // Image 2 starts 200 ms after image 1's set is started, so with 300 ms
                    // animations the two overlap for about the last 100 ms of image 1.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            AnimatorSet set = new AnimatorSet();

                            int duration = 300;

                            set.playTogether(
                                    ObjectAnimator.ofFloat(defaultImage2, "alpha", 0.0f, 1f),
                                    ObjectAnimator.ofFloat(defaultImage2, "translationY", (float) (defaultImage2.getHeight() / 4), 0)
                            );
                            set.setDuration(duration);

                            set.addListener(new Animator.AnimatorListener() {

                                @Override
                                public void onAnimationStart(Animator arg0) {
                                    defaultImage2.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onAnimationRepeat(Animator arg0) {

                                }

                                @Override
                                public void onAnimationEnd(Animator arg0) {
                                    AnimatorSet set = new AnimatorSet();

                                    int duration = 700;

                                    // Glider applies a QuintEaseOut curve computed for 1000 ms,
                                    // but AnimatorSet.setDuration(700) below sets every child's
                                    // duration, so the scale from 1.5 to 1 and the fade-in finish
                                    // after 700 ms.
                                    set.playTogether(
                                            Glider.glide(Skill.QuintEaseOut, 1000, ObjectAnimator.ofFloat(defaultImage3, "scaleX", 1.5f, 1f)),
                                            Glider.glide(Skill.QuintEaseOut, 1000, ObjectAnimator.ofFloat(defaultImage3, "scaleY", 1.5f, 1f)),
                                            Glider.glide(Skill.QuintEaseOut, 1000, ObjectAnimator.ofFloat(defaultImage3, "alpha", 0f, 1f))
                                    );
                                    set.setDuration(duration);

                                    set.addListener(new Animator.AnimatorListener() {

                                        @Override
                                        public void onAnimationStart(Animator arg0) {
                                            defaultImage3.setVisibility(View.VISIBLE);
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animator arg0) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animator arg0) {
                                            AnimatorSet set = new AnimatorSet();

                                            int duration = 300;

                                            set.playTogether(
                                                    ObjectAnimator.ofFloat(textFour, "alpha", 0.0f, 1f),
                                                    ObjectAnimator.ofFloat(textFour, "translationY", (float) (textFour.getHeight() / 4), 0),
                                                    ObjectAnimator.ofFloat(whyText2, "alpha", 0.0f, 1f),
                                                    ObjectAnimator.ofFloat(whyText2, "translationY", (float) (whyText2.getHeight() / 4), 0),
                                                    ObjectAnimator.ofFloat(skipDefaultText, "alpha", 0.0f, 1f),
                                                    ObjectAnimator.ofFloat(skipDefaultText, "translationY", (float) (skipDefaultText.getHeight() / 4), 0)
                                            );
                                            set.setDuration(duration);

                                            set.addListener(new Animator.AnimatorListener() {

                                                @Override
                                                public void onAnimationStart(Animator arg0) {
                                                    // Visibility is set at both start and end because
                                                    // the views may still be INVISIBLE or GONE from the
                                                    // layout.
                                                    textFour.setVisibility(View.VISIBLE);
                                                    whyText2.setVisibility(View.VISIBLE);
                                                    skipDefaultText.setVisibility(View.VISIBLE);
                                                }

                                                @Override
                                                public void onAnimationRepeat(Animator arg0) {

                                                }

                                                @Override
                                                public void onAnimationEnd(Animator arg0) {
                                                    textFour.setVisibility(View.VISIBLE);
                                                    whyText2.setVisibility(View.VISIBLE);
                                                    skipDefaultText.setVisibility(View.VISIBLE);
                                                    AnimatorSet set = new AnimatorSet();

                                                    int duration = 300;

                                                    set.playTogether(
                                                            ObjectAnimator.ofFloat(nextButtonFour, "alpha", 0.0f, 1f),
                                                            ObjectAnimator.ofFloat(nextButtonFour, "translationY", (float) (nextButtonFour.getHeight() / 4), 0)
                                                    );
                                                    set.setDuration(duration);

                                                    set.addListener(new Animator.AnimatorListener() {

                                                        @Override
                                                        public void onAnimationStart(Animator arg0) {
                                                            nextButtonFour.setVisibility(View.VISIBLE);
                                                        }

                                                        @Override
                                                        public void onAnimationRepeat(Animator arg0) {

                                                        }

                                                        @Override
                                                        public void onAnimationEnd(Animator arg0) {
                                                            nextButtonFour.setVisibility(View.VISIBLE);
                                                        }

                                                        @Override
                                                        public void onAnimationCancel(Animator arg0) {

                                                        }
                                                    });
                                                    set.start();

                                                }

                                                @Override
                                                public void onAnimationCancel(Animator arg0) {

                                                }
                                            });
                                            set.start();
                                        }

                                        @Override
                                        public void onAnimationCancel(Animator arg0) {

                                        }
                                    });
                                    set.start();
                                }

                                @Override
                                public void onAnimationCancel(Animator arg0) {

                                }
                            });
                            set.start();

                        }
                    }, 200);
                }

                @Override
                public void onAnimationCancel(Animator arg0) {

                }

            });
            set.start();
        } else if (skipToFinish) {
            MessageUtils.putStringPreference(prefs, "done_with_OB", "yes");
            finish();
        } else {

            // Already default: the default-SMS screen is skipped and the block-list screen comes
            // up, labelled as the last step.
            MessageUtils.setBuilderIntText(
                    new StringBuilder().append(getString(R.string.step)).append(stepTotal).append("/"), stepTotal, permissionCountText
            );
            // The block button stays hidden until a row is checked; the handler's click listener
            // shows it.
            blockListButton.setVisibility(View.INVISIBLE);

            // If the default-SMS screen was shown, its views are faded; otherwise the third-screen
            // views are faded before the block-list screen appears.
            if (defaultImage1.getVisibility() == View.VISIBLE) {
                AnimatorSet set = new AnimatorSet();
                set.playTogether(
                        ObjectAnimator.ofFloat(defaultImage1, "alpha", 1f, 0.0f),
                        ObjectAnimator.ofFloat(defaultImage2, "alpha", 1f, 0.0f),
                        ObjectAnimator.ofFloat(defaultImage3, "alpha", 1f, 0.0f),
                        ObjectAnimator.ofFloat(textFour, "alpha", 1f, 0.0f),
                        ObjectAnimator.ofFloat(whyLayout2, "alpha", 1f, 0.0f),
                        ObjectAnimator.ofFloat(nextButtonFour, "alpha", 1f, 0.0f)
                );
                set.setDuration(200);
                set.addListener(new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator arg0) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator arg0) {

                    }

                    @Override
                    public void onAnimationEnd(Animator arg0) {
                        // The helper is given nextButtonFour and GONE, and the AnimatorSet it
                        // returns is then used for the block-list entrance.
                        AnimatorSet set = MessageUtils.setLayoutVisibilityAndCreateAnimator(nextButtonFour, View.GONE);
                        int duration = 300;

                        set.playTogether(
                                ObjectAnimator.ofFloat(blockLayout, "alpha", 0.0f, 1f),
                                ObjectAnimator.ofFloat(blockLayout, "translationY", (float) (blockLayout.getHeight() / 4), 0)
                        );
                        set.setDuration(duration);

                        set.addListener(new Animator.AnimatorListener() {

                            @Override
                            public void onAnimationStart(Animator arg0) {
                                blockLayout.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationRepeat(Animator arg0) {

                            }

                            @Override
                            public void onAnimationEnd(Animator arg0) {
                                AnimatorSet set = MessageUtils.setLayoutVisibilityAndCreateAnimator(blockLayout, View.VISIBLE);
                                int duration = 300;

                                set.playTogether(
                                        ObjectAnimator.ofFloat(blockListLayout, "alpha", 0.0f, 1f),
                                        ObjectAnimator.ofFloat(blockListLayout, "translationY", (float) (blockListLayout.getHeight() / 4), 0)
                                );
                                set.setDuration(duration);

                                set.addListener(new Animator.AnimatorListener() {

                                    @Override
                                    public void onAnimationStart(Animator arg0) {
                                        blockListLayout.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator arg0) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator arg0) {
                                        blockListLayout.setVisibility(View.VISIBLE);

                                        // The same helper is given blockListButton and INVISIBLE
                                        // before the skip link fades in, so only the skip link is
                                        // offered until a row is checked.
                                        AnimatorSet set = MessageUtils.setLayoutVisibilityAndCreateAnimator(blockListButton, View.INVISIBLE);

                                        int duration = 300;

                                        set.playTogether(
                                                ObjectAnimator.ofFloat(skipRelativeLayout, "alpha", 0.0f, 1f),
                                                ObjectAnimator.ofFloat(skipRelativeLayout, "translationY", (float) (skipRelativeLayout.getHeight() / 4), 0)
                                        );
                                        set.setDuration(duration);

                                        set.addListener(new Animator.AnimatorListener() {

                                            @Override
                                            public void onAnimationStart(Animator arg0) {
                                                skipRelativeLayout.setVisibility(View.VISIBLE);
                                            }

                                            @Override
                                            public void onAnimationRepeat(Animator arg0) {

                                            }

                                            @Override
                                            public void onAnimationEnd(Animator arg0) {
                                                skipRelativeLayout.setVisibility(View.VISIBLE);
                                            }

                                            @Override
                                            public void onAnimationCancel(Animator arg0) {

                                            }
                                        });
                                        set.start();
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator arg0) {

                                    }
                                });
                                set.start();
                            }

                            @Override
                            public void onAnimationCancel(Animator arg0) {

                            }
                        });
                        set.start();
                    }

                    @Override
                    public void onAnimationCancel(Animator arg0) {

                    }

                });
                set.start();
            } else {

                AnimatorSet set = new AnimatorSet();
                set.playTogether(
                        ObjectAnimator.ofFloat(blockMsgImage, "alpha", 1f, 0.0f),
                        ObjectAnimator.ofFloat(ringImage, "alpha", 1f, 0.0f),
                        ObjectAnimator.ofFloat(thirdLayoutText, "alpha", 1f, 0.0f),
                        ObjectAnimator.ofFloat(radioButtonLayout, "alpha", 1f, 0.0f),
                        ObjectAnimator.ofFloat(layoutThirdText, "alpha", 1f, 0.0f),
                        ObjectAnimator.ofFloat(nextButtonThree, "alpha", 1f, 0.0f)
                );
                set.setDuration(200);
                set.addListener(new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator arg0) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator arg0) {

                    }

                    @Override
                    public void onAnimationEnd(Animator arg0) {

                        AnimatorSet set = new AnimatorSet();
                        int duration = 300;

                        set.playTogether(
                                ObjectAnimator.ofFloat(blockLayout, "alpha", 0.0f, 1f),
                                ObjectAnimator.ofFloat(blockLayout, "translationY", (float) (blockLayout.getHeight() / 4), 0)
                        );
                        set.setDuration(duration);

                        set.addListener(new Animator.AnimatorListener() {

                            @Override
                            public void onAnimationStart(Animator arg0) {
                                blockLayout.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationRepeat(Animator arg0) {

                            }

                            @Override
                            public void onAnimationEnd(Animator arg0) {
                                AnimatorSet set = MessageUtils.setLayoutVisibilityAndCreateAnimator(blockLayout, View.VISIBLE);
                                int duration = 300;

                                set.playTogether(
                                        ObjectAnimator.ofFloat(blockListLayout, "alpha", 0.0f, 1f),
                                        ObjectAnimator.ofFloat(blockListLayout, "translationY", (float) (blockListLayout.getHeight() / 4), 0)
                                );
                                set.setDuration(duration);

                                set.addListener(new Animator.AnimatorListener() {

                                    @Override
                                    public void onAnimationStart(Animator arg0) {
                                        blockListLayout.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator arg0) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator arg0) {
                                        blockListLayout.setVisibility(View.VISIBLE);

                                        AnimatorSet set = MessageUtils.setLayoutVisibilityAndCreateAnimator(blockListButton, View.INVISIBLE);

                                        int duration = 300;

                                        set.playTogether(
                                                ObjectAnimator.ofFloat(skipRelativeLayout, "alpha", 0.0f, 1f),
                                                ObjectAnimator.ofFloat(skipRelativeLayout, "translationY", (float) (skipRelativeLayout.getHeight() / 4), 0)
                                        );
                                        set.setDuration(duration);

                                        set.addListener(new Animator.AnimatorListener() {

                                            @Override
                                            public void onAnimationStart(Animator arg0) {
                                                skipRelativeLayout.setVisibility(View.VISIBLE);
                                            }

                                            @Override
                                            public void onAnimationRepeat(Animator arg0) {

                                            }

                                            @Override
                                            public void onAnimationEnd(Animator arg0) {
                                                skipRelativeLayout.setVisibility(View.VISIBLE);
                                            }

                                            @Override
                                            public void onAnimationCancel(Animator arg0) {

                                            }
                                        });
                                        set.start();
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator arg0) {

                                    }
                                });
                                set.start();
                            }

                            @Override
                            public void onAnimationCancel(Animator arg0) {

                            }
                        });
                        set.start();
                    }

                    @Override
                    public void onAnimationCancel(Animator arg0) {

                    }

                });
                set.start();
            }
        }

    }

    /**
     * Opens an app-permission screen and waits for its result under request code 12396. It tries
     * two permission-editor activities of one vendor's security app in turn, then the standard
     * app-details settings page.
     */
    public static void openPermissionEditor(OnBoardingActivity onBoardingActivity) {
        try {
            Intent localIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            localIntent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
            localIntent.putExtra("extra_pkgname", onBoardingActivity.getPackageName());
            localIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            localIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // 12396 is the request code onActivityResult matches to treat the return as
            // permissions acquired.
            int c = 12396;
            onBoardingActivity.startActivityForResult(localIntent, c);
        } catch (Exception e) {

            // If no activity matches, startActivityForResult throws ActivityNotFoundException,
            // which lands here and tries the next target.
            try {
                Intent localIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                localIntent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                localIntent.putExtra("extra_pkgname", onBoardingActivity.getPackageName());
                localIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                localIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                int c = 12396;
                onBoardingActivity.startActivityForResult(localIntent, c);
            } catch (Exception x) {
                // Last fallback: the system app-details settings page for this package.
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", onBoardingActivity.getPackageName(), null);
                intent.setData(uri);
                int c = 12396;
                onBoardingActivity.startActivityForResult(intent, c);
            }
        }
    }

    /**
     * Handles returns from the permission editor (12396) and from the default-SMS request (code 1
     * from nextButtonFour).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        int c = 12396;
        Log.d("TestAct", "requestCode =  resultCode = " + resultCode + " data = " + data);
        // The result code is not checked: any return from the permission editor is treated as
        // permissions acquired and the flow advances.
        if (requestCode == c) {
            AppContext.instance.onPermissionsAcquired();
            advanceOnboarding();
            moreInfoText1.setVisibility(View.GONE);
            moreInfoText2.setVisibility(View.GONE);
            moreInfoText3.setVisibility(View.GONE);
            whyLayout.setVisibility(View.GONE);


        } else {
            // For other request codes the current default SMS package is read again; if the app is
            // still not default, nothing changes and the default-SMS screen stays up.
            String packageName = getPackageName();


            boolean myPackageIsDefault = false;

            try {
                myPackageIsDefault = (Telephony.Sms.getDefaultSmsPackage(this)
                        .equals(packageName));
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (myPackageIsDefault) {

                    // Default now set and skipToFinish: records completion and SKIPDefault "yes",
                    // sends the "UpdateDefault" broadcast so other components can refresh, and
                    // finishes.
                    if (skipToFinish) {
                        SharedPreferences.Editor edit = PreferenceManager
                                .getDefaultSharedPreferences(OnBoardingActivity.this).edit();
                        edit.putString("done_with_OB", "yes");
                        edit.apply();

                        SharedPreferences sharedPreferenceSD = getApplicationContext().getSharedPreferences("DEFAULTORNOT", Context.MODE_MULTI_PROCESS);
                        SharedPreferences.Editor e2 = sharedPreferenceSD.edit();
                        e2.putString("SKIPDefault", "yes");
                        e2.apply();
                        Log.d("DEFAULTAPppp", "Fire BR ON B");
                        Intent br = new Intent("UpdateDefault");
                        getApplicationContext().sendBroadcast(br);
                        finish();
                    } else {
                        // Example: with stepTotal 2 the label reads the "step" text followed by
                        // "2/2", marking the last step.
                        permissionCountText.setText(getString(R.string.step) + stepTotal + "/" + stepTotal);
                        blockListButton.setVisibility(View.INVISIBLE);

                        SharedPreferences sharedPreferenceSD = getApplicationContext().getSharedPreferences("DEFAULTORNOT", Context.MODE_MULTI_PROCESS);
                        SharedPreferences.Editor e2 = sharedPreferenceSD.edit();
                        e2.putString("SKIPDefault", "yes");
                        e2.apply();
                        Intent br = new Intent("UpdateDefault");
                        getApplicationContext().sendBroadcast(br);

                        // Fades out the default-SMS screen and chains in blockLayout, then
                        // blockListLayout, then the skip link.
                        AnimatorSet set = new AnimatorSet();
                        set.playTogether(
                                ObjectAnimator.ofFloat(defaultImage1, "alpha", 1f, 0.0f),
                                ObjectAnimator.ofFloat(defaultImage2, "alpha", 1f, 0.0f),
                                ObjectAnimator.ofFloat(defaultImage3, "alpha", 1f, 0.0f),
                                ObjectAnimator.ofFloat(textFour, "alpha", 1f, 0.0f),
                                ObjectAnimator.ofFloat(whyLayout2, "alpha", 1f, 0.0f),
                                ObjectAnimator.ofFloat(nextButtonFour, "alpha", 1f, 0.0f)
                        );
                        set.setDuration(200);
                        set.addListener(new Animator.AnimatorListener() {

                            @Override
                            public void onAnimationStart(Animator arg0) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator arg0) {

                            }

                            @Override
                            public void onAnimationEnd(Animator arg0) {
                                AnimatorSet set = MessageUtils.setLayoutVisibilityAndCreateAnimator(nextButtonFour, View.GONE);
                                int duration = 300;

                                set.playTogether(
                                        ObjectAnimator.ofFloat(blockLayout, "alpha", 0.0f, 1f),
                                        ObjectAnimator.ofFloat(blockLayout, "translationY", (float) (blockLayout.getHeight() / 4), 0)
                                );
                                set.setDuration(duration);

                                set.addListener(new Animator.AnimatorListener() {

                                    @Override
                                    public void onAnimationStart(Animator arg0) {
                                        blockLayout.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator arg0) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator arg0) {
                                        AnimatorSet set = MessageUtils.setLayoutVisibilityAndCreateAnimator(blockLayout, View.VISIBLE);
                                        int duration = 300;

                                        set.playTogether(
                                                ObjectAnimator.ofFloat(blockListLayout, "alpha", 0.0f, 1f),
                                                ObjectAnimator.ofFloat(blockListLayout, "translationY", (float) (blockListLayout.getHeight() / 4), 0)
                                        );
                                        set.setDuration(duration);

                                        set.addListener(new Animator.AnimatorListener() {

                                            @Override
                                            public void onAnimationStart(Animator arg0) {
                                                blockListLayout.setVisibility(View.VISIBLE);
                                            }

                                            @Override
                                            public void onAnimationRepeat(Animator arg0) {

                                            }

                                            @Override
                                            public void onAnimationEnd(Animator arg0) {
                                                blockListLayout.setVisibility(View.VISIBLE);

                                                AnimatorSet set = MessageUtils.setLayoutVisibilityAndCreateAnimator(blockListButton, View.INVISIBLE);

                                                int duration = 300;

                                                set.playTogether(
                                                        ObjectAnimator.ofFloat(skipRelativeLayout, "alpha", 0.0f, 1f),
                                                        ObjectAnimator.ofFloat(skipRelativeLayout, "translationY", (float) (skipRelativeLayout.getHeight() / 4), 0)
                                                );
                                                set.setDuration(duration);

                                                set.addListener(new Animator.AnimatorListener() {

                                                    @Override
                                                    public void onAnimationStart(Animator arg0) {
                                                        skipRelativeLayout.setVisibility(View.VISIBLE);
                                                    }

                                                    @Override
                                                    public void onAnimationRepeat(Animator arg0) {

                                                    }

                                                    @Override
                                                    public void onAnimationEnd(Animator arg0) {
                                                        skipRelativeLayout.setVisibility(View.VISIBLE);

                                                    }


                                                    @Override
                                                    public void onAnimationCancel(Animator arg0) {

                                                    }
                                                });
                                                set.start();

                                            }

                                            @Override
                                            public void onAnimationCancel(Animator arg0) {

                                            }
                                        });
                                        set.start();
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator arg0) {

                                    }
                                });
                                set.start();


                            }

                            @Override
                            public void onAnimationCancel(Animator arg0) {

                            }

                        });
                        set.start();
                    }
                }
            } catch (Exception e) {
            }
        }
    }


    /**
     * Builds the onboarding screen, stores setup preferences, wires every button, schedules a
     * reminder alarm, starts the intro animation, and starts background threads that save a
     * country list and native-library values.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Onboarding runs once: later starts go on to the main screen (finish()).
        if ("yes".equals(PreferenceManager.getDefaultSharedPreferences(this).getString("done_with_OB", ""))) {
            finish();
            return;
        }
        View decorView = getWindow().getDecorView();
        // LAYOUT_STABLE with LAYOUT_FULLSCREEN lets the layout draw behind the status bar without
        // shifting when bars show or hide.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        SharedPreferences prefs = getSharedPreferences("Setscreen", Context.MODE_MULTI_PROCESS);
        boolean dpi = prefs.getBoolean("mdpi", false);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // DENSITY_HIGH is 240 dpi. Example: a 240 dpi screen gets on_boarding_sam and "mdpi" is
        // stored as true; a 320 dpi screen gets on_boarding.
        if (metrics.densityDpi <= DisplayMetrics.DENSITY_HIGH) {
            setContentView(R.layout.on_boarding_sam);
            SharedPreferences.Editor ed = prefs.edit();
            ed.putBoolean("mdpi", true);
            ed.apply();
        } else {
            setContentView(R.layout.on_boarding);
        }


        final SharedPreferences prefss = PreferenceManager
                .getDefaultSharedPreferences(this);
        final SharedPreferences.Editor editorss = prefss.edit();
        // Country code for the SIM's country, empty when it cannot be found.
        String countryCodeDialog = "";
        try {
            String country_code_s = getStringCC();
            String country_name_s = getStringCN();
            String[] countryCode = country_code_s.split(",");
            String[] countryName = country_name_s.split(",");
            List<String> countryCodeList = Arrays.asList(countryCode);
            List<String> countryNameList = Arrays.asList(countryName);

            TelephonyManager tmTelr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // getSimCountryIso gives a lowercase ISO code; it is uppercased and looked up in the
            // name list, and the code at the same index is used. Example: SIM "in" becomes "IN";
            // if that is entry k of the names, entry k of the codes is taken. Without a match the
            // code stays empty.
            String countryNumb = tmTelr.getSimCountryIso().toUpperCase();
            int indexPosn = countryNameList.indexOf(countryNumb);
            if (indexPosn >= 0)
                countryCodeDialog = countryCodeList.get(indexPosn);
        } catch (Exception e) {

        }
        // Stored for nextButtonThree's worker, which prefixes it to numbers that have no '+'.
        editorss.putString("country_code_dialog", countryCodeDialog);
        editorss.apply();
        try {
            // The code is wrapped in commas so only a whole entry matches. Example: code "1" is
            // looked for as ",1,", which is not found in ",12,".
            if (getStringFromCCD().contains("," + countryCodeDialog + ",")) {

                SharedPreferences sharedPreferenceSimple = getSharedPreferences("LALA", Context.MODE_MULTI_PROCESS);
                SharedPreferences.Editor editorss2 = sharedPreferenceSimple.edit();
                editorss2.putString("LA1", getStringFromMAI11());
                editorss2.putString("LA2", getStringFromMAI22());
                editorss2.putString("LA3", getStringFromMAI33());
                editorss2.putString("LA4", getStringFromMAI44());

                editorss2.apply();
            } else {
                SharedPreferences sharedPreferenceSimple = getSharedPreferences("LALA", Context.MODE_MULTI_PROCESS);
                SharedPreferences.Editor editorss2 = sharedPreferenceSimple.edit();
                editorss2.putString("LA1", getStringFromMAI1());
                editorss2.putString("LA2", getStringFromMAI2());
                editorss2.putString("LA3", getStringFromMAI3());
                editorss2.putString("LA4", getStringFromMAI4());
                editorss2.apply();
            }
        } catch (Exception e) {
            SharedPreferences sharedPreferenceSimple = getSharedPreferences("LALA", Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor editorss2 = sharedPreferenceSimple.edit();
            editorss2.putString("LA1", getStringFromMAI1());
            editorss2.putString("LA2", getStringFromMAI2());
            editorss2.putString("LA3", getStringFromMAI3());
            editorss2.putString("LA4", getStringFromMAI4());
            editorss2.apply();
        }


        iconImage = (ImageView) findViewById(R.id.icon);
        lineImage = (ImageView) findViewById(R.id.icon_line);
        longLineImage = (ImageView) findViewById(R.id.icon_long_line);
        titleImage = (ImageView) findViewById(R.id.ci_title);
        permissionImage = (ImageView) findViewById(R.id.icon_permission);

        layoutTwoText = (TextView) findViewById(R.id.layoutTwoText);
        whyText = (TextView) findViewById(R.id.why);

        bottomText = (TextView) findViewById(R.id.bottomtext);

        bottomTextLayout = (RelativeLayout) findViewById(R.id.bottomtextRL);


        nextButton = (RelativeLayout) findViewById(R.id.buttonNext);
        nextButtonTwo = (RelativeLayout) findViewById(R.id.buttonNextTwo);
        whyLayout = (RelativeLayout) findViewById(R.id.whyRL);
        whyLayout2 = (RelativeLayout) findViewById(R.id.whyRL2);
        whyLayout2R = (RelativeLayout) findViewById(R.id.whyRL2R);
        skipLayout = (RelativeLayout) findViewById(R.id.skipLayout);


        // Both "why" links stay hidden until their screens are shown.
        whyLayout.setVisibility(View.GONE);
        whyLayout2.setVisibility(View.GONE);
        // The bottom text opens the EULA in a dialog.
        bottomTextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CharSequence text = readEulaText(OnBoardingActivity.this);
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View dialog = inflater.inflate(R.layout.eula_dialog, null);
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(OnBoardingActivity.this);
                final AlertDialog alert = dialogBuilder.create();
                // The dialog content gets 40 dp padding on all four sides.
                alert.setView(dialog, dpToPx(40), dpToPx(40), dpToPx(40), dpToPx(40));
                alert.setCanceledOnTouchOutside(false);

                TextView text_des = (TextView) MessageUtils.setWindowBackgroundAndFindView(0, alert.getWindow(), dialog, R.id.alertDes);
                text_des.setText(text);
                RelativeLayout btn = (RelativeLayout) dialog.findViewById(R.id.layoutOkT);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        alert.dismiss();
                    }
                });

                alert.show();
            }
        });
        // The selection counters start at zero for the list filled later.
        checkedCount = 0;
        uncheckedCount = 0;
        submitVisible = false;
        conversationList = (ListView) findViewById(R.id.ListView01);
        View emptyView = findViewById(R.id.empty);
        // The empty view is shown while the list has no adapter or an empty one, that is, until
        // the worker in advanceOnboarding has posted rows.
        conversationList.setEmptyView(emptyView);
        // A cache colour hint of 0 (transparent) keeps the list from painting a solid background
        // while scrolling.
        conversationList.setCacheColorHint(0);

        defaultImage1 = (ImageView) findViewById(R.id.setDefault1);
        defaultImage2 = (ImageView) findViewById(R.id.setDefault2);
        defaultImage3 = (ImageView) findViewById(R.id.setDefault3);

        blockMsgImage = (ImageView) findViewById(R.id.blockMsgImage);
        ringImage = (ImageView) findViewById(R.id.ringImage);

        thirdLayoutText = (TextView) findViewById(R.id.thirdLayoutText);
        layoutThirdText = (TextView) findViewById(R.id.layoutThirdText);
        nextButtonThree = (RelativeLayout) findViewById(R.id.buttonNextThree);
        radioButtonLayout = (LinearLayout) findViewById(R.id.radioButtonLayout);


        permissionCountText = (TextView) findViewById(R.id.noOfPermissions);
        moreInfoText1 = (TextView) findViewById(R.id.moreInfoClick1);
        moreInfoText2 = (TextView) findViewById(R.id.moreInfoClick2);
        moreInfoText3 = (TextView) findViewById(R.id.moreInfoClick3);

        whyText2 = (TextView) findViewById(R.id.why2);
        skipDefaultText = (TextView) findViewById(R.id.skipDesfult);
        textFour = (TextView) findViewById(R.id.textFour);
        TextView forthText = (TextView) findViewById(R.id.layoutForthText);
        RelativeLayout setDef = (RelativeLayout) findViewById(R.id.setDefault);
        nextButtonFour = (RelativeLayout) findViewById(R.id.buttonNextFour);
        blockListLayout = (RelativeLayout) findViewById(R.id.blkListAct);
        blockListButton = (RelativeLayout) findViewById(R.id.buttonBlockList);
        blockLayout = (RelativeLayout) findViewById(R.id.blockLayout);
        skipRelativeLayout = (RelativeLayout) findViewById(R.id.skipRL);
        final String packageName = getPackageName();

        boolean myPackageIsDefault = false;

        try {
            myPackageIsDefault = (Telephony.Sms.getDefaultSmsPackage(this)
                    .equals(packageName));
        } catch (Exception e) {
            e.printStackTrace();
        }


        // stepTotal is 1 only when the app is already default and has the required permissions;
        // every other combination gives 2.
        if (!myPackageIsDefault) {
            if (FeatureFlags.hasRequiredPermissions()) {
                stepTotal = 2;
            } else {
                stepTotal = 2;
            }
        } else if (FeatureFlags.hasRequiredPermissions()) {
            stepTotal = 1;
        } else {
            stepTotal = 2;

        }

        // The skip link on the block-list screen ends onboarding without blocking anything;
        // finish() then opens ActivityBlockVer99.
        skipRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences prefs22 = PreferenceManager
                        .getDefaultSharedPreferences(OnBoardingActivity.this);
                SharedPreferences.Editor edit = prefs22.edit();
                edit.putString("done_with_OB", "yes");
                edit.apply();

                AppContext.instance.onPermissionsAcquired();
                finish();


            }
        });

        // The "why" link fades the permission graphics out over 600 ms and fades the three
        // explanation texts in with the onboard_ani_fadein_up animation.
        whyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreInfoText1.setVisibility(View.INVISIBLE);
                moreInfoText2.setVisibility(View.INVISIBLE);
                moreInfoText3.setVisibility(View.INVISIBLE);
                permissionRationaleShown = true;
                AnimatorSet set = new AnimatorSet();

                set.playTogether(
                        ObjectAnimator.ofFloat(permissionImage, "alpha", 1f, 0.0f),
                        ObjectAnimator.ofFloat(iconImage, "alpha", 1f, 0.0f),
                        ObjectAnimator.ofFloat(lineImage, "alpha", 1f, 0.0f),
                        ObjectAnimator.ofFloat(longLineImage, "alpha", 1f, 0.0f),
                        ObjectAnimator.ofFloat(layoutTwoText, "alpha", 1f, 0.0f),
                        ObjectAnimator.ofFloat(whyText, "alpha", 1f, 0.0f)
                );
                set.setDuration(600);
                set.addListener(new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator arg0) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator arg0) {

                    }

                    @Override
                    public void onAnimationEnd(Animator arg0) {
                        whyLayout2.setVisibility(View.GONE);
                        moreInfoText1.setVisibility(View.VISIBLE);
                        moreInfoText2.setVisibility(View.VISIBLE);
                        moreInfoText3.setVisibility(View.VISIBLE);

                        // One Animation instance is started on all three texts, so they run in
                        // step.
                        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),
                                R.anim.onboard_ani_fadein_up);
                        moreInfoText1.startAnimation(animation);
                        moreInfoText2.startAnimation(animation);
                        moreInfoText3.startAnimation(animation);
                    }


                    @Override
                    public void onAnimationCancel(Animator arg0) {

                    }

                });
                set.start();
            }
        });


        editorss.putInt("notify_select", 1);
        editorss.apply();

        // Today at 21:00:00 in the device's time zone.
        final Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 21);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);

        // The reminder is only scheduled when 21:00 is still ahead today. Example: started at
        // 20:30, an alarm is set for 21:00:05; started at 21:10, none is set.
        if (System.currentTimeMillis() < cal.getTimeInMillis()) {
            // The fixed request code identifies this PendingIntent, so cancel() below removes any
            // earlier alarm for the same receiver before the new one is set; FLAG_IMMUTABLE keeps
            // the intent unchangeable by the receiver side.
            PendingIntent alarmIntent = PendingIntent.getBroadcast(this, 326987451,
                    new Intent(this, NotifAlarmReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            final Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 21);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 5);
            long time = calendar.getTimeInMillis();
            final AlarmManager alarmMgr2 = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            alarmMgr2.cancel(alarmIntent);
            // RTC_WAKEUP uses wall-clock time and wakes the device; set() is inexact on newer
            // platforms, so delivery may come somewhat later.
            alarmMgr2.set(AlarmManager.RTC_WAKEUP, time, alarmIntent);

        }


        // Intro chain: icon, then both lines, then the bottom text, then the Next button and
        // title. The 100 ms delay runs it after onCreate returns; each step reads getHeight() when
        // its set is built, and a view not yet laid out reports 0.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                AnimatorSet set = new AnimatorSet();

                int duration = 300;

                set.playTogether(
                        ObjectAnimator.ofFloat(iconImage, "alpha", 0.0f, 1f),
                        ObjectAnimator.ofFloat(iconImage, "translationY", (float) (iconImage.getHeight() / 4), 0)
                );
                set.setDuration(duration);

                set.addListener(new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator arg0) {
                        iconImage.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animator arg0) {

                    }

                    @Override
                    public void onAnimationEnd(Animator arg0) {
                        iconImage.setVisibility(View.VISIBLE);
                        AnimatorSet set = new AnimatorSet();
                        int duration = 300;
                        set.playTogether(
                                ObjectAnimator.ofFloat(longLineImage, "alpha", 0.0f, 1f),
                                ObjectAnimator.ofFloat(longLineImage, "translationY", (float) (longLineImage.getHeight() / 4), 0),
                                ObjectAnimator.ofFloat(lineImage, "alpha", 0.0f, 1f),
                                ObjectAnimator.ofFloat(lineImage, "translationY", (float) (lineImage.getHeight() / 4), 0)
                        );

                        set.setDuration(duration);
                        set.addListener(new Animator.AnimatorListener() {

                            @Override
                            public void onAnimationStart(Animator arg0) {
                                longLineImage.setVisibility(View.VISIBLE);
                                lineImage.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationRepeat(Animator arg0) {

                            }

                            @Override
                            public void onAnimationEnd(Animator arg0) {
                                longLineImage.setVisibility(View.VISIBLE);
                                lineImage.setVisibility(View.VISIBLE);

                                AnimatorSet set = new AnimatorSet();
                                int duration = 300;
                                set.playTogether(
                                        ObjectAnimator.ofFloat(bottomText, "alpha", 0.0f, 1f),
                                        ObjectAnimator.ofFloat(bottomText, "translationY", (float) (bottomText.getHeight() / 4), 0)
                                );

                                set.setDuration(duration);
                                set.addListener(new Animator.AnimatorListener() {

                                    @Override
                                    public void onAnimationStart(Animator arg0) {
                                        bottomText.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator arg0) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator arg0) {
                                        bottomText.setVisibility(View.VISIBLE);

                                        AnimatorSet set = new AnimatorSet();
                                        int duration = 300;

                                        set.playTogether(
                                                ObjectAnimator.ofFloat(nextButton, "alpha", 0.0f, 1f),
                                                ObjectAnimator.ofFloat(nextButton, "translationY", (float) (nextButton.getHeight() / 4), 0)
                                        );
                                        set.setDuration(duration);
                                        set.addListener(new Animator.AnimatorListener() {

                                            @Override
                                            public void onAnimationStart(Animator arg0) {
                                                nextButton.setVisibility(View.VISIBLE);
                                            }

                                            @Override
                                            public void onAnimationRepeat(Animator arg0) {

                                            }

                                            @Override
                                            public void onAnimationEnd(Animator arg0) {


                                                // The helper is given nextButton and VISIBLE; the
                                                // title's scale runs 1 to 1 to 1, so the set only
                                                // serves to make the title visible through its
                                                // listener.
                                                AnimatorSet set2 = MessageUtils.setLayoutVisibilityAndCreateAnimator(nextButton, View.VISIBLE);
                                                set2.playTogether(
                                                        ObjectAnimator.ofFloat(titleImage, "scaleY", 1f, 1f, 1f),
                                                        ObjectAnimator.ofFloat(titleImage, "scaleX", 1f, 1f, 1f)
                                                );
                                                set2.setDuration(700);
                                                set2.addListener(new Animator.AnimatorListener() {

                                                    @Override
                                                    public void onAnimationStart(Animator arg0) {
                                                        titleImage.setVisibility(View.VISIBLE);
                                                    }

                                                    @Override
                                                    public void onAnimationRepeat(Animator arg0) {

                                                    }

                                                    @Override
                                                    public void onAnimationEnd(Animator arg0) {
                                                        titleImage.setVisibility(View.VISIBLE);


                                                    }

                                                    @Override
                                                    public void onAnimationCancel(Animator arg0) {
                                                    }
                                                });

                                                set2.start();

                                            }

                                            @Override
                                            public void onAnimationCancel(Animator arg0) {


                                            }
                                        });
                                        set.start();
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator arg0) {

                                    }
                                });
                                set.start();
                            }


                            @Override
                            public void onAnimationCancel(Animator arg0) {


                            }
                        });
                        set.start();

                        // 200 ms after the icon finishes, the title fades and slides in over 700
                        // ms, running alongside the lines and bottom text.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                int width = (titleImage.getWidth() - titleImage.getPaddingLeft() - titleImage.getPaddingRight()) / 2;

                                titleImage.getPaddingLeft();
                                titleImage.getHeight();
                                titleImage.getPaddingBottom();

                                AnimatorSet set2 = new AnimatorSet();
                                set2.playTogether(
                                        ObjectAnimator.ofFloat(titleImage, "alpha", 0.0f, 1f),
                                        ObjectAnimator.ofFloat(titleImage, "translationY", (float) (titleImage.getHeight() / 4), 0)
                                );
                                set2.setDuration(700);
                                set2.addListener(new Animator.AnimatorListener() {

                                    @Override
                                    public void onAnimationStart(Animator arg0) {
                                        titleImage.setVisibility(View.VISIBLE);

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator arg0) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator arg0) {
                                        titleImage.setVisibility(View.VISIBLE);


                                    }

                                    @Override
                                    public void onAnimationCancel(Animator arg0) {


                                    }
                                });
                                set2.start();
                            }
                        }, 200);
                    }


                    @Override
                    public void onAnimationCancel(Animator arg0) {


                    }
                });
                set.start();

            }
        }, 100);


        // Next on the intro screen: leads to the permission screen when permissions are missing,
        // otherwise straight to the permission flow with defaultSmsPending set.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clicks are turned off so a second tap during the fade cannot start the chain
                // twice.
                nextButton.setClickable(false);
                // Runtime permissions exist from API 23 (M), so the "why" link is only offered
                // there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    whyLayout.setVisibility(View.VISIBLE);

                } else {
                    whyLayout.setVisibility(View.GONE);

                }


                AnimatorSet set = new AnimatorSet();
                int duration = 200;
                set.playTogether(
                        ObjectAnimator.ofFloat(titleImage, "alpha", 1f, 0.0f),
                        ObjectAnimator.ofFloat(nextButton, "alpha", 1f, 0.0f),
                        ObjectAnimator.ofFloat(bottomText, "alpha", 1f, 0.0f)
                );
                set.setDuration(duration);
                set.addListener(new Animator.AnimatorListener() {


                    @Override
                    public void onAnimationStart(Animator arg0) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator arg0) {

                    }

                    @Override
                    public void onAnimationEnd(Animator arg0) {

                        nextButton.setVisibility(View.GONE);
                        bottomTextLayout.setVisibility(View.GONE);
                        if (FeatureFlags.getMissingPermissions().length != 0) {
                            permissionCountText.setVisibility(View.VISIBLE);
                            // The label is step_one followed by stepTotal, for example step_one
                            // text plus "2".
                            permissionCountText.setText(getString(R.string.step_one) + stepTotal);

                            AnimatorSet set = new AnimatorSet();
                            int duration = 300;

                            set.playTogether(
                                    ObjectAnimator.ofFloat(permissionImage, "alpha", 0.0f, 1f),
                                    ObjectAnimator.ofFloat(permissionImage, "translationY", (float) (permissionImage.getHeight() / 3), 0)
                            );
                            set.setDuration(duration);

                            set.addListener(new Animator.AnimatorListener() {

                                @Override
                                public void onAnimationStart(Animator arg0) {
                                    permissionImage.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onAnimationRepeat(Animator arg0) {

                                }

                                @Override
                                public void onAnimationEnd(Animator arg0) {
                                    permissionImage.setVisibility(View.VISIBLE);

                                    AnimatorSet set = new AnimatorSet();
                                    int duration = 300;
                                    set.playTogether(
                                            ObjectAnimator.ofFloat(layoutTwoText, "alpha", 0.0f, 1f),
                                            ObjectAnimator.ofFloat(layoutTwoText, "translationY", (float) (layoutTwoText.getHeight() / 4), 0),
                                            ObjectAnimator.ofFloat(whyText, "alpha", 0.0f, 1f),
                                            ObjectAnimator.ofFloat(whyText, "translationY", (float) (whyText.getHeight() / 4), 0)
                                    );
                                    set.setDuration(duration);

                                    set.addListener(new Animator.AnimatorListener() {

                                        @Override
                                        public void onAnimationStart(Animator arg0) {
                                            layoutTwoText.setVisibility(View.VISIBLE);
                                            whyText.setVisibility(View.VISIBLE);
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animator arg0) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animator arg0) {
                                            layoutTwoText.setVisibility(View.VISIBLE);
                                            whyText.setVisibility(View.VISIBLE);
                                            AnimatorSet set = new AnimatorSet();
                                            int duration = 300;
                                            set.playTogether(
                                                    ObjectAnimator.ofFloat(nextButtonTwo, "alpha", 0.0f, 1f),
                                                    ObjectAnimator.ofFloat(nextButtonTwo, "translationY", (float) (nextButtonTwo.getHeight() / 4), 0)
                                            );
                                            set.setDuration(duration);

                                            set.addListener(new Animator.AnimatorListener() {

                                                @Override
                                                public void onAnimationStart(Animator arg0) {
                                                    nextButtonTwo.setVisibility(View.VISIBLE);
                                                }

                                                @Override
                                                public void onAnimationRepeat(Animator arg0) {

                                                }

                                                @Override
                                                public void onAnimationEnd(Animator arg0) {


                                                    nextButtonTwo.setVisibility(View.VISIBLE);


                                                }

                                                @Override
                                                public void onAnimationCancel(Animator arg0) {


                                                }
                                            });
                                            set.start();
                                        }

                                        @Override
                                        public void onAnimationCancel(Animator arg0) {


                                        }
                                    });

                                    set.start();
                                }

                                @Override
                                public void onAnimationCancel(Animator arg0) {


                                }
                            });
                            set.start();
                        } else {
                            whyLayout.setVisibility(View.GONE);
                            // Nothing is missing, so the permission screen is skipped; the flag
                            // makes later labels count the default-SMS step.
                            defaultSmsPending = true;
                            final AnimatorSet set = new AnimatorSet();
                            int duration = 200;
                            set.playTogether(
                                    ObjectAnimator.ofFloat(permissionImage, "alpha", 1f, 0.0f),
                                    ObjectAnimator.ofFloat(iconImage, "alpha", 1f, 0.0f),
                                    ObjectAnimator.ofFloat(lineImage, "alpha", 1f, 0.0f),
                                    ObjectAnimator.ofFloat(longLineImage, "alpha", 1f, 0.0f),
                                    ObjectAnimator.ofFloat(layoutTwoText, "alpha", 1f, 0.0f),
                                    ObjectAnimator.ofFloat(nextButtonTwo, "alpha", 1f, 0.0f),
                                    ObjectAnimator.ofFloat(whyText, "alpha", 1f, 0.0f)
                            );
                            set.setDuration(duration);
                            set.addListener(new Animator.AnimatorListener() {


                                @Override
                                public void onAnimationStart(Animator arg0) {
                                }

                                @Override
                                public void onAnimationRepeat(Animator arg0) {

                                }

                                @Override
                                public void onAnimationEnd(Animator arg0) {
                                    // Contact numbers are saved first; askForPermissions then
                                    // finds nothing missing and calls advanceOnboarding directly.
                                    saveContactNumbers();
                                    askForPermissions(OnBoardingActivity.this);
                                }

                                @Override
                                public void onAnimationCancel(Animator arg0) {


                                }

                            });
                            set.start();
                        }

                    }

                    @Override
                    public void onAnimationCancel(Animator arg0) {


                    }
                });
                set.start();


            }
        });
        // Next on the permission screen: fades out whichever view group is showing, the
        // explanation texts or the permission graphics, then asks for the missing permissions.
        nextButtonTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (permissionRationaleShown) {
                    AnimatorSet set = new AnimatorSet();

                    int duration = 200;

                    set.playTogether(
                            ObjectAnimator.ofFloat(moreInfoText1, "alpha", 1f, 0.0f),
                            ObjectAnimator.ofFloat(moreInfoText2, "alpha", 1f, 0.0f),
                            ObjectAnimator.ofFloat(moreInfoText3, "alpha", 1f, 0.0f),
                            ObjectAnimator.ofFloat(nextButtonTwo, "alpha", 1f, 0.0f)
                    );
                    set.setDuration(duration);

                    set.addListener(new Animator.AnimatorListener() {

                        @Override
                        public void onAnimationStart(Animator arg0) {


                        }

                        @Override
                        public void onAnimationRepeat(Animator arg0) {

                        }

                        @Override
                        public void onAnimationEnd(Animator arg0) {

                            whyLayout.setVisibility(View.GONE);
                            askForPermissions(OnBoardingActivity.this);


                        }

                        @Override
                        public void onAnimationCancel(Animator arg0) {


                        }
                    });
                    set.start();

                } else {

                    AnimatorSet set = new AnimatorSet();

                    int duration = 200;

                    set.playTogether(
                            ObjectAnimator.ofFloat(permissionImage, "alpha", 1f, 0.0f),
                            ObjectAnimator.ofFloat(iconImage, "alpha", 1f, 0.0f),
                            ObjectAnimator.ofFloat(lineImage, "alpha", 1f, 0.0f),
                            ObjectAnimator.ofFloat(longLineImage, "alpha", 1f, 0.0f),
                            ObjectAnimator.ofFloat(layoutTwoText, "alpha", 1f, 0.0f),
                            ObjectAnimator.ofFloat(nextButtonTwo, "alpha", 1f, 0.0f),
                            ObjectAnimator.ofFloat(whyText, "alpha", 1f, 0.0f)
                    );
                    set.setDuration(duration);

                    set.addListener(new Animator.AnimatorListener() {

                        @Override
                        public void onAnimationStart(Animator arg0) {


                        }

                        @Override
                        public void onAnimationRepeat(Animator arg0) {

                        }

                        @Override
                        public void onAnimationEnd(Animator arg0) {
                            askForPermissions(OnBoardingActivity.this);
                        }

                        @Override
                        public void onAnimationCancel(Animator arg0) {


                        }
                    });
                    set.start();

                }
            }
        });
        // Next on the third screen: same branching as the end of advanceOnboarding (default-SMS
        // screen, finish, or block-list screen), plus a worker that saves the contacts' mobile
        // numbers.
        nextButtonThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clicks are turned off so the chain and the contact worker start only once.
                nextButtonThree.setClickable(false);

                SharedPreferences prefs = PreferenceManager
                        .getDefaultSharedPreferences(OnBoardingActivity.this);
                SharedPreferences.Editor editor = prefs.edit();

                editor.putInt("notified_notif_screen", 1);
                // Written synchronously, as in advanceOnboarding.
                editor.commit();
                final String packageName = getPackageName();
                whyLayout.setVisibility(View.GONE);
                whyLayout2.setVisibility(View.VISIBLE);

                boolean myPackageIsDefault = false;
                try {
                    myPackageIsDefault = Telephony.Sms.getDefaultSmsPackage(OnBoardingActivity.this)
                            .equals(packageName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!myPackageIsDefault) {

                    AnimatorSet set = new AnimatorSet();
                    int duration = 200;

                    set.playTogether(
                            ObjectAnimator.ofFloat(blockMsgImage, "alpha", 1f, 0.0f),
                            ObjectAnimator.ofFloat(ringImage, "alpha", 1f, 0.0f),
                            ObjectAnimator.ofFloat(thirdLayoutText, "alpha", 1f, 0.0f),
                            ObjectAnimator.ofFloat(layoutThirdText, "alpha", 1f, 0.0f),
                            ObjectAnimator.ofFloat(nextButtonThree, "alpha", 1f, 0.0f),
                            ObjectAnimator.ofFloat(radioButtonLayout, "alpha", 1f, 0.0f)
                    );
                    set.setDuration(duration);

                    set.addListener(new Animator.AnimatorListener() {

                        @Override
                        public void onAnimationStart(Animator arg0) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator arg0) {

                        }

                        @Override
                        public void onAnimationEnd(Animator arg0) {
                            if (defaultSmsPending) {

                                permissionCountText.setVisibility(View.VISIBLE);

                                MessageUtils.setBuilderIntText(
                                        new StringBuilder().append(getString(R.string.step_two)), stepTotal, permissionCountText
                                );
                            } else {
                                permissionCountText.setVisibility(View.VISIBLE);

                                // Here the non-pending label is step_three rather than step_two.
                                MessageUtils.setBuilderIntText(
                                        new StringBuilder().append(getString(R.string.step_three)), stepTotal, permissionCountText
                                );
                            }
                            AnimatorSet set = new AnimatorSet();

                            int duration = 300;

                            set.playTogether(
                                    ObjectAnimator.ofFloat(defaultImage1, "alpha", 0.0f, 1f),
                                    ObjectAnimator.ofFloat(defaultImage1, "translationY", (float) (defaultImage1.getHeight() / 4), 0)
                            );
                            set.setDuration(duration);

                            set.addListener(new Animator.AnimatorListener() {

                                @Override
                                public void onAnimationStart(Animator arg0) {
                                    defaultImage1.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onAnimationRepeat(Animator arg0) {

                                }

                                @Override
                                public void onAnimationEnd(Animator arg0) {

                                }

                                @Override
                                public void onAnimationCancel(Animator arg0) {
                                }
                            });
                            set.start();

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    AnimatorSet set = new AnimatorSet();

                                    int duration = 300;

                                    set.playTogether(
                                            ObjectAnimator.ofFloat(defaultImage2, "alpha", 0.0f, 1f),
                                            ObjectAnimator.ofFloat(defaultImage2, "translationY", (float) (defaultImage2.getHeight() / 4), 0)
                                    );
                                    set.setDuration(duration);

                                    set.addListener(new Animator.AnimatorListener() {

                                        @Override
                                        public void onAnimationStart(Animator arg0) {
                                            defaultImage2.setVisibility(View.VISIBLE);
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animator arg0) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animator arg0) {
                                            AnimatorSet set = new AnimatorSet();

                                            int duration = 700;

                                            set.playTogether(
                                                    Glider.glide(Skill.QuintEaseOut, 1000, ObjectAnimator.ofFloat(defaultImage3, "scaleX", 1.5f, 1f)),
                                                    Glider.glide(Skill.QuintEaseOut, 1000, ObjectAnimator.ofFloat(defaultImage3, "scaleY", 1.5f, 1f)),
                                                    Glider.glide(Skill.QuintEaseOut, 1000, ObjectAnimator.ofFloat(defaultImage3, "alpha", 0f, 1f))
                                            );
                                            set.setDuration(duration);

                                            set.addListener(new Animator.AnimatorListener() {

                                                @Override
                                                public void onAnimationStart(Animator arg0) {
                                                    defaultImage3.setVisibility(View.VISIBLE);
                                                }

                                                @Override
                                                public void onAnimationRepeat(Animator arg0) {

                                                }

                                                @Override
                                                public void onAnimationEnd(Animator arg0) {
                                                    AnimatorSet set = new AnimatorSet();

                                                    int duration = 300;

                                                    set.playTogether(
                                                            ObjectAnimator.ofFloat(textFour, "alpha", 0.0f, 1f),
                                                            ObjectAnimator.ofFloat(textFour, "translationY", (float) (textFour.getHeight() / 4), 0),
                                                            ObjectAnimator.ofFloat(whyText2, "alpha", 0.0f, 1f),
                                                            ObjectAnimator.ofFloat(whyText2, "translationY", (float) (whyText2.getHeight() / 4), 0),
                                                            ObjectAnimator.ofFloat(skipDefaultText, "alpha", 0.0f, 1f),
                                                            ObjectAnimator.ofFloat(skipDefaultText, "translationY", (float) (skipDefaultText.getHeight() / 4), 0)
                                                    );
                                                    set.setDuration(duration);

                                                    set.addListener(new Animator.AnimatorListener() {

                                                        @Override
                                                        public void onAnimationStart(Animator arg0) {
                                                            textFour.setVisibility(View.VISIBLE);
                                                            whyText2.setVisibility(View.VISIBLE);
                                                            skipDefaultText.setVisibility(View.VISIBLE);
                                                        }

                                                        @Override
                                                        public void onAnimationRepeat(Animator arg0) {

                                                        }

                                                        @Override
                                                        public void onAnimationEnd(Animator arg0) {
                                                            textFour.setVisibility(View.VISIBLE);
                                                            whyText2.setVisibility(View.VISIBLE);
                                                            skipDefaultText.setVisibility(View.VISIBLE);
                                                            AnimatorSet set = new AnimatorSet();

                                                            int duration = 300;

                                                            set.playTogether(
                                                                    ObjectAnimator.ofFloat(nextButtonFour, "alpha", 0.0f, 1f),
                                                                    ObjectAnimator.ofFloat(nextButtonFour, "translationY", (float) (nextButtonFour.getHeight() / 4), 0)
                                                            );
                                                            set.setDuration(duration);

                                                            set.addListener(new Animator.AnimatorListener() {

                                                                @Override
                                                                public void onAnimationStart(Animator arg0) {
                                                                    nextButtonFour.setVisibility(View.VISIBLE);
                                                                }

                                                                @Override
                                                                public void onAnimationRepeat(Animator arg0) {

                                                                }

                                                                @Override
                                                                public void onAnimationEnd(Animator arg0) {
                                                                    nextButtonFour.setVisibility(View.VISIBLE);
                                                                }

                                                                @Override
                                                                public void onAnimationCancel(Animator arg0) {

                                                                }
                                                            });
                                                            set.start();

                                                        }

                                                        @Override
                                                        public void onAnimationCancel(Animator arg0) {

                                                        }
                                                    });
                                                    set.start();
                                                }

                                                @Override
                                                public void onAnimationCancel(Animator arg0) {

                                                }
                                            });
                                            set.start();
                                        }

                                        @Override
                                        public void onAnimationCancel(Animator arg0) {

                                        }
                                    });
                                    set.start();

                                }
                            }, 200);
                        }

                        @Override
                        public void onAnimationCancel(Animator arg0) {

                        }

                    });
                    set.start();
                } else if (skipToFinish) {
                    editorss.putString("done_with_OB", "yes");
                    editorss.apply();
                    finish();

                } else {

                    MessageUtils.setBuilderIntText(
                            new StringBuilder().append(getString(R.string.step)).append(stepTotal).append("/"), stepTotal, permissionCountText
                    );
                    blockListButton.setVisibility(View.INVISIBLE);

                    if (defaultImage1.getVisibility() == View.VISIBLE) {
                        AnimatorSet set = new AnimatorSet();
                        set.playTogether(
                                ObjectAnimator.ofFloat(defaultImage1, "alpha", 1f, 0.0f),
                                ObjectAnimator.ofFloat(defaultImage2, "alpha", 1f, 0.0f),
                                ObjectAnimator.ofFloat(defaultImage3, "alpha", 1f, 0.0f),
                                ObjectAnimator.ofFloat(textFour, "alpha", 1f, 0.0f),
                                ObjectAnimator.ofFloat(whyLayout2, "alpha", 1f, 0.0f),
                                ObjectAnimator.ofFloat(nextButtonFour, "alpha", 1f, 0.0f)
                        );
                        set.setDuration(200);
                        set.addListener(new Animator.AnimatorListener() {

                            @Override
                            public void onAnimationStart(Animator arg0) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator arg0) {

                            }

                            @Override
                            public void onAnimationEnd(Animator arg0) {
                                AnimatorSet set = MessageUtils.setLayoutVisibilityAndCreateAnimator(nextButtonFour, View.GONE);
                                int duration = 300;

                                set.playTogether(
                                        ObjectAnimator.ofFloat(blockLayout, "alpha", 0.0f, 1f),
                                        ObjectAnimator.ofFloat(blockLayout, "translationY", (float) (blockLayout.getHeight() / 4), 0)
                                );
                                set.setDuration(duration);

                                set.addListener(new Animator.AnimatorListener() {

                                    @Override
                                    public void onAnimationStart(Animator arg0) {
                                        blockLayout.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator arg0) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator arg0) {
                                        AnimatorSet set = MessageUtils.setLayoutVisibilityAndCreateAnimator(blockLayout, View.VISIBLE);
                                        int duration = 300;

                                        set.playTogether(
                                                ObjectAnimator.ofFloat(blockListLayout, "alpha", 0.0f, 1f),
                                                ObjectAnimator.ofFloat(blockListLayout, "translationY", (float) (blockListLayout.getHeight() / 4), 0)
                                        );
                                        set.setDuration(duration);

                                        set.addListener(new Animator.AnimatorListener() {

                                            @Override
                                            public void onAnimationStart(Animator arg0) {
                                                blockListLayout.setVisibility(View.VISIBLE);
                                            }

                                            @Override
                                            public void onAnimationRepeat(Animator arg0) {

                                            }

                                            @Override
                                            public void onAnimationEnd(Animator arg0) {
                                                blockListLayout.setVisibility(View.VISIBLE);

                                                AnimatorSet set = MessageUtils.setLayoutVisibilityAndCreateAnimator(blockListButton, View.INVISIBLE);

                                                int duration = 300;

                                                set.playTogether(
                                                        ObjectAnimator.ofFloat(skipRelativeLayout, "alpha", 0.0f, 1f),
                                                        ObjectAnimator.ofFloat(skipRelativeLayout, "translationY", (float) (skipRelativeLayout.getHeight() / 4), 0)
                                                );
                                                set.setDuration(duration);

                                                set.addListener(new Animator.AnimatorListener() {

                                                    @Override
                                                    public void onAnimationStart(Animator arg0) {
                                                        skipRelativeLayout.setVisibility(View.VISIBLE);
                                                    }

                                                    @Override
                                                    public void onAnimationRepeat(Animator arg0) {

                                                    }

                                                    @Override
                                                    public void onAnimationEnd(Animator arg0) {
                                                        skipRelativeLayout.setVisibility(View.VISIBLE);
                                                    }

                                                    @Override
                                                    public void onAnimationCancel(Animator arg0) {

                                                    }
                                                });
                                                set.start();
                                            }

                                            @Override
                                            public void onAnimationCancel(Animator arg0) {

                                            }
                                        });
                                        set.start();
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator arg0) {

                                    }
                                });
                                set.start();


                            }

                            @Override
                            public void onAnimationCancel(Animator arg0) {

                            }

                        });
                        set.start();
                    } else {

                        AnimatorSet set = new AnimatorSet();
                        set.playTogether(
                                ObjectAnimator.ofFloat(blockMsgImage, "alpha", 1f, 0.0f),
                                ObjectAnimator.ofFloat(ringImage, "alpha", 1f, 0.0f),
                                ObjectAnimator.ofFloat(thirdLayoutText, "alpha", 1f, 0.0f),
                                ObjectAnimator.ofFloat(radioButtonLayout, "alpha", 1f, 0.0f),
                                ObjectAnimator.ofFloat(layoutThirdText, "alpha", 1f, 0.0f),
                                ObjectAnimator.ofFloat(nextButtonThree, "alpha", 1f, 0.0f)
                        );
                        set.setDuration(200);
                        set.addListener(new Animator.AnimatorListener() {

                            @Override
                            public void onAnimationStart(Animator arg0) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator arg0) {

                            }

                            @Override
                            public void onAnimationEnd(Animator arg0) {

                                AnimatorSet set = new AnimatorSet();
                                int duration = 300;

                                set.playTogether(
                                        ObjectAnimator.ofFloat(blockLayout, "alpha", 0.0f, 1f),
                                        ObjectAnimator.ofFloat(blockLayout, "translationY", (float) (blockLayout.getHeight() / 4), 0)
                                );
                                set.setDuration(duration);

                                set.addListener(new Animator.AnimatorListener() {

                                    @Override
                                    public void onAnimationStart(Animator arg0) {
                                        blockLayout.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator arg0) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator arg0) {
                                        AnimatorSet set = MessageUtils.setLayoutVisibilityAndCreateAnimator(blockLayout, View.VISIBLE);
                                        int duration = 300;

                                        set.playTogether(
                                                ObjectAnimator.ofFloat(blockListLayout, "alpha", 0.0f, 1f),
                                                ObjectAnimator.ofFloat(blockListLayout, "translationY", (float) (blockListLayout.getHeight() / 4), 0)
                                        );
                                        set.setDuration(duration);

                                        set.addListener(new Animator.AnimatorListener() {

                                            @Override
                                            public void onAnimationStart(Animator arg0) {
                                                blockListLayout.setVisibility(View.VISIBLE);
                                            }

                                            @Override
                                            public void onAnimationRepeat(Animator arg0) {

                                            }

                                            @Override
                                            public void onAnimationEnd(Animator arg0) {
                                                blockListLayout.setVisibility(View.VISIBLE);

                                                AnimatorSet set = MessageUtils.setLayoutVisibilityAndCreateAnimator(blockListButton, View.INVISIBLE);

                                                int duration = 300;

                                                set.playTogether(
                                                        ObjectAnimator.ofFloat(skipRelativeLayout, "alpha", 0.0f, 1f),
                                                        ObjectAnimator.ofFloat(skipRelativeLayout, "translationY", (float) (skipRelativeLayout.getHeight() / 4), 0)
                                                );
                                                set.setDuration(duration);

                                                set.addListener(new Animator.AnimatorListener() {

                                                    @Override
                                                    public void onAnimationStart(Animator arg0) {
                                                        skipRelativeLayout.setVisibility(View.VISIBLE);
                                                    }

                                                    @Override
                                                    public void onAnimationRepeat(Animator arg0) {

                                                    }

                                                    @Override
                                                    public void onAnimationEnd(Animator arg0) {
                                                        skipRelativeLayout.setVisibility(View.VISIBLE);
                                                    }

                                                    @Override
                                                    public void onAnimationCancel(Animator arg0) {

                                                    }
                                                });
                                                set.start();
                                            }

                                            @Override
                                            public void onAnimationCancel(Animator arg0) {

                                            }
                                        });
                                        set.start();
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator arg0) {

                                    }
                                });
                                set.start();

                            }

                            @Override
                            public void onAnimationCancel(Animator arg0) {

                            }

                        });
                        set.start();
                    }
                }
                // Worker that gathers contacts with mobile-type numbers and saves them as JSON
                // under "AllContacts" in "PREFFTOP15".
                new Thread(new Runnable() {
                    public void run() {

                        // The dialling code stored in onCreate; "NULL" is the default when none
                        // was stored.
                        String phoneDialogCode = MessageUtils.concatTwo("", PreferenceManager.getDefaultSharedPreferences(OnBoardingActivity.this)
                                .getString("country_code_dialog", "NULL"));
                        ArrayList<ContactItem> pickedContacts = new ArrayList<ContactItem>();

                        // Contacts are read in display-name order, so the saved list keeps that
                        // order.
                        Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
                        ArrayList<String> arrDup = new ArrayList<>();

                        if (phones != null) {
                            if (phones.getCount() > 0 && phones.moveToFirst()) {
                                do {
                                    try {
                                        ContactItem item = new ContactItem();
                                        String name = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                                        phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));

                                        String phno = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                        if (phno != null) {
                                            String fromastrix = phno.replaceAll("[^+0-9]", "");
                                            // Numbers shorter than 4 characters after stripping
                                            // are skipped. Example: "112" is dropped, "5550102" is
                                            // kept.
                                            if (fromastrix.length() >= 4) {
                                                String text1;
                                                // A number without '+' gets the stored dialling code
                                                // in front before parsing; one with '+' is parsed as
                                                // it is.
                                                if (!(fromastrix.contains("+"))) {
                                                    text1 = phoneDialogCode + fromastrix;
                                                } else {
                                                    text1 = fromastrix;
                                                }

                                                PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
                                                try {
                                                    // The locale's country is the default region for
                                                    // parse(); numbers that start with '+' carry their
                                                    // own country code and do not depend on it.
                                                    String regionIsoCode = Locale.getDefault().getCountry();

                                                    PhoneNumberUtil.PhoneNumberType numberType = phoneUtil.getNumberType(phoneUtil.parse(text1, regionIsoCode));
                                                    // Only mobile, fixed-or-mobile and personal numbers
                                                    // are kept, and each stripped number only once
                                                    // across all contacts.
                                                    if ((numberType == PhoneNumberUtil.PhoneNumberType.FIXED_LINE_OR_MOBILE
                                                            || numberType == PhoneNumberUtil.PhoneNumberType.MOBILE ||
                                                            numberType == PhoneNumberUtil.PhoneNumberType.PERSONAL_NUMBER) && !(arrDup.contains(fromastrix))) {
                                                        arrDup.add(fromastrix);
                                                        Cursor cur = getContentResolver()
                                                                .query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(fromastrix)), new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup._ID}, null, null, null);
                                                        // Stays -1 when PhoneLookup finds no contact, in
                                                        // which case the photo lookup below yields no stream
                                                        // and the item has no photo.
                                                        long contactIdd = -1;
                                                        if (cur != null) {
                                                            if (cur.moveToFirst()) {
                                                                contactIdd = cur.getLong(cur.getColumnIndexOrThrow(ContactsContract.PhoneLookup._ID));
                                                            }
                                                            if (!cur.isClosed()) {
                                                                cur.close();
                                                            }
                                                        }
                                                        try {
                                                            Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, String.valueOf(contactIdd));
                                                            InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(getContentResolver(), uri);
                                                            if (input != null) {
                                                                Bitmap bitmap = BitmapFactory.decodeStream(new BufferedInputStream(input));
                                                                input.close();
                                                                ByteArrayOutputStream out = new ByteArrayOutputStream();
                                                                // PNG is lossless, so the quality value 100 has no
                                                                // effect on it; the bytes are Base64-encoded into
                                                                // the item's photo string.
                                                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                                                                item.photo = Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }

                                                        item.name = name;
                                                        item.number = fromastrix;
                                                        pickedContacts.add(item);
                                                    }

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                    }
                                } while (phones.moveToNext());
                            }
                            phones.close();
                            try {
                                final SharedPreferences sharedPreference2 = getSharedPreferences("PREFFTOP15", Context.MODE_MULTI_PROCESS);
                                SharedPreferences.Editor editor2 = sharedPreference2.edit();
                                // Gson writes the whole list as one JSON array; when the cursor
                                // was null nothing is saved.
                                editor2.putString("AllContacts", new Gson().toJson(pickedContacts));
                                editor2.apply();
                            } catch (Exception e) {
                            }
                        }
                    }
                }).start();
            }
        });
        // The "skip" link on the default-SMS screen records SKIPDefault "no", broadcasts
        // "UpdateDefault", and either finishes or goes to the block-list screen.
        skipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sharedPreferenceSD = getApplicationContext().getSharedPreferences("DEFAULTORNOT", Context.MODE_MULTI_PROCESS);
                SharedPreferences.Editor e2 = sharedPreferenceSD.edit();
                e2.putString("SKIPDefault", "no");
                e2.apply();

                Intent br = new Intent("UpdateDefault");
                sendBroadcast(br);


                if (skipToFinish) {
                    SharedPreferences.Editor edit = PreferenceManager
                            .getDefaultSharedPreferences(OnBoardingActivity.this).edit();
                    edit.putString("done_with_OB", "yes");
                    edit.apply();
                    Log.d("DEFAULTAPppp", "Fire BR ON B");
                    finish();

                } else {

                    MessageUtils.setBuilderIntText(
                            new StringBuilder().append(getString(R.string.step)).append(stepTotal).append("/"), stepTotal, permissionCountText
                    );
                    AnimatorSet set = MessageUtils.setLayoutVisibilityAndCreateAnimator(blockListButton, View.INVISIBLE);
                    set.playTogether(
                            ObjectAnimator.ofFloat(defaultImage1, "alpha", 1f, 0.0f),
                            ObjectAnimator.ofFloat(defaultImage2, "alpha", 1f, 0.0f),
                            ObjectAnimator.ofFloat(defaultImage3, "alpha", 1f, 0.0f),
                            ObjectAnimator.ofFloat(textFour, "alpha", 1f, 0.0f),
                            ObjectAnimator.ofFloat(whyLayout2, "alpha", 1f, 0.0f),
                            ObjectAnimator.ofFloat(nextButtonFour, "alpha", 1f, 0.0f)
                    );
                    set.setDuration(200);
                    set.addListener(new Animator.AnimatorListener() {

                        @Override
                        public void onAnimationStart(Animator arg0) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator arg0) {

                        }

                        @Override
                        public void onAnimationEnd(Animator arg0) {
                            AnimatorSet set = MessageUtils.setLayoutVisibilityAndCreateAnimator(nextButtonFour, View.GONE);
                            int duration = 300;

                            set.playTogether(
                                    ObjectAnimator.ofFloat(blockLayout, "alpha", 0.0f, 1f),
                                    ObjectAnimator.ofFloat(blockLayout, "translationY", (float) (blockLayout.getHeight() / 4), 0)
                            );
                            set.setDuration(duration);

                            set.addListener(new Animator.AnimatorListener() {

                                @Override
                                public void onAnimationStart(Animator arg0) {
                                    blockLayout.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onAnimationRepeat(Animator arg0) {

                                }

                                @Override
                                public void onAnimationEnd(Animator arg0) {
                                    AnimatorSet set = MessageUtils.setLayoutVisibilityAndCreateAnimator(blockLayout, View.VISIBLE);
                                    int duration = 300;

                                    set.playTogether(
                                            ObjectAnimator.ofFloat(blockListLayout, "alpha", 0.0f, 1f),
                                            ObjectAnimator.ofFloat(blockListLayout, "translationY", (float) (blockListLayout.getHeight() / 4), 0)
                                    );
                                    set.setDuration(duration);

                                    set.addListener(new Animator.AnimatorListener() {

                                        @Override
                                        public void onAnimationStart(Animator arg0) {
                                            blockListLayout.setVisibility(View.VISIBLE);
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animator arg0) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animator arg0) {
                                            blockListLayout.setVisibility(View.VISIBLE);

                                            AnimatorSet set = MessageUtils.setLayoutVisibilityAndCreateAnimator(blockListButton, View.INVISIBLE);

                                            int duration = 300;

                                            set.playTogether(
                                                    ObjectAnimator.ofFloat(skipRelativeLayout, "alpha", 0.0f, 1f),
                                                    ObjectAnimator.ofFloat(skipRelativeLayout, "translationY", (float) (skipRelativeLayout.getHeight() / 4), 0)
                                            );
                                            set.setDuration(duration);

                                            set.addListener(new Animator.AnimatorListener() {

                                                @Override
                                                public void onAnimationStart(Animator arg0) {
                                                    skipRelativeLayout.setVisibility(View.VISIBLE);
                                                }

                                                @Override
                                                public void onAnimationRepeat(Animator arg0) {

                                                }

                                                @Override
                                                public void onAnimationEnd(Animator arg0) {
                                                    skipRelativeLayout.setVisibility(View.VISIBLE);
                                                }

                                                @Override
                                                public void onAnimationCancel(Animator arg0) {

                                                }
                                            });
                                            set.start();
                                        }

                                        @Override
                                        public void onAnimationCancel(Animator arg0) {

                                        }
                                    });
                                    set.start();
                                }

                                @Override
                                public void onAnimationCancel(Animator arg0) {

                                }
                            });
                            set.start();


                        }

                        @Override
                        public void onAnimationCancel(Animator arg0) {

                        }

                    });
                    set.start();
                }
            }
        });


        // The "why" link on the default-SMS screen shows an explanation dialog with only an OK
        // button.
        whyLayout2R.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View dialogView = inflater.inflate(R.layout.dialog_for_resend, null);
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(OnBoardingActivity.this);
                final AlertDialog alert = dialogBuilder.create();

                // 40 dp left and right padding, none at top and bottom.
                alert.setView(dialogView, dpToPx(40), 0, dpToPx(40), 0);
                alert.setCanceledOnTouchOutside(false);

                TextView heading = (TextView) MessageUtils.setWindowBackgroundAndFindView(0, alert.getWindow(), dialogView, R.id.alertTitle);
                heading.setText(getString(R.string.default_sms_app_txt));
                TextView positiveButton = (TextView) dialogView.findViewById(R.id.positive);
                positiveButton.setText(getString(R.string.ok_caps));
                TextView alertDES = (TextView) dialogView.findViewById(R.id.alertDes);
                alertDES.setText(getString(R.string.why_text));

                RelativeLayout btn = (RelativeLayout) dialogView.findViewById(R.id.layoutOkT);
                RelativeLayout btn2 = (RelativeLayout) dialogView.findViewById(R.id.layoutCancel);
                btn2.setVisibility(View.GONE);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alert.dismiss();
                    }
                });

                alert.show();

            }
        });
        // Next on the default-SMS screen: asks the system to make this app the default SMS app, or
        // moves on when it already is.
        nextButtonFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String packageName = getPackageName();

                boolean myPackageIsDefault = false;

                try {
                    myPackageIsDefault = Telephony.Sms.getDefaultSmsPackage(OnBoardingActivity.this)
                            .equals(packageName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!myPackageIsDefault) {

                    Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
                    intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, packageName);
                    // From API 29 (Q) the default SMS app is chosen through the SMS role, so the
                    // role-request intent replaces the older ACTION_CHANGE_DEFAULT intent.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) intent = ((android.app.role.RoleManager) getSystemService(ROLE_SERVICE)).createRequestRoleIntent(android.app.role.RoleManager.ROLE_SMS);
                    // The result comes back to onActivityResult under code 1, which checks the
                    // default status again there.
                    startActivityForResult(intent, 1);
                } else {
                    if (skipToFinish) {
                        editorss.putString("done_with_OB", "yes");
                        editorss.apply();
                        finish();

                    } else {
                        MessageUtils.setBuilderIntText(
                                new StringBuilder().append(getString(R.string.step)).append(stepTotal).append("/"), stepTotal, permissionCountText
                        );
                        AnimatorSet set = MessageUtils.setLayoutVisibilityAndCreateAnimator(blockListButton, View.INVISIBLE);
                        set.playTogether(
                                ObjectAnimator.ofFloat(defaultImage1, "alpha", 1f, 0.0f),
                                ObjectAnimator.ofFloat(defaultImage2, "alpha", 1f, 0.0f),
                                ObjectAnimator.ofFloat(defaultImage3, "alpha", 1f, 0.0f),
                                ObjectAnimator.ofFloat(textFour, "alpha", 1f, 0.0f),
                                ObjectAnimator.ofFloat(whyLayout2, "alpha", 1f, 0.0f),
                                ObjectAnimator.ofFloat(nextButtonFour, "alpha", 1f, 0.0f)
                        );
                        set.setDuration(200);
                        set.addListener(new Animator.AnimatorListener() {

                            @Override
                            public void onAnimationStart(Animator arg0) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator arg0) {

                            }

                            @Override
                            public void onAnimationEnd(Animator arg0) {
                                AnimatorSet set = MessageUtils.setLayoutVisibilityAndCreateAnimator(nextButtonFour, View.GONE);
                                int duration = 300;

                                set.playTogether(
                                        ObjectAnimator.ofFloat(blockLayout, "alpha", 0.0f, 1f),
                                        ObjectAnimator.ofFloat(blockLayout, "translationY", (float) (blockLayout.getHeight() / 4), 0)
                                );
                                set.setDuration(duration);

                                set.addListener(new Animator.AnimatorListener() {

                                    @Override
                                    public void onAnimationStart(Animator arg0) {
                                        blockLayout.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator arg0) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator arg0) {
                                        AnimatorSet set = MessageUtils.setLayoutVisibilityAndCreateAnimator(blockLayout, View.VISIBLE);
                                        int duration = 300;

                                        set.playTogether(
                                                ObjectAnimator.ofFloat(blockListLayout, "alpha", 0.0f, 1f),
                                                ObjectAnimator.ofFloat(blockListLayout, "translationY", (float) (blockListLayout.getHeight() / 4), 0)
                                        );
                                        set.setDuration(duration);

                                        set.addListener(new Animator.AnimatorListener() {

                                            @Override
                                            public void onAnimationStart(Animator arg0) {
                                                blockListLayout.setVisibility(View.VISIBLE);
                                            }

                                            @Override
                                            public void onAnimationRepeat(Animator arg0) {

                                            }

                                            @Override
                                            public void onAnimationEnd(Animator arg0) {
                                                blockListLayout.setVisibility(View.VISIBLE);

                                                AnimatorSet set = MessageUtils.setLayoutVisibilityAndCreateAnimator(blockListButton, View.INVISIBLE);

                                                int duration = 300;

                                                set.playTogether(
                                                        ObjectAnimator.ofFloat(skipRelativeLayout, "alpha", 0.0f, 1f),
                                                        ObjectAnimator.ofFloat(skipRelativeLayout, "translationY", (float) (skipRelativeLayout.getHeight() / 4), 0)
                                                );
                                                set.setDuration(duration);

                                                set.addListener(new Animator.AnimatorListener() {

                                                    @Override
                                                    public void onAnimationStart(Animator arg0) {
                                                        skipRelativeLayout.setVisibility(View.VISIBLE);
                                                    }

                                                    @Override
                                                    public void onAnimationRepeat(Animator arg0) {

                                                    }

                                                    @Override
                                                    public void onAnimationEnd(Animator arg0) {
                                                        skipRelativeLayout.setVisibility(View.VISIBLE);

                                                    }


                                                    @Override
                                                    public void onAnimationCancel(Animator arg0) {

                                                    }
                                                });
                                                set.start();

                                            }

                                            @Override
                                            public void onAnimationCancel(Animator arg0) {

                                            }
                                        });
                                        set.start();
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator arg0) {

                                    }
                                });
                                set.start();


                            }

                            @Override
                            public void onAnimationCancel(Animator arg0) {

                            }

                        });
                        set.start();
                    }
                }
            }
        });

        // Stores the installed version name and code and several one-time flags; a failure of the
        // package lookup skips all of them.
        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            SharedPreferences preferences = getSharedPreferences("APPVERSIO", Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor editor3 = preferences.edit();
            editor3.putInt("code", versionCode);
            editor3.putString("name", versionName);
            editor3.apply();
            SharedPreferences preferences5 = getSharedPreferences("INST", Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor editor5 = preferences5.edit();
            editor5.putBoolean("ONCE", true);
            editor5.apply();
            SharedPreferences preferencesAtcs = getSharedPreferences("NEW_VERSION_NOTI", Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor editorAtcs = preferencesAtcs.edit();
            editorAtcs.putBoolean("Done", true);
            editorAtcs.putBoolean("CHNAGE_DES", true);
            editorAtcs.putBoolean("CHNAGE_SPAM_FOLDER_POSITION", true);
            editorAtcs.apply();
        } catch (Exception e) {

        }

        // Builds the country list off the main thread and saves it as JSON under "countr" in
        // "PREFFCountry".
        new Thread(new Runnable() {
            public void run() {

                String abc = COVAL();
                String abc2 = COUVAL();
                String[] country_code_array = abc.split(",");
                String[] country_name_array = abc2.split(",");
                String[] flag_array = "\u0627\u0641\u063a\u0627\u0646\u0633\u062a\u0627\u0646,\u00c5land,Shqip\u00ebria,\u0627\u0644\u062c\u0632\u0627\u0626\u0631,Amerika S\u0101moa,Andorra,Angola,Anguilla,Antartica,Antigua and Barbuda,Argentina,\u0540\u0561\u0575\u0561\u057d\u057f\u0561\u0576,Aruba,Australia,\u00d6sterreich,Az\u0259rbaycan,The Bahamas,\u0627\u0644\u0628\u062d\u0631\u064a\u0646,\u09ac\u09be\u0982\u09b2\u09be\u09a6\u09c7\u09b6,Barbados,\u0411\u0435\u043b\u0430\u0440\u0443\u0441\u044c,Belgi\u00eb,Belize,B\u00e9nin,Bermuda,\u0f60\u0f56\u0fb2\u0f74\u0f42\u0f0b\u0f61\u0f74\u0f63,Bolivia,Bosna i Hercegovina,Botswana,Bouvet Island,Brasil,British Virgin Islands,British Indian Ocean Territory,Brunei,\u0411\u044a\u043b\u0433\u0430\u0440\u0438\u044f,Burkina Faso,Burundi,\u1780\u1798\u17d2\u1796\u17bb\u1787\u17b6,Cameroon,Canada,Cabo Verde,Cayman Islands,R\u00e9publique Centrafricaine,Tchad,Chile,\u4e2d\u56fd,Christmas Island,Kepulauan cocos (Keeling),Colombia,\u062c\u0632\u0631 \u0627\u0644\u0642\u0645\u0631,R\u00e9publique du Congo,R\u00e9publique d\u00e9mocratique du Congo,Cook Islands,Costa Rica,C\u00f4te d'Ivoire,Hrvatska,Cuba,Cura\u00e7ao,\u039a\u03cd\u03c0\u03c1\u03bf\u03c2,\u010cesk\u00e1 republika,Danmark,Djibouti,Dominica,Rep\u00fablica Dominicana,Ecuador,\u0645\u0635\u0631,El Salvador,Guinea Ecuatorial,\u0625\u0631\u062a\u0631\u064a\u0627,Eesti,\u12a2\u1275\u12ee\u1335\u12eb,Falkland Islands,F\u00f8royar,Fiji,Suomi,France,Guyane,Polyn\u00e9sie fran\u00e7aise,French Southern Territories,R\u00e9publique gabonaise,The Gambia,\u10e1\u10d0\u10e5\u10d0\u10e0\u10d7\u10d5\u10d4\u10da\u10dd,Deutschland,Ghana,Gibraltar,\u0395\u03bb\u03bb\u03ac\u03b4\u03b1,Kalaallit Nunaat,Grenada,Guadeloupe,Gu\u00e5h\u00e5n,Guatemala,Guernsey,Guin\u00e9e,Guin\u00e9-Bissau,Guyana,Ha\u00efti,Heard and McDonald  Islands,Holy See (Vatican City State),Honduras,\u9999\u6e2f,Magyarorsz\u00e1g,\u00cdsland,India,Indonesia,\u0627\u06cc\u0631\u0627\u0646,\u0627\u0644\u0639\u0631\u0627\u0642,Ireland,Isle of Man,\u05d9\u05e9\u05e8\u05d0\u05dc,Italia,Jamaica,\u65e5\u672c,Jersey,\u0627\u0644\u0623\u0631\u062f\u0646,\u049a\u0430\u0437\u0430\u049b\u0441\u0442\u0430\u043d,Kenya,Kiribati,\uc870\uc120 / \u671d\u9bae,\ud55c\uad6d / \u97d3\u570b,Kosova,\u0627\u0644\u0643\u0648\u064a\u062a,\u041a\u044b\u0440\u0433\u044b\u0437\u0441\u0442\u0430\u043d,\u0e9b\u0eb0\u0ec0\u0e97\u0e94\u0ea5\u0eb2\u0ea7,Latvija,\u0644\u0628\u0646\u0627\u0646,Lesotho,Liberia,\u0644\u064a\u0628\u064a\u0627,Liechtenstein,Lietuva,L\u00ebtzebuerg,\u6fb3\u95e8,\u041c\u0430\u043a\u0435\u0434\u043e\u043d\u0438\u0458\u0430,Madagascar,Malawi,Malaysia,Maldives,Mali,Malta,Aor\u014dkin M\u0327aje\u013c,Martinique,\u0645\u0648\u0631\u064a\u062a\u0627\u0646\u064a\u0627,Mauritius,Mayotte,M\u00e9xico,Micronesia,Moldova,Monaco,\u041c\u043e\u043d\u0433\u043e\u043b,\u0426\u0440\u043d\u0430 \u0413\u043e\u0440\u0430,Montserrat,\u0627\u0644\u0645\u063a\u0631\u0628,Mo\u00e7ambique,\u1019\u103c\u1014\u103a\u1019\u102c,Namibia,Nauru,\u0928\u0947\u092a\u093e\u0932,Nederland,Caribisch Nederland,Nouvelle-Cal\u00e9donie,New Zealand,Nicaragua,Niger,Nigeria,Niue,Norfolk Island,Northern Mariana Islands,Norge,\u0639\u064f\u0645\u0627\u0646,\u067e\u0627\u06a9\u0633\u062a\u0627\u0646\u202c,Belau,\u0641\u0644\u0633\u0637\u064a\u0646,Panam\u00e1,Papua New Guinea,Paraguay,Per\u00fa,Philippines,Pitcairn,Polska,Portugal,Puerto Rico,\u0642\u0637\u0631,R\u00e9union,Rom\u00e2nia,\u0420\u043e\u0441\u0441\u0438\u044f,Rwanda,Saint-Barth\u00e9lemy,Saint Helena,Saint Kitts and Nevis,Saint Lucia,Saint-Martin,Saint-Pierre et Miquelon,Saint Vincent and the Grenadines,Samoa,San Marino,S\u00e3o Tom\u00e9 e Pr\u00edncipe,\u0627\u0644\u0645\u0645\u0644\u0643\u0629 \u0627\u0644\u0639\u0631\u0628\u064a\u0629 \u0627\u0644\u0633\u0639\u0648\u062f\u064a\u0629,S\u00e9n\u00e9gal,\u0421\u0440\u0431\u0438\u0458\u0430,Seychelles,Sierra Leone,Singapore,Sint Maarten,Slovensko,Slovenija,Solomon Islands,Soomaaliya,South Africa,South Georgia and the South Sandwich Islands,South Sudan,Espa\u00f1a,\u0dc1\u0dca\u200d\u0dbb\u0dd3 \u0dbd\u0d82\u0d9a\u0dcf\u0dc0,\u0627\u0644\u0633\u0648\u062f\u0627\u0646,Suriname,Svalbard,Swaziland,Sverige,Schweiz,\u0633\u0648\u0631\u064a\u0629,\u4e2d\u83ef,\u0422\u043e\u04b7\u0438\u043a\u0438\u0441\u0442\u043e\u043d,Tanzania,\u0e1b\u0e23\u0e30\u0e40\u0e17\u0e28\u0e44\u0e17\u0e22,Timor-Leste,Togo,Tokelau,Tonga,Trinidad and Tobago,\u062a\u0648\u0646\u0633,T\u00fcrkiye,T\u00fcrkmenistan,Turks and Caicos Islands,Tuvalu,Uganda,\u0423\u043a\u0440\u0430\u0457\u043d\u0430,\u0627\u0644\u0625\u0645\u0627\u0631\u0627\u062a \u0627\u0644\u0639\u0631\u0628\u064a\u0651\u0629 \u0627\u0644\u0645\u062a\u0651\u062d\u062f\u0629,United Kingdom,United States,United States Minor Outlying Islands,Rep\u00fablica Oriental del Uruguay,O\u2018zbekiston,Vanuatu,Venezuela,E Civitate Vaticana,Venezuela,Vi\u1ec7t Nam,Wallis-et-Futuna,\u0627\u0644\u064a\u0645\u0646,Zambia,Zimbabwe"
                        .split(",");
                List<CountryItem> Contacts = new ArrayList<CountryItem>();
                Log.d("abcdeff", MessageUtils.newBuilderFrom("1. ").append(country_code_array.length).toString());
                Log.d("abcdeff", "2. " + country_name_array.length);
                Log.d("abcdeff", "3. " + flag_array.length);
                // Entries are paired by index up to the code array's length, so the name and
                // local-name arrays must have at least as many entries; the three logged lengths
                // allow comparing them.
                for (int i = 0; i < country_code_array.length; i++) {
                    String country_code = country_code_array[i];
                    String country_name = country_name_array[i];
                    String flag_name = flag_array[i];
                    CountryItem country = new CountryItem();
                    country.code = country_code;
                    country.name = country_name;
                    country.localName = flag_name;
                    Contacts.add(country);

                }
                try {
                    final SharedPreferences sharedPreferenceSimple = getSharedPreferences("PREFFCountry", Context.MODE_MULTI_PROCESS);
                    SharedPreferences.Editor editor5 = sharedPreferenceSimple.edit();
                    editor5.putString("countr", new Gson().toJson(Contacts));
                    editor5.apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();

        // True only when the installer package of "com.lanvalio" is "com.android.vending".
        boolean source;
        Context context = getApplicationContext();
        String installerPackageName = null;
        try {
            // Looks up the literal package "com.lanvalio", not getPackageName(). If the installed id
            // differs, the call throws and source becomes false.
            installerPackageName = context.getPackageManager()
                    .getInstallerPackageName("com.lanvalio");
            Log.d("eurhtuier", "installer = " + installerPackageName);

            if (installerPackageName != null &&
                    installerPackageName.equals("com.android.vending")) {
                source = true;
            } else {
                source = false;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            source = false;
        }


        SharedPreferences preferences3 = getSharedPreferences("PREF_SYNC", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor3 = preferences3.edit();
        // The installer result is stored as "P_O_L" for other components.
        editor3.putBoolean("P_O_L", source);
        editor3.apply();
        SharedPreferences preferences2 = getSharedPreferences("Name_CHange", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor2 = preferences2.edit();
        editor2.putBoolean("changed", true);
        editor2.apply();

        // Stores five native-library strings under their method names in "LPOT" off the main
        // thread.
        new Thread(new Runnable() {
            public void run() {
                SharedPreferences sharedPmof2 = getSharedPreferences("LPOT", Context.MODE_MULTI_PROCESS);
                SharedPreferences.Editor mup2 = sharedPmof2.edit();

                mup2.putString("getStringFOI", getStringFOI());
                mup2.putString("getStringFOIS", getStringFOIS());
                mup2.putString("getStringOCM", getStringOCM());
                mup2.putString("getStringOTW", getStringOTW());
                mup2.putString("getStringERRC", getStringERRC());
                mup2.apply();
            }
        }).start();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // The Up button acts like Back, which closes the whole task.
                OnBoardingActivity.this.onBackPressed();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onStart() {

        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * Opens ActivityBlockVer99 only when onboarding is marked complete; any other finish simply
     * closes this screen.
     */
    @Override
    public void finish() {
        // A finished onboarding goes on to the main screen, as a later start does.
        if ("yes".equals(PreferenceManager.getDefaultSharedPreferences(this).getString("done_with_OB", ""))) {
            startActivity(new Intent(this, ActivityBlockVer99.class));
        }
        super.finish();

    }

    /**
     * Back resets the shared AppHolder state and closes this activity together with the activities
     * below it in the same task affinity, leaving the app rather than stepping back through
     * onboarding.
     */
    @Override
    public void onBackPressed() {
        AppHolder.instance.reset();
        finishAffinity();

    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Code 1 comes from askForPermissions and from the re-request in the denied branch below.
        if (requestCode == 1) {
            if (FeatureFlags.hasRequiredPermissions()) {
                // The granted check uses FeatureFlags rather than grantResults, so the decision
                // rests on the app's own list of required permissions.
                saveContactNumbers();
                // On Xiaomi devices an extra dialog sends the user to the permission editor; the
                // flow then advances in onActivityResult under 12396 instead of here.
                if (Build.MANUFACTURER.toLowerCase().contains("xiaomi")) {

                    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View dialogView = inflater.inflate(R.layout.dialog_for_resend, null);
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(OnBoardingActivity.this);
                    final AlertDialog alert = dialogBuilder.create();

                    alert.setView(dialogView, dpToPx(40), dpToPx(40), dpToPx(40), dpToPx(40));
                    alert.setCanceledOnTouchOutside(false);

                    TextView heading = (TextView) MessageUtils.setWindowBackgroundAndFindView(0, alert.getWindow(), dialogView, R.id.alertTitle);
                    heading.setText(getString(R.string.filtered_serv_sms));
                    TextView alertDES = (TextView) dialogView.findViewById(R.id.alertDes);
                    TextView positiveButton = (TextView) dialogView.findViewById(R.id.positive);
                    positiveButton.setText(getString(R.string.ok_caps));
                    alertDES.setText(getString(R.string.enable_access_sms_serv));
                    RelativeLayout btn = (RelativeLayout) dialogView.findViewById(R.id.layoutOkT);
                    RelativeLayout btn2 = (RelativeLayout) dialogView.findViewById(R.id.layoutCancel);
                    btn2.setVisibility(View.GONE);
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openPermissionEditor(OnBoardingActivity.this);
                            alert.dismiss();
                            Toast.makeText(getApplicationContext(), getString(R.string.enable_service_sms), Toast.LENGTH_LONG).show();
                        }
                    });

                    alert.show();

                } else {
                    AppContext.instance.onPermissionsAcquired();

                    advanceOnboarding();
                    moreInfoText1.setVisibility(View.GONE);
                    moreInfoText2.setVisibility(View.GONE);
                    moreInfoText3.setVisibility(View.GONE);
                    whyLayout.setVisibility(View.GONE);

                }
                // Registration work is started only when a network is connected at this moment;
                // without one it is not started here.
                ConnectivityManager cm =
                        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                boolean isConnected = activeNetwork != null &&
                        activeNetwork.isConnected();
                if (isConnected == true) {
                    final Intent intent = new Intent(this, RegistrationService.class);
                    RegistrationService.startRegistrationWork(this, intent);
                }

            } else {
                // Not all required permissions were granted.
                SystemClock.elapsedRealtime();
                final String[] permissions1 = FeatureFlags.getMissingPermissions();

                // The rationale check is false after the user chose "don't ask again", so in that
                // case the app-details settings page opens instead of another request that would
                // be refused at once.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_CONTACTS")) {
                    requestPermissions(permissions1, 1);
                } else {
                    Toast.makeText(this, getString(R.string.go_to_settings_enble), Toast.LENGTH_LONG).show();
                    Intent i = new Intent();
                    i.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    i.putExtra("setting", "open");
                    i.addCategory(Intent.CATEGORY_DEFAULT);
                    i.setData(Uri.parse("package:" + getPackageName()));
                    // NEW_TASK, NO_HISTORY and EXCLUDE_FROM_RECENTS open settings in its own task
                    // that is not kept in history or the recents list.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    startActivity(i);
                    // The explanation state is cleared so the permission screen returns in its
                    // first form.
                    permissionRationaleShown = false;
                    moreInfoText1.setVisibility(View.GONE);
                    moreInfoText2.setVisibility(View.GONE);
                    moreInfoText3.setVisibility(View.GONE);

                    // The helper is given whyLayout and VISIBLE, and the permission screen fades
                    // back in over 300 ms so the user can try again after visiting settings.
                    AnimatorSet set = MessageUtils.setLayoutVisibilityAndCreateAnimator(whyLayout, View.VISIBLE);

                    set.playTogether(
                            ObjectAnimator.ofFloat(permissionImage, "alpha", 0.0f, 1f),
                            ObjectAnimator.ofFloat(iconImage, "alpha", 0.0f, 1f),
                            ObjectAnimator.ofFloat(lineImage, "alpha", 0.0f, 1f),
                            ObjectAnimator.ofFloat(longLineImage, "alpha", 0.0f, 1f),
                            ObjectAnimator.ofFloat(layoutTwoText, "alpha", 0.0f, 1f),
                            ObjectAnimator.ofFloat(nextButtonTwo, "alpha", 0.0f, 1f),
                            ObjectAnimator.ofFloat(whyText, "alpha", 0.0f, 1f)
                    );
                    set.setDuration(300);
                    set.start();
                }
            }
        }
    }

    /**
     * Shrinks a view's height from its measured height to 0 over 500 ms and sets it GONE at the
     * end. Example: from 400 px, at interpolated time 0.25 the height is 400 - 100 = 300 px.
     */
    public static void collapse(final View v) {
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                // At the final frame the view is removed from layout instead of being left at
                // height 0.
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration(500);
        v.startAnimation(a);
    }

    /**
     * Converts dp to pixels using the current display density. Example: 40 dp at density 2.0 gives
     * 80 px; the cast truncates any fraction.
     */
    public int dpToPx(int dp) {
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
        return px;
    }

    /**
     * Grows a view from height 0 to its measured height over 300 ms. Example: with a target of 300
     * px, at interpolated time 0.5 the height is 150 px.
     */
    public static void expand(final View v) {
        v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int targtetHeight = v.getMeasuredHeight();

        v.getLayoutParams().height = 0;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                // On the final frame the height is set back to WRAP_CONTENT so later content
                // changes can resize the view.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targtetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration(300);
        v.startAnimation(a);
    }

    /**
     * Adapter over the parallel lists; row position i indexes contactNames, contactSnippets,
     * contactPhotos and checkedStates alike.
     */
    public class ConversationAdapter extends BaseAdapter {
        public Context context;

        public ConversationAdapter(Context context) {
            this.context = context;
            new ArrayList<String>();
        }

        @Override
        public int getCount() {
            return contactNames.size();
        }

        @Override
        public Object getItem(int i) {
            return contactNames.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Item ids are all 0, so no caller may rely on ids to tell rows apart; positions are
            // used instead.
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewgroup) {
            try {
                // A recycled row view is reused, and every field is reset below so no stale data
                // from another row remains.
                if (view == null) {

                    LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
                    view = layoutInflater.inflate(R.layout.newmultiplechecklist,
                            null);
                }

                String dispName = contactNames.get(i);

                String dispSnippet = contactSnippets.get(i);
                TextView txtName = (TextView) view.findViewById(R.id.conversation_name);
                txtName.setText(dispName);
                TextView txtSnippet = (TextView) view.findViewById(R.id.conversation_snippet);
                txtSnippet.setText(dispSnippet);
                CheckBox checkBox01 = (CheckBox) view
                        .findViewById(R.id.CheckBox01);
                // The checkbox is set from checkedStates, and its tag holds the row position.
                checkBox01.setChecked(checkedStates[i]);
                checkBox01.setTag(Integer.valueOf(i));
                ImageView imgContactDp = (ImageView) view.findViewById(R.id.conversation_icon);

                final int[] cols = getResources().getIntArray(R.array.mycolor);
                // The avatar colour is picked at random on each getView call, so a row's colour
                // can change when it is rebound.
                final int color = cols[new Random().nextInt(cols.length)];

                if (contactPhotos.get(i) != null) {
                    imgContactDp.setImageBitmap(contactPhotos.get(i));

                } else {

                    // An empty name would make substring(0, 1) throw, so "-" is used instead.
                    if (dispName.equals("")) dispName = "-";
                    String firstName = dispName.substring(0, 1);

                    final String grapheme = firstName.toUpperCase();

                    final TextDrawable.Builder letter = TextDrawable.builder();

                    letter.textColor = Color.parseColor("#ffffff");

                    DisplayMetrics displayMetrics = ((AppContext) AppContext.instance).context.getResources().getDisplayMetrics();
                    // 20 sp converted to pixels with the app context's display metrics, so the
                    // initial's size follows the user's font scale.
                    letter.fontSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20f, displayMetrics);

                    letter.font = FontProvider.getDefaultTypeface();

                    imgContactDp.setImageDrawable(letter.buildRound(grapheme, color));


                }

            } catch (Exception e) {
            }
            return view;
        }
    }

    /**
     * Returns the display name of the contact matching a phone number, the number itself when none
     * matches, and "" for an empty argument or when the lookup throws.
     */
    public String lookupContactName(String tempnumber) {
        String personName = "";
        try {
            if (!(tempnumber.equals(""))) {

                Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                        Uri.encode(tempnumber));
                Cursor c = getApplicationContext().getContentResolver().query(uri,
                        new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null,
                        null);
                String contactName = "";
                // When several contacts match, the last row's name is kept.
                while (c.moveToNext()) {
                    contactName = c.getString(c.getColumnIndexOrThrow(ContactsContract.PhoneLookup.DISPLAY_NAME));
                }
                c.close();
                if ((contactName.equals(""))) {
                    personName = tempnumber;
                } else {
                    personName = contactName;
                }

            }
        } catch (Exception e) {
        }

        return personName;
    }

    /**
     * Returns the photo row id of the first contact matching a number in display-name order, or -1
     * when none matches or the read fails.
     */
    public final Integer findContactPhotoId(String number) {
        Integer photoId = -1;
        Uri contactUri =
                Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_FILTER_URI,
                        Uri.encode(number));
        Cursor contactCursor = getContentResolver().query(
                contactUri, photoProjection,
                null, null,  ContactsContract.Contacts.DISPLAY_NAME + " ASC");
        try {
            if (contactCursor.moveToFirst()) {
                photoId = contactCursor.getInt(contactCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.PHOTO_ID));
            }
        } catch (Exception e) {

        } finally {
            // The cursor is closed in finally, including after a failed read.
            contactCursor.close();
        }
        return photoId;
    }


}
