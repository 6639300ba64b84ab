/*
 * Passes the current list of feedback media items on for preview display.
 */
package com.obvovik.lanling.event.feedback.submit

import com.obvovik.base.event.BaseEvent
import com.obvovik.lanling.feature.feedback.datamodels.submit.FeedbackMediaItemBase

class FeedbackPreviewListEvent(val list: List<FeedbackMediaItemBase>) : BaseEvent()
