package com.obvovik.lanling;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.font.ApiUrls;
import backend.LocalBackend;
import backend.Store;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nimlib.local.LocalNim;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.obvovik.lanling.feature.live.activity.LiveRoomActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;

/** Live rooms: a matchmaker opens a blind-date room and invites a viewer in it to a seat. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class LiveInviteTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new LocalBackend().start(0).pointAppHere();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void grantPhoneState() {
        new LiveRoomTest().grantPhoneState();
    }

    /** A certified matchmaker (named Mei) opens a blind-date room from the live list; gives the host's screen. */
    static LiveRoomActivity blindDateRoomOf(LocalBackend backend, String phone) {
        backend.addUser(phone, "Mei").extra.put("matchmaker", "true"); // certified
        LiveRoomActivity room = LiveHostTest.createFromTheList(backend, phone).get();
        StartTest.waitFor(() -> backend.calls().contains("/api/get/live/room/user/lives"));
        StartTest.aMomentLater();
        ScreenText.tapView(room.findViewById(R.id.radio_button_blind_date));
        StartTest.click(R.id.tv_random_build);
        StartTest.waitFor(() -> ScreenText.describe().contains("Mei的相亲房"));
        StartTest.aMomentLater();
        StartTest.click(R.id.btn_start);
        StartTest.waitFor(() -> room.getViewModel().getChannelJoined().getValue() == Boolean.TRUE);
        return room;
    }

    @SuppressWarnings("unchecked")
    @Test
    public void aMatchmakerInvitesAViewerToASeatOfHerBlindDateRoom() throws Exception {
        LiveRoomActivity room = blindDateRoomOf(backend, "13913001201");
        Map<String, Object> live = backend.store().lives.values().iterator().next();
        assertEquals("ROOM_TYPE_ATTACH", live.get("type"));
        // the host bar shows the room's number
        TextView number = room.findViewById(R.id.tv_hot);
        StartTest.waitFor(() -> ("ID:" + live.get("liveId")).contentEquals(number.getText()));

        // a man comes in from his app, and a woman
        Store.User viewer = backend.addUser("13913001202", "Lan");
        viewer.sex = "MAN";
        backend.requestAs("13913001202", ApiUrls.LIVE_ROOM_INFO, "liveId=" + live.get("liveId") + "&type=ROOM_TYPE_ATTACH");
        backend.addUser("13913001203", "Wen").sex = "WOMAN";
        backend.requestAs("13913001203", ApiUrls.LIVE_ROOM_INFO, "liveId=" + live.get("liveId") + "&type=ROOM_TYPE_ATTACH");

        StartTest.aMomentLater();
        StartTest.click(R.id.tv_invite);
        StartTest.waitFor(() -> ScreenText.describe().contains("Lan"));
        // the row's invite button (BaseQuickAdapter's child click asks for getBindingAdapterPosition,
        // which RecyclerView 1.1.0 lacks; its listener is called as the adapter would call it)
        RecyclerView list = (RecyclerView) VoiceRoomTest.findText(ScreenText.roots().get(ScreenText.roots().size() - 1), "Lan")
                .getRootView().findViewById(R.id.recycler_view);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        View row = list.getChildAt(0);
        StartTest.aMomentLater();
        adapter.getOnItemChildClickListener().onItemChildClick(adapter, row.findViewById(R.id.action), 0);

        StartTest.waitFor(() -> ((Set<String>) live.get("invited")).contains(viewer.id));
        String imRoom = (String) live.get("imRoomId");
        StartTest.waitFor(() -> {
            for (IMMessage m : LocalNim.messagesOf(imRoom, SessionTypeEnum.ChatRoom)) {
                if (m.getAttachment() != null && m.getAttachment().toJson(false).contains("hugInviteUser")) {
                    return true;
                }
            }
            return false;
        });
        // and the row shows him invited, the woman's row still offers the invite
        StartTest.waitFor(() -> "enable".equals(((com.obvovik.lanling.event.live.InviteUser) adapter.getData().get(0)).getInviteStatus()));
        StartTest.aMomentLater();
        assertEquals("已邀请", ((TextView) list.getChildAt(0).findViewById(R.id.action)).getText().toString());
        assertEquals("邀请", ((TextView) list.getChildAt(1).findViewById(R.id.action)).getText().toString());
    }
}
