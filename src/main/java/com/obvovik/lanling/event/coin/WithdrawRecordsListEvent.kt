/*
 * Carries only a request tag, with no response data of its own.
 */
package com.obvovik.lanling.event.coin

import com.obvovik.base.event.EventWithRequestTag

class WithdrawRecordsListEvent(requestTag: Any) : EventWithRequestTag(requestTag)
