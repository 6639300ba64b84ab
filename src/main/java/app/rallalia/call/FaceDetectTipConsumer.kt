package app.rallalia.call

import android.widget.TextView
import io.reactivex.functions.Consumer

/** Every tick shows the next face-detect tip. */
class FaceDetectTipConsumer(private val controller: RallaLiaCallViewController) : Consumer<Long> {
    override fun accept(tick: Long) {
        val tips = controller.tipMessages
        controller.fragmentActivity.findViewById<TextView>(com.obvovik.lanling.R.id.face_detect_tips)?.text =
            tips[(tick % tips.size).toInt()]
    }
}
