package com.obvovik.lanling;

import backend.LocalBackend;
import backend.Store;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The home tab: the hosts (goddesses) who take video calls, each card with her price, age and height. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryTest {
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
    public void theHomeTabListsTheHostsWhoTakeVideoCalls() {
        Store.User host = backend.addUser("13900000031", "Mei");
        host.sex = "WOMAN";
        backend.adminGoddessVerdict("13900000031", true);
        host.birthday = "2000-05-20";
        host.extra.put("height", "165");
        host.extra.put("videoCallPrice", "80");
        backend.addUser("13900000032", "Yun").sex = "WOMAN"; // not a host

        StartTest.mainAs(backend, "13900000030", "Lan");
        StartTest.waitFor(() -> ScreenText.describe().contains("Mei"));
        assertFalse(ScreenText.describe().contains("Yun"));
        // her card: her price, age and height
        assertTrue(ScreenText.describe(), ScreenText.describe().contains("80金币/分钟"));
        assertTrue(ScreenText.describe().contains(host.age() + "岁 | 165cm | "));
    }
}
