/*
 * Loads the feed of user cards for one topic, identified by topicId and topicType. doQueryData
 * sends the feed request, and processOriginData turns each entry of data.list into a UserCardItem.
 * It then hands the whole data object and the items to onDataLoaded. The returned
 * TopicFeedListEvent carries feedEventTag, which getRequestTag also returns, and onRequestFinish
 * posts that event.
 */
package com.obvovik.lanling.feature.topic.data

import com.obvovik.lanling.event.topic.TopicFeedListEvent

import app.font.ApiUrls
import app.moment.card.UserCardItem
import app.net2.RequestBuilder

import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

import app.list.ListData

class TopicDetailData(val topicId: String, val topicType: String): ListData<UserCardItem, Any>() {


    /**
     * This is one tag per data object, so events from this feed can be matched to this instance
     * through getRequestTag.
     */
    private val feedEventTag = Any()

    override fun getRequestTag(): Any {
        return feedEventTag
    }

    override fun doQueryData() {
        val req = RequestBuilder.create(TopicFeedListEvent::class.java)
        req.requestData.setRequestUrl(ApiUrls.TOPIC_DETAIL_FEED)
        req.requestData.addQueryData("topicId", topicId)
        req.requestData.addQueryData("topicType", topicType)
        req.request.setPostEventWhenFail(true)
        req.request.setRequestHandler(object: RequestDefaultHandler<TopicFeedListEvent, JsonData>(){
            override fun onRequestFinish(data: TopicFeedListEvent) {
                data.post()
            }

            override fun processOriginData(originData: JsonData): TopicFeedListEvent {
                val data = originData.optJson("data")
                val listData = data.optJson("list")
                val items: MutableList<UserCardItem> = ArrayList()
                listData.toList().forEach {
                    // Every item is built with the source label "topic_detail".
                    items.add(UserCardItem(it, "topic_detail"))
                }
                // This is called before the event is created, so the list state is updated before
                // onRequestFinish posts the event.
                onDataLoaded(data, items)
                return TopicFeedListEvent(feedEventTag)
            }

        })
        req.request.enqueue()
    }
}
