package com.obvovik.lanling.feature.web.activity

import android.app.Activity
import app.deeplink.DeepLinkManager
import app.web.bridge.js.JsCallback
import app.web.bridge.js.JsHandler
import `in`.srain.cube.request.JsonData

/**
 * JS导航事件回调。
 */
internal class NavigationCallback(private val type: Int, private val target: Any) : JsHandler {

    override fun handle(data: String?, callback: JsCallback?) {
        when (type) {
            CLOSE_WINDOW -> {
                (target as Activity).finish()
            }

            ROUTE -> {
                val jsonData = JsonData.create(data)
                val url = jsonData.optString("url")
                if (url != null) {
                    DeepLinkManager.getInstance().openUrl(target as Activity, url)
                }
            }

            else -> throw NullPointerException()
        }
    }

    companion object {

        const val CLOSE_WINDOW = 0

        const val ROUTE = 1
    }
}
