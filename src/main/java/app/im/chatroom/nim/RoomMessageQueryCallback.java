/*
 * Delivers chat room message query results to an ImCallback. On success it drops notification-type
 * messages; on failure or exception it reports an empty list with an IMException.
 */
package app.im.chatroom.nim;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import app.util.ViewUtils;
import app.im.log.ImCallback;

import java.util.Collections;
import java.util.List;

public class RoomMessageQueryCallback implements RequestCallback<List<ChatRoomMessage>> {
  public final ImCallback<List<ChatRoomMessage>> callback;

  public RoomMessageQueryCallback(NimChatService proxy, ImCallback<List<ChatRoomMessage>> callback) {
    this.callback = callback;
  }

  @Override
  public void onSuccess(List<ChatRoomMessage> param) {
    // filterMap keeps the items whose type is not notification and casts each kept item back to
    // ChatRoomMessage.
    List<ChatRoomMessage> filtered = ViewUtils.filterMap(param, item -> item.getMsgType() != MsgTypeEnum.notification,
        item -> (ChatRoomMessage) item);
    callback.onResult(true, filtered, null);
  }

  @Override
  public void onFailed(int code) {
    // The failure code is both wrapped in the IMException and written into the inner exception's
    // message.
    callback.onResult(false, Collections.<ChatRoomMessage>emptyList(),
        NimChatService.toException(code, new IllegalStateException("NimProxy query room message failure, code=" + code)));
  }

  @Override
  public void onException(Throwable exception) {
    // toException receives the exception's hashCode as its code, so the IMException carries that
    // number.
    callback.onResult(false, Collections.<ChatRoomMessage>emptyList(), NimChatService.toException(exception.hashCode(), exception));
  }
}
