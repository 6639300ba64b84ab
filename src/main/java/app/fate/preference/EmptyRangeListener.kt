/*
 * Stateless singleton hand-up listener that does nothing when a range-bar pin is released.
 */
package app.fate.preference

import com.appyvet.materialrangebar.RangeBar

object EmptyRangeListener : RangeBar.OnRangeBarHandUpListener {
    override fun onHandUp(rangeBar: RangeBar?, leftPinIndex: Int, rightPinIndex: Int, leftPinValue: String?, rightPinValue: String?) {

    }
}
