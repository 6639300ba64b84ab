/*
 * Holds the body of one message (type, media location, text, mentions and free-form attrs) and
 * converts it to and from JSON. A stored MessageEntity becomes a payload through the VersionBridge
 * registered for its payloadVersion; version 2 parses the content JSON through fromJson. While
 * parsing, the attrs entry actionConfig picks one Action: toast, alert, route or a shared no-op.
 * Alert and route only forward to static callbacks, so their execute does nothing until those
 * callbacks are assigned.
 */
package app.buffer;

import android.text.TextUtils;
import android.util.SparseArray;

import app.ui.common.UserSession;
import app.db.entity.MessageEntity;
import app.core.ToastHelper;

import app.threading.AppExecutors;

import com.obvovik.base.model.User;

import app.util.ViewUtils;

import in.srain.cube.request.JsonData;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import lib.base.core.callback.ResultConsumer;

public class MessagePayload {

  public static final NoOpAction NO_OP_ACTION = new NoOpAction();

  /**
   * Keyed by payload version; this class registers only version 2, which matches what
   * AppMessage.toMessageRecord writes.
   */
  public static final SparseArray<VersionBridge> VERSION_BRIDGES = new SparseArray<>();

  static {
    VERSION_BRIDGES.put(2, new DefaultVersionBridge());
  }

  public int type;
  public String url;
  public String filePath;
  public String text;
  public String notificationText;
  public int notificationType;
  public int duration;
  public boolean mentionAll;
  public boolean fromHistory;
  public Set<User> mentionList = Collections.emptySet();

  public ActionConfig action = new ActionConfig(JsonData.newMap());

  public JsonData attrs;

  public MessagePayload(int type) {
    this.type = type;
    // Empty, as a payload read by fromJson without attrs has them; readers of the field rely on it.
    this.attrs = JsonData.newMap();
  }

  /**
   * Reads the keys that toJson writes in camelCase, but not notification_text or
   * notification_type, so those two fields keep their defaults after a round trip.
   */
  public static MessagePayload fromJson(JsonData json, boolean fromHistory, boolean compat) {
    MessagePayload messagePayload = new MessagePayload(json.optInt("type"));
    messagePayload.url = json.optString("url");
    messagePayload.filePath = json.optString("filePath");
    messagePayload.text = json.optString("text");
    messagePayload.duration = json.optInt("duration");
    messagePayload.mentionAll = json.optBoolean("mentionAll");
    // Users equal under User.equals collapse into one entry, keeping first-seen order.
    messagePayload.mentionList = new java.util.LinkedHashSet<>(ViewUtils.mapList(json.optJson("mentionList"), User::fromJson));
    messagePayload.attrs = json.optJson("attrs");
    // The action is chosen from attrs.actionConfig at parse time; later edits to attrs do not
    // change it.
    messagePayload.action = new ActionConfig(messagePayload.attrs.optJson("actionConfig"));
    messagePayload.fromHistory = fromHistory;
    return messagePayload;
  }


  /**
   * A local file wins only if its path is set and the file still exists; otherwise the remote url
   * is returned, and failing that an empty string.
   */
  public String getMediaSource() {
    if (!TextUtils.isEmpty(filePath) && ViewUtils.isFileExists(filePath)) {
      return filePath;
    } else if (!TextUtils.isEmpty(url)) {
      return url;
    }
    return "";
  }

  public JsonData toMentionListJson() {
    JsonData json = JsonData.newList();
    for (User user : mentionList) {
      json.put(user.toJson());
    }
    return json;
  }

  public boolean hasMentions() {
    return mentionAll || !mentionList.isEmpty();
  }

  /**
   * mentionAll counts as mentioning the current user; otherwise the session's currentUser must be
   * in mentionList. AppMessage stores this result as the entity's mentioned flag.
   */
  public boolean mentionsSelf() {
    return mentionAll || mentionList.contains(UserSession.instance.currentUser);
  }

  public JsonData toJson() {
    JsonData json = JsonData.newMap();
    json.put("type", type);
    json.put("url", url);
    json.put("filePath", filePath);
    json.put("text", text);
    json.put("notification_text", notificationText);
    json.put("notification_type", notificationType);
    json.put("duration", duration);
    json.put("mentionAll", mentionAll);
    json.put("mentionList", toMentionListJson());
    if (attrs != null) {
      json.put("attrs", attrs.getRawData());
    }
    return json;
  }

  /**
   * This JSON text is what toMessageRecord stores as content and what DefaultVersionBridge parses
   * back.
   */
  public String toString() {
    return toJson().toString();
  }

  /**
   * 判断 visibleLastContentUids 是否包含 weakUid：列表为空或包含时返回 false，否则返回 true
   */

