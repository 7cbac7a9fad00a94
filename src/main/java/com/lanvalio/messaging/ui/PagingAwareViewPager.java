package com.lanvalio.messaging.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.core.messaging.util.AnimationConstants;

/**
 * ViewPager whose paging/navigation can be enabled or disabled, and whose page
 * indices are mirrored for RTL layouts.
 */
public class PagingAwareViewPager extends ViewPager {

    public boolean pagingEnabled = true;

    public PagingAwareViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Switches to the given page, mirroring the index for RTL layouts.
     * @param item Position to page to
     * @param smoothScroll Switch with animation or not
     */
    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(reverseIndex(item), smoothScroll);
    }

    /**
     * Reports no horizontal scrolling while paging is disabled.
     * @param dx
     * @return
     */
    @Override
    public boolean canScrollHorizontally(int dx) {
        if (pagingEnabled) {
            return super.canScrollHorizontally(dx);
        } else {
            return false;
        }
    }

    /**
     * When AnimationConstants.isRtl() is true this mirrors the index
     * (count - 1 - index); otherwise the index is returned unchanged.
     *
     * @param index New position to page to
     * @return Translated position
     */
    public int reverseIndex(int index) {
        final PagerAdapter adapter = getAdapter();
        if (adapter != null && AnimationConstants.isRtl()) {
            // With 5 pages, index 1 becomes 3 and index 0 becomes 4. Without an adapter the index
            // passes through unchanged.
            return (adapter.getCount() - 1 - index);
        }
        return index;
    }

    @Override
    public int getCurrentItem() {
        // Reading the item is mirrored as well, so callers always see logical positions. In RTL,
        // setCurrentItem(0) shows the last page and getCurrentItem() returns 0.
        return reverseIndex(super.getCurrentItem());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While paging is off, touches are never intercepted and reach the child views.
        if (!pagingEnabled) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Any exception thrown by the base touch handling is swallowed, and the event is reported
        // as not handled.
        try {
            if (!pagingEnabled) {
                return false;
            }
            return super.onTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Switches to the given page, mirroring the index for RTL layouts.
     * @param item
     */
    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(reverseIndex(item));
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }
}
