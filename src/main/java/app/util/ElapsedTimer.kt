package app.util

import android.content.Context
import android.os.SystemClock
import android.widget.Chronometer

/**
 * 利用系统的时钟，计算启动到当前花去的时间
 */
class ElapsedTimer(context: Context) {
    val chronometer = Chronometer(context)
    var running = false
    private var stoppedAt: Long = 0

    /** When the timer was last paused (elapsedRealtime), 0 before the first pause. */
    val pauseTime: Long get() = stoppedAt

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

    /** Starts counting from now; the same as resume. */
    fun start() = resume()

    /** Milliseconds counted since the base: up to now while running, up to the pause otherwise. */
    fun elapsedTime(): Long {
        val end = if (running) SystemClock.elapsedRealtime() else stoppedAt
        return maxOf(0L, end - chronometer.base)
    }

    /** The same as elapsedTime. */
    fun duration(): Long = elapsedTime()

    /** Stops the timer and clears the count. */
    fun reset() {
        running = false
        chronometer.stop()
        chronometer.base = SystemClock.elapsedRealtime()
        stoppedAt = chronometer.base
    }
}
