package com.obvovik.lanling;

import android.widget.TextView;
import backend.Store;
import com.obvovik.lanling.feature.friend.activity.FriendListActivity;
import com.obvovik.lanling.feature.friend.activity.UserSearchActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.user.UserActivity;
import friend.list.ui.FansFragment;
import friend.list.ui.SubscribeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Follow a user from their profile; the following list shows them. */
@RunWith(RobolectricTestRunner.class)
public class FollowTest extends SocialCase {

    @Test
    public void followingFromAProfileListsThemUnderFollowingAndRecordsTheVisit() {
        String phone = "13900000110";
        Store.User yun = backend.addUser("13900000111", "Yun");
        MainActivity main = mainAs(phone, "Lan");
        Store.User lan = backend.store().userByPhone(phone);

        UserSearchActivity search = search(main, "Yun");
        StartTest.aMomentLater();
        StartTest.click(R.id.search_result_layout);
        UserActivity profile = open(search, UserActivity.class);
        TextView subscribe = profile.findViewById(R.id.subscribe);
        String follow = profile.getString(com.bellenor.coudui.R.string.user_bottom_subscribe);
        waitFor(() -> follow.contentEquals(subscribe.getText()), subscribe);
        assertTrue(yun.visitors.containsKey(lan.id)); // viewing the profile is a visit

        StartTest.aMomentLater();
        StartTest.click(R.id.subscribe);
        String gift = profile.getString(com.bellenor.coudui.R.string.user_bottom_gift);
        StartTest.waitFor(() -> gift.contentEquals(subscribe.getText()));
        assertTrue(lan.following.contains(yun.id));

        FriendListActivity lists = followingList(main);
        StartTest.waitFor(() -> texts(page(lists, SubscribeFragment.class).requireView()).contains("Yun"));
        assertFalse(texts(page(lists, FansFragment.class).requireView()).contains("Yun"));
    }
}
