/*
 * Shows one information-feed ad in a caller's container by walking an ordered list of ad types,
 * falling through to the next type whenever one cannot be loaded. The public showInfoADV stores
 * the activity, container and position ids, resets the index and calls nextShow. nextShow maps the
 * current type to its stored position id and hands off to the private showInfoADV, which lazily
 * obtains the matching express loader and starts a load. Failures (empty id, no loader,
 * non-matching device ROM, load errors) call nextInfoIndex, which advances the shared index and
 * tries again, or hides the container once the list runs out. Load, show, click and error events
 * are reported through onPostUm.
 */
package com.zenvivel.dtclock.adv

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import api.express.Express_API_HW
import api.express.Express_API_KS
import api.express.Express_API_TT
import api.express.Express_API_TT_MORE
import api.express.Express_API_TX
import com.zenvivel.dtcommon.utils.ChannelMgr
import com.zenvivel.dtcommon.utils.DevicesUtils_HuaWei
import com.zenvivel.switchmodel.SMADVTypeEnum
import com.zenvivel.umlibrary.UMPostUtils
import java.util.HashMap

/**
 * 广告管理类
 */
class ADVInfoManage {
    internal val TAG = "ADVInfoManage"
    private var activity: Activity? = null
    private var infoView: ViewGroup? = null
    private var ttMoreInfoposid: String? = null
    private var ttInfoposid: String? = null
    private var gdtInfoposid: String? = null
    private var ksInfoposid: String? = null
    private var hwInfoposid: String? = null

    /**
     * Position in infoAdvOrderArr of the ad type being tried; set to 0 by each public showInfoADV
     * call and advanced only by nextInfoIndex.
     */
    private var infoShowIndex = 0
    private var infoAdvOrderArr: Array<SMADVTypeEnum>? = null

    private var ttMoreExpress: Express_API_TT_MORE? = null
    private var ttExpress: Express_API_TT? = null
    private var txExpress: Express_API_TX? = null
    private var ksExpress: Express_API_KS? = null
    private var hwExpress: Express_API_HW? = null
    /**
     * Real screen width in pixels, measured on first use and then cached; 0 means not yet
     * measured.
     */
    private var width = 0


    /**
     * Only the CSJ and CSJMORE position ids come from the arguments; the other types are looked up
     * from their fields by nextShow.
     */
    fun showInfoADV(activity: Activity, view: ViewGroup, ttposid: String, ttMorePosid: String, advOrderArr: Array<SMADVTypeEnum>) {
        this.activity = activity
        this.infoView = view
        this.ttInfoposid = ttposid
        this.ttMoreInfoposid = ttMorePosid
        infoAdvOrderArr = advOrderArr
        // Restarting at 0 lets a repeat call walk the whole fallback order again.
        infoShowIndex = 0
        nextShow()
    }

