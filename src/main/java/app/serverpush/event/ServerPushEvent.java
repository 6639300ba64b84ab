/*
 * Holds the fields shared by every server push event, read from its JSON. ServerPushManager sets
 * host and then calls onEventReceived. When the event has been handled, sendReceipt removes it
 * from the manager's pendingEvents. If needReceipt is set, the removal happens only after the
 * receipt request succeeds; otherwise it happens at once.
 */
package app.serverpush.event;

import com.obvovik.net.request.RequestWithJsonDataReturn;

import app.context.CommonHelper;
import app.serverpush.ServerPushHost;
import app.serverpush.manager.ReceiptCallback;
import app.serverpush.manager.ServerPushManager;
import app.urls.ServerUrls;

import in.srain.cube.request.JsonData;

/**
 * Base class for every server push event
 */
public abstract class ServerPushEvent {

    public final String eventId;
    public final String eventKey;
    public final boolean needReceipt;
    /**
     * tsKey and timestamp drive the manager's ordering check, which applies only when tsKey is
     * non-empty and ts is above 0.
     */
    public final String tsKey;
    public final long timestamp;
    public final boolean allShow;
    public final JsonData visibleCondition;
    /**
     * Null until ServerPushManager.handleEvent accepts the event. Until then sendReceipt returns
     * without doing anything.
     */
    public ServerPushHost host;


    public ServerPushEvent(JsonData data) {
        JsonData rawData = data;
        eventId = rawData.optString("id");
        eventKey = rawData.optString("key");
        // check if receipt needed
        needReceipt = rawData.optBoolean("needReceipt");
        tsKey = rawData.optString("tsKey");
        timestamp = rawData.optLong("ts");
        allShow = rawData.optBoolean("allShow");
        visibleCondition = rawData.optJson("visibleCondition");
    }

    /**
     * call back when event received
     */

    public abstract void onEventReceived();

    /**
     * call back when event consumed
     */
    public final void sendReceipt() {
        if (host == null) {
            return;
        }
        // The host must be a ServerPushManager, because otherwise this cast throws
        // ClassCastException.
        ServerPushManager manager = (ServerPushManager) host;
        if (needReceipt) {
            RequestWithJsonDataReturn request = new RequestWithJsonDataReturn<>();
            // The event id is sent as the "id" query parameter. ReceiptCallback removes the event
            // from pendingEvents only if this request finishes.
            request.getRequestData().setRequestUrl(ServerUrls.serverPushReceiptUrl).addQueryData("id", eventId);
            request.setRequestHandler(new ReceiptCallback(manager, this));
            request.enqueue();
        } else {
            manager.pendingEvents.remove(eventId);
        }
    }

    @Override
    public String toString() {

        StringBuilder sb = CommonHelper.INSTANCE.newBuilderFromString("ServerPushBaseEvent{eventId='");
        CommonHelper.INSTANCE.appendMixed(sb, eventId, '\'', ", eventKey='");
        CommonHelper.INSTANCE.appendMixed(sb, eventKey, '\'', ", needReceipt=");
        return CommonHelper.INSTANCE.appendBoolChar(sb, needReceipt, '}');
    }
}
