/*
 * Applies a room tag update. It loads the tag's background image into the room background with
 * Glide when a url is present, sets the room type label, and stops the activity's timer for public
 * rooms.
 */
package app.live.gift.animation

import com.obvovik.lanling.event.live.LiveTagBack
import com.obvovik.lanling.feature.live.activity.LiveRoomActivity
import com.bumptech.glide.Glide

internal class LiveTagObserver<T>(private val activity: LiveRoomActivity) : androidx.lifecycle.Observer<T> {
    override fun onChanged(result: T) {
        val tag = result as LiveTagBack
        // A null url keeps the current background.
        tag.url?.let {
            val request = Glide.with(activity).asDrawable()
            request.load(it)
            request.into(activity.viewBinding.ivLiveRoomBg)
        }
        activity.viewBinding.tvChangeLiveType.text = if (tag.tag == "ROOM_TAG_PRIVACY") {
            ""
        } else {
            ""
        }
        if (tag.tag == "ROOM_TAG_PUBLIC") {
            // A public room has no paid up-mic time, so its timer is stopped.
            activity.stopTimer()
        }
    }
}
