@file:JvmName("DpExt")

package app.util

/** This many dp in pixels at the screen density (not rounded): `8.dp`. */
val Number.dp: Float
    get() = ViewUtils.dpToPx(this)
