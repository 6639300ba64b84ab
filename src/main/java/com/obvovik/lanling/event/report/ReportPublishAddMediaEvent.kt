/*
 * Carries no data; listeners react to this event type alone.
 */
package com.obvovik.lanling.event.report

import com.obvovik.base.event.BaseEvent

class ReportPublishAddMediaEvent : BaseEvent()
