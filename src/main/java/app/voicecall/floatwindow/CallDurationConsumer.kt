/*
 * Refreshes the call float window's elapsed-time text on each emitted tick, ignoring the tick
 * value and recomputing from startTime.
 */
package app.voicecall.floatwindow

import android.app.Activity
import android.os.SystemClock
import com.obvovik.lanling.feature.voicecall.CallFloatWindowManager
import app.permission.dialog.CollectionUtils
import java.util.concurrent.TimeUnit
import io.reactivex.functions.Consumer

class CallDurationConsumer<T>(
    val manager: CallFloatWindowManager,
    val startTime: Long,
    val activity: Activity,
    val isConnected: Boolean
) : Consumer<Long> {

    override fun accept(number: Long?) {
        // 计算通话时长, in milliseconds as CollectionUtils.formatDuration/formatLongDuration take it
        val duration = SystemClock.elapsedRealtime() - startTime

        // 更新UI显示
        val holder = manager.getViewHolder(activity, isConnected)
        // A null holder or a null timeView makes this tick change nothing.
        val timeView = holder?.timeView

        // Durations below 3,600,000 ms use formatDuration, and from one hour on formatLongDuration
        // is used.
        if (duration < TimeUnit.HOURS.toMillis(1)) {
            timeView?.text = CollectionUtils.formatDuration(duration)
        } else {
            timeView?.text = CollectionUtils.formatLongDuration(duration)
        }

    }
}
