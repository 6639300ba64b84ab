package app.lorsafen.call

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.coin.CheckOrderStatusEvent
import com.obvovik.lanling.event.lorsafen.LorsaFenContinueMatchEvent
import com.obvovik.lanling.router.Router
import com.obvovik.lib_av.AudioStateManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CheckOrderStatusHandler(private val owner: LorsaFenCallController) : SimpleEventHandler() {

    /**
     * Delivered on the main thread, so reportHangup runs there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CheckOrderStatusEvent) {

        // Events for other requests share this type; only replies tagged with the owner's lock
        // apply here.
        if (event.isNotFromThisRequestTag(this.owner.lock)) {
            return
        }
        // A false result means the order check failed, and the call is hung up.
        if (!event.result) {
            this.owner.reportHangup("check_order_status")
        }
    }

    /**
     * 继续匹配 on the rating sheet: back to the waiting screen, as after a connect timeout. The
     * ended call holds the audio state till its screen's end, which the waiting screen would take
     * for a call going on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LorsaFenContinueMatchEvent) {
        AudioStateManager.updateCurrentAudioState(null)
        Router.getInstance().openLorsaFenWaiting(owner.activity, "voice_match", owner.payMode, owner.matchType)
    }
}
