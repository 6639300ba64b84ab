/*
 * Keeps the matchmaker reviews dialog in step with event bus results on the main thread. A
 * satisfaction list event stores its data on the dialog. A feedback event thanks the user and
 * closes the dialog.
 */
package app.live.listener

import app.core.ToastHelper
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.live.MatchmakerFeedbackEvent
import com.obvovik.lanling.event.live.MatchmakerSatisfactionListEvent
import com.obvovik.lanling.feature.live.fragment.MatchmakerReviewsBottomDialog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MatchmakerEventHandler(
    private val dialog: MatchmakerReviewsBottomDialog
) : SimpleEventHandler() {

    /**
     * No request tag is checked, so every such event delivered to this handler reaches the dialog.
     */
    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MatchmakerSatisfactionListEvent) {
        dialog.satisfaction = event.matchmakerSatisfaction
    }

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MatchmakerFeedbackEvent) {
        ToastHelper.getInstance().showToast("感谢您的评价～", true)
        dialog.dismissDialog()
    }
}
