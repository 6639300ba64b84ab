package com.obvovik.lanling.feature.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.facebook.drawee.view.SimpleDraweeView
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import io.reactivex.disposables.Disposable

/**
 * An avatar decoration made on demand (see DecorationLoadTask): either a still image from remote
 * config in [staticView], or the animated guard SVGA in [guardView]. Both child views are added
 * here, the still one first.
 */
class DecorationLazyLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** False: show the still image; true (or unset) plays the animation. */
    var staticMode: Boolean? = null
    var staticView: SimpleDraweeView? = SimpleDraweeView(context)
    var mGuardView: SVGAImageView? = SVGAImageView(context)
    var mGuardDrawable: SVGADrawable? = null
    var loadDisposable: Disposable? = null

    var guardView: SVGAImageView?
        get() = mGuardView
        set(value) {
            mGuardView = value
        }

    init {
        addView(staticView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(mGuardView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        staticView?.visibility = GONE
        mGuardView?.visibility = GONE
    }

    override fun onDetachedFromWindow() {
        loadDisposable?.dispose()
        super.onDetachedFromWindow()
    }
}
