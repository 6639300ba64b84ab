package com.obvovik.lanling;

import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import backend.Store;

import com.obvovik.lanling.feature.friend.activity.UserSearchActivity;
import com.obvovik.lanling.feature.guard.activity.GuardListActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.user.UserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Giving up guarding someone, from the guard dialog on their profile: one's gifts no longer count and they leave one's list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class GuardGiveUpTest extends SocialCase {

    @Test
    public void theGuardGivesUpAndIsNoLongerHerGuard() throws Exception {
        String phone = "13900005803";
        Store.User rose = backend.addUser("13900005804", "Rose");
        backend.addUser(phone, "Lan");
        backend.adminCreditCoins(phone, 10);
        backend.giftFrom(phone, rose.id, "gift_rose", 1); // earlier, Lan became her guard
        MainActivity main = mainAs(phone, "Lan");

        UserSearchActivity search = search(main, "Rose");
        StartTest.aMomentLater();
        StartTest.click(R.id.search_result_layout);
        UserActivity profile = open(search, UserActivity.class);
        StartTest.waitFor(() -> backend.calls().contains("/api/user/home/page"));
        GiftsTest.waitForTheProfile(profile);
        StartTest.aMomentLater();
        StartTest.click(R.id.guarder_avatar);
        StartTest.aMomentLater();
        StartTest.click(R.id.give_up_button);
        StartTest.waitFor(() -> backend.store().userByPhone(phone).extra.containsKey("guardGaveUp." + rose.id));
        StartTest.waitFor(() -> profile.getSupportFragmentManager().findFragmentByTag("OtherGuardingDetailFragment") == null);

        StartTest.click(R.id.bottom_button_mine);
        StartTest.aMomentLater();
        StartTest.click(R.id.guard_layout);
        GuardListActivity lists = open(main, GuardListActivity.class);
        ((ViewPager) lists.findViewById(R.id.view_pager)).setCurrentItem(1); // whom I guard
        shadowOf(Looper.getMainLooper()).idle();
        StartTest.waitFor(() -> backend.calls().contains("/api/guard/list"));
        StartTest.aMomentLater();
        assertFalse(texts(lists.getWindow().getDecorView()).contains("Rose"));
    }
}
