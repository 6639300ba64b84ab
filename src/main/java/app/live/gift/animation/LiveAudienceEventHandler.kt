package app.live.gift.animation

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.live.LiveOperateEvent
import com.obvovik.lanling.event.live.MissionInfoEvent
import com.obvovik.lanling.feature.live.activity.LiveRoomAudienceActivity
import com.obvovik.lib_av.ExitLiveRoomEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Events for the audience's live room screen: its watch-mission answer drives the red packet
 * entry, and a close request from a room page (LiveOperateEvent ACTION_CLOSE or
 * ExitLiveRoomEvent) closes the screen.
 */
internal class LiveAudienceEventHandler(
    private val activity: LiveRoomAudienceActivity
) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MissionInfoEvent) {
        if (event.isNotFromThisRequestTag(activity.requestTag)) return
        LiveRoomAudienceActivity.updateRedPackageInfo(activity, event.watchLiveMission)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LiveOperateEvent) {
        if (event.action == LiveOperateEvent.ACTION_CLOSE && !activity.isFinishing) {
            activity.finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ExitLiveRoomEvent) {
        if (!activity.isFinishing) {
            activity.finish()
        }
    }
}
