/*
 * Holds event-name constants and passes each analytics event, with its context, to the shared
 * UMPostUtils instance.
 */
package com.beltevo.clock.utils;

import android.content.Context;

import com.zenvivel.umlibrary.UMPostUtils;

public class DotAnalyticsOneUtils {

    public static final String DOT_AUTO_CLOSE_CLOCK = "auto_close_clock";

    public static final String DOT_BK_CLICK = "bk_click";

    /**
     * <p>打点统计</p>
     * @param context
     * @param event
     */
    public static void capture(Context context, String event) {
        UMPostUtils.INSTANCE.onEvent(context, event);
    }
}
