package app.core.alerts;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration;

/** The past reminders' month headers, {@code headerHeight} px tall, pinned at the top while scrolling. */
public class AlertHeaderDecoration extends StickyHeaderDecoration {
    public AlertHeaderDecoration(int headerHeight, boolean sticky, AlertHeaderSetup setup) {
        super(setup);
        setup.headerHeight = headerHeight;
    }
}
