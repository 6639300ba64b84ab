/*
 * Singleton IM client that bridges SDK observers and requests to app callbacks. The observer
 * fields turn online-status events into UserCache entries, and chat room status or kick-out events
 * into strings for listener. Sends are tracked in pendingCallbacks by message uuid and finished by
 * completeMessage, called from the sent hooks or from MessageReceiptCallback on failure.
 * queryHistory turns the asynchronous history pull into a blocking call and converts the results
 * through helper. The static dispatch methods log incoming data and hand it to a listener, with
 * receipts first mapped to session keys on the database executor.
 */
package app.im.chatroom.nim;

import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.event.model.Event;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.BroadcastMessage;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;
import com.obvovik.base.AppConfig;
import com.obvovik.base.model.UserOnlineWarp;
import com.obvovik.im.datamodel.exception.IMException;
import com.obvovik.im.log.IMLogClient;

import app.util.ViewUtils;
import app.ui.common.UserCache;
import app.im.log.ImCallback;
import app.im.log.ImLogReporter;
import app.im.log.VendorUidUtil;
import app.cache.ConversationCache;
import app.cache.ConversationManager;
import app.im.conversation.BaseImClient;
import app.buffer.AppMessage;
import app.buffer.AppMessageReceipt;
import app.im.message.ImMessageConverter;
import app.model.page.PageResult;
import app.model.vendor.NimConversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import environment.AppEnvironment;
import app.function.DataCallback;
import logging.LogEvent;
import app.threading.AppExecutors;

import io.reactivex.functions.Consumer;

public class NimChatService extends BaseImClient<IMMessage, NimConversation, CustomNotification> {
  /**
   * Read once at class load from preferences. It falls back to the QA app key when that preference
   * has no value, and is empty when the preferences object is null.
   */
  public static final String devAppKey = ViewUtils.getPreferences() == null ? "" : ViewUtils.getPreferences().getString("key_dev_mode_neteast_key", AppConfig.neteaseQaAppKey());
  /**
   * 网易云信appkey
   */
  public static String appKey = AppEnvironment.debug && !TextUtils.isEmpty(devAppKey) ? devAppKey : AppConfig.neteaseProdAppKey();

  /**
   * 聊天室房间号
   */
  public String roomId;
  /**
   * 聊天室事件监听
   */
  public DataCallback<String> listener;

  /**
   * Volatile so that the double-checked lock in getInstance publishes a fully constructed object
   * to other threads.
   */
  public static volatile NimChatService instance;

  /**
   * 发送中消息的回调，按消息 uuid 缓存，由 {@link #completeMessage(IMMessage, IMException)} 取出
   */
  public final ConcurrentHashMap<String, ImCallback<IMMessage>> pendingCallbacks = new ConcurrentHashMap<>();

  /**
   * Checks once without locking and again inside the class lock, so concurrent first calls create
   * only one instance.
   */
  public static NimChatService getInstance() {
    if (instance == null) {
      synchronized (NimChatService.class) {
        if (instance == null) instance = new NimChatService();
      }
    }
    return instance;
  }

