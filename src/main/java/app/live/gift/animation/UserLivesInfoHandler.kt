package app.live.gift.animation

import androidx.lifecycle.Observer
import com.obvovik.lanling.event.live.UserLivesInfo
import com.obvovik.lanling.feature.live.activity.LiveRoomActivity

/** Fills the preview's room names (one per room type) from the anchor's rooms. */
internal class UserLivesInfoHandler(private val activity: LiveRoomActivity) : Observer<UserLivesInfo> {
    override fun onChanged(value: UserLivesInfo) {
        activity.viewBinding.anchorPreview.updateRoomNames(value)
    }
}
