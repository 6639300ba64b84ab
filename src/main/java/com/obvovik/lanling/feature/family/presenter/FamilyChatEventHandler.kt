package com.obvovik.lanling.feature.family.presenter

import android.os.Bundle
import app.chat.presenter.ChatMessagePresenter
import app.chat.presenter.ConversationRefresher
import app.chat.messages.MessageListCache
import app.ui.common.UserCache
import com.obvovik.lanling.event.chat.ChatSearchStickerCheckedEvent
import com.obvovik.lanling.event.chat.UrlSpanChatUserAtEvent
import com.obvovik.lanling.event.conversation.CurrentChatStatusUpdateEvent
import com.obvovik.lanling.event.family.FamilyProfileEvent
import com.obvovik.lanling.event.family.action.GiftActionClickEvent
import com.obvovik.lanling.event.family.redpacket.SendOpenRedPacketMessageEvent
import com.obvovik.lanling.event.gameRisk.GameRiskOpenPanel
import com.obvovik.lanling.feature.family.fragment.setting.FamilyRole
import com.obvovik.lanling.feature.gift.FamilyChatGiftBottomSheetDialog
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.audio.AudioResultEvent
import im.send.MessageSendBuilder
import com.obvovik.lanling.event.chat.ChatAllUserAtEvent
import com.obvovik.lanling.event.chat.ChatSearchStickerEvent
import com.obvovik.lanling.event.chat.ChatUserAtEvent
import com.obvovik.lanling.event.chat.MessageListUpdateEvent
import com.obvovik.lanling.event.chat.emoji.ChatEmojiCheckEvent
import com.obvovik.lanling.event.chat.intimacy.CheckIntimacyEvent
import com.obvovik.lanling.event.family.CheckFamilyJoinRedPacketEvent
import com.obvovik.lanling.event.family.FamilyBoardTop1Event
import com.obvovik.lanling.event.family.JoinFamilySuccessEvent
import com.obvovik.lanling.event.gift.FamilyGiveGiftAndSendMessageEvent
import com.obvovik.lanling.feature.family.data.FamilyData
import com.obvovik.lanling.event.room.FamilyHangUpRoomInfoEvent
import com.obvovik.lanling.event.room.FamilyHangUpRoomNotifyInfoEvent
import com.obvovik.lanling.event.room.FamilyLantaRenHangupUserClickEvent
import com.obvovik.lanling.event.family.speaker.FamilySpeakerEvent
import com.obvovik.lanling.event.family.riding.FamilyEnterRidingEvent
import com.obvovik.lanling.event.chat.AllChannelMessageEmitEvent
import com.obvovik.lanling.feature.chat.model.EntrySpecialEffectOrMountEvent
import com.obvovik.lanling.event.family.redpacket.CheckRedPacketEvent
import com.obvovik.lanling.event.family.redpacket.OpenRedPacketEvent
import com.obvovik.lanling.event.family.redpacket.RedPacketItemClickEvent
import f.a.a.a.b.familyredpacket.RedPacketChecker
import family.redpacket.dialog.RedPacketDetailDialog
import family.redpacket.dialog.RedPacketDialogFragment
import family.redpacket.dialog.RedPacketOpenDialogFragment
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Events of the family chat screen (bound to FamilyActivity by FamilyViewController), handed to the
 * presenter's view on the main thread.
 */
class FamilyChatEventHandler(@JvmField val presenter: ChatMessagePresenter) : SimpleEventHandler() {

