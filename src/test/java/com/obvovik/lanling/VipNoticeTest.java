package com.obvovik.lanling;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.vip.dialog.GoldCoinPackDialog;
import app.vip.fragment.VipSuccessDialog;
import backend.LocalBackend;
import backend.Store;

import com.netease.nimlib.local.LocalNim;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.model.BroadcastMessage;
import com.obvovik.lanling.feature.main.activity.MainActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** The server's VIP notices: a VIP bought, and the nobles' gold-coin pack, each a dialog over the main screen. */
@RunWith(RobolectricTestRunner.class)
public class VipNoticeTest {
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

    private static void push(String event) {
        String json = "{\"type\":\"serverPush\",\"data\":{\"eventList\":[" + event + "]}}";
        LocalNim.deliverBroadcast(new BroadcastMessage(System.nanoTime(), "server", System.currentTimeMillis(), json));
    }

    @Test
    public void vipBoughtAndNobleCoinPackPushesShowTheirDialogsAndSendReceipts() {
        MainActivity main = StartTest.mainAs(backend, "13900530001", "Noble");
        Store.User me = backend.store().userByPhone("13900530001");
        StartTest.waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED);

        push("{\"id\":\"ev-vip-1\",\"key\":\"BUY_VIP_SUCCESS\",\"needReceipt\":true,\"icon\":\"\"}");
        ChatTest.waitLong(() -> main.getSupportFragmentManager().findFragmentByTag(VipSuccessDialog.TAG) != null);
        StartTest.aMomentLater();
        Fragment bought = main.getSupportFragmentManager().findFragmentByTag(VipSuccessDialog.TAG);
        bought.requireView().performClick(); // a tap anywhere closes it
        StartTest.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(VipSuccessDialog.TAG) == null);

        push("{\"id\":\"ev-noble-1\",\"key\":\"EXCLUSIVE_GOLD_COINS_FOR_NOBLES\",\"needReceipt\":true,"
                + "\"content\":\"本月贵族专属金币礼包已到账\"}");
        ChatTest.waitLong(() -> main.getSupportFragmentManager().findFragmentByTag("GoldCoinPackDialog") != null);
        StartTest.aMomentLater();
        GoldCoinPackDialog pack = (GoldCoinPackDialog) main.getSupportFragmentManager().findFragmentByTag("GoldCoinPackDialog");
        assertEquals("本月贵族专属金币礼包已到账", ((TextView) pack.requireView().findViewById(R.id.tvContent)).getText().toString());
        StartTest.click(R.id.ivClose);
        StartTest.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("GoldCoinPackDialog") == null);

        ChatTest.waitLong(() -> {
            synchronized (backend.store()) {
                return me.pushReceipts.stream().filter(id -> id.startsWith("ev-")).count() == 2;
            }
        });
        synchronized (backend.store()) { // the backend's own (its config push at the IM login) left out
            assertEquals(Arrays.asList("ev-vip-1", "ev-noble-1"),
                    me.pushReceipts.stream().filter(id -> id.startsWith("ev-")).collect(java.util.stream.Collectors.toList()));
        }
    }
}
