package com.obvovik.lanling;

import android.widget.TextView;

import backend.FamilyApi;

import com.obvovik.lanling.feature.family.activity.FamilyProfileActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.user.UserActivity;
import com.obvovik.lanling.feature.friend.activity.UserSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A visitor finds a family on a member's user page, opens its profile from there and applies to join. */
@RunWith(RobolectricTestRunner.class)
public class FamilyFromUserPageTest extends FamilyTestBase {

    @Test
    public void aVisitorOpensTheFamilyOnAMembersPageAndApplies() {
        backend.addUser("13900000311", "云舒");
        FamilyApi.Family family = FamilyApi.addFamily(backend, "13900000311", "星河");
        MainActivity main = mainWithAvatar("13900000312", "Lan");
        String me = idOf("13900000312");

        UserSearchActivity search = SocialCase.search(main, "云舒");
        StartTest.aMomentLater();
        StartTest.click(R.id.search_result_layout);
        UserActivity page = follow(search, UserActivity.class);
        waitFor(() -> "星河".contentEquals(((TextView) page.findViewById(R.id.family_name)).getText()));

        StartTest.aMomentLater();
        StartTest.click(R.id.my_family_root);
        FamilyProfileActivity profile = follow(page, FamilyProfileActivity.class);
        waitFor(() -> profile.findViewById(R.id.guest_request) != null && profile.findViewById(R.id.guest_request).isShown());
        StartTest.aMomentLater();
        StartTest.click(R.id.guest_request);
        waitFor(() -> {
            synchronized (backend.store()) {
                return "examining".equals(family.applications.get(me));
            }
        });
    }
}
