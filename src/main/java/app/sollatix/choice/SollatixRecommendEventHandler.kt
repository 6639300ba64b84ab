/*
 * Handles replies for the pair-choice dialog: the recommendation list decides whether pairs are
 * shown or the step is skipped at once, and pick replies are only filtered.
 */
package app.sollatix.choice

import com.obvovik.base.event.NoReceiverJsonEvent
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.sollatix.ManRegisterSollatixRecommendEvent
import com.obvovik.lanling.event.sollatix.QuickSollatixBatchNewUserEvent
import app.font.ApiUrls
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

internal class SollatixRecommendEventHandler(private val dialog: UserSchoolgirlChoiceDialog) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ManRegisterSollatixRecommendEvent) {
        // A failed recommendation leaves the dialog open with no pair shown.
        if (event.isFailed) {
            return
        }
        // Stored before showNextPair, which reads users by pageIndex.
        dialog.users = event.users
        // Three pairs are needed; with fewer users the choice step is skipped
        if (event.users.size >= 6) {
            dialog.showNextPair()
        } else {
            // This is the same skip request that SkipClickListener sends; for example, five users
            // fill only two pairs, so the step is skipped.
            JsonEventRequest(dialog.requestTag, NoReceiverJsonEvent::class.java).apply {
                requestData.setRequestUrl(ApiUrls.SOLLATIX_CHOICE_SKIP_URL)
            }.enqueue()
            dialog.notifyDismiss()
        }
    }

    /**
     * Sollatix replies need no UI update; only the filtering checks run here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: QuickSollatixBatchNewUserEvent) {
        if (event.isFailed) {
            return
        }
        if (event.isNotFromThisRequestTag(dialog.requestTag)) {
            return
        }
    }
}
