package com.obvovik.lanling;

import android.view.View;

import backend.FamilyApi;

import com.obvovik.lanling.feature.family.activity.FamilyLantaRenHangupListActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Map;

import static org.junit.Assert.assertTrue;


/** The owner shows a member's voice room in the family chat from the hang-up room list; the chat's room bar then shows it and its seats. */
@Config(qualifiers = "w411dp-h891dp")
public class FamilyHangupRoomShowTest extends FamilyTestBase {

    @Test
    public void theOwnerShowsAMembersRoomInTheFamilyChat() {
        Map<String, Object> room = backend.store().addRoom(backend.addUser("13900000411", "Rose"), "Rose的房间", "ROOM_TAG_TALK");
        MainActivity main = mainWithAvatar("13900000412", "Lan");
        FamilyApi.Family family = FamilyApi.addFamily(backend, "13900000412", "竹林");
        family.members.put(idOf("13900000411"), "member");

        StartTest.aMomentLater();
        FamilyLantaRenHangupListActivity rooms = MomentsTest.tapToOpen(myFamilyChat(main, "竹林"), R.id.settings,
                FamilyLantaRenHangupListActivity.class);
        View[] show = new View[1];
        waitFor(() -> (show[0] = VoiceRoomTest.findText(ScreenText.roots().get(ScreenText.roots().size() - 1), "展示房间")) != null);
        StartTest.aMomentLater();
        ScreenText.tapView(show[0]);
        waitFor(() -> room.get("roomId").equals(family.shownRoomId) && ScreenText.describe().contains("取消展示"));

        // the list and the chat closed, the chat opened again asks for its room bar: the room shown
        rooms.finish();
        opened.remove(opened.size() - 1).pause().stop().destroy();
        com.obvovik.lanling.feature.family.activity.FamilyActivity again = myFamilyChat(main, "竹林");
        waitFor(() -> again.findViewById(R.id.family_voice_room_layout).isShown()
                && ((android.widget.TextView) again.findViewById(R.id.desc)).getText().toString().contains("Rose的房间"));
        // under it the room's seats, six places to a row: nobody sits yet, one empty place shows
        androidx.recyclerview.widget.RecyclerView seats = again.findViewById(R.id.seatlist);
        waitFor(() -> seats.getChildCount() == 1 && ScreenText.tappable(seats.getChildAt(0)));
        assertTrue(seats.getChildAt(0).getWidth() <= seats.getWidth() / 6);
    }
}
