/*
 * Parses a seat-members payload into an integer count read from "downSeatMemberCount" plus a list
 * of UserItem built from the "user" array.
 */
package app.lantaren.auction.model

import app.util.ViewUtils
import `in`.srain.cube.request.JsonData
import io.reactivex.functions.Function

class AuctionSeatMembers(jsonData: JsonData) {
    val downSeatMemberCount = jsonData.optInt("downSeatMemberCount")
    val members: List<UserItem> = ViewUtils.parseList(jsonData.optJson("user"), ItemMapper)

    /**
     * Stateless mapper passed to ViewUtils.parseList, which wraps each element's JsonData in a
     * UserItem.
     */
    object ItemMapper : Function<JsonData, UserItem> {
        override fun apply(itemData: JsonData): UserItem {
            return UserItem(itemData)
        }
    }
}
