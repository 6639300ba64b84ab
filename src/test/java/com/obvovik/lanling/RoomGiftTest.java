package com.obvovik.lanling;

import android.Manifest;

import backend.LocalBackend;
import backend.Store;

import com.obvovik.lanling.feature.room.activity.RoomActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A gift to a seated user in a voice room, from her panel: paid from his coins, on her gift wall; the room's
 * messages show its row and its animation plays once, as they show another's gift given in the room, whose animation
 * plays next.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class RoomGiftTest {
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
    public void aGiftFromASeatedUsersPanelReachesHerAndCountsForTheRoom() throws Exception {
        Store.User host = backend.addUser("13912600001", "Host");
        Store.User mei = backend.addUser("13912600002", "Mei");
        Map<String, Object> room = backend.store().addRoom(host, "Host's room", "ROOM_TAG_TALK");
        ((Set<String>) room.get("members")).add(mei.id);
        room.put("seats", new ArrayList<>(Arrays.asList(mei.id, "", "", "", "", "", "", "")));
        RoomActivity screen = RoomListTest.enterFromHostsMoment(backend, host, room, "13912600003").get();
        backend.adminCreditCoins("13912600003", 10);

        MomentsTest.waitToSee("Mei");
        StartTest.aMomentLater();
        ScreenText.tapView(MomentsTest.rowShowing("Mei"));
        RoomListTest.tapText(screen.getString(R.string.family_room_user_bottom_dialog_action_send_gift));
        StartTest.waitFor(() -> backend.calls().contains("/api/gift/list"));
        GiftsTest.waitForTheRosePicked(); // the sheet shows its gifts once the list's answer is in (the room's mission also names a rose)
        // her panel and the gift sheet lie on their own background, not on the dimmed room
        assertNotNull(screen.getSupportFragmentManager().findFragmentByTag("UserPanelDialog").requireView().getBackground());
        assertNotNull(((android.view.View) screen.getSupportFragmentManager().findFragmentByTag("ChatroomGiftBottomSheetDialog")
                .requireView().findViewById(R.id.view_pager).getParent()).getBackground());
        StartTest.aMomentLater();
        StartTest.click(R.id.send_button);

        StartTest.waitFor(() -> mei.giftWall.getOrDefault("gift_rose", 0) == 1);
        assertEquals(9, backend.store().userByPhone("13912600003").coins);
        // the gift panel closes once the gift is taken
        StartTest.waitFor(() -> screen.getSupportFragmentManager().getFragments().stream()
                .noneMatch(f -> f instanceof com.obvovik.lanling.feature.gift.ChatroomGiftBottomSheetDialog));
        // the room is told: its messages show the gift's row, and the gift's animation is given the player
        MomentsTest.waitToSee("Lan：送给 Mei 1 个玫瑰");
        StartTest.waitFor(() -> screen.getController().getViewBinding().effectTwo.getDrawable() instanceof com.opensource.svgaplayer.SVGADrawable);
        android.graphics.drawable.Drawable first = screen.getController().getViewBinding().effectTwo.getDrawable();

        // her gift in the room shows to him too
        backend.adminCreditCoins("13912600002", 1);
        backend.requestAs("13912600002", app.font.ApiUrls.GIVE_GIFT_AND_SEND_MESSAGE, "toUid=" + host.id
                + "&productId=gift_rose&productCount=1&relationId=" + room.get("roomId") + "&from=room");
        MomentsTest.waitToSee("Mei：送给 Host 1 个玫瑰");
        // the first gift's animation plays once and ends, so hers reaches the player next
        StartTest.waitFor(() -> screen.getController().getViewBinding().effectTwo.getDrawable() != first);

        // Kai, who wears an operator's mount, enters: the room's mount player plays his ride
        backend.addUser("13912600004", "Kai");
        backend.requestAs("13912600004", app.font.ApiUrls.URL_MY_DRESS_MOUNT_WEAR, "uniqueKey="
                + backend.adminGrantDress("13912600004", "mount", "白马", 7) + "&wearType=put_on");
        backend.requestAs("13912600004", app.font.ApiUrls.GET_IN_ROOM_CHECK, "roomId=" + room.get("roomId"));
        StartTest.waitFor(() -> screen.getController().getViewBinding().effectOne.getDrawable() instanceof com.opensource.svgaplayer.SVGADrawable
                && screen.getController().getViewBinding().overlayText.getText().toString().equals("Kai骑着白马进入了房间"));
        // while it plays, his ride and its words show in the room's window, not below it at the foot of the room's column
        for (android.view.View shown : new android.view.View[] {screen.getController().getViewBinding().effectOne,
                screen.getController().getViewBinding().overlayText}) {
            android.graphics.Rect at = new android.graphics.Rect();
            int[] xy = new int[2];
            shown.getLocationInWindow(xy);
            assertTrue(screen.getResources().getResourceEntryName(shown.getId()) + " at " + Arrays.toString(xy) + ", "
                    + shown.getWidth() + "x" + shown.getHeight() + " px", shown.isShown() && shown.getGlobalVisibleRect(at)
                    && at.top >= 0 && at.bottom <= shown.getRootView().getHeight() && at.height() >= 10 * shown.getResources().getDisplayMetrics().density);
        }
    }
}
