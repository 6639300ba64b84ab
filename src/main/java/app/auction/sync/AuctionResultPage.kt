/*
 * Parses an auction result sync page: the winner and auctioned user ids, a success title, result
 * and current counts, and a showAnim flag, each taking the JsonData opt default when absent.
 */
package app.auction.sync

import `in`.srain.cube.request.JsonData

class AuctionResultPage(jsonData: JsonData) : AuctionPageBase(jsonData) {

    val winnerUserId: String = jsonData.optString("winnerUserId")
    val auctionedUserId: String = jsonData.optString("auctionedUserId")
    val successTitle: String = jsonData.optString("successTitle")
    val resultCount: Int = jsonData.optInt("resultCount")
    val currentCount: Int = jsonData.optInt("currentCount")
    val showAnim: Boolean = jsonData.optBoolean("showAnim")

    override val type: String
        get() = "auctionResult"
}
