/*
 * Base for dialog data parsed from JSON. Availability defaults to true when absent, the tip
 * defaults to empty, and a countdown is built from the nested countDown object.
 */
package app.notice.model

import com.obvovik.base.utils.time.CountDown
import `in`.srain.cube.request.JsonData

abstract class DialogInfo(jsonData: JsonData) {
    val available: Boolean
    val dialogMessage: String
    val countDown: CountDown
    val tip: String

    init {
        available = jsonData.optBoolean("available", true)
        jsonData.optBoolean("visible", true)
        dialogMessage = jsonData.optString("dialogMessage")
        countDown = CountDown.createFromJson(jsonData.optJson("countDown"))
        tip = jsonData.optString("tip", "")
        jsonData.optBoolean("free")
    }
}
