package com.obvovik.lanling;

import android.Manifest;

import app.coin.charge.dialog.CoinRechargeDialogFragment;
import app.font.ApiUrls;
import backend.LocalBackend;
import backend.Store;

import com.obvovik.lanling.feature.gift.ChatroomGiftBottomSheetDialog;
import com.obvovik.lanling.feature.room.activity.RoomActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The room's gift sheet, on a fast network, opened a second time still lists the gifts and sends;
 * with too few coins the recharge sheet opens once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class RoomGiftAgainTest {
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

    private static long sheets(RoomActivity screen, Class<?> kind) {
        return screen.getSupportFragmentManager().getFragments().stream().filter(kind::isInstance).count();
    }

    @Test
    public void theGiftSheetOpenedAgainSendsAndTooFewCoinsOpenTheRechargeSheetOnce() {
        Store.User host = backend.addUser("13913800001", "Host");
        Map<String, Object> room = backend.store().addRoom(host, "Host's room", "ROOM_TAG_TALK");
        RoomActivity screen = RoomListTest.enterFromHostsMoment(backend, host, room, "13913800003").get();
        MomentsTest.waitToSee("在房间停留5秒可领取玫瑰x1"); // today's entry mission, whose rose he has had already
        backend.store().userByPhone("13913800003").extra.put("roomMission.done", "true");
        backend.adminCreditCoins("13913800003", 1);

        // the sheet once, closed again
        assertNotNull(((android.widget.ImageView) screen.findViewById(R.id.gift_button)).getDrawable());
        StartTest.aMomentLater();
        StartTest.click(R.id.gift_button);
        MomentsTest.waitToSee("玫瑰");
        // the new user's turntable comes over it, and its close (shown) closes it
        StartTest.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("GiftTurntableDialog") != null);
        android.widget.ImageView close = screen.getSupportFragmentManager().findFragmentByTag("GiftTurntableDialog").requireView().findViewById(R.id.close);
        assertNotNull(close.getDrawable());
        StartTest.aMomentLater();
        ScreenText.tapView(close);
        StartTest.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("GiftTurntableDialog") == null);
        StartTest.aMomentLater();
        StartTest.click(R.id.viewBg);
        StartTest.waitFor(() -> sheets(screen, ChatroomGiftBottomSheetDialog.class) == 0);

        // again: its gifts are there, and the rose goes to the host
        StartTest.aMomentLater();
        StartTest.click(R.id.gift_button);
        GiftsTest.waitForTheRosePicked(); // (the room's mission also names a rose)
        StartTest.aMomentLater();
        StartTest.click(R.id.send_button);
        StartTest.waitFor(() -> host.giftWall.getOrDefault("gift_rose", 0) == 1);
        StartTest.waitFor(() -> sheets(screen, ChatroomGiftBottomSheetDialog.class) == 0);

        // no coins left: a rose sent again opens the recharge sheet, once
        StartTest.aMomentLater();
        StartTest.click(R.id.gift_button);
        GiftsTest.waitForTheRosePicked(); // (the room's mission also names a rose)
        StartTest.aMomentLater();
        StartTest.click(R.id.send_button);
        StartTest.waitFor(() -> sheets(screen, CoinRechargeDialogFragment.class) > 0);
        String products = ApiUrls.COIN_RECHARGE_PRODUCT_LIST_URL.replaceFirst("^https?://[^/]+", "").replaceFirst("\\?.*", "");
        StartTest.waitFor(() -> backend.calls().contains(products)); // the sheet asks for its products
        StartTest.aMomentLater();
        assertEquals(1, sheets(screen, CoinRechargeDialogFragment.class));
        assertEquals(1, backend.calls().stream().filter(products::equals).count());
    }
}
