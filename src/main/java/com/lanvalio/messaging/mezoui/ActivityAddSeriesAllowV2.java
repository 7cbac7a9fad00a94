/*
 * Turns a spinner choice and a typed sender into one allow rule, stored both in an app-private
 * text file and as a row of lsatable through BlockListDatabase. onCreate reuses the series layout,
 * hides its premium options and fills the spinner from R.array.series_options, so the spinner
 * position is also the index addRule uses for the row's description. addRule turns away empty
 * text, a rule already allowed and a rule already blocked. Only after those checks pass does it
 * write the file and the row and finish with RESULT_OK.
 */
package com.lanvalio.messaging.mezoui;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lanvalio.R;

import java.io.IOException;
import java.io.OutputStreamWriter;

import app.data.model.BlockListDatabase;

/**
 * Lets an organisation's messages through, the allow side of ActivityAddSeriesV2. The rule comes
 * from R.array.series_options: 0 starts with ("X*"), 1 ends with ("*X"), 3 contains ("*X*"), each
 * appended as "pattern," to AllowSeries.txt with an lsatable row of status 2; 2 is the exact
 * sender, appended as "X,X;" to trustedlist.txt with a row of status 4.
 */
public class ActivityAddSeriesAllowV2 extends AppCompatActivity {
    public Spinner optionSpinner;
    public EditText senderEditText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_series_v2);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.allow_organisation);
        findViewById(R.id.premiumOptions).setVisibility(View.GONE);
        optionSpinner = findViewById(R.id.countries_spinner);
        optionSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.series_options)));
        senderEditText = findViewById(R.id.editex1);
        findViewById(R.id.btnContinue).setBackgroundResource(R.drawable.blue_sqr);
        findViewById(R.id.btnContinue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Commas and semicolons separate entries in the list files, so they are turned
                // into spaces before trimming; for example "  AB,CD; " becomes "AB CD".
                addRule(optionSpinner.getSelectedItemPosition(),
                        senderEditText.getText().toString().replace(';', ' ').replace(',', ' ').trim());
            }
        });
    }

    public void addRule(int option, String sender) {
        if (sender.equals("")) {
            Toast.makeText(this, getString(R.string.newblocklist_valid_sender), Toast.LENGTH_SHORT).show();
            return;
        }
        // The spinner position picks the wildcard form: with the text ABC, 0 gives "ABC*", 1 gives
        // "*ABC", 2 gives "ABC" and any other value gives "*ABC*".
        String pattern = option == 0 ? sender + "*" : option == 1 ? "*" + sender : option == 2 ? sender : "*" + sender + "*";
        // Only the exact-sender choice (2) gets status 4; every wildcard pattern gets status 2,
        // and both lookups below pass the pattern with that same status.
        int status = option == 2 ? 4 : 2;
        BlockListDatabase database = new BlockListDatabase(getApplicationContext());
        // The allowed check runs before the blocked one, so an input never gets both messages.
        // Each rejection closes the database and returns before the file or the table is touched.
        if (database.isAllowed(pattern, status)) {
            database.close();
            Toast.makeText(this, getString(R.string.newblocklist_add_repeat_allow), Toast.LENGTH_SHORT).show();
            return;
        }
        if (database.isBlocked(pattern, status)) {
            database.close();
            Toast.makeText(this, getString(R.string.newblocklist_add_block_check), Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // MODE_APPEND keeps earlier rules in the file; option 2 writes "ABC,ABC;" to
            // trustedlist.txt, and the others write, for example, "*ABC," to AllowSeries.txt.
            OutputStreamWriter out = new OutputStreamWriter(openFileOutput(option == 2 ? "trustedlist.txt" : "AllowSeries.txt",
                    Context.MODE_APPEND));
            out.write(option == 2 ? sender + "," + sender + ";" : pattern + ",");
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        ContentValues values = new ContentValues();
        values.put("display_name", pattern);
        // The description is the spinner's own label, read from the same array at the same index.
        values.put("description", getResources().getStringArray(R.array.series_options)[option]);
        values.put("date", System.currentTimeMillis());
        // display_name and sender_number both hold the pattern with its wildcards, not the bare
        // typed text.
        values.put("sender_number", pattern);
        values.put("status", status);
        values.put("extras", "");
        database.getWritableDatabase().insert("lsatable", null, values);
        database.close();
        Toast.makeText(this, getString(R.string.series_add_successful), Toast.LENGTH_SHORT).show();
        // Only this path sets a result; the early returns above leave the screen open for another
        // try.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
