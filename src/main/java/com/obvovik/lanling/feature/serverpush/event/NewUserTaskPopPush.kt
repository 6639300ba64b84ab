/*
 * Handles a server push that names a pop-up in its popUps field and shows the matching new-user
 * dialog on the current top activity. The dialog work is queued on that activity's lifecycle
 * scope, while the receipt is sent at once, so it waits neither for the dialog nor for the
 * coroutine to run.
 */
package com.obvovik.lanling.feature.serverpush.event

import androidx.lifecycle.lifecycleScope
import app.serverpush.event.ServerPushEvent
import app.newuser.NewUserTaskDialog
import app.newuser.WithdrawalTaskDialog
import app.context.CommonHelper as TopActivityHelper
import `in`.srain.cube.request.JsonData
import visibility.ActivityVisibilityTracker as AppActivityLifecycleCallbacks

class NewUserTaskPopPush(
    private val data: JsonData
) : ServerPushEvent(data) {

    override fun onEventReceived() {
        val type = data.optString("popUps")
        val appActivity = TopActivityHelper.getTopActivity("App.getInstance()")
        appActivity?.let { activity ->
            activity.lifecycleScope.launchWhenCreated {
                activity.supportFragmentManager
                when (type) {
                    "withdrawal_progress" -> {
                        // A dialog is shown only while the tracker reports the app visible. An
                        // unknown or missing popUps value matches no branch and shows nothing.
                        if (AppActivityLifecycleCallbacks.getInstance().isVisible) {
                            // The top activity is looked up again here because it may have changed
                            // since the push arrived, and a finishing or destroyed one is skipped.
                            TopActivityHelper.getTopActivity("App.getInstance()").let { app ->
                                if (app == null || app.isFinishing || app.isDestroyed) {
                                    return@let
                                }
                                WithdrawalTaskDialog().show(app.supportFragmentManager, "NewUserWithdrawalTaskDialog")
                            }
                        }
                    }
                    "new_girl_mission" -> {
                        if (AppActivityLifecycleCallbacks.getInstance().isVisible) {
                            TopActivityHelper.getTopActivity("App.getInstance()").let { app ->
                                if (app == null || app.isFinishing || app.isDestroyed) {
                                    return@let
                                }
                                NewUserTaskDialog().show(app.supportFragmentManager, "NewUserTaskGiftDialog")
                            }
                        }
                    }
                }
            }
        }
        sendReceipt()
    }
}
