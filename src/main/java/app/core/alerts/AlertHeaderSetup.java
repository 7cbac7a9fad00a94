/*
 * Supplies the sticky month headers for the past reminders' list. For each row the decoration asks
 * for a header id, builds header views and binds each one to the month of a row's reminder. Rows
 * are looked up by position, so this list must stay in the same order as the adapter's rows.
 */
package app.core.alerts;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.model.Reminder;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter;

import com.lanvalio.TestTabs.Prev_Alarm;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/** Groups the past reminders under a header per month ("March 2024"), in the list's order. */
public class AlertHeaderSetup implements StickyHeaderAdapter {
    private final Prev_Alarm activity;
    private final ArrayList<Reminder> alerts;
    /**
     * Set by AlertHeaderDecoration before any header is created; until then a header wraps its
     * text.
     */
    int headerHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    public AlertHeaderSetup(Prev_Alarm activity, ArrayList<Reminder> alerts) {
        this.activity = activity;
        this.alerts = alerts;
    }

    @Override
    public long getHeaderId(int position) {
        Calendar due = Calendar.getInstance();
        due.setTimeInMillis(alerts.get(position).timeMillis);
        // Gives one id per calendar month in the default time zone, with a zero-based month: a
        // reminder due 10 March 2024 gives 2024 * 12 + 2 = 24290, so rows sharing that id share
        // one header.
        return due.get(Calendar.YEAR) * 12L + due.get(Calendar.MONTH);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        TextView header = new TextView(activity);
        header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setPadding(activity.dipToPixels(16), 0, activity.dipToPixels(16), 0);
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
        return new RecyclerView.ViewHolder(header) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault())
                .format(alerts.get(position).timeMillis));
    }
}
