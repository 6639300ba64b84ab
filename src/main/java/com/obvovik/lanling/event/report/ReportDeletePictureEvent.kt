/*
 * Signals removal of one report picture, giving its list position and URL.
 */
package com.obvovik.lanling.event.report

import com.obvovik.base.event.BaseEvent

class ReportDeletePictureEvent(val position: Int, val url: String) : BaseEvent()
