package app.rallalia.request

import app.font.ApiUrls
import com.obvovik.base.event.NoReceiverJsonEvent
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.rallalia.RallaLiaExitMatchEvent
import com.obvovik.lanling.feature.rallalia.datamodel.EvaluateEnum
import `in`.srain.cube.request.RequestData

/**
 * Network requests of the video match flow.
 */
object RallaLiaRequests {

    @JvmStatic
    fun requestExitMatch(requestTag: Any) {
        val request = JsonEventRequest(
            requestTag,
            RallaLiaExitMatchEvent::class.java
        )
        val requestData = request.requestData
        // A failed exit request still posts RallaLiaExitMatchEvent, so listeners leave the
        // matching state even when the call fails.
        request.setPostEventWhenFail(true)
        requestData.setRequestUrl(ApiUrls.VIDEO_MATCH_EXIT_URL)
        request.enqueue()
    }

    @JvmStatic
    fun requestEvaluate(requestTag: Any, uid: String, evaluate: EvaluateEnum) {
        // The response goes to NoReceiverJsonEvent, so the evaluation is sent without any screen
        // waiting on its result.
        val request = JsonEventRequest(requestTag, NoReceiverJsonEvent::class.java)
        val requestData: RequestData = request.requestData
        requestData.setRequestUrl(ApiUrls.VIDEO_MATCH_EVALUATE_URL)
        requestData.addPostData("uid", uid)
        // The server receives the enum's type string, not its name or ordinal.
        requestData.addPostData("evaluate", evaluate.type)
        request.enqueue()
    }
}
