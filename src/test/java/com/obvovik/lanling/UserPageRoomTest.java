package com.obvovik.lanling;

import android.Manifest;
import android.content.Intent;

import app.font.ApiUrls;
import backend.Store;

import com.obvovik.lanling.feature.friend.activity.UserSearchActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.room.activity.RoomActivity;
import com.obvovik.lanling.feature.user.UserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The page of a user who is in a voice room shows it, and a tap there follows her into the room. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class UserPageRoomTest extends SocialCase {

    @Before
    public void grantMicrophone() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @Test
    public void herPageShowsTheRoomSheIsInAndTakesHimThere() throws Exception {
        Store.User tom = backend.addUser("13900001071", "Tom");
        Map<String, Object> room = backend.store().addRoom(tom, "Tom's room", "ROOM_TAG_TALK");
        backend.addUser("13900001072", "Mei");
        assertEquals(200, backend.postAs("13900001072", ApiUrls.GET_IN_ROOM_CHECK, "roomId=" + room.get("roomId"))); // her app enters it
        MainActivity main = mainAs("13900001073", "Lan");
        UserSearchActivity search = search(main, "Mei");
        StartTest.aMomentLater();
        StartTest.click(R.id.search_result_layout);
        UserActivity page = open(search, UserActivity.class);

        MomentsTest.waitToSee("ta正在玩聊天室");
        StartTest.aMomentLater();
        ScreenText.tapView(page.findViewById(R.id.voice_room_enter));
        Intent next = MomentsTest.nextStartedOf(RoomActivity.class, page);
        assertEquals(room.get("roomId"), next.getStringExtra("key_room_id"));
    }
}
