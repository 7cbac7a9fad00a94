/*
 * Adds one keyword rule from a single text field: onCreate reuses the series layout with its
 * spinner and premium options hidden, and the button hands the cleaned text to addWord. The three
 * public fields choose the file, the table and the title. ActivityAddWordAllowV2 sets them in its
 * constructor, so onCreate and addWord already see the allow values. addWord rejects empty text, a
 * word already on the chosen list and a word on the opposite list, then appends to the file,
 * inserts a status-3 row and finishes with RESULT_OK.
 */
package com.lanvalio.messaging.mezoui;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lanvalio.R;

import java.io.IOException;
import java.io.OutputStreamWriter;

import app.data.model.BlockListDatabase;

/**
 * Blocks messages by their content: the word typed is appended as "WORD," to BlockKeywords.txt,
 * which the filter searches in every message body, and listed as a row of lsbtable (status 3).
 */
public class ActivityAddWordV2 extends AppCompatActivity {
    public String keywordFile = "BlockKeywords.txt";
    public String table = "lsbtable";
    public int title = R.string.block_content;
    public EditText wordEditText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_series_v2);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);
        findViewById(R.id.countries_spinner).setVisibility(View.GONE);
        findViewById(R.id.premiumOptions).setVisibility(View.GONE);
        wordEditText = findViewById(R.id.editex1);
        wordEditText.setHint(R.string.word_to_block);
        findViewById(R.id.btnContinue).setBackgroundResource(R.drawable.blue_sqr);
        findViewById(R.id.btnContinue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addWord(wordEditText.getText().toString().replace(';', ' ').replace(',', ' ').trim());
            }
        });
    }

    public void addWord(String word) {
        if (word.equals("")) {
            Toast.makeText(this, getString(R.string.newblocklist_valid_sender), Toast.LENGTH_SHORT).show();
            return;
        }
        BlockListDatabase database = new BlockListDatabase(getApplicationContext());
        // The table name alone decides which side this screen serves; any value other than
        // "lsatable" is handled as the block side.
        boolean allowList = table.equals("lsatable");
        // Both lookups pass status 3, the same status this method stores for a word.
        boolean blocked = database.isBlocked(word, 3), allowed = database.isAllowed(word, 3);
        // On the allow side, a word already allowed is a repeat and a blocked word is a conflict;
        // on the block side the roles swap. For example, a blocked "OFFER" entered on the allow
        // screen gets the block_check message, and nothing is written.
        if (allowList ? allowed : blocked) {
            Toast.makeText(this, getString(allowList ? R.string.newblocklist_add_repeat_allow
                    : R.string.newblocklist_add_repeat_org), Toast.LENGTH_SHORT).show();
            database.close();
            return;
        }
        if (allowList ? blocked : allowed) {
            Toast.makeText(this, getString(allowList ? R.string.newblocklist_add_block_check
                    : R.string.newblocklist_add_allow_check_org), Toast.LENGTH_SHORT).show();
            database.close();
            return;
        }
        // The trailing comma separates entries, and onClick has already replaced commas and
        // semicolons in the word. A failed write is only printed, and the row is still inserted.
        try {
            OutputStreamWriter out = new OutputStreamWriter(openFileOutput(keywordFile, Context.MODE_APPEND));
            out.write(word + ",");
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        ContentValues values = new ContentValues();
        values.put("display_name", word);
        // The description stores the title text, block_content or allow_content depending on which
        // class set the field.
        values.put("description", getString(title));
        values.put("date", System.currentTimeMillis());
        values.put("sender_number", word);
        values.put("status", 3);
        values.put("extras", "");
        database.getWritableDatabase().insert(table, null, values);
        database.close();
        Toast.makeText(this, getString(R.string.series_add_successful), Toast.LENGTH_SHORT).show();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow only closes the screen, without setting a result.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
