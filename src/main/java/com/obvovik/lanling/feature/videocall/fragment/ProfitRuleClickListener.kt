package com.obvovik.lanling.feature.videocall.fragment

import android.content.Intent
import android.view.View
import com.obvovik.lanling.feature.videocall.activity.VideoCallContinueCallActivity
import app.videocall.dialog.VideoCallProfitDialogFragment

/** The rules button of the dialog: the continuous-call challenge page opens and the dialog goes. */
class ProfitRuleClickListener(private val dialog: VideoCallProfitDialogFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val context = v?.context ?: dialog.context ?: return
        val intent = Intent(context, VideoCallContinueCallActivity::class.java)
        intent.putExtra("from", "profit")
        context.startActivity(intent)
        dialog.dismissAllowingStateLoss()
    }
}
