package com.obvovik.lanling;

import android.Manifest;
import android.view.inputmethod.EditorInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import backend.LocalBackend;
import backend.Store;

import com.netease.nimlib.local.LocalNim;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.obvovik.lanling.feature.live.activity.LiveRoomAudienceActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Live rooms: a viewer's text in the room's chat reaches its IM chat room and shows in the chat. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class LiveRoomChatTest {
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
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA);
    }

    static boolean showing(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text) && view.isShown()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showing(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void aTextSentInTheRoomGoesToItsChatRoomAndShows() {
        Store.User host = backend.addUser("13913000011", "Mei");
        Map<String, Object> live = backend.store().addLive(host, "Mei's evening");
        ActivityController<LiveRoomAudienceActivity> room = LiveRoomTest.enterFromTheList(backend, "13913000012", "Mei's evening");
        LiveRoomAudienceActivity screen = room.get();
        String imRoom = (String) live.get("imRoomId");
        String me = backend.store().userByPhone("13913000012").id;

        EditText[] input = new EditText[1];
        StartTest.waitFor(() -> (input[0] = screen.findViewById(R.id.et_input)) != null && input[0].isShown());
        StartTest.aMomentLater();
        input[0].setText("hello everyone");
        input[0].onEditorAction(EditorInfo.IME_ACTION_SEND);

        StartTest.waitFor(() -> {
            for (IMMessage m : LocalNim.messagesOf(imRoom, SessionTypeEnum.ChatRoom)) {
                if (m.getFromAccount().equals(me) && m.getAttachment() != null
                        && m.getAttachment().toJson(false).contains("hello everyone")) {
                    return true;
                }
            }
            return false;
        });
        assertEquals("", input[0].getText().toString());
        // and shows in the room's chat, after the sender's name
        StartTest.waitFor(() -> showing(screen.getWindow().getDecorView(), "hello everyone"));
    }
}
