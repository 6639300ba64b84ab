/*
 * Reads a gift chat message: the sender is looked up in the user cache by giftInfo.fromUid, the
 * receiver is parsed from attrs.toUser, and the level label and name color come from attrs.
 * Properties are set in declaration order, so levelText can use sender and both levels.
 */
package app.chatroom.message.system

import app.call.model.room.AVRoomMessage
import app.lantaren.auction.model.message.LorsaFenMessageBase
import app.context.CommonHelper
import app.ui.common.UserCache
import com.obvovik.base.model.User
import com.obvovik.lanling.feature.vip.model.VipInfo
import `in`.srain.cube.request.JsonData

class GiftMessage(jsonData: JsonData) : LorsaFenMessageBase(jsonData) {

    override fun getViewType(): Int = 400

    val attrsJson = jsonData.optJson(AVRoomMessage.KEY_ATTRS)

    val text = jsonData.optString("text")

    val giftInfo = attrsJson.optJson("giftInfo")
    val sender: User = UserCache.INSTANCE.fetchUser(giftInfo.optString("fromUid"))
    val receiver = User.fromJson(attrsJson.optJson("toUser"))

    init {
        // 会员信息只解析，不保存
        VipInfo(attrsJson.optJson("vipInfo"))
    }

    val generosityLevel = attrsJson.optInt("generosityLevel")
    val charmLevel = attrsJson.optInt("charmLevel")

    /**
     * Male senders show generosityLevel and others show charmLevel; e.g. a male sender with
     * generosity 7 gets "Lv.7".
     */
    val levelText = CommonHelper.newBuilderFromString("Lv.")
        .append((if (sender.isMale) generosityLevel else charmLevel).toString())
        .toString()

    /**
     * True when either level is positive, so levelText can still read "Lv.0" when only the other
     * level is set.
     */
    val hasLevel = generosityLevel > 0 || charmLevel > 0

    val nicknameColor = attrsJson.optString("nicknameColor")


}
