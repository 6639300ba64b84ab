package com.obvovik.lanling.feature.room.data.auction

import app.auction.sync.AuctionBoardPage
import app.auction.sync.AuctionItemsPage
import app.auction.sync.AuctionResultPage
import app.auction.sync.AuctionedUserPage
import app.auction.sync.AuctioneerPage
import `in`.srain.cube.request.JsonData

/**
 * Every page of one auction room at once, read from the "data" object of the all-info request.
 * A page whose key is missing or empty is null; the tag is the request's event tag and not kept.
 */
class AuctionAllInfo(@Suppress("UNUSED_PARAMETER") tag: Any, jsonData: JsonData) {
    val auctioneerInfo: AuctioneerPage? = page(jsonData, "auctioneerInfo")?.let { AuctioneerPage(it) }
    val auctionedUserInfo: AuctionedUserPage? = page(jsonData, "auctionedUserInfo")?.let { AuctionedUserPage(it) }
    val auctionItemsInfo: AuctionItemsPage? = page(jsonData, "auctionItemsInfo")?.let { AuctionItemsPage(it) }
    val auctionList: AuctionBoardPage? = page(jsonData, "auctionList")?.let { AuctionBoardPage(it) }
    val auctionResultInfo: AuctionResultPage? = page(jsonData, "auctionResultInfo")?.let { AuctionResultPage(it) }
    val ruleUrl: String? = jsonData.optString("ruleUrl").takeIf { it.isNotEmpty() }

    private companion object {
        fun page(jsonData: JsonData, key: String): JsonData? =
            if (jsonData.has(key)) jsonData.optJson(key).takeIf { it.length() > 0 } else null
    }
}
