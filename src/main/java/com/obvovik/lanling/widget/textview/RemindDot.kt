/*
 * Small badge text view styled entirely in code: 12sp text, a theme color, a minimum width, side
 * padding and a count-shape background, so it needs no layout attributes.
 */
package com.obvovik.lanling.widget.textview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.bellenor.coudui.R
import androidx.core.content.ContextCompat

class RemindDot @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) :
        AppCompatTextView(context, attributeSet) {
    init {
        textSize = 12f
        setTextColor(ContextCompat.getColor(this.context, R.color.colorOnSecondary))
        minWidth = resources.getDimensionPixelSize(R.dimen.dimension3)
        // The same dimension pads left and right; top and bottom padding stay zero.
        val vPadding = resources.getDimensionPixelSize(R.dimen.dimension1)
        setPadding(vPadding, 0, vPadding, 0)
        background = this.context.getDrawable(R.drawable.msg_count_shape)
    }
}
