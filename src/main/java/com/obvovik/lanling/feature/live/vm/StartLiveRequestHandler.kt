/*
 * Bridges a callback-style request to a coroutine: the raw JSON is parsed into a BaseResponse,
 * turned back into JSON, then parsed into the builder's response class, and the result or failure
 * resumes the suspended caller.
 */
package com.obvovik.lanling.feature.live.vm

import app.base.common.net.RequestCreator
import app.context.CommonHelper
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.parser.Feature
import com.obvovik.lanling.event.BaseResponse
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import lib.request.RequestCallback2

internal class StartLiveRequestHandler(
        val continuation: Continuation<Any?>,
        val requestBuilder: RequestCreator<*>
) : RequestCallback2<Any?, Any?> {

    override fun onRequestFinish(data: Any?) {
        continuation.resume(data)
    }

    override fun onRequestFail(failData: FailData) {
        // Resuming with the failure's exception makes the suspended startLiveRequest call throw
        // it.
        continuation.resumeWithException(failData.exception)
    }

    override fun processOriginData(originData: Any?): Any? {
        val baseResponse = CommonHelper.parseJsonData(originData as JsonData, "originData", BaseResponse::class.java) as BaseResponse<*>
        val json = CommonHelper.responseToJson(baseResponse)
        // IgnoreNotMatch skips fields with no matching property instead of failing; a null
        // responseClass throws NullPointerException here.
        return JSON.parseObject(json, requestBuilder.responseClass!!, Feature.IgnoreNotMatch)
    }
}
