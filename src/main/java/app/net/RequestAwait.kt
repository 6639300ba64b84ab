package app.net

import app.base.common.net.RequestCreator
import app.context.CommonHelper
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.parser.Feature
import com.obvovik.lanling.event.BaseResponse
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import lib.request.RequestCallback2
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Sends the request and suspends until it answers: the response's data is parsed into the
 * creator's response class (fields it lacks are skipped); a failure throws its exception.
 */
suspend fun <T> RequestCreator<T>.await(): T = suspendCoroutine { cont ->
    setRequestHandler(object : RequestCallback2<Any?, Any?> {
        override fun processOriginData(data: Any?): Any? {
            val response = CommonHelper.parseJsonData(data as JsonData, "originData", BaseResponse::class.java) as BaseResponse<*>
            return JSON.parseObject(CommonHelper.responseToJson(response), responseClass, Feature.IgnoreNotMatch)
        }

        override fun onRequestFail(failData: FailData?) {
            cont.resumeWithException(failData?.exception ?: IllegalStateException("request failed"))
        }

        @Suppress("UNCHECKED_CAST")
        override fun onRequestFinish(data: Any?) {
            cont.resume(data as T)
        }
    }).request.enqueue()
}
