package com.obvovik.lanling;

import backend.FamilyApi;

import com.obvovik.lanling.feature.family.activity.FamilyProfileActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.user.UserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The family settings as a plain member sees them: no approval, muted-members or guest-mode rows; the member grid opens a member's page. */
@RunWith(RobolectricTestRunner.class)
public class FamilyMemberSettingsTest extends FamilyTestBase {

    @Test
    public void aMemberSeesOnlyTheirOwnSettings() {
        backend.addUser("13900000391", "Rose");
        FamilyApi.Family family = FamilyApi.addFamily(backend, "13900000391", "远山");
        MainActivity main = mainWithAvatar("13900000392", "Lan");
        family.members.put(idOf("13900000392"), "member");
        FamilyProfileActivity profile = profileFrom(myFamilyChat(main, "远山"));

        waitFor(() -> !profile.findViewById(R.id.approval_layout).isShown());
        for (int row : new int[] {R.id.auto_approval_layout, R.id.mute_member_list_layout, R.id.guest_mode_layout}) {
            assertFalse(profile.findViewById(row).isShown());
        }
        assertTrue(profile.findViewById(R.id.no_disturb_layout).isShown());
        assertTrue(profile.findViewById(R.id.leave_layout).isShown());

        // the profile's member grid: a tap on the owner's cell opens her page
        StartTest.aMomentLater();
        ScreenText.tapView(MomentsTest.rowShowing("Rose").findViewById(R.id.ll_profile_member_content));
        MomentsTest.nextStartedOf(UserActivity.class, profile);
    }
}
