/*
 * Resumes the coroutine suspended in getUserLives, either with the request's exception on failure
 * or with the finished data. processOriginData parses the raw JsonData as a BaseResponse, turns
 * that back into JSON, and parses it into the builder's responseClass, skipping fields the class
 * does not declare.
 */
package com.obvovik.lanling.feature.live.vm

import app.context.CommonHelper
import app.net2.RequestBuilder
import lib.request.RequestCallback2
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.parser.Feature
import com.obvovik.lanling.event.BaseResponse
import com.obvovik.lanling.event.live.UserLivesInfo
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class UserLivesRequestHandler(
    private val cont: Continuation<UserLivesInfo>,
    private val builder: RequestBuilder<*>
) : RequestCallback2<Any?, Any?> {
    override fun onRequestFail(failData: FailData) {
        // A suspendCoroutine continuation takes one resume only, so resuming again afterwards
        // throws IllegalStateException.
        cont.resumeWithException(failData.exception)
    }

    override fun onRequestFinish(data: Any?) {
        // the parsed response is handed on as it is
        @Suppress("UNCHECKED_CAST")
        (cont as Continuation<Any?>).resume(data)
    }

    override fun processOriginData(originData: Any?): Any? {
        // Throws ClassCastException if the raw data is not JsonData, and NullPointerException
        // below if the builder has no responseClass.
        val base = CommonHelper.parseJsonData(originData as JsonData, "originData", BaseResponse::class.java) as BaseResponse<*>
        val jsonString = CommonHelper.responseToJson(base)
        return JSON.parseObject(jsonString, builder.responseClass!!, Feature.IgnoreNotMatch)
    }
}
