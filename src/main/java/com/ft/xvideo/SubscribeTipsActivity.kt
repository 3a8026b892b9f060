/*
 * Shows a subscription tips screen whose back button closes it. startFrom launches it with a plain
 * intent, so the "action" extra read in onCreate is null when the screen is opened that way.
 */
package com.ft.xvideo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import app.video.activity.AdActivity

class SubscribeTipsActivity : AdActivity(){

    private var action:String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarTransparent()
        setContentView(R.layout.activity_subscribe_tips)
        action = intent.getStringExtra("action")
        findViewById<ImageView>(R.id.backBtn).setOnClickListener {
            finish()
        }
    }

    companion object {
        @JvmStatic
        fun startFrom(context: Context) {
            val intent = Intent(context, SubscribeTipsActivity::class.java)
            context.startActivity(intent)
        }
    }
}
