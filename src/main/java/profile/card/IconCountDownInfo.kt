/*
 * Reads one countdown icon entry from JSON into read-only fields at construction: icon URL, type,
 * countDown, durationEndUrl, and width and height in dp. It is list view type 0.
 */
package profile.card

import com.obvovik.base.utils.time.CountDown
import `in`.srain.cube.request.JsonData
import base.ui.list.ViewItem

/**
 * @description 倒计时 view 信息
 */
class IconCountDownInfo(@JvmField val jsonData: JsonData) : ViewItem {
    @JvmField
    val iconUrl: String = jsonData.optString("iconUrl")
    @JvmField
    val type: String = jsonData.optString("type")
    /**
     * Null whenever CountDown.createFromJson returns null for the countDown object.
     */
    @JvmField
    val countDown: CountDown? = CountDown.createFromJson(jsonData.optJson("countDown"))
    @JvmField
    val durationEndUrl: String = jsonData.optString("durationEndUrl")
    @JvmField
    val widthInDp: Int = jsonData.optInt("widthInDp")
    @JvmField
    val heightInDp: Int = jsonData.optInt("heightInDp")

    override fun getViewType(): Int = 0
}
