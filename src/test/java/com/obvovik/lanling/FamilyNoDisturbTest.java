package com.obvovik.lanling;

import androidx.appcompat.widget.SwitchCompat;

import backend.FamilyApi;

import com.obvovik.lanling.feature.family.activity.FamilyActivity;
import com.obvovik.lanling.feature.family.activity.FamilyProfileActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** A member turns the family chat's notifications off; the settings show it when opened again. */
@Config(qualifiers = "w411dp-h891dp")
public class FamilyNoDisturbTest extends FamilyTestBase {

    @Test
    public void noDisturbShowsOnWhenTheSettingsOpenAgain() {
        backend.addUser("13900000681", "Rose");
        FamilyApi.Family family = FamilyApi.addFamily(backend, "13900000681", "紫藤");
        MainActivity main = mainWithAvatar("13900000682", "Lan");
        family.members.put(idOf("13900000682"), "member");
        FamilyActivity chat = myFamilyChat(main, "紫藤");
        FamilyProfileActivity profile = profileFrom(chat);

        StartTest.aMomentLater();
        ScreenText.tapView(profile.findViewById(R.id.family_no_disturb_switch));
        waitFor(() -> ((SwitchCompat) profile.findViewById(R.id.family_no_disturb_switch)).isChecked());
        StartTest.aMomentLater();
        StartTest.click(R.id.toolbar_back);
        waitFor(profile::isFinishing);
        opened.remove(opened.size() - 1).pause().stop().destroy(); // the finished page goes

        FamilyProfileActivity again = profileFrom(chat);
        waitFor(() -> ((SwitchCompat) again.findViewById(R.id.family_no_disturb_switch)).isChecked());
    }
}
