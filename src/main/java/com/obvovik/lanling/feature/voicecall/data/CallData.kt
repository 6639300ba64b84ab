/*
 * Groups the call-signalling helpers behind one singleton. tokenFetchTask fetches a call token for
 * a logged-in user and, on success, logs the session's RTM client in with it. On either failure
 * path it reposts the session's pending task after a delay. startCall, cancelCall and rejectCall
 * all go through sendCallMessage and differ only in the callType string and the duration.
 * sendHangup and getCallParams are independent HTTP requests that share no state with the token
 * flow.
 */
package com.obvovik.lanling.feature.voicecall.data

import app.call.model.CallTokenInfo
import app.av.call.agora.AgoraSession
import app.av.call.agora.LoginResultCallback
import app.av.call.agora.RunnableWrapper
import app.ui.common.UserData
import app.net2.RequestBuilder
import app.net2.enqueue
import app.net2.request
import app.net2.requestData
import app.av.call.agora.InstanceHolder
import app.im.log.ChatToken
import app.font.ApiUrls
import im.send.MessageSendBuilder
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.voicecall.HangupEvent
import com.obvovik.lib_av.datamodel.CallParams
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler
import app.common.ListUtilsHelper
import app.request.RequestCallback2
import lib.base.core.callback.ResultConsumer
import app.threading.CancellableTask

object CallData {
    /**
     * Declared as a var, so the runnable can be swapped out. When no user is logged in, it returns
     * before sending any request, and neither callback runs.
     */
    var tokenFetchTask: Runnable = object : Runnable {
        override fun run() {
            if (!UserData.getInstance().isLoggedIn) {
                return
            }
            // Each run creates a new callback, so concurrent runs do not share success or error
            // handling.
            val callback = TokenLoginCallback()

            RequestBuilder.create(CallTokenInfo::class.java)
                .requestData {
                    setRequestUrl(ApiUrls.CALL_TOKEN_URL) }
                .request {
                    setRequestHandler(object : RequestDefaultHandler<CallTokenInfo, JsonData>() {

                        override fun onRequestFinish(tokenInfo: CallTokenInfo) {
                            // processOriginData returns the EMPTY sentinel for a blank token. That
                            // turns a reply with a successful status but no usable token into the
                            // same onError path as a network failure.
                            if (tokenInfo == CallTokenInfo.EMPTY) {
                                callback.onError(IllegalArgumentException("lib-av login failure, tokenInfo is empty"))
                            } else {
                                callback.onSuccess(tokenInfo)
                            }
                        }

                        override fun onRequestFail(failData: FailData) {
                            callback.onError(IllegalStateException("lib-av request call token failure"))
                        }

                        // Reads the token from data.token in the reply. A missing "data" object or
                        // "token" field ends up as the EMPTY sentinel rather than an exception.
                        override fun processOriginData(originData: JsonData): CallTokenInfo {
                            val data = originData.optJson("data")
                            val token = data.optString("token")
                            return if (ListUtilsHelper.isEmpty(token)) {
                                CallTokenInfo.EMPTY
                            } else {
                                CallTokenInfo(token)
                            }
                        }
                    })
                }
                .enqueue()
        }

        // This is an inner class of the anonymous runnable, so it is only created inside run.
        inner class TokenLoginCallback : RequestCallback2<Any?> {
            override fun onSuccess(result: Any?) {
                // The cast holds because the only onSuccess call passes the CallTokenInfo that was
                // checked above.
                val tokenInfo = result as CallTokenInfo
                // Login is attempted only if the lazy rtmClient has already been created.
                // Otherwise success is ignored, and this code does not force the client into
                // existence.
                val session = InstanceHolder.session
                (if (session.rtmClient.isInitialized()) session.rtmClient.value else null)?.login(
                    tokenInfo.token,
                    UserData.getInstance().uid,
                    LoginResultCallback(session, tokenInfo)
                )
            }

            override fun onError(e: Throwable) {
                // Both the empty-token path and the request-failure path end here. If the session
                // has no pending task, the error is dropped with no retry.
                val task: Runnable? = InstanceHolder.session.pendingTask
                if (task != null) {
                    // Retry the pending task after ten seconds.
                    CancellableTask.mainHandler.postDelayed(RunnableWrapper(task), 10 * 1000)
                }
            }
        }
    }

    /**
     * Both values are posted even when null. The result is delivered as a HangupEvent rather than
     * through a callback.
     */
    fun sendHangup(anotherUid: String?, typeForLog: String?) {
        JsonEventRequest(Any(), HangupEvent::class.java)
            .requestData {
                setRequestUrl(ApiUrls.CALL_HANGUP_URL)
                addPostData("anotherUid", anotherUid)
                addPostData("typeForLog", typeForLog)
            }
            .enqueue()
    }

    /**
     * A reject carries a duration of 0.
     */
    fun rejectCall(uid: String, fromType: String, callParams: CallParams?) {
        sendCallMessage(uid, "reject", 0L, fromType, callParams)
    }

    /**
     * The consumer gets the inner "data" object on success and an empty JSON map on failure.
     * Callers should handle missing keys rather than expect a null.
     */
    fun getCallParams(toUid: String?, runnable: ResultConsumer<JsonData>) {
        RequestBuilder.create(JsonData::class.java)
            .requestData {
                setRequestUrl(ApiUrls.CALL_PARAMS_URL)
                addQueryData("toUid", toUid)
            }
            .request {
                setRequestHandler(object : RequestDefaultHandler<JsonData, JsonData>() {

                    override fun onRequestFinish(data: JsonData) {
                        runnable.accept(data)
                    }

                    override fun processOriginData(originData: JsonData): JsonData {
                        return originData.optJson("data")
                    }

                    override fun onRequestFail(failData: FailData) {
                        super.onRequestFail(failData)
                        runnable.accept(JsonData.newMap())
                    }
                })
            }
            .enqueue()
    }

    /**
     * A cancel carries a duration of 0, the same as a reject.
     */
    fun cancelCall(uid: String, fromType: String, callParams: CallParams?) {
        sendCallMessage(uid, "cancel", 0L, fromType, callParams)
    }

    /**
     * Only startCall carries a real duration, which is widened from Int to Long.
     */
    fun startCall(
        uid: String,
        callDuration: Int,
        fromType: String,
        callParams: CallParams?
    ) {
        sendCallMessage(
            uid,
            "call",
            callDuration.toLong(),
            fromType,
            callParams
        )
    }

    /**
     * The chat token is derived from the uid. All call fields must be set on the builder before
     * sendFiles, which sends the message.
     */
    fun sendCallMessage(
        uid: String?,
        callType: String,
        duration: Long,
        fromType: String?,
        callParams: CallParams?
    ) {
        val token = ChatToken.forUid(uid)
        val builder = MessageSendBuilder.create(token, fromType)
        // Every call message uses this fixed message type, and callType is what tells call, cancel
        // and reject apart.
        builder.messageType = 1004
        builder.callType = callType
        builder.callDuration = duration
        builder.callParams = callParams
        builder.sendFiles()
    }
}
