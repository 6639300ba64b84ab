package com.obvovik.lanling;

import backend.LocalBackend;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.setting.activity.AVMatchOrderDispatchSettingActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Calls: a woman refusing dispatched orders: each refusal closes the card; from her third on, the
 * card points her to the order dispatch setting, which its button opens.
 */
@RunWith(RobolectricTestRunner.class)
public class GrabOrderRulesTest {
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
        new VideoCallTest().grantPhoneState();
    }

    @Test
    public void refusedOrdersCloseTheCardAndTheThirdPointsToTheDispatchSetting() throws Exception {
        backend.addUser("13913001501", "Mei").sex = "WOMAN";
        MainActivity main = StartTest.mainAs(backend, "13913001501", "Mei");
        StartTest.waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED);
        while (StartTest.nextStarted(main) != null) {
            // screens the start opened
        }
        for (int i = 1; i <= 3; i++) {
            GrabOrderTest.dispatch(backend, "1391300160" + i, "Lan" + i);
            StartTest.aMomentLater();
            StartTest.click(R.id.grab_order_refuse);
            if (i < 3) {
                StartTest.waitFor(() -> ScreenText.roots().stream().noneMatch(r -> r.findViewById(R.id.grab_order_accept) != null));
            }
        }
        StartTest.waitFor(() -> CallEvaluateTest.find(R.id.grab_order_open_settings).isShown());
        assertEquals("3", backend.store().userByPhone("13913001501").extra.get("grabOrderRefused"));
        StartTest.aMomentLater();
        StartTest.click(R.id.grab_order_open_settings);
        assertTrue(MomentsTest.nextStartedOf(AVMatchOrderDispatchSettingActivity.class, main) != null);
    }
}
