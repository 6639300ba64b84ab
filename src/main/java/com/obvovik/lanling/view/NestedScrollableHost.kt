/*
 * Wraps one scrollable child that sits somewhere inside a ViewPager2 and settles, touch by touch,
 * whether the pager may take the gesture. On ACTION_DOWN it stops every ancestor from
 * intercepting. On later moves, once the weighted distance passes the touch slop, it lets
 * ancestors intercept again if the gesture runs across the pager's axis, or if the child cannot
 * scroll further along it. The host never intercepts for itself: it only toggles its parents'
 * permission and then returns the result of super.
 */
package com.obvovik.lanling.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout

import androidx.viewpager2.widget.ViewPager2

import kotlin.math.sign

class NestedScrollableHost : FrameLayout {

    /**
     * Set from the system ViewConfiguration in both constructors; it is the pixel distance a move
     * must exceed before any decision is made.
     */
    private var touchSlop = 0
    /**
     * Origin of the gesture, recorded on ACTION_DOWN; each ACTION_MOVE measures its deltas from
     * this point.
     */
    private var downX = 0f
    private var downY = 0f

    constructor(context: Context) : super(context) {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    /**
     * Only the first child is consulted. With no children, canScroll returns false in both
     * directions, so touch handling is skipped.
     */
    private val child: View? get() = if (childCount > 0) getChildAt(0) else null
    /**
     * Climbs the parent chain to the nearest ViewPager2. If there is none, the result is null and
     * onInterceptTouchEvent adds nothing to the default behaviour.
     */
    private val parentViewPager: ViewPager2?
        get() {
            var v: View? = parent as? View
            while (v != null && v !is ViewPager2) {
                v = v.parent as? View
            }
            return v as? ViewPager2
        }

    private fun canScroll(orientation: Int, delta: Float): Boolean {
        // The sign is negated because a finger moving by +delta scrolls the content backwards. For
        // example, delta 30f gives direction -1, and delta 0f gives 0.
        val direction = -delta.sign.toInt()
        // 0 and 1 are ViewPager2's horizontal and vertical orientation values; any other value
        // throws.
        return when (orientation) {
            0 -> child?.canScrollHorizontally(direction) ?: false
            1 -> child?.canScrollVertically(direction) ?: false
            else -> throw IllegalArgumentException()
        }
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        parentViewPager?.let { parentViewPager2 ->
            val orientation = parentViewPager2.orientation
            // If the child cannot scroll either way along the pager's axis, nothing is claimed,
            // and the pager pages as usual.
            if (!canScroll(orientation, -1f) && !canScroll(orientation, 1f)) {
                return@let
            }
            if (e.action == MotionEvent.ACTION_DOWN) {
                downX = e.x
                downY = e.y
                // Claims the gesture at once, so the pager cannot take it before its direction is
                // known.
                parent.requestDisallowInterceptTouchEvent(true)
            } else if (e.action == MotionEvent.ACTION_MOVE) {
                val dx = e.x - downX
                val dy = e.y - downY
                val isVpHorizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL
                // Movement along the pager's axis counts half. For a horizontal pager with dx=40
                // and dy=30, this gives scaleX=20 and scaleY=30, so the move is treated as
                // perpendicular.
                val scaleX = if (isVpHorizontal) {
                    0.5f
                } else {
                    1f
                } * kotlin.math.abs(dx)
                val scaleY = if (isVpHorizontal) {
                    1f
                } else {
                    0.5f
                } * kotlin.math.abs(dy)

                // Below the slop neither branch runs, so the disallow set on ACTION_DOWN remains
                // in force.
                if (scaleX > touchSlop || scaleY > touchSlop) {
                    // For a horizontal pager, true means mostly vertical movement. For a vertical
                    // pager, false means mostly horizontal movement. Both cases are perpendicular
                    // to the pager.
                    if (isVpHorizontal == (scaleY > scaleX)) {
                        // Gesture is perpendicular, allow all parents to intercept
                        parent.requestDisallowInterceptTouchEvent(false)
                    } else {
                        // Gesture is parallel, query child if movement in that direction is possible
                        if (canScroll(orientation, if (isVpHorizontal) dx else dy)) {
                            // Child can scroll, disallow all parents to intercept
                            parent.requestDisallowInterceptTouchEvent(true)
                        } else {
                            // Child cannot scroll, allow all parents to intercept
                            parent.requestDisallowInterceptTouchEvent(false)
                        }
                    }
                }
            }
        }
        // This host never intercepts anything itself; only its parents' permission changes.
        return super.onInterceptTouchEvent(e)
    }

}
