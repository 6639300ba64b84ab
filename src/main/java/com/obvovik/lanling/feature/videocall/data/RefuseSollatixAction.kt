package com.obvovik.lanling.feature.videocall.data

import app.font.ApiUrls
import com.obvovik.base.event.NoReceiverJsonEvent
import com.obvovik.base.net.request.JsonEventRequest
import io.reactivex.functions.Action

/** Refuses the greeting that the quick-answer pop-up offered: the server is told it was skipped. */
class RefuseSollatixAction(private val requestTag: Any?) : Action {
    override fun run() {
        JsonEventRequest(requestTag, NoReceiverJsonEvent::class.java).apply {
            requestData.setRequestUrl(ApiUrls.SOLLATIX_CHOICE_SKIP_URL)
        }.enqueue()
    }
}
