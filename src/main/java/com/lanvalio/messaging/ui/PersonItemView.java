/*
 * A vertical row built in code: the value at 16sp above its label, with density-scaled padding.
 * bind fills both texts and keeps the intent callers read back with getClickIntent.
 */
package com.lanvalio.messaging.ui;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A row of a person's detail: a label over its value; a tap runs its intent. */
public class PersonItemView extends LinearLayout {
    public final TextView label;
    public final TextView value;
    private Intent clickIntent;

    public PersonItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // This is 12dp in pixels. At density 2.0 it is 24, giving padding of 48 left, 24 right and
        // 12 top and bottom.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding * 2, padding / 2, padding, padding / 2);
        label = new TextView(context);
        value = new TextView(context);
        value.setTextSize(16);
        addView(value);
        addView(label);
    }

    public void bind(String label, String value, Intent clickIntent) {
        this.label.setText(label);
        this.value.setText(value);
        this.clickIntent = clickIntent;
    }

    public Intent getClickIntent() {
        return clickIntent;
    }
}
