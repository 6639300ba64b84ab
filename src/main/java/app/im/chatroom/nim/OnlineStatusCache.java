/*
 * Holds one shared map from event type and publisher account to the latest publish time seen. The
 * online status observer uses it to drop out-of-order events, and EventKey gives the map value
 * equality.
 */
package app.im.chatroom.nim;

import java.util.HashMap;
import java.util.Map;

/**
 * 按事件类型和发布者记录最近一次的事件发布时间
 */
public class OnlineStatusCache {

  public static class InstanceHolder {
    public static OnlineStatusCache instance = new OnlineStatusCache();
  }

  private OnlineStatusCache() {
  }

  public Map<EventKey, Long> lastPublishTimes = new HashMap<>();

  public static class EventKey {

    public int eventType;
    public String account = "";

    public EventKey(int eventType, String account) {
      this.eventType = eventType;
      this.account = account;
    }

    @Override
    public boolean equals(Object o) {
      if (o == null) return false;
      if (!(o instanceof EventKey)) return false;
      EventKey other = (EventKey) o;
      if (this.eventType != other.eventType) return false;
      if (this.account == null) return other.account == null;
      return this.account.equals(other.account);
    }

    @Override
    public int hashCode() {
      // Keys with equal type and account hash alike. A null account hashes to the type alone,
      // which matches equals treating two null accounts as equal.
      return account == null ? eventType : account.hashCode() * 32 + eventType;
    }
  }
}
