package common.ui.ext

import android.view.View
import app.util.ViewUtils
import app.util.dpToPx

/** Keeps [user] on the view under the user key (11) that avatar click listeners read. */
fun View?.setUserTag(user: Any?) = ViewUtils.setTag(this, 11, user)

/** The user kept on the view under the user key (11), or null. */
fun View?.getUserTag(): Any? = ViewUtils.getTag(this, 11)

/** This many dp in pixels, rounded. */
val Number.dp: Int get() = dpToPx()
