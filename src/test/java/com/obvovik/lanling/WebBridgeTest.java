package com.obvovik.lanling;


import backend.LocalBackend;
import backend.Store;

import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.web.activity.Web2Activity;
import com.obvovik.lanling.feature.web.activity.WebActivity;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import android.content.Intent;
import android.os.Looper;
import org.robolectric.Robolectric;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An H5 page that needs login (Web2Activity), opened as a home popup: its page routes to another page and closes itself over the JS bridge. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class WebBridgeTest {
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
    public void thePageRoutesToAnotherPageAndClosesItself() {
        Store.User user = backend.addUser("13900005402", "Lan");
        String url = backend.baseUrl() + "h5/task?needLogin=true";
        backend.addPopup(user.id, url, "app_start");
        MainActivity main = StartTest.mainAs(backend, "13900005402", "Lan");
        Web2Activity web = Robolectric.buildActivity(Web2Activity.class,
                MomentsTest.nextStartedOf(Web2Activity.class, main)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        BridgeWebView page = web.findViewById(R.id.web_view);
        assertEquals(url + "&uid=" + user.id, shadowOf(page).getLastLoadedUrl());

        String rules = backend.baseUrl() + "h5/task/rules?needLogin=false";
        page.callNative("route", "{\"url\":\"" + rules + "\"}", null); // what the page's script calls
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = MomentsTest.nextStartedOf(WebActivity.class, web);
        assertEquals(rules, next.getStringExtra("url"));

        page.callNative("closeWindow", "{}", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(web.isFinishing());
    }
}
