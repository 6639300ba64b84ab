/*
 * Resumes the coroutine suspended in getTagBack: with the request's exception on failure, or with
 * the finished data otherwise. processOriginData turns the raw JsonData into the builder's
 * responseClass by reading it as a BaseResponse, re-serializing it to JSON and parsing that while
 * ignoring unmatched fields.
 */
package com.obvovik.lanling.feature.live.vm

import app.context.CommonHelper
import app.net2.RequestBuilder
import lib.request.RequestCallback2
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.parser.Feature
import com.obvovik.lanling.event.BaseResponse
import com.obvovik.lanling.event.live.LiveTagBack
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class TagBackCallback(
    private val cont: Continuation<LiveTagBack>,
    private val builder: RequestBuilder<*>
) : RequestCallback2<Any?, Any?> {
    override fun onRequestFail(failData: FailData) {
        // The continuation can be resumed only once, so any later resume would throw
        // IllegalStateException.
        cont.resumeWithException(failData.exception)
    }

    override fun onRequestFinish(data: Any?) {
        // the parsed response is handed on as it is
        @Suppress("UNCHECKED_CAST")
        (cont as Continuation<Any?>).resume(data)
    }

    override fun processOriginData(originData: Any?): Any? {
        // A non-JsonData input fails here with ClassCastException, and a missing responseClass
        // fails below with NullPointerException.
        val base = CommonHelper.parseJsonData(originData as JsonData, "originData", BaseResponse::class.java) as BaseResponse<*>
        val jsonString = CommonHelper.responseToJson(base)
        return JSON.parseObject(jsonString, builder.responseClass!!, Feature.IgnoreNotMatch)
    }
}
