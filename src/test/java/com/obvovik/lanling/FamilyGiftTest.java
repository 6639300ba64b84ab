package com.obvovik.lanling;

import backend.FamilyApi;

import com.obvovik.lanling.feature.family.activity.FamilyActivity;
import com.obvovik.lanling.feature.family.activity.FamilyGiftReceiverChooseActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** Gifts to family members from the family chat's gift sheet. */
@Config(qualifiers = "w411dp-h891dp")
public class FamilyGiftTest extends FamilyTestBase {

    @Test
    public void aGiftFromTheFamilyChatReachesTheChosenMemberPaidFromCoins() {
        backend.addUser("13900000561", "Mei").sex = "WOMAN";
        MainActivity main = mainWithAvatar("13900000562", "Lan");
        FamilyApi.addFamily(backend, "13900000562", "竹林").members.put(idOf("13900000561"), "member");
        backend.adminCreditCoins("13900000562", 100);
        FamilyActivity chat = myFamilyChat(main, "竹林");

        backend.latencyMs = 300; // a phone's network: the sheet lays out its gift pages before the list comes
        StartTest.aMomentLater();
        StartTest.click(R.id.gift);
        waitFor(() -> ScreenText.describe().contains("玫瑰")); // the family gift list in the sheet
        backend.latencyMs = 0;
        StartTest.aMomentLater();
        StartTest.click(R.id.gift_receiver_layout);
        FamilyGiftReceiverChooseActivity choose = follow(chat, FamilyGiftReceiverChooseActivity.class);
        waitFor(() -> ScreenText.describe().contains("Mei"));
        StartTest.aMomentLater();
        choose.findViewById(R.id.select_all).performClick();
        choose.findViewById(R.id.confirm_button).performClick();
        waitFor(() -> ScreenText.describe().contains("Family gift chosen num desc: 1"));

        StartTest.aMomentLater();
        StartTest.click(R.id.send_button);
        waitFor(() -> backend.store().userByPhone("13900000561").giftWall.getOrDefault("gift_rose", 0) == 1);
        assertEquals(99, backend.store().userByPhone("13900000562").coins);
    }
}
