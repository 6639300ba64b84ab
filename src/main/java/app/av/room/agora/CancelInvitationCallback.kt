package app.av.room.agora

import app.callback.RequestCallback
import com.obvovik.lib_av.log.AVLogClient
import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback
import logging.LogEvent

/**
 * Writes the shared cancelCall event once, with the outcome, then notifies the optional callback.
 */
class CancelInvitationCallback(
    private val logEvent: LogEvent,
    private val callback: RequestCallback?
) : ResultCallback<Void> {

    override fun onFailure(errorInfo: ErrorInfo?) {
        logEvent.put("result", errorInfo?.errorDescription)
        AVLogClient.getInstance().writeLog(logEvent)

        // The cause may read null when errorInfo is null.
        callback?.onError(
            IllegalStateException(
                "rtmCallManager.cancelLocalInvitation() failure, cause=${errorInfo?.errorDescription}"
            )
        )
    }

    override fun onSuccess(result: Void?) {
        logEvent.put("result", "success")
        AVLogClient.getInstance().writeLog(logEvent)

        callback?.onSuccess()
    }
}