  /**
   * 在线状态监听
   */
  public final Observer<List<Event>> onlineStatusObserver = eventList -> {
    // All events share one cache. Each event is compared with the last publish time stored for the
    // same event type and publisher before it may update UserCache.
    OnlineStatusCache cache = OnlineStatusCache.InstanceHolder.instance;
    ArrayList<Event> newEvents;
    if (eventList != null && !eventList.isEmpty()) {
      newEvents = new ArrayList<>();
      for (Event event : eventList) {
        // The key combines event type and account, so publish times of different event types from
        // the same account do not shadow each other.
        OnlineStatusCache.EventKey key = new OnlineStatusCache.EventKey(event.getEventType(), event.getPublisherAccount());
        long publishTime = event.getPublishTime();
        // 跳过比同一发布者同类事件更早发布的事件
        if (cache.lastPublishTimes.containsKey(key) && publishTime < cache.lastPublishTimes.get(key)) {
          continue;
        }
        // An event is skipped only if it is strictly older than the stored time. For example, with
        // 500 stored, an event at 400 is dropped, while events at 500 or 600 are kept and store
        // their time.
        cache.lastPublishTimes.put(key, publishTime);
        newEvents.add(event);
      }
    } else {
      newEvents = null;
    }
    // A null or empty event list leaves both the cache and UserCache untouched.
    if (newEvents == null) {
      return;
    }
    newEvents.size();
    for (Event event : newEvents) {
      event.getPublisherAccount();
      event.getEventValue();
      // The uid is the lowercased account with every "nim_" occurrence removed. For example,
      // "NIM_Abc" becomes "nim_abc" and then "abc".
      String uid = event.getPublisherAccount().toLowerCase().replace("nim_", "");
      UserOnlineWarp.OnlineStatusEnum nimStatus;
      // Value 1 maps to ONLINE and values 2 or 3 map to OFFLINE. Any other value skips the event
      // without writing UserCache, although its publish time has already been stored.
      if (event.getEventValue() == 1) {
        nimStatus = UserOnlineWarp.OnlineStatusEnum.ONLINE;
      } else if (event.getEventValue() == 2 || event.getEventValue() == 3) {
        nimStatus = UserOnlineWarp.OnlineStatusEnum.OFFLINE;
      } else {
        continue;
      }
      // All three vendors start as UNKNOWN in insertion order. Putting NIM again replaces only its
      // value, so NIM stays first with the event's status while AGORA and NUAN stay UNKNOWN.
      HashMap<UserOnlineWarp.VendorNameEnum, UserOnlineWarp.VendorStatus> vendorStatus = new LinkedHashMap<>();
      vendorStatus.put(UserOnlineWarp.VendorNameEnum.NIM,
          new UserOnlineWarp.VendorStatus(UserOnlineWarp.OnlineStatusEnum.UNKNOWN));
      vendorStatus.put(UserOnlineWarp.VendorNameEnum.AGORA,
          new UserOnlineWarp.VendorStatus(UserOnlineWarp.OnlineStatusEnum.UNKNOWN));
      vendorStatus.put(UserOnlineWarp.VendorNameEnum.NUAN,
          new UserOnlineWarp.VendorStatus(UserOnlineWarp.OnlineStatusEnum.UNKNOWN));
      vendorStatus.put(UserOnlineWarp.VendorNameEnum.NIM, new UserOnlineWarp.VendorStatus(nimStatus));
      UserOnlineWarp warp = new UserOnlineWarp(uid, vendorStatus);
      // The whole entry for this uid is replaced by the new object.
      UserCache.INSTANCE.onlineUsers.put(uid, warp);
    }
  };

  /**
   * 聊天室状态监听
   */
  public Observer<ChatRoomStatusChangeData> chatRoomStatusObserver = data -> {
    StatusCode status = data.status;
    // Nothing is reported unless a listener is set and roomId is non-empty.
    if (listener == null || TextUtils.isEmpty(roomId)) return;
    // For UNLOGIN the room's enter error code is reported instead of the status; for example, 404
    // gives "room_not_exit". Every other status goes through statusToString.
    if (status == StatusCode.UNLOGIN) {
      ChatRoomService chatRoomService = NIMClient.getService(ChatRoomService.class);
      int errorCode = chatRoomService.getEnterErrorCode(roomId);
      listener.onEvent(errorCodeToString(errorCode));
    } else {
      listener.onEvent(statusToString(status));
    }
  };

  /**
   * 踢人监听
   */
  public Observer<ChatRoomKickOutEvent> kickOutObserver = event -> {
    // The field is read once into a local, so the null check and the call use the same listener
    // even if the field changes in between.
    DataCallback<String> listener = this.listener;
    if (listener != null) {
      // errorCodeToString maps 999999999 to "be_kicked_out", so every kick-out reaches the
      // listener as that string.
      listener.onEvent(errorCodeToString(999999999));
    }
  };

  public NimChatService() {
    super("nim");
  }

  @SuppressWarnings("unchecked")
  public static void dispatchRevoke(DataCallback listener, RevokeMsgNotification notification) {
    // Only the revoked message, not the notification wrapper, is logged and delivered.
    IMMessage payload = notification.getMessage();
    ImMessageConverter.describeMessage(payload);
    listener.onEvent(payload);
  }

  @SuppressWarnings("unchecked")
  public static void dispatchCustomNotification(DataCallback listener, CustomNotification notification) {
    String content = ImMessageConverter.describeNotification(notification);
    // The receipt is reported with the sender's vendor uid, the described content and the
    // notification time before the notification itself reaches the listener.
    ImLogReporter.reportReceiveMessage("notification", VendorUidUtil.extractVendorUid(notification.getFromAccount()),
        "", content, notification.getTime());
    listener.onEvent(notification);
  }

  @SuppressWarnings("unchecked")
  public static void dispatchBroadcast(DataCallback listener, BroadcastMessage message) {
    message.getId();
    message.getFromAccount();
    message.getTime();
    message.getContent();
    // Only the broadcast content string reaches the listener.
    listener.onEvent(message.getContent());
  }

