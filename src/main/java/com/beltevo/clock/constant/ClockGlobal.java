package com.beltevo.clock.constant;

import android.graphics.Typeface;

/**
 * Values the main screen sets once for all pages.
 */
public class ClockGlobal {

    public static int screen_Height;
    public static int screen_width;
    /**
     * Whether the timer page still shows its first-use indicator.
     */
    public static boolean mIsShowIndicate;
    /**
     * The digits' font, loaded from assets by the main screen.
     */
    public static Typeface sTextFace;
}
