/*
 * Serves a list of vCard contacts to an ExpandableListView: each entry becomes a group with a
 * plain text header, and its details become child rows drawn by PersonItemView. Every call reads
 * the given list directly, so whoever changes that list must call notifyDataSetChanged.
 */
package app.common.messaging.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.lanvalio.messaging.ui.PersonItemView;

import java.util.List;

import app.common.messaging.datamodel.data.VCardLoader;

/** The contacts of a vCard: one group per contact (its name), its details as the children. */
public class VCardDetailAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private final List<VCardLoader.Entry> entries;

    public VCardDetailAdapter(Context context, List<VCardLoader.Entry> entries) {
        this.context = context;
        this.entries = entries;
    }

    @Override
    public int getGroupCount() {
        return entries.size();
    }

    @Override
    public int getChildrenCount(int group) {
        return entries.get(group).details.size();
    }

    @Override
    public VCardLoader.Entry getGroup(int group) {
        return entries.get(group);
    }

    @Override
    public VCardLoader.Detail getChild(int group, int child) {
        return entries.get(group).details.get(child);
    }

    /**
     * Ids are the positions themselves: group 2 has id 2, and child 0 of every group has id 0.
     * With hasStableIds true, the list view keys its state on these numbers.
     */
    @Override
    public long getGroupId(int group) {
        return group;
    }

    @Override
    public long getChildId(int group, int child) {
        return child;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int group, boolean expanded, View convertView, ViewGroup parent) {
        // A recycled TextView is reused, or a new one is built, and every property is then set
        // again so nothing from the previous group stays.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // 16 dp in pixels: at density 2.0 this is 32 px, which makes the right padding 96 px.
        // setTextSize(18) is in sp.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding * 3, padding);
        view.setTextSize(18);
        view.setText(getGroup(group).displayName);
        return view;
    }

    @Override
    public View getChildView(int group, int child, boolean last, View convertView, ViewGroup parent) {
        // Child rows follow the same reuse rule, and bind replaces the label, value and click
        // intent that a recycled row held.
        PersonItemView view = convertView instanceof PersonItemView ? (PersonItemView) convertView : new PersonItemView(context);
        VCardLoader.Detail detail = getChild(group, child);
        view.bind(detail.label, detail.value, detail.clickIntent);
        return view;
    }

    @Override
    public boolean isChildSelectable(int group, int child) {
        return true;
    }
}
