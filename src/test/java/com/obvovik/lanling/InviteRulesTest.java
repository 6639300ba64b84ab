package com.obvovik.lanling;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import backend.Store;
import com.obvovik.lanling.feature.invite.activity.InviteActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The invite centre's rules: the reward tier follows the number of people who registered with the
 * code (up to 1: 9 yuan, up to 3: 15 yuan, more: no limit), shown afresh each time the page comes
 * back; nothing to withdraw yet is said instead of opening the withdrawal.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class InviteRulesTest extends SocialCase {

    @Test
    public void theRewardTierFollowsTheInvitesAndAnEmptyBalanceCannotBeWithdrawn() {
        String phone = "13900000350";
        Store.User me = backend.addUser(phone, "Lan");
        MainActivity main = mainAs(phone, "Lan");
        StartTest.click(R.id.bottom_button_mine);
        StartTest.aMomentLater();
        StartTest.click(R.id.invite_layout);
        Intent[] next = new Intent[1];
        StartTest.waitFor(() -> (next[0] = StartTest.nextStarted(main)) != null);
        ActivityController<InviteActivity> page = Robolectric.buildActivity(InviteActivity.class, next[0]).setup();
        InviteActivity invite = page.get();
        TextView how = invite.findViewById(R.id.tvHowGetMoney);
        View root = invite.getWindow().getDecorView();
        waitFor(() -> "如何获得9元".contentEquals(how.getText()), root);

        StartTest.aMomentLater();
        StartTest.click(R.id.tvWithdraw);
        assertEquals(invite.getString(com.bellenor.coudui.R.string.invite_cannot_withdraw_hint), ShadowToast.getTextOfLatestToast());
        assertNull(StartTest.nextStarted(invite));

        invitee("13900000351", me);
        invitee("13900000352", me);
        page.pause().resume();
        waitFor(() -> "如何获得15元".contentEquals(how.getText()), root);

        invitee("13900000353", me);
        invitee("13900000354", me);
        page.pause().resume();
        TextView pending = invite.findViewById(R.id.tvWaitWithdraw);
        waitFor(() -> "无上限".contentEquals(pending.getText()), root);
        assertEquals(View.GONE, invite.findViewById(R.id.clHowGetMoney).getVisibility());
    }

    private static void invitee(String phone, Store.User inviter) {
        backend.addUser(phone, "Guest" + phone.substring(9)).inviteCode = inviter.id;
    }
}
