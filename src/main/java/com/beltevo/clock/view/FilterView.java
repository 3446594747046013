package com.beltevo.clock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The main screen's content, of which the side menu shows a blurred snapshot.
 */
public class FilterView extends FrameLayout {

    public FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
