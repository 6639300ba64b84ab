package core.ktx

import android.os.SystemClock
import android.view.View

/**
 * Runs [action] on a click, then ignores further clicks for [windowMs] milliseconds (the first
 * click of a burst is the one taken).
 */
fun View.throttleFirstClicks(windowMs: Long, action: (View) -> Unit) {
    var lastAccepted = 0L
    var first = true
    setOnClickListener { view ->
        val now = SystemClock.elapsedRealtime()
        if (first || now - lastAccepted >= windowMs) {
            first = false
            lastAccepted = now
            action(view)
        }
    }
}
