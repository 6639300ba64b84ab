package com.obvovik.lanling;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.member.privilege.CoinRewardDialog;
import backend.LocalBackend;
import backend.Store;

import com.obvovik.lanling.feature.myprivilege.MyPrivilegeActivity;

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

/**
 * Noble privileges of a member (a level an operator granted): the month's coin reward is claimed
 * once, and the hidden-visit switch is stored.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MemberPrivilegeTest {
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
    public void aMemberClaimsTheMonthsCoinsOnceAndHidesVisits() {
        String phone = "13900550001";
        backend.addUser(phone, "Knight");
        backend.adminGrantVip(phone, "knight", 30);
        MyPrivilegeActivity privileges = MyPrivilegeTest.openPrivileges(StartTest.mainAs(backend, phone, "Knight"));
        RecyclerView list = privileges.findViewById(R.id.privilege_rv_list);
        assertEquals(privileges.getString(com.bellenor.coudui.R.string.privilege_now_renew_recharge_vip),
                ((TextView) privileges.findViewById(R.id.privilege_button)).getText().toString());

        TextView claim = list.getChildAt(2).findViewById(R.id.privilege_list_button); // "每月领金币"
        assertEquals("领取", claim.getText().toString());
        ScreenText.tapView(claim);
        StartTest.waitFor(() -> privileges.getSupportFragmentManager().findFragmentByTag("CoinRewardDialog") != null);
        StartTest.aMomentLater();
        String screen = ScreenText.describe();
        assertTrue(screen, screen.contains("贵族每月金币") && screen.contains("100"));
        assertTrue(((android.widget.ImageView) privileges.getSupportFragmentManager().findFragmentByTag("CoinRewardDialog").requireView()
                .findViewById(R.id.iv_close)).getDrawable() != null); // its close shows a picture
        assertTrue(privileges.getSupportFragmentManager().findFragmentByTag("CoinRewardDialog").requireView().getBackground() != null); // on its own background, not on the dimmed screen
        StartTest.click(R.id.tv_sure);
        Store.User me = backend.store().userByPhone(phone);
        StartTest.waitFor(() -> me.coins == 100);
        // the screen asks again: the reward is claimed, and tapping it sends nothing more
        StartTest.waitFor(() -> list.getChildCount() == 4
                && "已领取".contentEquals(((TextView) list.getChildAt(2).findViewById(R.id.privilege_list_button)).getText()));
        StartTest.aMomentLater();
        ScreenText.tapView(list.getChildAt(2).findViewById(R.id.privilege_list_button));
        StartTest.aMomentLater();
        assertEquals(100, me.coins);

        View hide = list.getChildAt(1).findViewById(R.id.privilege_list_switch); // "隐身访问"
        assertEquals(View.VISIBLE, hide.getVisibility());
        ScreenText.tapView(hide);
        StartTest.waitFor(() -> "yes".equals(me.extra.get("hideVisit")));
    }

    @Test
    public void theCoinRewardStaysOpenWhenThePhoneTurns() {
        String phone = "13900550002";
        backend.addUser(phone, "Turn");
        backend.adminGrantVip(phone, "knight", 30);
        ActivityController<MyPrivilegeActivity> privileges = MyPrivilegeTest.privilegesScreen(StartTest.mainAs(backend, phone, "Turn"));
        RecyclerView list = privileges.get().findViewById(R.id.privilege_rv_list);
        ScreenText.tapView(list.getChildAt(2).findViewById(R.id.privilege_list_button)); // "每月领金币"
        StartTest.waitFor(() -> privileges.get().getSupportFragmentManager().findFragmentByTag("CoinRewardDialog") != null);
        StartTest.aMomentLater();

        privileges.recreate(); // the phone turns: Android builds the screen and its dialog again
        StartTest.waitFor(() -> privileges.get().getSupportFragmentManager().findFragmentByTag("CoinRewardDialog") != null);
        StartTest.aMomentLater();
        View reward = privileges.get().getSupportFragmentManager().findFragmentByTag("CoinRewardDialog").requireView();
        assertEquals("贵族每月金币", ((TextView) reward.findViewById(R.id.tv_sub_title)).getText().toString());
        assertEquals("100", ((TextView) reward.findViewById(R.id.tv_coin_number)).getText().toString());
    }
}
