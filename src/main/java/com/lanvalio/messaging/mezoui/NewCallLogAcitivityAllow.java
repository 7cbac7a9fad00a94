/*
 * Shows up to the 100 newest call-log numbers as a checkable list and adds the chosen ones to the
 * trusted list kept in the app-private file trustedlist.txt. onCreate starts a worker thread that
 * reads that file, queries the call log, resolves contact names and fills the index-aligned
 * contactNames, phoneNumbers and checkedItems. The thread then messages handler, which dismisses
 * the progress dialog, attaches ContactListAdapter and wires the row and add-layout clicks. The
 * floating button's add also removes a matching entry from blocklist.txt. After each add the
 * chosen rows leave both lists and checkedItems is reallocated to the new size.
 */
package com.lanvalio.messaging.mezoui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.Gravity;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lanvalio.R;

import app.util.MessageUtils;
import app.alert.adapter.SenderList;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

public class NewCallLogAcitivityAllow extends AppCompatActivity {

    /**
     * Parallel to contactNames: the call-log number at the same index is the number saved for that
     * row.
     */
    public List<String> phoneNumbers;
    /**
     * Row labels; the loader never adds a label twice, which lets the add handlers find a row
     * again with indexOf.
     */
    public List<String> contactNames;
    public FloatingActionButton add_cat_button_plus;
    public ListView listView;
    /**
     * One flag per row of contactNames; it must be reallocated whenever the lists change size, or
     * getView and the add loops index past the end.
     */
    public boolean[] checkedItems;
    public LinearLayout layoutaddlog;
    /**
     * Counts check clicks and uncheck clicks since the last reset; the add button shows while the
     * two differ, e.g. check, check, uncheck gives 2 and 1, so it stays visible.
     */
    public int checkedCount;
    public int uncheckedCount;
    /**
     * Set true when the add button is shown and false when it is hidden.
     */
    public boolean selectionActive;
    public LinearLayout adLayout;
    public boolean animateAd;
    public Toolbar toolbar;
    public Typeface typeface;
    public ProgressDialog progressDialog;


    /**
     * Every finish through this method reports RESULT_OK with an empty intent, so the caller sees
     * OK even after back or up.
     */
    public void finish() {
        Intent intentToFinish = new Intent();
        setResult(Activity.RESULT_OK, intentToFinish);
        super.finish();
    }


