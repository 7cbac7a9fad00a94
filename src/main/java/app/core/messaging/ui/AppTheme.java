package app.core.messaging.ui;

import app.core.AppHolder;

/** The app's colours as the theme gives them. */
public class AppTheme {
    public final int primaryColor;

    private AppTheme(int primaryColor) {
        this.primaryColor = primaryColor;
    }

    public static AppTheme get() {
        return new AppTheme(AppHolder.instance.getResources().getColor(com.lanvalio.R.color.colorPrimary, null));
    }
}
