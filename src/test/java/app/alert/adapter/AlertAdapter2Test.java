package app.alert.adapter;

import android.app.Activity;
import android.content.ContentValues;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvalio.R;
import com.lanvalio.messaging.datamodel.BugleDatabaseOperations;
import com.lanvalio.messaging.datamodel.MessagingContentProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.datamodel.action.ActionBase;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AlertAdapter2Test {

    private static void reminder(String type, String title, double amount, long timeMillis) {
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("title", title);
        values.put("sender", "AD-SENDER");
        values.put("status", "");
        values.put("amount", amount);
        values.put("timeMillis", timeMillis);
        ActionBase.getInstance().getDatabase().insert("reminders", null, values);
    }

    @Test
    public void twoRemindersInTheTablesShowAsTwoCardsOfTheirTypes() {
        Robolectric.setupContentProvider(MessagingContentProvider.class, MessagingContentProvider.AUTHORITY);
        long day = 24L * 60 * 60 * 1000;
        reminder("Electricity Bill", "Power", 820, System.currentTimeMillis() + 2 * day);
        reminder("Flight", "Pune - Delhi", 0, System.currentTimeMillis() + 5 * day);
        reminder("Phone Bill", "Old bill", 300, System.currentTimeMillis() - 40 * day);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new AlertAdapter2(new BugleDatabaseOperations().getActiveReminders(), -1));
        activity.setContentView(list);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);

        assertEquals(2, list.getChildCount());
        assertEquals("Electricity Bill", ((TextView) list.getChildAt(0).findViewById(R.id.card_header)).getText().toString());
        assertEquals("Flight", ((TextView) list.getChildAt(1).findViewById(R.id.card_header)).getText().toString());
    }
}
