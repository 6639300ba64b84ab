package com.obvovik.lanling;

import android.view.View;
import android.widget.EditText;

import backend.FamilyApi;
import backend.LocalBackend;

import com.netease.nimlib.local.LocalNim;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.obvovik.im.client.proxy.nim.CustomAttachment;
import com.obvovik.lanling.feature.chatroom.activity.ChatRoomActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.router.Router;

import family.redpacket.dialog.RedPacketSendDialogFragment;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/** The chat room's red-packet button: a packet paid from the sender's coins, announced in the room; opening it there gives a share. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ChatroomRedPacketTest {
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
    public void aRedPacketSentInTheRoomIsPaidAnnouncedThereAndOpensIntoAShare() {
        Map<String, Object> room = backend.store().addChatroom("Tea house");
        String phone = "13913000511";
        MainActivity main = StartTest.mainAs(backend, phone, "Lan");
        backend.adminCreditCoins(phone, 300);
        while (StartTest.nextStarted(main) != null) {
            // screens started before the chat room
        }
        // as the conversation list's chat room row opens it (the list has no such row today)
        Router.getInstance().openChatRoom(main, (String) room.get("chatroomId"), "conversation_list");
        ChatRoomActivity screen = Robolectric.buildActivity(ChatRoomActivity.class, StartTest.nextStarted(main)).setup().get();
        StartTest.waitFor(() -> "Tea house".contentEquals(screen.getTitle()));

        StartTest.aMomentLater();
        StartTest.click(R.id.red_packet);
        RedPacketSendDialogFragment form = (RedPacketSendDialogFragment) screen.getSupportFragmentManager()
                .findFragmentByTag(RedPacketSendDialogFragment.Companion.getTAG());
        StartTest.waitFor(() -> "恭喜发财，大吉大利".contentEquals(((EditText) form.requireView().findViewById(R.id.title_edit_text)).getHint()));
        ((EditText) form.requireView().findViewById(R.id.coin_amount_edit_text)).setText("100");
        ((EditText) form.requireView().findViewById(R.id.amount_edit_text)).setText("2");
        StartTest.aMomentLater();
        ScreenText.tapView(form.requireView().findViewById(R.id.send_button));

        StartTest.waitFor(() -> !backend.store().redPackets.isEmpty());
        FamilyApi.RedPacket packet = backend.store().redPackets.values().iterator().next();
        assertEquals(room.get("chatroomId"), packet.familyId);
        assertEquals(Arrays.asList(50L, 50L), packet.shares);
        assertEquals(200, backend.store().userByPhone(phone).coins);
        String imRoom = (String) room.get("imRoomId");
        StartTest.waitFor(() -> !LocalNim.messagesOf(imRoom, SessionTypeEnum.ChatRoom).isEmpty());
        List<IMMessage> said = LocalNim.messagesOf(imRoom, SessionTypeEnum.ChatRoom);
        assertEquals(packet.id, ((CustomAttachment) said.get(said.size() - 1).getAttachment()).toJsonData()
                .optJson("attrs").optString("red_packet_id"));

        // the packet shown in the room opens into a share of it
        StartTest.waitFor(() -> screen.findViewById(R.id.red_packet_layout) != null && screen.findViewById(R.id.red_packet_layout).isShown());
        StartTest.aMomentLater();
        ScreenText.tapView(screen.findViewById(R.id.red_packet_layout));
        String me = backend.store().userByPhone(phone).id;
        StartTest.waitFor(() -> packet.grabs.containsKey(me));
        StartTest.waitFor(() -> screen.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof family.redpacket.dialog.RedPacketOpenDialogFragment));
        StartTest.waitFor(() -> ScreenText.describe().contains("抢到50金币")); // the result, with its amount
        assertEquals(250, backend.store().userByPhone(phone).coins);

        // its detail lists who took it: a row for Lan
        StartTest.aMomentLater();
        StartTest.click(R.id.detail_desc);
        StartTest.waitFor(() -> {
            View took = ScreenText.roots().get(ScreenText.roots().size() - 1).findViewById(R.id.recyclerview);
            return took != null && took.isShown() && ChatTest.shows(took, "Lan");
        });
    }
}
