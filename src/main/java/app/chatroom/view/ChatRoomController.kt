/*
 * Declares what a chat room screen offers its callers: showing messages, gifts, welcomes and
 * broadcast messages, loading states, input editing such as mentions and emoji, and lifecycle and
 * back-press hooks.
 */
package app.chatroom.view

import app.chat.message.item.BaseChatItem
import app.family.data.FamilyMemberData
import app.family.data.FamilyRoomData
import chat.intent.ChatIntentModel
import com.obvovik.base.model.User
import com.obvovik.lanling.feature.chat.model.ChatSearchStickerItem
import com.obvovik.lanling.feature.chat.model.boardcast.AllChannelMessageItem
import com.obvovik.lanling.feature.gift.model.NormalGift

interface ChatRoomController  {


    fun showAllChannelMessage(allChannelMessageItem: AllChannelMessageItem)

    fun showProgressDialog()

    fun hideLoading()

    fun triggerRedPacketClick()

    fun updateActivities(familyRoomData: FamilyRoomData)

    fun setUser(user: User?)

    fun setChatSession(chatInfo: ChatIntentModel)

    fun updateMessages(list: List<BaseChatItem>, result: Boolean)

    fun showWelcome(familyMemberData: FamilyMemberData)

    fun showGift(giftHandler: NormalGift)

    /**
     * Listeners call this with an empty text, a null result and false to clear the shown sticker
     * results.
     */
    fun showSearchStickers(text: Any, result:  List<ChatSearchStickerItem>?, gifEnable: Boolean)

    fun insertMention(mention: String)

    fun showLoading()

    /** The chat room could not be entered; the screen closes. */
    fun showEnterError()


    fun setTitle(title: String)


    fun insertEmoji(s: String)

    fun clearInput()


    fun onDestroy()


    fun onStop()


    fun onBackPressed(): Boolean


}
