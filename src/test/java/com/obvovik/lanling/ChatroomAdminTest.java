package com.obvovik.lanling;

import android.view.View;
import android.widget.EditText;

import backend.Store;

import com.netease.nimlib.local.LocalNim;
import com.obvovik.lanling.feature.chatroom.activity.ChatRoomActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.report.activity.ReportActivity;
import com.obvovik.lanling.router.Router;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertTrue;

/**
 * The chat room: a user the operator made its admin finds the mute on another member's card; a
 * mute time and the report's words and screenshot mute that member there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ChatroomAdminTest extends SocialCase {

    @Test
    public void theAdminMutesAMemberFromTheirCard() throws Exception {
        Map<String, Object> room = backend.store().addChatroom("Tea house");
        String roomId = (String) room.get("chatroomId");
        Store.User mei = backend.addUser("13914500152", "Mei");
        backend.addUser("13914500151", "Lan");
        backend.adminMakeChatroomAdmin("13914500151", roomId);
        MainActivity main = mainAs("13914500151", "Lan");
        while (StartTest.nextStarted(main) != null) {
            // screens started before the chat room
        }
        // as the conversation list's chat room row opens it (the list has no such row today)
        Router.getInstance().openChatRoom(main, roomId, "conversation_list");
        ChatRoomActivity screen = Robolectric.buildActivity(ChatRoomActivity.class, StartTest.nextStarted(main)).setup().get();
        StartTest.waitFor(() -> "Tea house".contentEquals(screen.getTitle()));
        LocalNim.deliverIncoming(LocalNim.chatRoomCustomMessage((String) room.get("imRoomId"), mei.id,
                "{\"type\":1000,\"text\":\"spam spam\",\"attrs\":{}}"));
        StartTest.waitFor(() -> VoiceRoomTest.findText(screen.getWindow().getDecorView(), "spam spam") != null);

        StartTest.aMomentLater();
        View row = MomentsTest.rowShowing("spam spam");
        ScreenText.tapView(row.findViewById(R.id.chat_message_avatar));
        StartTest.aMomentLater();
        StartTest.click(R.id.more_button);
        tapListItem(screen.getString(com.bellenor.coudui.R.string.family_action_ban));
        tapListItem(screen.getString(com.bellenor.coudui.R.string.family_ban_user_time_1_day));
        ReportActivity report = open(screen, ReportActivity.class);
        ((EditText) report.findViewById(R.id.reportEdit)).setText("Floods the room");
        android.view.ViewGroup media = report.findViewById(R.id.reportImageRecyclerview);
        StartTest.waitFor(() -> media.getChildCount() > 0);
        ScreenText.tapView(media.getChildAt(0)); // the add tile
        pickScreenshot(report);
        StartTest.waitFor(() -> media.getChildCount() > 1);

        StartTest.aMomentLater();
        StartTest.click(R.id.submitButton);
        StartTest.waitFor(report::isFinishing);
        assertTrue(ShadowToast.showedToast(report.getString(com.bellenor.coudui.R.string.feedback_finished)));
        assertTrue(mei.extra.containsKey("chatroomMute." + roomId));
    }
}
