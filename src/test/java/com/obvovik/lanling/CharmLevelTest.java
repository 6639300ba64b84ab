package com.obvovik.lanling;

import android.view.View;
import android.widget.TextView;

import backend.LocalBackend;
import backend.Store;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.obvovik.lanling.feature.charming.activity.LanneVikActivity;
import com.obvovik.lanling.feature.charming.activity.MyCharmingLevelActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.user.UserActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.image.AvatarBinder;
import app.util.ViewUtils;

import com.facebook.drawee.drawable.FadeDrawable;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obvovik.lanling.event.charming.LevelUpMeansItem;

import com.obvovik.base.model.User;
import com.obvovik.lanling.router.Router;

import in.srain.cube.request.JsonData;

import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My charm level and charm log, from my own profile (the Mine tab's avatar): gifts received give charm;
 * another user's levels show on their profile but open nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class CharmLevelTest {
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
    }

    /** From the Mine tab, the avatar opens my own profile (once its home page has come). */
    static UserActivity myProfile(MainActivity main) {
        StartTest.aMomentLater();
        StartTest.click(R.id.bottom_button_mine);
        StartTest.aMomentLater();
        StartTest.click(R.id.avatar);
        UserActivity page = WalletTest.follow(main, UserActivity.class).get();
        StartTest.waitFor(() -> ViewUtils.getTagData(page.findViewById(R.id.charming_layout)) != null);
        StartTest.aMomentLater();
        return page;
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void giftsReceivedRaiseMyCharmLevelAndFillMyCharmLogAnotherUsersLevelsDoNotOpen() throws Exception {
        Store.User rose = backend.addUser("13900205001", "Rose");
        backend.adminCreditCoins(rose.phone, 600);
        MainActivity main = StartTest.mainAs(backend, "13900205002", "Lan");
        String me = backend.store().userByPhone("13900205002").id;
        StartTest.waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED);
        assertEquals(200, backend.giftFrom(rose.phone, me, "gift_ring", 1));
        assertEquals(200, backend.giftFrom(rose.phone, me, "gift_heart", 1));
        // the ring raised my charm to level 2: its level-up dialog (the backend's push) comes first
        ChatTest.waitLong(() -> !ServerPushTest.charmDialogs(main).isEmpty() && ServerPushTest.charmDialogs(main).get(0).getView() != null);
        StartTest.aMomentLater();
        ScreenText.tapView(ServerPushTest.charmDialogs(main).get(0).requireView().findViewById(R.id.close));
        StartTest.waitFor(() -> ServerPushTest.charmDialogs(main).isEmpty());

        // on her profile her levels show (she gave 530 coins of gifts) but do not open: only one's own do
        User peer = User.fromJson(JsonData.create("{\"id\":\"" + rose.id + "\",\"name\":\"Rose\"}"));
        Router.getInstance().openUserProfile(main, peer, false, "default", "", false);
        ActivityController<UserActivity> her = WalletTest.follow(main, UserActivity.class);
        StartTest.waitFor(() -> ViewUtils.getTagData(her.get().findViewById(R.id.charming_layout)) != null);
        assertTrue(ScreenText.describe().contains("Generosity prefix: 530"));
        StartTest.aMomentLater();
        ScreenText.tapView(her.get().findViewById(R.id.charming_layout));
        ScreenText.tapView(her.get().findViewById(R.id.generosity_layout));
        assertNull(StartTest.nextStarted(her.get()));
        her.pause().stop().destroy();

        UserActivity page = myProfile(main);
        StartTest.click(R.id.charming_layout);
        MyCharmingLevelActivity level = WalletTest.follow(page, MyCharmingLevelActivity.class).get();
        StartTest.waitFor(() -> text(level, R.id.charming_num).equals("530"));
        assertEquals("Lv.2", text(level, R.id.charming_curr_level));
        assertEquals("Lv.3", text(level, R.id.charming_next_level));
        assertTrue(text(level, R.id.level_up_distance_remind).contains("470"));

        assertEquals(200, backend.giftFrom(rose.phone, me, "gift_rose", 5)); // the day's third gift

        StartTest.aMomentLater();
        ScreenText.tapMenuItem(R.id.more);
        WalletTest.follow(level, LanneVikActivity.class);
        StartTest.waitFor(() -> ScreenText.describe().contains("收到Rose的比心×1"));
        View ring = MomentsTest.rowShowing("收到Rose的钻戒×1"); // the day's first gift, drawn in full below the others
        android.graphics.Rect shown = new android.graphics.Rect();
        assertTrue(ring.getGlobalVisibleRect(shown) && shown.height() == ring.getHeight());
    }

    @Test
    public void aLevelUpWaysIconLiesOnTheCharmBackground() {
        MainActivity main = StartTest.mainAs(backend, "13900205003", "Mei");
        LevelUpMeansItem way = new LevelUpMeansItem(JsonData.create("{\"iconUrl\":\"\",\"title\":\"收礼\"}"), LevelUpMeansItem.TYPE_CHARMING);
        SimpleDraweeView icon = new SimpleDraweeView(main);
        AvatarBinder.instance.bindAvatar(icon, way.getIconLoadParam()); // as the level page's row binds it
        android.graphics.drawable.Drawable background = ((FadeDrawable) icon.getHierarchy().getTopLevelDrawable().getCurrent()).getDrawable(0);
        assertNotNull(background);
        assertEquals(com.bellenor.coudui.R.drawable.level_up_means_item_charming_background, shadowOf(background).getCreatedFromResId());
    }
}
