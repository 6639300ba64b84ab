package com.obvovik.lanling;

import android.os.Looper;

import app.font.ApiUrls;
import backend.FamilyApi;

import com.obvovik.lanling.feature.family.activity.FamilyActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.plugins.RxJavaPlugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A member muted for an hour opens the family chat: its input shows the mute's time left, not a mute for ever;
 * the mute lifted, his input asks for words again, and still does a minute later.
 */
@Config(qualifiers = "w411dp-h891dp")
public class FamilyMuteCountDownTest extends FamilyTestBase {

    @Test
    public void theChatShowsTheMinutesLeftUntilTheMuteIsLifted() throws Exception {
        backend.addUser("13900000701", "Mei");
        MainActivity main = mainWithAvatar("13900000702", "Lan");
        FamilyApi.Family family = FamilyApi.addFamily(backend, "13900000701", "银杏");
        String me = idOf("13900000702");
        family.members.put(me, "member");
        // Mei, the owner, mutes Lan for one hour from her app
        assertEquals(200, backend.postAs("13900000701", ApiUrls.CHAT_ROOM_BAN_USER_URL,
                "chatroomId=" + family.chatId + "&userId=" + me + "&type=oneHour"));
        // the chat's minute ticker (an Rx interval) keeps the main looper's clock, which the test moves on
        RxJavaPlugins.setComputationSchedulerHandler(s -> AndroidSchedulers.from(Looper.getMainLooper()));

        FamilyActivity chat = myFamilyChat(main, "银杏");
        waitFor(() -> ScreenText.describe().contains("input: Chat mute count down prefix: 59 ="));

        // Mei lifts the mute from her muted list; a minute later Lan's open input still asks for words
        assertEquals(200, backend.postAs("13900000701", ApiUrls.FAMILY_DISMISS_MUTE_URL,
                "familyId=" + family.id + "&uid=" + me));
        waitFor(() -> chat.findViewById(R.id.edit_text).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
        assertTrue(ScreenText.describe(), ScreenText.describe().contains("input: Chat edit hint"));
    }
}
