/*
 * Adapts a plain OnClickListener to ThrottledClickListener and forwards each click the base class
 * accepts; a null listener does nothing.
 */
package app.util.click

import android.view.View
import app.ui.click.ThrottledClickListener

/**
 * 原生的click外层加一层
 */
class ClickListenerWrapper(private val listener: View.OnClickListener?) :
    ThrottledClickListener(
    ) {
    override fun onAcceptedClick(v: View) {
        listener?.onClick(v)
    }
}