  public boolean isLastContentHiddenFrom(String weakUid) {
    // Example: visibleLastContentUids ["7","9"] hides the last content from "8" but not from "7";
    // String.valueOf lets numeric entries match their text form.
    List<Object> uidlist = this.attrs.optJson("visibleLastContentUids").asList();
    if (uidlist.isEmpty()) {
      return false;
    }
    for (Object uid : uidlist) {
      if (TextUtils.equals(String.valueOf(uid), weakUid)) {
        return false;
      }
    }
    return true;
  }


  public static MessagePayload fromBridge(MessageEntity message) {
    int version = message.payloadVersion;
    // A version with no registered bridge throws IllegalStateException instead of returning a
    // partial payload.
    VersionBridge bridge = VERSION_BRIDGES.get(version);
    if (bridge == null) {
      throw new IllegalStateException(String.format("VersionBridge not found for version: %d", version));
    }
    return bridge.build(message);
  }

  public JsonData getAttrs() {
    // Returns a copy made by serialising and reparsing, so callers such as
    // AppMessage.shouldShowTip cannot change this payload's attrs through it.
    if (attrs != null) return JsonData.create(attrs.toString());
    return JsonData.newMap();
  }


  public interface Action {
    void execute();
  }

  public interface VersionBridge {
    MessagePayload build(MessageEntity message);
  }

  public void putAttr(String name, Object value) {
    if (attrs == null) attrs = JsonData.newMap();
    attrs.put(name, value);
  }

  /**
   * Same rule as isLastContentHiddenFrom, applied to visibleUids: an empty list means visible to
   * everyone, otherwise the message is hidden from any uid not listed.
   */
  public boolean isInvisibleTo(String weakUid) {
    List<Object> uids = attrs.optJson("visibleUids").asList();
    if (uids.isEmpty()) return false;
    for (Object uid : uids) {
      if (TextUtils.equals(String.valueOf(uid), weakUid)) return false;
    }
    return true;
  }


  public static class ActionConfig {
    public final String key;
    public final Action action;

    ActionConfig(JsonData config) {
      key = config.optString("key");
      byte actionIndex = -1;
      // Switches on the key's hash code, then confirms with equals, so a different string sharing
      // a hash still leaves the index at -1.
      switch (key.hashCode()) {
        case 92899676:
          if (key.equals("alert")) {
            actionIndex = 1;
          }
          break;
        case 108704329:
          if (key.equals("route")) {
            actionIndex = 2;
          }
          break;
        case 110532135:
          if (key.equals("toast")) {
            actionIndex = 0;
          }
      }

      switch (actionIndex) {
        case 0:
          action = new ToastAction(config.optJson(key));
          break;
        case 1:
          action = new AlertAction(config.optJson(key));
          break;
        case 2:
          action = new RouteAction(config.optJson(key));
          break;
        // An empty or unknown key falls back to the shared NO_OP_ACTION.
        default:
          action = NO_OP_ACTION;
      }

    }
  }

  public static class NoOpAction implements Action {

    @Override
    public void execute() {
    }
  }

  public static class AlertAction implements Action {
    public final String title;
    public final String message;
    public final String key;
    public final String payload;
    /**
     * Static, so one handler serves every alert; while it is null, execute silently drops the
     * alert.
     */
    public static ResultConsumer<AlertAction> ALERT_CALLBACK;

    AlertAction(JsonData data) {
      title = data.optString("title", null);
      message = data.optString("message", null);
      key = data.optString("key");
      payload = data.optString("payload");
    }

    @Override
    public void execute() {
      if (ALERT_CALLBACK != null) {
        ALERT_CALLBACK.accept(this);
      }
    }
  }

  public static class RouteAction implements Action {
    public final String url;

    /**
     * Receives only the url string; execute does nothing while this is null.
     */
    public static ResultConsumer<String> ROUTE_CALLBACK;

    RouteAction(JsonData data) {
      url = data.optString("url");
    }

    @Override
    public void execute() {
      if (ROUTE_CALLBACK != null) {
        ROUTE_CALLBACK.accept(url);
      }
    }
  }

  public static class ToastAction implements Action {
    public final String content;

    ToastAction(JsonData data) {
      content = data.optString("content");
    }

    @Override
    public void execute() {
      // Posted to the main thread, so execute may be called from any thread.
      AppExecutors.executeOnMainThread(() -> ToastHelper.getInstance().showToast(content, true));
    }
  }

  public static class DefaultVersionBridge implements VersionBridge {
    @Override
    public MessagePayload build(MessageEntity message) {
      // Version 2 content is the JSON written by toString; it is parsed with fromHistory set to
      // false.
      JsonData data = JsonData.create(message.content);
      return MessagePayload.fromJson(data, false, false);
    }
  }
}
