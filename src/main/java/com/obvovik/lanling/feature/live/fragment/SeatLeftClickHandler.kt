/*
 * Forwards the left audience seat view to the supplied callback only when that seat's user is
 * null, so taps on an occupied seat do nothing.
 */
package com.obvovik.lanling.feature.live.fragment

import android.view.View
import app.databinding.LiveRoomLayoutBinding
import com.obvovik.lanling.feature.live.view.LiveSeatView

internal class SeatLeftClickHandler(
    private val binding: LiveRoomLayoutBinding,
    private val click: (LiveSeatView) -> Unit,
) : (View) -> Unit {
    override fun invoke(it: View) {
        if (binding.seatViewAudienceLeft.user == null) {
            click(binding.seatViewAudienceLeft)
        }
    }
}
