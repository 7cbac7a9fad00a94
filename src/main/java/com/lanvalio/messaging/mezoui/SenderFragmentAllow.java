/*
 * Shows a list of name and phone-number records kept in the app-private file trustedlist.txt, and
 * lets a picked contact be added to it. onActivityCreated and some activity results call
 * populateList. populateList reads the file through readFile, splits it into records and fills the
 * shared items, rows and checked fields, and SenderAdapter reads those fields to draw each row. A
 * contact returned with request code 1001 is looked up in the contacts provider and confirmed in a
 * dialog. It is then appended as "name,number;" and the list is reloaded. populateList looks up
 * the list inside rootView, so it needs onCreateView to have run first.
 */
package com.lanvalio.messaging.mezoui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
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

public class SenderFragmentAllow extends Fragment {

	public View rootView;

	public ListView listView;

	/**
	 * First field of each record, in file order. Its size is the row count the adapter reports.
	 */
	public List<String> items;

	/**
	 * Second field of each record, or the first field when the record has only one. It is filled
	 * alongside items.
	 */
	public List<String> displayNames;

	/**
	 * One entry per record: [0] is the first field, [1] the second field and [2] the record's
	 * position in the file as text. The array is sorted by [0] after loading, and the adapter
	 * draws its rows from it.
	 */
	public String[][] rows;

	/**
	 * Selection flag per row, indexed like rows. It is recreated all false on each load, so a
	 * reload clears any selection.
	 */
	public boolean[] checked;

	public SenderFragmentAllow() {
	}

