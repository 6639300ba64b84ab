/*
 * Carries only the request tag of a feedback history list load.
 */
package com.obvovik.lanling.event.feedback.history

import com.obvovik.base.event.EventWithRequestTag

class FeedbackHistoryListEvent(requestTag: Any) : EventWithRequestTag(requestTag)
