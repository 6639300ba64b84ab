/*
 * Pages through the subscribed moment list into a ListData, in the same way as the recommended
 * list. doQueryData adds the page parameters and enqueues the request. processOriginData parses
 * each list entry and calls onDataLoaded, and onRequestFinish posts a SubscribeListEvent that
 * carries only the request tag.
 */
package com.obvovik.lanling.feature.moment.data

import com.obvovik.lanling.event.moment.SubscribeListEvent

import app.net2.RequestBuilder
import app.font.ApiUrls
import app.moment.card.UserCardItem

import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

import app.list.ListData

import java.util.ArrayList

class MomentSubscribeListData : ListData<UserCardItem, Any>() {

    /**
     * Per-instance tag, returned by getRequestTag and put on every SubscribeListEvent.
     */
    private val requestTag = Any()

    override fun getRequestTag(): Any {
        return requestTag
    }

    override fun doQueryData() {
        val builder = RequestBuilder.create(SubscribeListEvent::class.java)
        builder.requestData.setRequestUrl(ApiUrls.SUBSCRIBE_LIST_URL)
        listPageInfo.addPageParams(builder.requestData)
        builder.request.setPostEventWhenFail(true)
        builder.request.setRequestHandler(object : RequestDefaultHandler<SubscribeListEvent, JsonData>() {
            override fun onRequestFinish(data: SubscribeListEvent) {
                data.post()
            }

            override fun processOriginData(originData: JsonData): SubscribeListEvent {
                val data = originData.optJson("data")
                val daraItems = ArrayList<UserCardItem>()

                for (it in data.optJson("list").toList()) {
                    // Cards get the source "follow_feed"; unlike in the recommended list, authors
                    // are not put in UserCache.
                    daraItems.add(UserCardItem(it, "follow_feed"))
                }

                onDataLoaded(data, daraItems)
                return SubscribeListEvent(requestTag)
            }
        })
        builder.request.enqueue()
    }
}
