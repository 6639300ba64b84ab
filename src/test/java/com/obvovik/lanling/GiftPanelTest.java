package com.obvovik.lanling;

import android.view.View;
import android.widget.TextView;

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

/** The gift panel: a gift picked by a finger on its cell, then ten of it sent at once with the number picker, paid for all ten. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class GiftPanelTest {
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
    public void anotherGiftPickedByItsCellGoesTenAtOnceWithTheNumberPicker() {
        Store.User rose = backend.addUser("13900000482", "Rose");
        String phone = "13900000481";
        ChatActivity chat = ChatTest.chatFromTheList(StartTest.mainAs(backend, phone, "Giver"), rose);
        backend.adminCreditCoins(phone, 100);
        backend.latencyMs = 300; // a phone's network: the panel lays out its gift pages before the list comes
        int asked = backend.calls().size();
        StartTest.click(R.id.gift);
        StartTest.waitFor(() -> backend.calls().stream().skip(asked).anyMatch("/api/gift/list"::equals));
        StartTest.aMomentLater();
        backend.latencyMs = 0;
        GiftsTest.waitForTheRosePicked();

        // another gift than the rose picked first: a finger on its cell
        View heart = LuckChestTest.giftCell(ScreenText.roots().get(ScreenText.roots().size() - 1), "比心");
        StartTest.aMomentLater();
        ScreenText.tapView(heart);
        StartTest.waitFor(heart::isSelected);
        StartTest.click(R.id.tv_send_gift_num);
        View ten = MomentsTest.rowShowing("10");
        StartTest.aMomentLater();
        ScreenText.tapView(ten);
        StartTest.aMomentLater();
        assertEquals("10", ((TextView) ScreenText.roots().get(ScreenText.roots().size() - 1).findViewById(R.id.tv_send_gift_num)).getText().toString());
        StartTest.click(R.id.send_button);
        StartTest.waitFor(() -> rose.giftWall.getOrDefault("gift_heart", 0) == 10);
        assertEquals(0, backend.store().userByPhone(phone).coins);
        assertEquals(0, (int) rose.giftWall.getOrDefault("gift_rose", 0));
        ChatTest.waitLong(() -> ChatTest.shows(chat.findViewById(R.id.message_recyclerview), "比心 X10")); // the gift's message in the chat
    }
}
