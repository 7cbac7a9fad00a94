/*
 * Shows recent call-log numbers that are not yet in the block list, lets the user tick rows, and
 * appends the ticked rows to the private file blocklist.txt. onCreate starts a worker thread that
 * reads the block list, queries up to 100 recent calls, and resolves contact names. It fills the
 * parallel blockedNames and blockedNumbers lists and a checkedState array of the same length, then
 * messages the handler. The handler runs on the main thread, dismisses the progress dialog and
 * binds CallLogAdapter. Row taps toggle checkedState and update the tap counters that show or hide
 * the add button. Both the add button and the layoutaddlog view save each ticked row as a
 * "name,number;" record, remove those rows from the lists and rebuild the adapter; only the add
 * button also removes a matching entry from trustedlist.txt.
 */
package com.lanvalio.messaging.mezoui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lanvalio.R;

import app.alert.adapter.SenderList;
import app.util.MessageUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

public class NewCallLogAcitivity extends AppCompatActivity {
    /**
     * The layoutadmob view; onCreate slides it out and collapse() shrinks it after every
     * successful add.
     */
    public LinearLayout adLayout;
    public Toolbar toolbar;
    /**
     * Running totals of check taps and uncheck taps since the last reset, not counts of rows
     * ticked now; their difference is the number of rows ticked. Example: tick A, tick B, untick A
     * gives 2 and 1, so one row stays ticked and the add button stays shown.
     */
    public int selectedCount;
    public int deselectedCount;
    /**
     * True while the two counters differ, which is also while the add button is shown.
     */
    public boolean selectionPending;

    /**
     * Label shown for each row, either the contact name or the raw number; the loader never adds a
     * label twice, so indexOf on it finds exactly that row. Indexes match blockedNumbers and
     * checkedState.
     */
    public List<String> blockedNames;


    /**
     * One tick flag per row; it is reallocated whenever the lists change size so that positions
     * keep lining up with blockedNames.
     */
    public boolean[] checkedState;

    /**
     * Raw call-log number for the row at the same index in blockedNames.
     */
    public List<String> blockedNumbers;
    public Typeface typeface;

    public boolean adVisible;

    public LinearLayout addLogLayout;

    public FloatingActionButton addButton;
    public ProgressDialog progressDialog;

