/*
 * Takes server push events as JSON, parses each one with ServerPushEvents.parse, and rejects
 * duplicate or out-of-order events. It stores each accepted event in pendingEvents, sets itself as
 * the event's host and calls onEventReceived. Events stay pending until sendReceipt or
 * ReceiptCallback removes them.
 */
package app.serverpush.manager;

import android.text.TextUtils;

import app.serverpush.ServerPushEvents;
import app.serverpush.ServerPushHost;
import app.serverpush.event.ServerPushEvent;

import in.srain.cube.request.JsonData;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServerPushManager implements ServerPushHost {

    public static ServerPushManager instance = new ServerPushManager();

    // orphan push
    // event received, but no acting yet
    public final Map<String, ServerPushEvent> pendingEvents = new ConcurrentHashMap<String, ServerPushEvent>();

    // tsKey, timestamp
    public final Map<String, Long> lastTimestamps = new ConcurrentHashMap<String, Long>();

    /**
     * Synchronized, so the duplicate and timestamp checks and the put that follows cannot
     * interleave with another handleEvent or handleEvents call.
     */
    synchronized public void handleEvent(JsonData data) {

        ServerPushEvent event = ServerPushEvents.parse(data);
        if (event == null || !isAcceptable(event, data)) {
            return;
        }

        pendingEvents.put(event.eventId, event);
        // The host is set before onEventReceived, so the event can call sendReceipt from inside
        // that callback.
        event.host = this;
        event.onEventReceived();

    }

    synchronized public void handleEvents(JsonData response) {
        if (response.length() <= 0) {
            return;
        }
        for (JsonData pushEvent : response.toList()) {
            handleEvent(pushEvent);
        }
    }

    public final boolean isAcceptable(ServerPushEvent event, JsonData pushEvent) {

        if (event == null) {
            return false;
        }

        // An id is rejected only while it is still pending; once its receipt removes it, the same
        // id is accepted again.
        if (pendingEvents.containsKey(event.eventId)) {
            // DUP
            return false;
        }

        // has ts
        if (!TextUtils.isEmpty(event.tsKey) && event.timestamp > 0) {
            Long lastTs = lastTimestamps.get(event.tsKey);
            // Equal timestamps pass. With a stored 100 for a tsKey, an event with ts 100 is
            // accepted, and one with ts 99 is rejected without updating the map.
            if (lastTs == null || lastTs <= event.timestamp) {
                lastTimestamps.put(event.tsKey, event.timestamp);
            } else {
                return false;
            }

        }
        return true;
    }

}
