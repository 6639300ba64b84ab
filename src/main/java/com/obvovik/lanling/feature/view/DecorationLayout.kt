package com.obvovik.lanling.feature.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import app.config.AnimCache
import com.bumptech.glide.Glide
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.UserDecorateIconUpdateEvent
import com.obvovik.base.model.User
import com.obvovik.lanling.R
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The animated frame (head frame, the user's decorate key) laid over an avatar. Binders put the
 * user on the view under the tag [TAG_USER] (or R.id.user_decoration_data) and post a sticky
 * [UserDecorateIconUpdateEvent]; while attached the view listens for it and, for its own user,
 * plays the key's SVGA looped (or shows the key's picture when it has no SVGA: an image address),
 * or hides itself when the user has none.
 */
open class DecorationLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val svgaView: SVGAImageView = SVGAImageView(context)
    var loadDisposable: Disposable? = null
    private var shownKey: String? = null

    init {
        addView(svgaView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** The user put on the view by its binder. */
    val user: User?
        get() = (getTag(TAG_USER) ?: getTag(R.id.user_decoration_data)) as? User

    /** Whether the view follows [UserDecorateIconUpdateEvent]s for its user. */
    protected open val followsUserEvents: Boolean get() = true

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (followsUserEvents && !AppEventBus.getInstance().isRegistered(this)) AppEventBus.getInstance().register(this)
    }

    override fun onDetachedFromWindow() {
        if (AppEventBus.getInstance().isRegistered(this)) AppEventBus.getInstance().unregister(this)
        loadDisposable?.dispose()
        shownKey = null
        super.onDetachedFromWindow()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserDecorateIconUpdateEvent) {
        val own = user ?: return
        if (own.mUid != event.user.mUid) return
        showDecoration(event.user.mDecorateKey)
    }

    /** Plays the decoration of the key looped, or shows its picture; an empty key hides the frame. */
    open fun showDecoration(key: String?) {
        if (key.isNullOrEmpty()) {
            loadDisposable?.dispose()
            shownKey = null
            svgaView.stopAnimation()
            Glide.with(context).clear(svgaView)
            svgaView.setImageDrawable(null)
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        if (key == shownKey && svgaView.isAnimating) return
        shownKey = key
        loadDisposable?.dispose()
        if (!AnimCache.instance.isReady(key)) {
            svgaView.stopAnimation()
            Glide.with(context).load(key).into(svgaView)
            return
        }
        Glide.with(context).clear(svgaView)
        loadDisposable = AnimCache.loadSvga(key)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ entity ->
                svgaView.setImageDrawable(SVGADrawable(entity))
                svgaView.loops = 0
                svgaView.startAnimation()
            }, { error ->
                shownKey = null
                error.printStackTrace()
            })
    }

    companion object {
        /** Tag key under which binders put the user. */
        const val TAG_USER = 687865856
    }
}
