package com.obvovik.lanling;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import backend.LocalBackend;

import com.obvovik.lanling.feature.login.activity.LoginActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.web.activity.Web2Activity;
import com.obvovik.lanling.router.deeplink.DeepLinkDispatchActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A link opened from outside the app: one that needs login waits for it, then opens. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {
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
    public void aLinkThatNeedsLoginOpensAfterTheUserLogsIn() {
        StartTest.launch(); // logged out: the start leads to login
        Uri link = Uri.parse(backend.baseUrl() + "h5/task?needLogin=true");
        DeepLinkDispatchActivity dispatch = Robolectric.buildActivity(DeepLinkDispatchActivity.class,
                new Intent(Intent.ACTION_VIEW, link)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent[] next = new Intent[1];
        StartTest.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());

        String phone = "13900000050";
        backend.addUser(phone, "Lan");
        LoginTest.Login login = LoginTest.codePageFor(next[0], backend, phone);
        LoginTest.type(login.page, backend.lastCodeFor(phone));
        StartTest.waitFor(() -> (next[0] = StartTest.nextStarted(login.activity)) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        StartTest.waitFor(() -> (next[0] = StartTest.nextStarted(main)) != null
                && Web2Activity.class.getName().equals(next[0].getComponent().getClassName()));
        assertEquals(link, next[0].getData());
    }
}
