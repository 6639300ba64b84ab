package com.obvovik.lanling;

import app.buffer.MessagePayload;
import backend.LocalBackend;
import backend.Store;

import com.netease.nimlib.local.LocalNim;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import in.srain.cube.request.JsonData;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertFalse;

/** Server pushes as IM custom messages (payload type 2): an event older than the last one of its tsKey is dropped. */
@RunWith(RobolectricTestRunner.class)
public class ServerPushOrderTest {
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
    public void aToastPushOlderThanTheLastOfItsKindIsDroppedAndANewerOneShows() {
        Store.User system = backend.addUser("13900000522", "Notices");
        StartTest.mainAs(backend, "13900000521", "Hua");
        StartTest.waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED);

        toastPush(system, "t-2", 200, "second notice");
        ChatTest.waitLong(() -> ShadowToast.showedToast("second notice"));
        toastPush(system, "t-1", 100, "first notice"); // older than the one shown: dropped
        toastPush(system, "t-3", 300, "third notice");
        ChatTest.waitLong(() -> ShadowToast.showedToast("third notice"));
        StartTest.aMomentLater();
        assertFalse(ShadowToast.showedToast("first notice"));
    }

    private static void toastPush(Store.User from, String id, long ts, String desc) {
        MessagePayload payload = new MessagePayload(2);
        JsonData event = JsonData.newMap();
        event.put("id", id);
        event.put("key", "SHOW_DESC_TOAST");
        event.put("tsKey", "notice");
        event.put("ts", ts);
        event.put("desc", desc);
        payload.attrs = event;
        LocalNim.deliverIncoming(LocalNim.customMessage(from.id, from.id, SessionTypeEnum.P2P, payload.toJson().toString()));
    }
}
