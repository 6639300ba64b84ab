package com.obvovik.lanling;

import android.Manifest;

import backend.LocalBackend;
import backend.Store;

import com.obvovik.lanling.feature.room.activity.RoomActivity;
import com.obvovik.lanling.feature.room.activity.RoomShareReceiverChooseActivity;

import in.srain.cube.request.JsonData;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The room's share sheet: to friends, chosen on the receivers' screen; each gets the room's card in his chat. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class RoomShareTest {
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
        StartTest.grantPhoneStateOnDevice();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @Test
    public void aRoomSharedToAFriendReachesHisChatAsTheRoomsCard() {
        Store.User host = backend.addUser("13913500001", "Host");
        Store.User mei = backend.addUser("13913500002", "Mei");
        Map<String, Object> room = backend.store().addRoom(host, "Host's room", "ROOM_TAG_TALK");
        RoomActivity screen = RoomListTest.enterFromHostsMoment(backend, host, room, "13913500003").get();
        Store.User me = backend.store().userByPhone("13913500003");
        me.following.add(mei.id); // friends: they follow each other
        mei.following.add(me.id);

        StartTest.aMomentLater();
        StartTest.click(R.id.share);
        RoomListTest.tapText("Friends");
        RoomShareReceiverChooseActivity chooser = Robolectric.buildActivity(RoomShareReceiverChooseActivity.class,
                MomentsTest.nextStartedOf(RoomShareReceiverChooseActivity.class, screen)).setup().get();
        MomentsTest.waitToSee("Mei");
        StartTest.aMomentLater();
        ScreenText.tapView(MomentsTest.rowShowing("Mei"));
        StartTest.aMomentLater();
        StartTest.click(R.id.confirm_button);
        StartTest.waitFor(chooser::isFinishing);

        JsonData card = ChatTest.lastSentTo(mei);
        assertEquals(10011, card.optInt("type"));
        assertEquals(room.get("roomId"), card.optJson("attrs").optJson("shareMsgInfo").optString("roomId"));
    }
}
