/*
 * Collapses the open message section of the last clicked row when its main content is tapped, and
 * restores the regular typeface to that row's heading, amount and date. TransactionItemListener
 * creates one on each item click, passing the row's views and position. It acts only while the
 * activity's shared expandedSmsLayout is visible and the listener's expanded flag is false; it
 * then drops the position from expandedPositions and detaches itself from mainContentLayout.
 */
package com.lanvalio.messaging.mezoui;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

public class CollapseRowClickListener implements View.OnClickListener {

    /**
     * The TransactionItemListener that created this listener; its expanded flag and the activity's
     * row view fields are read at click time, not at construction.
     */
    public final TransactionItemListener listener;

    public final TextView headingView;
    public final Typeface typeface;
    public final TextView amountView;
    public final TextView dateOnlyView;
    public final int position;

    public CollapseRowClickListener(TransactionItemListener instance, TextView headingText, Typeface font, TextView amountText, TextView dateText, int position) {
        listener = instance;

        headingView = headingText;
        typeface = font;
        amountView = amountText;
        dateOnlyView = dateText;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // A content tap right after a row opens does nothing, because expanded is still true;
        // another item click on the open row must first set it to false.
        if (listener.activity.expandedSmsLayout.getVisibility() == View.VISIBLE && !listener.expanded) {

            headingView.setTypeface(typeface);
            amountView.setTypeface(typeface);
            dateOnlyView.setTypeface(typeface);
            listener.expanded = false;
            listener.activity.expandedPositions.remove(this.position);
            listener.activity.collapse(listener.activity.expandedSmsLayout);

            listener.activity.expandedSmsLayout.setVisibility(View.GONE);
            // Clearing the listener stops later taps on this row's content from running the
            // collapse again.
            listener.activity.mainContentLayout.setOnClickListener(null);
        }
    }


}
