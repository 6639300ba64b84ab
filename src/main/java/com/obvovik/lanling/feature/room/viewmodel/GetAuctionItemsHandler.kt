/*
 * Publishes a fetched AuctionItem to the view model's auctionItem LiveData, with no checks on its
 * content.
 */
package com.obvovik.lanling.feature.room.viewmodel

import com.obvovik.lanling.feature.room.data.auction.AuctionItem

class GetAuctionItemsHandler(private var viewModel: AuctionRoomInfoViewModel) : Function1<AuctionItem, Unit> {
    override fun invoke(p1: AuctionItem) {
        viewModel.auctionItem.value = p1
    }
}
