/*
 * A marker event with no data that signals a request to add feedback media.
 */
package com.obvovik.lanling.event.feedback.submit

import com.obvovik.base.event.BaseEvent

class FeedbackPublishAddMediaEvent : BaseEvent()