    private fun showInfoADV(bodyView: ViewGroup, posid: String, adv: SMADVTypeEnum) {
        val context = bodyView.context
        // getRealSize includes system bar areas, so this is the full physical display width.
        if (width == 0) {
            val wm = context.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val point = Point()
            wm.defaultDisplay.getRealSize(point)
            width = point.x
        }
        // An empty position id skips this type and moves on to the next one in the order.
        if (posid.isNotEmpty()) {
            when (adv) {
                SMADVTypeEnum.CSJMORE -> {
                    if (ttMoreExpress == null) {
                        ttMoreExpress = Express_API_TT_MORE.getInstance()
                    }
                    if (ttMoreExpress != null) {
                        // The requested width is the screen width minus 100 px, converted to dp by
                        // DisplayUtils.px2dp; for example, a 1080 px screen asks for the dp
                        // equivalent of 980 px.
                        ttMoreExpress!!.LoadTTExpress(activity!!, posid,
                                  DisplayUtils.px2dp(context, width - 100),
                                0f, bodyView, TTMoreListener(bodyView, this, adv))
                    } else {
                        Log.e(TAG,"ADVInfoManage showInfoADV() No CSJMore SDK")
                        nextInfoIndex()
                    }
                }
                SMADVTypeEnum.CSJ -> {
                    if (ttExpress == null) {
                        ttExpress = Express_API_TT.getInstance()
                    }
                    if (ttExpress != null) {
                        ttExpress!!.LoadTTExpress(activity!!, posid,
                                DisplayUtils.px2dp(context, width - 100),
                                0, false,
                                ChannelMgr.getUmengChannel(activity) == "huawei",
                                bodyView,
                                CSJListener(bodyView, this, adv))
                    } else {
                        Log.e(TAG, "ADVInfoManage showInfoADV() No CSJ SDK")
                        nextInfoIndex()
                    }
                }
                SMADVTypeEnum.GDT -> {
                    if (txExpress == null) {
                        txExpress = Express_API_TX.getInstance()
                    }
                    if (txExpress != null) {
                        txExpress!!.loadExpress(context, bodyView, posid,
                                  GDTListener(bodyView, this, adv))
                    } else {
                        Log.e("SwitchModel", "ADVInfoManage showInfoADV() No GDT SDK")
                        nextInfoIndex()
                    }
                }
                SMADVTypeEnum.KS -> {
                    if (ksExpress == null) {
                        ksExpress = Express_API_KS.getInstance()
                    }
                    if (ksExpress != null) {
                        // The position id is parsed as a Long here, and the raw pixel width is
                        // passed rather than a dp value.
                        ksExpress!!.LoadKSExpress(context, bodyView, posid.toLong(), width,
                                  KSListener(bodyView, this, adv))
                    } else {
                        Log.e("SwitchModel", "ADVInfoManage showInfoADV() No KS SDK")
                        nextInfoIndex()
                    }
                }
                // This type is tried only when one of the two ROM checks passes; on any other
                // device the order falls through to the next type.
                SMADVTypeEnum.HW -> if (DevicesUtils_HuaWei.isHuaWeiRom() || DevicesUtils_HuaWei.isHonorRom()) {
                    if (hwExpress == null) {
                        hwExpress = Express_API_HW.getInstance()
                    }
                    if (hwExpress != null) {
                        hwExpress!!.LoadHWExpress(context, bodyView, posid,
                                object : Express_API_HW.HWExpressListener {
                                    override fun onLoad() {
                                        onPostUm(adv.name + "_load")
                                    }

                                    override fun onShow() {
                                        onPostUm(adv.name + "_show")
                                    }

                                    override fun onError(code: Int, msg: String) {
                                        Log.e(TAG, "showInfoADV() HW code:$code msg:$msg")
                                        onPostUm(adv.name + "_error=code:$code msg:$msg")
                                        // A load error reports the code and message, then advances
                                        // to the next ad type in the order.
                                        nextInfoIndex()
                                    }

                                    override fun onClicked() {
                                        onPostUm(adv.name + "_click")
                                    }

                                    override fun onDislike() {}
                                })
                    } else {
                        nextInfoIndex()
                    }
                } else {
                    nextInfoIndex()
                }
                else -> Log.e("SwitchModel", "ADVInfoManage showInfoADV() No Select SDK")
            }
        } else {
            nextInfoIndex()
        }
    }

    private fun nextShow() {
        // infoShowIndex must be below the array size here; nextInfoIndex checks that bound before
        // calling.
        val advType = infoAdvOrderArr!![infoShowIndex]
        var id: String? = null
        when (advType) {
            SMADVTypeEnum.CSJ -> id = ttInfoposid
            SMADVTypeEnum.CSJMORE -> id = ttMoreInfoposid
            SMADVTypeEnum.GDT -> id = gdtInfoposid
            SMADVTypeEnum.KS -> id = ksInfoposid
            else -> id = hwInfoposid
        }
        showInfoADV(infoView!!, id!!, advType)
    }

    internal fun nextInfoIndex() {
        if (infoAdvOrderArr != null && infoAdvOrderArr!!.isNotEmpty()) {
            // Pre-increment moves past the failed type before comparing; with three types, a
            // failure at index 2 makes the index 3, so the container is hidden instead.
            if (++infoShowIndex < infoAdvOrderArr!!.size) {
                nextShow()
            } else {
                if (infoView != null) {
                    // GONE rather than INVISIBLE, so the empty container takes no layout space.
                    infoView!!.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Sends the given string under the key "type" with the event "charts_result", using the
     * application context; does nothing if the container or a context is missing.
     */
    internal fun onPostUm(type: String) {
        if (infoView != null) {
            val context = infoView!!.context
            if (context != null) {
                val app = context.applicationContext
                if (app != null) {
                    val param = HashMap<String, String>()
                    param["type"] = type
                    UMPostUtils.onEventMap(app, "charts_result", param)
                }
            }
        }
    }

    /**
     * Only the CSJMORE loader is released here.
     */
    fun onDestory() {
        if (ttMoreExpress != null) {
            ttMoreExpress!!.expressDestroy()
        }
    }
}
