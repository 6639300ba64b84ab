/*
 * Acts as the callback of an online-status lookup and, on success, sends the call-parameter
 * request for toUid. The Boolean it receives is sent as onlineStatus and also kept by
 * CallParamsCallback for reporting. Errors from the lookup go straight to callback, and
 * CallParamsCallback later delivers the request's own outcome to the same callback.
 */
package app.videocall.request

import app.font.ApiUrls
import com.obvovik.lanling.feature.videocall.data.VideoCallDataGetCallParamsHandler
import com.obvovik.lib_av.datamodel.CallParams
import app.net2.RequestBuilder
import app.util.ViewUtils
import `in`.srain.cube.request.JsonData
import app.request.RequestCallback2

class CallParamsRequest(val toUid: String, val callback: RequestCallback2<CallParams>, val fromType: String?) : RequestCallback2<Boolean> {
    override fun onSuccess(on: Boolean) {
        ViewUtils.report(ViewUtils.createEvent("video_call_get_call_param_request_start"))
        val toUid = toUid
        val onlineStatus = on
        val paramsCallback = CallParamsCallback(this, onlineStatus)
        val requestBuilder = RequestBuilder.create(JsonData::class.java)
        requestBuilder.requestData.setRequestUrl(ApiUrls.GET_VIDEO_CALL_PARAMS)
        requestBuilder.requestData.addQueryData("toUid", toUid)
        // fromType can be null and is passed to addQueryData as it is.
        requestBuilder.requestData.addQueryData("scenario", fromType)
        requestBuilder.requestData.addQueryData("onlineStatus", onlineStatus)
        // The handler wraps paramsCallback, which leads the reply to CallParamsCallback.onSuccess
        // or onError.
        requestBuilder.request.setRequestHandler(VideoCallDataGetCallParamsHandler(paramsCallback))
        requestBuilder.request.enqueue()
    }

    override fun onError(throwable: Throwable) {
        callback.onError(throwable)
    }
}
