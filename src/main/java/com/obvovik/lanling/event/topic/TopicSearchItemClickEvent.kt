/*
 * Carries the clicked topic search item, with no request tag attached.
 */
package com.obvovik.lanling.event.topic

import com.obvovik.base.event.BaseEvent
import com.obvovik.lanling.feature.topic.model.TopicSearchItem

class TopicSearchItemClickEvent (val topicSearchItem: TopicSearchItem) :BaseEvent()
