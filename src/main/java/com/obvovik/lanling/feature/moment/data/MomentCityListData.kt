/*
 * Loads pages of the city moment feed. Each query posts a paged request and turns the data.list
 * array into UserCardItem rows. It caches each row's user, hands the page to the ListData base,
 * then posts a RecommendListEvent tagged with this instance's request tag.
 */
package com.obvovik.lanling.feature.moment.data

import com.obvovik.lanling.event.moment.RecommendListEvent

import app.ui.common.UserCache
import app.net2.RequestBuilder
import app.font.ApiUrls
import app.moment.card.UserCardItem

import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

import app.list.ListData

class MomentCityListData() : ListData<UserCardItem, Any>() {

    /**
     * A fresh object per instance, so this list's events can be told apart from those of other
     * lists by identity.
     */
    private val requestTag = Any()

    override fun doQueryData() {
        val eventHelper = RequestBuilder.create(RecommendListEvent::class.java)
        eventHelper.requestData.setRequestUrl(ApiUrls.MOMENT_CITY_LIST)
        listPageInfo.addPageParams(eventHelper.requestData)
        eventHelper.request.setPostEventWhenFail(true)
        eventHelper.request.setRequestHandler(object : RequestDefaultHandler<RecommendListEvent, JsonData>() {
            override fun processOriginData(originData: JsonData): RecommendListEvent {
                val data = originData.optJson("data")
                val jsonList = data.optJson("list").toList()
                val beanList: MutableList<UserCardItem> = ArrayList()
                for (json in jsonList) {
                    val bean = UserCardItem(json, "city_feed")
                    beanList.add(bean)
                    UserCache.INSTANCE.putUser(bean.user)
                }
                // Runs before the event is returned, so the page is already stored when
                // onRequestFinish posts the event.
                onDataLoaded(data, beanList)
                return RecommendListEvent(requestTag)
            }

            override fun onRequestFinish(data: RecommendListEvent) {
                data.post()
            }
        })
        eventHelper.request.enqueue()
    }

    override fun getRequestTag(): Any? {
        return requestTag
    }
}
