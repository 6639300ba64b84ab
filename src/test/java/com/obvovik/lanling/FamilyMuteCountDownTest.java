package com.obvovik.lanling;

import app.font.ApiUrls;
import backend.FamilyApi;

import com.obvovik.lanling.feature.main.activity.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** A member muted for an hour opens the family chat: its input shows the mute's time left, not a mute for ever. */
@Config(qualifiers = "w411dp-h891dp")
public class FamilyMuteCountDownTest extends FamilyTestBase {

    @Test
    public void theChatShowsTheMinutesLeft() throws Exception {
        backend.addUser("13900000701", "Mei");
        MainActivity main = mainWithAvatar("13900000702", "Lan");
        FamilyApi.Family family = FamilyApi.addFamily(backend, "13900000701", "银杏");
        String me = idOf("13900000702");
        family.members.put(me, "member");
        // Mei, the owner, mutes Lan for one hour from her app
        assertEquals(200, backend.postAs("13900000701", ApiUrls.CHAT_ROOM_BAN_USER_URL,
                "chatroomId=" + family.chatId + "&userId=" + me + "&type=oneHour"));

        myFamilyChat(main, "银杏");
        waitFor(() -> ScreenText.describe().contains("input: Chat mute count down prefix: 59 ="));
    }
}
