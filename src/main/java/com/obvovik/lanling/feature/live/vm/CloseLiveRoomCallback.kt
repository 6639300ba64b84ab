/*
 * Turns a callback-style request into a coroutine result for closeLiveRoom in LiveRoomViewModel,
 * which passes in its suspendCoroutine continuation and RequestCreator. onRequestFail resumes the
 * continuation with the failure's exception, onRequestFinish resumes it with the received object,
 * and processOriginData rebuilds the raw response as the creator's response class.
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

class CloseLiveRoomCallback(private val continuation: Continuation<*>, private val creator: RequestCreator<*>) : RequestCallback2<Any?, Any?>{
    override fun onRequestFail(failData: FailData) {
        continuation.resumeWithException(failData.exception)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onRequestFinish(obj: Any?) {
        (continuation as Continuation<Any?>).resume(obj)
    }

    override fun processOriginData(obj: Any?): Any? {
        val jsonData = obj as JsonData
        // The "originData" part is read as a BaseResponse and then written back to a JSON string,
        // so the next line can bind it to a different class.
        val jsonStr = CommonHelper.responseToJson(CommonHelper.parseJsonData(jsonData, "originData", BaseResponse::class.java) as BaseResponse<*>)
        // IgnoreNotMatch skips JSON fields the target class lacks; the !! throws
        // NullPointerException if the creator has no response class.
        val result = JSON.parseObject(jsonStr, creator.responseClass!!, Feature.IgnoreNotMatch)
        return result
    }
}
