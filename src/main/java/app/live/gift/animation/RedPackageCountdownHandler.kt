package app.live.gift.animation

import com.obvovik.lanling.event.live.RedPackageCountdownEvent
import com.obvovik.lanling.event.live.WatchLiveMission
import com.obvovik.lanling.feature.live.activity.LiveRoomAudienceActivity
import io.reactivex.functions.Consumer

/**
 * One tick (1, 2, ... total) of the watch-mission red packet countdown: stores the seconds left in
 * the mission, shows them as mm:ss under the red packet entry and posts them as a
 * RedPackageCountdownEvent for an open red packet dialog. At 0 the entry reads "领取".
 */
internal class RedPackageCountdownHandler(
    private val mission: WatchLiveMission,
    private val total: Int,
    private val activity: LiveRoomAudienceActivity,
    private val payload: WatchLiveMission
) : Consumer<Long> {
    override fun accept(tick: Long) {
        val left = (total - tick).toInt().coerceAtLeast(0)
        mission.leftCountdownSeconds = left
        payload.leftCountdownSeconds = left
        activity.viewBinding.titleText.text =
            if (left == 0) "领取" else String.format("%02d:%02d", left / 60, left % 60)
        RedPackageCountdownEvent(left).post()
    }
}
