/*
 * Handles the result of refusing an incoming RTM call invitation: either way it logs the
 * invitation's caller, content, channel, response and state with the chosen response type, then
 * reports to the optional RequestCallback.
 */
package app.av.room.agora

import com.obvovik.lib_av.log.AVLogClient
import io.agora.rtm.ErrorInfo
import io.agora.rtm.RemoteInvitation
import io.agora.rtm.ResultCallback
import app.callback.RequestCallback
import logging.LogEvent

/**
 * 拒绝他人的【Agora 信息】邀请时的应答回调
 */
class AgoraRefuseCallback(
    private val mRemoteInvitation: RemoteInvitation,
    private val mResponseType: String,
    private val mCallback: RequestCallback?
) : ResultCallback<Void?> {

    /**
     * Success is forwarded as a plain onSuccess after the log entry is written.
     */
    override fun onSuccess(aVoid: Void?) {
        val logEvent = LogEvent("refuseRemoteInvitation")
        logEvent.put("fuid", mRemoteInvitation.callerId)
        logEvent.put("responseType", mResponseType)
        logEvent.put("invitationCallerId", mRemoteInvitation.callerId)
        logEvent.put("invitationContent", mRemoteInvitation.content)
        logEvent.put("invitationChannelId", mRemoteInvitation.channelId)
        logEvent.put("invitationResponse", mRemoteInvitation.response)
        logEvent.put("invitationState", mRemoteInvitation.state)
        AVLogClient.getInstance().writeLog(logEvent)
        mCallback?.onSuccess()
    }

    /**
     * Uses the same event name as onSuccess, so both outcomes share one log event type.
     */
    override fun onFailure(errorInfo: ErrorInfo?) {
        val logEvent = LogEvent("refuseRemoteInvitation")
        logEvent.put("fuid", mRemoteInvitation.callerId)
        logEvent.put("responseType", mResponseType)
        logEvent.put("invitationCallerId", mRemoteInvitation.callerId)
        logEvent.put("invitationContent", mRemoteInvitation.content)
        logEvent.put("invitationChannelId", mRemoteInvitation.channelId)
        logEvent.put("invitationResponse", mRemoteInvitation.response)
        logEvent.put("invitationState", mRemoteInvitation.state)
        AVLogClient.getInstance().writeLog(logEvent)
        // A null errorInfo yields an IllegalStateException whose message is null.
        mCallback?.onError(IllegalStateException(errorInfo?.errorDescription))
    }
}
