package com.obvovik.lanling;

import app.font.ApiUrls;
import backend.LocalBackend;
import backend.Store;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** A greeting earns the greeted a coin prize: its server push (its handler takes the key as well as the data) shows the prize dialog. */
@RunWith(RobolectricTestRunner.class)
public class ServerPushPrizeTest {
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
    public void aGreetingsCoinPrizeShowsThePrizeDialogWithItsAmountAndSendsItsReceipt() throws Exception {
        StartTest.mainAs(backend, "13900000531", "Jing");
        Store.User me = backend.store().userByPhone("13900000531");
        backend.addUser("13900000532", "Lei");
        StartTest.waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED);
        ChatTest.waitLong(() -> ScreenText.describe().contains("Check in days desc")); // the main screen's first dialog

        assertEquals(200, backend.postAs("13900000532", ApiUrls.quickSollatixBatch, "toUids=" + me.id)); // Lei greets her

        ChatTest.waitLong(() -> receipts(me).size() == 1);
        // the prize dialog queues behind the daily check-in dialog that the main screen opens first
        ChatTest.waitLong(() -> ScreenText.describe().contains("Check in days desc"));
        assertFalse(ScreenText.describe().contains("Prize coin desc"));
        StartTest.aMomentLater();
        StartTest.click(R.id.close);
        ChatTest.waitLong(() -> ScreenText.describe().contains("Prize coin desc: 5"));
        assertEquals(5, me.coins);
    }

    private static List<String> receipts(Store.User user) {
        synchronized (backend.store()) {
            List<String> ours = new ArrayList<>(user.pushReceipts);
            ours.removeIf(id -> !id.startsWith("sollatix-prize-")); // the backend's others (its config push at the IM login) left out
            return ours;
        }
    }
}
