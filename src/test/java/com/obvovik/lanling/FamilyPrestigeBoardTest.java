package com.obvovik.lanling;

import app.font.ApiUrls;
import backend.FamilyApi;

import com.obvovik.lanling.feature.family.activity.FamilyPrestigeBoardActivity;
import com.obvovik.lanling.feature.family.activity.FamilyProfileActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** The family's prestige boards (day / week / all), from the family profile. */
@RunWith(RobolectricTestRunner.class)
public class FamilyPrestigeBoardTest extends FamilyTestBase {

    @Test
    public void theProfileOpensThePrestigeBoardsRankingTheMembersCheckIns() throws Exception {
        backend.addUser("13900000331", "Rose");
        FamilyApi.Family family = FamilyApi.addFamily(backend, "13900000331", "青竹");
        MainActivity main = mainWithAvatar("13900000332", "Lan");
        family.members.put(idOf("13900000332"), "member");
        // Rose checks in from her app today: her 5 prestige ranks her on every board
        assertEquals(200, backend.postAs("13900000331", ApiUrls.FAMILY_CHECK_IN_URL, "familyId=" + family.id));

        FamilyProfileActivity profile = profileFrom(myFamilyChat(main, "青竹"));
        StartTest.aMomentLater();
        StartTest.click(R.id.prestige_board_layout);
        FamilyPrestigeBoardActivity prestige = follow(profile, FamilyPrestigeBoardActivity.class);
        waitFor(() -> ScreenText.describe().split("text: 威望:5", -1).length - 1 == 3); // day, week and all
        assertFalse(prestige.findViewById(R.id.view_pager).getHeight() == 0); // the boards show under the tab row
        String boards = ScreenText.describe(); // the boards' window is the top one; the profile under it lists Lan
        assertNull(boards, VoiceRoomTest.findText(ScreenText.roots().get(ScreenText.roots().size() - 1), "Lan"));
    }
}
