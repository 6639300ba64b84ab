package app.lorsafen.ui

import android.app.Activity
import android.content.Intent
import com.imuxuan.floatingview.FloatingMagnetView
import com.imuxuan.floatingview.MagnetViewListener
import com.obvovik.lanling.feature.lorsafen.VoiceCallFloatWindowManager

/** A tap on the floating call window brings the call screen back to the front. */
class ReturnToCallClickListener(private val activity: Activity) : MagnetViewListener {
    override fun onClick(magnetView: FloatingMagnetView) {
        val intent = Intent(activity, activity.javaClass)
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_NEW_TASK)
        activity.startActivity(intent)
        VoiceCallFloatWindowManager.getInstance().removeFloatWindow()
    }
}
