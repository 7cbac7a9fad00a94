/*
 * Builds a searchable list of countries from a resource array, each entry turned into a "+dial"
 * code and an English country name, and lets the user pick one. onCreate loads every country once
 * into countries. After that, filter rebuilds shown and the adapter together on each text change,
 * so row i of the list always maps to shown.get(i). A tap writes the pick to shared preferences,
 * sends pickedAction limited to this package, and closes the screen. A subclass changes
 * pickedAction in its constructor, which runs before onCreate.
 */
package com.lanvalio.messaging.mezoui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvalio.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The country picker of the block screen: the countries of R.array.CountryCodes ("dial,ISO2"),
 * filtered by the search text. The one tapped is stored in BBBLLLKKK C_Code ("+dial") and C_Name
 * and announced with the {@link #pickedAction} broadcast.
 */
public class SearchC extends AppCompatActivity {
    /**
     * Public and non-final so a subclass constructor can swap the broadcast action; it is read
     * only when a row is tapped.
     */
    public String pickedAction = "countryCodeBLK";
    private final ArrayList<String[]> countries = new ArrayList<>();
    private final ArrayList<String[]> shown = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_list);
        setTitle(R.string.search_country);
        // For an entry such as "44,GB" the row becomes {"+44", "United Kingdom"}. The dial part is
        // trimmed; the ISO part is used as given.
        for (String entry : getResources().getStringArray(R.array.CountryCodes)) {
            String[] parts = entry.split(",");
            countries.add(new String[]{"+" + parts[0].trim(),
                    new Locale("", parts[1]).getDisplayCountry(Locale.ENGLISH)});
        }
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView list = findViewById(R.id.pick_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // filter keeps shown in the same order as the adapter's labels, so the tapped
                // position indexes it directly.
                String[] country = shown.get(position);
                // commit writes synchronously, so both values are stored before the broadcast
                // tells the other screen to read them.
                getSharedPreferences("BBBLLLKKK", Context.MODE_MULTI_PROCESS).edit()
                        .putString("C_Code", country[0]).putString("C_Name", country[1]).commit();
                // setPackage limits delivery to receivers inside this app.
                sendBroadcast(new Intent(pickedAction).setPackage(getPackageName()));
                finish();
            }
        });
        EditText search = findViewById(R.id.pick_search);
        search.setHint(R.string.search_country);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // An empty query matches every label, so the full list shows before any typing.
        filter("");
    }

    private void filter(String text) {
        shown.clear();
        adapter.clear();
        for (String[] country : countries) {
            String label = country[1] + " (" + country[0] + ")";
            // This is a case-insensitive substring test on the whole label, with the query's outer
            // spaces dropped. Typing "44" finds "(+44)", and "king" finds "United Kingdom".
            if (label.toLowerCase(Locale.ROOT).contains(text.trim().toLowerCase(Locale.ROOT))) {
                shown.add(country);
                adapter.add(label);
            }
        }
    }
}
