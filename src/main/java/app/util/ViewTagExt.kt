package app.util

import android.graphics.drawable.Drawable
import android.view.View

/** The drawable of resource [resId], or null when it cannot be loaded. */
fun drawableOf(resId: Int): Drawable? = ViewUtils.getDrawable(resId)

/** The value kept on this view under [key] (ViewUtils' keyed tags, any int key). */
fun View.getTagValue(key: Int): Any? = ViewUtils.getTag(this, key)

/** Keeps [value] on this view under [key]; null removes it. */
fun View.setTagValue(key: Int, value: Any?) = ViewUtils.setTag(this, key, value)

/** The color of this color resource id. */
fun Int.toColor(): Int = ViewUtils.getColor(this)
