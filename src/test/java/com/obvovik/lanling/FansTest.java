package com.obvovik.lanling;

import backend.Store;
import com.obvovik.lanling.feature.friend.activity.FriendListActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;
import friend.list.ui.FansFragment;
import friend.list.ui.SubscribeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A followed user sees the follower in their fans list. */
@RunWith(RobolectricTestRunner.class)
public class FansTest extends SocialCase {

    @Test
    public void aFollowedUserSeesTheFollowerAmongTheirFans() {
        Store.User lan = backend.addUser("13900000121", "Lan");
        MainActivity main = mainAs("13900000120", "Mei");
        lan.following.add(backend.store().userByPhone("13900000120").id);

        StartTest.click(R.id.bottom_button_mine);
        StartTest.aMomentLater();
        StartTest.click(R.id.clFans);
        FriendListActivity lists = open(main, FriendListActivity.class);
        StartTest.waitFor(() -> texts(page(lists, FansFragment.class).requireView()).contains("Lan"));
        org.junit.Assert.assertFalse(page(lists, FansFragment.class).requireView().findViewById(R.id.empty_tip).isShown()); // no "empty" words beside her row
        // she follows no one: that list says so
        StartTest.waitFor(() -> page(lists, SubscribeFragment.class).requireView().findViewById(R.id.empty_tip).isShown());
    }
}
