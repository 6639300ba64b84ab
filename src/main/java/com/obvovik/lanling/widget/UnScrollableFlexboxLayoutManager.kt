package com.obvovik.lanling.widget

import android.content.Context
import com.google.android.flexbox.FlexboxLayoutManager

/** Wraps items into rows like FlexboxLayoutManager but never scrolls; the list shows them all. */
class UnScrollableFlexboxLayoutManager(context: Context?) : FlexboxLayoutManager(context) {

    override fun canScrollVertically() = false

    override fun canScrollHorizontally() = false
}
