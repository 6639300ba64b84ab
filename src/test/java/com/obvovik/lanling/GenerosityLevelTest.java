package com.obvovik.lanling;

import backend.LocalBackend;
import backend.Store;

import com.obvovik.base.model.User;
import com.obvovik.lanling.feature.generosity.MyGenerosityLevelActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.user.UserActivity;
import com.obvovik.lanling.router.Router;

import in.srain.cube.request.JsonData;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My generosity level, from my own profile (the Mine tab's avatar): gifts I send give generosity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class GenerosityLevelTest {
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
    public void aGiftISendRaisesMyGenerosityLevel() {
        String phone = "13900205012";
        Store.User rose = backend.addUser("13900205011", "Rose");
        MainActivity main = StartTest.mainAs(backend, phone, "Lan");
        backend.adminCreditCoins(phone, 100);

        // her profile, as the app's lists open it; the gift button there sends the panel's first gift (a rose, 1 coin)
        User peer = User.fromJson(JsonData.create("{\"id\":\"" + rose.id + "\",\"name\":\"Rose\"}"));
        Router.getInstance().openUserProfile(main, peer, false, "default", "", false);
        ActivityController<UserActivity> her = WalletTest.follow(main, UserActivity.class);
        StartTest.waitFor(() -> backend.calls().contains("/api/user/home/page"));
        GiftsTest.waitForTheProfile(her.get());
        StartTest.aMomentLater();
        StartTest.click(R.id.subscribe);
        StartTest.waitFor(() -> backend.store().userByPhone(phone).following.contains(rose.id));
        String gift = her.get().getString(com.bellenor.coudui.R.string.user_bottom_gift);
        StartTest.waitFor(() -> gift.contentEquals(((android.widget.TextView) her.get().findViewById(R.id.subscribe)).getText()));
        backend.latencyMs = 300;
        StartTest.aMomentLater();
        StartTest.click(R.id.subscribe);
        StartTest.waitFor(() -> backend.calls().contains("/api/gift/list"));
        StartTest.aMomentLater();
        backend.latencyMs = 0;
        GiftsTest.waitForTheRosePicked();
        StartTest.click(R.id.send_button);
        StartTest.waitFor(() -> rose.giftWall.getOrDefault("gift_rose", 0) == 1);
        her.pause().stop().destroy();

        UserActivity page = CharmLevelTest.myProfile(main);
        StartTest.click(R.id.generosity_layout);
        MyGenerosityLevelActivity level = WalletTest.follow(page, MyGenerosityLevelActivity.class).get();
        StartTest.waitFor(() -> CharmLevelTest.text(level, R.id.generosity_num).equals("1"));
        assertEquals("Lv.0", CharmLevelTest.text(level, R.id.generosity_curr_level));
        assertEquals("Lv.1", CharmLevelTest.text(level, R.id.generosity_next_level));
        assertTrue(CharmLevelTest.text(level, R.id.level_up_distance_remind).contains("9"));
    }
}
