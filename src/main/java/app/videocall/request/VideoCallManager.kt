/*
 * Starts video calls with parameters that are already at hand, and sends call signals as chat
 * messages. startCall refuses when a voice call is active. Otherwise it reports the status-query
 * and request-start events without making any request, then hands valid parameters to the
 * callback. rejectCall, cancelCall and callUser differ only in the type string and duration they
 * pass to sendSignal. sendSignal builds a message of type 1004 to the given uid.
 */
package app.videocall.request

import app.core.ToastHelper
import app.im.log.ChatToken
import im.send.MessageSendBuilder
import com.obvovik.lib_av.AudioStateManager
import com.obvovik.lib_av.datamodel.CallParams
import com.bellenor.coudui.R
import app.util.ViewUtils
import app.request.RequestCallback2

object VideoCallManager {
    fun startCall(toUid: String, callParams: CallParams, callback: RequestCallback2<CallParams>) {
        // This is the same guard as in CallParamsCallback: an ongoing call leads to a toast and an
        // IllegalStateException.
        if (AudioStateManager.isVoiceAvailable()) {
            ToastHelper.getInstance().showToast(R.string.call_is_calling_toast)
            callback.onError(IllegalStateException("calling"))
            return
        }

        ViewUtils.report(ViewUtils.createEvent("video_call_query_online_status"))
        ViewUtils.report(ViewUtils.createEvent("video_call_get_call_param_request_start"))

        if (!callParams.isInvalid()) {
            val event = ViewUtils.createEvent("video_call_start")
            // Status is always "online" and from is always "videoCallSollatix" on this path,
            // whatever the actual state of the callee.
            ViewUtils.addParam(event, "status", "online")
            ViewUtils.addParam(event, "toUid", toUid)
            ViewUtils.addParam(event, "from", "videoCallSollatix")
            ViewUtils.report(event)
            callback.onSuccess(callParams)
        } else {
            callback.onError(IllegalArgumentException("Video call params is illegal, param is $callParams"))
        }
    }

    /**
     * Reject and cancel send a duration of 0; only callUser carries a call time, widened from Int
     * to Long.
     */
    fun rejectCall(uid: String, fromType: String, callParams: CallParams?) {
        sendSignal(uid, "reject", 0, fromType, callParams)
    }

    fun cancelCall(uid: String, fromType: String, callParams: CallParams?) {
        sendSignal(uid, "cancel", 0, fromType, callParams)
    }

    fun callUser(uid: String, callTime: Int, fromType: String, callParams: CallParams?) {
        sendSignal(uid, "call", callTime.toLong(), fromType, callParams)
    }

    private fun sendSignal(uid: String, type: String, callTime: Long, fromType: String, callParams: CallParams?) {
        val chatToken = ChatToken.forUid(uid)
        val sendBuilder = MessageSendBuilder.create(chatToken, fromType)
        // message type of call signals
        sendBuilder.messageType = 1004
        sendBuilder.callType = type
        sendBuilder.callDuration = callTime
        sendBuilder.callParams = callParams
        sendBuilder.sendFiles()
    }
}
