/*
 * Asks the RESUME_LIVE endpoint to resume the live session identified by liveId and type, and
 * suspends until the response arrives. The request is built and sent like the random-name fetch:
 * the envelope is parsed, its payload is re-serialized, and the result is decoded as LiveOpenInfo.
 * Success resumes the caller with that LiveOpenInfo, which callers such as
 * ResumeLiveSuccessHandler consume. Failure rethrows the FailData exception at the suspension
 * point.
 */
package com.obvovik.lanling.feature.live.vm

import app.base.common.net.RequestCreator
import app.font.ApiUrls
import app.context.CommonHelper
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.parser.Feature
import com.obvovik.lanling.event.BaseResponse
import com.obvovik.lanling.event.live.LiveOpenInfo
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import lib.request.RequestCallback2

suspend fun LiveRoomViewModel.resumeLive(liveId: Int, type: String): LiveOpenInfo = suspendCoroutine { continuation ->
    val builder = RequestCreator.create(LiveOpenInfo::class.java)
    builder.requestData.requestUrl = ApiUrls.RESUME_LIVE
    // Both liveId and type go into the query string, so the server receives them as URL parameters
    // and not in a body.
    builder.requestData.addQueryData("liveId", liveId)
    builder.requestData.addQueryData("type", type)
    builder.request.requestHandler = object : RequestCallback2<LiveOpenInfo, JsonData> {
        override fun processOriginData(originData: JsonData): LiveOpenInfo {
            val baseData = CommonHelper.parseJsonData(originData, "originData", BaseResponse::class.java) as BaseResponse<*>
            val responseStr = CommonHelper.responseToJson(baseData)
            // The `!!` throws if the builder has no response class, and a non-matching JSON field
            // is skipped rather than rejected.
            return JSON.parseObject(responseStr, builder.responseClass!!, Feature.IgnoreNotMatch)
        }

        override fun onRequestFinish(data: LiveOpenInfo) {
            continuation.resume(data)
        }

        override fun onRequestFail(fData: FailData) {
            // If the request fails, the exception is thrown at the caller's suspension point, so
            // callers need a try/catch or a failure handler such as ResumeLiveFailureHandler.
            continuation.resumeWithException(fData.exception)
        }
    }
    // The request is enqueued only after its handler is set; the coroutine stays suspended until
    // one of the two callbacks resumes it.
    builder.request.enqueue()
}
