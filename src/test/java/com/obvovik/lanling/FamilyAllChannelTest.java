package com.obvovik.lanling;

import android.view.ViewGroup;
import android.widget.TextView;

import backend.FamilyApi;
import backend.Store;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.obvovik.lanling.feature.family.activity.FamilyActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** Another user's big gift is announced on every channel: its banner shows in the open family chat too. */
public class FamilyAllChannelTest extends FamilyTestBase {

    @Test
    public void aBigGiftsBannerShowsInTheFamilyChat() throws Exception {
        MainActivity main = mainWithAvatar("13900000497", "Lan");
        FamilyApi.addFamily(backend, "13900000497", "长风");
        FamilyActivity chat = myFamilyChat(main, "长风");
        waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED);

        Store.User lin = backend.addUser("13900000498", "Lin");
        backend.addUser("13900000499", "Mei");
        backend.adminCreditCoins("13900000499", 520);
        backend.giftFrom("13900000499", lin.id, "gift_ring", 1); // from her app, on Lin's page
        ViewGroup banners = chat.findViewById(R.id.all_channel_messages_layout);
        waitFor(() -> banners.getChildCount() == 1);
        assertTrue(((TextView) banners.getChildAt(0).findViewById(R.id.message)).getText().toString().contains("神秘人送给Lin钻戒x1"));
    }
}
