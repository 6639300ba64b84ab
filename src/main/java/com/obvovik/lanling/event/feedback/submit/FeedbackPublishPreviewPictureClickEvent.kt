/*
 * Carries the feedback image item whose preview picture was clicked.
 */
package com.obvovik.lanling.event.feedback.submit

import com.obvovik.base.event.BaseEvent
import com.obvovik.lanling.feature.feedback.datamodels.submit.FeedbackMediaImageItem

class FeedbackPublishPreviewPictureClickEvent(val item: FeedbackMediaImageItem) : BaseEvent()
