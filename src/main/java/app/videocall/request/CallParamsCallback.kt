/*
 * Handles the JSON reply of the call-parameter request and passes the outcome to the callback held
 * by the originating CallParamsRequest. A call already in progress takes precedence: the user sees
 * a toast and the callback gets an error. Otherwise the JSON is parsed. Valid parameters are
 * reported with the online status, callee and source, then passed on, while invalid ones become an
 * IllegalArgumentException.
 */
package app.videocall.request

import com.obvovik.lib_av.AudioStateManager
import com.obvovik.lib_av.datamodel.CallParams
import com.bellenor.coudui.R
import app.util.ViewUtils
import `in`.srain.cube.request.JsonData
import app.request.RequestCallback2
import app.core.ToastHelper

class CallParamsCallback(private val request: CallParamsRequest, private val online: Boolean) : RequestCallback2<JsonData> {
    override fun onSuccess(jsonData: JsonData) {
        // The check runs when the reply arrives, so a call that started while the request was in
        // flight still blocks this one.
        if (AudioStateManager.isVoiceAvailable()) {
            ToastHelper.getInstance().showToast(R.string.call_is_calling_toast)
            request.callback.onError(IllegalStateException("calling"))
            return
        }
        val params = CallParams.fromJson(jsonData)
        if (!params.isInvalid()) {
            val event = ViewUtils.createEvent("video_call_start")
            ViewUtils.addParam(event, "status", if (online) "online" else "offline")
            ViewUtils.addParam(event, "toUid", request.toUid)
            // A null fromType is reported as "default".
            ViewUtils.addParam(event, "from", request.fromType ?: "default")
            ViewUtils.report(event)
            request.callback.onSuccess(params)
        } else {
            request.callback.onError(IllegalArgumentException("Video call params is illegal, param is $params"))
        }
    }

    override fun onError(throwable: Throwable) {
        request.callback.onError(throwable)
    }
}
