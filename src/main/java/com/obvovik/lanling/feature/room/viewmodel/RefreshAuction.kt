/*
 * Requests a restart of the auction in one room and suspends until a callback resumes the
 * coroutine. The parsed SimpleResult is returned on success, or null when the finished value is
 * not one. A failure resumes with the request's exception, which is rethrown to the awaiting code.
 */
package com.obvovik.lanling.feature.room.viewmodel

import app.base.common.net.RequestCreator
import app.base.module.config.net.UrlPathFacility
import app.context.CommonHelper
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.parser.Feature
import com.obvovik.lanling.event.BaseResponse
import com.obvovik.lanling.feature.room.data.auction.SimpleResult
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import lib.request.RequestCallback2

suspend fun refreshAuction(roomId: String): SimpleResult? =
    suspendCoroutine {
        RequestCreator.create(SimpleResult::class.java)
            .setUrl(UrlPathFacility.AUCTION_REFRESH_URL)
            .addQueryData("roomId", roomId)
            .setRequestHandler(object : RequestCallback2<Any?, Any?> {
                override fun processOriginData(data: Any?): Any? {
                    // The response passes through BaseResponse and back to JSON before fastjson
                    // reads it as a SimpleResult, skipping keys SimpleResult lacks.
                    val result: BaseResponse<*> = CommonHelper.parseJsonData(data as JsonData, "originData", BaseResponse::class.java) as BaseResponse<*>
                    val jsonData = CommonHelper.responseToJson(result)
                    return JSON.parseObject(
                        jsonData,
                        SimpleResult::class.java,
                        Feature.IgnoreNotMatch
                    )
                }

                override fun onRequestFail(data: FailData?) {
                    it.resumeWithException(data!!.exception)
                }

                override fun onRequestFinish(data: Any?) {
                    // A value of another type becomes null rather than failing the cast.
                    it.resume(data as? SimpleResult?)
                }

            }).request.enqueue()
    }
