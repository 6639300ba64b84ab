/*
 * Parses an auction board sync page: it reads the inherited header fields, then maps each item of
 * the auctionBoardList JSON through AuctionBoardMapper into an entry holding a user and a count.
 */
package app.auction.sync

import app.util.ViewUtils
import com.obvovik.base.model.User
import `in`.srain.cube.request.JsonData

class AuctionBoardPage(jsonData: JsonData) :
    AuctionPageBase(jsonData) {

    /**
     * A missing auctionBoardList still reaches mapList through toList.
     */
    val entries: List<AuctionBoardEntry> =
        ViewUtils.mapList(
            jsonData.optJson("auctionBoardList").toList(),
            AuctionBoardMapper
        )

    override val type: String
        get() = "auctionBoard"

    class AuctionBoardEntry(jsonData: JsonData) {
        val user: User
        val count: Int
        /**
         * The JSON is never read for this flag, so it starts false for every entry, whether the
         * entry is built from JSON or from a User.
         */
        var selected: Boolean = false

        /**
         * Round-trips the user through JSON under "user", so an entry built this way has count 0.
         */
        constructor(user: User) : this(JsonData.newMap().apply { put("user", user.toJson()) }) {}

        init {
            this.user = User.fromJson(jsonData.optJson("user"))
            this.count = jsonData.optInt("count", 0)
        }
    }
}
