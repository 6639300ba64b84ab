package app.live.gift.animation

import com.obvovik.lanling.event.live.LiveTagBack
import com.obvovik.lanling.feature.live.activity.LiveRoomActivity

internal class LiveTagObserver<T>(private val activity: LiveRoomActivity) : r1.q.s<T> {
    override fun a(result: T) {
        val tag = result as LiveTagBack
        tag.url?.let {
            val request = f.j.a.b.a(activity).c()
            request.F = it
            request.I = true
            request.a(activity.viewBinding.liveCover)
        }
        activity.viewBinding.tvChangeLiveType.text = if (tag.tag == "ROOM_TAG_PRIVACY") {
            ""
        } else {
            ""
        }
        if (tag.tag == "ROOM_TAG_PUBLIC") {
            activity.onPublicTagSelected()
        }
    }
}
