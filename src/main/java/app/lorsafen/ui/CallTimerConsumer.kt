package app.lorsafen.ui

import android.app.Activity
import android.os.SystemClock
import com.obvovik.lanling.feature.lorsafen.VoiceCallFloatWindowManager
import io.reactivex.functions.Consumer

/**
 * Each tick writes the call's running time (mm:ss, or h:mm:ss past an hour) into the floating
 * window; [startTime] is the call chronometer's base (elapsedRealtime).
 */
class CallTimerConsumer(
    private val manager: VoiceCallFloatWindowManager,
    private val startTime: Long,
    private val activity: Activity,
    private val isWindow: Boolean
) : Consumer<Long> {
    override fun accept(tick: Long) {
        val seconds = ((SystemClock.elapsedRealtime() - startTime) / 1000).coerceAtLeast(0)
        val text = if (seconds >= 3600) {
            String.format("%d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60)
        } else {
            String.format("%02d:%02d", seconds / 60, seconds % 60)
        }
        manager.findViews(activity, isWindow)?.timeView?.text = text
    }
}