    public ListView listView;
    /**
     * Created while the activity is being built, so it handles messages on the main thread; the
     * worker thread in onCreate sends message 0 only after the lists and checkedState are filled,
     * so the adapter built here sees matching sizes.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            NewCallLogAcitivity.this.progressDialog.dismiss();
            CallLogAdapter adapter = new CallLogAdapter(NewCallLogAcitivity.this.getApplicationContext());
            NewCallLogAcitivity.this.listView.setAdapter(adapter);
            NewCallLogAcitivity.this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    CheckBox checkbox = (CheckBox) view.findViewById(R.id.CheckBox01);
                    // A tap flips the row's flag and repaints its checkbox and background at once,
                    // because getView applies the same state only when the row is redrawn.
                    if (NewCallLogAcitivity.this.checkedState[position]) {
                        NewCallLogAcitivity.this.checkedState[position] = false;
                        checkbox.setChecked(NewCallLogAcitivity.this.checkedState[position]);
                        NewCallLogAcitivity.this.deselectedCount++;
                        view.setBackgroundResource(R.color.white_background_color);
                    } else {
                        NewCallLogAcitivity.this.checkedState[position] = true;
                        checkbox.setChecked(NewCallLogAcitivity.this.checkedState[position]);
                        NewCallLogAcitivity.this.selectedCount++;
                        view.setBackgroundResource(R.color.block_list_select_color);
                    }

                    // Equal totals mean no row is ticked, so the add button is hidden; any
                    // imbalance means at least one row is ticked.
                    if (NewCallLogAcitivity.this.selectedCount == NewCallLogAcitivity.this.deselectedCount) {
                        if (NewCallLogAcitivity.this.selectionPending) {
                            NewCallLogAcitivity.this.selectionPending = false;
                        }
                        NewCallLogAcitivity.this.addButton.hide();
                    } else {
                        if (!NewCallLogAcitivity.this.selectionPending) {
                            NewCallLogAcitivity.this.selectionPending = true;
                        }
                        NewCallLogAcitivity.this.addButton.show();
                    }
                }
            });
            // Same save path as the add button, but without the trusted-list cleanup, and it hides
            // the add button only when something was saved.
            NewCallLogAcitivity.this.addLogLayout = (LinearLayout) NewCallLogAcitivity.this.findViewById(R.id.layoutaddlog);
            NewCallLogAcitivity.this.addLogLayout.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    List<String> selected = new ArrayList();
                    int addCount = 0;

                    for (int i = 0; i < NewCallLogAcitivity.this.checkedState.length; i++) {
                        if (NewCallLogAcitivity.this.checkedState[i]) {
                            // Commas and semicolons separate fields and records in the saved text,
                            // so they become spaces in the name.
                            String nameToAdd = NewCallLogAcitivity.this.blockedNames.get(i).replace(';', ' ');
                            nameToAdd = nameToAdd.replace(',', ' ');

                            // Strips everything except '+' and digits from the number. Example:
                            // "(555) 123-4567" becomes "5551234567".
                            String numberToAdd = NewCallLogAcitivity.this.blockedNumbers.get(i).replace(';', ',');
                            numberToAdd = numberToAdd.replace(',', ' ');
                            numberToAdd = numberToAdd.replaceAll("-", "");
                            numberToAdd = numberToAdd.replaceAll("\\(", "");
                            numberToAdd = numberToAdd.replaceAll("\\)", "");
                            numberToAdd = numberToAdd.replaceAll(" ", "");
                            numberToAdd = numberToAdd.replaceAll("\\s+", "");
                            numberToAdd = numberToAdd.replaceAll("[^+0-9]", "");
                            // If nothing is left, for example a withheld-number label, the cleaned
                            // name is stored in place of the number.
                            if (numberToAdd.equals("")) {
                                numberToAdd = nameToAdd;
                            }

                            // Each record is "name,number;" and saveBlockList appends it to the
                            // end of the file.
                            String output = MessageUtils.concatFour(nameToAdd, ",", numberToAdd, ";");

                            NewCallLogAcitivity.this.saveBlockList(output);
                            selected.add(NewCallLogAcitivity.this.blockedNames.get(i));
                            addCount++;
                        }
                    }

                    // Rows are removed after the scan, because removing them during the scan would
                    // shift later indexes out of step with checkedState.
                    for(int i = 0; i < selected.size(); i++){
                        int indexOfName = NewCallLogAcitivity.this.blockedNames.indexOf(selected.get(i));
                        NewCallLogAcitivity.this.blockedNames.remove(indexOfName);
                        NewCallLogAcitivity.this.blockedNumbers.remove(indexOfName);
                    }

                    if (addCount == 0) {
                        ToastHelper.show(NewCallLogAcitivity.this.getApplicationContext(), NewCallLogAcitivity.this.getString(R.string.newinboxtab_select_error));
                    } else {
                        ToastHelper.show(NewCallLogAcitivity.this.getApplicationContext(), NewCallLogAcitivity.this.getString(R.string.newinboxtab_add_successful));

                        // After the removal the lists are shorter, so a fresh all-false array and
                        // a new adapter are needed before the next tap reads checkedState.
                        NewCallLogAcitivity.this.checkedState = new boolean[NewCallLogAcitivity.this.blockedNames.size()];
                        CallLogAdapter adapter = new CallLogAdapter(NewCallLogAcitivity.this.getApplicationContext());
                        NewCallLogAcitivity.this.listView.setAdapter(adapter);
                        NewCallLogAcitivity.collapse(NewCallLogAcitivity.this.adLayout);

                        NewCallLogAcitivity.this.selectedCount = 0;
                        NewCallLogAcitivity.this.deselectedCount = 0;
                        NewCallLogAcitivity.this.selectionPending = false;
                        NewCallLogAcitivity.this.addButton.hide();
                    }
                }
            });
        }
    };

    /**
     * Reads a file from the app's private files directory and joins its lines with no separator; a
     * missing or unreadable file gives "". The list files hold no line breaks, so nothing is lost.
     */
    public static String readFile(Context context, String filename) {
        String yourFilePath = context.getFilesDir().getAbsolutePath();
        File yourFile = new File(yourFilePath, filename);
        StringBuilder text = new StringBuilder();
        String line;
        try (BufferedReader br = new BufferedReader(new FileReader(yourFile))) {
            while ((line = br.readLine()) != null) {
                text.append(line);
            }
        } catch (IOException e) {
        }
        return text.toString();
    }

