package com.obvovik.lanling;

import android.content.Intent;
import android.webkit.WebView;

import backend.LocalBackend;
import backend.Store;

import com.bellenor.coudui.R;
import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.web.activity.WebActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home popups: a URL the backend queued for the user opens when the main screen starts (once a process, so a class of its own). */
@RunWith(RobolectricTestRunner.class)
public class HomePopupTest {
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
    public void aPopupQueuedForTheUserOpensItsPageWhenTheMainScreenStarts() {
        Store.User user = backend.addUser("13900000203", "Pop");
        String url = backend.baseUrl() + "page/help/income?from=popup";
        backend.addPopup(user.id, url, "app_start");
        MainActivity main = StartTest.mainAs(backend, "13900000203", "Pop");

        Intent[] next = new Intent[1];
        StartTest.waitFor(() -> (next[0] = StartTest.nextStarted(main)) != null);
        assertEquals(WebActivity.class.getName(), next[0].getComponent().getClassName());
        WebActivity web = Robolectric.buildActivity(WebActivity.class, next[0]).setup().get();
        WebView page = web.findViewById(R.id.web_view);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        assertTrue(user.popups.isEmpty()); // handed out once
    }

}
