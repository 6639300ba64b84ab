/*
 * Chat room details mapped by fastjson, with each property bound to its JSON key through
 * @JSONField; the ext key lands in extJsonString. @Keep stops code shrinking from removing the
 * class, and only liveInfo and chatId can be reassigned.
 */
package com.obvovik.lanling.event.live

import androidx.annotation.Keep

import com.alibaba.fastjson.annotation.JSONField

@Keep
data class ChatroomInfo(

    @JSONField(name="imRoomId")
    val imRoomId: String?,

    @JSONField(name="ext")
    val extJsonString: String?,

    @JSONField(name="charm")
    val charm: String?,

    @JSONField(name="follow")
    val follow: Boolean?,

    @JSONField(name="liveInfo")
    var liveInfo: LiveInfo?,

    @JSONField(name="chatId")
    var chatId: String?
){
    override fun toString(): String {
        return "ChatroomInfo(imRoomId=$imRoomId, extJsonString=$extJsonString, charm=$charm, follow=$follow, liveInfo=$liveInfo, chatId=$chatId)"
    }

}
