/*
 * Numbers each parsed member by its index in the page plus an offset, so index 2 with offset 20
 * gives 22.
 */
package app.chatroom.memberlist

import com.obvovik.lanling.feature.chatroom.model.MemberItem
import `in`.srain.cube.request.JsonData
import io.reactivex.functions.BiFunction

class MemberItemMapper(val owner: ChatroomMemberListRequest, val offset: Int) : BiFunction<JsonData, Int, MemberItem> {
    override fun apply(item: JsonData, position: Int) =
        MemberItem(position + offset, item, owner.chatroomId)
}
