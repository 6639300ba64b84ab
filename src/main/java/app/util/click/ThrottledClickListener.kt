/*
 * Lambda-based subclass of app.ui.click.ThrottledClickListener, built with intervalMs. Accepted
 * clicks run action, and a null action does nothing.
 */
package app.util.click

import android.view.View

/**
 * 用单个方法配置
 */
class ThrottledClickListener(
    private val action: ((View) -> Unit)?,
    thresholdMs: Long,
    intervalMs: Long,
) : app.ui.click.ThrottledClickListener(intervalMs) {
    override fun onAcceptedClick(v: View) {
        action?.invoke(v)
    }
}
