/*
 * Gives position 6 two grid spans and every other position one, so in four columns the second row
 * is 1+1+2.
 */
package checkin.dialog

import androidx.recyclerview.widget.GridLayoutManager

class CheckInSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        if (position == 6) {
            return 2
        }
        return 1
    }
}
