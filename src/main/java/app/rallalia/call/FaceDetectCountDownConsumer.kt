package app.rallalia.call

import android.view.View
import com.faceunity.wrapper.faceunity
import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref

/**
 * Checks every second whether the user's face is in the picture. Once it is, the tips stop and
 * the face-detect layout goes; until then the seconds left are counted down.
 */
class FaceDetectCountDownConsumer(
    private val controller: RallaLiaCallViewController,
    private val isFaceDetected: Ref.BooleanRef,
    private val remainSeconds: Ref.IntRef
) : Consumer<Long> {
    override fun accept(tick: Long) {
        if (isFaceDetected.element) {
            return
        }
        if (faceunity.fuIsTracking() > 0) {
            isFaceDetected.element = true
            controller.faceDetectDisposable?.dispose()
            controller.fragmentActivity.findViewById<View>(com.obvovik.lanling.R.id.face_detect_layout)?.visibility = View.GONE
        } else if (remainSeconds.element > 0) {
            remainSeconds.element--
        }
    }
}
