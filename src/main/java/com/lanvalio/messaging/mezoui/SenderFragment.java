/*
 * Keeps a list of blocked senders in the app-private file blocklist.txt, one "name,number;" record
 * per entry. loadBlockList reads the file with readFile and splits it into records. It fills the
 * file-order primaryList and secondaryList and a blockEntries table sorted by name, then binds a
 * new SenderAdapter that draws rows from blockEntries and checked. onActivityResult takes a picked
 * contact, finds its name and mobile number, confirms in a dialog, appends a record and reloads;
 * request codes 1002 and 1003 only reload. loadBlockList needs rootView from onCreateView and an
 * attached activity, so its first call is in onActivityCreated.
 */
package com.lanvalio.messaging.mezoui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.lanvalio.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class SenderFragment extends Fragment {
    /**
     * Request code whose result is handled as a contact to add to the block list.
     */
    private static final int CONTACT_PICKER_RESULT = 1001;
    public View rootView;
    public ListView listView;
    /**
     * One selection flag per list position, recreated all false on each reload.
     */
    public boolean[] checked;
    /**
     * Names in file order, one per record; secondaryList holds the matching numbers, or the name
     * again for a record without one.
     */
    public List<String> primaryList;
    public List<String> secondaryList;
    /**
     * Rows of name, number and index in the file, sorted by name; getView reads positions from
     * this table.
     */
    public String[][] blockEntries;





    /**
     * Appends lines with no separator, so line breaks in the file vanish; records still split
     * because each ends with ";". A missing file gives an empty string, and a read error returns
     * whatever was read before it.
     */
    public static String readFile(Context context, String fileName) {
        String path = context.getFilesDir().getAbsolutePath();
        File file = new File(path, fileName);
        StringBuilder builder = new StringBuilder();
        try {

            BufferedReader br = new BufferedReader(new FileReader(file));
            String line;
            while ((line = br.readLine()) != null) {
                builder.append(line);
            }
            br.close();
        } catch (IOException e) {
        }

        return builder.toString();
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        // Kept because loadBlockList later looks up the list and empty views inside it.
        rootView = inflater.inflate( R.layout.fragment_sender_tab, container, false);

        return rootView;
    }

    @Override
    public void onActivityResult( int reqCode, int resultCode, Intent data ) {
        getActivity();
        // Results that are not RESULT_OK are ignored for every request code.
        if( resultCode == Activity.RESULT_OK )
        {
            switch( reqCode )
            {
                case (CONTACT_PICKER_RESULT) :
                    Cursor cursor = null;
                    try {
                        // The last segment of the returned contact URI is used as the id for both
                        // the contact query and its phone query.
                        String id = data.getData().getLastPathSegment();
                        ContentResolver cr = getActivity().getApplicationContext().getContentResolver();
                        cursor = cr.query(ContactsContract.Contacts.CONTENT_URI,
                                null,
                                ContactsContract.CommonDataKinds.Phone._ID + "=?",
                                new String[]{id},
                                null);
                        String name = "";
                        String number = "";
                        // For each matching contact row, the display name is taken and its phones
                        // are scanned. Only TYPE_MOBILE sets number, and a later mobile entry
                        // replaces an earlier one; other types are skipped.
                        while (cursor.moveToNext()) {
                            name = cursor.getString(cursor.getColumnIndex(
                                    ContactsContract.Contacts.DISPLAY_NAME));

                            Cursor pCur = cr.query(
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                    null,
                                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                    new String[]{id}, null);

                            while (pCur.moveToNext()) {
                                int phoneType = pCur.getInt(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));

                                switch (phoneType) {
                                    case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
                                        break;
                                    case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
                                        number = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
                                        break;

                                }
                            }
                            pCur.close();
                        }
                        // Both a name and a mobile number are required; a contact without a mobile
                        // number gets the failure toast.
                        if (!name.equals("") && !number.equals("")) {

                            // Leaves only "+" and digits: "(555) 123-4567" becomes "5551234567"
                            // and "+1 555-0100" becomes "+15550100".
                            number = number.replace(';', ' ');
                            number = number.replace(',', ' ');
                            number = number.replaceAll("-", "");
                            number = number.replaceAll("\\(", "");
                            number = number.replaceAll("\\)", "");
                            number = number.replaceAll(" ", "");
                            number = number.replaceAll("\\s+", "");
                            number = number.replaceAll("[^+0-9]", "");


                            // Entries are stored as "name,number;" so the separators are removed from the name
                            final String data1 = name.replace(';', ' ').replace(',', ' ') + "," + number + ";";

                            LayoutInflater inflater1 = (LayoutInflater) getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View dialogLayout = inflater1.inflate(R.layout.custom_dialog_yes_no_new, null);


                            TextView textView1 = (TextView) dialogLayout.findViewById(R.id.textView1);
                            // The prompt is two string resources with the contact's name between
                            // them.
                            textView1.setText(getString(R.string.newblocklist_add_text1) + name + getString(R.string.newblocklist_add_text2));

                            final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
                            dialog.setView(dialogLayout, 0, 0, 0, 0);
                            dialog.setInverseBackgroundForced(true);
                            // Taps outside do not close the dialog, so it ends only through its
                            // two buttons.
                            dialog.setCanceledOnTouchOutside(false);

                            //button OK
                            TextView textView = (TextView) dialogLayout.findViewById(R.id.layoutadd);
                            textView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    dialog.dismiss();
                                    try {
                                        boolean filePresent = false;
                                        // If blocklist.txt already exists, the record is appended;
                                        // otherwise the file is created. Appending "Ann,5550100;"
                                        // to "Bob,5550111;" gives "Bob,5550111;Ann,5550100;".
                                        String[] fileList = getActivity().getApplicationContext().fileList();
                                        for (String file : fileList) {
                                            if (file.equals("blocklist.txt")) {
                                                filePresent = true;
                                                break;
                                            }
                                        }

                                        OutputStreamWriter fileOut;
                                        if (filePresent) {
                                            FileOutputStream outputStream = getActivity().getApplicationContext().openFileOutput("blocklist.txt", Context.MODE_APPEND);
                                            fileOut = new OutputStreamWriter(outputStream);

                                        } else {
                                            FileOutputStream outputStream = getActivity().getApplicationContext().openFileOutput("blocklist.txt", Context.MODE_PRIVATE);
                                            fileOut = new OutputStreamWriter(outputStream);
                                        }
                                        fileOut.write(data1);
                                        fileOut.flush();
                                        fileOut.close();
                                    } catch (IOException e) {
                                        // A write error is shown as a toast with the exception
                                        // text.
                                        Toast.makeText(getActivity().getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
                                    }
                                    // The list reloads even when the write failed.
                                    loadBlockList();
                                }
                            });

                            //button Cancel
                            textView = (TextView) dialogLayout.findViewById(R.id.layouthelp);
                            textView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            // Nothing is written until OK is pressed; Cancel only dismisses.
                            dialog.show();
                        } else {
                            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.newblocklist_failed_contact), Toast.LENGTH_SHORT).show();
                        }
                    }catch(Exception e){
                        // Any exception during the lookup, such as a result with no data URI, ends
                        // here. The toast shows only while the fragment is still attached.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.newblocklist_failed_contact), Toast.LENGTH_SHORT).show();
                        }
                    }finally{
                        // The contact cursor is closed on every path, including after an exception
                        // caught above.
                        if(cursor != null){
                            cursor.close();
                        }
                    }
                    break;


                // These request codes use no result data and only reread the file.
                case (1002) :
                {

                    loadBlockList();

                    break;
                }
                case (1003):
                {

                    loadBlockList();

                    break;
                }
            }
        }
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState )
    {
        // Marks the lifecycle call as handled
        super.onActivityCreated(savedInstanceState);
        // The first load happens here, once rootView and the activity are both available to
        // loadBlockList.
        loadBlockList();
    }

    public void loadBlockList(){

        // New lists on each call, so a reload replaces the shown entries rather than adding to
        // them.
        primaryList = new ArrayList<String>();
        secondaryList = new ArrayList<String>();

        String filePath = readFile(getActivity().getApplicationContext(),"blocklist.txt");
        // An empty or missing file skips parsing, which leaves both lists empty and the empty view
        // visible.
        if(!filePath.equals("")) {
            // Ends records with an empty number at their ";". For example, "b,;a,1;" becomes
            // "b;a,1;", which splits into "b" and "a,1".
            filePath = filePath.replaceAll(",;", ";");


            // split drops trailing empty strings, so the final ";" adds no record. Each token adds
            // exactly one entry to both lists and one row to blockEntries, so all three have the
            // same length. "Ann,5550100;Bob;" gives rows [Ann, 5550100, 0] and [Bob, Bob, 1].
            final String[] tokensList = filePath.split(";");
            blockEntries = new String[tokensList.length][3];
            for (int i = 0; i < tokensList.length; i++) {
                String[] data = tokensList[i].split(",");
                if (data.length > 1) {
                    // A record whose number equals its name is stored like a name-only record.
                    if (data[0].equals(data[1])) {
                        primaryList.add(data[0]);
                        secondaryList.add(data[0]);

                        blockEntries[i][0] = data[0];
                        blockEntries[i][1] = data[0];
                        String _id = "" + i;
                        blockEntries[i][2] = _id;

                    } else {
                        primaryList.add(data[0]);
                        secondaryList.add(data[1]);

                        blockEntries[i][0] = data[0];
                        blockEntries[i][1] = data[1];
                        String _id = "" + i;
                        blockEntries[i][2] = _id;
                    }
                } else {
                    primaryList.add(data[0]);
                    secondaryList.add(data[0]);

                    blockEntries[i][0] = data[0];
                    blockEntries[i][1] = data[0];
                    String _id = "" + i;
                    blockEntries[i][2] = _id;
                }

            }
            // Only blockEntries is sorted; the two lists keep file order, and the third column
            // still holds each row's position in the file.
            Arrays.sort(blockEntries,new Comparator<String[]>()
            {
                @Override

                public int compare (String[] entry1, String[] entry2){

                    String number1 = entry1[0];

                    String number2 = entry2[0];

                    // Names are compared ignoring case, and equal names keep their file order
                    // because object-array sorting is stable.
                    return number1.compareToIgnoreCase(number2);

                }
            });
        }

        listView = (ListView)rootView.findViewById( R.id.listView );
        // Sized to the new row count so every adapter position has a flag.
        checked = new boolean[primaryList.size()];
        final SenderAdapter adapter = new SenderAdapter(getActivity().getApplicationContext());
        listView.setAdapter(adapter);

        // The ListView shows entry_empty whenever the adapter reports no rows.
        listView.setEmptyView(rootView.findViewById(R.id.entry_empty));

    }



    /**
     * Reads the fragment's fields at call time, so it reflects the lists and table from the latest
     * loadBlockList.
     */
    public class SenderAdapter extends BaseAdapter {
        public Context context;

        public SenderAdapter(Context context){
            this.context = context;
            new ArrayList<>();
        }

        @Override
        public int getCount() {
            // The count comes from primaryList, which after each load has the same length as
            // blockEntries.
            return primaryList.size();
        }

        @Override
        public Object getItem( int i ) {
            // Returns the file-order name, while getView draws position i from the sorted table.
            return primaryList.get(i);
        }

        @Override
        public long getItemId( int i ) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            // Reuses a recycled row when the ListView offers one and inflates
            // list_item_block_list_sender otherwise.
            if( view == null ) {
                LayoutInflater mInflater = (LayoutInflater) this.context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
                view = mInflater.inflate(R.layout.list_item_block_list_sender, null);
            }

            final String  primaryNum = blockEntries[i][0];
            final String secondaryNum = blockEntries[i][1];


            final TextView label = (TextView)view.findViewById( R.id.textView_series_text );
            label.setText(primaryNum);

            final TextView labelNum = (TextView)view.findViewById( R.id.textView_number );
            labelNum.setText(secondaryNum);
            // Hides the number when it repeats the name, so a [Bob, Bob] row shows only "Bob".
            if(secondaryNum.trim().equals(primaryNum)){
                labelNum.setVisibility(View.GONE);
            }else {
                labelNum.setVisibility(View.VISIBLE);
            }
            final CheckBox checkBox = (CheckBox)view.findViewById( R.id.checkBox_series );
            checkBox.setChecked(checked[i]);
            // Both the checkbox and the background are set on every bind, so a recycled view never
            // keeps the previous row's selection.
            view.setBackgroundResource( checked[i] ? R.color.block_list_select_color: R.color.white_background_color );

            // The row position is stored as the checkbox tag.
            checkBox.setTag(i);

            return view;
        }
    }


}
