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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/**
 * A luck chest picked in the chat's gift panel is paid and gives its receiver one drawn gift; its
 * banner opens the chest's board (givers ranked by chests given today; its choices of day, sex and chest ask
 * again), its rules and its probability table.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class LuckChestTest {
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
    public void aLuckChestIsSentAndItsBannerShowsTheBoardAndTheProbabilityTable() throws Exception {
        Store.User rose = backend.addUser("13900000652", "Rose");
        String phone = "13900000651";
        ChatTest.chatFromTheList(StartTest.mainAs(backend, phone, "Giver"), rose);
        backend.store().userByPhone(phone).sex = "MAN";
        backend.adminCreditCoins(phone, 100);
        backend.addUser("13900000653", "Other").sex = "MAN";
        backend.adminCreditCoins("13900000653", 100);
        backend.giftFrom("13900000653", rose.id, "gift_lucky_chest", 1);

        pickTheChestInTheGiftPanel();
        StartTest.click(R.id.send_button);
        StartTest.waitFor(() -> rose.giftWall.values().stream().mapToInt(Integer::intValue).sum() == 2);
        assertEquals(80, backend.store().userByPhone(phone).coins);
        assertFalse(rose.giftWall.containsKey("gift_lucky_chest")); // the chest gave a drawn gift instead
        StartTest.waitFor(() -> ScreenText.describe().contains("慷慨等级升到 Lv.1")); // the chest raised his generosity level
        StartTest.aMomentLater();
        StartTest.click(R.id.close);

        pickTheChestInTheGiftPanel(); // the panel closed on sending; it is opened again
        StartTest.click(R.id.banner_background);
        StartTest.waitFor(() -> backend.calls().contains("/api/server/box/ranking/list"));
        StartTest.aMomentLater();
        waitForRow("Giver"); // Other, first to give a chest today, is the champion shown apart
        StartTest.aMomentLater();
        for (int choice : new int[] {R.id.v_yesterday, R.id.v_girl_sex, R.id.v_surprise_chest, R.id.v_luck_chest}) { // each choice asks again
            long asked = backend.calls().stream().filter("/api/server/box/ranking/list"::equals).count();
            StartTest.click(choice);
            StartTest.waitFor(() -> backend.calls().stream().filter("/api/server/box/ranking/list"::equals).count() == asked + 1);
            StartTest.aMomentLater();
        }

        StartTest.aMomentLater();
        int windows = ScreenText.roots().size();
        android.view.View board = ScreenText.roots().get(windows - 1); // on its own background, its rules and probability buttons show
        assertNotNull(((android.view.View) board.findViewById(R.id.rv_board).getParent()).getBackground());
        assertNotNull(((android.widget.ImageView) board.findViewById(R.id.img_activity_rules)).getDrawable());
        assertNotNull(((android.widget.ImageView) board.findViewById(R.id.img_probability_announcement)).getDrawable());
        StartTest.click(R.id.img_activity_rules);
        assertEquals(windows + 1, ScreenText.roots().size()); // the rules open over the board
        assertNotNull(((android.widget.ImageView) ScreenText.roots().get(windows).findViewById(R.id.img_close)).getDrawable());
        StartTest.aMomentLater();
        StartTest.click(R.id.img_close);

        StartTest.aMomentLater();
        StartTest.click(R.id.img_probability_announcement);
        StartTest.waitFor(() -> backend.calls().contains("/api/luck/gift/list"));
        android.view.View table = ScreenText.roots().get(ScreenText.roots().size() - 1); // the table on its own background, its close shows
        assertNotNull(((android.view.View) table.findViewById(R.id.rv_gift_list).getParent()).getBackground());
        assertNotNull(((android.widget.ImageView) table.findViewById(R.id.img_close)).getDrawable());
        StartTest.aMomentLater();
        waitForRow("50%");
        waitForRow("城堡");
    }

    private static void pickTheChestInTheGiftPanel() {
        backend.latencyMs = 300; // a phone's network: the panel lays out its gift pages before the list comes
        int asked = backend.calls().size();
        StartTest.click(R.id.gift);
        StartTest.waitFor(() -> backend.calls().stream().skip(asked).anyMatch("/api/gift/list"::equals));
        StartTest.aMomentLater();
        backend.latencyMs = 0;
        android.view.View[] chest = new android.view.View[1];
        StartTest.waitFor(() -> (chest[0] = giftCell(ScreenText.roots().get(ScreenText.roots().size() - 1), "幸运宝箱")) != null);
        ScreenText.tapView(chest[0]);
        StartTest.aMomentLater();
    }

    /** Waits till a list row on screen shows this text (MomentsTest.rowShowing, once the list's answer has come). */
    private static void waitForRow(String text) {
        StartTest.waitFor(() -> {
            try {
                MomentsTest.rowShowing(text);
                return true;
            } catch (AssertionError e) {
                return false;
            }
        });
    }

    /** The gift panel's cell (its tap target) of the gift with this name. */
    static android.view.View giftCell(android.view.View view, String name) {
        android.view.View title = view.findViewById(R.id.gift_title);
        if (title != null && title.getParent() == view
                && name.contentEquals(((android.widget.TextView) title).getText())) {
            return view.findViewById(R.id.gift_layout);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View hit = giftCell(((android.view.ViewGroup) view).getChildAt(i), name);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }
}
