package com.obvovik.lanling.feature.videocall.data

import app.request.RequestCallback2
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

/**
 * Handler of the video call params request: the response's "data" object goes to the callback;
 * a failed request reaches it as an error.
 */
class VideoCallDataGetCallParamsHandler(private val callback: RequestCallback2<JsonData>) :
    RequestDefaultHandler<JsonData, JsonData>() {

    override fun processOriginData(originData: JsonData): JsonData = originData.optJson("data")

    override fun onRequestFinish(data: JsonData) {
        callback.onSuccess(data)
    }

    override fun onRequestFail(failData: FailData) {
        super.onRequestFail(failData)
        callback.onError(IllegalStateException("video call params request failed: ${failData.errorType}"))
    }
}