    /**
     * A TranslateAnimation moves only the drawing, so setting GONE at the end is what frees the
     * space the ad layout took.
     */
    public Animation.AnimationListener hideAdListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            adLayout.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };


    /**
     * Built on the main thread while the activity is constructed, so handleMessage runs there and
     * may touch views; it expects the worker thread to have set both lists and checkedItems before
     * sending.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            progressDialog.dismiss();
            // The adapter reads the outer fields directly, so a fresh one always reflects the
            // current lists.
            ContactListAdapter adapterContact = new ContactListAdapter(getApplicationContext());
            listView.setAdapter(adapterContact);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

                    // The flag, checkbox and background are changed together here, because getView
                    // only reapplies them when the row is redrawn.
                    CheckBox cb = (CheckBox) arg1.findViewById(R.id.CheckBox01);
                    if (checkedItems[position]) {
                        checkedItems[position] = false;
                        cb.setChecked(checkedItems[position]);
                        ++uncheckedCount;
                        arg1.setBackgroundResource(R.color.white_background_color);
                    } else {
                        checkedItems[position] = true;
                        cb.setChecked(checkedItems[position]);
                        ++checkedCount;
                        arg1.setBackgroundResource(R.color.block_list_select_color);
                    }


                    // Equal counts are taken to mean nothing is selected, so the button hides;
                    // e.g. checking and then unchecking one row leaves 1 and 1.
                    if (checkedCount == uncheckedCount) {
                        if (selectionActive == true) {
                            selectionActive = false;

                        }

                        add_cat_button_plus.hide();

                    } else {
                        if (selectionActive == false) {
                            selectionActive = true;
                        }


                        add_cat_button_plus.show();
                    }

                }
            });

            // Performs the same trusted-list add as the floating button, but leaves blocklist.txt
            // alone and keeps the button as it is when nothing was checked.
            layoutaddlog = (LinearLayout) findViewById(R.id.layoutaddlog);
            layoutaddlog.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ArrayList<String> blockNamePos = new ArrayList<String>();
                    int cbCount = 0;
                    for (int i = 0; i < checkedItems.length; ++i) {
                        if (checkedItems[i]) {
                            ++cbCount;
                            // Commas and semicolons separate fields and records in the file, so in
                            // the name they become spaces.
                            String contactName = contactNames.get(i).replace(';', ' ').replace(',', ' ');
                            // Only '+' and digits survive, e.g. "(555) 123-4567" loses the
                            // parentheses, dash and space and becomes "5551234567".
                            String sendNumber = phoneNumbers.get(i).replace(';', ',').replace(',', ' ').replaceAll("-", "")
                                    .replaceAll("\\(", "").replaceAll("\\)", "").replaceAll(" ", "")
                                    .replaceAll("\\s+", "").replaceAll("[^+0-9]", "");
                            // When no digits remain, the name stands in as the number so the
                            // record still has two fields.
                            if (sendNumber.equals(""))
                                sendNumber = contactName;
                            // The record is the cleaned name, a comma, the cleaned number and a
                            // closing semicolon, appended to trustedlist.txt.
                            String trustedListText = MessageUtils.concatFour(contactName, ",", sendNumber, ";");
                            saveTrustedList(trustedListText);
                            // The unmodified name is kept because removal below looks rows up by
                            // their label in contactNames.
                            blockNamePos.add(contactNames.get(i));
                        }
                    }

                    // Rows are removed only after the scan, so checkedItems indexes stay aligned
                    // with the lists during it.
                    for (int i = 0; i < blockNamePos.size(); ++i) {
                        int idx = contactNames.indexOf(blockNamePos.get(i));
                        contactNames.remove(idx);
                        phoneNumbers.remove(idx);
                    }

                    if (cbCount == 0) {
                        ToastHelper.showToast(getApplicationContext(), getString(R.string.newinboxtab_select_error));
                    } else {
                        ToastHelper.showToast(getApplicationContext(), getString(R.string.newinboxtrustedtab_add_successful));
                        // New all-false flags sized to the shrunken lists, matching the adapter
                        // created next.
                        checkedItems = new boolean[contactNames.size()];
                        ContactListAdapter adapterContact = new ContactListAdapter(getApplicationContext());
                        listView.setAdapter(adapterContact);
                        collapse(adLayout);
                        checkedCount = 0;
                        uncheckedCount = 0;
                        selectionActive = false;

                        add_cat_button_plus.hide();
                    }
                }
            });

        }
    };

    /**
     * Opens trustedlist.txt in append mode when fileList already contains it, otherwise creates it
     * private. An IOException is swallowed, so the caller cannot tell whether the record was
     * written.
     */
    public void saveTrustedList(String text) {
        try {
            String[] fl = getApplicationContext().fileList();
            boolean bFileExist = false;
            for (String file : fl) {
                if (file.equals("trustedlist.txt")) {
                    bFileExist = true;
                    break;
                }
            }

            FileOutputStream fos;
            if (bFileExist) {
                fos = getApplicationContext().openFileOutput("trustedlist.txt", getApplicationContext().MODE_APPEND);
            } else {
                fos = getApplicationContext().openFileOutput("trustedlist.txt", getApplicationContext().MODE_PRIVATE);
            }
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fos);
            outputStreamWriter.write(text);
            outputStreamWriter.flush();
            outputStreamWriter.close();
        } catch (IOException e) {

        }
    }

    /**
     * Joins all lines of a file in the files directory with no separator and returns "" if the
     * file is missing or cannot be read. The record writers add no newlines, so the file content
     * comes back unchanged.
     */
    public static String readFile(Context context, String file) {
        String path = context.getFilesDir().getAbsolutePath();
        File myfile = new File(path, file);
        StringBuilder fileContent = new StringBuilder();
        try {
            //open the file for reading
            BufferedReader br = new BufferedReader(new FileReader(myfile));
            String line = null; //not declare within while loop
            while ((line = br.readLine()) != null) {
                fileContent.append(line);
            }
            br.close();
        } catch (IOException e) {

        }
        return fileContent.toString();
    }

    /**
     * Shrinks the view's height from its measured height to zero over 300 ms, then hides it; e.g.
     * at height 200 and interpolatedTime 0.25 the height is 200 - 50 = 150.
     */
    public static void collapse(final View v) {
        final int initialHeight = v.getMeasuredHeight();
        Animation a = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    // Layout params must be changed and a layout requested each frame, since only
                    // that makes the parent move the views below.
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
     * Starts at height 0 and grows toward the measured height over 300 ms, e.g. 120 at time 0.5
     * gives 60. At the end it switches to WRAP_CONTENT so later content changes still resize the
     * view.
     */
    public static void expand(final View v) {
        v.measure(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        final int initialHeight = v.getMeasuredHeight();
        v.getLayoutParams().height = 0;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (initialHeight * interpolatedTime);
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

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);


        // Selection state starts empty, so the add button stays hidden until a row is checked.
        checkedCount = 0;
        uncheckedCount = 0;
        selectionActive = false;

        setContentView(R.layout.callloglistblock);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        LayoutInflater inflater = LayoutInflater.from(this);

        View customView = inflater.inflate(R.layout.actionbar_left, null);

        TextView mTitle = (TextView) customView.findViewById(R.id.txt_title);
        mTitle.setText(getString(R.string.call_logs));
        // Replaces the display options with custom-view only, so the title comes from the inflated
        // actionbar_left view; home-as-up is turned back on below.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        getSupportActionBar().setCustomView(customView);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back_arrow);
        // Loaded once here and shared by every row that getView builds.
        typeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        listView = (ListView) findViewById(R.id.ListView01);
        listView.setEmptyView(findViewById(R.id.empty));
        listView.setCacheColorHint(Color.TRANSPARENT);

        adLayout = (LinearLayout) findViewById(R.id.layoutadmob);
        animateAd = true;
        // The flag is cleared here, so the hiding animation always runs
        if (animateAd = false) {
            // translate in
            final TranslateAnimation slideUpAnimation = new TranslateAnimation(0, 0, adLayout.getHeight(), 0);
            adLayout.setVisibility(View.VISIBLE);
            slideUpAnimation.setDuration(300);
            slideUpAnimation.setInterpolator(new AccelerateInterpolator(1.0f));

            adLayout.startAnimation(slideUpAnimation);
        } else {
            // Slides the ad layout down by its own height plus 50 pixels; the listener then sets
            // it GONE.
            final TranslateAnimation animate = new TranslateAnimation(0, 0, 0, adLayout.getHeight() + 50);
            animate.setAnimationListener(hideAdListener);
            animate.setDuration(300);
            animate.setInterpolator(new AccelerateInterpolator(1.0f));
            adLayout.startAnimation(animate);
        }

        // Indeterminate dialog that stays up until handler dismisses it after loading.
        progressDialog = ProgressDialog.show(NewCallLogAcitivityAllow.this, "", getString(R.string.newinboxtab_loading), true);

        // Call log and contact queries run off the main thread; results reach the UI only through
        // handler's message.
        new Thread(new Runnable() {
            public void run() {
                contactNames = new ArrayList<String>();
                phoneNumbers = new ArrayList<String>();

                // Read once before the loop; a number is skipped if it occurs anywhere in this
                // text, e.g. text "Ann,5551234;" also hides a call from "1234".
                String blockStorage = readFile(getApplicationContext(), "trustedlist.txt");

                // Numbers of the latest 100 calls, newest first
                List<String> blockNumbers = new ArrayList<String>();
                ContentResolver contentResolver = getApplicationContext().getContentResolver();
                // Only the number column is read below.
                String[] projection = {"number", "type", "name", "numbertype"};
                Cursor callCursor = null;
                try {
                    callCursor = contentResolver.query(CallLog.Calls.CONTENT_URI, projection, null, null,
                            "date desc LIMIT 100");
                    if (callCursor != null) {
                        // Rows arrive newest first, so the first occurrence kept for a label is
                        // its most recent call.
                        for (boolean hasRow = callCursor.moveToFirst(); hasRow; hasRow = callCursor.moveToNext()) {
                            blockNumbers.add(callCursor.getString(callCursor.getColumnIndexOrThrow("number")));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (callCursor != null)
                        callCursor.close();
                }

                for (int i = 0, sz = blockNumbers.size(); i < sz; ++i) {
                    String number = blockNumbers.get(i);
                    // Contact name of the number: empty when the lookup fails, the number itself when no contact matches
                    String sendName = "";
                    // Empty numbers skip the contact lookup and keep the empty label.
                    if (!number.equals("")) {
                        try {
                            Uri lookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                                    Uri.encode(number));
                            Cursor nameCursor = getApplicationContext().getContentResolver()
                                    .query(lookupUri, new String[]{"display_name"}, null, null, null);
                            String displayName = "";
                            try {
                                // If several contacts match, the last row's display name wins.
                                while (nameCursor.moveToNext()) {
                                    displayName = nameCursor.getString(nameCursor.getColumnIndexOrThrow("display_name"));
                                }
                                nameCursor.close();
                                // No contact match gives an empty name, which falls back to the
                                // number itself.
                                sendName = displayName.equals("") ? number : displayName;
                            } catch (Exception e) {
                                sendName = displayName;
                            }
                        } catch (Exception e) {
                            sendName = "";
                        }
                    }
                    if (blockStorage.contains(blockNumbers.get(i)))
                        continue;
                    // Both branches dedupe on the label, so repeated calls from one number, or
                    // several numbers of one contact, give a single row holding the newest number.
                    if (sendName.equals(blockNumbers.get(i))) {
                        if (!contactNames.contains(blockNumbers.get(i))) {
                            contactNames.add(blockNumbers.get(i));
                            phoneNumbers.add(blockNumbers.get(i));
                        }

                    } else {
                        if (!contactNames.contains(sendName)) {
                            contactNames.add(sendName);
                            phoneNumbers.add(blockNumbers.get(i));
                        }
                    }

                }

                // Sized only after both lists are complete, then the message lets the main thread
                // build the list.
                checkedItems = new boolean[contactNames.size()];
                handler.sendEmptyMessage(0);
            }
        }).start();

        // Hidden until the first row click shows it.
        add_cat_button_plus = (FloatingActionButton) findViewById(R.id.imageView_plus_icon);
        add_cat_button_plus.requestFocus();
        add_cat_button_plus.hide();
        add_cat_button_plus.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {


                // For each checked row, adds it to trustedlist.txt and removes at most one
                // matching entry from blocklist.txt.
                ArrayList<String> blockNamePos = new ArrayList<String>();
                int cbCount = 0;
                for (int i = 0; i < checkedItems.length; ++i) {
                    if (checkedItems[i]) {
                        ++cbCount;
                        String contactName = contactNames.get(i).replace(';', ' ').replace(',', ' ');
                        String sendNumber = phoneNumbers.get(i).replace(';', ',').replace(',', ' ').replaceAll("-", "")
                                .replaceAll("\\(", "").replaceAll("\\)", "").replaceAll(" ", "")
                                .replaceAll("\\s+", "").replaceAll("[^+0-9]", "");
                        if (sendNumber.equals(""))
                            sendNumber = contactName;
                        String trustedListText = MessageUtils.concatFour(contactName, ",", sendNumber, ";");
                        saveTrustedList(trustedListText);

                        blockNamePos.add(contactNames.get(i));

                        // blocklist holds the first field (name) of each blocklist.txt record,
                        // and blocklistNames holds the second field (number). When the second
                        // field is missing or equal to the first, the name is stored as both.
                        ArrayList<String> blocklist = new SenderList();
                        SenderList blocklistNames = new SenderList();
                        // Read again for each checked row, so each pass sees the file as rewritten
                        // by the pass before.
                        String blockStorage = readFile(getApplicationContext(), "blocklist.txt");
                        if (!blockStorage.equals("")) {

                            // Drops empty number fields, e.g. "Bob,;Ann,555;" becomes
                            // "Bob;Ann,555;", splits into "Bob" and "Ann,555", and split discards
                            // the trailing empty piece.
                            String removedComma = blockStorage.replaceAll(",;", ";");
                            String[] blockNumbers = removedComma.split(";");
                            for (int k = 0; k < blockNumbers.length; ++k) {
                                String[] block = blockNumbers[k].split(",");
                                if (block.length > 1) {
                                    if (block[0].equals(block[1])) {
                                        blocklist.add(block[0]);
                                        blocklistNames.add(block[0]);
                                    } else {
                                        blocklist.add(block[0]);
                                        blocklistNames.add(block[1]);
                                    }

                                } else {
                                    blocklist.add(block[0]);
                                    blocklistNames.add(block[0]);
                                }

                            }
                        }

                        // Numbers longer than 8 characters are shortened by takeLastChars before
                        // the tail lookup against the stored numbers.
                        String sendCompareName = sendNumber;

                        if (sendCompareName.length() > 8)
                            sendCompareName = MessageUtils.takeLastChars(sendCompareName, 8);

                        // Only the first matching entry is removed; with no match blocklist.txt is
                        // left as it is.
                        int removeIndex = blocklistNames.indexOfTail(sendCompareName);
                        if (removeIndex >= 0) {
                            blocklist.remove(removeIndex);
                            blocklistNames.remove(removeIndex);

                            // The remaining entries are rewritten as "name,number;" with
                            // MODE_PRIVATE, replacing the whole file. An empty number falls back
                            // to the name.
                            String storeBlockText = "";
                            for (int j = 0; j < blocklist.size(); ++j) {
                                String name = blocklistNames.get(j).equals("") ? blocklist.get(j) : blocklistNames.get(j);
                                storeBlockText = MessageUtils.appendFour(MessageUtils.newBuilderFrom(storeBlockText), blocklist.get(j), ",", name, ";");
                            }

                            // Overwrites the file with the remaining entries; an IOException is
                            // swallowed and the old content may remain.
                            try {
                                FileOutputStream fos = getApplicationContext().openFileOutput("blocklist.txt", getApplicationContext().MODE_PRIVATE);
                                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fos);
                                outputStreamWriter.write(storeBlockText);
                                outputStreamWriter.flush();
                                outputStreamWriter.close();
                            } catch (IOException e) {

                            }
                        }

                    }
                }


                // Same deferred removal as in the add-layout listener, keeping indexes aligned
                // during the scan.
                for (int i = 0; i < blockNamePos.size(); ++i) {
                    int idx = contactNames.indexOf(blockNamePos.get(i));
                    contactNames.remove(idx);
                    phoneNumbers.remove(idx);
                }

                if (cbCount == 0) {
                    ToastHelper.showToast(getApplicationContext(), getString(R.string.newinboxtab_select_error));
                } else {
                    ToastHelper.showToast(getApplicationContext(), getString(R.string.newinboxtrustedtab_add_successful));
                    checkedItems = new boolean[contactNames.size()];
                    ContactListAdapter adapterContact = new ContactListAdapter(getApplicationContext());
                    listView.setAdapter(adapterContact);
                    collapse(adLayout);
                    checkedCount = 0;
                    uncheckedCount = 0;
                    selectionActive = false;
                }

                // Hidden in both cases, but the counters are reset only when something was added.
                add_cat_button_plus.hide();
            }
        });
    }

    /**
     * Reads the outer contactNames, phoneNumbers, checkedItems and typeface directly instead of
     * holding its own copies.
     */
    public class ContactListAdapter extends BaseAdapter {

        public Context contactContext;

        public ContactListAdapter(Context context) {
            contactContext = context;
        }

        public int getCount() {
            return contactNames.size();
        }

        public Object getItem(int position) {
            return contactNames.get(position);
        }

        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        /**
         * Make a view to hold each row.
         *
         * @see android.widget.ListAdapter#getView(int, android.view.View,
         * android.view.ViewGroup)
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v = convertView;

            // When convertView is not null, we can reuse it directly, there is no need
            // to re-inflate it. We only inflate a new View when the convertView supplied
            // by ListView is null.
            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater) contactContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.newmultiplechecklistcalllogs, null);
            }

            // The label, checkbox and background are set on every call, so a recycled view never
            // shows a previous row's state.
            String contactNameDetail = contactNames.get(position);
            TextView txtCat_name = (TextView) v.findViewById(R.id.toptext);
            txtCat_name.setText(contactNameDetail);
            txtCat_name.setTypeface(typeface, Typeface.BOLD);

            CheckBox cb = (CheckBox) v.findViewById(R.id.CheckBox01);
            cb.setChecked(checkedItems[position]);
            if (checkedItems[position])
                v.setBackgroundResource(R.color.block_list_select_color);
            else
                v.setBackgroundResource(R.color.white_background_color);

            cb.setTag(Integer.valueOf(position));

            Uri person = null;
            String contactId = "";
            Cursor cur_photo = null;

            // Each call runs a phone lookup by this row's number; if several contacts match, the
            // last row's id is kept.
            Uri contactUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumbers.get(position)));
            cur_photo = getContentResolver().query(contactUri, new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup._ID}, null, null, null);
            if (cur_photo.moveToFirst()) {
                do {
                    contactId = cur_photo.getString(cur_photo.getColumnIndex(ContactsContract.PhoneLookup._ID));
                } while (cur_photo.moveToNext());
            }
            cur_photo.close();

            if (!contactId.equals("")) {
                // The id came from the contacts provider, so it is expected to be numeric.
                long photoContactId = Long.parseLong(contactId);
                ContentResolver contentResolver = getContentResolver();
                try {
                    // The contact's photo uri is used only when a photo row exists
                    Cursor photoCursor = contentResolver.query(ContactsContract.Data.CONTENT_URI, null,
                            "contact_id=" + photoContactId + " AND mimetype='vnd.android.cursor.item/photo'", null, null);
                    if (photoCursor != null && photoCursor.moveToFirst()) {
                        person = Uri.withAppendedPath(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,
                                photoContactId), "photo");
                    }
                    if (photoCursor != null)
                        photoCursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Both branches set the image, so a recycled row never keeps another contact's photo.
            if (person != null) {
                ((ImageView) v.findViewById(R.id.imgContact)).setImageURI(person);
            } else {
                ((ImageView) v.findViewById(R.id.imgContact))
                        .setImageResource(R.drawable.ic_contact_picture);
            }

            return v;
        }

    }

    /**
     * Runs the fade-out and slide-right transition after the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.fadeout, R.anim.trans_right_out);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow takes the same path as the back key, including its transition.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Its single constant is never used; the enum only holds the static helper.
     */
    public enum ToastHelper {
        INSTANCE;

        public static void showToast(Context context, String message) {
            Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
            // Centers the long toast and halves the default offsets.
            toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
            toast.show();
        }
    }

}
