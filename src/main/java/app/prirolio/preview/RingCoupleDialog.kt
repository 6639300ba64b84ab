/*
 * Reads a MyRingDressBean from the "dressRingBean" argument in onCreate. onViewReady then shows
 * both users' avatars, the ring name, an optional ring colour and the ring's SVGA animation. The
 * animation is fetched from AnimCache by the ring's uniqueKey and delivered to RingSvgaConsumer,
 * which plays it and disposes loadDisposable; errors go to RingErrorConsumer. Views are looked up
 * through findCachedView, whose id-to-view map is cleared when the view is destroyed.
 */
package app.prirolio.preview

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.base.sheet.BaseDialogFragment
import app.config.AnimCache
import app.image.AvatarBinder
import app.image.DraweeImageRequest
import app.util.ViewUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.prirolio.bean.MyRingDressBean

/**
 * 情侣信物Dialog
 **/
class RingCoupleDialog : BaseDialogFragment() {

    var ringBean: MyRingDressBean? = null
    var loadDisposable: io.reactivex.disposables.Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, com.bellenor.coudui.R.style.DialogFullScreenDimStyle)

        // Any other argument type leaves ringBean null, so only the two dismiss buttons get wired.
        arguments?.getSerializable("dressRingBean")?.let {
            (it as? MyRingDressBean)?.let { ring ->
                ringBean = ring
            }
        }

    }

    private var cachedViews: HashMap<Int, View?>? = null

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        (findCachedView(R.id.close) as ImageView).setOnClickListener {
            dismiss()
        }

        (findCachedView(R.id.action_button) as Button).setOnClickListener {
            dismiss()
        }

        ringBean?.let {ring->
            val binder = AvatarBinder
            val avatar1 = findCachedView(R.id.user1) as SimpleDraweeView
            val builder1 = DraweeImageRequest.Builder()
            builder1.setSource(ring.fromUser.avatar)
            // Both avatars use the same 72 by 72 circular request; only the source user differs.
            builder1.setWidth(72)
            builder1.setHeight(72)
            builder1.setCircle(true)
            binder.bindAvatar(avatar1, builder1.build())

            val avatar2 = findCachedView(R.id.user2) as SimpleDraweeView
            val builder2 = DraweeImageRequest.Builder()
            builder2.setSource(ring.toUser.avatar)
            builder2.setWidth(72)
            builder2.setHeight(72)
            builder2.setCircle(true)
            binder.bindAvatar(avatar2, builder2.build())


            // Any earlier load is disposed first, so a repeated onViewReady keeps one live
            // subscription.
            ring.uniqueKey.let { key ->
                loadDisposable?.dispose()
                loadDisposable = AnimCache.getAnimCache(key)
                    .compose(ViewUtils::ensureIO)
                    .subscribe(RingSvgaConsumer(this), RingErrorConsumer)

            }

            (findCachedView(R.id.title) as TextView).text = ring.ringName

            // An empty colour skips tinting; a non-empty value must be a form Color.parseColor
            // accepts, such as "#FF8800", or it throws.
            if (!TextUtils.isEmpty(ring.ringColor)) {
                findCachedView(R.id.ivHint)!!.setBackgroundColor(Color.parseColor(ring.ringColor))
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(com.bellenor.coudui.R.layout.dialog_dress_ring_couple, container, false)
    }

    /**
     * Clearing the cache keeps later lookups from returning views of the destroyed hierarchy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        loadDisposable?.dispose()
        loadDisposable = null
        cachedViews?.clear()
    }

    /**
     * Returns null without caching when the fragment has no view; a found view is stored per id,
     * and a stored null is looked up again on the next call.
     */
    fun findCachedView(id: Int): View? {
        if (cachedViews == null) cachedViews = HashMap<Int, View?>()
        var cachedView = cachedViews!![id]
        if (cachedView == null) {
            cachedView = (this.view ?: return null).findViewById(id)
            cachedViews!![id] = cachedView
        }
        return cachedView
    }


    override fun onViewDestroyed() {
        cachedViews?.clear()
    }

}
