/*
 * Refills the invite screen's reward ticker: when the flipper finishes a pass through its items,
 * it queues a request for the next ten reward entries, tagged with the activity's request tag.
 */
package app.invite.ui

import app.font.ApiUrls
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.invite.InviteRewardSpeakerEvent
import com.obvovik.lanling.feature.invite.activity.InviteActivity
import com.obvovik.lanling.widget.flipper.ViewFlipper2

class InviteFlipperCallback(private val activity: InviteActivity) : ViewFlipper2.ViewFlippedListener {
    override fun onFlipFinished() { // 拉取新一批奖励播报数据
        JsonEventRequest(
            activity.requestTag,
            InviteRewardSpeakerEvent::class.java
        ).apply {
            requestData.requestUrl = ApiUrls.getRewardSpeakerUrl()
            requestData.addQueryData("num", 10)
        }.enqueue()
    }

    /**
     * Nothing happens per item; only the end of a full pass triggers a fetch.
     */
    override fun onViewFlipped(childIndex: Int) {

    }
}
