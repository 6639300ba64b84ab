/*
 * Fetches the auction items a user may choose from and suspends until the request completes.
 * Unlike the other auction calls, it sends no room id or other query data. The response is
 * re-serialised from BaseResponse and parsed by fastjson into an AuctionItem. A failed request
 * resumes with its exception.
 */
package com.obvovik.lanling.feature.room.viewmodel

import app.base.common.net.RequestCreator
import app.base.module.config.net.UrlPathFacility
import app.context.CommonHelper
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.parser.Feature
import com.obvovik.lanling.event.BaseResponse
import com.obvovik.lanling.feature.room.data.auction.AuctionItem
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import lib.request.RequestCallback2

suspend fun getAuctionItems(): AuctionItem? =
    suspendCoroutine {
        RequestCreator.create(AuctionItem::class.java)
            .setUrl(UrlPathFacility.ROOM_USER_AUCTION_ITEM)
            .setRequestHandler(object : RequestCallback2<Any?, Any?> {
                override fun processOriginData(data: Any?): Any? {
                    // CommonHelper parses the raw JsonData into a BaseResponse, whose JSON form
                    // fastjson maps onto AuctionItem, ignoring unmatched keys.
                    val result: BaseResponse<*> = CommonHelper.parseJsonData(data as JsonData, "originData", BaseResponse::class.java) as BaseResponse<*>
                    val jsonData = CommonHelper.responseToJson(result)
                    return JSON.parseObject(
                        jsonData,
                        AuctionItem::class.java,
                        Feature.IgnoreNotMatch
                    )
                }

                override fun onRequestFail(data: FailData?) {
                    it.resumeWithException(data!!.exception)
                }

                override fun onRequestFinish(data: Any?) {
                    // The safe cast hands back null instead of throwing when the value is not an
                    // AuctionItem.
                    it.resume(data as? AuctionItem?)
                }

            }).request.enqueue()
    }
