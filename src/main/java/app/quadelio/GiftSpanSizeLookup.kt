/*
 * Position 0 takes three grid spans; every other position takes one.
 */
package app.quadelio

import androidx.recyclerview.widget.GridLayoutManager

class GiftSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {

        if (position != 0) {
            return 1
        }else{
            return 3
        }

    }

}
