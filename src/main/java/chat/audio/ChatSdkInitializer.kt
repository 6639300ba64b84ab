/*
 * Connects the app's chat layers to the NIM SDK. initChatSdk first sets static hooks on message
 * payloads, the message list cache, the conversation manager, the IM client converters and the
 * send stage router, then registers observers with the NIM services. Most incoming events follow
 * one chain: an Observer hands raw SDK objects to a NimChatService dispatch method, the
 * BaseImClient converts them, and a DataCallback delivers the converted data to ChatroomApi or its
 * loader. Each registration passes true, which in NIM registers the observer rather than removing
 * it.
 */
package chat.audio

import app.buffer.AppMessage
import app.buffer.MessagePayload
import app.cache.ConversationManager
import app.chat.message.ChatEventListener
import app.chat.message.IncomingMessageHandler
import app.chat.messages.MessageListCache
import app.function.DataCallback
import app.im.chatroom.nim.NimChatService
import app.im.conversation.BaseImClient
import app.core.im.client.ChatroomApi
import app.im.sendrequest.stage.StageRouter
import logging.LogEvent
import app.message.summary.MessageSummaryFormatter
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.StatusCode
import com.netease.nimlib.sdk.auth.AuthServiceObserver
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import com.netease.nimlib.sdk.event.EventSubscribeServiceObserver
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.MsgServiceObserve
import com.netease.nimlib.sdk.msg.model.BroadcastMessage
import com.netease.nimlib.sdk.msg.model.CustomNotification
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.msg.model.MessageReceipt
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification
import com.obvovik.im.client.proxy.nim.CustomAttachment
import app.im.sendrequest.stage.SendPipeline
import app.im.sendrequest.stage.SuccessLogStage
import app.im.sendrequest.stage.RetryStage
import app.im.sendrequest.stage.SendStage
import app.im.sendrequest.stage.FailureLogStage
import unnamed.ChatMessageFilter

