package com.obvovik.lanling;

import androidx.recyclerview.widget.RecyclerView;

import backend.FamilyApi;

import com.obvovik.lanling.feature.family.activity.FamilyActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.room.activity.RoomActivity;

import org.junit.Test;

import java.util.Map;

/** A seat in the family chat's room bar enters the room shown, as the bar does. */
public class FamilyRoomSeatTapTest extends FamilyTestBase {

    @Test
    public void aSeatInTheRoomBarEntersTheRoom() {
        Map<String, Object> room = backend.store().addRoom(backend.addUser("13900000495", "Rose"), "Rose的房间", "ROOM_TAG_TALK");
        MainActivity main = mainWithAvatar("13900000496", "Lan");
        FamilyApi.Family family = FamilyApi.addFamily(backend, "13900000496", "竹林");
        family.members.put(idOf("13900000495"), "member");
        family.shownRoomId = (String) room.get("roomId"); // the owner showed it before

        FamilyActivity chat = myFamilyChat(main, "竹林");
        RecyclerView seats = chat.findViewById(R.id.seatlist);
        waitFor(() -> seats.getChildCount() == 1 && ScreenText.tappable(seats.getChildAt(0)));
        StartTest.aMomentLater();
        ScreenText.tapView(seats.getChildAt(0));
        MomentsTest.nextStartedOf(RoomActivity.class, chat);
    }
}
