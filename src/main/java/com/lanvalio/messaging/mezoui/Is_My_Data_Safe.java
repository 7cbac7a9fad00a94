package com.lanvalio.messaging.mezoui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvalio.R;

/** "Is my data safe": how the app treats the user's messages (they stay on the phone). */
public class Is_My_Data_Safe extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.is_my_data_safe);
        findViewById(R.id.data_safe_close).setOnClickListener(v -> finish());
    }
}
