/*
 * A standard gift model that adds the giftKey, the bill, the sender and receiver ids, and the raw
 * giftType string to the base Gift fields. Title and price colours are computed on every read from
 * isSelected. hasSvga checks AnimCache for an animation entry under giftKey. The view type is
 * fixed at 102 and the gift type at "normal".
 */
package com.obvovik.lanling.feature.gift.model

import app.util.ViewUtils
import app.config.AnimCache
import com.bellenor.coudui.R
import `in`.srain.cube.request.JsonData

open class NormalGift(position: Int, val jsonData: JsonData) : Gift(position, jsonData) {
    open val giftKey = jsonData.optString("giftKey") // 道具ID
    /**
     * When "billId" is missing, the gift's "id" value is used instead.
     */
    val billId: String? = jsonData.optString("billId", jsonData.optString("id")) // 礼物账单ID
    val toUid = jsonData.optString("toUid") // 收礼人ID
    val fromUid = jsonData.optString("fromUid") // 送礼人ID
    /**
     * This is read from the JSON "giftType" key and is separate from the giftType property, which
     * is always TYPE_NORMAL here.
     */
    var giftNewType: String? = jsonData.optString("giftType")
    var drawCoin = jsonData.optString("drawCoin") // 提现金额

    /**
     * Uses the secondary colour when the gift is selected and the on-surface colour when it is
     * not, re-evaluated on each access.
     */
    val giftTitleColor: Int
        get() = ViewUtils.colorOf(if (isSelected) R.color.colorSecondary else R.color.colorOnSurface)
    val priceDesColor: Int
        get() = ViewUtils.colorOf(if (isSelected) R.color.colorSecondary else R.color.colorSecondaryText)

    /** 是否有svga 播放动画 */
    fun hasSvga() = AnimCache.instance.getInfo(giftKey) != null

    /** 是否是 supplication 类型的礼物 */
    fun isSupplicationGift() = giftNewType == "supplication"

    override val giftType: String get() = Gift.TYPE_NORMAL
    override fun getViewType(): Int = 102
}
