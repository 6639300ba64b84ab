package com.obvovik.lanling;

import android.Manifest;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import backend.LocalBackend;
import backend.Store;

import com.obvovik.lanling.feature.room.activity.RoomActivity;
import com.obvovik.lanling.feature.user.UserActivity;

import in.srain.cube.request.JsonData;
import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmChannelListener;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmMessage;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chat in a voice room: a text that mentions a seated user (from her panel) shows in the room, with the sender's level, and reaches her; its @name opens her page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text laid out as a phone does, so a tap finds the @name where it is drawn
public class RoomChatTest {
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
    }

    @SuppressWarnings("unchecked")
    @Test
    public void aTextMentioningASeatedUserShowsInTheRoomAndReachesHer() throws Exception {
        Store.User host = backend.addUser("13912500001", "Host");
        Store.User mei = backend.addUser("13912500002", "Mei");
        Store.User lan = backend.addUser("13912500003", "Lan"); // he gave 100 coins of gifts before: generosity Lv.2
        lan.sex = "MAN";
        backend.adminCreditCoins(lan.phone, 100);
        assertEquals(200, backend.giftFrom(lan.phone, host.id, "gift_rose", 100));
        Map<String, Object> room = backend.store().addRoom(host, "Host's room", "ROOM_TAG_TALK");
        ((Set<String>) room.get("members")).add(mei.id);
        room.put("seats", new ArrayList<>(Arrays.asList(mei.id, "", "", "", "", "", "", "")));
        // Mei's phone, in the room's message channel
        List<String> heard = new CopyOnWriteArrayList<>();
        RtmClient meisPhone = RtmClient.createInstance(RuntimeEnvironment.getApplication(), "app", null);
        meisPhone.login(backend.store().rtmTokenFor(mei.id), mei.id, null);
        RtmChannel channel = meisPhone.createChannel((String) room.get("channelId"), (RtmChannelListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {RtmChannelListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onMessageReceived")) {
                        heard.add(((RtmMessage) args[0]).getText());
                    }
                    return null;
                }));
        channel.join(null);

        RoomActivity screen = RoomListTest.enterFromHostsMoment(backend, host, room, "13912500003").get();
        MomentsTest.waitToSee("Mei");
        StartTest.aMomentLater();
        ScreenText.tapView(MomentsTest.rowShowing("Mei"));
        RoomListTest.tapText(screen.getString(R.string.family_room_user_bottom_dialog_action_at));
        EditText input = screen.findViewById(R.id.edit_textview);
        StartTest.waitFor(() -> input.getText().toString().equals("@Mei "));
        input.append("see you on the mic");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);

        MomentsTest.waitToSee("@Mei see you on the mic");
        assertTrue(ScreenText.describe(), ScreenText.describe().contains("text: Lv.2")); // his level beside his text
        StartTest.waitFor(() -> heard.stream().anyMatch(t -> t.contains("see you on the mic")));
        JsonData message = JsonData.create(heard.stream().filter(t -> t.contains("see you on the mic")).findFirst().get());
        assertEquals("text", message.optString("type"));
        assertEquals(mei.id, message.optJson("mentionUsers").optJson(0).optString("id"));
        assertEquals("", input.getText().toString());

        ScreenText.tapText("@Mei"); // her @name opens her page
        UserActivity page = Robolectric.buildActivity(UserActivity.class,
                MomentsTest.nextStartedOf(UserActivity.class, screen)).setup().get();
        StartTest.waitFor(() -> "Mei".contentEquals(((TextView) page.findViewById(R.id.name)).getText()));
    }
}
