package com.obvovik.lanling;

import android.view.View;

import app.config.ConfigManager;
import app.deeplink.DeepLinkRegistry;
import backend.LocalBackend;

import com.obvovik.lanling.feature.board.BoardActivity;
import com.obvovik.lanling.feature.board.BoardRuleActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The board hub (love, goddess and rich boards), opened from a banner of the home tab whose link the
 * global config's route table leads to the hub; its rule page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class BoardHubTest {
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

    /**
     * The operator's route table (global config) leads a home banner (remote config) to the board
     * hub; the user logs in from the start and taps the banner.
     */
    static BoardActivity hubFromBanner(LocalBackend backend, String phone, String name) {
        backend.store().deepLinkRoutes.add(Map.of("url", "app://router.example/board/hub",
                "androidClass", BoardActivity.class.getName(), "needLogin", true));
        backend.putRemoteConfig("features.activities.homePage", "[{\"activityUrl\":\"app://router.example/board/hub\","
                + "\"activityIcon\":\"" + backend.baseUrl() + "static/board.png\",\"activityIsShow\":true,\"activityCode\":\"board\"}]");
        MainActivity main = StartTest.mainAs(backend, phone, name);
        // the remote configs come at a start with the user logged in: the app's next start (a new
        // process, which a test's JVM can't begin again) runs its config component like this
        ConfigManager.getInstance().initiateAsync(main.getApplicationContext());
        android.net.Uri route = android.net.Uri.parse("app://router.example/board/hub");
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
        return WalletTest.follow(main, BoardActivity.class).get();
    }

    @Test
    public void aHomeBannerOpensTheBoardHubWhoseBoardsComeFromTodaysGifts() throws Exception {
        backend.addUser("13900206001", "Tom").sex = "MAN";
        String rose = backend.addUser("13900206002", "Rose").id;
        backend.store().userByPhone("13900206002").sex = "WOMAN";
        backend.adminCreditCoins("13900206001", 600);
        assertEquals(200, backend.giftFrom("13900206001", rose, "gift_ring", 1));
        BoardActivity hub = hubFromBanner(backend, "13900206003", "Lan");

        // his 520-coin ring to her: the love board pairs them, the goddess board has her, the rich board him
        MomentsTest.waitToSee("亲密度 520");
        String boards = ScreenText.describe();
        assertTrue(boards, boards.contains("text: Tom Rose"));
        View herAvatar = hub.findViewById(R.id.gold_female_avatar); // her avatar on the podium, a square a finger reaches
        assertTrue(ScreenText.tappable(herAvatar));
        assertEquals(herAvatar.getWidth(), herAvatar.getHeight());
        MomentsTest.waitToSee("520魅力值");
        MomentsTest.waitToSee("520财富值");
        // an unselected board's tab reads on the page (3:1 or more)
        android.widget.TextView girls = (android.widget.TextView) VoiceRoomTest.findText(hub.getWindow().getDecorView(), hub.getString(com.bellenor.coudui.R.string.board_girl_board));
        int pageColour = ((android.graphics.drawable.ColorDrawable) hub.getWindow().getDecorView().getBackground()).getColor();
        assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(girls.getCurrentTextColor(), pageColour) >= 3);

        // the rule text opens the board rules
        StartTest.aMomentLater();
        assertTrue(ScreenText.tap("Board rule"));
        MomentsTest.nextStartedOf(BoardRuleActivity.class, hub);
    }
}
