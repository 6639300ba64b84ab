/*
 * Sends the video match flow's analytics. Each method creates one named event, attaches its
 * arguments as string or long fields, and tracks it straight away. The methods share no state and
 * can be called in any order.
 */
package app.rallalia.stats

import app.util.ViewUtils.createEvent
import app.util.ViewUtils.putLong
import app.util.ViewUtils.putString
import app.util.ViewUtils.trackEvent
import com.obvovik.lanling.feature.rallalia.datamodel.EvaluateEnum

/**
 * Analytics events of the video match flow.
 */
object RallaLiaLogger {

    @JvmStatic
    fun logExitRequest(waitTime: Long, reason: String) {
        val event = createEvent("video_match_exit_request_start")
        putLong(event, "wait_time", waitTime)
        putString(event, "reason", reason)
        trackEvent(event)
    }

    /**
     * The field key "oder_type" carries matchType, "type" carries type, and "mode" carries
     * payMode.
     */
    @JvmStatic
    fun logCallHangup(totalTime: Long, reason: String, type: String, payMode: String, matchType: String) {
        val event = createEvent("video_match_call_hangup")
        putString(event, "reason", reason)
        putLong(event, "total_time", totalTime)
        putString(event, "type", type)
        putString(event, "oder_type", matchType)
        putString(event, "mode", payMode)
        trackEvent(event)
    }

    /**
     * The evaluation is recorded as the enum's type string, the same value RallaLiaRequests posts
     * as "evaluate".
     */
    @JvmStatic
    fun logEvaluateRequest(type: EvaluateEnum) {
        val event = createEvent("video_match_evaluate_request_start")
        putString(event, "evaluate", type.type)
        trackEvent(event)
    }

    @JvmStatic
    fun logCallFailure(reason: String) {
        val event = createEvent("video_match_call_failure")
        putString(event, "reason", reason)
        trackEvent(event)
    }
}
