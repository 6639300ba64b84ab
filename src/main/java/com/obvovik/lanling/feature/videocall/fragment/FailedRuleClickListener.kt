package com.obvovik.lanling.feature.videocall.fragment

import android.content.Intent
import android.view.View
import com.obvovik.lanling.feature.videocall.activity.VideoCallContinueCallActivity
import app.videocall.dialog.VideoCallChallengeWithoutCallDialogFragment

/** The rules button of the dialog: the continuous-call challenge page opens and the dialog goes. */
class FailedRuleClickListener(private val dialog: VideoCallChallengeWithoutCallDialogFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val context = v?.context ?: dialog.context ?: return
        val intent = Intent(context, VideoCallContinueCallActivity::class.java)
        intent.putExtra("from", "called_failed")
        context.startActivity(intent)
        dialog.dismissAllowingStateLoss()
    }
}
