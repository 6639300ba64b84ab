package app.ui.view.extensions

import android.view.View
import app.util.ViewUtils

/** Click listener that ignores repeated taps within the app's click interval. */
fun View?.setSafeClickListener(listener: (View) -> Unit) =
    ViewUtils.setOnSingleClick(this, View.OnClickListener { listener(it) })
