/*
 * Stand-in for the splash-ad library (com.ido.news.splashlibrary): its relaunch-delay setting,
 * in seconds, read from the preferences file "splash_global_config", key "delayed_time";
 * 0 (off) while nothing has set it.
 */
package com.ido.news.splashlibrary.util;

import android.content.Context;

public class SPGlobalConfigMgr {

    public static int getDelayedTime(Context context) {
        return context.getSharedPreferences("splash_global_config", Context.MODE_PRIVATE)
                .getInt("delayed_time", 0);
    }
}
