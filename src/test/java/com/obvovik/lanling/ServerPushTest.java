package com.obvovik.lanling;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.charming.level.dialog.CharmingLevelUpDialog;
import backend.LocalBackend;
import backend.Store;

import com.netease.nimlib.local.LocalNim;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.model.BroadcastMessage;
import com.obvovik.lanling.feature.main.activity.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Server pushes over the IM replacement: NIM broadcast -> MessageProcessor -> ServerPushManager -> event. */
@RunWith(RobolectricTestRunner.class)
public class ServerPushTest {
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
    public void aCharmLevelUpPushShowsItsDialogOnceEvenWhenDeliveredTwiceAndItsReceiptReachesTheBackend() {
        MainActivity main = StartTest.mainAs(backend, "13900000511", "Yun");
        Store.User me = backend.store().userByPhone("13900000511");
        StartTest.waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED);

        String push = "{\"type\":\"serverPush\",\"data\":{\"eventList\":[{\"id\":\"ev-charm-1\",\"key\":\"CHARMING_LEVEL_UP\","
                + "\"needReceipt\":true,\"charmingLevelUpInfo\":{\"level\":3,\"value\":1200,\"message\":\"Charm level 3 reached\"}}]}}";
        backend.latencyMs = 1500; // the first receipt is still on its way when the push comes again
        LocalNim.deliverBroadcast(new BroadcastMessage(1, "server", System.currentTimeMillis(), push));
        LocalNim.deliverBroadcast(new BroadcastMessage(2, "server", System.currentTimeMillis(), push));

        ChatTest.waitLong(() -> !charmDialogs(main).isEmpty());
        StartTest.aMomentLater();
        assertEquals("Charm level 3 reached",
                ((TextView) charmDialogs(main).get(0).requireView().findViewById(R.id.message)).getText().toString());
        ChatTest.waitLong(() -> receipts(me).size() == 1);
        StartTest.aMomentLater();
        StartTest.aMomentLater();
        assertEquals(1, charmDialogs(main).size());
        assertEquals(Collections.singletonList("ev-charm-1"), receipts(me));
    }

    private static List<Fragment> charmDialogs(MainActivity main) {
        List<Fragment> out = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CharmingLevelUpDialog) out.add(f);
        }
        return out;
    }

    private static List<String> receipts(Store.User user) {
        synchronized (backend.store()) {
            List<String> ours = new ArrayList<>(user.pushReceipts);
            ours.removeIf(id -> !id.startsWith("ev-")); // the backend's own (its config push at the IM login) left out
            return ours;
        }
    }
}
