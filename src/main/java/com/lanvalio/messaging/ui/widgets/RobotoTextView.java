/*
 * A text view whose typeface is replaced by FontProvider's default after its attributes are
 * applied; the one-argument constructor delegates with null attributes, so it gets the same font.
 */
package com.lanvalio.messaging.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.core.messaging.util.FontProvider;

/** A TextView in the app's Roboto font. */
public class RobotoTextView extends AppCompatTextView {
    public RobotoTextView(Context context) {
        this(context, null);
    }

    public RobotoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(FontProvider.getDefaultTypeface());
    }
}
