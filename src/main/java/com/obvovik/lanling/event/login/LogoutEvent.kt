/*
 * Constructing the event runs logout, and AppHelper.afterLogout receives a task that opens
 * LoginActivity from the current top activity.
 */
package com.obvovik.lanling.event.login

import android.content.Intent
import com.obvovik.base.app.App
import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.app.AppHelper
import com.obvovik.lanling.feature.login.activity.LoginActivity
import com.obvovik.lanling.router.Router
import `in`.srain.cube.request.JsonData

/**
 * 退出登录 Event
 */
class LogoutEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    init {
        val startLogin = Runnable {
            val router = Router.getInstance()
            val activity = App.getInstance().topActivity
            if (activity != null) {
                val intent = Intent(activity, LoginActivity::class.java)
                // NEW_TASK with CLEAR_TASK clears the existing task so that the login screen
                // starts fresh, and nothing opens when there is no top activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                activity.startActivity(intent)
            }
        }
        AppHelper.afterLogout(startLogin)
    }
}
