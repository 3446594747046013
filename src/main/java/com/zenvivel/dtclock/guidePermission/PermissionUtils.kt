package com.zenvivel.dtclock.guidePermission

import android.content.Context
import android.os.Build
import android.provider.Settings
import com.beltevo.clock.utils.HelpChannelUtils

object PermissionUtils {

    fun isVivoDevice(): Boolean = HelpChannelUtils.isVivo()

    fun isHuaWeiDevice(): Boolean = HelpChannelUtils.isHW()

    fun isOppoDevice(): Boolean = HelpChannelUtils.isOppo()

    /**
     * Whether the app may draw over other apps; granted at install before Android 6.
     */
    fun isFloatViewPermission(context: Context): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)
}
