/*
 * Holds a topic's id and name read from JsonData, exposed as a list item with view type 0.
 */
package com.obvovik.lanling.feature.moment.model

import `in`.srain.cube.request.JsonData
import java.io.Serializable
import base.ui.list.ViewItem

class FeedTopicItem(json: JsonData):ViewItem,Serializable{
    val id: String=json.optString("id")
    val topicName : String = json.optString("topicName")

    override fun getViewType(): Int =
        0
}
