package app.videocall.call

import android.view.View
import app.support.common.util.AppContext
import com.faceunity.wrapper.faceunity
import com.obvovik.base.toast.Toaster
import com.obvovik.lanling.R.id
import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref

/**
 * Checks every second whether the user's face is in the picture. The first time it is, the
 * face-detect tips stop and their layout goes; the detection is reported. When the face is lost
 * afterwards, the income warning is shown, at most [tipsLeft] times.
 */
class SmileDetectionConsumer(
    private val controller: VideoCallViewController,
    private val firstDetected: Ref.BooleanRef,
    private val tipsLeft: Ref.IntRef
) : Consumer<Long> {
    override fun accept(tick: Long) {
        val tracked = faceunity.fuIsTracking() > 0
        if (tracked) {
            if (!firstDetected.element) {
                firstDetected.element = true
                controller.faceDetectDisposable?.dispose()
                controller.mFragmentActivity.findViewById<View>(id.face_detect_layout)?.visibility = View.GONE
                val event = AppContext.newLogEvent("video_call_face_detected")
                AppContext.putParam(event, "wait_seconds", tick)
                AppContext.trackEvent(event)
            }
        } else if (firstDetected.element && tipsLeft.element > 0) {
            tipsLeft.element--
            Toaster.getInstance().show(controller.faceDetectIncomeTips[0], true)
        }
    }
}
