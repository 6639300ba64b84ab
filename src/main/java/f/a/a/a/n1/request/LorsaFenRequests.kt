/*
 * Sends voice-match POST requests: reporting another user, and submitting an evaluation of a user.
 * Each method builds a JsonEventRequest of NoReceiverJsonEvent, sets the URL and post fields, and
 * enqueues it. Neither method returns anything or takes a callback.
 */
package f.a.a.a.n1.request

import app.font.ApiUrls
import com.obvovik.base.event.NoReceiverJsonEvent
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.feature.rallalia.datamodel.EvaluateEnum

object LorsaFenRequests {

    fun reportAnotherUser(anotherUid: String?, typeForLog: String?) {
        // A fresh Any() is the request tag, so no other code holds it.
        JsonEventRequest(
            Any(),
            NoReceiverJsonEvent::class.java
        ).apply {
            requestData.requestUrl = ApiUrls.reportAnotherUser
            requestData.addPostData("anotherUid", anotherUid)
            requestData.addPostData("typeForLog", typeForLog)
        }.enqueue()
    }

    fun submitEvaluation(requestTag: Any, uid: String, evaluate: EvaluateEnum) {
        JsonEventRequest(
            requestTag,
            NoReceiverJsonEvent::class.java,
        ).apply {
            requestData.requestUrl = ApiUrls.submitEvaluation
            requestData.addPostData("uid", uid)
            // The enum's type value is sent, not its name.
            requestData.addPostData("evaluate", evaluate.type)
        }.enqueue()
    }
}
