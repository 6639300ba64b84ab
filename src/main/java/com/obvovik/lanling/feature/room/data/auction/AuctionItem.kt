package com.obvovik.lanling.feature.room.data.auction

/**
 * The choices a user auctions with, parsed by fastjson: the auctioned contents and the validity
 * periods offered.
 */
class AuctionItem {
    var contentList: List<String>? = null
    var timesList: List<String>? = null
}
