/*
 * Names the picture to delete by its list position and its URL.
 */
package com.obvovik.lanling.event.feedback.submit

import com.obvovik.base.event.BaseEvent

class FeedbackDeletePictureEvent(val position: Int, val url: String) : BaseEvent()
