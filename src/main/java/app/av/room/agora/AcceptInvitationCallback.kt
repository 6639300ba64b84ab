package app.av.room.agora

import com.obvovik.lib_av.log.AVLogClient
import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback
import logging.LogEvent

/**
 * Only logs the outcome of accepting; the caller gets no result through this class.
 */
class AcceptInvitationCallback(
    private val fuid: String?,
    private val responseType: String
) : ResultCallback<Void> {
    override fun onSuccess(result: Void?) {
        val logEvent = LogEvent("acceptRemoteInvitation")
        logEvent.put("fuid", fuid)
        logEvent.put("responseType", responseType)
        logEvent.put("success", true)
        logEvent.put("errorInfo", "")
        AVLogClient.getInstance().writeLog(logEvent)
    }

    override fun onFailure(errorInfo: ErrorInfo?) {
        // toString on a null ErrorInfo yields the string "null" and does not throw.
        val errorReason = errorInfo.toString()

        val logEvent = LogEvent("acceptRemoteInvitation")
        logEvent.put("fuid", fuid)
        logEvent.put("responseType", responseType)
        logEvent.put("success", false)
        logEvent.put("errorInfo", errorReason)
        AVLogClient.getInstance().writeLog(logEvent)
    }
}
