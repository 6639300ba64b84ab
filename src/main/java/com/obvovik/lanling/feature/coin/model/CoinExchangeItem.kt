/*
 * Exchange-shop item read from one JSON object. Every field is filled once at construction, and
 * the item always reports view type 0. Image requests for the icon and the tag are built on demand
 * from the stored strings.
 */
package com.obvovik.lanling.feature.coin.model

import app.image.DraweeImageRequest as ImageLoadParam
import `in`.srain.cube.request.JsonData
import java.io.Serializable
import base.ui.list.ViewItem

class CoinExchangeItem(jsonData: JsonData) : ViewItem, Serializable {
    override fun getViewType(): Int {
        return 0
    }

    val id: String = jsonData.optString("id")
    val image: String = jsonData.optString("image")
    val title: String = jsonData.optString("productName")
    val costPoint: Int = jsonData.optInt("costPoint")
    val tag: String = jsonData.optString("tag")
    val type: String = jsonData.optString("type")
    val quickWechat: Boolean = jsonData.optBoolean("quickWechat")

    /**
     * A new request is built on every read rather than cached, with width 140 and height 76 dp.
     */
    val iconImageLoadParam: ImageLoadParam
        get() = ImageLoadParam.newBuilder()
                .setSource(image)
                .setWidth(140)
                .setHeightInDP(76)
                .build()

    /**
     * Uses the tag string as the image source and leaves the view empty if loading fails.
     */
    val tagImageLoadParam: ImageLoadParam
        get() = ImageLoadParam.newBuilder()
                .setEmptyOnError(true)
                .setSource(tag)
                .setWidth(64)
                .setHeightInDP(14)
                .build()

    companion object {
        const val COIN = "coin"
        const val MONEY = "money"
    }
}
