/*
 * Both sizes come from the context's resource display metrics, so they follow that context's
 * current configuration.
 */
package com.beltevo.clock.utils;

import android.content.Context;

public class DisplayUtil {

    /**
     * Screen height in pixels.
     */
    public static int getScreenH(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Screen width in pixels.
     */
    public static int getScreenW(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
