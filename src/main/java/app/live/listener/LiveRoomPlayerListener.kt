/*
 * On click, records the click and acts only when the fragment's inSeat is known. It posts a live
 * operate event with code 0 and a bundle that allows windowing only when the current user is not
 * seated. If the fragment is also on seat and the reviews dialog is not showing, it posts a sticky
 * kick-out event with the owner's id.
 */
package app.live.listener

import android.os.Bundle
import android.view.View
import app.track.ClickTracker
import com.obvovik.lanling.event.live.LiveOperateEvent
import com.obvovik.lanling.event.live.ManInSeatKitOutEvent
import com.obvovik.lanling.feature.live.fragment.LiveRoomPlayerFragment
import com.obvovik.lanling.feature.live.fragment.MatchmakerReviewsBottomDialog

class LiveRoomPlayerListener(val fragment: LiveRoomPlayerFragment,unused: Int) :
    View.OnClickListener {

    override fun onClick(v: View) {
        ClickTracker.track(v)

        // A null inSeat means neither event is posted.
        fragment.inSeat?.let { isMySelfInSeat ->
            val data = Bundle()
            data.putBoolean("can_windowlize", !isMySelfInSeat)
            LiveOperateEvent(0, data).post()
            if (fragment.isOnSeat && !MatchmakerReviewsBottomDialog.isShowing) {
                ManInSeatKitOutEvent(fragment.itemData.ownerId.toString()).postSticky()
            }
        }
    }


}
