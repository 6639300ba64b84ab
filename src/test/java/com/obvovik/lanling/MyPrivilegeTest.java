package com.obvovik.lanling;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.member.privilege.OpenVipDialog;
import backend.LocalBackend;

import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.myprivilege.MyPrivilegeActivity;
import com.obvovik.lanling.feature.user.model.UserExtra;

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
 * Noble privileges from the Mine tab, for a user who is not a member: the privileges are listed
 * without their buttons and switches (no coin reward to claim), and opening a membership makes an
 * order that stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MyPrivilegeTest {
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

    /** Mine tab -> the noble badge: the privileges screen, once its list is laid out. */
    static MyPrivilegeActivity openPrivileges(MainActivity main) {
        return privilegesScreen(main).get();
    }

    /** As openPrivileges, keeping the screen's controller, so a test can turn the phone. */
    static ActivityController<MyPrivilegeActivity> privilegesScreen(MainActivity main) {
        StartTest.aMomentLater();
        StartTest.click(R.id.bottom_button_mine);
        // the entry opens the page only once the Mine tab's data arrived (before, a tap just fetches it)
        StartTest.waitFor(() -> ((TextView) main.findViewById(R.id.tvFriendNum)).getText().length() > 0);
        StartTest.aMomentLater();
        StartTest.click(R.id.iv_vip_enter);
        ActivityController<MyPrivilegeActivity> privileges = WalletTest.follow(main, MyPrivilegeActivity.class);
        RecyclerView list = privileges.get().findViewById(R.id.privilege_rv_list);
        StartTest.waitFor(() -> list.getChildCount() == 4);
        StartTest.aMomentLater();
        return privileges;
    }

    @Test
    public void aNonMemberSeesThePrivilegesLockedAndOpeningAMembershipStaysUnpaid() {
        String phone = "13900540001";
        MyPrivilegeActivity privileges = openPrivileges(StartTest.mainAs(backend, phone, "Plain"));
        RecyclerView list = privileges.findViewById(R.id.privilege_rv_list);
        String screen = ScreenText.describe();
        assertTrue(screen, screen.contains("每月领金币") && screen.contains("隐身访问"));
        for (int i = 0; i < 4; i++) { // no claim button, no switch
            assertEquals(View.GONE, list.getChildAt(i).findViewById(R.id.privilege_list_button).getVisibility());
            assertEquals(View.GONE, list.getChildAt(i).findViewById(R.id.privilege_list_switch).getVisibility());
        }
        assertEquals(privileges.getString(com.bellenor.coudui.R.string.privilege_get_member_privilege),
                ((TextView) privileges.findViewById(R.id.privilege_button)).getText().toString());

        StartTest.click(R.id.privilege_button);
        StartTest.waitFor(() -> privileges.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof OpenVipDialog));
        StartTest.aMomentLater();
        StartTest.click(R.id.ali_pay);
        StartTest.click(R.id.open_vip_button_pay);
        StartTest.waitFor(() -> !WalletTest.ordersOf(backend, phone).isEmpty());
        StartTest.aMomentLater();
        assertEquals("knight_1m", WalletTest.ordersOf(backend, phone).get(0).productId);
        assertEquals("ALI_PAY", WalletTest.ordersOf(backend, phone).get(0).payType);
        assertEquals(0, backend.store().userByPhone(phone).coins);
        assertEquals("", UserExtra.getInstance().getVipType());
    }

    /** The membership offer's list of memberships, once the offer shows. */
    private static RecyclerView memberships(MyPrivilegeActivity privileges) {
        for (androidx.fragment.app.Fragment f : privileges.getSupportFragmentManager().getFragments()) {
            if (f instanceof OpenVipDialog && f.getView() != null) {
                return f.requireView().findViewById(R.id.open_vip_rv_member_type);
            }
        }
        return null;
    }

    @Test
    public void theMembershipOfferStaysOpenWhenThePhoneTurns() {
        ActivityController<MyPrivilegeActivity> privileges = privilegesScreen(StartTest.mainAs(backend, "13900540002", "Turn"));
        StartTest.click(R.id.privilege_button);
        StartTest.waitFor(() -> memberships(privileges.get()) != null);
        StartTest.aMomentLater();
        int offered = memberships(privileges.get()).getAdapter().getItemCount();
        assertTrue(offered > 0);

        privileges.recreate(); // the phone turns: Android builds the screen and its dialog again
        StartTest.waitFor(() -> memberships(privileges.get()) != null);
        StartTest.aMomentLater();
        assertEquals(offered, memberships(privileges.get()).getAdapter().getItemCount()); // the same memberships offered
    }
}
