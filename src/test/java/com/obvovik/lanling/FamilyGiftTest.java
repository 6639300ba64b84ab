package com.obvovik.lanling;

import backend.FamilyApi;

import com.obvovik.lanling.feature.family.activity.FamilyActivity;
import com.obvovik.lanling.feature.family.activity.FamilyGiftReceiverChooseActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** Gifts to family members from the family chat's gift sheet (one gift to each chosen member). */
@Config(qualifiers = "w411dp-h891dp")
public class FamilyGiftTest extends FamilyTestBase {

    @Test
    public void aGiftFromTheFamilyChatReachesTheChosenMembersPaidFromCoins() {
        backend.addUser("13900000561", "Mei").sex = "WOMAN";
        backend.addUser("13900000563", "Lin").sex = "WOMAN";
        MainActivity main = mainWithAvatar("13900000562", "Lan");
        FamilyApi.Family family = FamilyApi.addFamily(backend, "13900000562", "竹林");
        family.members.put(idOf("13900000561"), "member");
        family.members.put(idOf("13900000563"), "member");
        backend.adminCreditCoins("13900000562", 100);
        FamilyActivity chat = myFamilyChat(main, "竹林");

        backend.latencyMs = 300; // a phone's network: the sheet lays out its gift pages before the list comes
        StartTest.aMomentLater();
        StartTest.click(R.id.gift);
        waitFor(() -> ScreenText.describe().contains("玫瑰")); // the family gift list in the sheet
        // the sheet's panel lies on its own background, not on the dimmed chat
        org.junit.Assert.assertNotNull(((android.view.View) chat.getSupportFragmentManager().findFragmentByTag("FamilyChatGiftBottomSheetDialog")
                .requireView().findViewById(R.id.view_pager).getParent()).getBackground());
        backend.latencyMs = 0;
        StartTest.aMomentLater();
        StartTest.click(R.id.gift_receiver_layout);
        FamilyGiftReceiverChooseActivity choose = follow(chat, FamilyGiftReceiverChooseActivity.class);
        waitFor(() -> ScreenText.describe().contains("Mei") && ScreenText.describe().contains("Lin"));
        StartTest.aMomentLater();
        ScreenText.tapView(choose.findViewById(R.id.select_all)); // both girls of the first tab
        ScreenText.tapView(choose.findViewById(R.id.confirm_button));
        waitFor(() -> ScreenText.describe().contains("Family gift chosen num desc: 2"));

        StartTest.aMomentLater();
        StartTest.click(R.id.send_button);
        waitFor(() -> backend.store().userByPhone("13900000563").giftWall.getOrDefault("gift_rose", 0) == 1);
        synchronized (backend.store()) { // one send gives to both, under the store's lock
            assertEquals(1, (int) backend.store().userByPhone("13900000561").giftWall.get("gift_rose"));
            assertEquals(98, backend.store().userByPhone("13900000562").coins);
        }
    }
}
