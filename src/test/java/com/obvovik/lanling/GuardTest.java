package com.obvovik.lanling;

import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import backend.Store;

import com.obvovik.lanling.feature.friend.activity.UserSearchActivity;
import com.obvovik.lanling.feature.guard.activity.GuardListActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.setting.activity.SettingPrivacyActivity;
import com.obvovik.lanling.feature.user.UserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Becoming someone's guard from their profile (a gift makes the top giver their guard), then the guard lists. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class GuardTest extends SocialCase {

    @Test
    public void aGiftFromTheGuardDialogMakesMeHerGuardAndSheIsListedAsGuarded() {
        String phone = "13900005801";
        Store.User rose = backend.addUser("13900005802", "Rose");
        MainActivity main = mainAs(phone, "Lan");
        backend.adminCreditCoins(phone, 10);

        UserSearchActivity search = search(main, "Rose");
        StartTest.aMomentLater();
        StartTest.click(R.id.search_result_layout);
        UserActivity profile = open(search, UserActivity.class);
        StartTest.waitFor(() -> backend.calls().contains("/api/user/home/page"));
        GiftsTest.waitForTheProfile(profile);
        StartTest.aMomentLater();
        StartTest.click(R.id.guarder_avatar);
        waitFor(() -> ScreenText.describe().contains("Guard detail other nobody tip: 1"), profile.getWindow().getDecorView());

        backend.latencyMs = 300; // a phone's network: the panel lays out its gift pages before the list comes
        StartTest.aMomentLater();
        StartTest.click(R.id.guard_button);
        StartTest.waitFor(() -> backend.calls().contains("/api/gift/list"));
        StartTest.aMomentLater();
        backend.latencyMs = 0;
        GiftsTest.waitForTheRosePicked();
        StartTest.click(R.id.send_button);
        StartTest.waitFor(() -> rose.giftWall.getOrDefault("gift_rose", 0) == 1);
        StartTest.waitFor(() -> !ScreenText.describe().contains("Guard detail other nobody tip")); // the dialog closes

        StartTest.click(R.id.bottom_button_mine);
        StartTest.aMomentLater();
        StartTest.click(R.id.guard_layout);
        GuardListActivity lists = open(main, GuardListActivity.class);
        ((ViewPager) lists.findViewById(R.id.view_pager)).setCurrentItem(1); // whom I guard
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> texts(lists.getWindow().getDecorView()).contains("Rose"), lists.getWindow().getDecorView());
        String shown = texts(lists.getWindow().getDecorView()); // the empty tip only on the page without rows (my guards)
        assertTrue(shown, shown.contains("Guard list my guard empty tip") && !shown.contains("Guard list guard empty tip"));
        assertEquals(9, backend.store().userByPhone(phone).coins);

        StartTest.aMomentLater();
        StartTest.click(R.id.go_setting); // 设置: the privacy settings, where guarding is shown or hidden
        open(lists, SettingPrivacyActivity.class);
    }
}
