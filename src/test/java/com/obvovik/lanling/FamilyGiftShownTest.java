package com.obvovik.lanling;

import backend.FamilyApi;

import com.obvovik.lanling.feature.family.activity.FamilyActivity;
import com.obvovik.lanling.feature.family.activity.FamilyGiftReceiverChooseActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Map;

/** A gift given from the family chat's gift sheet plays on the chat's screen, which reports it shown for the family. */
@Config(qualifiers = "w411dp-h891dp")
public class FamilyGiftShownTest extends FamilyTestBase {

    @Test
    public void aGiftGivenInTheFamilyChatIsShownThereAndReported() {
        backend.addUser("13900000571", "Mei").sex = "WOMAN";
        MainActivity main = mainWithAvatar("13900000572", "Lan");
        FamilyApi.Family family = FamilyApi.addFamily(backend, "13900000572", "竹林");
        family.members.put(idOf("13900000571"), "member");
        backend.adminCreditCoins("13900000572", 100);
        FamilyActivity chat = myFamilyChat(main, "竹林");

        backend.latencyMs = 300; // a phone's network: the sheet lays out its gift pages before the list comes (FamilyGiftTest)
        StartTest.aMomentLater();
        StartTest.click(R.id.gift);
        waitFor(() -> ScreenText.describe().contains("玫瑰"));
        backend.latencyMs = 0;
        StartTest.aMomentLater();
        StartTest.click(R.id.gift_receiver_layout);
        FamilyGiftReceiverChooseActivity choose = follow(chat, FamilyGiftReceiverChooseActivity.class);
        waitFor(() -> ScreenText.describe().contains("Mei"));
        StartTest.aMomentLater();
        ScreenText.tapView(choose.findViewById(R.id.select_all));
        ScreenText.tapView(choose.findViewById(R.id.confirm_button));
        waitFor(() -> ScreenText.describe().contains("Family gift chosen num desc: 1"));

        StartTest.aMomentLater();
        StartTest.click(R.id.send_button);
        waitFor(() -> !backend.store().giftBills.isEmpty());
        Map<String, Object> bill = backend.store().giftBills.get(0);
        waitFor(() -> family.shownGifts.contains(String.valueOf(bill.get("billId"))));
    }
}
