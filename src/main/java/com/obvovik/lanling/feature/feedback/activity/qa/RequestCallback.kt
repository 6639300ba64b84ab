/*
 * Adapts a callback-style request to a suspended coroutine: a failure resumes the continuation
 * with the request's exception, and a finish resumes it with the parsed response. A continuation
 * from suspendCoroutine may be resumed only once, so each request needs its own instance.
 */
package com.obvovik.lanling.feature.feedback.activity.qa

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.parser.Feature
import com.obvovik.lanling.event.BaseResponse
import app.context.CommonHelper.parseJsonData
import app.context.CommonHelper.responseToJson
import app.net2.RequestBuilder
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import lib.request.RequestCallback2
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class RequestCallback(
    private val cont: Continuation<Any?>,
    private val builder: RequestBuilder<*>
) : RequestCallback2<Any?, Any?> {
    override fun onRequestFail(failData: FailData) {
        cont.resumeWithException(failData.exception)
    }

    override fun onRequestFinish(response: Any?) {
        cont.resume(response)
    }

    // Unwraps the "originData" envelope and parses its payload into the builder's response class
    override fun processOriginData(data: Any?): Any {
        // The !! throws if the builder has no response class, and IgnoreNotMatch lets fastjson
        // skip fields that do not fit that class.
        return JSON.parseObject(
            responseToJson(
                parseJsonData(
                    data as JsonData, "originData",
                    BaseResponse::class.java
                ) as BaseResponse<*>
            ),
            builder.responseClass!!,
            Feature.IgnoreNotMatch
        )
    }
}
