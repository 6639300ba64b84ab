/*
 * Parses the auctioneer's sync page: the user plus muted and forbidden flags, each true only when
 * its status string is exactly mute.
 */
package app.auction.sync

import com.obvovik.base.model.User
import `in`.srain.cube.request.JsonData

class AuctioneerPage(jsonData: JsonData) : AuctionPageBase(jsonData) {

    val user: User = User.fromJson(jsonData.optJson("user"))

    var muted: Boolean = jsonData.optString("muteStatus") == "mute"
    var forbidden: Boolean = jsonData.optString("forbidStatus") == "mute"

    override val type: String
        get() = "auctioneer"
}
