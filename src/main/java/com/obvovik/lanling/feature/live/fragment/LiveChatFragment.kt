/*
 * Shows a live room's chat as a list, fed by IM receive and send events for this room and by a
 * one-time history fetch. Each message is turned into a chat item off the main thread by
 * TaskRunner, then either handed to ChatMessageConsumer one row at a time or, for history, used to
 * replace the whole adapter list. liveBeforeHistory is the shared state between these paths: it is
 * a list from the start of the fetch until history is applied or the fetch fails, and it collects
 * live messages so postHistory can append them after the history. onCreate must restore the ids
 * before onViewReady uses them.
 */
package com.obvovik.lanling.feature.live.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.SimpleItemAnimator
import app.im.log.ChatToken
import app.buffer.AppMessage
import app.buffer.MessagePayload
import app.base.sheet.BaseFragment2
import app.databinding.ScrollableListBinding
import app.live.listener.ChatLoadCallback
import app.im.log.ImCallback
import app.core.im.api.message.MessageApi
import com.obvovik.im.datamodel.exception.IMException
import app.chat.diff.ChatDiffFactory
import app.chat.message.item.ChatItemFactory
import app.live.listener.ChatMessageConsumer
import app.chat.message.item.BaseChatItem
import app.chat.message.received.KeyValueMessage
import app.livechat.item.LiveGiftChatHolder
import app.livechat.item.LiveHtmlChatHolder
import app.livechat.item.LiveTextChatHolder
import app.livechat.item.NotificationChatHolder
import app.livechat.item.UnknownChatHolder
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.im.event.NimLiveRoomMessageReceiveEvent
import com.obvovik.im.event.NimLiveRoomMessageSendEvent
import `in`.srain.cube.request.JsonData
import lib.base.core.util.task.TaskRunner
import time.ServerClock
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LiveChatFragment() : BaseFragment2() {
  /**
   * Null when neither the arguments nor the saved state hold it, which skips the history fetch.
   */
  private var chatRoomId: String? = null

  private var from: String? = null

  /**
   * Starts as an empty string, but onCreate overwrites it with getString, which can yield null.
   */
  private var chatId: String? = ""

  /**
   * Non-null only while history is pending; postMessage appends to it and postHistory consumes it.
   */
  private var liveBeforeHistory: MutableList<AppMessage>? = null

  val viewBinding: ScrollableListBinding by lazy {
    ScrollableListBinding.inflate(layoutInflater)
  }

  val adapter = ChatDiffFactory()

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
      savedInstanceState: Bundle?): View {
    return viewBinding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  override fun onViewReady(view: View, savedInstanceState: Bundle?) {
    // Maps each item's view type to its holder (GiftMessage 2001, LevelTextMessage 2000,
    // NotificationMessage -100, UnsupportedMessage 0, TextMessage 1); type 1 is what
    // createSystemMessage produces, and 0 takes unrecognised types.
    adapter.registerViewHolder(2001, null, LiveGiftChatHolder::class.java, 10)
    adapter.registerViewHolder(2000, null, LiveTextChatHolder::class.java, 10)
    adapter.registerViewHolder(-100, null, NotificationChatHolder::class.java, 10)
    adapter.registerViewHolder(0, null, UnknownChatHolder::class.java, 10)
    adapter.registerViewHolder(1, null, LiveHtmlChatHolder::class.java, 10)

    // With zero durations and no change animations, each new row appears at once instead of
    // animating in.
    viewBinding.apply {
      messageList.let {
        it.adapter = adapter
        it.setItemViewCacheSize(10)
        it.itemAnimator?.addDuration = 0
        it.itemAnimator?.removeDuration = 0
        it.itemAnimator?.moveDuration = 0
        it.itemAnimator?.changeDuration = 0
        (it.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
      }
    }

    AppEventBus.bindContainerAndHandler(this, object : SimpleEventHandler() {
      @Subscribe(threadMode = ThreadMode.MAIN)
      fun onEvent(event: NimLiveRoomMessageReceiveEvent) {
        // The token is rebuilt from chatRoomId on each event, so events tagged for another room
        // are dropped.
        if (event.isNotFromThisRequestTag(ChatToken.create(chatRoomId))) return
        postMessage(event.message)
      }

      @Subscribe(threadMode = ThreadMode.MAIN)
      fun onEvent(event: NimLiveRoomMessageSendEvent) {
        if (event.isNotFromThisRequestTag(ChatToken.create(chatRoomId))) return
        postMessage(event.message)
      }
    })
    // Without both ids no history is requested and liveBeforeHistory stays null, so live rows are
    // never buffered.
    if (chatRoomId != null && chatId != null) {
      // Up to 100 messages of the IM room before now; ChatLoadCallback posts them as history, or
      // only the system message when the fetch fails.
      val callback = ChatLoadCallback(this)
      // Created before the request so that messages arriving while it runs are recorded for
      // postHistory.
      liveBeforeHistory = mutableListOf()
      MessageApi.fetchMessages(chatRoomId!!, 100,
          ServerClock.getInstance().currentTime().time, 2,
          object : ImCallback<List<AppMessage>?> {
            override fun onResult(success: Boolean, result: List<AppMessage>?, exception: IMException?) {
              if (success) {
                // A successful call with a null result counts as an empty history.
                callback.onSuccess(result.orEmpty())
              } else {
                // Cleared on failure, so live messages posted afterwards are no longer buffered.
                liveBeforeHistory = null
                callback.onError(exception ?: IllegalStateException("history of $chatRoomId not loaded"))
              }
            }
          })
    }
  }

  override fun onSaveInstanceState(outState: Bundle) {
    // Stored as a Serializable but read back with getString in onCreate.
    outState.putSerializable("chatRoomId", chatRoomId)
    outState.putString("from", from)
    outState.putString("chatId", chatId)
    super.onSaveInstanceState(outState)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // On first creation the values come from the arguments; after recreation they come from the
    // saved state.
    if (null == savedInstanceState) {
      chatRoomId = arguments?.getString("chatRoomId")
      from = arguments?.getString("from")
      chatId = arguments?.getString("chatId")
    } else {
      chatRoomId = savedInstanceState.getString("chatRoomId")
      from = savedInstanceState.getString("from")
      chatId = savedInstanceState.getString("chatId")
    }
  }

  fun sendSystemMessage() {
    postMessage(createSystemMessage())
  }

  fun postMessage(message: AppMessage) {
    // The result is applied after the async step, so rows are added in completion order; each
    // row goes through ChatMessageConsumer (key/value messages become room action events).
    TaskRunner.runAsync({ listOf(ChatItemFactory.create(message, true)) }) { items ->
      liveBeforeHistory?.add(message)
      // A new ChatMessageConsumer is created for every item.
      items.forEach { ChatMessageConsumer<BaseChatItem>(this).accept(it) }
    }
  }

  /**
   * Unlike postMessage, these messages are not added to liveBeforeHistory, so postHistory does not
   * place them again.
   */
  fun postMessages(messages: List<AppMessage>) {
    TaskRunner.runAsync({ messages.map { ChatItemFactory.create(it, true) } }) { items ->
      items.forEach { ChatMessageConsumer<BaseChatItem>(this).accept(it) }
    }
  }

  // The system notice is shown ahead of the loaded history.
  fun postHistory(messages: List<AppMessage>) {
    // Replaces the whole list rather than appending; rows shown before history arrives are placed
    // again after it.
    TaskRunner.runAsync({ (listOf(createSystemMessage()) + messages).map { ChatItemFactory.create(it, true) } }) { items ->
      val live = liveBeforeHistory.orEmpty().filterNot { it in messages }
      // Set to null so that later messages go only through ChatMessageConsumer.
      liveBeforeHistory = null
      // Example: history [a, b] and buffered [b, c] give system notice, a, b, c. Key/value items
      // are dropped only from the buffered tail.
      adapter.setItems(items + live.map { ChatItemFactory.create(it, true) }.filterNot { it is KeyValueMessage })
      // The list always holds at least the system notice, so the index is never negative.
      viewBinding.messageList.scrollToPosition(adapter.itemCount - 1)
    }
  }

  fun createSystemMessage(): AppMessage {
    // The payload starts from an empty JSON map, and its text and type are set afterwards.
    val js = JsonData.newMap().apply {}
    val payload = MessagePayload.fromJson(js, true,
        false).apply {
      text = """<font color='#FFD95D'>系统消息：</font><font color='#FFFFFF'>官方倡导绿色互动，请勿发布违法、低俗、暴力、广告等内容，禁止违规交易，违规者将被封禁账号。</font>""".trimMargin()
      // Type 1 renders through LiveHtmlChatHolder as registered in onViewReady.
      type = 1
    }
    // Built with the same token as the event filter uses, so the message belongs to this room.
    val default = ChatToken.create(chatRoomId)
    return AppMessage(default, payload)
  }

  companion object {
    /**
     * from defaults to "default" when not given.
     */
    fun newInstance(chatRoomId: String, chatId: String, from: String = "default"): LiveChatFragment {
      val arguments = Bundle()
      arguments.putString("chatRoomId", chatRoomId)
      arguments.putString("from", from)
      arguments.putString("chatId", chatId)
      val instance = LiveChatFragment()
      instance.arguments = arguments

      return instance
    }
  }
}
