/*
 * Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib), which no registry
 * serves: a left menu layer behind the activity's content. showMenu / showContent move the
 * content aside and back; with TOUCHMODE_FULLSCREEN a horizontal drag on the content opens and
 * closes the menu, with TOUCHMODE_NONE it does not.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;
    public static final int SLIDING_CONTENT = 1;

    private final FrameLayout behind;
    private final FrameLayout above;
    private int touchModeAbove = TOUCHMODE_FULLSCREEN;
    private int behindOffset;
    private float fadeDegree;
    private boolean open;
    private final int touchSlop;
    private float downX, downY, startTranslation;
    private boolean dragging;

    private OnScrollListener scrollListener;
    private OnOpenedListener openedListener;
    private OnClosedListener closedListener;

    public SlidingMenu(Activity activity) {
        super(activity);
        behind = new FrameLayout(activity);
        behind.setVisibility(INVISIBLE);
        above = new FrameLayout(activity);
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    }

    /**
     * The mode is ignored here, so the menu is always on the left, unlike the library, whose
     * setMode chooses the left, right or both sides.
     */
    public void setMode(int mode) {
    }

    public void setTouchModeAbove(int mode) {
        touchModeAbove = mode;
    }

    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
    }

    public void setFadeDegree(float degree) {
        fadeDegree = degree;
    }

    /** Moves the activity's content into the layer above the menu. */
    public void attachToActivity(Activity activity, int slideStyle) {
        // slideStyle is not read: the content's children always move. The library, given
        // SLIDING_WINDOW, moves the window's decor content instead.
        ViewGroup content = activity.findViewById(android.R.id.content);
        while (content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            content.removeViewAt(0);
            above.addView(child);
        }
        content.addView(this, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setMenu(View view) {
        behind.removeAllViews();
        behind.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void showMenu() {
        // This jumps straight to the open position, whereas the library's showMenu() animates the
        // slide.
        moveTo(openWidth());
        if (!open) {
            open = true;
            if (openedListener != null) {
                openedListener.onOpened();
            }
        }
    }

    public void showContent() {
        moveTo(0);
        if (open) {
            open = false;
            if (closedListener != null) {
                closedListener.onClosed();
            }
        }
    }

    private int openWidth() {
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        return Math.max(width - behindOffset, 0);
    }

    private void moveTo(float x) {
        int width = openWidth();
        x = Math.max(0, Math.min(x, width));
        above.setTranslationX(x);
        behind.setVisibility(x > 0 ? VISIBLE : INVISIBLE);
        float percentageOpen = width == 0 ? 0 : x / width;
        above.setAlpha(1 - fadeDegree * percentageOpen);
        if (scrollListener != null) {
            scrollListener.onScroll((int) x, percentageOpen, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (touchModeAbove != TOUCHMODE_FULLSCREEN && !open) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startTranslation = above.getTranslationX();
                dragging = false;
                // A tap on the moved-aside content closes the menu.
                return open && ev.getX() >= above.getTranslationX();
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // Closed, only a drag to the right opens; open, only a drag to the left closes.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) && (open ? dx < 0 : dx > 0)) {
                    dragging = true;
                }
                return dragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(startTranslation + ev.getX() - downX);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    showContent();
                } else if (above.getTranslationX() > openWidth() / 2f) {
                    showMenu();
                } else {
                    showContent();
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    public void setOnOpenedListener(OnOpenedListener listener) {
        openedListener = listener;
    }

    public void setOnClosedListener(OnClosedListener listener) {
        closedListener = listener;
    }

    public interface OnScrollListener {
        void onScroll(int leftMargin, float percentageOpen, int rightMargin);
    }

    public interface OnOpenedListener {
        void onOpened();
    }

    public interface OnClosedListener {
        void onClosed();
    }
}
