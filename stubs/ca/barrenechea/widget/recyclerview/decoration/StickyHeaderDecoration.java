// Stand-in for header-decor's StickyHeaderDecoration (ca.barrenechea.header-decor, served by no
// registry). Draws each header of a StickyHeaderAdapter over the first row of its group and keeps
// the top group's header pinned at the top until the next header pushes it up.
package ca.barrenechea.widget.recyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes room above the first row of each run of rows sharing a header id, and draws that id's
 * header in the gap. The top visible row's header stays pinned at the top until the next group's
 * first row pushes it up. Each header view is created, bound and measured once per id, then kept
 * in headers and reused on later draws.
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
    /** Header ids below 0 mean "no header" for that row. */
    public static final long NO_HEADER_ID = -1L;

    private final StickyHeaderAdapter adapter;
    private final Map<Long, RecyclerView.ViewHolder> headers = new HashMap<>();

    public StickyHeaderDecoration(StickyHeaderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && startsGroup(position)) {
            outRect.top = header(parent, position).itemView.getHeight();
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || adapter.getHeaderId(position) <= NO_HEADER_ID) continue;
            if (i != 0 && !startsGroup(position)) continue;
            View header = header(parent, position).itemView;
            float top = child.getTop() - header.getHeight();
            if (i == 0) {
                // Pin the top header, but let the next group's first row push it up.
                top = Math.max(0, top);
                if (i + 1 < parent.getChildCount()) {
                    View next = parent.getChildAt(i + 1);
                    int nextPos = parent.getChildAdapterPosition(next);
                    if (nextPos != RecyclerView.NO_POSITION && startsGroup(nextPos)) {
                        top = Math.min(top, next.getTop() - 2 * header.getHeight());
                    }
                }
            }
            canvas.save();
            canvas.translate(child.getLeft(), top);
            header.draw(canvas);
            canvas.restore();
        }
    }

    private boolean startsGroup(int position) {
        long id = adapter.getHeaderId(position);
        return id > NO_HEADER_ID && (position == 0 || adapter.getHeaderId(position - 1) != id);
    }

    private RecyclerView.ViewHolder header(RecyclerView parent, int position) {
        long id = adapter.getHeaderId(position);
        RecyclerView.ViewHolder holder = headers.get(id);
        if (holder == null) {
            holder = adapter.onCreateHeaderViewHolder(parent);
            adapter.onBindHeaderViewHolder(holder, position);
            View view = holder.itemView;
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            int height = lp == null || lp.height < 0 ? View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.EXACTLY;
            view.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(lp == null || lp.height < 0 ? 0 : lp.height, height));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            headers.put(id, holder);
        }
        return holder;
    }
}
