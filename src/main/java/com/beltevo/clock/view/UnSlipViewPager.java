/*
 * Both touch interception and touch handling are gated on mScrollable. While it is false, neither
 * reaches ViewPager, so swipes do nothing, but setCurrentItem from code is not blocked.
 */
package com.beltevo.clock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A pager whose swiping can be locked. The flag tells whether it may scroll; it starts scrollable.
 */
public class UnSlipViewPager extends ViewPager {

    private boolean mScrollable = true;

    public UnSlipViewPager(Context context) {
        super(context);
    }

    public UnSlipViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The argument is stored as is: true allows swiping and false locks it. getNoScroll returns
     * the same flag.
     */
    public void setNoScroll(boolean scrollable) {
        mScrollable = scrollable;
    }

    public boolean getNoScroll() {
        return mScrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false while locked leaves touches to the child views.
        return mScrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mScrollable && super.onTouchEvent(ev);
    }
}
