package com.obvovik.lanling;

import backend.FamilyApi;

import com.obvovik.lanling.feature.family.activity.FamilyActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;

import app.family.dialog.MainFamilyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The family home of a user who has a family: his family's card, and below it the family lists, whose rows a finger opens. */
@RunWith(RobolectricTestRunner.class)
public class FamilyHomeListsTest extends FamilyTestBase {

    @Test
    public void aMembersFamilyHomeShowsTheListsUnderHisCard() {
        backend.addUser("13900000381", "族长");
        FamilyApi.Family other = FamilyApi.addFamily(backend, "13900000381", "星河");
        MainActivity main = mainWithAvatar("13900000380", "Lan");
        FamilyApi.addFamily(backend, "13900000380", "明溪");
        String me = idOf("13900000380");

        MainFamilyFragment home = familyHomeOn(main);
        waitFor(() -> home.requireView().findViewById(R.id.my_family_layout).isShown()
                && ScreenText.describe().contains("明溪") && ScreenText.describe().contains("星河"));
        StartTest.aMomentLater();
        FamilyJoinTest.tapRowOf(home, "星河");
        follow(main, FamilyActivity.class);
        assertEquals("guest", other.roleOf(me));
    }
}
