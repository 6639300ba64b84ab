/*
 * Scales the live room seat views to the screen width. The anchor seat and the two audience seats
 * get square sizes and margins derived from a 720px design width, set by changing their
 * ConstraintLayout params in place.
 */
package app.live.listener

import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.LiveRoomLayoutBinding
import com.obvovik.lanling.util.extension.screenWidth

class SeatLayoutAdjuster(
    private val seats: LiveRoomLayoutBinding
) : Runnable {
    override fun run() {
        // sizes below are given for a 720px wide screen
        val ratio = screenWidth() / 720f
        // For example, on a 1080px screen the ratio is 1.5. The anchor is then 432px, the audience
        // seats 492px, the side margin 36px and the top margin 24px; toInt drops fractions.
        val anchorSize: Int = (288 * ratio).toInt()
        seats.seatViewAnchor.run {
            (layoutParams as ConstraintLayout.LayoutParams).run {
                width = anchorSize
                height = anchorSize
            }
        }
        val userSize: Int = (328 * ratio).toInt()
        val leftMargin: Int = (24 * ratio).toInt()
        val topMargin: Int = (16 * ratio).toInt()
        val layoutLeft = seats.seatViewAudienceLeft.layoutParams as ConstraintLayout.LayoutParams
        layoutLeft.run {
            width = userSize
            height = userSize
            this.leftMargin = leftMargin
            this.topMargin = topMargin
        }
        val layoutRight = seats.seatViewAudienceRight.layoutParams as ConstraintLayout.LayoutParams
        layoutRight.run {
            width = userSize
            height = userSize
            // The right seat gets only a right margin, mirroring the left seat's left margin; its
            // top margin is left unchanged here.
            this.rightMargin = leftMargin
        }
    }
}
