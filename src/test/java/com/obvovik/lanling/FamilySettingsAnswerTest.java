package com.obvovik.lanling;

import androidx.appcompat.widget.SwitchCompat;

import app.font.ApiUrls;
import backend.FamilyApi;

import com.obvovik.lanling.feature.family.activity.FamilyProfileActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The settings' switches show the server's answer: automatic approval, turned on from the owner's other phone meanwhile, shows on once she changes a setting here. */
@Config(qualifiers = "w411dp-h891dp")
public class FamilySettingsAnswerTest extends FamilyTestBase {

    @Test
    public void theSwitchesTakeTheServersAnswer() throws Exception {
        MainActivity main = mainWithAvatar("13900000672", "Lan");
        FamilyApi.Family family = FamilyApi.addFamily(backend, "13900000672", "石榴");
        FamilyProfileActivity profile = profileFrom(myFamilyChat(main, "石榴"));
        SwitchCompat guests = profile.findViewById(R.id.guest_mode_switch);
        SwitchCompat autoApproval = profile.findViewById(R.id.family_auto_approval_switch);
        waitFor(guests::isChecked);
        assertFalse(autoApproval.isChecked());

        // Lan's other phone turns automatic approval on
        assertEquals(200, backend.postAs("13900000672", ApiUrls.FAMILY_SETTING_URL, "familyId=" + family.id + "&autoProcessApply=true"));
        StartTest.aMomentLater();
        ScreenText.tapView(guests);
        waitFor(() -> !family.guestAccessible);
        waitFor(autoApproval::isChecked);
    }
}
