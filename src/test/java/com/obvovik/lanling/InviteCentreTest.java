package com.obvovik.lanling;

import android.widget.TextView;

import backend.Store;
import com.obvovik.lanling.feature.invite.activity.InviteActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.widget.flipper.ViewFlipper2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The invite centre from the Mine tab: the user's invite code, rewards and invited people. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class InviteCentreTest extends SocialCase {

    @Test
    public void theInviteCentreShowsTheCodeTheRewardsAndWhoRegisteredWithIt() {
        String phone = "13900000300";
        Store.User me = backend.addUser(phone, "Lan");
        Store.User mei = backend.addUser("13900000301", "Mei");
        mei.inviteCode = me.id;
        backend.adminAddInviteReward(phone, "13900000301", 3, "注册奖励", true);
        backend.adminAddInviteReward(phone, "13900000301", 6, "充值奖励", false);
        MainActivity main = mainAs(phone, "Lan");

        StartTest.click(R.id.bottom_button_mine);
        StartTest.aMomentLater();
        StartTest.click(R.id.invite_layout);
        InviteActivity invite = open(main, InviteActivity.class);

        assertTrue(((TextView) invite.findViewById(R.id.tvCopyCode)).getText().toString().contains(me.id));
        TextView canWithdraw = invite.findViewById(R.id.tvCanWithdraw);
        waitFor(() -> "3.0元".contentEquals(canWithdraw.getText()), invite.getWindow().getDecorView());
        assertEquals("6.0元", ((TextView) invite.findViewById(R.id.tvWaitWithdraw)).getText().toString());
        // the income list (first tab) names the invited user with the reward
        waitFor(() -> texts(invite.findViewById(R.id.inviteViewPager)).contains("+3元"), invite.getWindow().getDecorView());
        assertTrue(texts(invite.findViewById(R.id.inviteViewPager)).contains("Mei"));
        assertTrue(((android.widget.ImageView) invite.findViewById(R.id.ivInviteFriend)).getDrawable() != null); // the invite button shows a picture
        // the reward speaker
        waitFor(() -> invite.getFlipperAdapter().getMessages().contains("Lan 邀请好友获得6元"), invite.getWindow().getDecorView());
    }

    @Test
    public void theRewardSpeakerStartsWithItsFirstLine() {
        String phone = "13900000310";
        Store.User me = backend.addUser(phone, "Yan");
        backend.addUser("13900000311", "Mei").inviteCode = me.id;
        backend.adminAddInviteReward(phone, "13900000311", 3, "注册奖励", true);
        backend.adminAddInviteReward(phone, "13900000311", 6, "充值奖励", false);
        MainActivity main = mainAs(phone, "Yan");

        StartTest.click(R.id.bottom_button_mine);
        StartTest.aMomentLater();
        StartTest.click(R.id.invite_layout);
        InviteActivity invite = open(main, InviteActivity.class);

        waitFor(() -> invite.getFlipperAdapter().getMessages().contains("Yan 邀请好友获得3元"), invite.getWindow().getDecorView());
        ViewFlipper2 speaker = invite.findViewById(R.id.viewFlipper);
        // the newest reward is the first line, and it is the one shown first
        assertEquals("Yan 邀请好友获得6元", ((TextView) speaker.getCurrentView().findViewById(R.id.invite_flip_text)).getText().toString());
    }
}
