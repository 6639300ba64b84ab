package com.obvovik.lanling;

import backend.FamilyApi;
import backend.Store;

import com.obvovik.lanling.feature.main.activity.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.HashSet;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The family chest in the family chat (opened from the family home's card): yesterday's activity opened it, a member who checked in yesterday draws and receives a share. */
@Config(qualifiers = "w411dp-h891dp")
public class FamilyChestTest extends FamilyTestBase {

    @Test
    public void aMemberWhoCheckedInYesterdayDrawsAndReceivesAShareOfTheChest() {
        backend.addUser("13900000571", "Mei").sex = "WOMAN";
        MainActivity main = mainWithAvatar("13900000572", "Lan");
        FamilyApi.Family family = FamilyApi.addFamily(backend, "13900000572", "松风");
        family.members.put(idOf("13900000571"), "member");
        // Yesterday both checked in (2 members, 10 prestige: a level-1 chest today) and Mei gave Lan
        // a 1000-coin gift (100 coins in the chest at level 1's 100 : 10), shared between the two.
        long yesterday = System.currentTimeMillis() - 24 * 3600 * 1000L;
        for (String phone : new String[]{"13900000571", "13900000572"}) {
            family.checkInDays.computeIfAbsent(idOf(phone), k -> new HashSet<>()).add(LocalDate.now(Store.ZONE).minusDays(1));
            family.prestigeLog.add(Map.of("uid", idOf(phone), "prestige", 5L, "time", yesterday));
        }
        FamilyApi.addGiftBill(backend, idOf("13900000571"), idOf("13900000572"), 1000, yesterday);

        // the family home: my family's card, with its chest, opens the family chat
        familyHomeOn(main);
        waitFor(() -> main.findViewById(R.id.familyChest).isShown() && ScreenText.tappable(main.findViewById(R.id.my_family_view)));
        StartTest.aMomentLater();
        StartTest.click(R.id.my_family_view);
        follow(main, com.obvovik.lanling.feature.family.activity.FamilyActivity.class);
        waitFor(() -> ScreenText.describe().contains("100 金币")); // the chest on the chat
        StartTest.aMomentLater();
        StartTest.click(R.id.familyChest);
        waitFor(() -> ScreenText.describe().contains("领取金币"));
        android.view.View sheet = ScreenText.roots().get(ScreenText.roots().size() - 1); // the chest's sheet: its coins, no upgrade conditions
        assertTrue(sheet.findViewById(R.id.tv_coin_num).isShown() && !sheet.findViewById(R.id.tv_condition).isShown());
        StartTest.aMomentLater();
        StartTest.click(R.id.tv_collect_gold_coin);
        waitFor(() -> ScreenText.describe().contains("50 金币")); // the draw
        StartTest.aMomentLater();
        StartTest.click(R.id.tv_man_furl);
        waitFor(() -> "金币已发放至你的账户".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(50, backend.store().userByPhone("13900000572").coins);
        // The sheet refreshed: the receipt rolls in its record line; today's check-in is still to do
        waitFor(() -> ScreenText.describe().contains("用户Lan，抢到了宝箱中的50金币！")
                && ScreenText.describe().contains("完成家族签到，明日领金币"));
    }
}
