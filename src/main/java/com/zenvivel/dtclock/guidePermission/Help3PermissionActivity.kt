/*
 * Guides the user through granting only the floating-window permission, using the generic
 * find-and-open dialog on every device. updatePermissionStatus restyles the permission button and
 * the next-step button, and runs at creation and on each resume. Back navigation is ignored until
 * the permission counts as granted.
 */
package com.zenvivel.dtclock.guidePermission

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import cn.droidlover.xdroidmvp.cache.SharedPref

import com.zenvivel.clock.R
import com.zenvivel.clock.databinding.ActivityGeneralSettingBinding
import com.zenvivel.dtclock.dialog.FindAndOpenDialog
import com.zenvivel.umlibrary.UMPostUtils

class Help3PermissionActivity : AppCompatActivity() {
    private lateinit var binding: ActivityGeneralSettingBinding
    var isJumpAutoStart = false
    var isJumpBackgroundRun = false
    var isHaveFloatView = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityGeneralSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        UMPostUtils.onEvent(this, "guide_show")

        binding.startFloatBtn.setOnClickListener {
            UMPostUtils.onEvent(this, "guide_float_go_on_click")
            FindAndOpenDialog(this, FindAndOpenCallBack(this)).show()
        }

        binding.nextStep.setOnClickListener {
            finish()
        }
        updatePermissionStatus()
    }

    fun isFloatViewOpen(): Boolean {
        // Counts the public isHaveFloatView flag as a grant even when the system check fails.
        // Setting it to true therefore unlocks back navigation and the blue styling.
        return isHaveFloatView || PermissionUtils.isFloatViewPermission(this)
    }

    fun updatePermissionStatus() {
        val isFloatViewOpen = isFloatViewOpen()
        if (isFloatViewOpen){
            UMPostUtils.onEvent(this, "guide_float_on_succeed")
            binding.startFloatBtn.setBackgroundResource(R.drawable.add_clock_btn)
            binding.startFloatBtn.text = getString(R.string.clock_opened)
            SharedPref.getInstance(this).putBoolean("is_have_floatview", true)
        }else{
            // Only the background is reset here; the button text keeps whatever the layout or an
            // earlier call set.
            binding.startFloatBtn.setBackgroundResource(R.drawable.blue_radius_bg)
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

    override fun onBackPressed() {
        if (isFloatViewOpen()) {
            super.onBackPressed()
        }
    }
}
