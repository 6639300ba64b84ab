/*
 * Follow button handler: records the click, then follows when the view model's followed value is
 * false. It unfollows when that value is true or null, since null == false is false.
 */
package app.live.listener

import android.view.View
import app.track.ClickTracker
import com.obvovik.lanling.feature.live.fragment.LiveRoomPlayerFragment

class LiveRoomPlayerCallback(val fragment: LiveRoomPlayerFragment,unused: Int) :
    View.OnClickListener {

    override fun onClick(v: View) {
        ClickTracker.track(v)
        // follows when not followed yet, otherwise unfollows
        fragment.viewModel.follow(fragment.liveId, fragment.viewModel.followed.value == false)
    }

}
