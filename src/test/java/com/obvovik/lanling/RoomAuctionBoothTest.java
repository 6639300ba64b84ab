package com.obvovik.lanling;

import android.Manifest;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.LocalBackend;
import backend.Store;

import com.obvovik.lanling.feature.room.activity.RoomActivity;
import com.obvovik.lanling.feature.web.activity.WebActivity;

import in.srain.cube.request.JsonData;
import io.agora.rtm.RtmChannelListener;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmMessage;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * In his auction room the owner takes the auctioned guest off her booth from her panel, and invites another user to it;
 * he takes a seat of the room's seat list, opens the auction's rules and, the auctioneer, ends the game.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class RoomAuctionBoothTest {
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
    public void theOwnerTakesTheGuestOffTheAuctionBoothAndInvitesAnother() throws Exception {
        Store.User me = backend.addUser("13913700003", "Lan");
        Store.User mei = backend.addUser("13913700001", "Mei");
        Store.User wei = backend.addUser("13913700002", "Wei");
        Map<String, Object> room = backend.store().addRoom(me, "Lan's room", "ROOM_TAG_AUCTION");
        room.put("roomGame", "AUCTION_GAME");
        ((Set<String>) room.get("members")).addAll(Arrays.asList(mei.id, wei.id));
        // he is the auctioneer; Mei is on the auctioned user's booth
        Map<String, Object> auction = new LinkedHashMap<>();
        auction.put("step", "prepare");
        auction.put("eventTime", System.currentTimeMillis());
        auction.put("auctioneer", me.id);
        auction.put("auctionedUser", mei.id);
        room.put("auction", auction);
        // Wei's phone, in the room's message channel
        List<String> heard = new CopyOnWriteArrayList<>();
        RtmClient weisPhone = RtmClient.createInstance(RuntimeEnvironment.getApplication(), "app", null);
        weisPhone.login(backend.store().rtmTokenFor(wei.id), wei.id, null);
        weisPhone.createChannel((String) room.get("channelId"), (RtmChannelListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {RtmChannelListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onMessageReceived")) {
                        heard.add(((RtmMessage) args[0]).getText());
                    }
                    return null;
                })).join(null);
        RoomActivity screen = RoomOwnerSeatTest.enterOwnRoom(backend, room, "13913700003");

        StartTest.aMomentLater();
        StartTest.click(R.id.onlinePeople);
        // the online users' list has come (her name on the booth behind it takes no taps)
        StartTest.waitFor(() -> VoiceRoomTest.findText(ScreenText.roots().get(ScreenText.roots().size() - 1), "Mei") != null);
        RoomListTest.tapText("Mei");
        RoomOwnerSeatTest.tapMoreOnPanel();
        RoomListTest.tapText(screen.getString(R.string.family_room_user_bottom_dialog_action_kick_out_seat));
        StartTest.aMomentLater();
        StartTest.click(R.id.primary_button);
        StartTest.waitFor(() -> !auction.containsKey("auctionedUser"));

        StartTest.aMomentLater();
        StartTest.click(R.id.onlinePeople);
        RoomListTest.tapText("Wei");
        RoomOwnerSeatTest.tapMoreOnPanel();
        RoomListTest.tapText(screen.getString(R.string.family_room_user_bottom_dialog_action_invite_up_seat));
        StartTest.aMomentLater();
        StartTest.click(R.id.primary_button);
        // his app hears the invitation (and, confirmed, takes the booth)
        StartTest.waitFor(() -> heard.stream().map(JsonData::create).anyMatch(m ->
                m.optString("subtype").equals("auctionInviteSetSeat") && m.optString("targetUid").equals(wei.id)));

        // the room's seats show under the stage; a tap on an empty one takes it
        RecyclerView seats = screen.findViewById(R.id.seat_recyclerview);
        StartTest.waitFor(() -> seats.getChildCount() == 8);
        StartTest.aMomentLater();
        View third = seats.getChildAt(2);
        assertTrue("the third seat shows", ScreenText.tappable(third));
        ScreenText.tapView(third);
        StartTest.waitFor(() -> me.id.equals(((List<String>) room.get("seats")).get(2)));

        // the rules open the auction's rules page
        StartTest.aMomentLater();
        StartTest.click(R.id.rules);
        assertEquals(Uri.parse(backend.baseUrl() + "page/auction/rule"), MomentsTest.nextStartedOf(WebActivity.class, screen).getData());

        // the auctioneer ends the game: his booth is free again
        StartTest.aMomentLater();
        StartTest.click(R.id.end_game);
        StartTest.waitFor(() -> !auction.containsKey("auctioneer"));
        StartTest.waitFor(() -> "虚位以待".contentEquals(((TextView) screen.findViewById(R.id.auctionner_name)).getText()));
    }
}
