/*
 * Fetches a random room name for the given type from the RANDOM_ROOM endpoint and suspends the
 * caller until the network callback fires. The response is first parsed as a BaseResponse
 * envelope, turned back into JSON by CommonHelper, and then parsed into LiveRoomRandom. Success
 * resumes the coroutine with that object, and failure resumes it with the request's exception.
 */
package com.obvovik.lanling.feature.live.vm

import app.base.common.net.RequestCreator
import app.font.ApiUrls
import app.context.CommonHelper
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.parser.Feature
import com.obvovik.lanling.event.BaseResponse
import com.obvovik.lanling.event.live.LiveRoomRandom
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import lib.request.RequestCallback2

suspend fun LiveRoomViewModel.randomRoomName(type: String): LiveRoomRandom = suspendCoroutine { continuation ->
    val builder = RequestCreator.create(LiveRoomRandom::class.java)
    builder.requestData.requestUrl = ApiUrls.RANDOM_ROOM
    builder.requestData.addQueryData("type", type)
    builder.request.requestHandler = object : RequestCallback2<LiveRoomRandom, JsonData> {
        override fun processOriginData(originData: JsonData): LiveRoomRandom {
            // The raw JsonData is read as an envelope under the "originData" key before the
            // payload is extracted, so a response without that shape fails here rather than in the
            // callbacks.
            val baseData = CommonHelper.parseJsonData(originData, "originData", BaseResponse::class.java) as BaseResponse<*>
            val responseStr = CommonHelper.responseToJson(baseData)
            // The `!!` throws if the builder has no response class; IgnoreNotMatch lets fastjson
            // skip fields that do not match LiveRoomRandom.
            return JSON.parseObject(responseStr, builder.responseClass!!, Feature.IgnoreNotMatch) as LiveRoomRandom
        }

        override fun onRequestFinish(data: LiveRoomRandom) {
            continuation.resume(data)
        }

        override fun onRequestFail(fData: FailData) {
            // A suspendCoroutine continuation may be resumed only once, so exactly one of the
            // finish and fail callbacks must run for each request.
            continuation.resumeWithException(fData.exception)
        }

    }
    // The handler is attached before enqueue, so the callbacks that resume the continuation are in
    // place when the request runs.
    builder.request.enqueue()
}
