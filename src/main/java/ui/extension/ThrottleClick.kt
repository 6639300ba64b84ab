package ui.extension

import android.view.View
import app.util.ViewUtils

/**
 * Runs [block] on a click of this view, dropping clicks that follow the last accepted one too
 * closely (ViewUtils' single-click interval).
 */
fun View?.onThrottleClick(block: (View) -> Unit) = ViewUtils.setOnSingleClick(this, View.OnClickListener { block(it) })
