/*
 * Stand-in for the app-wall ad library (com.sydo.appwall), an ad service that can't be had
 * here: the wall's page shows the configured toolbar and an empty list.
 */
package com.sydo.appwall

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

class AppWallActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val config = AppWallConfig.getInstance()
        val toolbar = LinearLayout(this)
        toolbar.setBackgroundColor(Color.parseColor(config.toolbarBgColor))
        if (config.toolbarBackIconID != 0) {
            val back = ImageView(this)
            back.setImageResource(config.toolbarBackIconID)
            back.setOnClickListener { finish() }
            toolbar.addView(back)
        }
        val title = TextView(this)
        title.text = config.title
        title.setTextColor(Color.parseColor(config.titleColor))
        toolbar.addView(title)
        val page = LinearLayout(this)
        page.orientation = LinearLayout.VERTICAL
        page.addView(toolbar)
        val empty = TextView(this)
        empty.text = "No apps to show."
        page.addView(empty)
        setContentView(page)
    }
}
