/*
 * Stand-in for the maker's analytics library (com.zenvivel.umlibrary), an outside analytics
 * service that can't be had here: it sends nothing, it logs each event and keeps it in [events].
 */
package com.zenvivel.umlibrary

import android.content.Context
import android.util.Log

object UMPostUtils {

    /** Events in the order they came, as "name" or "name {key=value}". */
    val events: MutableList<String> = mutableListOf()

    var started = false
        private set

    fun init(context: Context) {
        started = true
        Log.i("UMPostUtils", "analytics started for " + context.packageName)
    }

    fun onEvent(context: Context, event: String) {
        record(event)
    }

    fun onEventMap(context: Context, event: String, map: Map<String, String>) {
        record("$event $map")
    }

    fun onActivityResume(context: Context) {
        Log.i("UMPostUtils", "resume " + context.javaClass.simpleName)
    }

    fun onActivityPause(context: Context) {
        Log.i("UMPostUtils", "pause " + context.javaClass.simpleName)
    }

    private fun record(entry: String) {
        synchronized(events) { events.add(entry) }
        Log.i("UMPostUtils", entry)
    }
}
