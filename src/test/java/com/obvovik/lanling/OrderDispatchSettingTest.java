package com.obvovik.lanling;

import android.widget.CompoundButton;

import app.font.ApiUrls;
import backend.LocalBackend;
import backend.Store;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;

import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.setting.activity.AVMatchOrderDispatchSettingActivity;
import com.obvovik.lanling.feature.setting.activity.SettingActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Calls: a woman turns the dispatch of match orders off (no order reaches her) and on again, from Mine -> settings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class OrderDispatchSettingTest {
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
    public void aWomanTurnsOrderDispatchOffAndGetsNoOrderTillSheTurnsItOn() throws Exception {
        String phone = "13913000201";
        backend.addUser(phone, "Mei").sex = "WOMAN";
        MainActivity main = StartTest.mainAs(backend, phone, "Mei");
        StartTest.aMomentLater();
        StartTest.click(R.id.bottom_button_mine);
        SettingActivity setting = MomentsTest.tapToOpen(main, R.id.setting, SettingActivity.class);
        AVMatchOrderDispatchSettingActivity dispatch = MomentsTest.tapToOpen(setting,
                R.id.av_match_order_dispatch_layout, AVMatchOrderDispatchSettingActivity.class);
        CompoundButton box = dispatch.findViewById(R.id.switcher);
        assertTrue(box.isChecked()); // on until she turns it off

        StartTest.aMomentLater();
        ScreenText.tapView(box);
        StartTest.waitFor(() -> "false".equals(backend.store().userByPhone(phone).extra.get("setting.avMatchPush")));
        // a man waits in the voice match while it is off: his order goes to another woman, not to her
        Store.User mei = backend.store().userByPhone(phone);
        backend.addUser("13913000202", "Xue").sex = "WOMAN";
        StartTest.waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED);
        backend.addUser("13913000203", "Lan").sex = "MAN";
        backend.requestAs("13913000203", ApiUrls.lorsaFenApplyUrl, "");
        Map<String, Object> off = null;
        for (Map<String, Object> o : backend.store().matchOrders.values()) {
            off = o; // the newest
        }
        List<?> to = (List<?>) off.get("to");
        assertTrue(to.contains(backend.store().userByPhone("13913000202").id) && !to.contains(mei.id));

        StartTest.aMomentLater();
        ScreenText.tapView(box);
        StartTest.waitFor(() -> "true".equals(backend.store().userByPhone(phone).extra.get("setting.avMatchPush")));
        // on again: the next man's order reaches her card (and the first one never came)
        Map<String, Object> on = GrabOrderTest.dispatch(backend, "13913000204", "Bo");
        StartTest.waitFor(() -> mei.pushReceipts.contains("grab-" + on.get("orderId")));
        assertFalse(mei.pushReceipts.contains("grab-" + off.get("orderId")));
    }
}
