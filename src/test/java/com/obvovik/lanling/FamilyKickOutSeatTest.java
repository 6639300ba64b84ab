package com.obvovik.lanling;

import android.view.View;

import app.buffer.MessagePayload;
import backend.FamilyApi;
import backend.Store;

import com.netease.nimlib.local.LocalNim;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.obvovik.lanling.feature.family.activity.FamilyActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** From a member's panel in the family chat (抱下麦), the owner of the room the family shows takes her off her seat; the panel closes. */
@Config(qualifiers = "w411dp-h891dp")
public class FamilyKickOutSeatTest extends FamilyTestBase {

    @SuppressWarnings("unchecked")
    @Test
    public void theRoomsOwnerTakesASeatedMemberOffHerSeat() {
        Store.User mei = backend.addUser("13900000661", "Mei");
        MainActivity main = mainWithAvatar("13900000662", "Lan");
        FamilyApi.Family family = FamilyApi.addFamily(backend, "13900000662", "云杉");
        family.members.put(mei.id, "member");
        Map<String, Object> room = backend.store().addRoom(backend.store().userByPhone("13900000662"), "Lan's room", "ROOM_TAG_FRIEND");
        room.put("seats", new ArrayList<>(Arrays.asList(mei.id, "", "", "", "", "", "", "")));
        family.shownRoomId = (String) room.get("roomId");
        FamilyActivity chat = myFamilyChat(main, "云杉");
        MessagePayload text = new MessagePayload(1000);
        text.text = "hello family";
        LocalNim.deliverIncoming(LocalNim.customMessage(mei.id, family.teamId, SessionTypeEnum.Team, text.toJson().toString()));
        waitFor(() -> ScreenText.describe().contains("hello family"));

        View avatar = chat.findViewById(R.id.chat_message_avatar);
        StartTest.aMomentLater();
        ScreenText.tapView(avatar);
        RoomOwnerSeatTest.tapMoreOnPanel();
        RoomListTest.tapText(chat.getString(R.string.family_room_user_bottom_dialog_action_kick_out_seat));
        StartTest.aMomentLater();
        StartTest.click(R.id.primary_button);
        waitFor(() -> !((List<String>) room.get("seats")).contains(mei.id));
        waitFor(() -> !ScreenText.describe().contains("More button")); // the panel has closed
    }
}
