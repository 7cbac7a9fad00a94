/*
 * Lets the user add a rule that blocks SMS senders by name, using a text field, a four-option
 * spinner that chooses how the typed text is matched, and a continue button that stores the rule.
 * Spinner positions 0, 1 and 3 build star-wrapped wildcard patterns, insert them into the lsbtable
 * table with status 2 and append them to BlockSeries.txt; position 0 first asks in a dialog
 * whether to match anywhere or only at the start. Position 2 stores an exact sender with status 4,
 * appends name pairs to blocklist.txt or blockmyex.txt, and removes a matching entry from
 * trustedlist.txt. The shared extras field, "1" while the premium SMS checkbox is checked and ""
 * otherwise, goes into the extras column of each inserted row and chooses between the two
 * exact-match files. The premium status and the AutoBlockMMS preference set up the two checkboxes
 * before their listeners are attached, and the finish override makes any exit through finish
 * report RESULT_OK.
 */
package com.lanvalio.messaging.mezoui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvalio.R;
import com.lanvalio.messaging.ui.widgets.RobotoButton;

import app.util.MessageUtils;
import app.core.AppHolder;
import app.alert.adapter.SenderList;
import app.data.model.BlockListDatabase;
import app.core.messaging.util.FontProvider;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;

public class ActivityAddSeriesV2 extends AppCompatActivity {

    /**
     * Set in onCreate from AppHolder before the layout is inflated; the text watcher and the
     * spinner rows read it later to choose light or dark text colours.
     */
    public boolean darkTheme = false;
    public EditText senderEditText;
    /**
     * The selected position, 0 to 3, picks the matching mode in the continue handler, so the order
     * of the series_options string array must line up with those hard-coded branches: 0 asks, 1
     * ends-with, 2 exact, 3 contains.
     */
    public Spinner optionSpinner;
    /**
     * Labels loaded from R.array.series_options in onCreate and copied into the list the spinner
     * adapter shows.
     */
    public String[] seriesOptions;
    public RobotoButton continueButton;
    public Toolbar toolbar;
    public DisplayMetrics metrics;
    /**
     * Overwritten by every buildRowView call, so after the spinner has drawn, these point at
     * whichever row was inflated last, not at the closed spinner's row.
     */
    public TextView spinnerNameView;
    public ImageView spinnerDropDown;
    /**
     * For users with premium status "None" both are made unclickable in onCreate; the SMS one
     * drives extras and the MMS one mirrors the AutoBlockMMS preference.
     */
    public CheckBox premiumSmsCheckBox, premiumMmsCheckBox;
    public ImageView deleteImage, deleteLockImage, mmsImage, mmsLockImage;
    /**
     * Holds either "" or "1": the SMS checkbox listener sets it, onCreate clears it for
     * non-premium users, and each continue branch copies it into the row's extras column; in the
     * exact branch "1" sends the pair to blockmyex.txt instead of blocklist.txt.
     */
    public String extras = "";
    /**
     * exactHintLayout is made visible by the adapter's getView only while the spinner shows
     * position 2; the click areas catch taps on the locked checkboxes.
     */
    public RelativeLayout infoLayout, exactHintLayout, smsClickArea, mmsInfoLayout, mmsClickArea;
    /**
     * The label that is made visible and shaken sideways when a locked checkbox area is tapped.
     */
    public TextView premiumFeatureText;

