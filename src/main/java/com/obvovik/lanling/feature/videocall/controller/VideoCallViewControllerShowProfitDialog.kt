/*
 * Extension on DisconnectUserConsumer that prepares the post-call profit dialog, with only the
 * user as its argument. It picks a show action from ActivityTracker's state, in the same pattern
 * as the evaluation dialog.
 */
package com.obvovik.lanling.feature.videocall.controller

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.activity.tracker.ActivityTracker
import app.videocall.call.DisconnectUserConsumer
import app.videocall.dialog.VideoCallProfitDialogFragment
import com.obvovik.base.model.User
import com.obvovik.lanling.feature.videocall.fragment.VideoCallProfitShowElsewhereAction
import com.obvovik.lanling.feature.videocall.fragment.VideoCallProfitShowOnCallAction

fun DisconnectUserConsumer.showProfitDialog(
    activity: FragmentActivity,
    user: User
) {
    val fm = activity.supportFragmentManager
    val bundle = Bundle()
    bundle.putSerializable("user", user)
    val dialog = VideoCallProfitDialogFragment()
    dialog.arguments = bundle
    val action1 = VideoCallProfitShowElsewhereAction(dialog, fm)
    val action2 = VideoCallProfitShowOnCallAction(dialog, page, fm)
    // The checks run in order: no tracked activity runs the page-bound action, a visible app shows
    // the dialog at once, and any other state leaves the elsewhere action pending.
    if (ActivityTracker.appCompatActivity == null) {
        action2()
    } else if (ActivityTracker.appVisible) {
        action1()
    } else {
        ActivityTracker.pendingAction = action1
    }
}