    /** A new message list for the open family chat; lists of other chats are dropped. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MessageListUpdateEvent) {
        val chatToken = presenter.chatSession?.chatToken ?: return
        if (event.isNotFromThisRequestTag(chatToken)) {
            return
        }
        // the list as it is now: updates are posted from several threads, and one taken before a
        // newer one's may come after it (a row then went missing)
        val items = MessageListCache.instance.getVisibleItems(chatToken.chatId).filter { it.message.chatToken.chatId == chatToken.chatId }
        presenter.view.showMessageList(items, event.newLoad, event.isFromSearch, event.messageIndex, event.messageId)
    }

    /** 欢迎 or 提问 on a new member's row: the text goes to this chat mentioning the member. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UrlSpanChatUserAtEvent) {
        if (presenter.chatSession?.chatToken?.chatId != event.chatId) {
            return
        }
        event.mentionIds?.forEach { presenter.atUsers.add(UserCache.INSTANCE.getUser(it)) }
        presenter.sendMessage(event.text)
    }

    /** Someone's join red packet opened: the thanks goes to the chat, mentioning its sender. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SendOpenRedPacketMessageEvent) {
        presenter.atUsers.add(event.sendUserInfo)
        presenter.sendMessage(event.sendMsg)
    }

    /** A searched sticker tapped: it is sent, the results go and the input is cleared, as in a chat room. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChatSearchStickerCheckedEvent) {
        val session = presenter.chatSession ?: return
        MessageSendBuilder.create(session.chatToken, session.fromType)
            .withRemoteUrl(event.stickerItem.thumbUrl)
            .sendToFriends()
        presenter.view.showSearchStickers(event.stickerItem.keyword, null, false)
        presenter.view.clearInput()
    }

    /** A game message tapped: the game's dialog. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GameRiskOpenPanel) {
        presenter.view.showGameDialog(event.gameId, "")
    }

    /** The family's profile (asked as the chat opens): a guest gets the join bar. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyProfileEvent) {
        if (event.family.id != presenter.activity.intent.getStringExtra("family_id")) {
            return
        }
        presenter.view.updateInviteJoinStatus(event.role == FamilyRole.GUEST)
    }

    /** 送礼 on a member's panel: the gift sheet with that member chosen, as in a chat room. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GiftActionClickEvent) {
        val chatId = presenter.chatSession?.chatToken?.chatId ?: return
        val familyId = presenter.activity.intent.getStringExtra("family_id") ?: return
        if (event.chatId != chatId) {
            return
        }
        event.user?.let { presenter.view.setPendingUser(it) }
        FamilyChatGiftBottomSheetDialog.show(presenter.activity.supportFragmentManager, chatId, familyId, event.user,
            isMale = event.user?.isMale)
    }

    /** The open chat's record changed (its mute state ...): the screen takes it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CurrentChatStatusUpdateEvent) {
        val chatId = presenter.chatSession?.chatToken?.chatId ?: return
        if (event.conversation.chatId == chatId) {
            ConversationRefresher(presenter, chatId).run()
        }
    }

    /** Gifts given from this family chat's gift sheet play on its screen, as in a chat room. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyGiveGiftAndSendMessageEvent) {
        if (presenter.chatSession?.chatToken?.chatId != event.chatId) {
            return
        }
        event.gifts.forEach { presenter.view.showGift(it) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyBoardTop1Event) {
        presenter.view.showFamilyBoardTop1(event)
        presenter.view.showTop1Avatar(event.familyBoardInfo)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyHangUpRoomInfoEvent) {
        presenter.view.showHangUpRoomInfo(event)
    }

    /** The server's word that this user joined the family: the join bar goes; is a join red packet offered? */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: JoinFamilySuccessEvent) {
        presenter.view.updateInviteJoinStatus(false)
        FamilyData.checkJoinRedPacket(Any(), event.familyId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CheckFamilyJoinRedPacketEvent) {
        presenter.view.showJoinRedPacketDialog(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CheckIntimacyEvent) {
        presenter.view.onCheckIntimacy(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EntrySpecialEffectOrMountEvent) {
        presenter.view.showEntrySpecialEffect(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChatEmojiCheckEvent) {
        presenter.view.insertEmojiKey(event.chatEmojiGridItem.emojiKey)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChatSearchStickerEvent) {
        presenter.view.showSearchStickers(event.keyword, event.mStickerItemList, event.hasMore)
    }

    /** A member picked for a mention: the name goes into the input and the user into the send list. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChatUserAtEvent) {
        presenter.chatSession ?: return
        val atDoc = if (event.isFromMessage) "@" + event.user.name else event.user.name
        presenter.view.insertMention(atDoc)
        presenter.atUsers.add(event.user)
    }

    /** @everyone picked in the member list (after the typed "@"): the tag goes into the input and the next send mentions all. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChatAllUserAtEvent) {
        presenter.chatSession ?: return
        presenter.view.insertMention("全体成员")
        presenter.atAllSelected = true
    }

    /**
     * A voice take from the hold-to-talk recorder (its sender is this presenter) is sent to the
     * open family chat as an audio message (type 1002) with its length in whole seconds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AudioResultEvent) {
        if (event.isNotFromThisRequestTag(presenter)) {
            return
        }
        val session = presenter.chatSession ?: return
        MessageSendBuilder.create(session.chatToken, session.fromType).apply {
            type = 1002
            filePath = event.filePath
            duration = event.getDurationInSecond()
        }.send()
    }

    /** Tags the red-packet checks this chat sends. */
    private val redPacketLock = Any()

    /** A red packet tapped in the family chat: has this user grabbed it already? */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RedPacketItemClickEvent) {
        val item = event.item
        RedPacketChecker.checkRedPacket(redPacketLock, item.attrs.optString("red_packet_id"), item.message.id,
            item.user, item.attrs.optString("title"), "family")
    }

    /** Grabbed already: its details; else the unopened packet with its open button. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CheckRedPacketEvent) {
        if (event.isNotFromThisRequestTag(redPacketLock) || event.isFailed) {
            return
        }
        val manager = presenter.activity.supportFragmentManager
        if (event.model.result) {
            RedPacketDetailDialog.show(manager, event.messageId, event.user, event.title, event.redPacketId, "family")
        } else if (manager.findFragmentByTag(RedPacketDialogFragment::class.java.simpleName) == null) {
            RedPacketDialogFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("user", event.user)
                    putString("key_red_packet_id", event.redPacketId)
                    putString("message_id", event.messageId)
                    putString("from", "family")
                }
            }.show(manager, RedPacketDialogFragment::class.java.simpleName)
        }
    }

    /** The unopened packet's open answer: the packet closes and what was grabbed shows. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OpenRedPacketEvent) {
        val manager = presenter.activity.supportFragmentManager
        val packet = manager.findFragmentByTag(RedPacketDialogFragment::class.java.simpleName) as? RedPacketDialogFragment ?: return
        if (event.isNotFromThisRequestTag(packet.requestTag)) {
            return
        }
        packet.dismiss()
        RedPacketOpenDialogFragment.show(manager, event.user, event.model, packet.requireArguments().getString("key_red_packet_id") ?: "")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilySpeakerEvent) {
        presenter.view.showSpeaker(event.model)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyEnterRidingEvent) {
        presenter.view.showMount(event.model)
    }

    /** A manager showed or took down a room: the push carries the room bar, as the chat asks for it on opening. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyHangUpRoomNotifyInfoEvent) {
        presenter.view.showHangUpRoomInfo(FamilyHangUpRoomInfoEvent(event.mRequestTag, event.jsonData))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyLantaRenHangupUserClickEvent) {
        presenter.view.enterFamilyRoom()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AllChannelMessageEmitEvent) {
        presenter.view.showAllChannelMessage(event.item)
    }
}
