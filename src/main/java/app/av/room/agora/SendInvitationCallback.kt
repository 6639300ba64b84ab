/*
 * Completes a caller-side RTM invitation send: success records the invitation and peer on the
 * proxy and session, failure toasts, reports and logs the error.
 */
package app.av.room.agora

import com.obvovik.lib_av.log.AVLogClient
import `in`.srain.cube.util.internal.CodeException
import io.agora.rtm.ErrorInfo
import io.agora.rtm.LocalInvitation
import io.agora.rtm.ResultCallback
import app.request.RequestCallback2
import logging.LogEvent

/**
 * 向他人发起【Agora Rtm 信息】邀请时的应答回调 (主叫)
 */
class SendInvitationCallback(
    private val proxy: AgoraCallProxy?,
    private val mLocalInvitation: LocalInvitation,
    private val mPeerId: String,
    private val mCallback: RequestCallback2<Boolean?>?
) : ResultCallback<Void?> {

    override fun onSuccess(aVoid: Void?) {
        // proxy must be non-null here or this throws; a second invitation to the same peer
        // replaces the stored one.
        proxy!!.localInvitations[mPeerId] = mLocalInvitation
        proxy.getPeerIds().add(mPeerId)
        if (mCallback != null) {
            mCallback.onSuccess(true)
        }
    }

    override fun onFailure(errorInfo: ErrorInfo?) {
        proxy!!.showToast("Call rtm sendLocalInvitation() failure, code=${errorInfo?.errorCode}, desc=${errorInfo?.errorDescription}")
        if (mCallback != null) {
            // A null errorInfo becomes a CodeException with an empty message and code 0.
            mCallback.onError(CodeException(errorInfo?.errorDescription ?: "", errorInfo?.errorCode ?: 0))
        }
        val logEvent = LogEvent("sendLocalInvitationFailure")
        logEvent.put("code", errorInfo?.errorCode)
        logEvent.put("desc", errorInfo?.errorDescription)
        AVLogClient.getInstance().writeLog(logEvent)
    }
}
