package com.obvovik.lanling;

import app.family.dialog.MainFamilyFragment;
import backend.FamilyApi;

import com.obvovik.lanling.feature.family.activity.FamilyActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** A guest in a family's chat sees the bar that invites to join, and joins from it; the bar then goes. */
@Config(qualifiers = "w411dp-h891dp")
public class FamilyGuestJoinBarTest extends FamilyTestBase {

    @Test
    public void aGuestJoinsFromTheFamilyChatsJoinBar() {
        backend.addUser("13900000641", "Rose");
        FamilyApi.Family family = FamilyApi.addFamily(backend, "13900000641", "松柏");
        family.autoProcessApply = true;
        MainActivity main = mainWithAvatar("13900000642", "Lan");
        String me = idOf("13900000642");

        MainFamilyFragment home = familyHomeOn(main);
        waitFor(() -> ScreenText.describe().contains("松柏"));
        StartTest.aMomentLater();
        FamilyJoinTest.tapRowOf(home, "松柏");
        FamilyActivity chat = follow(main, FamilyActivity.class);
        assertEquals("guest", family.roleOf(me));

        waitFor(() -> chat.findViewById(R.id.join_family_for_free_button).isShown());
        StartTest.aMomentLater();
        StartTest.click(R.id.join_family_for_free_button);
        waitFor(() -> "member".equals(family.roleOf(me)));
        waitFor(() -> !chat.findViewById(R.id.join_family_for_free_button).isShown()); // a member: the bar goes
    }
}
