/*
 * Builds a chat-room emoji message from JSON. The sender's uid triggers a UserCache request, and
 * the User is read from the cache at once. The attrs object supplies the level and nickname-colour
 * data that shape levelText and a spannable "name：" prefix. Its "emoji_info" object gives the SVGA
 * key and the loop flag. Every field except loaded is fixed in init, so views only read the
 * values.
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

class EmojiMessage(jsonData: JsonData) : LorsaFenMessageBase(jsonData) {
    val text: String
    val subtype: String
    val senderUid: String
    val sender: User
    /**
     * This initializer runs before the init block below, since initializers and init blocks run in
     * declaration order, so init can read attrsJson.
     */
    val attrsJson = jsonData.optJson(AVRoomMessage.KEY_ATTRS)
    private val vipInfo: VipInfo
    val generosityLevel: Int
    val charmLevel: Int
    val nicknameColor: String
    val levelText: String
    val hasLevel: Boolean
    val content: SpannableStringBuilder
    val emojiJson: JsonData
    val svgaKey: String
    val shouldLoop: Boolean

    //标记是否已经加载
    var loaded = true

    /**
     * Returns 2, unlike RedPacketMessage's 600 and the 0 of the user list items.
     */
    override fun getViewType(): Int {
        return 2
    }

    init {
        text = jsonData.optString("text")
        subtype = jsonData.optString("subtype")
        senderUid = jsonData.optString("senderUid")
        // requestUser is called first, but getUser is read right away, so sender is whatever the
        // cache holds at construction.
        UserCache.INSTANCE.requestUser(senderUid)
        sender = UserCache.INSTANCE.getUser(senderUid)
        vipInfo = VipInfo(attrsJson.optJson("vipInfo"))
        generosityLevel = attrsJson.optInt("generosityLevel")
        charmLevel = attrsJson.optInt("charmLevel")
        nicknameColor = attrsJson.optString("nicknameColor")
        // Male senders show generosityLevel and all others show charmLevel; for example, a female
        // sender with charmLevel 7 gets "Lv.7".
        levelText =
            StringBuilder("Lv.").append((if (sender.isMale) generosityLevel else charmLevel).toString()).toString()
        // True if either level is positive, even when the one shown is 0; for example, a male
        // sender with generosity 0 and charm 3 gets "Lv.0" with hasLevel true.
        hasLevel = (generosityLevel > 0) || (charmLevel > 0)
        val builder = SpannableStringBuilder()
        if (generosityLevel > 0 || charmLevel > 0) {
            // walks over the level text; the loop body is empty
            for (i in 0..levelText.length) {
            }
        }

        // The span covers only the name and the full-width colon; EXCLUSIVE_EXCLUSIVE keeps text
        // appended later from taking its colour. "gold" selects a two-colour gradient, and any
        // other value, including a missing one, gets the highlight colour.
        val start = builder.length
        builder.append(sender.name + "：")
        builder.setSpan(
            if ("gold" == nicknameColor) GradientTextSpan(
                ViewUtils.getColor(R.color.gold_name_start),
                ViewUtils.getColor(R.color.gold_name_end)
            )
            else ForegroundColorSpan(ViewUtils.getColor(R.color.chatroom_message_highlight)),
            start, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        content = builder
        // The emoji data is read last; svgaKey and shouldLoop both come from this nested object.
        emojiJson = attrsJson.optJson("emoji_info")
        svgaKey = emojiJson.optString("svga_key")
        shouldLoop = emojiJson.optBoolean("should_loop")
    }
}
