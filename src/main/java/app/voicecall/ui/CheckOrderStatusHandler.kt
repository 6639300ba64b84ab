/*
 * Reacts on the main thread to CheckOrderStatusEvent replies to CheckOrderRequestConsumer and
 * tells the presenter to record a hangup when the order check comes back false.
 */
package app.voicecall.ui

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.coin.CheckOrderStatusEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

internal class CheckOrderStatusHandler(
    private val presenter: VoiceCallController
) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CheckOrderStatusEvent) {
        event.run {
            // Replies tagged with any object other than presenter.lock belong to other requests
            // and are dropped.
            if (isNotFromThisRequestTag(presenter.lock)) {
                return
            }

            // A true result leaves the call state untouched here.
            if (result) {
                return
            }

            presenter.run {
                recordHangup("check_order_status")
            }
        }
    }
}
