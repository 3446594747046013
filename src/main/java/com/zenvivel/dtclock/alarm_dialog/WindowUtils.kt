/*
 * Builds WindowManager.LayoutParams for a full-screen overlay window. configParams picks the
 * overlay window type by API level, requests full-screen and immersive-sticky flags, and sizes the
 * window from the screen dimensions. In portrait the longer side becomes the height; in landscape
 * the longer side becomes the width. When a navigation bar is showing, the origin is shifted by
 * half the bar's height along the axis that matches the orientation.
 */
package com.zenvivel.dtclock.alarm_dialog

import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.PixelFormat
import android.os.Build
import android.view.View
import android.view.WindowManager
import android.view.WindowManager.LayoutParams
import com.zenvivel.dtclock.utils.BarUtils
import com.zenvivel.dtclock.utils.DisplayUtil

object WindowUtils {

    /**
     * 设置悬浮窗的基本样式
     *
     * @param orientation 显示方向
     * @return WindowManager.LayoutParams
     */
    fun configParams(orientation: Int, context: Context): LayoutParams {
        val params: LayoutParams = LayoutParams()
        params.screenOrientation = orientation
        //Android O 中所有非 TYPE_APPLICATION 类型的 window 都要使用系统提供的 TYPE_APPLICATION_OVERLAY 常量。
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            params.type = LayoutParams.TYPE_PHONE
        }
        params.format = PixelFormat.RGBA_8888
        //布局在整个屏幕内, 全屏显示
        params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or
                LayoutParams.FLAG_FULLSCREEN
        params.systemUiVisibility =
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION

        //悬浮窗的起始位置
        params.x = 0
        params.y = 0

        // Any orientation value other than portrait is handled as landscape.
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            //竖屏
            if (BarUtils.isShowNav) {
                params.y = (BarUtils.getNavBarHeight() / 2)
            }
            // Taking the larger and smaller of the two measurements keeps the result right even if
            // they are reported for the other orientation; for example, 2340 and 1080 give height
            // 2340 and width 1080 here.
            params.height = if (getScreenHeight(context) < getScreenWidth(context))
                getScreenWidth(context)  else getScreenHeight(context)
            params.width = if (getScreenHeight(context) > getScreenWidth(context))
                getScreenWidth(context)  else getScreenHeight(context)
        } else {
            //横屏
            if (BarUtils.isShowNav) {
                // In landscape the navigation bar offset is applied to x instead of y.
                params.x = (BarUtils.getNavBarHeight() / 2)
            }
            // The mirror of the portrait case: the smaller side becomes the height and the larger
            // side the width.
            params.height = if (getScreenHeight(context) > getScreenWidth(context))
                getScreenWidth(context)  else getScreenHeight(context)

            params.width = if (getScreenHeight(context) < getScreenWidth(context))
                getScreenWidth(context)  else getScreenHeight(context)
        }
        return params
    }


    private fun getScreenHeight(context: Context): Int {
        return DisplayUtil.getScreenH(context)
    }

    private fun getScreenWidth(context: Context): Int {
        return DisplayUtil.getScreenW(context)
    }

}
