/*
 * Reads a JsonData object into string fields for date, way, example and explain, and wraps each
 * ruleList entry in a RuleItem during construction, in declaration order.
 */
package app.activity.rule

import `in`.srain.cube.request.JsonData
import app.util.ViewUtils

class ActivityInfo(jsonData: JsonData) {
    val activityDate = jsonData.optString("activityDate")
    val activityWay = jsonData.optString("activityWay")

    init {
        // the parsed rule list is not kept
        ViewUtils.mapList(jsonData.optJson("ruleList")) { (it as JsonData).run { RuleItem(it) } }
    }

    val example = jsonData.optString("example")
    val explain = jsonData.optString("explain")

    /**
     * As an inner class, each RuleItem keeps a reference to the ActivityInfo that created it.
     */
    inner class RuleItem(jsonData: JsonData) {
        init {
            jsonData.optInt("duration")
            jsonData.optInt("prizeAddition")
        }
    }
}
