package com.obvovik.lanling;

import android.widget.TextView;

import backend.LocalBackend;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.obvovik.lanling.feature.main.activity.MainActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The operator's verdict on a woman's goddess application reaches her Mine tab at once (GODDESS_STATUS): its goddess entry becomes her income's. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class GoddessVerdictTest {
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
    public void anApprovedApplicantsMineTabShowsHerGoddessIncomeEntry() {
        String phone = "13914500101";
        backend.addUser(phone, "Mei").sex = "WOMAN";
        MainActivity main = StartTest.mainAs(backend, phone, "Mei");
        StartTest.waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED);
        StartTest.aMomentLater();
        StartTest.click(R.id.bottom_button_mine);
        TextView title = main.findViewById(R.id.goddess_title);
        String income = main.getString(com.bellenor.coudui.R.string.main_mine_goddess_income_title);
        StartTest.aMomentLater();
        assertTrue(!income.contentEquals(title.getText()));

        backend.adminGoddessVerdict(phone, true);
        StartTest.waitFor(() -> income.contentEquals(title.getText()));
        assertTrue(title.isShown());
        assertTrue(main.findViewById(R.id.goddess_layout).isShown());
    }
}
