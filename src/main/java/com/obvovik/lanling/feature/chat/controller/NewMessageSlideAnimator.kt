/*
 * Run as a delayed task, it reads the banner's width and the label's width once. A ValueAnimator
 * then narrows the banner's layout width frame by frame, and the layoutParams are reassigned on
 * every frame so that each change triggers a new layout.
 */
package com.obvovik.lanling.feature.chat.controller

import android.animation.ValueAnimator
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.obvovik.lanling.R
import app.display.DensityUtils

/**
 * Shrinks the new-message banner (`ll_new_message`) over 500 ms by the width of its label
 * (`tv_new_message_display`) less 4dp. When the animation ends the label is hidden.
 */
internal class NewMessageSlideAnimator(
    private val layout: LinearLayout,
    private val controller: ChatViewController
) : Runnable {
    override fun run() {
        val widthExtra = layout.width
        val layoutParams = layout.layoutParams
        val widthPadding = controller.activity.findViewById<TextView>(R.id.tv_new_message_display).width
        val spacing = DensityUtils.dp2px(4.0f)
        // Example: if the label is 120px wide and 4dp is 12px at 3x density, the banner narrows by
        // 108px.
        val slideDistance = widthPadding - spacing
        ValueAnimator.ofInt(0, slideDistance).setDuration(500L).apply {
            addUpdateListener {
                val progress = it.animatedValue as Int
                layoutParams.width = widthExtra - progress
                // The final frame reports the end value exactly, so the label is hidden only once
                // the full distance has been covered.
                if (progress == slideDistance) {
                    controller.activity.findViewById<TextView>(R.id.tv_new_message_display).visibility = View.INVISIBLE
                }
                layout.layoutParams = layoutParams
            }
            start()
        }
    }
}
