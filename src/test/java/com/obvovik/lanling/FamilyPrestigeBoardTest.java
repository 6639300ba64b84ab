package com.obvovik.lanling;

import app.font.ApiUrls;
import backend.FamilyApi;

import com.obvovik.lanling.feature.family.activity.FamilyPrestigeBoardActivity;
import com.obvovik.lanling.feature.family.activity.FamilyProfileActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.family.model.RankInfo;
import app.list.ListAdapter;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
        // Mei's 20 came eight days ago: the all board ranks her, the week's does not
        backend.addUser("13900000333", "Mei");
        family.members.put(idOf("13900000333"), "member");
        family.prestigeLog.add(java.util.Map.of("uid", idOf("13900000333"), "prestige", 20L, "time", System.currentTimeMillis() - 8 * 86400000L));

        FamilyProfileActivity profile = profileFrom(myFamilyChat(main, "青竹"));
        StartTest.aMomentLater();
        StartTest.click(R.id.prestige_board_layout);
        FamilyPrestigeBoardActivity prestige = follow(profile, FamilyPrestigeBoardActivity.class);
        waitFor(() -> ScreenText.describe().split("text: 威望:5", -1).length - 1 == 3 && ScreenText.describe().contains("text: 威望:20")); // day, week and all; Mei on all
        assertFalse(prestige.findViewById(R.id.view_pager).getHeight() == 0); // the boards show under the tab row
        String boards = ScreenText.describe(); // the boards' window is the top one; the profile under it lists Lan
        assertNull(boards, VoiceRoomTest.findText(ScreenText.roots().get(ScreenText.roots().size() - 1), "Lan"));

        // Lan taps the week tab: the week's board is the page shown, Rose on it and not Mei
        ViewPager pager = prestige.findViewById(R.id.view_pager);
        StartTest.aMomentLater();
        ScreenText.tapView((View) ((CommonNavigator) ((MagicIndicator) prestige.findViewById(R.id.magic_indicator)).getNavigator()).getPagerTitleView(1));
        ScreenText.settle();
        assertEquals(1, pager.getCurrentItem());
        View shown = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            shown = pager.getChildAt(i).getLeft() == pager.getScrollX() ? pager.getChildAt(i) : shown;
        }
        assertNotNull(VoiceRoomTest.findText(shown, "威望:5"));
        assertNull(VoiceRoomTest.findText(shown, "威望:20"));
    }

    @Test
    public void scrollingToTheBoardsEndAddsTheNextRanks() throws Exception {
        backend.addUser("13900000341", "Rose");
        FamilyApi.Family family = FamilyApi.addFamily(backend, "13900000341", "青竹");
        MainActivity main = mainWithAvatar("13900000342", "Lan");
        family.members.put(idOf("13900000342"), "member");
        java.util.List<String> ranks = new java.util.ArrayList<>();
        for (int i = 0; i < 25; i++) { // 25 members checked in today, 100 prestige down to 76: more than a page
            String phone = String.format("139000035%02d", i);
            backend.addUser(phone, "M" + i);
            family.members.put(idOf(phone), "member");
            family.prestigeLog.add(java.util.Map.of("uid", idOf(phone), "prestige", 100L - i, "time", System.currentTimeMillis()));
            ranks.add(String.valueOf(i + 1));
        }

        FamilyProfileActivity profile = profileFrom(myFamilyChat(main, "青竹"));
        StartTest.aMomentLater();
        StartTest.click(R.id.prestige_board_layout);
        FamilyPrestigeBoardActivity prestige = follow(profile, FamilyPrestigeBoardActivity.class);
        RecyclerView list = prestige.findViewById(R.id.board_recyclerview);
        ListAdapter<?> adapter = (ListAdapter<?>) list.getAdapter();
        waitFor(() -> adapter.getItemCount() == 17); // the first page: ranks 4 to 20 under the top three
        list.scrollBy(0, 100_000); // to the end: the next page is appended
        waitFor(() -> adapter.getItemCount() > 17);
        StartTest.aMomentLater();
        java.util.List<String> shown = new java.util.ArrayList<>();
        for (Object item : adapter.getItems()) {
            shown.add(((RankInfo) item).getRank());
        }
        assertEquals(ranks.subList(3, 25), shown);
    }
}
