package app.rallalia.call

import com.obvovik.base.event.SimpleEventHandler
import android.content.Intent
import com.obvovik.lanling.event.coin.CheckOrderStatusEvent
import com.obvovik.lanling.event.rallalia.RallaLiaContinueMatchEvent
import com.obvovik.lanling.feature.rallalia.activity.RallaLiaWaitingNewActivity
import com.obvovik.lanling.event.videocall.VideoShieldEvent
import com.obvovik.lib_av.AudioStateManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** The match call screen's bus events: order checks for this call, shield covers and continuing to match. */
class BusEventHandler(private val controller: RallaLiaCallViewController) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CheckOrderStatusEvent) {
        if (event.isNotFromThisRequestTag(controller.lock)) {
            return
        }
        // A false result means the order no longer pays for the call.
        if (!event.result) {
            controller.endCallWithReason("check_order_status")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VideoShieldEvent) {
        controller.handleShieldEvent(event)
    }

    /**
     * 继续匹配 on the rating sheet. The ended call holds the audio state till 2 s after its screen's
     * end, which would turn the next match call away as busy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RallaLiaContinueMatchEvent) {
        AudioStateManager.updateCurrentAudioState(null)
        controller.fragmentActivity.startActivity(Intent(controller.fragmentActivity, RallaLiaWaitingNewActivity::class.java))
    }
}
