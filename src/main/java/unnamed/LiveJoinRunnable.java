/*
 * Starts a room-entry request for an AllChannelMessageItem, with a from label, and mode chooses
 * the room kind. Mode 1 builds an EnterLiveEvent request to the live join URL, sends the item's
 * relation id as liveId and lets a JoinLiveRoomHandler handle the reply. Mode 0 hands the relation
 * id and label to RoomData.getInRoomCheck. Any other mode throws.
 */
package unnamed;

import app.font.ApiUrls;

import com.obvovik.base.net.request.JsonEventRequest;
import com.obvovik.lanling.event.live.EnterLiveEvent;
import com.obvovik.lanling.feature.chat.model.boardcast.AllChannelMessageItem;
import com.obvovik.lanling.feature.live.JoinLiveRoomHandler;
import com.obvovik.lanling.feature.room.data.RoomData;

import in.srain.cube.request.RequestData;

import kotlin.jvm.internal.Intrinsics;

public final class LiveJoinRunnable implements Runnable {
    public final int mode;
    /**
     * Must be an AllChannelMessageItem; its relation id is the room or live id that gets sent.
     */
    public final Object item;
    /**
     * The from label, cast to String and forwarded unchanged to the handler or the room check.
     */
    public final Object from;

    @Override
    public final void run() {
        int mode = this.mode;
        if (mode != 0) {
            if (mode != 1) {
                throw null;
            }
            // Mode 1: enter the live room referenced by the broadcast item
            AllChannelMessageItem item = (AllChannelMessageItem) this.item;
            String from = (String) this.from;
            // Each run makes a new tag object, shared only by this request and its handler.
            Object requestTag = new Object();
            String relationId = item.getRelationId();
            // A null relation id throws here, so no request is built for an item without one.
            Intrinsics.checkNotNullExpressionValue(relationId, "item.relationId");
            Intrinsics.checkNotNullParameter(requestTag, "requestTag");
            Intrinsics.checkNotNullParameter(relationId, "liveId");
            Intrinsics.checkNotNullParameter(from, "from");
            JsonEventRequest request = new JsonEventRequest<>(requestTag, EnterLiveEvent.class);
            RequestData requestData = request.getRequestData();
            requestData.setRequestUrl(ApiUrls.liveJoinUrl);
            requestData.addQueryData("liveId", relationId);
            // The handler is attached before enqueue, and it receives the same tag and from label.
            request.setRequestHandler(new JoinLiveRoomHandler(requestTag, from));
            request.enqueue();
            return;
        }
        // Mode 0: enter the voice room referenced by the broadcast item
        AllChannelMessageItem item2 = (AllChannelMessageItem) this.item;
        String from2 = (String) this.from;
        RoomData roomData = RoomData.INSTANCE;
        // Mode 0 also uses a new tag per run; the room check receives it along with the id, the
        // label and false.
        Object requestTag2 = new Object();
        String relationId2 = item2.getRelationId();
        Intrinsics.checkNotNullExpressionValue(relationId2, "item.relationId");
        roomData.getInRoomCheck(requestTag2, relationId2, from2, false);
    }

    public LiveJoinRunnable(int mode, Object item, Object from) {
        this.mode = mode;
        this.item = item;
        this.from = from;
    }
}
