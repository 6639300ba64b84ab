package com.obvovik.lanling.widget.guideview

/**
 * Settings of a guide overlay. Holds the listener told when the guide is shown and dismissed.
 */
class GuideBuilder {
    interface OnVisibilityChangedListener {
        fun onShow()

        fun onDismiss()
    }

    var onVisibilityChangedListener: OnVisibilityChangedListener? = null
        private set

    fun setOnVisibilityChangedListener(listener: OnVisibilityChangedListener?): GuideBuilder {
        onVisibilityChangedListener = listener
        return this
    }
}
