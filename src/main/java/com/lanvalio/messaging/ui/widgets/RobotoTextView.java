package com.lanvalio.messaging.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import app.core.messaging.util.FontProvider;

/** A TextView set in the app's Roboto font. */
public class RobotoTextView extends TextView {
    public RobotoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(FontProvider.getDefaultTypeface(), getTypeface() == null ? 0 : getTypeface().getStyle());
    }
}
