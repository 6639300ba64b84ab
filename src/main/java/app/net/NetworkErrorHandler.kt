/*
 * Turns a CustomNetworkException's code into an app reaction. Codes 1000 and 1001 log the user out
 * and record a logout event, 100014 shows a blocked dialog, and codes found in the three maps
 * below open a charge, recharge or first-charge dialog with the mapped source name. Codes 100010
 * and 800067 do nothing. Whatever the code, the exception is then posted to the crash reporter.
 */
package app.net

import androidx.lifecycle.lifecycleScope
import app.ui.common.UserData
import com.tencent.bugly.crashreport.CrashReport
import com.obvovik.base.app.App
import com.obvovik.lanling.app.AppHelper
import com.obvovik.lanling.log.AppLogClient
import com.obvovik.lanling.net.showBlockedDialog
import com.obvovik.lanling.net.showCoinChargeDialog
import com.obvovik.lanling.net.showCoinChargeWithFirstCharge
import com.obvovik.lanling.net.showCoinRechargeDialog
import com.obvovik.lanling.router.Router
import `in`.srain.cube.request.CustomNetworkException
import logging.LogEvent

class NetworkErrorHandler {


    companion object {

        @JvmStatic
        fun handleNetworkError(e: CustomNetworkException) {

            // Branches are tried top to bottom and the first match wins. A code in more than one
            // map would take the earliest of chargeTypes, rechargeTypes and firstChargeTypes, in
            // that order. Codes that match nothing are only reported at the end.
            when (e.code) {
                1001, 1000 -> {
                    // afterLogout receives the current user id and LogoutTask, whose run opens the
                    // login screen.
                    AppHelper.afterLogout(UserData.getInstance().userId, LogoutTask)
                    val event = LogEvent("logout")
                    event.put("reason", "needLogin")
                    AppLogClient.instance.addLog(event)
                }

                100010, 800067 -> {
                    // No dialog for these codes
                }

                100014 -> {
                    // With no top activity the dialog is dropped, not queued. launchWhenStarted
                    // waits until that activity is at least started, and lifecycleScope cancels
                    // the coroutine when the activity is destroyed.
                    val activity = App.getInstance().topActivity
                    if (activity != null) {
                        activity.lifecycleScope.launchWhenStarted { showBlockedDialog(activity) }
                    }
                }

                in chargeTypes.keys -> {
                    val activity = App.getInstance().topActivity
                    if (activity != null) {
                        activity.lifecycleScope.launchWhenStarted { showCoinChargeDialog(chargeTypes[e.code] ?: "") }
                    }
                }

                in rechargeTypes.keys -> {
                    val activity = App.getInstance().topActivity
                    if (activity != null) {
                        activity.lifecycleScope.launchWhenStarted { showCoinRechargeDialog(rechargeTypes[e.code] ?: "greet") }
                    }
                }
                in firstChargeTypes.keys -> {
                    val activity = App.getInstance().topActivity
                    if (activity != null) {
                        activity.lifecycleScope.launchWhenStarted { showCoinChargeWithFirstCharge(firstChargeTypes[e.code] ?: "greet") }
                    }
                }
            }
            // Runs for every code, handled or not, after the branch above.
            CrashReport.postCatchedException(e)
        }

        private object LogoutTask : Runnable {
            override fun run() {
                Router.instance.openLogin()
            }
        }
        /**
         * Error codes mapped to the source name passed to the recharge dialog.
         */
        val rechargeTypes = mapOf(
            110001 to "voice_match",
            110002 to "video_match",
            110003 to "voice_call",
            110004 to "video_call",
            110005 to "user",
            110006 to "video_match",
            110007 to "video_call",
            110008 to "chat",
            110009 to "guard_list",
            110010 to "greet",
            110011 to "chat",
            110012 to "family",
            110013 to "family",
            1100134 to "room",
            110014 to "room",
            110015 to "live_room",
            110017 to "room_auction",
            700002 to "greet",
        )
        val chargeTypes = mapOf(
            140001 to "family",
            120016 to "dating_live_room",
            110016 to "dating_live_room",
        )
        /**
         * Source names keyed by first-charge codes, passed to the first-charge dialog.
         */
        val firstChargeTypes = mapOf(
            120001 to "voice_match",
            120002 to "video_match",
            120003 to "voice_call",
            120004 to "video_call",
            120005 to "user",
            120006 to "video_match",
            120007 to "video_call",
            120008 to "chat",
            120009 to "guard_list",
            120010 to "greet",
            120011 to "chat",
            120012 to "family",
            120013 to "family",
            120014 to "room",
            120015 to "live_room",
            120017 to "room_auction",
            700009 to "greet",

        )
    }
}
