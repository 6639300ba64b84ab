package com.obvovik.lanling.feature.moment.data

import com.obvovik.lanling.event.moment.RecommendListEvent

import app.main.base.cache.DataCache
import app.main.base.request.EventHelper
import app.font.ApiUrls
import app.main.client.feature.moment.model.MomentItem

import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

import app.list.ListData

class MomentCityListData() : ListData<MomentItem, Any>() {

    /**
     * One tag per list instance, so events from this list's requests can be told apart from those
     * of other lists posting the same event type.
     */
    private val requestTag = Any()

    override fun doQueryData() {
        val eventHelper = EventHelper.create(RecommendListEvent::class.java)
        eventHelper.requestData.setRequestUrl(ApiUrls.MOMENT_CITY_LIST)
        RequestDataHelper.prepare(eventHelper.requestData)
        // A failed request still posts an event, so listeners can end the refresh state instead of
        // waiting forever.
        eventHelper.httpRequest.setPostEventWhenFail(true)
        eventHelper.httpRequest.setRequestHandler(object : RequestDefaultHandler<RecommendListEvent, JsonData>() {
            override fun processOriginData(originData: JsonData): RecommendListEvent {
                val data = originData.optJson("data")
                // Each entry becomes one MomentItem; an empty or absent list still reaches
                // onPageLoaded with an empty page.
                val jsonList = data.optJson("list").toList()
                val beanList: MutableList<MomentItem> = ArrayList()
                for (json in jsonList) {
                    val bean = MomentItem(json, "city_feed")
                    beanList.add(bean)
                    // Every loaded entry is put into the shared cache before the page is handed
                    // over, so other screens can look it up by entry.
                    DataCache.instance.put(bean.entry)
                }
                // Paging state must be updated before the event is returned and posted, or
                // listeners would see the old page.
                onDataLoaded(data, beanList)
                val event = RecommendListEvent(requestTag)
                return event
            }

            override fun onRequestFinish(data: RecommendListEvent) {
                data.post()
            }
        })
        eventHelper.httpRequest.enqueue()
    }

    /**
     * Returns the same tag carried by every RecommendListEvent this list creates.
     */
    override fun getRequestTag(): Any? {
        return requestTag
    }
}
