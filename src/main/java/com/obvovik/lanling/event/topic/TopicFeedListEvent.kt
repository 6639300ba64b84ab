/*
 * Event holding only a request tag, also exposed as a property.
 */
package com.obvovik.lanling.event.topic

import com.obvovik.base.event.EventWithRequestTag

class TopicFeedListEvent (val requestTag: Any) : EventWithRequestTag(requestTag)
