package com.obvovik.lanling;

import app.config.ConfigManager;
import backend.LocalBackend;

import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.board.BoardActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

/** Live rooms: at a start with the user logged in the app takes the server's route table; the live list's link still opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class LiveListLinkTest {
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
    public void theListsLinkOpensAfterALoggedInStart() {
        // the operator's route table has a route of its own (the board hub's)
        backend.store().deepLinkRoutes.add(Map.of("url", "app://router.example/board/hub",
                "androidClass", BoardActivity.class.getName(), "needLogin", true));
        MainActivity main = StartTest.mainAs(backend, "13913000003", "Lan");
        // the remote configs come at a start with the user logged in (the app's next start, see BoardHubTest)
        ConfigManager.getInstance().initiateAsync(main.getApplicationContext());
        StartTest.waitFor(() -> backend.calls().contains("/api/util/global-config-v1") && !ConfigManager.getInstance().configReady);
        LiveRoomTest.openTheList(main);
    }
}
