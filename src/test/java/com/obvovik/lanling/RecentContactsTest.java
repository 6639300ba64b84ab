package com.obvovik.lanling;

import backend.FamilyApi;
import backend.Store;

import com.obvovik.lanling.feature.friend.activity.FriendListActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** The recent contacts (the peers of one's chats), the first tab of the friend lists in pick mode. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class RecentContactsTest extends FamilyTestBase {

    @Test
    public void someoneIChattedWithIsARecentContactToPick() {
        Store.User me = backend.addUser("13900005503", "Lan");
        Store.User chatter = backend.addUser("13900005504", "Ann");
        FamilyApi.Family family = FamilyApi.addFamily(backend, "13900005503", "星河");
        MainActivity main = mainWithAvatar("13900005503", "Lan");
        ChatTest.messageFrom(chatter, "hi there");
        waitFor(() -> !app.cache.ConversationManager.getInstance().getAllRecentContacts().isEmpty());

        FriendListActivity pick = FriendPickTest.inviteFromFamilyProfile(main, "星河");
        MomentsTest.waitToSee("Ann"); // the recent contacts tab comes first
        StartTest.aMomentLater();
        ScreenText.tapView(MomentsTest.rowShowing("Ann"));
        waitFor(pick::isFinishing);
        assertEquals(me.id, chatter.extra.get("familyInvite." + family.id));
    }
}
