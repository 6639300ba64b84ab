package app.util

import android.content.Context
import android.os.SystemClock
import android.widget.Chronometer

/**
 * 利用系统的时钟，计算启动到当前花去的时间
 */
class ElapsedTimer(context: Context) {
    private val chronometer = Chronometer(context)
    private var running = false
    private var stoppedAt: Long = 0

    /**
     * Returns only the seconds part of the minute. For example, 125 s elapsed gives 5. A negative
     * difference is clamped to 0.
     */
    fun getElapsedSeconds(): Long {
        var elapsedSecs =
            if (running)
                (SystemClock.elapsedRealtime() - chronometer.base) / 1000 % 60
            else
                (stoppedAt - chronometer.base) / 1000 % 60

        if (elapsedSecs < 0) elapsedSecs = 0
        return elapsedSecs
    }

    fun pause() {
        if (!running) return
        running = false

        stoppedAt = SystemClock.elapsedRealtime()

        chronometer.stop()
    }

    /**
     * Each resume restarts the count from zero, because the base is reset to now.
     */
    fun resume() {
        if (running) return
        running = true

        chronometer.stop()
        chronometer.base = SystemClock.elapsedRealtime()
        chronometer.start()
    }
}
