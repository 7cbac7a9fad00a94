/*
 * Lets the user pick which bank accounts are shown and which are hidden, using two lists:
 * visibleCards in passbookRecycler and hiddenCards in creditCardRecycler. Tapping a card in either
 * list moves or toggles it and records its account id in hideSelections or unhideSelections. The
 * hide button writes hide state 4 or 0 for each recorded id through BugleDatabaseOperations,
 * broadcasts "updatebalance" and closes. An "updatelist" broadcast, handled by ListUpdateReceiver,
 * moves a hidden card back to the shown list and edits the same two id lists. Leaving with unsaved
 * edits goes through a confirm dialog first.
 */
package com.lanvalio.messaging.mezoui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.lanvalio.R;
import com.lanvalio.messaging.datamodel.BugleDatabaseOperations;

import app.util.MessageUtils;
import app.alert.adapter.HiddenCardAdapter;
import app.alert.adapter.VisibleCardAdapter;
import app.data.model.BankAccount;
import app.core.AppHolder;
import app.core.listener.RecyclerItemClickListener;

import java.util.ArrayList;

public class Hide_Unhide_p_b extends AppCompatActivity {
    /**
     * Read once in onCreate, and used there only to pick the dark theme before the layout is
     * inflated.
     */
    public boolean darkTheme = false;
    public Toolbar toolbar;
    /**
     * Holds the last tapped row in the hidden list; it is only assigned in the shown code.
     */
    public View selectedView;

    public VisibleCardAdapter visibleAdapter;
    public HiddenCardAdapter hiddenAdapter;

    public Button hideButton, showHideButton;
    /**
     * Set by taps and by the receiver once there is something to save, and checked by
     * onBackPressed to decide whether to ask before leaving.
     */
    public boolean hasChanges = false;

public RecyclerView passbookRecycler,creditCardRecycler;

    /**
     * visibleCards feeds passbookRecycler and hiddenCards feeds creditCardRecycler. creditCards
     * only collects credit-type accounts while onCreate reorders visibleCards.
     */
    public ArrayList<BankAccount> visibleCards, creditCards, hiddenCards;

    public ListUpdateReceiver listUpdateReceiver = new ListUpdateReceiver();

    /**
     * These refer to the same list objects as onCreate's local hideSelections and
     * unhideSelections, so the receiver's edits reach the hide button's save logic.
     */
    private ArrayList<String> pendingHideIds, pendingUnhideIds;




