package app.videocall.call

import android.view.View
import android.widget.TextView
import com.obvovik.lanling.R.id
import io.reactivex.functions.Consumer

/**
 * Every tick shows the next face-detect tip; the first one is the income warning, then the others
 * take turns.
 */
class FaceDetectTipsConsumer(private val controller: VideoCallViewController) : Consumer<Long> {
    override fun accept(tick: Long) {
        val tips = controller.faceDetectIncomeTips + controller.faceDetectTips
        val activity = controller.mFragmentActivity
        activity.findViewById<View>(id.face_detect_image)?.visibility = View.VISIBLE
        activity.findViewById<TextView>(id.face_detect_tips)?.text = tips[(tick % tips.size).toInt()]
    }
}
