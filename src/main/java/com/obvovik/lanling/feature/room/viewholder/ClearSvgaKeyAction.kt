/*
 * A no-argument callback that resets the given seat's svgaKey to an empty string when invoked.
 */
package com.obvovik.lanling.feature.room.viewholder

import com.obvovik.lanling.feature.room.model.SeatInfo

class ClearSvgaKeyAction(private val itemData: SeatInfo) : () -> Unit {
    override fun invoke() {
        itemData.svgaKey = ""
    }
}
