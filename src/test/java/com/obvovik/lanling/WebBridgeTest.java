package com.obvovik.lanling;


import backend.LocalBackend;
import backend.Store;

import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.web.activity.Web2Activity;
import com.obvovik.lanling.feature.web.activity.WebActivity;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.WebChromeClient;
import org.robolectric.Robolectric;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;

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

    /** The page's file input on a phone with a camera: the camera saves the photo through the app's file provider and the page gets it. */
    @Test
    public void aPagesFileInputGetsThePhotoTheCameraTook() throws Exception {
        Store.User user = backend.addUser("13900005403", "Lan");
        backend.addPopup(user.id, backend.baseUrl() + "h5/task?needLogin=true", "app_start");
        MainActivity main = StartTest.mainAs(backend, "13900005403", "Lan");
        Web2Activity popup = Robolectric.buildActivity(Web2Activity.class,
                MomentsTest.nextStartedOf(Web2Activity.class, main)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String rules = backend.baseUrl() + "h5/task/rules?needLogin=false";
        ((BridgeWebView) popup.findViewById(R.id.web_view)).callNative("route", "{\"url\":\"" + rules + "\"}", null);
        shadowOf(Looper.getMainLooper()).idle();
        WebActivity web = Robolectric.buildActivity(WebActivity.class,
                MomentsTest.nextStartedOf(WebActivity.class, popup)).setup().get();

        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        ShadowPackageManager packages = shadowOf(web.getPackageManager());
        packages.addActivityIfNotPresent(camera);
        IntentFilter takesPhotos = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        takesPhotos.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(camera, takesPhotos);
        shadowOf(web.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

        Uri[][] picked = new Uri[1][];
        BridgeWebView page = web.findViewById(R.id.web_view);
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, uris -> picked[0] = uris, new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[] {"image/*"}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return null; }
        }); // what the page's <input type="file"> does
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(web).getNextStartedActivityForResult().intent;
        Intent capture = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme()); // a file uri stops the start from Android 7 on
        try (OutputStream photo = web.getContentResolver().openOutputStream(output)) {
            photo.write(new byte[] {1, 2, 3}); // the camera app saves its photo
        }
        shadowOf(web).receiveResult(chooser, Activity.RESULT_OK, null);
        assertEquals(3, new File(picked[0][0].getPath()).length());
    }
}
