package com.lanvalio.messaging.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The view a list shows in its place while it has no rows. */
public class ListEmptyView extends LinearLayout {
    public ListEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
