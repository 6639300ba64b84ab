package com.obvovik.lanling;

import android.widget.TextView;

import app.font.ApiUrls;
import backend.LocalBackend;
import backend.Store;

import com.obvovik.lanling.feature.chat.activity.ChatActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertFalse;

/** A chat whose pair has intimacy shows its total, and a tap on it opens the intimacy dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ChatIntimacyViewTest {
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
    public void aChatWithIntimacyShowsItsTotalWhichOpensTheIntimacyDialog() throws Exception {
        Store.User lin = backend.addUser("13900000462", "Lin");
        MainActivity main = StartTest.mainAs(backend, "13900000461", "Mei");
        ChatActivity chat = ChatTest.chatFromTheList(main, lin);
        TextView total = chat.findViewById(R.id.balance);
        StartTest.aMomentLater();
        assertFalse(total.isShown());

        backend.adminCreditCoins("13900000462", 10);
        backend.requestAs("13900000462", ApiUrls.GIVE_GIFT_AND_SEND_MESSAGE, "toUid=" + backend.store().userByPhone("13900000461").id
                + "&productId=gift_heart&productCount=1&from=chat"); // Lin's app gives Mei a heart (10 coins)
        ChatTest.waitLong(() -> total.isShown() && "10.0".contentEquals(total.getText()));
        StartTest.aMomentLater();
        ScreenText.tapView(total);
        MomentsTest.waitToSee(chat.getString(R.string.chat_intimacy_dialog_title, "10.0"));
    }
}
