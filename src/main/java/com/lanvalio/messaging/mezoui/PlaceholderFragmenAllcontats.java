/*
 * Shows the stored contacts as "name\nnumber" lines and narrows them as the search text changes.
 * contacts holds everything parsed at start, and filter rebuilds shown and the adapter together,
 * so a tapped position indexes shown. A tap stores the choice, sends the broadcast and closes the
 * screen.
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvalio.R;

import java.util.ArrayList;
import java.util.Locale;

import app.messaging.core.items.ContactItem;

/**
 * The phone-book picker of the block screen: the mobile contacts stored as JSON in PREFFTOP15
 * AllContacts, filtered by the search text. The one tapped is stored in BBBLLLKKK name/num and
 * announced with the "updateTextBLK" broadcast.
 */
public class PlaceholderFragmenAllcontats extends AppCompatActivity {
    private ArrayList<ContactItem> contacts = new ArrayList<>();
    private final ArrayList<ContactItem> shown = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_list);
        setTitle(R.string.all_contacts);
        String json = getSharedPreferences("PREFFTOP15", Context.MODE_MULTI_PROCESS).getString("AllContacts", "");
        // With nothing stored, contacts stays the empty list and the picker shows no rows.
        if (!json.equals("")) {
            contacts = new Gson().fromJson(json, new TypeToken<ArrayList<ContactItem>>() {
            }.getType());
        }
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView list = findViewById(R.id.pick_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ContactItem contact = shown.get(position);
                // commit stores the pick synchronously, so the values are written before the
                // broadcast goes out.
                getSharedPreferences("BBBLLLKKK", Context.MODE_MULTI_PROCESS).edit()
                        .putString("name", contact.name).putString("num", contact.number).commit();
                // setPackage limits delivery to receivers in this app.
                sendBroadcast(new Intent("updateTextBLK").setPackage(getPackageName()));
                finish();
            }
        });
        EditText search = findViewById(R.id.pick_search);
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
        // Every string contains the empty string, so this first call lists every contact.
        filter("");
    }

    private void filter(String text) {
        shown.clear();
        // shown and the adapter are cleared and filled in the same order, which keeps their
        // positions aligned.
        adapter.clear();
        for (ContactItem contact : contacts) {
            String label = contact.name + "\n" + contact.number;
            // The match ignores case under Locale.ROOT and runs over name and number together, so
            // "98" finds any contact whose name or number contains it.
            if (label.toLowerCase(Locale.ROOT).contains(text.trim().toLowerCase(Locale.ROOT))) {
                shown.add(contact);
                adapter.add(label);
            }
        }
    }
}
