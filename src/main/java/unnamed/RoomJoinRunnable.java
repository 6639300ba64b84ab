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
                // A fresh room proxy becomes the dispatcher's engine; release() creates its RTC
                // engine and registers it as the session's event hub.
                AgoraRoomProxy proxy = new AgoraRoomProxy();
                AVEventDispatcher.INSTANCE.setEngine(proxy);
                proxy.release();
                AVEventDispatcher.INSTANCE.setListener(presenter);
                AudioRoomHelper helper = AudioRoomHelper.INSTANCE;
                // Audio channel of an ongoing voice room or family call, empty otherwise
                AudioStateManager.AudioStateEntry callBook = AudioStateManager.INSTANCE.getStateQueue().peek();
                String audioChannel;
                if (callBook != null && (callBook.getSource().equals("voice_room") || callBook.getSource().equals("voice_family"))) {
                    audioChannel = callBook.getPayload().optString("audio_channel");
                } else {
                    audioChannel = "";
                }
                RtmClient client = proxy.getRtmClient();
                // With no messaging client no channel is created and the join is skipped, but
                // onJoinChannel still runs.
                RtmChannel channel = client != null ? client.createChannel(channelId, proxy.getRtmListener()) : null;
                proxy.setRtmChannel(channel);
                if (channel != null) {
                    // The audio channel of an ongoing voice room or family call is passed as the
                    // channel whose RTC join is skipped (it is already joined); helper runs once
                    // the RTC join succeeds.
                    channel.join(new JoinRoomCallback(proxy, channelId, token, audioChannel, helper));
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
