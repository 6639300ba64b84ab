package com.obvovik.lanling;

import android.Manifest;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import backend.LocalBackend;
import backend.Store;

import com.obvovik.lanling.feature.room.activity.RoomActivity;
import com.obvovik.lanling.feature.user.UserActivity;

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

/** A voice room's rank board shows its rows below the top three: a tap on the fourth giver opens his page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class RoomRankRowsTest {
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

    @Test
    public void theFourthGiverOnTheRoomsBoardOpensHisPage() throws Exception {
        Store.User host = backend.addUser("13912710001", "Host");
        Store.User mei = backend.addUser("13912710002", "Mei");
        Map<String, Object> room = backend.store().addRoom(host, "Host's room", "ROOM_TAG_TALK");
        String[] givers = {"Ann", "Bob", "Cal", "Dan"};
        Store.User dan = null;
        for (int i = 0; i < givers.length; i++) {
            Store.User giver = backend.addUser("1391271001" + i, givers[i]);
            backend.adminCreditCoins(giver.phone, 10);
            assertEquals(200, backend.giftFrom(giver.phone, mei.id, "gift_rose", 8 - i, (String) room.get("roomId")));
            dan = giver;
        }
        RoomActivity screen = RoomListTest.enterFromHostsMoment(backend, host, room, "13912710003").get();

        StartTest.aMomentLater();
        StartTest.click(R.id.llTopRank);
        MomentsTest.waitToSee("房间豪气榜");
        // Dan gave the fewest: fourth, in the board's rows below the top three
        View[] row = new View[1];
        StartTest.waitFor(() -> (row[0] = rowOf("Dan")) != null);
        StartTest.aMomentLater();
        ScreenText.tapView(row[0].findViewById(R.id.avatar));
        android.content.Intent page = MomentsTest.nextStartedOf(UserActivity.class, screen);
        assertEquals(dan.id, ((com.obvovik.base.model.User) page.getSerializableExtra("key_user")).getUid());
    }

    /** The row of the shown board page's list that names this user, or null. */
    private static View rowOf(String name) {
        for (View root : ScreenText.roots()) {
            View list = root.findViewById(R.id.board_recyclerview);
            int[] at = new int[2];
            if (list != null) list.getLocationOnScreen(at);
            if (list instanceof RecyclerView && list.isShown() && at[0] >= 0 && at[0] < list.getResources().getDisplayMetrics().widthPixels) { // the page shown, not the week's beside it
                RecyclerView rows = (RecyclerView) list;
                for (int i = 0; i < rows.getChildCount(); i++) {
                    if (SocialCase.texts(rows.getChildAt(i)).contains(name)) {
                        return rows.getChildAt(i);
                    }
                }
            }
        }
        return null;
    }
}
