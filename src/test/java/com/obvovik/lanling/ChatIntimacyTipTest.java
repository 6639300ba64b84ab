package com.obvovik.lanling;

import android.view.View;
import android.widget.TextView;

import app.font.ApiUrls;
import backend.LocalBackend;
import backend.Store;

import com.obvovik.lanling.feature.chat.activity.ChatActivity;
import com.obvovik.lanling.feature.gift.ChatGiftBottomSheetDialog;
import com.obvovik.lanling.feature.main.activity.MainActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A gift that raises a pair's intimacy level puts the upgrade tip above their chat; a tap on it opens the gift panel and dismisses it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ChatIntimacyTipTest {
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
    public void grantPhoneState() {
        StartTest.grantPhoneStateOnDevice();
    }

    @Test
    public void aGiftThatRaisesTheIntimacyLevelShowsTheTipUntilItIsTapped() throws Exception {
        Store.User lin = backend.addUser("13900000462", "Lin");
        MainActivity main = StartTest.mainAs(backend, "13900000461", "Mei");
        ChatActivity chat = ChatTest.chatFromTheList(main, lin);
        assertFalse(chat.findViewById(R.id.intimacy_tip_layout).isShown());

        backend.adminCreditCoins("13900000462", 10);
        backend.requestAs("13900000462", ApiUrls.GIVE_GIFT_AND_SEND_MESSAGE, "toUid=" + backend.store().userByPhone("13900000461").id
                + "&productId=gift_heart&productCount=1&from=chat"); // Lin's app gives Mei a heart (10 coins): level 0 -> 2
        ChatTest.waitLong(() -> chat.findViewById(R.id.intimacy_tip_layout).isShown());
        assertEquals("亲密度升到 Lv.2，送份礼物吧", ((TextView) chat.findViewById(R.id.tv_intimacy_tip)).getText().toString());
        assertTrue(reopened(main).findViewById(R.id.intimacy_tip_layout).isShown()); // still there when the chat opens again

        ChatActivity again = reopened(main);
        ScreenText.tapView(again.findViewById(R.id.intimacy_tip_layout));
        StartTest.waitFor(() -> again.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ChatGiftBottomSheetDialog));
        assertFalse(again.findViewById(R.id.intimacy_tip_layout).isShown());
        assertFalse(reopened(main).findViewById(R.id.intimacy_tip_layout).isShown()); // dismissed for good
    }

    /** The chat with Lin, opened again from the message tab's row. */
    private static ChatActivity reopened(MainActivity main) {
        View row = ChatTest.conversationRow(main, "Lin");
        StartTest.aMomentLater();
        ScreenText.tapView(row);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, ChatTest.started(main, ChatActivity.class)).setup().get();
        StartTest.aMomentLater();
        return chat;
    }
}
