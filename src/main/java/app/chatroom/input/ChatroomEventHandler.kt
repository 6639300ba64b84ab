/*
 * Receives EventBus events on the main thread and routes them to ChatInputPresenter and its view.
 * Most handlers first check that an event belongs to this screen. They compare the request tag
 * with presenter.lock, compare the chat id with the one in presenter.handler's chatToken, or
 * compare a room id with the activity's "chatroom_id" intent extra. A successful
 * ChatroomEnterEvent is what creates presenter.handler. Handlers that need it, such as sending red
 * packets, stickers, gifts and mentions, return early until then. The red packet flow runs in two
 * steps: a click starts a check tagged with presenter.lock, and the matching CheckRedPacketEvent
 * then picks which dialog to open.
 */
package app.chatroom.input

import app.cache.ConversationManager
import app.chat.message.item.RedPacketData
import app.chat.message.model.ChatMessage
import app.family.data.ChatroomBrief
import app.family.data.FamilyRoomData
import app.core.im.client.ChatroomApi
import app.im.log.ChatToken
import im.send.MessageSendBuilder
import app.ui.common.UserSession
import chat.intent.ChatIntentModel
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.AppUserConfigUpdateEvent
import com.obvovik.lanling.event.chat.AllChannelMessageEmitEvent
import com.obvovik.lanling.event.chat.ChatGiftRefundClickEvent
import com.obvovik.lanling.event.chat.ChatSearchStickerCheckedEvent
import com.obvovik.lanling.event.chat.ChatSearchStickerEvent
import com.obvovik.lanling.event.chat.ChatUserAtEvent
import com.obvovik.lanling.event.chat.MessageListUpdateEvent
import com.obvovik.lanling.event.chat.emoji.ChatEmojiCheckEvent
import com.obvovik.lanling.event.chatroom.ChatRoomBanUserPushEvent
import com.obvovik.lanling.event.chatroom.ChatroomEnterEvent
import com.obvovik.lanling.event.chatroom.ChatroomEnterWelcomeEvent
import com.obvovik.lanling.event.family.action.GiftActionClickEvent
import com.obvovik.lanling.event.family.redpacket.CheckRedPacketEvent
import com.obvovik.lanling.event.family.redpacket.OpenRedPacketButtonClickEvent
import com.obvovik.lanling.event.family.redpacket.ReceiveRedPacketEvent
import com.obvovik.lanling.event.family.redpacket.RedPacketItemClickEvent
import com.obvovik.lanling.event.family.redpacket.SendRedPacketEvent
import com.obvovik.lanling.event.gift.ChatroomGiveGiftAndSendMessageEvent
import com.obvovik.lanling.event.gift.ReceiveGiftEvent
import com.obvovik.lanling.event.gift.ResetSendGiftUserEvent
import com.obvovik.lanling.feature.gift.ChatroomGiftBottomSheetDialog
import f.a.a.a.b.familyredpacket.RedPacketChecker
import family.redpacket.dialog.RedPacketDetailDialog
import family.redpacket.dialog.RedPacketOpenDialogFragment
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 聊天室页面的 EventBus 事件处理
 */
