package com.obvovik.lanling;

import android.content.Intent;

import backend.LocalBackend;
import backend.Store;

import com.obvovik.lanling.feature.live.activity.LiveRoomActivity;
import com.obvovik.lanling.feature.live.activity.LiveRoomListActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Live rooms, the rules of going live: an unverified user is asked to verify first; a verified
 * one who is no certified matchmaker cannot open a blind-date room (a plain live she can).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class LiveHostRulesTest {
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
    public void anUnverifiedUserIsAskedToVerifyAndOnlyAMatchmakerOpensABlindDateRoom() {
        Store.User me = backend.addUser("13913001701", "Mei"); // not verified
        LiveRoomListActivity list = LiveRoomTest.openTheList(StartTest.mainAs(backend, "13913001701", "Mei")).get();
        StartTest.aMomentLater();
        StartTest.click(R.id.layout_create_room);
        MomentsTest.waitToSee(list.getString(R.string.av_room_create_full_verify_dialog_message));
        assertEquals(null, StartTest.nextStarted(list));
        StartTest.aMomentLater();
        assertTrue(ScreenText.tap(list.getString(R.string.action_cancel)));

        me.extra.put("verify", "success"); // verified later
        StartTest.aMomentLater();
        StartTest.click(R.id.layout_create_room);
        Intent[] next = new Intent[1];
        StartTest.waitFor(() -> (next[0] = StartTest.nextStarted(list)) != null);
        LiveRoomActivity room = Robolectric.buildActivity(LiveRoomActivity.class, next[0]).setup().get();
        StartTest.waitFor(() -> backend.calls().contains("/api/get/live/room/user/lives"));
        StartTest.aMomentLater();
        ScreenText.tapView(room.findViewById(R.id.radio_button_blind_date));
        StartTest.click(R.id.tv_random_build);
        StartTest.waitFor(() -> ScreenText.describe().contains("Mei的相亲房"));
        StartTest.aMomentLater();
        StartTest.click(R.id.btn_start);
        StartTest.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).matches("请完成(月老|红娘)认证")); // the check's answer
        StartTest.aMomentLater();
        assertTrue(backend.store().lives.isEmpty()); // no blind-date room without the certificate
        assertTrue(room.findViewById(R.id.btn_start).isShown());
    }
}