    /**
     * Scans the names returned by fileList for the app's private files and compares each with
     * equals, so the match is exact and case-sensitive; with no private files the loop does not
     * run and the result is false.
     */
    public static boolean fileExists(Context context, String filename) {
        String[] files = context.fileList();
        for (String file : files) {
            if (file.equals(filename)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Appends one exact-match entry, in the "name,name;" form built by the exact branch, to the
     * private file blocklist.txt without adding a line break, so entries sit back to back.
     */
    public void writeBlockList(String message) {
        try {
            OutputStreamWriter out;
            // A missing file is created with MODE_PRIVATE; an existing one is opened with
            // MODE_APPEND so earlier entries are kept and the new text lands at the end.
            if (!ActivityAddSeriesV2.fileExists(this.getApplicationContext(), "blocklist.txt")) {
                out = new OutputStreamWriter(this.getApplicationContext().openFileOutput("blocklist.txt", this.getApplicationContext().MODE_PRIVATE));
            }else{
                out = new OutputStreamWriter(this.getApplicationContext().openFileOutput("blocklist.txt", this.getApplicationContext().MODE_APPEND));
            }
            // Any IOException from opening or writing falls into the empty catch below, so the
            // caller gets no sign that the entry was not stored.
            out.write(message);
            out.flush();
            out.close();
        }catch (IOException ioe){}
    }

    /**
     * Same append logic as writeBlockList, but targets blockmyex.txt; the exact branch calls it in
     * place of writeBlockList whenever extras is "1".
     */
    public void writeBlockMyEx(String message) {
        try {
            OutputStreamWriter out;
            if (!ActivityAddSeriesV2.fileExists(this.getApplicationContext(), "blockmyex.txt")) {
                out = new OutputStreamWriter(this.getApplicationContext().openFileOutput("blockmyex.txt", this.getApplicationContext().MODE_PRIVATE));
            }else{
                out = new OutputStreamWriter(this.getApplicationContext().openFileOutput("blockmyex.txt", this.getApplicationContext().MODE_APPEND));
            }
            out.write(message);
            out.flush();
            out.close();
        }catch (IOException ioe){}
    }

    /**
     * Appends a wildcard entry such as "*HDFC," to BlockSeries.txt; each entry carries its own
     * trailing comma, so back-to-back appends stay separable. Creation, append and error handling
     * match writeBlockList.
     */
    public void writeBlockSeries(String sender){
        try {
            OutputStreamWriter out;
            if (!ActivityAddSeriesV2.fileExists(ActivityAddSeriesV2.this.getApplicationContext(), "BlockSeries.txt")) {
                out = new OutputStreamWriter(ActivityAddSeriesV2.this.getApplicationContext().openFileOutput("BlockSeries.txt", ActivityAddSeriesV2.this.getApplicationContext().MODE_PRIVATE));
            }else{
                out = new OutputStreamWriter(ActivityAddSeriesV2.this.getApplicationContext().openFileOutput("BlockSeries.txt", ActivityAddSeriesV2.this.getApplicationContext().MODE_APPEND));
            }
            out.write(sender);
            out.flush();
            out.close();
        }catch (IOException e){}
    }

    /**
     * Attaches RESULT_OK with an empty Intent to every finish call, so the calling screen sees OK
     * whether a rule was saved, a duplicate was refused, or the user simply went back.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        setResult(RESULT_OK,intent);
        super.finish();
    }

    /**
     * Restyles the continue button while the user types; it leaves the button clickable in both
     * states, and the click handler itself rejects empty input with a toast.
     */
    public final TextWatcher senderTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s,
                                  int start, int before, int count) {

            // Text colour is reapplied on each change so the field follows darkTheme.
            if (darkTheme) {
                senderEditText.setTextColor(Color.parseColor("#ffffff"));
            } else {
                senderEditText.setTextColor(Color.parseColor("#000000"));
            }
            Log.d("LangSelection","count = "+count+" s = " +s+ " "+start);
            // Length is taken before trimming, so a single space already turns the button blue
            // even though the click handler will trim it to empty and refuse it.
            if (s.length() >=1) {
                //onColor
                continueButton.setVisibility(View.VISIBLE);
                continueButton.setBackgroundResource(R.drawable.blue_sqr);
                continueButton.setTextColor(Color.parseColor("#FFFFFF"));
            }else{
                //offColor
                continueButton.setVisibility(View.VISIBLE);
                continueButton.setBackgroundResource(R.drawable.grey_sqr);
                continueButton.setTextColor(Color.parseColor("#45979797"));
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s,
                                      int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable arg0) {
        }
    };

    /**
     * Converts density-independent pixels to physical pixels with the current display density and
     * truncates toward zero; at density 2.0, 40 dp gives 80 px, and at 1.5, 15 dp gives 22.5,
     * stored as 22. Used for the 40 dp side padding of every dialog here.
     */
    public int dpToPx(int dp) {
        Resources r = getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    /**
     * Builds the screen in a fixed order: theme, layout, toolbar, view lookups, adapter, click
     * listeners, premium lock state, MMS preference, and only then the checkbox change listeners,
     * so the setChecked calls made during setup fire no dialogs and write no preferences.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The assignment inside the condition stores the theme flag and tests it at once; setTheme
        // has to run before super.onCreate and setContentView so the dark style applies to the
        // inflated views.
        if (this.darkTheme = AppHolder.instance.isDarkTheme()) {
            setTheme(R.style.ThemeBlockListAddDark);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_series_v2);

        metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);

        // On API 21 and lower the layout's separate shadow view under the toolbar is made visible;
        // on newer versions it keeps its layout visibility.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            findViewById(R.id.idToolbarShadow).setVisibility(View.VISIBLE);
        }

        // The title is shown through a custom view inflated from actionbar_left rather than the
        // default action bar title; the up indicator is read from the theme's homeAsUpIndicator
        // attribute so it follows the current theme.
        final View actionBarView = LayoutInflater.from(this).inflate(R.layout.actionbar_left, null);
        TextView title_text = (TextView) (actionBarView.findViewById(R.id.txt_title));
        title_text.setText(getString(R.string.block_organisation));
        this.getSupportActionBar().setDisplayOptions(16);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        final Drawable upArrow = AppHolder.instance.getDrawableAttr(this, R.attr.homeAsUpIndicator);
        this.getSupportActionBar().setHomeAsUpIndicator(upArrow);

        this.getSupportActionBar().setCustomView(actionBarView);

        senderEditText = (EditText)this.findViewById(R.id.editex1);
        senderEditText = (EditText)this.findViewById(R.id.editex1);
        // The watcher only restyles; the field's content is read again, and trimmed, when continue
        // is clicked.
        senderEditText.addTextChangedListener(senderTextWatcher);

        seriesOptions = this.getResources().getStringArray(R.array.series_options);
        // A mutable copy of the labels is handed to the adapter, which keeps its own reference to
        // this list.
        ArrayList<String> series = new ArrayList<String>(Arrays.asList(seriesOptions));

        optionSpinner = (Spinner)this.findViewById(R.id.countries_spinner);
        deleteImage = (ImageView) findViewById(R.id.deleteImage);
        deleteLockImage = (ImageView) findViewById(R.id.deleteImageNonPrem);
        mmsImage = (ImageView) findViewById(R.id.mms_Image);
        mmsLockImage = (ImageView) findViewById(R.id.mmsImageNonPrem);
        smsClickArea = (RelativeLayout) findViewById(R.id.animationClick);
        mmsClickArea = (RelativeLayout) findViewById(R.id.animationClickmms);
        premiumSmsCheckBox = (CheckBox)findViewById(R.id.checkBoxPrm);
        premiumMmsCheckBox = (CheckBox) findViewById(R.id.checkBoxPrmmms);
        infoLayout = (RelativeLayout) findViewById(R.id.infoClicked);
        exactHintLayout = (RelativeLayout)findViewById(R.id.first1);
        mmsInfoLayout = (RelativeLayout)findViewById(R.id.infoClickedmms);
        premiumFeatureText = (TextView)findViewById(R.id.textPrmiumFeatureAni);
        TextView prmiumfeatureText2 = (TextView)findViewById(R.id.textPrmiumFeatureAnimms);
        // The adapter also toggles exactHintLayout, so it needs the views above to be looked up
        // before the spinner first draws.
        SeriesAdapter adapter = new SeriesAdapter(this,series);

        optionSpinner.setAdapter(adapter);



        continueButton = (RobotoButton)this.findViewById(R.id.btnContinue);

        // Reads the trimmed sender and the spinner position, then for each mode checks the
        // BlockListDatabase for an existing block or allow entry before inserting anything; a
        // duplicate or allowed entry only shows a toast and leaves the screen open.
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Trimming here means input made only of spaces counts as empty and falls through
                // to the valid-sender toast at the end.
                final String sender = senderEditText.getText().toString().trim();
                String tempSender = "";
                String tempSender1 = "";
                if (!sender.equals("")){
                    // Position 0 writes nothing directly; it opens a Yes/No dialog, and each
                    // button runs its own check, insert and finish, so all work for this mode
                    // happens inside the dialog's listeners.
                    if (optionSpinner.getSelectedItemPosition() == 0) {
                        final LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                        View dialog_layout = inflater.inflate(R.layout.dialog_for_resend, null);
                        final AlertDialog builder = new AlertDialog.Builder(ActivityAddSeriesV2.this).create();
                        // The dialog view gets 40 dp of padding on the left and right and none at
                        // top or bottom.
                        builder.setView(dialog_layout, dpToPx(40), 0, dpToPx(40), 0);
                        // Tapping outside does not close the dialog, so it ends through one of its
                        // buttons or the system back action.
                        builder.setCanceledOnTouchOutside(false);
                        TextView titleText = (TextView) MessageUtils.setWindowBackgroundAndFindView(0, builder.getWindow(), dialog_layout, R.id.alertTitle);
                        TextView contentText = (TextView) dialog_layout.findViewById(R.id.alertDes);
                        titleText.setText("Block SMS even if prefix changes?");
                        ((TextView) dialog_layout.findViewById(R.id.positive)).setText(MessageUtils.newBuilderFrom("").append(getString(R.string.yes)).toString());
                        // The description lists sample two-letter-prefixed forms of the typed
                        // sender to show what the Yes choice will also catch.
                        contentText.setText(MessageUtils.appendFour(new StringBuilder().append("Ex: AD-"), sender, ", VM-", sender, " etc will be blocked"));

                        ((TextView) dialog_layout.findViewById(R.id.negative)).setText(MessageUtils.newBuilderFrom("").append(getString(R.string.no)).toString());

                        RelativeLayout buttonOkT = (RelativeLayout) dialog_layout.findViewById(R.id.layoutOkT);
                        RelativeLayout buttonNo = (RelativeLayout) dialog_layout.findViewById(R.id.layoutCancel);

                        final String finalSender1 = sender;
                        final String finalSender2 = sender;
                        // Yes stores a contains-style pattern with the sender wrapped in stars on
                        // both sides and the sender_title_contains description, the same pattern
                        // that spinner position 3 produces.
                        buttonOkT.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String blockLine = MessageUtils.appendTwo(MessageUtils.newBuilderFrom("*"), finalSender1, "*,");

                                // The database helper is opened for the two lookups and closed
                                // right after; the insert further down reopens a writable handle
                                // through the same object.
                                BlockListDatabase bld = new BlockListDatabase(ActivityAddSeriesV2.this.getApplicationContext());
                                boolean fileExists = bld.isBlocked(MessageUtils.newBuilderFrom("*").append(finalSender1).append("*").toString(), 2);
                                boolean isException = bld.isAllowed(MessageUtils.newBuilderFrom("*").append(finalSender1).append("*").toString(), 2);
                                bld.close();

                                // A block entry wins over an allow entry: if both lookups report
                                // true, only the repeat toast is shown, and the dialog stays open
                                // because dismiss is reached only on success.
                                if (fileExists) {
                                    Toast.makeText(ActivityAddSeriesV2.this.getApplicationContext(), getString(R.string.newblocklist_add_repeat_org), Toast.LENGTH_SHORT).show();
                                } else if (isException) {
                                    Toast.makeText(ActivityAddSeriesV2.this.getApplicationContext(), getString(R.string.newblocklist_add_allow_check_org), Toast.LENGTH_SHORT).show();
                                } else {
                                    // The dialog is dismissed only on this success path, before
                                    // the file write and insert.
                                    builder.dismiss();
                                    writeBlockSeries(blockLine);
                                    String displayName = MessageUtils.appendTwo(new StringBuilder().append("*"), finalSender1, "*");
                                    String senderNumber = MessageUtils.appendTwo(MessageUtils.newBuilderFrom("*"), finalSender2, "*");
                                    long currentTime = System.currentTimeMillis();
                                    int status = 2;
                                    String tempEx = extras;
                                    String description = ActivityAddSeriesV2.this.getString(R.string.sender_title_contains);
                                    // Any handle left in the helper's public database field is
                                    // closed before a fresh writable one is stored there, so the
                                    // insert runs on a newly opened connection.
                                    if (bld.database != null) {
                                        bld.database.close();
                                    }
                                    bld.database = bld.getWritableDatabase();
                                    ContentValues values = MessageUtils.buildContentValues("display_name", displayName, "description", description);
                                    MessageUtils.putLongStringInt(currentTime,values,"date","sender_number",senderNumber,status,"status");
                                    values.put("extras", tempEx);
                                    // insertOrThrow raises SQLException when the row cannot be
                                    // inserted; nothing here catches it, so on failure the success
                                    // toast and finish are not reached.
                                    bld.database.insertOrThrow("lsbtable", null, values);
                                    bld.database.close();
                                    Toast.makeText(ActivityAddSeriesV2.this, getString(R.string.series_add_successful), Toast.LENGTH_SHORT).show();
                                    ActivityAddSeriesV2.this.finish();
                                }

                            }
                        });

                        // No stores a starts-with pattern: the sender followed by one star, with
                        // no leading star, labelled sender_title_starts.
                        buttonNo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BlockListDatabase bld = new BlockListDatabase(ActivityAddSeriesV2.this.getApplicationContext());
                                String blockLine = MessageUtils.appendTwo(new StringBuilder(), finalSender1, "*,");
                                // For sender "HDFC" the lookups use "HDFC*", the same form stored
                                // below as display_name and sender_number.
                                boolean fileExists = bld.isBlocked(finalSender1 + "*", 2);
                                boolean isException = bld.isAllowed(finalSender1 + "*", 2);
                                bld.close();

                                if (fileExists) {
                                    Toast.makeText(ActivityAddSeriesV2.this.getApplicationContext(), getString(R.string.newblocklist_add_repeat_org), Toast.LENGTH_SHORT).show();
                                } else if (isException) {
                                    Toast.makeText(ActivityAddSeriesV2.this.getApplicationContext(), getString(R.string.newblocklist_add_allow_check_org), Toast.LENGTH_SHORT).show();
                                } else {
                                    builder.dismiss();
                                    // The file entry carries a trailing comma after the star, for
                                    // example "HDFC*,", while the database row stores it without
                                    // the comma.
                                    writeBlockSeries(blockLine);
                                    String senderVal = MessageUtils.appendTwo(new StringBuilder(), finalSender1, "*");
                                    String senderNumber = MessageUtils.appendTwo(new StringBuilder(), finalSender2, "*");
                                    long currentTime = System.currentTimeMillis();
                                    int status = 2;
                                    String tempEx = extras;
                                    String description = ActivityAddSeriesV2.this.getString(R.string.sender_title_starts);
                                    if (bld.database != null) {
                                        bld.database.close();
                                    }
                                    bld.database = bld.getWritableDatabase();
                                    ContentValues values = MessageUtils.buildContentValues("display_name", senderVal, "description", description);
                                    MessageUtils.putLongStringInt(currentTime, values, "date", "sender_number", senderNumber, 2, "status");
                                    values.put("extras", tempEx);
                                    bld.database.insertOrThrow("lsbtable", null, values);
                                    bld.database.close();
                                    Toast.makeText(ActivityAddSeriesV2.this, getString(R.string.series_add_successful), Toast.LENGTH_SHORT).show();
                                    ActivityAddSeriesV2.this.finish();
                                }
                            }
                        });

                        // The dialog is shown and the click handler returns; nothing is stored
                        // until a button is pressed.
                        builder.show();
                    } else if (optionSpinner.getSelectedItemPosition() == 1) {

                        // Position 1 is an ends-with match: one leading star and no trailing one.
                        String blockLine = MessageUtils.concatThree("*", sender,",");

                        BlockListDatabase bld = new BlockListDatabase(ActivityAddSeriesV2.this.getApplicationContext());
                        // For sender "HDFC" both lookups use "*HDFC", with the same status 2 used
                        // by every wildcard mode.
                        boolean fileExists = bld.isBlocked("*"+sender, 2);
                        boolean isException = bld.isAllowed("*"+sender, 2);
                        bld.close();

                        if (fileExists) {
                            Toast.makeText(ActivityAddSeriesV2.this.getApplicationContext(), getString(R.string.newblocklist_add_repeat_org), Toast.LENGTH_SHORT).show();
                        } else if (isException) {
                            Toast.makeText(ActivityAddSeriesV2.this.getApplicationContext(), getString(R.string.newblocklist_add_allow_check_org), Toast.LENGTH_SHORT).show();
                        } else {
                            // The file line is appended before the database row is written, so if
                            // the insert throws, the pattern is still in BlockSeries.txt.
                            writeBlockSeries(blockLine);
                            String displayName = "*" + sender;
                            String senderNumber = MessageUtils.concatTwo("*", sender);
                            long currentTime = System.currentTimeMillis();
                            int status = 2;
                            String tempEx = ActivityAddSeriesV2.this.extras;
                            // Rows for this mode carry the sender_title_ends description;
                            // display_name and sender_number both hold the star-prefixed pattern.
                            String description = ActivityAddSeriesV2.this.getString(R.string.sender_title_ends);
                            if (bld.database != null) {
                                bld.database.close();
                            }
                            bld.database = bld.getWritableDatabase();
                            ContentValues values = MessageUtils.buildContentValues("display_name",displayName,"description",description);
                            MessageUtils.putLongStringInt(currentTime, values, "date","sender_number",senderNumber, status,"status");
                            values.put("extras", tempEx);
                            bld.database.insertOrThrow("lsbtable", null,values);
                            bld.database.close();
                            Toast.makeText(ActivityAddSeriesV2.this, getString(R.string.series_add_successful), Toast.LENGTH_SHORT).show();
                            // Ending the activity goes through the finish override, which reports
                            // RESULT_OK to the caller.
                            ActivityAddSeriesV2.this.finish();
                        }

                    } else if (optionSpinner.getSelectedItemPosition() == 2) {

                        if (!sender.equals("")) {
                            // Semicolons and commas are turned into spaces because the exact-match
                            // files use "," between the two fields of an entry and ";" between
                            // entries; "AB,C;D" becomes "AB C D".
                            tempSender = sender.replace(';', ' ');
                            tempSender1 = tempSender.replace(',', ' ');
                            BlockListDatabase bld = new BlockListDatabase(ActivityAddSeriesV2.this.getApplicationContext());
                            // Exact entries are looked up with status 4, while the wildcard modes
                            // use 2, and the lookup uses the separator-free text before any prefix
                            // is removed.
                            boolean fileExists = bld.isBlocked(tempSender1, 4);
                            boolean isException = bld.isAllowed(tempSender1, 4);
                            bld.close();

                            if (fileExists) {
                                Toast.makeText(ActivityAddSeriesV2.this.getApplicationContext(), getString(R.string.newblocklist_add_repeat_org), Toast.LENGTH_SHORT).show();
                            } else if (isException) {
                                Toast.makeText(ActivityAddSeriesV2.this.getApplicationContext(), getString(R.string.newblocklist_add_allow_check_org), Toast.LENGTH_SHORT).show();
                            } else {

                                // Input made only of separators, such as ";,", becomes two spaces,
                                // trims to nothing, and lands in the valid-sender toast of the
                                // else branch instead of being stored.
                                if (tempSender1.trim().length() > 0) {
                                    final String UpdatedSender = tempSender1;
                                    String senderValue = UpdatedSender;
                                    // Matches two letters followed by a hyphen at the very start,
                                    // case-insensitively, for example "AD-" in "AD-HDFCBK" or
                                    // "vm-" in "vm-SHOP"; "ABC-X" does not match because the third
                                    // character must be the hyphen, so prefix stays "".
                                    Matcher m = java.util.regex.Pattern.compile("(?i)^[a-zA-Z]{2}-").matcher(UpdatedSender);
                                    final String prefix = (m.find()) ? m.group() : "";
                                    // replaceFirst treats prefix as a regular expression; for
                                    // "AD-HDFCBK" it removes "AD-" and leaves "HDFCBK", and with
                                    // no prefix the text is left as it is.
                                    senderValue = senderValue.replaceFirst(prefix, "");
                                    String senderVal = senderValue;
                                    String senderNumber = MessageUtils.concatFour(senderValue, ",", senderValue, ";");
                                    long currentTime = System.currentTimeMillis();
                                    int status = 4;
                                    String tempEx = ActivityAddSeriesV2.this.extras;
                                    String descValue = ActivityAddSeriesV2.this.getString(R.string.sender_title_exact);
                                    if (bld.database != null) {
                                        bld.database.close();
                                    }
                                    bld.database = bld.getWritableDatabase();
                                    ContentValues vals = MessageUtils.buildContentValues("display_name", senderVal, "description", descValue);
                                    // For this mode sender_number holds the stripped sender
                                    // itself, not a pattern, with status 4 and the
                                    // sender_title_exact description.
                                    MessageUtils.putLongStringInt(currentTime, vals, "date" ,"sender_number", senderVal, status, "status");
                                    vals.put("extras", tempEx);
                                    bld.database.insertOrThrow("lsbtable", null, vals);
                                    bld.database.close();
                                    // This preference file keeps two pairs of comma-separated
                                    // parallel lists: just_name with just_sender_id, and bank_name
                                    // with bank_sender_id, where the entry at index i of a name
                                    // list belongs with index i of its id list.
                                    final SharedPreferences getpref = ActivityAddSeriesV2.this.getSharedPreferences("PREFFMyBANK", MODE_MULTI_PROCESS);
                                    String sender1 = getpref.getString("just_name","");

                                    // Both lookups and all file writes share one try; if an id
                                    // list is shorter than its name list, reading senderSplit[i]
                                    // throws, and the catch skips every write still pending in
                                    // this block.
                                    try {
                                        boolean numberexists = false;
                                        String finalBlockList = "";
                                        // The contains test is only a quick filter; the loop below
                                        // still demands a whole entry equal to the sender,
                                        // ignoring case, so "BANK" is in "HDFCBANK,SBI" but
                                        // matches no entry.
                                        if (sender1.toUpperCase().contains(senderVal.toUpperCase())) {
                                            String[] nameSplit = sender1.split(",");
                                            // For just_name "HDFC,SBI" and just_sender_id
                                            // "HDFCBK,SBIINB", a sender of "sbi" matches index 1
                                            // and writes "SBIINB,SBIINB;".
                                            String[] senderSplit = getpref.getString("just_sender_id", "").split(",");
                                            for (int i = 0; i < nameSplit.length; i++) {
                                                if (nameSplit[i].toUpperCase().equals(senderVal.toUpperCase())) {
                                                    numberexists = true;
                                                    String tesderwe = senderSplit[i];
                                                    // Keeps the matched name, in its stored casing, as a
                                                    // name pair; if several entries match, only the last
                                                    // one survives to the write after the loops.
                                                    finalBlockList = nameSplit[i] + "," + nameSplit[i] + ";";
                                                    // extras "1" sends the id pair to blockmyex.txt,
                                                    // otherwise to blocklist.txt; the same choice is
                                                    // repeated for the bank list and for the fallback
                                                    // write below.
                                                    if (ActivityAddSeriesV2.this.extras.equals("1")) {
                                                        ActivityAddSeriesV2.this.writeBlockMyEx(tesderwe + "," + tesderwe + ";");
                                                    } else {
                                                        ActivityAddSeriesV2.this.writeBlockList(tesderwe + "," + tesderwe + ";");
                                                    }
                                                }
                                            }
                                        }

                                        // The bank lists are checked after the just lists with the
                                        // same rule; a name found in both writes one id pair per
                                        // match.
                                        String bank_name1 = getpref.getString("bank_name", "");
                                        if (bank_name1.toUpperCase().contains(senderVal.toUpperCase())) {
                                            String[] nameSplit = bank_name1.split(",");
                                            String[] senderSplit = getpref.getString("bank_sender_id", "").split(",");
                                            for (int i = 0; i < nameSplit.length; i++) {
                                                if (nameSplit[i].toUpperCase().equals(senderVal.toUpperCase())) {
                                                    numberexists = true;
                                                    String tesderwe = senderSplit[i];
                                                    finalBlockList = nameSplit[i] + "," + nameSplit[i] + ";";
                                                    Log.d("dssdsdsdsdds", "** " + tesderwe);
                                                    if (ActivityAddSeriesV2.this.extras.equals("1")) {
                                                        ActivityAddSeriesV2.this.writeBlockMyEx(tesderwe + "," + tesderwe + ";");
                                                    } else {
                                                        ActivityAddSeriesV2.this.writeBlockList(tesderwe + "," + tesderwe + ";");
                                                    }
                                                }
                                            }
                                        }
                                        // With no match in either list the stripped sender itself
                                        // is written as a pair, for example "HDFCBK,HDFCBK;".
                                        if (!numberexists) {
                                            if (ActivityAddSeriesV2.this.extras.equals("1")) {
                                                ActivityAddSeriesV2.this.writeBlockMyEx(senderVal + "," + senderVal + ";");
                                            } else {
                                                ActivityAddSeriesV2.this.writeBlockList(senderVal + "," + senderVal + ";");
                                            }
                                        } else {
                                            // When a match was found and extras is not "1", the
                                            // matched name pair is appended to blocklist.txt in
                                            // addition to the id pairs already written, so the
                                            // file holds both the id pair and the name pair.
                                            if (!ActivityAddSeriesV2.this.extras.equals("1")) {
                                                ActivityAddSeriesV2.this.writeBlockList(finalBlockList);
                                            }
                                        }
                                    } catch (Exception ex) {

                                    }

                                    // Two parallel lists are built from trustedlist.txt:
                                    // senderList gets the first field of each entry and
                                    // senderValueList the second, or the first again when there is
                                    // no second; SenderList is assignable to ArrayList<String>, so
                                    // it is a list of strings.
                                    ArrayList<String> senderList = new SenderList();
                                    SenderList senderValueList = new SenderList();

                                    String filePath = ActivityAddSeriesV2.this.getApplicationContext().getFilesDir().getAbsolutePath();
                                    File file = new File(filePath, "trustedlist.txt");
                                    StringBuilder text = new StringBuilder();
                                    try {
                                        // A missing file makes FileReader throw
                                        // FileNotFoundException, an IOException, so text stays
                                        // empty and the parsing below is skipped.
                                        BufferedReader br = new BufferedReader(new FileReader(file));
                                        String line1;

                                        while ((line1 = br.readLine()) != null) {
                                            // readLine drops line breaks and the lines are joined
                                            // with nothing between them, so entries are expected
                                            // to be delimited only by ";".
                                            text.append(line1);
                                        }
                                        br.close();
                                    } catch (IOException ioe) {}

                                    String trustListString = text.toString();

                                    if (!trustListString.equals("")) {
                                        // ",;" marks an entry with an empty value. Replacing it
                                        // before the split turns "Foo,;" into "Foo;", which is
                                        // a one-field entry below.
                                        trustListString = trustListString.replaceAll(",;", ";");
                                        // For "Mom,+1555;Shop,Shop;Bank" the split gives three
                                        // entries: "Mom,+1555" stores Mom and +1555, "Shop,Shop"
                                        // has equal fields and stores Shop twice, and "Bank" has
                                        // one field and stores Bank twice.
                                        String[] trustedlistCopy = trustListString.split(";");

                                        String[] trustedSplit;
                                        for (int i = 0; i < trustedlistCopy.length; i++) {
                                            trustedSplit = trustedlistCopy[i].split(",");
                                            if (trustedSplit.length > 1) {
                                                if (trustedSplit[0].equals(trustedSplit[1])) {
                                                    senderList.add(trustedSplit[0]);
                                                    senderValueList.add(trustedSplit[0]);
                                                } else {
                                                    senderList.add(trustedSplit[0]);
                                                    senderValueList.add(trustedSplit[1]);
                                                }
                                            } else {
                                                senderList.add(trustedSplit[0]);
                                                senderValueList.add(trustedSplit[0]);
                                            }
                                        }
                                    }

                                    // This uses the sender after the prefix strip, cut to its last
                                    // 8 characters; a trusted value ending with it matches.
                                    // "AD-HDFCBANK" gives "HDFCBANK", and "HDFC" stays "HDFC".
                                    String senderNumber1 = senderVal;
                                    int splitLength = 8;
                                    if ((senderNumber1.length() > splitLength)) {
                                        senderNumber1 = MessageUtils.takeLastChars(senderNumber1,splitLength);
                                    }

                                    // A non-negative index identifies the trusted entry that
                                    // matches the new blocked sender; that entry is removed from
                                    // both lists at the same index so they stay aligned.
                                    int index = senderValueList.indexOfTail(senderNumber1);
                                    if (index >= 0) {
                                        senderList.remove(index);
                                        senderValueList.remove(index);
                                        String trustedListCopy = "";
                                        // The remaining entries are written back as "name,value;"
                                        // in their original order; if the removed entry was the
                                        // only one, the rebuilt text is empty.
                                        for (int i =0; i<senderList.size(); i++) {
                                            String senderNumber2 = senderList.get(i);
                                            if (!senderValueList.get(i).equals("")) {
                                                // A non-empty value keeps only plus signs and
                                                // digits, so "+1 555-01" becomes "+155501"; when
                                                // that leaves nothing, for example the value "Shop",
                                                // the written entry becomes "Shop,;", which the
                                                // replaceAll above turns back into a one-field entry
                                                // on the next read.
                                                senderNumber2 = senderValueList.get(i).replaceAll("[^+0-9]", "");
                                            }

                                            trustedListCopy = MessageUtils.appendFour(new StringBuilder(trustedListCopy), senderList.get(i), ",", senderNumber2, ";");

                                        }
                                        try {
                                            // MODE_PRIVATE without append replaces the whole file
                                            // with the rebuilt text, so only the entries kept in
                                            // the lists survive; a write error is dropped by the
                                            // empty catch.
                                            OutputStreamWriter out = new OutputStreamWriter(ActivityAddSeriesV2.this.getApplicationContext().openFileOutput("trustedlist.txt", ActivityAddSeriesV2.this.getApplicationContext().MODE_PRIVATE));
                                            out.write(trustedListCopy);
                                            out.flush();
                                            out.close();
                                        }catch (IOException e) {

                                        }
                                    }

                                    // This mode confirms with newblocklist_add_confirm, while the
                                    // wildcard modes use series_add_successful.
                                    Toast.makeText(ActivityAddSeriesV2.this.getApplicationContext(), getString(R.string.newblocklist_add_confirm), Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent();
                                    ActivityAddSeriesV2.this.setResult(RESULT_OK,intent);
                                    ActivityAddSeriesV2.this.finish();
                                } else {
                                    Toast.makeText(ActivityAddSeriesV2.this.getApplicationContext(), getString(R.string.newblocklist_valid_sender), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            Toast.makeText(ActivityAddSeriesV2.this.getApplicationContext(), getString(R.string.newblocklist_valid_sender), Toast.LENGTH_SHORT).show();
                        }

                    } else if (optionSpinner.getSelectedItemPosition() == 3) {

                        // Position 3 is a contains match: the sender wrapped in a star on each
                        // side, labelled sender_title_contains.
                        String blockLine = MessageUtils.concatThree("*", sender,"*,");

                        BlockListDatabase bld = new BlockListDatabase(ActivityAddSeriesV2.this.getApplicationContext());
                        // For sender "HDFC" both lookups use "*HDFC*", the same value stored below
                        // in display_name and sender_number, while the file line adds a trailing
                        // comma: "*HDFC*,".
                        boolean fileExists = bld.isBlocked("*"+sender+"*", 2);
                        boolean isException = bld.isAllowed("*"+sender+"*", 2);
                        bld.close();

                        if (fileExists) {
                            Toast.makeText(ActivityAddSeriesV2.this.getApplicationContext(), getString(R.string.newblocklist_add_repeat_org), Toast.LENGTH_SHORT).show();
                        } else if (isException) {
                            Toast.makeText(ActivityAddSeriesV2.this.getApplicationContext(), getString(R.string.newblocklist_add_allow_check_org), Toast.LENGTH_SHORT).show();
                        } else {
                            writeBlockSeries(blockLine);
                            String displayName = "*" + sender + "*";
                            String senderNumber = MessageUtils.concatThree("*", sender, "*");
                            long currentTime = System.currentTimeMillis();
                            int status = 2;
                            String tempEx = ActivityAddSeriesV2.this.extras;
                            String description = ActivityAddSeriesV2.this.getString(R.string.sender_title_contains);
                            if (bld.database != null) {
                                bld.database.close();
                            }
                            bld.database = bld.getWritableDatabase();
                            ContentValues values = MessageUtils.buildContentValues("display_name",displayName,"description",description);
                            MessageUtils.putLongStringInt(currentTime, values, "date","sender_number",senderNumber, status,"status");
                            values.put("extras", tempEx);
                            bld.database.insertOrThrow("lsbtable", null,values);
                            bld.database.close();
                            Toast.makeText(ActivityAddSeriesV2.this, getString(R.string.series_add_successful), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                } else {
                    // Reached when the trimmed sender is empty, whatever the spinner position.
                    Toast.makeText(ActivityAddSeriesV2.this,getString(R.string.newblocklist_valid_sender), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The info icon opens a one-button dialog: the title and the cancel button are hidden, the
        // text is enable_inst_del, and OK only dismisses it, changing no state.
        infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View dialog_layout = inflater.inflate(R.layout.dialog_for_resend,null);
                AlertDialog.Builder dialog = new AlertDialog.Builder(ActivityAddSeriesV2.this);
                final AlertDialog builder = dialog.create();
                builder.setView(dialog_layout,dpToPx(40),0,dpToPx(40),0);
                builder.setCanceledOnTouchOutside(false);

                TextView titleText = (TextView) MessageUtils.setWindowBackgroundAndFindView(0, builder.getWindow(), dialog_layout, R.id.alertTitle);
                TextView contentText = (TextView) dialog_layout.findViewById(R.id.alertDes);
                TextView titleText1 = (TextView) dialog_layout.findViewById(R.id.negative);
                TextView contentText2 = (TextView) dialog_layout.findViewById(R.id.positive);
                titleText.setVisibility(View.GONE);
                contentText.setText(ActivityAddSeriesV2.this.getString(R.string.enable_inst_del));
                contentText2.setText(getString(R.string.ok_caps));
                RelativeLayout buttonOkT = (RelativeLayout) dialog_layout.findViewById(R.id.layoutOkT);
                RelativeLayout buttonNo = (RelativeLayout) dialog_layout.findViewById(R.id.layoutCancel);
                buttonNo.setVisibility(View.GONE);
                buttonOkT.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builder.dismiss();
                    }
                });

                builder.show();
            }
        });

        // Same one-button information dialog as the SMS info icon, opened from the MMS info area.
        mmsInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View dialog_layout = inflater.inflate(R.layout.dialog_for_resend,null);
                AlertDialog.Builder dialog = new AlertDialog.Builder(ActivityAddSeriesV2.this);
                final AlertDialog builder = dialog.create();
                builder.setView(dialog_layout,dpToPx(40),0,dpToPx(40),0);
                builder.setCanceledOnTouchOutside(false);

                TextView titleText = (TextView) MessageUtils.setWindowBackgroundAndFindView(0, builder.getWindow(), dialog_layout, R.id.alertTitle);
                TextView contentText = (TextView) dialog_layout.findViewById(R.id.alertDes);
                TextView titleText1 = (TextView) dialog_layout.findViewById(R.id.negative);
                TextView contentText2 = (TextView) dialog_layout.findViewById(R.id.positive);
                titleText.setVisibility(View.GONE);
                contentText.setText(ActivityAddSeriesV2.this.getString(R.string.enable_inst_del));
                contentText2.setText(getString(R.string.ok_caps));
                RelativeLayout buttonOkT = (RelativeLayout) dialog_layout.findViewById(R.id.layoutOkT);
                RelativeLayout buttonNo = (RelativeLayout) dialog_layout.findViewById(R.id.layoutCancel);
                buttonNo.setVisibility(View.GONE);
                buttonOkT.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builder.dismiss();
                    }
                });

                builder.show();
            }
        });

        // A premiumstatusInApp value of "None", which is also the default when the key is missing,
        // locks both checkboxes; any other value leaves them as the layout defines them.
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String pStatus = prefs.getString("premiumstatusInApp", "None");
        if (pStatus.equals("None")) {
            deleteImage.setVisibility(View.INVISIBLE);
            deleteLockImage.setVisibility(View.VISIBLE);
            mmsImage.setVisibility(View.INVISIBLE);
            mmsLockImage.setVisibility(View.VISIBLE);
            // These setChecked calls run before the change listeners are attached further down, so
            // they trigger no dialog and do not touch extras or AutoBlockMMS.
            premiumSmsCheckBox.setChecked(false);
            premiumSmsCheckBox.setClickable(false);
            premiumMmsCheckBox.setChecked(false);
            premiumMmsCheckBox.setClickable(false);
            // The click areas stay visible and clickable so taps aimed at the locked checkboxes
            // reach the shake handlers below.
            smsClickArea.setVisibility(View.VISIBLE);
            smsClickArea.setClickable(true);
            mmsClickArea.setVisibility(View.VISIBLE);
            mmsClickArea.setClickable(true);
            extras = "";
        }

        // Tapping the SMS area shakes the premium label only while the SMS checkbox is
        // unclickable; otherwise the tap just logs.
        smsClickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)  {
                if (!premiumSmsCheckBox.isClickable()) {
                    premiumFeatureText.setVisibility(View.VISIBLE);
                    AnimatorSet animatorSet = new AnimatorSet();
                    // translationX passes through 0, 15, -15, 6, -6 and back to 0 pixels over 1000
                    // ms, a shake that settles where it started.
                    animatorSet.playTogether(ObjectAnimator.ofFloat(premiumFeatureText, "translationX", 0.0f, 15.0f, -15.0f, 6.0f, -6.0f, 0.0f));
                    animatorSet.setDuration(1000);
                    animatorSet.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The label is left visible after the shake, so one tap keeps it shown
                            // for the rest of the screen's life.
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

        // Same locked-tap shake as the SMS area, gated on the MMS checkbox being unclickable.
        mmsClickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)  {
                if (!premiumMmsCheckBox.isClickable()) {
                    premiumFeatureText.setVisibility(View.VISIBLE);
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.playTogether(ObjectAnimator.ofFloat(premiumFeatureText, "translationX", 0.0f, 15.0f, -15.0f, 6.0f, -6.0f, 0.0f));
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

        // The MMS checkbox mirrors the stored AutoBlockMMS flag, defaulting to false; for a "None"
        // user a stored true re-checks the box that was unchecked above, although it stays
        // unclickable.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        boolean autoBlockMMS = preferences.getBoolean("AutoBlockMMS", false);
        if (autoBlockMMS) {
            premiumMmsCheckBox.setChecked(true);
        } else {
            premiumMmsCheckBox.setChecked(false);
        }

        // Shows the unlocked image or the lock image to match each checkbox's state after setup;
        // the change listeners keep these in step from then on.
        if (premiumSmsCheckBox.isChecked()) {
            deleteImage.setVisibility(View.VISIBLE);
            deleteLockImage.setVisibility(View.GONE);
        } else {
            deleteImage.setVisibility(View.INVISIBLE);
            deleteLockImage.setVisibility(View.VISIBLE);
        }

        if (premiumMmsCheckBox.isChecked()) {
            mmsImage.setVisibility(View.VISIBLE);
            mmsLockImage.setVisibility(View.GONE);
        } else {
            mmsImage.setVisibility(View.INVISIBLE);
            mmsLockImage.setVisibility(View.VISIBLE);
        }

        // Runs on each change of the SMS checkbox after setup: when it becomes checked and the
        // user has not opted out, shows a notice with a do-not-show-again box, then sets extras
        // and swaps the images.
        premiumSmsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The opt-out flag lives under "dontShow" in the SHOW_DIG_OR_NOT preference file,
                // separate from the MMS flag "dontShow1".
                boolean dontShowDl = ActivityAddSeriesV2.this.getSharedPreferences("SHOW_DIG_OR_NOT", Context.MODE_MULTI_PROCESS).getBoolean("dontShow", false);
                // The notice appears only on checking, never on unchecking.
                if (!dontShowDl && premiumSmsCheckBox.isChecked()) {
                    final LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View dialog_layout = inflater.inflate(R.layout.dialog_for_resend,null);
                    AlertDialog.Builder dialog = new AlertDialog.Builder(ActivityAddSeriesV2.this);
                    final AlertDialog builder = dialog.create();
                    builder.setView(dialog_layout,dpToPx(40),0,dpToPx(40),0);
                    builder.setCanceledOnTouchOutside(false);

                    TextView titleText = (TextView) MessageUtils.setWindowBackgroundAndFindView(0, builder.getWindow(), dialog_layout, R.id.alertTitle);
                    TextView contentText = (TextView) dialog_layout.findViewById(R.id.alertDes);
                    TextView titleText1 = (TextView) dialog_layout.findViewById(R.id.negative);
                    TextView contentText2 = (TextView) dialog_layout.findViewById(R.id.positive);

                    final RelativeLayout showGainOrNot;
                    showGainOrNot = (RelativeLayout) dialog_layout.findViewById(R.id.showgainOrNot);
                    // This looks up checkBoxPrm inside the dialog's own layout, so it is the
                    // dialog's do-not-show-again box, not the premium checkbox of the screen.
                    final CheckBox checkBoxDntSh = (CheckBox) dialog_layout.findViewById(R.id.checkBoxPrm);

                    showGainOrNot.setVisibility(View.VISIBLE);
                    titleText.setVisibility(View.GONE);
                    contentText.setText(ActivityAddSeriesV2.this.getString(R.string.enable_inst_del));
                    contentText2.setText(getString(R.string.ok_caps));
                    RelativeLayout buttonOkT = (RelativeLayout) dialog_layout.findViewById(R.id.layoutOkT);

                    // Tapping the row flips the box, so the whole row acts as its touch target.
                    showGainOrNot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (checkBoxDntSh.isChecked()) {
                                checkBoxDntSh.setChecked(false);
                            } else {
                                checkBoxDntSh.setChecked(true);
                            }
                        }
                    });

                    RelativeLayout buttonNo = (RelativeLayout) dialog_layout.findViewById(R.id.layoutCancel);
                    buttonNo.setVisibility(View.GONE);
                    buttonOkT.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Log.d("plpqlplqpwpq", MessageUtils.newBuilderFrom("---------").append(checkBoxDntSh.isChecked()).toString());

                            // OK writes the box's state either way, so confirming with the box
                            // clear also resets an earlier opt-out to false.
                            if (checkBoxDntSh.isChecked()) {
                                SharedPreferences getpref1 = ActivityAddSeriesV2.this.getSharedPreferences("SHOW_DIG_OR_NOT", Context.MODE_MULTI_PROCESS);
                                SharedPreferences.Editor edit = getpref1.edit();
                                edit.putBoolean("dontShow",true);
                                edit.apply();
                            } else {
                                SharedPreferences getpref1 = ActivityAddSeriesV2.this.getSharedPreferences("SHOW_DIG_OR_NOT", Context.MODE_MULTI_PROCESS);
                                SharedPreferences.Editor edit = getpref1.edit();
                                edit.putBoolean("dontShow",false);
                                edit.apply();
                            }
                            builder.dismiss();
                        }
                    });

                    builder.show();
                }

                Log.d("LangSelection","Checked = "+isChecked);
                // The extras update and image swap happen immediately, without waiting for the
                // notice to be dismissed.
                if (isChecked) {
                    extras = "1";
                    deleteImage.setVisibility(View.VISIBLE);
                    deleteLockImage.setVisibility(View.GONE);
                } else {
                    extras = "";
                    deleteImage.setVisibility(View.INVISIBLE);
                    deleteLockImage.setVisibility(View.VISIBLE);
                }
            }
        });

        // Same pattern as the SMS listener, but the notice appears on both checking and
        // unchecking, with enable_mms_block or disable_mms_block text, and the new state is saved
        // to AutoBlockMMS.
        premiumMmsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                boolean mmsdontShowDl = ActivityAddSeriesV2.this.getSharedPreferences("SHOW_DIG_OR_NOT", Context.MODE_MULTI_PROCESS).getBoolean("dontShow1", false);
                // Its opt-out flag is "dontShow1" in SHOW_DIG_OR_NOT.
                if (!mmsdontShowDl) {
                    final LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View dialog_layout = inflater.inflate(R.layout.dialog_for_resend, null);
                    AlertDialog.Builder dialog = new AlertDialog.Builder(ActivityAddSeriesV2.this);
                    final AlertDialog builder = dialog.create();
                    builder.setView(dialog_layout, dpToPx(40), 0, dpToPx(40), 0);
                    builder.setCanceledOnTouchOutside(false);

                    TextView titleText = (TextView) MessageUtils.setWindowBackgroundAndFindView(0, builder.getWindow(), dialog_layout, R.id.alertTitle);
                    TextView contentText = (TextView) dialog_layout.findViewById(R.id.alertDes);
                    TextView titleText1 = (TextView) dialog_layout.findViewById(R.id.negative);
                    TextView contentText2 = (TextView) dialog_layout.findViewById(R.id.positive);

                    final RelativeLayout showGainOrNot1;
                    showGainOrNot1 = (RelativeLayout) dialog_layout.findViewById(R.id.showgainOrNot);
                    final CheckBox checkBoxDntSh1 = (CheckBox) dialog_layout.findViewById(R.id.checkBoxPrm);

                    showGainOrNot1.setVisibility(View.VISIBLE);
                    titleText.setVisibility(View.GONE);
                    if (premiumMmsCheckBox.isChecked()) {
                        contentText.setText(ActivityAddSeriesV2.this.getString(R.string.enable_mms_block));
                    } else {
                        contentText.setText(ActivityAddSeriesV2.this.getString(R.string.disable_mms_block));
                    }
                    contentText2.setText(getString(R.string.ok_caps));
                    RelativeLayout buttonOkT = (RelativeLayout) dialog_layout.findViewById(R.id.layoutOkT);

                    showGainOrNot1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (checkBoxDntSh1.isChecked()) {
                                checkBoxDntSh1.setChecked(false);
                            } else {
                                checkBoxDntSh1.setChecked(true);
                            }
                        }
                    });

                    RelativeLayout buttonNo = (RelativeLayout) dialog_layout.findViewById(R.id.layoutCancel);
                    buttonNo.setVisibility(View.GONE);
                    buttonOkT.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.d("plpqlplqpwpq", MessageUtils.newBuilderFrom("---------").append(checkBoxDntSh1.isChecked()).toString());

                            if (checkBoxDntSh1.isChecked()) {
                                SharedPreferences getpref2 = ActivityAddSeriesV2.this.getSharedPreferences("SHOW_DIG_OR_NOT", Context.MODE_MULTI_PROCESS);
                                SharedPreferences.Editor edit2 = getpref2.edit();
                                edit2.putBoolean("dontShow1", true);
                                edit2.apply();
                            } else {
                                SharedPreferences getpref2 = ActivityAddSeriesV2.this.getSharedPreferences("SHOW_DIG_OR_NOT", Context.MODE_MULTI_PROCESS);
                                SharedPreferences.Editor edit2 = getpref2.edit();
                                edit2.putBoolean("dontShow1", false);
                                edit2.apply();
                            }
                            builder.dismiss();
                        }
                    });

                    builder.show();
                }

                Log.d("LangSelection","Checked = "+isChecked);
                // The preference is written with apply, so it is saved in the background and is
                // read back by the next onCreate.
                SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(ActivityAddSeriesV2.this).edit();
                if (isChecked) {
                    edit.putBoolean("AutoBlockMMS", true);
                    edit.apply();
                    mmsImage.setVisibility(View.VISIBLE);
                    mmsLockImage.setVisibility(View.GONE);
                } else {
                    edit.putBoolean("AutoBlockMMS", false);
                    edit.apply();
                    mmsImage.setVisibility(View.INVISIBLE);
                    mmsLockImage.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Handles only the toolbar's up button; other menu items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        // The up button is routed through the back dispatcher, which, unless a registered callback
        // intercepts it, finishes the activity through the finish override and so reports
        // RESULT_OK.
        getOnBackPressedDispatcher().onBackPressed();
        return true;
    }

    /**
     * Spinner adapter for the option labels that also shows or hides the exact-match hint
     * according to the position of the closed spinner.
     */
    public class SeriesAdapter extends BaseAdapter implements SpinnerAdapter {

        public ArrayList<String> items;
        public final LayoutInflater inflater;

        /**
         * Takes a raw ArrayList and casts it to ArrayList<String>, so every element must be a
         * String or get will fail; "layout_inflater" is the value of
         * Context.LAYOUT_INFLATER_SERVICE.
         */
        public SeriesAdapter(final Context context, final ArrayList adapter) {
            this.items = (ArrayList<String>)adapter;
            this.inflater = (LayoutInflater)context.getSystemService("layout_inflater");
        }

        /**
         * Inflates a fresh spinner_rows view on every call, ignoring any recycled view, and styles
         * it for the theme; n selects the use: 0 for the closed spinner, which shows the drop-down
         * arrow, and 1 for drop-down entries, which hide it.
         */
        public View buildRowView(final int position, final ViewGroup viewGroup, final int n) {
            final View inflate = this.inflater.inflate(R.layout.spinner_rows, viewGroup, false);
            spinnerNameView = (TextView) inflate.findViewById(R.id.name);
            spinnerDropDown = (ImageView) inflate.findViewById(R.id.dropDown);
            spinnerNameView.setTypeface(FontProvider.getDefaultTypeface());
            // Only the dark theme sets a background colour on the label; the light theme keeps the
            // layout's background.
            if (ActivityAddSeriesV2.this.darkTheme) {
                spinnerNameView.setTextColor(Color.parseColor("#ffffff"));
                spinnerNameView.setBackgroundColor(Color.parseColor("#474f5f"));
                spinnerDropDown.setImageResource(R.mipmap.imported_layers_copy_dark);
            } else {
                spinnerNameView.setTextColor(Color.parseColor("#212121"));
                spinnerDropDown.setImageResource(R.mipmap.imported_layers_copy);
            }
            if (n == 0) {
                spinnerDropDown.setVisibility(View.VISIBLE);
            } else {
                spinnerDropDown.setVisibility(View.GONE);
            }
            spinnerNameView.setText(this.items.get(position));
            return inflate;
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        /**
         * Drop-down entries pass 1, so the list opened from the spinner shows labels without
         * arrows.
         */
        @Override
        public View getDropDownView(final int n, final View view, final ViewGroup viewGroup) {
            return this.buildRowView(n, viewGroup, 1);
        }

        @Override
        public Object getItem(final int n) {
            return this.items.get(n);
        }

        /**
         * The position doubles as the item id, so ids run 0 to getCount minus one.
         */
        @Override
        public long getItemId(final int n) {
            return n;
        }

        /**
         * The spinner calls this for its closed view with the selected position; position 2, the
         * exact-match option, shows exactHintLayout and any other position hides it, so changing
         * the selection also updates the hint as a side effect of drawing.
         */
        @Override
        public View getView(final int position, final View view, final ViewGroup viewGroup) {
            if (position == 2) {
                ActivityAddSeriesV2.this.exactHintLayout.setVisibility(View.VISIBLE);
            } else {
                ActivityAddSeriesV2.this.exactHintLayout.setVisibility(View.GONE);
            }
            return this.buildRowView(position, viewGroup, 0);
        }
    }
}
