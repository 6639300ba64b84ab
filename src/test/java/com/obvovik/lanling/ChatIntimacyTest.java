package com.obvovik.lanling;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.conversation.main.IntimacyListFragment;
import app.font.ApiUrls;
import backend.LocalBackend;
import backend.Store;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.obvovik.lanling.feature.main.activity.MainActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The message tab's intimacy page lists a chat partner once the gifts between the two raise their intimacy to its threshold. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ChatIntimacyTest {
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
    public void aGiftFromAChatPartnerBringsThemToTheIntimacyPage() throws Exception {
        Store.User lin = backend.addUser("13900000452", "Lin");
        MainActivity main = StartTest.mainAs(backend, "13900000451", "Mei");
        StartTest.waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED);
        ChatTest.messageFrom(lin, "hi Mei");
        ChatTest.conversationRow(main, "Lin");
        assertTrue(ScreenText.tap(main.getString(com.bellenor.coudui.R.string.main_conversation_fragment_title_intimacy)));
        StartTest.aMomentLater();
        assertFalse(ChatTest.shows(intimacyList(main), "Lin"));

        backend.adminCreditCoins("13900000452", 10);
        backend.requestAs("13900000452", ApiUrls.GIVE_GIFT_AND_SEND_MESSAGE, "toUid=" + backend.store().userByPhone("13900000451").id
                + "&productId=gift_heart&productCount=1&from=chat"); // Lin's app gives Mei a heart (10 coins)
        ChatTest.waitLong(() -> ChatTest.shows(intimacyList(main), "Lin"));
    }

    /** The list of the message tab's intimacy page. */
    private static View intimacyList(MainActivity main) {
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                if (page instanceof IntimacyListFragment) return page.requireView().findViewById(R.id.recyclerview);
            }
        }
        throw new AssertionError("no intimacy page:\n" + ScreenText.describe());
    }
}
