/*
 * Holds one ring entry read from JSON for a list row: name, number, unique key, id, and an image
 * request built once from the icon string.
 */
package app.profile.model

import app.context.CommonHelper
import app.image.DraweeImageRequest
import `in`.srain.cube.request.JsonData
import base.ui.list.ViewItem

/**
 * 戒指
 */
class RingItem(jsonData: JsonData) : ViewItem {

    /**
     * Not read from JSON and starts false on every item; since it is a var, its later value is set
     * from outside this class.
     */
    var enabled = false

    val ringName: String = jsonData.optString("ringName")

    val ringNumber: String = jsonData.optString("ringNumber")

    val uniqueKey: String = jsonData.optString("uniqueKey")

    private val icon: String = jsonData.optString("icon")

    val iconRequest: DraweeImageRequest = CommonHelper.buildFromBuilder(DraweeImageRequest.Builder(), icon, 32, 25)

    val ringId: String = jsonData.optString("ringId")

    override fun getViewType(): Int {
        return 0
    }
}
