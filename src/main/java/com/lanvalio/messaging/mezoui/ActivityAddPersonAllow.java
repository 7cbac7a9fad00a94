/*
 * Lets the user add a sender to an allow list by typing a number after a dial code, which defaults
 * from the SIM country and can be replaced by a country choice. On Continue, the dial code and the
 * typed text are joined, normalised to '+' and digits, and checked against BlockListDatabase's
 * allow and block lookups. A new sender is then stored as a row in "lsatable", appended as a
 * "name,number;" record to trustedlist.txt, and removed from blocklist.txt when a block entry
 * matches its tail. The country receiver is registered in onCreate and unregistered in onDestroy;
 * on each "countryCodeAllow" broadcast it reads the choice from shared preferences.
 */
package com.lanvalio.messaging.mezoui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvalio.R;
import com.lanvalio.messaging.sl.ML;
import com.lanvalio.messaging.ui.widgets.RobotoButton;

import app.core.AppHolder;
import app.alert.adapter.SenderList;
import app.data.model.BlockListDatabase;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Locale;

// To add a sender to the Allow List
// The mode variable is used to differentiate between manual number entry (mode = 0) and phone book listed contact (mode = 1)
public class ActivityAddPersonAllow extends AppCompatActivity
{
    /**
     * countryCode and countryName are written only by countryCodeReceiver from shared preferences,
     * so both stay empty until a "countryCodeAllow" broadcast arrives.
     */
    public String countryCode = "", countryName = "";
    public String extraNumber = "";
    public String contactName = "", contactNumber = "";
    /**
     * Only the contact receiver below sets this to 1, and nothing shown sets it back to 0.
     */
    public int mode = 0; //0 : manual number entry //1 : selecting from contacts

    public RelativeLayout phoneBookLayout, enterNoLayout, noLayout, countryLayout;
    /**
     * Prefix put before the typed number on Continue. onCreate sets it to "+<code>" for the SIM
     * country, and countryCodeReceiver overwrites it. If neither happens it stays empty and the
     * typed text is used alone.
     */
    public String dialCode = "";
    public RobotoButton continueButton;
    public EditText numberEdit;
    public TextView personNameView, subtextView, countryCodeView;

    // Receiver for the "countryCodeAllow" broadcast with the selected country code
    public BroadcastReceiver countryCodeReceiver = new BroadcastReceiver()
    {
        // Both preference values must be non-empty; otherwise the visible code and dialCode keep
        // their old values. The stored code replaces dialCode as is, with no '+' added, unlike the
        // SIM default built in onCreate.
        @Override
        public void onReceive(Context context, Intent intent)
        {
            //Read the selected country code and name from shared preferences
            SharedPreferences sharedPrefs = getSharedPreferences("BBBLLLKKK", Context.MODE_MULTI_PROCESS);
            countryCode = sharedPrefs.getString("C_Code", "");
            countryName = sharedPrefs.getString("C_Name", "");
            if ( !countryCode.equals("") && !countryName.equals("") )
            {
                countryCodeView.setText(countryCode);
                dialCode = countryCode;
            }
        }
    };