	/**
	 * Reads a file from the app's private files directory and joins its lines with no separator,
	 * so the lines "Ann,+1;" and "Bob,+2;" become "Ann,+1;Bob,+2;". A missing or unreadable file
	 * gives an empty string, or the text read before the error.
	 */
	public static String readFile(Context context, String fileName) {
		String filepath = context.getFilesDir().getAbsolutePath();
		File file = new File(filepath, fileName);
		StringBuilder text = new StringBuilder();
		try {
			BufferedReader br = new BufferedReader(new FileReader(file));
			String line;
			while ((line = br.readLine()) != null) {
				text.append(line);
			}
			br.close();
		} catch (IOException e) {
			// Nothing
		}
		return text.toString();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Only inflates the layout. populateList later finds the list and the empty view inside
		// rootView.
		rootView = inflater.inflate(R.layout.fragment_sender_tab, container, false);

		// Return main view
		return rootView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		getActivity();
        // Results other than RESULT_OK are ignored. Code 1001 carries a picked contact, while 1002
        // and 1003 only reload the list.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1001) {
                // Set a cursor to the contact that was picked
                Cursor cursor = null;

                try {
                    String result = "";
                    String phoneNumber = "";
                    Uri contactData = data.getData();
                    // The last path segment of the returned contact URI is used as the contact _ID
                    // in both queries below.
                    String id = contactData.getLastPathSegment();
                    ContentResolver resolver = (getActivity()).getApplicationContext().getContentResolver();
                    cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI, null,
                            ContactsContract.Contacts._ID + "=?", new String[]{id}, null);
                    // For each matching contact the name is read and all its phone rows are
                    // scanned. A later mobile number overwrites an earlier one, so the last
                    // TYPE_MOBILE row wins and other number types are not taken.
                    while (cursor.moveToNext()) {
                        // Get the contact name
                        result = cursor.getString(cursor.
                                getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                        Cursor commonPhones = resolver.query(ContactsContract.
                                        CommonDataKinds.Phone.CONTENT_URI,
                                null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                        + " = ?",
                                new String[]{id}, null);
                        while (commonPhones.moveToNext()) {
                            if (commonPhones.getInt(commonPhones.
                                    getColumnIndex(ContactsContract.CommonDataKinds.Phone.
                                            TYPE))
                                    == ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE) {
                                phoneNumber = commonPhones.getString(commonPhones.
                                        getColumnIndex(ContactsContract.CommonDataKinds.Phone.
                                                NUMBER));
                            }
                        }
                        commonPhones.close();
                    }
                    // Both a name and a mobile number are required, so a contact without a mobile
                    // number gets the failure toast.
                    if (!result.equals("") && !phoneNumber.equals("")) {
                        final String name = result;
                        final String number = phoneNumber;
                        LayoutInflater inflater =
                                (LayoutInflater) (getActivity()).getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View dialogView = inflater.inflate(R.layout.custom_dialog_yes_no_new, null);
                        TextView textView = (TextView) dialogView.findViewById(R.id.textView1);
                        textView.setText(getString(R.string.newblocklist_add_text1) + name + getString(R.string.newblocklist_add_text2));
                        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
                        dialog.setView(dialogView, 0, 0, 0, 0);
                        dialog.setInverseBackgroundForced(true);
                        // Touching outside the dialog doesn't close it; the add view and the help
                        // view each dismiss it.
                        dialog.setCanceledOnTouchOutside(false);

                        TextView tvadd = (TextView) dialogView.findViewById(R.id.layoutadd);
                        TextView tvhelp = (TextView) dialogView.findViewById(R.id.layouthelp);

                        tvadd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                dialog.dismiss();
                                String fileName = "trustedlist.txt";
                                // Commas and semicolons separate fields and records, so they
                                // become spaces in the name, and the number keeps only '+' and
                                // digits. Example: the name "Smith, Ann" with the number "+1 (555)
                                // 010-9999" gives "Smith  Ann,+15550109999;".
                                String fileContents = name.replace(';', ' ').replace(',', ' ') + "," + number.replace(';', ' ').replace(',', ' ').replaceAll("-", "").replaceAll("\\(", "").replaceAll("\\)", "").replaceAll(" ", "").replaceAll("\\s+", "").replaceAll("[^+0-9]", "") + ";";
                                try {
                                    boolean found = false;
                                    // The app's file list is scanned to decide between appending
                                    // to an existing file and creating a new one.
                                    for (String aFileList : (getActivity()).getApplicationContext().fileList()) {
                                        if (aFileList.equals(fileName)) {
                                            found = true;
                                            break;
                                        }
                                    }
                                    FileOutputStream outputStream;
                                    if (found) {
                                        outputStream = (getActivity()).getApplicationContext().openFileOutput(fileName, Context.MODE_APPEND);
                                    } else {
                                        outputStream = (getActivity()).getApplicationContext().openFileOutput(fileName, Context.MODE_PRIVATE);
                                    }
                                    OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outputStream);
                                    outputStreamWriter.write(fileContents);
                                    outputStreamWriter.flush();
                                    outputStreamWriter.close();
                                } catch (IOException e) {
                                    Toast.makeText((getActivity()).getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
                                }
                                // The list is reloaded even when the write threw.
                                populateList();
                            }
                        });
                        tvhelp.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    } else {
                        Toast.makeText((getActivity()).getApplicationContext(), getString(R.string.newblocklist_failed_contact), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    // Any failure in the lookup, such as a result intent with no data, lands here.
                    // The toast is skipped when the fragment is no longer attached.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity().getApplicationContext(), getString(R.string.newblocklist_failed_contact), Toast.LENGTH_SHORT).show();
                    }
                } finally {
                    // The contact cursor is closed on every path, including after an exception.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
		    } else if (requestCode == 1002 || requestCode == 1003) {
                populateList();
            }
        }
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Loads the list once the activity exists, because populateList needs getActivity() and
		// the view built in onCreateView.
		populateList();
	}


	public void populateList() {
		items = new ArrayList<>();
		displayNames = new ArrayList<>();
		String fileName = "trustedlist.txt";
		String fileContents = readFile((getActivity()).getApplicationContext(), fileName);
		// An empty or missing file skips parsing and leaves items empty, so the list shows its
		// empty view.
		if (!fileContents.equals("")) {
			// Removing ",;" turns a record with an empty second field into a one-field record. For
			// example, "Ann,+1;Bob,;" becomes "Ann,+1;Bob;", which splits into "Ann,+1" and "Bob".
			fileContents = fileContents.replaceAll(",;",";");
			String arrItems[] = fileContents.split(";");
			rows = new String[arrItems.length][2+1];
			for (int i = 0; i < arrItems.length; i++) {
				String arrLine[] = arrItems[i].split(",");
				// A two-field record keeps both fields. A record whose two fields are equal, or
				// that has only one field, puts the first field in both slots.
				if (arrLine.length > 1) {
					if (arrLine[0].equals(arrLine[1])) {
						items.add(arrLine[0]);
						displayNames.add(arrLine[0]);
						rows[i][0] = arrLine[0];
						rows[i][1] = arrLine[0];
						rows[i][2] = "" + i;
					} else {
						items.add(arrLine[0]);
						displayNames.add(arrLine[1]);
						rows[i][0] = arrLine[0];
						rows[i][1] = arrLine[1];
						rows[i][2] = "" + i;
					}
				} else {
					items.add(arrLine[0]);
					displayNames.add(arrLine[0]);
					rows[i][0] = arrLine[0];
					rows[i][1] = arrLine[0];
					rows[i][2] = "" + i;
				}
			}
			// Only rows is sorted, case-insensitively by its first field. items and displayNames
			// stay in file order, and rows[i][2] still holds each row's file position.
			Arrays.sort(rows, new Comparator<String[]>() {
				public int compare(String[] s1, String[] s2) {
					return s1[0].compareToIgnoreCase(s2[0]);
				}
			});
		}

		listView = (ListView) rootView.findViewById(R.id.listView);

		// Sized from items, which has one entry per record, the same count as rows.
		checked = new boolean[items.size()];

		// A new adapter is set on every load, so the list redraws from the fields just rebuilt.
		SenderAdapter adapter = new SenderAdapter((getActivity()).getApplicationContext());

		listView.setAdapter(adapter);

		listView.setEmptyView(rootView.findViewById(R.id.entry_empty));
	}

	/**
	 * Draws each row from the enclosing fragment's rows and checked arrays. The row count and
	 * getItem come from items.
	 */
	public class SenderAdapter extends BaseAdapter {

		public Context context;
		ArrayList<String> ids;

		public SenderAdapter(Context context) {
			this.context = context;
			ids = new ArrayList<>();
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports the id 0.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// A recycled view is reused, and every field below is set on each call so it shows
			// nothing left over from its previous position.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.list_item_block_list_sender, null);
			}

			String name = rows[position][0];
			String number = rows[position][1];

			// Initialize element
			TextView txt = (TextView) convertView.findViewById(R.id.textView_series_text);
			txt.setText(name);

			TextView numberele = (TextView) convertView.findViewById(R.id.textView_number);
			numberele.setText(number);
			// The second line is shown only when, after trimming, it differs from the first line,
			// for example "+15550109999" under "Ann". It is hidden for records with one field or
			// two equal fields.
			if (!number.trim().equals(name)) {
				numberele.setVisibility(View.VISIBLE);
			} else {
				numberele.setVisibility(View.GONE);
			}
			CheckBox cb = (CheckBox) convertView.findViewById(R.id.checkBox_series);
			cb.setChecked(checked[position]);
			convertView.setBackgroundResource(checked[position] ? R.color.block_list_select_color : R.color.white_background_color);
			// The row position is stored on the checkbox so it can be read back from that view.
			cb.setTag(position);

			return convertView;
		}
	}
}
