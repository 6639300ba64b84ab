package com.obvovik.lanling;

import android.content.Intent;
import android.os.Looper;

import backend.LocalBackend;
import backend.Store;

import com.netease.nimlib.local.LocalNim;
import com.obvovik.lanling.feature.chat.activity.ChatActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.router.Router;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** 1-to-1 chat over the NIM replacement: IM login after login, sending, receiving, the message tab. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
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
    public void afterLoginTheAppLogsIntoImWithTheTokenTheServerIssued() {
        StartTest.mainAs(backend, "13900000301", "Mei");
        Store.User me = backend.store().userByPhone("13900000301");
        StartTest.waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED);
        assertEquals(me.id, LocalNim.get().getAccount());
        assertNotNull(backend.store().imTokenFor(me.id));
    }
}
