/*
 * Tab title for a pager indicator that clips its text by swipe progress and blends its text color
 * between the normal and selected colors as its page enters or leaves.
 */
package com.obvovik.lanling.widget.tablayout

import android.annotation.SuppressLint
import android.content.Context
import com.google.android.material.animation.ArgbEvaluatorCompat
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView

@SuppressLint("ViewConstructor")
class BoardTabClipTitleView(
    val selectedTextColor: Int,
    val normalTextColor: Int,
    context: Context
) : ClipPagerTitleView(context) {

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        mLeftToRight = leftToRight
        mClipPercent = enterPercent
        invalidate()
        // At enterPercent 0 the color is normalTextColor and at 1 selectedTextColor; 0.5 gives an
        // even ARGB mix of the two.
        val color = ArgbEvaluatorCompat.getInstance().evaluate(enterPercent, normalTextColor, selectedTextColor)
        setTextColor(color)
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        // Leaving mirrors entering: the direction is flipped and the clip percent shrinks, so a
        // leavePercent of 0.25 sets it to 0.75.
        mLeftToRight = !leftToRight
        mClipPercent = 1 - leavePercent
        invalidate()
        val color = ArgbEvaluatorCompat.getInstance().evaluate(leavePercent, selectedTextColor, normalTextColor)
        setTextColor(color)
    }
}
