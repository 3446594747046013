package com.zenvivel.dtclock.guidePermission

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.beltevo.clock.utils.HelpChannelUtils
import com.zenvivel.dtclock.dialog.GuideCallBack

/**
 * Opens the overlay-permission page for this app, or its details page where there is none.
 */
class FindAndOpenCallBack(private val activity: Activity) : GuideCallBack {
    override fun onGoClick() {
        try {
            activity.startActivity(
                Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.packageName))
            )
        } catch (e: Exception) {
            HelpChannelUtils.goIntentSetting(activity)
        }
    }
}

/**
 * vivo: its permission manager, where overlay and auto-start are both switched on.
 */
class VivoFloatViewCallBack(private val activity: Help2PermissionActivity) : GuideCallBack {
    override fun onGoClick() {
        try {
            activity.startActivity(Intent("com.iqoo.secure.PERMISSION_MANAGER"))
        } catch (e: Exception) {
            HelpChannelUtils.goIntentSetting(activity)
        }
    }
}

class HuaweiAutoStartCallBack(private val activity: Help2PermissionActivity) : GuideCallBack {
    override fun onGoClick() {
        activity.isJumpAutoStart = true
        HelpChannelUtils.goHuaWeiMainager(activity)
    }
}

/**
 * OPPO on Android 10 and later keeps the auto-start switch on the app's details page.
 */
class OppoAutoStartCallBack(private val activity: Help2PermissionActivity) : GuideCallBack {
    override fun onGoClick() {
        activity.isJumpAutoStart = true
        HelpChannelUtils.goIntentSetting(activity)
    }
}

class VivoBackgroundRunCallBack(private val activity: Help2PermissionActivity) : GuideCallBack {
    override fun onGoClick() {
        activity.isJumpAutoStart = true
        HelpChannelUtils.goVVPActivity(activity)
    }
}

/**
 * Other makers: the app's details page.
 */
class HuaweiAutoStartFallbackCallBack(private val activity: Help2PermissionActivity) : GuideCallBack {
    override fun onGoClick() {
        activity.isJumpAutoStart = true
        HelpChannelUtils.goIntentSetting(activity)
    }
}
