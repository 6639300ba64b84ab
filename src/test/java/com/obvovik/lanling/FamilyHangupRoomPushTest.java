package com.obvovik.lanling;

import android.view.View;
import android.widget.TextView;

import backend.FamilyApi;

import com.obvovik.lanling.feature.family.activity.FamilyActivity;
import com.obvovik.lanling.feature.family.activity.FamilyLantaRenHangupListActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;

import org.junit.Test;

import java.util.Map;

/** The owner shows a member's room from the hang-up list: back in the open family chat, the room bar shows it at once. */
public class FamilyHangupRoomPushTest extends FamilyTestBase {

    @Test
    public void theOpenChatsRoomBarShowsTheRoomTheOwnerShows() {
        Map<String, Object> room = backend.store().addRoom(backend.addUser("13900000493", "Rose"), "Rose的房间", "ROOM_TAG_TALK");
        MainActivity main = mainWithAvatar("13900000494", "Lan");
        FamilyApi.Family family = FamilyApi.addFamily(backend, "13900000494", "竹林");
        family.members.put(idOf("13900000493"), "member");

        FamilyActivity chat = myFamilyChat(main, "竹林");
        View bar = chat.findViewById(R.id.family_voice_room_layout);
        StartTest.aMomentLater();
        FamilyLantaRenHangupListActivity rooms = MomentsTest.tapToOpen(chat, R.id.settings, FamilyLantaRenHangupListActivity.class);
        View[] show = new View[1];
        waitFor(() -> (show[0] = VoiceRoomTest.findText(ScreenText.roots().get(ScreenText.roots().size() - 1), "展示房间")) != null);
        StartTest.aMomentLater();
        ScreenText.tapView(show[0]);
        waitFor(() -> room.get("roomId").equals(family.shownRoomId) && ScreenText.describe().contains("取消展示"));

        rooms.finish(); // back to the chat, still open
        waitFor(() -> bar.isShown() && ((TextView) chat.findViewById(R.id.desc)).getText().toString().contains("Rose的房间"));
    }
}
