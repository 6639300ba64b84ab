/*
 * Observes LiveRoomInfo updates for a LiveRoomPlayerFragment in one of two modes set by kind. Kind
 * 1 only refreshes the fragment's up-mic time, and only when the user's free seat count is
 * present. Kind 0 applies a whole room snapshot: it caches the chat id, records the live channel
 * with AudioStateManager, and updates the up-mic time, background, top bar, and error panel avatar
 * and name. For the attach room type it also fills the host, male and female seat views from the
 * seat status, seat users and mute data, shows the wait queue, updates the apply status and
 * requests the blind-date process.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import app.font.ApiUrls;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.obvovik.base.net.request.JsonEventRequest;
import com.obvovik.lanling.event.live.BlindDateProcessEvent;
import com.obvovik.lanling.event.live.ChatroomInfo;
import com.obvovik.lanling.event.live.LiveInfo;
import com.obvovik.lanling.event.live.LiveRoomInfo;
import com.obvovik.lanling.event.live.LiveRoomSeatStatusMessageEvent;
import com.obvovik.lanling.event.live.MuteInfo;
import com.obvovik.lanling.event.live.Seat;
import com.obvovik.lanling.event.live.SeatUserInfo;
import com.obvovik.lanling.event.live.UserInfo;
import com.obvovik.lanling.feature.live.fragment.LiveRoomPlayerFragment;
import com.obvovik.lanling.feature.live.view.LiveSeatView;
import com.obvovik.lanling.feature.live.view.LiveTopView;
import com.obvovik.lib_av.AudioStateManager;

import in.srain.cube.request.RequestData;

import kotlin.Pair;

public final class LiveRoomInfoConsumer<T> implements Observer {
    // Selects which of the merged observers this instance acts as.
    public final int kind;
    /**
     * Must be a LiveRoomPlayerFragment, because both branches cast it.
     */
    public final Object fragment;

    public LiveRoomInfoConsumer(int kind, Object fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        int kind = this.kind;
        if (kind != 0) {
            if (kind != 1) {
                // Kinds other than 0 and 1 end in a NullPointerException.
                throw null;
            }
            // When the user info or its count is missing, kind 1 leaves the up-mic time untouched,
            // whereas kind 0 falls back to 0.
            UserInfo userInfo = ((LiveRoomInfo) value).getUserInfo();
            if (userInfo != null) {
                Integer freeUpSeatCount = userInfo.getFreeUpSeatCount();
                if (freeUpSeatCount != null) {
                    int upMicTime = freeUpSeatCount.intValue();
                    ((LiveRoomPlayerFragment) this.fragment).updateUpMicTime(upMicTime);
                }
            }
            return;
        }
        LiveRoomInfo info = (LiveRoomInfo) value;
        LiveRoomPlayerFragment playerFragment = (LiveRoomPlayerFragment) this.fragment;
        ChatroomInfo chatroomInfo = info.getChatroomInfo();
        String chatId;
        // A missing chatroom or chat id stores an empty string instead of null, so roomTypeCache
        // is not null after a kind 0 update.
        if (chatroomInfo == null || (chatId = chatroomInfo.getChatId()) == null) {
            chatId = "";
        }
        playerFragment.roomTypeCache = chatId;
        LiveInfo liveInfo = info.getLiveInfo();
        if (liveInfo != null) {
            Integer id = liveInfo.getId();
            if (id != null) {
                // The audio state is updated only when a live id is known. It is tagged
                // "video_live" and holds the id as a string under "live_channel"; for example, id
                // 42 gives the pair live_channel to "42".
                int liveChannel = id.intValue();
                AudioStateManager manager = AudioStateManager.INSTANCE;
                manager.updateCurrentAudioState(new AudioStateManager.AudioStateEntry("video_live",
                        new Pair[]{new Pair("live_channel", String.valueOf(liveChannel))}));
            }
        }
        UserInfo userInfo = info.getUserInfo();
        Integer freeUpSeatCount;
        int upMicTime;
        // A missing user or count passes 0 here instead of keeping an earlier value.
        if (userInfo != null && (freeUpSeatCount = userInfo.getFreeUpSeatCount()) != null) {
            upMicTime = freeUpSeatCount;
        } else {
            upMicTime = 0;
        }
        playerFragment.updateUpMicTime(upMicTime);
        // TextUtils.isEmpty also covers null, so a null or empty background URL leaves the current
        // background image in place.
        if (!TextUtils.isEmpty(info.getBackgroundImage())) {
            Glide.with(playerFragment).load(info.getBackgroundImage())
                    .into(playerFragment.getViewBinding().ivLiveRoomBg);
        }
        LiveTopView liveTop = playerFragment.getViewBinding().liveTop;
        liveTop.bindRoomInfo(info);
        ViewGroup liveTopGroup = playerFragment.getViewBinding().liveTop;
        liveTopGroup.setVisibility(View.VISIBLE);
        // The avatar and the name come from the same user info. When that info is null, Glide is
        // handed a null model and the name view gets null text.
        RequestManager requestManager = Glide.with(playerFragment);
        UserInfo avatarOwner = info.getUserInfo();
        requestManager.load(avatarOwner != null ? avatarOwner.getAvatar() : null).apply(RequestOptions.circleCropTransform())
                .into(playerFragment.getViewBinding().liveError.imgAvatar);
        TextView nameView = playerFragment.getViewBinding().liveError.tvName;
        UserInfo nameOwner = info.getUserInfo();
        nameView.setText(nameOwner != null ? nameOwner.getName() : null);
        // All the seat, mute, wait-queue and request work below runs only for the
        // "ROOM_TYPE_ATTACH" type. Other types stop after the header views.
        if ("ROOM_TYPE_ATTACH".equals(playerFragment.getType())) {
            // getSeatStatus is both posted and iterated without a null check, so this path needs a
            // non-null seat list.
            new LiveRoomSeatStatusMessageEvent(info.getSeatStatus()).postSticky();
            for (Seat seat : info.getSeatStatus()) {
                // The booth index picks the seat view: 0 is the host, 1 is male and 2 is female,
                // and any other index is ignored. For example, id 7 with status "enable" passes
                // true to setEmptyState, while a null id or any other status passes false.
                switch (seat.getBoothIndex()) {
                    case 0:
                        playerFragment.getViewBinding().hostSeat.setEmptyState(seat.getId() != null && "enable".equals(seat.getStatus()));
                        break;
                    case 1:
                        playerFragment.getViewBinding().maleSeat.setEmptyState(seat.getId() != null && "enable".equals(seat.getStatus()));
                        break;
                    case 2:
                        playerFragment.getViewBinding().femaleSeat.setEmptyState(seat.getId() != null && "enable".equals(seat.getStatus()));
                        break;
                    default:
                        break;
                }
            }
            Iterable<SeatUserInfo> seatUserInfos = info.getSeatUserInfos();
            if (seatUserInfos != null) {
                // Seat users and mute entries use the same booth mapping. Null lists are skipped,
                // and mute updates always pass false as their second argument.
                for (SeatUserInfo seatUserInfo : seatUserInfos) {
                    switch (seatUserInfo.getBoothIndex()) {
                        case 0:
                            playerFragment.getViewBinding().hostSeat.bindSeatUser(seatUserInfo);
                            break;
                        case 1:
                            playerFragment.getViewBinding().maleSeat.bindSeatUser(seatUserInfo);
                            break;
                        case 2:
                            playerFragment.getViewBinding().femaleSeat.bindSeatUser(seatUserInfo);
                            break;
                        default:
                            break;
                    }
                }
            }
            Iterable<MuteInfo> muteInfos = info.getMuteInfos();
            if (muteInfos != null) {
                for (MuteInfo muteInfo : muteInfos) {
                    switch (muteInfo.getBoothIndex()) {
                        case 0:
                            playerFragment.getViewBinding().hostSeat.updateMicInfo(muteInfo, false);
                            break;
                        case 1:
                            playerFragment.getViewBinding().maleSeat.updateMicInfo(muteInfo, false);
                            break;
                        case 2:
                            playerFragment.getViewBinding().femaleSeat.updateMicInfo(muteInfo, false);
                            break;
                        default:
                            break;
                    }
                }
            }
            // A null wait queue keeps the apply list's previous text.
            String waitQueue = info.getWaitQueue();
            if (waitQueue != null) {
                TextView applyListView = playerFragment.getViewBinding().tvApplyList;
                applyListView.setText(waitQueue);
            }
            playerFragment.updateApplyStatus(info.getLiveStatus());
            Object requestTag = playerFragment.getRequestTag();
            String liveId = String.valueOf(playerFragment.getLiveId());
            // The request is tagged with the fragment's request tag, typed to
            // BlindDateProcessEvent and queried by the fragment's live id turned into a string.
            // This observer does not read the response.
            JsonEventRequest request = new JsonEventRequest<>(requestTag, BlindDateProcessEvent.class);
            RequestData requestData = request.getRequestData();
            requestData.setRequestUrl(ApiUrls.BLIND_DATE_PROCESS);
            requestData.addQueryData("liveId", liveId);
            request.enqueue();
        }
    }
}
