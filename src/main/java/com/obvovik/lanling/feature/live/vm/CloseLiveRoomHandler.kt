/*
 * Success handler for closeLiveRoom; it ignores the DataResult it receives.
 */
package com.obvovik.lanling.feature.live.vm

import com.obvovik.lanling.event.live.DataResult

object CloseLiveRoomHandler : (DataResult) -> Unit {
    override fun invoke(it: DataResult) {
    }
}
