package com.obvovik.lanling.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * A list shown for display only: it takes no touches, so taps and scrolls go to the view it sits
 * in (e.g. the card around a row of tags).
 */
class UnTouchableRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    override fun dispatchTouchEvent(ev: MotionEvent?) = false
}
