package com.obvovik.lanling;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import backend.LocalBackend;

import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.user.model.UserExtra;
import com.obvovik.lanling.feature.vip.activity.NewMineVipActivity;
import com.obvovik.lanling.feature.vip.activity.VipProductListActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** "My VIP" from the VIP centre, for a member (a level an operator granted): the level held and its days left. */
@RunWith(RobolectricTestRunner.class)
public class VipMineTest {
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

    @Test
    public void aMembersVipPageListsTheLevelHeldWithItsDaysLeft() {
        String phone = "13900560001";
        backend.addUser(phone, "Earl");
        backend.adminGrantVip(phone, "earl", 90);
        MainActivity main = StartTest.mainAs(backend, phone, "Earl");
        StartTest.aMomentLater();
        StartTest.click(R.id.bottom_button_mine);
        StartTest.waitFor(() -> "earl".equals(UserExtra.getInstance().getVipType()));
        StartTest.aMomentLater();
        StartTest.click(R.id.vip_layout);
        ActivityController<VipProductListActivity> vip = WalletTest.follow(main, VipProductListActivity.class);
        ViewPager pager = vip.get().findViewById(R.id.view_pager);
        StartTest.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        StartTest.aMomentLater();
        // an unselected level's tab reads on the page (3:1 or more)
        android.widget.TextView viscount = (android.widget.TextView) VoiceRoomTest.findText(vip.get().getWindow().getDecorView(), "子爵");
        int pageColour = ((android.graphics.drawable.ColorDrawable) vip.get().getWindow().getDecorView().getBackground()).getColor();
        assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(viscount.getCurrentTextColor(), pageColour) >= 3);

        StartTest.waitFor(() -> ScreenText.describe().contains("90天后到期")); // the level held, when it ends
        ScreenText.tapMenuItem(R.id.mine); // a member's "my VIP": the levels held
        NewMineVipActivity mine = WalletTest.follow(vip.get(), NewMineVipActivity.class).get();
        RecyclerView levels = mine.findViewById(R.id.rv_mine_vip);
        StartTest.waitFor(() -> levels.getAdapter().getItemCount() == 1);
        StartTest.aMomentLater();
        String screen = ScreenText.describe();
        assertTrue(screen, screen.contains("伯爵") && screen.contains("剩余时间：90天"));
        ScreenText.tapView(VoiceRoomTest.findText(mine.getWindow().getDecorView(), "伯爵")); // the row opens its level
        WalletTest.follow(mine, VipProductListActivity.class);
        assertEquals(0, WalletTest.ordersOf(backend, phone).size());
    }
}
