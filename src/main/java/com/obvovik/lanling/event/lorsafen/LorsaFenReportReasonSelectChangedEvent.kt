/*
 * Event whose only payload is the integer position of the changed report-reason selection.
 */
package com.obvovik.lanling.event.lorsafen

import com.obvovik.base.event.BaseEvent

class LorsaFenReportReasonSelectChangedEvent(val position: Int) : BaseEvent() {
}
