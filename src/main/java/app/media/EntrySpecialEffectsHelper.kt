package app.media

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.display.DensityUtils
import app.image.AvatarBinder
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.lanling.feature.chat.model.EntrySpecialEffectOrMountEvent
import java.util.LinkedList

/**
 * Shows room-entry effects one after another in a container: each is a 275x93 dp banner of the
 * effect's background image with its text on top, sliding in from the right, staying
 * [SHOW_MILLIS] and sliding out. Effects arriving meanwhile wait in order; one without a
 * background image is skipped.
 */
class EntrySpecialEffectsHelper {
    private val queue = LinkedList<Pair<LinearLayout, EntrySpecialEffectOrMountEvent>>()
    private var showing = false

    fun show(container: LinearLayout?, event: EntrySpecialEffectOrMountEvent) {
        if (container == null || event.backgroundImg.isNullOrEmpty()) return
        queue.add(container to event)
        if (!showing) showNext()
    }

    /** The room's entry message: an entry effect or a mount; both show as the entry banner. */
    fun addRoomInEffectOrMount(container: LinearLayout?, event: EntrySpecialEffectOrMountEvent) = show(container, event)

    private fun showNext() {
        val (container, event) = queue.poll() ?: run {
            showing = false
            return
        }
        showing = true
        val context = container.context
        val banner = FrameLayout(context)
        val image = SimpleDraweeView(context)
        banner.addView(image, FrameLayout.LayoutParams(DensityUtils.dpToPx(275), DensityUtils.dpToPx(93)))
        AvatarBinder.bindAvatar(image, event.loadParam)
        val text = TextView(context).apply {
            this.text = event.desc
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER_VERTICAL
            setPadding(DensityUtils.dpToPx(72), 0, DensityUtils.dpToPx(12), 0)
        }
        banner.addView(text, FrameLayout.LayoutParams(DensityUtils.dpToPx(275), DensityUtils.dpToPx(93)))
        container.addView(banner)
        container.visibility = View.VISIBLE
        val distance = container.width.takeIf { it > 0 }?.toFloat() ?: DensityUtils.dpToPx(275).toFloat()
        banner.translationX = distance
        banner.animate().translationX(0f).setDuration(SLIDE_MILLIS).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                banner.animate().translationX(-distance).setStartDelay(SHOW_MILLIS).setDuration(SLIDE_MILLIS)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            container.removeView(banner)
                            showNext()
                        }
                    }).start()
            }
        }).start()
    }

    companion object {
        const val SLIDE_MILLIS = 400L
        const val SHOW_MILLIS = 3000L
    }
}
