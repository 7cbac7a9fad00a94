/*
 * Screen with a custom title from R.string.inst_del that shows one of two HTML texts depending on
 * a premium check read from default preferences. The "got it" layout and the toolbar Up button
 * both start ActivityBlockVer99 in a fresh task that clears the current one, so Back does not
 * return here.
 */
package com.lanvalio.TestTabs;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvalio.R;

import app.core.AppHolder;

public class Notification_Activity extends AppCompatActivity {

    public RelativeLayout coolGotItLayout;
    public TextView displayText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.notiactivity);

        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        // The separate shadow view is shown only on API 21 and below.
        if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.LOLLIPOP){
            findViewById(R.id.idToolbarShadow).setVisibility(View.VISIBLE);
        }

        View view = LayoutInflater.from(this).inflate(R.layout.actionbar_left, null);
        TextView txt_title = (TextView)view.findViewById(R.id.txt_title);
        txt_title.setText(getString(R.string.inst_del));
        // 16 is ActionBar.DISPLAY_SHOW_CUSTOM; setting only that option hides the default title
        // and shows the custom view set below.
        getSupportActionBar().setDisplayOptions(16);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(AppHolder.instance.getDrawableAttr(this, R.attr.homeAsUpIndicator));
        getSupportActionBar().setCustomView(view);


        coolGotItLayout=findViewById(R.id.coolGotit);
        displayText=findViewById(R.id.texttodisplay);

        coolGotItLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(Notification_Activity.this, ActivityBlockVer99.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String inAppStatus = sp.getString("premiumstatusInApp", "None");
        String genKey = sp.getString("genkey", "");
        String lastKey = sp.getString("premiumstatusTemp", "None");

        // Premium if any one of three checks holds. On a fresh install genKey defaults to "" and
        // lastKey to "None", so they differ, and with no purchase stored the result is false and
        // premium_upgrade1 is shown.
        boolean premiumStatus = "purchasedInapp".
                equals(inAppStatus) || genKey.equals(lastKey) || lastKey.equals("purchasedtemp");



        if(premiumStatus)
        {
            displayText.setText(Html.fromHtml(getString(R.string.premium_upgrade)));
        }else
            {
                displayText.setText(Html.fromHtml(getString(R.string.premium_upgrade1)));
            }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Up is handled like the "got it" button rather than by finishing this activity.
            case android.R.id.home: {

                Intent intent=new Intent(Notification_Activity.this, ActivityBlockVer99.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);

                break;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
        // Returning true marks the home item as handled.
        return true;
    }
}
