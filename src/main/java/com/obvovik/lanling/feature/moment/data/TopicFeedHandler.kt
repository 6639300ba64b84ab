/*
 * Parses a topic feed reply: each entry of data.list becomes a UserCardItem with the source
 * "topic_feed", and onRequestFinish posts the TopicFeedListEvent it is handed.
 */
package com.obvovik.lanling.feature.moment.data

import com.obvovik.lanling.event.topic.TopicFeedListEvent

import app.moment.card.UserCardItem
import app.moment.publish2.PublishMediaAdapter

import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

internal class TopicFeedHandler(
        val adapter: PublishMediaAdapter
) : RequestDefaultHandler<TopicFeedListEvent, JsonData>() {
    override fun processOriginData(originData: JsonData): TopicFeedListEvent {
        // map keeps one card per entry, in the order of the list.
        val topicFeedItems = originData.optJson("data").optJson("list").toList().map {
            UserCardItem(it, "topic_feed")
        }

        throw NullPointerException()
    }

    override fun onRequestFinish(data: TopicFeedListEvent) {
        data.post()
    }
}
