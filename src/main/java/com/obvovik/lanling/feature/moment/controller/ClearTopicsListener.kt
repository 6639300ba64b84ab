/*
 * Click handler for clearing topics: it empties the draft's topic IDs and the adapter's shown
 * items, then refreshes the list and the topic views so they match.
 */
package com.obvovik.lanling.feature.moment.controller

import android.view.View
import app.moment.media.list.PublishViewController

class ClearTopicsListener(private val controller: PublishViewController) : (@ParameterName(name = "it") View) -> Unit {
    override fun invoke(p1: View) {
        controller.publishData.topicIds.clear()
        controller.topicAdapter.items.clear()
        controller.topicAdapter.notifyDataSetChanged()
        controller.updateTopicViews()
    }
}
