/*
 * Loads a TT_FullVideo ad for the given ad position and turns its show, click, skip and error
 * callbacks into UMPostUtils analytics events.
 */
package com.beltevo.clock

import android.app.Activity
import android.content.Context
import android.util.Log
import api.ttfullvideo.FullVideo_API_TT
import com.zenvivel.toutiaolibrary.TT_FullVideo
import com.zenvivel.umlibrary.UMPostUtils

class HalfVideoUtils {

    /**
     * Reassigned on each showHalfScreen call, so it holds only the latest load.
     */
    private lateinit var tt: TT_FullVideo

    fun showHalfScreen(context: Context, adposid: String) {
        tt = TT_FullVideo()
        // context must be an Activity, or the cast throws ClassCastException before loading
        // starts.
        tt.LoadTTFullVideo(context as Activity, "YOUR_TT_APP_ID", adposid, 1, false, 1, object : FullVideo_API_TT.TTFullVideoListener {
            override fun onObShow() {
                UMPostUtils.onEvent(context, "halfscreen_chaping_show")
            }

            override fun onObVideoBarClick() {
                UMPostUtils.onEvent(context, "halfscreen_chaping_click")
            }

            // Close and completion send no event.
            override fun onObClose() {
            }

            override fun onVideoComplete() {
            }

            override fun onSkippedVideo() {
                UMPostUtils.onEvent(context, "halfscreen_chaping_skip")
            }

            override fun onError(code: Int, message: String) {
                UMPostUtils.onEvent(context, "halfscreen_chaping_pullfailed")
                // Logs message and code joined by two dashes, e.g. message "x" with code 5 logs
                // "x--5".
                Log.e("HalfVideoError", "$message--$code",)
            }
        })
    }

}
