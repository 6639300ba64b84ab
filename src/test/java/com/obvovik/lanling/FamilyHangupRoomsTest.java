package com.obvovik.lanling;

import backend.FamilyApi;

import com.obvovik.lanling.feature.family.activity.FamilyLantaRenHangupListActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The family's hang-up room list (its members' voice rooms, and others recommended), from the family chat. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class FamilyHangupRoomsTest extends FamilyTestBase {

    @Test
    public void theChatListsTheMembersRoomsAndRecommendsOthers() {
        backend.store().addRoom(backend.addUser("13900000401", "Rose"), "Rose的房间", "ROOM_TAG_TALK");
        backend.store().addRoom(backend.addUser("13900000402", "Tom"), "Tom的房间", "ROOM_TAG_FRIEND");
        MainActivity main = mainWithAvatar("13900000403", "Lan");
        FamilyApi.Family family = FamilyApi.addFamily(backend, "13900000403", "竹林");
        family.members.put(idOf("13900000401"), "member");

        StartTest.aMomentLater();
        FamilyLantaRenHangupListActivity rooms = MomentsTest.tapToOpen(myFamilyChat(main, "竹林"), R.id.settings,
                FamilyLantaRenHangupListActivity.class);
        waitFor(() -> ScreenText.describe().contains("Rose的房间") && ScreenText.describe().contains("Tom的房间"));
        android.view.View members = rooms.getSupportFragmentManager().getFragments().get(0).requireView();
        assertNotNull(VoiceRoomTest.findText(members, "Rose的房间")); // the members' tab: Rose's room only
        assertNull(VoiceRoomTest.findText(members, "Tom的房间"));
    }
}
