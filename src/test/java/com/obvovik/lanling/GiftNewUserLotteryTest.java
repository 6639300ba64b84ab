package com.obvovik.lanling;

import backend.LocalBackend;
import backend.Store;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A new user's gift panel in a chat shows the luck chest's banner as the new-user exclusive lottery's:
 * tapping it asks the lottery status and opens the chest board of the type the status gives (lucky:
 * its givers and its probability table).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class GiftNewUserLotteryTest {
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
    public void aNewUsersChestBannerOpensTheLotteryChest() throws Exception {
        Store.User rose = backend.addUser("13900000672", "Rose");
        for (String[] giver : new String[][]{{"13900000673", "Big", "2"}, {"13900000674", "Small", "1"}}) {
            backend.addUser(giver[0], giver[1]).sex = "MAN";
            backend.adminCreditCoins(giver[0], 100);
            backend.giftFrom(giver[0], rose.id, "gift_lucky_chest", Integer.parseInt(giver[2]));
        }
        ChatTest.chatFromTheList(StartTest.mainAs(backend, "13900000671", "Newbie"), rose);

        backend.latencyMs = 300; // a phone's network: the panel lays out its gift pages before the list comes
        int asked = backend.calls().size();
        StartTest.click(R.id.gift);
        StartTest.waitFor(() -> backend.calls().stream().skip(asked).anyMatch("/api/gift/list"::equals));
        StartTest.aMomentLater();
        backend.latencyMs = 0;
        LuckChestTest.giftCell(ScreenText.roots().get(ScreenText.roots().size() - 1), "幸运宝箱").performClick();
        StartTest.aMomentLater();
        StartTest.click(R.id.banner_background);
        StartTest.waitFor(() -> backend.calls().contains("/api/new/people/exclusive/lottery/status"));
        StartTest.waitFor(() -> backend.calls().contains("/api/server/box/ranking/list"));
        StartTest.aMomentLater();
        MomentsTest.rowShowing("Small"); // the lucky chest's board: Big, who gave most, is the champion shown apart

        StartTest.click(R.id.img_probability_announcement);
        StartTest.waitFor(() -> backend.calls().contains("/api/luck/gift/list"));
        StartTest.aMomentLater();
        MomentsTest.rowShowing("50%");
    }
}
