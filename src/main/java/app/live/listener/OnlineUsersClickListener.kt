/*
 * On click, records the click and shows the online users dialog for the fragment's live id on its
 * parent fragment manager.
 */
package app.live.listener

import android.view.View
import app.track.ClickTracker
import com.obvovik.lanling.feature.live.fragment.LiveRoomOnlineUsersDialog
import com.obvovik.lanling.feature.live.fragment.LiveRoomPlayerFragment

class OnlineUsersClickListener(val fragment: LiveRoomPlayerFragment, unused: Int) :
    View.OnClickListener {

    override fun onClick(v: View) {
        ClickTracker.track(v)
        LiveRoomOnlineUsersDialog.show(fragment.parentFragmentManager, fragment.liveId)
    }

}
