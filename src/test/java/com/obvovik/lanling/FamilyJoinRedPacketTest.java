package com.obvovik.lanling;

import app.buffer.MessagePayload;
import app.font.ApiUrls;
import backend.FamilyApi;

import com.netease.nimlib.local.LocalNim;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.obvovik.lanling.feature.family.activity.FamilyActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * A guest whose application is agreed to is welcomed in the family chat with the join red packet, which they send there,
 * the welcome staying when the phone turns.
 */
@Config(qualifiers = "w411dp-h891dp")
public class FamilyJoinRedPacketTest extends FamilyTestBase {

    @Test
    public void aNewMemberSendsTheJoinRedPacketInTheFamilyChat() throws Exception {
        backend.addUser("13900000331", "Rose");
        FamilyApi.Family family = FamilyApi.addFamily(backend, "13900000331", "红枫");
        MainActivity main = mainWithAvatar("13900000332", "Lan");
        String me = idOf("13900000332");
        waitFor(() -> ScreenText.describe().contains("Check in day button"));
        StartTest.aMomentLater();
        StartTest.click(R.id.close); // the day's check-in popup, which the welcome would wait behind
        family.guests.add(me); // Lan visited the family's chat as a guest and applied to join
        family.applications.put(me, "examining");

        // Rose's message brings the family's row to Lan's message tab; it opens the chat
        StartTest.waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED);
        MessagePayload text = new MessagePayload(1000);
        text.text = "欢迎";
        LocalNim.deliverIncoming(LocalNim.customMessage(idOf("13900000331"), family.teamId, SessionTypeEnum.Team, text.toJson().toString()));
        android.view.View row = ChatTest.conversationRow(main, "红枫");
        StartTest.aMomentLater();
        ScreenText.tapView(row);
        FamilyActivity chat = follow(main, FamilyActivity.class);

        assertEquals(200, backend.postAs("13900000331", ApiUrls.FAMILY_PROCESS_APPLY_URL, "uid=" + me + "&action=agree"));
        waitFor(() -> ScreenText.describe().contains("欢迎加入 红枫"));
        StartTest.aMomentLater();
        opened.get(opened.size() - 1).recreate(); // the phone turns: Android builds the chat and the welcome again
        chat = (FamilyActivity) opened.get(opened.size() - 1).get();
        waitFor(() -> ScreenText.describe().contains("欢迎加入 红枫"));
        StartTest.aMomentLater();
        StartTest.click(R.id.send_button);

        waitFor(() -> family.joinRedPackets.containsKey(me));
        FamilyRedPacketOpenTest.tapPacket(chat, "我是新人Lan，请大家多多关照"); // the packet is in the chat for all to open
    }
}
