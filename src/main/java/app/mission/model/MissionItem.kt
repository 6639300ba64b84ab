/*
 * Parses one mission row from server JSON into display fields, a prebuilt 40x40 icon image request
 * and a completion flag. View type 1 sets it apart from section title rows.
 */
package app.mission.model

import app.image.DraweeImageRequest
import `in`.srain.cube.request.JsonData

class MissionItem(jsonData: JsonData) : MissionItemBase() {
    val title: String
    val icon: String
    val desc: String
    val awardDesc: String
    val status: String
    val action: String
    val url: String
    val text: String
    val payload: String
    val complete: Boolean
    val iconRequest: DraweeImageRequest

    override fun getViewType(): Int
        = 1

    init {
        title = jsonData.optString("title")
        icon = jsonData.optString("icon")
        desc = jsonData.optString("desc")
        awardDesc = jsonData.optString("awardDesc")
        status = jsonData.optString("status")
        action = jsonData.optString("action")
        url = jsonData.optString("url")
        text = jsonData.optString("text")
        payload = jsonData.optString("payload")
        // The icon at 40x40 dp, bound to the row's icon view.
        iconRequest = DraweeImageRequest.Builder().apply {
            setSource(icon)
            setWidth(40)
            setHeight(40)
        }.build()
        // Only the exact status string COMPLETE counts as done. Any other status value leaves the
        // mission shown as open.
        complete = "COMPLETE" == status
    }
}
