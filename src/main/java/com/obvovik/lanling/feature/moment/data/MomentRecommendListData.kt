/*
 * Loads pages of moment cards into a ListData, from the recommended-list URL or from the URL given
 * at construction. doQueryData adds the page parameters and enqueues the request.
 * processOriginData parses the list, caches each author and passes the items to onDataLoaded
 * before it returns the event that onRequestFinish posts, so the list state is already updated
 * when listeners are told.
 */
package com.obvovik.lanling.feature.moment.data

import com.obvovik.lanling.event.moment.RecommendListEvent

import app.net2.RequestBuilder
import app.ui.common.UserCache
import app.font.ApiUrls
import app.moment.card.UserCardItem

import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

import app.list.ListData

import java.util.ArrayList

/**
 * The recommended moments, or with requestUrl another moment list of the same shape (the chat
 * list); a null url asks for the recommended list.
 */
internal class MomentRecommendListData(private val requestUrl: String? = null) : ListData<UserCardItem, Any>() {

    /**
     * Each instance has its own tag, so events from two lists can be told apart.
     */
    private val requestTag = Any()

    override fun getRequestTag(): Any {
        return requestTag
    }

    override fun doQueryData() {
        val builder = RequestBuilder.create(RecommendListEvent::class.java)
        builder.requestData.setRequestUrl(requestUrl ?: ApiUrls.RECOMMEND_LIST_URL)
        listPageInfo.addPageParams(builder.requestData)
        builder.request.setPostEventWhenFail(true)
        builder.request.setRequestHandler(object : RequestDefaultHandler<RecommendListEvent, JsonData>() {
            override fun onRequestFinish(data: RecommendListEvent) {
                data.post()
            }

            override fun processOriginData(originData: JsonData): RecommendListEvent {
                val data = originData.optJson("data")
                val daraItems = ArrayList<UserCardItem>()

                for (it in data.optJson("list").toList()) {
                    val userCardItem = UserCardItem(it, "feed")
                    daraItems.add(userCardItem)
                    // Authors are cached as they are parsed, so a user who appears on several
                    // cards is put once per card.
                    UserCache.INSTANCE.putUser(userCardItem.user)
                }

                onDataLoaded(data, daraItems)
                return RecommendListEvent(requestTag)
            }
        })
        builder.request.enqueue()
    }
}
