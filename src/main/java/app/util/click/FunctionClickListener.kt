/*
 * Forwards each click that ThrottledClickListener accepts to a lambda; a null lambda does nothing.
 */
package app.util.click

import android.view.View
import app.ui.click.ThrottledClickListener

/**
 * 用lambda做的一个点击时间的实现
 */
class FunctionClickListener(private val action: ((View) -> Unit)?) :
    ThrottledClickListener() {
    override fun onAcceptedClick(v: View) {
        action?.invoke(v)
    }
}
