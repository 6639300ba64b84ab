/*
 * Receives chat-screen events from EventBus on the main thread and turns each one into calls on
 * the ChatPresenter or its view, or into a sent message. Many handlers first drop events that
 * belong elsewhere. They compare the event's request tag with presenter.lock or with the open chat
 * token, or compare a uid or chatId with presenter.chatModel. Sending goes through the presenter's
 * send methods or straight through MessageSendBuilder, with the token and fromType taken from
 * chatModel. The relationship handler also writes shared state: presenter.isLoading, the static
 * UserCardViewHolder.useNewLayout, and a user card message in MessageListCache.
 */
package app.chat.events

import android.net.Uri
import android.os.Bundle
import app.buffer.AppMessage
import app.buffer.MessagePayload
import app.cache.ConversationManager
import app.chat.message.IncomingMessageHandler
import app.chat.item.UserCardViewHolder
import app.chat.messages.MessageListCache
import com.obvovik.lanling.feature.chat.entity.video.VideoModel
import app.core.ToastHelper
import app.im.log.ChatToken
import app.chat.guide2.NewGirlRedPacketDialog
import app.ui.common.UserSession
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.im.log.IMLogClient
import com.obvovik.lanling.event.AppUserConfigUpdateEvent
import com.obvovik.lanling.event.URLSpanEvent
import com.obvovik.lanling.event.audio.AudioResultEvent
import com.obvovik.lanling.event.camera.ImageCaptureEvent
import com.obvovik.lanling.event.camera.TinyVideoCaptureEvent
import com.obvovik.lanling.event.chat.AutoFillTextClickEvent
import com.obvovik.lanling.event.chat.AutoFillTextEvent
import com.obvovik.lanling.event.chat.ChatGiftRefundClickEvent
import com.obvovik.lanling.event.chat.ChatMessageCallItemRecallClickEvent
import com.obvovik.lanling.event.chat.ChatReceiveAudioPlayComplementEvent
import com.obvovik.lanling.event.chat.ChatSearchStickerCheckedEvent
import com.obvovik.lanling.event.chat.ChatSearchStickerEvent
import com.obvovik.lanling.event.chat.ChatUserAtEvent
import com.obvovik.lanling.event.chat.CommonWordClickEvent
import com.obvovik.lanling.event.chat.InnerGoddessEvent
import com.obvovik.lanling.event.chat.MessageListUpdateEvent
import com.obvovik.lanling.event.chat.SingleChatMessageReceiveEvent
import com.obvovik.lanling.event.chat.emoji.ChatEmojiCheckEvent
import com.obvovik.lanling.event.chat.intimacy.CheckIntimacyEvent
import com.obvovik.lanling.event.chat.intimacy.IntimacyUpgradeShowTipEvent
import com.obvovik.lanling.event.chat.relationship.RelationshipEvent
import com.obvovik.lanling.event.chat.tease.QuickStatementsEvent
import com.obvovik.lanling.event.chat.tease.TeaseClickEvent
import com.obvovik.lanling.event.gameRisk.GameRiskOpenPanel
import com.obvovik.lanling.event.gameRisk.GameRiskSendInvite
import com.obvovik.lanling.event.gift.GetNotPlayedGiftAnimationEvent
import com.obvovik.lanling.event.gift.GiveGiftAndSendMessageEvent
import com.obvovik.lanling.event.gift.ReceiveGiftEvent
import com.obvovik.lanling.event.guard.GuardNearlyUpgradeEvent
import com.obvovik.lanling.event.media.mediaselector.MediaSelectorResultEvent
import com.obvovik.lanling.event.tacit.TacitQuestionEvent
import com.obvovik.lanling.event.user.IntimacyLoveBeatingEvent
import com.obvovik.lanling.event.user.NewcomerGuideRedPacketPopEvent
import com.obvovik.lanling.event.words.CommonWordAddEvent
import com.obvovik.lanling.event.words.CommonWordDeleteEvent
import com.obvovik.lanling.event.words.CommonWordListEvent
import com.obvovik.lanling.event.words.CommonWordUpdateEvent
import com.obvovik.lanling.feature.chat.model.ChatIntimacyIconClick
import com.obvovik.lanling.feature.chat.model.ChatSearchStickerItem
import com.obvovik.lanling.feature.chat.model.GirlGiftGuideEvent
import com.obvovik.lanling.feature.chat.presenter.ChatPresenter
import com.obvovik.lanling.feature.gift.ChatGiftBottomSheetDialog
import im.send.MessageSendBuilder
import logging.LogEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.analytics.Analytics

