package app.live.gift.animation

import android.view.View
import com.obvovik.lanling.feature.live.activity.LiveRoomAudienceActivity
import io.reactivex.functions.Consumer

/**
 * Takes a timed overlay view (the page-switch guide) off the audience screen's sticker layout
 * when its timer fires.
 */
internal class RemoveViewAction<T>(
    private val activity: LiveRoomAudienceActivity,
    private val view: View
) : Consumer<T> {
    override fun accept(t: T) {
        activity.viewBinding.stickerLayout.removeView(view)
    }
}
