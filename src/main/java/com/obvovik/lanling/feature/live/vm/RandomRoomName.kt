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
import kotlin.coroutines.suspendCoroutine
import lib.request.RequestCallback2

/**
 * Suspends until the request callback fires; exactly one of onRequestFinish or onRequestFail
 * resumes the continuation.
 */
suspend fun LiveRoomViewModel.randomRoomName(type: String): LiveRoomRandom = suspendCoroutine { continuation ->
    val builder = RequestCreator.create(LiveRoomRandom::class.java)
    builder.requestData.requestUrl = ApiUrls.RANDOM_ROOM
    builder.requestData.addQueryData("type", type)
    builder.request.requestHandler = object : RequestCallback2<Any?, JsonData> {
        override fun processOriginData(originData: JsonData): Any {
            // The payload is unwrapped from the BaseResponse envelope, then re-parsed into
            // LiveRoomRandom; IgnoreNotMatch drops fields the class lacks.
            val baseData = CommonHelper.parseJsonData(originData, "originData", BaseResponse::class.java)
            val responseStr = CommonHelper.responseToJson(baseData)
            return JSON.parseObject(responseStr, builder.responseClass!!, Feature.IgnoreNotMatch)
        }

        override fun onRequestFinish(data: Any) {
            // Relies on processOriginData having produced a LiveRoomRandom.
            continuation.resume(data as LiveRoomRandom)
        }

        override fun onRequestFail(fData: FailData) {
            CommonHelper.resumeWithException(fData.exception, continuation)
        }

    }
    builder.request.enqueue()
}
