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

/** Server pushes over the IM replacement: a gift raises her charm level, the backend pushes it (NIM broadcast -> MessageProcessor -> ServerPushManager -> event). */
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
    public void aCharmLevelRisenByAGiftShowsItsDialogOnceEvenWhenDeliveredTwiceAndItsReceiptReachesTheBackend() throws Exception {
        MainActivity main = StartTest.mainAs(backend, "13900000511", "Yun");
        Store.User me = backend.store().userByPhone("13900000511");
        backend.addUser("13900000512", "Fan");
        backend.adminCreditCoins("13900000512", 520);
        StartTest.waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED);

        backend.latencyMs = 1500; // the first receipt is still on its way when the push comes again
        assertEquals(200, backend.giftFrom("13900000512", me.id, "gift_ring", 1)); // 520 coins: her charm reaches level 2
        String again = "{\"type\":\"serverPush\",\"data\":{\"eventList\":[{\"id\":\"charm-level-" + me.id + "-2\","
                + "\"key\":\"CHARMING_LEVEL_UP\",\"needReceipt\":true,\"charmingLevelUpInfo\":{\"level\":2}}]}}";
        LocalNim.deliverBroadcast(new BroadcastMessage(2, "server", System.currentTimeMillis(), again)); // the IM delivers it twice

        ChatTest.waitLong(() -> !charmDialogs(main).isEmpty());
        StartTest.aMomentLater();
        assertEquals("魅力等级升到 Lv.2",
                ((TextView) charmDialogs(main).get(0).requireView().findViewById(R.id.message)).getText().toString());
        ChatTest.waitLong(() -> receipts(me).size() == 1);
        StartTest.aMomentLater();
        StartTest.aMomentLater();
        assertEquals(1, charmDialogs(main).size());
        assertEquals(Collections.singletonList("charm-level-" + me.id + "-2"), receipts(me));
    }

    static List<Fragment> charmDialogs(MainActivity main) {
        List<Fragment> out = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CharmingLevelUpDialog) out.add(f);
        }
        return out;
    }

    private static List<String> receipts(Store.User user) {
        synchronized (backend.store()) {
            List<String> ours = new ArrayList<>(user.pushReceipts);
            ours.removeIf(id -> !id.startsWith("charm-level-")); // the backend's others (its config push at the IM login, ...) left out
            return ours;
        }
    }
}
