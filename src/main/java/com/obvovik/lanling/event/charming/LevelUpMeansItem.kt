/*
 * List row model built from one JSON entry. It keeps the title and icon URL, and it builds a 48 dp
 * square image request once, at construction.
 */
package com.obvovik.lanling.event.charming

import app.image.DraweeImageRequest as ImageLoadParam
import com.bellenor.coudui.R
import base.ui.list.ViewItem
import `in`.srain.cube.request.JsonData

/**
 * Level up means item data
 */
class LevelUpMeansItem(jsonData: JsonData, val type: String): ViewItem {
    companion object {
        const val TYPE_CHARMING = "charming"
        const val TYPE_GENEROSITY = "generosity"
    }

    val iconUrl = jsonData.optString("iconUrl")
    /**
     * TYPE_CHARMING selects the charming drawable. Any other type string, not only
     * TYPE_GENEROSITY, selects the generosity drawable.
     */
    val iconLoadParam = ImageLoadParam.newBuilder()
            .setSource(iconUrl)
            .setPriority(if (type == TYPE_CHARMING) R.drawable.level_up_means_item_charming_background else R.drawable.level_up_means_item_generosity_background)
            .setWidthInDP(48)
            .setHeightInDP(48)
            .build()
    val title = jsonData.optString("title")

    /**
     * All items report view type 0.
     */
    override fun getViewType(): Int = 0
}
