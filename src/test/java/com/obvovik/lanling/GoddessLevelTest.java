package com.obvovik.lanling;

import android.widget.ImageView;
import androidx.fragment.app.DialogFragment;
import com.obvovik.lanling.feature.goddess.view.LanLingGoddessLevelDialog;
import static org.robolectric.Shadows.shadowOf;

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

/** The operator's verdict on a goddess's level shows her the level's dialog (GODDESS_ALERT), which its close button closes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class GoddessLevelTest {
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
    public void aLevelVerdictShowsItsDialog() {
        String phone = "13914500111";
        backend.addUser(phone, "Mei").sex = "WOMAN";
        MainActivity main = StartTest.mainAs(backend, phone, "Mei");
        StartTest.waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED);
        StartTest.aMomentLater();
        backend.adminGoddessVerdict(phone, true);

        backend.adminGoddessLevel(phone, "core", "核心女神");
        DialogFragment[] shown = new DialogFragment[1];
        StartTest.waitFor(() -> (shown[0] = (DialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag(LanLingGoddessLevelDialog.Companion.getTAG())) != null && shown[0].getView() != null);
        ImageView image = shown[0].requireView().findViewById(R.id.image_content);
        assertEquals(com.bellenor.coudui.R.drawable.title_core_goddess, shadowOf(image.getDrawable()).getCreatedFromResId());
        StartTest.aMomentLater();
        StartTest.click(R.id.close);
        StartTest.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(LanLingGoddessLevelDialog.Companion.getTAG()) == null);
    }
}
