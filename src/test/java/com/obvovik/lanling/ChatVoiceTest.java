package com.obvovik.lanling;

import android.Manifest;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.buffer.MessagePayload;
import app.cache.ConversationManager;
import app.db.entity.ConversationEntity;
import backend.LocalBackend;
import backend.Store;
import com.netease.nimlib.local.LocalNim;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import com.obvovik.lanling.feature.chat.activity.ChatActivity;

import in.srain.cube.request.JsonData;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Hold to talk: the chat's record bar, held for a while and released, sends the recording as a voice message. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ChatVoiceTest {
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
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        StartTest.microphoneInRealTime();
    }

    @Test
    public void aVoiceHeldForTwoSecondsIsSentWithItsRecording() {
        Store.User lin = backend.addUser("13900000462", "Lin");
        ChatActivity chat = ChatTest.chatFromTheList(StartTest.mainAs(backend, "13900000461", "Mei"), lin);

        StartTest.aMomentLater();
        StartTest.click(R.id.audio); // the input bar turns into the hold-to-talk bar
        View bar = chat.findViewById(R.id.tv_record_audio);
        touch(bar, MotionEvent.ACTION_DOWN);
        touch(bar, MotionEvent.ACTION_MOVE);
        for (int i = 0; i < 4; i++) {
            StartTest.aMomentLater(); // the user holds on
        }
        touch(bar, MotionEvent.ACTION_UP);
        StartTest.waitFor(() -> ChatTest.lastSentTo(lin).optInt("type") == 1002);
        JsonData voice = ChatTest.lastSentTo(lin);
        assertTrue(voice.toString(), voice.optInt("duration") >= 1);
        assertTrue(new File(voice.optString("filePath")).length() > 44); // a WAV header and what the microphone gave
        ChatTest.waitLong(() -> chat.findViewById(R.id.chat_message_audio) != null && chat.findViewById(R.id.chat_message_audio).isShown());
        View his = ((View) chat.findViewById(R.id.chat_message_audio).getParent()).findViewById(R.id.chat_message_avatar);
        View hers = chat.findViewById(R.id.chat_message_avatar); // on Lin's row above
        assertEquals(hers.getWidth() + "x" + hers.getHeight(), his.getWidth() + "x" + his.getHeight());
    }

    @Test
    public void aReceivedVoicePlayedToItsEndLeavesTheChatInTheList() throws Exception {
        Store.User lin = backend.addUser("13900000464", "Lin");
        ChatActivity chat = ChatTest.chatFromTheList(StartTest.mainAs(backend, "13900000463", "Mei"), lin);
        File clip = File.createTempFile("voice", ".wav");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[64]);
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        MessagePayload voice = new MessagePayload(1002);
        voice.filePath = clip.getAbsolutePath();
        voice.duration = 1;
        LocalNim.deliverIncoming(LocalNim.customMessage(lin.id, lin.id, SessionTypeEnum.P2P, voice.toJson().toString()));
        ChatTest.waitLong(() -> chat.findViewById(R.id.chat_message_audio) != null && chat.findViewById(R.id.chat_message_audio).isShown());
        StartTest.aMomentLater();
        ScreenText.tapView(chat.findViewById(R.id.chat_message_audio)); // Mei listens to it
        for (int i = 0; i < 5; i++) {
            StartTest.aMomentLater(); // the one-second clip plays to its end
        }
        boolean kept = false;
        for (ConversationEntity each : ConversationManager.conversations.values()) {
            kept |= lin.id.equals(each.toUid);
        }
        assertTrue("the chat with Lin is gone once his voice has been heard", kept);
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 1f, 1f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
