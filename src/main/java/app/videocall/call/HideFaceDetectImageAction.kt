package app.videocall.call

import android.view.View
import com.obvovik.lanling.R.id
import io.reactivex.functions.Action

/** The face-detect tips stopped: their image goes too. */
class HideFaceDetectImageAction(private val controller: VideoCallViewController) : Action {
    override fun run() {
        controller.mFragmentActivity.findViewById<View>(id.face_detect_image)?.visibility = View.GONE
    }
}
