package com.obvovik.lanling;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.font.ApiUrls;
import app.gift.fragment.NormalGiftFragment;
import backend.LocalBackend;
import backend.Store;

import com.obvovik.base.net.request.JsonEventRequest;
import com.obvovik.lanling.event.gift.GiftListEvent;
import com.obvovik.lanling.feature.chat.activity.ChatActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/** The gift panel: its gifts in pages of eight, a gift picked by a finger on its cell, then ten of it sent at once with the number picker, paid for all ten. */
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

    /** Ten gifts make two pages, eight and two; a gift list that comes later (one asked for as a room auction's panel asks) leaves each page its own gifts. */
    @Test
    @SuppressWarnings("unchecked")
    public void aLaterGiftListLeavesEachPageItsOwnGifts() throws Exception {
        Method endpoint = LocalBackend.class.getDeclaredMethod("endpoint", String.class);
        endpoint.setAccessible(true);
        LocalBackend.Endpoint panel = (LocalBackend.Endpoint) endpoint.invoke(backend, ApiUrls.GIFT_LIST);
        backend.on(ApiUrls.GIFT_LIST, call -> { // the six gifts and a second of the first four
            Map<String, Object> answer = (Map<String, Object>) panel.handle(call);
            List<Map<String, Object>> gifts = new ArrayList<>((List<Map<String, Object>>) answer.get("normalGifts"));
            for (int i = 0; i < 4; i++) {
                Map<String, Object> more = new LinkedHashMap<>(gifts.get(i));
                more.put("id", more.get("id") + "_2");
                more.put("name", more.get("name") + "2");
                gifts.add(more);
            }
            answer.put("normalGifts", gifts);
            return answer;
        });
        try {
            Store.User rose = backend.addUser("13900000484", "Rose");
            ChatActivity chat = ChatTest.chatFromTheList(StartTest.mainAs(backend, "13900000483", "Giver"), rose);
            backend.latencyMs = 300; // a phone's network: the panel lays out its gift pages before the list comes
            int asked = backend.calls().size();
            StartTest.click(R.id.gift);
            StartTest.waitFor(() -> backend.calls().stream().skip(asked).anyMatch("/api/gift/list"::equals));
            StartTest.aMomentLater();
            backend.latencyMs = 0;
            GiftsTest.waitForTheRosePicked();
            Fragment sheet = chat.getSupportFragmentManager().findFragmentByTag("ChatGiftBottomSheetDialog");
            View pages = sheet.getChildFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof NormalGiftFragment).findFirst().get().requireView();
            assertEquals(1, cells(pages, "玫瑰"));
            assertEquals(1, cells(pages, "钻戒2"));

            int askedAgain = backend.calls().size();
            JsonEventRequest<GiftListEvent> again = new JsonEventRequest<>(new Object(), GiftListEvent.class);
            again.getRequestData().setRequestUrl(ApiUrls.GIFT_LIST);
            again.getRequestData().addPostData("toUid", rose.id);
            again.getRequestData().addPostData("from", "default");
            again.enqueue();
            StartTest.waitFor(() -> backend.calls().stream().skip(askedAgain).anyMatch("/api/gift/list"::equals));
            StartTest.aMomentLater();
            StartTest.aMomentLater();
            assertEquals(1, cells(pages, "玫瑰")); // on the first page only
            assertEquals(1, cells(pages, "钻戒2")); // on the second
        } finally {
            backend.on(ApiUrls.GIFT_LIST, panel);
        }
    }

    /** How many gift cells under view show a gift of that name. */
    private static int cells(View view, String name) {
        int n = view.getId() == R.id.gift_title && name.contentEquals(((TextView) view).getText()) ? 1 : 0;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                n += cells(((android.view.ViewGroup) view).getChildAt(i), name);
            }
        }
        return n;
    }
}
