package app.core.data.model;

import android.graphics.drawable.GradientDrawable;

/** A premium benefit as the Benefits screen lists it: its title, its icon (a theme attribute) and the icon's coloured circle. */
public class BenefitItem {
    public String title;
    public int iconAttr;
    public GradientDrawable background;
}
