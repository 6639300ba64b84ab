package com.obvovik.lanling;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.font.ApiUrls;
import backend.LocalBackend;
import backend.Store;

import com.obvovik.lanling.feature.gift.model.BackpackGift;

import in.srain.cube.request.JsonData;

import java.util.Map;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/**
 * A rose won from a live room's red packet waits in the chat gift panel's backpack and is given from there,
 * unpaid; no more than it holds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ChatBackpackGiftTest {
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
    public void grantPhoneState() throws Exception {
        StartTest.grantPhoneStateOnDevice();
        WalletTest.freshEventBus();
    }

    @Test
    public void aRoseFromALiveRoomsRedPacketIsGivenFromTheBackpackNoMoreThanItHolds() throws Exception {
        Store.User rose = backend.addUser("13900000492", "Rose");
        String phone = "13900000491";
        Store.User me = backend.addUser(phone, "Giver");
        // earlier, in a live room, this user's watch mission started (LiveRedPacketTest opens it on screen)
        Map<String, Object> live = backend.store().addLive(backend.addUser("13900000493", "Host"), "Host's room");
        String mission = JsonData.create(backend.requestAs(phone, ApiUrls.MISSION_INFO_URL, "liveId=" + live.get("liveId")))
                .optJson("data").optJson("missionInfo").optJson("watchLive").optString("id");
        ChatTest.chatFromTheList(StartTest.mainAs(backend, phone, "Giver"), rose);
        while (!backend.requestAs(phone, ApiUrls.LIVE_FINISH_MISSION, // opened once watched long enough
                "liveId=" + live.get("liveId") + "&missionId=" + mission).contains("\"code\":0")) {
            StartTest.aMomentLater();
        }

        // more than the backpack holds is refused (the panel closes), and nothing is paid instead
        backpackGiftPicked();
        pickCount("10");
        StartTest.click(R.id.send_button);
        StartTest.waitFor(() -> "背包礼物数量不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", me.extra.get("prize.gift_rose"));
        assertEquals(0, (int) rose.giftWall.getOrDefault("gift_rose", 0));

        backpackGiftPicked();
        StartTest.click(R.id.send_button);
        StartTest.waitFor(() -> rose.giftWall.getOrDefault("gift_rose", 0) == 1);
        assertEquals("0", me.extra.get("prize.gift_rose"));
        assertEquals(0, me.coins);
    }

    /** The chat's gift button, then the panel's backpack tab and the gift in it. */
    private static void backpackGiftPicked() {
        backend.latencyMs = 300; // a phone's network: the panel lays out its gift pages before the lists come
        int asked = backend.calls().size();
        StartTest.aMomentLater();
        StartTest.click(R.id.gift);
        StartTest.waitFor(() -> backend.calls().stream().skip(asked).anyMatch("/api/backpack/gift/list"::equals));
        StartTest.aMomentLater();
        backend.latencyMs = 0;
        ScreenText.settle(); // the tab strip's slide to its selected tab, which takes a touch as a drag while it lasts
        ScreenText.tapView(find(ScreenText.roots(), v -> v instanceof TextView && "Gift tab backpack gift".contentEquals(((TextView) v).getText())));
        StartTest.waitFor(() -> find(ScreenText.roots(), v -> v.getTag() instanceof BackpackGift && v.isShown()) != null);
        StartTest.aMomentLater();
        ScreenText.settle(); // the pager's slide to the backpack page
        ScreenText.tapView(find(ScreenText.roots(), v -> v.getTag() instanceof BackpackGift && v.isShown()));
    }

    /** Picks a count in the send button's number picker. */
    private static void pickCount(String label) {
        StartTest.aMomentLater();
        StartTest.click(R.id.tv_send_gift_num);
        View row = MomentsTest.rowShowing(label);
        StartTest.aMomentLater();
        ScreenText.tapView(row);
        StartTest.aMomentLater();
    }

    private static View find(java.util.List<View> roots, java.util.function.Predicate<View> test) {
        for (View root : roots) {
            View found = find(root, test);
            if (found != null) return found;
        }
        return null;
    }

    private static View find(View view, java.util.function.Predicate<View> test) {
        if (test.test(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), test);
                if (found != null) return found;
            }
        }
        return null;
    }
}
