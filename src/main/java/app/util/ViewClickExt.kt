package app.util

import android.graphics.drawable.Drawable
import android.view.View

/** Sets [listener] as a debounced click listener; a null view is ignored. */
fun View?.setOnViewClickListener(listener: (View) -> Unit) =
    ViewUtils.setOnSingleClick(this, View.OnClickListener { listener(it) })

/** The drawable of [resId] from the app's resources. */
fun getDrawableById(resId: Int): Drawable? = ViewUtils.getDrawable(resId)
