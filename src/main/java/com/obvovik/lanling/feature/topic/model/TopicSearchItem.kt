/*
 * Holds one topic row for search results. It can be built from server JSON (id, topicName, desc)
 * or from a TopicCreateEvent for a topic just created, which has no description. It is
 * Serializable so it can be passed whole.
 */
package com.obvovik.lanling.feature.topic.model

import com.obvovik.lanling.event.topic.TopicCreateEvent

import `in`.srain.cube.request.JsonData

import java.io.Serializable

import base.ui.list.ViewItem

class TopicSearchItem: ViewItem, Serializable {

    val tid: String
    val topicName: String
    val desc: String

    constructor(jsonData: JsonData) {
        tid = jsonData.optString("id")
        topicName = jsonData.optString("topicName")
        desc = jsonData.optString("desc")
    }

    constructor(event: TopicCreateEvent) {
        tid = event.id
        topicName = event.topicName
        // A created-topic event gives no description, so it stays empty.
        desc = ""
    }

    override fun getViewType(): Int {
        return 1
    }
}
