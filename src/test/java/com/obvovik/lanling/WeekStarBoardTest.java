package com.obvovik.lanling;

import android.view.View;
import android.widget.ImageView;

import app.config.ConfigManager;
import app.font.ApiUrls;
import app.deeplink.DeepLinkRegistry;
import backend.LocalBackend;
import backend.Store;

import com.obvovik.lanling.feature.board.WeekStarBoardActivity;
import com.obvovik.lanling.feature.board.WeekStarBoardRuleActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.room.activity.RoomActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.DayOfWeek;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The week-star boards (the week's gift: its receivers and senders) and their rule picture, opened
 * from a home banner whose link the global config's route table leads to the board.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class WeekStarBoardTest {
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
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
    }

    @Test
    public void aHomeBannerOpensThisWeeksStarGiftBoardsAndTheirRule() throws Exception {
        Store.User tom = backend.addUser("13900206101", "Tom");
        Store.User rose = backend.addUser("13900206102", "Rose");
        backend.store().addLive(rose, "Rose的直播"); // Rose hosts a live
        backend.store().weekStarGifts.put(java.time.LocalDate.now(backend.store().ZONE).with(DayOfWeek.MONDAY).toString(), "gift_heart");
        backend.adminCreditCoins("13900206101", 100);
        assertEquals(200, backend.giftFrom("13900206101", rose.id, "gift_heart", 3));
        Map<String, Object> room = backend.store().addRoom(tom, "Tom的房间", "ROOM_TAG_TALK"); // Tom talks in his room
        assertEquals(200, backend.postAs("13900206101", ApiUrls.GET_IN_ROOM_CHECK, "roomId=" + room.get("roomId")));
        backend.store().deepLinkRoutes.add(Map.of("url", "app://router.example/board/week-star",
                "androidClass", WeekStarBoardActivity.class.getName(), "needLogin", true));
        backend.putRemoteConfig("features.activities.homePage", "[{\"activityUrl\":\"app://router.example/board/week-star\","
                + "\"activityIcon\":\"" + backend.baseUrl() + "static/week-star.png\",\"activityIsShow\":true,\"activityCode\":\"weekStar\"}]");

        MainActivity main = StartTest.mainAs(backend, "13900206103", "Lan");
        // the remote configs come at a start with the user logged in (as in BoardHubTest)
        ConfigManager.getInstance().initiateAsync(main.getApplicationContext());
        android.net.Uri route = android.net.Uri.parse("app://router.example/board/week-star");
        StartTest.waitFor(() -> { // the logged-in route table, not the shipped one of the start
            synchronized (DeepLinkRegistry.entries) {
                return DeepLinkRegistry.entries.containsKey(route);
            }
        });
        View[] banner = new View[1];
        StartTest.waitFor(() -> (banner[0] = main.findViewById(R.id.activities_view).findViewById(R.id.imageview)) != null
                && banner[0].isShown());
        StartTest.aMomentLater();
        ScreenText.tapView(banner[0]);
        WeekStarBoardActivity board = WalletTest.follow(main, WeekStarBoardActivity.class).get();

        MomentsTest.waitToSee("比心"); // this week's gift
        // its switches show what is chosen at its opening: this week's star board
        assertEquals(com.bellenor.coudui.R.drawable.week_star_board_pop,
                shadowOf(((ImageView) board.findViewById(R.id.img_week_star_board)).getDrawable()).getCreatedFromResId());
        MomentsTest.waitToSee("Rose"); // the star board: who got this week's gift (3 hearts from Tom)
        MomentsTest.waitToSee("直播中"); // and that she is in her live, on the podium
        assertTrue(ScreenText.describe(), inWindow(board, R.id.gold_avatar) && inWindow(board, R.id.gold_name)); // at the board's opening
        assertTrue(ScreenText.describe(), ScreenText.tappable(board.findViewById(R.id.groupGoldVoice)));
        StartTest.aMomentLater();
        StartTest.click(R.id.img_richer_board);
        MomentsTest.waitToSee("Tom"); // the rich board: who gave it
        MomentsTest.waitToSee("语音中"); // and that he is in his room, which a tap on it opens
        assertTrue(ScreenText.describe(), inWindow(board, R.id.gold_avatar) && inWindow(board, R.id.gold_name));
        StartTest.aMomentLater();
        StartTest.click(R.id.groupGoldVoice);
        assertEquals(room.get("roomId"), MomentsTest.nextStartedOf(RoomActivity.class, board).getStringExtra("key_room_id"));

        // the rule picture the board names
        StartTest.aMomentLater();
        StartTest.click(R.id.img_rule);
        android.content.Intent rule = MomentsTest.nextStartedOf(WeekStarBoardRuleActivity.class, board);
        assertEquals(backend.baseUrl() + "static/week-star-rule.png", rule.getStringExtra("key_rule_image_url"));
    }

    /** Whether a finger sees the view in the window as it is, not scrolled (as ScreenText.tappable sees it once scrolled). */
    private static boolean inWindow(android.app.Activity screen, int id) {
        View view = screen.findViewById(id);
        android.graphics.Rect shown = new android.graphics.Rect();
        return view.isShown() && view.getGlobalVisibleRect(shown) && shown.intersect(0, 0, view.getRootView().getWidth(),
                view.getRootView().getHeight()) && shown.height() >= 10 * view.getResources().getDisplayMetrics().density;
    }
}
