package com.beltevo.clock

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.ProcessLifecycleOwner
import com.beltevo.clock.utils.AppUtils
import com.beltevo.clock.utils.GlobalConfig

/**
 * The application: watches the app going to the background and back through
 * ProcessLifecycleObserver, telling it which activity is in front.
 */
class DTapps : Application() {

    lateinit var processObserver: ProcessLifecycleObserver

    override fun onCreate() {
        super.onCreate()
        processObserver = ProcessLifecycleObserver(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(processObserver)
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) {
                processObserver.nowShowActivityName = activity.javaClass.name
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
        // Before the agreement is given the SDKs start from the agreement dialog instead.
        if (GlobalConfig.getFirstStartAgreement(this)) {
            AppUtils.initThirdSdk(this)
        }
    }
}
