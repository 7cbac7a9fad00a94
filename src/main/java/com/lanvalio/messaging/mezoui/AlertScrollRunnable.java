/*
 * Meant to run after the fragment's passbook list has laid out its rows, because it asks the
 * layout manager for a card view that already exists.
 */
package com.lanvalio.messaging.mezoui;

import androidx.core.widget.NestedScrollView;

/** Scrolls the reminders page to the highlighted reminder's card. */
public class AlertScrollRunnable implements Runnable {
    private final ALF fragment;
    private final int position;
    private final NestedScrollView scrollView;

    public AlertScrollRunnable(ALF fragment, int position, NestedScrollView scrollView, int reminderId, int itemPosition) {
        this.fragment = fragment;
        this.position = position;
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        android.view.View card = fragment.passbookRecycler.getLayoutManager().findViewByPosition(position);
        // findViewByPosition gives null when that row has no view yet, and then nothing scrolls.
        // The target adds the list's y within its parent to the card's y within the list: a list
        // at 400 and a card at 250 scroll to 650.
        if (card != null) {
            scrollView.smoothScrollTo(0, (int) (fragment.passbookRecycler.getY() + card.getY()));
        }
    }
}
