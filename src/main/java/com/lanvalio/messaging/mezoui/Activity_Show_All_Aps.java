/*
 * Builds the picker list in code, without a layout file. It collects the installed apps that lack
 * FLAG_SYSTEM and are not this app, and shows their labels. On a tap it stores the choice under
 * the key_ extra and finishes with RESULT_OK. apps and labels are filled together in one loop, so
 * a list position indexes both.
 */
package com.lanvalio.messaging.mezoui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the apps the user installed; the one picked becomes the pay dialog's own app for the reminder
 * key "key_", stored in ADD_APP "apps" as "package~label".
 */
public class Activity_Show_All_Aps extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String key = getIntent().getStringExtra("key_");
        final PackageManager packageManager = getPackageManager();
        final List<ApplicationInfo> apps = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        for (ApplicationInfo app : packageManager.getInstalledApplications(0)) {
            // A bitwise test of FLAG_SYSTEM drops system apps, and the package-name test drops
            // this app itself.
            if ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !app.packageName.equals(getPackageName())) {
                apps.add(app);
                labels.add(app.loadLabel(packageManager).toString());
            }
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SharedPreferences preferences = getSharedPreferences("ADD_APP", Context.MODE_MULTI_PROCESS);
                Map<String, String> map = new Gson().fromJson(preferences.getString("apps", ""),
                        new TypeToken<Map<String, String>>() {
                        }.getType());
                // An empty stored value parses to null, so a new map is started.
                if (map == null) {
                    map = new HashMap<>();
                }
                ApplicationInfo app = apps.get(position);
                // An earlier choice for the same key is replaced; the value joins package name and
                // label with "~", for example "pkg.example~Example".
                map.put(key, app.packageName + "~" + app.loadLabel(packageManager));
                preferences.edit().putString("apps", new Gson().toJson(map)).apply();
                setResult(RESULT_OK);
                finish();
            }
        });
        setContentView(list);
    }
}
