package com.beltevo.clock.utils.rom;

import android.text.TextUtils;

public class MUIRomUtils {

    /**
     * True on Xiaomi's MIUI, which sets its version name in the system properties.
     */
    public static boolean isMIUI() {
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
    }

    /**
     * A system property's value, "" when it is not set or can't be read.
     */
    static String getSystemProperty(String key) {
        try {
            Object value = Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class).invoke(null, key);
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