    // Receiver for a selected contact; it is created but never registered
    {
        new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                //Read the selected contact details from shared preferences
                SharedPreferences sharedPrefs = getSharedPreferences("BBBLLLKKK", Context.MODE_MULTI_PROCESS);
                contactName = sharedPrefs.getString("name", "");
                contactNumber = sharedPrefs.getString("num", "");
                // A name and a number are both needed before the screen switches to contact view.
                // That view shows the phone book details and the continue button, and hides manual
                // entry and the country selector.
                if ( !contactName.equals("") && !contactNumber.equals("") )
                {
                    mode = 1;
                    phoneBookLayout.setVisibility(View.VISIBLE);
                    enterNoLayout.setVisibility(View.INVISIBLE);
                    noLayout.setVisibility(View.INVISIBLE);
                    enterNoLayout.setClickable(false);
                    countryLayout.setVisibility(View.GONE);
                    continueButton.setVisibility(View.VISIBLE);
                    personNameView.setText(contactName);
                    subtextView.setText(contactNumber);
                }
            }
        };
    }

    /**
     * Runs on every edit of numberEdit. It resets the text colour for the theme and restyles the
     * continue button. The button stays visible and clickable in both branches, so the click
     * handler repeats its own empty-input check.
     */
    public final TextWatcher numberWatcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            // darkTheme is assigned in onCreate before this watcher is attached, so it already
            // holds the chosen theme here.
            if( darkTheme ) {
                numberEdit.setTextColor(Color.parseColor("#ffffff"));
            } else {
                numberEdit.setTextColor(Color.parseColor("#000000"));
            }
            Log.d("LangSelection","count = " + count +" s = "+ s + " "+start);
            // Length counts spaces, so input such as "  " gives the blue button, but Continue
            // still rejects it because the click handler trims the text.
            if (s.length()>=1)
            {
                continueButton.setVisibility(View.VISIBLE);
                continueButton.setBackgroundResource(R.drawable.blue_sqr);
                continueButton.setTextColor(Color.parseColor("#FFFFFF"));
            }
            else
            {
                continueButton.setVisibility(View.VISIBLE);
                continueButton.setBackgroundResource(R.drawable.grey_sqr);
                continueButton.setTextColor(Color.parseColor("#45979797"));
            }
        }

        @Override
        public void afterTextChanged(Editable s)
        {
        }
    };

    /**
     * countryCodes holds "code,ISO" entries from resources. countryLabels is built in the same
     * order, so index i in one matches index i in the other.
     */
    public String countryCodes[], countryLabels[];
    public Toolbar toolbar;
    public DisplayMetrics dmetrics;
    public boolean darkTheme = false;

    //The initialisation of the activity is done here
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The theme is applied before super.onCreate and setContentView, because Android applies a
        // theme only to views inflated after setTheme.
        darkTheme = AppHolder.instance.isDarkTheme();
        if (darkTheme) {
            setTheme(R.style.ThemeBlockListAddDark);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_person_allow);
        countryCodeView = (TextView) findViewById(R.id.countrycode);
        numberEdit = (EditText) findViewById(R.id.mynum);
        numberEdit.addTextChangedListener(numberWatcher);
        dmetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dmetrics);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar( toolbar );

        // The separate toolbar shadow view is shown only up to API 21.
        if ( Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP ) {
            findViewById(R.id.idToolbarShadow).setVisibility(View.VISIBLE);
        }
        // The title layout is inflated with no parent because it is handed to the action bar as
        // its custom view further down.
        View viewTemp = LayoutInflater.from(this).inflate(R.layout.actionbar_left, null );
        TextView toolbarText = (TextView) viewTemp.findViewById( R.id.txt_title );
        toolbarText.setText(getString(R.string.allow_person));
        // 16: show the custom view in the action bar
        getSupportActionBar().setDisplayOptions( 16 );
        getSupportActionBar().setDisplayHomeAsUpEnabled( true );
        getSupportActionBar().setHomeAsUpIndicator(AppHolder.instance.getDrawableAttr(this, R.attr.homeAsUpIndicator) );
        getSupportActionBar().setCustomView( viewTemp );
        countryCodes = getResources().getStringArray(R.array.CountryCodes);
        enterNoLayout = ( RelativeLayout ) findViewById( R.id.EnterNoEditText );
        noLayout = ( RelativeLayout ) findViewById( R.id.noLayout );
        Spinner spinnerCustom = (Spinner) findViewById(R.id.spinnerCustom);
        countryLayout = ( RelativeLayout)findViewById(R.id.relativecountry);
        continueButton = ( RobotoButton ) findViewById( R.id.btnContinue );
        phoneBookLayout = ( RelativeLayout ) findViewById( R.id.PhoneBookContDetails );
        RelativeLayout infoClicked = ( RelativeLayout ) findViewById( R.id.infoClicked );
        subtextView = ( TextView ) findViewById(R.id.conSubtext);
        personNameView = ( TextView ) findViewById(R.id.contctPersonName);

        //We register the receiver which listens for the selected country code details
        IntentFilter intentFilter = new IntentFilter("countryCodeAllow");
        // Registered only after countryCodeView was found, because onReceive writes to that view.
        // onDestroy undoes this registration.
        registerReceiver(this.countryCodeReceiver, intentFilter);
        ArrayList<String> spinnerArray = new ArrayList<String>();
        spinnerArray.add("Select option");
        spinnerArray.add("Add manually");
        spinnerArray.add("Phone book");
        TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        // getSimCountryIso gives a lower-case ISO code, so it is upper-cased to compare with the
        // second field of each entry.
        final String simCountry = tm.getSimCountryIso().toUpperCase();
        countryLabels = new String[countryCodes.length];
        for( int i = 0; i < countryCodes.length; ++i )
        {
            // Each entry needs at least two comma-separated fields, or strings[1] throws. For
            // example, "44,GB" gives the label "+44 (United Kingdom)" in an English locale, and
            // dialCode "+44" when the SIM reports "gb".
            String[] strings = countryCodes[i].split(",");
            countryLabels[i] = new StringBuilder().append("+").append(strings[0].trim()).append(" (")
                    .append(new Locale("", strings[1]).getDisplayCountry().trim().trim()).append(")").toString();
            // The second field is compared untrimmed and exactly. If several entries match, the
            // last one in the array sets dialCode.
            if( strings[1].equals(simCountry) ) {
                dialCode = new StringBuilder().append("+").append(strings[0].trim()).toString();
            }
        }
        //When a user clicks on the country selector, SearchCAllow Activity is started
        countryLayout.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick(final View view )
            {
                // The picker is started with startActivity, so no result comes back through
                // onActivityResult. Only countryCodeReceiver changes dialCode after onCreate.
                Intent intent= new Intent( ActivityAddPersonAllow.this, SearchCAllow.class );
                startActivity( intent );
            }
        });

        //This executes when the continueButton is pressed
        continueButton.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                int[] states = continueButton.getDrawableState();
                Log.d("LangSelection","======="+ numberEdit.getText() + "MANUALLY   NUMBER  ======= "+ dialCode + numberEdit.getText() + " " + extraNumber + " DDD-------- " +continueButton.getDrawableState());
                // For example, "+44" plus the typed "7700 900123" gives "+447700 900123". The
                // regex below reduces this to "+447700900123" for the lookups and for storage.
                String senderInp = dialCode + numberEdit.getText();
                // Only the typed text is checked for blanks, so a dial code with nothing typed is
                // rejected as an invalid sender.
                if( !("" + numberEdit.getText()).trim().equals("") ) {
                    BlockListDatabase database = new BlockListDatabase(ActivityAddPersonAllow.this.getApplicationContext());
                    // Both lookups get the same normalised number. The allow check comes first, so
                    // a number found in both lists shows the repeat-allow message instead of the
                    // blocked message.
                    boolean eaBlocked = database.isBlocked(senderInp.replaceAll("[^+0-9]", ""), 1);
                    boolean eaAllowed = database.isAllowed(senderInp.replaceAll("[^+0-9]", ""), 1);
                    database.close();
                    if (eaAllowed){
                        Toast.makeText(ActivityAddPersonAllow.this.getApplicationContext(), getString(R.string.newblocklist_add_repeat_allow), Toast.LENGTH_SHORT).show();
                    } else if (eaBlocked) {
                        Toast.makeText(ActivityAddPersonAllow.this.getApplicationContext(), getString(R.string.newblocklist_add_block_check), Toast.LENGTH_SHORT).show();
                    } else if( !senderInp.equals("") ){
                        // ';' ends a record and ',' separates fields in the list files, so both
                        // are turned into spaces before building an entry.
                        senderInp = senderInp.replace(';', ' ').replace(',', ' ');
                        if( senderInp.trim().length() > 0 ) {
                            // The name returned for the sender is cleaned of the same separators,
                            // so "name,number;" can always be split back into two fields.
                            String senderNm = new ML(ActivityAddPersonAllow.this.getApplicationContext()).getDisplayName(senderInp);
                            senderNm = senderNm.replace(';', ' ').replace(',', ' ');
                            String senderNo = senderInp.replaceAll("[^+0-9]", "");
                            // For example, "Name" and "+447700900123" give the record
                            // "Name,+447700900123;".
                            String blockEntry = senderNm + "," + senderNo + ";";

                            long timeStamp = System.currentTimeMillis();
                            // The helper was closed after the lookups, so a new writable handle is
                            // opened through the same object for the insert and closed right
                            // after.
                            if (database.database != null) database.database.close();
                            database.database = database.getWritableDatabase();
                            ContentValues cv = new ContentValues();
                            cv.put("display_name", senderNm);
                            // description and sender_number both hold the normalised number; date
                            // is the current epoch time in milliseconds.
                            cv.put("description", senderNo);
                            cv.put("date", Long.valueOf(timeStamp));
                            cv.put("sender_number", senderNo);
                            cv.put("status", Integer.valueOf(1));
                            cv.put("extras", "");
                            database.database.insert("lsatable", null, cv);
                            database.database.close();

                            // The number entered by the user is written to the trustedlist.txt
                            ActivityAddPersonAllow th = ActivityAddPersonAllow.this;
                            try {
                                FileOutputStream fos;
                                boolean exists = false;
                                // fileList is scanned to choose append or create. Without
                                // MODE_APPEND, openFileOutput truncates, which would wipe earlier
                                // trusted records.
                                for (String curFile : th.getApplicationContext().fileList())
                                    if (curFile.equals("trustedlist.txt")) {
                                        exists = true;
                                        break;
                                    }
                                if (exists) {
                                    fos = th.getApplicationContext().openFileOutput("trustedlist.txt", Context.MODE_PRIVATE | 0 | Context.MODE_APPEND);
                                } else
                                    fos = th.getApplicationContext().openFileOutput("trustedlist.txt", Context.MODE_PRIVATE | 0);
                                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fos);
                                outputStreamWriter.write(blockEntry);
                                outputStreamWriter.flush();
                                outputStreamWriter.close();
                            } catch (IOException e) {
                                Log.e("smsBlocker", "Writing trustedlist.txt failed", e);
                                Toast.makeText(ActivityAddPersonAllow.this.getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
                                // On a write failure the handler stops here with the activity
                                // still open. The database row inserted above stays, and
                                // blocklist.txt is left unchanged.
                                return;
                            }

                            //BLOCKLIST
                            //If the sender is already present in the blocklist, it is removed
                            th = ActivityAddPersonAllow.this;

                            // Two parallel lists: index i in senderlist holds a record's name and
                            // the same index in senderNumberList holds its number. Every add and
                            // remove below touches both lists to keep them aligned.
                            ArrayList<String> senderlist = new SenderList();
                            SenderList senderNumberList = new SenderList();
                            String path = th.getApplicationContext().getFilesDir().getAbsolutePath();
                            File file = new File(path, "blocklist.txt");
                            StringBuilder text = new StringBuilder();
                            try {
                                BufferedReader br = new BufferedReader(new FileReader(file));
                                try {
                                    String line;

                                    // readLine drops line breaks and the lines are joined as they
                                    // are. This works because records are marked by ';', not by
                                    // newlines.
                                    while ((line = br.readLine()) != null) {
                                        text.append(line);
                                    }
                                } finally {
                                    br.close();
                                }
                            } catch (IOException e) {
                            }

                            // A missing or unreadable blocklist.txt leaves text empty. Parsing is
                            // then skipped and no block entry can match.
                            String checkStr = text.toString();
                            if (!checkStr.equals("")) {
                                // A record with an empty number, "Name,;", becomes "Name;" and
                                // then takes the one-field branch, where the name also serves as
                                // its number.
                                checkStr = checkStr.replaceAll(",;" ,";");
                                String[] strings = checkStr.split(";");
                                for( int i = 0; i < strings.length; ++i ) {
                                    String[] tempStrings = strings[i].split(",");
                                    if( tempStrings.length > 1 ) {
                                        // "+4477,+4477" and a lone "+4477" both store "+4477" in
                                        // both lists, while "Name,+4477" stores "Name" and
                                        // "+4477". Fields after the second are ignored.
                                        if (tempStrings[0].equals(tempStrings[1])) {
                                            senderlist.add(tempStrings[0]);
                                            senderNumberList.add(tempStrings[0]);
                                        } else {
                                            senderlist.add(tempStrings[0]);
                                            senderNumberList.add(tempStrings[1]);
                                        }
                                    } else {
                                        senderlist.add(tempStrings[0]);
                                        senderNumberList.add(tempStrings[0]);
                                    }
                                }
                            }

                            // Numbers longer than 8 digits are matched by their last 8 digits
                            int index = senderNumberList.indexOfTail(senderNo.length() > 8 ? senderNo.substring(senderNo.length() - 8) : senderNo);
                            // Only the one returned index is removed, so any further matching
                            // entries stay in the rewritten file.
                            if (index >= 0) {
                                senderlist.remove(index);
                                senderNumberList.remove(index);

                                String updateBlocklist = "";
                                for (int i = 0; i < senderlist.size(); ++i) {
                                    String addNumber = senderlist.get(i);
                                    // The number is normalised again on rewrite. The name is used
                                    // as the number only when the number field is empty.
                                    if( !senderNumberList.get(i).equals("") ) {
                                        addNumber = senderNumberList.get(i).replaceAll("[^+0-9]", "");
                                    }
                                    // Every remaining record is written back as "name,number;", so
                                    // the whole file is rebuilt from the two lists.
                                    updateBlocklist = updateBlocklist + senderlist.get(i) + "," + addNumber + ";";
                                }

                                try {
                                    // MODE_PRIVATE without MODE_APPEND truncates the file, so the
                                    // rebuilt list replaces the old contents. The file is
                                    // rewritten only when a match was removed.
                                    FileOutputStream fos = th.getApplicationContext().openFileOutput("blocklist.txt", Context.MODE_PRIVATE | 0);
                                    OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fos);
                                    outputStreamWriter.write(updateBlocklist);
                                    outputStreamWriter.flush();
                                    outputStreamWriter.close();
                                } catch (IOException e) {
                                    Log.e("smsBlocker", "Rewriting blocklist.txt failed", e);
                                    Toast.makeText(ActivityAddPersonAllow.this.getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                            //ENDBLOCKLIST

                            Toast.makeText(ActivityAddPersonAllow.this.getApplicationContext(), getString(R.string.newallowlist_add_confirm), Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent();
                            // The caller gets RESULT_OK with an empty intent, and the toast is its
                            // only confirmation to the user.
                            setResult( Activity.RESULT_OK, intent );
                            finish();
                        } else {
                            Toast.makeText(ActivityAddPersonAllow.this.getApplicationContext(), getString(R.string.newblocklist_valid_sender), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(ActivityAddPersonAllow.this.getApplicationContext(), getString(R.string.newblocklist_valid_sender), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ActivityAddPersonAllow.this.getApplicationContext(), getString(R.string.newblocklist_valid_sender), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data )
    {
        super.onActivityResult( requestCode, resultCode, data );
        if( resultCode == RESULT_OK ) {
            // Only request code 1001 is handled; OK results for any other request code are
            // ignored.
            if (requestCode == 1001)
            {
                //choose a phone number from the contacts presented and extract its details
                Cursor cursor = null;
                try {
                    String phoneNo = "";
                    String name = "";
                    Uri uri = data.getData();
                    Log.v("smsBlocker", "Got a contact result: " + uri.toString());
                    // The last path segment of the returned contact URI is used as the contact _ID
                    // in both queries.
                    String id = uri.getLastPathSegment();
                    ContentResolver cr = getContentResolver();
                    cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null, ContactsContract.Contacts._ID + "=?", new String[] {id}, null);
                    while (cursor.moveToNext())
                    {
                        name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                        // Every TYPE_MOBILE row overwrites phoneNo, so the last mobile number
                        // listed wins, and a contact with no mobile number gives an empty phoneNo.
                        Cursor pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);
                        while (pCur.moveToNext())
                        {
                            int phoneType = pCur.getInt(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                            switch (phoneType)
                            {
                                case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
                                    phoneNo = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                    break;
                            }
                        }
                        pCur.close();
                    }
                    // The failure toast shows unless both a display name and a mobile number were
                    // found.
                    if (!name.equals("") && !phoneNo.equals(""))
                    {
                        // String.replace removes every occurrence of dialCode, not only the
                        // leading one.
                        if( phoneNo.startsWith( dialCode) )
                            phoneNo = phoneNo.replace(dialCode, "");
                        if (phoneNo.startsWith("0"))
                            phoneNo.replace("0", "");
                    } else
                        Toast.makeText(getApplicationContext(), getString(R.string.newblocklist_failed_contact), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    // Any failure during the lookup, including a null URI or a missing column,
                    // ends here with the failure toast instead of crashing.
                    Log.e("smsBlocker", "Contact lookup failed", e);
                    Toast.makeText(getApplicationContext(), getString(R.string.newblocklist_failed_contact), Toast.LENGTH_SHORT).show();
                } finally {
                    // The contact cursor is always closed here, even when an exception was
                    // caught above.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        } else
            Log.w("smsBlocker", "Warning: activity result not ok");
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Clearing the field after unregistering stops a second unregisterReceiver call, which
        // would throw IllegalArgumentException.
        if ( countryCodeReceiver != null )
        {
            unregisterReceiver(countryCodeReceiver);
            countryCodeReceiver = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item )
    {
        switch( item.getItemId() )
        {
            // The toolbar's up arrow is handled like a back press, so it closes this screen
            // without setting a result.
            case android.R.id.home:
                // Handle the home button through the inherited dispatcher
                getOnBackPressedDispatcher().onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected( item );
    }
}
