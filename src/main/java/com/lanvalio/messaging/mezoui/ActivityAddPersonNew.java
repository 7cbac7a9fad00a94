/*
 * Lets the user add one entry to the block list: a typed number with a dialing prefix, a
 * phone-book contact, or a single catch-all entry for numbers outside the phone book. The spinner
 * choice in selectedItem and pickState decides which layouts show and which branch the continue
 * button takes. Two receivers take contact and country data that other screens leave in the
 * BBBLLLKKK preferences and push it into the fields the continue handler reads. On a valid
 * continue, the entry is inserted into lsbtable, appended to a text file, and removed from
 * trustedlist.txt, and the activity finishes with RESULT_OK. onCreate also starts a background
 * thread that stores the device's mobile-like contacts as JSON in the PREFFTOP15 preferences.
 */
package com.lanvalio.messaging.mezoui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.lanvalio.R;
import com.lanvalio.messaging.sl.ML;
import com.lanvalio.messaging.ui.widgets.RobotoButton;

import app.core.AppContext;
import app.core.AppHolder;
import app.data.model.BlockListDatabase;
import app.messaging.core.items.ContactItem;
import app.alert.adapter.SenderList;
import app.core.messaging.util.FontProvider;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The activity's state lives in public fields shared by the anonymous listeners, the two
 * receivers, the spinner adapter and the text watcher, so any of them can change what the continue
 * handler later reads.
 */
public class ActivityAddPersonNew  extends AppCompatActivity {

    /**
     * Label of the row last chosen in the spinner, set in onItemSelected. The continue handler
     * compares it with string resources rather than positions. Any value other than the
     * add_manually label makes the handler use contactNumber, including the empty value before the
     * first selection.
     */
    public String selectedItem = "";

    public Toolbar toolbar;
    public DisplayMetrics displayMetrics ;

    public Spinner countrySpinner;

    /**
     * Raw entries from R.array.CountryCodes, each split on a comma into a dialing code and a
     * two-letter region; countryItems holds the matching labels built from them in onCreate.
     */
    public String[] countryCodes;
    public String[] countryItems;
    /**
     * Dialing prefix in the form "+code", put in front of a typed number when the manual branch
     * builds contact_number. It is set from the SIM's region in onCreate and replaced by
     * countryReceiver, and stays empty if neither finds a value.
     */
    public String prefCountryCode = "";
    public boolean darkTheme = false;

    public EditText numberEditText;

    public String contactName = "";
    public String contactNumber = "";
    /**
     * "1" when the instant-delete box is checked, otherwise empty. The continue handler stores it
     * in the extras column and uses it to choose blockmyex.txt over blocklist.txt, and the
     * non-phone branch uses it for the unknown_block_insta_del preference.
     */
    public String instantDeleteFlag = "";

    public String receivedCountryCode = "";
    public String prefCountryName = "";

    /**
     * nameView and dropDownView are overwritten by every row the spinner adapter builds, so they
     * only point at the most recently built row.
     */
    public TextView nameView, countryCodeView, contactNameView, subtextView;
    public ImageView dropDownView;
    public ImageView deleteImage, mmsImage, deleteImageNonPrem, mmsNonPremImage;

    public RelativeLayout enterNoEditLayout, premiumFeatureLayout, phoneBookDetailsLayout, noLayout,
            animationClickMmsLayout, animationClickLayout, countryLayout, infoClickedLayout, infoClickedMmsLayout;
    public RobotoButton continueButton;
    public CheckBox premiumCheckBox,mmsCheckBox;

    public TextView premiumFeatureText;


    public int pickState = 0; // 0-manually, 1= phonebook_contact, 2 = allcontacts
    /**
     * Becomes 1 in onRestoreInstanceState when the saved selection was the phone-book row. While
     * it is 1 and that row is selected, onItemSelected skips its layout switch, so a restored
     * selection does not start the contact list again.
     */
    public int phoneBookPicked = 0;


    /**
     * Runs on the updateTextBLK broadcast registered in onCreate. It reads name and num from the
     * shared preferences, not from the intent, and only when both are non-empty switches to the
     * contact-details layout with an active continue button, as the extras path in onCreate does.
     */
    public BroadcastReceiver contactReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // MODE_MULTI_PROCESS asks for the preference file to be reread, so values written by
            // another process since the last read are seen here.
            final SharedPreferences prefs = getSharedPreferences("BBBLLLKKK", Context.MODE_MULTI_PROCESS);

            contactName = prefs.getString("name","");
            contactNumber = prefs.getString("num","");

