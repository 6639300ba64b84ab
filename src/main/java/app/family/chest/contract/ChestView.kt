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
 * View contract for the chest screens. Most show methods take nullable models, so implementations
 * must handle null, typically by showing nothing.
 */
interface ChestView {

    fun showEmpty()

    fun setPosition(position: Int)

    fun openIntent(intent: Intent)

    fun showUser(user: User?)

    fun showIntimacyCheck(event: CheckIntimacyEvent?)

    fun showJoinRedPacket(event: CheckFamilyJoinRedPacketEvent?)

    fun showBoardTop1(event: FamilyBoardTop1Event?)

    fun showHangUpRoom(event: FamilyHangUpRoomInfoEvent?)

    fun showEntryEffect(event: EntrySpecialEffectOrMountEvent?)

    fun showBroadcastMessage(item: AllChannelMessageItem?)

    fun showBoardItem(item: FamilyBoardItem?)

    fun showRoom(room: Room?)

    fun showGift(gift: NormalGift?)

    fun showItem(item: ChatIntentModel?)

    fun showGiftAnim(item: GiftAnimItem?)

    fun showSpeakerMessage(item: FamilyMessageItem?)

    /**
     * The last flag marks the final page of sticker results.
     */
    fun showStickers(sticker: Any?, group: MutableList<ChatSearchStickerItem>?, last: Boolean)

    fun showToast(content: String?)

    fun showTitledText(title: String?, content: String?)

    /**
     * countOver, remove and offset control how the list is merged. Case is an optional label that
     * gets passed through.
     */
    fun showList(list: MutableList<out BaseChatItem>?, countOver: Boolean, remove: Boolean, offset: Int, case: String?)

    fun setEnabledState(isEnabled: Boolean)

    fun hideContent()

    fun showFollowUser(user: User)

    fun showOther(model: ChatIntentModel?)

    fun showMessage(message: String)

    fun clearView()

    fun showBanner(message: String)

    fun refreshData()

    fun showProgress()

    fun hideProgress()

    fun loadMore()

    fun resetState()

    fun releaseResources()

    /**
     * Returns true when the view consumed the back press.
     */
    fun onBackPressed(): Boolean

    fun onDestroy()

    fun onPause()

    fun onStop()


}
