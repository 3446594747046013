package com.beltevo.clock.utils.rom;

import android.os.Build;
import android.text.TextUtils;

public class HuaWeiRomUtils {

    /**
     * True on Huawei's EMUI, found by its version property or the maker's name.
     */
    public static boolean isHuaWeiRom() {
        return !TextUtils.isEmpty(MUIRomUtils.getSystemProperty("ro.build.version.emui"))
                || "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