            // If either value is empty the fields are still overwritten with the empty strings,
            // but the layout is left as it was.
            if (!contactName.equals("") && !contactNumber.equals("")) {
                pickState = 1;
                phoneBookDetailsLayout.setVisibility(View.VISIBLE);
                enterNoEditLayout.setVisibility(View.INVISIBLE);
                noLayout.setVisibility(View.INVISIBLE);
                countryLayout.setVisibility(View.GONE);

                premiumFeatureLayout.setVisibility(View.VISIBLE);
                continueButton.setVisibility(View.VISIBLE);
                continueButton.setBackgroundResource(R.drawable.blue_sqr);
                continueButton.setTextColor(Color.parseColor("#FFFFFF"));

                contactNameView.setText(contactName);
                subtextView.setText(contactNumber);
            }
        }
    };



    /**
     * Runs on the countryCodeBLK broadcast. When both C_Code and C_Name are set it shows the code
     * and replaces prefCountryCode, so only numbers entered manually after this point get the new
     * prefix.
     */
    public BroadcastReceiver countryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final SharedPreferences prefs = getSharedPreferences("BBBLLLKKK", Context.MODE_MULTI_PROCESS);

            receivedCountryCode = prefs.getString("C_Code","");
            prefCountryName = prefs.getString("C_Name","");

            if (!receivedCountryCode.equals("") && !prefCountryName.equals("")) {
                countryCodeView.setText(receivedCountryCode);
                prefCountryCode = receivedCountryCode;
            }
        }
    };


    /**
     * Returns true when premiumstatusInApp is "None" or missing, because "None" is also the
     * default. Any other stored string returns false. onCreate uses this to lock both checkboxes,
     * and onItemSelected uses it to decide whether the non-phone option gets a continue button.
     */
    public final static boolean isPremiumUser(Context context) {
        if (PreferenceManager.getDefaultSharedPreferences(context).getString("premiumstatusInApp", "None")
                .equals("None")) {
            return (true);

        } else
            return (false);
    }


    /**
     * Linear, case-sensitive search through the names of the app's private files. The continue
     * handler uses it to choose between MODE_APPEND and MODE_PRIVATE when opening a block file.
     */
    public static boolean fileExists(Context context, String filename) {
        String[] files = context.fileList();
        for (String file : files) {
            if (file.equals(filename)) return true;

        }
        return false;
    }


    /**
     * Converts density-independent pixels to pixels and truncates the result. For example, 40 dp
     * is 80 px at a density of 2.0 and 60 px at 1.5. The dialogs use it for their side padding.
     */
    public int dpToPx(int dp) {
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
        return px;
    }

    /**
     * Handles request code 1001 only. It looks up the contact whose id is the last segment of the
     * returned URI, takes its display name, and reads its phone rows. Any exception is swallowed,
     * and the outer cursor is closed in finally whether or not the query succeeded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1001) {
                Cursor cursor = null;
                try {
                    Uri uri = data.getData();
                    Log.v("smsBlocker", "Got a contact result: " + uri.toString());
                    String id = uri.getLastPathSegment();
                    String phoneNo = "";
                    String name = "";
                    ContentResolver contactHelper = getContentResolver();
                    cursor = contactHelper.query(
                            ContactsContract.Contacts.CONTENT_URI,
                            null,
                            ContactsContract.Contacts._ID + "=?",
                            new String[]{id}, null);
                    // Each matching contact row queries its phone rows separately, and that inner
                    // cursor is closed before the outer loop moves on.
                    while (cursor.moveToNext()) {
                        name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                        Cursor phoneCursor = contactHelper.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                        while (phoneCursor.moveToNext()) {
                            int NumberType = phoneCursor.getInt((phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE)));
                            // Type 2 is Phone.TYPE_MOBILE. If a contact has several mobile
                            // numbers, the last one the cursor returns is kept.
                            if (NumberType == 2) {
                                phoneNo = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            }
                        }
                        phoneCursor.close();
                    }


                    // A contact without a name or without a mobile number shows the failed-contact
                    // toast and nothing else.
                    if (name.equals("") || phoneNo.equals("")) {
                        Toast.makeText(getApplicationContext(),
                                getString(R.string.newblocklist_failed_contact), Toast.LENGTH_SHORT).show();

                    } else {

                        // Removes the SIM-derived dialing prefix when the number begins with it,
                        // so "+44..." becomes the national part when prefCountryCode is "+44".
                        if (phoneNo.startsWith(prefCountryCode)) phoneNo = phoneNo.replace(prefCountryCode,"");
                        if (phoneNo.startsWith("0")) phoneNo.replace("0","");

                    }

                } catch (Exception e) {
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        } else {
            Log.w("smsBlocker", "Warning: activity result not ok");
        }
    }








    @Override
    public void onCreate(Bundle savedInstanceState) {

        Log.d("SpinnerStatesss","onCreate");

        // The theme is chosen before super.onCreate and setContentView so that the dark style
        // applies to every view inflated from the layout.
        darkTheme = AppHolder.instance.isDarkTheme();
        if (darkTheme) {
            setTheme(R.style.ThemeBlockListAddDark);
        }

        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_add_person);


        // Both receivers are registered here and unregistered in onDestroy. The register and
        // unregister calls must stay paired, or the later unregister call throws.
        IntentFilter filter = new IntentFilter("updateTextBLK");
        registerReceiver(contactReceiver, filter);


        IntentFilter filter2 = new IntentFilter("countryCodeBLK");
        registerReceiver(countryReceiver, filter2);


        // Extras may be absent. getExtras() then returns null and the call throws, which is
        // caught, so contactName and contactNumber stay empty and the manual flow is used.
        Intent intent44 = getIntent();

        if(intent44 != null) {
            try {
                contactName = intent44.getExtras().getString("name", "");
                contactNumber = intent44.getExtras().getString("num", "");
                Log.d("LangSelection", "BLOCK ACT  CLICK NAME = " + contactName + " num " + contactNumber);
            }catch (Exception e){
                e.printStackTrace();
            }

        }


        enterNoEditLayout = (RelativeLayout) findViewById(R.id.EnterNoEditText);
        deleteImage = (ImageView) findViewById(R.id.deleteImage);
        deleteImageNonPrem = (ImageView) findViewById(R.id.deleteImageNonPrem);
        mmsImage = (ImageView) findViewById(R.id.mms_Image);
        mmsNonPremImage = (ImageView) findViewById(R.id.mmsImageNonPrem);
        TextView mmsBlockText = (TextView) findViewById(R.id.textView1);

        Spinner countriesSpinner = (Spinner) findViewById(R.id.countries_spinner);

        countryLayout = (RelativeLayout) findViewById(R.id.relativecountry);
        noLayout = (RelativeLayout) findViewById(R.id.noLayout);

        animationClickLayout = (RelativeLayout) findViewById(R.id.animationClick);
        animationClickMmsLayout = (RelativeLayout) findViewById(R.id.animationClickmms);


        premiumFeatureLayout = (RelativeLayout) findViewById(R.id.PremiumFeature);

        continueButton = (RobotoButton) findViewById(R.id.btnContinue);
        premiumCheckBox = (CheckBox) findViewById(R.id.checkBoxPrm);
        mmsCheckBox = (CheckBox) findViewById(R.id.checkBoxPrmmms);

        phoneBookDetailsLayout = (RelativeLayout) findViewById(R.id.PhoneBookContDetails);


        infoClickedLayout = (RelativeLayout) findViewById(R.id.infoClicked);
        infoClickedMmsLayout = (RelativeLayout) findViewById(R.id.infoClickedmms);


        subtextView = (TextView) findViewById(R.id.conSubtext);
        contactNameView = (TextView) findViewById(R.id.contctPersonName);

        countryCodeView = (TextView) findViewById(R.id.countrycode);

        premiumFeatureText = (TextView) findViewById(R.id.textPrmiumFeatureAni);
        TextView premiumFeatureText2 = (TextView) findViewById(R.id.textPrmiumFeatureAnimms);


        // Each entry is split into a dialing code and a two-letter region. The region is turned
        // into its three-letter form for the label, so an entry "44,GB" gives the label "+44 GBR".
        countryCodes = getResources().getStringArray(R.array.CountryCodes);
        TelephonyManager manager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM region is upper-cased to compare it with the second field of each entry. An
        // empty region matches nothing and leaves prefCountryCode empty.
        String iso = manager.getSimCountryIso().toUpperCase();
        countryItems = new String[countryCodes.length];

        for (int i = 0; i < countryCodes.length; i++) {

            String[] g = countryCodes[i].split(",");

            String cc = new Locale("", g[1]).getISO3Country().trim();

            countryItems[i] = "+" + g[0].trim() + " " + cc.trim().trim() + "";
            // The same kind of listener is set on countryLayout on every pass, so only the last
            // one stays attached. A tap opens SearchC, which is expected to answer through the
            // countryCodeBLK broadcast.
            countryLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(ActivityAddPersonNew.this, SearchC.class);
                    startActivity(intent);
                }
            });



            // When the SIM region matches, prefCountryCode is rebuilt from scratch as "+" plus the
            // trimmed code. If several entries share the region, the last one wins.
            if (g[1].equals(iso)) {
                prefCountryCode = "";
                prefCountryCode = prefCountryCode + "+" + g[0].trim();

            }

        }

        // Info dialog for instant delete. It reuses the dialog_for_resend layout with the title
        // and cancel row hidden, so OK is the only way to close it, because touches outside are
        // ignored. The window background is made transparent so the layout's own background is the
        // one drawn.
        infoClickedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater li = (LayoutInflater) getApplicationContext().getSystemService
                        (Context.LAYOUT_INFLATER_SERVICE);
                View dialogView = li.inflate(R.layout.dialog_for_resend, null);
                final AlertDialog  dialog = new AlertDialog.Builder(
                        ActivityAddPersonNew.this).create();
                dialog.setView(dialogView, dpToPx(40), 0, dpToPx(40), 0);
                dialog.setCanceledOnTouchOutside(false);


                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                TextView alertTitle = (TextView) dialogView.findViewById(R.id.alertTitle);
                TextView description = (TextView) dialogView.findViewById(R.id.alertDes);
                TextView negativeButton = (TextView) dialogView.findViewById(R.id.negative);
                TextView positiveButton = (TextView) dialogView.findViewById(R.id.positive);


                alertTitle.setVisibility(View.GONE);
                description.setText(getString(R.string.enable_inst_del));


                positiveButton.setText(getString(R.string.ok_caps));

                RelativeLayout okay = (RelativeLayout) dialogView.findViewById(R.id.layoutOkT);

                RelativeLayout cancel = (RelativeLayout) dialogView.findViewById(R.id.layoutCancel);
                cancel.setVisibility(View.GONE);

                okay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        // Info dialog for MMS blocking. It is built the same way as the instant-delete one and
        // sets the same enable_inst_del text.
        infoClickedMmsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater li = (LayoutInflater) getApplicationContext().getSystemService
                        (Context.LAYOUT_INFLATER_SERVICE);
                View dialogView = li.inflate(R.layout.dialog_for_resend, null);
                final AlertDialog  dialog = new AlertDialog.Builder(
                        ActivityAddPersonNew.this).create();
                dialog.setView(dialogView, dpToPx(40), 0, dpToPx(40), 0);
                dialog.setCanceledOnTouchOutside(false);


                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                TextView alertTitle = (TextView) dialogView.findViewById(R.id.alertTitle);
                TextView description = (TextView) dialogView.findViewById(R.id.alertDes);
                TextView negativeButton = (TextView) dialogView.findViewById(R.id.negative);
                TextView positiveButton = (TextView) dialogView.findViewById(R.id.positive);


                alertTitle.setVisibility(View.GONE);
                description.setText(getString(R.string.enable_inst_del));


                positiveButton.setText(getString(R.string.ok_caps));

                RelativeLayout okay = (RelativeLayout) dialogView.findViewById(R.id.layoutOkT);

                RelativeLayout cancel = (RelativeLayout) dialogView.findViewById(R.id.layoutCancel);
                cancel.setVisibility(View.GONE);

                okay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        numberEditText = (EditText) findViewById(R.id.mynum);

        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

         toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        // For non-premium users both checkboxes are unchecked and made unclickable, and the
        // overlay layouts on top of them take the taps instead. This runs before the
        // checked-change listeners are attached, so these setChecked calls open no dialog and
        // write no preference.
        if(!isPremiumUser(getApplicationContext())){
            deleteImage.setVisibility(View.INVISIBLE);
            deleteImageNonPrem.setVisibility(View.VISIBLE);

            mmsImage.setVisibility(View.INVISIBLE);
            mmsNonPremImage.setVisibility(View.VISIBLE);

            premiumCheckBox.setChecked(false);
            premiumCheckBox.setClickable(false);

            mmsCheckBox.setChecked(false);
            mmsCheckBox.setClickable(false);

            animationClickLayout.setVisibility(View.VISIBLE);
            animationClickLayout.setClickable(true);

            animationClickMmsLayout.setVisibility(View.VISIBLE);
            animationClickMmsLayout.setClickable(true);

            instantDeleteFlag = "";

        }


        // A tap on the overlay shakes the premium-feature label while the checkbox is locked. The
        // label moves through the offsets 0, 15, -15, 6, -6, 0 pixels, spread evenly over 1000 ms,
        // and stays visible afterwards.
        animationClickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!premiumCheckBox.isClickable()){
                    premiumFeatureText.setVisibility(View.VISIBLE);
                    AnimatorSet animatorSet = new AnimatorSet();
                    ObjectAnimator animX = ObjectAnimator.ofFloat(premiumFeatureText, "translationX", 0f, 15f, -15f, 6f, -6f, 0f);
                    animatorSet.playTogether(animX);
                    animatorSet.setDuration(1000);
                    animatorSet.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            premiumFeatureText.setVisibility(View.VISIBLE);
                        }
                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
                    animatorSet.start();
                }
                Log.d("LangSelection", "OnTouchhhhhhhhhhhhhhh");
            }
        });


        // The MMS overlay shakes premiumFeatureText, the same label as the instant-delete overlay,
        // not the second label found in onCreate.
        animationClickMmsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mmsCheckBox.isClickable()){
                    premiumFeatureText.setVisibility(View.VISIBLE);
                    AnimatorSet animatorSet = new AnimatorSet();
                    ObjectAnimator animX = ObjectAnimator.ofFloat(premiumFeatureText, "translationX",
                            0f, 15f, -15f, 6f, -6f, 0f);
                    animatorSet.playTogether(animX);
                    animatorSet.setDuration(1000);
                    animatorSet.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            premiumFeatureText.setVisibility(View.VISIBLE);
                        }
                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
                    animatorSet.start();
                }
                Log.d("LangSelection", "OnTouchhhhhhhhhhhhhhh");
            }
        });

        // The icons are set by hand to match the checkbox because its listener is not attached yet
        // and so cannot update them itself.
        if(premiumCheckBox.isChecked()){
            deleteImage.setVisibility(View.VISIBLE);
            deleteImageNonPrem.setVisibility(View.GONE);
        }else{
            deleteImage.setVisibility(View.INVISIBLE);
            deleteImageNonPrem.setVisibility(View.VISIBLE);
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // This runs after the non-premium block, so the stored AutoBlockMMS value decides the MMS
        // box's state for every user. No listener is attached yet, so restoring it opens no
        // dialog.
        boolean temp = prefs.getBoolean("AutoBlockMMS", false);
        if (temp) {
            mmsCheckBox.setChecked(true);
        } else mmsCheckBox.setChecked(false);

        if(mmsCheckBox.isChecked()){
            mmsImage.setVisibility(View.VISIBLE);
            mmsNonPremImage.setVisibility(View.GONE);
        }else{
            mmsImage.setVisibility(View.INVISIBLE);
            mmsNonPremImage.setVisibility(View.VISIBLE);
        }

        // The dialog appears only when the box becomes checked and the dontShow flag is still
        // false. Whether or not it appears, the instant-delete flag and icons are updated at the
        // end. The flag only lives in instantDeleteFlag until continue stores it.
        premiumCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                SharedPreferences preferences = getSharedPreferences("SHOW_DIG_OR_NOT", Context.MODE_MULTI_PROCESS);
                boolean boolValue = preferences.getBoolean("dontShow", false);

                if(!boolValue) {

                    if (premiumCheckBox.isChecked()) {
                        LayoutInflater li = (LayoutInflater) getApplicationContext().getSystemService
                                (Context.LAYOUT_INFLATER_SERVICE);
                        View dialogView = li.inflate(R.layout.dialog_for_resend, null);
                        final AlertDialog dialog = new AlertDialog.Builder(
                                ActivityAddPersonNew.this).create();
                        dialog.setView(dialogView, dpToPx(40), 0, dpToPx(40), 0);
                        dialog.setCanceledOnTouchOutside(false);


                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        TextView alertTitle = (TextView) dialogView.findViewById(R.id.alertTitle);
                        TextView description = (TextView) dialogView.findViewById(R.id.alertDes);
                        TextView negativeButton = (TextView) dialogView.findViewById(R.id.negative);
                        TextView positiveButton = (TextView) dialogView.findViewById(R.id.positive);
                        final RelativeLayout showgainOrNot = (RelativeLayout) dialogView.findViewById(R.id.showgainOrNot);
                        final CheckBox dialogCheckBox = (CheckBox) dialogView.findViewById(R.id.checkBoxPrm);

                        showgainOrNot.setVisibility(View.VISIBLE);


                        alertTitle.setVisibility(View.GONE);
                        description.setText(getString(R.string.enable_inst_del));


                        positiveButton.setText(getString(R.string.ok_caps));

                        RelativeLayout okay = (RelativeLayout) dialogView.findViewById(R.id.layoutOkT);

                        // Tapping anywhere on the "don't show again" row toggles the dialog's own
                        // checkbox.
                        showgainOrNot.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (dialogCheckBox.isChecked()) {
                                    dialogCheckBox.setChecked(false);

                                } else dialogCheckBox.setChecked(true);
                            }
                        });


                        RelativeLayout cancel = (RelativeLayout) dialogView.findViewById(R.id.layoutCancel);
                        cancel.setVisibility(View.GONE);

                        // OK saves the dialog checkbox's state as dontShow in both cases, so
                        // leaving it unticked writes false again, and then closes the dialog.
                        okay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.d("plpqlplqpwpq", "---------" + dialogCheckBox.isChecked());
                                if (dialogCheckBox.isChecked()) {
                                    SharedPreferences preferences = getSharedPreferences("SHOW_DIG_OR_NOT", Context.MODE_MULTI_PROCESS);
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putBoolean("dontShow", true);
                                    editor.apply();
                                } else {

                                    SharedPreferences preferences = getSharedPreferences("SHOW_DIG_OR_NOT", Context.MODE_MULTI_PROCESS);
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putBoolean("dontShow", false);
                                    editor.apply();
                                }

                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }

                }



                Log.d("LangSelection", "Checked = " + isChecked);

                if (isChecked) {
                    instantDeleteFlag = "1";
                    deleteImage.setVisibility(View.VISIBLE);
                    deleteImageNonPrem.setVisibility(View.GONE);
                } else {
                    instantDeleteFlag = "";
                    deleteImage.setVisibility(View.INVISIBLE);
                    deleteImageNonPrem.setVisibility(View.VISIBLE);
                }

            }
        });

        // Unlike the instant-delete listener, this one shows its dialog both when the box is
        // checked and when it is unchecked, unless dontShow1 is set. It picks the enable or
        // disable text from the new state and then saves AutoBlockMMS to the default preferences
        // at once, before continue is pressed.
        mmsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                SharedPreferences preferences11 = getSharedPreferences("SHOW_DIG_OR_NOT", Context.MODE_MULTI_PROCESS);
                boolean boolValue = preferences11.getBoolean("dontShow1", false);

                if(!boolValue) {

                    LayoutInflater li = (LayoutInflater) getApplicationContext().getSystemService
                            (Context.LAYOUT_INFLATER_SERVICE);
                    View dialogView = li.inflate(R.layout.dialog_for_resend, null);
                    final AlertDialog dialog = new AlertDialog.Builder(
                            ActivityAddPersonNew.this).create();
                    dialog.setView(dialogView, dpToPx(40), 0, dpToPx(40), 0);
                    dialog.setCanceledOnTouchOutside(false);


                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    TextView alertTitle = (TextView) dialogView.findViewById(R.id.alertTitle);
                    TextView description = (TextView) dialogView.findViewById(R.id.alertDes);
                    TextView negativeButton = (TextView) dialogView.findViewById(R.id.negative);
                    TextView positiveButton = (TextView) dialogView.findViewById(R.id.positive);
                    final RelativeLayout showgainOrNot = (RelativeLayout) dialogView.findViewById(R.id.showgainOrNot);
                    final CheckBox dialogCheckBox = (CheckBox) dialogView.findViewById(R.id.checkBoxPrm);

                    showgainOrNot.setVisibility(View.VISIBLE);


                    alertTitle.setVisibility(View.GONE);
                    if (mmsCheckBox.isChecked()) {
                        description.setText(getString(R.string.enable_mms_block));
                    } else description.setText(getString(R.string.disable_mms_block));


                    positiveButton.setText(getString(R.string.ok_caps));

                    RelativeLayout okay = (RelativeLayout) dialogView.findViewById(R.id.layoutOkT);

                    showgainOrNot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialogCheckBox.isChecked()) {
                                dialogCheckBox.setChecked(false);

                            } else dialogCheckBox.setChecked(true);
                        }
                    });


                    RelativeLayout cancel = (RelativeLayout) dialogView.findViewById(R.id.layoutCancel);
                    cancel.setVisibility(View.GONE);

                    okay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.d("plpqlplqpwpq", "---------" + dialogCheckBox.isChecked());
                            if (dialogCheckBox.isChecked()) {
                                SharedPreferences preferences11 = getSharedPreferences("SHOW_DIG_OR_NOT", Context.MODE_MULTI_PROCESS);
                                SharedPreferences.Editor editor = preferences11.edit();
                                editor.putBoolean("dontShow1", true);
                                editor.apply();
                            } else {

                                SharedPreferences preferences11 = getSharedPreferences("SHOW_DIG_OR_NOT", Context.MODE_MULTI_PROCESS);
                                SharedPreferences.Editor editor = preferences11.edit();
                                editor.putBoolean("dontShow1", false);
                                editor.apply();
                            }
                            dialog.dismiss();
                        }
                    });
                    dialog.show();

                }

                Log.d("LangSelection", "Checked = " + isChecked);
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ActivityAddPersonNew.this);
                SharedPreferences.Editor editor = prefs.edit();
                if (isChecked) {
                    editor.putBoolean("AutoBlockMMS", true);
                    editor.apply();
                    mmsImage.setVisibility(View.VISIBLE);
                    mmsNonPremImage.setVisibility(View.GONE);

                } else {
                    editor.putBoolean("AutoBlockMMS", false);
                    editor.apply();
                    mmsImage.setVisibility(View.INVISIBLE);
                    mmsNonPremImage.setVisibility(View.VISIBLE);

                }

            }
        });


        // On API 21 and lower, a separate shadow view is shown under the toolbar.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            findViewById(R.id.idToolbarShadow).setVisibility(View.VISIBLE);
        }

        LayoutInflater inflator = LayoutInflater.from(this);
        View v = inflator.inflate(R.layout.actionbar_left, null);
        TextView txtTitle = (TextView) v.findViewById(R.id.txt_title);
        txtTitle.setText(getString(R.string.block_person));

        // Only the custom view is shown as the title, and the up indicator is taken from the
        // current theme's homeAsUpIndicator attribute.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(AppHolder.instance.getDrawableAttr(this, R.attr.homeAsUpIndicator));
        getSupportActionBar().setCustomView(v);


        // The watcher colours the continue button as the manual number is typed.
        numberEditText.addTextChangedListener(numberWatcher);


        countrySpinner = (Spinner) findViewById(R.id.spinnerCustom);
        ArrayList<String> dataa = new ArrayList<>();

        // The spinner rows are, by position, 0 select option, 1 phone book, 2 not a phone number,
        // 3 add manually. buildRow tests position 2 directly, so this order matters.
        dataa.add(getString(R.string.select_option));

        dataa.add(getString(R.string.phone_book));

        dataa.add(getString(R.string.not_phone_number));

        dataa.add(getString(R.string.add_manually));

        // A contact passed in the extras skips the spinner flow. It shows the contact details with
        // an active continue button, and pickState becomes 1.
        if (!contactName.equals("") && !contactNumber.equals("")) {
            pickState = 1;
            phoneBookDetailsLayout.setVisibility(View.VISIBLE);
            enterNoEditLayout.setVisibility(View.INVISIBLE);
            noLayout.setVisibility(View.INVISIBLE);

            countryLayout.setVisibility(View.GONE);
            premiumFeatureLayout.setVisibility(View.VISIBLE);
            continueButton.setVisibility(View.VISIBLE);
            continueButton.setBackgroundResource(R.drawable.blue_sqr);
            continueButton.setTextColor(Color.parseColor("#FFFFFF"));

            contactNameView.setText(contactName);
            subtextView.setText(contactNumber);

        }


        // Chooses the number to block, checks the block and allow lists, and then writes the
        // entry. For a manual entry the number is prefCountryCode followed by the typed text, or
        // empty when the text is blank after trimming. Every other selection uses contactNumber as
        // it stands.
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("LangSelection", "CCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCC");

                String contact_number = "";
                if (selectedItem.equals("" + getString(R.string.add_manually))) {

                    Log.d("LangSelection", "MANUALLY   NUMBER  ======= " + prefCountryCode + numberEditText.getText() + " " + selectedItem);

                    if(("" + numberEditText.getText()).trim().equals("")) contact_number = "";
                    else contact_number = prefCountryCode + numberEditText.getText();

                } else {
                    Log.d("LangSelection", "CONTACT NUMBER  ======= " + contactNumber + " " + selectedItem);
                    contact_number = contactNumber;
                }


                // Both lookups use the number reduced to "+" and digits with block type 1. For
                // example, "+1 (555) 010-0000" becomes "+15550100000". The helper is closed here
                // and its database reopened for writing further down.
                BlockListDatabase dbHelper = new BlockListDatabase(getApplicationContext());
                // Check whether the blocklist entry has already been added
                int blocktypeID = 1;
                boolean repeatNumber = dbHelper.isBlocked(contact_number.replaceAll("[^+0-9]", ""),blocktypeID);
                boolean repeatNumberAllowList = dbHelper.isAllowed(contact_number.replaceAll("[^+0-9]", ""),blocktypeID);
                dbHelper.close();



                // The order of the checks matters. An existing block entry wins over an allow-list
                // entry, and the non-phone branch is reached only when contact_number is empty. So
                // choosing the non-phone option while contactNumber holds a prefilled number adds
                // that number instead.
                if (repeatNumber) {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.newblocklist_add_repeat), Toast.LENGTH_SHORT).show();

                } else if (repeatNumberAllowList) {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.newblocklist_add_allow_check), Toast.LENGTH_SHORT).show();

                }  else if (!contact_number.equals("")) {
                    // Semicolons and commas separate entries and fields in the block files, so
                    // they are blanked out. A number made only of those characters then trims to
                    // nothing and gets the invalid-sender toast.
                    contact_number = contact_number.replace(';', ' ').replace(',', ' ');
                    if (contact_number.trim().length() > 0) {
                        // The display name comes from ML for this number and is cleaned of the
                        // same separators, so it cannot break the "name,number;" file format.
                        String contactNameLowercase = new ML(getApplicationContext()).getDisplayName(contact_number)
                                .replace(';', ' ').replace(',', ' ');
                        String description = contact_number.replaceAll("[^+0-9]", "");

                        // Add number and name to database
                        String new_blackListEntry = contactNameLowercase + "," + description + ";";

                        long dateVal = System.currentTimeMillis();
                        String instaVal = instantDeleteFlag;


                        // Any handle left from the lookup is closed before a writable database is
                        // opened for the insert.
                        if (dbHelper.database != null) dbHelper.database.close();
                        dbHelper.database=dbHelper.getWritableDatabase();



                        // description and sender_number both hold the digits-only number, status
                        // holds the block type, and extras holds the instant-delete flag.
                        ContentValues cv = new ContentValues();
                        cv.put("display_name", contactNameLowercase);
                        cv.put("description", description);
                        cv.put("date", dateVal);
                        cv.put("sender_number", description);
                        cv.put("status", blocktypeID);
                        cv.put("extras", instaVal);


                        // insertOrThrow throws SQLException when the insert fails. Nothing here
                        // catches it, so no file is written, no toast appears and the activity
                        // stays open.
                        dbHelper.database.insertOrThrow("lsbtable", null, cv);
                        dbHelper.database.close();



                        // Instant-delete entries go to blockmyex.txt and all others to
                        // blocklist.txt. Each file is appended to when it exists and created
                        // otherwise, for example adding "Ann,+15550100000;". Write errors are
                        // ignored, and the database row stays in place.
                        if (instantDeleteFlag.equals("1")) {
                            // Add the number to the blacklist
                            try {
                                FileOutputStream stream = fileExists(getApplicationContext(), "blockmyex.txt")
                                        ? getApplicationContext().openFileOutput("blockmyex.txt", Context.MODE_APPEND)
                                        : getApplicationContext().openFileOutput("blockmyex.txt", Context.MODE_PRIVATE);
                                OutputStreamWriter writer = new OutputStreamWriter(stream);
                                writer.write(new_blackListEntry);
                                writer.flush();
                                writer.close();
                            } catch (IOException e) {
                            }
                        } else {
                            try {
                                FileOutputStream stream;
                                if (fileExists(getApplicationContext(), "blocklist.txt")) {
                                    stream = getApplicationContext().openFileOutput("blocklist.txt", Context.MODE_APPEND);
                                } else {
                                    stream = getApplicationContext().openFileOutput("blocklist.txt", Context.MODE_PRIVATE);
                                }
                                OutputStreamWriter writer = new OutputStreamWriter(stream);
                                writer.write(new_blackListEntry);
                                writer.flush();
                                writer.close();
                            } catch (IOException e) {
                            }
                        }



                        try {
                            // whiteKey equals description, which is already reduced to "+" and
                            // digits. keysv and valsv are parallel lists, and an index in one
                            // always refers to the same entry in the other.
                            String whiteKey = description.replaceAll("[^+0-9]", "");
                            SenderList keysv = new SenderList();
                            SenderList valsv = new SenderList();

                            // Read the stored trusted list
                            File trustedFile = new File(getApplicationContext().getFilesDir().getAbsolutePath(),
                                    "trustedlist.txt");
                            StringBuilder builder = new StringBuilder();
                            try {
                                BufferedReader reader = new BufferedReader(new FileReader(trustedFile));
                                String line;
                                while ((line = reader.readLine()) != null) {
                                    builder.append(line);
                                }
                                reader.close();
                            } catch (IOException e) {
                            }
                            // A missing or unreadable trusted file leaves the builder empty, so no
                            // pairs are added and the lists stay empty.
                            String whiteList = builder.toString();

                            if (!whiteList.equals("")) {
                                // Lines of the trusted file are joined with no separator, so
                                // entries are split only on ";" and ",". Turning ",;" into ";"
                                // makes an entry with an empty value a bare key. For example,
                                // "Ann,;Bob,12345678;" becomes "Ann;Bob,12345678;", which gives
                                // the pairs (Ann, Ann) and (Bob, 12345678).
                                String[] wl = whiteList.replaceAll(",;", ";").split(";");
                                for (int i = 0; i < wl.length; i++) {
                                    String[] temp = wl[i].split(",");
                                    // A part without a comma, or one whose name and value are
                                    // equal, becomes a pair whose key and value are both the first
                                    // field.
                                    if (temp.length > 1) {
                                        if (temp[0].equals(temp[1])) {
                                            keysv.add(temp[0]);
                                            valsv.add(temp[0]);
                                        } else {
                                            keysv.add(temp[0]);
                                            valsv.add(temp[1]);
                                        }
                                    } else {
                                        keysv.add(temp[0]);
                                        valsv.add(temp[0]);
                                    }
                                }
                            }

                            // Matching uses at most the last 8 digits of the blocked number, e.g.
                            // "+919876543210" becomes "76543210". A trusted value matches when it
                            // ends with this tail.
                            String whiteKeyTemp = whiteKey;
                            if (whiteKey.length() > 8) {
                                whiteKeyTemp = whiteKey.substring(whiteKey.length() - 8);
                            }
                            int indexTrustEntry = valsv.indexOfTail(whiteKeyTemp);


                            // A blocked number is removed from the trusted list
                            if (indexTrustEntry >= 0) {

                                // The entry is removed at the same index in both lists to keep
                                // them aligned.
                                keysv.remove(indexTrustEntry);
                                valsv.remove(indexTrustEntry);
                                String saveList = "";
                                // The remaining pairs are written back as "key,value;". The value
                                // is cut down to "+" and digits, or replaced by the key when it is
                                // empty, so the pair (Bob, "+1 555") is saved as "Bob,+1555;".
                                // MODE_PRIVATE replaces the whole file.
                                for (int i = 0; i < keysv.size(); i++) {
                                    String val = keysv.get(i);
                                    if (!valsv.get(i).equals("")) {
                                        val = valsv.get(i).replaceAll("[^+0-9]", "");
                                    }
                                    saveList += keysv.get(i) + "," + val + ";";
                                }
                                try {
                                    FileOutputStream stream = getApplicationContext().openFileOutput("trustedlist.txt",
                                            Context.MODE_PRIVATE);
                                    OutputStreamWriter writer = new OutputStreamWriter(stream);
                                    writer.write(saveList);
                                    writer.flush();
                                    writer.close();
                                } catch (IOException e) {
                                }

                            } // End unmarking trusted entry
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        Toast.makeText(getApplicationContext(),
                                getString(R.string.newblocklist_add_confirm), Toast.LENGTH_SHORT).show();

                        // Report success to the caller
                        Intent intent = new Intent();
                        // RESULT_OK with an empty intent tells the caller that an entry was added;
                        // the entry itself is not passed back.
                        setResult(RESULT_OK, intent);
                        // Close the window
                        finish();

                    } else {
                        Toast.makeText(getApplicationContext(),
                                getString(R.string.newblocklist_valid_sender), Toast.LENGTH_SHORT).show();
                    }
                } else if (selectedItem.equals("" + getString(R.string.not_phone_number))) {

                    // The catch-all entry is stored with the fixed text used below as its number,
                    // so a second attempt matches that row and shows the repeat toast.
                    boolean repeat_check = dbHelper.isBlocked("All non-Phonebook numbers",blocktypeID);
                    dbHelper.close();

                    if (repeat_check) {
                        Toast.makeText(getApplicationContext(),
                                getString(R.string.newblocklist_add_repeat), Toast.LENGTH_SHORT).show();
                    }else {
                        final String new_blackListEntry = "All non-Phonebook numbers";
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        SharedPreferences.Editor editor = prefs.edit();
                        // unknown_block is set to true. unknown_block_insta_del is set only when
                        // instant delete is on, and this branch never sets it back to false.
                        editor.putBoolean("unknown_block", true);
                        if (instantDeleteFlag.equals("1")) {
                            editor.putBoolean("unknown_block_insta_del", true);
                        }
                        editor.apply();

                        long dateVal = System.currentTimeMillis();
                        String instaVal = instantDeleteFlag;



                        if (dbHelper.database != null) dbHelper.database.close();
                        dbHelper.database=dbHelper.getWritableDatabase();

                        ContentValues cv = new ContentValues();
                        // The catch-all row uses a fixed display name, and its description and
                        // sender_number hold the sentinel text. This branch writes no block file
                        // and does not touch the trusted list.
                        cv.put("display_name", "# Non-Phonebook");
                        cv.put("description", new_blackListEntry);
                        cv.put("date", dateVal);
                        cv.put("sender_number", new_blackListEntry);
                        cv.put("status", blocktypeID);
                        cv.put("extras", instaVal);


                        dbHelper.database.insertOrThrow("lsbtable", null, cv);
                        dbHelper.database.close();

                        Toast.makeText(getApplicationContext(),getString(R.string.newblocklist_add_confirm),
                                Toast.LENGTH_SHORT).show();


                        // Report success to the caller
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        // Close the window
                        finish();

                    }

                } else {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.newblocklist_valid_sender), Toast.LENGTH_SHORT).show();
                }
            }
        });


        final ItemSpinnerAdapter data = new ItemSpinnerAdapter(this, dataa);

        countrySpinner.setAdapter(data);
        // The spinner also reports its first selection, position 0, when it is laid out. That
        // takes the final else branch and leaves the continue button grey with every input hidden.
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedItem = parent.getItemAtPosition(position).toString();
                Log.d("SpinnerStatesss","************** SELECT = "+selectedItem);

                // Any row other than the phone book clears the restore guard, so only the first
                // phone-book selection after a restore is skipped.
                if(!selectedItem.equals(""+getString(R.string.phone_book))){
                    phoneBookPicked = 0;
                }

                    if (phoneBookPicked == 0) {

                        Log.d("LangSelection", "item = " + selectedItem + "---- ");
                        // The manual option shows the number field and country picker. The button
                        // stays grey until numberWatcher sees at least one character.
                        if (selectedItem.equals("" + getString(R.string.add_manually))) {
                            pickState = 0;
                            phoneBookDetailsLayout.setVisibility(View.GONE);
                            premiumFeatureLayout.setVisibility(View.VISIBLE);
                            continueButton.setVisibility(View.VISIBLE);
                            continueButton.setBackgroundResource(R.drawable.grey_sqr);
                            continueButton.setTextColor(Color.parseColor("#45979797"));

                            enterNoEditLayout.setVisibility(View.VISIBLE);
                            noLayout.setVisibility(View.VISIBLE);
                            countryLayout.setVisibility(View.VISIBLE);

                        } else if (selectedItem.equals("" + getString(R.string.phone_book))) {

                            // pickState 2 marks the all-contacts list as open, and buildRow reads
                            // it. The activity stays underneath, and its contact fields change
                            // only when contactReceiver gets a broadcast.
                            pickState = 2;
                            Intent intent = new Intent(ActivityAddPersonNew.this, PlaceholderFragmenAllcontats.class);
                            startActivity(intent);
                            enterNoEditLayout.setVisibility(View.GONE);
                            noLayout.setVisibility(View.INVISIBLE);

                            countryLayout.setVisibility(View.GONE);

                        } else if (selectedItem.equals("" + getString(R.string.not_phone_number))) {
                            // The non-phone option gets an active continue button only when
                            // isPremiumUser returns true. Otherwise the button is hidden and the
                            // other layouts keep their last visibility.
                            if (isPremiumUser(getApplicationContext())) {
                                pickState = 0;
                                enterNoEditLayout.setVisibility(View.GONE);
                                noLayout.setVisibility(View.INVISIBLE);
                                countryLayout.setVisibility(View.GONE);
                                phoneBookDetailsLayout.setVisibility(View.GONE);
                                premiumFeatureLayout.setVisibility(View.VISIBLE);
                                continueButton.setVisibility(View.VISIBLE);
                                continueButton.setBackgroundResource(R.drawable.blue_sqr);
                                continueButton.setTextColor(Color.parseColor("#FFFFFF"));

                            } else {
                                continueButton.setVisibility(View.GONE);

                            }
                        } else {
                            pickState = 0;
                            enterNoEditLayout.setVisibility(View.GONE);
                            noLayout.setVisibility(View.INVISIBLE);
                            countryLayout.setVisibility(View.GONE);
                            phoneBookDetailsLayout.setVisibility(View.GONE);
                            premiumFeatureLayout.setVisibility(View.VISIBLE);
                            continueButton.setVisibility(View.VISIBLE);
                            continueButton.setBackgroundResource(R.drawable.grey_sqr);
                            continueButton.setTextColor(Color.parseColor("#45979797"));
                        }
                    }



            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Log.d("LangSelection", "onNothingSelected.............");

            }
        });





        // Builds the contact list on a separate thread so the contacts provider queries, photo
        // decoding and JSON encoding happen off the main thread. Nothing runs when
        // FontProvider.canReadContacts() is false.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(FontProvider.canReadContacts()){
                    // Numbers without a "+" get this stored prefix in front of them before
                    // parsing.
                    String countryCode = "" + PreferenceManager.getDefaultSharedPreferences(ActivityAddPersonNew.this)
                            .getString("country_code_dialog", "NULL");
                    ArrayList<ContactItem> AllContacts = new ArrayList<>();
                    Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null, null, null, "display_name ASC");
                    ArrayList<String> addedNumbers = new ArrayList<>();
                    if (phones != null) {
                        // Rows are read only when the cursor is non-empty and can move to the
                        // first row.
                        if (phones.getCount() > 0 && phones.moveToFirst()) {
                            do {
                                ContactItem contact;
                                String name;
                                String number;
                                Phonenumber.PhoneNumber phoneNumber;
                                PhoneNumberUtil.PhoneNumberType numberType;
                                String nationalNumber;
                                try {
                                    contact = new ContactItem();
                                    name = phones.getString(phones.getColumnIndex("display_name"));
                                    phones.getString(phones.getColumnIndex("contact_id"));
                                    String rawNumber = phones.getString(phones.getColumnIndex("data1"));
                                    if (rawNumber == null) {
                                        // In a do-while loop, continue jumps to the moveToNext()
                                        // condition, so every skipped row still moves the cursor
                                        // forward.
                                        continue;
                                    }
                                    number = rawNumber.replaceAll("[^+0-9]", "");
                                    // After removing everything except "+" and digits, numbers
                                    // shorter than 4 characters are skipped; "112" is dropped, for
                                    // example.
                                    if (number.length() < 4) {
                                        continue;
                                    }
                                    // Numbers without an international prefix get the saved country code
                                    String fullNumber = !number.contains("+") ? countryCode + number : number;
                                    PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
                                    try {
                                        // libphonenumber uses the "IN" default region only when
                                        // fullNumber is not in "+" form. A parse failure drops the
                                        // row.
                                        phoneNumber = phoneUtil.parse(fullNumber, "IN");
                                        numberType = phoneUtil.getNumberType(phoneNumber);
                                        // This value is overwritten with the parsed national
                                        // number just below and remains only if that call throws.
                                        nationalNumber = "9";
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        continue;
                                    }
                                } catch (Exception e) {
                                    continue;
                                }
                                try {
                                    nationalNumber = String.valueOf(phoneNumber.getNationalNumber());
                                } catch (Exception e) {
                                }
                                try {
                                    // Only mobile-like numbers are kept, each number once
                                    if ((numberType != PhoneNumberUtil.PhoneNumberType.FIXED_LINE_OR_MOBILE
                                            && numberType != PhoneNumberUtil.PhoneNumberType.MOBILE
                                            && numberType != PhoneNumberUtil.PhoneNumberType.PERSONAL_NUMBER
                                            && (!nationalNumber.startsWith("6") || nationalNumber.length() <= 8))
                                            || addedNumbers.contains(number)) {
                                        continue;
                                    }
                                    addedNumbers.add(number);
                                    // The phone lookup finds the contact id that owns this number.
                                    // When nothing matches, the id stays -1.
                                    Cursor lookup = getContentResolver().query(
                                            Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                                                    Uri.encode(number)),
                                            new String[]{"display_name", "_id"}, null, null, null);
                                    long contactId = -1L;
                                    if (lookup != null) {
                                        if (lookup.moveToFirst()) {
                                            contactId = lookup.getLong(lookup.getColumnIndexOrThrow("_id"));
                                        }
                                        if (!lookup.isClosed()) {
                                            lookup.close();
                                        }
                                    }
                                    try {
                                        Uri contactUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI,
                                                String.valueOf(contactId));
                                        // The contact's photo, if there is one, is decoded and
                                        // re-encoded as PNG, where the quality value of 100 has no
                                        // effect. It is stored as Base64 text in contact.photo,
                                        // and a failure here only leaves photo unset.
                                        InputStream photoStream = ContactsContract.Contacts.openContactPhotoInputStream(
                                                getContentResolver(), contactUri);
                                        if (photoStream != null) {
                                            Bitmap bitmap = BitmapFactory.decodeStream(new BufferedInputStream(photoStream));
                                            photoStream.close();
                                            ByteArrayOutputStream photoBytes = new ByteArrayOutputStream();
                                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, photoBytes);
                                            contact.photo = Base64.encodeToString(photoBytes.toByteArray(), Base64.DEFAULT);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    contact.name = name;
                                    contact.number = number;
                                    AllContacts.add(contact);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } while (phones.moveToNext());
                        }
                        phones.close();

                        // The whole list is saved as JSON under AllContacts in PREFFTOP15. This
                        // replaces the earlier value and happens only when the phones query
                        // returned a cursor.
                        SharedPreferences prefUnbloacklist = getSharedPreferences("PREFFTOP15", Context.MODE_MULTI_PROCESS);
                        SharedPreferences.Editor editorUnBlock = prefUnbloacklist.edit();
                        Gson parserData = new Gson();
                        String jsonDataBlock = parserData.toJson(AllContacts);
                        editorUnBlock.putString("AllContacts",jsonDataBlock);
                        editorUnBlock.apply();
                    }
                }
            }
        }).start();





        // Close notification when the activity opens
        try {
            int notifyID = 340;
            NotificationManager notificationManager = (NotificationManager) ((AppContext)
                    AppHolder.instance).context.getSystemService(NOTIFICATION_SERVICE);
            // Cancels notification 340 through the application-wide context. Any failure here is
            // ignored.
            notificationManager.cancel(notifyID);
        } catch (Exception d) {
        }

        try{
            // With the blockunknown extra, the spinner's dropdown is opened 200 ms later on the
            // main thread. Missing extras throw inside the try and are ignored.
            if (intent44 != null && intent44.getExtras().getBoolean("blockunknown", false) == true) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        countrySpinner.animate();
                        countrySpinner.performClick();
                    }
                }, 200);

            }
        }catch (Exception e){
        }

    }

    /**
     * Builds both the closed spinner row (type 0) and the dropdown rows (type 1) from one layout.
     * A new view is inflated every time, and convertView is not reused. Row building also changes
     * pickState and can start the contact list, so it affects more than display.
     */
    public class ItemSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {
        public ArrayList<String> items;
        public final LayoutInflater inflater;


        public ItemSpinnerAdapter(Context context, ArrayList<String> users) {
            super();
            this.items = users;
            this.inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // The count and items come straight from the list passed in, so changing that list
            // changes the rows.
            return items.size();
        }
        @Override
        public Object getItem(int position) {
            return items.get(position);
        }
        @Override
        public long getItemId(int position) {
            // The position is used as the id, so ids follow the fixed row order.
            return position;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {


            Log.d("SpinnerStatesss","getDropDownView..................");

            final View view = buildRow(position, parent, 1);
            return view;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            Log.d("SpinnerStatesss","getView..................");

            final View view = buildRow(position, parent, 0);
            return view;
        }

        public View buildRow(int position, ViewGroup parent, int type) {
            final View row;
            row = inflater.inflate(R.layout.spinner_rows, parent, false);

            nameView = (TextView) row.findViewById(R.id.name);
            dropDownView = (ImageView) row.findViewById(R.id.dropDown);

            // Text and arrow colours follow darkTheme, which onCreate reads once. Only the dark
            // theme sets a background colour on the text.
            nameView.setTypeface(FontProvider.getDefaultTypeface());
            if(darkTheme){
                nameView.setTextColor(Color.parseColor("#ffffff"));
                nameView.setBackgroundColor(Color.parseColor("#474f5f"));
                dropDownView.setImageResource(R.mipmap.imported_layers_copy_dark);
            }else{
                nameView.setTextColor(Color.parseColor("#212121"));
                dropDownView.setImageResource(R.mipmap.imported_layers_copy);
            }


            if (type == 0) {
                dropDownView.setVisibility(View.VISIBLE);
                    // Whenever the closed row for the phone-book item is built while pickState is
                    // 2, the all-contacts screen is started and the manual inputs are hidden
                    // again.
                    if((items.get(position)).equals(""+getString(R.string.phone_book)) && pickState == 2) {
                        pickState = 2;
                        Intent intent = new Intent(ActivityAddPersonNew.this, PlaceholderFragmenAllcontats.class);
                        startActivity(intent);
                        enterNoEditLayout.setVisibility(View.GONE);
                        noLayout.setVisibility(View.INVISIBLE);
                        countryLayout.setVisibility(View.GONE);

                    }

            } else {
                dropDownView.setVisibility(View.GONE);
                    // Building the dropdown row at position 2, the non-phone option, while
                    // pickState is 1 changes it to 2.
                    if (position == 2 && pickState == 1){
                        pickState = 2;
                    }
            }

            nameView.setText(items.get(position));

            return row;
        }
    }

    /**
     * Only changes the continue button's colour: blue once at least one character is present, grey
     * when the field is empty. Both paths keep the premium layout and button visible.
     * Whitespace-only text turns the button blue, but the click handler trims it and treats it as
     * empty.
     */
    public final TextWatcher numberWatcher = new TextWatcher() {

        public void onTextChanged(CharSequence s, int start, int before, int count) {

            if (darkTheme) {
                numberEditText.setTextColor(Color.parseColor("#ffffff"));

            } else {
                numberEditText.setTextColor(Color.parseColor("#000000"));
            }

            Log.d("LangSelection", "count = " + count + " s = " + s + " " + start);
            if (s.length() >= 1) {
                premiumFeatureLayout.setVisibility(View.VISIBLE);
                continueButton.setVisibility(View.VISIBLE);
                continueButton.setBackgroundResource(R.drawable.blue_sqr);
                continueButton.setTextColor(Color.parseColor("#FFFFFF"));

            }else {
                premiumFeatureLayout.setVisibility(View.VISIBLE);
                continueButton.setVisibility(View.VISIBLE);
                continueButton.setBackgroundResource(R.drawable.grey_sqr);
                continueButton.setTextColor(Color.parseColor("#45979797"));

            }

        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void afterTextChanged(Editable s) {
        }
    };




    @Override
    public void onDestroy(){
        super.onDestroy();
        Log.d("SpinnerStatesss","onDestroy");


        // Each receiver is set to null after it is unregistered, so a second pass through
        // onDestroy does not unregister it again.
        if (this.contactReceiver != null) {
            unregisterReceiver(this.contactReceiver);
            this.contactReceiver = null;
        }

        if (this.countryReceiver != null) {
            unregisterReceiver(this.countryReceiver);
            this.countryReceiver = null;
        }
    }

    @Override
    public void onPause(){
        super.onPause();
        Log.d("SpinnerStatesss","onPause");

    }

    @Override
    public void onResume(){
        super.onResume();
        Log.d("SpinnerStatesss","onResume");

    }

    @Override
    public void onStart(){
        super.onStart();
        Log.d("SpinnerStatesss","onStart");
    }


    @Override
    public void onStop(){
        super.onStop();
        Log.d("SpinnerStatesss","onStop");

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.d("SpinnerStatesss","onSaveInstanceState = "+selectedItem);
        // Saves the selected spinner label under "itemm" so onRestoreInstanceState can tell
        // whether the phone book was chosen.
        outState.putString("itemm", selectedItem+"");
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        String rest_item = savedInstanceState.getString("itemm");
        Log.d("SpinnerStatesss","onRestoreInstanceState what = "+rest_item);

        // The flag is set before super restores the spinner, so the phone-book selection it
        // reports again is skipped in onItemSelected. A key missing from the bundle makes
        // rest_item null and this comparison throws.
        if(rest_item.equals(""+getString(R.string.phone_book))) phoneBookPicked = 1;
        else phoneBookPicked = 0;

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                // The toolbar's up arrow is handled as a back press through the dispatcher, so it
                // closes the activity the same way the back key does.
                getOnBackPressedDispatcher().onBackPressed();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

}
