/*
 * Stand-in for the maker's remote switch service (com.dtbus.ggs). There is no switch server
 * here: asking for the switch state fails, and every switch reads off.
 */
package com.dtbus.ggs

import android.content.Context

class KGSManager(
    private val context: Context,
    private val pkg: String,
    private val channel: String,
    private val versionCode: Int
) {

    interface Listener {
        fun onSucess()
        fun onFailure()
        fun onResult()
    }

    fun initSwitchState(listener: Listener) {
        listener.onFailure()
    }

    companion object {
        /** Key of the app-wall switch. */
        fun getGJX(): String = "gjx"

        fun getKGStatus(key: String, context: Context): Boolean = false
    }
}
