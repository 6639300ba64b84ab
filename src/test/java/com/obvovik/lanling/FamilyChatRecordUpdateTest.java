package com.obvovik.lanling;

import app.cache.ConversationManager;
import app.font.ApiUrls;
import backend.FamilyApi;

import com.obvovik.lanling.feature.family.activity.FamilyActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A member muted while the family chat is open: the open chat takes its changed record, and its input closes;
 * the mute lifted, it opens again.
 */
@Config(qualifiers = "w411dp-h891dp")
public class FamilyChatRecordUpdateTest extends FamilyTestBase {

    @Test
    public void theOpenChatShowsTheMemberMuted() throws Exception {
        backend.addUser("13900000691", "Mei");
        MainActivity main = mainWithAvatar("13900000692", "Lan");
        FamilyApi.Family family = FamilyApi.addFamily(backend, "13900000691", "梧桐");
        String me = idOf("13900000692");
        family.members.put(me, "member");
        FamilyActivity chat = myFamilyChat(main, "梧桐");

        // Mei, the owner, mutes Lan for ever from her app; the server has Lan's app fetch the chat's record
        assertEquals(200, backend.postAs("13900000691", ApiUrls.CHAT_ROOM_BAN_USER_URL,
                "chatroomId=" + family.chatId + "&userId=" + me + "&type=forever"));
        waitFor(() -> ConversationManager.instance.getConversation(family.chatId).hasStatusFlag(16)); // taken in

        waitFor(() -> ScreenText.describe().contains("input: Chat mute forever"));
        assertFalse(chat.findViewById(R.id.edit_text).isEnabled());

        // Mei lifts the mute from her muted list (MuteMemberListData.dismissMute); Lan's input opens again
        assertEquals(200, backend.postAs("13900000691", ApiUrls.FAMILY_DISMISS_MUTE_URL,
                "familyId=" + family.id + "&uid=" + me));
        waitFor(() -> chat.findViewById(R.id.edit_text).isEnabled());
        assertTrue(ScreenText.describe().contains("input: Chat edit hint"));
    }
}
