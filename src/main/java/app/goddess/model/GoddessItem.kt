/*
 * Wraps one JSON record as a list row of view type 0, reading every field once at construction;
 * verified is true only when the nested user's "verify" equals "success".
 */
package app.goddess.model

import app.image.DraweeImageRequest
import com.obvovik.base.model.User
import `in`.srain.cube.request.JsonData
import base.ui.list.ViewItem

class GoddessItem(val rawData: JsonData) : ViewItem {
    override fun getViewType(): Int = 0

    val userJson = rawData.optJson("user")
    val status = rawData.optString("status")
    val verified = userJson.optString("verify") == "success"

    val user = User.fromJson(userJson)
    val headPic = rawData.optString("headPic")

    val priceDesc = rawData.optString("priceDesc")

    val height = rawData.optString("height")
    val distance = rawData.optString("distance")
    val address = rawData.optString("address")

    init {
        // Inside apply, width and height resolve to the builder's properties, not this item's
        // height field: 200 and 260 scaled by 0.8 give 160 by 208.
        DraweeImageRequest.Builder().apply {
            setSource(headPic)
            width = (200 * 0.8).toInt()
            height = (260 * 0.8).toInt()
        }.build()
    }
}
