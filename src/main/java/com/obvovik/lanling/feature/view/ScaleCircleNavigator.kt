package com.obvovik.lanling.feature.view

import android.animation.ArgbEvaluator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import app.display.DensityUtils
import net.lucode.hackware.magicindicator.abs.IPagerNavigator
import kotlin.math.abs
import kotlin.math.max

/**
 * A MagicIndicator navigator of dots, one per page: the selected dot is drawn at [maxRadius] in
 * [selectedCircleColor], the others at [minRadius] in [normalCircleColor], with size and colour
 * blended while the pager scrolls. Tapping a dot reports its index to the click listener.
 */
class ScaleCircleNavigator(context: Context) : View(context), IPagerNavigator {

    /** Told the index of a tapped dot. */
    interface OnCircleClickListener {
        fun onCircleClick(index: Int)
    }

    var circleCount = 0
    var normalCircleColor = 0xFFD8D8D8.toInt()
    var selectedCircleColor = 0xFF888888.toInt()
    var minRadius = DensityUtils.dpToPx(3)
    var maxRadius = DensityUtils.dpToPx(4)
    var circleSpacing = DensityUtils.dpToPx(8)
    var isTouchable = true
    var isFollowTouch = true

    private var circleClickListener: OnCircleClickListener? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val circleX = ArrayList<Float>()
    private val radii = ArrayList<Float>()
    private val colors = ArrayList<Int>()
    private val evaluator = ArgbEvaluator()
    private val interpolator = LinearInterpolator()
    private var currentIndex = 0
    private var downX = 0f
    private var downY = 0f

    fun setCircleClickListener(listener: OnCircleClickListener?) {
        circleClickListener = listener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = if (circleCount <= 0) 0
        else (circleCount - 1) * (minRadius * 2 + circleSpacing) + maxRadius * 2 + paddingLeft + paddingRight
        val height = maxRadius * 2 + paddingTop + paddingBottom
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        layoutCircles()
    }

    private fun layoutCircles() {
        circleX.clear()
        radii.clear()
        colors.clear()
        if (circleCount <= 0) return
        val total = (circleCount - 1) * (minRadius * 2 + circleSpacing) + maxRadius * 2
        var x = max(0, (width - total) / 2).toFloat() + maxRadius
        for (i in 0 until circleCount) {
            circleX.add(x)
            radii.add((if (i == currentIndex) maxRadius else minRadius).toFloat())
            colors.add(if (i == currentIndex) selectedCircleColor else normalCircleColor)
            x += minRadius * 2 + circleSpacing
        }
    }

    override fun onDraw(canvas: Canvas) {
        val cy = height / 2f
        for (i in circleX.indices) {
            paint.color = colors[i]
            canvas.drawCircle(circleX[i], cy, radii[i], paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isTouchable || circleClickListener == null) return super.onTouchEvent(event)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                return true
            }
            MotionEvent.ACTION_UP -> {
                if (abs(event.x - downX) < 20 && abs(event.y - downY) < 20 && circleX.isNotEmpty()) {
                    var nearest = 0
                    for (i in circleX.indices) {
                        if (abs(circleX[i] - event.x) < abs(circleX[nearest] - event.x)) nearest = i
                    }
                    circleClickListener?.onCircleClick(nearest)
                }
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        if (!isFollowTouch || circleCount <= 0 || radii.size != circleCount) return
        val current = Math.floorMod(position, circleCount)
        val next = Math.floorMod(position + 1, circleCount)
        val fraction = interpolator.getInterpolation(positionOffset)
        for (i in 0 until circleCount) {
            when (i) {
                current -> {
                    radii[i] = maxRadius + (minRadius - maxRadius) * fraction
                    colors[i] = evaluator.evaluate(fraction, selectedCircleColor, normalCircleColor) as Int
                }
                next -> {
                    radii[i] = minRadius + (maxRadius - minRadius) * fraction
                    colors[i] = evaluator.evaluate(fraction, normalCircleColor, selectedCircleColor) as Int
                }
                else -> {
                    radii[i] = minRadius.toFloat()
                    colors[i] = normalCircleColor
                }
            }
        }
        invalidate()
    }

    override fun onPageSelected(position: Int) {
        currentIndex = if (circleCount > 0) Math.floorMod(position, circleCount) else 0
        if (!isFollowTouch) {
            layoutCircles()
            invalidate()
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onAttachToMagicIndicator() {
    }

    override fun onDetachFromMagicIndicator() {
    }

    override fun notifyDataSetChanged() {
        layoutCircles()
        requestLayout()
        invalidate()
    }
}
