/*
 * Passes a click to onAcceptedClick only if the throttle interval has passed since the last
 * accepted click or since construction; otherwise it goes to onIgnoredClick. Every click is
 * tracked first.
 */
package app.ui.click

import android.view.View
import app.track.ClickTracker

/**
 * onClick事件节流
 *
 * 一次与上一次点击的时间间隔小于500ms的，不会触发onClick事件
 *
 */
abstract class ThrottledClickListener : View.OnClickListener {

    var throttleIntervalMs: Long = 500L
    //第一次点击的话，不能触发
    var lastClickTime = System.currentTimeMillis()

    constructor()

    constructor(throttleIntervalMs: Long) {
        this.throttleIntervalMs = throttleIntervalMs
    }

    override fun onClick(v: View) {
        ClickTracker.trackViewClick(v)
        val current = System.currentTimeMillis()
        // Only accepted clicks move lastClickTime, so with 500 ms, clicks at 0, 300 and 600 ms
        // accept just 600.
        if (current - lastClickTime >= this.throttleIntervalMs) {
            onAcceptedClick(v)
            lastClickTime = current
        } else {
            onIgnoredClick(v)
        }
    }

    //accepted
    abstract fun onAcceptedClick(v: View)

    //rejected
    open fun onIgnoredClick(v: View) {

    }
}
