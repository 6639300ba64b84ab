/*
 * Carries only the request tag of a feedback message list load.
 */
package com.obvovik.lanling.event.feedback.message

import com.obvovik.base.event.EventWithRequestTag

class FeedbackMessageListEvent(requestTag: Any) : EventWithRequestTag(requestTag)
