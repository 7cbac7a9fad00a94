/*
 * Lists the comma-separated entries stored in the app-private file BlockSeries.txt.
 * onActivityCreated passes request code 1005 to onActivityResult, which rereads the file, rebuilds
 * items and checked, and sets a fresh SeriesAdapter on the list inside rootView. A later result
 * with code 1005 and RESULT_OK reloads the list the same way, and the adapter draws each row from
 * those two shared fields.
 */
package com.lanvalio.messaging.mezoui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lanvalio.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class SeriesFragment extends Fragment {

    public View rootView;

    public ListView listView;

    public ArrayList<String> items;

    public boolean[] checked;

    public SeriesFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list and the empty view are looked up in this view while loading, so loading needs
        // onCreateView to have run first.
        rootView = inflater.inflate(R.layout.fragment_series_tab, container, false);

        // Return main view
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getActivity();
        if (resultCode == Activity.RESULT_OK) {

            // Only code 1005 reloads the list. data is never read, which is why onActivityCreated
            // can pass null.
            if (requestCode == 1005) {
                items = new ArrayList<>();
                String filepath = (getActivity()).getApplicationContext().getFilesDir().getAbsolutePath();
                File file = new File(filepath, "BlockSeries.txt");

                StringBuilder text = new StringBuilder();

                try {
                    BufferedReader br = new BufferedReader(new FileReader(file));
                    String line;

                    // Lines are joined without a separator, so the lines "12,3" and "4," read as
                    // "12,34,". A missing or unreadable file leaves the text empty.
                    while ((line = br.readLine()) != null) {
                        text.append(line);
                    }
                    br.close();
                }
                catch (IOException e) {
                    // Nothing
                }

                // Empty pieces from doubled commas or an empty file are dropped. "12,,34," gives
                // 12 and 34, while "" gives no entries, so the empty view shows.
                String arrItems[] = text.toString().split(",");
                for (String item : arrItems) {
                    if (!(item.equals(""))) {
                        items.add(item);
                    }
                }

                listView = (ListView) rootView.findViewById(R.id.listView);

                // Recreated all false on each load, so selections don't survive a reload.
                checked = new boolean[items.size()];

                SeriesAdapter adapter = new SeriesAdapter((getActivity()).getApplicationContext());

                listView.setAdapter(adapter);

                listView.setEmptyView(rootView.findViewById(R.id.entry_empty));
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load reuses the reload path; by this point both the activity and rootView
        // exist.
        onActivityResult(1005, Activity.RESULT_OK, null);
    }


    public class SeriesAdapter extends BaseAdapter {

        public Context context;
        ArrayList<String> ids;

        public SeriesAdapter(Context context) {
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

            // A recycled view is reused, and its text, checkbox state and background are all set
            // again for the new position.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.list_item_block_list_series, null);
            }

            String name = items.get(position);

            // Initialize element
            TextView txt = (TextView) convertView.findViewById(R.id.textView_series_text);
            txt.setText(name);

            CheckBox cb = (CheckBox) convertView.findViewById(R.id.checkBox_series);
            cb.setChecked(checked[position]);
            convertView.setBackgroundResource(checked[position] ? R.color.block_list_select_color : R.color.white_background_color);
            // The position is stored on the checkbox so it can be read back from that view.
            cb.setTag(position);

            return convertView;
        }
    }
}
