/*
 * Forwards range-bar changes to the preference activity, passing only the left and right pin
 * values as strings and ignoring the pin indices.
 */
package app.fate.preference

import com.appyvet.materialrangebar.RangeBar
import com.obvovik.lanling.feature.fate.activity.FatePreferenceActivity

class AgeRangeListener(private val activity: FatePreferenceActivity) : RangeBar.OnRangeBarChangeListener {
    override fun onRangeChangeListener(rangeBar: RangeBar?, leftPinIndex: Int, rightPinIndex: Int, leftPinValue: String, rightPinValue: String) {
        activity.showAgeRange(leftPinValue, rightPinValue)
    }
}
