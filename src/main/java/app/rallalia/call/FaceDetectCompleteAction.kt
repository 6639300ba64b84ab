package app.rallalia.call

import android.view.View
import io.reactivex.functions.Action

/** Face detection is over (the call is no longer connected): its layout and tips go. */
class FaceDetectCompleteAction(private val controller: RallaLiaCallViewController) : Action {
    override fun run() {
        controller.faceDetectDisposable?.dispose()
        controller.fragmentActivity.findViewById<View>(com.obvovik.lanling.R.id.face_detect_layout)?.visibility = View.GONE
    }
}
