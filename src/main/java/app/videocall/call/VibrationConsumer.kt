package app.videocall.call

import android.content.Context
import android.os.Vibrator
import app.util.ViewUtils
import io.reactivex.functions.Consumer

/** Each tick of the incoming-call ring vibrates for two seconds. */
class VibrationConsumer<T>(private val controller: VideoCallViewController) : Consumer<T> {
    override fun accept(t: T) {
        // Looked up once and kept on the controller, which cancels it when the ringing stops.
        if (controller.vibrator == null) {
            controller.vibrator = ViewUtils.appContext().getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
        }
        controller.vibrator?.vibrate(1000L * 2)
    }
}
