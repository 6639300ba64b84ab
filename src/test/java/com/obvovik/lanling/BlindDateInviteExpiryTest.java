package com.obvovik.lanling;

import app.font.ApiUrls;
import backend.LocalBackend;
import backend.Store;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.obvovik.lanling.feature.fate.dialog.OuterBlindDateSystemInviteHostDialog;
import com.obvovik.lanling.feature.main.activity.MainActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Live rooms: the system's blind-date invite that reaches the man while he is on the mine tab is
 * not shown there and never answered; it expires, and the next room's invite pops up on the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class BlindDateInviteExpiryTest {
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

    /** A matchmaker (a woman) opens her blind-date room from her app. */
    private static void opens(String phone, String name) throws Exception {
        backend.addUser(phone, name).sex = "WOMAN";
        backend.requestAs(phone, ApiUrls.liveOpenInfoUrl, "name=" + phone + "&type=ROOM_TYPE_ATTACH");
    }

    private static androidx.fragment.app.Fragment popup(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag(OuterBlindDateSystemInviteHostDialog.class.getSimpleName());
    }

    @Test
    public void anInviteLeftUnansweredOnTheMineTabExpiresAndTheNextOneShows() throws Exception {
        backend.addUser("13913001311", "Lan").sex = "MAN";
        MainActivity main = StartTest.mainAs(backend, "13913001311", "Lan");
        Store.User me = backend.store().userByPhone("13913001311");
        StartTest.waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED && me.foreground);
        List<Map<String, Object>> invites = backend.store().blindDateInvites;

        // on the mine tab the first room's invite is not shown
        StartTest.aMomentLater();
        StartTest.click(R.id.bottom_button_mine);
        StartTest.waitFor(() -> main.findViewById(R.id.bottom_button_mine).isSelected());
        opens("13913001312", "Mei");
        StartTest.waitFor(() -> invites.size() == 1);
        StartTest.aMomentLater();
        assertNull(popup(main));

        // back on the first tab; the unanswered invite outlives its time, and the next room's invite shows
        StartTest.click(R.id.bottom_button_fate);
        StartTest.waitFor(() -> main.findViewById(R.id.bottom_button_fate).isSelected());
        StartTest.waitFor(() -> System.currentTimeMillis() - (Long) invites.get(0).get("time") >= Store.BLIND_DATE_INVITE_LIFETIME_MS);
        opens("13913001313", "Xue");
        StartTest.waitFor(() -> popup(main) != null && ScreenText.describe().contains("Xue"));
        assertEquals("expired", invites.get(0).get("state"));
        assertEquals("pending", invites.get(1).get("state"));
    }
}
