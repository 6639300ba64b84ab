package com.obvovik.lanling;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.buffer.MessagePayload;
import app.cache.ConversationCache;
import backend.LocalBackend;
import backend.Store;

import com.netease.nimlib.local.LocalNim;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.obvovik.im.client.proxy.nim.CustomAttachment;
import com.obvovik.lanling.feature.chat.activity.ChatActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.router.Router;

import java.time.Duration;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 1-to-1 chat over the NIM replacement: IM login after login, sending a text in a chat. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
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
    public void afterLoginTheAppIsOnImWithTheIssuedTokenAndATextSentInAChatShowsAndIsStoredWithItsStatus() {
        Store.User other = backend.addUser("13900000312", "Lin");
        MainActivity main = StartTest.mainAs(backend, "13900000311", "Mei");
        Store.User me = backend.store().userByPhone("13900000311");
        // the IM replacement admits only the account and token the backend issued at login
        StartTest.waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED);
        assertEquals(me.id, LocalNim.get().getAccount());
        assertNotNull(backend.store().imTokenFor(me.id));

        messageFrom(other, "hi Mei"); // so the two already have a chat
        waitLong(() -> ConversationCache.instance.getChatIdByUid(other.id) != null); // the app has fetched their chat
        StartTest.aMomentLater();
        Router.getInstance().openChat(other.id, "", "user"); // the chat button of the user's profile
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, started(main, ChatActivity.class)).setup().get();
        StartTest.aMomentLater();
        StartTest.waitFor(() -> "Lin".contentEquals(((TextView) chat.findViewById(R.id.toolbar_title)).getText()));

        ((EditText) chat.findViewById(R.id.edit_text)).setText("hello Lin");
        ScreenText.tapView(chat.findViewById(R.id.send));
        waitLong(() -> shows(chat.findViewById(R.id.message_recyclerview), "hello Lin"));
        View mine = MomentsTest.rowShowing("hello Lin").findViewById(R.id.chat_message_avatar), lins = chat.findViewById(R.id.chat_message_avatar);
        assertEquals(lins.getWidth() + "x" + lins.getHeight(), mine.getWidth() + "x" + mine.getHeight()); // her avatar on her row
        assertEquals("", ((EditText) chat.findViewById(R.id.edit_text)).getText().toString());
        waitLong(() -> "hello Lin".equals(lastSentTo(other).optString("text"))); // shown before its send queue sends it
        List<IMMessage> stored = LocalNim.messagesOf(other.id, SessionTypeEnum.P2P);
        IMMessage sent = stored.get(stored.size() - 1);
        assertEquals(me.id, sent.getFromAccount());
        assertEquals(MsgDirectionEnum.Out, sent.getDirect());
        assertEquals(MsgStatusEnum.success, sent.getStatus());
        assertEquals("hello Lin", ((CustomAttachment) sent.getAttachment()).toJsonData().optString("text"));
        StartTest.aMomentLater(); // sent: his row shows neither the spinner nor the fail mark
        assertFalse("spinner on a sent row", MomentsTest.rowShowing("hello Lin").findViewById(R.id.chat_send_loading).isShown());
        assertFalse("fail mark on a sent row", MomentsTest.rowShowing("hello Lin").findViewById(R.id.chat_send_fail).isShown());

        LocalNim.get().setStatus(StatusCode.NET_BROKEN); // his phone loses its network: the next one can't go
        ((EditText) chat.findViewById(R.id.edit_text)).setText("still there?");
        ScreenText.tapView(chat.findViewById(R.id.send));
        waitLong(() -> shows(chat.findViewById(R.id.message_recyclerview), "still there?"));
        waitLong(() -> MomentsTest.rowShowing("still there?").findViewById(R.id.chat_send_loading).isShown()); // sending
        waitLong(() -> MomentsTest.rowShowing("still there?").findViewById(R.id.chat_send_fail).isShown()); // refused
        LocalNim.get().setStatus(StatusCode.LOGINED); // back online, his tap on the fail mark resends it
        ScreenText.tapView(MomentsTest.rowShowing("still there?").findViewById(R.id.chat_send_fail));
        waitLong(() -> "still there?".equals(lastSentTo(other).optString("text")));
        StartTest.aMomentLater();
        assertFalse("fail mark after the resend", MomentsTest.rowShowing("still there?").findViewById(R.id.chat_send_fail).isShown());
        assertFalse("spinner after the resend", MomentsTest.rowShowing("still there?").findViewById(R.id.chat_send_loading).isShown());
    }

    /**
     * From the main screen: another user's greeting arrives and the message tab's row of their chat
     * opens it (needs a phone-sized screen for the list's rows).
     */
    static ChatActivity chatFromTheList(MainActivity main, Store.User other) {
        StartTest.waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED);
        messageFrom(other, "hi there");
        View row = conversationRow(main, other.name);
        StartTest.aMomentLater();
        ScreenText.tapView(row);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, started(main, ChatActivity.class)).setup().get();
        StartTest.aMomentLater();
        waitLong(() -> shows(chat.findViewById(R.id.message_recyclerview), "hi there"));
        return chat;
    }

    /** The payload (its JSON) of the last message of the chat with this user in the IM replacement. */
    static in.srain.cube.request.JsonData lastSentTo(Store.User other) {
        List<IMMessage> stored = LocalNim.messagesOf(other.id, SessionTypeEnum.P2P);
        return ((CustomAttachment) stored.get(stored.size() - 1).getAttachment()).toJsonData();
    }

    /** Another user's text message arriving through the IM replacement's receive call (as the other client sends it). */
    static void messageFrom(Store.User sender, String text) {
        MessagePayload payload = new MessagePayload(1000);
        payload.text = text;
        LocalNim.deliverIncoming(LocalNim.customMessage(sender.id, sender.id, SessionTypeEnum.P2P, payload.toJson().toString()));
    }

    /** The row of the message tab's conversation list that shows this name. */
    static View conversationRow(MainActivity main, String name) {
        StartTest.aMomentLater();
        StartTest.click(R.id.bottom_button_message);
        View[] row = new View[1];
        waitLong(() -> {
            for (View each : ScreenText.roots()) {
                View found = rowNamed(each, name);
                if (found != null) row[0] = found;
            }
            return row[0] != null;
        });
        return row[0];
    }

    /** Like StartTest.waitFor, with room for the IM, database and list threads of a busy machine. */
    static void waitLong(java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 40_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out on screen:\n" + ScreenText.describe(), System.currentTimeMillis() < end);
            StartTest.aMomentLater();
        }
    }

    /** The unread count that the conversation row with this name shows ("" when none shows), read afresh as rows are redrawn. */
    static String unreadShownFor(String name) {
        for (View each : ScreenText.roots()) {
            View row = rowNamed(each, name);
            if (row != null) {
                TextView unread = row.findViewById(R.id.unread_count);
                return unread.isShown() ? unread.getText().toString() : "";
            }
        }
        return null;
    }

    private static View rowNamed(View view, String name) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = rowNamed(group.getChildAt(i), name);
                if (found != null) return found;
            }
        }
        View nameView = view.findViewById(R.id.name);
        if (nameView instanceof TextView && name.contentEquals(((TextView) nameView).getText())
                && view.findViewById(R.id.unread_count) != null && view.getParent() instanceof RecyclerView) {
            return view;
        }
        return null;
    }

    /** The next screen of this class that the app started (screens started before it are passed over). */
    static Intent started(MainActivity main, Class<?> screen) {
        Intent next;
        do {
            next = StartTest.nextStarted(main);
            assertNotNull("no " + screen.getSimpleName() + " started", next);
        } while (!screen.getName().equals(next.getComponent().getClassName()));
        return next;
    }

    /** Whether a row of this list shows the text. */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