    /**
     * Builds a two-choice dialog. One choice saves by running the hide button's handler, and the
     * other closes without saving; both dismiss the dialog and finish the activity.
     */
    public void showConfirmDialog(String message) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(
                R.layout.custom_dialog_for_selectall, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog alertDialog = builder.create();
        // Adds 40dp of horizontal inset on the left and right, converted to pixels. For example,
        // at density 2.0 each side becomes 80px.
        alertDialog.setView(layout, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, this.getResources().getDisplayMetrics())
                , 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, this.getResources().getDisplayMetrics()), 0);
        // Tapping outside cannot close the dialog, so the user must pick one of the two choices.
        alertDialog.setCanceledOnTouchOutside(false);
        TextView titlebar=(TextView)MessageUtils.setWindowBackgroundAndFindView(0,
                alertDialog.getWindow(), layout,
                R.id.textView1);

        TextView setBenefits = (TextView) layout.findViewById(R.id.see_benefits);
        TextView set = (TextView) layout.findViewById(R.id.positive);

        titlebar.setText(message);
        set.setText("DISCARD");
        setBenefits.setText(getString(R.string.set).toUpperCase());


        RelativeLayout setbenfits_layout = (RelativeLayout) layout.findViewById(R.id.layoutset);
        RelativeLayout layoutseebenfits = (RelativeLayout) layout.findViewById(R.id.layoutseebenefits);

        layoutseebenfits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves by running the same code as a tap on the hide button. That handler calls
                // finish itself when there are selections, so the finish below only matters when
                // there are none.
                hideButton.performClick();
                alertDialog.dismiss();
                finish();
            }
        });
        setbenfits_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                finish();
            }
        });
        alertDialog.show();
    }


    @Override
    public void onBackPressed() {

        if (hasChanges){
            showConfirmDialog("Changes");
        }else {
            getOnBackPressedDispatcher().onBackPressed();
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        darkTheme = AppHolder.instance.isDarkTheme();
        // The theme has to be set before setContentView, or the layout would be inflated with the
        // default theme.
        if (darkTheme) {

            setTheme(R.style.ThemeBlockListDark);
        }

        setContentView(R.layout.activity_hide_unhide_list_p_b);
        // Registered here and unregistered in onDestroy; ListUpdateReceiver reaches into this
        // activity's lists and adapters.
        registerReceiver(listUpdateReceiver, new IntentFilter("updatelist"));

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // On API 21 and below, a separate shadow view under the toolbar is made visible.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            findViewById(R.id.idToolbarShadow).setVisibility(View.VISIBLE);
        }

        View customnav = LayoutInflater.from(this).inflate(R.layout.actionbar_left, null);
        TextView conv_title = (TextView) customnav.findViewById(R.id.txt_title);

        conv_title.setText("Hide/Unhide");
        getSupportActionBar().setDisplayOptions(16);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(AppHolder.instance.getDrawableAttr(this, R.attr.homeAsUpIndicator));
        getSupportActionBar().setCustomView(customnav);


        // These two lists are captured by the click handlers below and aliased into the pending
        // fields, so every handler and the receiver work on the same selections.
        final ArrayList<String> hideSelections = new ArrayList<>();
        final ArrayList<String> unhideSelections = new ArrayList<>();
        pendingHideIds = hideSelections;
        pendingUnhideIds = unhideSelections;


        passbookRecycler = (RecyclerView) findViewById(R.id.drag_recycler_passbook);
        creditCardRecycler = (RecyclerView) findViewById(R.id.drag_recycler_passbook_credit_card);

        hideButton = (Button) findViewById(R.id.btn_hide);
        showHideButton = (Button) findViewById(R.id.btn_show_hide);
        NestedScrollView scrollView = (NestedScrollView) findViewById(R.id.scroll_recycler);

        creditCards = new ArrayList<BankAccount>();


        final BugleDatabaseOperations operations = new BugleDatabaseOperations();


        hideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With neither list holding an id there is nothing to write, so the button is only
                // greyed out.
                if (hideSelections.size() > 0 || unhideSelections.size() > 0) {
                    // selections are matched as " id," entries of the list's string form
                    String hideList = hideSelections.toString().replace("[", " ").replace("]", ",");
                    for (int i = 0; i < visibleCards.size(); i++) {

                        String visibleAcc = visibleCards.get(i).accountId;

                        if (hideList.contains(' ' + visibleAcc + ',')) {
                            BugleDatabaseOperations.setAccountHideState(visibleAcc, 4);

                        }

                    }

                    // Both lists are scanned because cards move between them before saving, so a
                    // selected id can sit in either list.
                    for (int i = 0; i < hiddenCards.size(); i++) {

                        String hiddenAcc = hiddenCards.get(i).accountId;

                        if (hideList.contains(' ' + hiddenAcc + ',')) {
                            BugleDatabaseOperations.setAccountHideState(hiddenAcc, 4);

                        }

                    }


                    // Unhide writes (state 0) run after hide writes (state 4), so an id found in
                    // both lists would end up with state 0.
                    String unhideList = unhideSelections.toString().replace("[", " ").replace("]", ",");
                    for (int i = 0; i < hiddenCards.size(); i++) {

                        String hiddenAcc = hiddenCards.get(i).accountId;

                        if (unhideList.contains(' ' + hiddenAcc + ',')) {
                            BugleDatabaseOperations.setAccountHideState(hiddenAcc, 0);
                        }

                    }

                    for (int i = 0; i < visibleCards.size(); i++) {

                        String visibleAcc = visibleCards.get(i).accountId;

                        if (unhideList.contains(' ' + visibleAcc + ',')) {
                            BugleDatabaseOperations.setAccountHideState(visibleAcc, 0);
                        }

                    }
                    // finish only schedules the close, so the broadcast and toast below still run.
                    finish();

                    Intent i = new Intent("updatebalance");
                    Hide_Unhide_p_b.this.sendBroadcast(i);
                    Toast.makeText(getApplicationContext(), "Preference set", Toast.LENGTH_LONG).show();


                } else {
                    hideButton.setBackgroundResource(R.drawable.grey_sqr);
                    hideButton.setTextColor(Color.parseColor("#45979797"));
                }


            }

        });

        showHideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reloads from the database, then keeps the cards moved into hiddenCards in
                // memory since the last save.
                ArrayList<BankAccount> pendingCards = hiddenCards;
                // getHiddenAccounts returns a fresh list here, while pendingCards still refers to
                // the old in-memory one.
                hiddenCards = operations.getHiddenAccounts();
                for (BankAccount b : pendingCards) {
                    if (hideSelections.contains(b.accountId)) {
                        hiddenCards.add(b);
                    }
                }
                LinearLayoutManager linearLayoutManagerCredit = new LinearLayoutManager(Hide_Unhide_p_b.this.getApplicationContext());
                creditCardRecycler.setLayoutManager(linearLayoutManagerCredit);
                creditCardRecycler.setItemAnimator(new DefaultItemAnimator());


                hiddenAdapter = new HiddenCardAdapter(hiddenCards);
                creditCardRecycler.setAdapter(hiddenAdapter);
                ViewCompat.setNestedScrollingEnabled(creditCardRecycler, false);
                passbookRecycler.setNestedScrollingEnabled(false);
                Intent i = new Intent("updatebalance");
            }
        });

        // The "c_o" flag in the "custom_order" preferences selects the user's custom account order
        // instead of the default order.
        final SharedPreferences spref = Hide_Unhide_p_b.this.getSharedPreferences("custom_order", MODE_MULTI_PROCESS);

        if (spref.getBoolean("c_o", false)) {
            visibleCards = operations.getCustomOrderedAccounts();
        } else {
            visibleCards = operations.getBankAccounts();

        }


        ArrayList<Integer> indexToRemove = new ArrayList<>();

        //collect credit type accounts and their indexes
        for (int i = 0; i < visibleCards.size(); i++) {

            BankAccount creditcard = visibleCards.get(i);
            // The match ignores case and looks for "credit" anywhere in cardType, so both "Credit
            // Card" and "credit" qualify.
            if (creditcard.cardType.toLowerCase().contains("credit")) {
                try {
                    creditCards.add(creditcard);
                    indexToRemove.add(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        //removing index from passbook which has credit type only
        if (indexToRemove.size() > 0) {
            // Indexes are removed from highest to lowest so earlier ones stay valid. For example,
            // with [1, 3], removing 1 first would shift the card at 3 down to 2.
            for (int i = indexToRemove.size() - 1; i >= 0; i--) {
                int ind = indexToRemove.get(i);
                // ind is a primitive int, so this removes by position rather than by an equal
                // Integer object.
                visibleCards.remove(ind);
            }
        }

        // Hidden accounts are read after the shown list is built, and they go to the second
        // recycler.
        hiddenCards = operations.getHiddenAccounts();
        visibleCards.addAll(creditCards);



        passbookRecycler.setHasFixedSize(true);
        creditCardRecycler.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getApplicationContext());

        passbookRecycler.setLayoutManager(linearLayoutManager);
        creditCardRecycler.setLayoutManager(linearLayoutManager2);


        passbookRecycler.setItemAnimator(new DefaultItemAnimator());
        creditCardRecycler.setItemAnimator(new DefaultItemAnimator());



        visibleAdapter = new VisibleCardAdapter(visibleCards);
        hiddenAdapter = new HiddenCardAdapter(hiddenCards);

        creditCardRecycler.setAdapter(hiddenAdapter);
        passbookRecycler.setAdapter(visibleAdapter);
        ViewCompat.setNestedScrollingEnabled(creditCardRecycler, false);
        passbookRecycler.setNestedScrollingEnabled(false);


        passbookRecycler.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), passbookRecycler, new RecyclerItemClickListener.ItemClickCallback() {

            @Override
            public void onItemClick(View view, final int position) {
                RelativeLayout main_card_set = (RelativeLayout) view.findViewById(R.id.nonhmain_card_set);

                final CheckBox ch = (CheckBox) view.findViewById(R.id.checkBox1);

                final BankAccount _bean = visibleCards.get(position);

                // The last shown card cannot be hidden; its checkbox is forced off and a toast
                // explains why.
                if (visibleCards.size() == 1) {
                    ch.setChecked(false);
                    Toast.makeText(getApplicationContext(), "Minimum 1 card needed for display.", Toast.LENGTH_SHORT).show();
                } else {
                    // A checked box is unticked and its id dropped from the hide list. An unticked
                    // box is ticked, queued for hiding and taken off the unhide list, so one id
                    // stays out of both lists at once.
                    if (ch.isChecked()) {
                        ch.setChecked(false);
                        hideSelections.remove(new StringBuilder("").append(_bean.accountId).toString());
                    } else {


                        ch.setChecked(true);
                        hideSelections.add(_bean.accountId);
                        unhideSelections.remove(new StringBuilder("").append(_bean.accountId).toString());

                    }




                    // The hide button is enabled only while some id is queued for hiding;
                    // unhide-only edits are flagged elsewhere.
                    if (hideSelections.size() > 0 ) {
                        hideButton.setBackgroundResource(R.drawable.blue_sqr);
                        hideButton.setTextColor(Color.parseColor("#FFFFFF"));
                        hasChanges = true;

                    }

                    // In either branch the tapped card then moves to the end of hiddenCards, and
                    // the shown list gets a new adapter built over the shortened visibleCards.
                    BankAccount p = visibleCards.get(position);

                    hiddenCards.add(p);

                    visibleCards.remove(position);
                    hiddenAdapter.notifyItemRangeInserted(hiddenCards.size(), 1);
                    visibleAdapter = new VisibleCardAdapter(visibleCards);

                    passbookRecycler.setAdapter(visibleAdapter);
                    hiddenAdapter.notifyDataSetChanged();
                    LinearLayoutManager linearLayoutManagerCredit = new LinearLayoutManager(Hide_Unhide_p_b.this.getApplicationContext());
                    creditCardRecycler.setLayoutManager(linearLayoutManagerCredit);
                    creditCardRecycler.setItemAnimator(new DefaultItemAnimator());



                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));


        creditCardRecycler.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), creditCardRecycler, new RecyclerItemClickListener.ItemClickCallback() {

            @Override
            public void onItemClick(View view, final int position) {
                RelativeLayout main_card_set = (RelativeLayout) view.findViewById(R.id.nonhmain_card_set);

                final CheckBox ch = (CheckBox) view.findViewById(R.id.checkBox1);

                // The position indexes hiddenCards, which is the list backing this recycler's
                // adapter.
                final BankAccount _bean = hiddenCards.get(position);
                selectedView = view;

                // Unchecking a hidden card queues it for unhiding. Checking it again drops it
                // from unhideSelections, and queues a card moved here from the shown list (not
                // hidden, status 4, yet) for hiding again.
                if (ch.isChecked()) {
                    ch.setChecked(false);
                    unhideSelections.add(_bean.accountId);
                    hasChanges = true;
                    hideSelections.remove(new StringBuilder("").append(_bean.accountId).toString());


                } else {
                    ch.setChecked(true);
                    unhideSelections.remove(new StringBuilder("").append(_bean.accountId).toString());
                    // A card that already has status 4 is hidden in storage, so re-checking it
                    // only cancels the unhide and needs no new hide write.
                    if (_bean.status != 4) {
                        hideSelections.add(_bean.accountId);
                    }
                }


            }


            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));



    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returns true without inflating anything, so the options menu is shown with no items.
        return true;
    }

    @Override
    public void onDestroy() {
        // Unregistering is wrapped so that an exception thrown while unregistering cannot stop
        // destruction.
        try {
            if (listUpdateReceiver != null) {
                unregisterReceiver(listUpdateReceiver);
            }
        } catch (Exception e) {


        }
        try {
            // The shown and credit lists are replaced with empty ones; hiddenCards and the
            // selection lists are left as they are.
            visibleCards = new ArrayList<>();
            creditCards = new ArrayList<>();
        } catch (Exception e) {


        }

        super.onDestroy();

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
            // Both the home arrow and close_button go through onBackPressed so they get the same
            // unsaved-changes prompt.
            case R.id.close_button:
                onBackPressed();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Expects an "updatelist" broadcast with an int "position" extra that indexes hiddenCards. The
     * card at that position moves back to the end of the shown list and is queued for unhiding.
     */
    public class ListUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // With no "position" extra the value is -1, so get throws before anything changes
                // and the catch below ignores it.
                int position = intent.getIntExtra("position", -1);

                BankAccount p = hiddenCards.get(position);

                visibleCards.add(p);
                // Drops any pending hide for this card. The contains check keeps the unhide list
                // free of duplicate ids when the same card comes back more than once.
                pendingHideIds.remove(p.accountId);
                if (!pendingUnhideIds.contains(p.accountId)) {
                    pendingUnhideIds.add(p.accountId);
                }

                hiddenCards.remove(position);
                visibleAdapter.notifyItemRangeInserted(visibleCards.size(), 1);
                // The hidden recycler gets a new adapter over the shortened list, and the shown
                // list is refreshed in full below.
                hiddenAdapter = new HiddenCardAdapter(hiddenCards);
                creditCardRecycler.setAdapter(hiddenAdapter);

                visibleAdapter.notifyDataSetChanged();
                LinearLayoutManager linearLayoutManagerCredit = new LinearLayoutManager(getApplicationContext());
                passbookRecycler.setLayoutManager(linearLayoutManagerCredit);
                passbookRecycler.setItemAnimator(new DefaultItemAnimator());


                // Returning a card always counts as a change, so the save button is enabled even
                // when the hide list is empty.
                hideButton.setBackgroundResource(R.drawable.blue_sqr);
                hideButton.setTextColor(Color.parseColor("#FFFFFF"));
                hasChanges = true;
            } catch (Exception e) {


            }
        }
    }
}
