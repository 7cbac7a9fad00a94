// Stand-in for header-decor's StickyHeaderAdapter (ca.barrenechea.header-decor, served by no
// registry). Written from the app's caller (ConversationMessageAdapter): rows with the same header
// id share one header.
package ca.barrenechea.widget.recyclerview.decoration;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public interface StickyHeaderAdapter {
    long getHeaderId(int position);

    RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position);
}
