/*
 * Stand-in for the app-wall ad library (com.sydo.appwall), an ad service that can't be had
 * here: the look of the wall's toolbar, set by chained calls.
 */
package com.sydo.appwall

class AppWallConfig private constructor() {

    var title: String = ""
        private set
    var titleColor: String = "#ffffff"
        private set
    var toolbarBgColor: String = "#000000"
        private set
    var toolbarBackIconID: Int = 0
        private set

    fun setTitle(title: String): AppWallConfig = apply { this.title = title }

    fun setTitleColor(color: String): AppWallConfig = apply { titleColor = color }

    fun setToolbarBgColor(color: String): AppWallConfig = apply { toolbarBgColor = color }

    fun setToolbarBackIconID(id: Int): AppWallConfig = apply { toolbarBackIconID = id }

    companion object {
        private val instance = AppWallConfig()

        fun getInstance(): AppWallConfig = instance
    }
}
