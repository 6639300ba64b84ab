package com.obvovik.lanling;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import backend.LocalBackend;

import com.obvovik.lanling.feature.chatroom.activity.ChatRoomActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.net.api.Urls;
import com.obvovik.lanling.router.Router;

import java.util.Map;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Someone entering the public chat room slides his entry banner across its message list for those in it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ChatRoomWelcomeTest {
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
    public void anotherMemberEnteringShowsHisBannerInTheRoom() throws Exception {
        Map<String, Object> room = backend.store().addChatroom("Tea house");
        backend.addUser("13900000471", "Mei");
        MainActivity main = StartTest.mainAs(backend, "13900000470", "Lan");
        StartTest.aMomentLater();
        StartTest.click(R.id.bottom_button_message);
        View[] card = new View[1];
        ChatTest.waitLong(() -> {
            try {
                card[0] = MomentsTest.rowShowing("Tea house");
                return true;
            } catch (AssertionError notYet) {
                return false;
            }
        });
        StartTest.aMomentLater();
        ScreenText.tapView(card[0]);
        Intent opened = ChatTest.started(main, ChatRoomActivity.class);
        ChatRoomActivity screen = Robolectric.buildActivity(ChatRoomActivity.class, opened).setup().get();
        StartTest.waitFor(() -> "Tea house".contentEquals(screen.getTitle()));
        View banner = screen.findViewById(R.id.chatroom_enter_view);
        StartTest.aMomentLater();
        // before anyone enters, no banner shows (nor its layout's words)
        assertFalse(ScreenText.describe(), ScreenText.describe().contains("User name"));

        // Mei enters the room from her own app; her banner slides in and out over the message list, bound with her
        // name and the entry text: a frame drawn while it slides shows her name inside the window, with no scrolling
        TextView name = banner.findViewById(R.id.user_name);
        TextView desc = banner.findViewById(R.id.desc);
        Rect[] seen = new Rect[1];
        banner.getViewTreeObserver().addOnPreDrawListener(() -> {
            Rect shown = new Rect();
            if (seen[0] == null && banner.isShown() && "Mei".contentEquals(name.getText()) && name.getGlobalVisibleRect(shown)) {
                seen[0] = shown;
            }
            return true;
        });
        backend.requestAs("13900000471", Urls.CHATROOM_ENTER, "chatroomId=" + room.get("chatroomId"));
        StartTest.waitFor(() -> "Mei".contentEquals(name.getText()) && "进入了聊天室".contentEquals(desc.getText())
                && banner.getTranslationX() < 0);
        assertTrue("the banner never showed in the window", seen[0] != null && seen[0].height() >= 10);
    }

    @Test
    public void theEntryBannerRestsInViewBeforeSlidingOut() throws Exception {
        Map<String, Object> room = backend.store().addChatroom("Tea garden");
        backend.addUser("13900000473", "Ling");
        MainActivity main = StartTest.mainAs(backend, "13900000472", "Lan");
        StartTest.aMomentLater();
        // opened as the message tab's chat room card opens it
        Router.getInstance().openChatRoom(main, (String) room.get("chatroomId"), "conversation_list");
        ChatRoomActivity screen = Robolectric.buildActivity(ChatRoomActivity.class, ChatTest.started(main, ChatRoomActivity.class)).setup().get();
        StartTest.waitFor(() -> "Tea garden".contentEquals(screen.getTitle()));
        View banner = screen.findViewById(R.id.chatroom_enter_view);
        TextView name = banner.findViewById(R.id.user_name);
        StartTest.aMomentLater();

        // Ling enters: her banner slides in, rests about two seconds, then slides out and hides
        long[] boundAt = new long[1];
        name.addTextChangedListener(new android.text.TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged(android.text.Editable s) {
                if ("Ling".contentEquals(s)) boundAt[0] = android.os.SystemClock.uptimeMillis();
            }
        });
        backend.requestAs("13900000473", Urls.CHATROOM_ENTER, "chatroomId=" + room.get("chatroomId"));
        StartTest.waitFor(() -> boundAt[0] > 0 && banner.getVisibility() == View.GONE);
        long shownFor = android.os.SystemClock.uptimeMillis() - boundAt[0];
        assertTrue("the banner showed only " + shownFor + " ms", shownFor >= 2000);
    }
}
