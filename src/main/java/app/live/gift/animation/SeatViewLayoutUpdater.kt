package app.live.gift.animation

import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.LiveRoomBinding
import com.obvovik.lanling.util.extension.screenWidth

/**
 * Sizes the anchor screen's three seats for the screen width, as the audience page does
 * (SeatLayoutAdjuster): the anchor seat 288 and the guest seats 328 of a 720 wide screen, the
 * guests set in symmetrically by 24. Posted, so it runs after the seats are laid out.
 */
internal class SeatViewLayoutUpdater(private val binding: LiveRoomBinding) : Runnable {
    override fun run() {
        val ratio = screenWidth() / 720f
        val anchorSize = (288 * ratio).toInt()
        (binding.seatOne.layoutParams as ConstraintLayout.LayoutParams).run {
            width = anchorSize
            height = anchorSize
        }
        val userSize = (328 * ratio).toInt()
        val sideMargin = (24 * ratio).toInt()
        val topMargin = (16 * ratio).toInt()
        (binding.seatTwo.layoutParams as ConstraintLayout.LayoutParams).run {
            width = userSize
            height = userSize
            leftMargin = sideMargin
            this.topMargin = topMargin
        }
        (binding.seatThree.layoutParams as ConstraintLayout.LayoutParams).run {
            width = userSize
            height = userSize
            rightMargin = sideMargin
        }
        binding.seatOne.requestLayout()
    }
}
