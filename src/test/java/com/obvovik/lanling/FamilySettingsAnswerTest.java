package com.obvovik.lanling;

import androidx.appcompat.widget.SwitchCompat;

import app.font.ApiUrls;
import backend.FamilyApi;

import com.obvovik.lanling.feature.family.activity.FamilyProfileActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** The settings' switches show the server's answer: guest mode a co-owner turned off meanwhile shows off once the owner changes a setting. */
@Config(qualifiers = "w411dp-h891dp")
public class FamilySettingsAnswerTest extends FamilyTestBase {

    @Test
    public void theSwitchesTakeTheServersAnswer() throws Exception {
        backend.addUser("13900000671", "Mei");
        MainActivity main = mainWithAvatar("13900000672", "Lan");
        FamilyApi.Family family = FamilyApi.addFamily(backend, "13900000672", "石榴");
        family.members.put(idOf("13900000671"), "co_owner");
        FamilyProfileActivity profile = profileFrom(myFamilyChat(main, "石榴"));
        SwitchCompat guests = profile.findViewById(R.id.guest_mode_switch);
        waitFor(guests::isChecked);

        // Mei, from her app, turns guests away
        assertEquals(200, backend.postAs("13900000671", ApiUrls.FAMILY_SETTING_URL, "familyId=" + family.id + "&guestAccessible=false"));
        StartTest.aMomentLater();
        ScreenText.tapView(profile.findViewById(R.id.family_auto_approval_switch));
        waitFor(() -> family.autoProcessApply);
        waitFor(() -> !guests.isChecked());
    }
}
