package com.obvovik.lanling;

import android.view.View;
import android.widget.TextView;

import app.font.ApiUrls;
import backend.LocalBackend;
import backend.Store;

import com.obvovik.lanling.feature.charge.activity.ChargeLevelActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.setting.activity.SettingActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Calls: her per-minute video price, picked in Mine -> settings -> price from the levels her charm reaches. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class CallPriceTest {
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

    /** Taps the row of the price sheet that shows this price. */
    static void tapRow(String price) {
        List<View> roots = ScreenText.roots();
        View row = VoiceRoomTest.findText(roots.get(roots.size() - 1), price);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        ScreenText.tapView(row);
    }

    @Test
    public void sheSetsAVideoPriceHerCharmAllowsAndTheNextCallerIsAskedIt() throws Exception {
        Store.User her = backend.addUser("13913001101", "Mei");
        her.sex = "WOMAN";
        her.extra.put("videoCallEnable", "true");
        backend.addUser("13913001102", "Lan").sex = "MAN";
        backend.adminCreditCoins("13913001102", 600);
        backend.giftFrom("13913001102", her.id, "gift_ring", 1); // 520 coins: charm level 2
        MainActivity main = StartTest.mainAs(backend, "13913001101", "Mei");
        StartTest.aMomentLater();
        StartTest.click(R.id.bottom_button_mine);
        SettingActivity setting = MomentsTest.tapToOpen(main, R.id.setting, SettingActivity.class);
        ChargeLevelActivity prices = MomentsTest.tapToOpen(setting, R.id.charge_setting_layout, ChargeLevelActivity.class);
        TextView video = prices.findViewById(R.id.video_call_charge_price);
        StartTest.waitFor(() -> "50金币/分钟".contentEquals(video.getText()));
        assertTrue(((android.widget.Checkable) prices.findViewById(R.id.video_call_switch)).isChecked());

        // 200 needs charm level 3: the highest price her level allows is taken instead
        StartTest.aMomentLater();
        StartTest.click(R.id.video_call_charge_layout);
        StartTest.waitFor(() -> ScreenText.describe().contains("200金币/分钟"));
        StartTest.aMomentLater();
        tapRow("200金币/分钟");
        StartTest.waitFor(() -> "120".equals(her.extra.get("videoCallPrice")));
        StartTest.waitFor(() -> "120金币/分钟".contentEquals(video.getText()));

        StartTest.aMomentLater();
        StartTest.click(R.id.video_call_charge_layout);
        StartTest.waitFor(() -> ScreenText.describe().contains("80金币/分钟"));
        StartTest.aMomentLater();
        tapRow("80金币/分钟");
        StartTest.waitFor(() -> "80金币/分钟".contentEquals(video.getText()));
        assertTrue(backend.requestAs("13913001102", ApiUrls.PRE_CALL_CHECK_URL, "toUid=" + her.id).contains("80金币/分钟"));
    }
}
