package app.fate.preference

import com.appyvet.materialrangebar.RangeBar

/**
 * No-op listener for range bars whose pin changes need no handling here.
 */
object EmptyRangeListener : RangeBar.e {
    override fun a(rangeBar: RangeBar?, leftPinIndex: Int, rightPinIndex: Int, leftPinValue: String?, rightPinValue: String?) {

    }
}
