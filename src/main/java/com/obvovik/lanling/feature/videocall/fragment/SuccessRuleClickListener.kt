package com.obvovik.lanling.feature.videocall.fragment

import android.content.Intent
import android.view.View
import com.obvovik.lanling.feature.videocall.activity.VideoCallContinueCallActivity
import app.videocall.dialog.VideoCallChallengeDialogFragment

/** The rules button of the dialog: the continuous-call challenge page opens and the dialog goes. */
class SuccessRuleClickListener(private val dialog: VideoCallChallengeDialogFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val context = v?.context ?: dialog.context ?: return
        val intent = Intent(context, VideoCallContinueCallActivity::class.java)
        intent.putExtra("from", "called_success")
        context.startActivity(intent)
        dialog.dismissAllowingStateLoss()
    }
}
