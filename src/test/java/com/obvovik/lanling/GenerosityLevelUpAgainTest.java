package com.obvovik.lanling;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import backend.LocalBackend;
import backend.Store;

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

/**
 * A second level-up while the first level-up dialog is still up shows the new level. Its own class, so its
 * app starts in a fresh JVM, as a new start of the app does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class GenerosityLevelUpAgainTest {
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
    public void grantPhoneState() throws Exception {
        StartTest.grantPhoneStateOnDevice();
        WalletTest.freshEventBus();
    }

    @Test
    public void aSecondLevelUpWhileTheFirstDialogIsUpShowsTheNewLevel() throws Exception {
        String phone = "13900205024";
        Store.User rose = backend.addUser("13900205023", "Rose");
        backend.addUser(phone, "Lan");
        backend.adminCreditCoins(phone, 100);
        MainActivity main = StartTest.mainAs(backend, phone, "Lan");
        StartTest.waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED);

        backend.giftFrom(phone, rose.id, "gift_rose", 10); // his gifts from another device: level 1
        ChatTest.waitLong(() -> levelUpShows(main, "慷慨等级升到 Lv.1"));
        backend.giftFrom(phone, rose.id, "gift_rose", 90); // and level 2, while that dialog is up
        ChatTest.waitLong(() -> levelUpShows(main, "慷慨等级升到 Lv.2"));
    }

    private static boolean levelUpShows(MainActivity main, String message) {
        Fragment dialog = main.getSupportFragmentManager().findFragmentByTag("javaClass");
        return dialog != null && dialog.getView() != null && dialog.getView().isShown()
                && message.contentEquals(((TextView) dialog.requireView().findViewById(R.id.message)).getText());
    }
}
