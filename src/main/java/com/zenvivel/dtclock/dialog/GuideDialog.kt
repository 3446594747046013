/*
 * Builds title-less permission guide dialogs. GuideDialog shows dialog_guide and sets its text
 * from the string resource a subclass passes in. Its go button dismisses the dialog and then calls
 * the GuideCallBack. Each concrete subclass only fixes which guide string appears, and what the
 * button opens is left to the callback.
 */
package com.zenvivel.dtclock.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window
import android.widget.TextView
import com.zenvivel.clock.R

/**
 * What a guide dialog's button does.
 */
interface GuideCallBack {
    /**
     * Runs after the dialog is dismissed, so it may open another screen.
     */
    fun onGoClick()
}

/**
 * A permission guide: a text telling where to find the setting and a button that goes there.
 */
abstract class GuideDialog(context: Context, private val textId: Int, private val callBack: GuideCallBack) :
    Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature must run before setContentView; once content is set, the call
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_guide)
        // The !! throws if dialog_guide lacks guide_text or guide_go.
        findViewById<TextView>(R.id.guide_text)!!.setText(textId)
        findViewById<TextView>(R.id.guide_go)!!.setOnClickListener {
            // Dismissing first closes the dialog before the callback opens anything.
            dismiss()
            callBack.onGoClick()
        }
    }
}

class FindAndOpenDialog(context: Context, callBack: GuideCallBack) :
    GuideDialog(context, R.string.guide_find_and_open, callBack)

class HuaweiAutoStartGuideDialog(context: Context, callBack: GuideCallBack) :
    GuideDialog(context, R.string.guide_auto_start, callBack)

class OppoAutoStartGuideDialog(context: Context, callBack: GuideCallBack) :
    GuideDialog(context, R.string.guide_oppo_auto_start, callBack)

class VivoBackgroundRunGuideDialog(context: Context, callBack: GuideCallBack) :
    GuideDialog(context, R.string.guide_vivo_background_run, callBack)

class VivoFloatViewGuideDialog(context: Context, callBack: GuideCallBack) :
    GuideDialog(context, R.string.guide_vivo_float_view, callBack)
