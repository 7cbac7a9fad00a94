package com.lanvalio.messaging.mezoui;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvalio.R;
import com.lanvalio.messaging.datamodel.BugleDatabaseOperations;
import com.lanvalio.messaging.datamodel.MessagingContentProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.datamodel.action.ActionBase;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StatementTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void startProvider() {
        // Android creates the app's provider (which opens the data model) when the process starts.
        Robolectric.setupContentProvider(MessagingContentProvider.class, MessagingContentProvider.AUTHORITY);
    }

    static long account(String bank, String digits, String cardType, double balance, int hidden, int order) {
        ContentValues values = new ContentValues();
        values.put("B_4", bank);
        values.put("B_5", digits);
        values.put("B_7", "1000" + digits);
        values.put("B_8", BugleDatabaseOperations.encryptTB(cardType));
        values.put("B_9", balance);
        values.put("B_11", "");
        values.put("B_13", hidden);
        values.put("B_16", System.currentTimeMillis() + order);
        values.put("B_18", order);
        return ActionBase.getInstance().getDatabase().insert("BBBB2", null, values);
    }

    static void transaction(long account, String title, double amount, int type, long time) {
        ContentValues values = new ContentValues();
        values.put("a_3", account);
        values.put("a_8", amount);
        values.put("a_10", type);
        values.put("a_11", BugleDatabaseOperations.encryptTB(title));
        values.put("a_21", time);
        ActionBase.getInstance().getDatabase().insert("AAAA1", null, values);
    }

    static List<String> texts(RecyclerView list, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    private APF statementPage() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        APF page = new APF();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page;
    }

    @Test
    public void statementPageShowsTheShownAccountsInTheSavedOrder() {
        account("HDFC", "1111", "Debit card", 500, 0, 2);
        account("ICICI", "2222", "Credit card", 900, 0, 1);
        account("SBI", "3333", "Debit card", 100, 4, 0);
        app.getSharedPreferences("custom_order", 0).edit().putBoolean("c_o", true).commit();

        APF page = statementPage();

        assertEquals(List.of("ICICI", "HDFC"), texts(page.accountList, R.id.account_bank));
    }

    @Test
    public void settingTheOrderOnTheDragScreenReordersTheStatementPage() {
        account("HDFC", "1111", "Debit card", 500, 0, 0);
        account("AXIS", "2222", "Debit card", 900, 0, 1);
        APF page = statementPage();
        assertEquals(List.of("HDFC", "AXIS"), texts(page.accountList, R.id.account_bank));

        Activity_Drag_p drag = Robolectric.buildActivity(Activity_Drag_p.class).setup().get();
        drag.passbookAdapter.onRowMoved(1, 0);
        drag.sendBroadcast(new Intent("updatecolor").setPackage(drag.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        drag.setButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("AXIS", "HDFC"), texts(page.accountList, R.id.account_bank));
    }
}
