/*
 * Carries no request tag or payload, only its own type.
 */
package com.obvovik.lanling.event.videocall

import com.obvovik.base.event.BaseEvent

class VideoCallEvaluationSelectEvent() : BaseEvent()
