/*
 * Looks at touches before the RecyclerView handles them and passes those over a row to a
 * GestureDetector. A completed tap calls onItemClick and a held press calls onItemLongClick, each
 * with the row under the finger and its adapter position.
 */
package app.core.listener;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Turns taps and long presses on a RecyclerView's rows into calls with the row's view and position. */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    public interface ItemClickCallback {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    private final ItemClickCallback callback;
    private final GestureDetector gestureDetector;

    public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, ItemClickCallback callback) {
        this.callback = callback;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes the detector report the up event of a tap as handled, and
                // that is what triggers onItemClick.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    // The position can be RecyclerView.NO_POSITION while the adapter's data is
                    // changing; the callback gets it unchanged.
                    RecyclerItemClickListener.this.callback.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        View child = view.findChildViewUnder(e.getX(), e.getY());
        // The row's own buttons still get the tap: the pages set them up in onItemClick.
        if (child != null && gestureDetector.onTouchEvent(e)) {
            callback.onItemClick(child, view.getChildAdapterPosition(child));
        }
        // Always false: the RecyclerView never takes the gesture away from its normal handling, so
        // scrolling still works.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
