package com.obvovik.lanling;

import backend.FamilyApi;

import com.obvovik.lanling.feature.main.activity.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Map;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The family chest's upgrade rules: with no chest today, the sheet and the rules show what today's activity still lacks for tomorrow's. */
@Config(qualifiers = "w411dp-h891dp")
public class FamilyChestRulesTest extends FamilyTestBase {

    @Test
    public void withoutYesterdaysActivityTheChestShowsWhatTodayStillLacks() {
        MainActivity main = mainWithAvatar("13900000582", "Lan");
        FamilyApi.Family family = FamilyApi.addFamily(backend, "13900000582", "松涛");
        // Today one member brought 5 prestige; a level-1 chest needs 2 members and 10 prestige.
        family.prestigeLog.add(Map.of("uid", idOf("13900000582"), "prestige", 5L, "time", System.currentTimeMillis()));

        myFamilyChat(main, "松涛");
        StartTest.aMomentLater();
        StartTest.click(R.id.familyChest);
        waitFor(() -> ScreenText.describe().contains("完成以下条件明日即可开启1级宝箱，并瓜分金币")
                && ScreenText.describe().contains("邀请好友加入家族"));
        String sheet = ScreenText.describe();
        assertTrue(sheet, sheet.contains("Need add1人") && sheet.contains("Need add0条") && sheet.contains("Need add5"));
        android.view.View shown = ScreenText.roots().get(ScreenText.roots().size() - 1); // the conditions, and no coins to show
        assertTrue(sheet, shown.findViewById(R.id.tv_condition).isShown() && !shown.findViewById(R.id.tv_coin_num).isShown());
        assertNotNull(((android.view.View) shown.findViewById(R.id.chest_rule).getParent()).getBackground()); // on its own background

        StartTest.aMomentLater();
        StartTest.click(R.id.upgrade_chest_rule);
        waitFor(() -> ScreenText.describe().contains("当前活跃度过低，明日将无法开启小金库"));
        String rules = ScreenText.describe();
        assertTrue(rules, rules.contains("1/2人") && rules.contains("5/10"));
        // on its own background, its close shows
        android.view.View shownRules = ScreenText.roots().get(ScreenText.roots().size() - 1);
        assertNotNull(((android.view.View) shownRules.findViewById(R.id.tv_upgrade_rule).getParent()).getBackground());
        assertNotNull(((android.widget.ImageView) shownRules.findViewById(R.id.img_close)).getDrawable());
    }
}
