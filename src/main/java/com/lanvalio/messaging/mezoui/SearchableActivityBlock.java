/*
 * Lists conversations whose messages, names or addresses contain the text typed into the toolbar
 * SearchView, reporting events as the block screen. Every text change hands the query to a new
 * background thread. That thread runs a raw SQL query, writes the shared query and cursor fields,
 * and posts message 1. The handler then binds these on the main thread. The adapter and
 * RecyclerView from onCreate must exist before onCreateOptionsMenu installs the listener that uses
 * them.
 */
package com.lanvalio.messaging.mezoui;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lanvalio.R;
import com.lanvalio.messaging.ui.ListEmptyView;

import app.util.MessageUtils;
import app.core.AppHolder;
import app.core.messaging.adapter.SearchResultAdapter;
import app.datamodel.action.ActionBase;
import app.datamodel.action.DatabaseHandle;
import app.core.messaging.ui.SmsHelper;
import app.core.messaging.ui.DefaultSmsHelper;

/**
 * Same search screen as SearchableActivity, with the same query and threading, but results are
 * bound through SearchResultAdapter.
 */
public class SearchableActivityBlock extends AppCompatActivity {
    public RecyclerView recyclerView;
    public Toolbar toolbar;
    public FloatingActionButton composeButton;
    public SearchResultAdapter adapter;
    /**
     * Search text last stored by a worker thread; empty until anything is typed.
     */
    public String query = "";
    public ImageView closeButton;
    public SearchView searchView;
    public MenuItem closeItem;
    public boolean darkTheme = false;
    public String screenName = "Search Block Screen";
    /**
     * Shared between worker threads that assign it and the handler that binds it; null when the
     * text is empty.
     */
    public Cursor cursor = null;
    /**
     * Created while the activity is constructed on the main thread, so this handler runs its
     * messages there, where views and the adapter can be updated.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 is posted by a worker only after query and cursor have been assigned.
            if( msg.what == 1){
                adapter.queryText = query;
                adapter.swapCursor(cursor);
                recyclerView.invalidate();

            }
            super.handleMessage(msg);
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The dark theme must be applied before super.onCreate so views from setContentView use
        // it.
        darkTheme = AppHolder.instance.isDarkTheme();
        if (darkTheme) {
            setTheme(R.style.BugleThemeDark_NoActionBar);
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_searchable);

        toolbar = (Toolbar) findViewById(R.id.toolbar);


        setSupportActionBar(toolbar);
        // A separate toolbar shadow view is shown only on API 21 and lower.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            findViewById(R.id.idToolbarShadow).setVisibility(View.VISIBLE);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up indicator is resolved from the active theme so it matches the choice made above.
        Drawable upArrow = AppHolder.instance.getDrawableAttr(this, R.attr.homeAsUpIndicator);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        recyclerView = (RecyclerView)findViewById(android.R.id.list);
        ListEmptyView emptyView = (ListEmptyView)findViewById(R.id.no_conversations_view);
        // Rows get full-width, wrap-content params by default.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false){
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };

        recyclerView.setLayoutManager(layoutManager);
        // The RecyclerView's own size is declared independent of adapter content changes.
        recyclerView.setHasFixedSize(true);
        // No cursor yet, so the list starts empty.
        adapter= new SearchResultAdapter(this,null);
        recyclerView.setAdapter(adapter);

        composeButton = (FloatingActionButton)findViewById(R.id.fab_compose_search);
        composeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requires the SmsHelper instance to be a DefaultSmsHelper; after opening compose,
                // it sends the SearchScreen_compose event tagged with "Search Block Screen".
                startActivity(((DefaultSmsHelper) SmsHelper.getInstance()).createComposeIntent(SearchableActivityBlock.this, null, null, false));
                MessageUtils.sendToActionHandler(MessageUtils.newBuilderFrom(""), screenName, AppHolder.instance, "SearchScreen_compose");
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu1) {
        getMenuInflater().inflate(R.menu.menu_rearchable_activity, menu1);
        // Stored for the query listener, which toggles its visibility.
        closeItem = menu1.findItem(R.id.close_button);
        MenuItem searchItem = menu1.findItem(R.id.action_search);
        searchView = (SearchView) searchItem.getActionView();
        // Expands the search field immediately rather than showing only its icon.
        searchView.setIconified(false);

        // AppCompat's internal text field of the SearchView, styled from theme attributes.
        EditText searchText = (EditText) searchView.findViewById(R.id.search_src_text);
        searchText.setTextColor(AppHolder.instance.getThemeColor(this,R.attr.conversationlistitemread));
        searchText.setHintTextColor(AppHolder.instance.getThemeColor(this,R.attr.totalcountcolor));
        searchText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

        searchText.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        closeButton = ( ImageView ) searchView.findViewById( R.id.search_close_btn );
        // The inline clear button is disabled and blanked, leaving the menu's close item and the
        // search view's close as exits.
        closeButton.setEnabled(false);
        closeButton.setImageDrawable( null );




        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextChange(String text) {
                // Either branch shows the close item, so it is visible with or without text.
                if (TextUtils.isEmpty(text)) {
                    closeItem.setVisible(true);
                } else {
                    closeItem.setVisible(true);
                }
                // A new thread is started per change. All of them share the query and cursor
                // fields and each posts message 1, so the handler shows the values present when it
                // runs.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        query = text;

                        // No query runs for empty text; the cursor becomes null.
                        if (query.equals("")) {
                            cursor = null;
                        } else {

                            DatabaseHandle db = ActionBase.getInstance().getDatabase();


                            // Single quotes are doubled so the text stays inside the SQL string literals
                            String escaped = text.trim().replaceAll("'", "''");

                            // One row per conversation whose part text, name, normalized
                            // destination or message address contains the trimmed, quote-doubled
                            // text, for example "it's" becomes "it''s". cnt_results counts joined
                            // rows, which multiply by the conversation's participants. Text that
                            // is only spaces trims to empty, and LIKE '%%' then matches every
                            // non-null value.
                            final String sql = "select messages.conversation_id, conversations.name, parts.text, parts.timestamp, conversations.icon, conversations.participant_contact_id, conversations.participant_lookup_key, " +

                                    "conversations.participant_normalized_destination, " +
                                    "COUNT(messages.conversation_id) As cnt_results, conversations.subject_text, conversations.IS_ENTERPRISE" +
                                    " from messages " +
                                    "INNER JOIN parts ON messages._id = parts.message_id " +
                                    "INNER JOIN conversation_participants ON messages.conversation_id = conversation_participants.conversation_id " +
                                    "INNER JOIN participants ON conversation_participants.participant_id = participants._id " +
                                    "INNER JOIN conversations ON conversations._id = messages.conversation_id " +
                                    "WHERE (parts.text LIKE '%" + escaped + "%' OR conversations.name LIKE '%" + escaped + "%'" +
                                    " OR conversations.participant_normalized_destination LIKE '%" + escaped + "%' OR messages.address LIKE '%" + escaped + "%') group by messages.conversation_id order by parts.timestamp desc";
                            // The query runs here on the background thread, away from the main
                            // thread.
                            cursor = db.rawQuery(sql, null);

                        }

                       // Posted for empty text too, so clearing the field reaches the adapter.
                       handler.sendEmptyMessage(1);
                    }
                }).start();

                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String s) {
                // Submit is consumed and does nothing more; results update as the text changes.
                return true;
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Closing the search view finishes this activity.
                finish();

                return true;
            }
        });

        return super.onCreateOptionsMenu(menu1);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            // Home and the close item both go through the back dispatcher, so registered back
            // callbacks run first.
            case android.R.id.home:
                getOnBackPressedDispatcher().onBackPressed();
                return true;
            case R.id.close_button:


                getOnBackPressedDispatcher().onBackPressed();
                return true;
        }

        // Other items are left to AppCompatActivity.
        return super.onOptionsItemSelected(item);
    }

}
