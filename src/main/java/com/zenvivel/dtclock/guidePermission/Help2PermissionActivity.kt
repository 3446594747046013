/*
 * Walks the user through granting the floating-window permission and an auto-start or
 * background-run setting, picking a vendor-specific guide dialog for each step from the
 * PermissionUtils device checks. Each dialog gets a callback built around this activity.
 * updatePermissionStatus restyles all three buttons and runs at creation and on every resume, so
 * coming back from a settings screen refreshes them. Back navigation is ignored until the
 * floating-window permission is reported as granted.
 */
package com.zenvivel.dtclock.guidePermission

import android.os.Build
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import cn.droidlover.xdroidmvp.cache.SharedPref

import com.zenvivel.clock.R
import com.zenvivel.clock.databinding.ActivityHuaweisettingBinding
import com.zenvivel.dtclock.dialog.FindAndOpenDialog
import com.zenvivel.dtclock.dialog.HuaweiAutoStartGuideDialog
import com.zenvivel.dtclock.dialog.OppoAutoStartGuideDialog
import com.zenvivel.dtclock.dialog.VivoBackgroundRunGuideDialog
import com.zenvivel.dtclock.dialog.VivoFloatViewGuideDialog
import com.zenvivel.umlibrary.UMPostUtils

class Help2PermissionActivity : AppCompatActivity() {
    private lateinit var binding: ActivityHuaweisettingBinding
    var isHaveFloatView = false
    /**
     * Drives the second button's opened styling. Nothing in this class sets it, so it stays false
     * unless set from outside through its public setter.
     */
    var isJumpAutoStart = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityHuaweisettingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        UMPostUtils.onEvent(this, "guide_show")

        // On vivo the labels are rewritten so step one covers floating window plus auto-start and
        // step two covers background running, matching how the two click handlers below split the
        // vivo dialogs.
        if (PermissionUtils.isVivoDevice()) {
            binding.txt2.text = "1.悬浮窗、自启动"
            binding.txt4.text = "2.允许后台运行"
            binding.txt41.text = "后台运行权限同样可以极大提升闹钟稳定性，强烈建议开启"
        }

        binding.startFloatBtn.setOnClickListener {
            UMPostUtils.onEvent(this, "guide_float_go_on_click")

            if (PermissionUtils.isVivoDevice()) {
                UMPostUtils.onEvent(this, "guide_vivo_float_auto_go_on_click")
                VivoFloatViewGuideDialog(this, VivoFloatViewCallBack(this)).show()
            } else {
                FindAndOpenDialog(this, FindAndOpenCallBack(this)).show()
            }
        }

        binding.startAutoBackrunBtn.setOnClickListener {

            UMPostUtils.onEvent(this, "guide_auto_go_on_click")

            // Branch order decides the dialog: the first matching check wins. Oppo gets its own
            // guide only on Android 10 (Q) or newer; an older Oppo falls through to the later
            // checks.
            if (PermissionUtils.isHuaWeiDevice()) {
                UMPostUtils.onEvent(this, "330ab_huawei_guide_auto_allow_go_on_click")
                HuaweiAutoStartGuideDialog(
                    this,
                    HuaweiAutoStartCallBack(this)
                ).show()
            } else if (PermissionUtils.isOppoDevice() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                UMPostUtils.onEvent(this, "guide_oppo10_11_12auto_allow_go_on_click")
                OppoAutoStartGuideDialog(
                    this,
                    OppoAutoStartCallBack(this)
                ).show()
            } else if (PermissionUtils.isVivoDevice()) {
                UMPostUtils.onEvent(this, "guide_vivo_allow_go_on_click")
                VivoBackgroundRunGuideDialog(
                    this,
                    VivoBackgroundRunCallBack(this)
                ).show()
            } else {
                // 其他手机走这个逻辑
                HuaweiAutoStartGuideDialog(this, HuaweiAutoStartFallbackCallBack(this)).show()
            }
        }

        binding.nextStep.setOnClickListener {
            // Finishes without checking any permission; the grey background set in
            // updatePermissionStatus is only a visual hint.
            finish()
        }
        updatePermissionStatus()
    }

    fun isFloatViewOpen(): Boolean {
        return PermissionUtils.isFloatViewPermission(this)
    }

    /**
     * Rebuilds every button state from scratch, so repeated calls are harmless to the display.
     * While the permission is granted, each call logs the success event again and stores
     * is_have_floatview as true; this code never clears that flag.
     */
    fun updatePermissionStatus() {
        val isFloatViewOpen = isFloatViewOpen()
        if (isFloatViewOpen){
            UMPostUtils.onEvent(this, "guide_float_on_succeed")
            binding.startFloatBtn.setBackgroundResource(R.drawable.add_clock_btn)
            binding.startFloatBtn.text = "已开启"
            SharedPref.getInstance(this).putBoolean("is_have_floatview", true)
        }else{
            binding.startFloatBtn.setBackgroundResource(R.drawable.blue_radius_bg)
            binding.startFloatBtn.text = "去开启"
        }

        if (isJumpAutoStart){
            binding.startAutoBackrunBtn.setBackgroundResource(R.drawable.add_clock_btn)
            binding.startAutoBackrunBtn.text = "已开启"
        }else{
            binding.startAutoBackrunBtn.setBackgroundResource(R.drawable.blue_radius_bg)
            binding.startAutoBackrunBtn.text = "去开启"
        }

        if (isFloatViewOpen()){
            binding.nextStep.setBackgroundResource(R.drawable.blue_radius_bg)
        }else{
            binding.nextStep.setBackgroundResource(R.drawable.gray_radius_bg)
        }
    }

    override fun onResume() {
        super.onResume()
        updatePermissionStatus()
    }

    /**
     * Swallowing the back press keeps the user here until the floating-window permission is
     * granted; after that the default handling finishes the activity.
     */
    override fun onBackPressed() {
        if (isFloatViewOpen()) {
            super.onBackPressed()
        }
    }
}
