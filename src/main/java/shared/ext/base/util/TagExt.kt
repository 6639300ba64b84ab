package shared.ext.base.util

import android.view.View
import app.util.ViewUtils

/** Keeps [value] on the view under [key], beside its data tag. */
fun View?.setTagByKey(key: Int, value: Any?) = ViewUtils.setTag(this, key, value)

/** The value kept on the view under [key], or null. */
fun View?.getTagByKey(key: Int): Any? = ViewUtils.getTag(this, key)
