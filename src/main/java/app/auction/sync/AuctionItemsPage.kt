/*
 * Parses an auction items sync page, which holds content, times and count as strings plus a gift
 * built from the gift JSON.
 */
package app.auction.sync

import com.obvovik.lanling.feature.gift.model.NormalGift
import `in`.srain.cube.request.JsonData

class AuctionItemsPage(jsonData: JsonData) : AuctionPageBase(jsonData) {

    val content: String = json.optString("content")
    val times: String = json.optString("times")
    val count: String = json.optString("count")
    val gift: NormalGift = NormalGift(0, jsonData.optJson("gift"))

    /**
     * False when any of the three strings or the gift key is blank; for example, an empty times
     * string alone makes the page invalid.
     */
    val isValid: Boolean
        get() = !content.isBlank() && !times.isBlank() && !count.isBlank() && !gift.giftKey.isBlank()

    override val type: String
        get() = "auctionItems"
}
