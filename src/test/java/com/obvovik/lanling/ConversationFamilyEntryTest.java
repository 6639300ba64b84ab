package com.obvovik.lanling;

import app.buffer.MessagePayload;
import backend.FamilyApi;
import backend.Store;

import com.netease.nimlib.local.LocalNim;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.obvovik.lanling.feature.family.activity.FamilyActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import org.robolectric.annotation.Config;

/** The message tab: a message in the user's family brings its row to the list, and the row opens that family's chat. */
@Config(qualifiers = "w411dp-h891dp")
public class ConversationFamilyEntryTest extends FamilyTestBase {

    @Test
    public void theFamilysRowInTheMessageTabOpensItsChat() {
        MainActivity main = mainWithAvatar("13900000521", "Lan");
        FamilyApi.Family family = FamilyApi.addFamily(backend, "13900000521", "红枫");
        Store.User mei = backend.addUser("13900000522", "Mei");
        StartTest.waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED);
        MessagePayload text = new MessagePayload(1000);
        text.text = "hello family";
        LocalNim.deliverIncoming(LocalNim.customMessage(mei.id, family.teamId, SessionTypeEnum.Team, text.toJson().toString()));

        android.view.View row = ChatTest.conversationRow(main, "红枫");
        StartTest.aMomentLater();
        ScreenText.tapView(row);
        android.content.Intent opened = MomentsTest.nextStartedOf(FamilyActivity.class, main);
        assertEquals(family.chatId, opened.getStringExtra("chat_id"));
        assertEquals(family.id, opened.getStringExtra("family_id"));
        org.robolectric.Robolectric.buildActivity(FamilyActivity.class, opened).setup();
    }
}
