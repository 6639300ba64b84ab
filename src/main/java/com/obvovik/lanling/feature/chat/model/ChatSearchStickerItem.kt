/*
 * Turns one JSON entry of a sticker search result into a list item, keeping the search keyword and
 * request tag beside the parsed fields. The thumbnail image request is built once, at
 * construction.
 */
package com.obvovik.lanling.feature.chat.model

import app.image.DraweeImageRequest as ImageLoadParam
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.views.list.ListPositionedItemBase

class ChatSearchStickerItem(
    position: Int,
    jsonData: JsonData,
    val keyword: String,
    val requestTag: Any
) : ListPositionedItemBase(position) {
    override fun getViewType(): Int {
        return 0
    }

    val desc: String
    val url: String
    val thumbUrl: String
    val loadParam: ImageLoadParam

    init {
        desc = jsonData.optString("desc")
        url = jsonData.optString("url")
        thumbUrl = jsonData.optString("thumbUrl")
        // The request's source is thumbUrl, not url, so it must be built after thumbUrl is
        // assigned above.
        loadParam = ImageLoadParam.Builder().apply {
            setSource(thumbUrl)
            setWidth(64)
            setHeight(64)
            progressiveEnabled = true
        }.build()
    }
}
