/*
 * Turns each JSON row of a board list into an AuctionBoardEntry, and serves as AuctionBoardPage's
 * mapping function.
 */
package app.auction.sync

import `in`.srain.cube.request.JsonData
import io.reactivex.functions.Function

object AuctionBoardMapper :
    Function<JsonData, AuctionBoardPage.AuctionBoardEntry> {
    override fun apply(input: JsonData): AuctionBoardPage.AuctionBoardEntry {
        return AuctionBoardPage.AuctionBoardEntry(input)
    }
}
