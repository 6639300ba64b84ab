package com.obvovik.lanling;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.buffer.MessagePayload;
import app.font.ApiUrls;
import backend.LocalBackend;
import backend.Store;

import com.netease.nimlib.local.LocalNim;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.obvovik.lanling.feature.chat.activity.ChatActivity;

import java.util.Map;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** A tacit question in a 1-to-1 chat: my tapped answer goes to the server, the answer push shows both answers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ChatTacitQuestionTest {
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
    public void aTappedAnswerIsSentAndTheAnswerPushShowsThatBothChoseTheSame() throws Exception {
        Store.User rose = backend.addUser("13900000462", "Rose");
        String phone = "13900000461";
        ChatActivity chat = ChatTest.chatFromTheList(StartTest.mainAs(backend, phone, "Mei"), rose);
        Store.User me = backend.store().userByPhone(phone);

        // the question the server sends into the chat (a tacit-question message)
        MessagePayload payload = new MessagePayload(10112);
        payload.text = "{\"id\":\"q7\",\"from\":\"chat\",\"questionContent\":\"Tea or coffee?\","
                + "\"answers\":[{\"key\":\"A\",\"content\":\"Tea\"},{\"key\":\"B\",\"content\":\"Coffee\"}]}";
        IMMessage question = LocalNim.customMessage(rose.id, rose.id, SessionTypeEnum.P2P, payload.toJson().toString());
        LocalNim.deliverIncoming(question);
        View list = chat.findViewById(R.id.message_recyclerview);
        ChatTest.waitLong(() -> ChatTest.shows(list, "Tea or coffee?"));

        StartTest.aMomentLater();
        ScreenText.tapView(rowOf(list, "Tea"));
        ChatTest.waitLong(() -> ChatTest.shows(list, "Tacit question wait other look"));
        StartTest.waitFor(() -> { // the screen shows the answer at once; its request is still on its way
            synchronized (backend.store()) {
                return !backend.store().tacitAnswers.isEmpty();
            }
        });
        Map<String, Object> answered = backend.store().tacitAnswers.values().iterator().next();
        assertEquals(Map.of(me.id, "A"), answered.get("answers"));
        assertEquals("q7", answered.get("questionId"));
        // an answer is given once: a tap on another answer afterwards sends nothing
        StartTest.aMomentLater();
        ScreenText.tapView(rowOf(list, "Coffee"));
        StartTest.aMomentLater();
        assertEquals(1, backend.calls().stream().filter("/api/tacit/black/answer"::equals).count());

        // Rose answers the same from her app; the server's answer push reaches this app
        String chatId = (String) answered.get("chatId");
        String messageId = backend.store().tacitAnswers.keySet().iterator().next();
        backend.requestAs("13900000462", ApiUrls.TACIT_BLACK_ANSWER_URL,
                "toUserId=" + me.id + "&messageId=" + messageId + "&questionId=q7&answerKey=A&chatId=" + chatId);
        ChatTest.waitLong(() -> ChatTest.shows(list, "Tacit question both result"));
        StartTest.waitFor(() -> me.pushReceipts.contains("tacit-" + messageId));
    }

    /** The answer row (of a question's answer list) that shows this text. */
    private static View rowOf(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())
                && ((View) view.getParent()).getParent() instanceof androidx.recyclerview.widget.RecyclerView) {
            return (View) view.getParent();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = rowOf(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
