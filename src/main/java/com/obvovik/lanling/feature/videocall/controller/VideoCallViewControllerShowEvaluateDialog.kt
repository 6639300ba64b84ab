/*
 * Extension on DisconnectUserConsumer that prepares the post-call evaluation dialog and decides
 * how to show it. The fragment's arguments carry the user, the page's callParams and its from
 * value. Two show actions wrap the same fragment and FragmentManager; only the on-call one also
 * receives the page.
 */
package com.obvovik.lanling.feature.videocall.controller

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.activity.tracker.ActivityTracker
import app.videocall.call.DisconnectUserConsumer
import voicecall.evaluate.VideoCallEvaluateDialogFragment
import com.obvovik.base.model.User
import com.obvovik.lanling.feature.voicecall.dialog.VideoCallEvaluateShowElsewhereAction
import com.obvovik.lanling.feature.voicecall.dialog.VideoCallEvaluateShowOnCallAction

fun DisconnectUserConsumer.showEvaluateDialog(
    activity: FragmentActivity,
    user: User
) {
    val fm = activity.supportFragmentManager
    val fragment = VideoCallEvaluateDialogFragment()
    val bundle = Bundle()
    bundle.putSerializable("user", user)
    bundle.putSerializable("callParams", page.callParams)
    bundle.putString("from", page.from)
    fragment.arguments = bundle
    val action1 = VideoCallEvaluateShowElsewhereAction(fragment, fm)
    val action2 = VideoCallEvaluateShowOnCallAction(fragment, page, fm)
    // With no tracked activity, the on-call action runs. With a visible app, the elsewhere action
    // runs now. Otherwise that action is stored in ActivityTracker.pendingAction instead of
    // running.
    if (ActivityTracker.appCompatActivity == null) {
        action2()
    } else if (ActivityTracker.appVisible) {
        action1()
    } else {
        ActivityTracker.pendingAction = action1
    }
}
