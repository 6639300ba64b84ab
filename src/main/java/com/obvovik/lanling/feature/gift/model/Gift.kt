package com.obvovik.lanling.feature.gift.model

import app.util.ViewUtils
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.views.list.ListPositionedItemBase
import base.ui.list.ViewItem
import java.io.Serializable

abstract class Gift(position: Int, jsonData: JsonData) : ListPositionedItemBase(position), ViewItem, Serializable {

    companion object {
        const val TYPE_NORMAL = "normal"
        const val TYPE_PACKET = "packet"
        const val TYPE_EMPTY = "empty"

        const val PAYLOAD_TYPE_TEXT = "text"
        const val PAYLOAD_TYPE_IMAGE = "image"
        const val PAYLOAD_TYPE_TIPS = "tips"

        // 空占位对象，为了防止多次创建，此处创建一个单例，外部如果需要请使用此处的单例对象
        @JvmField val EMPTY = Empty()
    }

    /**
     * The placeholder uses position and view type -2. It is built from an empty JSON wrapper, so
     * every field falls back to its opt default.
     */
    class Empty: Gift(-2, JsonData.create(Any())) {
        override val giftType: String get() = TYPE_EMPTY
        override fun getViewType(): Int = -2
        override fun toString(): String {
            return "EmptyGift()"
        }
    }

    open val id = jsonData.optString("id") // 礼物ID
    val icon = jsonData.optString("icon") // 礼物icon
    val name = jsonData.optString("name") // 礼物name
    abstract val giftType: String

    val coin: Int = jsonData.optInt("coin") // 礼物价格
    val topLeftBadgeIcon = jsonData.optString("topLeftIcon") // 礼物左上角badge
    val giftWallMark = jsonData.optString("giftWallMark")

    val canGive: Boolean = jsonData.optBoolean("canGive")

    // 是否能继续送
    val canSendMore: Boolean = jsonData.optBoolean("canSendMore")

    /**
     * Payload entries are parsed from the "payload" array, one Payload per element.
     */
    val payloads: List<Payload> = ViewUtils.parseList(jsonData.optJson("payload"), PayloadParser)

    @Suppress("PropertyName")
    class Payload(jsonData: JsonData) : Serializable {
        val type = jsonData.optString("type")
        val value = jsonData.optString("value")
        val key = jsonData.optString("key")
        // Text size defaults to "14" and text colour to white when the fields are absent.
        val textSize = jsonData.optString("textSize", "14")
        val textColor = jsonData.optString("textColor", "#ffffff")
    }

    class Banners(jsonData: JsonData) : Serializable {
        val backgroundImg = jsonData.optString("backgroundImg") // 背景图
        val backgroundUrl = jsonData.optString("backgroundUrl") // 背景图的跳转链接
        /**
         * The elvis fallback keeps type non-null for the comparisons below.
         */
        val type: String = jsonData.optString("type") ?: ""
        val giftsBanners: List<Banner> = ViewUtils.parseList(jsonData.optJson("gifts"), BannerParser)

        /**
         * A banner counts as present only with a background image and at least one gift entry.
         */
        fun hasBanners() = backgroundImg.isNotEmpty() && giftsBanners.isNotEmpty()
        fun isLuckOrSurprise() = type.let { it == "lucky" || it == "surprise" }
        fun isNewUserExclusiveLottery()  = type == "ZQXY_XRZX_GIFT"

        class Banner(jsonData: JsonData) : Serializable {
            val giftIcon = jsonData.optString("giftIcon")
            val linkUrl = jsonData.optString("url")
        }
    }

    /**
     * The banner block is always built, even when "giftProductBanner" is absent.
     */
    val banners: Banners = Banners(jsonData.optJson("giftProductBanner"))

    /**
     * This field is UI state rather than JSON data, so it starts false for every parsed gift.
     */
    public var isSelected: Boolean = false // 在列表中是否选中的状态，在Fragment中相应改变
}
