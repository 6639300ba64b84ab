/*
 * A sync page typed auctionSync that carries only the base header fields.
 */
package app.auction.sync

import `in`.srain.cube.request.JsonData

class AuctionSyncPage(jsonData: JsonData) : AuctionPageBase(jsonData) {
    override val type: String
        get() = "auctionSync"

}
