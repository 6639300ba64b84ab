/*
 * A ViewFlipper that builds one text child per adapter message and moves through them itself by
 * posting delayed tasks, instead of relying on the built-in auto-flip. The adapter must also be a
 * FlipperModel, because it is cast to one for its messages and interval. setAdapter registers an
 * observer, so dispatchChanged rebuilds every child. After a rebuild the view jumps to the first
 * message. Each showNext runs the optional runnable, notifies the listener and posts either the
 * next step or, on the last child, an end task that reports completion and clears the messages.
 */
package com.obvovik.lanling.widget.flipper

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.ViewFlipper
import app.withdraw.FlipperModel
import app.media.LinkTextHelper
import com.obvovik.lanling.R.styleable
import com.bellenor.coudui.R
import app.util.ViewUtils

/**
 * View 通过 adapter 方式注入，每个 adapter 必须提供每条消息停留时间，
 * onViewFlipped(position) 可获取当前文案 position 及之前文案均已经展示完毕
 */
class ViewFlipper2 : ViewFlipper {

    /**
     * One observer instance is kept, so the same object can be unregistered from the old adapter.
     */
    private val observer = FlipperObserver()
    private var adapter: FlipperAdapter<*>? = null
    private var emptyView: View? = null
    private var flippedListener: ViewFlippedListener? = null
    /**
     * Both tasks are created once, because removeCallbacks matches runnables by identity and only
     * cancels these exact instances.
     */
    private val flipEndRunnable = FlipperTask(FLIPPER_TASK_END, this)
    private val flipNextRunnable = FlipperTask(FLIPPER_TASK_NEXT, this)
    private var showNextRunnable: Runnable? = null

    constructor(context: Context?) : this(context, null)
    /**
     * The empty view is inflated without a parent and is added only when the adapter has no
     * messages.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        val array = context?.obtainStyledAttributes(attrs, styleable.ViewFlipper2)
        if (array != null && array.hasValue(styleable.ViewFlipper2_empty_view)) {
            val res = array.getResourceId(styleable.ViewFlipper2_empty_view, 0)
            emptyView = LayoutInflater.from(context).inflate(res, null)
        }
        array?.recycle()
    }

    fun setFlipperShowNext(runnable: Runnable?) {
        showNextRunnable = runnable
    }

    fun getFlipperShowNext(): Runnable? {
        return showNextRunnable
    }

    fun getViewFlippedListener(): ViewFlippedListener? {
        return flippedListener
    }

    fun setViewFlippedListener(listener: ViewFlippedListener?) {
        flippedListener = listener
    }

    /**
     * Removing both tasks stops a pending flip or end task from running after the view has left
     * the window.
     */
    override fun onDetachedFromWindow() {
        try {
            super.onDetachedFromWindow()
            removeCallbacks(flipNextRunnable)
            removeCallbacks(flipEndRunnable)
        } catch (ex: IllegalArgumentException) {
            ex.printStackTrace()
            stopFlipping()
        }
    }

    /**
     * The same adapter is ignored to avoid registering the observer twice, which would make
     * Observable throw; a previous adapter is unregistered first.
     */
    fun setAdapter(adapter: FlipperAdapter<*>) {
        // For adapters that do not override equals, this compares identity. Registering the same
        // observer twice would make Observable throw.
        if (this.adapter == adapter) {
            return
        }
        this.adapter?.dataObservable?.unregisterObserver(observer)
        this.adapter = adapter
        adapter.dataObservable.registerObserver(observer)
        rebuildViews()
    }

    inner class FlipperObserver() {
        fun onChanged() {
            rebuildViews()
        }
    }

    abstract class FlipperAdapter<T> {
        val dataObservable = AdapterObservable()
        /**
         * mObservers is the protected observer list of android.database.Observable, and each
         * observer rebuilds this flipper's children.
         */
        class AdapterObservable : android.database.Observable<FlipperObserver>() {
            fun dispatchChanged() {
                for (l in mObservers) {
                    l.onChanged()
                }
            }
        }
    }

    /**
     * ViewAnimator wraps the index, so showNext on the last child displays child 0.
     */
    override fun showNext() {
        super.showNext()
        if (showNextRunnable != null) {
            showNextRunnable!!.run()
        }
        if (flippedListener != null) {
            flippedListener!!.onViewFlipped(displayedChild)
        }

        // Both pending tasks are cancelled first, so at most one is scheduled, even when showNext
        // is called from outside.
        removeCallbacks(flipNextRunnable)
        removeCallbacks(flipEndRunnable)

        // With 3 children, index 2 schedules the end task and index 0 or 1 schedules the next
        // flip. With no children, the index 0 matches neither branch, so nothing is posted.
        if (displayedChild == childCount - 1) {
            removeCallbacks(flipNextRunnable)
            adapter?.let {
                // The cast throws ClassCastException if the adapter is not also a FlipperModel.
                it as FlipperModel
                val l = it.interval
                // A null interval posts nothing, so the flipper stays on the current child.
                if (l != null) {
                    postDelayed(flipEndRunnable, l)
                }
            }
        } else if (displayedChild < childCount) {
            adapter?.let {
                it as FlipperModel
                val l = it.interval
                if (l != null) {
                    postDelayed(flipNextRunnable, l)
                }
            }
        }
    }

    private fun rebuildViews() {
        // stopFlipping halts the built-in auto-flip, and removeAllViews also drops the empty view
        // if it was added earlier.
        stopFlipping()
        removeAllViews()
        adapter?.let {
            it as FlipperModel
            val cnt = it.messages.size
            for (idx in 0 until cnt) {
                val model = it.messages[idx]
                // Inflating with a null parent means the item root's layout attributes are not
                // applied.
                val rootView = LayoutInflater.from(ViewUtils.getAppContext()).inflate(R.layout.invite_ontv_item, null, false)
                val textView = rootView.findViewById<TextView>(com.obvovik.lanling.R.id.invite_flip_text)
                LinkTextHelper.bindText(textView, model, 0)
                addView(rootView)
            }
            // Setting the last index and then calling showNext wraps to child 0, so the first
            // message appears, the listener receives 0 and the timing chain starts. With one
            // message, index 0 is also the last, so the end task is posted at once.
            if (childCount > 0) {
                displayedChild = childCount - 1
                showNext()
            } else if (emptyView != null) {
                addView(emptyView)
            }
        }
    }

    internal class FlipperTask(private val kind: Int, private val owner: ViewFlipper2) : Runnable {
        override fun run() {
            when (kind) {
                // Clearing the list does not remove any children; they stay until the adapter
                // dispatches a change.
                FLIPPER_TASK_END -> {
                    if (owner.getViewFlippedListener() != null) {
                        owner.getViewFlippedListener()!!.onFlipFinished()
                    }
                    owner.adapter?.let {
                        it as FlipperModel
                        it.messages.clear()
                    }
                }
                FLIPPER_TASK_NEXT -> owner.showNext()
                else -> throw NullPointerException()
            }
        }
    }

    /**
     * onViewFlipped receives the index now displayed, and onFlipFinished fires one interval after
     * the last message is shown.
     */
    interface ViewFlippedListener {
        fun onViewFlipped(position: Int)

        fun onFlipFinished()
    }

    companion object {
        private const val FLIPPER_TASK_END = 0
        private const val FLIPPER_TASK_NEXT = 1
    }
}
