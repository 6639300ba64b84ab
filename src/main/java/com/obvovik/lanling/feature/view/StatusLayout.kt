/*
 * Frame that covers its content with a loading view and switches between the two with 64 ms alpha
 * fades. showView and showContent call showLoading first, place the content behind it, and post a
 * delayed main-thread callback that sets the content state. animateLoading fades the loading view
 * in for STATE_LOADING and out for any other state. The loading view is inflated once, removed
 * when a fade-out ends, and added back by the next showLoading.
 */
package com.obvovik.lanling.feature.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import com.github.florent37.viewanimator.AnimationListener
import com.github.florent37.viewanimator.ViewAnimator
import app.util.dp
import com.bellenor.coudui.R

/**
 * Shows a loading view over its content and animates state changes.
 */
@SuppressLint("InflateParams")
class StatusLayout : FrameLayout {

    companion object {
        /**
         * State for showing loading view.
         */
        const val STATE_LOADING = 0
        /**
         * State for displaying completely loaded content.
         */
        private const val STATE_CONTENT = 3
    }

    /**
     * The loading view is inflated once and reused. fadeOut detaches it, and showLoading attaches
     * it again.
     */
    private var loadingView: View? = null
    private var inflater: LayoutInflater? = null
    var state = STATE_LOADING
    /**
     * Shared MATCH_PARENT params for the loading and content children. Inside this class the field
     * shadows the View layoutParams property, so it does not describe this layout's own params.
     */
    private var layoutParams: ViewGroup.LayoutParams? = null
    var showLoadingForInit: Boolean = false
    private val adjustLoadingMargin: Boolean

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(mContext: Context, attrs: AttributeSet?, defStyle: Int) : super(mContext, attrs,
            defStyle) {
        // Index 0 is adjustLoadingMargin and index 1 is showLoadingForInit. Both default to true
        // when the attribute is absent.
        val a = context.obtainStyledAttributes(attrs, com.obvovik.lanling.R.styleable.StatusLayout)
        showLoadingForInit = a.getBoolean(1, true)
        adjustLoadingMargin = a.getBoolean(0, true)
        a.recycle()
    }

    private fun ensureInflater() {
        if (inflater == null || layoutParams == null) {
            inflater = LayoutInflater.from(context)
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                    .LayoutParams.MATCH_PARENT)
        }
    }

    /**
     * Shows the loading view. If it has not been retrieved before, inflates the view from
     * R.layout.view_status_layout_loading.
     */
    fun showLoading() {
        ensureInflater()
        state = STATE_LOADING
        if (loadingView == null) {
            loadingView = inflater!!.inflate(R.layout.view_status_layout_loading, null)
            // When adjustLoadingMargin is false, the loading item is pinned to the top centre,
            // 64dp down, in place of its layout placement.
            if (!adjustLoadingMargin) {
                val loadingItem = loadingView!!.findViewById<View>(R.id.loading_view)
                val layoutParams = LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP

                layoutParams.topMargin = 64.dp.toInt()
                loadingItem.layoutParams = layoutParams
            }

        }
        // After a fade-out the view has been removed, so this adds it again on top of any content.
        if (!isAttached(loadingView!!)) {
            addView(loadingView, layoutParams)
        }
        animateLoading(state)
    }

    private fun isAttached(v: View): Boolean {
        return indexOfChild(v) >= 0
    }

    /**
     * onFinishInflate runs after XML inflation, so a StatusLayout built in code shows nothing
     * until showLoading, showView or showContent is called.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        ensureInflater()
        if (showLoadingForInit) {
            showLoading()
        }
    }

    fun animateLoading(newState: Int) {
        if (loadingView == null || !isAttached(loadingView!!)) {
            return
        }
        // Any state other than STATE_LOADING counts as content, so 3 or any other number fades the
        // loading view out.
        if (newState == STATE_LOADING) {
            fadeIn(loadingView!!)
        } else {
            fadeOut(loadingView!!)
        }
    }

    private fun fadeOut(view: View) {
        if (indexOfChild(view) < 0) {
            return
        }
        // A view that is already GONE is left alone, so a repeated content state does not restart
        // the fade.
        if (view.visibility == View.GONE) {
            return
        }
        val builder = ViewAnimator.animate(view)
        builder.property("alpha", 1f, 0f)
        builder.onStop(object : AnimationListener.Stop {
            override fun onStop() {
                // Once the fade ends, the view is hidden and detached. The next showLoading then
                // re-adds it, and fadeIn sees GONE and animates it from 0 to 1.
                view.visibility = View.GONE
                removeView(view)
            }
        })
        builder.interpolator(AccelerateDecelerateInterpolator())
        builder.duration(64L)
        builder.start()
    }

    private fun fadeIn(view: View) {
        if (indexOfChild(view) < 0) {
            return
        }
        // A loading view that is still VISIBLE is skipped and keeps its current alpha. Only a GONE
        // view, hidden by fadeOut, fades in.
        if (view.visibility == View.VISIBLE) {
            return
        }
        val builder = ViewAnimator.animate(view)
        builder.property("alpha", 0f, 1f)
        builder.onStart(ShowStartListener(view))
        builder.interpolator(AccelerateDecelerateInterpolator())
        builder.duration(64L)
        builder.start()
    }

    /**
     * Shows the loading view and adds [view] behind it as content.
     */
    fun showView(view: View, delay: Int = 500): View {
        ensureInflater()
        showLoading()
        // The posted runnable is neither kept nor cancelled. If showLoading is called again within
        // delay ms, this callback still fades the loading view out.
        Handler(Looper.getMainLooper())
                .postDelayed({
                    // Same as showContent: the loading view fades out after delay ms.
                    this.state = STATE_CONTENT
                    animateLoading(state)
                }, delay.toLong())
        if (indexOfChild(view) < 0) {
            // Index 0 puts the content below the loading view, because FrameLayout draws later
            // children on top.
            addView(view, 0, layoutParams)
        }
        return view
    }

    /**
     * Shows the loading view, inflates [resource] behind it as content and fades the loading
     * view out after [delay] milliseconds.
     */
    fun showContent(inflater: LayoutInflater, resource: Int, delay: Int = 500): View {
        ensureInflater()
        showLoading()
        Handler(Looper.getMainLooper()).postDelayed({
            this.state = STATE_CONTENT
            animateLoading(state)
        }, delay.toLong())
        // Inflating with this frame as parent but not attaching it lets the root's layout
        // attributes be parsed. addView then replaces them with the shared MATCH_PARENT params.
        val contentView = inflater.inflate(resource, this, false)
        if (!isAttached(contentView)) {
            addView(contentView, 0, layoutParams)
        }

        return contentView
    }
}
