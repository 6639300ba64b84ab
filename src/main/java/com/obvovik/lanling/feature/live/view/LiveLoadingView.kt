/*
 * A loading overlay that inflates its layout when it is constructed; showTips makes it visible and
 * sets the tip text, while hiding is left to callers.
 */
package com.obvovik.lanling.feature.live.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.LiveLoadingViewBinding
import app.util.lazyFast as lazyValue

class LiveLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private val viewBinding by lazyValue {
        LiveLoadingViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    init {
        // Inflate the layout as soon as the view is created
        viewBinding
    }

    fun showTips(tips: String) {
        // Visibility is only written when it is not already VISIBLE, so repeated calls just
        // replace the text.
        if (visibility != View.VISIBLE) {
            visibility = View.VISIBLE
        }
        viewBinding.tvLoadingTips.text = tips
    }
}
