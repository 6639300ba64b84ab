package com.obvovik.lanling;

import backend.FamilyApi;
import backend.Store;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.obvovik.lanling.feature.family.activity.FamilyActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.user.model.UserExtra;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** A new user (the user config the backend pushes at the IM login has newPeoplePop) who opens the family chat's gift sheet is offered the new-user gift: its turntable spins once and draws it. */
@Config(qualifiers = "w411dp-h891dp")
public class FamilyGiftDiscountTest extends FamilyTestBase {

    @Test
    public void theFamilyGiftSheetOffersANewUserTheNewUserGift() {
        MainActivity main = mainWithAvatar("13900000581", "Lan");
        Store.User me = backend.store().userByPhone("13900000581");
        FamilyApi.addFamily(backend, "13900000581", "竹林");
        StartTest.waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED);
        // the backend's config push at the IM login offers her, a user registered today, the new-user gift
        StartTest.waitFor(() -> UserExtra.getInstance().getExtraConfig() != null
                && Boolean.TRUE.equals(UserExtra.getInstance().getExtraConfig().get("newPeoplePop")));
        FamilyActivity chat = myFamilyChat(main, "竹林");

        StartTest.aMomentLater();
        StartTest.click(R.id.gift);
        waitFor(() -> chat.getSupportFragmentManager().findFragmentByTag("GiftTurntableDialog") != null
                && "true".equals(me.extra.get("giftDiscountShown")));
        // the turntable spins once: the backend's draw and the new-user gift dialog follow
        StartTest.aMomentLater();
        StartTest.click(R.id.ivBg);
        waitFor(() -> chat.getSupportFragmentManager().findFragmentByTag("ReceiveNewUserGiftDialog") != null
                && me.extra.containsKey("newUserGift")
                && chat.getSupportFragmentManager().findFragmentByTag("GiftTurntableDialog") == null);
    }
}
