/*
 * Click handler that opens the topic search screen from the controller's activity through the app
 * router, leaving the draft itself unchanged.
 */
package com.obvovik.lanling.feature.moment.controller

import android.view.View
import app.moment.media.list.PublishViewController
import com.obvovik.lanling.feature.topic.activity.TopicSearchActivity
import com.obvovik.lanling.router.Router

class TopicSearchClickListener(private val controller: PublishViewController) : (@ParameterName(name = "it") View) -> Unit {
    override fun invoke(p1: View) {
        Router.getInstance().openActivityOf(controller.activity, TopicSearchActivity::class.java)
    }
}
