package com.obvovik.lanling;

import android.content.Intent;
import android.webkit.WebView;
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog2;
import org.robolectric.Robolectric;
import com.obvovik.lanling.feature.web.activity.WebActivity;
import static org.robolectric.Shadows.shadowOf;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** An operator's announcement (LANLING_COMMON_DIALOG) shows its title and words; its close closes it and its button opens its link. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AnnouncementTest {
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
    public void anAnnouncementShowsAndItsButtonOpensItsLink() {
        String phone = "13914500121";
        backend.addUser(phone, "Lan").checkIns.add(java.time.LocalDate.now(Store.ZONE)); // no check-in dialog first
        MainActivity main = StartTest.mainAs(backend, phone, "Lan");
        StartTest.waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED);
        StartTest.aMomentLater();
        while (StartTest.nextStarted(main) != null) {
            // screens started before the announcement
        }

        backend.adminAnnounce(phone, "维护通知", "今晚十点停服维护一小时", backend.baseUrl() + "page/help/income");
        ChatTest.waitLong(() -> ScreenText.describe().contains("今晚十点停服维护一小时"));
        assertTrue(ScreenText.describe().contains("维护通知"));
        StartTest.aMomentLater();
        StartTest.click(R.id.close);
        StartTest.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(LanLingNormalDialog2.TAG) == null);

        String link = backend.baseUrl() + "page/help/income?from=announce";
        backend.adminAnnounce(phone, "新活动", "新人礼包上线", link);
        ChatTest.waitLong(() -> ScreenText.describe().contains("新人礼包上线"));
        StartTest.aMomentLater();
        StartTest.click(R.id.action_image);
        Intent[] next = new Intent[1];
        StartTest.waitFor(() -> (next[0] = StartTest.nextStarted(main)) != null);
        assertEquals(WebActivity.class.getName(), next[0].getComponent().getClassName());
        WebActivity web = Robolectric.buildActivity(WebActivity.class, next[0]).setup().get();
        assertEquals(link, shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        StartTest.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(LanLingNormalDialog2.TAG) == null);
    }
}