  @SuppressWarnings("unchecked")
  public void dispatchStatus(DataCallback listener, StatusCode status) {
    listener.onEvent(statusToString(status));
  }

  /**
   * Completes the pending send with no exception. completeMessage still judges success from the
   * message's own status.
   */
  public void onMessageSent(IMMessage message) {
    ImMessageConverter.describeMessage(message);
    completeMessage(message, null);
  }

  public void onChatRoomMessageSent(ChatRoomMessage message) {
    ImMessageConverter.describeMessage(message);
    completeMessage(message, null);
  }

  /**
   * Blocks on a one-count latch until HistoryQueryCallback reports. It then throws the IMException
   * if one was set, or a RuntimeException if the status is false; otherwise it returns the
   * converted messages as a single page.
   */
  public PageResult queryHistory(String sessionKey, long messageTime, long historyToken, int direction)
      throws Throwable {
    final AtomicBoolean status = new AtomicBoolean();
    final AtomicReference<List<IMMessage>> data = new AtomicReference<>();
    final AtomicReference<IMException> error = new AtomicReference<>();
    final CountDownLatch latch = new CountDownLatch(1);
    final ImCallback<List<IMMessage>> callback = (s, list, e) -> publishHistory(status, data, error, latch, s, list, e);
    // The session key is resolved through helper; its vendor cid and session type build an empty
    // anchor message at messageTime.
    final NimConversation conversation = helper.findSessionKey(sessionKey);
    final ImCallback<List<IMMessage>> requestCallback = (success, list, e) -> callback.onResult(success, list, e);
    IMMessage anchorMessage = MessageBuilder.createEmptyMessage(conversation.vendorCid, conversation.sessionType, messageTime);
    // Direction 1 queries newer messages and any other value queries older ones. At most 100
    // messages are requested.
    boolean isNewer = direction == 1;
    int limit = 100;
    HistoryQueryCallback requestCb = new HistoryQueryCallback(this, limit, anchorMessage, historyToken, isNewer, requestCallback);
    NIMClient.getService(MsgService.class)
        .pullMessageHistoryEx(anchorMessage, historyToken, limit,
            isNewer ? QueryDirectionEnum.QUERY_NEW : QueryDirectionEnum.QUERY_OLD,
            true)
        .setCallback(requestCb);
    // await has no timeout, so the thread waits until publishHistory counts the latch down.
    latch.await();
    // The error is checked before the status, so a non-200 code surfaces as its IMException
    // carrying the code.
    if (error.get() != null) throw error.get();
    if (status.get() == false) throw new RuntimeException("query messages from remote sync error");
    List<IMMessage> historyList = data.get();
    List<AppMessage> items = new ArrayList<>();
    if (historyList != null) {
      // Records follow the order of the returned list, and a null list yields an empty page.
      for (IMMessage message : historyList) {
        items.add(helper.buildMessageRecord(message));
      }
    }
    return new PageResult(1, messageTime, items);
  }

  /**
   * 保存查询结果并唤醒等待中的线程
   *
   * @see #queryHistory(String, long, long, int)
   */
  private void publishHistory(AtomicBoolean status, AtomicReference<List<IMMessage>> data,
      AtomicReference<IMException> error, CountDownLatch latch,
      boolean success, List<IMMessage> messages, IMException e) {
    status.set(success);
    data.set(messages);
    error.set(e);
    // The values are set before countDown, so the waiting thread sees all three once await
    // returns.
    latch.countDown();
  }

  @SuppressWarnings("unchecked")
  public static void dispatchReceipts(DataCallback listener, List<MessageReceipt> receipts) {
    ImMessageConverter.describeReceipts(receipts);
    // The mapping runs on the database executor, so the listener is called there rather than on
    // the caller's thread.
    AppExecutors.executeDb(() -> {
      // An empty conversation cache is reloaded first, so receipts can find their session keys.
      if (ConversationManager.instance.conversations.isEmpty()) {
        ConversationManager.instance.reloadConversations();
      }
      List<AppMessageReceipt> result = ViewUtils.mapNotNull(receipts, receipt -> {
        // A receipt whose session id yields no conversation, or no known session key, maps to null
        // and is dropped by mapNotNull. The listener may therefore get fewer items than receipts,
        // or an empty list.
        NimConversation conversation = NimConversation.createFromType(receipt.getSessionId(), SessionTypeEnum.None);
        if (conversation == null) {
          receipt.getSessionId();
          receipt.getTime();
          return null;
        }
        String sessionKey = ConversationManager.instance.sessionKeyMap.get(conversation);
        if (sessionKey == null) {
          receipt.getSessionId();
          receipt.getTime();
          return null;
        }
        return new AppMessageReceipt(sessionKey, receipt.getTime());
      });
      listener.onEvent(result);
    });
  }

