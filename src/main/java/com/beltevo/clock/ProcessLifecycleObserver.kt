/*
 * Relaunches SplashActivity when the app returns to the foreground after being away longer than a
 * configured number of seconds. onStop records when the app left, and every onStart except the
 * first runs check. check takes the current screen's short name from nowShowActivityName, which
 * outside code must keep up to date, and skips any screen listed in limitName.
 */
package com.beltevo.clock

import android.content.Intent
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.beltevo.clock.activity.SplashActivity
import com.ido.news.splashlibrary.util.SPGlobalConfigMgr

class ProcessLifecycleObserver (val application: DTapps) : DefaultLifecycleObserver {

    private   var lastTime:Long =0

    /**
     * Cleared on the first onStart and never set again, so check only ever runs while this is
     * false.
     */
    private  var isOnCreate:Boolean = true

    var nowShowActivityName:String?=null

    var limitName: Array<String> = arrayOf("SplashActivity")

    private var limitTime :Int = 1

    override fun onCreate(owner: LifecycleOwner) {
        Log.e("AppObserver", "onCreate")
    }

    override fun onStart(owner: LifecycleOwner) {

//        前台
        if (isOnCreate){
            isOnCreate = false
        }else{
            check()
        }
        Log.e("AppObserver", "onStart")
    }

    override fun onResume(owner: LifecycleOwner) {

        Log.e("AppObserver", "onResume")
    }

    override fun onPause(owner: LifecycleOwner) {

        Log.e("AppObserver", "onPause")
    }

    override fun onStop(owner: LifecycleOwner) {

//        app切换至后台
        Log.e("AppObserver", "onStop")
        lastTime = System.currentTimeMillis()
    }


    private fun check(){
        try {
            limitTime = SPGlobalConfigMgr.getDelayedTime(application)

            //如果达到时间范围
            if ((System.currentTimeMillis() - lastTime)/1000>limitTime&& limitTime >0){
                //当前activity在排除列表中 则不继续
                if (nowShowActivityName.isNullOrEmpty()) return
                val nowShow = nowShowActivityName!!.split(".")

                val shortName: String?
                if (nowShow.isNotEmpty()) {

                    // For com.beltevo.clock.activity.SplashActivity this gives SplashActivity, the
                    // form used in limitName.
                    shortName = if (nowShow.size > 1) {
                        nowShow[nowShow.size - 1]
                    } else {
                        nowShow[0]
                    }
                }else{
                    shortName =null
                }
                if (shortName == null ) return

                var isLimited = false
                for (k in this.limitName){
                    if (shortName == k){
                        isLimited = true
                        break
                    }
                }
                if (!isLimited){
                    val intent =  Intent(application, SplashActivity::class.java)
                    // Required because the activity is started from the application context rather
                    // than from an activity.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    //变量 代表是否为冷启动
                    intent.putExtra("isIcon",isOnCreate)
                    application.startActivity(intent)
                }

            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }
}
