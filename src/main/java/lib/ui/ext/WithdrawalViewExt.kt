package lib.ui.ext

import android.view.View
import app.util.ViewUtils
import com.obvovik.lanling.event.newuser.WithdrawalProgressEvent

/**
 * Keeps [event] on this view as its tag, where the withdrawal task button's click listener
 * (WithdrawalClickListener) reads it back.
 */
fun View.bindWithdrawalEvent(event: WithdrawalProgressEvent) {
    ViewUtils.setTag(this, event)
}

/** Hides this view while keeping its space in the layout. */
fun View.invisible() {
    visibility = View.INVISIBLE
}
