package com.obvovik.lanling;

import androidx.appcompat.widget.SwitchCompat;

import backend.FamilyApi;

import com.obvovik.lanling.feature.family.activity.FamilyProfileActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The family's settings on its profile, as the owner sees them: guest mode and automatic approval. */
@RunWith(RobolectricTestRunner.class)
public class FamilySettingsTest extends FamilyTestBase {

    @Test
    public void theOwnerTurnsGuestsAwayAndApprovesApplicationsAutomatically() {
        MainActivity main = mainWithAvatar("13900000351", "Lan");
        FamilyApi.Family family = FamilyApi.addFamily(backend, "13900000351", "晴川");
        FamilyProfileActivity profile = profileFrom(myFamilyChat(main, "晴川"));
        SwitchCompat guests = profile.findViewById(R.id.guest_mode_switch);
        SwitchCompat autoApproval = profile.findViewById(R.id.family_auto_approval_switch);
        waitFor(guests::isChecked);
        assertFalse(autoApproval.isChecked());

        StartTest.aMomentLater();
        ScreenText.tapView(guests);
        waitFor(() -> !family.guestAccessible);
        StartTest.aMomentLater();
        ScreenText.tapView(autoApproval);
        waitFor(() -> family.autoProcessApply);
        assertTrue(profile.findViewById(R.id.mute_member_list_layout).isShown()); // the owner's rows
        assertTrue(profile.findViewById(R.id.approval_layout).isShown());
    }
}