  @SuppressWarnings("unchecked")
  public static void dispatchMessages(DataCallback listener, List messages) {
    ImMessageConverter.describeMessages(messages);
    listener.onEvent(messages);
  }

  @SuppressWarnings("unchecked")
  public static void dispatchHistory(DataCallback listener, List messages) {
    ImMessageConverter.describeMessages(messages);
    listener.onEvent(messages);
  }

  /**
   * 从缓存中移除该消息的回调，并把发送结果回调给调用者
   */
  public final void completeMessage(IMMessage message, IMException exception) {
    message.getStatus();
    ImMessageConverter.describeMessage(message);
    // Removing by uuid makes completion one-shot. A second completion for the same uuid, or a
    // message that was never registered, finds no callback and is only logged.
    ImCallback<IMMessage> callback = pendingCallbacks.remove(message.getUuid());
    if (callback == null) {
      ImMessageConverter.describeMessage(message);
      return;
    }
    // Success comes from the message status, not from the exception. A message whose status is not
    // success reports false even when exception is null.
    boolean messageStatus = message.getStatus() == MsgStatusEnum.success;
    callback.onResult(messageStatus, message, exception);
  }

  /**
   * Built with this service, and used by queryHistory to resolve session keys and build message
   * records.
   */
  public final ImMessageConverter helper = new ImMessageConverter(this);

  public final String statusToString(StatusCode status) {
    String statusStr = "invalid";
    // Statuses not listed keep the default "invalid", and NET_BROKEN is reported as
    // "disconnected".
    switch (status) {
      case INVALID:
        statusStr = "invalid";
        break;
      case LOGINED:
        statusStr = "logined";
        break;
      case UNLOGIN:
        statusStr = "unlogin";
        break;
      case NET_BROKEN:
        statusStr = "disconnected";
        break;
      case CONNECTING:
        statusStr = "connecting";
        break;
      case LOGINING:
        statusStr = "logining";
        break;
      case SYNCING:
        statusStr = "syncing";
        break;
      case KICKOUT:
        statusStr = "server_kick_out";
        break;
      case KICK_BY_OTHER_CLIENT:
        statusStr = "kick_by_other_client";
        break;
      case FORBIDDEN:
        statusStr = "forbidden";
        break;
      case VER_ERROR:
        statusStr = "ver_error";
        break;
      case PWD_ERROR:
        statusStr = "pwd_error";
        break;
    }
    return statusStr;
  }

  public static IMException toException(int code, Throwable exception) {
    // Only code 200 yields null; every other code yields an IMException holding the code and the
    // throwable.
    return code == 200 ? null : new IMException(exception, code);
  }

  public final String errorCodeToString(int code) {
    String statusStr = "unknown";
    // Unlisted codes give "unknown". 999999999 is the value kickOutObserver passes.
    switch (code) {
      case 403:
        statusStr = "no_permission";
        break;
      case 404:
        statusStr = "room_not_exit";
        break;
      case 414:
        statusStr = "params_error";
        break;
      case 500:
        statusStr = "internal_error";
        break;
      case 13001:
        statusStr = "main_im_error";
        break;
      case 13002:
        statusStr = "status_error";
        break;
      case 13003:
        statusStr = "be_blacked";
        break;
      case 999999999:
        statusStr = "be_kicked_out";
        break;
    }
    return statusStr;
  }

  /**
   * The same LogEvent must be passed for both phases, so the "rt" timing started at BEGIN_SYNC
   * ends at SYNC_COMPLETED.
   */
  public void onLoginSyncStatus(LogEvent event, LoginSyncStatus status) {
    if (status == LoginSyncStatus.BEGIN_SYNC) {
      event.startTiming("rt");
      event.put("status", "start");
      IMLogClient.getInstance().writeLog(event);
    } else if (status == LoginSyncStatus.SYNC_COMPLETED) {
      event.endTiming("rt");
      event.put("status", "end");
      IMLogClient.getInstance().writeLog(event);
      // Any earlier polling subscription is disposed first, so repeated sync completions keep a
      // single timer. The interval fires at once and then every 6000 ms, calling
      // loadTempConversations on the io scheduler.
      ViewUtils.disposeAll(new io.reactivex.disposables.Disposable[]{loginDisposable});
      loginDisposable = io.reactivex.Observable.interval(0L, 6000L, TimeUnit.MILLISECONDS)
          .observeOn(io.reactivex.schedulers.Schedulers.io())
          .subscribe((Consumer<Long>) this::loadTempConversations);
    }
  }
}
