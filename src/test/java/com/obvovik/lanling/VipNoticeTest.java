package com.obvovik.lanling;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.vip.dialog.GoldCoinPackDialog;
import app.vip.fragment.VipSuccessDialog;
import backend.LocalBackend;
import backend.Store;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.obvovik.lanling.feature.main.activity.MainActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The server's VIP notices of an operator's VIP grant: a VIP bought (with the level's badge), and the month's gold-coin pack of the nobles, each a dialog over the main screen. */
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

    @Test
    public void anOperatorsVipGrantShowsTheVipBoughtAndTheNobleCoinPackDialogsAndSendsReceipts() {
        MainActivity main = StartTest.mainAs(backend, "13900530001", "Noble");
        Store.User me = backend.store().userByPhone("13900530001");
        StartTest.waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED);

        backend.adminGrantVip("13900530001", "knight", 30); // as a paid VIP order would bring
        ChatTest.waitLong(() -> main.getSupportFragmentManager().findFragmentByTag(VipSuccessDialog.TAG) != null);
        StartTest.aMomentLater();
        Fragment bought = main.getSupportFragmentManager().findFragmentByTag(VipSuccessDialog.TAG);
        // its only content, the level's badge, shows and is fetched from the backend (the test's windows
        // report no window visibility, so the badge's drawable is shown as a visible window shows it)
        SimpleDraweeView badge = bought.requireView().findViewById(R.id.vip_icon);
        badge.getTopLevelDrawable().setVisible(true, false);
        ChatTest.waitLong(() -> backend.calls().contains("/static/vip/knight.png"));
        assertTrue(badge.isShown());
        ScreenText.tapView(bought.requireView()); // a tap anywhere closes it
        StartTest.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(VipSuccessDialog.TAG) == null);

        ChatTest.waitLong(() -> main.getSupportFragmentManager().findFragmentByTag("GoldCoinPackDialog") != null);
        StartTest.aMomentLater();
        GoldCoinPackDialog pack = (GoldCoinPackDialog) main.getSupportFragmentManager().findFragmentByTag("GoldCoinPackDialog");
        assertEquals("本月骑士专属100金币礼包已到账，可在贵族特权中领取",
                ((TextView) pack.requireView().findViewById(R.id.tvContent)).getText().toString());
        assertTrue(((android.widget.ImageView) pack.requireView().findViewById(R.id.ivClose)).getDrawable() != null); // its close shows a picture
        assertTrue(pack.requireView().getBackground() != null); // its words lie on its own background, not on the dimmed screen
        StartTest.click(R.id.ivClose);
        StartTest.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("GoldCoinPackDialog") == null);

        String month = java.time.YearMonth.now(Store.ZONE).toString();
        ChatTest.waitLong(() -> {
            synchronized (backend.store()) {
                return me.pushReceipts.contains("noble-coins-" + me.id + "-" + month)
                        && me.pushReceipts.stream().anyMatch(id -> id.startsWith("buy-vip-"));
            }
        });
    }
}
