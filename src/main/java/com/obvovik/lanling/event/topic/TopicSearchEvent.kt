/*
 * Carries a topic search keyword and a created flag with the request tag.
 */
package com.obvovik.lanling.event.topic

import com.obvovik.base.event.EventWithRequestTag

class TopicSearchEvent(requestTag: Any, val keyword:String,  val created: Boolean) : EventWithRequestTag(requestTag)
