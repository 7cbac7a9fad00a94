// Stand-in for MPAndroidChart's Legend (com.github.PhilJay:MPAndroidChart, served by no registry),
// which the app names under com.lanvalio.messaging.ui.mpchart. Written from the app's callers.
package com.lanvalio.messaging.ui.mpchart;

import android.graphics.Color;

/** The key under or inside the chart: a square in each data set's colour with its label. */
public class Legend {
    boolean enabled = true;
    int textColor = Color.BLACK;
    float textSize = 10f;
    float formSize = 8f;
    float xEntrySpace = 6f;
    float yEntrySpace = 0f;
    float xOffset = 5f;
    float yOffset = 3f;
    boolean drawInside;
    LegendHorizontalAlignment horizontalAlignment = LegendHorizontalAlignment.LEFT;
    LegendOrientation orientation = LegendOrientation.HORIZONTAL;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    /** Sizes, spaces and offsets are in dp. */
    public void setTextSize(float size) {
        this.textSize = size;
    }

    public void setFormSize(float size) {
        this.formSize = size;
    }

    public void setXEntrySpace(float space) {
        this.xEntrySpace = space;
    }

    public void setYEntrySpace(float space) {
        this.yEntrySpace = space;
    }

    public void setXOffset(float offset) {
        this.xOffset = offset;
    }

    public void setYOffset(float offset) {
        this.yOffset = offset;
    }

    public void setDrawInside(boolean inside) {
        this.drawInside = inside;
    }

    /** Only square forms are drawn. */
    public void setForm(LegendForm form) {
    }

    /** The legend always sits at the bottom. */
    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
        this.horizontalAlignment = alignment;
    }

    public void setOrientation(LegendOrientation orientation) {
        this.orientation = orientation;
    }

    public void setPosition(LegendPosition position) {
        horizontalAlignment = LegendHorizontalAlignment.LEFT;
        orientation = LegendOrientation.HORIZONTAL;
        drawInside = false;
    }

    public enum LegendForm {
        SQUARE
    }

    public enum LegendPosition {
        BELOW_CHART_LEFT
    }

    public enum LegendVerticalAlignment {
        BOTTOM
    }

    public enum LegendHorizontalAlignment {
        LEFT, RIGHT
    }

    public enum LegendOrientation {
        HORIZONTAL, VERTICAL
    }
}
