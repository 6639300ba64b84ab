/*
 * Holds a family recommendation payload from a JSON response. The constructor reads every field
 * once, and the two builder methods turn the stored avatar and promo icon into image requests.
 */
package com.obvovik.lanling.event.family

import app.image.DraweeImageRequest
import com.obvovik.base.event.BaseJsonEvent
import com.bellenor.coudui.R
import app.util.ViewUtils
import `in`.srain.cube.request.JsonData

class MainFamilyRecommendDialogEvent(requestTag: Any, jsonData: JsonData) :
    BaseJsonEvent(requestTag, jsonData) {

    val chatId = jsonData.optString("chatId")
    val name = jsonData.optString("name")
    val avatar = jsonData.optString("avatar")
    val title = jsonData.optString("title")
    val desc = jsonData.optString("desc")
    val familyName = jsonData.optString("familyName")
    val familyId = jsonData.optString("familyId")
    /**
     * Both promo fields come from the same nested "officialPropaganda" object, which is looked up
     * again for each field.
     */
    val officialPropagandaIcon = jsonData.optJson("officialPropaganda").optString("icon")
    val officialPropagandaUrl = jsonData.optJson("officialPropaganda").optString("url")


    /**
     * Builds a 72 by 72 circular avatar request with a 2 dp border, converted to whole pixels, in
     * the avatar border colour.
     */
    fun getAvatarLoadParam(): DraweeImageRequest {
        return DraweeImageRequest.Builder()
            .setWidth(72)
            .setHeight(72)
            .setCircle(true)
            .setBorderWidth(ViewUtils.dpToPx(2).toInt())
            .setBorderColor(ViewUtils.getColor(R.color.user_info_avatar_border))
            .setSource(avatar)
            .build()
    }

    /**
     * Requests the promo icon at 296 by 380, with no circle or border.
     */
    fun getOfficialPropagandaLoadParam(): DraweeImageRequest {
        return DraweeImageRequest.Builder()
            .setWidth(296)
            .setHeight(380)
            .setSource(officialPropagandaIcon)
            .build()
    }
}
