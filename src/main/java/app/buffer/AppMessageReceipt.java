/*
 * Holds a chat id and a timestamp as an immutable pair, and its toString renders both as
 * AppMessageReceipt{chatId='…', time=…}.
 */
package app.buffer;

import app.context.CommonHelper;

/**
 * <p>Description  : 消息回执</p>
 */
public class AppMessageReceipt {
  public final String chatId;
  public final long time;

  public AppMessageReceipt(String chatId, long time) {
    this.chatId = chatId;
    this.time = time;
  }

  @Override
  public String toString() {
    final StringBuilder sb = CommonHelper.INSTANCE.newBuilderFromString("AppMessageReceipt{chatId='");
    CommonHelper.INSTANCE.appendMixed(sb, this.chatId, '\'', ", time=");
    sb.append(this.time);
    sb.append('}');
    return sb.toString();
  }

}
