package app.videocall.call

import android.view.View
import com.obvovik.lanling.R.id
import io.reactivex.functions.Action

/** Face detection is over: its layout is hidden. */
class HideFaceDetectLayoutAction(private val controller: VideoCallViewController) : Action {
    override fun run() {
        controller.mFragmentActivity.findViewById<View>(id.face_detect_layout)?.visibility = View.GONE
    }
}
