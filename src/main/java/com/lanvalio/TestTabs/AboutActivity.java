/*
 * Shows a static about screen by inflating the activity_about layout when the activity is created.
 */
package com.lanvalio.TestTabs;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvalio.R;

public class AboutActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
}
