package com.obvovik.lanling;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.font.ApiUrls;
import app.message.summary.GameRiskDialog;

import backend.LocalBackend;
import backend.Store;

import com.netease.nimlib.local.LocalNim;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.obvovik.lanling.feature.chat.activity.ChatActivity;

import in.srain.cube.request.JsonData;

import java.util.Map;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The 1-to-1 chat's risk game: an invite from the more panel's game button, sent as a game message, its progress
 * once the peer accepted, and the peer's invite accepted from his game message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ChatRiskGameTest {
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
    public void anInviteFromTheGameButtonIsSentAsAGameMessageAndThePeersInviteIsAcceptedFromHis() throws Exception {
        Store.User lin = backend.addUser("13900000432", "Lin");
        ChatActivity chat = ChatTest.chatFromTheList(StartTest.mainAs(backend, "13900000431", "Mei"), lin);

        StartTest.aMomentLater();
        StartTest.click(R.id.more);
        StartTest.click(R.id.game);
        StartTest.waitFor(() -> button(chat) != null);
        assertTrue(button(chat).isEnabled());
        StartTest.aMomentLater();
        StartTest.click(R.id.button);

        ChatTest.waitLong(() -> ChatTest.lastSentTo(lin).optInt("type") == 1009);
        String gameId = ChatTest.lastSentTo(lin).optJson("attrs").optString("gameId");
        Map<String, Object> game = backend.store().gameRisks.get(gameId);
        assertEquals(lin.id, game.get("toUid"));
        assertEquals(1, game.get("gameProcess"));
        ChatTest.waitLong(() -> button(chat) == null);

        assertTrue(JsonData.create(backend.requestAs("13900000432", ApiUrls.ACCEPT_GAME_RISK_INVITE, "truthRiskId=" + gameId))
                .optJson("data").optBoolean("result"));

        // Mei taps her game message: the dialog asks the game's progress.
        ChatTest.waitLong(() -> chat.findViewById(R.id.message_recyclerview).findViewById(R.id.chat_message_game_layout) != null);
        StartTest.aMomentLater();
        ScreenText.tapView(chat.findViewById(R.id.message_recyclerview).findViewById(R.id.chat_message_game_layout));
        ChatTest.waitLong(() -> button(chat) != null && "挑战已接受".contentEquals(button(chat).getText()));
        assertFalse(button(chat).isEnabled());

        // Lin invites Mei in turn: she accepts from his game message.
        StartTest.aMomentLater();
        ((DialogFragment) chat.getSupportFragmentManager().findFragmentByTag(GameRiskDialog.TAG)).getDialog().cancel();
        ChatTest.waitLong(() -> button(chat) == null);
        String theirs = JsonData.create(backend.requestAs("13900000432", ApiUrls.SEND_GAME_RISK_INVITE,
                "toUid=" + backend.store().userByPhone("13900000431").id)).optJson("data").optString("truthRiskId");
        LocalNim.deliverIncoming(LocalNim.customMessage(lin.id, lin.id, SessionTypeEnum.P2P, "{\"type\":1009,\"attrs\":{\"gameId\":\"" + theirs + "\"}}"));
        ChatTest.waitLong(() -> receivedGame(chat) != null);
        StartTest.aMomentLater();
        ScreenText.tapView(receivedGame(chat));
        ChatTest.waitLong(() -> button(chat) != null && "接受挑战".contentEquals(button(chat).getText()) && button(chat).isEnabled());
        StartTest.aMomentLater();
        StartTest.click(R.id.button);
        ChatTest.waitLong(() -> button(chat) == null);
        assertEquals(2, backend.store().gameRisks.get(theirs).get("gameProcess"));
    }

    /** The game message from the peer in the chat's list. */
    private static View receivedGame(ChatActivity chat) {
        ViewGroup list = chat.findViewById(R.id.message_recyclerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            View game = list.getChildAt(i).findViewById(R.id.chat_message_game_layout);
            if (game instanceof RelativeLayout) return game;
        }
        return null;
    }

    /** The risk game dialog's button while the dialog is on screen, else null. */
    private static Button button(ChatActivity chat) {
        Fragment dialog = chat.getSupportFragmentManager().findFragmentByTag(GameRiskDialog.TAG);
        View view = dialog == null ? null : dialog.getView();
        return view == null || !view.isShown() ? null : view.findViewById(R.id.button);
    }
}
