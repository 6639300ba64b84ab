package com.obvovik.lanling;

import app.font.ApiUrls;
import backend.LocalBackend;
import backend.Store;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A man who hosts a blind-date room invites a friend outside it to his exclusive room: the invite names him the yuelao. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class LiveInviteFromAManTest {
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
    public void anExclusiveInviteFromAManNamesHimTheYuelao() throws Exception {
        Store.User hu = backend.addUser("13900000614", "Hu");
        hu.sex = "MAN";
        hu.extra.put("matchmaker", "true");
        Store.User me = backend.addUser("13900000613", "Ning");
        me.sex = "WOMAN";
        me.following.add(hu.id); // friends: each follows the other
        hu.following.add(me.id);
        StartTest.mainAs(backend, "13900000613", "Ning");
        StartTest.waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED);
        backend.requestAs("13900000614", ApiUrls.liveOpenInfoUrl, "name=HuRoom&type=ROOM_TYPE_ATTACH");
        Object liveId = backend.store().lives.values().iterator().next().get("liveId");
        backend.requestAs("13900000614", ApiUrls.changeLiveTagUrl, "liveId=" + liveId + "&tag=ROOM_TAG_PRIVACY");
        backend.requestAs("13900000614", ApiUrls.LIVE_INVITE_USER_ATTACH, "liveId=" + liveId + "&userId=" + me.id);
        MomentsTest.waitToSee("月老Hu，邀请你");
    }
}
