package com.obvovik.lanling.feature.family.presenter

import app.chat.presenter.ChatMessagePresenter
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.audio.AudioResultEvent
import im.send.MessageSendBuilder
import com.obvovik.lanling.event.chat.ChatSearchStickerEvent
import com.obvovik.lanling.event.chat.ChatUserAtEvent
import com.obvovik.lanling.event.chat.MessageListUpdateEvent
import com.obvovik.lanling.event.chat.emoji.ChatEmojiCheckEvent
import com.obvovik.lanling.event.chat.intimacy.CheckIntimacyEvent
import com.obvovik.lanling.event.family.CheckFamilyJoinRedPacketEvent
import com.obvovik.lanling.event.family.FamilyBoardTop1Event
import com.obvovik.lanling.event.room.FamilyHangUpRoomInfoEvent
import com.obvovik.lanling.feature.chat.model.EntrySpecialEffectOrMountEvent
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
        val items = event.list.filter { it.message.chatToken.chatId == chatToken.chatId }
        presenter.view.showMessageList(items, event.newLoad, event.isFromSearch, event.messageIndex, event.messageId)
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
}
