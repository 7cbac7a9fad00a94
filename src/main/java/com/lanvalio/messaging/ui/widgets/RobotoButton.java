package com.lanvalio.messaging.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import app.core.messaging.util.FontProvider;

/** A Button set in the app's Roboto font. */
public class RobotoButton extends Button {
    public RobotoButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(FontProvider.getDefaultTypeface(), getTypeface() == null ? 0 : getTypeface().getStyle());
    }
}
