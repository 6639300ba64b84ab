package app.helper

import android.view.View
import app.util.ViewUtils

/** Keeps [value] as the view's data tag; a null view is ignored. */
fun View?.setViewTagSafe(value: Any?) = ViewUtils.setTag(this, value)

/** The view's data tag as [T], or null when there is no view, no tag or a tag of another type. */
inline fun <reified T> View?.getViewTagValue(): T? = ViewUtils.getTag(this) as? T