object ChatSdkInitializer {
  /** Wires the message providers, converters and send stages, then registers the NIM observers. */
  @JvmStatic
  fun initChatSdk() {
    // The same IncomingMessageHandler instance backs both the message list cache repository and
    // the chatroom loader set further down.
    val dataProvider = IncomingMessageHandler.instance
    // Route actions are opened as deep links on the started activity; alert actions go to
    // ActionValidator.
    MessagePayload.RouteAction.ROUTE_CALLBACK = TopActivityMessageHandler
    MessagePayload.AlertAction.ALERT_CALLBACK = ActionValidator
    MessageListCache.instance.repository = dataProvider
    // The function reference binds one new MessageSummaryFormatter here, and every later event
    // goes through that same instance.
    ConversationManager.messageEventListener = MessageSummaryFormatter()::invoke
    ConversationManager.getInstance().listener = ChatEventListener()
    // The converters come from ChatMessageFilter, and gatewayFilter decides per payload from its
    // allShow and visibleCondition attributes.
    BaseImClient.messageConverter = ChatMessageFilter.notifyFilter
    BaseImClient.reverseConverter = ChatMessageFilter.ackFilter
    BaseImClient.gatewayFilter = VisibleConditionChecker
    // Each send stage is a fresh instance stored on a static StageRouter field.
    StageRouter.initialStage = SendPipeline()
    StageRouter.queuedStage = RetryStage()
    StageRouter.sendStage = SendStage()
    StageRouter.logSuccessStage = SuccessLogStage()
    StageRouter.logFailureStage = FailureLogStage()
    // ChatReadHandler is passed to onReceiveReceipts below as the listener for read receipts.
    val receiptListener = ChatReadHandler
    val chatroom = ChatroomApi.instance
    // The loader is assigned before the observers are built, because the recall and broadcast
    // callbacks below are bound references that read chatroom.loader when they are created.
    chatroom.loader = dataProvider
    // The cast throws ClassCastException if the chatroom's IM client is not a NimChatService,
    // which stops every registration that follows.
    val client = chatroom.imClient as NimChatService
    // The custom attachment parser is registered with NIM's message service before any message
    // observer is added.
    NIMClient.getService(MsgService::class.java).registerCustomAttachmentParser(CustomAttachment.CustomAttachParser())
    val sendMessageObserver = Observer<IMMessage> { client.onMessageSent(it) }
    val chatRoomMessageObserver = Observer<ChatRoomMessage> { client.onChatRoomMessageSent(it) }
    // Status observers report sent IM and chatroom messages back to the client.
    NIMClient.getService(MsgServiceObserve::class.java).observeMsgStatus(sendMessageObserver, true)
    NIMClient.getService(ChatRoomServiceObserver::class.java).observeMsgStatus(chatRoomMessageObserver, true)
    // One LogEvent is created here and reused for every login sync status update.
    val syncStatusEvent = LogEvent("login-sync-status")
    val syncStatusObserver = Observer<LoginSyncStatus> { client.onLoginSyncStatus(syncStatusEvent, it) }
    NIMClient.getService(AuthServiceObserver::class.java).observeLoginSyncDataStatus(syncStatusObserver, true)

    // IM messages go from the NIM observer to NimChatService.dispatchMessages; the client then
    // converts the IMMessage list, and ChatroomApi receives the resulting AppMessage list.
    val receiveCallback = DataCallback<List<AppMessage>> { chatroom.onReceiveMessages(it) }
    val messageClient = chatroom.imClient as BaseImClient<*, *, *>
    val convertedReceiveCallback = DataCallback<List<IMMessage>> { messageClient.onReceiveMessages(receiveCallback, it) }
    val incomingMessageObserver = Observer<List<IMMessage>> { NimChatService.dispatchMessages(convertedReceiveCallback, it) }
    NIMClient.getService(MsgServiceObserve::class.java).observeReceiveMessage(incomingMessageObserver, true)

    // Chatroom messages take the same path, but through dispatchHistory and a ChatRoomMessage
    // list.
    val chatroomReceiveCallback = DataCallback<List<AppMessage>> { chatroom.onReceiveMessages(it) }
    val chatroomClient = chatroom.imClient as BaseImClient<*, *, *>
    val convertedChatroomCallback = DataCallback<List<ChatRoomMessage>> { chatroomClient.onReceiveMessages(chatroomReceiveCallback, it) }
    val chatroomMessageObserver = Observer<List<ChatRoomMessage>> { NimChatService.dispatchHistory(convertedChatroomCallback, it) }
    NIMClient.getService(ChatRoomServiceObserver::class.java).observeReceiveMessage(chatroomMessageObserver, true)

    // Custom notifications pass through onNotification and arrive at onReceiveNotifications, not
    // at the message path.
    val notificationCallback = DataCallback<List<AppMessage>> { chatroom.onReceiveNotifications(it) }
    val notificationClient = chatroom.imClient as BaseImClient<*, *, *>
    val convertedNotificationCallback = DataCallback<Any> { notificationClient.onNotification(notificationCallback, it) }
    val notificationObserver = Observer<CustomNotification> { NimChatService.dispatchCustomNotification(convertedNotificationCallback, it) }
    NIMClient.getService(MsgServiceObserve::class.java).observeCustomNotification(notificationObserver, true)

    // Revoke notifications are converted into a single AppMessage that goes to the loader's
    // recallMessageAsync.
    val recallCallback = DataCallback<AppMessage>(chatroom.loader::recallMessageAsync)
    val recallClient = chatroom.imClient as BaseImClient<*, *, *>
    val convertedRecallCallback = DataCallback<Any> { recallClient.onSingleMessage(recallCallback, it) }
    val recallObserver = Observer<RevokeMsgNotification> { NimChatService.dispatchRevoke(convertedRecallCallback, it) }
    NIMClient.getService(MsgServiceObserve::class.java).observeRevokeMessage(recallObserver, true)

    val eventClient = chatroom.imClient as NimChatService
    // Online status subscription events go straight to the client's own observer, with no callback
    // chain.
    NIMClient.getService(EventSubscribeServiceObserver::class.java).observeEventChanged(eventClient.onlineStatusObserver, true)

    // Broadcast messages skip client conversion: dispatchBroadcast hands a String directly to the
    // loader's handleServerPush.
    val broadcastCallback = DataCallback<String>(chatroom.loader::handleServerPush)
    val broadcastObserver = Observer<BroadcastMessage> { NimChatService.dispatchBroadcast(broadcastCallback, it) }
    NIMClient.getService(MsgServiceObserve::class.java).observeBroadcastMessage(broadcastObserver, true)

    // Receipt lists reach ChatroomApi together with ChatReadHandler as the listener.
    val receiptCallback = DataCallback<List<MessageReceipt>> { chatroom.onReceiveReceipts(receiptListener, it) }
    val receiptObserver = Observer<List<MessageReceipt>> { NimChatService.dispatchReceipts(receiptCallback, it) }
    NIMClient.getService(MsgServiceObserve::class.java).observeMessageReceipt(receiptObserver, true)

    val statusCallback = DataCallback<String> { chatroom.onOnlineStatusChanged(it) }
    val statusClient = chatroom.imClient as NimChatService
    // Connection status codes go to the client, which passes a String through statusCallback to
    // onOnlineStatusChanged.
    val statusListener = Observer<StatusCode> { statusClient.dispatchStatus(statusCallback, it) }
    NIMClient.getService(AuthServiceObserver::class.java).observeOnlineStatus(statusListener, true)
  }
}
