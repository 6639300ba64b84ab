@file:JvmName("TagExt")

package app.util

import android.graphics.drawable.Drawable
import android.view.View

/** The view's tag under the key (see ViewUtils.getTag). */
fun View?.getTagValue(key: Int): Any? = ViewUtils.getTag(this, key)

/** Puts the value on the view under the key (see ViewUtils.setTag). */
fun View?.setTagValue(key: Int, value: Any?) = ViewUtils.setTag(this, key, value)

/** The drawable of the resource id. */
fun drawableOf(resId: Int): Drawable? = ViewUtils.getDrawable(resId)

/** The colour of this colour resource id. */
fun Int.toColor(): Int = ViewUtils.getColor(this)
