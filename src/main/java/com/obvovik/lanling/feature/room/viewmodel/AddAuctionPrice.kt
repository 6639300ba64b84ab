/*
 * Sends one add-price request for a room and suspends the caller until the network callbacks
 * resume it. processOriginData turns the raw response into an AddPriceResult. onRequestFinish then
 * resumes the caller with that value. onRequestFail instead resumes with the request's exception,
 * which surfaces as a throw at the suspension point.
 */
package com.obvovik.lanling.feature.room.viewmodel

import app.base.common.net.RequestCreator
import app.base.module.config.net.UrlPathFacility
import app.context.CommonHelper
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.parser.Feature
import com.obvovik.lanling.event.BaseResponse
import com.obvovik.lanling.feature.room.data.auction.AddPriceResult
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import lib.request.RequestCallback2

suspend fun addAuctionPrice(roomId: String, count: Int): AddPriceResult? =
    suspendCoroutine {
        RequestCreator.create(AddPriceResult::class.java)
            .setUrl(UrlPathFacility.AUCTION_ADD_PRICE_URL)
            .addQueryData("roomId", roomId)
            .addQueryData("count", count)
            .setRequestHandler(object : RequestCallback2<Any?, Any?> {
                override fun processOriginData(data: Any?): Any? {
                    // CommonHelper reads the response into a BaseResponse, which is turned back
                    // into JSON text so fastjson can map it onto AddPriceResult;
                    // Feature.IgnoreNotMatch makes fastjson skip keys the class lacks instead of
                    // failing.
                    val result: BaseResponse<*> = CommonHelper.parseJsonData(data as JsonData, "originData", BaseResponse::class.java) as BaseResponse<*>
                    val jsonData = CommonHelper.responseToJson(result)
                    return JSON.parseObject(
                        jsonData,
                        AddPriceResult::class.java,
                        Feature.IgnoreNotMatch
                    )
                }

                override fun onRequestFail(data: FailData?) {
                    it.resumeWithException(data!!.exception)
                }

                override fun onRequestFinish(data: Any?) {
                    // The safe cast resumes with null when the finished value is not an
                    // AddPriceResult, so callers get null rather than a ClassCastException.
                    it.resume(data as? AddPriceResult?)
                }

            }).request.enqueue()
    }
