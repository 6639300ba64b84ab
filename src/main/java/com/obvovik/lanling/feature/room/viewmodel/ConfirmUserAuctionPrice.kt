/*
 * Submits a user's auction bid (content, times, productId and roomId) and suspends until the
 * request finishes. The response body becomes a SimpleResult through the same BaseResponse-to-JSON
 * round trip as the other auction calls. onRequestFinish resumes with that result, or with null if
 * the value has another type. onRequestFail resumes with the request's exception.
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

suspend fun confirmUserAuctionPrice(roomId: String, content: String, times: String, productId: String): SimpleResult? =
    suspendCoroutine {
        // All four arguments go out as query parameters under their own names; none is checked
        // before sending.
        RequestCreator.create(SimpleResult::class.java)
            .setUrl(UrlPathFacility.AUCTION_CONFIRM_PRICE_URL)
            .addQueryData("content", content)
            .addQueryData("times", times)
            .addQueryData("productId", productId)
            .addQueryData("roomId", roomId)
            .setRequestHandler(object : RequestCallback2<Any?, Any?> {
                override fun processOriginData(data: Any?): Any? {
                    // Converting BaseResponse back to JSON text lets fastjson read it as
                    // SimpleResult, and IgnoreNotMatch tolerates extra keys in the body.
                    val result: BaseResponse<*> = CommonHelper.parseJsonData(data as JsonData, "originData", BaseResponse::class.java) as BaseResponse<*>
                    val jsonData = CommonHelper.responseToJson(result)
                    return JSON.parseObject(
                        jsonData,
                        SimpleResult::class.java,
                        Feature.IgnoreNotMatch
                    )
                }

                override fun onRequestFail(data: FailData?) {
                    // The caller of confirmUserAuctionPrice receives this exception as a throw.
                    it.resumeWithException(data!!.exception)
                }

                override fun onRequestFinish(data: Any?) {
                    it.resume(data as? SimpleResult?)
                }

            }).request.enqueue()
    }
