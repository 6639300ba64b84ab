package com.obvovik.lanling;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import app.font.ApiUrls;
import app.util.ViewUtils;
import backend.LocalBackend;
import backend.Store;

import com.obvovik.lanling.feature.board.BoardActivity;
import com.obvovik.lanling.feature.board.model.BoardItem;
import com.obvovik.lanling.feature.room.activity.RoomActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** From a board entry of someone who is in a voice room, into that room. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class BoardRoomJumpTest {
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

    /** The first podium avatar on screen that holds this user's board entry. */
    static View entryOf(View view, String name) {
        Object tag = ViewUtils.getTag(view);
        if (tag instanceof BoardItem && name.equals(((BoardItem) tag).getUser().getName()) && view.hasOnClickListeners()
                && ScreenText.tappable(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View hit = entryOf(((ViewGroup) view).getChildAt(i), name);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    @Test
    public void aGoddessInHerRoomIsJoinedThereFromTheBoard() throws Exception {
        backend.addUser("13900206301", "Tom");
        Store.User rose = backend.addUser("13900206302", "Rose");
        Map<String, Object> room = backend.store().addRoom(rose, "Rose的房间", "ROOM_TAG_TALK");
        assertEquals(200, backend.postAs("13900206302", ApiUrls.GET_IN_ROOM_CHECK, "roomId=" + room.get("roomId")));
        backend.adminCreditCoins("13900206301", 600);
        assertEquals(200, backend.giftFrom("13900206301", rose.id, "gift_ring", 1));

        BoardActivity hub = BoardHubTest.hubFromBanner(backend, "13900206303", "Lan");
        MomentsTest.waitToSee("520魅力值");
        ((ViewPager) hub.findViewById(R.id.rank_view_pager)).setCurrentItem(1, false); // the user swipes to the goddess board
        StartTest.aMomentLater();
        View[] entry = new View[1];
        StartTest.waitFor(() -> (entry[0] = entryOf(hub.getWindow().getDecorView(), "Rose")) != null);
        StartTest.aMomentLater();
        ScreenText.tapView(entry[0]);

        Intent next = MomentsTest.nextStartedOf(RoomActivity.class, hub);
        assertEquals(room.get("roomId"), next.getStringExtra("key_room_id"));
    }
}