class ChatroomEventHandler(private val presenter: ChatInputPresenter) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChatRoomBanUserPushEvent) {
        // Ban pushes about other users are ignored; only the signed-in user's mute state and
        // countdown change.
        if (!UserSession.instance.isSameUser(event.user)) {
            return
        }
        presenter.applyMuteState(event.hadBan, event.countDown)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChatroomEnterEvent) {
        // Enter results from requests made under another tag are dropped, so another screen's
        // enter cannot take over this one.
        if (event.isNotFromThisRequestTag(presenter.lock)) {
            return
        }
        if (event.isFailed) {
            presenter.view.hideLoading()
            presenter.view.showEnterError()
            return
        }
        val chatroomEnterModel: FamilyRoomData = event.chatroomEnterModel
        // This intent model becomes presenter.handler. Its chatToken is what the message list,
        // gift, red packet and sticker handlers below compare against or send with.
        val newHandler = ChatIntentModel().apply {
            chatToken = ChatToken.create(chatroomEnterModel.chatroom.chatId)
            chatTitle = chatroomEnterModel.chatroom.name
            conversationType = "CHATROOM"
            fromType = "chatroom"
            conversationData = chatroomEnterModel.json
        }
        presenter.handler = newHandler
        presenter.view.setChatSession(newHandler)
        // roomInfo is set on MessageSendBuilder itself rather than on one builder, so it is shared
        // by every builder created after this point.
        MessageSendBuilder.roomInfo = chatroomEnterModel

        val chatroom: ChatroomBrief = chatroomEnterModel.chatroom
        // The loading shown here is hidden by ChatroomEnterCallback on error, or by
        // ChatroomHistoryCallback once history arrives.
        presenter.view.showLoading()
        // The chat id is bound to the IM room id before the enter request, ahead of any history or
        // live messages for this room.
        ConversationManager.instance.bindChatId(chatroom.chatId, chatroom.imRoomId, "CHATROOM")
        ChatroomApi.instance.enterChatroom(
            chatroom.imRoomId,
            chatroomEnterModel.json,
            ChatroomEnterCallback(chatroom, presenter, chatroomEnterModel)
        )

        presenter.view.setTitle(chatroomEnterModel.chatroom.name)
        presenter.view.updateActivities(chatroomEnterModel)

        // The initial mute state comes from the enter model. Later ChatRoomBanUserPushEvent events
        // for this user overwrite it.
        presenter.applyMuteState(chatroomEnterModel.adminStatusEnabled, chatroomEnterModel.countDown)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MessageListUpdateEvent) {
        val handler = presenter.handler
        val tag = handler?.chatToken
        // Only lists tagged with the current chat token reach the view. newLoad is forwarded
        // as-is; ChatroomHistoryCallback passes true when it shows history directly.
        if (event.isNotFromThisRequestTag(tag)) {
            return
        }
        presenter.view.updateMessages(event.list, event.newLoad)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChatroomGiveGiftAndSendMessageEvent) {
        val chatId = presenter.handler?.chatToken?.chatId
        // Gifts sent in another chat are ignored. Each gift in the event is shown as its own
        // animation call.
        if (chatId != event.chatId) {
            return
        }
        for (gift in event.gifts) {
            presenter.view.showGift(gift)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ReceiveGiftEvent) {
        // This event is filtered only by its source string, not by chat id. Gifts sent from the
        // red packet gift sheet (source "chatroom_red_packet", see the open-button handler) show
        // here too.
        if (event.from == "chatroom" || event.from == "chatroom_red_packet") {
            presenter.view.showGift(event.gift)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GiftActionClickEvent) {
        // The sheet opens only after enter, with a "chatroom_id" extra present and a matching chat
        // id. Any missing value silently drops the click.
        val chatId: String = presenter.handler?.chatToken?.chatId ?: return
        // 获取当前房间id
        val roomId: String = presenter.activity?.intent?.getStringExtra(
            "chatroom_id"
        ) ?: return
        if (event.chatId != chatId) {
            return
        }
        val manager = presenter.activity?.supportFragmentManager ?: return
        ChatroomGiftBottomSheetDialog.showChatroomGift(manager, chatId, roomId, event.user)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SendRedPacketEvent) {
        // get chatroomId
        val chatroomId = presenter.activity?.intent?.getStringExtra(
            "chatroom_id"
        ) ?: return
        // Only successful sends addressed to this room become a message. The target is compared
        // with the intent extra, not with the chat id.
        if (!event.model.result || event.toOtherId != chatroomId) {
            return
        }
        val redPacket = RedPacketData(event.model.title, event.model.redPacketId)
        // Without an entered session nothing is sent, even though the red packet was created.
        val handler = presenter.handler ?: return
        MessageSendBuilder.create(handler.chatToken, handler.fromType)
            .withRedPacket(redPacket)
            .sendToFriends()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RedPacketItemClickEvent) {
        val item: ChatMessage = event.item
        val redPacketId: String = item.attrs.optString("red_packet_id")
        val title: String = item.attrs.optString("title")
        // Loading stays up until the CheckRedPacketEvent tagged with presenter.lock arrives.
        // Message id, user and title travel with the check so the result event can open the right
        // dialog.
        presenter.view.showLoading()
        RedPacketChecker.checkRedPacket(
            presenter.lock, redPacketId, item.message.id,
            item.user, title, "chatroom"
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CheckRedPacketEvent) {
        if (event.isNotFromThisRequestTag(presenter.lock)) {
            return
        }
        // Loading is hidden before the failure check, so a failed check just closes the loading
        // view with no message.
        presenter.view.hideLoading()
        if (event.isFailed) {
            return
        }
        // event.model.result selects the dialog. True opens the detail dialog keyed by message id.
        // False opens the open dialog, which receives the whole check model.
        if (event.model.result) {
            // 领取过了
            val manager = presenter.activity?.supportFragmentManager ?: return
            RedPacketDetailDialog.show(
                manager, event.messageId, event.user,
                event.title, event.redPacketId, "chatroom"
            )
        } else {
            // 未领取
            val manager = presenter.activity?.supportFragmentManager ?: return
            RedPacketOpenDialogFragment.show(manager, event.user, event.model, event.redPacketId)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ReceiveRedPacketEvent) {
        // The room is taken from the received message's own token and must match the current chat.
        val chatroomId = event.message.chatToken.chatId
        if (chatroomId != presenter.handler?.chatToken?.chatId) {
            return
        }
        val manager = presenter.activity?.supportFragmentManager ?: return
        // 领取过了
        RedPacketDetailDialog.show(
            manager, event.id, event.user,
            event.title, event.redPacketId, "chatroom"
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OpenRedPacketButtonClickEvent) {
        // Any flag other than 0 or 3 is handed to the view's red packet click. For example, flag 1
        // calls triggerRedPacketClick, while flag 3 opens the gift sheet with source
        // "chatroom_red_packet".
        if (event.flag != 0 && event.flag != 3) {
            presenter.view.triggerRedPacketClick()
            return
        }
        // get room info
        val chatroomId = presenter.activity?.intent?.getStringExtra(
            "chatroom_id"
        ) ?: return
        val chatId = presenter.handler?.chatToken?.chatId ?: return
        val manager = presenter.activity?.supportFragmentManager ?: return
        ChatroomGiftBottomSheetDialog.showChatroomGift(
            manager, chatId, chatroomId, event.user,
            "chatroom_red_packet"
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(enqueueEvent: AllChannelMessageEmitEvent) {
        // All-channel messages are shown with no room or tag filter.
        presenter.view.showAllChannelMessage(enqueueEvent.item)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChatEmojiCheckEvent) {
        presenter.view.insertEmoji(event.chatEmojiGridItem.emojiKey)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChatSearchStickerEvent) {
        // Search results from another screen's request tag are dropped.
        if (event.isNotFromThisRequestTag(presenter.lock)) {
            return
        }
        presenter.view.showSearchStickers(event.keyword, event.mStickerItemList, event.hasMore)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChatSearchStickerCheckedEvent) {
        if (event.isNotFromThisRequestTag(presenter.lock)) {
            return
        }
        // send sticker msg
        val item = event.stickerItem
        // The sticker's thumbnail URL is what gets sent, as the message's remote URL.
        val remoteUrl = item.thumbUrl
        presenter.handler?.let {
            MessageSendBuilder.create(it.chatToken, it.fromType)
                .withRemoteUrl(remoteUrl)
                .sendToFriends()
        }
        // The search list is reset with a null list and no more pages, and the input is cleared.
        // This happens even when no session exists and nothing was sent.
        presenter.view.showSearchStickers(item.keyword, null, false)
        presenter.view.clearInput()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChatroomEnterWelcomeEvent) {
        presenter.view.showWelcome(event.model)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChatGiftRefundClickEvent) {
        val chatId: String = presenter.handler?.chatToken?.chatId ?: return
        // 获取当前房间id
        val roomId: String = presenter.activity?.intent?.getStringExtra(
            "chatroom_id"
        ) ?: return
        if (event.chatId != chatId) {
            return
        }
        val manager = presenter.activity?.supportFragmentManager ?: return
        // This uses the same checks as the gift action click, but opens the sheet with source
        // "gift_in_return_chatroom".
        ChatroomGiftBottomSheetDialog.showChatroomGift(
            manager, chatId, roomId, event.user,
            "gift_in_return_chatroom"
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ResetSendGiftUserEvent) {
        // Unlike the other handlers, a missing "chatroom_id" extra does not return early here. The
        // fallback value is still compared with event.id.
        val roomId: String = presenter.activity?.intent?.getStringExtra(
            "chatroom_id"
        ) ?: ""
        if (roomId != event.id) {
            return
        }
        presenter.view.setUser(event.user)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChatUserAtEvent) {
        // 会话不存在
        presenter.handler ?: return
        // For a user named Amy, a mention from a message inserts "@Amy", while any other source
        // inserts "Amy".
        var text = event.user.name
        if (event.isFromMessage) {
            text = "@" + event.user.name
        }
        presenter.view.insertMention(text)
        // The mentioned user is recorded on the presenter alongside the inserted text.
        presenter.members.add(event.user)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AppUserConfigUpdateEvent) {
        presenter.updateNewUserGift()
    }
}
