package com.obvovik.lanling;

import backend.LocalBackend;
import backend.Store;

import com.obvovik.lanling.feature.room.activity.RoomActivity;
import com.obvovik.lanling.feature.videocall.activity.VideoCallActivity;

import io.agora.rtm.RtmHub;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import static org.junit.Assert.assertTrue;

/** Voice rooms: a video call reaches a listener in a room; she takes it (收到来电，临时退出语音房) and the call opens. */
@RunWith(RobolectricTestRunner.class)
public class VoiceRoomIncomingCallTest {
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
        new VideoCallTest().grantPhoneState();
    }

    @Test
    public void aCallInAVoiceRoomLeavesTheRoomForTheCallScreenWhenSheTakesIt() throws Exception {
        Store.User host = backend.addUser("13913002601", "Host");
        Map<String, Object> hostsRoom = backend.store().addRoom(host, "Host's room", "ROOM_TAG_TALK");
        ActivityController<RoomActivity> screen = RoomListTest.enterFromHostsMoment(backend, host, hostsRoom, "13913002602");
        RoomActivity room = screen.get();
        Store.User me = backend.store().userByPhone("13913002602");
        me.sex = "WOMAN";
        me.extra.put("videoCallEnable", "true");
        StartTest.waitFor(() -> RtmHub.isOnline(me.id));

        VideoCallTest.callFromAMan(backend, "13913002603", me); // his app calls her

        StartTest.waitFor(() -> ScreenText.describe().contains("收到来电，临时退出语音房"));
        StartTest.aMomentLater();
        assertTrue(ScreenText.describe(), ScreenText.tap("确定"));
        StartTest.waitFor(room::isFinishing); // she leaves the room for the call
        screen.pause().stop().destroy();
        Robolectric.buildActivity(VideoCallActivity.class, MomentsTest.nextStartedOf(VideoCallActivity.class, room)).setup();
    }
}
