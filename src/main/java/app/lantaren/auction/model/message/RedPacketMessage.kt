/*
 * Builds a red-packet chat message from JSON. The sender uid triggers a UserCache request and the
 * cached User is read immediately. The attrs object supplies the packet's title, id and type,
 * along with the level and nickname-colour data. The content joins the sender's name, coloured as
 * in EmojiMessage, with a localized send-red-packet string in a secondary colour. All fields
 * except selected, which starts false, are fixed in init.
 */
package app.lantaren.auction.model.message

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import app.call.model.room.AVRoomMessage
import app.text.span.GradientTextSpan
import app.ui.common.UserCache
import app.util.ViewUtils
import com.obvovik.base.model.User
import com.obvovik.lanling.feature.vip.model.VipInfo
import com.bellenor.coudui.R
import `in`.srain.cube.request.JsonData

class RedPacketMessage(jsonData: JsonData) : LorsaFenMessageBase(jsonData) {
    val text: String
    val subtype: String
    val senderUid: String
    val sender: User
    val attrsJson = jsonData.optJson(AVRoomMessage.KEY_ATTRS)
    private val vipInfo: VipInfo
    val title: String
    val redPacketId: String
    val redPacketType: String
    val nicknameColor: String
    val generosityLevel: Int
    val charmLevel: Int
    val levelText: String
    val hasLevel: Boolean
    val content: SpannableStringBuilder
    var selected = false

    /**
     * Returns 600, unlike EmojiMessage's 2 and the 0 of the user list items.
     */
    override fun getViewType(): Int {
        return 600
    }

    init {
        text = jsonData.optString("text")
        subtype = jsonData.optString("subtype")
        senderUid = jsonData.optString("senderUid")
        UserCache.INSTANCE.requestUser(senderUid)
        sender = UserCache.INSTANCE.getUser(senderUid)
        vipInfo = VipInfo(attrsJson.optJson("vipInfo"))
        title = attrsJson.optString("title")
        redPacketId = attrsJson.optString("red_packet_id")
        redPacketType = attrsJson.optString("red_packet_type")
        nicknameColor = attrsJson.optString("nicknameColor")
        generosityLevel = attrsJson.optInt("generosityLevel")
        charmLevel = attrsJson.optInt("charmLevel")
        // Male senders show generosityLevel and others show charmLevel; for example, a male sender
        // with generosityLevel 12 gets "Lv.12".
        levelText =
            StringBuilder("Lv.").append((if (sender.isMale) generosityLevel else charmLevel)
                .toString()).toString()
        // True if either level is positive, even when the level shown in levelText is 0.
        hasLevel = generosityLevel > 0 || charmLevel > 0
        val builder = SpannableStringBuilder()
        // A var, because the same start is reused for the second span.
        var start = builder.length
        builder.append(sender.name + "：")
        // "gold" selects a two-colour gradient, and any other value, including empty, gets the
        // single highlight colour.
        builder.setSpan(
            if ("gold" == nicknameColor) GradientTextSpan(
                ViewUtils.getColor(R.color.gold_name_start),
                ViewUtils.getColor(R.color.gold_name_end)
            )
            else ForegroundColorSpan(ViewUtils.getColor(R.color.chatroom_message_highlight)),
            start, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // Moving start to the end of the name keeps the second span on the appended string only;
        // for example, the name "Ann" gives a name span of 0..4, and the second span starts at 4.
        start = builder.length
        builder.append(ViewUtils.getString(R.string.red_paper_send_one_red_paper))
        builder.setSpan(
            ForegroundColorSpan(ViewUtils.getColor(R.color.colorSecondaryLight)),
            start, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        content = builder
    }
}
