package com.obvovik.lanling;

import app.font.ApiUrls;
import backend.FamilyApi;

import com.netease.nimlib.local.LocalNim;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.obvovik.lanling.feature.family.activity.FamilyActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Opening a newcomer's join red packet in the family chat thanks the newcomer there. */
@Config(qualifiers = "w411dp-h891dp")
public class FamilyJoinRedPacketThanksTest extends FamilyTestBase {

    @Test
    public void aMemberOpensANewcomersJoinPacketAndThanksHer() throws Exception {
        backend.addUser("13900000611", "Rose");
        MainActivity main = mainWithAvatar("13900000612", "Lan");
        FamilyApi.Family family = FamilyApi.addFamily(backend, "13900000612", "白桦");
        family.autoProcessApply = true;
        FamilyActivity chat = myFamilyChat(main, "白桦");

        // Rose joins from her app and sends her join red packet there
        assertEquals(200, backend.postAs("13900000611", ApiUrls.FAMILY_APPLY_JOIN_URL, "familyId=" + family.id + "&role=member"));
        assertEquals(200, backend.postAs("13900000611", ApiUrls.RED_PACKET_SEND, "familyId=" + family.id + "&title=我是新人Rose"));
        FamilyRedPacketOpenTest.tapPacket(chat, "我是新人Rose");
        FamilyRedPacketOpenTest.openIt(chat);

        waitFor(() -> ScreenText.describe().contains("@Rose 谢谢你的入族红包"));
        IMMessage sent = LocalNim.messagesOf(family.teamId, SessionTypeEnum.Team).stream()
                .filter(m -> m.getFromAccount().equals(idOf("13900000612"))).findFirst().get();
        String payload = sent.getAttachment().toJson(false);
        assertTrue(payload, payload.contains("谢谢你的入族红包") && payload.contains(idOf("13900000611"))); // Rose is mentioned
    }
}
