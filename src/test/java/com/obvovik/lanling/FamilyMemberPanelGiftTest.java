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

/** 送礼 on a member's panel in the family chat: the gift sheet opens with that member chosen, and the gift reaches her. */
@Config(qualifiers = "w411dp-h891dp")
public class FamilyMemberPanelGiftTest extends FamilyTestBase {

    @Test
    public void aGiftFromAMembersPanelReachesHer() {
        Store.User mei = backend.addUser("13900000651", "Mei");
        mei.sex = "WOMAN";
        mei.province = "浙江省";
        mei.city = "杭州市";
        mei.extra.put("soliloquy", "爱爬山");
        MainActivity main = mainWithAvatar("13900000652", "Lan");
        FamilyApi.Family family = FamilyApi.addFamily(backend, "13900000652", "翠湖");
        family.members.put(idOf("13900000651"), "member");
        backend.adminCreditCoins("13900000652", 100);
        FamilyActivity chat = myFamilyChat(main, "翠湖");
        MessagePayload text = new MessagePayload(1000);
        text.text = "hello family";
        LocalNim.deliverIncoming(LocalNim.customMessage(idOf("13900000651"), family.teamId, SessionTypeEnum.Team, text.toJson().toString()));
        waitFor(() -> ScreenText.describe().contains("hello family"));

        View avatar = chat.findViewById(R.id.chat_message_avatar);
        StartTest.aMomentLater();
        ScreenText.tapView(avatar);
        waitFor(() -> ScreenText.describe().contains("浙江省·杭州市") && ScreenText.describe().contains("爱爬山")); // her place and words
        RoomListTest.tapText(chat.getString(R.string.family_room_user_bottom_dialog_action_send_gift));
        // her panel lies on its own background, not on the dimmed chat
        org.junit.Assert.assertNotNull(chat.getSupportFragmentManager().findFragmentByTag("FamilyRoomUserDialog").requireView().getBackground());

        waitFor(() -> ScreenText.describe().contains("玫瑰") && ScreenText.describe().contains("Family gift chosen num desc: 1"));
        StartTest.aMomentLater();
        StartTest.click(R.id.send_button);
        waitFor(() -> backend.store().userByPhone("13900000651").giftWall.getOrDefault("gift_rose", 0) == 1);
    }
}
