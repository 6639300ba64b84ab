/*
 * Handles the receipt request for a server push event. When the request finishes, the event's id
 * is removed from the manager's pending map; a failed request leaves it there.
 */
package app.serverpush.manager;

import app.serverpush.event.ServerPushEvent;

import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;

import lib.request.RequestCallback2;

public class ReceiptCallback implements RequestCallback2<JsonData, JsonData> {

    public final ServerPushManager manager;
    public final ServerPushEvent event;

    public ReceiptCallback(ServerPushManager aManager, ServerPushEvent req) {
        manager = aManager;
        event = req;
    }

    /**
     * Doing nothing here keeps the event pending, so later pushes with the same id are rejected as
     * duplicates.
     */
    @Override
    public void onRequestFail(FailData failData) {
    }

    // consume server push event
    @Override
    public void onRequestFinish(JsonData jsonData) {
        manager.pendingEvents.remove(event.eventId);
    }

    @Override
    public JsonData processOriginData(JsonData originData) {
        // Passes the raw response through unchanged.
        return originData;
    }
}
