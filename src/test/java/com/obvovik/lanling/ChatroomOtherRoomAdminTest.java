package com.obvovik.lanling;

import android.view.View;

import backend.Store;

import com.netease.nimlib.local.LocalNim;
import com.obvovik.lanling.feature.chatroom.activity.ChatRoomActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import static org.junit.Assert.assertFalse;

/** The chat room: an admin of another chat room is not offered the mute on a member's card here. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ChatroomOtherRoomAdminTest extends SocialCase {

    @Test
    public void anAdminOfAnotherRoomFindsNoMuteOnAMembersCard() {
        Map<String, Object> teaHouse = backend.store().addChatroom("Tea house");
        Map<String, Object> platform = backend.store().addChatroom("Platform");
        Store.User mei = backend.addUser("13914500162", "Mei");
        backend.addUser("13914500161", "Lan");
        backend.adminMakeChatroomAdmin("13914500161", (String) teaHouse.get("chatroomId"));
        MainActivity main = mainAs("13914500161", "Lan");
        StartTest.aMomentLater();
        StartTest.click(R.id.bottom_button_message);
        View[] card = new View[1];
        ChatTest.waitLong(() -> {
            try {
                card[0] = MomentsTest.rowShowing("Platform");
                return true;
            } catch (AssertionError notYet) {
                return false;
            }
        });
        StartTest.aMomentLater();
        ScreenText.tapView(card[0]);
        ChatRoomActivity screen = Robolectric.buildActivity(ChatRoomActivity.class, ChatTest.started(main, ChatRoomActivity.class)).setup().get();
        StartTest.waitFor(() -> "Platform".contentEquals(screen.getTitle()));
        LocalNim.deliverIncoming(LocalNim.chatRoomCustomMessage((String) platform.get("imRoomId"), mei.id,
                "{\"type\":1000,\"text\":\"spam spam\",\"attrs\":{}}"));
        StartTest.waitFor(() -> VoiceRoomTest.findText(screen.getWindow().getDecorView(), "spam spam") != null);

        StartTest.aMomentLater();
        ScreenText.tapView(MomentsTest.rowShowing("spam spam").findViewById(R.id.chat_message_avatar));
        String chat = screen.getString(com.bellenor.coudui.R.string.family_room_user_bottom_dialog_action_chat);
        StartTest.waitFor(() -> ScreenText.describe().contains(chat));
        StartTest.aMomentLater();
        String shown = ScreenText.describe();
        assertFalse(shown, shown.contains("More button")); // the card's more (禁言) is not offered
    }
}
