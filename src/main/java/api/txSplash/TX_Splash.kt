/*
 * Fetches and shows a splash ad inside a caller-supplied container, forwarding the SDK's dismiss,
 * no-ad, present, click and loaded events to an optional SplashListener. During the countdown, the
 * tick callback rewrites the caller's skip button with the remaining seconds.
 */
package api.txSplash

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.ViewGroup
import android.widget.TextView
import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError

class TX_Splash :Splash_API_TX() {
    override fun SplashTx(
        context: Context?,
        view: ViewGroup,
        skipBtn: TextView,
        adposid: String,
        listener: SplashListener?
    ) {
        // context is cast to Activity, so passing a non-Activity context throws ClassCastException
        // here.
        val splashAD = SplashAD(
            context as Activity?,
            skipBtn,
            adposid,
            object :SplashADListener{
                override fun onADDismissed() {
                    listener?.onDismissed()
                }

                override fun onNoAD(p0: AdError?) {
                    Log.e("TX", "NOAD:"+p0?.errorMsg)
                    // With a null error, the code becomes the text "null" and the message is null.
                    listener?.onFailed(p0?.errorCode.toString(), p0?.errorMsg)
                }

                override fun onADPresent() {
                    listener?.onPresent()
                }

                override fun onADClicked() {
                    listener?.onClick()
                }

                override fun onADTick(p0: Long) {
                    // Rounds to whole seconds, so a tick of 4600 gives 4.6, rounded to 5, and
                    // shows "跳过 5".
                    skipBtn.text = String.format(SKIP_TEXT,  Math.round(p0 / 1000f))
                }

                override fun onADExposure() {
                }

                override fun onADLoaded(p0: Long) {
                  listener?.onLoaded()
                }

            },
            5000
        )
        splashAD.fetchAndShowIn(view)
    }

    val SKIP_TEXT = "跳过 %d"

}
