package com.obvovik.lanling;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import backend.LocalBackend;
import backend.Store;

import com.obvovik.base.model.User;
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

/** A gift that raises the giver's generosity level: the backend tells him, and the level-up dialog shows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class GenerosityLevelUpTest {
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
    public void aGiftThatRaisesHisGenerosityLevelShowsTheLevelUpDialog() throws Exception {
        String phone = "13900205022";
        Store.User rose = backend.addUser("13900205021", "Rose");
        backend.addUser(phone, "Lan");
        backend.adminCreditCoins(phone, 100);
        backend.giftFrom(phone, rose.id, "gift_rose", 9); // 9 coins of gifts: one short of level 1
        MainActivity main = StartTest.mainAs(backend, phone, "Lan");

        // her profile (as GenerosityLevelTest opens it): follow, then the gift button sends a rose
        User peer = User.fromJson(JsonData.create("{\"id\":\"" + rose.id + "\",\"name\":\"Rose\"}"));
        Router.getInstance().openUserProfile(main, peer, false, "default", "", false);
        ActivityController<UserActivity> her = WalletTest.follow(main, UserActivity.class);
        StartTest.waitFor(() -> backend.calls().contains("/api/user/home/page"));
        GiftsTest.waitForTheProfile(her.get());
        StartTest.aMomentLater();
        StartTest.click(R.id.subscribe);
        StartTest.waitFor(() -> backend.store().userByPhone(phone).following.contains(rose.id));
        String gift = her.get().getString(com.bellenor.coudui.R.string.user_bottom_gift);
        StartTest.waitFor(() -> gift.contentEquals(((TextView) her.get().findViewById(R.id.subscribe)).getText()));
        backend.latencyMs = 300;
        StartTest.aMomentLater();
        StartTest.click(R.id.subscribe);
        StartTest.waitFor(() -> backend.calls().contains("/api/gift/list"));
        StartTest.aMomentLater();
        backend.latencyMs = 0;
        GiftsTest.waitForTheRosePicked();
        StartTest.click(R.id.send_button);

        Fragment[] dialog = new Fragment[1];
        ChatTest.waitLong(() -> (dialog[0] = her.get().getSupportFragmentManager().findFragmentByTag("javaClass")) != null
                && dialog[0].getView() != null && dialog[0].getView().isShown()
                && "慷慨等级升到 Lv.1".contentEquals(((TextView) dialog[0].requireView().findViewById(R.id.message)).getText()));
    }
}
