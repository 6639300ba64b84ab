package com.obvovik.lanling;

import backend.FamilyApi;

import com.obvovik.lanling.feature.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The family's boards (girls, rich, love) and rule, from the top-one badge of the family chat. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class FamilyBoardsTest extends FamilyTestBase {

    @Test
    public void theChatsTopBadgeOpensTheFamilyBoardsRankingTheMembersGifts() throws Exception {
        MainActivity main = lansFamilyWhereTomGaveRoseARing("1390000037");

        com.obvovik.lanling.feature.family.activity.FamilyActivity chat = myFamilyChat(main, "明溪");
        StartTest.aMomentLater();
        StartTest.click(R.id.family_top1_layout);
        waitFor(() -> ScreenText.describe().contains("520魅力值"));
        // the boards lie on their own background, not on the dimmed chat
        assertNotNull(chat.getSupportFragmentManager().findFragmentByTag("FamilyBoardBottomDialog").requireView().getBackground());
        // each board (and the rule) comes in its own reply
        MomentsTest.waitToSee("520财富值");
        MomentsTest.waitToSee("亲密度 520");
        MomentsTest.waitToSee("家族3级开启情侣榜");
        assertTrue(ScreenText.describe().split("Family girl board")[0].contains("520财富值")); // the boards' tabs: the sheet's row under the pages, not the love page's day/week row

        // the area beside the boards closes them (drawn dimmed); the rule's back button shows
        android.view.View sheet = ScreenText.roots().get(ScreenText.roots().size() - 1);
        assertNotNull(sheet.findViewById(R.id.view_close).getBackground());
        assertNotNull(((android.widget.ImageView) sheet.findViewById(R.id.family_board_rule_nav_back_button)).getDrawable());
        StartTest.aMomentLater();
        StartTest.click(R.id.view_close);
        waitFor(() -> !ScreenText.describe().contains("家族3级开启情侣榜"));
    }

    @Test
    public void theBoardsStayOpenWhenThePhoneTurns() throws Exception {
        MainActivity main = lansFamilyWhereTomGaveRoseARing("1390000038");

        myFamilyChat(main, "明溪");
        org.robolectric.android.controller.ActivityController<?> chat = opened.get(opened.size() - 1);
        StartTest.aMomentLater();
        StartTest.click(R.id.family_top1_layout);
        MomentsTest.waitToSee("亲密度 520");
        MomentsTest.waitToSee("520财富值");

        chat.recreate(); // the phone turns: Android builds the chat, its boards and their pages again
        MomentsTest.waitToSee("亲密度 520");
        MomentsTest.waitToSee("520财富值");
        MomentsTest.waitToSee("520魅力值");
    }

    /** Lan's family 明溪 at level 3 (the love board open), where Tom gave Rose a 520 ring. */
    private MainActivity lansFamilyWhereTomGaveRoseARing(String phones) throws Exception {
        backend.addUser(phones + "1", "Rose").sex = "WOMAN";
        backend.addUser(phones + "2", "Tom").sex = "MAN";
        MainActivity main = mainWithAvatar(phones + "3", "Lan");
        FamilyApi.Family family = FamilyApi.addFamily(backend, phones + "3", "明溪");
        family.members.put(idOf(phones + "1"), "member");
        family.members.put(idOf(phones + "2"), "member");
        family.prestige = 2000; // level 3: the love board is open
        backend.adminCreditCoins(phones + "2", 600);
        assertEquals(200, backend.giftFrom(phones + "2", idOf(phones + "1"), "gift_ring", 1));
        return main;
    }
}
