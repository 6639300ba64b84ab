package com.obvovik.lanling;

import android.widget.EditText;

import androidx.fragment.app.Fragment;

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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertTrue;

/**
 * Lin greets Qiao (registered today) while she is signed out, Bo while she is signed in: at her sign-in her
 * messages tab lists Lin with his words, then Bo with the backend's greeting line; her reply to Lin opens her
 * newcomer red packet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class GreetingReachesHerTest {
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
    public void greetingsReachHerMessagesTabAndHerReplyOpensHerRedPacket() throws Exception {
        backend.addUser("13900000661", "Lin").sex = "MAN";
        backend.addUser("13900000662", "Bo").sex = "MAN";
        Store.User qiao = backend.addUser("13900000660", "Qiao");
        qiao.sex = "WOMAN";
        qiao.extra.put("voice", backend.baseUrl() + "static/voice.aac"); // her voice intro: greeted freely
        backend.requestAs("13900000661", ApiUrls.quickSollatixBatch, "toUids=" + qiao.id + "&cupidMsg=Hi%20Qiao%2C%20tea%3F");

        MainActivity main = StartTest.mainAs(backend, "13900000660", "Qiao");
        assertTrue(ChatTest.shows(ChatTest.conversationRow(main, "Lin"), "Hi Qiao, tea?"));
        backend.requestAs("13900000662", ApiUrls.quickSollatixBatch, "toUids=" + qiao.id);
        assertTrue(ChatTest.shows(ChatTest.conversationRow(main, "Bo"), "你好，我是Bo，很高兴在这里认识你。"));

        ScreenText.tapView(ChatTest.conversationRow(main, "Lin"));
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, ChatTest.started(main, ChatActivity.class)).setup().get();
        StartTest.aMomentLater();
        ChatTest.waitLong(() -> ChatTest.shows(chat.findViewById(R.id.message_recyclerview), "Hi Qiao, tea?"));
        ((EditText) chat.findViewById(R.id.edit_text)).setText("Hi Lin");
        ScreenText.tapView(chat.findViewById(R.id.send));
        Fragment[] dialog = new Fragment[1];
        ChatTest.waitLong(() -> (dialog[0] = chat.getSupportFragmentManager().findFragmentByTag("NewGirlMessageReceiveRedPackage")) != null
                && dialog[0].getView() != null);
    }
}
