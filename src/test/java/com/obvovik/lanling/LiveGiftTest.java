package com.obvovik.lanling;

import app.font.ApiUrls;
import backend.LocalBackend;
import backend.Store;

import com.netease.nimlib.local.LocalNim;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.obvovik.lanling.feature.live.activity.LiveRoomAudienceActivity;
import com.opensource.svgaplayer.SVGADrawable;

import in.srain.cube.request.JsonData;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Live rooms: a viewer gives the matchmaker a gift from the room's gift button; it goes to the room, and another viewer's plays on her screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class LiveGiftTest {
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

    @Test
    public void aViewerGivesTheMatchmakerAGiftInHerRoom() throws Exception {
        Store.User host = backend.addUser("13913000701", "Mei");
        Map<String, Object> live = backend.store().addLive(host, "Mei's gifts");
        backend.addUser("13913000702", "Lan");
        backend.adminCreditCoins("13913000702", 10);
        LiveRoomAudienceActivity room = LiveRoomTest.enterFromTheList(backend, "13913000702", "Mei's gifts").get();

        StartTest.waitFor(() -> room.findViewById(R.id.btn_gift) != null && room.findViewById(R.id.btn_gift).isShown());
        assertNotNull(((android.widget.ImageView) room.findViewById(R.id.btn_gift)).getDrawable());
        StartTest.aMomentLater();
        backend.latencyMs = 1000; // a phone's network: the panel lays out its gift pages before the list comes
        StartTest.click(R.id.btn_gift);
        StartTest.waitFor(() -> backend.calls().contains("/api/gift/list"));
        StartTest.aMomentLater();
        backend.latencyMs = 0;
        GiftsTest.waitForTheRosePicked();
        StartTest.click(R.id.send_button);
        StartTest.waitFor(() -> host.giftWall.getOrDefault("gift_rose", 0) == 1);
        assertEquals(9, backend.store().userByPhone("13913000702").coins);
        // her app sends the rose to the room's IM chat room as a gift message from the (blind-date) live room
        StartTest.waitFor(() -> LocalNim.messagesOf((String) live.get("imRoomId"), SessionTypeEnum.ChatRoom).stream()
                .map(m -> JsonData.create(m.getAttachment().toJson(false)))
                .anyMatch(m -> m.optInt("type") == 1003 && m.optJson("attrs").optJson("gift").optString("from").equals("dating_live_room")));

        // Wei's app gives the host a heart right after and sends it to the room as his answer says: it plays on her screen
        Store.User wei = backend.addUser("13913000703", "Wei");
        backend.adminCreditCoins("13913000703", 10);
        JsonData given = JsonData.create(backend.requestAs("13913000703", ApiUrls.GIVE_GIFT_AND_SEND_MESSAGE, "toUid=" + host.id
                + "&productId=gift_heart&productCount=1&relationId=" + live.get("liveId") + "&from=dating_live_room")).optJson("data");
        LocalNim.deliverIncoming(LocalNim.chatRoomCustomMessage(given.optString("imRoomId"), wei.id,
                "{\"type\":1003,\"attrs\":{\"gift\":" + given.optJson("list").optJson(0) + "}}"));
        android.widget.ImageView anim = room.findViewById(R.id.svga_animation_view); // its short play is over at once
        StartTest.waitFor(() -> anim.getDrawable() instanceof SVGADrawable
                && "heart".equals(((SVGADrawable) anim.getDrawable()).getVideoItem().getSource()));
    }
}
