package unnamed;

import com.obvovik.lanling.feature.room.controller.RoomViewController;
import com.obvovik.lib_av.AudioStateManager;

import app.av.room.agora.AgoraRoomProxy;
import app.av.call.agora.AVEventDispatcher;
import app.av.room.agora.JoinRoomCallback;
import app.room.gift.AudioRoomHelper;

import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmClient;

import kotlin.jvm.internal.Intrinsics;

/**
 * Joins the room's messaging channel on behalf of a RoomViewController; kind 1 just finishes its
 * activity.
 */
public final class RoomJoinRunnable implements Runnable {

    public final int kind;
    public final Object target;

    public RoomJoinRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                RoomViewController presenter = (RoomViewController) target;
                // Channel id and token come from the launching intent and are required; the checks
                // below fail if either extra is absent.
                String channelId = presenter.activity.getIntent().getStringExtra("key_room_channelId");
                String token = presenter.activity.getIntent().getStringExtra("key_room_token");
                String roomId = presenter.roomId;
                Intrinsics.checkNotNullExpressionValue(roomId, "roomId");
                // The room is initialised before the dispatcher is replaced and the channel
                // joined.
                presenter.initRoom(roomId);
                Intrinsics.checkNotNullExpressionValue(channelId, "channelId");
                Intrinsics.checkNotNullExpressionValue(token, "token");
                AgoraRoomProxy proxy = AgoraRoomProxy.instance;
                (proxy.eventDispatcher = new AVEventDispatcher()).init();
                proxy.lifecycleListener = presenter;
                AudioRoomHelper helper = AudioRoomHelper.INSTANCE;
                AVEventDispatcher dispatcher = AgoraRoomProxy.instance.eventDispatcher;
                if (dispatcher != null) {
                    // Audio channel of an ongoing voice room or family call, empty otherwise
                    AudioStateManager.CallBook callBook = AudioStateManager.callBooks.peek();
                    String audioChannel;
                    if (callBook != null && (callBook.mType.equals("voice_room") || callBook.mType.equals("voice_family"))) {
                        audioChannel = callBook.mPayload.optString("audio_channel");
                    } else {
                        audioChannel = "";
                    }
                    RtmClient client = dispatcher.rtmClient;
                    // With no messaging client no channel is created and the join is skipped, but
                    // onJoinChannel still runs.
                    RtmChannel channel = client != null ? client.createChannel(channelId, dispatcher.channelListener) : null;
                    dispatcher.channel = channel;
                    if (channel != null) {
                        // The callback receives the audio channel of an ongoing voice room or
                        // family call, or an empty string.
                        channel.join(new JoinRoomCallback(dispatcher, channelId, token, audioChannel, helper));
                    }
                }
                presenter.onJoinChannel();
                break;
            }
            case 1: {
                RoomViewController presenter = (RoomViewController) target;
                presenter.activity.finish();
                break;
            }
            default:
                throw null;
        }
    }
}
