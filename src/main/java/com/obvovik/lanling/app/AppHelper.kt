package com.obvovik.lanling.app

import app.ui.common.UserData
import app.util.ViewUtils

/**
 * Logout clean-up: AfterLogoutAction clears the user's notifications, caches, calls, IM login,
 * database and token; the then-runnable (opening the login screen, for instance) runs after it.
 * Both run on the main thread.
 */
object AppHelper {

    @JvmStatic
    fun afterLogout(uid: String) {
        ViewUtils.runOnMain(Runnable { AfterLogoutAction(uid).invoke() })
    }

    @JvmStatic
    fun afterLogout(uid: String, then: Runnable) {
        ViewUtils.runOnMain(Runnable {
            AfterLogoutAction(uid).invoke()
            then.run()
        })
    }

    /** Clean-up for the user logged in now. */
    @JvmStatic
    fun afterLogout(then: Runnable) = afterLogout(UserData.getInstance().userId, then)
}
