package com.obvovik.lanling;

import android.widget.TextView;

import backend.LocalBackend;
import backend.Store;

import com.obvovik.base.model.User;
import com.obvovik.lanling.feature.chat.activity.ChatActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.quadelio.QuadeLioActivity;
import com.obvovik.lanling.feature.user.UserActivity;
import com.obvovik.lanling.router.Router;

import in.srain.cube.request.JsonData;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Gifts from a profile: they cost coins (none at first, so the app offers a recharge, whose order
 * stays unpaid) and light up the receiver's gift wall; the first one makes the chat with her, where it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftsTest {
    private static LocalBackend backend;
    private static volatile Throwable crash;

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
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash = e); // on a phone, an exception no code catches ends the app
    }

    /** Another user's profile, opened from the main screen as the app's lists open it. */
    static UserActivity profileOf(MainActivity main, Store.User user) {
        while (StartTest.nextStarted(main) != null) {
            // screens started before the profile
        }
        User peer = User.fromJson(JsonData.create("{\"id\":\"" + user.id + "\",\"name\":\"" + user.name + "\"}"));
        Router.getInstance().openUserProfile(main, peer, false, "default", "", false);
        UserActivity profile = WalletTest.follow(main, UserActivity.class).get();
        StartTest.waitFor(() -> backend.calls().contains("/api/user/home/page"));
        waitForTheProfile(profile);
        StartTest.aMomentLater();
        return profile;
    }

    /** Till the profile has loaded: its subscribe button offers to follow or (once followed) a gift. */
    static void waitForTheProfile(UserActivity profile) {
        TextView subscribe = profile.findViewById(R.id.subscribe);
        String follow = profile.getString(com.bellenor.coudui.R.string.user_bottom_subscribe);
        String gift = profile.getString(com.bellenor.coudui.R.string.user_bottom_gift);
        StartTest.waitFor(() -> follow.contentEquals(subscribe.getText()) || gift.contentEquals(subscribe.getText()));
    }

    /** Till the gift panel (the top window) shows its gifts with the first, a rose, picked. */
    static void waitForTheRosePicked() {
        StartTest.waitFor(() -> {
            android.view.View rose = LuckChestTest.giftCell(ScreenText.roots().get(ScreenText.roots().size() - 1), "玫瑰");
            return rose != null && rose.isSelected();
        });
    }

    /** On the profile of a followed user: the gift button opens the gift panel, which picks the first gift. */
    static void openGiftPanel() {
        backend.latencyMs = 300; // a phone's network: the panel lays out its gift pages before the list comes
        StartTest.aMomentLater();
        int asked = backend.calls().size();
        String gift = org.robolectric.RuntimeEnvironment.getApplication().getString(com.bellenor.coudui.R.string.user_bottom_gift);
        StartTest.waitFor(() -> ScreenText.describe().contains(gift)); // the follow's answer has come
        StartTest.click(R.id.subscribe); // "gift" once the user is followed
        StartTest.waitFor(() -> backend.calls().stream().skip(asked).anyMatch("/api/gift/list"::equals));
        StartTest.aMomentLater();
        backend.latencyMs = 0;
        waitForTheRosePicked();
    }

    /** A finger on the gift of that name on her wall, and on its dialog's send button, which reads label. */
    private static void giveOnTheWall(QuadeLioActivity wall, String name, String label) {
        StartTest.waitFor(() -> wall.getSupportFragmentManager().findFragmentByTag("PanelSendGiftDialog") == null);
        StartTest.aMomentLater();
        androidx.recyclerview.widget.RecyclerView list = wall.findViewById(R.id.giftList);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.title);
            if (title != null && name.contentEquals(title.getText())) {
                ScreenText.tapView(list.getChildAt(i));
            }
        }
        StartTest.waitFor(() -> wall.getSupportFragmentManager().findFragmentByTag("PanelSendGiftDialog") != null);
        StartTest.aMomentLater();
        android.widget.Button send = ScreenText.roots().get(ScreenText.roots().size() - 1).findViewById(R.id.negative_button);
        assertEquals(label, send.getText().toString());
        ScreenText.tapView(send);
    }

    @Test
    public void aGiftWithoutCoinsOffersARechargeAndOnceCreditedReachesTheReceiversGiftWall() {
        String phone = "13900100004";
        Store.User rose = backend.addUser("13900100005", "Rose");
        MainActivity main = StartTest.mainAs(backend, phone, "Giver");
        UserActivity profile = profileOf(main, rose);
        StartTest.click(R.id.subscribe); // follow her: the button then offers gifts
        StartTest.waitFor(() -> backend.store().userByPhone(phone).following.contains(rose.id));
        openGiftPanel();
        StartTest.click(R.id.send_button);
        StartTest.waitFor(() -> profile.getSupportFragmentManager().findFragmentByTag("CoinRechargeDialogFragment") != null);
        StartTest.aMomentLater();
        assertEquals("金币不足，请先充值", ShadowToast.getTextOfLatestToast()); // and the recharge dialog is up
        assertEquals(1, profile.getSupportFragmentManager().getFragments().stream()
                .filter(f -> "CoinRechargeDialogFragment".equals(f.getTag())).count()); // one, not one over another
        assertTrue(rose.giftWall.isEmpty());

        // the recharge it offers: a product by Alipay makes an order that stays unpaid
        StartTest.waitFor(() -> ScreenText.describe().contains("60金币"));
        StartTest.aMomentLater();
        StartTest.click(R.id.coin_thousand_layout);
        StartTest.click(R.id.ali_pay);
        StartTest.click(R.id.coin_charge_dialog_button);
        StartTest.waitFor(() -> profile.getSupportFragmentManager().findFragmentByTag("CoinRechargeDialogFragment") == null);
        assertEquals("coin_60", WalletTest.ordersOf(backend, phone).get(0).productId);
        assertEquals(0, backend.store().userByPhone(phone).coins);

        backend.adminCreditCoins(phone, 100);
        openGiftPanel();
        StartTest.click(R.id.send_button);
        StartTest.waitFor(() -> rose.giftWall.getOrDefault("gift_rose", 0) == 1);
        assertEquals(99, backend.store().userByPhone(phone).coins);

        StartTest.aMomentLater();
        StartTest.click(R.id.enterQuadeLio);
        org.robolectric.android.controller.ActivityController<QuadeLioActivity> wallScreen = WalletTest.follow(profile, QuadeLioActivity.class);
        QuadeLioActivity wall = wallScreen.get();
        StartTest.waitFor(() -> "1".contentEquals(((TextView) wall.getHeaderView().findViewById(R.id.giftWallLightUp)).getText()));
        assertTrue(ScreenText.describe().contains("玫瑰"));
        assertFalse(ScreenText.describe().contains("幸运宝箱")); // a chest is never received, so no cell of a wall

        // a finger on a gift of her wall: one she lacks he lights for her, one she has he gives again, each paid in coins
        giveOnTheWall(wall, "比心", "帮她点亮");
        StartTest.waitFor(() -> rose.giftWall.getOrDefault("gift_heart", 0) == 1);
        assertEquals(89, backend.store().userByPhone(phone).coins);
        giveOnTheWall(wall, "玫瑰", "继续送礼");
        StartTest.waitFor(() -> rose.giftWall.getOrDefault("gift_rose", 0) == 2);
        assertEquals(88, backend.store().userByPhone(phone).coins);
        giveOnTheWall(wall, "城堡", "帮她点亮"); // 1314 coins: refused, the recharge offered
        StartTest.waitFor(() -> wall.getSupportFragmentManager().findFragmentByTag("CoinRechargeDialogFragment") != null);
        assertEquals(88, backend.store().userByPhone(phone).coins);
        assertEquals(2, rose.giftWall.size());

        // back on her page, its chat button: the gift shows in the chat it made with her, and the app is still up
        wallScreen.pause().stop().destroy();
        ChatActivity chat = MomentsTest.tapToOpen(profile, R.id.conversation, ChatActivity.class);
        ChatTest.waitLong(() -> ChatTest.shows(chat.findViewById(R.id.message_recyclerview), "玫瑰 X1"));
        assertNull(crash);
    }
}
