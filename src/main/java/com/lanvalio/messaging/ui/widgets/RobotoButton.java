/*
 * A button whose typeface is replaced, right after construction, by FontProvider's default
 * typeface, overriding any typeface set through XML attributes.
 */
package com.lanvalio.messaging.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import app.core.messaging.util.FontProvider;

/** A button in the app's Roboto font. */
public class RobotoButton extends AppCompatButton {
    public RobotoButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(FontProvider.getDefaultTypeface());
    }
}
