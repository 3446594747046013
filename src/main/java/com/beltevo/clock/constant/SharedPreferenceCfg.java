package com.beltevo.clock.constant;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own flags and the alarm page's state, in one preferences file.
 */
public class SharedPreferenceCfg {
    private static final String PREFS_FILE = "clock_cfg";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
    }

    /**
     * Id of the clock the alarm page shows; 0 when none was chosen.
     */
    public static int getShowClockId(Context context) {
        return prefs(context).getInt("show_clock_id", 0);
    }

    public static void setShowClockId(Context context, int clockId) {
        prefs(context).edit().putInt("show_clock_id", clockId).apply();
    }

    public static boolean getClockIsShowList(Context context) {
        return prefs(context).getBoolean("clock_is_show_list", false);
    }

    public static void setClockIsShowList(Context context, boolean isShowList) {
        prefs(context).edit().putBoolean("clock_is_show_list", isShowList).apply();
    }

    public static boolean hasNewApp(Context context) {
        return prefs(context).getBoolean("has_new_app", false);
    }

    public static void setHasNewApp(Context context, boolean hasNewApp) {
        prefs(context).edit().putBoolean("has_new_app", hasNewApp).apply();
    }

    /**
     * False until the first-use screen has been shown.
     */
    public static boolean getIsUsedApp(Context context) {
        return prefs(context).getBoolean("is_used_app", false);
    }

    public static void setIsUsedApp(Context context, boolean isUsedApp) {
        prefs(context).edit().putBoolean("is_used_app", isUsedApp).apply();
    }

    /**
     * True until the timer page's first-use indicator has been dismissed.
     */
    public static boolean getIsFirstTimepiece(Context context) {
        return prefs(context).getBoolean("is_first_timepiece", true);
    }

    public static void setIsFirstTimepiece(Context context, boolean isFirst) {
        prefs(context).edit().putBoolean("is_first_timepiece", isFirst).apply();
    }

    /**
     * True once the honey-tip screen has been shown.
     */
    public static boolean getIsHoneyTip(Context context) {
        return prefs(context).getBoolean("is_honey_tip", false);
    }

    public static void setIsHoneyTip(Context context, boolean isHoneyTip) {
        prefs(context).edit().putBoolean("is_honey_tip", isHoneyTip).apply();
    }
}
