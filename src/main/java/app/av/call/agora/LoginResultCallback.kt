/*
 * Receives an RTM login result for an AgoraSession and, on failure, may rerun the session's
 * pending task.
 */
package app.av.call.agora

import app.call.model.CallTokenInfo
import app.threading.CancellableTask
import app.ui.common.UserData
import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback

class LoginResultCallback(
    val session: AgoraSession,
    val tokenInfo: CallTokenInfo
) : ResultCallback<Void> {
    override fun onSuccess(result: Void?) {
        tokenInfo.getToken()
        UserData.getInstance()
    }

    override fun onFailure(errorInfo: ErrorInfo) {
        errorInfo.errorCode
        errorInfo.errorDescription
        // Retry the pending task later for every error code except 8
        if (errorInfo.errorCode != 8) {
            val task = session.pendingTask
            if (task != null) {
                // The task read at failure time reruns after 10,000 ms on the main handler, even
                // if pendingTask changes in the meantime.
                CancellableTask.mainHandler.postDelayed(Runnable { task.run() }, 10000)
            }
        }
    }
}
