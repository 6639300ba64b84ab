@file:JvmName("ColorExt")

package app.util

/** The colour of the resource id, for the current theme. */
fun getColorWithId(resId: Int): Int = ViewUtils.getColor(resId)
