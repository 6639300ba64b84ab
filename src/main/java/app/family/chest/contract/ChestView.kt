package app.family.chest.contract

import android.content.Intent
import app.chat.message.item.BaseChatItem
import app.family.gift.anim.GiftAnimItem
import app.family.speaker.FamilyMessageItem
import chat.intent.ChatIntentModel
import com.obvovik.base.model.User
import com.obvovik.lanling.event.chat.intimacy.CheckIntimacyEvent
import com.obvovik.lanling.event.family.CheckFamilyJoinRedPacketEvent
import com.obvovik.lanling.event.family.FamilyBoardTop1Event
import com.obvovik.lanling.event.room.FamilyHangUpRoomInfoEvent
import com.obvovik.lanling.feature.chat.model.ChatSearchStickerItem
import com.obvovik.lanling.feature.chat.model.EntrySpecialEffectOrMountEvent
import com.obvovik.lanling.feature.chat.model.boardcast.AllChannelMessageItem
import com.obvovik.lanling.feature.family.model.FamilyBoardItem
import com.obvovik.lanling.feature.family.model.room.Room
import com.obvovik.lanling.feature.gift.model.NormalGift

/**
 * View contract of the family chat screen (FamilyViewController implements it; ChatMessagePresenter
 * and FamilyActivity call it). Members carry the names the controller implements.
 */
interface ChestView {

    fun clearInput()

    fun updateMentionCount(count: Int)

    /** A new intent reached the screen (FamilyActivity.onNewIntent). */
    fun onNewIntent(intent: Intent)

    fun setSelectedUser(user: User)

    fun onCheckIntimacy(event: CheckIntimacyEvent)

    fun showJoinRedPacketDialog(event: CheckFamilyJoinRedPacketEvent)

    fun showFamilyBoardTop1(event: FamilyBoardTop1Event?)

    fun showHangUpRoomInfo(event: FamilyHangUpRoomInfoEvent)

    fun showEntrySpecialEffect(model: EntrySpecialEffectOrMountEvent)

    fun showAllChannelMessage(item: AllChannelMessageItem)

    fun showTop1Avatar(familyBoInfo: FamilyBoardItem)

    fun onRoomUpdate(room: Room)

    fun showGift(gift: NormalGift)

    fun setChatModel(chatModel: ChatIntentModel)

    fun showMount(model: GiftAnimItem)

    fun showSpeaker(model: FamilyMessageItem)

    /**
     * The last flag marks whether more pages of sticker results follow.
     */
    fun showSearchStickers(tag: Any?, list: List<ChatSearchStickerItem>?, hasMore: Boolean)

    fun setTitle(title: String?)

    fun showGameDialog(gameId: String, toUid: String)

    /**
     * scrollToBottom and scrollToUnread control how the list is shown; newMessageIndex and
     * newMessageId name the first unread message.
     */
    fun showMessageList(
        messageList: List<BaseChatItem>,
        scrollToBottom: Boolean,
        scrollToUnread: Boolean,
        newMessageIndex: Int,
        newMessageId: String
    )

    fun updateInviteJoinStatus(show: Boolean)

    fun finish()

    fun setPendingUser(user: User)

    fun updateChatModel(chatModel: ChatIntentModel)

    fun insertMention(mentionDoc: String)

    fun insertEmojiKey(key: String)

    fun clickCall()

    fun clickRedPacket()

    fun enterFamilyRoom()

    fun scrollToBottom()

    fun resetEditHint()

    fun showLoading()

    fun dismissLoading()

    /**
     * Returns true when the view consumed the back press.
     */
    fun onBackPressed(): Boolean

    fun onDestroy()

    fun onPause()

    fun onStop()
}
