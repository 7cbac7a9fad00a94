/*
 * Lets the user reorder their bank accounts by dragging, with non-credit accounts in one list and
 * credit accounts in a second list below it. onCreate loads the accounts from the database, in
 * either stored custom order or default order depending on the "c_o" flag in the "custom_order"
 * preferences, and moves every credit entry into its own list. Each list gets a RecyclerView with
 * its own drag helper. An "updatecolor" broadcast marks the order as changed, which enables the
 * Set button and makes Back ask before leaving. Saving writes a position for every account, sets
 * "c_o", sends "updatebalance" and closes the screen.
 */
package com.lanvalio.messaging.mezoui;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import androidx.recyclerview.widget.ItemTouchHelper;

import com.lanvalio.R;
import com.lanvalio.messaging.datamodel.BugleDatabaseOperations;

import app.core.AppHolder;
import app.core.listener.RecyclerItemClickListener;
import app.core.ui.adapter.CreditCardAdapter;
import app.core.ui.adapter.ItemMoveCallback;
import app.core.ui.adapter.PassbookAdapter;
import app.data.model.BankAccount;

import java.util.ArrayList;

public class Activity_Drag_p extends AppCompatActivity {

    public Toolbar toolbar;
    public ImageView closeIcon;
    public RelativeLayout creditCardLayout;
    public RecyclerView creditCardRecycler, passbookRecycler;
    public ArrayList<BankAccount> creditCardItems, passbookItems;
    public PassbookAdapter passbookAdapter;
    public CreditCardAdapter creditCardAdapter;
    public ItemTouchHelper itemTouchHelper;
    public Button setButton, defaultButton;
    /**
     * Read once in onCreate and used only to choose the theme before the layout is inflated.
     */
    public boolean isDarkTheme = false;
    /**
     * Only ColorReceiver sets this to true, and nothing resets it, so once any change is reported
     * both the Set button and the Back dialog stay armed until the screen closes.
     */
    public boolean isColorUpdated = false;
    /**
     * Last row long-pressed in either list. It stays null until the first long press and is not
     * cleared after the finger lifts, so later ACTION_UP events re-run the scale-back animation on
     * the same row, which is harmless because scaling to 1 is idempotent.
     */
    public View draggedView = null;
    /**
     * Created with the activity, registered in onCreate and unregistered in onDestroy.
     */
    public ColorReceiver colorReceiver = new ColorReceiver();

    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        // Only ACTION_UP does any work; DOWN and MOVE fall through, and every event is still
        // passed to super at the end so the lists keep receiving touches and drags.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                try {
                    // Undoes the 0.95 shrink applied on long press, over the same 100 ms. Any
                    // exception from building or starting the animator is swallowed, so a missing
                    // dragged row never blocks touch dispatch.
                    ObjectAnimator scaleDown = ObjectAnimator.ofPropertyValuesHolder(draggedView,
                            PropertyValuesHolder.ofFloat("scaleX", 1f),
                            PropertyValuesHolder.ofFloat("scaleY", 1f));
                    scaleDown.setDuration(100);
                    scaleDown.start();
                } catch (Exception e) {

                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Inner, non-static class so it can reach the activity's fields. Besides flagging the change,
     * it restyles Set as a blue button with white text so the user sees there is something to
     * save.
     */
    public class ColorReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            isColorUpdated = true;
            setButton.setBackgroundResource(R.drawable.blue_sqr);
            setButton.setTextColor(Color.parseColor("#FFFFFF"));
        }
    }

    @Override
    public void onBackPressed() {

        // With no reported change, Back behaves normally; otherwise it shows a Discard or Set
        // dialog and does not leave until one is chosen.
        if (isColorUpdated) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View v = inflater.inflate(R.layout.custom_dialog_for_selectall, null);
            final AlertDialog dialog = new AlertDialog.Builder(Activity_Drag_p.this).create();
            // Adds 40 dp of padding on the left and right, converted to pixels for this screen's
            // density, and none at the top or bottom.
            dialog.setView(v, (int) TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics()), 0, (int) TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics()), 0);
            dialog.setCanceledOnTouchOutside(false);

            // A fully transparent window background, so only the inflated layout's own background
            // is visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            TextView titleTextTv = (TextView) v.findViewById(R.id.textView1);

            TextView see_benefits = (TextView) v.findViewById(R.id.see_benefits);
            TextView positiveButtonTv = (TextView) v.findViewById(R.id.positive);

            titleTextTv.setText("Changes");
            positiveButtonTv.setText("DISCARD");
            see_benefits.setText(getString(R.string.set).toUpperCase());


            final RelativeLayout seeBenefits = (RelativeLayout) v.findViewById(R.id
                    .layoutset);
            RelativeLayout layPositive = (RelativeLayout) v.findViewById(R.id
                    .layoutseebenefits);

            // Discard closes the screen without writing anything, so the stored order and the
            // "c_o" flag are left as they were.
            layPositive.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    finish();
                    dialog.dismiss();
                }
            });

            seeBenefits.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Does the same work as the Set button. Non-credit accounts get positions 0 to
                    // n-1, and credit accounts start at n+1. For example, with 3 passbook and 2
                    // credit accounts the positions are 0, 1, 2 and then 4, 5, leaving 3 unused.
                    SharedPreferences.Editor en = getSharedPreferences("custom_order", Context
                            .MODE_PRIVATE + Context.MODE_MULTI_PROCESS)
                            .edit();
                    en.putBoolean("c_o", true);
                    en.apply();
                    for (int i = 0; i < passbookItems.size(); i++) {
                        BugleDatabaseOperations.updateAccountOrder(passbookItems.get(i).accountId, i);
                    }
                    // Always true after onCreate, because the list is created before this listener
                    // can run.
                    if (creditCardItems != null) {
                        int count = passbookItems.size();
                        for (int i = 0; i < creditCardItems.size(); i++) {
                            BugleDatabaseOperations.updateAccountOrder(creditCardItems.get(i).accountId, i + count + 1);
                        }
                    }
                    finish();
                    // finish() only schedules the close, so the broadcast, dismiss and toast after
                    // it still run.
                    Intent intent = new Intent("updatebalance");
                    sendBroadcast(intent);
                    dialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Preference set", Toast.LENGTH_LONG).show();
                }
            });
            dialog.show();
        } else
            getOnBackPressedDispatcher().onBackPressed();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The theme has to be applied before setContentView, or the inflated views would keep the
        // default style.
        isDarkTheme = AppHolder.instance.isDarkTheme();
        if (isDarkTheme)
            setTheme(R.style.ThemeBlockListDark);
        setContentView(R.layout.activity_drag_list_p_b);
        // Registered without a permission, so any "updatecolor" broadcast this context receives
        // marks the order as changed.
        registerReceiver(colorReceiver, new IntentFilter("updatecolor"));

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // On API 21 and lower, a separate shadow view under the toolbar is made visible.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            View toolbarShadow = findViewById(R.id.idToolbarShadow);
            toolbarShadow.setVisibility(View.VISIBLE);
        }

        final LayoutInflater mInflater = LayoutInflater.from(Activity_Drag_p
                .this);
        final View customView = mInflater.inflate(R.layout.actionbar_left, null);
        TextView textTitle = (TextView) customView.findViewById(R.id.txt_title);

        textTitle.setText("Display sequence");
        // 16: show the custom title view
        getSupportActionBar().setDisplayOptions(16);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up arrow is resolved from the current theme's attribute, so it follows the dark or
        // light choice made above.
        Drawable upArrow = AppHolder.instance.getDrawableAttr(this, R.attr
                .homeAsUpIndicator);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setCustomView(customView);
        final View infoLayout = findViewById(R.id.info_layout_drag);
        closeIcon = (ImageView) infoLayout.findViewById(R.id.close_icon);

        creditCardLayout = (RelativeLayout) findViewById(R.id.rt_credit_card);

        passbookRecycler = (RecyclerView) findViewById(R.id.drag_recycler_passbook);
        creditCardRecycler = (RecyclerView) findViewById(R.id.drag_recycler_passbook_credit_card);
        setButton = (Button) findViewById(R.id.btn_set);
        defaultButton = (Button) findViewById(R.id.btn_default);
        final NestedScrollView scrollView = (NestedScrollView) findViewById(R.id.scroll_recycler);
        // "close_drag" remembers that the user dismissed the info banner. Once it is set, the
        // banner is hidden on every later visit, and nothing here sets it back.
        final SharedPreferences pref = getSharedPreferences("Close_layout", Context.MODE_PRIVATE + Context
                .MODE_MULTI_PROCESS);
        final SharedPreferences.Editor en = pref.edit();
        final boolean closeFor = pref.getBoolean("close_drag", false);
        if (closeFor) {
            infoLayout.setVisibility(View.GONE);
        }
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                en.putBoolean("close_drag", true);
                en.apply();
                infoLayout.setVisibility(View.GONE);
            }
        });
        // Must exist before the split loop below, which appends credit accounts to it.
        creditCardItems = new ArrayList<BankAccount>();
        setButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until a change is reported, tapping Set does nothing.
                if (isColorUpdated) {
                    SharedPreferences.Editor en = getSharedPreferences("custom_order", Context
                            .MODE_PRIVATE + Context.MODE_MULTI_PROCESS)
                            .edit();
                    en.putBoolean("c_o", true);
                    en.apply();
                    for (int i = 0; i < passbookItems.size(); i++) {
                        BugleDatabaseOperations.updateAccountOrder(passbookItems.get(i).accountId, i);
                    }
                    if (creditCardItems != null) {
                        int count = passbookItems.size();
                        for (int i = 0; i < creditCardItems.size(); i++) {
                            BugleDatabaseOperations.updateAccountOrder(creditCardItems.get(i).accountId, i + count + 1);
                        }
                    }
                    finish();
                    Intent intent = new Intent("updatebalance");
                    sendBroadcast(intent);
                    Toast.makeText(getApplicationContext(), "Preference set", Toast.LENGTH_LONG).show();
                }
            }
        });
        defaultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only the flag, whether or not changes are pending; stored per-account
                // positions are left untouched, and the next load simply uses getBankAccounts
                // instead of the custom order.
                SharedPreferences.Editor en = getSharedPreferences("custom_order", Context
                        .MODE_PRIVATE + Context.MODE_MULTI_PROCESS)
                        .edit();
                en.putBoolean("c_o", false);
                en.apply();
                finish();
                Intent intent = new Intent("updatebalance");
                sendBroadcast(intent);
                Toast.makeText(getApplicationContext(), "Preference set", Toast.LENGTH_LONG).show();
            }
        });
        BugleDatabaseOperations bugleDatabaseOperations = new BugleDatabaseOperations();
        SharedPreferences settings = getSharedPreferences("custom_order", Context.MODE_PRIVATE + Context.MODE_MULTI_PROCESS);
        boolean isRegisteredKey = settings.getBoolean("c_o", false);

        // The flag decides which query fills the list, so the saved custom order is shown only
        // after Set has stored it.
        if (isRegisteredKey) {
            passbookItems = bugleDatabaseOperations.getCustomOrderedAccounts();

        } else {
            passbookItems = bugleDatabaseOperations.getBankAccounts();

        }


        // Move credit accounts into their own list
        ArrayList<Integer> indexes = new ArrayList<>();
        for (int i = 0; i < passbookItems.size(); i++) {
            BankAccount bankAccount = passbookItems.get(i);
            // Case-insensitive substring test, so a cardType such as "Credit Card" or "CREDIT"
            // goes to the credit list. Each match is added in load order, keeping the relative
            // order of credit accounts.
            if (bankAccount.cardType.toLowerCase().contains("credit")) {
                try {
                    creditCardItems.add(bankAccount);
                    indexes.add(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Removes matches from the back so earlier indexes stay valid. For example, with indexes
        // [1, 3], removing 3 first and then 1 is correct; removing 1 first would shift the old
        // element 3 to index 2. Since j is an int, this calls remove(int index), not
        // remove(Object).
        if (indexes.size() > 0) {
            for (int i = indexes.size() - 1; i >= 0; i--) {
                int j = indexes.get(i);
                passbookItems.remove(j);
            }
        }
        passbookRecycler.setHasFixedSize(true);
        creditCardRecycler.setHasFixedSize(true);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getApplicationContext());
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getApplicationContext());
        passbookRecycler.setLayoutManager(layoutManager1);
        creditCardRecycler.setLayoutManager(layoutManager2);
        passbookRecycler.setItemAnimator(new DefaultItemAnimator());
        creditCardRecycler.setItemAnimator(new DefaultItemAnimator());
        // The adapters are given the same list objects that the save code later walks, so a
        // reordering done by the adapters is what gets written, assuming they move items within
        // these lists.
        passbookAdapter = new PassbookAdapter(passbookItems);
        creditCardAdapter = new CreditCardAdapter(creditCardItems);
        creditCardRecycler.setAdapter(creditCardAdapter);
        passbookRecycler.setAdapter(passbookAdapter);
        // The whole credit section is hidden when no account matched.
        if (creditCardItems.size() < 1) {
            creditCardLayout.setVisibility(View.GONE);
        }
        // Each list gets its own ItemTouchHelper, so a row can be dragged only within its own
        // list. The field ends up holding only the second helper, but the first stays attached to
        // the credit list.
        ItemMoveCallback callback = new ItemMoveCallback(creditCardAdapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(creditCardRecycler);
        ItemMoveCallback callback2 = new ItemMoveCallback(passbookAdapter);
        itemTouchHelper = new ItemTouchHelper(callback2);
        itemTouchHelper.attachToRecyclerView(passbookRecycler);
        // Nested scrolling is turned off for both lists, so the outer NestedScrollView scrolls
        // them together as one page.
        ViewCompat.setNestedScrollingEnabled(creditCardRecycler, false);
        passbookRecycler.setNestedScrollingEnabled(false);
        passbookRecycler.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), passbookRecycler, new RecyclerItemClickListener.ItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {

            }

            // Long press is the drag cue: the row shrinks to 95% over 100 ms and the device
            // vibrates for 30 ms. VibrationEffect is used on API 26 and above, and the older
            // vibrate(long) below that. Any vibrator failure is ignored so the visual feedback
            // still happens.
            @Override
            public void onItemLongClick(final View v, final int position) {
                draggedView = v;
                ObjectAnimator scaleDown = ObjectAnimator.ofPropertyValuesHolder(v,
                        PropertyValuesHolder.ofFloat("scaleX", 0.95f),
                        PropertyValuesHolder.ofFloat("scaleY", 0.95f));
                scaleDown.setDuration(100);
                scaleDown.start();
                try {
                    Vibrator mVibrator = (Vibrator) Activity_Drag_p.this.getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        mVibrator.vibrate(VibrationEffect.createOneShot(30, VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        mVibrator.vibrate(30);
                    }
                } catch (Exception exception) {

                }
            }
        }));

        creditCardRecycler.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), creditCardRecycler, new RecyclerItemClickListener.ItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {

            }

            // Same long-press feedback as the passbook list, sharing draggedView so the ACTION_UP
            // handler restores whichever row was pressed last.
            @Override
            public void onItemLongClick(final View v, final int position) {
                draggedView = v;
                ObjectAnimator scaleDown = ObjectAnimator.ofPropertyValuesHolder(v,
                        PropertyValuesHolder.ofFloat("scaleX", 0.95f),
                        PropertyValuesHolder.ofFloat("scaleY", 0.95f));
                scaleDown.setDuration(100);
                scaleDown.start();
                try {
                    Vibrator mVibrator = (Vibrator) Activity_Drag_p.this.getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        mVibrator.vibrate(VibrationEffect.createOneShot(30, VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        mVibrator.vibrate(30);
                    }
                } catch (Exception exception) {

                }
            }
        }));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Nothing is inflated, so the toolbar shows no menu items; returning true still lets the
        // menu be displayed.
        return true;
    }

    @Override
    public void onDestroy() {
        // unregisterReceiver throws if the receiver is not registered, so the exception is
        // swallowed so that super.onDestroy always runs.
        try {
            if (colorReceiver != null)
                unregisterReceiver(colorReceiver);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // Both the up arrow and the close button go through onBackPressed, so they get the
            // same unsaved-change dialog as the Back key.
            case android.R.id.home:
            case R.id.close_button:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
