/*
 * Runs without a layout: it reads the ADD_APP "apps" JSON map, removes the entry for the key_
 * extra, writes the map back and finishes at once with RESULT_OK, whether or not anything was
 * removed.
 */
package com.lanvalio.messaging.mezoui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/** Removes the pay dialog's own app stored under the reminder key "key_" in ADD_APP "apps". */
public class Activity_Delete_Aps extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences preferences = getSharedPreferences("ADD_APP", Context.MODE_MULTI_PROCESS);
        Map<String, String> map = new Gson().fromJson(preferences.getString("apps", ""),
                new TypeToken<Map<String, String>>() {
                }.getType());
        // Gson returns null for the empty default, and then nothing is written.
        if (map != null) {
            map.remove(getIntent().getStringExtra("key_"));
            preferences.edit().putString("apps", new Gson().toJson(map)).apply();
        }
        setResult(RESULT_OK);
        finish();
    }
}
