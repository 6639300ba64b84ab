package com.obvovik.lanling.app

import android.os.Handler
import android.os.Looper
import app.ui.common.UserSession

/**
 * Local logout: clears the account's session and caches (AfterLogoutAction) on the main thread,
 * then runs what the caller wants next (open the login screen, restart ...).
 */
object AppHelper {

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /** Logs out the current account, then runs [then]. */
    @JvmStatic
    fun afterLogout(then: Runnable) {
        afterLogout(UserSession.instance.userId ?: "", then)
    }

    /** Logs out the account [uid]. */
    @JvmStatic
    fun afterLogout(uid: String) {
        afterLogout(uid, null)
    }

    /** Logs out the account [uid], then runs [then]. */
    @JvmStatic
    fun afterLogout(uid: String, then: Runnable?) {
        val task = Runnable {
            AfterLogoutAction(uid).invoke()
            then?.run()
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run()
        } else {
            mainHandler.post(task)
        }
    }
}
