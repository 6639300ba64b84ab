/*
 * Vibrates the device once for each value it receives and keeps the Vibrator on the presenter for
 * reuse.
 */
package app.voicecall.ui

import android.content.Context
import android.os.Vibrator
import app.util.ViewUtils
import io.reactivex.functions.Consumer

internal class VibrateConsumer<T>(private val presenter: VoiceCallController) : Consumer<T> {

    override fun accept(t: T) {
        presenter.run {
            // The service is looked up lazily; if the cast yields null, nothing vibrates and the
            // lookup is tried again on the next value.
            if (vibrator == null) {
                vibrator = ViewUtils.appContext()
                    .getSystemService(Context.VIBRATOR_SERVICE)
                        as? Vibrator
            }

            // 1000L * 2 gives a single 2000 ms vibration.
            vibrator?.vibrate(1000L * 2)
        }
    }
}
