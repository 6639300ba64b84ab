/*
 * On click, records it and re-enters the live room by owner uid. It passes the fragment's request
 * tag, live and IM room ids, type, and the owner's cover url and nickname.
 */
package app.live.listener

import android.view.View
import app.track.ClickTracker
import com.obvovik.lanling.feature.live.fragment.LiveRoomPlayerFragment
import app.live.room.LiveRoomLauncher

class LiveRoomTipsCallback(val fragment: LiveRoomPlayerFragment, unused: Int) :
    View.OnClickListener {

    override fun onClick(v: View) {
        ClickTracker.track(v)

        // A missing owner id, nickname or cover url, or a fragment with no activity, ends the
        // click silently without a launch.
        val uid = fragment.itemData.ownerId?.toString() ?: return
        val nick = fragment.itemData.nickName ?: return
        val avatar = fragment.itemData.coverUrl ?: return
        val activity = fragment.activity ?: return
        LiveRoomLauncher.enterLiveRoomByUid(
            fragment.requestTag,
            activity, fragment.liveId, fragment.imRoomId, uid, avatar, nick, fragment.type
        )
    }

}
