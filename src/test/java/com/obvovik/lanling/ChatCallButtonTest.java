package com.obvovik.lanling;

import android.view.View;

import app.im.log.ChatToken;
import backend.LocalBackend;
import backend.Store;

import com.netease.nimlib.local.LocalNim;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.obvovik.lanling.feature.chat.activity.ChatActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.user.UserActivity;
import com.obvovik.lanling.feature.voicecall.activity.VoiceCallActivity;

import im.send.MessageSendBuilder;
import io.agora.rtm.RtmHub;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/**
 * 1-to-1 chat: the call button opens the call sheet, whose voice call rings her; he hangs up before she answers and
 * the chat records the cancelled call; her app's record of a call she made tells how long it lasted.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatCallButtonTest {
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
        new VideoCallTest().grantPhoneState();
    }

    @Test
    public void theChatsCallButtonOpensTheCallSheetAndItsVoiceCallRingsHer() throws Exception {
        Store.User her = backend.addUser("13913002101", "Mei");
        her.sex = "WOMAN";
        her.extra.put("voiceCallEnable", "true");
        her.extra.put("voiceCallPrice", "30");
        VideoCallTest.PeerApp herApp = new VideoCallTest.PeerApp(backend, her.id);
        backend.addUser("13913002102", "Lan").sex = "MAN";
        MainActivity main = StartTest.mainAs(backend, "13913002102", "Lan");
        String me = backend.store().userByPhone("13913002102").id;
        backend.adminCreditCoins("13913002102", 100);
        StartTest.waitFor(() -> RtmHub.isOnline(me));
        while (StartTest.nextStarted(main) != null) {
            // screens the start opened
        }
        ChatActivity chat = ChatTest.chatFromTheList(main, her);

        StartTest.aMomentLater();
        StartTest.click(R.id.call);
        StartTest.waitFor(() -> ScreenText.describe().contains("30金币/分钟")); // the call sheet, with her voice price
        StartTest.aMomentLater();
        StartTest.click(R.id.voice_call);
        ActivityController<VoiceCallActivity> call = Robolectric.buildActivity(VoiceCallActivity.class,
                MomentsTest.nextStartedOf(VoiceCallActivity.class, chat)).setup();
        StartTest.waitFor(() -> !herApp.received.isEmpty());
        assertEquals(me, herApp.received.get(0).getCallerId());
        assertEquals(her.id, backend.store().videoCalls.get(0).get("toUid"));
        assertEquals("voice", backend.store().videoCalls.get(0).get("kind"));

        // he cancels before she answers: the call's record in their chat says so and holds its words in its tap
        // target (call back, long press), and his avatar beside it has the size of hers on her row
        StartTest.aMomentLater();
        StartTest.click(R.id.voice_cancel);
        StartTest.waitFor(call.get()::isFinishing);
        call.pause().stop().destroy();
        String cancelled = chat.getString(com.bellenor.coudui.R.string.chat_message_call_cancel);
        ChatTest.waitLong(() -> ChatTest.shows(chat.findViewById(R.id.message_recyclerview), cancelled));
        View words = chat.findViewById(R.id.chat_message_voice_title);
        View row = words;
        while (row.getParent() != chat.findViewById(R.id.message_recyclerview)) row = (View) row.getParent();
        assertSame(row.findViewById(R.id.chat_message_voice_layout), words.getParent());
        View his = row.findViewById(R.id.chat_message_avatar), hers = chat.findViewById(R.id.chat_message_avatar);
        assertEquals(hers.getWidth() + "x" + hers.getHeight(), his.getWidth() + "x" + his.getHeight());
        // her app's record of a 45 s voice call she made to him, as her app writes it
        MessageSendBuilder record = MessageSendBuilder.create(ChatToken.forUid(me), "voice_call");
        record.setMessageType(1004);
        record.setCallType("call");
        record.setCallDuration(45);
        LocalNim.deliverIncoming(LocalNim.customMessage(her.id, her.id, SessionTypeEnum.P2P,
                record.buildMessage().payload.toJson().toString()));
        String lasted = chat.getString(com.bellenor.coudui.R.string.chat_message_call_duration, "00:45");
        ChatTest.waitLong(() -> ChatTest.shows(chat.findViewById(R.id.message_recyclerview), lasted));
        // her record shows her avatar, the size of the one on her text row, and a tap on it opens her page
        View herRecord = MomentsTest.rowShowing(lasted).findViewById(R.id.chat_message_avatar);
        assertEquals(hers.getWidth() + "x" + hers.getHeight(), herRecord.getWidth() + "x" + herRecord.getHeight());
        StartTest.aMomentLater();
        ScreenText.tapView(herRecord);
        assertEquals(her.id, ((com.obvovik.base.model.User) MomentsTest.nextStartedOf(UserActivity.class, chat)
                .getSerializableExtra("key_user")).getUid());
    }
}
