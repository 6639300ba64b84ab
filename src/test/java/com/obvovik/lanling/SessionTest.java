package com.obvovik.lanling;

import android.app.Application;

import app.ui.common.UserSession;
import app.util.ViewUtils;

import in.srain.cube.request.JsonData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The logged-in session: the token a login saves is kept for the user, and a restart of the app
 * restores the login from it (BaseApplication is not in the build yet, so a plain Application hosts
 * the session here). KeyUtil's native library can't be had on the JVM: instrumenting its package
 * lets Robolectric stand in for it (no key).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.obvovik.base.utils")
public class SessionTest {

    private static JsonData token(long accessLiveTime, long refreshLiveTime) {
        return JsonData.create("{\"accessToken\":\"a1\",\"refreshToken\":\"r1\",\"secretKey\":\"k1\","
                + "\"accessTokenLiveTime\":" + accessLiveTime + ",\"refreshTokenLiveTime\":" + refreshLiveTime
                + ",\"cookie\":{\"name\":\"sid\",\"path\":\"/\",\"domain\":\"127.0.0.1\"}}");
    }

    @Test
    public void savedLoginIsRestoredAfterRestart() throws Exception {
        ViewUtils.getPreferences().edit().putString("key_user_id", "100001").apply();
        UserSession session = UserSession.instance;
        session.initiateSync(RuntimeEnvironment.getApplication());
        assertFalse(session.isLoggedIn());

        long now = System.currentTimeMillis();
        session.loginState.save(token(now + 3_600_000, now + 86_400_000));
        assertTrue(session.isLoggedIn());
        assertEquals("127.0.0.1", session.loginState.cookieDomains.optString("lanling"));

        // the token is written to the user's table on the database executor: a restart finds it once it is written
        UserSession[] restarted = new UserSession[1];
        StartTest.waitFor(() -> {
            restarted[0] = new UserSession();
            restarted[0].initiateSync(RuntimeEnvironment.getApplication());
            return restarted[0].isLoggedIn();
        });
        assertEquals("a1", restarted[0].loginState.accessToken);
        assertEquals("r1", restarted[0].loginState.refreshToken);
    }

    @Test
    public void tokenWithoutLiveTimeIsNoLogin() {
        ViewUtils.getPreferences().edit().putString("key_user_id", "100002").apply();
        UserSession session = new UserSession();
        session.initiateSync(RuntimeEnvironment.getApplication());
        session.loginState.parse(token(System.currentTimeMillis() + 3_600_000, 0));
        assertFalse(session.isLoggedIn());
    }
}
