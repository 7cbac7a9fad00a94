package com.lanvalio.messaging.ui.conversationlist;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/** The list of conversations; it can bring its first row back into view. */
public class CustomRecyclerView extends RecyclerView {
    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void scrollToTop() {
        smoothScrollToPosition(0);
    }
}
