package com.obvovik.lanling;

import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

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

/**
 * A woman registered today answers a man who wrote to her: the backend pushes her the newcomer red
 * packet, and its obtain button withdraws it to the WeChat she bound (an application for review).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class NewGirlRedPacketTest {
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
    public void herFirstReplyToAManEarnsTheRedPacketWhichIsWithdrawnToHerWeChat() {
        Store.User lin = backend.addUser("13900000592", "Lin");
        lin.sex = "MAN";
        Store.User me = backend.addUser("13900000591", "Mei");
        me.sex = "WOMAN";
        me.extra.put("wechatOpenId", "oWx-mei-1"); // the WeChat she bound
        ChatActivity chat = ChatTest.chatFromTheList(StartTest.mainAs(backend, "13900000591", "Mei"), lin);

        ((EditText) chat.findViewById(R.id.edit_text)).setText("hi Lin");
        ScreenText.tapView(chat.findViewById(R.id.send));
        Fragment[] dialog = new Fragment[1];
        ChatTest.waitLong(() -> (dialog[0] = chat.getSupportFragmentManager().findFragmentByTag("NewGirlMessageReceiveRedPackage")) != null
                && dialog[0].getView() != null);
        assertEquals("1", ((TextView) dialog[0].requireView().findViewById(R.id.tvAmount)).getText().toString());
        org.junit.Assert.assertNotNull(((android.widget.ImageView) dialog[0].requireView().findViewById(R.id.ivClose)).getDrawable()); // its close shows a picture
        org.junit.Assert.assertNotNull(dialog[0].requireView().getBackground()); // its words lie on its own background, not on the chat

        StartTest.aMomentLater();
        StartTest.click(R.id.obtain);
        StartTest.waitFor(() -> "领取成功\n请到微信支付中查看".contentEquals(((TextView) dialog[0].requireView().findViewById(R.id.tvHint)).getText()));
        assertEquals("oWx-mei-1", me.extra.get("newcomerRedPacket.withdrawn"));
    }
}
