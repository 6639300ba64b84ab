/*
 * Turns a room chat message from JSON into a displayable line. The init block resolves the sender
 * through UserCache and reads level and mention data from the attrs object. It then assembles
 * content as optional padding, one space, the sender's name with a full-width colon, and the text,
 * and nameStartIndex records where the name begins.
 */
package com.obvovik.lanling.feature.room.model.message

import android.text.SpannableStringBuilder
import app.util.ListUtil
import app.ui.common.UserCache
import com.obvovik.base.model.User
import app.call.model.room.AVRoomMessage
import app.lantaren.auction.model.message.LorsaFenMessageBase
import com.obvovik.lanling.feature.vip.model.VipInfo
import `in`.srain.cube.request.JsonData

class RoomTextMessageItem(jsonData: JsonData) : LorsaFenMessageBase(jsonData) {
    val mentionListKey = "mentionList"
    private val attrsJson = jsonData.optJson(AVRoomMessage.KEY_ATTRS)
    val text = jsonData.optString("text")
    val subtype: String = jsonData.optString("subtype")
    val senderUid: String = jsonData.optString("senderUid")
    val sender: User
    private val generosityLevel: Int
    private val charmLevel: Int
    val nicknameColor: String?
    var mentionList: Set<User>
    val levelText: String
    val hasLevel:Boolean
    var nameStartIndex: Int
    val content: SpannableStringBuilder

    override fun getViewType(): Int = 1

    init {
        UserCache.INSTANCE.requestUser(senderUid)
        sender = UserCache.INSTANCE.getUser(senderUid)

        VipInfo(attrsJson.optJson("vipInfo"))
        generosityLevel = attrsJson.optInt("generosityLevel")
        charmLevel = attrsJson.optInt("charmLevel")
        nicknameColor = attrsJson.optString("nicknameColor")
        // Each mention entry is parsed into a User, and because the result is a set, equal users
        // collapse into one.
        mentionList = ListUtil.mapToSet(attrsJson.optJson(mentionListKey).toList(), User::fromJson)
        // Male senders show their generosity level and other senders their charm level, e.g.
        // "Lv.5".
        levelText = "Lv.${if (sender.isMale) generosityLevel else charmLevel}"
        hasLevel = generosityLevel > 0 || charmLevel > 0
        val content = SpannableStringBuilder()

        // Leading spaces in proportion to the length of the level text
        if (generosityLevel > 0 || charmLevel > 0) {
            // For "Lv.12" (5 chars), 5 * 1.7 = 8.5 truncates to 8, and the inclusive range 0..8
            // appends 9 spaces.
            for (i in 0..(levelText.length * 1.7).toInt()) {
                content.append(" ")
            }
        }

        content.append(" ")
        nameStartIndex = content.length
        content.append("${sender.name}：")
        content.append(text)
        this.content = content
    }
}
