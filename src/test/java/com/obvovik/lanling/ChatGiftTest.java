package com.obvovik.lanling;

import backend.LocalBackend;
import backend.Store;

import com.obvovik.lanling.feature.chat.activity.ChatActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** A gift sent from the chat's gift button, paid from the coin balance, reaches the chat partner's gift wall. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ChatGiftTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new LocalBackend().start(0).pointAppHere();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void grantPhoneState() throws Exception {
        StartTest.grantPhoneStateOnDevice();
        WalletTest.freshEventBus();
    }

    @Test
    public void aGiftFromTheChatsGiftPanelIsPaidAndReachesThePartnersGiftWall() {
        Store.User rose = backend.addUser("13900000432", "Rose");
        String phone = "13900000431";
        ChatActivity chat = ChatTest.chatFromTheList(StartTest.mainAs(backend, phone, "Giver"), rose);
        backend.adminCreditCoins(phone, 100);

        backend.latencyMs = 300; // a phone's network: the panel lays out its gift pages before the list comes
        int asked = backend.calls().size();
        StartTest.click(R.id.gift);
        StartTest.waitFor(() -> backend.calls().stream().skip(asked).anyMatch("/api/gift/list"::equals));
        StartTest.aMomentLater();
        backend.latencyMs = 0;
        StartTest.click(R.id.send_button);
        StartTest.waitFor(() -> rose.giftWall.getOrDefault("gift_rose", 0) == 1);
        assertEquals(99, backend.store().userByPhone(phone).coins);
    }
}
