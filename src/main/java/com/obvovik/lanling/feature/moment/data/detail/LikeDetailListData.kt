/*
 * Fetches the like list for one feed id and turns each entry of the response's "data" array into
 * an ActiveTimeItem. The handler stores the items through onDataLoaded, then returns a
 * LikeListEvent carrying this instance's token, which onRequestFinish posts.
 */
package com.obvovik.lanling.feature.moment.data.detail

import com.obvovik.lanling.event.moment.detail.LikeListEvent
import app.moment.card.item.ActiveTimeItem
import app.font.ApiUrls
import app.util.ViewUtils
import app.net2.RequestBuilder
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler
import app.list.ListData

class LikeDetailListData(private val feedId: String) : ListData<ActiveTimeItem, Any>() {
    private val token: Any = Any()

    override fun getRequestTag(): Any {
        return token
    }

    override fun doQueryData() {
        RequestBuilder.create(LikeListEvent::class.java)
                .setRequestUrl(ApiUrls.CAPTIONS_DIAMONDS_LIST)
                .addQueryData("fid", feedId)
                .setRequestHandler(object : RequestDefaultHandler<LikeListEvent, JsonData>() {
                    override fun processOriginData(originData: JsonData): LikeListEvent {
                        val data = originData.optJson("data")
                        // Here "data" itself is the array, so each element maps to one
                        // ActiveTimeItem, and an empty array gives an empty item list.
                        val items = ViewUtils.mapList(data.toList()) { ActiveTimeItem(it) }
                        onDataLoaded(data, items)
                        return LikeListEvent(token)
                    }

                    override fun onRequestFinish(data: LikeListEvent) {
                        data.post()
                    }
                })
                .enqueue()
    }
}