    /**
     * Shrinks the view linearly from its current measured height to 0 over 300 ms, then marks it
     * GONE. Example: from 200 px, at interpolated time 0.25 the height is 200 - 50 = 150.
     */
    public static void collapse(final View v) {
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                // On the last frame the view is hidden instead of being given height 0, so it
                // takes no layout space afterwards.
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

        a.setDuration(300);
        v.startAnimation(a);
    }

    /**
     * Grows the view from height 0 to its measured height over 300 ms. Example: with a target of
     * 120 px, the height is 60 at time 0.5. On the last frame it switches to WRAP_CONTENT so later
     * content changes can resize it.
     */
    public static void expand(final View v) {
        v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int targtetHeight = v.getMeasuredHeight();

        v.getLayoutParams().height = 0;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                v.getLayoutParams().height = interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (targtetHeight * interpolatedTime);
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
     * Appends the text to blocklist.txt, creating the file on first use; write errors are ignored,
     * so a failed save gives no signal to the caller.
     */
    public void saveBlockList(String saveString) {
        try {
            FileOutputStream obj;
            String[] fileList = getApplicationContext().fileList();
            int length = fileList.length;
            int i = 0;
            boolean found_file = false;
            // Scans the app's file names to choose append mode if the file exists, or the default
            // private mode that creates it.
            while (i < length) {
                if (fileList[i].equals("blocklist.txt")) {
                    found_file = true;
                    break;
                }
                i++;
            }
            if (found_file) {
                obj = getApplicationContext().openFileOutput("blocklist.txt", Context.MODE_APPEND);
            } else {
                obj = getApplicationContext().openFileOutput("blocklist.txt", Context.MODE_PRIVATE);
            }
            OutputStreamWriter setBlockList = new OutputStreamWriter(obj);
            setBlockList.write(saveString);
            setBlockList.flush();
            setBlockList.close();
        } catch (IOException e) {
        }
    }


    /**
     * Every exit, including back and the toolbar arrow, reports RESULT_OK with an empty intent to
     * the caller.
     */
    @Override
    public void finish() {
        Intent in = new Intent();
        setResult(RESULT_OK, in);
        super.finish();
    }



    @Override
    public void onBackPressed() {
        // The custom exit transition is set right after super, which finishes the activity.
        super.onBackPressed();
        overridePendingTransition(R.anim.fadeout, R.anim.trans_right_out);
    }

    /**
     * Sets up the toolbar and list and hides the ad area. It then shows a progress dialog while a
     * worker thread loads the rows, and wires the add button.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        String emptString;
        super.onCreate(savedInstanceState);
        this.selectedCount = 0;
        this.deselectedCount = 0;
        this.selectionPending = false;
        setContentView(R.layout.callloglistblock);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        LayoutInflater layoutinflater;
        layoutinflater = LayoutInflater.from(NewCallLogAcitivity.this);
        emptString = "";
        View customView = layoutinflater.inflate(R.layout.actionbar_left, null);

        TextView mTitle = (TextView) customView.findViewById(R.id.txt_title);
        mTitle.setText(getString(R.string.call_logs));
        // 16 is ActionBar.DISPLAY_SHOW_CUSTOM, so the inflated actionbar_left view with its title
        // replaces the default title.
        getSupportActionBar().setDisplayOptions(16);
        getSupportActionBar().setCustomView(customView);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back_arrow);

        this.typeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        listView = (ListView) findViewById(R.id.ListView01);
        listView.setEmptyView(findViewById(R.id.empty));
        // A cache colour hint of 0 is transparent, which keeps the list background from flashing
        // while scrolling.
        listView.setCacheColorHint(0);
        adLayout = (LinearLayout) findViewById(R.id.layoutadmob);

        adVisible = true;
        TranslateAnimation animate2;
        if (adVisible = !true) {
            animate2 = new TranslateAnimation(0.0f, 0.0f, (float) adLayout.getHeight(), 0.0f);
            adLayout.setVisibility(View.VISIBLE);
        } else {
            // Slides the ad area down by its height plus 50 px; hideAnimationListener then sets it
            // to GONE when the slide ends.
            animate2 = new TranslateAnimation( 0.0f,  0.0f,  0.0f,  (float) (adLayout.getHeight()+50));
            animate2.setAnimationListener(hideAnimationListener);
        }
        animate2.setDuration(300);
        animate2.setInterpolator(new AccelerateInterpolator(1.0f));
        adLayout.startAnimation(animate2);
        // Indeterminate dialog that the handler dismisses once loading ends.
        progressDialog = ProgressDialog.show(this, emptString, getString(R.string.newinboxtab_loading), true);
        new Thread(new Runnable() {
            public void run() {
                // The lists are built off the main thread and only read by the adapter after the
                // handler message arrives.
                NewCallLogAcitivity.this.blockedNames = new ArrayList();
                NewCallLogAcitivity.this.blockedNumbers = new ArrayList();
                String blockedString = NewCallLogAcitivity.readFile(NewCallLogAcitivity.this.getApplicationContext(), "blocklist.txt");

                List<String> callHistoryArray = new ArrayList();
                //Pull numbers from call history
                Activity activity = NewCallLogAcitivity.this;
                String emptString = "";
                ArrayList list = new ArrayList();
                ContentResolver cr = activity.getApplicationContext().getContentResolver();
                String[] strFields = {"number","type","name","numbertype"};
                // The row cap is appended to the sort order, so only the 100 newest calls are
                // read.
                String strOrder = "date desc LIMIT 100";
                Cursor c = null;
                try {
                    // Query errors are printed and leave the list with whatever was read; the
                    // cursor is closed in finally either way.
                    c = cr.query(CallLog.Calls.CONTENT_URI, strFields, null, null, strOrder);
                    if (c != null) {
                        boolean m = c.moveToFirst();
                        while (m) {
                            list.add(c.getString(c.getColumnIndexOrThrow("number")));
                            m = c.moveToNext();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }finally {
                    if (c != null) {
                        c.close();
                    }
                }

                //Validate Names
                int s = list.size();
                // Resolves a display name for each number and keeps only numbers not already in
                // the block list.
                for (int i=0; i < s; i++) {
                    Activity activity1 = NewCallLogAcitivity.this;
                    String name = "";
                    try {
                        // An empty number gets an empty name.
                        if (((String) list.get(i)).equals("")) {
                            name = "";
                        } else {
                            // PhoneLookup matches the number against contacts; if no row matches,
                            // name stays "".
                            Cursor cursor = activity1.getApplicationContext().getContentResolver().query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode((String) list.get(i))), new String[]{"display_name"}, null, null, null);
                            name = emptString;
                            // a failure while reading keeps whatever name was read so far
                            try {
                                while (cursor.moveToNext()) {
                                    name = cursor.getString(cursor.getColumnIndexOrThrow("display_name"));
                                }
                                cursor.close();
                                // If no contact name is found, the number itself is used as the
                                // label.
                                if (name.equals("")) {
                                    name = (String) list.get(i);
                                }
                            } catch (Exception e) {
                            }
                        }
                    } catch (Exception e) {
                        name = "";
                    }

                    // This is a substring test on the whole stored text, so a number that appears
                    // anywhere in blocklist.txt, even inside a longer stored number, is left out.
                    if(!blockedString.contains((String) list.get(i))) {
                        // A number without a contact is checked for repeats by the number itself;
                        // a named contact is checked by name, so several numbers of one contact
                        // give one row with the first number seen.
                        if (name.equals((String) list.get(i))) {
                            if (!NewCallLogAcitivity.this.blockedNames.contains((String) list.get(i))) {
                                NewCallLogAcitivity.this.blockedNames.add((String) list.get(i));
                                NewCallLogAcitivity.this.blockedNumbers.add((String) list.get(i));
                            }
                        } else {
                            if (!NewCallLogAcitivity.this.blockedNames.contains(name)) {
                                NewCallLogAcitivity.this.blockedNames.add(name);
                                NewCallLogAcitivity.this.blockedNumbers.add((String) list.get(i));
                            }
                        }
                    }

                }


                // Sized after both lists are complete so each row has a flag, then the main thread
                // is told to bind the list.
                NewCallLogAcitivity.this.checkedState = new boolean[NewCallLogAcitivity.this.blockedNames.size()];
                NewCallLogAcitivity.this.handler.sendEmptyMessage(0);
            }

        }).start();
        // The add button starts hidden and appears only while the tap counters differ.
        this.addButton = (FloatingActionButton) findViewById(R.id.imageView_plus_icon);
        this.addButton.requestFocus();
        this.addButton.hide();
        this.addButton.setOnClickListener(new View.OnClickListener() {


            public void onClick(View arg0) {
                List<String> namesBlocked = new ArrayList();
                int addCount = 0;

                // Saves each ticked row like the layoutaddlog listener, then also removes that
                // number from the trusted list.
                for (int i = 0; i < NewCallLogAcitivity.this.checkedState.length; i++) {
                    if (NewCallLogAcitivity.this.checkedState[i]) {
                        String nameToAdd = NewCallLogAcitivity.this.blockedNames.get(i).replace(';', ' ');
                        nameToAdd = nameToAdd.replace(',', ' ');

                        String numberToAdd = NewCallLogAcitivity.this.blockedNumbers.get(i).replace(';', ',');
                        numberToAdd = numberToAdd.replace(',', ' ');
                        numberToAdd = numberToAdd.replaceAll("-", "");
                        numberToAdd = numberToAdd.replaceAll("\\(", "");
                        numberToAdd = numberToAdd.replaceAll("\\)", "");
                        numberToAdd = numberToAdd.replaceAll(" ", "");
                        numberToAdd = numberToAdd.replaceAll("\\s+", "");
                        numberToAdd = numberToAdd.replaceAll("[^+0-9]", "");
                        if (numberToAdd.equals("")) {
                            numberToAdd = nameToAdd;
                        }

                        String output = MessageUtils.concatFour(nameToAdd, ",", numberToAdd, ";");

                        // The record is saved before numberToAdd is shortened below, so
                        // blocklist.txt keeps the full cleaned number.
                        NewCallLogAcitivity.this.saveBlockList(output);
                        namesBlocked.add(NewCallLogAcitivity.this.blockedNames.get(i));

                        //check and remove from trustlist;
                        Activity activity = NewCallLogAcitivity.this;
                        int j;
                        int contains;
                        String s;
                        // The trusted list is re-read for each ticked row, so each removal written
                        // to the file is seen by the next row.
                        ArrayList<String> trustedNames  = new SenderList();
                        SenderList trustedNumbers = new SenderList();
                        String trustlistString = readFile(activity.getApplicationContext(), "trustedlist.txt");
                        if (!trustlistString.equals("")) {
                            // ",;" is turned into ";" so an entry saved with an empty number reads
                            // as a name alone. Example: "Ann,555;Bob,;" splits into "Ann,555" and
                            // "Bob".
                            String[] trustlistList = trustlistString.replaceAll(",;", ";").split(";");
                            for (j = 0; j < trustlistList.length; j++) {
                                String[] contact = trustlistList[j].split(",");

                                if (contact.length > 1) {
                                    // An entry whose two fields are equal, or that has only one
                                    // field, uses the first field as both name and number.
                                    if (contact[0].equals(contact[1])) {
                                        trustedNames.add(contact[0]);
                                        trustedNumbers.add(contact[0]);
                                    } else {
                                        trustedNames.add(contact[0]);
                                        trustedNumbers.add(contact[1]);
                                    }
                                } else {
                                    trustedNames.add(contact[0]);
                                    trustedNumbers.add(contact[0]);
                                }
                            }
                        }

                        // Numbers longer than 8 characters are passed through
                        // MessageUtils.takeLastChars with 8 before the trusted numbers are
                        // searched.
                        if (numberToAdd.length() > 8) {
                            numberToAdd = MessageUtils.takeLastChars(numberToAdd, 8);
                        }
                        contains = trustedNumbers.indexOfTail(numberToAdd);

                        // Only the one entry at the returned index is removed, and the file is
                        // rewritten only when such an entry exists.
                        if (contains >= 0) {
                            trustedNames.remove(contains);
                            trustedNumbers.remove(contains);

                            s = "";

                            // Rebuilds the file text as "name,number;" records, keeping only '+'
                            // and digits in each number; an entry with an empty number gets its
                            // name in the number field.
                            for (j = 0; j < trustedNames.size(); j++) {
                                String trustedName2To = trustedNames.get(j);
                                String trustedNumber2To = trustedName2To;
                                if (!trustedNumbers.get(j).equals("")) {
                                    trustedNumber2To = trustedNumbers.get(j).replaceAll("[^+0-9]", "");
                                }
                                s = MessageUtils.appendFour(MessageUtils.newBuilderFrom(s), trustedNames.get(j), ",", trustedNumber2To, ";");
                            }

                            try {
                                // MODE_PRIVATE replaces the whole file with the rebuilt text;
                                // write errors are ignored.
                                FileOutputStream obj = activity.getApplicationContext().openFileOutput("trustedlist.txt", Context.MODE_PRIVATE);
                                OutputStreamWriter setTrustList = new OutputStreamWriter(obj);
                                setTrustList.write(s);
                                setTrustList.flush();
                                setTrustList.close();
                            } catch (IOException e) {
                            }
                        }
                        addCount++;
                    }
                }

                // Removal waits until all ticked rows are handled so the indexes in checkedState
                // stay valid during the scan.
                for(int i = 0; i < namesBlocked.size(); i++){
                    int indexOfName = NewCallLogAcitivity.this.blockedNames.indexOf(namesBlocked.get(i));
                    NewCallLogAcitivity.this.blockedNames.remove(indexOfName);
                    NewCallLogAcitivity.this.blockedNumbers.remove(indexOfName);
                }

                if (addCount == 0) {
                    ToastHelper.show(NewCallLogAcitivity.this.getApplicationContext(), NewCallLogAcitivity.this.getString(R.string.newinboxtab_select_error));
                } else {
                    ToastHelper.show(NewCallLogAcitivity.this.getApplicationContext(), NewCallLogAcitivity.this.getString(R.string.newinboxtab_add_successful));

                    NewCallLogAcitivity.this.checkedState = new boolean[NewCallLogAcitivity.this.blockedNames.size()];
                    CallLogAdapter adapter = new CallLogAdapter(NewCallLogAcitivity.this.getApplicationContext());
                    NewCallLogAcitivity.this.listView.setAdapter(adapter);
                    NewCallLogAcitivity.collapse(NewCallLogAcitivity.this.adLayout);

                    NewCallLogAcitivity.this.selectedCount = 0;
                    NewCallLogAcitivity.this.deselectedCount = 0;
                    NewCallLogAcitivity.this.selectionPending = false;
                }
                // Hidden in both branches: either nothing was ticked, or the counters were just
                // reset to zero.
                NewCallLogAcitivity.this.addButton.hide();
            }
        });
    }

    /**
     * Single-value enum used only as a holder for the static show method.
     */
    public enum ToastHelper {
        INSTANCE;

        ToastHelper() {
        }

        public static void show(Context con, String str) {
            // Duration 1 is Toast.LENGTH_LONG.
            Toast t1 = Toast.makeText(con, str, 1);
            // Gravity 17 is Gravity.CENTER; the default offsets are halved.
            t1.setGravity(17, t1.getXOffset() / 2, t1.getYOffset() / 2);
            t1.show();
        }
    }

    /**
     * Reads the activity's lists and checkedState directly rather than keeping its own copy, so
     * the adapter must be rebuilt or notified after those lists change.
     */
    public class CallLogAdapter extends BaseAdapter {
        public Context context;

        public CallLogAdapter(Context con) {
            this.context = con;
            new ArrayList();
        }

        public int getCount() {
            return NewCallLogAcitivity.this.blockedNames.size();
        }

        public Object getItem(int position) {
            return NewCallLogAcitivity.this.blockedNames.get(position);
        }

        /**
         * Every row reports id 0; rows are identified only by position.
         */
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Fills a row with its label and tick state, then looks up the contact photo for the row's
         * number on each call, falling back to a default picture.
         */
        public View getView(int position, View convertView, ViewGroup viewgroup) {
            Uri photo = null;
            View view = convertView;
            // Recycled row views are reused; because of that, the tick, background and picture
            // below are set again on every call.
            if (view == null) {
                view = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.newmultiplechecklistcalllogs, null);
            }
            String pos = NewCallLogAcitivity.this.blockedNames.get(position);
            TextView tvmessage = (TextView) view.findViewById(R.id.toptext);
            tvmessage.setText(pos);
            tvmessage.setTypeface(NewCallLogAcitivity.this.typeface, Typeface.BOLD);
            CheckBox checkbox = (CheckBox) view.findViewById(R.id.CheckBox01);
            checkbox.setChecked(NewCallLogAcitivity.this.checkedState[position]);
            view.setBackgroundResource(NewCallLogAcitivity.this.checkedState[position] ? R.color.block_list_select_color : R.color.white_background_color);
            // The row position is kept on the checkbox as its tag.
            checkbox.setTag(Integer.valueOf(position));
            String id = "";


                // Looks up the contact for the row's raw number to get its contact id.
                Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(NewCallLogAcitivity.this.blockedNumbers.get(position)));
                ContentResolver contentResolver = NewCallLogAcitivity.this.getContentResolver();
                String[] strArr = new String[]{"display_name","_id"};
                Cursor cursor = contentResolver.query(uri, strArr,null,null,null);
            // If several contacts match, the last row's id is kept.
            if (cursor.moveToFirst()) {
                do {
                    id = cursor.getString(cursor.getColumnIndex("_id"));
                } while (cursor.moveToNext());
            }
            cursor.close();

            // An empty id means no contact matched, so no photo query is made.
            if (!id.equals("")) {
                Activity activity = NewCallLogAcitivity.this;
                long contactId = Long.parseLong(id);
                ContentResolver cr = activity.getContentResolver();
                Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
                Uri photoUri = Uri.withAppendedPath(contactUri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
                try {
                    // Checks whether the contact has a row with the photo MIME type in the Data
                    // table; only then is the contact's photo URI used.
                    cursor = cr.query(ContactsContract.Data.CONTENT_URI, null, "contact_id=" + contactId + " AND mimetype='" + "vnd.android.cursor.item/photo" + "'", null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        photo = photoUri;
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Both branches set the picture, so a recycled view never keeps a photo from its
            // previous row.
            if (photo != null) {
                ((ImageView) view.findViewById(R.id.imgContact)).setImageURI(photo);
            } else {
                ((ImageView) view.findViewById(R.id.imgContact)).setImageResource(R.drawable.ic_contact_picture);
            }
            return view;
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar back arrow follows the same path as the system back key, including its
            // exit transition.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Makes the ad area GONE at the end of the slide-out started in onCreate, so it no longer
     * takes layout space.
     */
    public Animation.AnimationListener hideAnimationListener = new Animation.AnimationListener() {
        public void onAnimationEnd(Animation animation) {
            adLayout.setVisibility(View.GONE);
        }

        public void onAnimationRepeat(Animation animation) {
        }

        public void onAnimationStart(Animation animation) {
        }
    };
}
