/*
 * Maps the JSON member at index pos to a MemberItem whose position is pos plus the page offset,
 * tagged with the owner's roomId.
 */
package app.room.data

import com.obvovik.lanling.feature.chatroom.model.MemberItem
import `in`.srain.cube.request.JsonData
import io.reactivex.functions.BiFunction

class MemberItemMapper(private val owner: RoomShareMemberListRequest, private val offset: Int): BiFunction<JsonData, Int, MemberItem> {

    override fun apply(jsonData: JsonData, pos: Int): MemberItem = MemberItem(pos + offset, jsonData, owner.roomId)
}