/**
 * Every handler reads presenter.view, presenter.chatModel or presenter.lock at delivery time, so a
 * chat model that is still null makes most handlers return or do nothing.
 */
class ChatEventHandler(@JvmField val presenter: ChatPresenter) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: NewcomerGuideRedPacketPopEvent) {
        val dialog = NewGirlRedPacketDialog.newInstance(event)
        dialog.show(presenter.activity.supportFragmentManager, "NewGirlMessageReceiveRedPackage")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChatEmojiCheckEvent) {
        presenter.view.insertEmoji(event.chatEmojiGridItem.emojiKey)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: IntimacyLoveBeatingEvent) {
        presenter.view.onIntimacyLoveBeating(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AutoFillTextEvent) {
        presenter.view.onAutoFillText(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SingleChatMessageReceiveEvent) {
        presenter.view.refreshMessages()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TacitQuestionEvent) {
        presenter.view.onTacitQuestion(event)
    }

    //递增亲密度等级回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: IntimacyUpgradeShowTipEvent) {
        presenter.view.hideKeyboard()
        presenter.view.showIntimacyTip()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AutoFillTextClickEvent) {
        // Passing null to the same view method that AutoFillTextEvent fills clears the suggestion
        // before the tapped text is sent as an ordinary text message.
        presenter.view.onAutoFillText(null)
        presenter.sendTextMessage(event.text)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: InnerGoddessEvent) {
        presenter.view.onInnerGoddess(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GuardNearlyUpgradeEvent) {
        // Both checks must hold: the current user sent it, and it is addressed to the open chat's
        // user. A null chat model or user turns the right side into null, so a non-null toUid
        // never matches.
        if (UserSession.getInstance().isCurrentUser(event.fromUid) && event.toUid == presenter.chatModel?.user?.uid) {
            presenter.view.showDialog(event.toUid, event.text)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChatSearchStickerEvent) {
        // Results tagged for a request other than presenter.lock are dropped, so only searches
        // started through this presenter fill the list.
        if (event.isNotFromThisRequestTag(presenter.lock)) {
            return
        }
        presenter.view.showStickerSearchResult(event.keyword, event.mStickerItemList.toMutableList<ChatSearchStickerItem?>(), event.hasMore)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChatSearchStickerCheckedEvent) {
        if (event.isNotFromThisRequestTag(presenter.lock)) {
            return
        }
        // The chosen sticker is sent by its thumbnail URL. The result list is then cleared by
        // passing null and hasMore false for the same keyword, and the list is scrolled to bring
        // the new message into view.
        presenter.sendStickerMessage(event.stickerItem.thumbUrl)
        presenter.view.showStickerSearchResult(event.stickerItem.keyword, null, false)
        presenter.view.scrollToBottom()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CheckIntimacyEvent) {
        if (event.isNotFromThisRequestTag(presenter.lock)) {
            return
        }
        presenter.view.onCheckIntimacy(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChatUserAtEvent) {
        // Mentions apply only when a chat is loaded and it is not a single chat. Either case
        // returns before any text is appended.
        presenter.chatModel ?: return
        if (presenter.isSingleChat()) {
            return
        }
        // For a user named Ann, an event from a message appends "@Ann", and any other event
        // appends just "Ann".
        val atDoc: String = if (event.isFromMessage) "@" + event.user.name else event.user.name
        presenter.view.appendText(atDoc)
        // Each mentioned user is also collected in presenter.selectedUsers, next to the text
        // appended to the input.
        presenter.selectedUsers.add(event.user)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChatGiftRefundClickEvent) {
        // The dialog opens only when there is a chat model with a chatId and the refund click came
        // from that same chat. Each missing piece returns silently.
        val chatModel = presenter.chatModel ?: return
        val chatId = chatModel.chatToken?.chatId ?: return
        if (event.chatId != chatId) {
            return
        }
        val user = presenter.chatModel?.user ?: return
        ChatGiftBottomSheetDialog.showDialog(presenter.activity.supportFragmentManager, user, "gift_in_return_im")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MessageListUpdateEvent) {
        // The log is written before the tag check, so events for other chats are still recorded
        // with both the event's token and the current one for comparison.
        LogEvent("im-stream").apply {
            addParam("op", "onMessageListUpdateEvent")
            addParam("newLoad", event.newLoad)
            addParam("id", event.messageId)
            addParam("chatToken", event.mRequestTag)
            addParam("curChatToken", presenter.chatModel?.chatToken)
            IMLogClient.getInstance().writeLog(this)
        }
        // Unlike the lock-based handlers, this filter compares the tag with the open chat's token.
        if (event.isNotFromThisRequestTag(presenter.chatModel?.chatToken)) {
            return
        }
        // messages of the current chat, plus those whose payload type is 1
        // the list as it is now: updates are posted from several threads, and one taken before a
        // newer one's may come after it
        val chatId = (event.mRequestTag as ChatToken).chatId
        // An item is kept when any of three tests passes: same chatId as the open chat, an equal
        // token, or payload type 1. The first two tests read presenter.chatModel fresh for each
        // item.
        val showInChat = MessageListCache.instance.getVisibleItems(chatId).filter {
            it.message.chatToken.chatId == presenter.chatModel?.chatToken?.chatId ||
                    it.message.chatToken == presenter.chatModel?.chatToken ||
                    it.message.payload.type == 1
        }
        presenter.view.showChatList(showInChat, event.newLoad, event.isFromSearch, event.messageIndex, event.messageId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: URLSpanEvent) {
        // For a URL ending in ?type=SendTacitQuestion&otherUid=42 in a chat whose user uid is
        // "42", the toast is shown. Any other type or uid does nothing.
        val uri = Uri.parse(event.url)
        val type = uri.getQueryParameter("type")
        val otherUid = uri.getQueryParameter("otherUid") ?: ""
        if (type == "SendTacitQuestion" && otherUid == presenter.chatModel?.user?.uid) {
            presenter.view.showToast("system_prompt")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RelationshipEvent) {
        // A relationship result for any other conversation is ignored.
        if (event.chatId != presenter.chatModel?.chatToken?.chatId) {
            return
        }
        // The flag is set on every event for this chat, even without a card. It is true only when
        // a card with non-null photos arrived, and being static it affects every
        // UserCardViewHolder.
        UserCardViewHolder.useNewLayout = event.userCard?.photos != null
        if (event.userCard != null) {
            // the user card message is inserted only once
            if (presenter.isLoading.not()) {
                presenter.isLoading = true
                val fromType = presenter.chatModel?.fromType
                val userCard = event.userCard
                // The card's JSON is carried under the "userCard" attribute of a type-3 payload,
                // timestamped with the card's createChatTimes.
                val payload = MessagePayload(3).apply {
                    putAttr("userCard", userCard.jsonData)
                }
                // The token is built from event.toUid, not taken from the chat model.
                val chatToken = ChatToken.forUid(event.toUid)
                // Opened from "liveRoom", the card is inserted only if a conversation for that
                // chatId already exists. From any other source it is always inserted.
                if ("liveRoom" != fromType || ConversationManager.instance.hasConversation(chatToken.chatId)) {
                    MessageListCache.instance.onNewMessage(AppMessage(chatToken, payload, userCard.createChatTimes), true)
                }
            }
        }
        // With a positive total, the intimacy view replaces the title. With zero or less, the
        // plain chat title is set. The balance below gets totalNum in both cases.
        if (event.intimacy.totalNum > 0) {
            presenter.view.showIntimacy(event.intimacy)
        } else {
            presenter.view.setTitle(presenter.chatModel?.chatTitle)
        }
        presenter.view.setLoadingState(event.lantaRenOpen, event.liveRoomOpen)
        presenter.view.setInputEnabled(event.showCustomizeGreet)
        presenter.view.updateBalance(event.intimacy.totalNum)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AudioResultEvent) {
        if (event.isNotFromThisRequestTag(presenter.lock)) {
            return
        }
        val duration = event.getDurationInSecond()
        val filePath = event.filePath
        // With no chat model nothing is sent. Inside run, chatToken and fromType are read from the
        // chat model.
        presenter.chatModel?.run {
            MessageSendBuilder.create(chatToken, fromType).apply {
                type = 1002
                // `this.` is needed on the left, because the bare names resolve to the locals,
                // which shadow the builder's properties of the same name.
                this.filePath = filePath
                this.duration = duration
            }.send()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChatMessageCallItemRecallClickEvent) {
        presenter.view.showKeyboard()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GetNotPlayedGiftAnimationEvent) {
        if (event.isNotFromThisRequestTag(presenter.lock)){
            return
        }
        // Each pending gift is animated in list order, with no check against the open chat's user.
        for (gift in event.gifts) {
            presenter.view.showGiftAnimation(gift)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GiveGiftAndSendMessageEvent) {
        // The emoji panel reopens after any non-failed gift send, before the source filter below.
        if (event.isFailed.not()){
            presenter.view.showEmojiPanel()
        }
        // Only gifts sent from these three sources are animated, and only those whose recipient is
        // the open chat's user.
        if (event.from !in arrayOf("user", "chat", "gift_in_return_im")) {
            return
        }
        for (gift in event.gifts) {
            if (presenter.chatModel?.user?.uid == gift.toUid) {
                presenter.view.showGiftAnimation(gift)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ReceiveGiftEvent) {
        // A received gift is animated only from the same three sources and only when the open
        // chat's user sent it.
        if (event.from !in arrayOf("user", "chat", "gift_in_return_im")) {
            return
        }
        if (event.senderUid != presenter.chatModel?.user?.uid) {
            return
        }
        presenter.view.showGiftAnimation(event.gift)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TeaseClickEvent) {
        // The tease title is sent as plain text, and the click is reported by the tease id.
        presenter.sendTextMessage(event.title)
        presenter.teaseData.reportTeaseClick(event.id)
        presenter.view.showQuadeLio()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MediaSelectorResultEvent) {
        // Only selector results with fromType 3 and a non-empty path list are handled. The loop
        // then walks result.items, not mediaPathList.
        if (event.fromType != 3 || event.mediaPathList.isEmpty()) {
            return
        }
        event.result.items.forEach {
            // An item with no path is skipped. Items that are neither image nor video are ignored.
            val path = it.path ?: return@forEach
            if (it.isImage()) {
                // Images are sent one per call, each wrapped in its own single-item list.
                presenter.sendImages(listOf(path))
            } else if (it.isVideo()) {
                // A null model skips only this item, as a null path does.
                val model = VideoModel.create(it.path, null) ?: return@forEach
                presenter.sendVideoMessage(model)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TinyVideoCaptureEvent) {
        // The captured clip's path and duration both go into the model.
        presenter.sendVideoMessage(VideoModel.create(event.path, event.duration))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ImageCaptureEvent) {
        presenter.sendImages(listOf(event.imagePath))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GameRiskOpenPanel) {
        // The panel is opened for the event's game id with an empty second argument.
        presenter.view.showTip(event.gameId, "")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GameRiskSendInvite) {
        // The id is copied to a local, because inside apply the builder's own gameId property is
        // the one assigned.
        val gameRiskId = event.truthRiskId
        presenter.chatModel?.run {
            MessageSendBuilder.create(chatToken, fromType).apply {
                type = 1009
                gameId = gameRiskId
            }.send()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: QuickStatementsEvent) {
        // Quick statements are shown only for this presenter's request.
        if (event.isNotFromThisRequestTag(presenter.lock)) {
            return
        }
        presenter.view.showMessages(event.list)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CommonWordListEvent) {
        // Only the word list this presenter requested is passed to the view.
        if (event.isNotFromThisRequestTag(presenter.lock)) {
            return
        }
        presenter.view.onCommonWordList(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CommonWordAddEvent) {
        // Failed adds change nothing. A successful one reloads the whole list through the
        // presenter rather than patching it.
        if (event.isFailed) {
            return
        }
        presenter.loadCommonWords()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CommonWordUpdateEvent) {
        // A successful update reloads the list like an add, and a failed one is ignored.
        if (event.isFailed) {
            return
        }
        presenter.loadCommonWords()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CommonWordDeleteEvent) {
        // Only a successful delete shows the event's toast, then reloads the list.
        if (event.isFailed) {
            return
        }
        ToastHelper.getInstance().showToast(event.toast, true)
        presenter.loadCommonWords()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CommonWordClickEvent) {
        presenter.sendTextMessage(event.content)
        // The sent text is logged as "common_words_send" with the text under "text". The flush
        // pushes it out right away, and then the panel and call dialog are shown.
        val bundle = Bundle()
        bundle.putString("text", event.content)
        Analytics.getInstance().tracker?.logEvent("common_words_send", bundle)
        Analytics.getInstance().flush()
        presenter.view.showQuadeLio()
        presenter.view.showCallDialog()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GirlGiftGuideEvent) {
        // Guide events addressed to any user other than the open chat's user are ignored.
        if (presenter.chatModel?.user?.uid != event.toUid) {
            return
        }
        presenter.view.onGirlGiftGuide(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChatIntimacyIconClick) {
        presenter.view.hideQuadeLio()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AppUserConfigUpdateEvent) {
        // Any user config update re-runs the presenter's new-user gift check, whichever chat is
        // open.
        presenter.showNewUserGift()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChatReceiveAudioPlayComplementEvent) {
        // The message is forwarded only when its conversation exists. Otherwise the message is
        // dropped.
        if (!ConversationManager.instance.hasConversation(event.message.chatToken.chatId)) {
            return
        }
        // When the conversation exists, the new-message tip for the played audio message is
        // cleared.
        IncomingMessageHandler.instance.clearNewTip(event.message)
    }
}
