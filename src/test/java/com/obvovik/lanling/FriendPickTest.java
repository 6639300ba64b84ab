package com.obvovik.lanling;

import android.os.Looper;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import backend.FamilyApi;
import backend.Store;

import com.obvovik.lanling.feature.family.activity.FamilyProfileActivity;
import com.obvovik.lanling.feature.friend.activity.FriendListActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Picking a friend from the friend lists in pick mode, as a family's invite opens them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class FriendPickTest extends FamilyTestBase {

    /** My family's profile (from the family home), then the invite slot after its members: the friend lists in pick mode. */
    static FriendListActivity inviteFromFamilyProfile(MainActivity main, String familyName) {
        FamilyProfileActivity profile = profileFrom(myFamilyChat(main, familyName));
        StartTest.aMomentLater();
        ViewGroup members = profile.findViewById(R.id.family_profile_member_recycler);
        ScreenText.tapView(members.getChildAt(members.getChildCount() - 1).findViewById(R.id.ll_profile_member_invite));
        FriendListActivity pick = follow(profile, FriendListActivity.class);
        assertTrue(pick.getSelectMode());
        return pick;
    }

    @Test
    public void aFriendPickedFromTheListIsInvitedToMyFamily() {
        Store.User me = backend.addUser("13900005501", "Lan");
        Store.User friend = backend.addUser("13900005502", "Mei");
        synchronized (backend.store()) {
            me.following.add(friend.id);
            friend.following.add(me.id);
        }
        FamilyApi.Family family = FamilyApi.addFamily(backend, "13900005501", "星河");
        MainActivity main = mainWithAvatar("13900005501", "Lan");
        FriendListActivity pick = inviteFromFamilyProfile(main, "星河");
        ((ViewPager) pick.findViewById(R.id.view_pager)).setCurrentItem(1); // the friends tab
        shadowOf(Looper.getMainLooper()).idle();
        MomentsTest.waitToSee("Mei");

        StartTest.aMomentLater();
        ScreenText.tapView(MomentsTest.rowShowing("Mei"));
        waitFor(pick::isFinishing);
        assertEquals("邀请成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(me.id, friend.extra.get("familyInvite." + family.id));
    }
}
