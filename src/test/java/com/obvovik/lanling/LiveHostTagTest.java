package com.obvovik.lanling;

import app.font.ApiUrls;
import backend.LocalBackend;
import backend.Store;

import com.obvovik.lanling.event.live.LiveTagBack;
import com.obvovik.lanling.feature.live.activity.LiveRoomActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import static org.junit.Assert.assertTrue;

/** Live rooms: a matchmaker makes her blind-date room exclusive (the man on the seat pays by the minute) and public again. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class LiveHostTagTest {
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
    public void theRoomTurnsExclusiveOnlyWhenTheSeatedManCanPay() throws Exception {
        LiveRoomActivity room = LiveInviteTest.blindDateRoomOf(backend, "13913000501");
        Map<String, Object> live = backend.store().lives.values().iterator().next();
        StartTest.waitFor(() -> backend.calls().contains("/api/blind/date/process")); // the opened room's process
        // a man, with no coins, takes his seat from his app
        Store.User man = backend.addUser("13913000502", "Lan");
        man.sex = "MAN";
        backend.requestAs("13913000502", ApiUrls.LIVE_ROOM_INFO, "liveId=" + live.get("liveId") + "&type=ROOM_TYPE_ATTACH");
        backend.requestAs("13913000502", ApiUrls.LIVE_USER_ATTACH, "liveId=" + live.get("liveId"));

        StartTest.aMomentLater();
        StartTest.click(R.id.tv_change_live_type);
        StartTest.waitFor(() -> ScreenText.describe().contains("男嘉宾不足20金币"));
        assertTrue(ScreenText.tap("我知道了"));

        backend.adminCreditCoins("13913000502", 20);
        StartTest.aMomentLater();
        StartTest.click(R.id.tv_change_live_type);
        StartTest.waitFor(() -> ScreenText.describe().contains("切换为专属房"));
        assertTrue(ScreenText.tap("立即切换"));
        StartTest.waitFor(() -> "ROOM_TAG_PRIVACY".equals(live.get("tag")));
        StartTest.waitFor(() -> tagOf(room).equals("ROOM_TAG_PRIVACY")); // read back from the backend

        StartTest.aMomentLater();
        StartTest.click(R.id.tv_change_live_type);
        StartTest.waitFor(() -> ScreenText.describe().contains("切换为公开房"));
        assertTrue(ScreenText.tap("立即切换"));
        StartTest.waitFor(() -> tagOf(room).equals("ROOM_TAG_PUBLIC"));
    }

    private static String tagOf(LiveRoomActivity room) {
        LiveTagBack tag = room.getViewModel().getLiveTag().getValue();
        return tag == null ? "" : String.valueOf(tag.getTag());
    }
}
